/*
 * Tests of the multiple-selection screen and the slideshow. Each test makes its own pictures and
 * starts the main screen. It then triggers the menu item or long-press dialog that starts the next
 * screen, and starts that screen from the captured intent with start(). The selection checks
 * follow the picked files as they are shared and deleted on disk and in the store. The slideshow
 * checks follow which list position each flipper child shows, which the picture widths reveal.
 */
package com.miralix.picture;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapter.SelectMultipleImageAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectionAndSlideshowTest extends GalleryTestBase {

    @Test
    public void selectedImagesAreSharedAndDeleted() throws Exception {
        File[] files = new File[4];
        for (int i = 0; i < 4; i++) {
            // Titles a to d with times 1000 to 1003; grid position i holds files[i], as the share
            // and delete checks show.
            files[i] = picture("Camera", "abcd".substring(i, i + 1), 1000 + i);
        }
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_select);
        MultipleImageSelection selection = start(MultipleImageSelection.class, shadowOf(main).getNextStartedActivity());
        assertTrue(grid(selection).getAdapter() instanceof SelectMultipleImageAdapter);

        // Delete confirmed with nothing picked yet deletes nothing.
        shadowOf(selection).clickMenuItem(R.id.delete);
        // Confirms the delete, so the empty case really runs through the dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals(4, grid(selection).getAdapter().getCount());

        // Views are made once and kept, so clicks and background reads hit the same objects.
        View[] cells = new View[4];
        for (int i = 0; i < 4; i++) {
            cells[i] = grid(selection).getAdapter().getView(i, null, grid(selection));
        }
        // Position 2 is tapped twice and so ends unselected, leaving 1 and 3: two items.
        for (int i : new int[]{1, 3, 2, 2}) {
            cells[i].findViewById(R.id.ivGallerImage).performClick();
        }
        assertEquals("2 item selected", selection.getSupportActionBar().getSubtitle());
        // A selected cell's background colour differs from an unselected one's.
        assertNotEquals(((ColorDrawable) cells[1].getBackground()).getColor(), ((ColorDrawable) cells[2].getBackground()).getColor());

        shadowOf(selection).clickMenuItem(R.id.img_share);
        Intent share = shadowOf(selection).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // The stream lists the picked files in position order, b then d.
        assertEquals(Arrays.asList(Uri.fromFile(files[1]), Uri.fromFile(files[3])), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        shadowOf(selection).clickMenuItem(R.id.delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(confirm).getMessage());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        int[] rows = new int[4];
        boolean[] kept = new boolean[4];
        for (int i = 0; i < 4; i++) {
            rows[i] = rows(files[i].getPath());
            kept[i] = files[i].exists();
        }
        // b and d are gone from the store and from disk; a and c stay.
        assertEquals("[1, 0, 1, 0]", Arrays.toString(rows));
        assertEquals("[true, false, true, false]", Arrays.toString(kept));
        List<ImageData> left = new ArrayList<>();
        for (int i = 0; i < grid(selection).getAdapter().getCount(); i++) {
            left.add((ImageData) grid(selection).getAdapter().getItem(i));
        }
        assertEquals(Arrays.asList("a", "c"), titles(left));
    }

    /**
     * Five pictures p0..p4, 40 to 44 pixels wide; the grid lists them p4..p0.
     */
    ViewPagerActivity slideshowFrom(int position) throws Exception {
        // p_i is 40 + i pixels wide and newer as i grows, so a shown bitmap's width names its
        // picture.
        for (int i = 0; i < 5; i++) {
            picture("Camera", "p" + i, 1000 + i, 40 + i);
        }
        MainActivity main = startMain();
        // Item 1 of the long-press dialog starts the slideshow.
        grid(main).getAdapter().getView(position, null, grid(main)).findViewById(R.id.ivGallerImage).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        return start(ViewPagerActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void slideshowFlipsFullScreenAndATapOpensTheImageShown() throws Exception {
        ViewPagerActivity slideshow = slideshowFrom(2);
        ViewFlipper flipper = (ViewFlipper) slideshow.findViewById(R.id.view_flipper);
        assertTrue((slideshow.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(flipper.isFlipping());
        // 1500 ms of looper time moves the flipper on by one child.
        idleFor(1500);
        assertEquals(1, flipper.getDisplayedChild());
        flipper.performClick();
        Intent detail = shadowOf(slideshow).getNextStartedActivity();
        assertEquals(ImageDetailsActivity1.class.getName(), detail.getComponent().getClassName());
        // Child 1 shows list position 3, which in the order p4..p0 is p1.
        assertEquals(3, detail.getIntExtra("position", -1));
        assertTrue(detail.getStringExtra("path").endsWith("p1.png"));
    }

    @Test
    public void slideshowRunsFromThePositionThenTheWholeListAndMapsTapsBack() throws Exception {
        ViewPagerActivity slideshow = slideshowFrom(2);
        ViewFlipper flipper = (ViewFlipper) slideshow.findViewById(R.id.view_flipper);
        // Stopped so the children stay put while their bitmaps load.
        flipper.stopFlipping();
        waitFor(() -> {
            for (int i = 0; i < flipper.getChildCount(); i++) {
                if (shown((ImageView) flipper.getChildAt(i)) == null) {
                    return false;
                }
            }
            return true;
        });
        List<Integer> widths = new ArrayList<>();
        // Widths 42, 41, 40 are p2, p1, p0 at list positions 2 to 4; then 44 to 40 are positions 0
        // to 4.
        for (int i = 0; i < flipper.getChildCount(); i++) {
            widths.add(shown((ImageView) flipper.getChildAt(i)).getWidth());
        }
        // List positions 2, 3, 4, then 0 to 4 again.
        assertEquals(Arrays.asList(42, 41, 40, 44, 43, 42, 41, 40), widths);

        // Opened from the detail screen, a tap hands the position back with result 5.
        Utils.saveviewpager(slideshow, "database", 1);
        // The children show positions 2, 3, 4, 0, 1 and so on, so child 4 is position 1.
        flipper.setDisplayedChild(4);
        flipper.performClick();
        assertEquals(5, shadowOf(slideshow).getResultCode());
        assertEquals(1, shadowOf(slideshow).getResultIntent().getIntExtra("position", -1));
    }

    @Test
    public void selectionScreenAnswersWithResultCodeOneOnUp() throws Exception {
        picture("Camera", "a", 1000);
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_select);
        MultipleImageSelection selection = start(MultipleImageSelection.class, shadowOf(main).getNextStartedActivity());
        up(selection, R.id.tool_bar1);
        assertEquals(1, shadowOf(selection).getResultCode());
        // The result carries the list back, here with its single image.
        assertEquals(1, ((List<?>) shadowOf(selection).getResultIntent().getSerializableExtra("array")).size());
    }
}
