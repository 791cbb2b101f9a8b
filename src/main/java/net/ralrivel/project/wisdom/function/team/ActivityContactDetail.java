/*
 * Shows one contact's profile and the actions available on it. onResume calls initInfo, which
 * posts a user-info request with whichever of the userId, mobile and username extras were given.
 * userInfoHandler fills the nickname, phone and signature rows and then posts a detail request by
 * username; handler uses that detail to fill the header, the blurred background, the team list and
 * the inactive state. showButtons chooses the action buttons from the local contact record and the
 * current user's role. On one's own profile, tapping the avatar leads through album or camera to
 * CropImageActivity; the "more" menu leads to a delete-contact dialog that removes the contact on
 * a background thread.
 */
package net.ralrivel.project.wisdom.function.team;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.DemoDBManager;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.ImageUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.AsyncImageLoader;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ReleasedNoticeTargetEnum;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.AppTeamEntity;
import net.ralrivel.project.wisdom.entity.UserInfoReciverEntity;
import net.ralrivel.project.wisdom.function.chat.ChatActivity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.notice.release.NoticeReleaseActivity;
import net.ralrivel.project.wisdom.function.persionalinformation.ContactInformationActivity;
import net.ralrivel.project.wisdom.function.persionalinformation.photo.CropImageActivity;
import net.ralrivel.project.wisdom.function.team.Adapter.TeamStudyGroupAdapter;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.utils.FastBlurUtil;
import net.ralrivel.project.wisdom.utils.UserUtils;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 通讯录详情
 *
 */
public class ActivityContactDetail extends SubFragmentActivity implements View.OnClickListener ,AsyncImageLoader.ImageCallback{

    /**
     * Row that opens ContactInformationActivity for the viewed username; the FIND_USER handler
     * hides it for an account whose state is not 1.
     */
    private LinearLayout mMoreInfo;

    /**
     * Lists the viewed user's teams through TeamStudyGroupAdapter; it is filled in showUserInfo
     * once the detail response arrives.
     */
    private ListView mLvStudyGroup;
    private View mLayoutHeader;
    private LinearLayout mLayoutDetailHeader;
    private LinearLayout mLayoutDetailHeader1;
    private LinearLayout mLayoutDetailHeader2;
    private ViewGroup mLayoutAddCare;
    private ViewGroup mLayoutAddFriend;
    private Button mBtnAddCare;
    private ImageView mBtnAddFriend;
    private LinearLayout mLayoutFooter;

    private ImageView mTvSendNotice;
    private ImageView mTvSendMessage;
    private ImageView mTvSendSms;
    private ImageView mTvCall;
    private TextView mTeacherTag;
    private TextView mInactive;
    private View mPlaceHolderView;
    private ImageButton mRightImageBtn;

    /**
     * Header heights in pixels from dimension resources; mHeaderHeight1 is never assigned here,
     * and the other two set mMinHeaderTranslation and the divisor inside interpolate.
     */
    private int mHeaderHeight;
    private int mHeaderHeight1;
    private int mHeaderHeight2;
    private int mMinHeaderTranslation;
    private int mActionBarTitleColor;
    private int mMinAvatarLeftMargin;

    /**
     * Created in onCreate and not read again anywhere in this class.
     */
    private AccelerateDecelerateInterpolator mSmoothInterpolator;

    private RoundedImageView mIvAvatar;
    private TextView mTvName;
    private TextView mNiakName;
    private LinearLayout mNickNameLin;
    private TextView mTvOrgName;
    private TextView mSignal;
    private LinearLayout mSignalLin;

    private ImageView mSiganlImgNext;
    private ImageView mNikaNameImgNext;
    private TextView mPhoneNumber;
    private ImageView mTeacher;

    private TextView mTakePhotoTxt;
    private LinearLayout mPhoneLin;
    private LinearLayout mTakePhotoLin;
    private TextView mPhotoAlbum;
    private Button mPhotoCancel;

    private ImageView mImageView;

    private View mPhoneRoot;
    private List<AppTeamEntity> mTeamOrgList;
    /**
     * Detail response from the FIND_USER request; it stays null until that response arrives, and
     * most click actions check it before they read it.
     */
    private UserInfoReciverEntity mUserInfoReciverEntity;
    private AlertDialog mDeleteContact;
    private Button  cancelBt;
    private AlertDialog ContactMoreDialog;
    private AlertDialog mPhoneDialog;

