/*
 * Lists every image in the external media store in a grid and lets the toolbar menu share or
 * delete the images whose ImageData is marked selected. onCreate runs one query sorted by title,
 * copies each row into an ImageData, and passes the whole list to SelectMultipleImageAdapter in
 * one call. Share and delete each rebuild a comma-joined path string from the isSelected flags, so
 * both act on the flags as they stand when the menu item is tapped. inc, dec and idOfImage are
 * public hooks that update the subtitle counter and the position string that delete later reads.
 * The toolbar's up arrow returns the list to the caller with result code 1.
 */
package com.miralix.picture;

import adapter.SelectMultipleImageAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class MultipleImageSelection extends ActionBarActivity {
/**
 * Set to the number of loaded images at the end of onCreate; zero when the query finds no rows.
 */
private int count;
/**
 * One flag per loaded image, all false when allocated.
 */
private boolean[] thumbnailsselection;
private ArrayList<ImageData> imagedata;
private GridView gridView;

/**
 * Replaced by share and delete with an Arrays.asList view of the split path string; that list is
 * fixed-size, so it is reassigned and never appended to.
 */
List<String> image_pathList=new ArrayList<String>();
/**
 * Positions parsed from imageid during delete; entry k is used together with entry k of
 * image_pathList.
 */
List<String> image_position=new ArrayList<String>();
/**
 * Selection counter shown in the subtitle, starting at 0 and moved only by inc and dec.
 */
int i=0;
private Toolbar toolbar;
Cursor cursor ;
/**
 * Comma-separated positions into imagedata, replaced whole by idOfImage and read by delete.
 */
String imageid = "";
/**
 * Cursor column indexes, looked up again for every row in the loop below.
 */
private int columnIndex;
int lat;
private int width;
private int height;
int date;
int title;
int mime;
private int id;
private int bucketname;
private SelectMultipleImageAdapter selectMultipleImageAdapter;
private InterstitialAd interstitialAds;
@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.multiple_image_gridview);

toolbar= (Toolbar) findViewById(R.id.tool_bar1);
setSupportActionBar(toolbar);
getSupportActionBar().setTitle(" Select Photos");
getSupportActionBar().setSubtitle("item selected");
getSupportActionBar().setDisplayHomeAsUpEnabled(true);
getSupportActionBar().setHomeButtonEnabled(true);

gridView= (GridView) findViewById(R.id.gridView1);

// Runs before the grid is filled, so a loaded interstitial can appear over this screen.
counterdisplay();

imagedata=new ArrayList<ImageData>();
selectMultipleImageAdapter=new SelectMultipleImageAdapter(this);
gridView.setAdapter(selectMultipleImageAdapter);

String[] projection={ MediaStore.Images.Media.DATA ,MediaStore.Images.Media.HEIGHT,
		MediaStore.Images.Media.WIDTH,MediaStore.Images.Media.DATE_TAKEN,
		MediaStore.Images.Media.TITLE,MediaStore.Images.Media.MIME_TYPE,
		MediaStore.Images.Media._ID,MediaStore.Images.Media.BUCKET_DISPLAY_NAME
};
// managedQuery ties the cursor to the activity's lifecycle; rows come back in ascending title
// order.
cursor=managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,MediaStore.Images.Media.TITLE + " asc");

// When the store has no images, moveToFirst is false: the adapter gets nothing, and count and the
// flag array are both zero-sized.
if(cursor.moveToFirst()){
	do{
		// getColumnIndexOrThrow throws IllegalArgumentException if a projected column is absent,
		// which ends onCreate.
		columnIndex=cursor.getColumnIndexOrThrow( MediaStore.Images.ImageColumns.DATA);
		height = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.HEIGHT);
	    width = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.WIDTH);
		date = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN);
		title= cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.TITLE);
		mime=cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.MIME_TYPE);
		id = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
		bucketname=cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
		Log.e("imagedata",cursor.getString(columnIndex));
		Log.e("bucket name",cursor.getString(bucketname));


		ImageData imageData=new ImageData();
		imageData.id=cursor.getString(id);
		imageData.Path=cursor.getString(columnIndex);
		Log.e("imagedata object", String.valueOf(imageData.rotate));
		imageData.height=cursor.getString(height);
		imageData.width=cursor.getString(width);
		imageData.bucket_name=cursor.getString(bucketname);
		int dateColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
		// DATE_TAKEN holds milliseconds since the epoch; getLong reads a missing one as 0.
		Date d = new Date(cursor.getLong(dateColumn));
		// HH is the hour on the 24-hour clock.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Formatted in the device's default time zone; a DATE_TAKEN of 0 in UTC gives "1970-01-01
		// 00:00:00".
		String dateactual = sdf.format(d);
		imageData.date=dateactual;
		imageData.title=cursor.getString(title);
		imageData.mime_type=cursor.getString(mime);

		imagedata.add(imageData);
	}while (cursor.moveToNext());
	// The adapter receives the full list once, after the cursor is exhausted.
	selectMultipleImageAdapter.addAll(imagedata);
}
count=imagedata.size();
thumbnailsselection=new boolean[imagedata.size()];

	// Sends imagedata back on the same intent that started this screen, so its extras keep the
	// caller's values plus "array", with result code 1.
	toolbar.setNavigationOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Bundle bundle1=new Bundle();
			Intent intent1=getIntent();
			// Writing the bundle needs every ImageData in the list to be Serializable.
			bundle1.putSerializable("array",imagedata);
			intent1.putExtras(bundle1);
			setResult(1,intent1);
			finish();

		}
	});

