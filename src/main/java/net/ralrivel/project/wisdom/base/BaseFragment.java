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
import android.widget.Toast;

import net.ralrivel.project.corelib.utils.NetWorkUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.NotifationManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.utils.PreferenceService;

public class BaseFragment extends Fragment {
    protected PreferenceService preference;
    protected AppContext appContext;
    protected MainTabActivity mainActivity;
    protected NotifationManager notifationManager;


    protected RelativeLayout mLeftView;
    protected ImageView mLeftAvatarView;
    protected Button mRightBtn;

    protected ImageButton mBackBtn;
    protected ImageButton mLeftImageBtn;
    protected ImageButton mRightImageBtn;

   protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This assumes the host Context is an Activity.
        mActivity=(Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = AppContext.getInstance();
        preference = appContext.getPreference();
        notifationManager = NotifationManager.getInstance();
        // This cast fails if the fragment is hosted by any Activity other than MainTabActivity.
        mainActivity = (MainTabActivity) getActivity();

        // When the network is down the fragment still loads; the user only sees a toast.
        if (!NetWorkUtils.checkNetworkStatus(mainActivity)) {
            // The application context is used so the toast does not depend on the state of the
            // fragment.
            Toast.makeText(WisdomApplication.getInstance(), getString(R.string.no_network), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The default layout is attached by the caller, which is why attachToRoot is false.
        View view = inflater.inflate(R.layout.fragment_base, container, false);

        return view;
    }

    public void initLayout(boolean isBackgroundTransparent) {
    }

    public void setHeaderTitle(CharSequence title) {
    }

    public void setHeaderTitle(int resId) {
    }

    public void setControlVisible(int leftDefaultButtonVisible, int backButtonVisible,
                                  int titleVisible, int rightImageButtonVisible, int rightButtonVisible) {
    }

    public void setControlVisible(int leftDefaultButtonVisible, int backButtonVisible, int leftImageButtonVisible,
                                  int titleVisible, int rightImageButtonVisible, int rightButtonVisible) {
    }
}
