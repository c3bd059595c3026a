/*
 * Shows a list of images in a swipeable pager and offers actions on the page in view: favorite,
 * share, delete, and a popup menu for slideshow, details, rotate, wallpaper and moving to another
 * media folder. The list arrives as a serialized extra with a start index, and that one list,
 * data, is the shared state that every action reads and edits. The pager adapter holds the same
 * list reference, so edits show once a new adapter is set. The action bars hide after a
 * five-second timer. On leaving, the possibly changed list goes back to the caller in the result
 * intent.
 */
package com.miralix.picture;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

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

public class ImageDetailsActivity1 extends ActionBarActivity {

    ViewPager mPager;
public LinearLayout linearLayout,flipper_layout,showlayout;
    ImagePagerAdapter mAdapter;
    ImageLoader imageLoader;
    public String imagepath;
    private ViewFlipper viewFlipper;

    ImageView imageView, img_share,img_fav,img_del,img_menu;
    int pos;
    ImageData imagedata;
    boolean gone = true;
    Toolbar toolbar,pagertoolbar;
private ShareActionProvider mShareActionProvider;
    /**
     * The list being paged. It is replaced in init and in onActivityResult, shrunk by deletes and
     * edited in place by moves. Any adapter built later gets this same reference, not a copy.
     */
    ArrayList<ImageData> data = new ArrayList<>();
    ArrayList<ImageData> fav_path;
    /**
     * One sample entry per media bucket, rebuilt on each call to imagemove. Its indexes match the
     * ids list built there.
     */
    ArrayList<ImageData> filedata;
    FrameLayout frameLayout;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail1);
        data = new ArrayList<ImageData>();
        linearLayout = (LinearLayout)findViewById(R.id.linearlayout1);
        showlayout = (LinearLayout)findViewById(R.id.showinglayout);
         imageView = (ImageView) findViewById(R.id.imageofviewflipper);
         // Both bars start visible, and the timer started next hides the bottom bar after five
         // seconds.
         linearLayout.setVisibility(View.VISIBLE);
        showlayout.setVisibility(View.VISIBLE);
        timerhideshowlayout();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launching intent is reused as the result, so its original extras go back
                // too, with "array" set to the current list and any deletions or moves in it.
                Bundle bundle = new Bundle();
                Intent intent = getIntent();
                bundle.putSerializable("array", data);
                intent.putExtras(bundle);
                // A stored value of 1 or 3 answers with result 1, 2 with result 2, and 4 with
                // result 3. finish() comes last, since it sends the result set before it.
                if (Utils.getDefault(getApplicationContext(), Constant.DEFAULT) == 1 || Utils.getDefault(getApplicationContext(), Constant.DEFAULT) == 3) {
                    setResult(1, intent);
                    Log.e("afterback", "after back");
                } else if (Utils.getDefault(getApplicationContext(), Constant.DEFAULT) == 2) {
                    setResult(2, intent);
                    Log.e("afterback", "after backfolder");
                }else if (Utils.getDefault(getApplicationContext(), Constant.DEFAULT) == 4) {
                    setResult(3, intent);
                    Log.e("afterback", "after back grid");
                }
                finish();
            }
        });

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()

                .build();

        mAdView.loadAd(adRequest);

        init();
        initImageLoader();


    }




    /**
     * Each call starts a fresh timer without keeping a reference to it. An earlier timer is never
     * cancelled, so it can still hide the bar even after the bars were shown again. onFinish hides
     * linearLayout and the back image but leaves showlayout as it is.
     */
    public void timerhideshowlayout() {
        new CountDownTimer(5000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                linearLayout.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                // Adding FLAG_FULLSCREEN while clearing FLAG_FORCE_NOT_FULLSCREEN is the reverse
                // of the show branch of hideshowLayout, so the two flags never stay set together.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }.start();
    }


    /**
     * Back always answers with result 1 and the current list, whatever the stored default is. The
     * image click in onCreate picks the code from that stored value instead.
     */
    @Override
    public void onBackPressed() {



        Bundle bundle = new Bundle();

        Intent intent = getIntent();
        bundle.putSerializable("array", data);
        intent.putExtras(bundle);
        setResult(1, intent);

        Log.e("afterback", "after back");


        finish();
    }

    /**
     * Reads the launch extras and sets up the pager. getExtras() must not be null, and "array"
     * must hold an ArrayList of ImageData. A missing "position" reads as 0, the Bundle default.
     */
    private void init() {

        img_share = (ImageView)findViewById(R.id.imgshare);
        img_fav = (ImageView)findViewById(R.id.imgfav);
        img_del = (ImageView)findViewById(R.id.imgdelete);
        img_menu = (ImageView)findViewById(R.id.imgmenu);


        imagepath = getIntent().getStringExtra("path");
        pos = getIntent().getExtras().getInt("position");
        data = (ArrayList<ImageData>) getIntent().getExtras().getSerializable("array");
        Log.e("array", String.valueOf(data));


        mAdapter = new ImagePagerAdapter(super.getSupportFragmentManager(), data,pos);
        mPager = (ViewPager) findViewById(R.id.myviewpager);

        mPager.setAdapter(mAdapter);

        // The start page is chosen only after the adapter is set, since setCurrentItem needs the
        // adapter's count.
        mPager.setCurrentItem(pos);

        // checkFav runs on every scroll callback with the index of the leftmost visible page.
        // During a swipe, the favorite icon and all four button listeners are therefore rebound
        // many times, ending on the settled page. onPageSelected does nothing.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                Log.e("scroll position", String.valueOf(position));

                checkFav(position);

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Sets the heart icon from the stored favorite for this page's path, then installs the
     * favorite, share, delete and menu listeners. Each call replaces the listeners from the last
     * one. Each listener keeps an index, not an entry, so a tap acts on whatever entry data holds
     * at that index then. position must be inside data's range, or data.get throws.
     */
    public void checkFav(final int position)
    {
        if (Utils.getFavorite(getApplicationContext(),data.get(position).Path)==true)
        {
            img_fav.setImageResource(R.drawable.fill_like);
        }
        else
        {
            img_fav.setImageResource(R.drawable.like);
        }

        img_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The toggle follows this page's stored favorite, so each tap flips it.
                if (Utils.getFavorite(getApplicationContext(), data.get(position).Path)) {

                    img_fav.setSelected(false);
                    img_fav.setImageResource(R.drawable.like);

                    Utils.saveFavorite(getApplicationContext(), data.get(position).Path, false);
                } else {
                    img_fav.setSelected(true);
                    img_fav.setImageResource(R.drawable.fill_like);
                    fav_path = new ArrayList<>();
                    Utils.saveFavorite(getApplicationContext(), data.get(position).Path, true);
                }
            }
        });

        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                String imagePath = data.get(position).Path;

                 File imageFileToShare = new File(imagePath);

