/*
 * Shows one member's profile and, when opened for a new-member audit whose task and activity are
 * neither pending end audit nor finished, lets the operator pass or reject that member. onCreate
 * reads the task id, both states and the member from the intent first, because initView uses the
 * states to decide whether the pass/reject bar shows, and initData then requests the member's
 * details by user id. Every request goes through WisdomHttpUtil back to the single handler, which
 * cancels the loading dialog and dispatches on msg.arg1. Pass fetches the task's role types and
 * opens ConfirmRoleTypeDialog; a chosen role, or a reject, posts the audit update, and success
 * closes the page.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.dictionary.AuditStateEnum;
import net.ralrivel.project.wisdom.entity.MemberDataEntity;
import net.ralrivel.project.wisdom.entity.RoleTypeEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newmemberaudit.dialog.ConfirmRoleTypeDialog;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 成员详情
 */
public class MemberDetailActivity extends SubFragmentActivity implements View.OnClickListener {
    private ImageButton mBackBtn;
    /**
     * Holds this activity so the anonymous handler and dialog callbacks can use it as the Toast
     * context.
     */
    private MemberDetailActivity mInstance;

    /**
     * 头像
     */
    private RoundedImageView mAvatarIv;
    /**
     * 姓名
     */
    private TextView mNameTv;
    /**
     * 学院班级
     */
    private TextView mCollegeClassTv;
    /**
     * 个性签名
     */
    private TextView mSignatureTv;
    /**
     * 学号
     */
    private TextView mSchoolNoTv;
    /**
     * 邮箱
     */
    private TextView mEmailTv;
    /**
     * 底部
     */
    private LinearLayout mBottomLl;
    /**
     * 通过
     */
    private Button mPassBtn;
    /**
     * 拒绝
     */
    private Button mRejectBtn;
    /**
     * 该页面进来的目标，可能是成员管理，也可能是新成员审核
     */
    public static int COM_TARGET_MEMBER_MANAGER = 1;
    /**
     * Compared with the intent's "comTarget" extra; when that extra is absent it defaults to
     * COM_TARGET_MEMBER_MANAGER, which always hides the bottom bar.
     */
    public static int COM_TARGET_NEW_MEMBER_AUDIT = 2;
    /**
     * 当前审核人员的信息
     */
    private MemberDataEntity mCurrentAuditMemberDataEntity;
    /**
     * 任务ID
     */
    private String mTaskId;
    /**
     * 当前审核用户ID
     */
    private String mUserId;
    /**
     * Created lazily on the first non-empty role list and reused for later passes;
     * updateAuditUserAuditState dismisses it after a successful update.
     */
    private ConfirmRoleTypeDialog mConfirmRoleTypeDialog;
    /**
     * 任务状态
     */
    private int mFinishAuditStateTask;
    /**
     * 活动状态
     */
    private int mFinishAuditStateActivity;

    /**
     * Extras must be read before initView and initData, since both use them; if "memberData" is
     * missing, mUserId stays null and is sent as the userId parameter as is.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(true, R.layout.activity_member_detail);
        // Passes View.GONE for each of the six arguments.
        setControlVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        mTaskId = getIntent().getStringExtra("taskId");
        // An absent state extra defaults to UnStart, which does not hide the bottom bar.
        mFinishAuditStateTask = getIntent().getIntExtra("finishAuditStateTask", ActivityStateEnum.UnStart.getValue());
        mFinishAuditStateActivity = getIntent().getIntExtra("finishAuditStateActivity", ActivityStateEnum.UnStart.getValue());
        mCurrentAuditMemberDataEntity = (MemberDataEntity) getIntent().getSerializableExtra("memberData");
        if (mCurrentAuditMemberDataEntity != null) {
            mUserId = mCurrentAuditMemberDataEntity.getUserId();
        }
        initView();
        initData();
    }

    /**
     * 异步加载数据
     */
    private void initData() {
        // Shown before every request; the handler cancels it when any reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        //====================请求成员详情信息====================
        params.put("userId", mUserId);
        // The reply is parsed as MemberDataEntity, and the EXTRA_ACTIVITY_USERINFO_REQUREST tag
        // comes back in msg.arg1 so the handler routes it to initMemberDetailInfo.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERINFO_URI, Configs.VERSION_1, params, handler, Vars.EXTRA_ACTIVITY_USERINFO_REQUREST, MemberDataEntity.class);
    }

