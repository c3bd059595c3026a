/*
 * Backs a grid of favourite pictures with the list the caller passes in. Each cell inflates
 * grid_item_image once and keeps its ImageView in a ViewHolder stored as the view's tag. On every
 * bind, the shared Imageloader draws the entry's Path into that ImageView.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miralix.picture.ImageData;
import com.miralix.picture.R;

import java.util.ArrayList;

/**
 * The favourites grid from the drawer. Each entry carries only its path.
 */
public class FavImageAdapter extends BaseAdapter {

    private ArrayList<ImageData> data;
    private LayoutInflater inflater;
    private Imageloader imgLoader;

    public FavImageAdapter(Activity activity, ArrayList<ImageData> images) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imgLoader = new Imageloader(activity.getApplicationContext());
        // Keeps the caller's list itself, not a copy, and getCount and getView read it directly,
        // so changes to that list reach the grid only when the grid asks for its cells again.
        data = images;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id belongs to a slot in the list, not to a picture,
        // and shifts when entries are removed ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no recycled cell is on offer, so one is inflated and its holder
        // is stored as the tag. A recycled cell takes its holder back from the tag and skips
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item_image, null);
            holder = new ViewHolder();
            holder.ivGallerImage = (ImageView) convertView.findViewById(R.id.ivGallerImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled cells alike, so a recycled cell is given this position's
        // picture in place of the one it showed before.
        imgLoader.DisplayImage(data.get(position).Path, holder.ivGallerImage);
        return convertView;
    }

    public class ViewHolder {
        ImageView ivGallerImage;
    }
}
