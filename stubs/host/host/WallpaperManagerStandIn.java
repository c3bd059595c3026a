// Stand-in for the device's wallpaper service, as a Robolectric shadow of WallpaperManager:
// Robolectric 4.18.1's own shadow can't load on SDK 35 (it names a class that SDK 36 brings).
// It keeps the bitmap that was set as the wallpaper. robolectric.properties registers it.
package host;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperManager.class)
public class WallpaperManagerStandIn {

    private Bitmap wallpaper;

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        wallpaper = bitmap;
    }

    public Bitmap getWallpaper() {
        return wallpaper;
    }
}
