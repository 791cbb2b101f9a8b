/*
 * Builds the home screen: a header with the tenant's title and background, a grid of home menu
 * modules, a current-courses list and two activity lists, each shown or hidden by the current
 * tenant's flags. The layout is inflated once and kept in mRootView. Each onResume reapplies the
 * header background and, if a user is logged in, posts an asynchronous request whose reply reaches
 * the handler; homeListHandle then rebuilds the rows from scratch. The same menu adapter backs two
 * grids, and onScrollChanged swaps between them so a copy stays pinned under the title once the
 * in-page grid scrolls up to it. Taps on menu items, course rows and activity rows become Intents
 * to other screens, with ids and display values passed as extras.
 */
package net.ralrivel.project.wisdom.function.home;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseFragment;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.HomeModuleTypeEnum;
import net.ralrivel.project.wisdom.entity.ExtraActivityTaskEntity;
import net.ralrivel.project.wisdom.entity.HomeClassroomEntity;
import net.ralrivel.project.wisdom.entity.HomeListEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.CourseActivity1;
import net.ralrivel.project.wisdom.function.course.CourseListActivity;
import net.ralrivel.project.wisdom.function.course.StudyReportActivity;
import net.ralrivel.project.wisdom.function.home.adapter.HomeModuleListAdapter;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.notice.list.NoticeActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveDetailOperatorActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveHomePageActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.StudentActivityDetailActivity;
import net.ralrivel.project.wisdom.global.ActivityManager;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.HomeMenuManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.Tenant;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.RoundTransform;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * Acts as its own click listener for the header buttons and the "view all" links, and as the
 * scroll listener that swaps between the two menu grids.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener,
        ObservableScrollView.ScrollViewListener {

    /**
     * Header bar; initUniversityLogo replaces its background from the tenant on every resume, so
     * it must already be found by initView before onResume runs.
     */
    private RelativeLayout mLlayHeader;

    /**
     * 无数据显示布局
     **/
    private LinearLayout mHomeFragmentNoDataLl;

    /**
     * 我的课程布局
     **/
    private LinearLayout mCurrentCourseLl;

    /**
     * 课程嵌套listView的父布局
     **/
    private LinearLayout mFragmentHomeLl;

    /**
     * 查看全部课程
     **/
    private TextView mCheckAllCourseTv;
    /**
     * 头部左图片
     **/
    private ImageButton mImgBtnHeaderLeft;

    /**
     * 头部右图片
     **/
    private ImageButton mImgBtnHeaderRight;

    /**
     * 头部扫描二维码
     **/
    private ImageButton mImgBtnHeaderScan;

    /**
     * 没有课程显示布局
     **/
    private RelativeLayout mNoCourseRl;

    /**
     * Fragment标题
     **/
    private TextView mTvHeaderTitle;


    /**
     * Inflated layout, cached so that a later onCreateView returns the same view tree instead of
     * inflating and binding it again.
     */
    private View mRootView;


    /**
     * 滑动界面
     **/
    private ObservableScrollView mHomeFragmentSl;

    /**
     * 中间gv
     **/
    private GridViewForScrollView mMiddleGv;

    /**
     * 顶部gv
     **/
    private GridViewForScrollView mTopGv;

    /**
     * 最热活动查看更多
     **/
    private TextView mMostHeatActivityMoreTv;

    /**
     * 猜你喜欢查看更多
     **/
    private TextView mGuessYouLikeMoreTv;

    /**
     * 没有最热活动显示布局
     **/
    private RelativeLayout mNoDataHotActivityRely;

    /**
     * 没有猜你喜欢活动显示布局
     **/
    private RelativeLayout mNoDataGuessYouLikeActivityRely;

    /**
     * "View all" link for the first activity list; it is hidden when that list comes back empty.
     */
    private TextView mMostHeatActivityAllTv;

    /**
     * "View all" link for the second activity list; it is hidden when that list comes back empty.
     */
    private TextView mGuessYouLikeAllTv;
    private LinearLayout mActivityLl;

    /**
     * Divider under the header; it is shown only when the tenant shows current courses.
     */
    private View mHeaderUnderView;
    private ImageView mFragmentHomeLogoIv;

    /**
     * 当前课程
     **/
    public static final int CURRENT_COURSE_TAG = 1;
    /**
     * Classroom ids from the latest home response, passed as the "courseIdList" extra to the
     * course list screens; each response replaces it, and it stays null until the first successful
     * reply.
     */
    private ArrayList<String> mCourseList;

    /**
     * Receives the reply to the request posted in initData; msg.arg1 carries the request code that
     * was passed with the request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is dismissed for every message, before dispatch, so a failed or
            // unknown reply does not leave it on screen.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.HOME_LIST_REQUEST:
                    homeListHandle(msg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 最新活动布局
     **/
    private LinearLayout mMostNewActivityLl;

    /**
     * 猜你喜欢布局
     **/
    private LinearLayout mGuessYouLikeLl;
    /**
     * Compared with ExtraActivityTaskEntity.getIsInterDay() to choose which time string an
     * activity row shows.
     */
    public static final int INTER_DAY = 1;
    public static final int NO_INTER_DAY = 2;
    /**
     * Status bar height plus the top of the content view, in screen pixels, recomputed on each
     * scroll event.
     */
    private int mTopHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setControlVisible(View.GONE, View.GONE, View.VISIBLE, View.GONE,
                View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no container there is nothing to attach to, so no view is created and initView and
        // loadMenu do not run.
        if (container == null) {
            return null;
        }
        // Returning the cached view skips initView and loadMenu, so listeners and adapters are
        // bound only once for this fragment instance.
        if (mRootView != null) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.fragment_home, container, false);
        // initView must run before loadMenu, because loadMenu sets adapters on the grids that
        // initView looks up.
        initView(mRootView);
        loadMenu();

        return mRootView;
    }


    /**
     * Called with mRootView, so looking views up on view or on mRootView gives the same results.
     */
    private void initView(View view) {
        mLlayHeader = (RelativeLayout) mRootView.findViewById(R.id.header_llay);
        mImgBtnHeaderLeft = (ImageButton) mRootView
                .findViewById(R.id.header_left_image_btn);
        mImgBtnHeaderRight = (ImageButton) mRootView
                .findViewById(R.id.header_right_image_btn);
        mImgBtnHeaderScan = (ImageButton) mRootView
                .findViewById(R.id.header_scan_image_btn);
        mTvHeaderTitle = (TextView) mRootView.findViewById(R.id.header_title);
        mCheckAllCourseTv = (TextView) mRootView
                .findViewById(R.id.check_all_course_tv);
        mNoCourseRl = (RelativeLayout) mRootView.findViewById(R.id.no_course_rely);
        mNoDataHotActivityRely = (RelativeLayout) mRootView
                .findViewById(R.id.no_data_hot_activity_rely);

        mImgBtnHeaderLeft.setOnClickListener(this);
        mImgBtnHeaderRight.setOnClickListener(this);
        mImgBtnHeaderScan.setOnClickListener(this);
        mCheckAllCourseTv.setOnClickListener(this);
        mHomeFragmentSl = (ObservableScrollView) view.findViewById(R.id.home_fragment_sl);
        mMiddleGv = (GridViewForScrollView) view.findViewById(R.id.middle_gv);
        mTopGv = (GridViewForScrollView) view.findViewById(R.id.top_gv);
        // The title comes from the current tenant and is set only here, not on resume.
        mTvHeaderTitle.setText(TenantManager.getInstance().getCurrentTenant().getTenantHomeTitleName());

        mMostHeatActivityMoreTv = (TextView) view
                .findViewById(R.id.most_heat_activity_more_tv);
        mGuessYouLikeMoreTv = (TextView) view
                .findViewById(R.id.guess_you_like_more_tv);
        mNoDataGuessYouLikeActivityRely = (RelativeLayout) view
                .findViewById(R.id.no_data_guess_you_like_activity_rely);

        mMostHeatActivityAllTv = (TextView) view
                .findViewById(R.id.most_heat_activity_all_tv);
        mGuessYouLikeAllTv = (TextView) view
                .findViewById(R.id.guess_you_like_all_tv);
        mMostHeatActivityAllTv.setOnClickListener(this);
        mGuessYouLikeAllTv.setOnClickListener(this);

        mCurrentCourseLl = (LinearLayout) view.findViewById(R.id.current_course_ll);
        mActivityLl = (LinearLayout) view.findViewById(R.id.activity_ll);


        mHeaderUnderView = view.findViewById(R.id.header_under_view);
        mFragmentHomeLogoIv = (ImageView) view.findViewById(R.id.fragment_home_logo_iv);
        //首页菜单的列数
        Tenant currentTenant = TenantManager.getInstance().getCurrentTenant();
        // Both grids get the same column count so that swapping one for the other in
        // onScrollChanged does not change the layout of the items.
        mMiddleGv.setNumColumns(currentTenant.getTenantHomeMenuCount());
        mTopGv.setNumColumns(currentTenant.getTenantHomeMenuCount());
        // The scroll listener is registered only when current courses are shown, since the middle
        // grid is hidden otherwise and the swap would have nothing to track.
        if (currentTenant.showCurrentCourse()) {
            mHomeFragmentSl.setScrollViewListener(this);
        }
        // These three views share the tenant's current-course flag; homeListHandle applies the
        // same flag again after each reply.
        mCurrentCourseLl.setVisibility(currentTenant.showCurrentCourse()?View.VISIBLE:View.GONE);
        mMiddleGv.setVisibility(currentTenant.showCurrentCourse()?View.VISIBLE:View.GONE);
        mHeaderUnderView.setVisibility(currentTenant.showCurrentCourse()?View.VISIBLE:View.GONE);

        mActivityLl.setVisibility(currentTenant.showActivity()?View.VISIBLE:View.GONE);
        mFragmentHomeLogoIv.setVisibility(currentTenant.showTenantHomeLogo() ? View.VISIBLE : View.GONE);


        mFragmentHomeLl = (LinearLayout) view.findViewById(R.id.fragment_home_ll);
        mMostNewActivityLl = (LinearLayout) view
                .findViewById(R.id.most_new_activity_ll);
        mGuessYouLikeLl = (LinearLayout) view
                .findViewById(R.id.guess_you_like_ll);
        mHomeFragmentNoDataLl = (LinearLayout) view.findViewById(R.id.home_fragment_no_data_ll);
    }


    /**
     * Derives the screen Y at which content begins under the title: frame.top of the visible
     * display frame is the status bar height, and the content view's top adds any title bar
     * height. For example, a 72 px status bar with a content top of 0 gives mTopHeight 72.
     */
    private void getTopHeight() {
        Rect frame = new Rect();
        mActivity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;


        int titleBarHeight = mActivity.getWindow()
                .findViewById(Window.ID_ANDROID_CONTENT).getTop();

        mTopHeight = titleBarHeight + statusBarHeight;
    }

    /**
     * Keeps the menu pinned: once the middle grid's top reaches the content top it is hidden and
     * the top grid, which holds the same adapter, is shown; when it moves back below, the two are
     * swapped back.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
                                int oldx, int oldy) {

        //初始化标题栏的高度
        getTopHeight();

        // getLocationOnScreen fills index 0 with X and index 1 with Y in screen coordinates, the
        // same space as mTopHeight.
        int[] location = new int[2];
        mMiddleGv.getLocationOnScreen(location);
        int locationY = location[1];

        // The visibility checks make each swap happen once per crossing instead of on every scroll
        // event; with mTopHeight 72, a locationY of 60 shows the top grid and a later 90 restores
        // the middle one.
        if (locationY <= mTopHeight && (mTopGv.getVisibility() == View.GONE || mTopGv.getVisibility() == View.INVISIBLE)) {
            mTopGv.setVisibility(View.VISIBLE);
            mMiddleGv.setVisibility(View.GONE);
        } else if (locationY > mTopHeight && mTopGv.getVisibility() == View.VISIBLE) {
            mTopGv.setVisibility(View.GONE);
            mMiddleGv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Both grids get one adapter instance built from the menu list in HomeMenuManager, so their
     * items and click handling always match.
     */
    private void loadMenu() {
        List<HomeModuleTypeEnum> menuList = HomeMenuManager.getInstance().getMenuList();

        final HomeModuleListAdapter moduleListAdapter = new HomeModuleListAdapter(mActivity, menuList);

        mMiddleGv.setAdapter(moduleListAdapter);
        mTopGv.setAdapter(moduleListAdapter);

        // The adapter reports a module value, which chooseMenu maps to a destination screen.
        moduleListAdapter.setOnItemClickListener(new HomeModuleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int value) {
                chooseMenu(value);
            }
        });

    }


    /**
     * Nothing is requested, and no loading dialog is shown, when there is no current user; the
     * screen then keeps whatever it showed before.
     */
    private void initData() {
        Map<String, String> params = new HashMap<String, String>();
        User user = UserManager.getInstance().getCurrentUser();
        if (null != user) {
            params.put("userId", user.getUserId());
            // The dialog is attached to the main activity from ActivityManager, and the handler
            // cancels it when the reply arrives.
            LoadingProgressDialog.showLoadingProgressDialog(ActivityManager.getInstance().getMainActivity());
            // The reply is delivered to handler with Vars.HOME_LIST_REQUEST as its request code
            // and is parsed as a HomeListEntity.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.HOME_LIST_URI, Configs.VERSION_1,
                    params, handler, Vars.HOME_LIST_REQUEST, HomeListEntity.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reloads the header background and the
        // home data.
        initUniversityLogo();
        initData();
    }

    /**
     * 首页数据请求结果处理
     *
     * @param msg
     */
    private void homeListHandle(Message msg) {
        // A nonzero arg2 is treated as failure; the failure text in msg.obj is not shown, and the
        // no-data layout replaces both sections.
        if (msg.arg2 != 0) {
            // 获取失败
            String errorMsg = (String) msg.obj;
            mHomeFragmentNoDataLl.setVisibility(View.VISIBLE);
            mCurrentCourseLl.setVisibility(View.GONE);
            mActivityLl.setVisibility(View.GONE);
        } else {

            HomeListEntity homeListEntity = (HomeListEntity) msg.obj;
            // A successful reply without a body is handled the same way as a failure.
            if (null == homeListEntity) {
                mHomeFragmentNoDataLl.setVisibility(View.VISIBLE);
                mCurrentCourseLl.setVisibility(View.GONE);
                mActivityLl.setVisibility(View.GONE);
                return;
            }
            // Both sections follow the tenant flags, as in initView.
            Tenant tenant = TenantManager.getInstance().getCurrentTenant();
            // Hiding the no-data layout here undoes an earlier failure once a later reply
            // succeeds.
            mHomeFragmentNoDataLl.setVisibility(View.GONE);
            mCurrentCourseLl.setVisibility(tenant.showCurrentCourse() ? View.VISIBLE : View.GONE);
            mActivityLl.setVisibility(tenant.showActivity() ? View.VISIBLE : View.GONE);

            List<HomeClassroomEntity> homeClassroomList = homeListEntity.getHomeClassroomResultList();
            // The id list is rebuilt before the emptiness check, so an empty reply clears ids left
            // over from an earlier reply.
            getCourseIdList(homeClassroomList);
            // A null list and an empty list are treated the same: a placeholder is shown and the
            // "view all" link is hidden.
            if (null == homeClassroomList || homeClassroomList.isEmpty()) {
                mNoCourseRl.setVisibility(View.VISIBLE);
                mCheckAllCourseTv.setVisibility(View.GONE);
            } else {
                mNoCourseRl.setVisibility(View.GONE);
                mCheckAllCourseTv.setVisibility(View.VISIBLE);
                currentCourseAddView(homeClassroomList);
            }
            List<ExtraActivityTaskEntity> newExtraActivityTaskList = homeListEntity.getNewExtraActivityTaskResultList();
            if (null == newExtraActivityTaskList
                    || newExtraActivityTaskList.isEmpty()) {
                mNoDataHotActivityRely.setVisibility(View.VISIBLE);
                mMostHeatActivityAllTv.setVisibility(View.GONE);
            } else {
                mNoDataHotActivityRely.setVisibility(View.GONE);
                mMostHeatActivityAllTv.setVisibility(View.VISIBLE);
                // FIRST sends these rows into mMostNewActivityLl.
                newExtraActivityAddView(newExtraActivityTaskList,FIRST);
            }
            List<ExtraActivityTaskEntity> interestExtraActivityTaskList = homeListEntity.getInterestExtraActivityTaskResultList();
            if (null == interestExtraActivityTaskList
                    || interestExtraActivityTaskList.isEmpty()) {
                mNoDataGuessYouLikeActivityRely.setVisibility(View.VISIBLE);
                mGuessYouLikeAllTv.setVisibility(View.GONE);
            } else {
                mNoDataGuessYouLikeActivityRely.setVisibility(View.GONE);
                mGuessYouLikeAllTv.setVisibility(View.VISIBLE);
                // SECOND sends these rows into mGuessYouLikeLl.
                newExtraActivityAddView(interestExtraActivityTaskList,SECOND);
            }

        }

    }

    /**
     * @param homeClassroomList 我的课程内容集合
     */
    private void currentCourseAddView(List<HomeClassroomEntity> homeClassroomList) {
        // Old rows are removed first because this runs on every successful reply; without this,
        // each resume would add the courses again.
        if (mFragmentHomeLl != null) {
            mFragmentHomeLl.removeAllViews();
        }
        // At most five courses are shown; a list of 7 keeps indices 0 to 4, while mCourseList
        // still holds all 7 classroom ids.
        if (homeClassroomList.size() > 5) {
            homeClassroomList = homeClassroomList.subList(0, 5);
        }
        for (int i = 0; i < homeClassroomList.size(); i++) {


            final HomeClassroomEntity homeClassroomEntity = homeClassroomList
                    .get(i);
            View view = LayoutInflater.from(mActivity).inflate(
                    R.layout.course_list_details_item, null);
            ImageView courseIv = (ImageView) view.findViewById(R.id.course_iv);
            TextView courseNameTv = (TextView) view
                    .findViewById(R.id.course_name_tv);
            TextView courseTeacherNameTv = (TextView) view
                    .findViewById(R.id.course_teacher_name_tv);
            View courseListDownView = view
                    .findViewById(R.id.course_list_down_view);


            // The row captures its own entity, so each click opens the course that row shows;
            // currentTerm is set to CURRENT_COURSE_TAG.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity,
                            CourseActivity1.class);
                    intent.putExtra("classroomId",
                            homeClassroomEntity.getClassroomId());
                    intent.putExtra("courseId",
                            homeClassroomEntity.getCourseId());
                    intent.putExtra("courseVersionId",
                            homeClassroomEntity.getCourseVersionId());
                    intent.putExtra("teacherName",
                            homeClassroomEntity.getTeacherName());
                    intent.putExtra("courseName",
                            homeClassroomEntity.getCourseName());
                    intent.putExtra("gradeScore",
                            homeClassroomEntity.getGradeScore());
                    intent.putExtra("gradeNum",
                            homeClassroomEntity.getGradeNum());
                    intent.putExtra("courseImg",
                            homeClassroomEntity.getImageUrl());
                    intent.putExtra("currentTerm", CURRENT_COURSE_TAG);
                    startActivity(intent);
                }
            });

            // If the image fails to load, the default course image is shown; RoundTransform is
            // given the value 5.
            Glide.with(mActivity)
                    .load(homeClassroomEntity.getImageUrl())
                    .error(R.mipmap.default_course)
                    .transform(new RoundTransform(mActivity, 5))
                    .into(courseIv);

            courseNameTv.setText(homeClassroomEntity.getCourseName());
            // The teacher_name string resource is used as a format pattern, with the teacher name
            // as its argument.
            String teacherName = String.format(mActivity.getString(R.string.teacher_name), homeClassroomList.get(i).getTeacherName());
            courseTeacherNameTv.setText(teacherName);

            // The divider under a row is hidden on the last row only, so a list of 3 shows
            // dividers after rows 0 and 1.
            if (i == (homeClassroomList.size() - 1)) {
                courseListDownView.setVisibility(View.GONE);
            } else {
                courseListDownView.setVisibility(View.VISIBLE);
            }

            mFragmentHomeLl.addView(view);

        }

    }

    /**
     * Selects which activity container newExtraActivityAddView clears and fills.
     */
    private static final int FIRST =1 ;
    private static final int SECOND =2 ;

    /**
     * 活动显示
     *
     * @param newExtraActivityTaskList 活动内容集合
     * @param order                    排序，第一个表示最热活动， 第二个表示 猜你喜欢
     */
    private void newExtraActivityAddView(
            List<ExtraActivityTaskEntity> newExtraActivityTaskList,int order) {

        // Only the container chosen by order is cleared; for an order other than FIRST or SECOND
        // nothing is cleared and the rows built below are never attached.
        if (order==FIRST&&mMostNewActivityLl != null){
            mMostNewActivityLl.removeAllViews();
        }else if (order==SECOND&&mGuessYouLikeLl != null){
            mGuessYouLikeLl.removeAllViews();
        }
        // As with courses, at most five activities are shown, so entries beyond index 4 are
        // dropped.
        if (newExtraActivityTaskList.size() > 5) {
            newExtraActivityTaskList = newExtraActivityTaskList.subList(0, 5);
        }
        for (int i = 0; i < newExtraActivityTaskList.size(); i++) {
            final ExtraActivityTaskEntity extraActivityTaskEntity = newExtraActivityTaskList
                    .get(i);
            View view = LayoutInflater.from(mActivity).inflate(
                    R.layout.home_activity_item, null);
            ImageView homeActivityIv = (ImageView) view
                    .findViewById(R.id.home_activity_iv);
            TextView activityNameTv = (TextView) view
                    .findViewById(R.id.activity_name_tv);
            TextView activityTimeTv = (TextView) view
                    .findViewById(R.id.activity_time_tv);
            TextView alreadyRegisterAndTotalNumberTv = (TextView) view
                    .findViewById(R.id.already_register_and_total_number_tv);
            View homeActivityDownView = view
                    .findViewById(R.id.home_activity_down_view);


            // The click opens the detail screen for this row's entity, and showActivityDetail
            // picks which screen that is.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActivityDetail(extraActivityTaskEntity);

                }
            });
            Glide.with(mActivity)
                    .load(extraActivityTaskEntity.getImageUrl())
                    .error(R.mipmap.activity_list_default)
                    .transform(new RoundTransform(mActivity, 5))
                    .into(homeActivityIv);

            activityNameTv.setText(extraActivityTaskEntity.getTaskName());


            // The register_and_total_number resource is formatted with the member count and then
            // the maximum member count.
            String registerAndTotalNumberStr = String.format(mActivity.getResources().getString(R.string.register_and_total_number), extraActivityTaskEntity.getMemberNum(), extraActivityTaskEntity.getMaxMemberNum());
            SpannableStringBuilder registerAndTotalNumberStyle = new SpannableStringBuilder(registerAndTotalNumberStr);
            // The color span starts at character index 3 and is as long as the decimal form of the
            // member count; a count of 12 colors indices 3 and 4, a count of 7 colors index 3
            // only.
            registerAndTotalNumberStyle.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.gray_1b9efc)), 3, String.valueOf(extraActivityTaskEntity.getMemberNum()).length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            alreadyRegisterAndTotalNumberTv.setText(registerAndTotalNumberStyle);
            // Place times are whole hours held as strings; an empty string becomes hour 0, and
            // text that is not an integer makes Integer.parseInt throw NumberFormatException.
            String placeStartTime = getTime(StringUtil.isEmpty(extraActivityTaskEntity.getPlaceStartTime()) ? 0 : Integer.parseInt(extraActivityTaskEntity.getPlaceStartTime()));
            String placeEndTime = getTime(StringUtil.isEmpty(extraActivityTaskEntity.getPlaceEndTime()) ? 0 : Integer.parseInt(extraActivityTaskEntity.getPlaceEndTime()));
            // INTER_DAY shows the start and end times; NO_INTER_DAY shows the start time with the
            // place's start and end hours. Any other value leaves the time text as the layout sets
            // it.
            if (extraActivityTaskEntity.getIsInterDay() == INTER_DAY) {
                activityTimeTv.setText(String.format(mActivity.getResources().getString(R.string.inter_day_time),
                        extraActivityTaskEntity.getStartTime(),
                        extraActivityTaskEntity.getEndTime()));
            } else if (extraActivityTaskEntity.getIsInterDay() == NO_INTER_DAY) {
                activityTimeTv.setText(String.format(mActivity.getResources().getString(R.string.no_inter_day_time),
                        extraActivityTaskEntity.getStartTime(), placeStartTime, placeEndTime));
            }
            // As with courses, the divider is hidden only under the last row.
            if (i == (newExtraActivityTaskList.size() - 1)) {
                homeActivityDownView.setVisibility(View.GONE);
            } else {
                homeActivityDownView.setVisibility(View.VISIBLE);
            }

            // The row goes into the same container that was cleared at the top of this method.
            if (order == FIRST) {
                mMostNewActivityLl.addView(view);
            } else if (order == SECOND) {
                mGuessYouLikeLl.addView(view);
            }

        }

    }

    @Override
    public void onClick(View v) {
        // The left header button casts the host to MainTabActivity, so this fragment must be
        // hosted by that activity.
        switch (v.getId()) {
            // 打开侧边栏
            case R.id.header_left_image_btn:
                ((MainTabActivity) getActivity()).showMenu();
                break;
            case R.id.header_right_image_btn:
                startActivity(new Intent(mActivity, NoticeActivity.class));
                break;
            case R.id.check_all_course_tv:
                Intent intent = new Intent(mActivity, CourseListActivity.class);
                // Passes all classroom ids from the last reply, or null if no reply has been
                // handled yet.
                intent.putExtra("courseIdList", mCourseList);
                startActivity(intent);
                break;
            // The scan button has a listener, but its case does nothing.
            case R.id.header_scan_image_btn:

                break;
            // Both "view all" links open the activity home page without extras.
            case R.id.most_heat_activity_all_tv:
                startActivity(new Intent(mActivity, ActiveHomePageActivity.class));
                break;
            case R.id.guess_you_like_all_tv:
                startActivity(new Intent(mActivity, ActiveHomePageActivity.class));
                break;
        }
    }


    /**
     * Maps a module value from the menu adapter to a screen. The first four branches start their
     * screen directly, and the later ones only build an Intent, which is started at the end; a
     * value that matches no branch does nothing.
     */
    private void chooseMenu(int value) {
        Intent intent = null;
        // Online study and course interaction both open the course list, with the module value as
        // courseTag and the current classroom ids.
        if (value == HomeModuleTypeEnum.OnLineStudy.getValue()) {
            toCourseListActivity(value);
        } else if (value == HomeModuleTypeEnum.CourseInteraction.getValue()) {
            toCourseListActivity(value);
        } else if (value == HomeModuleTypeEnum.Activity.getValue()) {
            toCourseListActivity3(value);
        } else if (value == HomeModuleTypeEnum.StudyReport.getValue()) {
            startActivity(new Intent(mActivity, StudyReportActivity.class));
        }else if (value == HomeModuleTypeEnum.BusinessGuidance.getValue()){
            intent = new Intent(mActivity,CourseListActivity.class);
            intent.putExtra("courseTag",1);
        }else if (value == HomeModuleTypeEnum.BusinessActivity.getValue()){
            // Opens the activity home page with activehomepage 2, whereas the Activity module
            // passes its own value.
            intent = new Intent(mActivity,ActiveHomePageActivity.class);
            intent.putExtra("activehomepage",2);
        }
          else if (value == HomeModuleTypeEnum.BusinessCourse.getValue()){
        // The fixed address is opened with ACTION_VIEW, so the system picks an app able to show
        // it.
        Uri uri = Uri.parse("http://startup.example/");
        intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        // Intent stays null for the branches that already started their screen, which keeps them
        // from being launched twice.
        if (intent != null) {
            startActivity(intent);
        }
    }


    /**
     * 打开课程列表，position 作为课程标记传入
     *
     * @param position
     */
    private void toCourseListActivity(int position) {
        // position is the module value from chooseMenu, not a list index; the id list is the one
        // from the last reply.
        final Intent intent = new Intent(mActivity, CourseListActivity.class);
        intent.putExtra("courseTag", position);
        intent.putExtra("courseIdList", mCourseList);
        startActivity(intent);
    }

    /**
     * 打开活动首页，position 作为页面标记传入
     *
     * @param position
     */
    private void toCourseListActivity3(int position) {
        // position is the module value from chooseMenu and is passed as the activehomepage extra.
        final Intent intent = new Intent(mActivity, ActiveHomePageActivity.class);
        intent.putExtra("activehomepage", position);
        startActivity(intent);
    }


    private void showActivityDetail(ExtraActivityTaskEntity activityEntity) {

        Intent intent;
        // An organizer value equal to BooleanEnum.True opens the operator detail screen; any other
        // value opens the student detail screen.
        if (activityEntity.getOrganizer() == BooleanEnum.True.getValue()) {
            intent = new Intent(mActivity, ActiveDetailOperatorActivity.class);
        } else {
            intent = new Intent(mActivity, StudentActivityDetailActivity.class);
        }

        // Both detail screens get the same extras, including the raw place time strings rather
        // than the formatted ones.
        intent.putExtra("activityId", activityEntity.getActivityId());
        intent.putExtra("taskId", activityEntity.getTaskId());
        intent.putExtra("taskName", activityEntity.getTaskName());
        intent.putExtra("startTime", activityEntity.getStartTime());
        intent.putExtra("endTime", activityEntity.getEndTime());
        intent.putExtra("maxMemberNum", activityEntity.getMaxMemberNum());
        intent.putExtra("memberNum", activityEntity.getMemberNum());
        intent.putExtra("imageUrl", activityEntity.getImageUrl());
        intent.putExtra("organizeMode", activityEntity.getOrganizeMode());
        intent.putExtra("organizer", activityEntity.getOrganizer());
        intent.putExtra("isInterDay",activityEntity.getIsInterDay());
        intent.putExtra("placeStartTime",activityEntity.getPlaceStartTime());
        intent.putExtra("placeEndTime",activityEntity.getPlaceEndTime());
        startActivity(intent);
    }

    /**
     * 得到 班级id
     *
     * @param homeClassroomList
     * @return
     */
    private ArrayList<String> getCourseIdList(List<HomeClassroomEntity> homeClassroomList) {
        // Always assigns a new list, so an empty or null input leaves mCourseList empty instead of
        // holding earlier ids.
        mCourseList = new ArrayList<>();
        if (homeClassroomList != null && !homeClassroomList.isEmpty()) {
            for (int i = 0; i < homeClassroomList.size(); i++) {
                // Classroom ids are collected from every entry, not just the five that
                // currentCourseAddView shows.
                mCourseList.add(homeClassroomList.get(i).getClassroomId());
            }
            return mCourseList;
        }
        return mCourseList;
    }


    /**
     * 时间处理，传入的时间为整数
     *
     * @param time
     * @return
     */
    private String getTime(int time) {
        // Builds the current date and time, then replaces the hour with the given value and sets
        // minutes and seconds to zero, so only the time of day matters in the formatted result.
        Date date = new Date();
        // Date normalizes the hour rather than rejecting it, so a value outside 0 to 23 moves into
        // another day and the formatted hour wraps.
        date.setHours(time);
        date.setMinutes(0);
        date.setSeconds(0);
        // With the 24-hour hour-minute format from DateUtils, an input of 8 gives the time 08:00
        // in that format.
        String timeString = DateUtils.formatDate(date, DateUtils.HM_24HOUR_DATE_FORMAT);
        return timeString;
    }


    /**
     * Sets the header background to the current tenant's home image; it is called on each resume
     * so the header follows the current tenant.
     */
    public void initUniversityLogo() {
        Tenant tenant = TenantManager.getInstance().getCurrentTenant();
        mLlayHeader.setBackgroundResource(tenant.getTenantHomeBjImgId());
    }

    /**
     * Ties the root view's visibility to the menu visibility the host sets, hiding the whole
     * screen when this fragment is not the current one.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Before the view exists, only the base class records the flag and no view is changed.
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

}
