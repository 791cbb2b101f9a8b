/*
 * Base tab page that drives a title bar living in the host activity rather than in its own layout.
 * onCreate caches the shared singletons, takes the host as a BaseActivity, and shows a toast when
 * there is no network. setHeaderTitle and setControlVisible store the wanted title and
 * visibilities and apply them through applyHeader, which looks the header views up on first use.
 * Because tabs share one header, onHiddenChanged reapplies the stored state whenever this page
 * becomes visible again.
 */
package net.ralrivel.project.wisdom.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.ralrivel.project.corelib.utils.NetWorkUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.NotifationManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.utils.PreferenceService;

public class BaseFragment extends Fragment {
    protected PreferenceService preference;
    protected AppContext appContext;
    protected BaseActivity mainActivity;
    protected NotifationManager notifationManager;


    protected RelativeLayout mLeftView;
    protected ImageView mLeftAvatarView;
    protected Button mRightBtn;

    protected ImageButton mBackBtn;
    protected ImageButton mLeftImageBtn;
    protected ImageButton mRightImageBtn;

   protected Activity mActivity;

    private TextView mTitle;
    private CharSequence mHeaderTitle;
    /**
     * Five View visibility constants, in the order: left view, back button, title, right image
     * button, right button. Null until setControlVisible is called.
     */
    private int[] mHeaderVisibility;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the context as an Activity; the cast assumes the fragment is attached to an
        // Activity.
        mActivity=(Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = AppContext.getInstance();
        preference = appContext.getPreference();
        notifationManager = NotifationManager.getInstance();
        // The host is MainTabActivity, or a screen such as NoticeActivity that shows one tab alone.
        mainActivity = (BaseActivity) getActivity();

        // Only warns the user; creation continues even with no network.
        if (!NetWorkUtils.checkNetworkStatus(mainActivity)) {
            Toast.makeText(WisdomApplication.getInstance(), getString(R.string.no_network), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, container, false);

        return view;
    }

    /**
     * 标题栏在宿主界面的common_header中，各标签页共用
     */
    public void initLayout(boolean isBackgroundTransparent) {
        // Looks up the shared header in the host activity's views. Any id the host layout lacks
        // yields null, and applyHeader checks for that on the title.
        Activity host = getActivity();
        mLeftView = (RelativeLayout) host.findViewById(R.id.base_header_left_view_parent);
        mLeftAvatarView = (ImageView) host.findViewById(R.id.base_header_left_avatar_view);
        mBackBtn = (ImageButton) host.findViewById(R.id.base_back_btn);
        mRightImageBtn = (ImageButton) host.findViewById(R.id.base_header_right_image_btn);
        mRightBtn = (Button) host.findViewById(R.id.base_header_right_btn);
        mTitle = (TextView) host.findViewById(R.id.base_header_title);
        View header = host.findViewById(R.id.base_header_root);
        if (header != null) {
            header.setBackgroundResource(isBackgroundTransparent ? R.color.transparent : R.color.common_header_color);
        }
    }

    public void setHeaderTitle(CharSequence title) {
        mHeaderTitle = title;
        applyHeader();
    }

    public void setHeaderTitle(int resId) {
        setHeaderTitle(getString(resId));
    }

    public void setControlVisible(int leftDefaultButtonVisible, int backButtonVisible,
                                  int titleVisible, int rightImageButtonVisible, int rightButtonVisible) {
        mHeaderVisibility = new int[]{leftDefaultButtonVisible, backButtonVisible, titleVisible, rightImageButtonVisible, rightButtonVisible};
        applyHeader();
    }

    /**
     * Passes every argument except leftImageButtonVisible on to the five-argument overload.
     */
    public void setControlVisible(int leftDefaultButtonVisible, int backButtonVisible, int leftImageButtonVisible,
                                  int titleVisible, int rightImageButtonVisible, int rightButtonVisible) {
        setControlVisible(leftDefaultButtonVisible, backButtonVisible, titleVisible, rightImageButtonVisible, rightButtonVisible);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 标签页切换回来时恢复本页的标题栏
        if (!hidden) {
            applyHeader();
        }
    }

    private void applyHeader() {
        // Finds the header views lazily on the first apply, with an opaque background. If the host
        // has no title view, nothing is applied.
        if (mTitle == null) {
            initLayout(false);
        }
        if (mTitle == null) {
            return;
        }
        // Parts that were never set are left as the header currently shows them, so a page that
        // sets only a title keeps whatever visibilities the last page set.
        if (mHeaderTitle != null) {
            mTitle.setText(mHeaderTitle);
        }
        if (mHeaderVisibility != null) {
            View[] views = {mLeftView, mBackBtn, mTitle, mRightImageBtn, mRightBtn};
            // Index i of mHeaderVisibility pairs with views[i]. Example: setControlVisible(GONE,
            // VISIBLE, VISIBLE, GONE, GONE) shows only the back button and the title.
            for (int i = 0; i < views.length; i++) {
                views[i].setVisibility(mHeaderVisibility[i]);
            }
        }
    }
}
