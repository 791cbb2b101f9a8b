/*
 * Base activity for sub-screens that wraps each screen's own content in a shared root layout with
 * a header bar, a hidden notice strip, a no-network panel and an optional no-data panel. onCreate
 * inflates the root and builds these pieces. Each setContentView overload places the caller's view
 * into a private FrameLayout, then initView re-attaches every piece in an order chosen by the
 * header-hidden and transparent flags, and initContent picks between content and the no-network
 * panel. The flags are read only inside that call, so they must be set first, which the
 * flag-taking overloads do. A receiver registered in onCreate shows a send-result notice that a
 * timer hides five seconds later; onDestroy unregisters it.
 */
package net.ralrivel.project.wisdom.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import net.ralrivel.project.corelib.utils.AndroidUtils;
import net.ralrivel.project.corelib.utils.NetWorkUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.function.common.SearchActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 子界面基类（重载了常用方法，作用类似于BaseActivity）
 */
public class SubFragmentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Broadcasts carrying this action reach the receiver built in registerReceiver and make the
     * notice strip appear.
     */
    private static final String ACTION_RECV_MSG = "net.ralrivel.project.intent.action.RECEIVE_MESSAGE";

    protected RelativeLayout        mLeftView;
    protected ImageView             mLeftAvatarView;

    protected ImageButton           mBackBtn;
    protected Button                mLeftBtn;
    protected ImageButton           mRightImageBtn;
    protected Button                mRightBtn;
    protected TextView              mTitle;
    protected View                  mDivideLine;

    private RelativeLayout          headerRootView;
    /**
     * These flags are read only by initView and initContent, so changing them has no effect until
     * the next setContentView call.
     */
    protected boolean               mIsBackgroundTransparent =false;// 当前界面背景是否是透明的
    protected boolean               mIsHiddenHeaderLayout =false;
    /**
     * When true and the device is offline, initContent hides the content and shows the no-network
     * panel; when false an offline start only shows a toast and the content stays visible.
     */
    protected boolean               mIsShowReload =false;// 当前界面无网络时是否显示无网络连接
    private RelativeLayout          mRootView;
    private FrameLayout             mContentParent;
    private RelativeLayout          mLayoutNoData;
    private LinearLayout            mNoNetworkContent;
    private TextView                mNoticeTipTxt;
    private BroadcastReceiver       broadcastReceiver;

    /**
     * The Timer fires on its own background thread, and views may only be touched on the UI
     * thread, so the hide step is posted to this Handler, created along with the activity.
     */
    private final Handler           handlerFinishNoticeTip = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            mNoticeTipTxt.setVisibility(View.GONE);
        };
    };

    /**
     * Only the first back event (repeat count 0) finishes the screen and is consumed; a held key's
     * repeats and every other key return false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    finish();
                    result = true;
                }
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // root节点，用于包裹真正的UI节点以及留出一部分空间显示网络状态
        mRootView = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.activity_subfragment, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
        // super is called because this class's own setContentView overrides put views into
        // mContentParent, which is still null at this point.
        super.setContentView(mRootView, lp);

        // 标题栏
        initHeader();

        // 无网络显示的
        initNoNetworkContent();

        // 真正显示内容的区域
        mContentParent = new FrameLayout(this);
        mContentParent.setId(R.id.content_parent);

        // 状态栏
        mNoticeTipTxt = new TextView(this);
        // The id is needed because the content, the no-network panel and the no-data panel are
        // laid out with a BELOW rule against this view.
        mNoticeTipTxt.setId(R.id.notice_tip_txt);
        mNoticeTipTxt.setPadding(AndroidUtils.dip2px(this, 5), AndroidUtils.dip2px(this, 5), AndroidUtils.dip2px(this,
            5), AndroidUtils.dip2px(this, 5));
        mNoticeTipTxt.setBackgroundColor(getResources().getColor(R.color.notice_release_tip_bg_color));
        mNoticeTipTxt.setTextColor(getResources().getColor(R.color.white));
        mNoticeTipTxt.setTextSize(16);
        mNoticeTipTxt.setSingleLine(true);
        mNoticeTipTxt.setGravity(Gravity.CENTER);
        mNoticeTipTxt.setVisibility(View.GONE);
        // Registered last, so mNoticeTipTxt already exists when the first broadcast can arrive.
        this.registerReceiver();
    }

    /**
     * 注册Receiver
     */
    private void registerReceiver(){
        /*
         * 注册Receiver
         */
        IntentFilter filter = new IntentFilter(ACTION_RECV_MSG);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 告知结果的Notice
                boolean sendSuccess = intent.getBooleanExtra("sendSuccess", false);
                String noticeTitle = intent.getStringExtra("noticeTitle");
                // A broadcast without the sendSuccess extra is reported with the failure string,
                // since the extra defaults to false; noticeTitle is null if that extra is absent.
                String noticeSuccessString = AppContext.getInstance().getNoticeString(
                    sendSuccess ? R.string.common_notice_tip_success : R.string.common_notice_tip_fail,
                    appContext.getNoticeAlias(),
                    noticeTitle);
                mNoticeTipTxt.setText(noticeSuccessString);
                mNoticeTipTxt.setVisibility(View.VISIBLE);

                // 5秒后自动关掉
                Timer timer = new Timer();
                // Each broadcast starts its own five-second Timer. With broadcasts at t=0 s and
                // t=3 s, the first timer still hides the strip at t=5 s, only two seconds after
                // the second text appeared.
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        handlerFinishNoticeTip.sendEmptyMessage(0);
                    }
                }, 5000);
            }
        };
        // This is the Context method taking a receiver and a filter, not the private no-argument
        // method of the same name.
        registerReceiver(broadcastReceiver, filter);
    }

    /**
     * 设置头部控件是否显示
     * 
     * @param leftDefaultButtonVisible
     * @param backButtonVisible
     * @param leftButtonVisible
     * @param titleVisible
     * @param rightImageButtonVisible
     * @param rightButtonVisible
     */
    public void setControlVisible(int leftDefaultButtonVisible, int backButtonVisible, int leftButtonVisible,
                                  int titleVisible, int rightImageButtonVisible, int rightButtonVisible) {
        // Each argument is a View visibility constant such as VISIBLE, INVISIBLE or GONE. The
        // header views exist only after onCreate has run initHeader.
        mLeftView.setVisibility(leftDefaultButtonVisible);
        mBackBtn.setVisibility(backButtonVisible);
        mLeftBtn.setVisibility(leftButtonVisible);
        mTitle.setVisibility(titleVisible);
        mRightImageBtn.setVisibility(rightImageButtonVisible);
        mRightBtn.setVisibility(rightButtonVisible);
    }

    /**
     * 设置头部控件是否显示
     * 带分割线
     */
    public void setControlVisible(int leftDefaultButtonVisible, int backButtonVisible, int leftButtonVisible,
                                  int titleVisible, int rightImageButtonVisible, int rightButtonVisible,int divideLineVisible) {
        // Same as the six-argument form, plus the header's divide line.
        mLeftView.setVisibility(leftDefaultButtonVisible);
        mBackBtn.setVisibility(backButtonVisible);
        mLeftBtn.setVisibility(leftButtonVisible);
        mTitle.setVisibility(titleVisible);
        mRightImageBtn.setVisibility(rightImageButtonVisible);
        mRightBtn.setVisibility(rightButtonVisible);
        mDivideLine.setVisibility(divideLineVisible);
    }

    /**
     * 设置界面内容
     * 
     * @param v 内容View
     * @param isHeaderBackgroundTransparent 顶部控件界面背景是否为透明
     * @param isShowReload 是否显示重新加载布局
     */
    public void setContentView(View v, boolean isHeaderBackgroundTransparent, boolean isShowReload) {
        // The flags are stored before delegating, because the plain setContentView reads them in
        // initView and initContent.
        mIsBackgroundTransparent = isHeaderBackgroundTransparent;
        mIsShowReload = isShowReload;
        setContentView(v);
    }

    /**
     * 设置界面内容
     * 
     * @param layoutResID 内容layoutId
     * @param isHeaderBackgroundTransparent 顶部控件界面背景是否为透明
     * @param isShowReload 是否显示重新加载布局
     */
    public void setContentView(int layoutResID, boolean isHeaderBackgroundTransparent, boolean isShowReload) {
        mIsBackgroundTransparent = isHeaderBackgroundTransparent;
        mIsShowReload = isShowReload;
        setContentView(layoutResID);
    }

    /**
     * 设置界面内容
     * 
     * @param v 内容View
     * @param lp 内容LayoutParams
     * @param isHeaderBackgroundTransparent 顶部控件界面背景是否为透明
     * @param isShowReload 是否显示重新加载布局
     */
    public void setContentView(View v, android.view.ViewGroup.LayoutParams lp, boolean isHeaderBackgroundTransparent,
                               boolean isShowReload) {
        mIsBackgroundTransparent = isHeaderBackgroundTransparent;
        mIsShowReload = isShowReload;
        setContentView(v, lp);
    }

    /**
     * 设置界面内容
     * 
     * @param isHiddenHeaderLayout 控制是否显示头节点布局 true不显示 false显示
     * @param layoutResID
     */
    public void setContentView(boolean isHiddenHeaderLayout, int layoutResID) {
        // This form always turns off the transparent header but leaves mIsShowReload as it was.
        mIsBackgroundTransparent = false;
        mIsHiddenHeaderLayout = isHiddenHeaderLayout;
        setContentView(layoutResID);
    }

    public void setContentView(boolean isHiddenHeaderLayout, View view) {
        mIsBackgroundTransparent = false;
        mIsHiddenHeaderLayout = isHiddenHeaderLayout;
        setContentView(view);
    }

    @Override
    public void setContentView(View v) {
        // Clearing first makes a repeated call replace the content instead of stacking it.
        mContentParent.removeAllViews();
        mContentParent.addView(v);

        initView();
        initContent();
    }

    @Override
    public void setContentView(int layoutResID) {
        mContentParent.removeAllViews();
        // Inflating with mContentParent as parent attaches the result and gives it that parent's
        // layout params.
        this.getLayoutInflater().inflate(layoutResID, mContentParent);

        initView();
        initContent();
    }

    @Override
    public void setContentView(View v, android.view.ViewGroup.LayoutParams lp) {
        mContentParent.removeAllViews();
        mContentParent.addView(v, lp);

        initView();
        initContent();
    }

    /**
     * All four pieces are removed and re-added so the layout follows the current flags. removeView
     * on a view that is not a child does nothing, so the first call also works. In a
     * RelativeLayout later children draw above earlier ones, which the add order below relies on.
     */
    private void initView() {
        mRootView.removeView(mNoticeTipTxt);
        mRootView.removeView(mContentParent);
        mRootView.removeView(mNoNetworkContent);
        mRootView.removeView(headerRootView);

        RelativeLayout.LayoutParams noticeTipLp = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams headerLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            AndroidUtils.dip2px(SubFragmentActivity.this, 50));

        // The header is never added here, so the header views are not on screen.
        if (mIsHiddenHeaderLayout) {
            mRootView.addView(mNoticeTipTxt, noticeTipLp);

            contentLp.addRule(RelativeLayout.BELOW, mNoticeTipTxt.getId());
            mRootView.addView(mContentParent, contentLp);
            mRootView.addView(mNoNetworkContent, contentLp);
        } else if (mIsBackgroundTransparent) {
            mRootView.addView(mNoticeTipTxt, noticeTipLp);

            contentLp.addRule(RelativeLayout.BELOW, mNoticeTipTxt.getId());
            mRootView.addView(mContentParent, contentLp);
            mRootView.addView(mNoNetworkContent, contentLp);

            // Only this branch and the next set the header background, so each call sets it to
            // match the current flag.
            headerRootView.setBackgroundColor(getResources().getColor(R.color.transparent));

            headerLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mRootView.addView(headerRootView, headerLp);
        } else {
            headerLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            headerRootView.setBackgroundColor(getResources().getColor(R.color.common_header_color));
            mRootView.addView(headerRootView, headerLp);

            // While the tip strip is GONE, RelativeLayout follows it to its own anchor, so the
            // content sits right under the header; when it is shown the content moves down below
            // it.
            noticeTipLp.addRule(RelativeLayout.BELOW, headerRootView.getId());
            mRootView.addView(mNoticeTipTxt, noticeTipLp);

            contentLp.addRule(RelativeLayout.BELOW, mNoticeTipTxt.getId());
            mRootView.addView(mNoNetworkContent, contentLp);
            // The content is added after the no-network panel here, so it draws above the panel;
            // initContent hides one of them.
            mRootView.addView(mContentParent, contentLp);
        }
    }

    /**
     * Offline with mIsShowReload true shows only the no-network panel; offline with it false, or
     * online, shows the content and hides the panel. A toast appears whenever the device is
     * offline.
     */
    private void initContent() {
        if (!NetWorkUtils.checkNetworkStatus(this)) {
            // The application context is used for the toast rather than this activity.
            Toast.makeText(WisdomApplication.getInstance(), getString(R.string.no_network), Toast.LENGTH_LONG).show();

            if (mIsShowReload) {
                mNoNetworkContent.setVisibility(View.VISIBLE);
                mContentParent.setVisibility(View.GONE);

                return;
            }
        }

        mNoNetworkContent.setVisibility(View.GONE);
        mContentParent.setVisibility(View.VISIBLE);
    }

    /**
     * 设置标题栏标题
     * 
     * @param title 标题
     */
    public void setHeaderTitle(CharSequence title) {
        mTitle.setText(title);
    }

    /**
     * 设置标题栏标题
     * 
     * @param resId 标题对应资源ID
     */
    public void setHeaderTitle(int resId) {
        mTitle.setText(getResources().getString(resId));
    }

    /**
     * The left view and the right button also use this listener, but their ids have no case here,
     * so their taps do nothing unless a subclass overrides this method.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_friend_search_rel:
                //搜索按钮

                Intent intent = new Intent(SubFragmentActivity.this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.base_back_btn:
                // 头部 返回按钮
                finish();
                break;
            // Tapping the no-network panel re-checks the network and then calls the reloadData
            // hook, which runs even if the device is still offline.
            case R.id.common_no_network_LinearLayout:
                // 网络不通时，再次加载
                initContent();
                reloadData();
                break;
            default:
                break;
        }
    }

    /**
     * 动态注销广播
     */
    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before registerReceiver ran at the end of
        // onCreate.
        super.onDestroy();
        if(broadcastReceiver != null){
            unregisterReceiver(broadcastReceiver);
        }
    }

    private void initHeader() {
        // Inflated without a parent; initView supplies its layout params when it attaches the
        // header.
        headerRootView = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.common_header, null);

        // headerLayout's left side
        mLeftView = (RelativeLayout) headerRootView.findViewById(R.id.base_header_left_view_parent);
        // Only the left view, back button and right button get this listener; mLeftBtn and
        // mRightImageBtn get none here.
        mLeftView.setOnClickListener(this);

        mLeftAvatarView = (ImageView) headerRootView.findViewById(R.id.base_header_left_avatar_view);

        mBackBtn = (ImageButton) headerRootView.findViewById(R.id.base_back_btn);
        mBackBtn.setOnClickListener(this);

        mLeftBtn = (Button) headerRootView.findViewById(R.id.base_header_left_btn);

        // headerLayout's right side
        mRightImageBtn = (ImageButton) headerRootView.findViewById(R.id.base_header_right_image_btn);

        mRightBtn = (Button) headerRootView.findViewById(R.id.base_header_right_btn);
        mRightBtn.setOnClickListener(this);

        // headerLayout's title
        mTitle = (TextView) headerRootView.findViewById(R.id.base_header_title);

        mDivideLine = headerRootView.findViewById(R.id.base_header_divide_line);
    }

    private void initNoNetworkContent() {
        // Inflated without a parent; initView attaches it with the same params as the content.
        mNoNetworkContent = (LinearLayout) this.getLayoutInflater().inflate(R.layout.common_no_network, null);
        mNoNetworkContent.setOnClickListener(this);
    }

    /**
     * Empty hook that subclasses override to fetch their data again after the no-network panel is
     * tapped.
     */
    protected void reloadData() {
    }

    /**
     * Returns the FileTypeEnum value for the text after the last dot, or 0 after showing a toast.
     * "a/b.pdf" passes "pdf" to parseFromLabel. "file." leaves an empty postfix, so the
     * invalid-file toast shows. A path with no dot gives lastIndexOf -1, plus 1 is 0, so the whole
     * path is passed as the postfix.
     */
    protected int getFileType(String filePath) {
        int fileType = 0;
        if (StringUtil.isEmpty(filePath)) {
            Toast.makeText(getApplicationContext(), "不合法的文件", Toast.LENGTH_SHORT).show();
        } else {
            String postfix = filePath.substring(filePath.lastIndexOf(".") + 1);
            if (StringUtil.isEmpty(postfix)) {
                Toast.makeText(getApplicationContext(), "不合法的文件", Toast.LENGTH_SHORT).show();
            } else {
                FileTypeEnum fileTypeEnum = FileTypeEnum.parseFromLabel(postfix);
                if (fileTypeEnum != null) {
                    fileType = fileTypeEnum.getValue();
                } else {
                    Toast.makeText(getApplicationContext(), "不合法的文件类型", Toast.LENGTH_SHORT).show();
                }
            }
        }
        return fileType;
    }

    /**
     * The no-data view is inflated once and cached, and it is added below the tip strip over the
     * hidden content.
     */
    protected void showNoDataLayout(String showText) {
        mContentParent.setVisibility(View.GONE);
        if (mLayoutNoData == null) {
            mLayoutNoData = (RelativeLayout) View.inflate(this, R.layout.layout_no_data, null);
        }

        RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLp.addRule(RelativeLayout.BELOW, mNoticeTipTxt.getId());

        // Detaching first avoids the exception Android throws when a view that already has a
        // parent is added again on a second call.
        if (mLayoutNoData.getParent() != null) {
            mRootView.removeView(mLayoutNoData);
        }
        mRootView.addView(mLayoutNoData, contentLp);
    }

    /**
     * Works like showNoDataLayout but inflates a different layout into the same cached field.
     */
    protected void newFriendsNoDataLayout(String showText) {
        mContentParent.setVisibility(View.GONE);
        if (mLayoutNoData == null) {
            mLayoutNoData = (RelativeLayout) View.inflate(this, R.layout.new_friend_no_data, null);
        }

        RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLp.addRule(RelativeLayout.BELOW, mNoticeTipTxt.getId());

        if (mLayoutNoData.getParent() != null) {
            mRootView.removeView(mLayoutNoData);
        }
        mRootView.addView(mLayoutNoData, contentLp);
    }

    /**
     * Shows the content again and detaches any no-data view; removeView does nothing when that
     * view is not attached, and any exception it throws is ignored.
     */
    protected void showContentParentLayout() {
        mContentParent.setVisibility(View.VISIBLE);
        if(mLayoutNoData != null){
            try{
                mRootView.removeView(mLayoutNoData);
            }catch(Exception e){
            }

        }
    }

    /**
     * These getters return views created in onCreate, so they are null before it runs.
     */
    public RelativeLayout getHeaderRootView() {
        return headerRootView;
    }

    public ImageButton getBackBtn() {
        return mBackBtn;
    }

    public Button getRightBtn() {
        return mRightBtn;
    }

    public ImageButton getRightImageBtn() {
        return mRightImageBtn;
    }

    /**
     * With GONE, RelativeLayout lays out the views anchored below the header as if it were not
     * there.
     */
    public void setHeaderRootViewVisible(int visible){
        headerRootView.setVisibility(visible);
    }

}
