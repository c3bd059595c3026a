/*
 * Robolectric tests of ImageDetailsActivity1, the full-screen pager opened from the all-images
 * grid. Each test starts from three pictures whose titles run c, b, a in grid order. It opens the
 * screen by tapping a grid cell and starting the recorded intent, then waits until the current
 * page's fragment has a view. From there it drives the screen's buttons, the popup menu or the
 * pager. Checks cover stored preferences, rows counted by path, files on disk, toasts, dialogs and
 * the intents the screen starts.
 */
package com.miralix.picture;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.util.List;

import host.WallpaperManagerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailScreenTest extends GalleryTestBase {

    @Before
    public void pictures() throws Exception {
        // Runs before each test, so every test starts from the same three pictures.
        threePictures();
    }

    /**
     * The detail screen as the all-images grid opens it, at the tapped position (titles c, b, a).
     */
    ImageDetailsActivity1 openDetail(int position) {
        MainActivity main = startMain();
        // getView with a null convertView builds a fresh cell for that position. Clicking its
        // image makes Robolectric record the start intent on main instead of launching it, and
        // start then creates the detail screen from that intent.
        grid(main).getAdapter().getView(position, null, grid(main)).findViewById(R.id.ivGallerImage).performClick();
        ImageDetailsActivity1 detail = start(ImageDetailsActivity1.class, shadowOf(main).getNextStartedActivity());
        // Pages are fragments the pager adds, so the helper waits until the page for the current
        // position has a view before returning.
        waitFor(() -> page(detail) != null);
        return detail;
    }

    static ViewPager pager(ImageDetailsActivity1 detail) {
        return (ViewPager) detail.findViewById(R.id.myviewpager);
    }

    /**
     * The view of the page the pager shows.
     */
    static ImageView page(ImageDetailsActivity1 detail) {
        // Pages are matched to the current position through the path argument each one carries,
        // because the fragment manager also holds pages next to the current one.
        String path = detail.data.get(pager(detail).getCurrentItem()).Path;
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            // Null entries and fragments without a view are skipped, since the fragment manager
            // can list both.
            if (fragment != null && fragment.getView() != null && path.equals(fragment.getArguments().getString("path"))) {
                return (ImageView) fragment.getView();
            }
        }
        // Null means the page isn't built yet, which is what waitFor polls on.
        return null;
    }

    static void popup(ImageDetailsActivity1 detail, int itemId) {
        // Opens the real popup from the menu button, then calls its click listener directly with
        // the item, as a tap on that item would.
        detail.findViewById(R.id.imgmenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    static Uri sharedStream(ImageDetailsActivity1 detail) {
        detail.findViewById(R.id.imgshare).performClick();
        // Share starts a chooser. The send intent is wrapped inside it under EXTRA_INTENT and
        // carries the file's Uri as EXTRA_STREAM.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void swipeMovesTheButtonsToThePageShown() {
        ImageDetailsActivity1 detail = openDetail(0);
        assertEquals(0, pager(detail).getCurrentItem());
        // Position 2 holds picture a, the last of the three; jumping there without animation must
        // move the share button to that file.
        pager(detail).setCurrentItem(2, false);
        waitFor(() -> page(detail) != null);
        assertEquals(Uri.fromFile(a), sharedStream(detail));
    }

    @Test
    public void barsHideAfterFiveSecondsAndATapTogglesThem() {
        ImageDetailsActivity1 detail = openDetail(1);
        View bar = detail.findViewById(R.id.linearlayout1);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Advances the scheduler's clock by five seconds; the bars are expected to be gone once
        // that much time passes with no tap.
        idleFor(5000);
        assertEquals(View.GONE, bar.getVisibility());
        // A tap on the page calls hideshowLayout, and the two taps show that each call flips the
        // bar's visibility.
        page(detail).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        page(detail).performClick();
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void heartTogglesTheStoredFavourite() {
        ImageDetailsActivity1 detail = openDetail(1);
        ImageView heart = (ImageView) detail.findViewById(R.id.imgfav);
        // The heart's state is read by comparing the colour of its middle pixel with that of the
        // like and fill_like drawables.
        assertEquals(middleColor(detail, R.drawable.like), middleColor(heart.getDrawable()));
        heart.performClick();
        assertTrue(Utils.getFavorite(detail, b.getPath()));
        assertEquals(middleColor(detail, R.drawable.fill_like), middleColor(heart.getDrawable()));
        // One tap marks the next page, whatever was tapped before.
        pager(detail).setCurrentItem(2, false);
        // After a swipe, the heart must show the new page's stored state, not the state from the
        // last tap.
        assertEquals(middleColor(detail, R.drawable.like), middleColor(heart.getDrawable()));
        heart.performClick();
        assertTrue(Utils.getFavorite(detail, a.getPath()));
        // Back on a favourite, one tap unmarks it.
        pager(detail).setCurrentItem(1, false);
        // Returning to b must show the favourite stored for its path earlier in the test.
        assertEquals(middleColor(detail, R.drawable.fill_like), middleColor(heart.getDrawable()));
        heart.performClick();
        // Unmarking b stores false, which reads back the same as a path that was never marked.
        assertFalse(Utils.getFavorite(detail, b.getPath()));
        assertEquals(middleColor(detail, R.drawable.like), middleColor(heart.getDrawable()));
    }

    @Test
    public void shareSendsTheImageShown() {
        ImageDetailsActivity1 detail = openDetail(1);
        assertEquals(Uri.fromFile(b), sharedStream(detail));
    }

    @Test
    public void deleteAfterConfirmingRemovesTheRowAndThePage() {
        ImageDetailsActivity1 detail = openDetail(1);
        // Delete asks first; nothing is removed until the positive button is pressed.
        detail.findViewById(R.id.imgdelete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(confirm).getMessage());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idleFor(0) runs the tasks already queued on the scheduler before the row, the file and
        // the pager are checked.
        idleFor(0);
        assertEquals(0, rows(b.getPath()));
        assertFalse(b.exists());
        // Three pages minus the deleted one leaves two.
        assertEquals(2, pager(detail).getAdapter().getCount());
        assertEquals("image delete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popupShowsDetailsSetsTheWallpaperAndStartsTheSlideshow() {
        ImageDetailsActivity1 detail = openDetail(1);
        popup(detail, R.id.detail);
        Dialog details = ShadowDialog.getLatestDialog();
        // The details dialog shows the title, path, MIME type and width, and this PNG is 40 pixels
        // wide.
        assertEquals("Title: b", ((TextView) details.findViewById(R.id.text)).getText().toString());
        assertEquals("Path: " + b.getPath(), ((TextView) details.findViewById(R.id.path)).getText().toString());
        assertEquals("MIME Type: image/png", ((TextView) details.findViewById(R.id.mimetype)).getText().toString());
        assertEquals("Width: 40", ((TextView) details.findViewById(R.id.width)).getText().toString());

        popup(detail, R.id.setpicture);
        // Reads back the wallpaper bitmap through the WallpaperManager shadow used in these tests.
        Bitmap wallpaper = ((WallpaperManagerStandIn) Shadow.extract(WallpaperManager.getInstance(detail))).getWallpaper();
        assertNotNull(wallpaper);
        // The wallpaper is expected to be scaled to the screen's width in pixels, not left at the
        // picture's 40.
        assertEquals(detail.getResources().getDisplayMetrics().widthPixels, wallpaper.getWidth());

        popup(detail, R.id.slideshow);
        // The slideshow first stores 1 under "database", the flag that tells it which screen
        // started it.
        assertEquals(1, Utils.getviewpager(detail, "database"));
        org.robolectric.shadows.ShadowActivity.IntentForResult slideshow = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ViewPagerActivity.class.getName(), slideshow.intent.getComponent().getClassName());
        // Request code 4 and position 1, the page shown, are what the slideshow is started with.
        assertEquals(4, slideshow.requestCode);
        assertEquals(1, slideshow.intent.getIntExtra("position", -1));
    }

    @Test
    public void rotateCyclesTheStoredQuarterTurnsAndShowsThemAtOnce() {
        ImageDetailsActivity1 detail = openDetail(1);
        // Each rotate adds a quarter turn and wraps from 3 back to 0, so four presses from the
        // unset 0 give 1, 2, 3 and then 0.
        int[] next = {1, 2, 3, 0};
        for (int turns : next) {
            popup(detail, R.id.rotate);
            assertEquals(turns, Utils.getIntforrotate(detail, "b"));
            waitFor(() -> page(detail) != null);
        }
        // A stored value outside 0 to 3, here 7, is expected to start again at 1 on the next
        // rotate.
        Utils.saveIntforrotate(detail, "b", 7);
        popup(detail, R.id.rotate);
        assertEquals(1, Utils.getIntforrotate(detail, "b"));
        // Once the turn is drawn, the picture's 40-pixel width has become its height, so the test
        // polls for that before reading pixels.
        waitFor(() -> shown(page(detail)) != null && shown(page(detail)).getHeight() == 40);
        // 90 degrees clockwise: the red left half comes to the top.
        assertEquals(RED, shown(page(detail)).getPixel(10, 5));
    }

    @Test
    public void pageShowsTheStoredTurn() {
        // Stored before the screen opens, so the first page must already be drawn turned by 270
        // degrees.
        Utils.saveIntforrotate(org.robolectric.RuntimeEnvironment.getApplication(), "b", 3);
        ImageDetailsActivity1 detail = openDetail(1);
        waitFor(() -> shown(page(detail)) != null && shown(page(detail)).getHeight() == 40);
        // 270 degrees: the red left half goes to the bottom.
        assertEquals(RED, shown(page(detail)).getPixel(10, 35));
    }

    @Test
    public void moveCopiesToTheChosenFolderAndUpdatesTheRows() {
        ImageDetailsActivity1 detail = openDetail(1);
        // Move offers only Screens, c's folder; b's own folder is left out, as the next test
        // shows.
        popup(detail, R.id.move_to);
        AlertDialog folders = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, folders.getListView().getCount());
        assertEquals("Screens", folders.getListView().getItemAtPosition(0));
        shadowOf(folders).clickOnItem(0);
        File moved = new File(c.getParentFile(), "b.png");
        // The test polls until the new path has exactly one row before checking the files.
        waitFor(() -> rows(moved.getPath()) == 1);
        assertTrue(moved.exists());
        assertEquals(0, rows(b.getPath()));
        assertFalse(b.exists());
        // The new row is the one the screen inserts, with the date taken kept, and the page's
        // buttons act on the moved file.
        assertEquals(1000, dateTaken(moved.getPath()));
        assertEquals(Uri.fromFile(moved), sharedStream(detail));
    }

    @Test
    public void moveWithNoOtherFolderSaysSo() throws Exception {
        // Deleting c and adding it again under Camera leaves every picture in one folder, so move
        // has no target.
        c.delete();
        picture("Camera", "c", 2000);
        ImageDetailsActivity1 detail = openDetail(1);
        popup(detail, R.id.move_to);
        assertEquals("no any folder", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screensAnswerWithTheirResultCodes() {
        ImageDetailsActivity1 detail = openDetail(1);
        detail.onBackPressed();
        // Back answers with result code 1 and the full list of three pictures under "array".
        assertEquals(1, shadowOf(detail).getResultCode());
        assertEquals(3, ((List<?>) shadowOf(detail).getResultIntent().getSerializableExtra("array")).size());

        // Each pair is a view mode and the result code the flipper button must return for it:
        // modes 1 and 3 answer 1, mode 2 answers 2 and mode 4 answers 3.
        int[][] modeAndResult = {{1, 1}, {2, 2}, {3, 1}, {4, 3}};
        for (int[] pair : modeAndResult) {
            Utils.saveDefault(detail, "default", pair[0]);
            // A new activity built from the same intent reads the view mode that was just stored.
            ImageDetailsActivity1 other = start(ImageDetailsActivity1.class, detail.getIntent());
            other.findViewById(R.id.imageofviewflipper).performClick();
            assertEquals(pair[1], shadowOf(other).getResultCode());
        }
    }
}
