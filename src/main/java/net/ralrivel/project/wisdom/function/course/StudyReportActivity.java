/*
 * Lists the current student's class groups for the study report and lets the user filter them by
 * term through a popup. onCreate starts two async POSTs, one for all class groups and one for the
 * term list. Both replies arrive on one shared handler. The handler switches on msg.arg1, the
 * request code; a nonzero msg.arg2 means msg.obj holds an error message. Choosing the locally
 * added "全部" entry reloads all groups. Choosing any other term clears the shown list in place and
 * requests that term's classrooms. The handler then wraps those classrooms in a single group named
 * after the term, and that group becomes the list's only entry. The loading dialog is shown for
 * each request and cancelled on each reply.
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
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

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
import net.ralrivel.project.wisdom.function.course.adapter.StudyReportAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class StudyReportActivity extends SubFragmentActivity implements View.OnClickListener{
    
    private ListView mCourseLv;
    private ImageButton mBackButton;
    
    private LinearLayout mCourseNoDataLl;      //没有数据时显示的布局
    
    private TextView mCourseTimeTypeTv;        //班级时间类型
    private LinearLayout mCourseTimeSelectLl;  //班级时间选择框
    private ImageView mCourseTermUpIv;         //班级时间选择框向上箭头
    private ImageView mCourseTermDownIv;       //班级时间选择框向下箭头
    
    
    /**
     * The adapter holds this same list instance, so term filtering clears and appends to it in
     * place; the all-groups reply replaces it and builds a new adapter.
     */
    private List<CourseListGroupEntity> mCourseGroupList;                  //班级列表组列表
    /**
     * Created and named in selectTerm just before a by-term request; the by-term reply fills in
     * its classrooms.
     */
    private CourseListGroupEntity mCourseListGroupEntity;                  //班级列表组实体类
    /**
     * After a successful load with at least one term, index 0 is the locally inserted "全部" entry
     * and later indices are server terms.
     */
    private List<TeamListEntity> mTeamList;                                //学期列表
    
    private StudyReportAdapter mCourseListAdapter;                                 //班级列表的适配器
    private CourseTypePopupWindow mPopWindow;                              //班级类型popupWindow
    
    /**
     * Created on the main thread during construction, so replies are handled on the UI thread
     * where views may be touched.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every reply. onCreate sends two requests, so the first reply closes the
            // dialog while the other may still be pending.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.CLASS_ROOM_LIST_BY_TERM_REQUREST:       //按学期获取班级列表
                    if (msg.arg2 != 0) {
                        String m = (String) msg.obj;
                        Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // On success obj holds the list parsed with the TypeToken passed in
                        // initDataClassRoomListByTerm.
                        List<ClassroomListEntity> mByTermList = (List<ClassroomListEntity>)msg.obj;
                        if(mByTermList == null || mByTermList.isEmpty()){
                            mCourseLv.setVisibility(View.GONE);
                            mCourseNoDataLl.setVisibility(View.VISIBLE);
                        }else{
                            mCourseLv.setVisibility(View.VISIBLE);
                            mCourseNoDataLl.setVisibility(View.GONE);
                            // Relies on selectTerm having created mCourseListGroupEntity before
                            // sending this request.
                            mCourseListGroupEntity.setClassroomList(mByTermList);
                            // If the all-groups load left no list, the group is not stored and
                            // there is no adapter to refresh.
                            if(mCourseGroupList != null){
                                mCourseGroupList.add(mCourseListGroupEntity);
                            }
                            if(mCourseListAdapter != null){
                                mCourseListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case Vars.CLASS_ROOM_LIST_GROUP_REQUREST:      //获取班级列表组列表
                    if (msg.arg2 != 0) {
                        String m = (String) msg.obj;
                        Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT)
                                .show();
                        mCourseLv.setVisibility(View.GONE);
                        mCourseNoDataLl.setVisibility(View.VISIBLE);
                    } else {
                        // Replaces the list object, so the old adapter no longer sees changes; a
                        // new adapter is built below for a non-empty result.
                        mCourseGroupList = (List<CourseListGroupEntity>)msg.obj;
                        if(mCourseGroupList == null || mCourseGroupList.isEmpty()){
                            mCourseLv.setVisibility(View.GONE);
                            mCourseNoDataLl.setVisibility(View.VISIBLE);
                        }else{
                            mCourseLv.setVisibility(View.VISIBLE);
                            mCourseNoDataLl.setVisibility(View.GONE);
                            mCourseListAdapter = new StudyReportAdapter(StudyReportActivity.this, mCourseGroupList);
                            mCourseLv.setAdapter(mCourseListAdapter);
                        }
                    }
                    break;
                case Vars.TEAM_LIST_ALL_REQUREST:       //获取学期列表
                    if (msg.arg2 != 0) {
                        String m = (String) msg.obj;
                        Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        mTeamList = (List<TeamListEntity>)msg.obj;
                        // "全部" is prepended only to a non-empty list; selectTerm treats position 0
                        // as "all", so an empty or failed load leaves no such entry.
                        if(mTeamList != null && !mTeamList.isEmpty()){
                            TeamListEntity entity = new TeamListEntity();
                            entity.setName("全部");
                            mTeamList.add(0, entity);
                        }
                    }
                    break;
                default:
                    break;
            }
                                                                        
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.study_report));
        initView();
        initDataClassRoomListGroup();
        initDataTeamListAll();
    }

    private void initView(){
        mCourseLv = (ListView) findViewById(R.id.course_lv);
        mCourseTimeTypeTv = (TextView)findViewById(R.id.course_time_type_tv);
        mCourseTimeSelectLl = (LinearLayout) findViewById(R.id.course_time_select_ll);
        mCourseTermDownIv = (ImageView) findViewById(R.id.course_term_down_iv);
        mCourseTermUpIv = (ImageView) findViewById(R.id.course_term_up_iv);
        mCourseNoDataLl = (LinearLayout) findViewById(R.id.course_no_data_ll);
        
        // Tapping the term selector opens the popup through onClick and selectTerm.
        mCourseTimeSelectLl.setOnClickListener(this);
        
        mBackButton = (ImageButton) findViewById(R.id.back_button);
        mBackButton.setOnClickListener(this);
        // This layout back button is hidden.
        mBackButton.setVisibility(View.GONE);
        
    }
    
    private void initDataClassRoomListGroup(){                                   //获取班级列表组
        Map<String, String> params = new HashMap<String, String>();
        // userManager here is the inherited field.
        params.put("studentId", userManager.getCurrentUser().getUserId());
        // The reply is posted to handler with arg1 set to CLASS_ROOM_LIST_GROUP_REQUREST; the
        // TypeToken tells the parser to build a list of group entities.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CLASS_ROOM_LIST_GROUP_URI, Configs.VERSION_1, params,
                null, handler, Vars.CLASS_ROOM_LIST_GROUP_REQUREST, new TypeToken<List<CourseListGroupEntity>>() {
                });
        LoadingProgressDialog.showLoadingProgressDialog(StudyReportActivity.this);
    }
    
    private void initDataTeamListAll(){                                    //获取学期列表
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentId", userManager.getCurrentUser().getUserId());
        // The term list is needed before the popup can offer choices; its reply only stores the
        // list and updates no view.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TERM_LIST_ALL_URI, Configs.VERSION_1, params,
                null, handler, Vars.TEAM_LIST_ALL_REQUREST, new TypeToken<List<TeamListEntity>>() {
                });
        LoadingProgressDialog.showLoadingProgressDialog(StudyReportActivity.this);
    }
    
    private void initDataClassRoomListByTerm(String termId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentId", userManager.getCurrentUser().getUserId());
        // termId comes from the chosen entry in mTeamList.
        params.put("termId", termId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CLASS_ROOM_LIST_BY_TERM_URI, Configs.VERSION_1, params,
                null, handler, Vars.CLASS_ROOM_LIST_BY_TERM_REQUREST, new TypeToken<List<ClassroomListEntity>>() {
                });
        LoadingProgressDialog.showLoadingProgressDialog(StudyReportActivity.this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.course_time_select_ll:
                selectTerm();
                break;
            default:
        }
    }
    
    //选择学期
    private void selectTerm(){
        // A new popup is built on each tap from whatever mTeamList holds at that moment.
        mPopWindow = new CourseTypePopupWindow(this, mTeamList);
        mPopWindow.showPopupWindow(mCourseTimeSelectLl);
        // The up arrow shows while the popup is open; the dismiss listener below swaps back to the
        // down arrow.
        mCourseTermUpIv.setVisibility(View.VISIBLE);
        mCourseTermDownIv.setVisibility(View.GONE);
        mPopWindow.setOnChildClickListener(new CourseTypePopupWindow.OnChildClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes mTeamList directly, including the prepended "全部" entry.
                mCourseTimeTypeTv.setText(mTeamList.get(position).getName());
                if(position == 0){
                    // Position 0 reloads every group. The reply replaces mCourseGroupList and the
                    // adapter.
                    initDataClassRoomListGroup();
                }else{
                    String termId = mTeamList.get(position).getTermId();
                    // Clearing in place and notifying empties the list on screen until the by-term
                    // reply arrives.
                    if(mCourseGroupList != null && !mCourseGroupList.isEmpty()){
                        mCourseGroupList.clear();
                        if(mCourseListAdapter != null){
                            mCourseListAdapter.notifyDataSetChanged();
                        }
                    }
                    // A fresh group is made for each term choice, so a reply never adds to the
                    // group from an earlier choice.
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
