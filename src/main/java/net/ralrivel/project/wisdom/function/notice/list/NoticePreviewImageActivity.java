/*
 * Pages through a list of notice image attachments passed in the intent, starting at the requested
 * index and showing the position and count in the title. ImagePagerAdapter builds each page: it
 * loads the image from the current SFS root URL plus the attachment URL into a zoomable PhotoView
 * through Universal Image Loader. It also shows a download area unless DatumeBaseDao holds a
 * record whose file exists under Configs.DATABASE_LOCAL_IMAGES_SAVE_PATH. Tapping that area
 * downloads the visible page's image to the same directory, stores a library record and hides the
 * area. onCreate sets up the loader and its display options before attaching the adapter, since
 * page creation uses both.
 */
package net.ralrivel.project.wisdom.function.notice.list;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import net.ralrivel.project.corelib.utils.HttpDownLoadUtil;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.dao.DatumeBaseDao;
import net.ralrivel.project.wisdom.entity.DatumeBaseEntity;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看通知图片附件的Activity
 * 
 * 
 */
public class NoticePreviewImageActivity extends SubFragmentActivity implements View.OnClickListener {
	
    /**
     * Bundle key from which onCreate reads a page index when the activity is recreated.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    /**
	 * 来自发布端标识码
	 */
	public static int RELEASED_TARGET = 1;
	/**
	 * 来自接收端标识码
	 */
	public static int RECEIVED_TARGET = 2;
	
    private ViewPager mViewPager;
    /**
     * Attachments from the intent extra "imgAttachList"; the adapter holds the same list, so its
     * indexes match pager positions.
     */
    private ArrayList<NoticeAttachEntity> imgAttachList;
    private ImageLoader mImageLoader;
    private ImagePagerAdapter mImagePagerAdapter;
    /**
     * Page to open first, from the extra "attachIndex", defaulting to 0.
     */
    private int attachIndex;
    
    //ImageLoader的显示选项
    private DisplayImageOptions options;
    
    /**
     * List size shown as the denominator in the title; set once in onCreate after paging is set
     * up.
     */
    private int totalNum = 0;
    
