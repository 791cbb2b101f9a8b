/*
 * Shows the members of one team, named by the TeamID and TeamName Intent extras, as one list with
 * managers first and students after them, sorted by the first letter of their display name.
 * onCreate wires a letter side bar and a search box, then posts the team id with a role type
 * derived from the user's current role. The handler turns the reply into dataList and the adapter.
 * Side bar touches jump to the first row for a letter, and typing filters dataList by name or
 * pinyin; neither does anything until the reply has created the adapter. Tapping a member opens
 * the contact detail screen for that user name.
 */
package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ShowTypeEnum;
import net.ralrivel.project.wisdom.entity.StudyGroupDetailDataEntity;
import net.ralrivel.project.wisdom.entity.StudyGroupDetailUserEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.team.Adapter.StudyGroupSortListAdapter;
import net.ralrivel.project.wisdom.function.team.Adapter.TeamTeacherAdapter;
import net.ralrivel.project.wisdom.function.team.contact.PinyinUtils;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.widget.sortlistview.CharacterParser;
import net.ralrivel.project.wisdom.widget.sortlistview.HanziToPinyin;
import net.ralrivel.project.wisdom.widget.sortlistview.SideBar;

public class ActivityGroupDetail extends SubFragmentActivity{

    private ListView mLvStudents;

    private TeamTeacherAdapter mTeamTeacherAdapter;
    private StudyGroupSortListAdapter mTeamStudentAdapter;

    /**
     * Role type sent with the request: 4 when the current role is Student, 2 otherwise.
     */
    private int roletype=0;

