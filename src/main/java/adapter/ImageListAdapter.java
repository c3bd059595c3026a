/*
 * Backs a list of images with rows that show a thumbnail and a title, plus a long-press menu that
 * acts on the image in that row. getView binds each row from the rotation code that Utils stores
 * per title. It loads the file through the shared image loader and rebuilds the bitmap turned 0,
 * 90, 180 or 270 degrees, or it hands the path to the Imageloader field. The menu sends each
 * choice to a detail, slide show, rotate, wallpaper, delete, move or feedback action. Delete and
 * move edit the data list and call notifyDataSetChanged so the rows rebind. Moving runs imagemove
 * to pick a folder from the media store's buckets, then Movefile copies the bytes, swaps the
 * media-store row through addImageToGallery and updates the entry.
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

public class ImageListAdapter extends BaseAdapter {
    Imageloader loader;
    ImageData imageData = new ImageData();
    /**
     * Filled by imagemove with one entry per media-store bucket, taken from the first image row
     * seen for each bucket id; its indexes line up with the ids list built there.
     */
    private ArrayList<ImageData> filedata;
    View.OnClickListener mClickListener;
    private ImageLoader imageLoader;
    /**
     * Holds the caller's list itself, not a copy, so the deletes and moves below change the list
     * the activity passed in.
     */
    private ArrayList<ImageData> data = new ArrayList<ImageData>();
    private LayoutInflater inflater;
    private ViewFlipper viewFlipper;
    public LinearLayout flipper_layout;
    private Activity mContext;

    public int REQEUEST_OTHER_PROFILE = 15;

    /**
     * The Activity is kept because dialogs, window metrics and startActivityForResult need it;
     * initImageLoader has to run here, before any getView call, since getView uses imageLoader.
     */
    public ImageListAdapter(Activity activity, ArrayList<ImageData> imageList) {
        this.inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = activity;
        loader = new Imageloader(this.mContext.getApplicationContext());
        this.data = imageList;
        this.initImageLoader();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position boxed as an Integer, not the ImageData, so code that needs the item
     * reads data directly.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the row's views in the row's tag so that recycled rows skip findViewById.
     */
    public class ViewHolder {
        ImageView ivGallerImage;
        TextView title;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.image_list_row, null);
            holder = new ViewHolder();
            holder.ivGallerImage = (ImageView) convertView.findViewById(R.id.image);

            holder.title = (TextView) convertView.findViewById(R.id.txttitle);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        try {

            // Codes from getIntforrotate map to angles: 0 to 360 (no net turn), 1 to 90, 2 to 180
            // and 3 to 270. Each branch loads the file URI and, once the load completes, rebuilds
            // the bitmap through the matrix with filtering, so a 400x300 image under code 1 is
            // shown 300x400.
            final Matrix matrix = new Matrix();
            if (Utils.getIntforrotate(mContext.getApplicationContext(), data.get(position).title) == 0) {
                matrix.postRotate(360);
                imageLoader.displayImage("file:///" + data.get(position).Path, holder.ivGallerImage, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        Bitmap bMap = loadedImage;
                        bMap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true);
                        holder.ivGallerImage.setImageBitmap(bMap);
                    }
                });
                holder.title.setText(data.get(position).title);
            } else if (Utils.getIntforrotate(mContext.getApplicationContext(), data.get(position).title) == 1) {
                matrix.postRotate(90);
                imageLoader.displayImage("file:///" + data.get(position).Path, holder.ivGallerImage, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        Bitmap bMap = loadedImage;
                        bMap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true);
                        holder.ivGallerImage.setImageBitmap(bMap);
                    }
                });
                holder.title.setText(data.get(position).title);

            } else if (Utils.getIntforrotate(mContext.getApplicationContext(), data.get(position).title) == 2) {
                matrix.postRotate(180);
                imageLoader.displayImage("file:///" + data.get(position).Path, holder.ivGallerImage, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        Bitmap bMap = loadedImage;
                        bMap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true);
                        holder.ivGallerImage.setImageBitmap(bMap);
                    }
                });
                holder.title.setText(data.get(position).title);

            } else if (Utils.getIntforrotate(mContext.getApplicationContext(), data.get(position).title) == 3) {
                matrix.postRotate(270);
                imageLoader.displayImage("file:///" + data.get(position).Path, holder.ivGallerImage, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        Bitmap bMap = loadedImage;
                        bMap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true);
                        holder.ivGallerImage.setImageBitmap(bMap);
                    }
                });

                holder.title.setText(data.get(position).title);
            } else {
                // Any code outside 0 to 3 uses the Imageloader field with the plain path and
                // applies no matrix.
                loader.DisplayImage(data.get(position).Path, holder.ivGallerImage);
                holder.title.setText(data.get(position).title);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new listener is set on every bind so it captures this call's position and holder;
        // otherwise a recycled view would act on its previous row.
        holder.ivGallerImage.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {

                CharSequence items[] = new CharSequence[]{"Detail", "Slide Show", "Rotate", "Set as..", "Delete", "Move to", "Feedback"};

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Pictutre Option");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        dialog.dismiss();
                        // The branches follow the order of the items array: 0 Detail, 1 Slide
                        // Show, 2 Rotate, 3 Set as, 4 Delete, 5 Move to, 6 Feedback. Reordering
                        // the array means renumbering these checks.
                        if (item == 0) {
                            imagedetail(position);


                        } else if (item == 1 ) {
                          // Stores 0 under Constant.DATABASE through Utils before the pager opens.
                          // The whole list and the tapped position go as extras, and the list
                          // travels as a Serializable extra, so ImageData must be serializable for
                          // the intent to be delivered. Request code 1 marks the result.
                          Utils.saveviewpager(mContext.getApplicationContext(),Constant.DATABASE,0);
                            Intent intent = new Intent(mContext, ViewPagerActivity.class);
                            intent.putExtra("position", position);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("array", data);
                            intent.putExtras(bundle);
                            mContext.startActivityForResult(intent, 1);

                        } else if (item == 2) {

                            // Advances the code one quarter turn and applies the new angle: 0
                            // becomes 1 at 90, 1 becomes 2 at 180, 2 becomes 3 at 270 and 3
                            // becomes 0 at 360; any other value restarts at 1. For example, a code
                            // of 2 saves 3 and shows the file turned 270 degrees.
                            final Matrix matrix = new Matrix();
                            if (Utils.getIntforrotate(mContext.getApplicationContext(), data.get(position).title)== 1) {

                                matrix.postRotate(180);
                                Utils.saveIntforrotate(mContext, data.get(position).title, 2);
                            } else if (Utils.getIntforrotate(mContext.getApplicationContext(), data.get(position).title)== 2) {
                                matrix.postRotate(270);
                                Utils.saveIntforrotate(mContext, data.get(position).title, 3);
                            } else if (Utils
                                    .getIntforrotate(mContext.getApplicationContext(), data.get(position).title) == 3) {
                                matrix.postRotate(360);
                                Utils.saveIntforrotate(mContext, data.get(position).title, 0);
                            } else if (Utils.getIntforrotate(mContext.getApplicationContext(), data.get(position).title)
                                    == 0) {

                                matrix.postRotate(90);
                                Utils.saveIntforrotate(mContext, data.get(position).title, 1);
                            } else {
                                matrix.postRotate(90);
                                Utils.saveIntforrotate(mContext, data.get(position).title, 1);
                            }
                            imageLoader.displayImage("file:///" + data.get(position).Path, holder.ivGallerImage, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    Bitmap bMap = loadedImage;
                                    bMap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true);
                                    holder.ivGallerImage.setImageBitmap(bMap);
                                }
                            });
                            // Rebinding makes getView read the saved code again, so the row keeps
                            // the new angle even after it is recycled.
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


        return convertView;

    }

    /**
     * The options show a placeholder for empty or failed loads, clear the view before each load,
     * cache on disk, scale exactly, use RGB_565 at 2 bytes per pixel, follow EXIF orientation and
     * fade in over 300 ms. The weak memory cache lets the garbage collector reclaim bitmaps.
     */
    private void initImageLoader() {
        try {
            DisplayImageOptions opt = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.placeholder)
                    .showImageOnFail(R.drawable.placeholder)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                    mContext)
                    .defaultDisplayImageOptions(opt)
                    .memoryCache(new WeakMemoryCache());

            ImageLoaderConfiguration config = builder.build();
            // getInstance returns the process-wide singleton, so every adapter shares one loader
            // and its configuration.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fetching the singleton again after the try keeps imageLoader non-null even if building
        // or applying the configuration threw.
        imageLoader = ImageLoader.getInstance();
    }





    /**
     * Shows a dialog with a preview and the stored title, path, size, MIME type and date of the
     * item; the OK button only dismisses it.
     */
    public void imagedetail(int position) {

        final Dialog dialog1 = new Dialog(mContext);

        // Sizes the dialog just under the screen, so a 1080x1920 display gives 1070x1820.
        int width1 = mContext.getWindowManager().getDefaultDisplay().getWidth() - 10;
        int height1 = mContext.getWindowManager().getDefaultDisplay().getHeight() - 100;
        Window window = dialog1.getWindow();
        // The content view is set before show, so the findViewById calls after show find the
        // detail views.
        dialog1.setContentView(R.layout.imagedetail);
        window.setLayout(width1, height1);
        dialog1.setTitle("Details...");

        dialog1.show();
        ImageData imagedata = data.get(position);
        // The stored path is parsed directly as the image Uri for the preview.
        Uri imageUri = Uri.parse(data.get(position).Path);
        ImageView imageview = (ImageView) dialog1.findViewById(R.id.image);
        imageview.setImageURI(imageUri);
        TextView text = (TextView) dialog1.findViewById(R.id.text);
        TextView path = (TextView) dialog1.findViewById(R.id.path);
        TextView width = (TextView) dialog1.findViewById(R.id.width);
        TextView height = (TextView) dialog1.findViewById(R.id.height);
        TextView mime = (TextView) dialog1.findViewById(R.id.mimetype);
        TextView date = (TextView) dialog1.findViewById(R.id.date);
        text.setText("Title: " + imagedata.title);
        path.setText("Path: " + imagedata.Path);
        width.setText("Width: " + imagedata.width);
        height.setText("Height: " + imagedata.height);
        mime.setText("MIME Type: " + imagedata.mime_type);
        date.setText("Date: " + imagedata.date);

        Button dialogButton = (Button) dialog1.findViewById(R.id.dialogButtonOK);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

    }

    /**
     * Sets the item's image as the system wallpaper.
     */
    public void imagesetas_background(int position) {

        DisplayMetrics metrics = new DisplayMetrics();

        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;

        int width = metrics.widthPixels;

        // The decoded file is stretched to the display's exact pixel size with filtering, so a
        // 4000x3000 photo on a 1080x1920 screen becomes 1080x1920 without keeping its aspect
        // ratio.
        Bitmap bitmap = Bitmap.createScaledBitmap(
                BitmapHelper.decodeBitmapFromFile(data
                        .get(position).Path), width, height, true
        );

        WallpaperManager wallpaperManager = WallpaperManager
                .getInstance(mContext);
        // A failure to set the wallpaper is only logged, and the user sees no message.
        try {
            wallpaperManager.setBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before removing the item at position.
     */
    public void imagedelete(int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        alertDialogBuilder.setTitle(" Delete " + this.data.get(position).title);
        alertDialogBuilder.setMessage("Are you sure?");
        String filestring = this.data.get(position).Path;


        // The File is captured when the dialog opens, but the removal below uses position at
        // confirm time, so the list must not change in between.
        final File myDir = new File(filestring);

        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Acts only if the file still exists. It deletes the media-store row whose
                        // DATA column equals the path, drops the entry and refreshes; otherwise
                        // Yes just closes the dialog.
                        if (myDir.exists()) {
                            mContext.getApplicationContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{new File(data.get(position).Path).getPath()});
                            data.remove(position);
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

        // show alert
        alertDialog.show();
        Log.i("end", "END_DELETE");
    }


    /**
     * Lists the media store's image folders other than the item's own and moves the item to the
     * one picked.
     */
    public void imagemove(int position) {
        this.filedata = new ArrayList<ImageData>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Projection
        String[] projection = {MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        // Content Resolver
        Cursor childCursor = mContext.getContentResolver().query(uri, projection,
                null, null, null);
        // ids keeps one entry per bucket id so each folder is offered once; FilePath gathers each
        // bucket's directory and is only logged.
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<String> FilePath = new ArrayList<>();
        Log.e("array size", "" + ids.size());
        // With a null cursor, neither a dialog nor a toast appears.
        if (childCursor != null) {
            while (childCursor.moveToNext()) {
                ImageData album = new ImageData();
                int columnindex = childCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                album.bucket_id = childCursor.getString(columnindex);
                // Only the first row of each bucket is kept, and its file path later stands for
                // the whole folder.
                if (!ids.contains(album.bucket_id)) {
                    columnindex = childCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                    album.bucket_name = childCursor.getString(columnindex);
                    columnindex = childCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    album.Path = childCursor.getString(columnindex);
                    Log.e("Path1", album.Path);
                    File imagepath = new File(album.Path);
                    File imagepath1 = new File(imagepath.getAbsolutePath());
                    String dir = new File(imagepath1.getAbsolutePath()).getParent();
                    Log.e("dir", dir);
                    FilePath.add(dir);
                    Log.e("filePath", String.valueOf(FilePath));
                    filedata.add(album);
                    ids.add(album.bucket_id);
                }
            }
            childCursor.close();
            List<String> listItems = new LinkedList<String>();
            ArrayList<String> listPath = new ArrayList<>();
            File imagepath = new File(data.get(position).Path);
            String dataPath2 = imagepath.getParent();
            Log.e("dataPath", dataPath2);

            // ids and filedata grow together, so i indexes both. Buckets whose name matches the
            // item's bucket name are skipped: with Camera, Screenshots and Download and an item in
            // Camera, the menu lists Screenshots and Download.
            for (int i = 0; i < ids.size(); i++) {
                String Bucket_path = data.get(position).bucket_name;
                if (!Bucket_path.equals(filedata.get(i).bucket_name)) {
                    listItems.add(filedata.get(i).bucket_name);
                    listPath.add(filedata.get(i).Path);
                    Log.e("listofpath", String.valueOf(listPath));
                    Log.e("listofcha", String.valueOf(filedata.get(i).bucket_name));
                    Log.e("pathbucket", String.valueOf(data.get(position).bucket_name));
                }

            }
            // When every bucket matched the item's own bucket name, or none exist, a toast
            // replaces the menu.
            if(listItems.size() == 0){
                Toast.makeText(mContext.getApplicationContext(),"no any folder",Toast.LENGTH_LONG).show();
            }
            else{
            CharSequence[] list = listItems.toArray(new CharSequence[listItems.size()]);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("Move to");
            builder.setItems(list, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    dialog.dismiss();
                    // The chosen bucket's sample image path is reduced to its directory, which
                    // becomes the move target.
                    File imagepath = new File(listPath.get(item));
                    File imagepath1 = new File(imagepath.getAbsolutePath());
                    String path = imagepath1.getParent();
                    Log.e("path", path);
                    Movefile(position, path);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }}
    }

    /**
     * Copies the item's file into the folder at Path, replaces its media-store row, asks for a
     * media scan and then points the entry at the copy.
     */
    public void Movefile(int position, String Path) {
        Log.e("file path", Path);
        try {

            // Creates the target folder and any missing parents; mkdirs does nothing when it
            // already exists.
            File folder = new File(Path + "/");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            String path = this.data.get(position).Path;
            // Takes everything from the last dot, so "/a/b/IMG_1.jpg" gives ".jpg". A path with no
            // dot makes substring(-1) throw, and the generic catch below leaves the entry
            // unchanged.
            String extension = path.substring(path.lastIndexOf("."));
            Log.e("mime type", extension);
            InputStream in = new FileInputStream(this.data.get(position).Path);
            // The copy is named title plus extension, so title IMG_1 moved to /sdcard/Pictures
            // becomes /sdcard/Pictures/IMG_1.jpg; FileOutputStream overwrites a file already there
            // with that name.
            OutputStream out = new FileOutputStream(Path + "/" + this.data.get(position).title + extension);
            // Copies in 1024-byte chunks until read returns -1 at end of file.
            byte[] buffer = new byte[1024]; // Transfer bytes from in to out
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // write the output file
            out.flush();
            out.close();
            Log.e("after moving", "after moving file");
            // The old row is removed first, matched by the source path still stored in the entry;
            // a failure here is logged and the move goes on.
            try {
                this.mContext.getApplicationContext().getContentResolver()
                        .delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.MediaColumns.DATA + "=?",
                                new String[]{new File(this.data.get(position).Path).getPath()});
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Inserts a media-store row for the copied file at its new path.
            addImageToGallery(this.mContext.getContentResolver(), position, Path);
            // From KITKAT on, only the new file is scanned; older versions get a MEDIA_MOUNTED
            // broadcast carrying the new file's URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(new File(Path + "/" + this.data.get(position).title + extension));
                mediaScanIntent.setData(contentUri);
                this.mContext.sendBroadcast(mediaScanIntent);
            } else {
                this.mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" +Path + "/" + this.data.get(position).title + extension)));
            }
            // The entry now names the moved file and its folder.
            this.data.get(position).Path = Path + "/" + this.data.get(position).title + extension;
            // The folder's last path segment becomes the bucket name that imagemove compares
            // against. These updates come last because the delete, insert and scan above read the
            // old Path.
            this.data.get(position).bucket_name = new File(Path).getName();
            notifyDataSetChanged();
        } catch (FileNotFoundException e) {
            Log.e("tag", String.valueOf(e));
            Log.e("tag", e.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }


    }


    /**
     * Builds the media-store row for the moved copy. DATA is the same destination Movefile writes,
     * built from path, title and the current Path's extension; DATE_TAKEN comes from folder_date
     * and _ID reuses the item's id, whose source row Movefile deletes before calling this. Returns
     * the inserted row's Uri.
     */
    public Uri addImageToGallery(final ContentResolver cr, final int position, final String path) {
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, data.get(position).title);
        values.put(MediaStore.Images.Media.MIME_TYPE, data.get(position).mime_type);
        values.put(MediaStore.Images.Media.DATE_TAKEN, data.get(position).folder_date);
        String sourcePath = this.data.get(position).Path;
        String extension = sourcePath.substring(sourcePath.lastIndexOf("."));
        values.put(MediaStore.Images.ImageColumns.DATA, path + "/" + this.data.get(position).title + extension);
        values.put(MediaStore.Images.ImageColumns.WIDTH, data.get(position).width);
        values.put(MediaStore.Images.ImageColumns.HEIGHT,data.get(position).height);
        values.put(MediaStore.Images.ImageColumns._ID,this.data.get(position).id);
        return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);
    }

    /**
     * Opens a chooser of apps that handle message/rfc822, prefilled with a recipient, subject and
     * body; if no app can take it, a toast is shown instead.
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
