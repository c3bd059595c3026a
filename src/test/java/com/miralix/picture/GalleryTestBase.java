/*
 * Shared fixture for the app's Robolectric tests: each test gets a fresh temporary folder of
 * generated PNGs, grouped into bucket subfolders. The first startMain() call installs a
 * MediaStoreStandIn over that folder, then launches MainActivity and waits for its loading dialog
 * to close. Later starts in the same test reuse that store, so deletions and saved settings carry
 * over between starts. The other helpers read store rows and find views. They also drive the main
 * looper, either in real time while background work finishes (waitFor) or on the looper's own
 * clock (idleFor).
 */
package com.miralix.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.MediaStoreStandIn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Small pictures in folders, the media store stand-in filled from them, and the app started as
 * the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GalleryTestBase {

    /**
     * Paints the left half of every generated picture, so pixels read from a loaded bitmap can be
     * compared with it.
     */
    static final int RED = Color.RED;

    /**
     * JUnit makes a new folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * Root of the generated pictures; each bucket named in picture() becomes a subfolder of it.
     */
    File pictures;
    /**
     * Stays null until the first startMain() or a test installs it; JUnit makes a new instance per
     * test, so no store outlives its test.
     */
    MediaStoreStandIn store;

    @Before
    public void makeFolderOffline() throws IOException {
        pictures = temp.newFolder("pictures");
        // Only the push tests start with a network, so no other start posts to the server.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * A PNG of the given width and height 20, red on the left half and blue on the right.
     */
    File picture(String bucket, String title, long time, int width) throws IOException {
        File file = new File(pictures, bucket + "/" + title + ".png");
        file.getParentFile().mkdirs();
        // Height is always 20 and only the width varies, so a test can tell decoded pictures apart
        // by bitmap width, e.g. 40 to 44 in the slideshow tests.
        Bitmap bitmap = Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(RED);
        // Integer division: a width of 41 paints red over x from 0 to 20 and leaves the rest blue.
        canvas.drawRect(0, 0, width / 2, 20, red);
        OutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The modification time in milliseconds; the date orders the tests expect follow these
        // times.
        file.setLastModified(time);
        return file;
    }

    File picture(String bucket, String title, long time) throws IOException {
        return picture(bucket, title, time, 40);
    }

    File a, b, c;

    /**
     * a and b in Camera, c in Screens; by date b, c, a.
     */
    void threePictures() throws IOException {
        a = picture("Camera", "a", 3000);
        b = picture("Camera", "b", 1000);
        c = picture("Screens", "c", 2000);
    }

    MainActivity startMain() {
        // Installed only once per test, so a second startMain() sees the rows and files the first
        // one left.
        if (store == null) {
            store = MediaStoreStandIn.install(pictures);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // The latest dialog is the loading dialog the start shows; waiting until it hides means
        // the image list has been read.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        // Used for screens whose intents a test has taken from getNextStartedActivity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Counts rows whose DATA column equals the path: 1 while the picture is indexed, 0 once it has
     * been removed.
     */
    int rows(String path) {
        return store.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATA + "=?", new String[]{path}, null).getCount();
    }

    long dateTaken(String path) {
        android.database.Cursor row = store.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATE_TAKEN},
                MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
        // A cursor starts before its first row, so it must be moved before getLong.
        row.moveToFirst();
        return row.getLong(0);
    }

    /**
     * Taps the toolbar's up button.
     */
    static void up(Activity activity, int toolbarId) {
        ViewGroup toolbar = (ViewGroup) activity.findViewById(toolbarId);
        // Clicks every ImageButton among the toolbar's direct children; the up arrow is one of
        // them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    static GridView grid(Activity activity) {
        return (GridView) activity.findViewById(R.id.gridView1);
    }

    static List<String> titles(List<ImageData> images) {
        List<String> titles = new ArrayList<>();
        for (ImageData image : images) {
            titles.add(image.title);
        }
        return titles;
    }

    /**
     * Runs the main looper until done, while background tasks and the image loader work.
     */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first lets results that background threads posted be delivered before done is
            // checked.
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Gives up after 10000 ms of wall-clock time.
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // The short real sleep lets the background threads move on between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Turns the interruption into a test failure without a checked exception.
                throw new AssertionError(e);
            }
        }
    }

    static void idleFor(long millis) {
        // Advances the looper's own clock and runs what falls due, without waiting in real time; 0
        // runs only what is due now.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The colour at the middle of a drawable drawn at 48 by 48: each placeholder is one solid
     * shape over its middle.
     */
    static int middleColor(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        // Sets the bounds on the drawable passed in, so a shared menu icon keeps these bounds
        // afterwards.
        drawable.setBounds(0, 0, 48, 48);
        drawable.draw(new Canvas(bitmap));
        // Pixel (24, 24) is the centre of the 48 by 48 bitmap.
        return bitmap.getPixel(24, 24);
    }

    static int middleColor(Activity activity, int drawableId) {
        return middleColor(activity.getResources().getDrawable(drawableId));
    }

    /**
     * The bitmap an ImageView shows, once the image loader has set one.
     */
    static Bitmap shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Null while the view holds nothing or a placeholder that is not a BitmapDrawable.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }
}