    /**
	 * 入口Activity标示码
	 */
	private int comTarget = 1;
	/**
	 * Builds one page per attachment and drops pages the pager removes. The adapter caches no
	 * pages, so each time a page is recreated it reloads the image and queries the DAO again.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

        private boolean isFinish = true;
        private ArrayList<NoticeAttachEntity> images;
        private LayoutInflater inflater;

        ImagePagerAdapter(ArrayList<NoticeAttachEntity> images) {
            this.images = images;
            inflater = getLayoutInflater();
        }

        /**
         * instantiateItem returns the page layout itself, so the object passed here is the view to
         * remove.
         */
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
            // Inflated without attaching, so the page can be added explicitly below once its
            // listeners are set.
            View imageLayout = inflater.inflate(R.layout.preview_image_pager_item, view, false);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.preview_image_pager_item_image);
            PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imageView);
			photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    float xPercentage = x * 100f;
                    float yPercentage = y * 100f;

                }
            });
            
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.preview_image_pager_item_loading);
            final LinearLayout imageDownloadLinearLayout=(LinearLayout)imageLayout.findViewById(R.id.preview_image_pager_item_download);
            imageDownloadLinearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Blocks further taps until the download handler or the dialog's click
					// listener re-enables it.
					imageDownloadLinearLayout.setClickable(false);
					LoadingProgressDialog.showLoadingProgressDialog(NoticePreviewImageActivity.this, "下载中，请稍后...",
							new LoadingProgressDialog.OnClickListener() {
						@Override
						public void OnClick() {
							imageDownloadLinearLayout.setClickable(true);
						}
					});
					//当前页的附件实体类
					final NoticeAttachEntity currentAttachEntity=images.get(mViewPager.getCurrentItem());
					// The attachment is taken from the pager's current item, the visible page the
					// tapped area sits on. Only the file name is kept, e.g. "img/photo.jpg"
					// becomes "photo.jpg".
					String newFilePath = toLocalFileName(currentAttachEntity.getAttachName());
					// The download URL is prefixed with the current SFS root, the same address the
					// page displays from.
					HttpDownLoadUtil downLoadUtil = new HttpDownLoadUtil(HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl()+currentAttachEntity.getUrl(), Configs.DATABASE_LOCAL_IMAGES_SAVE_PATH);
					// Final copy so the anonymous Handler below can read the requested name.
					final String newFilePath2=newFilePath;
					// The Handler is bound to the thread running this click listener, so it can
					// update views. It closes the dialog and re-enables the area before reading
					// the result.
					downLoadUtil.downAndSavefile(newFilePath, new Handler(){
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							LoadingProgressDialog.cancelLoadingDialog();
							imageDownloadLinearLayout.setClickable(true);
							switch (msg.arg1) {
								// Only this arg1 code is handled. arg2 of -1 is a failure and
								// stops here; any other value means msg.obj holds the saved path.
								case 629145:
									int msgResult = msg.arg2;
									if(msgResult == -1){
										Toast.makeText(NoticePreviewImageActivity.this, "保存到资料库失败，存储空间不足或网络状态不佳，请稍后重试！",Toast.LENGTH_LONG).show();
										break;
									}
									
									//文件下载成功,将资源路径保存到数据库
									String resultPath = (String)msg.obj;
									
									// Records the image under the attachment id and current user,
									// so a later instantiateItem for this attachment finds it and
									// hides the download area.
									DatumeBaseDao datumeBaseDao = new DatumeBaseDao(NoticePreviewImageActivity.this);
									DatumeBaseEntity entity = new DatumeBaseEntity();
									entity.setId(StringUtil.getUUID());
									entity.setResId(currentAttachEntity.getId());
									entity.setUserId(userManager.getCurrentUser().getUserId());
									entity.setName(currentAttachEntity.getAttachName());
									entity.setFiletype(currentAttachEntity.getFileType());
									entity.setSize(currentAttachEntity.getAttachSize());
									entity.setPath(newFilePath2);
									entity.setCreateTime(new Date());
									datumeBaseDao.save(entity);
									// The area hides only if the reported path equals the
									// requested name. arg2 of 1 reports an existing copy, and 0 a
									// fresh save.
									if(newFilePath2.equals(resultPath)){
										imageDownloadLinearLayout.setVisibility(View.GONE);
										if(msgResult == 1){
											Toast.makeText(NoticePreviewImageActivity.this, "资料库中已经存在，请稍后到资料库中查看！",Toast.LENGTH_LONG).show();
										}
										if(msgResult == 0){
											Toast.makeText(NoticePreviewImageActivity.this, "已保存到资料库！",Toast.LENGTH_LONG).show();
										}
									}
									break;
							}
							
						}
						
					});
				}
			});
            // Uses the same root-plus-relative URL as the download. The spinner shows from the
            // start of loading until it completes or fails; a failure also shows a toast and the
            // options' error image.
            mImageLoader.displayImage(
            		HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl()+images.get(position).getUrl(), imageView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    String message = getString(R.string.notice_loading_image_error);
                    Toast.makeText(NoticePreviewImageActivity.this, message, Toast.LENGTH_SHORT).show();
                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                }
            });

            // Inserts at index 0 of the container; the pager identifies pages by the returned
            // object, not by child order.
            view.addView(imageLayout, 0);
            // Checks the library per page. The download area is hidden only when a record exists,
            // its local name is non-empty and the file is still in the images directory.
            DatumeBaseDao datumeBaseDao = new DatumeBaseDao(NoticePreviewImageActivity.this);
            String resId = images.get(position).getId();
            NoticeAttachEntity attachEntity = datumeBaseDao.findByResId(resId);
            if(attachEntity != null){
    			String localUrl = attachEntity.getLocalUrl();
    			File file = new File(Configs.DATABASE_LOCAL_IMAGES_SAVE_PATH + localUrl);
    			if(StringUtil.isNotEmpty(localUrl)&& file.exists()){
    				imageDownloadLinearLayout.setVisibility(View.GONE);
    			}else{
    				imageDownloadLinearLayout.setVisibility(View.VISIBLE);
    			}
            }else {
    			imageDownloadLinearLayout.setVisibility(View.VISIBLE);
			}
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches the layout object returned from instantiateItem.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, so restoreState has nothing to read.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = getLayoutInflater().inflate(R.layout.activity_notice_preview_image, null);
		setContentView(contentView,false,false);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE,View.VISIBLE,View.GONE,View.GONE);
		mTitle.setText("预览附件");
		imgAttachList = (ArrayList<NoticeAttachEntity>)getIntent().getSerializableExtra("imgAttachList");
		attachIndex=getIntent().getIntExtra("attachIndex", 0);
        
        
        //设置ImageLoader
        mImageLoader = ImageLoader.getInstance();
        // Initialised with the default configuration before the adapter is created, because
        // instantiateItem calls displayImage on this singleton.
        mImageLoader.init(ImageLoaderConfiguration.createDefault(this));

        //此处暂时未处理
        comTarget = getIntent().getIntExtra("comTarget", 1);
        // Defaults to the first page; a saved index replaces it when the activity is recreated.
        int pagerPosition = 0;
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        // Shared by every page: placeholders for empty URIs and failures, view reset before
        // loading, disk caching, exact scaling, RGB_565 decoding at two bytes per pixel instead of
        // four, and a 300 ms fade-in.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.ic_empty)
                .showImageOnFail(R.mipmap.ic_error)
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        
        mViewPager = (ViewPager) findViewById(R.id.activity_notice_preview_image_viewpager);
        mImagePagerAdapter = new ImagePagerAdapter(imgAttachList);
        mViewPager.setAdapter(mImagePagerAdapter);
        mViewPager.setCurrentItem(pagerPosition);
        // On each selection the title shows the one-based page and the total, e.g. position 2 of 5
        // reads "预览附件(3/5)".
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
				
			}

			@Override
			public void onPageSelected(int position) {
				mTitle.setText("预览附件("+(position+1)+"/"+totalNum+")");
				mImagePagerAdapter.notifyDataSetChanged();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
        // Moves to the page the caller chose once the listener is attached; ViewPager clamps the
        // index to the list's range.
        mViewPager.setCurrentItem(attachIndex);
        totalNum=imgAttachList.size();
        // Sets the starting title directly; with attachIndex 0 and three images it reads
        // "预览附件(1/3)".
        mTitle.setText("预览附件("+(attachIndex+1)+"/"+totalNum+")");

        
    }
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();
	}

	/**
	 * 取附件名的最后一段作为本地文件名
	 */
	private static String toLocalFileName(String attachName) {
		// Null passes through. Otherwise File.getName keeps the text after the last separator, so
		// a plain name comes back unchanged.
		if (attachName == null) {
			return null;
		}
		return new File(attachName).getName();
	}
}
