package adapter;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows a picture unturned, through the shared universal-image-loader.
 */
public class Imageloader {

    private ImageLoader imageLoader;

    public Imageloader(Context context) {
        imageLoader = ImageLoader.getInstance();
        // The adapters configure the shared loader; this covers a caller that comes first.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    public void DisplayImage(String path, ImageView imageView) {
        imageLoader.displayImage("file:///" + path, imageView);
    }
}
