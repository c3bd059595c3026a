/*
 * Shows, in a three-column grid, the images that MediaStore returns for one bucket id taken from
 * the launching Intent, and hands that list back to the caller on exit. onCreate reads the extras
 * and starts LoadImagesTask. Its background step runs getCameraImages, which builds the list and
 * stores it in the static image_main; its main-thread step adds the list to the adapter. The up
 * button and the back key both put image_main under "array" in the launching Intent and finish. A
 * result for request code 2 replaces image_main and rebuilds the adapter, and onCreate may load an
 * interstitial ad that shows once ready.
 */
package com.miralix.picture;

import adapter.ImageGridFolderAdapter;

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

public class FolderActivity extends ActionBarActivity {

    /**
     * The bucket id is the only query argument, so images from other buckets never enter the grid.
     */
    String bucketid;
    String bucketname;
    public GridView sdcardImages;
    public ImageGridFolderAdapter imageGridFolderAdapter;
    private InterstitialAd interstitialAds;
    List<String> image_positionList = new ArrayList<String>();
    /**
     * Static and shared with the background task; getCameraImages, onCreate and onActivityResult
     * each replace the whole reference rather than editing the list in place.
     */
    public static ArrayList<ImageData> image_main;
    private Toolbar toolbar;
    public static ArrayList<ImageData> image_main1;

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
                // Up returns result code 1 while onBackPressed returns RESULT_OK; both send the
                // same "array" extra.
                setResult(1, i);
                Log.e("folderafterback", "after back");
                finish();
            }
        });
        // Reset before the task starts, so an exit before loading ends sends an empty list, not
        // one left by an earlier instance.
        image_main = new ArrayList<>();
        // The launching Intent must carry extras holding "bucketId" and "bucketName".
        bucketid = getIntent().getExtras().getString("bucketId");
        bucketname = getIntent().getExtras().getString("bucketName");
        getSupportActionBar().setTitle(bucketname);
        Log.e("bucket id", bucketid);
        sdcardImages = (GridView) findViewById(R.id.gridView1);
        // The task starts before the adapter is created; this works because onPostExecute runs on
        // the main thread, which cannot run it until onCreate has returned.
        new LoadImagesTask().execute();
        sdcardImages.setNumColumns(3);
        imageGridFolderAdapter = new ImageGridFolderAdapter(this);
        sdcardImages.setAdapter(imageGridFolderAdapter);
    }

    @Override
    public void onBackPressed() {
        Intent i = getIntent();
        Bundle extras = new Bundle();
        extras.putSerializable("array", image_main);
        i.putExtras(extras);
        setResult(RESULT_OK, i);
        Log.e("folderafterback", "after back");
        finish();
    }

    private class LoadImagesTask extends AsyncTask<String, Void, ArrayList<ImageData>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Ignores its arguments and returns the list that getCameraImages has just stored in
         * image_main.
         */
        protected ArrayList<ImageData> doInBackground(String... url) {

            getCameraImages(getApplicationContext(), bucketid);
            return image_main;

        }

        protected void onPostExecute(ArrayList<ImageData> file) {

            // Runs on the main thread, so this is the only step of the task that touches the
            // adapter.
            imageGridFolderAdapter.addAll(file);
        }


    }

    public void getCameraImages(Context context, String bucket_id) {


        ArrayList<ImageData> images = new ArrayList<ImageData>();
        String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media._ID};
        String[] selectionArgs = {bucket_id};
        // Rows are matched on BUCKET_ID, with bucket_id bound as a parameter; the null sort order
        // leaves the row order to the provider.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Images.Media.BUCKET_ID + " = ?", selectionArgs, null);
        // With no matching rows, moveToFirst is false, the loop is skipped and image_main becomes
        // an empty list.
        if (cursor.moveToFirst()) {
            // Column indexes are looked up once, before the loop; getColumnIndexOrThrow throws if
            // a column is missing from the projection.
            int index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int index_title = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE);
            int index_bucket_display_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int index_id = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int index_mime_type = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);
            int index_date = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
            int index_width = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH);
            int index_height = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT);
            do {
                // bucket_id, rotate, fav, count, selected and the bitmap keep their default values
                // in each new ImageData.
                ImageData imageData = new ImageData();
                imageData.Path = cursor.getString(index_data);
                imageData.title = cursor.getString(index_title);
                imageData.bucket_name = cursor.getString(index_bucket_display_name);
                imageData.id = cursor.getString(index_id);
                imageData.mime_type = cursor.getString(index_mime_type);
                imageData.width = cursor.getString(index_width);
                imageData.height = cursor.getString(index_height);
                imageData.folder_date = cursor.getString(index_date);
                // DATE_TAKEN is read as milliseconds since the epoch, a missing one as 0;
                // folder_date keeps the raw value and date the formatted one.
                Date dateTaken = new Date(cursor.getLong(index_date));
                // "HH" is the 24-hour clock, so 13:05:09 formats as 13:05:09, in the default time
                // zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                String formattedDate = sdf.format(dateTaken);
                imageData.date = formattedDate;

                Log.e("camera path", imageData.Path);
                images.add(imageData);


            } while (cursor.moveToNext());
        }
        cursor.close();
        // Published whole, so a back press meanwhile returns a complete list, never one that
        // this thread is still filling.
        image_main = images;

    }


    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (requestCode == 2) {
            if (data != null) {
                Bundle extras = data.getExtras();
                // Replacing image_main means a later exit passes the returned list on to this
                // activity's own caller.
                image_main = (ArrayList<ImageData>) extras.getSerializable("array");
                Log.e("folderarraydata", String.valueOf(image_main));
                // The grid gets a new adapter, which then receives the returned list.
                imageGridFolderAdapter = new ImageGridFolderAdapter(this);
                sdcardImages.setAdapter(imageGridFolderAdapter);
                imageGridFolderAdapter.addAll(image_main);
            }
        }


    }

    // Shows an interstitial ad on roughly two out of three calls
    public void counterdisplay() {
        Random random = new Random();
        // nextInt(3) yields 0, 1 or 2, and only 1 skips the ad; for example, 0 or 2 calls
        // loadadmobads.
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
        // The listener is attached after loadAd; the ad is shown from onAdLoaded, once isLoaded
        // confirms it is ready, not when loading starts.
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

                // A failure is only passed to ToastAdListener; no retry is made here and no ad is
                // shown.
                super.onAdFailedToLoad(errorCode);
            }
        });

    }
}