// Uri: "file://path-to-the-image"
                Uri uri = Uri.fromFile(imageFileToShare);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share Image!"));
            }
        });

        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ImageDetailsActivity1.this);
                alertDialogBuilder.setTitle(" Delete " + data.get(position).title);
                alertDialogBuilder
                        .setMessage("Are you sure?");
                // The file is taken when the button is tapped, from the entry at that moment, and
                // not when Yes is pressed.
                String path = data.get(position).Path;
                final File imageFileToShare = new File(path);
                alertDialogBuilder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Log.e("arraydata", String.valueOf(data));
                                // A file missing from disk leaves the list and pager as they were,
                                // and no toast shows. Otherwise this removes the MediaStore row
                                // whose DATA column equals the path, then removes the entry from
                                // the list.
                                if (imageFileToShare.exists()) {
                                    getApplicationContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            MediaStore.MediaColumns.DATA + "=?",
                                            new String[]{new File(data.get(position).Path).getPath()});

                                    data.remove(position);
                                  Toast.makeText(getApplicationContext(),"image delete",Toast.LENGTH_LONG).show();
                                    // A new adapter is needed because the old one keeps its pages.
                                    // Showing the same index lands on the entry that moved up. For
                                    // example, deleting index 2 of 5 leaves 4 and shows the former
                                    // index 3. Deleting the last entry asks for an index past the
                                    // end, which ViewPager clamps to the new last page.
                                    mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), data,pos);
                                    mPager.setAdapter(mAdapter);
                                    mPager.setCurrentItem(position);
                                    Log.e("imagearraydata", String.valueOf(data));

                                }
                            }
                        });
                alertDialogBuilder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // if this button is clicked, just close
                                // the dialog box and do nothing
                                dialog.cancel();
                            }
                        });
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }


        });

        img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popup = new PopupMenu(getApplicationContext(),img_menu);

                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {

                            case R.id.slideshow:

                                // Stores 1 under Constant.DATABASE through Utils before
                                // ViewPagerActivity starts, so that activity can read it.
                                Utils.saveviewpager(getApplicationContext(), Constant.DATABASE, 1);

                                Intent intent = new Intent(ImageDetailsActivity1.this, ViewPagerActivity.class);
                                intent.putExtra("position", position);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("array", data);
                                intent.putExtras(bundle);
                                // Request code 4 is the one onActivityResult handles, replacing
                                // the list with the one the slideshow returns.
                                startActivityForResult(intent, 4);
                                break;
                            case R.id.detail:

                                detail(position);
                                break;
                            case R.id.rotate:

                                // The rotation value is kept per title and cycles 0 to 1 to 2 to 3
                                // and back to 0; any other stored value goes to 1. Every branch
                                // stores the next value before it rebuilds the pager on the
                                // current page, since the rebuilt pager makes its first pages at
                                // once and they read the stored value. Images sharing a title
                                // share this value.
                                if (Utils.getIntforrotate(getApplicationContext(),data.get(position).title)==1)
                                {
                                    Utils.saveIntforrotate(getApplicationContext(), data.get(position).title,2);
                                    mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), data, position);
                                    mPager.setAdapter(mAdapter);
                                    mPager.setCurrentItem(position);
                                }
                                else if (Utils.getIntforrotate(getApplicationContext(),data.get(position).title)==2)
                                {
                                    Utils.saveIntforrotate(getApplicationContext(), data.get(position).title,3);
                                    mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), data, position);
                                    mPager.setAdapter(mAdapter);
                                    mPager.setCurrentItem(position);
                                }
                                else if (Utils.getIntforrotate(getApplicationContext(),data.get(position).title)==3)
                                {
                                    Utils.saveIntforrotate(getApplicationContext(), data.get(position).title,0);
                                    mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), data, position);
                                    mPager.setAdapter(mAdapter);
                                    mPager.setCurrentItem(position);
                                }
                                else if (Utils.getIntforrotate(getApplicationContext(),data.get(position).title)==0)
                                {

                                    Utils.saveIntforrotate(getApplicationContext(), data.get(position).title,1);
                                    mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), data, position);
                                    mPager.setAdapter(mAdapter);
                                    mPager.setCurrentItem(position);
                                }
                                else {
                                    Utils.saveIntforrotate(getApplicationContext(), data.get(position).title, 1);
                                    mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), data, position);
                                    mPager.setAdapter(mAdapter);
                                    mPager.setCurrentItem(position);
                                }

                                break;
                            case R.id.setpicture:

                                setPicture(position);
                                break;
                            case R.id.move_to:

                                imagemove(position);
                                break;
                            // Any menu item not matched above only shows its title in a toast.
                            default:
                                Toast.makeText(getApplicationContext(),"You Clicked : " + item.getTitle(),Toast.LENGTH_SHORT).show();
                        }

                        // Returning true marks the click as handled for every item, including the
                        // default case.
                        return true;
                    }
                });

                popup.show();




            }
        });
    }

    /**
     * Builds the list of target folders from MediaStore, keeping the first row seen for each
     * bucket id. Only buckets whose display name differs from the current entry's bucket_name are
     * offered. For example, rows (A, /x/A/1.jpg), (A, /x/A/2.jpg) and (B, /x/B/3.jpg) give samples
     * for A and B. For an image in A, only B is listed, and choosing it moves the image into /x/B,
     * the parent of 3.jpg.
     */
    public void imagemove(final int position) {

        filedata = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };

        // A null projection is not used: only the bucket id, file path and bucket name are needed
        // for the sample rows.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<String> FilePath = new ArrayList<>();
        Log.e("array size", "" + ids.size());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageData album = new ImageData();

                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                album.bucket_id = cursor.getString(columnIndex);

                // ids records bucket ids already seen, so later rows of the same bucket are
                // skipped. contains is a linear scan.
                if (!ids.contains((album.bucket_id))) {
                    columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                    album.bucket_name = cursor.getString(columnIndex);

                    columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    album.Path = cursor.getString(columnIndex);
                    Log.e("Path1", album.Path);

                    File imagepath = new File(album.Path);

                    String dir = new File(imagepath.getAbsolutePath()).getParent();
                    Log.e("dir", dir);
                    // FilePath collects each bucket's folder but is only logged. The target folder
                    // is later taken from listPath instead.
                    FilePath.add(dir);
                    Log.e("filePath", String.valueOf(FilePath));
                    filedata.add(album);
                    ids.add(album.bucket_id);
                }
            }
            cursor.close();
            List<String> listItems = new LinkedList<>();
            final ArrayList<String> listPath = new ArrayList<>();
            String dataPath = new File(data.get(position).Path).getParent();
            Log.e("dataPath", dataPath);

            // ids and filedata grow together, so ii indexes both. Folders are compared by display
            // name, so another folder sharing the current folder's name is left out too. The
            // current entry's bucket_name must not be null.
            for (int ii = 0; ii < ids.size(); ii++) {
                String Bucket_path = data.get(position).bucket_name;
                if (!Bucket_path.equals(filedata.get(ii).bucket_name)) {

                    listItems.add(filedata.get(ii).bucket_name);
                    listPath.add(filedata.get(ii).Path);
                    Log.e("listofpath", String.valueOf(listPath));
                    Log.e("listofcha", String.valueOf(filedata.get(ii).bucket_name));
                    Log.e("pathbucket", String.valueOf(data.get(position).bucket_name));
                }
       }

            // With no other folder, only a toast is shown and no dialog opens.
            if (listItems.size()==0){

                Toast.makeText(getApplicationContext(),"no any folder",Toast.LENGTH_LONG).show();
            }

            else {

                // listItems and listPath are filled together, so the dialog's item index picks the
                // matching sample path.
                final CharSequence[] list = listItems.toArray(new CharSequence[listItems.size()]);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Move to");
                builder.setItems(list, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        dialog.dismiss();

                        // The target folder is the parent of the chosen bucket's sample file, not
                        // a path stored for the bucket.
                        File imagepath = new File(listPath.get(item));
                        File imagepath1 = new File(imagepath.getAbsolutePath());

                        String path = imagepath1.getParent();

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
     * Copies the file to Path/title plus the source extension, deletes the media row for the old
     * path, adds one for the new path, then asks for a media scan of the new file.
     */
    public void Movefile(int position,String Path)
    {


        Log.e("file path", Path);

        try {

            File dir = new File(Path+"/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The extension keeps its dot. For example, /x/A/cat.png gives .png. A path with no
            // dot makes lastIndexOf return -1, substring throws, and the outer catch only logs it.
            String extension = data.get(position).Path.substring(data.get(position).Path.lastIndexOf("."));
            Log.e("mime type", extension);

            try {

                InputStream in = new FileInputStream(data.get(position).Path);
                // The new name comes from the entry's title, not the old file name. For example,
                // title cat, .png and Path /x/B give /x/B/cat.png. A file already there is
                // overwritten.
                OutputStream out = new FileOutputStream(Path+"/"+data.get(position).title+extension);

                // Transfer bytes from in to out
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
                out.flush();
                out.close();

                Log.e("after moving", "after moving file");

                // The old row is deleted before the new one is inserted, because the insert
                // reuses its _ID. A failure to delete it is only printed, and the scan broadcast
                // still goes out.
                try {
                     getApplicationContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.MediaColumns.DATA + "=?",
                            new String[]{new File(data.get(position).Path).getPath()});

                }catch (Exception e){
                    e.printStackTrace();
                }
                // The new row's DATA is built the same way as the copied file's name, so the row
                // points at the copy.
                addImageToGallery(getContentResolver(), position,Path);

                // On KitKat and later, a single-file scan is requested. Older releases get a
                // MEDIA_MOUNTED broadcast for the file Uri instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {


                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                    Uri contentUri = Uri.fromFile(new File(Path+"/"+data.get(position).title+extension));
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                } else //for below kitkat device
                {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" +Path+"/"+data.get(position).title+extension)));
                }
                // The page's entry now names the moved file and its folder.
                data.get(position).Path = Path+"/"+data.get(position).title+extension;
                // For example, Path /x/B sets bucket_name to B, so a later move leaves B out of
                // the list.
                data.get(position).bucket_name = new File(Path).getName();


            } catch (FileNotFoundException e) {
                Log.e("tag", String.valueOf(e));
                Log.e("tag", e.getMessage());
            }


        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
    }

    /**
     * Fills a MediaStore row from the entry, reusing its id, title, MIME type, size and
     * folder_date as date taken. DATA is built as folder, title and the old extension, matching
     * the file Movefile writes. The result is the Uri that insert returns, or null if it adds
     * nothing.
     */
    public Uri addImageToGallery(final ContentResolver cr, int position,String path) {
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, data.get(position).title);
        values.put(MediaStore.Images.Media.MIME_TYPE, data.get(position).mime_type);
        values.put(MediaStore.Images.Media.DATE_TAKEN, data.get(position).folder_date);
        String extension = data.get(position).Path.substring(data.get(position).Path.lastIndexOf("."));
        values.put(MediaStore.Files.FileColumns.DATA, path+"/"+data.get(position).title+extension);
        values.put(MediaStore.Images.Media.WIDTH, data.get(position).width);
        values.put(MediaStore.Images.Media.HEIGHT, data.get(position).height);
        values.put(MediaStore.Images.Media._ID, data.get(position).id);

        return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Opens a dialog sized from the display in pixels, less 10 wide and 100 high. For example,
     * 1080 by 1920 gives 1070 by 1820. The size is set after setContentView, and the fields are
     * filled after show, from the entry's title, path, size, MIME type and date.
     */
    public void detail(int position){
        final Dialog dialog = new Dialog(ImageDetailsActivity1.this);

        final int width = getWindowManager().getDefaultDisplay().getWidth()-10;
        final int height = getWindowManager().getDefaultDisplay().getHeight()-100;
        Window window = dialog.getWindow();

        dialog.setContentView(R.layout.imagedetail);
        window.setLayout(width,height);
        dialog.setTitle("Details...");
        dialog.show();

        ImageData imagedata = data.get(position);
        // The raw file path is parsed as a Uri with no scheme, and ImageView.setImageURI loads
        // from that.
        Uri imageUri = Uri.parse(data.get(position).Path);

        ImageView imageview=(ImageView)dialog.findViewById(R.id.image);
        imageview.setImageURI(imageUri);

        TextView text = (TextView)dialog.findViewById(R.id.text);
        TextView path = (TextView)dialog.findViewById(R.id.path);
        TextView width1 = (TextView)dialog.findViewById(R.id.width);
        TextView height1 = (TextView)dialog.findViewById(R.id.height);
        TextView mime = (TextView)dialog.findViewById(R.id.mimetype);
        TextView date = (TextView)dialog.findViewById(R.id.date);

        text.setText("Title: " + imagedata.title);
        path.setText("Path: " + imagedata.Path);
        width1.setText("Width: " + imagedata.width +"");
        height1.setText("Height: " + imagedata.height + "");
        mime.setText("MIME Type: " + imagedata.mime_type + "");
        date.setText("Date: " + imagedata.date + "");

        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Decodes the file, scales it to the exact display size in pixels and sets it as the
     * wallpaper. The scale ignores the image's aspect ratio, so for example 4000 by 3000 onto 1080
     * by 1920 is stretched. An IOException from setBitmap is only printed.
     */
    public void setPicture(int position){


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        Bitmap b = BitmapHelper.decodeBitmapFromFile(data.get(position).Path);

        Bitmap bitmap = Bitmap.createScaledBitmap(b, width, height, true);

        WallpaperManager wallpaperManager = WallpaperManager
                .getInstance(this);
        try {
            wallpaperManager.setBitmap(bitmap);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Pages over the list it is handed by reference, not a copy, so removals from data change
     * getCount at once. The pager still has to get a new adapter, because
     * FragmentStatePagerAdapter keeps existing pages unless getItemPosition says otherwise. The
     * stored position field is not read by getCount or getItem.
     */
    class ImagePagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<ImageData> images = new ArrayList<>();
        int position ;

        public ImagePagerAdapter(FragmentManager fragmentManager,ArrayList<ImageData> data,int pos) {


            super(fragmentManager);

            images = data;
            position = pos;


        }

        @Override
        public int getCount() {
            return images.size();
        }

        /**
         * Makes a new fragment each time the pager asks for a page and passes it the entry's path
         * and title through show before returning it. The parameter hides the stored position
         * field.
         */
        @Override
        public Fragment getItem(int position) {

            Log.e("fragment position", String.valueOf(position));
            Log.e("fragment  path", String.valueOf(images.get(position).Path));
            fragmentimage image = new fragmentimage();



            image.show(getApplicationContext(), images.get(position).Path,images.get(position).title);
            return image;
        }



    }
    /**
     * Sets the shared ImageLoader's defaults: a placeholder for an empty Uri or a failed load,
     * views reset before loading, disk caching, exact scaling, RGB_565 bitmaps, EXIF orientation
     * and a 300 ms fade-in. The memory cache uses weak references, so the GC may free cached
     * bitmaps.
     */
    private void initImageLoader() {
        try {

            DisplayImageOptions opt = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.placeholder).showImageOnFail(R.drawable.placeholder).resetViewBeforeLoading(true).cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300)).build();
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(ImageDetailsActivity1.this).defaultDisplayImageOptions(opt).memoryCache(new WeakMemoryCache());
            ImageLoaderConfiguration config = builder.build();
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Fetched again outside the try so the field is set even when building the configuration
        // threw before the first getInstance.
        imageLoader = ImageLoader.getInstance();
    }
    /**
     * Restarts the hide timer, then toggles both bars. They are hidden with slide-out animations
     * and fullscreen only when both are visible. In any other state, both are shown with slide-in
     * animations and fullscreen is turned off.
     */
    public void hideshowLayout()
    {
        timerhideshowlayout();

        if (linearLayout.getVisibility() == View.VISIBLE && showlayout.getVisibility()== View.VISIBLE) {
            Animation bottomUp = AnimationUtils.loadAnimation(ImageDetailsActivity1.this,
                    R.anim.bottom_down);

            linearLayout.startAnimation(bottomUp);
            linearLayout.setVisibility(View.GONE);
            Animation bottomUp1 = AnimationUtils.loadAnimation(ImageDetailsActivity1.this,
                    R.anim.right_out);
            showlayout.startAnimation(bottomUp1);
            showlayout.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        } else {
            Animation bottomUp = AnimationUtils.loadAnimation(ImageDetailsActivity1.this,
                    R.anim.bottom_up);
            linearLayout.startAnimation(bottomUp);
            linearLayout.setVisibility(View.VISIBLE);
            Animation bottomUp1 = AnimationUtils.loadAnimation(ImageDetailsActivity1.this,
                    R.anim.right_in);
            showlayout.startAnimation(bottomUp1);
            showlayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
    }

    /**
     * Only a successful return from the slideshow with request code 4 is handled. The list comes
     * from the returned intent, which must carry extras. The position still comes from the
     * launching intent, so the pager returns to the original start page, not the slideshow's last
     * page. The new adapter takes the new list, and later listeners read it through data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent Data) {
        // Receive data from activity
        if (resultCode == Activity.RESULT_OK && requestCode == 4) {
            //if result was OK


            imagepath = getIntent().getStringExtra("path");

            pos = getIntent().getExtras().getInt("position");
            data = (ArrayList<ImageData>) Data.getExtras().getSerializable("array");
            Log.e("array", String.valueOf(data));


            mAdapter = new ImagePagerAdapter(super.getSupportFragmentManager(), data,pos);
            mPager = (ViewPager) findViewById(R.id.myviewpager);
            mPager.setAdapter(mAdapter);
            mPager.setCurrentItem(pos);


        }
    }

}
