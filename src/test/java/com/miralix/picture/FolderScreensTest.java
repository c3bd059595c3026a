/*
 * Robolectric tests of the screens reached from the main grid: the folder view and FolderActivity,
 * the collage view and GridActivity, the list view, and the long-press menu on a picture. Each
 * test first puts pictures into named folders with picture(folder, title, date taken). It then
 * starts MainActivity, switches view mode through its menu and drives cells built with getView.
 * Results are checked through row counts by path, files on disk, adapter classes and counts,
 * toasts, and the intents and result codes the screens produce.
 */
package com.miralix.picture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import adapter.GridAdapter;
import adapter.GridFolderAdapter;
import adapter.GridImageAdapter;
import adapter.ImageGridFolderAdapter;
import host.MediaStoreStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FolderScreensTest extends GalleryTestBase {

    @Test
    public void folderViewOpensAFolderAndRebuildsOnReturn() throws Exception {
        // Two pictures in Camera and one in Screens give the folder view two cells.
        picture("Camera", "a", 3000);
        picture("Camera", "b", 1000);
        picture("Screens", "c", 2000);
        MainActivity main = startMain();
        // Switching to folder mode is expected to put a GridAdapter on the grid.
        shadowOf(main).clickMenuItem(R.id.mod_folder);
        assertTrue(grid(main).getAdapter() instanceof GridAdapter);
        assertEquals(2, grid(main).getAdapter().getCount());

        // Cell 0 is expected to be Camera, as the bucketName check confirms.
        grid(main).getAdapter().getView(0, null, grid(main)).findViewById(R.id.image).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FolderActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(1, opened.requestCode);
        assertEquals("Camera", opened.intent.getStringExtra("bucketName"));

        // The test polls until the folder screen's grid holds both of Camera's pictures.
        FolderActivity folder = start(FolderActivity.class, opened.intent);
        waitFor(() -> grid(folder).getAdapter().getCount() == 2);
        assertTrue(grid(folder).getAdapter() instanceof ImageGridFolderAdapter);
        // A tap on a picture in the folder grid opens the detail screen.
        grid(folder).getAdapter().getView(1, null, grid(folder)).findViewById(R.id.squareImageView).performClick();
        assertEquals(ImageDetailsActivity1.class.getName(), shadowOf(folder).getNextStartedActivity().getComponent().getClassName());

        // Move to the other folder: the picture and its row go there.
        ImageData moved = (ImageData) grid(folder).getAdapter().getItem(1);
        // Option 5 of the long-press list opens the folder list, whose item 0 is Screens, the only
        // other folder.
        grid(folder).getAdapter().getView(1, null, grid(folder)).findViewById(R.id.squareImageView).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The moved file keeps its title and the .png extension under the Screens folder.
        File target = new File(pictures, "Screens/" + moved.title + ".png");
        assertEquals(1, rows(target.getPath()));
        assertTrue(target.exists());
        assertEquals(0, rows(moved.Path));
        assertFalse(new File(moved.Path).exists());
        // The folder grid drops the moved picture, leaving one.
        assertEquals(1, grid(folder).getAdapter().getCount());

        folder.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(folder).getResultCode());
        Intent answer = shadowOf(folder).getResultIntent();
        // The list under "array" in the answer is expected to hold two entries.
        assertEquals(2, ((List<?>) answer.getSerializableExtra("array")).size());
        // Clearing the adapter first shows that handling the result puts a new GridAdapter on the
        // grid, instead of leaving the old one in place.
        grid(main).setAdapter(null);
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, answer);
        assertTrue(grid(main).getAdapter() instanceof GridAdapter);
        assertEquals(2, grid(main).getAdapter().getCount());
    }

    @Test
    public void collageOpensTheFolderTapped() throws Exception {
        picture("Camera", "a", 3000);
        picture("Screens", "c", 2000);
        MainActivity main = startMain();
        // Collage mode uses GridImageAdapter, and after idling the grid is expected to show two
        // columns.
        shadowOf(main).clickMenuItem(R.id.mod_grid);
        assertTrue(grid(main).getAdapter() instanceof GridImageAdapter);
        idleFor(100);
        assertEquals(2, grid(main).getNumColumns());

        // Item 1 is expected to be Screens; the click starts GridActivity with that folder's name.
        grid(main).performItemClick(null, 1, 1);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(GridActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Screens", opened.getStringExtra("bucketName"));
        GridActivity folder = start(GridActivity.class, opened);
        waitFor(() -> grid(folder).getAdapter().getCount() == 1);
        // GridActivity shows only the picture in Screens, c.
        assertTrue(grid(folder).getAdapter() instanceof GridFolderAdapter);
        assertEquals("c", ((ImageData) grid(folder).getAdapter().getItem(0)).title);
    }

    @Test
    public void collageShowsOneToFourThumbnails() throws Exception {
        // Folders folder1 to folder4 hold one to four pictures each, and collage cell size - 1 is
        // expected to show the folder that holds size pictures.
        for (int size = 1; size <= 4; size++) {
            for (int i = 0; i < size; i++) {
                picture("folder" + size, "p" + size + i, 1000 + i);
            }
        }
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.mod_grid);
        // An empty thumbnail slot is expected to show the images drawable, recognised by the
        // colour of its middle pixel.
        int filler = middleColor(main, R.drawable.images);
        int[] thumbnails = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4};
        for (int size = 1; size <= 4; size++) {
            View cell = grid(main).getAdapter().getView(size - 1, null, grid(main));
            for (int i = 0; i < 4; i++) {
                ImageView thumbnail = (ImageView) cell.findViewById(thumbnails[i]);
                boolean filled = thumbnail.getDrawable() != null && middleColor(thumbnail.getDrawable()) == filler;
                // Slot i shows the filler exactly when i is at least the folder's picture count.
                // For a folder of 2, slots 1 and 2 show pictures and slots 3 and 4 show the
                // filler.
                assertEquals("folder of " + size + ", thumbnail " + (i + 1), i >= size, filled);
            }
        }
    }

    @Test
    public void longPressDeletesAfterConfirming() throws Exception {
        File a = picture("Camera", "a", 3000);
        picture("Camera", "b", 1000);
        MainActivity main = startMain();
        // Cell 1 is expected to hold a, as the checks after the delete confirm.
        View cell = grid(main).getAdapter().getView(1, null, grid(main));
        cell.findViewById(R.id.ivGallerImage).performLongClick();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        // Option 4 of the long-press list is Delete, and the confirm's positive button then
        // removes the picture.
        assertEquals("Delete", options.getListView().getItemAtPosition(4));
        shadowOf(options).clickOnItem(4);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals(0, rows(a.getPath()));
        assertFalse(a.exists());
        assertEquals(1, grid(main).getAdapter().getCount());
        // This screen's toast reads "Image delete" with a capital letter, unlike the detail
        // screen's.
        assertEquals("Image delete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressMovesToTheChosenFolder() throws Exception {
        File a = picture("Camera", "a", 3000);
        File c = picture("Screens", "c", 2000);
        MainActivity main = startMain();
        grid(main).getAdapter().getView(1, null, grid(main)).findViewById(R.id.ivGallerImage).performLongClick();
        // Option 5 opens the list of other folders; Screens, c's folder, is its first entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        AlertDialog folders = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Screens", folders.getListView().getItemAtPosition(0));
        shadowOf(folders).clickOnItem(0);
        idleFor(0);
        File moved = new File(c.getParentFile(), "a.png");
        assertTrue(moved.exists());
        assertFalse(a.exists());
        assertEquals(0, rows(a.getPath()));
        // The grid's entry follows the file, and the row the adapter inserts keeps the date taken.
        assertEquals(moved.getPath(), ((ImageData) grid(main).getAdapter().getItem(1)).Path);
        assertEquals(3000, dateTaken(moved.getPath()));
    }

    /**
     * One picture taken at 15:30 and one with no date taken stored, as screenshots often have.
     */
    @Test
    public void everyScreenLoadsAnImageWithNoDateAndShowsTheAfternoonHour() throws Exception {
        // The time is 15:30 local time with milliseconds cleared, so the stored date reads back to
        // the exact second.
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(2020, Calendar.JUNE, 1, 15, 30, 0);
        afternoon.set(Calendar.MILLISECOND, 0);
        picture("Camera", "a", afternoon.getTimeInMillis());
        File b = picture("Camera", "b", 1000);
        store = MediaStoreStandIn.install(pictures);
        // DATE_TAKEN is set to null on b's row, matched through its file path in the DATA column.
        ContentValues noDate = new ContentValues();
        noDate.putNull(MediaStore.Images.Media.DATE_TAKEN);
        store.update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, noDate, MediaStore.Images.Media.DATA + "=?", new String[]{b.getPath()});

        MainActivity main = startMain();
        // Both pictures, the one with no date taken included, must load into MainActivity's shared
        // list.
        assertEquals(2, MainActivity.image_main.size());
        shadowOf(main).clickMenuItem(R.id.mod_folder);
        grid(main).getAdapter().getView(0, null, grid(main)).findViewById(R.id.image).performClick();
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        FolderActivity folder = start(FolderActivity.class, camera);
        waitFor(() -> grid(folder).getAdapter().getCount() == 2);
        // Item 0 is a, formatted as year-month-day and 24-hour time, so 15:30 must read 15:30 and
        // not 03:30.
        assertEquals("2020-06-01 15:30:00", ((ImageData) grid(folder).getAdapter().getItem(0)).date);
        GridActivity collage = start(GridActivity.class, camera);
        waitFor(() -> grid(collage).getAdapter().getCount() == 2);
        // MultipleImageSelection, started with an empty intent, must load both pictures too.
        assertEquals(2, grid(start(MultipleImageSelection.class, new Intent())).getAdapter().getCount());
    }

    @Test
    public void feedbackWithNoMailAppSaysSo() throws Exception {
        picture("Camera", "a", 3000);
        MainActivity main = startMain();
        // With activity checking on, starting an intent that no app can handle fails as it would
        // on a device, so the screen takes its no-mail-app branch.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid(main).getAdapter().getView(0, null, grid(main)).findViewById(R.id.ivGallerImage).performLongClick();
        // Option 6 of the long-press list is expected to send feedback by mail.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listRowShowsThreeQuarterTurnsAt270Degrees() throws Exception {
        picture("Camera", "a", 3000);
        MainActivity main = startMain();
        // Three quarter turns are stored for title a before switching to the list view, so the row
        // is bound with them.
        Utils.saveIntforrotate(main, "a", 3);
        shadowOf(main).clickMenuItem(R.id.mod_list);
        ListView list = (ListView) main.findViewById(R.id.imagelist);
        ImageView row = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.image);
        // The test polls until the row's bitmap has the 40-pixel height that shows it has been
        // drawn turned.
        waitFor(() -> shown(row) != null && shown(row).getHeight() == 40);
        // 270 degrees: the red left half goes to the bottom.
        assertEquals(RED, shown(row).getPixel(10, 35));
        // A non-red top rules out both an unturned picture and a 90-degree turn, each of which
        // would put red there.
        assertNotEquals(RED, shown(row).getPixel(10, 5));
    }

    @Test
    public void folderScreensAnswerWithResultCodeOneOnUpAndBack() throws Exception {
        picture("Camera", "a", 3000);
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.mod_grid);
        grid(main).performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();

        // Reuses the collage intent's extras but points it at FolderActivity.
        FolderActivity folder = start(FolderActivity.class, new Intent(open).setClass(main, FolderActivity.class));
        // Up on the toolbar and back must each answer with result code 1.
        up(folder, R.id.tool_bar);
        assertEquals(1, shadowOf(folder).getResultCode());
        GridActivity collage = start(GridActivity.class, open);
        collage.onBackPressed();
        assertEquals(1, shadowOf(collage).getResultCode());
        // A new GridActivity checks Up separately from the back press on the first one.
        GridActivity again = start(GridActivity.class, open);
        up(again, R.id.tool_bar);
        assertEquals(1, shadowOf(again).getResultCode());
    }
}