    //拍照跳转区分变量
    private static final int FLAG_CHOOSE_IMG = 5;
    /**
     * Request codes that onActivityResult uses to tell an album pick (5), a camera capture (6) and
     * a finished crop (7) apart.
     */
    private static final int FLAG_CHOOSE_PHONE = 6;
    private static final int FLAG_MODIFY_FINISH = 7;
    /**
     * Static, so it is held per class rather than per activity instance; doGoToPhone sets it
     * before the camera starts, and onActivityResult rebuilds the photo's file from it.
     */
    private static String localTempImageFileName = "";
    /**
     * The camera photo goes to wisdom/headerImg/images/screenshots under the external storage
     * root, as built by these three nested File constructors.
     */
    private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    private static final File FILE_LOCAL = new File(FILE_SDCARD, "wisdom/headerImg/");
    public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");

    /**
     * Set from the detail response just before showUserInfo runs; applyBlur reads this field for
     * the avatar path, so it has to be assigned first.
     */
    private User user;
    /**
     * Reused by interpolate so that no RectF is allocated on each call: mRect1 holds the view's
     * layout bounds and mRect2 the target bounds.
     */
    private RectF mRect1 = new RectF();
    private RectF mRect2 = new RectF();

    /**
     * Read from the launching intent in onCreate; the user-info handler may switch mUsername to
     * upper case before it retries.
     */
    private String mUserId;
    private String mUsername;
    private String mMobile;
    /**
     * User object from the user-info response; it fills the nickname, phone, signature and
     * teacher-badge views.
     */
    private User mUserInfo;
    /**
     * Passed unchanged to TeamStudyGroupAdapter as its third argument.
     */
    private int Tag = 2;
    private String TAG = "PersonalCenterActivity";
    private String mSignalContent;
    /**
     * Both are set in the avatar's post callback once the header has been laid out, and
     * interpolate reads them.
     */
    private int mAvatarMinSize;
    private int mAvatarMinMarginSize;
    /**
     * The viewed user's entry in the local contact database; null means no entry was found, and
     * showButtons then offers add-friend instead of the contact actions.
     */
    private User mUser;

