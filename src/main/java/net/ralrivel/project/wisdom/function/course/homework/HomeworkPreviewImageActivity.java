/*
 * Shows a set of homework image attachments as swipeable, zoomable pages and lets the user save
 * the image on screen into the local file store, with a matching database record. onCreate reads
 * the attachment list, start index and target from the Intent, sets up the shared ImageLoader and
 * its display options, then binds ImagePagerAdapter to the LazyViewPager. The adapter builds each
 * page, starts its image loading in the background and wires the page's download button. The
 * download result comes back through a Handler, which writes a DatumeBaseEntity and reports the
 * outcome by Toast. The title counter is rebuilt from totalNum whenever a page is selected.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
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
import net.ralrivel.project.corelib.widget.LazyViewPager;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.dao.DatumeBaseDao;
import net.ralrivel.project.wisdom.entity.DatumeBaseEntity;
import net.ralrivel.project.wisdom.entity.UploadFileEntity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class HomeworkPreviewImageActivity extends SubFragmentActivity {
    /**
     * Bundle key for the pager position read back from a saved instance state.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    /**
     * Values expected in the "comTarget" extra; comTarget's own default of 1 and the Intent
     * default both equal RELEASED_TARGET.
     */
    public static int RELEASED_TARGET = 1;
    public static int RECEIVED_TARGET = 2;
    private ImagePagerAdapter mImagePagerAdapter;
    private ArrayList<UploadFileEntity> imgAttachList;
    private LazyViewPager mViewPager;
    private DisplayImageOptions options;
    private ImageLoader mImageLoader;
    private int attachIndex;
    /**
     * Denominator of the title counter; it is filled from the list size only at the end of
     * onCreate.
     */
    private int totalNum = 0;
    private int comTarget = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_homework_preview_image, null);
        setContentView(view, false, false);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        mTitle.setText("预览附件");

        // The caller must put a Serializable ArrayList under "imgAttachList", because the adapter
        // and the title read its size with no null check.
        imgAttachList = (ArrayList<UploadFileEntity>) getIntent().getSerializableExtra("imgAttachList");
        attachIndex = getIntent().getIntExtra("attachIndex", 0);
        mImageLoader = ImageLoader.getInstance();
        // The singleton loader is initialised here, before the adapter calls displayImage on it
        // for any page.
        mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
        comTarget = getIntent().getIntExtra("comTarget", 1);

        int pagerPosition = 0;
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        // Empty URIs and failed loads get placeholder icons, downloads are cached on disk, and
        // images are scaled exactly. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4,
        // halving bitmap memory, and each image fades in over 300 ms.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.ic_empty).showImageOnFail(R.mipmap.ic_error)
                .resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();
        mViewPager = (LazyViewPager) findViewById(R.id.activity_notice_preview_image_viewpager);
        mImagePagerAdapter = new ImagePagerAdapter(imgAttachList);
        mViewPager.setAdapter(mImagePagerAdapter);
        mViewPager.setCurrentItem(pagerPosition);

        mViewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the first of three pages shows "(1/3)".
                mTitle.setText("预览附件" + "(" + (position + 1) + "/" + totalNum + ")");
                // Makes the pager query the adapter again after each selection.
                mImagePagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The Intent's start index is applied after the saved position, so it decides the first
        // page shown. The title is then built straight from attachIndex, because totalNum is set
        // only on the next line.
        mViewPager.setCurrentItem(attachIndex);
        totalNum = imgAttachList.size();
        mTitle.setText("预览附件" + "(" + (attachIndex + 1) + "/" + totalNum + ")");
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
     * Builds one page per UploadFileEntity. The inflated page layout is both the view added to the
     * pager and the key object returned for it.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private ArrayList<UploadFileEntity> images;
        private LayoutInflater inflater;
        private boolean isFinish = true;

        ImagePagerAdapter(ArrayList<UploadFileEntity> images) {
            this.images = images;
            inflater = getLayoutInflater();
        }

        /**
         * object is the layout that instantiateItem returned, so removing it detaches exactly that
         * page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((LazyViewPager) container).removeView((View) object);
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
            // Not attached on inflation, because addView below inserts it into the pager
            // explicitly.
            View imageLayout = inflater.inflate(R.layout.preview_image_pager_item, view, false);
            final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.preview_image_pager_item_image);
            // Attaching PhotoViewAttacher gives the PhotoView pinch-zoom and tap handling.
            PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imageView);
            photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View tappedView, float x, float y) {
                    float xPercentage = x * 100f;
                    float yPercentage = y * 100f;
                }
            });
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.preview_image_pager_item_loading);
            final LinearLayout imageDownloadLinearLayout = (LinearLayout) imageLayout.findViewById(R.id.preview_image_pager_item_download);
            imageDownloadLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Blocks repeated taps while a download runs. The dialog's callback or the
                    // Handler result turns the button back on.
                    imageDownloadLinearLayout.setClickable(false);
                    LoadingProgressDialog.showLoadingProgressDialog(HomeworkPreviewImageActivity.this, "下载中，请稍后...", new LoadingProgressDialog.OnClickListener() {
                        @Override
                        public void OnClick() {
                            imageDownloadLinearLayout.setClickable(true);
                        }
                    });
                    // Saves the image on the pager's current page, which need not be the position
                    // this page was built for.
                    final UploadFileEntity currentAttachEntity = images.get(mViewPager.getCurrentItem());
                    // Only the last path segment is kept, so a name such as "a/b/c.jpg" becomes
                    // "c.jpg". This is the requested file name and the stored path.
                    final String newFilePath = new File(currentAttachEntity.getName()).getName();
                    //1.下载文件
                    HttpDownLoadUtil downLoadUtil = new HttpDownLoadUtil(currentAttachEntity.getUrl(), Configs.DATABASE_LOCAL_IMAGES_SAVE_PATH);
                    // A Handler made with no Looper argument binds to the thread that creates it,
                    // here the UI thread from onClick. handleMessage may therefore touch views and
                    // show Toasts.
                    downLoadUtil.downAndSavefile(newFilePath, new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Each reply closes the dialog and re-enables the button, whatever
                            // arg1 holds.
                            LoadingProgressDialog.cancelLoadingDialog();
                            imageDownloadLinearLayout.setClickable(true);
                            // Only this one arg1 value is acted on. Any other message just ends
                            // the wait.
                            switch (msg.arg1){
                                case 629145:
                                    // Going by the messages shown, arg2 of -1 means the save
                                    // failed, 1 means the file already existed and 0 means a new
                                    // save.
                                    if(-1 == msg.arg2){
                                        Toast.makeText(HomeworkPreviewImageActivity.this, "保存到资料库失败，存储空间不足或网络状态不佳，请稍后重试！", Toast.LENGTH_LONG).show();
                                    }else{
                                        //2.下载成功后写入数据库记录
                                        String resultPath = (String) msg.obj;
                                        // A record is written for every arg2 other than -1,
                                        // including 1, and each save gets a fresh UUID as its id.
                                        // The stored path is the bare file name, not resultPath.
                                        DatumeBaseDao datumeBaseDao = new DatumeBaseDao(HomeworkPreviewImageActivity.this);
                                        DatumeBaseEntity entity = new DatumeBaseEntity();
                                        entity.setId(StringUtil.getUUID());
                                        entity.setResId(currentAttachEntity.getId());
                                        entity.setUserId(userManager.getCurrentUser().getUserId());
                                        entity.setName(currentAttachEntity.getName());
                                        entity.setFiletype(currentAttachEntity.getFileType());
                                        entity.setSize(currentAttachEntity.getAttachSize());
                                        entity.setPath(newFilePath);
                                        entity.setCreateTime(new Date());
                                        datumeBaseDao.save(entity);
                                        // The button is hidden and success reported only when the
                                        // downloader returns the same file name that was
                                        // requested.
                                        if(newFilePath.equals(resultPath)){
                                            imageDownloadLinearLayout.setVisibility(View.GONE);
                                            if(1 == msg.arg2){
                                                Toast.makeText(HomeworkPreviewImageActivity.this, "资料库中已经存在，请稍后到资料库中查看！", Toast.LENGTH_LONG).show();
                                            }
                                            if(0 == msg.arg2){
                                                Toast.makeText(HomeworkPreviewImageActivity.this, "已保存到资料库！", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                    break;
                            }
                        }
                    });
                }
            });
            // Loads the attachment URL into this page's PhotoView with the shared options. The
            // listener shows the spinner while loading and hides it on completion or failure.
            mImageLoader.displayImage(images.get(position).getUrl(), imageView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    Toast.makeText(HomeworkPreviewImageActivity.this, getString(R.string.notice_loading_image_error), Toast.LENGTH_SHORT).show();
                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                }
            });

            ((LazyViewPager) view).addView(imageLayout, 0);

            // Queries the local store by this attachment's id each time a page is built.
            DatumeBaseDao datumeBaseDao = new DatumeBaseDao(HomeworkPreviewImageActivity.this);
            String resId = images.get(position).getId();
            datumeBaseDao.findHomeworkByResId(resId);

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches because instantiateItem returns the page view itself as the key.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returns no adapter state, and restoreState does nothing either, so the pager keeps
            // nothing from the adapter across recreation.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

}
