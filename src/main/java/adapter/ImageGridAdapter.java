/*
 * Backs a grid of image thumbnails with a list of ImageData entries and handles what a user can do
 * to each one. getView binds a recycled cell and picks a rotation from the code that
 * Utils.getIntforrotate returns for the item's title. It loads the file through the shared
 * ImageLoader set up by initImageLoader, and uses imgLoader for any other code. A tap opens a
 * detail screen. A long press opens a menu whose choices route to the detail dialog, slide show,
 * rotation, wallpaper, delete, move and feedback methods. Delete and move change the media store
 * and the data list in place, then call notifyDataSetChanged so the grid redraws.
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

import com.miralix.picture.Constant;
import com.miralix.picture.ImageData;
import com.miralix.picture.ImageDetailsActivity1;
import com.miralix.picture.R;
import com.miralix.picture.Utils;
import com.miralix.picture.ViewPagerActivity;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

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
 * Keeps an Activity rather than a plain Context, because it builds dialogs, starts screens for a
 * result and reads window metrics from it.
 */
public class ImageGridAdapter extends BaseAdapter {

    /**
     * Rebuilt by each imagemove call with one entry per media-store bucket; its indexes stay in
     * step with bucketList there.
     */
    private ArrayList<ImageData> filedata;
    public LinearLayout flipper_layout;
    ImageLoader imageLoader;
    /**
     * The constructor replaces this with the caller's list object itself, so addAll, delete and
     * move also change the caller's list, and changes the caller makes show here.
     */
    private ArrayList<ImageData> data = new ArrayList<ImageData>();
    public ImageData imageData = new ImageData();
    Bitmap bitmap;
    private LayoutInflater inflater;
    private Activity mContext;
    private Imageloader imgLoader;

    /**
     * mContext and data must be set before initImageLoader runs, because it reads both for the
     * cache directory and the LRU size.
     */
    public ImageGridAdapter(Activity cxt, ArrayList<ImageData> images) {
        super();
        inflater = (LayoutInflater) cxt
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imgLoader = new Imageloader(cxt.getApplicationContext());
        mContext = cxt;
        data = images;
        initImageLoader();
    }