    /**
     * Receives the FIND_USER detail response that userInfoHandler requests after a successful
     * user-info lookup.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog opened by initInfo stays up through a successful user-info step
            // and closes here, when the second response arrives.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {

                case Vars.FIND_USER:
                    // A nonzero arg2 marks a failed request, as in userInfoHandler; the add-friend
                    // button and the action footer are then hidden and nothing else is filled.
                    if (msg.arg2 != 0) {
                        mBtnAddFriend.setVisibility(View.GONE);
                        mLayoutFooter.setVisibility(View.GONE);
                        return;
                    }
                    mUserInfoReciverEntity = (UserInfoReciverEntity) msg.obj;
                    // State 1 counts as an active account; any other value shows the inactive
                    // label and hides the editable rows, the more-info row, the notice and message
                    // buttons, and add-friend.
                    if(mUserInfoReciverEntity.getUserInfo().getState()==1){
                        mInactive.setVisibility(View.GONE);
                    }else{
                        mInactive.setVisibility(View.VISIBLE);
                        mBtnAddFriend.setVisibility(View.GONE);
                        mSignalLin.setVisibility(View.GONE);
                        mNickNameLin.setVisibility(View.GONE);
                        mPhoneLin.setVisibility(View.GONE);
                        mMoreInfo.setVisibility(View.GONE);
                        mTvSendNotice.setVisibility(View.GONE);
                        mTvSendMessage.setVisibility(View.GONE);
                    }
                    // Assigned to the field before showUserInfo, because applyBlur reads the field
                    // rather than the parameter.
                    user = mUserInfoReciverEntity.getUserInfo();
                    if(user!=null){
                        showUserInfo(user);
                    }
                    // Viewing one's own contact never offers add-friend, matched by comparing the
                    // chat username with the fetched username, ignoring letter case.
                    if(DemoHXSDKHelper.getInstance(ActivityContactDetail.this).
                            getUserName().equalsIgnoreCase(mUserInfoReciverEntity.getUserInfo().getUsername())){
                        mBtnAddFriend.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail, true, false);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.GONE , View.VISIBLE,View.GONE, View.GONE);
        mLayoutDetailHeader = (LinearLayout) findViewById(R.id.layout_detail_header);
        mLayoutDetailHeader1 = (LinearLayout) findViewById(R.id.layout_detail_header1);
        mLayoutDetailHeader2 = (LinearLayout) findViewById(R.id.layout_detail_header2);
        mRightImageBtn = getRightImageBtn();
        // This right-hand title button opens the "more" dialog through onClick, and showButtons
        // hides it when the viewed user is not a local contact.
        mRightImageBtn.setImageDrawable(getResources().getDrawable(
		      R.mipmap.contact_more));
        mRightImageBtn.setOnClickListener(this);
        mLayoutAddCare = (ViewGroup) findViewById(R.id.layout_add_care);
        mLayoutAddFriend = (ViewGroup) findViewById(R.id.layout_add_friend);
        mBtnAddCare = (Button) findViewById(R.id.btn_add_care);
        mBtnAddFriend = (ImageView) findViewById(R.id.btn_add_friend);
        mBtnAddCare.setOnClickListener(this);
        mBtnAddFriend.setOnClickListener(this);

        mLayoutFooter = (LinearLayout) findViewById(R.id.layout_footer);
        mTvSendNotice = (ImageView) findViewById(R.id.tv_send_notice);
        mTvSendNotice.setOnClickListener(this);
        mTvSendMessage = (ImageView) findViewById(R.id.tv_send_message);
        mTvSendMessage.setOnClickListener(this);
        mTvSendSms = (ImageView) findViewById(R.id.tv_send_sms);
        mTvSendSms.setOnClickListener(this);
        mTvCall = (ImageView) findViewById(R.id.tv_call);
        mTvCall.setOnClickListener(this);
        mTeacherTag = (TextView) findViewById(R.id.tv_teacher_tip);

        mSmoothInterpolator = new AccelerateDecelerateInterpolator();

        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.contact_header_height);
        mHeaderHeight2 = getResources().getDimensionPixelSize(R.dimen.contact_detail_header2);
        // Negative distance the header may move up, leaving mHeaderHeight2 visible; with a 300 px
        // header and a 100 px second part it is -200.
        mMinHeaderTranslation = -mHeaderHeight + mHeaderHeight2;
        mMinAvatarLeftMargin = getResources().getDimensionPixelSize(R.dimen.contact_min_avatar_left_margin);

        mLvStudyGroup = (ListView) findViewById(R.id.lv_study_group);
        // Keeps the team list from taking focus, so it does not take the initial focus on this
        // screen.
        mLvStudyGroup.setFocusable(false);
        mLayoutHeader = findViewById(R.id.layout_header);
        mIvAvatar = (RoundedImageView) findViewById(R.id.iv_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvOrgName = (TextView) findViewById(R.id.tv_org_name);
        mTvOrgName.setAlpha(0.6f);
        mSignal = (TextView) findViewById(R.id.signature_contact_information_txt);
        mNiakName = (TextView) findViewById(R.id.nickname_contact_information_txt);
        mPhoneNumber = (TextView) findViewById(R.id.phone_contact_information_txt);
        mMoreInfo = (LinearLayout) findViewById(R.id.more_information_lin);
        mMoreInfo.setOnClickListener(this);

        mSiganlImgNext = (ImageView) findViewById(R.id.signature_img);
        mNikaNameImgNext = (ImageView) findViewById(R.id.nickname_img);
        mSignalLin = (LinearLayout) findViewById(R.id.signature_lin);
        mSignalLin.setOnClickListener(this);
        mNickNameLin = (LinearLayout) findViewById(R.id.nickname_lin);
        mNickNameLin.setOnClickListener(this);
        mImageView = (ImageView) findViewById(R.id.background_img);

        mTakePhotoLin = (LinearLayout) findViewById(R.id.take_photo_lin);
        mTakePhotoTxt = (TextView) findViewById(R.id.gl_choose_phone);
        mTakePhotoTxt.setOnClickListener(this);
        mPhotoAlbum = (TextView) findViewById(R.id.gl_choose_img);
        mPhotoAlbum.setOnClickListener(this);
        mPhotoCancel = (Button) findViewById(R.id.gl_choose_cancel);
        mPhotoCancel.setOnClickListener(this);
        mPhoneLin = (LinearLayout) findViewById(R.id.phone_lin);

        mInactive = (TextView) findViewById(R.id.tv_inactive);
        mInactive.setVisibility(View.GONE);
        mTeacher = (ImageView) findViewById(R.id.tv_teacher_img);
        mIvAvatar.setOnClickListener(this);
        // post delays this until after layout, when mLayoutDetailHeader2 has a real height; with a
        // 120 px height and a 10 px margin, mAvatarMinSize = (120 - 20) / 2 = 50.
        mIvAvatar.post(new Runnable() {
            @Override
            public void run() {
                mAvatarMinMarginSize = getResources().getDimensionPixelSize(R.dimen.contact_header_avatar_min_margin_size);
                mAvatarMinSize = (mLayoutDetailHeader2.getHeight() - 2 * mAvatarMinMarginSize) / 2;
            }
        });
        mIvAvatar.setOnClickListener(this);
        setupListView();
        // The extras are read here in onCreate, and initInfo first runs from onResume, so they are
        // set before any request is sent.
        mUsername = getIntent().getStringExtra("username");
        mUserId = getIntent().getStringExtra("userId");
        mMobile = getIntent().getStringExtra("mobile");
    }
    /**
     * Handles the first request, the user-info lookup, and on success chains to the detail request
     * that handler receives.
     */
    private Handler userInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case Vars.USER_INFORMATION_REQUEST: {
                    if (msg.arg2 != 0) {
                        LoadingProgressDialog.cancelLoadingDialog();
                        String m = (String) msg.obj;
                        // Retries only while mUsername still differs from its upper-case form and
                        // only on this exact failure text; "abc" retries once as "ABC", and a
                        // second failure then falls through to the toast.
                        if (m.equals("获取用户信息失败") && mUsername != null
                                && !mUsername.equals(mUsername.toUpperCase())) {
                            // 查不到时改用大写的环信id重新查询
                            mUsername = mUsername.toUpperCase();
                            initInfo();
                            return;
                        }

                        // Any other failure message is shown as is, and the loading dialog has
                        // already been closed above.
                        Toast.makeText(ActivityContactDetail.this, m, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Map<String,String> params=new HashMap<String, String>();
                    params.put("userName",((User) msg.obj).getUsername());
                    // The detail lookup sends the username returned here, which also covers a start
                    // with only a user id or mobile number.
                    WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_USER_DETAIL, Configs.VERSION_1,
                            params, handler,Vars.FIND_USER, UserInfoReciverEntity.class);
                    // Kept in a field so the row setup below works from the same object whose
                    // username was sent in the detail request.
                    mUserInfo = (User)msg.obj;
                    final User user1 = userManager.getCurrentUser();
                    // An exact, case-sensitive match against the possibly upper-cased mUsername:
                    // for other users the signature and nickname rows become read-only; on one's
                    // own profile the footer of contact actions is hidden.
                    if (!user1.getUsername().equals(mUsername)){
                        mSiganlImgNext.setVisibility(View.GONE);
                        mNikaNameImgNext.setVisibility(View.GONE);
                        mSignalLin.setClickable(false);
                        mNickNameLin.setClickable(false);
                    }else {
                        mLayoutFooter.setVisibility(View.GONE);
                    }
                    // Shows the nickname, or the real name when the nickname is empty.
                    mNiakName.setText(StringUtil.isNotEmpty(mUserInfo.getNick()) ? mUserInfo.getNick() : mUserInfo.getRealName());
                    mPhoneNumber.setText(mUserInfo.getMobile());
                    // Only a null signature gets the placeholder text; an empty string is shown as
                    // empty.
                    if (mUserInfo.getSiganature() == null) {
                        mSignal.setText("好懒呦，这个人什么都没有写呢！");
                    } else {
                        mSignal.setText(mUserInfo.getSiganature());
                    }

                    // Shows the teacher badge when the viewed user's current role is Teacher.
                    if (mUserInfo.getCurrentRoleCode() == RoleTypeEnum.Teacher.getValue()){
                        mTeacher.setVisibility(View.VISIBLE);
                    }

                    // When the signed-in user's current role is Student, the phone row is hidden
                    // whoever is being viewed.
                    if (user1.getCurrentRoleCode() == RoleTypeEnum.Student.getValue()){
                        mPhoneLin.setVisibility(View.GONE);
                    }
                } break;
            }
        }
    };

    /**
     * Shows the loading dialog and posts every identifier that is non-null, so one, two or all
     * three may be sent, or none when the intent carried none.
     */
    private void initInfo(){
        LoadingProgressDialog.showLoadingProgressDialog(this, getString(R.string.common_loading_dialog));
        Map<String, String> params = new HashMap<>();
        if (mUserId != null) {
            params.put("userId", mUserId);
        }
        if (mMobile != null) {
            params.put("mobile", mMobile);
        }
        if (mUsername != null) {
            params.put("userName", mUsername);
        }
        // The anonymous TypeToken subclass keeps the User type at runtime so the response can be
        // parsed into a User.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_INFORMATION_URL, Configs.VERSION_1, params,
       userInfoHandler, Vars.USER_INFORMATION_REQUEST, new TypeToken<User>() {
        });


    }

    /**
     * Runs on every resume, so coming back from the nickname, signature or crop screens fetches
     * the profile again; showButtons runs before the new response arrives and so sees the previous
     * detail, or null on the first resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initInfo();
        // The result is looked up by the given username and then by its upper-case form; an empty
        // or null map leaves mUser as it was.
        Map<String, User> userMap = DemoDBManager.getInstance().getContactList("username",mUsername);
        if (userMap != null && userMap.size() > 0) {
            mUser = userMap.get(mUsername);
            // 查不到时改用大写的环信id查询
            if( mUser == null ){
                mUser = userMap.get(mUsername.toUpperCase());
            }
        }
        showButtons();
    }
    @Override
    protected void onStart() {
        super.onStart();
        if (mUserInfoReciverEntity != null) {
        }
    }

        /**
         * 显示用户资料
         */
    public void showUserInfo(User user){
        UserUtils.setUserAvatar(this, user, mIvAvatar);
        applyBlur();
        mTvName.setText(userManager.getShowName(user));
        StringBuilder sbOrgName = new StringBuilder();
        String orgName = TenantManager.getInstance().getCurrentTenant().getMainOrgName();
        sbOrgName.append(orgName);
        if( !StringUtil.isEmpty(user.getOrgaName()) ){
            sbOrgName.append("(").append(user.getOrgaName()).append(")");
        }
        mTvOrgName.setText(sbOrgName.toString());

        // Reads the team list from the response field rather than from the parameter, so it needs
        // mUserInfoReciverEntity to be set already.
        TeamStudyGroupAdapter adapter=new TeamStudyGroupAdapter(this,mUserInfoReciverEntity.getTeamList(),Tag);
        mLvStudyGroup.setAdapter(adapter);
    }
    /**
     * Acts only before the detail arrives or for an active account; for an inactive one the
     * FIND_USER handler has already hidden these buttons. A local contact gets message and the
     * "more" button, and a non-contact gets add-friend.
     */
    private void  showButtons(){

        if (mUserInfoReciverEntity==null||
                mUserInfoReciverEntity.getUserInfo().getState()==1){

            if (mUser == null) {
                mBtnAddFriend.setVisibility(View.VISIBLE);
                mTvSendMessage.setVisibility(View.GONE);
                mTvSendSms.setVisibility(View.GONE);
                mTvCall.setVisibility(View.GONE);
                mRightImageBtn.setVisibility(View.GONE);
            } else {
                mBtnAddFriend.setVisibility(View.GONE);
                mTvSendMessage.setVisibility(View.VISIBLE);
                mTvSendSms.setVisibility(View.GONE);
                mTvCall.setVisibility(View.GONE);
                mRightImageBtn.setVisibility(View.VISIBLE);
                if(mUser.getSiganature()==null){
                    mSignal.setText("好懒呦，这个人什么都没有写呢！");
                }else {
                    mSignal.setText(mUser.getSiganature());
                }
                // For a local contact, the stored nickname and signature replace what the
                // user-info response put into these rows.
                mNiakName.setText(mUser.getNick());
            }
            // For Admin, Teacher or SchoolTeacher roles, notice, SMS, call and message are turned
            // back on, whether or not the viewed user is a contact.
            int roleCode = userManager.getCurrentUser().getRoleCode();
            if (roleCode == RoleTypeEnum.Admin.getValue() ||
                    roleCode == RoleTypeEnum.Teacher.getValue() ||
                    roleCode == RoleTypeEnum.SchoolTeacher.getValue()) {
                mTvSendNotice.setVisibility(View.VISIBLE);
                mTvSendSms.setVisibility(View.VISIBLE);
                mTvCall.setVisibility(View.VISIBLE);
                mTvSendMessage.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * 异步Image回调处理
     */
    @Override
    public void imageLoaded(Drawable imageDrawable, String imageUrl, Object obj) {
        // The obj passed to the loader has to be an ImageView; a null drawable leaves the current
        // image in place.
        ImageView img=(ImageView) obj;
        if( imageDrawable != null ){
            img.setImageDrawable(imageDrawable);
        }
    }

    private void setupListView() {

    }

    /**
     * Limits v to the range [min, max]: clamp(5, 0, 3) gives 3 and clamp(-1, 0, 3) gives 0; if min
     * exceeds max the result is min.
     */
    public static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(v, max));
    }

    /**
     * Moves and scales view1 from its laid-out bounds toward a small square at fraction f; f = 0
     * leaves scale 1, and f = 1 reaches the target size.
     */
    private void interpolate(View view1, float f) {
        getOnScreenRect(mRect1, view1);

        // The target square runs from the margin to mAvatarMinSize, so its width is mAvatarMinSize
        // - mAvatarMinMarginSize; with 50 and 10 it is 40 px.
        mRect2.set(mAvatarMinMarginSize, mAvatarMinMarginSize, mAvatarMinSize, mAvatarMinSize);

        // Scale is a linear blend: a 200 px wide view, a 40 px target and f = 0.5 give 1 + (0.2 -
        // 1) * 0.5 = 0.6.
        float scaleX = 1F + (mRect2.width() / mRect1.width() - 1F) * f;
        float scaleY = 1F + (mRect2.height() / mRect1.height() - 1F) * f;
        float transX = 0.5F * ((mRect2.left + mRect2.right) - (mRect1.left + mRect1.right)) * f;
        float transY = 0.5F * ((mRect2.top + mRect2.bottom) - (mRect1.top + mRect1.bottom)) * f;

        // An extra horizontal shift, in proportion to the centre shift, that makes room for the
        // back button plus the minimum left margin.
        float transX2 = -transX / (mHeaderHeight - mHeaderHeight2) * (getBackBtn().getWidth() + mMinAvatarLeftMargin);
        view1.setTranslationX(transX + transX2);

        // Subtracts the header's own translation, so the vertical move of view1 is not applied a
        // second time by the moving header.
        view1.setTranslationY(transY - mLayoutHeader.getTranslationY());
        view1.setScaleX(scaleX);
        view1.setScaleY(scaleY);
    }

    /**
     * Uses the view's position within its parent, not the screen; it fills the given rect and
     * returns that same object.
     */
    private RectF getOnScreenRect(RectF rect, View view) {
        rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rect;
    }

    /**
     * Estimates the list's scroll offset, assuming equal row heights: first visible position 3,
     * row height 100, top -40 and a 200 px placeholder give 40 + 300 + 200 = 540.
     */
    public int getScrollY() {
        View c = mLvStudyGroup.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = mLvStudyGroup.getFirstVisiblePosition();
        int top = c.getTop();

        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = mPlaceHolderView.getHeight();
        }

        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    @Override
    public void onClick(View v) {
        // The "more" and notice checks are separate ifs; the rest is one else-if chain, so one tap
        // runs at most one of those branches.
        super.onClick(v);
        if (v.getId() == mRightImageBtn.getId()) {  // 更多
            ContactMoreDialog();
        }

        if (v.getId() == mTvSendNotice.getId() && mUserInfoReciverEntity != null) {   // 发公告
            Intent intent = new Intent(this, NoticeReleaseActivity.class);
            intent.putExtra("comTarget", ReleasedNoticeTargetEnum.Contact.getValue());
            // These actions read mUserInfoReciverEntity, so, like SMS and call, they run only
            // once the detail response has arrived.
            intent.putExtra("userId", mUserInfoReciverEntity.getUserInfo().getUserId());
            intent.putExtra("orgCode", mUserInfoReciverEntity.getUserInfo().getOrgaCode());
            intent.putExtra("receiverRoleCode",  mUserInfoReciverEntity.getUserInfo().getRoleCode());
            intent.putExtra("receiverNames", userManager.getShowName(mUserInfoReciverEntity.getUserInfo()));
            intent.putExtra("avatar", mUserInfoReciverEntity.getUserInfo().getAvatar());
            startActivity(intent);
        }

        if (v.getId() == mTvSendMessage.getId() && mUserInfoReciverEntity != null) {  // 发消息
            Intent it = new Intent(this, ChatActivity.class);
            it.putExtra("userId", mUserInfoReciverEntity.getUserInfo().getUsername());
            it.putExtra("showName", userManager.getShowName(mUserInfoReciverEntity.getUserInfo()));
            startActivity(it);
        } else if (v.getId() == mTvSendSms.getId()) {   // 发短信
            if (mUserInfoReciverEntity != null) {
                doSendSMSTo(mUserInfoReciverEntity.getUserInfo().getMobile(), "");
            }
        } else if (v.getId() == mTvCall.getId()) {  // 打电话
            if (mUserInfoReciverEntity != null) {
                doCallTo(mUserInfoReciverEntity.getUserInfo().getMobile());
            }
        } else if (v.getId() == mBtnAddFriend.getId() && mUserInfoReciverEntity != null) {    // 添加好友
            Intent intent = new Intent(this, ActivityAddFriend.class);
            intent.putExtra("userId", mUserInfoReciverEntity.getUserInfo().getUserId());
            intent.putExtra("userName", mUserInfoReciverEntity.getUserInfo().getUsername());
            intent.putExtra("avatar", mUserInfoReciverEntity.getUserInfo().getAvatar());
            intent.putExtra("showName", userManager.getShowName(mUserInfoReciverEntity.getUserInfo()));
            startActivity(intent);
        } else if (v.getId()==mIvAvatar.getId()){   //修改头像
            User user=userManager.getCurrentUser();
            if(user.getUsername().equals(mUsername)){
                mTakePhotoLin.setVisibility(View.VISIBLE);
            }
        }else if (v.getId()==R.id.more_information_lin){    //更多信息
            startActivity(new Intent(this, ContactInformationActivity.class).putExtra("username", mUsername));
        }else if (v.getId()==R.id.signature_lin){   //签名
            // Passes the signed-in user's own signature, since these rows stay clickable only on
            // one's own profile.
            startActivity(new Intent(this, ActivitySignature.class).putExtra("signature",UserManager.getInstance().getCurrentUser().getSiganature()));
        }else if (v.getId()==R.id.nickname_lin){    //昵称
            startActivity(new Intent(this, ActivityNickName.class).putExtra("nickname",UserManager.getInstance().getCurrentUser().getNick()));
        }else if (v.getId()==R.id.gl_choose_img){   //从相冊选择
            // The chooser panel is hidden after the picker starts, whichever source was chosen.
            doGoToImg();
            mTakePhotoLin.setVisibility(View.GONE);
        }else if (v.getId()==R.id.gl_choose_phone){ //拍摄
            doGoToPhone();
            mTakePhotoLin.setVisibility(View.GONE);
        }else if (v.getId()==R.id.gl_choose_cancel){    //取消
            mTakePhotoLin.setVisibility(View.GONE);
        }
    }
/*取照片*/
    public void doGoToImg() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, FLAG_CHOOSE_IMG);
    }

    /**
     * Does nothing unless external storage is mounted; the file name is the current time in
     * milliseconds plus ".png", and EXTRA_OUTPUT points the camera at that file in
     * FILE_PIC_SCREENSHOT.
     */
    public void doGoToPhone() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                localTempImageFileName = "";
                localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
                File filePath = FILE_PIC_SCREENSHOT;
                if (!filePath.exists()) {
                    // Creates the directory tree on first use; the camera is then asked to write
                    // the photo into it.
                    filePath.mkdirs();
                }
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                File f = new File(filePath, localTempImageFileName);
                Uri u = Uri.fromFile(f);
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(intent, FLAG_CHOOSE_PHONE);
            } catch (ActivityNotFoundException e) {
                // If no camera app can be found, the exception is only logged.
                e.printStackTrace();
            }

        }
        AlignmentSpan span = new AlignmentSpan.Standard(
                Layout.Alignment.ALIGN_CENTER);
        AbsoluteSizeSpan span_size = new AbsoluteSizeSpan(25, true);
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        String dTitle = getString(R.string.gl_choose_title);
        spannable.append(dTitle);
        spannable.setSpan(span, 0, dTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(span_size, 0, dTitle.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择图片
        if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                // A URI with an authority is resolved through the content resolver to a file path
                // in the DATA column; one without an authority is used as a plain file path.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    //查询选择图片
                    Cursor cursor = getContentResolver().query(
                            uri,
                            new String[] { MediaStore.Images.Media.DATA },
                            null,
                            null,
                            null);
                    //返回 没找到选择图片
                    if (null == cursor) {
                        Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //光标移动至开头 获取图片路径
                    cursor.moveToFirst();
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    cursor.close();
                    Log.i(TAG, "path=" + path);
                    //带参跳转至剪裁页面
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("path", path);
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                } else {
                    Log.i(TAG, "path=" + uri.getPath());
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("path", uri.getPath());
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                }
            }
        }else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) { //拍照之后跳转剪裁页面
            // Rebuilds the camera file from the same directory and the static name set in
            // doGoToPhone.
            File file = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("path", file.getAbsolutePath());
            startActivityForResult(intent, FLAG_MODIFY_FINISH);
        }else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK ) {  //剪裁页面取值
            if (data != null) {
                String path = data.getStringExtra("path");
                Log.i(TAG, "截取到的图片路径是 = " + path);
                // Decodes the cropped file and shows it only in the on-screen avatar; decodeFile
                // returns null for an unreadable file, which clears the image.
                Bitmap b = BitmapFactory.decodeFile(path);
                mIvAvatar.setImageBitmap(b);//把图片显示在ImageView控件上
            }
        }
    }
            /**
             * 发短信：
             *
             * @param phoneNumber
             */
    public void doSendSMSTo(String phoneNumber, String message) {
        // Opens an SMS composer addressed to the number with sms_body prefilled; any failure to
        // start it, such as no SMS app, shows a toast.
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
            intent.putExtra("sms_body", message);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "没有短信功能", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
     * call.
     */
    public void doCallTo(String phoneNumber) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "没有呼叫功能", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 更多操作对话框
     */
    private void ContactMoreDialog(){
        // A new dialog is built on every tap and kept in the field, so deleteContact and onDestroy
        // can dismiss it.
        View root= LayoutInflater.from(this).inflate(R.layout.activity_contact_more,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ContactMoreDialog = builder.create();
        ContactMoreDialog.setCancelable(true);
        ContactMoreDialog.show();
        // The transparent background and the -1, -1 layout (MATCH_PARENT for both sides) let the
        // custom layout fill the window; the content is set after show, once the window exists.
        ContactMoreDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ContactMoreDialog.getWindow().setLayout(-1, -1);
        ContactMoreDialog.setContentView(root);

        ContactMoreDialog.getWindow().findViewById(R.id.delete_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeleteContactDialog();
            }
        });

        ContactMoreDialog.getWindow().findViewById(R.id.d_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactMoreDialog.dismiss();
            }
        });
    }
    /**
     * 删除联系人对话框
     */
    private void mDeleteContactDialog(){
        // The buttons first get the activity as listener; the anonymous listeners set below on the
        // same buttons replace them.
        View root=LayoutInflater.from(this).inflate(R.layout.contact_delete_dialog,null);
        cancelBt=(Button)root.findViewById(R.id.confirm_the_shut_down_bt);
        cancelBt.setOnClickListener(this);
        Button deleteBt=(Button)root.findViewById(R.id.shut_down_delete_bt);
        deleteBt.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        mDeleteContact = builder.create();
        mDeleteContact.setView(root,0,0,0,0);
        mDeleteContact.show();
        // Non-cancelable blocks outside taps and the default back handling; the key listener below
        // then closes the dialog on BACK itself.
        mDeleteContact.setCancelable(false);
        mDeleteContact.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    dialog.dismiss();
                    return true;
                }else{
                    // Keys other than BACK go on to normal dispatch.
                    return false; //默认返回 false
                }
            }
        });

        mDeleteContact.getWindow().findViewById(R.id.shut_down_delete_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteContact runs on a background thread and closes the activity once the
                // delete has succeeded.
                deleteContact(mUserInfoReciverEntity.getUserInfo().getUsername());
            }
        });

        mDeleteContact.getWindow().findViewById(R.id.confirm_the_shut_down_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this confirmation; the "more" dialog under it stays open.
                mDeleteContact.dismiss();
            }
        });
    }
    /**
     * 删除联系人
     *
     * @param username
     */
    public void deleteContact(final String username) {
        // Shows a progress dialog, then on a worker thread deletes the contact on the chat server
        // and removes it from the local database and the in-memory contact list, in both given and
        // upper-case username forms.
        String st1 = getResources().getString(R.string.deleting);
        final String st2 = getResources().getString(R.string.Delete_failed);
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(st1);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new Runnable() {
            public void run() {
                try {
                    // If this server call throws, the local records are left untouched and the
                    // catch block reports the error.
                    EMClient.getInstance().contactManager().deleteContact(username);
                    // 删除db和内存中此用户的数据
                    UserDao dao = new UserDao(ActivityContactDetail.this);
                    dao.deleteContact(username);
                    dao.deleteContact(username.toUpperCase());
                    ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().remove(username);
                    // 同时移除大写形式的环信id
                    ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().remove(username.toUpperCase());
                    // UI changes must run on the main thread, so the dialogs are dismissed and the
                    // activity finished through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            mDeleteContact.dismiss();
                            ContactMoreDialog.dismiss();
                            mLayoutAddFriend.setVisibility(View.VISIBLE);
                            Toast.makeText(ActivityContactDetail.this, "删除联系人成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    // On failure the progress and confirmation dialogs close but the "more" dialog
                    // stays, and the toast appends the exception message to the failure text.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            mDeleteContact.dismiss();
                            Toast.makeText(ActivityContactDetail.this, st2 + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        }).start();

    }
    /**
     * Sets a background in two steps: it first tries a synchronous small bitmap from the server
     * root URL plus the avatar path, and then, for a non-empty avatar, loads the thumbnail
     * asynchronously and blurs it; with no avatar a fixed background resource is used.
     */
    public void applyBlur() {
        // blur
        try {
            // Any exception in this first attempt is only logged, so the asynchronous load below
            // still runs.
            Bitmap bitmap = ImageUtils.getSmallBitmap(HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl()+user.getAvatar());
            if(bitmap!=null) {
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(user.getAvatar()!=null && !StringUtil.isEmpty(user.getAvatar())) {
            NewAsyncImageLoader.getInstance().loadDrawable(this,HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl()
                             + AppContext.getInstance().getThumbPath(user.getAvatar()), mImageView,null, new NewAsyncImageLoader.ImageCallback() {
                 @Override
                 public void imageLoaded(Drawable imageDrawable, String imageUrl, final ImageView imageView) {
                     if (imageDrawable != null) {
                         imageView.setImageDrawable(imageDrawable);
                         // The blur waits for the next pre-draw pass, so the new drawable is in
                         // place when the drawing cache is built.
                         imageView.getViewTreeObserver().addOnPreDrawListener(
                                 new ViewTreeObserver.OnPreDrawListener() {
                                     @Override
                                     public boolean onPreDraw() {
                                         // The listener removes itself first, so the blur runs
                                         // once per loaded image rather than on every frame.
                                         imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                                         imageView.buildDrawingCache();
                                         Bitmap bmp = imageView.getDrawingCache();
                                         long startMs = System.currentTimeMillis();
                                         FastBlurUtil.blur(ActivityContactDetail.this, bmp, imageView);
                                         return true;
                                     }
                                 });
                     }
                 }
             });
        }else {
            mImageView.setBackgroundResource(R.mipmap.contact_detail_bj);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed so their windows are not left attached to a destroyed
        // activity.
        if (mDeleteContact!=null){
            mDeleteContact.dismiss();
        }
        if(ContactMoreDialog!=null){
            ContactMoreDialog.dismiss();
        }
    }
}
