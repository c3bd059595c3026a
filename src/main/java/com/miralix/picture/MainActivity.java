/*
 * Shows the device's external-storage images in one of four layouts and lets the user switch
 * layout, sort order, favorites and albums. onCreate sets up the toolbar and drawer, may show an
 * interstitial and, when online, start push registration. It then binds views in init() and runs
 * LoadImagesTask, which fills the static image_main list off the UI thread through imagedetail()
 * and applies the layout code saved under Constant.DEFAULT. The drawer (navigate), the options
 * menu and onActivityResult each repeat that layout switch: they rebuild the adapter, set mState
 * and save the code, so the next launch and onCreateOptionsMenu agree. Changing the sort order
 * restarts the activity so the query runs again with the new stored code.
 */
package com.miralix.picture;

import adapter.FavImageAdapter;
import adapter.GridAdapter;
import adapter.GridImageAdapter;
import adapter.ImageGridAdapter;
import adapter.ImageListAdapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import gcm.CommonUtilities;
import gcm.ConnectionDetector;
import gcm.ServerUtilities;
import gcm.WakeLocker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Delay before a drawer choice is acted on, so the layout switch runs after the drawer has had
     * this long to close.
     */
    private static final long DRAWER_CLOSE_DELAY_MS = 350;

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * Id of the last drawer item chosen; it is still 0 when navigation() first calls navigate(),
     * so no case matches then.
     */
    private int mNavItemId;

    /**
     * Posts the delayed navigate() calls on the UI thread that created the activity.
     */
    private final Handler mDrawerActionHandler = new Handler();

    /**
     * Image custom list view
     */
    private ListView imageList;
    private Cursor cursor;
    /**
     * Column indexes looked up again for every row in imagedetail() and read from the same cursor.
     */
    private int columnIndex, bucketname, id, height, width;
    int date, title, mime;
    int lat;


    /**
     * Every image found by imagedetail(), in the stored sort order. It is reset in onCreate and
     * only appended to afterwards, so each new activity instance starts from an empty list.
     */
    public static ArrayList<ImageData> image_main;
    public ImageData data = new ImageData();
    /**
     * One entry per MediaStore bucket, rebuilt by getAlbum() and getAlbumGrid(). Album click
     * handlers index it by grid position, so it must match the adapter that is on screen.
     */
    public static ArrayList<ImageData> image_main1;
    /**
     * Favorite images picked from image_main; only Path is filled in on each entry.
     */
    public static ArrayList<ImageData> fav_path;
    /**
     * List returned under "array" by a child activity started with request code 1, shown instead
     * of image_main in modes 1 and 3.
     */
    public ArrayList<ImageData> after_set;
    GridAdapter gridAdapter;
    public static GridView gridView, sdcardImages;
    public ImageGridAdapter imageGridAdapter;
    public ImageListAdapter imageListAdapter;
    public GridImageAdapter gridImageAdapter;
    public FavImageAdapter favImageAdapter;
    AsyncTask<Void, Void, Void> mRegisterTask;

    ProgressDialog dialog;

    RelativeLayout imagelist, imagegrid,imagegridfolder;

     /*
    * AdMob ads
    * */

    AdView adView;
    /*
    * Share action and menu state
    * */
    private ShareActionProvider mShareActionProvider;
    /**
     * 0 lets onCreateOptionsMenu show action_select; any other value leaves it to the stored
     * layout code. Each change is followed by invalidateOptionsMenu() so the menu is rebuilt.
     */
    int mState = 0;


    /*
* Internet Connection
* */
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    String msg = "Mobile data is disabled. Connect to Wi-fi network instead, or enable mobile data and try again.";

    /**
     * Device and account details collected by getgcm() and also copied into the matching Constant
     * fields.
     */
    public static String email;
    public static String acc_type;
    public static String name;
    public static String package_name;
    public static String track_country;
    public static String DeviceId;

    private InterstitialAd interstitialAds;
    Handler second;

    /*
    * Ad bar
    * */
    FrameLayout adBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);


        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(" Picture");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // A fresh list per onCreate, so a restart after a sort change does not append a second
        // copy of every image.
        image_main = new ArrayList<>();

        Log.e("packagename",getApplicationContext().getPackageName());

        Log.e("oncreate","oncreate");

        // Runs before init(), so navigate() must not reach a case that touches sdcardImages or the
        // layouts yet; with mNavItemId still 0 it only hits default.
        navigation();




        // Decides at random whether to load an interstitial on this launch.
        counterdisplay();


         /*
        * Device ID Install gcm
        * */
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // Push registration and its receiver are set up only when a connection is present at
        // creation; onDestroy copes with the receiver never being registered.
        if (isInternetPresent) {
            getgcm();
        }



        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // init() must run before the task, since onPostExecute writes to the views and adapters it
        // binds.
        init();
        new LoadImagesTask().execute();


    }


    /**
     * Binds the views. The grid starts on image_main, which stays empty until LoadImagesTask
     * fills it.
     */
    public void init() {
        sdcardImages = (GridView) findViewById(R.id.gridView1);
        imagelist = (RelativeLayout) findViewById(R.id.relative_list);
        imagegrid = (RelativeLayout) findViewById(R.id.relative_grid);

        // Shares the live image_main list, so rows added later by imagedetail() appear once the
        // adapter is notified or replaced.
        imageGridAdapter = new ImageGridAdapter(MainActivity.this, image_main);
        sdcardImages.setAdapter(imageGridAdapter);

        imageList = (ListView) findViewById(R.id.imagelist);
        // List rows open the detail screen with the row's path, its position and the whole
        // image_main list. Request code 1 brings the reply back to onActivityResult.
        imageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("intent","intent");
                Intent i = new Intent(MainActivity.this, ImageDetailsActivity1.class);

                i.putExtra("path", image_main.get(position).Path);
                i.putExtra("position", position);

                Bundle bundle = new Bundle();
                bundle.putSerializable("array", image_main);
                i.putExtras(bundle);
                startActivityForResult(i, 1);
            }
        });

    }


    public void imagedetail() {
        /*
        * imagelist start
        * */
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.TITLE, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Sort codes stored under "by_date_icon" are 1 title ascending, 2 title descending, 3 date
        // taken ascending and 4 date taken descending. 0 and 5 are one-shot codes written by the
        // sort menu: each runs one query and is then replaced by 2 or 4, the code of the order it
        // showed. The stored code must be one of 0 to 5, since cursor is assigned only in these
        // branches.
        if (Utils.getIntforIcon(getApplicationContext(), Constant.BY_DATE_ICON) == 1) {
            cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.TITLE + " asc");
        } else if (Utils.getIntforIcon(getApplicationContext(), Constant.BY_DATE_ICON) == 2) {
            cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.TITLE + " desc");
        } else if (Utils.getIntforIcon(getApplicationContext(), Constant.BY_DATE_ICON) == 3) {
            cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " asc");
        } else if (Utils.getIntforIcon(getApplicationContext(), Constant.BY_DATE_ICON) == 4) {
            cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " desc");
        } else if (Utils.getIntforIcon(getApplicationContext(), Constant.BY_DATE_ICON) == 5) {
            cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " desc");
            Utils.saveIntforIcon(getApplicationContext(), Constant.BY_DATE_ICON, 4);
        } else if (Utils.getIntforIcon(getApplicationContext(), Constant.BY_DATE_ICON) == 0) {
            cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.TITLE + " desc");
            Utils.saveIntforIcon(getApplicationContext(), Constant.BY_DATE_ICON, 2);
        }


        // An empty result leaves image_main unchanged. The cursor comes from managedQuery, so the
        // activity manages its lifetime and it is not closed here.
        if (cursor.moveToFirst()) {
            do {


                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                height = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT);
                width = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH);
                date = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
                title = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE);
                mime = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);

                id = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);

                bucketname=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

                Log.e("imagedata", cursor.getString(columnIndex));

                Log.e("bucket name",cursor.getString(bucketname));


                ImageData imagedata = new ImageData();

                // Every field is read as a string, including _ID, HEIGHT and WIDTH.
                imagedata.id=cursor.getString(id);

                imagedata.Path = cursor.getString(columnIndex);

                Log.e("imagedata object", String.valueOf(imagedata.rotate));

                imagedata.height = cursor.getString(height);
                imagedata.width = cursor.getString(width);
                imagedata.bucket_name=cursor.getString(bucketname);
                // folder_date keeps the raw DATE_TAKEN text; the date field gets the formatted
                // form below.
                imagedata.folder_date = cursor.getString(date);


                // Same column as the date index above; the name date is reused for a local Date on
                // the next statement, so the int field is no longer reachable by that name.
                int dateColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);

                // DATE_TAKEN holds milliseconds since the epoch. Screenshots and downloads often
                // have none, and getLong reads that as 0.
                Date date = new Date(cursor.getLong(dateColumnIndex));
                // "HH" is the 24-hour clock, so 13:05 prints as 13:05, in the device's default
                // time zone.
                SimpleDateFormat jdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // For example, 1500000000000 ms prints as 2017-07-14 02:40:00 in UTC, shifted by
                // the device zone; a missing date (0) prints as 1970-01-01 00:00:00 in UTC.
                String java_date = jdf.format(date);
                imagedata.date = java_date;
                imagedata.title = cursor.getString(title);
                Log.e("date title",imagedata.date+imagedata.title);

                imagedata.mime_type = cursor.getString(mime);

                // Appended in cursor order, so the list order is the sort order chosen above.
                image_main.add(imagedata);


            } while (cursor.moveToNext());
        }


    }

    /**
     * Wires the drawer: item taps come back to onNavigationItemSelected, and the toggle links the
     * toolbar's home button to the drawer.
     */
    public void navigation() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(this);

        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.app_name,R.string.app_name);

        // The toggle must be the drawer listener so its icon follows the drawer's open and close
        // state.
        drawerLayout.setDrawerListener(actionBarDrawerToggle);

        // Matches the toggle icon to the drawer's current state once the listener is attached.
        actionBarDrawerToggle.syncState();

        navigate(mNavItemId);

        Log.e("NavItemid:", String.valueOf(mNavItemId));

    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {
        // The id is kept in mNavItemId, but navigate() receives it from the posted Runnable after
        // the delay.
        menuItem.setChecked(true);
        mNavItemId = menuItem.getItemId();

        drawerLayout.closeDrawer(GravityCompat.START);
        // The Runnable holds the final menuItem, so a second tap within 350 ms queues a second
        // navigate() call.
        mDrawerActionHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigate(menuItem.getItemId());
            }
        }, DRAWER_CLOSE_DELAY_MS);

        return true;
    }

    /**
     * Switches the main area for a drawer item. Layout cases set mState, show one of the two
     * containers, put a new adapter on the view and save the layout code (1 default, 2 folder, 3
     * list, 4 album grid) under Constant.DEFAULT for the next launch. Favorite and share save
     * nothing.
     */
    private void navigate(int itemId) {

        switch (itemId) {



            // Three-column grid over all images, the only layout that sets mState to 0.
            case R.id.Default:
                mState = 0;
                invalidateOptionsMenu();

                sdcardImages.setNumColumns(3);
                Log.e("default","default");
                imagegrid.setVisibility(View.VISIBLE);
                imagelist.setVisibility(View.GONE);


                imageGridAdapter = new ImageGridAdapter(MainActivity.this, image_main);
                sdcardImages.setAdapter(imageGridAdapter);


                Utils.saveDefault(getApplicationContext(), Constant.DEFAULT, 1);
                break;

            // The list is the only view shown in this mode; its item clicks were wired once in
            // init().
            case R.id.list:
                mState = 1;
                invalidateOptionsMenu();
                imagegrid.setVisibility(View.GONE);
                imagelist.setVisibility(View.VISIBLE);

                imageListAdapter = new ImageListAdapter(MainActivity.this, image_main);
                imageList.setAdapter(imageListAdapter);
                Utils.saveDefault(getApplicationContext(), Constant.DEFAULT, 3);
                break;


            case R.id.folder:
                mState = 1;
                invalidateOptionsMenu();
                imagegrid.setVisibility(View.VISIBLE);
                imagelist.setVisibility(View.GONE);
                sdcardImages.setNumColumns(3);
                // gridAdapter must be created before getAlbum(), which adds the album entries to
                // it.
                gridAdapter = new GridAdapter(MainActivity.this);
                sdcardImages.setAdapter(gridAdapter);

                getAlbum();

                Utils.saveDefault(getApplicationContext(), Constant.DEFAULT, 2);
                break;


            // Two columns of albums. gridImageAdapter must exist before getAlbumGrid() fills it,
            // and the click listener reads image_main1 by position to open that bucket.
            case R.id.grid:
                mState = 1;
                invalidateOptionsMenu();
                imagegrid.setVisibility(View.VISIBLE);
                sdcardImages.setNumColumns(2);
                imagelist.setVisibility(View.GONE);
                Utils.saveDefault(getApplicationContext(), Constant.DEFAULT, 4);

                gridImageAdapter = new GridImageAdapter(MainActivity.this);
                sdcardImages.setAdapter(gridImageAdapter);

                getAlbumGrid();
                // The listener stays attached to sdcardImages after later switches, since no other
                // case replaces it.
                sdcardImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i = new Intent(MainActivity.this, GridActivity.class);
                        i.putExtra("bucketId", image_main1.get(position).bucket_id);
                        i.putExtra("bucketName",image_main1.get(position).bucket_name);
                        Log.e("mainbucket", image_main1.get(position).bucket_id);
                        Log.e("aftergridactivity", "aftergridactivity");
                        startActivityForResult(i, 1);

                    }
                });


                break;


            // Checks every loaded image against the stored favorites by path, so images not yet
            // loaded by LoadImagesTask cannot appear.
            case R.id.favorite:

                fav_path = new ArrayList<>();
                for (int i = 0; i < image_main.size(); i++) {
                    ImageData favData = new ImageData();

                    if (Utils.getFavorite(getApplicationContext(), image_main.get(i).Path)) {
                        favData.Path = image_main.get(i).Path;
                        fav_path.add(favData);
                    }
                }
                // With no favorites only a toast is shown and the current layout stays on screen.
                if (fav_path.size() == 0) {

                    Toast.makeText(getApplicationContext(), "No any Favorite Image", Toast.LENGTH_LONG).show();


                } else {
                    imagegrid.setVisibility(View.VISIBLE);
                    imagelist.setVisibility(View.GONE);
                    sdcardImages.setNumColumns(3);
                    favImageAdapter = new FavImageAdapter(MainActivity.this, fav_path);
                    sdcardImages.setAdapter(favImageAdapter);


                }

                break;

            // Sends a plain-text store link built from the package name through the system
            // chooser; the layout is left as it is.
            case R.id.share:
                Intent shareintent = new Intent(Intent.ACTION_SEND);
                shareintent.setType("text/plain");
                shareintent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + this.getApplicationContext().getPackageName());
                startActivity(Intent.createChooser(shareintent, "Share with"));
                break;

            default:
                break;
        }

    }


    /**
     * Builds one album per bucket for the folder layout. Rows are read in the provider's default
     * order; the first row seen for a bucket supplies its name and _ID, and getCameraCover() turns
     * that _ID into the cover path.
     */
    public void getAlbum() {
        image_main1 = new ArrayList<>();
        Uri uri;
        Cursor cursor;
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA};
        // A null cursor skips the loop, leaving image_main1 empty and gridAdapter untouched.
        cursor = getContentResolver().query(uri, projection, null,
                null, null);

        ArrayList<String> ids = new ArrayList<>();
        Log.e("array size", "" + ids.size());


        if (cursor != null) {
            // One entry per bucket, keyed by bucket id
            while (cursor.moveToNext()) {

                ImageData album = new ImageData();


                int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
                album.bucket_id = cursor.getString(columnIndex);


                // ids mirrors the bucket ids already in image_main1, so later rows of the same
                // bucket are skipped. For rows from buckets A, B, A only two albums are made.
                if (!ids.contains(album.bucket_id)) {

                    columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                    album.bucket_name = cursor.getString(columnIndex);
                    Log.e("albumname", album.bucket_name);

                    columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    album.id = cursor.getString(columnIndex);
                    // Extra query per album for the file path of the chosen image.
                    album.Path = getCameraCover(getApplicationContext(), "" + album.id);
                    image_main1.add(album);
                    ids.add(album.bucket_id);
                }
            }
            cursor.close();
            // The adapter receives every album at once, after the cursor is closed.
            gridAdapter.addAll(image_main1);
        }


    }

    /**
     * Returns the DATA path of the image whose _ID matches, or null when none does. The id is
     * passed as a selection argument rather than joined into the selection text.
     */
    public static String getCameraCover(Context applicationContext,
                                        String cameraCoverId) {
        String data = null;

        String[] projection = {MediaStore.Images.ImageColumns.DATA,};

        Cursor cur = applicationContext.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media._ID + " = ?",
                new String[]{cameraCoverId}, null);
        if (cur.moveToFirst()) {
            int dataColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            // _ID is the row key, so the loop normally sees one row; with several, the last one
            // read wins.
            do {
                data = cur.getString(dataColumn);
                Log.e("data", data);
            } while (cur.moveToNext());
        }
        cur.close();

        return data;

    }

    /**
     * Rebuilt on each invalidateOptionsMenu(). Sort icons mark the stored order: arrow_down for
     * ascending (1 title, 3 date) and arrow_up for descending (2, 4), and the other sort item
     * loses its icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The layout block below runs later and can override this. For example, with mState 0 and
        // stored layout 3, action_select ends hidden.
        if (mState == 0) {
            menu.findItem(R.id.action_select).setVisible(true);
        }


        if (Utils.getIntforIcon(getApplicationContext(), Constant.BY_DATE_ICON) == 3) {
            menu.findItem(R.id.ser_date).setIcon(R.drawable.arrow_down);
            menu.findItem(R.id.ser_name).setIcon(null);
        } else if (Utils.getIntforIcon(getApplicationContext(), Constant.BY_DATE_ICON) == 4) {
            menu.findItem(R.id.ser_date).setIcon(R.drawable.arrow_up);
            menu.findItem(R.id.ser_name).setIcon(null);
        } else if (Utils.getIntforIcon(getApplicationContext(), Constant.BY_DATE_ICON) == 1) {
            menu.findItem(R.id.ser_name).setIcon(R.drawable.arrow_down);
            menu.findItem(R.id.ser_date).setIcon(null);
        } else if (Utils.getIntforIcon(getApplicationContext(), Constant.BY_DATE_ICON) == 2) {
            menu.findItem(R.id.ser_name).setIcon(R.drawable.arrow_up);
            menu.findItem(R.id.ser_date).setIcon(null);
        }


        // Only the default and list layouts keep the sort item, since only those show image_main
        // directly.
        if (Utils.getDefault(getApplicationContext(),Constant.DEFAULT)==1){
            menu.findItem(R.id.mod_default).setChecked(true);
            menu.findItem(R.id.action_select).setVisible(true);
            menu.findItem(R.id.action_sort).setVisible(true);
        }
        else     if (Utils.getDefault(getApplicationContext(),Constant.DEFAULT)==2){
            menu.findItem(R.id.mod_folder).setChecked(true);
            menu.findItem(R.id.action_select).setVisible(false);
            menu.findItem(R.id.action_sort).setVisible(false);
        }
        else     if (Utils.getDefault(getApplicationContext(),Constant.DEFAULT)==3){
            menu.findItem(R.id.mod_list).setChecked(true);
            menu.findItem(R.id.action_select).setVisible(false);
            menu.findItem(R.id.action_sort).setVisible(true);
        }
        else     if (Utils.getDefault(getApplicationContext(),Constant.DEFAULT)==4){
            menu.findItem(R.id.mod_grid).setChecked(true);
            menu.findItem(R.id.action_select).setVisible(false);
            menu.findItem(R.id.action_sort).setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is shut.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The mod_ cases repeat navigate()'s layout switch but also check the chosen menu item.
        switch (item.getItemId()) {

            // Multi-select screen is started without a result; mState 1 hides action_select on the
            // next menu build unless the stored layout is 1.
            case R.id.action_select:

                mState = 1;
                invalidateOptionsMenu();
                Intent intent = new Intent(this, MultipleImageSelection.class);
                startActivity(intent);
                return true;

            case R.id.ser_name:
                // Leaving date sort writes 0 here, which neither branch below matches. After the
                // restart, imagedetail() sorts by title descending and stores 2.
                if (Utils.getIntforIcon(getApplicationContext(), Constant.BY_DATE_ICON) == 3 || Utils.getIntforIcon(getApplicationContext(), Constant.BY_DATE_ICON) == 4) {
                    Utils.saveIntforIcon(getApplicationContext(), Constant.BY_DATE_ICON, 0);
                }

                // Toggles within name sort: 1 becomes 2 and 2 becomes 1.
                if (Utils.getIntforIcon(getApplicationContext(), Constant.BY_DATE_ICON) == 1) {
                    item.setIcon(R.drawable.arrow_up);
                    Utils.saveIntforIcon(getApplicationContext(), Constant.BY_DATE_ICON, 2);

                } else if (Utils.getIntforIcon(getApplicationContext(), Constant.BY_DATE_ICON) == 2) {
                    item.setIcon(R.drawable.arrow_down);
                    Utils.saveIntforIcon(getApplicationContext(), Constant.BY_DATE_ICON, 1);
                }
                // Restarting re-runs onCreate, which clears image_main and queries again with the
                // new stored code; the icon set above is replaced when the new menu is built.
                finish();

                startActivity(getIntent());
                return true;

            case R.id.ser_date:
                // Leaving name sort writes 5, which neither branch below matches. After the
                // restart, imagedetail() sorts by date taken descending and stores 4.
                if (Utils.getIntforIcon(getApplicationContext(), Constant.BY_DATE_ICON) == 1 || Utils.getIntforIcon(getApplicationContext(), Constant.BY_DATE_ICON) == 2) {
                    Utils.saveIntforIcon(getApplicationContext(), Constant.BY_DATE_ICON, 5);

                }

                // Toggles within date sort: 3 becomes 4 and 4 becomes 3. For example, a stored 3
                // (oldest first) becomes 4, and the restart queries DATE_TAKEN descending.
                if (Utils.getIntforIcon(getApplicationContext(), Constant.BY_DATE_ICON) == 3) {
                    item.setIcon(R.drawable.arrow_up);
                    Utils.saveIntforIcon(getApplicationContext(), Constant.BY_DATE_ICON, 4);

                } else if (Utils.getIntforIcon(getApplicationContext(), Constant.BY_DATE_ICON) == 4) {
                    item.setIcon(R.drawable.arrow_down);
                    Utils.saveIntforIcon(getApplicationContext(), Constant.BY_DATE_ICON, 3);
                }

                finish();

                startActivity(getIntent());


                return true;
            // Shows the grid again over the current image_main without querying.
            case R.id.mod_default:

                mState = 0;
                invalidateOptionsMenu();

                Log.e("default","default");
                imagegrid.setVisibility(View.VISIBLE);
                imagelist.setVisibility(View.GONE);

                sdcardImages.setNumColumns(3);

                imageGridAdapter = new ImageGridAdapter(MainActivity.this, image_main);
                sdcardImages.setAdapter(imageGridAdapter);


                item.setChecked(true);
                Utils.saveDefault(getApplicationContext(), Constant.DEFAULT, 1);


                return true;

            case R.id.mod_folder:

                mState = 1;
                invalidateOptionsMenu();
                imagegrid.setVisibility(View.VISIBLE);
                imagelist.setVisibility(View.GONE);


                sdcardImages.setNumColumns(3);
                gridAdapter = new GridAdapter(MainActivity.this);
                sdcardImages.setAdapter(gridAdapter);
                // getAlbum() adds to the gridAdapter just set, so this order is needed.
                getAlbum();


                item.setChecked(true);
                Utils.saveDefault(getApplicationContext(), Constant.DEFAULT, 2);

                return true;

            case R.id.mod_list:
                mState = 1;
                invalidateOptionsMenu();
                imagegrid.setVisibility(View.GONE);
                imagelist.setVisibility(View.VISIBLE);

                imageListAdapter = new ImageListAdapter(MainActivity.this, image_main);
                imageList.setAdapter(imageListAdapter);


                item.setChecked(true);
                Utils.saveDefault(getApplicationContext(), Constant.DEFAULT, 3);

                return true;

            case R.id.mod_grid:

                mState = 1;
                invalidateOptionsMenu();
                imagegrid.setVisibility(View.VISIBLE);
                imagelist.setVisibility(View.GONE);
                sdcardImages.setNumColumns(2);
                Utils.saveDefault(getApplicationContext(), Constant.DEFAULT, 4);


                gridImageAdapter = new GridImageAdapter(MainActivity.this);
                sdcardImages.setAdapter(gridImageAdapter);

                // Requeries the albums into image_main1 before the listener that indexes it by
                // position is attached.
                getAlbumGrid();
                sdcardImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i = new Intent(MainActivity.this, GridActivity.class);
                        i.putExtra("bucketId", image_main1.get(position).bucket_id);
                        Log.e("bucketName", image_main1.get(position).bucket_id);
                        i.putExtra("bucketName", image_main1.get(position).bucket_name);
                        Log.e("aftergridactivity", "aftergridactivity");
                        startActivityForResult(i, 1);

                    }
                });
                item.setChecked(true);

                return true;

            // mShareActionProvider is fetched but the share goes through the chooser intent, as in
            // navigate().
            case R.id.action_share:
                mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
                Intent shareintent = new Intent(Intent.ACTION_SEND);
                shareintent.setType("text/plain");
                shareintent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + this.getApplicationContext().getPackageName());
                startActivity(Intent.createChooser(shareintent, "Share with"));

                mState = 1;
                invalidateOptionsMenu();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Like getAlbum(), but each album's Path holds the paths of all images in the bucket rather
     * than one cover, through getCameraCoverGrid().
     */
    public void getAlbumGrid() {

        image_main1 = new ArrayList<>();
        Uri uri;
        Cursor cursor;
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA};
        cursor = getContentResolver().query(uri, projection, null,
                null, null);

        final ArrayList<String> ids = new ArrayList<>();
        Log.e("array size", "" + ids.size());


        if (cursor != null) {
            while (cursor.moveToNext()) {

                ImageData albumGrid = new ImageData();


                int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
                albumGrid.bucket_id = cursor.getString(columnIndex);


                if (!ids.contains(albumGrid.bucket_id)) {

                    columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                    albumGrid.bucket_name = cursor.getString(columnIndex);
                    Log.e("albumname", albumGrid.bucket_name);


                    columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    albumGrid.id = cursor.getString(columnIndex);


                    // One extra query per bucket, matched on BUCKET_ID instead of _ID.
                    albumGrid.Path = getCameraCoverGrid(getApplicationContext(), albumGrid.bucket_id);
                    Log.e("albumPath", albumGrid.Path);


                    image_main1.add(albumGrid);
                    ids.add(albumGrid.bucket_id);
                }
            }

            cursor.close();

            // Filled once after the loop; a null cursor leaves the adapter empty.
            gridImageAdapter.addAll(image_main1);


        }


    }

    /**
     * Joins the DATA path of every image in the bucket with commas. Each new row is put in front
     * and data starts as null, so rows a then b give "b,a,null". An empty bucket returns null.
     */
    public static String getCameraCoverGrid(Context applicationContext,
                                        String cameraCoverId) {
        String data = null;


        // TITLE is requested but only DATA is read.
        String[] projection = {MediaStore.Images.ImageColumns.DATA,MediaStore.Images.Media.TITLE};

        Cursor cur = applicationContext.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.BUCKET_ID + " = ?",
                new String[]{cameraCoverId}, null);

        if (cur.moveToFirst()) {
            int dataColumn = cur
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            // Comma-joined paths of every image in the bucket, newest entry first
            do {
                data = cur.getString(dataColumn) + "," + data;

            } while (cur.moveToNext());
            Log.e("listdata", String.valueOf(data));

        }
        cur.close();
        return data;

    }

    /**
     * Handles replies to request code 1 from the detail and album screens. A successful reply must
     * carry an "array" extra; the stored layout code decides how it is shown again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 1) {
             // With RESULT_OK a null intent or missing extras would throw here, so callers must
             // set the result with extras.
             after_set= (ArrayList<ImageData>) data.getExtras().getSerializable("array");

            Log.e("mainarraydata",String.valueOf(image_main));

            // Layouts 1 and 3 show the returned list. Layouts 2 and 4 query MediaStore again and
            // do not use after_set.
            if (Utils.getDefault(getApplicationContext(),Constant.DEFAULT)==1){
                mState = 0;
                invalidateOptionsMenu();
                imagegrid.setVisibility(View.VISIBLE);
                imagelist.setVisibility(View.GONE);

                sdcardImages.setNumColumns(3);

                imageGridAdapter = new ImageGridAdapter(MainActivity.this, after_set);
                sdcardImages.setAdapter(imageGridAdapter);
                Log.e("onactivitygrid", "onactivitydefault");

            }
            else if (Utils.getDefault(getApplicationContext(),Constant.DEFAULT)==2){
                mState = 1;
                invalidateOptionsMenu();
                imagegrid.setVisibility(View.VISIBLE);
                imagelist.setVisibility(View.GONE);


                sdcardImages.setNumColumns(3);
                gridAdapter = new GridAdapter(MainActivity.this);
                sdcardImages.setAdapter(gridAdapter);

                Log.e("onactivitygrid","onactivitylist");
                getAlbum();
            }
            else if (Utils.getDefault(getApplicationContext(),Constant.DEFAULT)==3){
                mState = 1;
                invalidateOptionsMenu();
                imagegrid.setVisibility(View.GONE);
                imagelist.setVisibility(View.VISIBLE);

                imageListAdapter = new ImageListAdapter(MainActivity.this, after_set);
                imageList.setAdapter(imageListAdapter);

                Log.e("onactivitygrid","onactivitygrid");

            }
            else if (Utils.getDefault(getApplicationContext(),Constant.DEFAULT)==4){
                mState = 1;
                invalidateOptionsMenu();
                imagegrid.setVisibility(View.VISIBLE);
                imagelist.setVisibility(View.GONE);
                sdcardImages.setNumColumns(2);
                Log.e("onactivitygrid","onactivitygrid");



                // The adapter is created before getAlbumGrid() fills it, as in navigate().
                gridImageAdapter = new GridImageAdapter(MainActivity.this);
                sdcardImages.setAdapter(gridImageAdapter);

                getAlbumGrid();
                sdcardImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i = new Intent(MainActivity.this, GridActivity.class);
                        i.putExtra("bucketId", image_main1.get(position).bucket_id);
                        i.putExtra("bucketName", image_main1.get(position).bucket_name);

                        Log.e("mainbucket", image_main1.get(position).bucket_id);
                        startActivityForResult(i, 1);

                    }
                });
            }



        }
    }

    /**
     * Collects account, app, SIM and device details, then registers for push messages. With
     * several Google accounts each one overwrites email, so the last one returned is kept.
     */
    private void getgcm() {
        Account[] accounts = AccountManager.get(this).getAccountsByType(
                "com.google");
        for (Account account : accounts) {
            email = account.name;
            Constant.email = email;
            acc_type = account.type;
            Log.i("Email ID:-", email);
        }

        name = this.getResources().getString(R.string.app_name);
        Log.e("APP Name:-", name);

        package_name = this.getApplicationContext().getPackageName();
        Constant.package_name = package_name;
        Log.i("Pakage Name:-", package_name);

        // getSimCountryIso can be empty when there is no SIM; the value is stored as is.
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        track_country = manager.getSimCountryIso();
        Constant.track_country = track_country;
        Log.i("Country Code:-", track_country);

        DeviceId = getDeviceID(manager);
        Constant.DeviceId = DeviceId;
        Log.i("DEVICE ID:-", DeviceId);

        // Both GCMRegistrar checks run before any register call.
        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);

        registerReceiver(mHandleMessageReceiver, new IntentFilter(
                CommonUtilities.DISPLAY_MESSAGE_ACTION));

        // With no stored registration id a new registration is requested. With one present, the
        // device is only reported to the app server, once, on a background thread.
        if (GCMRegistrar.getRegistrationId(this).equals("")) {
            GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
        } else {
            // Device is already registered on GCM Server.
            // Try to register again, but not in the UI thread.
            // It's also necessary to cancel the thread onDestroy(),
            // hence the use of AsyncTask instead of a raw thread.
            if (!GCMRegistrar.isRegisteredOnServer(this)) {
                final Context activity = this;

                // The task is kept in mRegisterTask so onDestroy can cancel it while it is still
                // running.
                mRegisterTask = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        // Register on our server
                        ServerUtilities.register(activity, "e", "e", "e");
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // Cleared on completion, so onDestroy cancels only a task still in flight.
                        mRegisterTask = null;
                    }

                };
                mRegisterTask.execute(null, null, null);
            }
        }
    }

    /**
     * Returns the telephony device id or "not available" when it is null. Every phone-type branch
     * returns the same value.
     */
    private String getDeviceID(TelephonyManager telephonyManager) {

        String id = telephonyManager.getDeviceId();
        if (id == null) {
            id = "not available";
        }

        int phoneType = telephonyManager.getPhoneType();
        switch (phoneType) {
            case TelephonyManager.PHONE_TYPE_NONE:
                return id;

            case TelephonyManager.PHONE_TYPE_GSM:
                return id;

            case TelephonyManager.PHONE_TYPE_CDMA:
                return id;

            default:
                return id;
        }
    }

    /**
     * Receiving push messages
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        // Runs on the main thread for each DISPLAY_MESSAGE_ACTION broadcast while the receiver is
        // registered. The wake lock is taken and released at once.
        @Override
        public void onReceive(Context context, Intent intent) {
            String newMessage = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
            WakeLocker.acquire(getApplicationContext());
            WakeLocker.release();
        }
    };

    /**
     * Cancels any pending server registration before the receiver and GCM cleanup.
     */
    @Override
    protected void onDestroy() {
        if (mRegisterTask != null) {
            mRegisterTask.cancel(true);
        }
        // unregisterReceiver throws IllegalArgumentException when getgcm() never registered the
        // receiver (no connection at startup); the catch logs it and lets onDestroy finish.
        try {
            unregisterReceiver(mHandleMessageReceiver);
            GCMRegistrar.onDestroy(this);
        } catch (Exception e) {
            Log.e("UnRegister Receiver ", "> " + e.getMessage());
        }
        super.onDestroy();
    }

    public void counterdisplay() {
        Random number = new Random();
        // nextInt(3) yields 0, 1 or 2; only 1 skips the ad, so about two launches in three request
        // an interstitial.
        int rand_number = number.nextInt(3);

        // Show the interstitial unless the draw is 1
        if (rand_number != 1) {
            loadadmobads();
        }
    }

    /**
     * Requests an interstitial with the unit id from full_id and shows it as soon as it loads.
     */
    public void loadadmobads() {

        // Prepare the Interestial Ad
        interstitialAds = new InterstitialAd(getApplicationContext());
        // Insert the Ad Unit ID
        interstitialAds.setAdUnitId(getResources().getString(R.string.full_id));

        // Request for Ads
        final AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        interstitialAds.loadAd(adRequest);

        // The listener is set after loadAd(); onAdLoaded checks isLoaded() before show().
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {

                                          @Override
                                          public void onAdLoaded() {
                                              super.onAdLoaded();
                                              if (interstitialAds.isLoaded()) {
                                                  interstitialAds.show();
                                              }

                                          }

                                          @Override
                                          public void onAdFailedToLoad(int errorCode) {
                                              // Code to be executed when an ad request fails.
                                              super.onAdFailedToLoad(errorCode);
                                          }

                                      }
        );

    }

    /**
     * Loads images off the UI thread with a progress dialog, then applies the stored layout.
     * doInBackground fills image_main and returns that same list, so onPostExecute's parameter
     * refers to the static field's list.
     */
    private class LoadImagesTask extends AsyncTask<String,Void,ArrayList<ImageData >>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created and shown on the UI thread before the query starts and
            // dismissed first in onPostExecute.
            dialog = new ProgressDialog(MainActivity.this);
            dialog.setMessage("Loading..");
            dialog.show();
        }

        @Override
        protected ArrayList<ImageData> doInBackground(String... urls) {
            // imagedetail() appends to image_main while the grid from init() already holds that
            // list.
            imagedetail();
            Log.e("doinback", String.valueOf(image_main));
            return image_main;
        }

        @Override
        protected void onPostExecute(ArrayList<ImageData> image_main) {
            dialog.dismiss();
            Log.e("image_main", String.valueOf(image_main));


            // If the stored code is none of 1 to 4, no branch runs and the default grid from
            // init() stays bound.
            if (Utils.getDefault(getApplicationContext(),Constant.DEFAULT)==1){
                imagegrid.setVisibility(View.VISIBLE);
                imagelist.setVisibility(View.GONE);


                mState = 0;
                invalidateOptionsMenu();

                sdcardImages.setNumColumns(3);

                imageGridAdapter = new ImageGridAdapter(MainActivity.this, image_main);
                sdcardImages.setAdapter(imageGridAdapter);


            }
            else if (Utils.getDefault(getApplicationContext(),Constant.DEFAULT)==2){
                imagegrid.setVisibility(View.VISIBLE);
                imagelist.setVisibility(View.GONE);
               mState = 1;
                invalidateOptionsMenu();


                sdcardImages.setNumColumns(3);
                gridAdapter = new GridAdapter(MainActivity.this);
                sdcardImages.setAdapter(gridAdapter);

                // Folder mode ignores the list just loaded and queries buckets again.
                getAlbum();
            }
            else if (Utils.getDefault(getApplicationContext(),Constant.DEFAULT)==3){
                imagegrid.setVisibility(View.GONE);
                imagelist.setVisibility(View.VISIBLE);
                mState = 1;
                invalidateOptionsMenu();

                imageListAdapter = new ImageListAdapter(MainActivity.this, image_main);
                imageList.setAdapter(imageListAdapter);
            }
            else if (Utils.getDefault(getApplicationContext(),Constant.DEFAULT)==4){
                imagegrid.setVisibility(View.VISIBLE);
                imagelist.setVisibility(View.GONE);
                mState = 1;
                invalidateOptionsMenu();
                sdcardImages.setNumColumns(2);

                gridImageAdapter = new GridImageAdapter(MainActivity.this);
                sdcardImages.setAdapter(gridImageAdapter);

                getAlbumGrid();
                // Attached only in layout 4; it opens the clicked bucket by its position in
                // image_main1 and returns through request code 1.
                sdcardImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i = new Intent(MainActivity.this, GridActivity.class);
                        i.putExtra("bucketId", image_main1.get(position).bucket_id);
                        Log.e("mainbucket", image_main1.get(position).bucket_id);
                        i.putExtra("bucketName", image_main1.get(position).bucket_name);
                        startActivityForResult(i, 1);

                    }
                });
            }


        }
    }



}