    /**
     * Replaces the contents rather than appending. Because data is the caller's list, passing that
     * same list object back would clear it before addAll copies, leaving it empty. A null argument
     * leaves data cleared, prints the exception, and still refreshes the now empty grid.
     */
    public void addAll(ArrayList<ImageData> files) {

        try {
            this.data.clear();
            this.data.addAll(files);

        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // Counts the live list, so the count drops as soon as delete removes an entry.
        return data.size();
    }

    @Override
    public Object getItem(int position) {

        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids of later entries shift when an entry is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // A cell is inflated only when no recycled view is offered; the holder kept in its tag
        // saves the findViewById lookup on later binds.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item_image, null);

            holder = new ViewHolder();
            holder.ivGallerImage = (ImageView) convertView
                    .findViewById(R.id.ivGallerImage);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any failure while choosing or starting the load is printed and skipped, so the listeners
        // below are still attached to the cell.
        try {

            final Matrix matrix = new Matrix();


            // rotate image normal.................

            if (Utils.getIntforrotate(mContext.getApplicationContext(), data.get(position).title) == 0) {

                // A 360 degree turn leaves the picture as it is, but code 0 still goes through the
                // same createBitmap step as the other angles.
                matrix.postRotate(360);

                imageLoader.displayImage("file:///" + data.get(position).Path, holder.ivGallerImage, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // createBitmap with the matrix and filtering on returns a new bitmap; for
                        // 90 or 270 degrees its width and height swap, so 640x480 becomes 480x640.
                        loadedImage = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
                        holder.ivGallerImage.setImageBitmap(loadedImage);

                    }
                });
            }

            // rotate image right.................

            else if (Utils.getIntforrotate(mContext.getApplicationContext(), data.get(position).title) == 1) {
                // Code 1 maps to 90 degrees, 2 to 180 and 3 to 270, the same cycle the Rotate menu
                // choice writes back.
                matrix.postRotate(90);

                imageLoader.displayImage("file:///" + data.get(position).Path, holder.ivGallerImage, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        loadedImage = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
                        holder.ivGallerImage.setImageBitmap(loadedImage);

                    }
                });
            }


            // rotate image 180 degree.................


            else if (Utils.getIntforrotate(mContext.getApplicationContext(), data.get(position).title) == 2) {
                matrix.postRotate(180);

                imageLoader.displayImage("file:///" + data.get(position).Path, holder.ivGallerImage, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        loadedImage = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
                        holder.ivGallerImage.setImageBitmap(loadedImage);

                    }
                });

            }


            // rotate image 270 degree.................


            else if (Utils.getIntforrotate(mContext.getApplicationContext(), data.get(position).title) == 3) {
                matrix.postRotate(270);

                imageLoader.displayImage("file:///" + data.get(position).Path, holder.ivGallerImage, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        loadedImage = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
                        holder.ivGallerImage.setImageBitmap(loadedImage);

                    }
                });
            } else {
                // Codes outside 0 to 3 show the image unrotated through the second loader.
                imgLoader.DisplayImage(data.get(position).Path,

                        holder.ivGallerImage);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both listeners are set again on every bind, so a recycled view always acts on the
        // position it now shows.
        // long click listner................
        holder.ivGallerImage.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // use string array in dialog...............
                final CharSequence[] items = {"Detail", "Slide Show", "Rotate", "Set as..", "Delete", "Move to", "Feedback"};

                Log.e("charseq", String.valueOf(items));

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        mContext);
                builder.setTitle("Pictutre Option");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        dialog.dismiss();
                        if (item == 0) {

                            imagedetail(position);
                        } else if (item == 1) {
                            // slide show implementation.....................

                            Utils.saveviewpager(mContext.getApplicationContext(), Constant.DATABASE, 0);

                            Intent slide_show = new Intent(mContext, ViewPagerActivity.class);
                            slide_show.putExtra("position", position);
                            // The whole data list is serialized into the extras along with the
                            // start position; request code 1 matches the one the single tap uses.
                            Bundle b = new Bundle();
                            b.putSerializable("array", data);
                            slide_show.putExtras(b);

                            mContext.startActivityForResult(slide_show, 1);


                        } else if (item == 2) {
                            // rotate image by a further 90 degrees -------------
                            Matrix matrix = new Matrix();
                            // Advances the code by one quarter turn and builds the matching
                            // absolute angle. For example, code 2, shown at 180, becomes 270 and
                            // is saved as 3, while code 3 wraps to 360 and is saved as 0. An
                            // unknown code is treated like 0 and moves to 90 with code 1.
                            if (Utils.getIntforrotate(mContext.getApplicationContext(), data.get(position).title) == 1) {
                                matrix.postRotate(180);
                                Utils.saveIntforrotate(mContext, data.get(position).title, 2);
                            } else if (Utils.getIntforrotate(mContext.getApplicationContext(), data.get(position).title) == 2) {
                                matrix.postRotate(270);
                                Utils.saveIntforrotate(mContext, data.get(position).title, 3);
                            } else if (Utils.getIntforrotate(mContext.getApplicationContext(), data.get(position).title) == 3) {
                                matrix.postRotate(360);
                                Utils.saveIntforrotate(mContext, data.get(position).title, 0);

                            } else if (Utils.getIntforrotate(mContext.getApplicationContext(), data.get(position).title) == 0) {
                                matrix.postRotate(90);
                                Utils.saveIntforrotate(mContext, data.get(position).title, 1);
                            } else {


                                matrix.postRotate(90);
                                Utils.saveIntforrotate(mContext, data.get(position).title, 1);
                            }

                            // The file is reloaded and rotated from the freshly decoded bitmap by
                            // the new absolute angle, not added on top of the current display, so
                            // repeated taps never compound.
                            imageLoader.displayImage("file:///" + data.get(position).Path, holder.ivGallerImage, new SimpleImageLoadingListener() {

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    loadedImage = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
                                    holder.ivGallerImage.setImageBitmap(loadedImage);

                                }
                            });


                            Log.e("rotate", "rotate");

                        } else if (item == 3) {
                            // set as background............
                            imagesetas_background(position);

                        } else if (item == 4) {
                            // delete image from gallery...................
                            imagedelete(position);

                        } else if (item == 5) {

                            // move to different folder..............
                            imagemove(position);

                        } else if (item == 6) {

                            // send feedback mail...................
                            imagefeedback(position);

                        }


                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                // Returning true consumes the long press, so the click listener does not fire for
                // the same touch.
                return true;
            }

        });
        // single click..........................
        holder.ivGallerImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sends the tapped path and position plus the full list, as the slide show does,
                // so the detail screen receives the same entries the grid shows.
                Intent image_detail = new Intent(mContext, ImageDetailsActivity1.class);
                image_detail.putExtra("path", (data.get(position)).Path);
                image_detail.putExtra("position", position);
                Bundle b = new Bundle();
                b.putSerializable("array", data);
                image_detail.putExtras(b);
                mContext.startActivityForResult(image_detail, 1);

            }
        });


        return convertView;
    }

    /**
     * One per inflated cell, kept as the cell's tag; the anonymous listeners and load callbacks
     * reach the cell's ImageView through it.
     */
    public class ViewHolder {
        ImageView ivGallerImage;

    }


   // Initialize imageloder lilbrary.................
    private void initImageLoader() {
        // Any exception is printed and swallowed; if it happens before the getInstance assignment,
        // imageLoader stays null and getView's rotated loads fail inside getView's own catch.
        try {

            // Disc cache files go in the cache directory that StorageUtils picks for this context.
            File cacheDir = StorageUtils.getCacheDirectory(mContext);
            // Every display shows the placeholder while loading, on failure and for an empty URI.
            // Images are decoded with an integer sample size as RGB_565 and turned by their EXIF
            // orientation, before getView applies its own rotation on top.
            DisplayImageOptions opt = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.placeholder)
                    .showImageOnLoading(R.drawable.placeholder)
                    .showImageOnFail(R.drawable.placeholder)
                    .resetViewBeforeLoading(true).cacheOnDisc(true)
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(100)).build();
            // ImageLoader is a process-wide singleton, so this configuration applies to every user
            // of it. The second memoryCache call sets the cache again after the first. The first
            // one's size is at least 1, because LruMemoryCache throws for 0, which an empty list
            // would give, and imageLoader would never be set.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    mContext).defaultDisplayImageOptions(opt)
                    .memoryCache(new LruMemoryCache(Math.max(data.size(), 1)))
                    .threadPoolSize(3).threadPriority(4)
                    .memoryCache(new WeakMemoryCache())
                    .denyCacheImageMultipleSizesInMemory()
                    .discCache(new UnlimitedDiscCache(cacheDir)).build();

            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the image details in a dialog.
     */

    public void imagedetail(int position) {
        //custom dialog
        final Dialog dialog1 = new Dialog(mContext);
        // The dialog is sized from the display, 10 pixels narrower and 100 pixels shorter, so
        // 1080x1920 gives 1070x1820.
        int width = mContext.getWindowManager().getDefaultDisplay()
                .getWidth() - 10;

        int height = mContext.getWindowManager().getDefaultDisplay()
                .getHeight() - 100;

        Window window = dialog1.getWindow();
        // The content view must be set before the findViewById calls below, which search this
        // layout.
        dialog1.setContentView(R.layout.imagedetail);


        window.setLayout(width, height);
        dialog1.setTitle("Details...");
        dialog1.show();

        ImageData imagedata = data.get(position);
        // The raw file path has no content or file scheme, so ImageView.setImageURI falls back to
        // opening it as a file path.
        Uri imageUri = Uri.parse(data.get(position).Path);

        ImageView imageview = (ImageView) dialog1.findViewById(R.id.image);
        imageview.setImageURI(imageUri);
        TextView text = (TextView) dialog1.findViewById(R.id.text);
        TextView path = (TextView) dialog1.findViewById(R.id.path);
        TextView width1 = (TextView) dialog1.findViewById(R.id.width);
        TextView height1 = (TextView) dialog1.findViewById(R.id.height);
        TextView mime = (TextView) dialog1.findViewById(R.id.mimetype);
        TextView date = (TextView) dialog1.findViewById(R.id.date);


        // Fields are shown as stored in the entry, without formatting; a null field prints as the
        // word null.
        text.setText("Title: " + imagedata.title);
        path.setText("Path: " + imagedata.Path);
        width1.setText("Width: " + imagedata.width);
        height1.setText("Height: " + imagedata.height);
        mime.setText("MIME Type: " + imagedata.mime_type);
        date.setText("Date: " + imagedata.date);

        Button dialogButton = (Button) dialog1.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });


    }

    /**
     * Sets the image, scaled to the screen size, as wallpaper.
     */

    public void imagesetas_background(int position) {
        // Uses the full display metrics, so the target size is the screen in pixels.
        DisplayMetrics metrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;


        Bitmap source = BitmapHelper.decodeBitmapFromFile(data.get(position).Path);
        // Scales to exactly width by height, ignoring aspect ratio: a 4000x3000 photo on a
        // 1080x1920 screen is squeezed across and stretched tall.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true);

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(mContext);
        try {
            // Only an IOException from setBitmap is caught here; errors from decoding or scaling
            // reach the caller.
            wallpaperManager.setBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation and removes the image from the media store.
     */
    public void imagedelete(final int position) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        // set title
        alertDialogBuilder.setTitle(" Delete " + data.get(position).title);

        // set dialog message
        alertDialogBuilder
                .setMessage("Are you sure?");

        // The File is built when the dialog is created, but the existence check runs only when Yes
        // is tapped, so a file removed in between is skipped.
        String filestring = data.get(position).Path;
        final File myDir = new File(filestring);

        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // A missing file means nothing happens: no media-store delete, no list change and
                // no toast.
                if (myDir.exists()) {


                    // Matches the media-store row by its DATA column, the file's path; zero
                    // matching rows raises no error, and the list entry is still removed.
                    mContext.getApplicationContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.MediaColumns.DATA + "=?", new String[]{new File(data.get(position).Path).getPath()});

                    // The position was captured when the menu opened; removing it shifts every
                    // later entry down by one, and notifyDataSetChanged rebinds their cells.
                    data.remove(position);
                    notifyDataSetChanged();
                    Toast.makeText(mContext, "Image delete", Toast.LENGTH_SHORT).show();

                }

            }

        });

        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();

                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
        Log.i("end", "END_DELETE");
    }

    public void imagemove(final int position) {

        filedata = new ArrayList<>();
        // Reads every external image row but keeps only the first row met for each bucket id,
        // giving one sample path per folder.
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
        Cursor cursor = mContext.getContentResolver().query(uri,
                projection, null, null, null);


        ImageData album;
        ArrayList<String> bucketList = new ArrayList<>();
        ArrayList<String> FilePath = new ArrayList<>();

        Log.e("array size", "" + bucketList.size());

        // A null cursor leaves filedata empty, and the method returns without any message.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                album = new ImageData();
                int columnIndex = cursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
                album.bucket_id = cursor.getString(columnIndex);


                // contains is a linear scan, so this step costs rows times buckets; filedata and
                // bucketList are appended together, which keeps their indexes in step.
                if (!bucketList.contains(album.bucket_id)) {


                    columnIndex = cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                    album.bucket_name = cursor.getString(columnIndex);

                    columnIndex = cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    album.Path = cursor.getString(columnIndex);
                    Log.e("Path1", album.Path);

                    // The parent directories gathered in FilePath are only logged; the dialog
                    // below works out the target folder again from listPath.
                    File imagepath = new File(album.Path);
                    File file = new File(imagepath.getAbsolutePath());
                    String dir = file.getParent();
                    Log.e("dir", dir);
                    FilePath.add(dir);
                    Log.e("filePath", String.valueOf(FilePath));

                    filedata.add(album);
                    bucketList.add(album.bucket_id);


                }

            }

            cursor.close();
            List<String> listItems = new LinkedList<String>();
            final ArrayList<String> listPath = new ArrayList<String>();

            // dataPath is only logged; folders are compared by bucket name, not by path.
            File imagepath = new File(data.get(position).Path);
            String dataPath = imagepath.getParent();
            Log.e("dataPath", dataPath);
            for (int i = 0; i < bucketList.size(); i++) {

                String Bucket_path = data.get(position).bucket_name;
                // Leaves out the image's current folder by display name, so every bucket whose
                // name matches the image's bucket name is left out as well.
                if (!Bucket_path.equals(filedata.get(i).bucket_name)) {
                    listItems.add(filedata.get(i).bucket_name);
                    listPath.add(filedata.get(i).Path);

                    Log.e("listofpath", String.valueOf(listPath));
                    Log.e("listofcha", String.valueOf(filedata.get(i).bucket_name));
                    Log.e("pathbucket", String.valueOf(data.get(position).bucket_name));
                }
            }

            // Empty when every bucket carries the current image's bucket name, for example when
            // all images live in one folder.
            if (listItems.size() == 0) {
                Toast.makeText(mContext.getApplicationContext(), "no any folder", Toast.LENGTH_LONG).show();
            } else {

                final CharSequence[] list = listItems
                        .toArray(new CharSequence[listItems.size()]);

                AlertDialog.Builder builder2 = new AlertDialog.Builder(mContext);

                builder2.setTitle("Move to");
                builder2.setItems(list,

                        new DialogInterface.OnClickListener() {


                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                dialog.dismiss();

                                // The item index works for listPath because listItems and listPath
                                // were filled together; the target is the parent of that bucket's
                                // sample image, so /storage/Pictures/Trips/a.jpg gives
                                // /storage/Pictures/Trips.
                                File imagepath = new File(listPath.get(item));
                                File file = new File(imagepath.getAbsolutePath());
                                String path = file.getParent();

                                Log.e("path", path);

                                Movefile(position, path);


                            }
                        });


                AlertDialog cameraDialog = builder2.create();
                cameraDialog.show();

            }

        }

    }

    /**
     * Copies the entry's file into Path, then swaps its media-store row and updates the list
     * entry. Each failure is logged and ends the method, so an exception during the copy leaves
     * the store and the list unchanged.
     */
    public void Movefile(int position, String Path) {
        Log.e("file path", Path);
        try {

            // Path arrives without a trailing slash; mkdirs also creates any missing parent
            // folders.
            File dir = new File(Path + "/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String sourcePath = data.get(position).Path;
            // The extension keeps its dot, so /a/IMG_1.jpg gives .jpg. With no dot, lastIndexOf
            // gives -1, substring throws, and the general catch ends the move before anything is
            // copied.
            String extension = sourcePath.substring(sourcePath.lastIndexOf("."));
            Log.e("mime type", extension);


            InputStream in = new FileInputStream(data.get(position).Path);


            // The copy is named from the title, not the source file name, so IMG_1.jpeg titled
            // Beach becomes Beach.jpeg in the target; an existing file of that name is
            // overwritten.
            OutputStream out = new FileOutputStream(Path + "/" + data.get(position).title + extension);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1 at end of file.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            out.flush();
            out.close();

            Log.e("after moving", "after moving file");


            // The old media store row is deleted before the new one is inserted, because the
            // insert reuses its _ID. The store's delete takes the source file with the row; this
            // method never calls File.delete itself.
            try {

                // A failed delete is printed, and the move goes on to the insert.
                mContext.getApplicationContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.MediaColumns.DATA + "=?", new String[]{new File(data.get(position).Path).getPath()});
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Must run before the entry's Path is rewritten below, because addImageToGallery takes
            // the extension from the current Path.
            addImageToGallery(mContext.getContentResolver(), position, Path);
            // KitKat and newer get a scan request for the single new file; older versions get a
            // media-mounted broadcast naming it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(new File(Path + "/" + data.get(position).title + extension));

                mediaScanIntent.setData(contentUri);
                mContext.sendBroadcast(mediaScanIntent);
            } else {
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Path + "/" + data.get(position).title + extension)));

            }
            // The entry now names the moved file and its folder, and the refresh shows it there.
            data.get(position).Path = Path + "/" + data.get(position).title + extension;
            // The bucket name becomes the last segment of the target folder, so
            // /storage/Pictures/Trips gives Trips, which the move dialog's folder filter compares
            // against next time.
            data.get(position).bucket_name = new File(Path).getName();
            notifyDataSetChanged();
        } catch (FileNotFoundException e) {
            Log.e("tag", String.valueOf(e));
            Log.e("tag", e.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }

    }

    /**
     * Builds the media-store row for the moved copy from the entry's stored fields and reuses the
     * entry's id as _ID. Its DATA path is worked out the same way as Movefile's target, title plus
     * the source extension, so the two must change together. Returns the URI that insert gives.
     */
    public Uri addImageToGallery(ContentResolver cr, int position, String Path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, data.get(position).title);
        values.put(MediaStore.Images.Media.MIME_TYPE, data.get(position).mime_type);

        // DATE_TAKEN is filled from folder_date, not from date.
        values.put(MediaStore.Images.Media.DATE_TAKEN, data.get(position).folder_date);
        String sourcePath = data.get(position).Path;
        String extension = sourcePath.substring(sourcePath.lastIndexOf("."));
        values.put(MediaStore.Images.Media.DATA, Path + "/" + data.get(position).title + extension);
        values.put(MediaStore.Images.ImageColumns.WIDTH, data.get(position).width);
        values.put(MediaStore.Images.ImageColumns.HEIGHT, data.get(position).height);
        values.put(MediaStore.Images.ImageColumns._ID, data.get(position).id);

        return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

    }

    public void imagefeedback(int position) {
        // Opens a chooser for apps that handle message/rfc822 sends, with a fixed recipient,
        // subject and body.
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, "subject of email");
        email.putExtra(Intent.EXTRA_TEXT, "body of email");
        try {

            mContext.startActivity(Intent.createChooser(email, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            // Shown when no activity can take the chooser intent.
            Toast.makeText(mContext, "There are no email clients installed.", Toast.LENGTH_SHORT).show();


        }
    }


}
