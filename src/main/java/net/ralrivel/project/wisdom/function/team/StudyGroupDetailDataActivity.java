/*
 * Shows a class team's chat-group settings and member grid, and lets teachers rename the team or
 * switch its chat on or off. onCreate reads the group id, team name, team id and open state from
 * the launching intent, then looks the chat group up locally. If that lookup returns null, the
 * group is fetched on a worker thread and groupHandler resumes setup on the main thread, or closes
 * the screen when the fetch also yields null. Both paths run initView before initData, because the
 * member-list response fills views that initView binds. Both network replies go to handler, and
 * the confirmation and edit screens report back through onActivityResult.
 */
package net.ralrivel.project.wisdom.function.team;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.AlertDialog;
import com.easemob.chatuidemo.widget.ExpandGridView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ShowTypeEnum;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.entity.StudyGroupDetailDataEntity;
import net.ralrivel.project.wisdom.entity.StudyGroupDetailUserEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.team.Adapter.StudyGroupAdapter;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * Description：班级详细，数据显示页面
 */
public class StudyGroupDetailDataActivity extends SubFragmentActivity implements View.OnClickListener{
    private static final String TAG = "GroupDetailsActivity";
    private static final int REQUEST_CODE_ADD_USER = 0;
    private static final int REQUEST_CODE_EXIT = 1;
    private static final int REQUEST_CODE_EXIT_DELETE = 2;
    private static final int REQUEST_CODE_CLEAR_ALL_HISTORY = 3;
    private static final int REQUEST_CODE_ADD_TO_BALCKLIST = 4;
    private static final int REQUEST_CODE_EDIT_GROUPNAME = 5;
    /**
     * Chat-group id from the intent, used for both the local lookup and the server fetch of the
     * group.
     */
    private String groupId;
    private ProgressDialog progressDialog;
    //修改班级名字
    private RelativeLayout mGroupName;
    //关闭聊天
    private RelativeLayout mCloseChat;
    private ImageView mBlockGroupMsg;
    private ImageView mUnBlockGroupMsg;
    private RelativeLayout mClearAllHistory;
    private RelativeLayout mMembers;
    /**
     * Stays null until a lookup succeeds; initView and initData are reached only once it is set,
     * so actions bound there can rely on it.
     */
    private EMGroup group;
    private ExpandGridView mExpandGridView;
    private StudyGroupAdapter mStudyGroupAdapter;
    private String teamName;
    /**
     * Team id sent with the member-list and open-state requests and passed on to the edit and
     * member-detail screens.
     */
    private String teamId;
    //有成员数据时显示
    private ScrollView mStudyGroupScrollview;
    private LinearLayout mLenearlayout;
    // 小细线
    private TextView mTextLine;
    private TextView mMemberNum;
    /**
     * Role code sent as roleType in the member-list request: 4 when the current role is student, 2
     * otherwise.
     */
    private int roletype = 0;
    /**
     * Open state from the intent: 1 is shown as closed, and any other value is shown as open,
     * including the default 0 when the extra is missing.
     */
    private int openState;
    /**
     * True while the chat is shown as open, so the next tap on rl_close_chat asks to close it; set
     * by initView, the rl_close_chat branch and the failure path in handler.
     */
    private boolean flag = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_group_detail_datas);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE,View.GONE);
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        teamName= intent.getStringExtra("teamName");
        teamId= intent.getStringExtra("teamId");
        openState= intent.getIntExtra("openState",0);
        // Reads the locally cached group; null means the group is not known on this device yet.
        group = EMClient.getInstance().groupManager().getGroup(groupId);
        if (group == null) {//本地获取失败，从服务器获取
            appContext();
        }else{
            initView();
            initData();
        }
    }

    /**
     * Fetches the group from the server on a worker thread from AppContext. A HyphenateException
     * leaves it null, and either way the result is posted to groupHandler as msg.obj so the view
     * work runs on the main thread.
     */
    private void  appContext(){
        AppContext.getInstance().executeThread(new Runnable() {
            @Override
            public void run() {
                EMGroup group = null;
                try {
                    group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.obj = group;
                groupHandler.sendMessage(message);
            }
        });
    }
    /**
     * Binds the settings rows and chat switch, then shows the state given by openState. For
     * example, openState 1 shows the unblock icon and sets flag false, so the next tap on
     * rl_close_chat sends a request to reopen.
     */
    private void initView(){
        //修改班级名字
        mGroupName = (RelativeLayout) findViewById(R.id.rl_change_group_name);
        mGroupName.setOnClickListener(this);
        //关闭聊天
        mCloseChat= (RelativeLayout) findViewById(R.id.rl_close_chat);
        mCloseChat.setOnClickListener(this);

        mBlockGroupMsg = (ImageView) findViewById(R.id.iv_switch_block_groupmsg);
        mBlockGroupMsg.setOnClickListener(this);
        mUnBlockGroupMsg = (ImageView) findViewById(R.id.iv_switch_unblock_groupmsg);
        mUnBlockGroupMsg.setOnClickListener(this);

        mClearAllHistory = (RelativeLayout) findViewById(R.id.clear_all_history);
        mClearAllHistory.setOnClickListener(this);
        mMembers = (RelativeLayout) findViewById(R.id.rl_members);
        mMembers.setOnClickListener(this);

        mExpandGridView = (ExpandGridView) findViewById(R.id.gridview);
        mMemberNum = (TextView) findViewById(R.id.arrow_right);
        mLenearlayout = (LinearLayout) findViewById(R.id.lenearlayout_ll);
        mTextLine = (TextView) findViewById(R.id.text_line);
        mStudyGroupScrollview = (ScrollView) findViewById(R.id.study_group_scrollview);
        if(openState==1){
            mBlockGroupMsg.setVisibility(View.INVISIBLE);
            mUnBlockGroupMsg.setVisibility(View.VISIBLE);
            flag = false;
        }else{
            mBlockGroupMsg.setVisibility(View.VISIBLE);
            mUnBlockGroupMsg.setVisibility(View.INVISIBLE);
            flag = true;
        }

        if(group != null){//群组成员集合为空,不显示按钮;群组成员若不包含当前用户则隐藏按钮
            List<String> list = group.getMembers();
            // The username is lower-cased before the contains check, so it only matches member ids
            // in lower case. Non-members and an empty or null member list hide the clear-history
            // row and the lenearlayout_ll block.
            if (list == null || list.isEmpty()|| !list.contains(UserManager.getInstance().getCurrentUser().getUsername().toLowerCase())) {
                    mClearAllHistory.setVisibility(View.GONE);
                    mLenearlayout.setVisibility(View.GONE);
            }else{
                mClearAllHistory.setVisibility(View.VISIBLE);
                mLenearlayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 改班级名称后，需刷新界面
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after the edit screen, so the header
        // follows the latest teamName.
        setTitle();
    }

    /**
     * Prefers the team name, falls back to the chat group's name, and shows an empty title while
     * the group is still being fetched.
     */
    private void setTitle(){
        //设置标题
        setHeaderTitle(StringUtil.isNotEmpty(teamName)?teamName:group==null?"":group.getGroupName());
    }
    /**
     * Requests the team's members. The reply reaches handler under the tag 589847, which must
     * match its case label, and the loading dialog shown here is cancelled there.
     */
    private void initData(){
        Map<String,String> params =new HashMap<>();
        if(UserManager.getInstance().getCurrentUser().getCurrentRoleCode()==RoleTypeEnum.Student.getValue()){
            roletype = 4;
        }else{
            roletype = 2;
        }
        params.put("roleType", ""+roletype);
        params.put("teamId",teamId);
        LoadingProgressDialog.showLoadingProgressDialog(this, getString(R.string.common_loading_dialog));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_FIND_TEAM_USERS_URI, Configs.VERSION_1, params, handler, 589847, StudyGroupDetailDataEntity.class);

    }
    /**
     * Receives both network replies on the main thread. arg1 carries the request tag, arg2 is 0 on
     * success, and obj holds the parsed entity on success or an error message string otherwise;
     * every message cancels the loading dialog first.
     */
    private Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
          super.handleMessage(msg);
          LoadingProgressDialog.cancelLoadingDialog();
          switch (msg.arg1) {
              case 589847:{
                  if(msg.arg2 == 0){
                      StudyGroupDetailDataEntity studyGroupDetailDataEntity = (StudyGroupDetailDataEntity)msg.obj;
                      List<StudyGroupDetailUserEntity> managerList =studyGroupDetailDataEntity.getManagerList();//老师集合，管理员
                      List<StudyGroupDetailUserEntity> studentList = studyGroupDetailDataEntity.getStudentList();//学生集合
                      // Managers are appended before students, so teachers come first in the grid;
                      // for example, 2 managers and 30 students give 32 entries and the count text
                      // "32人".
                      List<StudyGroupDetailUserEntity> studyGroupList = new ArrayList<StudyGroupDetailUserEntity>();
                     //判断 管理员和学生集和均为空的时候显示默认界面
                        if((managerList!=null&& !managerList.isEmpty())||(studentList!=null&& !studentList.isEmpty())){
                            mStudyGroupScrollview.setVisibility(View.VISIBLE);
                            if(managerList!=null ){
                                Iterator<StudyGroupDetailUserEntity> iterable = managerList.iterator();
                                while(iterable.hasNext())
                                {
                                    StudyGroupDetailUserEntity studyGroupDetailUserEntity = iterable.next();
                                    // Manager entries get teamLeader true; the student loop below
                                    // sets it false.
                                    studyGroupDetailUserEntity.setTeamLeader(true);
                                    studyGroupDetailUserEntity.setShowType(ShowTypeEnum.Manager.getValue());
                                    studyGroupList.add(studyGroupDetailUserEntity);
                                }
                            }

                            if(studentList!=null ){
                                Iterator<StudyGroupDetailUserEntity> iterable = studentList.iterator();
                                while(iterable.hasNext()){
                                    StudyGroupDetailUserEntity studyGroupDetailUserEntity = iterable.next();
                                    studyGroupDetailUserEntity.setTeamLeader(false);
                                    studyGroupDetailUserEntity.setShowType(ShowTypeEnum.Manager.getValue());
                                    studyGroupList.add(studyGroupDetailUserEntity);
                                }
                            }

                            //设置修改班级名称和关闭聊天的按钮状态，只有老师才可以显示
                            String controlPermissionId = UserManager.getInstance().getCurrentUser().getUserId();
                            // The teacher controls become visible as soon as the current user id
                            // matches a manager. Each non-matching manager before that match hides
                            // them again, and with no managers the loop does not run, so the rows
                            // keep the visibility from the layout.
                            for(int i=0;managerList!=null&&i<managerList.size();i++){
                                StudyGroupDetailUserEntity studyGroupManagerUserEntity = managerList.get(i);
                                if(studyGroupManagerUserEntity.getUserId().equals(controlPermissionId)){
                                    mGroupName.setVisibility(View.VISIBLE);
                                    mCloseChat.setVisibility(View.VISIBLE);
                                    mTextLine.setVisibility(View.VISIBLE);
                                    break;
                                }else{
                                    //学生只能看到班级成员
                                    mGroupName.setVisibility(View.GONE);
                                    mCloseChat.setVisibility(View.GONE);
                                    mTextLine.setVisibility(View.GONE);
                                }
                            }
                            mMemberNum.setText(studyGroupList.size()+"人");//班级成员的总数
                            mStudyGroupAdapter = new StudyGroupAdapter(StudyGroupDetailDataActivity.this,studyGroupList);
                            mExpandGridView.setAdapter(mStudyGroupAdapter);//显示数据
                        }else{
                            //数据内容空代替
                            showNoDataLayout(null);
                        }
                  }else{
                      //更改为异常显示框
                      String m = (String) msg.obj;
                      // On failure obj is the server's message, shown as a toast through the
                      // application context.
                      Toast.makeText(WisdomApplication.getInstance(),m,Toast.LENGTH_SHORT).show();
                  }
                  break;
              }
              case Vars.TEAM_UPDATE_OPEN_STATE:{
                  // Only failure needs handling; on success the switch keeps the state the click
                  // already showed.
                  if(msg.arg2 != 0){
                      // 更新失败，恢复开关显示状态
                      boolean shownOpen = mBlockGroupMsg.getVisibility() == View.VISIBLE;
                      mBlockGroupMsg.setVisibility(shownOpen ? View.INVISIBLE : View.VISIBLE);
                      mUnBlockGroupMsg.setVisibility(shownOpen ? View.VISIBLE : View.INVISIBLE);
                      flag = !shownOpen;
                      String m = (String) msg.obj;
                      Toast.makeText(WisdomApplication.getInstance(),m,Toast.LENGTH_SHORT).show();
                  }
                  break;
              }

          }
      }
    };

    /**
     * Runs on the main thread after the fetch in appContext. A null group closes the screen;
     * otherwise setup continues as in onCreate, with the title set first now that the group name
     * is known.
     */
    Handler groupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            group = (EMGroup) msg.obj;
            if(group==null){
                finish();
            }else{
                //设置标题
                setTitle();
                initView();
                initData();
            }
        }
    };

    //点击关闭聊天界面的显示状态
    private void initChatState(Map<String,String> params){
        // Adds the team id to the caller's openState map; the reply comes back to handler under
        // Vars.TEAM_UPDATE_OPEN_STATE.
        params.put("teamId",teamId);
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_UPDATE_OPEN_STATE, Configs.VERSION_1, params, handler, Vars.TEAM_UPDATE_OPEN_STATE, CommitEntity.class);
    }
    @Override
    public void onClick(View v) {
        // Lets SubFragmentActivity handle its own controls before the switch on this screen's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.clear_all_history://清空群聊记录
                String st10 = getResources().getString(R.string.sure_to_empty_this);
                Intent intentClear = new Intent(StudyGroupDetailDataActivity.this,AlertDialog.class);
                intentClear.putExtra("cancel", true).putExtra("titleIsCancel", true).putExtra("msg", st10);
                // The confirmation returns to onActivityResult with
                // REQUEST_CODE_CLEAR_ALL_HISTORY, and history is cleared only on RESULT_OK.
                startActivityForResult(intentClear, REQUEST_CODE_CLEAR_ALL_HISTORY);
                break;

            case R.id.rl_change_group_name:
                Intent intentEdit= new Intent(StudyGroupDetailDataActivity.this,StudyGroupEditActivity.class);
                intentEdit.putExtra("teamName",teamName);
                intentEdit.putExtra("teamId",teamId);
                // The edit screen returns the new name in the "data" extra under
                // REQUEST_CODE_EDIT_GROUPNAME.
                startActivityForResult(intentEdit, REQUEST_CODE_EDIT_GROUPNAME);
                break;

            case R.id.iv_switch_block_groupmsg://点击关闭聊天
                // The icons switch before the request is sent; handler restores them only if the
                // server reports failure.
                mBlockGroupMsg.setVisibility(View.INVISIBLE);
                mUnBlockGroupMsg.setVisibility(View.VISIBLE);
                Map<String,String> mapClose=new HashMap<String,String>();
                mapClose.put("openState","1");//1、关闭；
                initChatState(mapClose);
                break;

            case R.id.iv_switch_unblock_groupmsg://打开聊天界面
                mBlockGroupMsg.setVisibility(View.VISIBLE);
                mUnBlockGroupMsg.setVisibility(View.INVISIBLE);
                Map<String,String> mapOpen=new HashMap<String,String>();
                mapOpen.put("openState","2");//2、打开
                initChatState(mapOpen);
                break;
            case R.id.rl_members:
                //成员详情页面
                Intent intentDetail= new Intent(StudyGroupDetailDataActivity.this,ActivityGroupDetail.class);
                intentDetail.putExtra("TeamID", teamId);
                intentDetail.putExtra("TeamName", teamName);
                startActivity(intentDetail);
                break;
            case R.id.rl_close_chat:
                Map<String,String> mapChangeState=new HashMap<String,String>();
                // flag true means the chat is shown open, so this tap sends "1" to close it; flag
                // flips together with the icons.
                if(flag){//关闭聊天界面
                    mBlockGroupMsg.setVisibility(View.INVISIBLE);
                    mUnBlockGroupMsg.setVisibility(View.VISIBLE);
                    mapChangeState.put("openState","1");//1、关闭；
                    flag=false;
                }else{
                    mBlockGroupMsg.setVisibility(View.VISIBLE);
                    mUnBlockGroupMsg.setVisibility(View.INVISIBLE);
                    mapChangeState.put("openState","2");//2、打开；
                    flag=true;
                }
                initChatState(mapChangeState);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getResources().getString(R.string.people);
        String st6 = getResources().getString(R.string.being_added);
        getResources().getString(R.string.is_quit_the_group_chat);
        getResources().getString(R.string.chatting_is_dissolution);
        String st10 = getResources().getString(R.string.are_empty_group_of_news);
        getResources().getString(R.string.is_modify_the_group_name);
        getResources().getString(R.string.Modify_the_group_name_successful);
        getResources().getString(R.string.change_the_group_name_failed_please);
        getResources().getString(R.string.Are_moving_to_blacklist);
        getResources().getString(R.string.failed_to_move_into);
        getResources().getString(R.string.Move_into_blacklist_success);
        // Only RESULT_OK results act. The progress dialog is created once and reused, and each
        // request sets its own message.
        if (resultCode == RESULT_OK) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(st6);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            switch (requestCode) {
                case REQUEST_CODE_CLEAR_ALL_HISTORY:
                    // 清空此群聊的聊天记录
                    progressDialog.setMessage(st10);
                    progressDialog.show();
                    clearGroupHistory();
                    break;
                case REQUEST_CODE_EDIT_GROUPNAME:
                    // teamName is replaced even when the extra is missing, which leaves it null;
                    // the following onResume then titles the screen with the group's name.
                    teamName = data.getStringExtra("data");
                    if (teamName != null) {
                        //更改班级头部标题
                        setHeaderTitle(teamName);
                    }
                    break;
            }
        }
    }
    public void clearGroupHistory() {
        // Deletes the local conversation for this group, passing true to remove its messages as
        // well. The call runs on the main thread, so the dialog shown just before is dismissed as
        // soon as it returns.
        EMClient.getInstance().chatManager().deleteConversation(group.getGroupId(), true);
        progressDialog.dismiss();
    }

}