// A tap on a cell only logs its position and row id here.
gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("positiom",String.valueOf(position));
        Log.e("id",String.valueOf(id));
    }
});

}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
// Inflate the menu; this adds items to the action bar if it is present.
getMenuInflater().inflate(R.menu.select_multi_image, menu);
return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
int id = item.getItemId();

// Ids other than share and delete fall through to the superclass.
switch (id) {
case R.id.img_share:
	String select_Images = "";

	// Appends "path," for each selected item, so selecting a and b gives "a,b,"; split drops the
	// trailing empty piece and yields [a, b]. With nothing selected the string stays empty and
	// split yields one empty string.
	for (int i = 0; i < imagedata.size(); i++) {
		if (imagedata.get(i).isSelected()) {


			select_Images = select_Images + imagedata.get(i).Path + ",";
			Log.e("share path", select_Images);
		}
	}

	image_pathList = Arrays.asList(select_Images.split(","));
	Log.e("position", String.valueOf(image_pathList));
	Intent share=new Intent(Intent.ACTION_SEND_MULTIPLE);
	share.setType("image/*");


	ArrayList<Uri> imageUriArray = new ArrayList<Uri>();
	for(int i1 = 0; i1<image_pathList.size(); i1++) {
		String img;
		img=image_pathList.get(i1);
		Log.e("path", img);
		File imageFileToShare = new File(img);
		Uri uri = Uri.fromFile(imageFileToShare);
		imageUriArray.add(uri);
		Log.e("usi path", String.valueOf(uri));
		// The same list object is stored again on each pass, so after the loop the extra holds
		// every URI.
		share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
	}
	startActivity(Intent.createChooser(share, "Share Image!"));
	return true;

case R.id.delete:
	// The dialog is not modal in code flow; removal happens only inside the Yes callback.
	AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(this);
	alertDialogBuilder.setTitle("Delete Image");
	alertDialogBuilder.setMessage("Are you sure?");

	alertDialogBuilder.setPositiveButton("Yes",
	new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
			String select_Images = "";

			for (int i = 0; i < imagedata.size(); i++) {
				if (imagedata.get(i).isSelected()) {
					// Prepends instead of appending, so selecting a then d gives "d,a," and
					// image_pathList becomes [d, a].
					select_Images = imagedata.get(i).Path + "," + select_Images;
					Log.e("share path", select_Images);
				}
			}
			image_pathList = Arrays.asList(select_Images.split(","));
			// Integer.parseInt below throws NumberFormatException on any piece that is not a
			// number, such as the single empty piece when imageid is still "".
			image_position=Arrays.asList(imageid.split(","));
			for(int i = 0; i<image_pathList.size(); i++) {
             String img;
             img=image_pathList.get(i);
			Log.e("imageposition", String.valueOf(image_position));
			Log.e("imageposition", String.valueOf(image_pathList));
			Log.e("path", img);

			File imageFileToShare = new File(img);
			// Rows are touched only when the file at the selected path exists on disk.
			if(imageFileToShare.exists()){
				// Deletes the media store row whose DATA equals the path of the imagedata entry at
				// the parsed position.
				getApplicationContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						MediaStore.Images.ImageColumns.DATA + "=?", new String[]{ new File(imagedata.get(Integer.parseInt(image_position.get(i))).Path).getPath() });
				Log.e("beforeremoving", String.valueOf(imagedata));
				int pos=Integer.parseInt(image_position.get(i)
				);

				// remove(int) shifts every later element down by one, so the next position from
				// image_position is applied to the already shortened list.
				imagedata.remove(pos);
				Log.e("afterremoving", String.valueOf(imagedata));


				Log.e("afterremoving", String.valueOf(imagedata));


			}


			}

			    Toast.makeText(MultipleImageSelection.this,
				"Image delete",Toast.LENGTH_SHORT).show();
				// Re-attaches the adapter and hands it the shortened list.
				gridView.setAdapter(selectMultipleImageAdapter);
				selectMultipleImageAdapter.addAll(imagedata);


			}
	});
	alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {


			dialog.cancel();

		}
	});
	AlertDialog alertDialog = alertDialogBuilder.create();
	alertDialog.show();
	// Logged as soon as the dialog is shown, before the user picks Yes or No.
	Log.i("end", "END_DELETE");

return true;
}

return super.onOptionsItemSelected(item);
}

/**
 * Pre-increment, so the first call shows "1 item selected".
 */
public void inc(){
	getSupportActionBar().setSubtitle(++i+ " item selected");
}
/**
 * No lower bound: more dec calls than inc calls make the count negative.
 */
public void dec(){
	getSupportActionBar().setSubtitle(--i+" item selected");
}

/**
 * Replaces the whole position string rather than adding to it.
 */
public void idOfImage(String id){
	imageid=id;
	Log.e("positionofchew",imageid);
}
public void counterdisplay()
{
	// nextInt(3) returns 0, 1 or 2; everything except 1 loads an ad, so two draws in three.
	Random random = new Random();
	int num = random.nextInt(3) ;
	if(num != 1){
		loadadmobads();
	}
}
/**
 * Builds an interstitial with the full_id unit, requests it, and shows it from onAdLoaded as soon
 * as it arrives.
 */
public void loadadmobads(){
	interstitialAds=new InterstitialAd(getApplicationContext());
	interstitialAds.setAdUnitId(getResources().getString(R.string.full_id));
	AdRequest adRequest1=new AdRequest.Builder().build();
	interstitialAds.loadAd(adRequest1);
	interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			// Shows only when the ad reports itself ready.
			if(interstitialAds.isLoaded()){
				interstitialAds.show();
			}

		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
		}
	});

}

}
