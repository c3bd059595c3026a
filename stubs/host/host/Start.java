// The start command's host part: Robolectric is this app's host here. It registers the media
// store stand-in, fills it from the folder of pictures named by -Dpictures (each subfolder a
// folder in the app), launches MainActivity as the launcher would, waits for the "Loading.." task,
// prints what the screen shows and saves a screenshot under target/. Run through the README's
// start command; the default test run leaves it out.
package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Adapter;

import com.miralix.picture.ImageData;
import com.miralix.picture.MainActivity;
import com.miralix.picture.R;
import com.miralix.picture.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static final String[] MODES = {"", "all images", "folders", "list", "folder collages"};

    @Test
    public void start() throws Exception {
        String folderName = System.getProperty("pictures", "");
        File folder = new File(folderName);
        if (folderName.isEmpty() || !folder.isDirectory()) {
            say("No folder of pictures at '" + folderName + "': name one with -Dpictures=DIR");
        }
        MediaStoreStandIn store = MediaStoreStandIn.install(folder);
        if (store.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount() == 0) {
            say("No pictures in the subfolders of " + folder.getAbsolutePath());
        }

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        for (long end = System.currentTimeMillis() + 30000; loading.isShowing() && System.currentTimeMillis() < end; ) {
            settle(50);
        }
        // The pictures load on the image loader's threads.
        for (int i = 0; i < 20; i++) {
            settle(100);
        }

        int mode = Utils.getDefault(activity, "default");
        System.out.println("View mode: " + mode + " (" + MODES[mode] + ")");
        AdapterView<?> view = activity.findViewById(mode == 3 ? R.id.imagelist : R.id.gridView1);
        Adapter adapter = view.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The list's adapter answers positions, not items.
            Object entry = adapter.getItem(i);
            ImageData item = entry instanceof ImageData ? (ImageData) entry : MainActivity.image_main.get(i);
            System.out.println((item.title != null ? item.title : item.bucket_name) + "\t" + item.Path);
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File png = new File("target/screenshot.png");
        OutputStream out = new FileOutputStream(png);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void say(String message) {
        System.out.println(message);
        fail(message);
    }
}
