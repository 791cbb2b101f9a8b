/*
 * Pages through a list of image URLs in a ViewPager, one zoomable PhotoView per page, loaded by
 * Universal Image Loader. onCreate reads imageList, index, clickFinish and showTitle from the
 * intent, picks the layout, sets up the loader and display options, attaches ImagePagerAdapter and
 * moves to the requested index. The title reads as the current page out of the total and is
 * rewritten on every page change. Tapping a photo closes the activity only when clickFinish was
 * set.
 */
package net.ralrivel.project.wisdom.function.common.preview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PreviewImageActivity extends SubFragmentActivity  implements View.OnClickListener{

	private ViewPager mViewPager;
	private ImagePagerAdapter mImagePagerAdapter;
	/**
	 * The page count shown in the title; it is assigned from the list size in onCreate and read on
	 * each page change.
	 */
	private int totalNum=0;
	private ArrayList<String> mImgList;
	private int mIndex;
	private ImageLoader mImageLoader;
	/**
	 * The Bundle key that onCreate checks for a restored pager position.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	private DisplayImageOptions options;
	private boolean mClickFinish;
	private boolean mShowTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// imageList must be present and hold URL strings, because its size is read below with no
		// null check.
		mImgList = (ArrayList<String>) getIntent().getSerializableExtra("imageList");
		mIndex = getIntent().getIntExtra("index",0);
		mClickFinish = getIntent().getBooleanExtra("clickFinish",false);
		mShowTitle = getIntent().getBooleanExtra("showTitle",false);
		// With showTitle the title-bar layout is used and the title text is set; otherwise the
		// other setContentView overload is used.
		if(mShowTitle){
			setContentView(R.layout.activity_preview_image);
			setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
			mTitle.setText(getString(R.string.preview_image_title));
		}else{
			setContentView(true, R.layout.activity_preview_image);
		}
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
		int pagerPosition = 0;

		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		// Images are subsampled towards the view size and decoded with RGB_565 at two bytes per
		// pixel.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.mipmap.default_list_img)
				.showImageOnFail(R.mipmap.ic_error)
				.resetViewBeforeLoading(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();

		mViewPager = (ViewPager) findViewById(R.id.preview_image_vp);

		mImagePagerAdapter = new ImagePagerAdapter(mImgList);
		mViewPager.setAdapter(mImagePagerAdapter);
		mViewPager.setCurrentItem(pagerPosition);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Positions start at zero, so the first page reads as 1 out of totalNum.
				mTitle.setText(String.format(getString(R.string.preview_image_attachment_num), position + 1,totalNum));
				mImagePagerAdapter.notifyDataSetChanged();
			}

			@Override
			public void onPageScrollStateChanged(int position) {
			}
		});
		// The requested index decides the page first shown; the listener is already attached, so a
		// page change here also runs onPageSelected.
		mViewPager.setCurrentItem(mIndex);
		totalNum=mImgList.size();
		// The title is set again after totalNum is known, so it shows the real count; for example,
		// index 2 in a list of 5 reads as 3 out of 5.
		mTitle.setText(String.format(getString(R.string.preview_image_attachment_num), mIndex + 1,totalNum));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private class ImagePagerAdapter extends PagerAdapter {
		/**
		 * The same list object as mImgList, so getCount and the URLs for each page come from the
		 * intent's list.
		 */
		private ArrayList<String> images;
		ImagePagerAdapter(ArrayList<String> images) {
			this.images = images;
		}


		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {

			// It is inflated without attaching to the pager, then added by hand below once the
			// loading listeners are wired.
			View rootView  = getLayoutInflater().inflate(R.layout.preview_img_list_item, view, false);

			final PhotoView imageView = (PhotoView) rootView.findViewById(R.id.preview_img_list_item_pv);

			// The attacher supplies tap events on the photo; a tap calls finish only when
			// clickFinish was passed in the intent.
			PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imageView);
			photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					if(mClickFinish){
						finish();
					}
				}
			});
			final ProgressBar spinner = (ProgressBar) rootView.findViewById(R.id.preview_img_list_item_loading);
			// The spinner shows when loading starts and hides on success or failure; the options
			// show default_list_img for an empty URL and ic_error when loading fails.
			mImageLoader.displayImage(images.get(position), imageView, options, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
					if (view instanceof PhotoView) {
						((PhotoView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// Each page that fails to load shows its own short toast.
					Toast.makeText(PreviewImageActivity.this, getString(R.string.notice_loading_image_error), Toast.LENGTH_SHORT).show();
					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (view instanceof PhotoView) {
						((PhotoView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}
					spinner.setVisibility(View.GONE);
				}
			});

			((ViewPager) view).addView(rootView, 0);
			// The page's root view is also its key object, which isViewFromObject compares by
			// equals.
			return rootView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager saves no adapter state, and restoreState ignores
			// whatever it is given.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
}
