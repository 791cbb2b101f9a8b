/*
 * Lists a student's courses grouped by term, with a term picker to narrow the list. onCreate sends
 * two asynchronous POST requests at once, one for all grouped courses and one for the term list,
 * and both replies come back through the shared handler, told apart by msg.arg1, with msg.arg2 of
 * 0 marking success. Picking the first, "全部" entry reloads the full grouping; picking a term
 * clears the current groups and requests that term's classrooms, which the handler wraps into a
 * single group named after the term. Term results are added to mCourseGroupList, the list the
 * adapter was built with, and notifyDataSetChanged is then called.
 */
package net.ralrivel.project.wisdom.function.course;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ClassroomListEntity;
import net.ralrivel.project.wisdom.entity.CourseListGroupEntity;
import net.ralrivel.project.wisdom.entity.TeamListEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.adapter.CourseListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * @Description： 课程制定
 */
public class CourseListActivity extends SubFragmentActivity implements View.OnClickListener {

    private ListView mCourseLv;
    private List<CourseListGroupEntity> mCourseGroupList;
    private CourseListAdapter mCourseListAdapter;
    private CourseTypePopupWindow mPopWindow;
    private ImageButton mBackButton;
    /**
     * Taken from the "courseIdList" intent extra and handed unchanged to each new adapter; it is
     * null when the extra is absent.
     */
    private ArrayList<String> mClassRoomIdList;
    /**
     * Group being built for a term query: created with the term's name when the term is picked,
     * then filled with classrooms when the reply arrives.
     */
    private CourseListGroupEntity mCourseListGroupEntity;
    /**
     * From the "courseTag" intent extra, 0 when absent, and passed straight to the adapter.
     */
    private int mCourseTag;
    private LinearLayout mCourseNoDataLl;

