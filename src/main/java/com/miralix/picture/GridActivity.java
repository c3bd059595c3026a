/*
 * Lists the images of one MediaStore bucket, named by the "bucketId" extra, in a three-column grid
 * and returns the list to the caller when the user leaves. onCreate starts LoadImagesTask. Its
 * background half calls getCameraImages, which stores the rows in the static image_main, and its
 * main-thread half adds that list to gridFolderAdapter. Both exits serialize image_main under
 * "array" with result code 1. A result for request code 3 swaps in the returned list and a new
 * adapter, and onCreate may also load and show an interstitial ad.
 */
package com.miralix.picture;

import adapter.GridFolderAdapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class GridActivity extends ActionBarActivity {
    String bucketname;
    String bucketid;
    /**
     * Static, so its value outlives this instance; it is replaced wholesale by getCameraImages and
     * onActivityResult.
     */
    public static ArrayList<ImageData> image_main;
    public static ArrayList<ImageData> image_main1;
    public GridFolderAdapter gridFolderAdapter;
    private InterstitialAd interstitialAds;
    public GridView sdcardImages;
    List<String> image_positionList = new ArrayList<String>();
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        counterdisplay();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = getIntent();
                Bundle extras = new Bundle();
                extras.putSerializable("array", image_main);
                i.putExtras(extras);
                // Same result code and extra as onBackPressed, so both exits look identical to the
                // caller.
                setResult(1, i);
                Log.e("gridafterback", "after back");
                finish();
            }
        });
        // image_main is not reset here, so until loading ends an exit sends whatever the static
        // already held, which is null if nothing has assigned it yet.
        bucketid = getIntent().getExtras().getString("bucketId");
        bucketname = getIntent().getExtras().getString("bucketName");
        getSupportActionBar().setTitle(bucketname);
        System.out.println("bucket nameof grid" + bucketname);
        sdcardImages = (GridView) findViewById(R.id.gridView1);
        sdcardImages.setNumColumns(3);
        // The adapter below is created before onPostExecute can run, since that callback waits for
        // the main thread, which is busy in onCreate.
        new LoadImagesTask().execute();
        gridFolderAdapter = new GridFolderAdapter(this);
        sdcardImages.setAdapter(gridFolderAdapter);

    }

    @Override
    public void onBackPressed() {
        Intent i = getIntent();
        Bundle extras = new Bundle();
        extras.putSerializable("array", image_main);
        i.putExtras(extras);
        setResult(1, i);
        Log.e("gridafterback", "after back");
        finish();
    }


    private class LoadImagesTask extends AsyncTask<String, Void, ArrayList<ImageData>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * The url arguments are unused; the returned value is the list getCameraImages just put in
         * image_main.
         */
        protected ArrayList<ImageData> doInBackground(String... url) {

            getCameraImages(getApplicationContext(), bucketid);
            Log.e("image main", String.valueOf(image_main));
            return image_main;

        }

        protected void onPostExecute(ArrayList<ImageData> file) {
            // Executes on the main thread, the only thread that updates the grid's adapter.
            gridFolderAdapter.addAll(file);
        }


    }

    public void getCameraImages(Context context, String bucket_id) {


        ArrayList<ImageData> images = new ArrayList<ImageData>();
        String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media._ID};
        String[] selectionArgs = {bucket_id};
        // Only rows whose BUCKET_ID equals bucket_id are returned; with a null sort order, the row
        // order is whatever the provider gives.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Images.Media.BUCKET_ID + " = ?", selectionArgs, null);
        // An empty result skips the loop, so image_main ends up as an empty list rather than null.
        if (cursor.moveToFirst()) {
            // Indexes are resolved once before iterating; getColumnIndexOrThrow throws for any
            // column absent from proj.
            int index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int index_title = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE);
            int index_bucket_display_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int index_id = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int index_mime_type = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);
            int index_date = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
            int index_width = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH);
            int index_height = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT);
            do {
                // Fields not read from the cursor, such as rotate, fav, count, selected and the
                // bitmap, keep their defaults.
                ImageData imageData = new ImageData();
                imageData.Path = cursor.getString(index_data);
                imageData.title = cursor.getString(index_title);
                imageData.bucket_name = cursor.getString(index_bucket_display_name);
                imageData.id = cursor.getString(index_id);
                imageData.mime_type = cursor.getString(index_mime_type);
                imageData.width = cursor.getString(index_width);
                imageData.height = cursor.getString(index_height);
                imageData.folder_date = cursor.getString(index_date);
                // DATE_TAKEN is read as epoch milliseconds, a missing one as 0; folder_date keeps
                // the raw string.
                Date dateTaken = new Date(cursor.getLong(index_date));
                // "HH" gives the 24-hour clock, so 13:05:09 stays 13:05:09, in the default time
                // zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String formattedDate = sdf.format(dateTaken);
                imageData.date = formattedDate;

                Log.e("camera path", imageData.Path);
                images.add(imageData);


            } while (cursor.moveToNext());
        }
        cursor.close();
        // Published whole, so a back press meanwhile never serializes a list being filled.
        image_main = images;


    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only request code 3 is handled; a null Intent leaves the list and the grid unchanged.
        if (requestCode == 3) {
            if (data != null) {
                Bundle extras = data.getExtras();
                // After this, a back press returns the list that came back from the child
                // activity.
                image_main = (ArrayList<ImageData>) extras.getSerializable("array");
                Log.e("folderarraydata", String.valueOf(image_main));
                // A new adapter replaces the current one before the returned list is added to it.
                gridFolderAdapter = new GridFolderAdapter(this);
                sdcardImages.setAdapter(gridFolderAdapter);
                gridFolderAdapter.addAll(image_main);
            }
        }

    }

    // Shows an interstitial ad on roughly two out of three calls
    public void counterdisplay() {
        Random random = new Random();
        // The values 0 and 2 load an ad and 1 does not; for example, a draw of 1 leaves
        // interstitialAds null.
        int rand_number = random.nextInt(3);
        if (rand_number != 1) {
            loadadmobads();
        }
    }

    public void loadadmobads() {
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(
                R.string.full_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        // The listener is set after loadAd, and the ad is only shown from onAdLoaded, after
        // isLoaded confirms it is ready.
        interstitialAds.loadAd(adRequest);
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

                // Failures are only handed to ToastAdListener, with no retry from this class.
                super.onAdFailedToLoad(errorCode);
            }
        });

    }

}
