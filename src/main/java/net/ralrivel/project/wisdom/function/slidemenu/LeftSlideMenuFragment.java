/*
 * Builds the side menu that shows the current user's avatar, real name and signature, the current
 * tenant's name and header background, and opens the settings or personal-information screen when
 * those rows are tapped. onCreate keeps the host activity, onCreateView inflates and wires the
 * views once and caches the root, and onResume refreshes the user details and header background
 * every time the fragment comes back. All taps go through one onClick, which picks an Intent by
 * view id and starts an activity only when one was chosen.
 */
package net.ralrivel.project.wisdom.function.slidemenu;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.persionalinformation.PersionalInformationActivity;
import net.ralrivel.project.wisdom.function.set.SettingActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.Tenant;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;

/**
 * 侧滑Fragment.
 */
public class LeftSlideMenuFragment extends Fragment implements View.OnClickListener {

    /**
     * 当前Activity对象
     */
    private MainTabActivity mActivity;

    private View mRootView;
    private LinearLayout mLlayHeader;

    private RoundedImageView avatarImage;
    private TextView realName;
    private TextView tenantName;
    private TextView sign;
    private ImageButton menuBtn;
    private LinearLayout settingLlay;
    private LinearLayout personalInfoLlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type; mActivity is later the context for every Intent built in onClick.
        mActivity = (MainTabActivity) getActivity();
    }

    /**
     * 视图创建的回调函数
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null container yields no view, so none of the view fields are assigned on this path.
        if (container == null) {
            return null;
        } else if (mRootView != null) {
            return mRootView;
        } else {
            // 从XML提取布局
            mRootView = inflater.inflate(R.layout.main_left_fragment, container, false);
            // Header whose background initUniversityLogo replaces on every resume.
            mLlayHeader = (LinearLayout) mRootView.findViewById(R.id.main_left_fragment_header_llay);
            /** 头像 */
            avatarImage = (RoundedImageView) mRootView.findViewById(R.id.main_left_fragment_avatar_image);
            // The fragment is the single listener for the avatar and both menu rows; onClick tells
            // them apart by view id.
            avatarImage.setOnClickListener(this);
            /** 姓名 */
            realName = (TextView) mRootView.findViewById(R.id.main_left_fragment_realName);
            /** 签名档 */
            sign = (TextView) mRootView.findViewById(R.id.main_left_fragment_sign);
            /** 设置 */
            settingLlay = (LinearLayout) mRootView.findViewById(R.id.main_left_fragment_setting_llay);
            settingLlay.setOnClickListener(this);
            /** 个人信息 */
            personalInfoLlay = (LinearLayout) mRootView.findViewById(R.id.main_left_fragment_personal_info_llay);
            personalInfoLlay.setOnClickListener(this);

            /** 学校名字 */
            tenantName = (TextView) mRootView.findViewById(R.id.main_left_fragment_tenant_name);
            // The tenant name is set only when the view is first inflated, unlike the header
            // background, which is reapplied in onResume.
            tenantName.setText(TenantManager.getInstance().getCurrentTenant().getTenantName());

            return mRootView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the menu shows the current user and tenant whenever it comes
        // back into view.
        initUserInfo();
        initUniversityLogo();

        updateUnreadLabel();
    }

    private void initUniversityLogo() {
        Tenant tenant = TenantManager.getInstance().getCurrentTenant();
        // The tenant supplies a drawable resource id that becomes the header background.
        mLlayHeader.setBackgroundResource(tenant.getTenantHomeBjImgId());
    }

    /**
     * 处理按钮点击事件.
     *
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        // The intent stays null for the avatar id, so tapping the avatar starts nothing; any id
        // not listed shows a not-yet-available toast instead.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.main_left_fragment_avatar_image:
                break;
            case R.id.main_left_fragment_setting_llay:
                intent = new Intent(mActivity, SettingActivity.class);
                break;
            case R.id.main_left_fragment_personal_info_llay:
                intent = new Intent(mActivity, PersionalInformationActivity.class);
                break;
            default:
                Toast.makeText(getActivity(), "功能尚未开通,敬请期待!", Toast.LENGTH_LONG).show();
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void switchFragment(Fragment fragment) {
        if (mActivity == null) {
            return;
        }
    }

    public void initUserInfo() {
        // When there is no current user, no view is touched and each keeps its earlier content.
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            // 默认图像
            avatarImage.setImageResource(R.mipmap.default_avatar);
            if (StringUtil.isNotEmpty(user.getAvatar())) {
                // 加载图像并显示
                NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + AppContext.getInstance().getThumbPath(user.getAvatar()), avatarImage, getResources().getDrawable(R.mipmap.default_avatar), new NewAsyncImageLoader.ImageCallback() {

                    @Override
                    public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                        // A null drawable from the loader falls back to the default avatar.
                        if (imageDrawable != null) {
                            imageView.setImageDrawable(imageDrawable);
                        } else {
                            imageView.setImageResource(R.mipmap.default_avatar);
                        }

                    }
                });
            }
            realName.setText(user.getRealName());
            String siganature = user.getSiganature();
            // A null or empty signature shows the default_sign string instead.
            this.sign.setText(StringUtil.isNotEmpty(siganature) ? siganature : getString(R.string.default_sign));
        }

    }

    public void updateUnreadLabel() {
        User user = UserManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }

    }
}
