package com.miralix.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * One page of ImageDetailsActivity1's pager: the picture turned by its stored quarter turns. A tap
 * shows or hides the activity's bars.
 */
public class fragmentimage extends Fragment {

    /**
     * Called before the fragment is attached. Path and title go into the arguments, so a page that
     * the pager restores keeps them.
     */
    public void show(Context context, String path, String title) {
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("title", title);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Codes 1, 2 and 3 turn by 90, 180 and 270 degrees, as in the grids.
        final Matrix matrix = new Matrix();
        int turns = Utils.getIntforrotate(getActivity(), getArguments().getString("title"));
        if (turns >= 1 && turns <= 3) {
            matrix.postRotate(90 * turns);
        }
        ImageLoader.getInstance().displayImage("file:///" + getArguments().getString("path"), imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                imageView.setImageBitmap(Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true));
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ImageDetailsActivity1) getActivity()).hideshowLayout();
            }
        });
        return imageView;
    }
}
