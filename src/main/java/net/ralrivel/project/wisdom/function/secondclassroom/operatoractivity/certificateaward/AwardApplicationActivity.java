/*
 * Lets an operator view and edit which members win each certificate level of an activity, then
 * save the winners to the server. onCreate reads the activity and task ids and audit states from
 * the Intent, and loadData posts a request whose reply mHandler routes by its arg1 tag to one of
 * three result methods. A finished or pending-audit activity gets a read-only show list; otherwise
 * the user edits levels in AwardApplicationAdapter, where tapping a level opens
 * MemberListNewActivity for a result. onActivityResult merges the returned members into the level
 * recorded in mPosition, and saving turns the levels into JSON and posts them. A successful save
 * switches back to the show list and reloads it.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.entity.AwardUserListEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter.AwardApplicationAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter.AwardShowAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 素质教育子活动--颁奖
 */
public class AwardApplicationActivity extends SubFragmentActivity {

    /**
     * 添加不同成员的请求码
     */
    private static final int ADDNOSAMEMEMBER = 2305;
    /**
     * 奖状编辑页面
     */
    private ListView mAwardEditorLv;
    /**
     * 奖状展示页面
     */
    private ListView mAwardShowLv;
    /**
     * 奖状展示适配器
     */
    private AwardShowAdapter mAwardShowAdapter;
    /**
     * 奖状编辑适配器
     */
    private AwardApplicationAdapter mAwardApplicationAdapter;
    /**
     * Save button inside mSaveRl; each screen mode sets a new click listener on it, so whatever
     * was set last decides which adapter's data is uploaded.
     */
    private Button mSaveBtn;
    /**
     * (当前活动id)
     */
    private String mActivityId;
    /**
     * (当前任务id)
     */
    private String mTaskId;
    /**
     * 当前任务的审核状态
     */
    private int mFinishAuditStateTask;
    /**
     * 当前活动的审核状态
     */
    private int mFinishAuditStateActivity;
    /**
     * 被选中成员集合
     */
    private List<CertificateUserListEntity> mSelectMemberList;

    /**
     * 保存中奖成员的实体
     */
    private SaveWinAwardListEntity saveWinAwardListEntity;
    /**
     * 获奖人员实体  添加中奖用户单个用户entity
     */
    private AwardUserListEntity userListEntity;
    /**
     * 保存编辑层的点击事件
     */
    private RelativeLayout mSaveRl;
    /**
     * 成员列表页返回的奖状等级列表
     */
    private List<CertificateLevelEntity> certificateLevelList;

