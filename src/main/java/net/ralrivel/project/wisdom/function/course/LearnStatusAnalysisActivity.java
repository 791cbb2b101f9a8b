/*
 * Loads one student's learning report for a single classroom and renders it. onCreate takes the
 * classroom id and course name from the intent, sets the title, binds the views, and then initData
 * posts the report request with the current user's id and shows a loading dialog. The reply
 * reaches handleMessage, which closes the dialog and passes it by request code to
 * reportClassroomIndexHandle. That method switches between the report scroll view and the no-data
 * layout, writes three summary lines with their leading numbers in color, and fills the
 * online-study and classroom-interaction lists, hiding each section whose activity list is null or
 * empty.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.ListViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ClassroomActivityListEntity;
import net.ralrivel.project.wisdom.entity.LearnStatusAnalysisEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.adapter.StudyReportCourseInteractionAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 单课程学情分析页面
 * @ClassName: LearnStatusAnalysisActivity 
 */
public class LearnStatusAnalysisActivity extends SubFragmentActivity implements IActivityHandleMessage {
    /**
     * 课堂id
     */
    private String mClassroomId;
    /**
     * 课程名称
     */
    private String mCourseName;
    /**
     * 访问量次数
     */
    private TextView mCourseVisitTv;
    /**
     * 在线学习（参加次数（共？/？））
     */
    private TextView mOnlineStudyTv;
    /**
     * 课堂互动（参加次数（共？/？））
     */
    private TextView mCourseInteractionTv;
    /**
     * 在线学习更多百分比
     */
    private RelativeLayout mOnlineStudyPercentRl;
    /**
     * 课堂互动listview
     */
    private ListViewForScrollView mStudyReportCourseInteractionLv;
    /**
     * 在线学习
     */
    private View mOnlineStudyView;
    /**
     * 课堂互动更多百分比
     */
    private RelativeLayout mCourseInteractionPercentRl;
    /**
     * 在线学习listview
     */
    private ListViewForScrollView mStudyReportOnlineStudyLv;
    /**
     * 课堂互动
     */
    private View mCourseInteractionView;
    /**
     * 有数据内容布局
     */
    private ScrollView mStudyReportSv;
    /**
     * 无数据内容布局
     */
    private LinearLayout mStudyReportNoDataLl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_status_analysis);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        // The classroom id and the user id are the request's only inputs; the course name serves
        // only as the header title.
        mClassroomId = getIntent().getStringExtra("classroomId");
        mCourseName = getIntent().getStringExtra("courseName");
        this.setHeaderTitle(mCourseName);
        // Views must be bound before initData, since the reply handler writes into them.
        initView();
        initData();
    }

    /**
     * initView:(初始化控件). <br/>
     */
    private void initView() {
        mCourseVisitTv = (TextView) findViewById(R.id.course_visit_tv);
        mOnlineStudyTv = (TextView) findViewById(R.id.online_study_tv);
        mCourseInteractionTv = (TextView) findViewById(R.id.course_interaction_tv);
        mStudyReportCourseInteractionLv = (ListViewForScrollView) findViewById(R.id.study_report_course_interaction_lv);
        mStudyReportOnlineStudyLv = (ListViewForScrollView) findViewById(R.id.study_report_online_study_lv);
        mOnlineStudyView = findViewById(R.id.online_study_view);
        mOnlineStudyPercentRl = (RelativeLayout) findViewById(R.id.online_study_percent_rl);
        mCourseInteractionView = findViewById(R.id.course_interaction_view);
        mCourseInteractionPercentRl = (RelativeLayout) findViewById(R.id.course_interaction_percent_rl);
        mStudyReportSv = (ScrollView) findViewById(R.id.study_report_sv);
        mStudyReportNoDataLl = (LinearLayout) findViewById(R.id.study_report_no_data_ll);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Map<String, String> params = new HashMap<String, String>();
        // userManager is an inherited field; the request is always for the logged-in user's own
        // report.
        params.put("studentId", this.userManager.getCurrentUser().getUserId());
        params.put("classroomId", mClassroomId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.REPORT_CLASSROOM_INDEX_URI, Configs.VERSION_1,
                params, null, this.getActivityHandler(this), Vars.REPORT_CLASSROOM_INDEX_REQUEST,
                LearnStatusAnalysisEntity.class);
        // The dialog is shown after the request is dispatched, and handleMessage cancels it for
        // every reply, including failures.
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * 分析处理
     * @param msg
     */
    private void reportClassroomIndexHandle(Message msg) {
        // A non-zero arg2 means the request failed and obj holds the error text; the report views
        // keep their layout defaults.
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            try {
                LearnStatusAnalysisEntity entity = (LearnStatusAnalysisEntity) msg.obj;
                // A successful reply with no entity shows the no-data layout in place of the
                // report.
                if (entity == null) {
                    mStudyReportSv.setVisibility(View.GONE);
                    mStudyReportNoDataLl.setVisibility(View.VISIBLE);
                } else {
                    mStudyReportSv.setVisibility(View.VISIBLE);
                    mStudyReportNoDataLl.setVisibility(View.GONE);
                    // 课程访问量
                    String visitNums = String.format(getString(R.string.course_visit_count), entity.getVisitNum());
                    SpannableStringBuilder courseVisitNumStyle = new SpannableStringBuilder(visitNums);
                    courseVisitNumStyle.setSpan(
                            new ForegroundColorSpan(getResources().getColor(R.color.gray_fd4920)), 0, String
                                    .valueOf(entity.getVisitNum()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mCourseVisitTv.setText(courseVisitNumStyle);
                    // 在线学习（参加次数（共？/？））
                    String onlineStudyNumAndAttendNums = String.format(getString(R.string.online_study_num),
                            entity.getCourseActivityAttendNum(), entity.getCourseActivityNum());
                    SpannableStringBuilder onlineStudyNumAndAttendNumStyle = new SpannableStringBuilder(
                            onlineStudyNumAndAttendNums);
                    // The span end is the attended count's digits plus the total's digits plus 1
                    // for the separator between them, so the text must start with
                    // "attended/total": attended 3 and total 12 give 1 + 2 + 1 = 4 characters,
                    // covering "3/12".
                    onlineStudyNumAndAttendNumStyle.setSpan(
                            new ForegroundColorSpan(getResources().getColor(R.color.gray_fd4920)), 0,
                            String.valueOf(entity.getCourseActivityAttendNum()).length()
                                    + String.valueOf(entity.getCourseActivityNum()).length() + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mOnlineStudyTv.setText(onlineStudyNumAndAttendNumStyle);
                    // 课堂互动（参加次数（共？/？））
                    String interactionNumAndAttendNums = String.format(getString(R.string.online_study_num),
                            entity.getInteractionAttendNum(), entity.getInteractionNum());
                    SpannableStringBuilder interactionNumAndAttendNumStyle = new SpannableStringBuilder(
                            interactionNumAndAttendNums);
                    interactionNumAndAttendNumStyle.setSpan(
                            new ForegroundColorSpan(getResources().getColor(R.color.gray_fd4920)), 0,
                            String.valueOf(entity.getInteractionAttendNum()).length()
                                    + String.valueOf(entity.getInteractionNum()).length() + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mCourseInteractionTv.setText(interactionNumAndAttendNumStyle);

                    // The total and attended count maps are passed to the adapter together with
                    // the list they belong to.
                    List<ClassroomActivityListEntity> courseVersionActivityList = entity
                            .getCourseVersionActivityList();
                    Map<Integer, Integer> courseActivityNums = entity.getCourseActivityNumMap();
                    Map<Integer, Integer> courseActivityAttendNums = entity.getCourseActivityAttendNumMap();
                    // A null or empty list hides the list, its divider view and its percentage
                    // header together, so the section never shows without rows.
                    if (courseVersionActivityList == null || courseVersionActivityList.isEmpty()) {
                        mStudyReportOnlineStudyLv.setVisibility(View.GONE);
                        mOnlineStudyView.setVisibility(View.GONE);
                        mOnlineStudyPercentRl.setVisibility(View.GONE);
                    } else {
                        mStudyReportOnlineStudyLv.setVisibility(View.VISIBLE);
                        mOnlineStudyView.setVisibility(View.VISIBLE);
                        mOnlineStudyPercentRl.setVisibility(View.VISIBLE);
                        // A new adapter is created for each reply instead of refreshing an
                        // existing one.
                        StudyReportCourseInteractionAdapter onlineStudyAdapter = new StudyReportCourseInteractionAdapter(
                                this, courseVersionActivityList, courseActivityNums, courseActivityAttendNums);
                        mStudyReportOnlineStudyLv.setAdapter(onlineStudyAdapter);
                    }
                    List<ClassroomActivityListEntity> classroomActivityList = entity
                            .getClassroomActivityList();
                    Map<Integer, Integer> interactionNums = entity.getInteractionNumMap();
                    Map<Integer, Integer> interactionAttendNums = entity.getInteractionAttendNumMap();
                    // The interaction section is checked on its own, so one section can show while
                    // the other stays hidden.
                    if (classroomActivityList == null || classroomActivityList.isEmpty()) {
                        mStudyReportCourseInteractionLv.setVisibility(View.GONE);
                        mCourseInteractionView.setVisibility(View.GONE);
                        mCourseInteractionPercentRl.setVisibility(View.GONE);
                    } else {
                        mStudyReportCourseInteractionLv.setVisibility(View.VISIBLE);
                        mCourseInteractionView.setVisibility(View.VISIBLE);
                        mCourseInteractionPercentRl.setVisibility(View.VISIBLE);
                        StudyReportCourseInteractionAdapter courseInteractionAdapter = new StudyReportCourseInteractionAdapter(
                                this, classroomActivityList, interactionNums, interactionAttendNums);
                        mStudyReportCourseInteractionLv.setAdapter(courseInteractionAdapter);
                    }
                }
            } catch (Exception e) {
                // An exception while rendering is only printed; whatever views were already set
                // before it stay as they are.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The dialog is cancelled before dispatch, so it also closes for failed replies and
        // unknown request codes.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
        // 单课程学情分析页面
            case Vars.REPORT_CLASSROOM_INDEX_REQUEST:
                reportClassroomIndexHandle(msg);
                break;
            default:
                break;
        }
    }
}
