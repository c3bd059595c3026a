/*
 * Tests of the main screen over three pictures: a and b in Camera, c in Screens, made before each
 * test. Each test launches through startMain, then drives menu items, drawer items and adapter
 * views. It checks adapters, visibility, the static MainActivity.image_main list and the intents
 * the screen starts. Settings saved through Utils, such as the view mode and the sort order,
 * persist into the next startMain within the same test, which is how the restart tests check them.
 * navigate and menu let the main looper run so the screen has reacted before the assertions.
 */
package com.miralix.picture;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import adapter.FavImageAdapter;
import adapter.GridAdapter;
import adapter.ImageGridAdapter;
import adapter.ImageListAdapter;
import host.MediaStoreStandIn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends GalleryTestBase {

    @Before
    public void pictures() throws Exception {
        // Runs after the base class has made the pictures folder.
        threePictures();
    }

    @Test
    public void startShowsEveryImageInTheAllImagesGrid() {
        MainActivity main = startMain();
        // startMain has already waited for this dialog to hide, so it is checked as dismissed
        // rather than showing.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading..", shadowOf(loading).getMessage());
        assertTrue(shadowOf(loading).hasBeenDismissed());

        assertTrue(grid(main).getAdapter() instanceof ImageGridAdapter);
        assertEquals(3, grid(main).getNumColumns());
        assertEquals(View.VISIBLE, main.findViewById(R.id.relative_grid).getVisibility());
        // No sort code yet: title order, one-shot descending, then code 2, that order, is stored.
        assertEquals(Arrays.asList("c", "b", "a"), titles(MainActivity.image_main));
        assertEquals(2, Utils.getIntforIcon(main, "by_date_icon"));

        // A grid adapter made on an empty list, as init() makes it, shows images once filled.
        ImageGridAdapter early = new ImageGridAdapter(main, new ArrayList<ImageData>());
        early.addAll(MainActivity.image_main);
        // Position 0 holds c, which like the others is 40 pixels wide, so a 40-wide bitmap is the
        // decoded picture.
        ImageView first = (ImageView) early.getView(0, null, grid(main)).findViewById(R.id.ivGallerImage);
        waitFor(() -> shown(first) != null && shown(first).getWidth() == 40);
    }

    @Test
    public void turningTheScreenWhileLoadingKeepsTheScreenAndItsList() {
        // Installs the store by hand because the controller itself is needed for the configuration
        // change.
        store = MediaStoreStandIn.install(pictures);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        MainActivity main = controller.get();
        RuntimeEnvironment.setQualifiers("+land");
        // Robolectric recreates the activity unless it handles the change itself, so assertSame
        // below passes only if the same instance keeps running.
        controller.configurationChange();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertSame(main, controller.get());
        assertEquals(Arrays.asList("c", "b", "a"), titles(MainActivity.image_main));
    }

    @Test
    public void viewModeIsSavedAndUsedAtTheNextStart() {
        MainActivity main = startMain();
        // Switching to the list view hides the grid and saves the mode for later starts.
        shadowOf(main).clickMenuItem(R.id.mod_list);
        ListView list = (ListView) main.findViewById(R.id.imagelist);
        assertEquals(View.VISIBLE, main.findViewById(R.id.relative_list).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.relative_grid).getVisibility());
        assertTrue(list.getAdapter() instanceof ImageListAdapter);

        // The second start reads the saved mode and opens in list view with all three images.
        MainActivity again = startMain();
        assertEquals(View.VISIBLE, again.findViewById(R.id.relative_list).getVisibility());
        assertEquals(3, ((ListView) again.findViewById(R.id.imagelist)).getAdapter().getCount());

        // The folder view saves mode 2 and shows one cell per bucket: Camera and Screens make 2.
        navigate(again, R.id.folder);
        assertEquals(2, Utils.getDefault(again, "default"));
        assertTrue(grid(again).getAdapter() instanceof GridAdapter);
        assertEquals(2, grid(again).getAdapter().getCount());
    }

    @Test
    public void menuShowsTheCheckedModeAndTheActionsThatFitIt() {
        MainActivity main = startMain();
        // One row per saved mode 1 to 4, in the order of modes, saying whether select and sort are
        // visible: mode 1 shows both, mode 3 only sort, modes 2 and 4 neither.
        boolean[][] selectAndSort = {{true, true}, {false, false}, {false, true}, {false, false}};
        int[] modes = {R.id.mod_default, R.id.mod_folder, R.id.mod_list, R.id.mod_grid};
        for (int mode = 1; mode <= 4; mode++) {
            // Saving the mode directly and then rebuilding the menu checks the menu without
            // switching screens.
            Utils.saveDefault(main, "default", mode);
            Menu menu = menu(main);
            assertTrue(menu.findItem(modes[mode - 1]).isChecked());
            assertEquals(selectAndSort[mode - 1][0], menu.findItem(R.id.action_select).isVisible());
            assertEquals(selectAndSort[mode - 1][1], menu.findItem(R.id.action_sort).isVisible());
        }
    }

    @Test
    public void sortByDateRestartsInDateOrderWithTheArrow() {
        MainActivity main = startMain();
        // Choosing a sort finishes the screen and starts a new MainActivity instead of re-sorting
        // in place.
        shadowOf(main).clickMenuItem(R.id.ser_date);
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Newest first, and the date arrow points up.
        MainActivity restarted = startMain();
        // By time a is 3000, c 2000 and b 1000, so newest first gives a, c, b.
        assertEquals(Arrays.asList("a", "c", "b"), titles(MainActivity.image_main));
        // The icon is matched to the arrow resource by the colour at its centre.
        assertEquals(middleColor(restarted, R.drawable.arrow_up), middleColor(menu(restarted).findItem(R.id.ser_date).getIcon()));
    }

    @Test
    public void eachSortPressFlipsTheOrderShownAndTheArrowFollows() {
        MainActivity main = startMain();
        // The press, then the order shown after the restart and the arrow on the pressed item.
        int[][] pressAndArrow = {{R.id.ser_name, R.drawable.arrow_down}, {R.id.ser_name, R.drawable.arrow_up},
                {R.id.ser_date, R.drawable.arrow_up}, {R.id.ser_date, R.drawable.arrow_down},
                {R.id.ser_name, R.drawable.arrow_up}};
        // orders[i] follows the i-th press. The first name press gives a, b, c under the down
        // arrow and the next gives c, b, a under the up arrow. The first date press gives newest
        // first, a, c, b, under the up arrow.
        String[] orders = {"[a, b, c]", "[c, b, a]", "[a, c, b]", "[b, c, a]", "[c, b, a]"};
        for (int i = 0; i < orders.length; i++) {
            shadowOf(main).clickMenuItem(pressAndArrow[i][0]);
            // Each press finishes the screen, so a new one is started to read the order and the
            // menu.
            main = startMain();
            assertEquals(orders[i], titles(MainActivity.image_main).toString());
            assertEquals(middleColor(main, pressAndArrow[i][1]), middleColor(menu(main).findItem(pressAndArrow[i][0]).getIcon()));
        }
    }

    @Test
    public void favouritesFromTheDrawer() {
        MainActivity main = startMain();
        navigate(main, R.id.favorite);
        // With no favourites saved, a toast says so and the all-images grid stays.
        assertEquals("No any Favorite Image", ShadowToast.getTextOfLatestToast());
        assertTrue(grid(main).getAdapter() instanceof ImageGridAdapter);

        // Marking b's path as a favourite makes the next selection show a one-item favourites
        // grid.
        Utils.saveFavorite(main, b.getPath(), true);
        navigate(main, R.id.favorite);
        assertTrue(grid(main).getAdapter() instanceof FavImageAdapter);
        assertEquals(1, grid(main).getAdapter().getCount());
        assertEquals(b.getPath(), ((ImageData) grid(main).getAdapter().getItem(0)).Path);

        // From the list view the grid comes back to show them.
        shadowOf(main).clickMenuItem(R.id.mod_list);
        navigate(main, R.id.favorite);
        assertEquals(View.VISIBLE, main.findViewById(R.id.relative_grid).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.relative_list).getVisibility());
    }

    @Test
    public void shareTheAppFromTheDrawerAndTheMenu() {
        MainActivity main = startMain();
        navigate(main, R.id.share);
        shadowOf(main).clickMenuItem(R.id.action_share);
        // Both the drawer item and the menu action started a chooser; each is checked the same
        // way, so their order does not matter.
        for (int i = 0; i < 2; i++) {
            Intent chooser = shadowOf(main).getNextStartedActivity();
            // The chooser carries the share intent under EXTRA_INTENT.
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("http://play.google.com/store/apps/details?id=com.miralix.picture", share.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void tapOpensTheDetailPagerAtThatImage() {
        MainActivity main = startMain();
        // Gives the item at position 1 a bitmap, so the parcel write below carries an image that
        // has been loaded.
        MainActivity.image_main.get(1).image = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        grid(main).getAdapter().getView(1, null, grid(main)).findViewById(R.id.ivGallerImage).performClick();
        Intent detail = shadowOf(main).getNextStartedActivityForResult().intent;
        // Sent as the platform sends it, the list goes without the loaded bitmap.
        detail.writeToParcel(Parcel.obtain(), 0);
        assertEquals(ImageDetailsActivity1.class.getName(), detail.getComponent().getClassName());
        assertEquals(b.getPath(), detail.getStringExtra("path"));
        // The order is c, b, a, so position 1 is b.
        assertEquals(1, detail.getIntExtra("position", -1));
        assertEquals(3, ((java.util.List<?>) detail.getSerializableExtra("array")).size());

        shadowOf(main).clickMenuItem(R.id.mod_list);
        ListView list = (ListView) main.findViewById(R.id.imagelist);
        // In list view position 2 is a.
        list.performItemClick(null, 2, 2);
        detail = shadowOf(main).getNextStartedActivity();
        assertEquals(a.getPath(), detail.getStringExtra("path"));
        // Opening the detail screen leaves the main screen running.
        assertFalse(main.isFinishing());
    }

    static void navigate(MainActivity main, int itemId) {
        NavigationView navigation = (NavigationView) main.findViewById(R.id.navigation);
        // Calls the listener with the drawer's own menu item, then advances 350 ms of looper time
        // so delayed work has run.
        main.onNavigationItemSelected(navigation.getMenu().findItem(itemId));
        idleFor(350);
    }

    static Menu menu(MainActivity main) {
        main.invalidateOptionsMenu();
        // invalidateOptionsMenu posts the rebuild; idling runs it before the toolbar's menu is
        // read.
        shadowOf(getMainLooper()).idle();
        return ((Toolbar) main.findViewById(R.id.tool_bar)).getMenu();
    }
}