    /**
     * 列表中被点击的位置
     */
    private int mPosition;
    /**
     * Every reply first closes the loading dialog shown before its request, then arg1 (the tag
     * passed to sendAsyncPostRequest) picks the handler; in all three handlers a nonzero arg2
     * means obj holds a String error message, otherwise obj holds the parsed body.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
            case Vars.EXTRA_ACTIVITY_USERCERTIFICATELIST_REQUEST:
                userCertifiCateListRequest(msg);
                break;

            // Same URL as the first load, but this tag sends the reply to userCertifiCateUserList,
            // which only refreshes the show list after a save.
            case 590384:
                userCertifiCateUserList(msg);
                break;

            case Vars.EXTRA_ACTIVITY_USERCERTIFICATE_REQUREST:
                userCertificateUpload(msg);
                break;

            default:
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_application);
        // The header controls must exist before initView, which sets up mBackBtn and mRightBtn.
        this.setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        this.setHeaderTitle(String.format(getString(R.string.certificate_award)));
        initView();
        // initView must run first because loadData sends mActivityId, which initView reads from
        // the Intent.
        loadData();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        mBackBtn.setOnClickListener(this);
        mRightBtn.setText(String.format(getString(R.string.editor)));
        // The edit button stays hidden until a response shows there are saved winners to edit.
        mRightBtn.setVisibility(View.INVISIBLE);
        this.mActivityId = this.getIntent().getStringExtra("activityId");
        this.mTaskId = this.getIntent().getStringExtra("taskId");
        // A missing extra gives 0, which FinishedOrEndingPendingAudit compares against the state
        // enum values.
        mFinishAuditStateTask = getIntent().getIntExtra("finishAuditStateTask", 0);
        mFinishAuditStateActivity = getIntent().getIntExtra("finishAuditStateActivity", 0);
        this.mAwardEditorLv = (ListView) this.findViewById(R.id.lv_award_application);
        this.mAwardShowLv = (ListView) this.findViewById(R.id.lv_award_show_application);
        this.mSaveBtn = (Button) this.findViewById(R.id.rl_award_application_save);
        this.mSaveRl = (RelativeLayout) this.findViewById(R.id.rl_award_application);
        // The activity itself is the click listener for the save layer, through the base class's
        // onClick.
        this.mSaveRl.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", mActivityId);
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The TypeToken tells the HTTP helper to parse the reply as a list of certificate levels,
        // each with its own user list.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERCERTIFICATELIST, Configs.VERSION_1, params,
                mHandler, Vars.EXTRA_ACTIVITY_USERCERTIFICATELIST_REQUEST, new TypeToken<List<CertificateLevelEntity>>() {
                });

    }

    /**
     * 加载展示页面数据
     */
    private void loadShowData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", mActivityId);
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERCERTIFICATELIST, Configs.VERSION_1, params,
                mHandler, 590384, new TypeToken<List<CertificateLevelEntity>>() {
                });
    }

    /**
     * 奖状表中项目层级获取结果
     * @param msg
     */
    public void userCertifiCateListRequest(Message msg) {
        // An error only shows a toast, and the screen keeps its current lists.
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            final List<CertificateLevelEntity> list = (List<CertificateLevelEntity>) msg.obj;
            // A null or empty level list leaves both lists without adapters, so nothing is shown
            // and nothing can be edited.
            if (list != null && !list.isEmpty()) {
                // 提前结束待审核或已完成时只展示中奖人员，否则进入可编辑页面
                if (FinishedOrEndingPendingAudit()) {
                    activeFinishPageShow(list);
                } else {
                    // 组名中获奖人员已选的成员不再显示到下一个弹出框里面
                    activeNotFinishPageShow(list);
                }
            }
        }
    }

    /**
     * 未完结的活动在中奖人员界面显示逻辑
     * @param list
     */
    public void activeNotFinishPageShow(final List<CertificateLevelEntity> list) {
        // 组名中获奖人员已选的成员不再显示到下一个弹出框里面
        List<CertificateUserListEntity> AllLevelList = new ArrayList<CertificateUserListEntity>();
        // All levels' winners are flattened only to learn whether any winner is saved yet; the
        // adapters still get the per-level list.
        for (CertificateLevelEntity cLevelEntity : list) {
            List<CertificateUserListEntity> LevelList = cLevelEntity.getUserList();
            if (LevelList != null) {
                AllLevelList.addAll(LevelList);
            }
        }
        // Saved winners exist: show them read-only, with the edit button to switch to the editor
        // and a save button that re-uploads the shown data. With no winners the screen opens
        // straight in the editor.
        if (AllLevelList != null && !AllLevelList.isEmpty()) {
            mAwardEditorLv.setVisibility(View.INVISIBLE);
            mAwardShowLv.setVisibility(View.VISIBLE);
            mSaveRl.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.VISIBLE);
            mAwardShowAdapter = new AwardShowAdapter(this, list);
            mAwardShowLv.setAdapter(mAwardShowAdapter);
            mSaveBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    List<CertificateLevelEntity> data = mAwardShowAdapter.getData();
                    upLoadWinList(data);
                }
            });
            // Switching to edit mode builds a new editor adapter over the same list, so member
            // changes made in the editor are made on the objects the show adapter was built from.
            mRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAwardEditorLv.setVisibility(View.VISIBLE);
                    mAwardShowLv.setVisibility(View.INVISIBLE);
                    mSaveRl.setVisibility(View.VISIBLE);
                    mRightBtn.setVisibility(View.INVISIBLE);
                    mAwardApplicationAdapter = new AwardApplicationAdapter(AwardApplicationActivity.this, list);
                    mAwardEditorLv.setAdapter(mAwardApplicationAdapter);
                    mSaveBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<CertificateLevelEntity> data = mAwardApplicationAdapter.getData();
                            upLoadWinList(data);
                        }
                    });
                    // The item listener must be attached after the editor adapter is created,
                    // since addNoSameMember sets it on mAwardApplicationAdapter.
                    addNoSameMember(list);
                }
            });
        } else {
            mAwardEditorLv.setVisibility(View.VISIBLE);
            mAwardShowLv.setVisibility(View.INVISIBLE);
            mSaveRl.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.INVISIBLE);
            mAwardApplicationAdapter = new AwardApplicationAdapter(this, list);
            mAwardEditorLv.setAdapter(mAwardApplicationAdapter);
            mSaveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<CertificateLevelEntity> data = mAwardApplicationAdapter.getData();
                    upLoadWinList(data);
                }
            });
            // Without this call, tapping a level in the editor would not open the member list.
            addNoSameMember(list);
        }
    }

    /**
     * 被完结的活动在中奖人员界面显示逻辑
     * @param list
     */
    public void activeFinishPageShow(final List<CertificateLevelEntity> list) {
        // Read-only mode: the save layer keeps whatever visibility the layout gives it, and the
        // edit button stays hidden, so winners cannot be changed.
        mAwardEditorLv.setVisibility(View.INVISIBLE);
        mAwardShowLv.setVisibility(View.VISIBLE);
        mRightBtn.setVisibility(View.INVISIBLE);
        mAwardShowAdapter = new AwardShowAdapter(this, list);
        mAwardShowLv.setAdapter(mAwardShowAdapter);
    }

    /**
     * 判断是否被已完成或者待审核
     */
    public Boolean FinishedOrEndingPendingAudit() {
        // True when either the task or the activity is pending audit or finished; one of the two
        // states is enough to lock editing.
        return mFinishAuditStateTask == ActivityStateEnum.EndingPendingAudit.getValue()
                || mFinishAuditStateTask == ActivityStateEnum.Finished.getValue()
                || mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue()
                || mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue();
    }

    /**
     * 根据活动id获取中奖人员结果
     * @param msg
     */
    public void userCertifiCateUserList(Message msg) {
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            // 展示页面
            final List<CertificateLevelEntity> list = (List<CertificateLevelEntity>) msg.obj;
            mAwardShowAdapter = new AwardShowAdapter(this, list);
            mAwardShowLv.setAdapter(mAwardShowAdapter);
            // This replaces the edit button's listener so that a later edit starts from the
            // freshly reloaded list, not from the data loaded on first open.
            mRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAwardEditorLv.setVisibility(View.VISIBLE);
                    mAwardShowLv.setVisibility(View.INVISIBLE);
                    mSaveRl.setVisibility(View.VISIBLE);
                    mRightBtn.setVisibility(View.INVISIBLE);
                    mAwardApplicationAdapter = new AwardApplicationAdapter(AwardApplicationActivity.this, list);
                    mAwardEditorLv.setAdapter(mAwardApplicationAdapter);
                    mSaveBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<CertificateLevelEntity> data = mAwardApplicationAdapter.getData();
                            upLoadWinList(data);
                        }
                    });
                    addNoSameMember(list);
                }
            });
        }
    }

    /**
     * 上传中奖人员到后台
     * @param msg
     */
    public void userCertificateUpload(Message msg) {
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            // 请求展示列表数据
            mAwardEditorLv.setVisibility(View.INVISIBLE);
            mAwardShowLv.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.VISIBLE);
            mSaveRl.setVisibility(View.INVISIBLE);
            loadShowData();
        }
    }

    /**
     * 显示全部已选中中奖成员(无用)
     * @param certificateLevelList
     */
    public void addMember(final List<CertificateLevelEntity> certificateLevelList) {
        // Opens the member list for the tapped level without sending the ids of members who
        // already have an award.
        mAwardApplicationAdapter.setClickOnItemListener(new AwardApplicationAdapter.OnItemClickListener() {
            @Override
            public void setOnClickItemListener(int position) {
                Intent intent = new Intent(AwardApplicationActivity.this, MemberListNewActivity.class);
                JumpToMemberList(position, certificateLevelList, intent);
                startActivityForResult(intent, ADDNOSAMEMEMBER);
            }
        });
    }

    /**
     * 已选中中奖人员不再显示
     * @param certificateLevelList
     */
    public void addNoSameMember(final List<CertificateLevelEntity> certificateLevelList) {
        // Reached each time an editor adapter is created, so the listener always belongs to the
        // current adapter and the current level list.
        mAwardApplicationAdapter.setClickOnItemListener(new AwardApplicationAdapter.OnItemClickListener() {
            @Override
            public void setOnClickItemListener(int position) {
                // The first tap on an item replaces the listener and opens the member list at once;
                // every later tap reuses the inner listener, which collects
                // the user ids of all levels on each click so members already awarded at any level
                // are hidden in the member list.
                AwardApplicationAdapter.OnItemClickListener listener = new AwardApplicationAdapter.OnItemClickListener() {
                    @Override
                    public void setOnClickItemListener(int position) {
                        Intent intent = new Intent(AwardApplicationActivity.this, MemberListNewActivity.class);
                        JumpToMemberList(position, certificateLevelList, intent);
                        List<String> userIdtoMemberList = new ArrayList<String>();
                        // Collects the user ids of every level, not only the tapped one, so a
                        // member cannot win at two levels; e.g. levels with users [u1] and [u2,u3]
                        // give [u1,u2,u3].
                        for (int j = 0; j < certificateLevelList.size(); j++) {
                            if (certificateLevelList.get(j).getUserList() != null
                                    && !certificateLevelList.get(j).getUserList().isEmpty()) {
                                for (int k = 0; k < certificateLevelList.get(j).getUserList().size(); k++) {
                                    userIdtoMemberList.add(certificateLevelList.get(j).getUserList().get(k).getUserId());
                                }
                            }
                        }
                        intent.putExtra("userIdtoMemberList", (Serializable) userIdtoMemberList);
                        startActivityForResult(intent, ADDNOSAMEMEMBER);
                    }
                };
                mAwardApplicationAdapter.setClickOnItemListener(listener);
                listener.setOnClickItemListener(position);
            }
        });
    }

    /**
     * 跳转到成员列表
     * @param position
     * @param certificateLevelList
     * @param intent
     */
    public void JumpToMemberList(int position, List<CertificateLevelEntity> certificateLevelList, Intent intent) {

        // Must be set before startActivityForResult, because the result comes back without a
        // position.
        this.mPosition = position;
        // The whole level list goes to the member list and comes back in its result, which
        // onActivityResult reads instead of the list held here.
        intent.putExtra("certificateLevelList", (Serializable) certificateLevelList);
        intent.putExtra("certificateLevelCode", certificateLevelList.get(position).getCertificateLevelCode());
        intent.putExtra("activityId", mActivityId);
        // 通过总人数-已中奖人员数，得到还可以添加的中奖人员数目
        if (certificateLevelList.get(position).getUserList() == null) {
            intent.putExtra("everyCertificateLeveTotalNum", certificateLevelList.get(position).getStudentNum() + 0);
        } else {
            int num = certificateLevelList.get(position).getStudentNum()
                    - certificateLevelList.get(position).getUserList().size();
            intent.putExtra("everyCertificateLeveTotalNum", num);
        }

    }

    /**
     * 获取页面参数 把选中的成员拼接起来生成一个页面
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed member selection changes nothing; data is only read when the
        // result is RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case ADDNOSAMEMEMBER:
                // The members chosen in MemberListNewActivity, which are added to one level below.
                mSelectMemberList = (List<CertificateUserListEntity>) data.getSerializableExtra("list");
                String code = data.getStringExtra("certificateLevelCode");
                // The returned level list replaces the one held before, so the members are added
                // to this list.
                certificateLevelList = (List<CertificateLevelEntity>) data.getSerializableExtra("certificateLevelList");
                // The loop only continues until a level's code equals the returned code; the
                // members are then added at mPosition, the level tapped before launch.
                for (int i = 0; i < certificateLevelList.size(); i++) {
                    if (code.equals(certificateLevelList.get(i).getCertificateLevelCode())) {
                        if (certificateLevelList.get(mPosition).getUserList() == null) {
                            certificateLevelList.get(mPosition).setUserList(mSelectMemberList);
                        } else {
                            // New winners are appended after the ones already at that level, so
                            // earlier picks are kept.
                            certificateLevelList.get(mPosition).getUserList().addAll(mSelectMemberList);
                        }

                        // A new adapter over the merged list redraws the editor with the added
                        // members.
                        mAwardApplicationAdapter = new AwardApplicationAdapter(this, certificateLevelList);
                        mAwardEditorLv.setAdapter(mAwardApplicationAdapter);
                        mAwardApplicationAdapter.notifyDataSetChanged();

                        // Captured once, so the save button uploads this merged list until another
                        // listener replaces it.
                        final List<CertificateLevelEntity> data1 = mAwardApplicationAdapter.getData();

                        mSaveBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                upLoadWinList(data1);
                            }
                        });
                        // Re-attaches the level-tap listener to the new adapter so further picks
                        // exclude everyone chosen so far.
                        addNoSameMember(certificateLevelList);
                        // Leaves the for loop after the first matching code, so the members are
                        // added only once.
                        break;

                    }
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * 保存中奖人员    转型; 获奖人员实体   并请求保存中奖接口
     * @param certificateLevelList
     */
    public void upLoadWinList(List<CertificateLevelEntity> certificateLevelList) {
        // 保存中奖人员的实体
        List<SaveWinAwardListEntity> saveWinAwardListEntityList = new ArrayList<SaveWinAwardListEntity>();
        // Every level is sent, even with no winners; e.g. level A empty and level B with users u1,
        // u2 gives two entries, A with an empty user list and B with two entries holding only
        // userId.
        for (int j = 0; j < certificateLevelList.size(); j++) {
            if (certificateLevelList.get(j).getUserList() == null
                    || certificateLevelList.get(j).getUserList().size() == 0) {
                // An empty array, not a missing list, tells the server the level has no winners,
                // so removing all winners of a level is also saved.
                saveWinAwardListEntity = new SaveWinAwardListEntity();
                saveWinAwardListEntity.setCertificateLevelCode(certificateLevelList.get(j).getCertificateLevelCode());
                List<AwardUserListEntity> userIdList = new ArrayList<AwardUserListEntity>();
                // 没有用户时，传空数组
                saveWinAwardListEntity.setUserList(userIdList);
                saveWinAwardListEntityList.add(saveWinAwardListEntity);
            } else {
                // 转型
                List<CertificateUserListEntity> memberList = new ArrayList<CertificateUserListEntity>();
                // Only the userId of each member is copied into the upload entity; other member
                // fields are not sent.
                memberList.addAll(certificateLevelList.get(j).getUserList());
                List<AwardUserListEntity> userIdList = new ArrayList<AwardUserListEntity>();
                for (int k = 0; k < memberList.size(); k++) {
                    userListEntity = new AwardUserListEntity();
                    userListEntity.setUserId(memberList.get(k).getUserId());
                    userIdList.add(userListEntity);
                }
                saveWinAwardListEntity = new SaveWinAwardListEntity();
                saveWinAwardListEntity.setCertificateLevelCode(certificateLevelList.get(j).getCertificateLevelCode());
                saveWinAwardListEntity.setUserList(userIdList);
                saveWinAwardListEntityList.add(saveWinAwardListEntity);
            }
        }
        // The entities are turned into one JSON string and sent as a single form field.
        String data = GsonUtils.toJson(saveWinAwardListEntityList);
        uploadWinAwardMember(data);// 请求服务器，保存
    }

    /**
     * 上传修改后的中奖人员列表
     * @param value
     */
    public void uploadWinAwardMember(String value) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", this.mActivityId);
        params.put("taskId", this.mTaskId);
        // The current user's id is sent with the save along with the activity and task ids.
        params.put("userId", userManager.getCurrentUser().getUserId());
        // json格式的数据，用GSON转型
        params.put("certificaUserData", value);
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The reply is parsed as CommonEntity and routed by its tag to userCertificateUpload,
        // which on success reloads the show list.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERCERTIFICATE, Configs.VERSION_1, params, mHandler,
                Vars.EXTRA_ACTIVITY_USERCERTIFICATE_REQUREST, CommonEntity.class);
    }
}
