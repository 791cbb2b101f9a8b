/*
 * Lets an organizer view and edit which students receive each certificate level of an activity,
 * then save that assignment. onCreate reads the activity id, task id and activity state from the
 * Intent and requests the level list. mHandler routes each async reply by msg.arg1 to
 * loadAwardData or loadSaveUserCertificateData, and both treat msg.arg2 == 0 as success. In edit
 * mode a level that is not full gets a trailing add-button entry, CertificateUserListEntity(true),
 * and the delete, add-user and save paths all read and change the adapter's list in place. A
 * successful save clears isFirstIn and reloads, so the reloaded page opens in view mode.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.entity.AwardUserListEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter.AwardSettingListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.SignfinishDialog;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 描述：证书奖励设置
 */

public class AwardSettingActivity extends SubFragmentActivity {
    /**
     * Held so the Toast calls inside the reply callbacks have a Context.
     */
    private AwardSettingActivity mInstance;
    private RecyclerView mAwardSettingRv;
    private LinearLayout mBottomLl;
    private Button mSaveBtn;
    /**
     * Created on the first successful load and reused after that; its data list is the working
     * copy that delete, add-user and save all read and change.
     */
    private AwardSettingListAdapter mAwardSettingListAdapter;
    private SignfinishDialog mHintDialog;
    /**
     * Sent with both the load and the save request, while mTaskId is sent only with the save.
     */
    private String mActivityId;
    private String mTaskId;
    /**
     * True only until the first successful save; loadAwardData uses it to open in edit mode when
     * nothing has been saved yet.
     */
    private boolean isFirstIn;
    /**
     * Activity state from the Intent, UnStart when absent; the EndingPendingAudit and Finished
     * values lock the page into view mode.
     */
    private int mFinishAuditStateActivity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(R.layout.activity_award_setting);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(String.format(getString(R.string.certificate_award)));
        // The header right button is the edit switch that onClick handles by the
        // base_header_right_btn id.
        mRightBtn.setText(getString(R.string.editor));
        mRightBtn.setOnClickListener(this);
        mActivityId = getIntent().getStringExtra("activityId");
        mTaskId = getIntent().getStringExtra("taskId");
        mFinishAuditStateActivity = getIntent().getIntExtra("finishAuditStateActivity", ActivityStateEnum.UnStart.getValue());
        // The edit button is hidden up front for ended states, and loadAwardData applies the same
        // check again once data arrives.
        mRightBtn.setVisibility(mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue() || mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue()? View.GONE:View.VISIBLE);
        initView();
        // Set before loading so the first reply may open in edit mode.
        isFirstIn = true;
        loadData();
    }

    /**
     * 初始化控件
     */
    private void initView(){
        mAwardSettingRv = (RecyclerView) findViewById(R.id.activity_award_setting_rv);
        mAwardSettingRv.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
        mBottomLl = (LinearLayout) findViewById(R.id.activity_award_setting_bottom_ll);
        mSaveBtn = (Button) findViewById(R.id.activity_award_setting_save_btn);
        mSaveBtn.setOnClickListener(this);

    }

    /**
     * 跳转添加成员页面请求页码
     */
    private static final int REQUEST_CODE_ADD_USER = 0x999;
    /**
     * 加载数据
     */
    private void loadData(){
        // The loading dialog is dismissed in mHandler for every reply, success or failure.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", mActivityId);
        // The reply returns through mHandler with arg1 set to this request constant and, on
        // success, obj holding the parsed List<CertificateLevelEntity>.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERCERTIFICATELIST, Configs.VERSION_1,
                params, mHandler, Vars.EXTRA_ACTIVITY_USERCERTIFICATELIST_REQUEST,
                new TypeToken<List<CertificateLevelEntity>>(){});

    }

    /**
     * 加载证书奖励信息数据
     */
    private void loadAwardData(Message msg){
        // arg2 == 0 marks success; otherwise obj carries a message that is shown as a toast. A
        // null or empty result leaves the screen unchanged.
        if (msg.arg2 == 0) {
            List<CertificateLevelEntity> result = (List<CertificateLevelEntity>) msg.obj;
            if(result != null && !result.isEmpty()){
                Iterator<CertificateLevelEntity> iterator= result.iterator();
                // Gathers every saved user across all levels, only to decide whether anything was
                // saved before.
                List<CertificateUserListEntity> saveUserList = new ArrayList<>();
                while(iterator.hasNext()){
                    CertificateLevelEntity itemData = iterator.next();
                    List<CertificateUserListEntity> userList = itemData.getUserList();
                    if(userList != null && !userList.isEmpty()){
                        saveUserList.addAll(userList);
                    }
                }

                // Edit mode opens only when no level has saved users and this is the first load;
                // after a save, an empty list still opens in view mode.
                boolean isEdit;
                //之前没有保存过列表数据或者保存过的数据被删除完了，视为第一次进入本页面
                if(saveUserList == null || saveUserList.isEmpty()){
                    if(isFirstIn){
                        isEdit = true;
                    }else{
                        isEdit = false;
                    }
                }else{
                    isEdit = false;
                }
                //已结束待审核、已结束状态下不允许编辑
                if(mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue() || mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue()){
                    // Ended states force view mode and hide the edit button, but they leave the
                    // bottom bar's visibility as it is.
                    isEdit = false;
                    mRightBtn.setVisibility(View.INVISIBLE);
                }else{
                    // The save bar and the edit button show in turn: edit mode shows the bar and
                    // hides the button, view mode does the reverse.
                    mBottomLl.setVisibility(isEdit? View.VISIBLE:View.GONE);
                    mRightBtn.setVisibility(isEdit? View.GONE:View.VISIBLE);

                }
                // In edit mode this appends add entries to the server's list in place before it is
                // shown.
                List<CertificateLevelEntity> levelList = getDataList(result, isEdit);
                if(mAwardSettingListAdapter == null){
                    // The listeners read the adapter's current list at click time rather than
                    // levelList, so they see the data set by later resets.
                    mAwardSettingListAdapter = new AwardSettingListAdapter(this, levelList, isEdit);
                    mAwardSettingListAdapter.setOnItemClickListener(new AwardSettingListAdapter.OnItemClickListener() {
                        @Override
                        public void onDelete(CertificateLevelEntity levelData, CertificateUserListEntity userData) {
                            handleDeleteData(mAwardSettingListAdapter.getDataList(),levelData,userData);
                        }

                        @Override
                        public void onAdd(CertificateLevelEntity levelData) {
                            toAddUser(mAwardSettingListAdapter.getDataList(),levelData);
                        }
                    });
                    mAwardSettingRv.setAdapter(mAwardSettingListAdapter);
                }else{
                    // Later loads swap the data and the editable flag on the existing adapter
                    // instead of creating a new one.
                    mAwardSettingListAdapter.resetData(levelList);
                    mAwardSettingListAdapter.setEditable(isEdit);
                    mAwardSettingListAdapter.notifyDataSetChanged();
                }
            }
        }else{
            String message = (String)msg.obj;
            Toast.makeText(mInstance,message,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 保存证书奖励成员
     */
    private void loadSaveUserCertificateData(Message msg){
        if (msg.arg2 == 0) {
            // Clearing the flag before the reload makes loadAwardData show the saved result in
            // view mode.
            isFirstIn = false;
            loadData();
        }else{
            String message = (String)msg.obj;
            Toast.makeText(mInstance,message,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取数据
     */
    private List<CertificateLevelEntity> getDataList(List<CertificateLevelEntity> dataList, boolean editable){
        // Returns the same list with its items' user lists changed in place, or null for null or
        // empty input; with editable false the list comes back unchanged.
        if(dataList != null && !dataList.isEmpty()){
            //当前为编辑状态
            if(editable){
                Iterator<CertificateLevelEntity> iterator= dataList.iterator();
                while(iterator.hasNext()){
                    CertificateLevelEntity itemData = iterator.next();
                    // A level gets a trailing add entry unless its list is non-empty and its size
                    // reaches studentNum. With studentNum 3, [a] becomes [a, add] and a null list
                    // becomes [add], while [a, b, c] stays as it is. Size counts any entry, add
                    // entries included.
                    List<CertificateUserListEntity> userList = itemData.getUserList();
                    //userList != null 表示已保存过数据
                    //!userList.isEmpty() 表示当前证书已选人员
                    //userList.size() < itemData.getStudentNum() 表示当前证书已选人数小于设定人数可继续添加
                    if(userList != null && !userList.isEmpty() && (userList == null || userList.isEmpty() || userList.size() >= itemData.getStudentNum())){
                    }else{
                        if(userList == null){
                            userList = new ArrayList<>();
                        }
                        //添加添加人数按钮
                        userList.add(new CertificateUserListEntity(true));
                        itemData.setUserList(userList);
                    }
                }
            }
        }else{
            // Empty input comes back as null, the same value as null input.
            dataList = null;
        }
        return dataList;
    }

    /**
     * 删除数据
     * @param dataList 证书列表
     * @param levelData 操作证书
     * @param userData 删除成员
     */
    private void handleDeleteData(List<CertificateLevelEntity> dataList, CertificateLevelEntity levelData, CertificateUserListEntity userData){
        // Does nothing unless all inputs are present; levels are matched by certificateLevelCode
        // and users by userId.
        if(dataList != null && !dataList.isEmpty() && levelData != null && userData != null){
            Iterator<CertificateLevelEntity> iterator= dataList.iterator();
            while(iterator.hasNext()){
                CertificateLevelEntity itemData = iterator.next();
                //获取操作证书
                if(itemData.getCertificateLevelCode().equals(levelData.getCertificateLevelCode())){
                    //删除成员
                    List<CertificateUserListEntity> userList = itemData.getUserList();
                    // Records whether this level already has an add entry, so a second one is not
                    // appended below.
                    boolean isContainAddBtn = false;
                    if(userList != null && !userList.isEmpty()){
                        Iterator<CertificateUserListEntity> userListIterator = userList.iterator();
                        while(userListIterator.hasNext()){
                            CertificateUserListEntity userItemData = userListIterator.next();
                            //排除添加按钮
                            if(userItemData.isAddBtn()){
                                // The add entry is left out of the id comparison and only noted.
                                isContainAddBtn = true;
                                continue;
                            }
                            //删除该成员
                            if(userItemData.getUserId().equals(userData.getUserId())){
                                // Removing through the iterator keeps the loop going without a
                                // ConcurrentModificationException.
                                userListIterator.remove();
                                userList.remove(userData);
                            }
                        }
                        //添加添加人数按钮
                        if(userList.size() < levelData.getStudentNum() && !isContainAddBtn){
                            // After a removal the level can take users again: with studentNum 2,
                            // [a, b] minus a is [b], size 1 < 2 with no add entry, so it becomes
                            // [b, add]. The limit here is read from levelData.
                            userList.add(new CertificateUserListEntity(true));
                            itemData.setUserList(userList);
                        }
                    }
                }
            }

            //更新列表
            if(mAwardSettingListAdapter != null){
                // The list was changed in place, and the reset redraws it with editing on.
                mAwardSettingListAdapter.resetData(dataList);
                mAwardSettingListAdapter.setEditable(true);
                mAwardSettingListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 添加学员
     */
    private void toAddUser(List<CertificateLevelEntity> dataList, CertificateLevelEntity levelData){
        if(dataList != null && !dataList.isEmpty()){
            // Collects the ids of every user already chosen under any level, add entries excluded,
            // and sends them as userIdtoMemberList.
            ArrayList<String> userIdToMemberList = new ArrayList<>();
            Iterator<CertificateLevelEntity> iterator= dataList.iterator();
            while(iterator.hasNext()){
                CertificateLevelEntity itemData = iterator.next();
                List<CertificateUserListEntity> userList = itemData.getUserList();
                if(userList != null && !userList.isEmpty()){
                    Iterator<CertificateUserListEntity> userListIterator = userList.iterator();
                    while(userListIterator.hasNext()){
                        CertificateUserListEntity userItemData = userListIterator.next();
                        //排除添加按钮
                        if(userItemData.isAddBtn()){
                            continue;
                        }
                        //添加userId集合
                        userIdToMemberList.add(userItemData.getUserId());
                    }
                }
            }
            Intent intent = new Intent(this,MemberListNewActivity.class);
            intent.putExtra("activityId",mActivityId);
            intent.putExtra("certificateLevelCode",levelData.getCertificateLevelCode());
            // Each pass writes the same extra, so the value depends only on whether the first
            // entry is the add entry: a lone add entry sends the full studentNum, otherwise
            // studentNum minus (size - 1). With studentNum 5 and [a, b, add] that is 5 - 2 = 3. An
            // empty list skips the loop and sends no value.
            for (int i = 0; i < levelData.getUserList().size(); i++) {
                if(levelData.getUserList().get(0).isAddBtn()){
                    intent.putExtra("everyCertificateLeveTotalNum",levelData.getStudentNum());
                }else{
                    intent.putExtra("everyCertificateLeveTotalNum",levelData.getStudentNum() - (levelData.getUserList().size()-1));
                }
            }
            // This is the raw list size, so an add entry is counted in it.
            intent.putExtra("yetSelectedNum",levelData.getUserList().size());
            intent.putExtra("userIdtoMemberList",userIdToMemberList);
            // The picker's answer comes back through onActivityResult under this request code.
            startActivityForResult(intent,REQUEST_CODE_ADD_USER );
        }
    }



    @Override
    public void onClick(View view) {
        // The base class handles its own clicks first.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.activity_award_setting_save_btn:
                saveUserCertificate();
                break;
            case R.id.base_header_right_btn:
                // The save bar is shown even when no data has loaded, but the list enters edit
                // mode only when an adapter exists.
                mBottomLl.setVisibility(View.VISIBLE);
                if(mAwardSettingListAdapter != null){
                    // Adds add entries to the current list in place, then redraws it in edit mode.
                    mAwardSettingListAdapter.resetData(getDataList(mAwardSettingListAdapter.getDataList(),true));
                    mAwardSettingListAdapter.setEditable(true);
                    mAwardSettingListAdapter.notifyDataSetChanged();
                    mRightBtn.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存证书
     */
    private void saveUserCertificate(){
        // The first builder sends only levels with real users and returns null when none has any;
        // in that case the second builder is used, which sends levels holding an add entry with a
        // null user list.
        String userData = getUploadUserData();
        if( StringUtil.isEmpty(userData)){
            userData = getUploadUserData1();
        }
        // If any level still shows an add entry, or there is no data, the save goes through a
        // confirmation dialog instead of being sent at once.
        boolean hasUploadUserListData = hasUploadUserListData();
        if(!hasUploadUserListData){
            ShowHintDialog(userData);
        }else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("activityId",mActivityId);
            params.put("taskId",mTaskId);
            // The saving user's id is sent along with the assignment data.
            params.put("userId",userManager.getCurrentUser().getUserId());
            params.put("certificaUserData",userData);
            LoadingProgressDialog.showLoadingProgressDialog(this);
            // The reply reaches mHandler under EXTRA_ACTIVITY_USERCERTIFICATE_REQUREST and is
            // parsed as a CommonEntity.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERCERTIFICATE, Configs.VERSION_1, params, mHandler,
                    Vars.EXTRA_ACTIVITY_USERCERTIFICATE_REQUREST, CommonEntity.class);
        }



    }

    /**
     * Builds a new dialog on each call; confirming sends the same save request as
     * saveUserCertificate with the data already built, and cancelling only closes it.
     */
    private void ShowHintDialog(String dataUserData){
        mHintDialog = new SignfinishDialog(this);
        mHintDialog.setMessage(String.format(getString(R.string.certificate_award_has_no_setting_award)));
        // Copied into a final local so the anonymous listener can capture it.
        final String userData = dataUserData;
        mHintDialog.setYesOnclickListener(getString(R.string.organizer_common_sure_btn), new SignfinishDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("activityId",mActivityId);
                params.put("taskId",mTaskId);
                params.put("userId",userManager.getCurrentUser().getUserId());
                params.put("certificaUserData", userData);
                LoadingProgressDialog.showLoadingProgressDialog(AwardSettingActivity.this);
                WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERCERTIFICATE, Configs.VERSION_1, params, mHandler,
                        Vars.EXTRA_ACTIVITY_USERCERTIFICATE_REQUREST, CommonEntity.class);
                // The dialog closes right after the request is queued, and the reply is handled in
                // mHandler.
                mHintDialog.dismiss();
            }
        });
        mHintDialog.setNoOnclickListener(getString(R.string.organizer_common_cancel_btn), new SignfinishDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mHintDialog.dismiss();
            }
        });
        mHintDialog.show();
    }


    /**
     * 判断当前证书是否有上传的学员数据
     * @return false 任一证书仍含添加按钮或无证书数据，true 所有证书均不含添加按钮
     */
    private boolean hasUploadUserListData(){
        // Returns true only when the adapter has at least one level and no level holds an add
        // entry; a level with a null or empty user list does not make it false.
        if(mAwardSettingListAdapter != null){
            List<CertificateLevelEntity> levelList = mAwardSettingListAdapter.getDataList();
            if(levelList != null && !levelList.isEmpty()){
                Iterator<CertificateLevelEntity> levelListIterator =levelList.iterator();
                while(levelListIterator.hasNext()){
                    CertificateLevelEntity levelItemData = levelListIterator.next();
                    List<CertificateUserListEntity> userList = levelItemData.getUserList();
                    if(userList != null && !userList.isEmpty()){
                        Iterator<CertificateUserListEntity> userListIterator = userList.iterator();
                        while(userListIterator.hasNext()){
                            CertificateUserListEntity userItemData = userListIterator.next();
                            if(userItemData.isAddBtn()){
                                // Stops at the first add entry found in any level.
                                return false;
                            }
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }


    /**
     * 有数据的证书，则上传，没有数据的证书，不上传
     */
    private String getUploadUserData(){
        String uploadUserData = null;
        if(mAwardSettingListAdapter != null){
            List<CertificateLevelEntity> levelList = mAwardSettingListAdapter.getDataList();
            if(levelList != null && !levelList.isEmpty()){
                //证书与与证书下的学员数据集合映射关系
                Map<String, List<AwardUserListEntity>> userMapping = new HashMap<>();
                Iterator<CertificateLevelEntity> levelListIterator =levelList.iterator();
                while(levelListIterator.hasNext()){
                    CertificateLevelEntity levelItemData = levelListIterator.next();
                    //证书每一项奖励的唯一标识
                    String certificateLevelCode = levelItemData.getCertificateLevelCode();
                    List<AwardUserListEntity> awardUserList = userMapping.get(certificateLevelCode);
                    List<CertificateUserListEntity> userList = levelItemData.getUserList();
                    if(userList != null && !userList.isEmpty()){
                        Iterator<CertificateUserListEntity> userListIterator = userList.iterator();
                        while(userListIterator.hasNext()){
                            CertificateUserListEntity userItemData = userListIterator.next();
                            //排除添加按钮
                            if(!userItemData.isAddBtn()){
                                //有数据则创建List<AwardUserListEntity>对象
                                if(awardUserList == null){
                                    awardUserList = new ArrayList<>();
                                    //建立映射关系
                                    userMapping.put(certificateLevelCode,awardUserList);
                                }
                                awardUserList.add(new AwardUserListEntity(userItemData.getUserId()));
                            }
                        }
                    }
                }

                // HashMap iteration order decides the order of entries in the JSON, not the order
                // of the levels on screen.
                if(userMapping != null && !userMapping.isEmpty()){
                    List<SaveWinAwardListEntity> resultList = new ArrayList<>();
                    Iterator<Map.Entry<String, List<AwardUserListEntity>>> userMappingIterator = userMapping.entrySet().iterator();
                    while(userMappingIterator.hasNext()){
                        Map.Entry<String, List<AwardUserListEntity>> stringListEntry = userMappingIterator.next();
                        resultList.add(new SaveWinAwardListEntity(stringListEntry.getKey(),stringListEntry.getValue()));
                    }
                    // Each SaveWinAwardListEntity pairs a level code with its user ids, and the
                    // JSON is sent as certificaUserData.
                    uploadUserData = GsonUtils.toJson(resultList);
                }
            }
        }
        // Null when there is no adapter, no level, or no level with a real user.
        return uploadUserData;
    }





    /**
     * 没有数据的证书也需要上传
     */
    private String getUploadUserData1(){
        String uploadUserData = null;
        if(mAwardSettingListAdapter != null){
            List<CertificateLevelEntity> levelList = mAwardSettingListAdapter.getDataList();
            if(levelList != null && !levelList.isEmpty()){
                //证书与与证书下的学员数据集合映射关系
                Map<String, List<AwardUserListEntity>> userMapping = new HashMap<>();
                Iterator<CertificateLevelEntity> levelListIterator =levelList.iterator();
                while(levelListIterator.hasNext()){
                    CertificateLevelEntity levelItemData = levelListIterator.next();
                    //证书每一项奖励的唯一标识
                    String certificateLevelCode = levelItemData.getCertificateLevelCode();
                    List<AwardUserListEntity> awardUserList = userMapping.get(certificateLevelCode);
                    List<CertificateUserListEntity> userList = levelItemData.getUserList();
                    if(userList != null && !userList.isEmpty()){
                        Iterator<CertificateUserListEntity> userListIterator = userList.iterator();
                        while(userListIterator.hasNext()){
                            CertificateUserListEntity userItemData = userListIterator.next();
                            //添加按钮对应空的学员数据
                            if(userItemData.isAddBtn()){
                                // An add entry sets this level's value to null and replaces any
                                // list that was put earlier in the same loop.
                                userMapping.put(certificateLevelCode,null);
                                continue;
                            }
                            //有数据则创建List<AwardUserListEntity>对象
                            if(awardUserList == null){
                                awardUserList = new ArrayList<>();
                                //建立映射关系
                                userMapping.put(certificateLevelCode,awardUserList);
                            }
                            awardUserList.add(new AwardUserListEntity(userItemData.getUserId()));
                        }
                    }
                }
                if(userMapping != null && !userMapping.isEmpty()){
                    List<SaveWinAwardListEntity> resultList = new ArrayList<>();
                    Iterator<Map.Entry<String, List<AwardUserListEntity>>> userMappingIterator = userMapping.entrySet().iterator();
                    while(userMappingIterator.hasNext()){
                        Map.Entry<String, List<AwardUserListEntity>> stringListEntry = userMappingIterator.next();
                        resultList.add(new SaveWinAwardListEntity(stringListEntry.getKey(),stringListEntry.getValue()));
                    }
                    uploadUserData = GsonUtils.toJson(resultList);
                }
            }
        }
        // Null under the same conditions as getUploadUserData, apart from levels that only hold an
        // add entry.
        return uploadUserData;
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from the add-user screen is handled, and data is read with no null
        // check, so RESULT_OK has to arrive with an Intent.
        if(requestCode == REQUEST_CODE_ADD_USER && resultCode == RESULT_OK){
            // The picked users arrive as the Serializable extra "list", and the level code comes
            // back with them.
            ArrayList<CertificateUserListEntity> selectedUserList = (ArrayList<CertificateUserListEntity>) data.getSerializableExtra("list");
            String certificateLevelCode = data.getStringExtra("certificateLevelCode");

            if(mAwardSettingListAdapter != null){
                List<CertificateLevelEntity> levelList = mAwardSettingListAdapter.getDataList();
                //添加成员至相应证书奖励下
                if(levelList != null && !levelList.isEmpty()){
                    Iterator<CertificateLevelEntity> iterator = levelList.iterator();
                    while (iterator.hasNext()){
                        CertificateLevelEntity levelItemData = iterator.next();
                        if(levelItemData.getCertificateLevelCode().equals(certificateLevelCode)){
                            List<CertificateUserListEntity> userList = levelItemData.getUserList();
                            // Picks go in at the front, which keeps the add entry last, while a
                            // null or empty list takes none. With studentNum 3 and [add], two
                            // picks give [a, b, add], size 3, which is not above 3, so the add
                            // entry stays; three picks give size 4 and the add entry is removed.
                            if(userList != null && !userList.isEmpty()){
                                //添加学员
                                userList.addAll(0,selectedUserList);
                                //添加学员数量大于指定数量，说明包含1个添加按钮
                                if(userList.size() > levelItemData.getStudentNum()){
                                    Iterator<CertificateUserListEntity> userListIterator = userList.iterator();
                                    while(userListIterator.hasNext()){
                                        CertificateUserListEntity userItemData = userListIterator.next();
                                        //删除添加按钮
                                        if(userItemData.isAddBtn()){
                                            // Removing through the iterator lets the scan go on
                                            // without a ConcurrentModificationException.
                                            userListIterator.remove();
                                            userList.remove(userItemData);
                                        }
                                    }
                                }else{
                                    // When the level is still not full, its add entry stays and
                                    // the scan of the remaining levels ends here.
                                    break;
                                }
                            }
                        }
                    }
                    // The changed list is redrawn in edit mode.
                    if(mAwardSettingListAdapter != null){
                        mAwardSettingListAdapter.resetData(levelList);
                        mAwardSettingListAdapter.setEditable(true);
                        mAwardSettingListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Created on the thread that builds the activity, which for an Activity is the main thread, so
     * the reply handlers can update views.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cancelled for every message, including an unknown arg1, before routing.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                //加载证书奖励数据
                case Vars.EXTRA_ACTIVITY_USERCERTIFICATELIST_REQUEST:
                    loadAwardData(msg);
                    break;
                //保存证书奖励设置成员
                case Vars.EXTRA_ACTIVITY_USERCERTIFICATE_REQUREST:
                    loadSaveUserCertificateData(msg);
                    break;
                default:
                    break;
            }
        }
    };



}