    //学期
    private TextView mCourseTimeTypeTv;
    private LinearLayout mCourseTimeSelectLl;
    private ImageView mCourseTermDownIv;
    private ImageView mCourseTermUpIv;
    /**
     * Term list as received, with a "全部" entry inserted at index 0 once a non-empty list loads, so
     * popup positions match list indices.
     */
    private List<TeamListEntity> mTeamList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_course_list);
        setControlVisible(View.GONE, View.GONE, View.GONE, View.GONE,View.GONE, View.GONE);
        mClassRoomIdList = getIntent().getStringArrayListExtra("courseIdList");
        mCourseTag = getIntent().getIntExtra("courseTag",0);
        initView();
        // Both requests show the loading dialog, and the handler cancels it on every reply it
        // receives.
        initDataClassRoomListGroup();
        initDataTeamListAll();
    }



    private void initView(){
        mCourseLv = (ListView)findViewById(R.id.course_lv);
        mCourseTimeTypeTv = (TextView)findViewById(R.id.course_time_type_tv);
        mCourseTimeSelectLl = (LinearLayout)findViewById(R.id.course_time_select_ll);
        mCourseTermDownIv = (ImageView)findViewById(R.id.course_term_down_iv);
        mCourseTermUpIv = (ImageView)findViewById(R.id.course_term_up_iv);
        mCourseNoDataLl = (LinearLayout)findViewById(R.id.course_no_data_ll);
        mCourseTimeSelectLl.setOnClickListener(this);
        mBackButton = (ImageButton)findViewById(R.id.back_button);
        mBackButton.setOnClickListener(this);

    }
    /**
     * 查询课程所有列表
     */
    private void initDataClassRoomListGroup() {
        Map<String, String> params = new HashMap<String, String>();
        // Assumes a logged-in user, since the user id is read without a null check.
        params.put("studentId", userManager.getCurrentUser().getUserId());
        // The reply reaches handler with arg1 set to CLASS_ROOM_LIST_GROUP_REQUREST; the TypeToken
        // tells the parser to build a List of CourseListGroupEntity for msg.obj.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CLASS_ROOM_LIST_GROUP_URI, Configs.VERSION_1, params, null, handler, Vars.CLASS_ROOM_LIST_GROUP_REQUREST, new TypeToken<List<CourseListGroupEntity>>() {
        });
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }
    /**
     * 查询学期列表
     */
    private void initDataTeamListAll() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentId", userManager.getCurrentUser().getUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TERM_LIST_ALL_URI, Configs.VERSION_1, params, null, handler, Vars.TEAM_LIST_ALL_REQUREST, new TypeToken<List<TeamListEntity>>() {
        });
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }
    /**
     * 根据学期，查询该学期下的所有班级
     */
    private void initDataClassRoomListByTerm(String termId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentId", userManager.getCurrentUser().getUserId());
        // Same body as the full list plus the term id, so the server narrows the result to one
        // term.
        params.put("termId", termId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CLASS_ROOM_LIST_BY_TERM_URI, Configs.VERSION_1, params, null, handler, Vars.CLASS_ROOM_LIST_BY_TERM_REQUREST, new TypeToken<List<ClassroomListEntity>>() {
        });
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }



    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cancelled before dispatching, so the dialog closes on failures as well as successes.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.CLASS_ROOM_LIST_GROUP_REQUREST:
                    if (msg.arg2 == 0) {//success
                        mCourseGroupList = (List<CourseListGroupEntity>) msg.obj;

                        // A null or empty result shows the no-data panel, and the return leaves
                        // any existing adapter untouched.
                        if (mCourseGroupList == null || mCourseGroupList.isEmpty()) {
                            mCourseLv.setVisibility(View.GONE);
                            mCourseNoDataLl.setVisibility(View.VISIBLE);
                            return;
                        }
                        mCourseLv.setVisibility(View.VISIBLE);
                        mCourseNoDataLl.setVisibility(View.GONE);
                        // A fresh adapter is built on every successful full load, replacing any
                        // earlier one along with its list.
                        mCourseListAdapter = new CourseListAdapter(CourseListActivity.this, mCourseGroupList ,mClassRoomIdList,mCourseTag);
                        mCourseLv.setAdapter(mCourseListAdapter);
                    } else {
                        String mMessage = (String) msg.obj;
                        mCourseLv.setVisibility(View.GONE);
                        mCourseNoDataLl.setVisibility(View.VISIBLE);
                    }
                    break;
                case Vars.CLASS_ROOM_LIST_BY_TERM_REQUREST:
                    if (msg.arg2 == 0) {//success
                        List<ClassroomListEntity> mByTermList = (List<ClassroomListEntity>) msg.obj;
                        if(mByTermList == null || mByTermList.isEmpty()){
                            mCourseLv.setVisibility(View.GONE);
                            mCourseNoDataLl.setVisibility(View.VISIBLE);
                            return;
                        }
                        mCourseLv.setVisibility(View.VISIBLE);
                        mCourseNoDataLl.setVisibility(View.GONE);
                        // mCourseListGroupEntity was created in selectTerm just before this
                        // request was sent, so it is set when this reply arrives.
                        mCourseListGroupEntity.setClassroomList(mByTermList);
                        // selectTerm clears mCourseGroupList instead of replacing it, so after
                        // this add the adapter's list holds only the one term group; if the full
                        // list never loaded, it stays null and nothing is added.
                        if(mCourseGroupList!=null) {
                            mCourseGroupList.add(mCourseListGroupEntity);
                        }
                        if(mCourseListAdapter!=null) {
                            mCourseListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        String mMessage = (String) msg.obj;
                        mCourseLv.setVisibility(View.GONE);
                        mCourseNoDataLl.setVisibility(View.VISIBLE);
                    }
                    break;
                case Vars.TEAM_LIST_ALL_REQUREST:
                    if (msg.arg2 == 0) {//success
                        mTeamList = (List<TeamListEntity>) msg.obj;
                        // Example: two terms from the server become three entries, where position
                        // 0 means all terms and position 2 is the second term; a null or empty
                        // reply gets no entry and leaves the popup empty.
                        if(mTeamList!=null && !mTeamList.isEmpty()){
                            TeamListEntity entity = new TeamListEntity();
                            entity.setName("全部");
                            mTeamList.add(0,entity);
                        }

                    } else {
                        String mMessage = (String) msg.obj;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_button:
                this.finish();
                break;
            case R.id.course_time_select_ll:
                selectTerm();
                break;
        }
    }

    private void selectTerm() {
        // A new popup is built from mTeamList on each tap, so a term list that arrives late
        // appears on the next tap; the arrows switch to up while the popup is open and back to
        // down on dismiss.
        mPopWindow = new CourseTypePopupWindow(this, mTeamList);
        mPopWindow.showPopupWindow(mCourseTimeSelectLl);
        mCourseTermUpIv.setVisibility(View.VISIBLE);
        mCourseTermDownIv.setVisibility(View.GONE);
        mPopWindow.setOnChildClickListener(new CourseTypePopupWindow.OnChildClickListener() {
            @Override
            public void onItemClick(int position) {
                mCourseTimeTypeTv.setText(mTeamList.get(position).getName());
                // Position 0 is the inserted "全部" entry, which has no term id, so it reloads the
                // full grouping instead of a term query.
                if(position==0){
                    initDataClassRoomListGroup();
                }else {
                    String termId = mTeamList.get(position).getTermId();
                    if(mCourseGroupList!=null && !mCourseGroupList.isEmpty()){
                        mCourseGroupList.clear();
                    }
                    mCourseListGroupEntity = new CourseListGroupEntity();
                    mCourseListGroupEntity.setName(mTeamList.get(position).getName());
                    initDataClassRoomListByTerm(termId);
                }
            }
        });
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCourseTermUpIv.setVisibility(View.GONE);
                mCourseTermDownIv.setVisibility(View.VISIBLE);
            }
        });
    }


}
