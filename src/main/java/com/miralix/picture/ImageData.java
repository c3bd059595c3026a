package com.miralix.picture;

import android.app.Fragment;
import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Passed whole through Bundle.putSerializable under "array", so fields must stay serializable (the
 * bitmap is transient and stays behind); width, height and dates are cursor strings.
 */
public class ImageData extends Fragment implements Serializable {

    public String bucket_name;
    public String bucket_id;
    public String Path;
    public String id;
    public String mime_type;
    public String title;
    public String height;
    public String width;
    public String date;
    public String folder_date;
    public transient Bitmap image;
    public int rotate;
    public int fav;
    public int count;
    public boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
