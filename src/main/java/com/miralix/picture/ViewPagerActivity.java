/*
 * Full-screen slideshow of images received from the caller as a serialized ImageData list,
 * starting at a given index. onCreate builds one ImageView per entry into a ViewFlipper, from the
 * start index to the end and then the whole list again, and flips every 1.5 seconds. Each image
 * loads from its file path through Universal Image Loader and is rotated according to a code that
 * Utils returns for the image's title. Tapping the flipper stops it, maps the shown child back to
 * a list index, and either returns that entry to the caller with result 5 or opens
 * ImageDetailsActivity1, depending on a stored flag.
 */
package com.miralix.picture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class ViewPagerActivity extends ActionBarActivity {
private ViewFlipper viewFlipper;
/**
 * Start index from the "position" extra; getInt gives 0 when the key is absent.
 */
int position;
ArrayList<ImageData> data;
ImageLoader imageLoader;
private InterstitialAd interstitialAds;


@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.pager_view);
getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
WindowManager.LayoutParams.FLAG_FULLSCREEN);

viewFlipper= (ViewFlipper) findViewById(R.id.view_flipper);
data=new ArrayList<ImageData>();
// Must run before any setFlipperImage call, because that method uses imageLoader.
initImageLoader();
counterdisplay();

// getExtras() must return a bundle, or this line throws.
position=getIntent().getExtras().getInt("position");
data= (ArrayList<ImageData>) getIntent().getExtras().getSerializable("array");
// Images from the start position to the end, followed by the whole list again
for(int i=position;i<data.size();i++){
	Log.e("position", String.valueOf(i));
	Log.e("size", String.valueOf(data.size()));
	setFlipperImage(data.get(i).Path,i);

	// With 4 images and start 2 the children hold indexes 2, 3, 0, 1, 2, 3. A start at or past the
	// size adds no views.
	if(i==data.size()-1){
		for(int i1=0;i1<data.size();i1++){
			setFlipperImage(data.get(i1).Path,i1);
		}
	}
}

viewFlipper.setAutoStart(true);
// 1500 ms between flips.
viewFlipper.setFlipInterval(1500);
viewFlipper.startFlipping();
viewFlipper.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View v) {
		viewFlipper.stopFlipping();
		Log.e("viewflipper pos", String.valueOf(viewFlipper.getDisplayedChild()));
		Log.e("viewflipper position", String.valueOf(position));

		// Index of the child now on screen, counted from the first view added.
		int pos=viewFlipper.getDisplayedChild();
		// The flipper wraps around to the start of the list after the last image
		int index=(position+pos)%data.size();

		Log.e("after adding  pos", String.valueOf(position));

		Intent intent1= new Intent(ViewPagerActivity.this,ImageDetailsActivity1.class);
		intent1.putExtra("path", data.get(index).Path);
		intent1.putExtra("position", index);

		Bundle bundle=new Bundle();
		bundle.putSerializable("array",data);
		intent1.putExtras(bundle);
	
		// When the "database" flag is 1, the intent is passed back with result code 5, set before
		// finish() sends it. Otherwise the detail screen is started directly.
		if(Utils.getviewpager(getApplicationContext(),Constant.DATABASE)==1){
			setResult(5, intent1);
			finish();
		}else{
			// finish only schedules closing, so the startActivity that follows still launches the
			// detail screen.
			finish();
			startActivity(intent1);
		}


	}
});

}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Closes the slideshow when a request with code 4 ends with RESULT_OK; the data parameter
	// hides the field of the same name.
	if(resultCode== RESULT_OK && requestCode==4){
		finish();
	}
}

/**
 * The index i selects the title and Path used by the rotation branches; the path argument is used
 * only in the final else.
 */
private void setFlipperImage(String path,int i){

Uri uri= Uri.parse(path);
	Log.i("Set Filpper Called", path + "");
	final ImageView image=new ImageView(this);
	final Matrix matrix = new Matrix();


		// Codes 1, 2, 3 and 0 map to 90, 180, 270 and 360 degrees; any other value loads without a
		// rotation listener.
		if (Utils.getIntforrotate(getApplicationContext(),data.get(i).title) == 1) {
			matrix.postRotate(90);
			imageLoader.displayImage("file:///" + data.get(i).Path, image,new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					// Copies the loaded bitmap through the matrix with filtering; a quarter turn
					// swaps sides, so 400x300 becomes 300x400.
					Bitmap rotatedBitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
					image.setImageBitmap(rotatedBitmap);

				}
			});

		} else if (Utils.getIntforrotate(getApplicationContext(),data.get(i).title) == 2) {


			matrix.postRotate(180);
			imageLoader.displayImage("file:///" + data.get(i).Path, image, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					Bitmap rotatedBitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
					image.setImageBitmap(rotatedBitmap);


				}

			});

		} else if (Utils.getIntforrotate(getApplicationContext(),data.get(i).title) == 3) {

			matrix.postRotate(270);
			imageLoader.displayImage("file:///" + data.get(i).Path, image, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					Bitmap rotatedBitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
					image.setImageBitmap(rotatedBitmap);


				}
			});

		}else if(Utils.getIntforrotate(getApplicationContext(),data.get(i).title) == 0){
			// A 360-degree turn keeps the orientation but still produces a new bitmap.
			matrix.postRotate(360);
			imageLoader.displayImage("file:///" + data.get(i).Path, image, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					Bitmap rotatedBitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
					image.setImageBitmap(rotatedBitmap);


				}
			});
		}
		else {
			imageLoader.displayImage("file:///" + uri, image);
		}



	// The view is added before loading finishes, so child order always follows call order even if
	// images arrive out of order.
	viewFlipper.addView(image);

}
private void initImageLoader() {

try {
	// Disk cache lives in a subfolder of the app's cache directory, created if missing.
	File cacheDir = new File(getCacheDir(), "imgcachedir");
	if (!cacheDir.exists()) {
		cacheDir.mkdir();
	}
	// Shows the placeholder for empty URIs and failures, honors EXIF orientation, and decodes as
	// RGB_565, which uses 2 bytes per pixel instead of 4.
	DisplayImageOptions opt = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.placeholder)
			.showImageOnFail(R.drawable.placeholder)
			.resetViewBeforeLoading(true)
			.cacheOnDisc(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(100))
			.build();
	// Five loader threads at one step below normal priority, with a weak-reference memory cache
	// and an unbounded disk cache.
	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
			this)
			.defaultDisplayImageOptions(opt)
			.memoryCache(new WeakMemoryCache())
			.threadPoolSize(5)
			.threadPriority(Thread.NORM_PRIORITY - 1)
			.memoryCache(new WeakMemoryCache())
			.denyCacheImageMultipleSizesInMemory()
			.discCache(new UnlimitedDiscCache(cacheDir)).build();

	imageLoader = ImageLoader.getInstance();
	imageLoader.init(config);
} catch (Exception e) {
	e.printStackTrace();
}
// The singleton is fetched again outside the try, so the field is set even if configuration threw.
imageLoader = ImageLoader.getInstance();
}
public void counterdisplay()
{
	Random random = new Random();
	// Loads an ad only when the draw is 1, one time in three.
	int num = random.nextInt(3) ;
	if(num == 1){
		loadadmobads();
	}
}
/**
 * Requests an interstitial with the full_id unit and shows it from onAdLoaded as soon as it
 * reports ready.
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
