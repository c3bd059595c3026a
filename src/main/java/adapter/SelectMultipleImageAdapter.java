/*
 * Drives a multi-select grid of pictures for MultipleImageSelection. Every bind draws both the
 * picture and its selected look, an orange background with a faded image, from the entry's own
 * flag, so the look survives cell recycling. A tap flips that flag and calls the activity's inc or
 * dec. It then builds a comma-separated list of every selected position, scanned from the last
 * index down, and passes it to idOfImage.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miralix.picture.ImageData;
import com.miralix.picture.MultipleImageSelection;
import com.miralix.picture.R;

import java.util.ArrayList;

/**
 * The selection grid. A tap flips the item's selected flag, counts it in the activity and hands
 * the activity the positions of all selected items, highest first, which is the order its delete
 * pairs them with the selected paths.
 */
public class SelectMultipleImageAdapter extends BaseAdapter {

    /**
     * Color.rgb gives an opaque orange, drawn behind a selected cell; an unselected cell gets a
     * transparent background.
     */
    private static final int SELECTED_FRAME = Color.rgb(255, 111, 0);

    // Holds the activity's ImageData objects in a list of its own, so the activity can hand its
    // list in again after removing from it.
    private ArrayList<ImageData> data = new ArrayList<ImageData>();
    private LayoutInflater inflater;
    private MultipleImageSelection mContext;
    private Imageloader imgLoader;

    public SelectMultipleImageAdapter(MultipleImageSelection activity) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imgLoader = new Imageloader(activity.getApplicationContext());
        mContext = activity;
    }

    /**
     * Replaces the list's contents. The selected flags live on the ImageData objects themselves,
     * so an object passed in again keeps its selection.
     */
    public void addAll(ArrayList<ImageData> files) {
        data.clear();
        data.addAll(files);
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item_image, null);
            holder = new ViewHolder();
            holder.ivGallerImage = (ImageView) convertView.findViewById(R.id.ivGallerImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        imgLoader.DisplayImage(data.get(position).Path, holder.ivGallerImage);
        // Restores the look from the flag on every bind, because a recycled cell may still carry
        // the highlight and alpha of the item it showed before.
        showSelection(convertView, data.get(position).isSelected());

        // Captured so that the listener restyles the cell it was set on.
        final View cell = convertView;
        holder.ivGallerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageData item = data.get(position);
                // The flag flips before the count changes, so inc runs when the item has just
                // become selected and dec when it has just been cleared.
                item.setSelected(!item.isSelected());
                showSelection(cell, item.isSelected());
                if (item.isSelected()) {
                    mContext.inc();
                } else {
                    mContext.dec();
                }

                // Rebuilt from scratch on every tap, so the string always matches the flags.
                // Example: with five items and positions 1 and 3 selected, the loop visits 4 down
                // to 0 and yields "3,1". With nothing selected it yields an empty string.
                String ids = "";
                for (int i = data.size() - 1; i >= 0; i--) {
                    if (data.get(i).isSelected()) {
                        // A comma goes before every id except the first, so there is no leading or
                        // trailing comma.
                        ids += (ids.isEmpty() ? "" : ",") + i;
                    }
                }
                mContext.idOfImage(ids);
            }
        });
        return convertView;
    }

    /**
     * Reads the holder from the cell's tag, so it only works on cells that getView has set up.
     */
    private void showSelection(View cell, boolean selected) {
        cell.setBackgroundColor(selected ? SELECTED_FRAME : Color.TRANSPARENT);
        ((ViewHolder) cell.getTag()).ivGallerImage.setAlpha(selected ? 0.6f : 1f);
    }

    public class ViewHolder {
        ImageView ivGallerImage;
    }
}