    private SideBar sideBar;
    private TextView txtDialog;
    private CharacterParser characterParser;
    private EditText mEditText;
    /**
     * Full unfiltered member list built by the handler; filterData always starts from this list,
     * so clearing the search restores every member.
     */
    private List<StudyGroupDetailUserEntity> dataList;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch(msg.arg1){
                // 589847 is the request code passed to sendAsyncPostRequest in onCreate, so only
                // that reply is handled here.
                case 589847:
                    // arg2 of 0 means success with obj the parsed StudyGroupDetailDataEntity;
                    // otherwise obj is the error text.
                    if(msg.arg2==0){

                        StudyGroupDetailDataEntity result = (StudyGroupDetailDataEntity) msg.obj;
                        List<StudyGroupDetailUserEntity> teacherList = result.getManagerList();
                        List<StudyGroupDetailUserEntity> studentList = result.getStudentList();
                        dataList = new ArrayList<>();
                        // Either list may be null or empty; only when both are is the list hidden
                        // and the no-data layout shown.
                        if ((teacherList != null && !teacherList.isEmpty()) || (studentList != null && !studentList.isEmpty())) {
                            if(teacherList != null && !teacherList.isEmpty()){
                                Iterator<StudyGroupDetailUserEntity> it = teacherList.iterator();
                                while (it.hasNext()){
                                    StudyGroupDetailUserEntity user = it.next();
                                    // Managers keep the server's order and are tagged with the
                                    // Manager show type; they get no sort key here.
                                    user.setShowType(ShowTypeEnum.Manager.getValue());
                                    dataList.add(user);
                                }
                            }
                            if(studentList != null && !studentList.isEmpty()){
                                studentList = fillData(studentList);
                                // '@' sorts before every key and '#' after every key, otherwise
                                // keys compare as strings; since fillData yields only A-Z or '#',
                                // students come out as A, B, ..., Z, then #.
                                Collections.sort(studentList,new Comparator<StudyGroupDetailUserEntity>(){

                                    @Override
                                    public int compare(StudyGroupDetailUserEntity o1, StudyGroupDetailUserEntity o2) {
                                        if (o1.getSortKey().equals("@")
                                                || o2.getSortKey().equals("#")) {
                                            return -1;
                                        } else if (o1.getSortKey().equals("#")
                                                || o2.getSortKey().equals("@")) {
                                            return 1;
                                        } else {
                                            return o1.getSortKey().compareTo(o2.getSortKey());
                                        }
                                    }

                                });
                                // Students are appended after all managers, so dataList holds
                                // managers first and sorted students after.
                                dataList.addAll(studentList);
                            }
                            mTeamStudentAdapter = new StudyGroupSortListAdapter(ActivityGroupDetail.this, dataList);
                            mTeamStudentAdapter.setOnItemClickListener(new StudyGroupSortListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    StudyGroupDetailUserEntity student = mTeamStudentAdapter.getItem(position);
                                    Intent intent = null;
                                    if (UserManager.getInstance().getCurrentUser().getUserId().equals(student.getUserId())) {
                                        intent = new Intent(ActivityGroupDetail.this, ActivityContactDetail.class);
                                        intent.putExtra("username", student.getUserName());
                                    } else {
                                        intent = new Intent(ActivityGroupDetail.this, ActivityContactDetail.class);
                                        intent.putExtra("username", student.getUserName());
                                    }
                                    startActivity(intent);
                                }
                            });
                            mLvStudents.setAdapter(mTeamStudentAdapter);

                        } else {
                            mLvStudents.setVisibility(View.GONE);
                            showNoDataLayout(null);
                        }

                    } else {
                        String errorMsg = (String) msg.obj;
                        Toast.makeText(ActivityGroupDetail.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_group_detail);

        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);

        mLvStudents = (ListView) findViewById(R.id.lv_study_group_detail_listView);
        txtDialog = (TextView)findViewById(R.id.study_group_detail_dialog);
        mEditText = (EditText)findViewById(R.id.study_group_member_fragment_received_txt);
        sideBar = (SideBar) findViewById(R.id.study_group_detail_sidebar);
        sideBar.setTextView(txtDialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Before the member list has loaded the adapter is still null, so touching the
                // side bar does nothing at that point.
                if (mTeamStudentAdapter == null) {
                    return;
                }
                // The section letter is passed as its char value; a result of -1 means no row has
                // that letter, and the list stays where it is.
                int position = mTeamStudentAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mLvStudents.setSelection(position);
                }
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every text change.
                filterData(s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        characterParser = CharacterParser.getInstance();
        Intent intent=getIntent();
        String teamId=intent.getStringExtra("TeamID");
        String TeamName=intent.getStringExtra("TeamName");
        // Caps the header title at 8 ems so a long team name takes limited width.
        mTitle.setMaxEms(8);
        setHeaderTitle(TeamName);
        Map<String, String> param = new HashMap<>();
        if(UserManager.getInstance().getCurrentUser().getCurrentRoleCode() == RoleTypeEnum.Student.getValue()){
            roletype = 4;
        }else {
            roletype = 2;
        }
        param.put("roleType",roletype+"");
        param.put("teamId",teamId);
        // The handler dismisses this dialog when the reply arrives, whether it succeeded or
        // failed.
        LoadingProgressDialog.showLoadingProgressDialog(this, getString(R.string.common_loading_dialog));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_FIND_TEAM_USERS_URI, Configs.VERSION_1, param,
                handler, 589847, StudyGroupDetailDataEntity.class);


    }


    private void filterData(String filterStr){
        // Without a loaded list and adapter there is nothing to filter, so typing before the reply
        // is ignored.
        if (dataList == null || mTeamStudentAdapter == null) {
            return;
        }
        List<StudyGroupDetailUserEntity> mSortList = new ArrayList<StudyGroupDetailUserEntity>();

        // Empty text hands dataList itself to the adapter, which shows every member again.
        if (TextUtils.isEmpty(filterStr)){
            mSortList =dataList;
        }else{
            mSortList.clear();
            // Match on the name itself, its full pinyin, its initials or its first letter
            for(StudyGroupDetailUserEntity sortModel : dataList){
                String name = sortModel.getRealName();
                // A member matches when the upper-cased query appears anywhere in the real name,
                // or is a prefix of what PinyinUtils.getPingYin, converterToFirstSpell or getAlpha
                // return for that name; matching uses the real name, not the display name used for
                // sorting.
                if (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1 || PinyinUtils.getPingYin(name).toUpperCase().startsWith(filterStr.toString().toUpperCase())
                        || PinyinUtils.converterToFirstSpell(name).toUpperCase().startsWith(filterStr.toString().toUpperCase()) || PinyinUtils.getAlpha(name).toUpperCase().startsWith(filterStr.toString().toUpperCase())) {
                    mSortList.add(sortModel);
                }
            }
        }

        // Managers and students are filtered together, so the result keeps dataList's order.
        mTeamStudentAdapter.updateListView(mSortList);
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    /**
     * Tags each student with the Student show type and sets its sort key in place; the same list
     * object is returned.
     */
    private List<StudyGroupDetailUserEntity> fillData(List<StudyGroupDetailUserEntity> list){
        if(list!=null&&!list.isEmpty()){
            Iterator<StudyGroupDetailUserEntity> it = list.iterator();
            while(it.hasNext()){
                StudyGroupDetailUserEntity user = it.next();
                user.setShowType(ShowTypeEnum.Student.getValue());
                // The key is the upper-cased first letter of the first pinyin token for the
                // display name's first character; for example, a first character whose pinyin is
                // "zhang" gives "Z", and anything outside A-Z becomes '#'.
                String sortKey = HanziToPinyin.getInstance().get(getShowName(user).substring(0, 1)).get(0).target.substring(0, 1).toUpperCase();
                if (sortKey.matches("[A-Z]")) {
                    user.setSortKey(sortKey.toUpperCase());
                } else {
                    user.setSortKey("#");
                }
            }
        }
        return list;
    }

    /**
     * Teachers, admins and school teachers see real names; every other role sees the nickname when
     * set, otherwise the real name. Returns null for a null user.
     */
    public String getShowName(StudyGroupDetailUserEntity user){
        String showName = null;
        if(user == null){
            return null;
        }
        User currentUser = UserManager.getInstance().getCurrentUser();
        if (currentUser.getRoleCode() == RoleTypeEnum.Teacher.getValue()
                || currentUser.getRoleCode() == RoleTypeEnum.Admin.getValue()
                || currentUser.getRoleCode() == RoleTypeEnum.SchoolTeacher.getValue()) {
            showName = user.getRealName();
        }else{
            showName = StringUtil.isEmpty(user.getNick()) ? user.getRealName() : user.getNick();
        }
        return showName;
    }


}
