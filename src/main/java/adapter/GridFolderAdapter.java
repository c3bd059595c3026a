/*
 * Backs a grid of image thumbnails from a list of ImageData entries and attaches a per-image menu
 * of file and gallery actions. Callers fill the list through addAll. getView then binds each cell,
 * rotating the decoded bitmap by the quarter turns Utils stores for the image's title, and routes
 * taps to a detail activity and long presses to an options dialog. The menu actions read the
 * shared dataitems list at the position captured when the cell was bound, and delete and move
 * remove that entry and refresh the grid. The Universal Image Loader singleton is configured in
 * the constructor, before any cell is drawn.
 */
package adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.miralix.picture.Constant;
import com.miralix.picture.ImageData;
import com.miralix.picture.ImageDetailsActivity1;
import com.miralix.picture.R;
import com.miralix.picture.Utils;
import com.miralix.picture.ViewPagerActivity;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import objects.BitmapHelper;

/**
 * Extends BaseAdapter so the grid asks it for count, items and views. The Activity itself is kept,
 * not just a Context, because the code calls startActivityForResult and getWindowManager on it.
 */
public class GridFolderAdapter extends BaseAdapter {

    Activity mContext;
    /**
     * Custom loader that getView uses only when the stored rotation value is outside 0..3.
     */
    Imageloader loader;
    LayoutInflater inflater;
    private ViewFlipper viewFlipper;
    ImageData data = new ImageData();
    LinearLayout flipper_layout;
    /**
     * Backing list for the grid. addAll replaces its contents, delete and move shrink it, and
     * whole-list copies go into intents through putSerializable.
     */
    ArrayList<ImageData> dataitems = new ArrayList<ImageData>();
    /**
     * Rebuilt on every call to imagemove with one entry per media bucket, and read back by index
     * within that same call.
     */
    private ArrayList<ImageData> filedata;
    /**
     * Holds the shared ImageLoader singleton. It is set in initImageLoader, so getView relies on
     * the constructor having run that first.
     */
    ImageLoader imageLoader;

    /**
     * mContext must be assigned before initImageLoader, which passes it to the configuration
     * builder.
     */
    public GridFolderAdapter(Activity c) {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loader = new Imageloader(c.getApplicationContext());
        mContext = c;
        initImageLoader();
    }

