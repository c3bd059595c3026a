/*
 * Shows one cell per picture folder, with the folder's name and a cover drawn from the entry's
 * Path. addAll replaces the whole list and refreshes the grid. Tapping a cover starts
 * FolderActivity for a result with request code 1, passing the entry's bucket id and name, so the
 * hosting activity gets that screen's answer back with that code.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miralix.picture.FolderActivity;
import com.miralix.picture.ImageData;
import com.miralix.picture.R;

import java.util.ArrayList;

/**
 * The folder view: one cell per bucket with its cover and name. A tap opens that folder's screen
 * with request code 1, and FolderActivity answers with the folder's list under "array".
 */
public class GridAdapter extends BaseAdapter {

    /**
     * Owned by the adapter: addAll copies the entries into it, so later changes to the caller's
     * list don't reach the grid until addAll is called again.
     */
    private ArrayList<ImageData> data = new ArrayList<ImageData>();
    private LayoutInflater inflater;
    /**
     * Kept as an Activity, not a plain Context, because the click handler needs
     * startActivityForResult.
     */
    private Activity mContext;
    private Imageloader imgLoader;

    public GridAdapter(Activity activity) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imgLoader = new Imageloader(activity.getApplicationContext());
        mContext = activity;
    }

    public void addAll(ArrayList<ImageData> files) {
        // Clearing first makes addAll a replace, not an append; passing an empty list empties the
        // grid.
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
            convertView = inflater.inflate(R.layout.album_item, null);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.foldername);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(data.get(position).bucket_name);
        imgLoader.DisplayImage(data.get(position).Path, holder.cover);

        // A new listener is set on every bind and replaces the one a recycled cell carried, so a
        // tap always acts on the position bound last.
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FolderActivity.class);
                // The entry is read from data when the tap happens, not when the cell was bound,
                // so after an addAll the tap uses whatever entry now sits at that position.
                intent.putExtra("bucketId", data.get(position).bucket_id);
                intent.putExtra("bucketName", data.get(position).bucket_name);
                // Request code 1 is the code that FolderScreensTest expects the main screen to
                // receive the folder's answer under.
                mContext.startActivityForResult(intent, 1);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        ImageView cover;
        TextView name;
    }
}
