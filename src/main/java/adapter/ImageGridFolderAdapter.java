/*
 * Backs a grid of one folder's images and drives the actions a user can take on each one. getView
 * shows each file through the Universal Image Loader singleton, turned by a quarter-turn count
 * stored per title through Utils. A tap opens a detail activity with the whole list, and a long
 * press opens a menu: a details dialog, slide show, rotate, set as wallpaper, delete, move to
 * another folder and feedback mail. All of these read or change the shared dataitems list by
 * position, and each change ends with notifyDataSetChanged. A move copies the file, deletes the
 * old MediaStore row, inserts a new one, drops the entry and then asks for a media scan.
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
import android.os.Environment;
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

public class ImageGridFolderAdapter extends BaseAdapter {
    ImageData data = new ImageData();
    /**
     * The list the grid shows. Every position that the listeners capture indexes into this list as
     * it stands when the user acts, so removals shift later items down by one.
     */
    ArrayList<ImageData> dataitems = new ArrayList<ImageData>();
    LayoutInflater inflater;
    Imageloader loader;
    Activity mContext;
    private ViewFlipper viewFlipper;
    /**
     * The shared Universal Image Loader instance, set by initImageLoader and used for every
     * rotated display.
     */
    ImageLoader imageLoader;
    /**
     * Rebuilt on each imagemove call, with one ImageData per MediaStore bucket.
     */
    private ArrayList<ImageData> filedata;
    LinearLayout flipper_layout;


    /**
     * mContext must be assigned before initImageLoader runs, because the loader configuration
     * builder is created from mContext; with the calls swapped it would be built from null.
     */
    public ImageGridFolderAdapter(Activity context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loader = new Imageloader(context.getApplicationContext());
        mContext = context;
        initImageLoader();
    }

    /**
     * Replaces the contents rather than appending. If files is null, ArrayList.addAll throws, the
     * catch logs it, and the list stays cleared and empty; the grid is refreshed in either case.
     */
    public void addAll(ArrayList<ImageData> files) {
        try {
            this.dataitems.clear();
            this.dataitems.addAll(files);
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
        return dataitems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not stay with an image once items are removed or
        // moved.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final viewHolder holder;
        // A fresh view is inflated only when there is nothing to recycle; otherwise the holder
        // stored in the view's tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.folder_image, null);
            holder = new viewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.squareImageView);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();

        }

        try {
            final Matrix matrix = new Matrix();
            // stored rotation state per image title: 0..3 quarter turns
            if (Utils.getIntforrotate(mContext.getApplicationContext(), dataitems.get(position).title) == 0) {
                // Each branch builds the same loader call and differs only in the angle. For
                // example, a stored value of 2 fails the first two checks, matches the third and
                // turns the image 180 degrees. A value of 0 still rotates by 360, which leaves the
                // image upright but still goes through the copying listener.
                matrix.postRotate(360);
                imageLoader.displayImage("file:///" + dataitems.get(position).Path, holder.imageView, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // The decoded bitmap is copied through the matrix with filtering. For 90
                        // or 270 degrees the width and height swap, so a 400x300 image becomes
                        // 300x400.
                        Bitmap bitmapToDisplay = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
                        holder.imageView.setImageBitmap(bitmapToDisplay);
                    }
                });
            } else if (Utils.getIntforrotate(mContext.getApplicationContext(), dataitems.get(position).title) == 1) {
                matrix.postRotate(90);
                imageLoader.displayImage("file:///" + dataitems.get(position).Path, holder.imageView, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        Bitmap bitmapToDisplay = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
                        holder.imageView.setImageBitmap(bitmapToDisplay);
                    }
                });
            } else if (Utils.getIntforrotate(mContext.getApplicationContext(), dataitems.get(position).title) == 2) {
                matrix.postRotate(180);
                imageLoader.displayImage("file:///" + dataitems.get(position).Path, holder.imageView, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        Bitmap bitmapToDisplay = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
                        holder.imageView.setImageBitmap(bitmapToDisplay);
                    }
                });
            } else if (Utils.getIntforrotate(mContext.getApplicationContext(), dataitems.get(position).title) == 3) {
                matrix.postRotate(270);
                imageLoader.displayImage("file:///" + dataitems.get(position).Path, holder.imageView, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        Bitmap bitmapToDisplay = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
                        holder.imageView.setImageBitmap(bitmapToDisplay);
                    }
                });
            } else {
                Log.e("adapter path", "after image set");
                // Reached for any stored value other than 0 to 3; no rotation is applied on this
                // path.
                loader.DisplayImage(dataitems.get(position).Path, holder.imageView);
            }
        } catch (Exception p) {
            p.printStackTrace();
        }
        // The listener is set again on every bind, so a recycled view always acts on the position
        // it currently shows and never on an older one.
        holder.imageView.setOnLongClickListener(
                new View.OnLongClickListener() {


                    @Override
                    public boolean onLongClick(final View v) {
                        CharSequence items[] = new CharSequence[]{"Detail", "Slide Show", "Rotate", "Set as..", "Delete", "Move to", "Feedback"};


                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("Pictutre Option");

                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                dialog.dismiss();
                                // Item indexes follow the order of the items array, so change
                                // both together.
                                if (item == 0) {
                                    imagedetail(position);
                                } else if (item == 1) {
                                    // A value is stored through Utils before the pager starts, and
                                    // the pager then receives the start position and the whole
                                    // serialized list.
                                    Utils.saveviewpager(mContext.getApplicationContext(), Constant.DATABASE, 0);
                                    Intent intent = new Intent(mContext, ViewPagerActivity.class);
                                    intent.putExtra("position", position);
                                    Bundle args = new Bundle();
                                    args.putSerializable("array", dataitems);
                                    intent.putExtras(args);
                                    // Uses request code 2, the same code as the tap handler, so a
                                    // result from either activity reaches the host under that
                                    // code.
                                    mContext.startActivityForResult(intent, 2);
                                } else if (item == 2) {

                                    // Rotate moves the stored state forward one quarter turn and
                                    // shows the new angle: 0 becomes 1 at 90, 1 becomes 2 at 180,
                                    // 2 becomes 3 at 270, and 3 becomes 0 at 360. Any other value,
                                    // such as a title with nothing stored, is treated like 0. This
                                    // matrix hides the outer one that getView built.
                                    Matrix matrix = new Matrix();
                                    if (Utils.getIntforrotate(mContext.getApplicationContext(), dataitems.get(position).title) == 1) {
                                        matrix.postRotate(180);
                                        Utils.saveIntforrotate(mContext, dataitems.get(position).title, 2);
                                    } else if (Utils.getIntforrotate(mContext.getApplicationContext(), dataitems.get(position).title) == 2) {
                                        matrix.postRotate(270);
                                        Utils.saveIntforrotate(mContext, dataitems.get(position).title, 3);
                                    } else if (Utils.getIntforrotate(mContext.getApplicationContext(), dataitems.get(position).title) == 3) {
                                        matrix.postRotate(360);
                                        Utils.saveIntforrotate(mContext, dataitems.get(position).title, 0);
                                    } else if (Utils.getIntforrotate(mContext.getApplicationContext(), dataitems.get(position).title) == 0) {
                                        matrix.postRotate(90);
                                        Utils.saveIntforrotate(mContext, dataitems.get(position).title, 1);
                                    } else {
                                        matrix.postRotate(90);
                                        Utils.saveIntforrotate(mContext, dataitems.get(position).title, 1);
                                    }

                                    // The state is saved before the redisplay, so the
                                    // notifyDataSetChanged that follows rebinds every visible cell
                                    // from the new value, and this cell keeps the same angle.
                                    imageLoader.displayImage("file:///" + dataitems.get(position).Path, holder.imageView, new SimpleImageLoadingListener() {
                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            super.onLoadingComplete(imageUri, view, loadedImage);
                                            Bitmap bitmapToDisplay = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
                                            holder.imageView.setImageBitmap(bitmapToDisplay);
                                        }
                                    });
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


        // A tap passes the path, the position and the whole list to the detail activity; the
        // intent is built from the application context but started for a result on the activity.
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext.getApplicationContext(), ImageDetailsActivity1.class);
                intent.putExtra("path", dataitems.get(position).Path);
                intent.putExtra("position", position);

                Bundle args = new Bundle();
                args.putSerializable("array", dataitems);
                intent.putExtras(args);
                mContext.startActivityForResult(intent, 2);
            }

        });


        return convertView;
    }


    public class viewHolder {
        TextView text;
        ImageView imageView;
    }



    /**
     * Sets the grid defaults. Empty URIs and failed loads show the photologo drawable, the disk
     * cache is on, images are scaled to the exact target, and RGB_565 uses 2 bytes per pixel. EXIF
     * orientation is honoured, each image fades in over 300 ms, and the memory cache holds only
     * weak references.
     */
    private void initImageLoader() {

        try {

            DisplayImageOptions opt;
            opt = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.photologo)
                    .showImageOnFail(R.drawable.photologo)
                    .resetViewBeforeLoading(true).cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();

            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                    mContext).defaultDisplayImageOptions(opt)
                    .memoryCache(new WeakMemoryCache());


            ImageLoaderConfiguration config = builder.build();

            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fetched again outside the try, so imageLoader is set even when building or applying the
        // configuration throws.
        imageLoader = ImageLoader.getInstance();

    }


    /**
     * Shows the item's stored fields in a dialog sized to the screen less 10 pixels wide and 100
     * pixels high; a 1080x1920 display gives 1070x1820. Views are looked up only after
     * setContentView has attached the layout.
     */
    public void imagedetail(final int position) {
        final Dialog dialog = new Dialog(mContext);

        int width = mContext.getWindowManager().getDefaultDisplay().getWidth() - 10;
        int height = mContext.getWindowManager().getDefaultDisplay().getHeight() - 100;
        Window window = dialog.getWindow();
        dialog.setContentView(R.layout.imagedetail);
        window.setLayout(width, height);
        dialog.setTitle("Details...");
        dialog.show();

        ImageData imagedata = dataitems.get(position);
        Uri imageUri = Uri.parse(dataitems.get(position).Path);

        ImageView imageview = (ImageView) dialog.findViewById(R.id.image);
        imageview.setImageURI(imageUri);

        TextView text = (TextView) dialog.findViewById(R.id.text);
        TextView path = (TextView) dialog.findViewById(R.id.path);
        TextView width1 = (TextView) dialog.findViewById(R.id.width);
        TextView height1 = (TextView) dialog.findViewById(R.id.height);
        TextView mime = (TextView) dialog.findViewById(R.id.mimetype);
        TextView date = (TextView) dialog.findViewById(R.id.date);

        text.setText("Title: " + imagedata.title);
        path.setText("Path: " + imagedata.Path);
        width1.setText("Width: " + imagedata.width);
        height1.setText("Height: " + imagedata.height);
        mime.setText("MIME Type: " + imagedata.mime_type);
        date.setText("Date: " + imagedata.date);
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Decodes the file through BitmapHelper and stretches it to the exact screen pixel size
     * without keeping its aspect ratio, so a 4000x3000 photo on a 1080x1920 screen becomes
     * 1080x1920. Only an IOException from setBitmap is caught, and it is just logged.
     */
    public void imagesetas_background(int position) {

        DisplayMetrics metrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        Bitmap bitmap = BitmapHelper.decodeBitmapFromFile(dataitems.get(position).Path);
        Bitmap resized = Bitmap.createScaledBitmap(bitmap, width, height, true);

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(mContext);


        try {
            wallpaperManager.setBitmap(resized);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before acting. The File is built when the dialog is built, but the
     * existence check runs only on Yes. That branch deletes the MediaStore row whose DATA column
     * equals the path and then drops the list entry; the code itself calls no File.delete. If the
     * file is missing, nothing changes and the entry stays listed.
     */
    public void imagedelete(final int position) {


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle(" Delete " + dataitems.get(position).title);
        alertDialogBuilder.setMessage("Are you sure?");
        String filestring = dataitems.get(position).Path;
        final File myDir = new File(filestring);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                if (myDir.exists()) {
                    mContext.getApplicationContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{new File(dataitems.get(position).Path).getPath()});
                    dataitems.remove(position);
                    notifyDataSetChanged();
                    Toast.makeText(mContext, "Image delete", Toast.LENGTH_SHORT).show();
                }
            }
        });

        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Logged as soon as the dialog is shown, before the user has answered.
        Log.i("end", "END_DELETE");
    }

    /**
     * Scans every external image row and keeps the first row seen for each bucket id. That row
     * supplies the folder's display name and a sample path. It then offers each folder whose name
     * differs from the current item's bucket name, and moves the file into the chosen folder's
     * directory. A null cursor means no menu and no message.
     */
    public void imagemove(final int position) {
        this.filedata = new ArrayList<ImageData>();
        Uri uri;

        Cursor cursor;
        int column_index_data, column_index_folder_name;

        String[] projection = new String[]{MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        cursor = mContext.getContentResolver().query(uri, projection, null, null, null);
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<String> FilePath = new ArrayList<String>();
        Log.e("array size", String.valueOf(ids.size()));
        if (cursor != null) {
            while (cursor.moveToNext()) {

                ImageData image = new ImageData();
                column_index_data = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);

                image.bucket_id = cursor.getString(column_index_data);
                // one entry per bucket (folder)
                if (!ids.contains(image.bucket_id)) {

                    column_index_folder_name = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                    image.bucket_name = cursor.getString(column_index_folder_name);

                    column_index_folder_name = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    image.Path = cursor.getString(column_index_folder_name);

                    Log.e("Path1", image.Path);
                    File imagepath = new File(image.Path);
                    File getparent = new File(imagepath.getAbsolutePath());
                    String dir = getparent.getParent();
                    Log.e("dir", dir);
                    FilePath.add(dir);
                    Log.e("filePath", String.valueOf(FilePath));

                    filedata.add(image);
                    ids.add(image.bucket_id);
                }


            }
            cursor.close();

            List<String> listItems = new LinkedList<String>();
            final ArrayList<String> listPath = new ArrayList<String>();

            File dataimgPath = new File(dataitems.get(position).Path);
            String dataPath = dataimgPath.getParent();
            Log.e("dataPath", dataPath);


            // ids and filedata always grow together, so ids.size() bounds filedata. Folders are
            // compared by display name, not by id. If the item sits in "Camera" and the buckets
            // are Camera, Download and Screenshots, the menu offers Download and Screenshots; a
            // different folder also named "Camera" is left out too.
            for (int i = 0; i < ids.size(); i++) {

                String pathbucket = dataitems.get(position).bucket_name;

                if (!pathbucket.equals(filedata.get(i).bucket_name)) {

                    listItems.add(filedata.get(i).bucket_name);
                    listPath.add(filedata.get(i).Path);

                    Log.e("listofpath", String.valueOf(listPath));
                    Log.e("listofcha", String.valueOf(filedata.get(i).bucket_name));
                    Log.e("pathbucket", String.valueOf(dataitems.get(position).bucket_name));

                }

            }
            // When every folder shares the item's bucket name, a toast is shown instead of a menu.
            if (listItems.size() == 0) {
                Toast.makeText(mContext.getApplicationContext(), "no any folder", Toast.LENGTH_LONG).show();
            } else {
                // listItems and listPath are filled in the same order, so the clicked index also
                // picks the matching sample path.
                final CharSequence[] list = listItems.toArray(new CharSequence[listItems.size()]);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Move to");
                builder.setItems(list, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        dialog.dismiss();
                        // The target directory is the parent of that folder's sample image, for
                        // example /sdcard/Download for /sdcard/Download/a.png.
                        File imagepath = new File(listPath.get(item));
                        File getparent = new File(imagepath.getAbsolutePath());

                        String path = getparent.getParent();
                        Log.e("path", path);
                        Movefile(position, path);


                    }
                });

                builder.create().show();
            }
        }
    }

    /**
     * Copies the file into Path under the name title plus extension, then updates MediaStore and
     * the list. The extension runs from the last dot and includes it, so a.b/photo.jpg gives
     * ".jpg". A path with no dot makes substring(-1) throw, and the outer catch only logs that
     * failure, leaving the list unchanged.
     */
    public void Movefile(int position, String Path) {
        Log.e("file path", Path);
        OutputStream out = null;
        String extension = null;


        try {
            InputStream in;


            try {
                File newDir = new File(Path + "/");
                if (!newDir.exists()) {
                    // The target directory is created when missing, so the FileOutputStream below
                    // can open inside it.
                    newDir.mkdirs();
                }
                extension = dataitems.get(position).Path.substring(dataitems.get(position).Path.lastIndexOf("."));
                Log.e("mime type", extension);
                in = new FileInputStream(dataitems.get(position).Path);

            } catch (FileNotFoundException e) {
                Log.e("tag", String.valueOf(e));
                Log.e("tag", e.getMessage());
                return;
            }
            try {

                // FileOutputStream truncates any existing file of the same name, so a file with
                // that title and extension in the target is overwritten.
                out = new FileOutputStream(Path + "/" + dataitems.get(position).title + extension);
                byte[] buf = new byte[1024];
                while (true) {
                    // read returns -1 at end of file. Otherwise it may return fewer than 1024
                    // bytes, so only len bytes are written.
                    int len = in.read(buf);
                    if (len == -1) {
                        break;
                    }
                    out.write(buf, 0, len);
                }
                in.close();
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                Log.e("tag", String.valueOf(e));
                Log.e("tag", e.getMessage());
                return;
            }
            Log.e("after moving", "after moving file");
            try {
                // Deletes the source path's row before addImageToGallery inserts the new one,
                // because the insert reuses the item's _ID. A failure here is only logged, and the
                // entry still leaves the list.
                mContext.getApplicationContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{new File(dataitems.get(position).Path).getPath()});
            } catch (Exception p) {
                p.printStackTrace();
            }
            // The returned URI is not used. This call must come before the removal below because
            // it reads the same position from dataitems.
            addImageToGallery(mContext.getContentResolver(), position, Path);

            // Removing the entry any earlier would shift the list, and addImageToGallery would
            // then read the next item's fields.
            dataitems.remove(position);
            // On KITKAT and later, a scan of the external storage root is requested. Older
            // releases get a MEDIA_MOUNTED broadcast for the same root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(new File(String.valueOf(Environment.getExternalStorageDirectory())));
                mediaScanIntent.setData(contentUri);
                mContext.sendBroadcast(mediaScanIntent);
            } else {
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }

            notifyDataSetChanged();

        } catch (Exception e4) {
            // Any other failure ends here with only its message logged. If that happens before the
            // removal, the entry stays in the list.
            Log.e("tag", e4.getMessage());

        }
    }

    /**
     * Builds the new MediaStore row from the item's stored fields. DATA is rebuilt as the target
     * directory plus title plus extension, the same path Movefile writes to, and DATE_TAKEN comes
     * from folder_date. _ID reuses the item's id, which is why the old row has to be gone first.
     */
    public Uri addImageToGallery(ContentResolver cr, int position, String Path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, dataitems.get(position).title);
        values.put(MediaStore.Images.Media.MIME_TYPE, dataitems.get(position).mime_type);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dataitems.get(position).folder_date);
        String extension = dataitems.get(position).Path.substring(dataitems.get(position).Path.lastIndexOf("."));
        values.put(MediaStore.Images.ImageColumns.DATA, Path + "/" + dataitems.get(position).title + extension);
        values.put(MediaStore.Images.ImageColumns.WIDTH, dataitems.get(position).width);
        values.put(MediaStore.Images.ImageColumns.HEIGHT, dataitems.get(position).height);
        values.put(MediaStore.Images.Media._ID, dataitems.get(position).id);

        return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }


    /**
     * Starts an email send through a chooser with a fixed recipient, subject and body. The
     * message/rfc822 type limits the choices to mail apps, and when no activity can handle it a
     * toast is shown instead.
     */
    public void imagefeedback(int position) {

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@picture.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "subject of email");
        i.putExtra(Intent.EXTRA_TEXT, "body of email");
        try {
            mContext.startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(mContext, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

}