    /**
     * 初始化界面UI
     */
    private void initView() {
        mBackBtn = (ImageButton) findViewById(R.id.member_detail_back_btn);
        mBackBtn.setOnClickListener(this);
        mAvatarIv = (RoundedImageView) findViewById(R.id.member_detail_avatar_iv);
        mNameTv = (TextView) findViewById(R.id.member_detail_name_tv);
        mCollegeClassTv = (TextView) findViewById(R.id.member_detail_college_class_tv);
        mSignatureTv = (TextView) findViewById(R.id.member_detail_signature_tv);
        mSchoolNoTv = (TextView) findViewById(R.id.member_detail_school_num_tv);
        mEmailTv = (TextView) findViewById(R.id.member_detail_email_tv);
        // The bar below is visible only when comTarget is not the member-manager value and neither
        // state is EndingPendingAudit or Finished. For example, comTarget 2 with both states
        // UnStart shows it, while comTarget 2 with a Finished task state hides it.
        mBottomLl = (LinearLayout) findViewById(R.id.member_detail_bottom_ll);
        mPassBtn = (Button) findViewById(R.id.member_detail_pass_btn);
        mPassBtn.setOnClickListener(this);
        mRejectBtn = (Button) findViewById(R.id.member_detail_reject_btn);
        mRejectBtn.setOnClickListener(this);
        //不同状态下显示不同内容
        mBottomLl.setVisibility(getIntent().getIntExtra("comTarget", COM_TARGET_MEMBER_MANAGER) != COM_TARGET_MEMBER_MANAGER
                && mFinishAuditStateTask != ActivityStateEnum.EndingPendingAudit.getValue()
                && mFinishAuditStateTask != ActivityStateEnum.Finished.getValue()
                && mFinishAuditStateActivity != ActivityStateEnum.EndingPendingAudit.getValue()
                && mFinishAuditStateActivity != ActivityStateEnum.Finished.getValue()
                ? View.VISIBLE :
                View.GONE);
    }

