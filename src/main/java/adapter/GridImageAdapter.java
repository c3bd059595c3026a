/*
 * Binds a list of ImageData folder entries to grid cells, each showing a folder name and up to
 * four thumbnails loaded through the Universal Image Loader singleton. The constructor configures
 * that loader once. addAll replaces the backing list and refreshes the grid. getView then reuses
 * inflated cells through a ViewHolder tag and splits each entry's comma-separated Path to pick
 * which image slots to load and which get the fallback drawable.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miralix.picture.ImageData;
import com.miralix.picture.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GridImageAdapter extends BaseAdapter{
	/**
	 * Backing list for the grid; its size is the item count, and addAll clears and refills it in
	 * place rather than replacing it.
	 */
	ArrayList<ImageData> imagedata=new ArrayList<ImageData>();
	Activity mContext;
	ImageLoader imageLoader;
	List<String> image_pathList=new ArrayList<String>();

	private LayoutInflater inflater;
	
	public GridImageAdapter( Activity activity) {
		inflater=(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// mContext must be assigned before initImageLoader runs, since the loader configuration
		// builder is created from it.
		this.mContext=activity;
		initImageLoader();
	}
	
	public void addAll(ArrayList<ImageData> files)


	{



		try{



			// Clearing comes first, so if files is null the addAll call throws and the list is
			// left empty rather than holding old entries.
			this.imagedata.clear();



			this.imagedata.addAll(files);
			// On an empty list get(0) throws, but the exception is caught, so the refresh below
			// still runs.
			Log.e("imagedatesize", String.valueOf(imagedata.get(0).Path));

		} catch (Exception e) {



			e.printStackTrace();



		}



		// Placed outside the try so the grid is redrawn whether or not copying succeeded.
		notifyDataSetChanged();



	}


	@Override
	public int getCount() {
		return imagedata.size();
	}

	@Override
	public Object getItem(int position) {
		Log.e("position",String.valueOf(position));
		return imagedata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		// A null convertView means no recycled cell exists, so one is inflated and its views are
		// looked up once and stored as the tag; recycled cells reuse that tag.
		if (convertView==null) {

			
			convertView=inflater.inflate(R.layout.inner_grid_view, null);
			
			holder=new ViewHolder();
			holder.image_View1=(ImageView) convertView.findViewById(R.id.imageView1);
			holder.image_View2=(ImageView) convertView.findViewById(R.id.imageView2);
			holder.image_View3=(ImageView) convertView.findViewById(R.id.imageView3);
			holder.image_View4=(ImageView) convertView.findViewById(R.id.imageView4);
			holder.folder=(TextView) convertView.findViewById(R.id.foldername);
			holder.folder.setText(imagedata.get(position).bucket_name);
			convertView.setTag(holder);
			

		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		try {
			holder.folder.setText(imagedata.get(position).bucket_name);
			// Path holds the folder's image paths separated by commas
			String paths=imagedata.get(position).Path;
			Log.e("pathofstr",paths);
			// For example, a Path of "a,b,c,d,e" splits into a five-element list.
			image_pathList=Arrays.asList(paths.split(","));
			// With five entries the first branch loads the first four paths, each prefixed to form
			// a file URI. Exactly four entries load three and give the last slot the fallback
			// drawable.
			if(image_pathList.size()>4){
				imageLoader.displayImage("file:///"+image_pathList.get(0),holder.image_View1);
				imageLoader.displayImage("file:///"+image_pathList.get(1), holder.image_View2);
				imageLoader.displayImage("file:///"+image_pathList.get(2), holder.image_View3);
				imageLoader.displayImage("file:///"+image_pathList.get(3), holder.image_View4);
			}
			else if(image_pathList.size()==4){
				imageLoader.displayImage("file:///"+image_pathList.get(0), holder.image_View1);
				imageLoader.displayImage("file:///"+image_pathList.get(1), holder.image_View2);
				imageLoader.displayImage("file:///"+image_pathList.get(2), holder.image_View3);
				holder.image_View4.setImageResource(R.drawable.images);
			}

			else if(image_pathList.size()==3){
				imageLoader.displayImage("file:///"+image_pathList.get(0), holder.image_View1);
				imageLoader.displayImage("file:///"+image_pathList.get(1), holder.image_View2);
				holder.image_View3.setImageResource(R.drawable.images);
				holder.image_View4.setImageResource(R.drawable.images);
			}
			else if(image_pathList.size()==2){
				imageLoader.displayImage("file:///"+image_pathList.get(0), holder.image_View1);
				holder.image_View2.setImageResource(R.drawable.images);
				holder.image_View3.setImageResource(R.drawable.images);
				holder.image_View4.setImageResource(R.drawable.images);

			}

			Log.e("array position",String.valueOf(position));
			Log.e("liatdata",String.valueOf(image_pathList));

		}catch (Exception e){
			e.printStackTrace();
			}
		return convertView;
	}
	private void initImageLoader(){
		try{
			// Failed or empty URIs show the placeholder, and images are decoded as RGB_565 at
			// exact scale and faded in over 300 ms.
			DisplayImageOptions	opt = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.placeholder)
			.showImageOnFail(R.drawable.placeholder) 
			.resetViewBeforeLoading(true)
			.cacheOnDisc(true)  
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565) 
			.considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(300))
			.build();
			
			ImageLoaderConfiguration.Builder builderImage = new ImageLoaderConfiguration.Builder(mContext)
			.defaultDisplayImageOptions(opt)
			.memoryCache(new WeakMemoryCache());
			ImageLoaderConfiguration config = builderImage.build();
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(config);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Fetched again outside the try so the field refers to the singleton even if configuration
		// threw.
		imageLoader = ImageLoader.getInstance();
		}
		/**
		 * Caches one cell's four image views and folder label so getView avoids repeated
		 * findViewById calls.
		 */
		public class ViewHolder {
			ImageView image_View1,image_View2,image_View3,image_View4;
		TextView folder;
		}

}
