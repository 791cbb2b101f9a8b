/*
 * Runs a student's radar sign-in: while a rotating radar image plays, it asks the Baidu location
 * service for the device position and posts each fix, with the task, activity and user ids, as a
 * sign-in request. Fixes arrive in the listener field, which stores the coordinates in shared
 * fields and calls loadData, and the reply is handled on mHandler. A success reply opens the
 * sign-in success screen and finishes the host activity, while a failure may show a toast. The
 * listener is unregistered on success and again in onDestroy.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.SignInSuccessActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.BaiduLocationUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 学生-签到的详情-雷达签到页面
 */
public class StudentRadarFragment extends Fragment {

    private ImageView mRadarRunIv;

    private String mTaskId;

    private String mActivityId;

    protected UserManager userManager;

    private String userId;

    private double latitude;//纬度
    private double longitude;//经度

    /**
     * Number of location fixes received so far. It caps how many sign-in requests are sent and
     * decides whether a failure toast is shown.
     */
    private int mCount;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.student_radar_fg, container, false);
        mRadarRunIv = (ImageView) view.findViewById(R.id.iv_student_sign_radar_gif_pic);
        // The animation is attached to the radar image so it plays while the fragment waits for a
        // location and a server reply.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.statr_sign_anim);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        mRadarRunIv.setAnimation(animation);

        //调用百度地图方法,获取经纬度
        BaiduLocationUtil.getInstance().getLocation(getActivity().getApplicationContext(), listener);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both coordinates start at 0.0, so this only resends the sign-in once the listener has
        // stored a fix, for example when the user comes back to the screen.
        if (latitude != 0 && longitude != 0) {
            loadData();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The task and activity ids come from the fragment arguments, so the caller must set
        // "taskId" and "activityId" there.
        Bundle bundle = getArguments();
        mTaskId = bundle.getString("taskId");
        mActivityId = bundle.getString("activityId");
        userId = UserManager.getInstance().getCurrentUser().getUserId();
    }


    /**
     * Each callback overwrites the shared coordinates, so loadData always posts the latest fix,
     * including a resend from onResume.
     */
    private BDLocationListener listener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            // The check runs before the increment, so fixes 0 through 10 each send a request: at
            // most 11 automatic sign-in attempts, after which fixes only update the coordinates.
            if (mCount <= 10) {
                loadData();
            }
            mCount++;
        }
    };

    /**
     * Builds the form parameters from the current fields and posts them asynchronously. The result
     * comes back to mHandler tagged with the radar request code in arg1.
     */
    public void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", mTaskId);
        params.put("activityId", mActivityId);
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));
        params.put("userId", userId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERRADARROLLCALL,
                Configs.VERSION_1,
                params,
                mHandler,
                Vars.EXTRA_ACTIVITY_USERRADARROLLCALL_REQUEST,
                CommonEntity.class);
    }


    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any loading dialog is dismissed first, whatever the reply is.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_USERRADARROLLCALL_REQUEST:
                    // An arg2 of 0 is treated as a successful sign-in, and any other value as a
                    // failure with a message in obj.
                    if (msg.arg2 == 0) {
                        // The reply can arrive after the host activity has gone away, and the
                        // Intent and finish calls below need a live activity.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            break;
                        }
                        Intent intent = new Intent(getActivity(), SignInSuccessActivity.class);
                        intent.putExtra("taskId", mTaskId);
                        intent.putExtra("activityId", mActivityId);
                        intent.putExtra("userId", userId);
                        startActivity(intent);
                        //注销百度地图监听
                        BaiduLocationUtil.getInstance().Unregister(listener);
                        getActivity().finish();
                    } else {
                        String m = String.valueOf(msg.obj);
                        if (!StringUtil.isEmpty(m)) {
                            // Repeated automatic attempts would raise the same message many times.
                            // The toast is only shown while mCount is 0 or 1, so at most one fix
                            // has been counted when the failure arrives.
                            if (mCount <= 1) {
                                Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                    break;
            }
        }

    };

    /**
     * The listener is also removed here because the success path may never run, and further fixes
     * would otherwise keep calling loadData on a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销百度地图监听
        BaiduLocationUtil.getInstance().Unregister(listener);
    }
}