    /**
     * Pass goes through the role dialog first, while reject posts AuditFailed straight away with a
     * null roleId and no confirmation.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.member_detail_back_btn) {
            finish();
        }
        if (v.getId() == R.id.member_detail_pass_btn) {
            showConfirmRoleTypeDialog();
        }
        if (v.getId() == R.id.member_detail_reject_btn) {
            updateAuditUser(AuditStateEnum.AuditFailed.getValue(), null);
        }
    }

    /**
     * 点击通过后，显示确认的弹窗，获取角色类型列表
     */
    private void showConfirmRoleTypeDialog() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", mTaskId);
        // The anonymous TypeToken subclass carries the generic List<RoleTypeEntity> type, so the
        // reply can be parsed as a list rather than a single class.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLELIST_URI, Configs.VERSION_1, params, handler, Vars.EXTRA_ACTIVITY_ROLELIST_REQUREST, new TypeToken<List<RoleTypeEntity>>() {
        });
    }

    /**
     * 确定后，更新人员
     */
    private void updateAuditUser(int auditState, String roleId) {
        // Shared by both outcomes: pass sends Audited with the chosen roleId, and reject sends
        // AuditFailed with roleId null, which is put into the map unchanged.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", mUserId);
        params.put("taskId", mTaskId);
        params.put("auditState", String.valueOf(auditState));
        params.put("roleId", roleId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_UPDATEAUDITUSER_URI, Configs.VERSION_1, params, handler, Vars.EXTRA_ACTIVITY_UPDATEAUDITUSER_REQUREST, CommonEntity.class);
    }

    /**
     * Built in a field initializer, so it binds to the looper of the thread creating the activity,
     * and its callbacks can touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Cancelled before the switch, so even an unknown arg1 clears the loading dialog.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                //================成员详情信息
                case Vars.EXTRA_ACTIVITY_USERINFO_REQUREST:
                    initMemberDetailInfo(msg);
                    break;
                //================角色类型列表信息
                case Vars.EXTRA_ACTIVITY_ROLELIST_REQUREST:
                    loadRoleTypeData(msg);
                    break;
                //================审核用户更新信息
                case Vars.EXTRA_ACTIVITY_UPDATEAUDITUSER_REQUREST:
                    updateAuditUserAuditState(msg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化成员详情信息
     */
    private void initMemberDetailInfo(android.os.Message msg) {
        // Each reply is read as a failure when arg2 is nonzero, with obj as the text to toast;
        // when arg2 is zero, obj is the parsed entity.
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(mInstance, m, Toast.LENGTH_SHORT).show();
        } else {
            try {
                MemberDataEntity result = (MemberDataEntity) msg.obj;
                if (result != null) {
                    String avatar = result.getImageUrl();
                    if (StringUtil.isNotEmpty(avatar)) {
                        // The view is tagged with the URL it expects; the callback applies a
                        // drawable only if the tag still matches, so a late load for an earlier
                        // URL cannot overwrite the avatar.
                        mAvatarIv.setTag(avatar);
                        NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), avatar, mAvatarIv, getResources().getDrawable(R.mipmap.default_avatar), new NewAsyncImageLoader.ImageCallback() {
                            @Override
                            public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                                if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                    imageView.setImageDrawable(imageDrawable);
                                }
                            }
                        });
                    } else {
                        mAvatarIv.setImageResource(R.mipmap.default_avatar);
                    }
                    mNameTv.setText(result.getRealName());
                    mCollegeClassTv.setText(getCollegeClass(result.getOrgName(), result.getKlassName()));
                    mSignatureTv.setText(result.getSignature());
                    mSchoolNoTv.setText(getSchoolNoTxt(String.valueOf(result.getStudentNo())));
                    mEmailTv.setText(getEmailTxt(result.getEmail()));
                }
            } catch (Exception e) {
                // Any exception, such as a failed cast of msg.obj, is only printed, and the views
                // keep whatever they showed before.
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取学院班级信息
     */
    private String getCollegeClass(String orgName, String klassName) {
        // A null or empty name becomes "", so the format never prints "null" for a missing college
        // or class.
        String s = StringUtil.isEmpty(orgName) ? "" : orgName;
        String s1 = StringUtil.isEmpty(klassName) ? "" : klassName;
        return String.format(getString(R.string.common_college_class), s, s1);
    }

    /**
     * 加载角色类型列表信息
     */
    private void loadRoleTypeData(android.os.Message msg) {
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(mInstance, m, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // This unchecked cast relies on the TypeToken given in showConfirmRoleTypeDialog.
                List<RoleTypeEntity> result = (List<RoleTypeEntity>) msg.obj;
                // A null or empty list opens no dialog and shows no message.
                if (result != null && !result.isEmpty()) {
                    if (mConfirmRoleTypeDialog == null) {
                        mConfirmRoleTypeDialog = new ConfirmRoleTypeDialog(this);
                    }
                    // The callback is replaced on each load, so the reused dialog always calls
                    // back into this activity's current state.
                    mConfirmRoleTypeDialog.setPassCallBack(new ConfirmRoleTypeDialog.PassCallBack() {
                        @Override
                        public void onPass(String roleId) {
                            // An empty roleId shows a tip and leaves the dialog open; nothing is
                            // sent.
                            if (StringUtil.isEmpty(roleId)) {
                                Toast.makeText(mInstance, getString(R.string.common_choose_role_tip), Toast.LENGTH_LONG).show();
                            } else {
                                updateAuditUser(AuditStateEnum.Audited.getValue(), roleId);
                            }
                        }
                    });
                    mConfirmRoleTypeDialog.setData(result);
                    mConfirmRoleTypeDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置学号
     */
    private SpannableStringBuilder getSchoolNoTxt(String studentNo) {
        String studentNoStr = String.format(getString(R.string.member_detail_school_no), studentNo);
        SpannableStringBuilder studentNoStyle = new SpannableStringBuilder(studentNoStr);
        // Colours everything from the last occurrence of the number to the end of the text. For
        // example, if the template yields "No.: 123", lastIndexOf("123") is 5 and the span covers
        // indexes 5 to 8. Any text after the number would also be coloured.
        studentNoStyle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), studentNoStr.lastIndexOf(studentNo), studentNoStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return studentNoStyle;
    }

    /**
     * 设置邮箱
     */
    private SpannableStringBuilder getEmailTxt(String email) {
        String emailStr = String.format(getString(R.string.member_detail_email), email);
        SpannableStringBuilder emailStyle = new SpannableStringBuilder(emailStr);
        // Uses the same rule as the student number: the span runs from the last occurrence of the
        // email to the end of the formatted text.
        emailStyle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), emailStr.lastIndexOf(email), emailStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return emailStyle;
    }

    /**
     * On failure, only a message is shown, and the page and any open dialog stay as they are. On
     * success, the dialog is dismissed if it exists (reject never creates it), a message is shown,
     * and the page closes.
     */
    private void updateAuditUserAuditState(android.os.Message msg) {
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(mInstance, m, Toast.LENGTH_SHORT).show();
        } else {
            if (mConfirmRoleTypeDialog != null) {
                mConfirmRoleTypeDialog.dismiss();
            }
            Toast.makeText(mInstance, getString(R.string.member_detail_audit_success_tip), Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