    /**
     * Replaces rather than appends, because the list is cleared first. If files is null, addAll
     * throws and the exception is only printed. The list then stays empty, and the grid is still
     * refreshed.
     */
    public void addAll(ArrayList<ImageData> files) {

        try {
            dataitems.clear();
            dataitems.addAll(files);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataitems.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return dataitems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change after a delete or move shifts later items
        // down.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Recycled cells reuse the holder kept in the view tag, so findViewById runs only when a
        // cell is first inflated.
        final viewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.folder_image, null);
            holder = new viewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.squareImageView);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        try {
            // stored rotation state per title: 0..3 quarter turns
            final Matrix matrix = new Matrix();
            // Each branch rotates the loaded bitmap by 90 degrees per stored quarter turn. A value
            // of 0 maps to 360 degrees, which leaves the image as loaded. The stored value is
            // looked up again for each comparison.
            if ( Utils.getIntforrotate(mContext.getApplicationContext(), dataitems.get(position).title) == 0) {
                matrix.postRotate(360);
                imageLoader.displayImage("file:///" + dataitems.get(position).Path, holder.imageView, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // createBitmap with the matrix returns a new, filtered bitmap. For 90 or
                        // 270 degrees its width and height swap, so a 400x300 image becomes
                        // 300x400.
                        Bitmap rotatedBitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
                        holder.imageView.setImageBitmap(rotatedBitmap);
                    }
                });
            } else if ( Utils.getIntforrotate(mContext.getApplicationContext(), dataitems.get(position).title) == 1) {
                matrix.postRotate(90);
                imageLoader.displayImage("file:///" + dataitems.get(position).Path, holder.imageView, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        Bitmap rotatedBitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
                        holder.imageView.setImageBitmap(rotatedBitmap);
                    }
                });
            } else if ( Utils.getIntforrotate(mContext.getApplicationContext(), dataitems.get(position).title) == 2) {
                matrix.postRotate(180);
                imageLoader.displayImage("file:///" + dataitems.get(position).Path, holder.imageView, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        Bitmap rotatedBitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
                        holder.imageView.setImageBitmap(rotatedBitmap);
                    }
                });
            } else if ( Utils.getIntforrotate(mContext.getApplicationContext(), dataitems.get(position).title) == 3) {
                matrix.postRotate(270);
                imageLoader.displayImage("file:///" + dataitems.get(position).Path, holder.imageView, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        Bitmap rotatedBitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
                        holder.imageView.setImageBitmap(rotatedBitmap);
                    }
                });
            } else {
                // Any other stored value, for example a negative number or one above 3, falls
                // through to the custom loader with no rotation. An exception from any lookup is
                // only printed.
                Log.e("adapter path", "after image set");
                loader.DisplayImage(dataitems.get(position).Path, holder.imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listeners are set again on every bind, so a recycled cell acts on its current position
        // rather than the one it showed before.
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The index of a label in this array selects the branch in onClick below, so the
                // labels and the branches must stay in the same order.
                final CharSequence[] items = {"Detail", "Slide Show", "Rotate", "Set as..", "Delete", "Move to", "Feedback"};

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Pictutre Option");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        dialog.dismiss();
                        if (item == 0) {
                            imagedetail(position);
                        } else if (item == 1) {
                            // Stores 0 under Constant.DATABASE before opening the pager. It then
                            // sends the start position and the whole list, using request code 3,
                            // the same code as the tap handler below.
                            Utils.saveviewpager(mContext.getApplicationContext(), Constant.DATABASE, 0);
                            Intent in = new Intent(mContext, ViewPagerActivity.class);
                            in.putExtra("position", position);
                            Bundle b = new Bundle();
                            b.putSerializable("array", dataitems);
                            in.putExtras(b);
                            mContext.startActivityForResult(in, 3);
                        } else if (item == 2) {
                            // Advances the stored quarter-turn count by one, wrapping 3 to 0, and
                            // builds a matrix for the new absolute angle. For example, a stored 2
                            // saves 3 and rotates by 270 degrees. Any unknown value restarts at 1
                            // with 90 degrees.
                            final Matrix matrix = new Matrix();
                            if ( Utils.getIntforrotate(mContext.getApplicationContext(), dataitems.get(position).title) == 1) {
                                matrix.postRotate(180);
                                Utils.saveIntforrotate(mContext, dataitems.get(position).title,2);
                            } else if ( Utils.getIntforrotate(mContext.getApplicationContext(), dataitems.get(position).title) == 2) {
                                matrix.postRotate(270);
                                Utils.saveIntforrotate(mContext, dataitems.get(position).title,3);
                            } else if ( Utils.getIntforrotate(mContext.getApplicationContext(), dataitems.get(position).title) == 3) {
                                matrix.postRotate(360);
                                Utils.saveIntforrotate(mContext, dataitems.get(position).title,0);
                            } else if (Utils.getIntforrotate(mContext.getApplicationContext(), dataitems.get(position).title) == 0) {
                                matrix.postRotate(90);
                                Utils.saveIntforrotate(mContext, dataitems.get(position).title,1);
                            } else {
                                matrix.postRotate(90);
                                Utils.saveIntforrotate(mContext, dataitems.get(position).title, 1);
                            }
                            // The image is reloaded from disk and rotated from its unrotated form,
                            // so the angle is absolute and is not added to what the cell already
                            // shows.
                            imageLoader.displayImage("file:///" + dataitems.get(position).Path, holder.imageView, new SimpleImageLoadingListener() {

                                @Override
                                public void onLoadingComplete(String imageUri,
                                                              View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    Bitmap rotatedBitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
                                    holder.imageView.setImageBitmap(rotatedBitmap);
                                }
                            });
                            // Refreshing makes getView rebind the visible cells, which then read
                            // the value just saved.
                            notifyDataSetChanged();
                        } else if (item == 3) {
                            imagesetas_background(position);
                        } else if (item == 4) {
                            imagedelete(position);
                        } else if (item == 5) {
                            imagemove(position);
                        } else if (item == 6) {
                            imagefeedback(position);
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

                return true;
            }
        });

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap opens the detail screen with the path, the position and the full list. The
                // result returns to the activity under request code 3.
                Intent i = new Intent(mContext.getApplicationContext(), ImageDetailsActivity1.class);
                i.putExtra("path", dataitems.get(position).Path);
                i.putExtra("position", position);
                Bundle b = new Bundle();
                b.putSerializable("array", dataitems);
                i.putExtras(b);
                mContext.startActivityForResult(i, 3);

            }
        });

        return convertView;

    }



    /**
     * Caches the image view of an inflated cell through the view tag.
     */
    public class viewHolder {
        ImageView imageView;
        TextView text;
    }

    /**
     * Configures the process-wide loader with a placeholder for empty or failed URIs and disc
     * caching. Images are scaled exactly and decoded in RGB_565, at two bytes per pixel. EXIF
     * orientation is honoured, images fade in over 300 ms, and the memory cache uses weak
     * references.
     */
    private void initImageLoader() {
        try {
            DisplayImageOptions opt =new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.placeholder)
                    .showImageOnFail(R.drawable.placeholder)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();

            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(mContext)
                    .defaultDisplayImageOptions(opt)
                    .memoryCache(new WeakMemoryCache());
            ImageLoaderConfiguration config = builder.build();
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);

        } catch (Exception e) {

            e.printStackTrace();
        }
        // Fetched again after the try, so the field holds the singleton even when building the
        // configuration or init threw.
        imageLoader = ImageLoader.getInstance();
    }

    public void imagedetail(int position) {

        final Dialog dialog = new Dialog(mContext);
        int width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        int height = mContext.getWindowManager().getDefaultDisplay().getHeight();
        // The dialog is sized from the display, so a 1080x1920 screen gives a 1070x1820 dialog.
        width = width - 10;
        height = height-100;
        Window window = dialog.getWindow();
        dialog.setContentView(R.layout.imagedetail);
        window.setLayout(width, height);
        dialog.setTitle("Details...");
        dialog.show();
        ImageData data = dataitems.get(position);
        // The raw file path is parsed as a URI and handed straight to setImageURI, bypassing both
        // loaders.
        Uri uri = Uri.parse(dataitems.get(position).Path);
        ImageView imageview = (ImageView) dialog.findViewById(R.id.image);
        imageview.setImageURI(uri);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        TextView path = (TextView) dialog.findViewById(R.id.path);
        TextView width1 = (TextView) dialog.findViewById(R.id.width);
        TextView height1 = (TextView) dialog.findViewById(R.id.height);
        TextView mimetype = (TextView) dialog.findViewById(R.id.mimetype);
        TextView date = (TextView) dialog.findViewById(R.id.date);
        // Fields are concatenated as stored, so a null String field prints as the word null.
        text.setText("Title: " + data.title);
        path.setText("Path: " + data.Path);
        width1.setText("Width: " + data.width);
        height1.setText("Height: " + data.height);
        mimetype.setText("MIME Type: " + data.mime_type);
        date.setText("Date: " + data.date);
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Decodes the file and scales it to the exact pixel size of the display without keeping its
     * aspect ratio. A 4000x3000 photo on a 1080x1920 screen is stretched to 1080x1920. The result
     * is set as the system wallpaper, and an IOException from the wallpaper manager is only
     * printed.
     */
    public void imagesetas_background(int position) {
        DisplayMetrics metrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        final Bitmap decodedSampleBitmapFromResource = Bitmap.createScaledBitmap(BitmapHelper.decodeBitmapFromFile(dataitems.get(position).Path), width, height, true);
        WallpaperManager wpm = WallpaperManager.getInstance(mContext);
        try {
            wpm.setBitmap(decodedSampleBitmapFromResource);
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    public void imagedelete(int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                mContext);
        // title
        alertDialogBuilder.setTitle(" Delete " + dataitems.get(position).title);
        // message
        alertDialogBuilder.setMessage("Are you sure?");
        String filestring = dataitems.get(position).Path;
        // The File is built now but checked for existence only when Yes is pressed.
        final File myDir = new File(filestring);
        // set listener to button
        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // When the file is missing, nothing happens and the entry stays in the
                        // grid. Otherwise the MediaStore image row whose DATA column equals the
                        // path is deleted, the entry is removed from the list and the grid is
                        // refreshed.
                        if (myDir.exists()) {
                            int deleted = mContext.getApplicationContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.MediaColumns.DATA + "=?",
                                    new String[]{new File(dataitems.get(position).Path).getPath()});
                            dataitems.remove(position);
                            notifyDataSetChanged();
                            Toast.makeText(mContext, "Image delete", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        Log.i("end", "END_DELETE");
    }

    /**
     * Builds the list of target folders. It queries every external image, keeps the first image
     * seen for each bucket id, and offers each bucket whose display name differs from the current
     * item's bucket name. The chosen folder is the parent directory of that bucket's first image,
     * and Movefile does the transfer.
     */
    public void imagemove(final int position) {
        filedata = new ArrayList<ImageData>();
        Uri CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,};
        Cursor cur = mContext.getContentResolver().query(CONTENT_URI, projection,
                null, null, null);
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<String> FilePath = new ArrayList<String>();
        Log.e("array size", "" + ids.size());
        if (cur != null) {

            while (cur.moveToNext()) {

                ImageData album = new ImageData();
                int columnIndex = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                album.bucket_id = cur.getString(columnIndex);
                // ids grows in step with filedata, so index i in the loop below refers to the same
                // bucket in both lists.
                if (!ids.contains(album.bucket_id)) {

                    int columnBucketName = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                    album.bucket_name = cur.getString(columnBucketName);
                    int columnPath = cur.getColumnIndex(MediaStore.Images.Media.DATA);
                    album.Path = cur.getString(columnPath);
                    Log.e("Path1", album.Path);
                    File imagepath = new File(album.Path);

                    String dir = new File(imagepath.getAbsolutePath()).getParent();
                    Log.e("dir", dir);
                    FilePath.add(dir);
                    Log.e("filePath", String.valueOf(FilePath));

                    filedata.add(album);
                    ids.add(album.bucket_id);

                }
            }
            cur.close();

            List<String> listItems = new LinkedList<String>();
            final ArrayList<String> listPath = new ArrayList<String>();
            String parentDir = new File(dataitems.get(position).Path).getParent();
            Log.e("dataPath", parentDir);

            for (int i = 0; i < ids.size(); i++) {
                String Bucket_path = dataitems.get(position).bucket_name;
                // Buckets are compared by display name, so any other folder with the same name as
                // the current item's bucket is also left out.
                if (!Bucket_path.equals(filedata.get(i).bucket_name)) {

                    listItems.add(filedata.get(i).bucket_name);
                    listPath.add(filedata.get(i).Path);
                    Log.e("listofpath", String.valueOf(listPath));
                    Log.e("listofcha", String.valueOf(filedata.get(i).bucket_name));
                    Log.e("pathbucket", String.valueOf(dataitems.get(position).bucket_name));
                }
            }
            // When no other bucket remains, only a toast is shown.
            if (listItems.size() == 0) {
                Toast.makeText(mContext.getApplicationContext(), "no any folder", Toast.LENGTH_LONG).show();
            } else {
                CharSequence[] list = listItems.toArray(new CharSequence[listItems.size()]);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Move to");
                builder.setItems(list, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int item) {
                        dialog.dismiss();
                        // listItems and listPath were filled together, so the clicked index picks
                        // the matching image path, and its parent directory becomes the target.
                        File imagepath = new File(listPath.get(item));
                        File dpath = new File(imagepath.getAbsolutePath());
                        String path = dpath.getParent();
                        Log.e("path", path);
                        Movefile(position, path);
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();

            }
        }
    }

    /**
     * Copies the file into Path, named with the item's title plus the source extension. It then
     * swaps the media record for one at the new location and drops the entry from the grid.
     */
    public void Movefile(int position, String Path) {
        Log.e("file path", Path);
        try {
            // Creates the target folder and any missing parents when the folder is absent.
            File x = new File(Path + "/");
            if (!x.exists()) {
                x.mkdirs();
            }
            String sourcePath = dataitems.get(position).Path;
            // The extension keeps its dot, so /sdcard/DCIM/a.jpg gives .jpg. A path with no dot
            // makes lastIndexOf return -1 and substring throw. The outer catch logs that, and
            // nothing is copied.
            String extension = sourcePath.substring(sourcePath.lastIndexOf("."));
            Log.e("mime type", extension);
            InputStream in = new FileInputStream(dataitems.get(position).Path);
            OutputStream out = new FileOutputStream(Path + "/" + dataitems.get(position).title + extension);
            // Streams the file in 1 KB chunks. read returns -1 only at end of file, and only the
            // bytes actually read are written, so a final partial chunk is copied exactly.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);

            }
            in.close();
            out.flush();
            out.close();
            Log.e("after moving", "after moving file");
            try {
                // Removes the MediaStore row for the source path. A failure here is printed, and
                // the move carries on.
                int deleted = mContext.getApplicationContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.MediaColumns.DATA + "=?",
                        new String[]{new File(dataitems.get(position).Path).getPath()});
            } catch (Exception e) {
                e.printStackTrace();
            }
            // addImageToGallery and the scan broadcasts read dataitems at position, so they must
            // run before the entry is removed below.
            Uri uri = addImageToGallery(mContext.getContentResolver(), position, Path);
            // From KitKat on, the new file is scanned with a single-file broadcast. Older releases
            // get a media-mounted broadcast carrying the file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(new File(Path + "/" + dataitems.get(position).title + extension));
                mediaScanIntent.setData(contentUri);
                mContext.sendBroadcast(mediaScanIntent);
            } else {
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Path + "/" + dataitems.get(position).title + extension)));
            }
            // Removing the entry shifts later items down by one. notifyDataSetChanged rebinds the
            // cells, so their listeners pick up the new positions.
            dataitems.remove(position);
            notifyDataSetChanged();

        } catch (FileNotFoundException fnfe1) {
            Log.e("tag", String.valueOf(fnfe1));
            Log.e("tag", fnfe1.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
    }

    /**
     * Builds a MediaStore row for the copied file from the item's title, MIME type, width, height
     * and id, with DATE_TAKEN taken from folder_date. DATA is set to the new location, built the
     * same way as in Movefile. Returns the URI that cr.insert gives back.
     */
    public Uri addImageToGallery(final ContentResolver cr, int position, String path) {

        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, dataitems.get(position).title);
        values.put(MediaStore.Images.Media.MIME_TYPE, dataitems.get(position).mime_type);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dataitems.get(position).folder_date);
        String sourcePath = dataitems.get(position).Path;
        String extension = sourcePath.substring(sourcePath.lastIndexOf("."));
        values.put(MediaStore.Images.ImageColumns.DATA, path + "/" + dataitems.get(position).title + extension);
        values.put(MediaStore.Images.ImageColumns.WIDTH, dataitems.get(position).width);
        values.put(MediaStore.Images.ImageColumns.HEIGHT, dataitems.get(position).height);
        values.put(MediaStore.Images.ImageColumns._ID, dataitems.get(position).id);
        return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

    }

    /**
     * Opens a chooser for a mail intent. The message/rfc822 type limits the offer to apps that
     * handle mail, and when no such app exists a toast is shown instead. The position argument is
     * not read.
     */
    public void imagefeedback(int position) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "subject of email");
        i.putExtra(Intent.EXTRA_TEXT, "body of email");
        try {
            mContext.startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(mContext, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }

    }
}
