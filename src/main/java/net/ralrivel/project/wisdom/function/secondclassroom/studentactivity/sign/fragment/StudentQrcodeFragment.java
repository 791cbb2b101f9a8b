/*
 * Scans a QR code with an embedded zxing CaptureFragment and submits the decoded text as a sign-in
 * for one activity task. A successful decode calls loadData, which posts the task id, activity id,
 * user id and code. mHandler then receives the reply: on success it opens the sign-in success
 * screen and finishes the host activity, and on failure it shows the server's message. The ids are
 * set in onViewCreated, before the scanner is added, so they are ready when a result arrives.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.SignInSuccessActivity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 学生-签到的详情-扫码签到页面
 */
public class StudentQrcodeFragment extends Fragment {

    private String mTaskId;

    private String mActivityId;

    private String userId;

    // 二维码解析回调
    private CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // The decoded text is passed to loadData unchanged, with no check here.
            loadData(result);
        }

        @Override
        public void onAnalyzeFailed() {
            // The application context is used so the toast does not need the fragment to be
            // attached.
            Toast.makeText(WisdomApplication.getInstance(), R.string.student_sign_qrcode_scan_failed, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.student_qrcode_fg, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be created with arguments holding "taskId" and "activityId"; with no
        // arguments getArguments() returns null and the next line throws.
        Bundle bundle = getArguments();
        mTaskId = bundle.getString("taskId");
        mActivityId = bundle.getString("activityId");
        userId = UserManager.getInstance().getCurrentUser().getUserId();

        CaptureFragment captureFragment = new CaptureFragment();
        CodeUtils.setFragmentArgs(captureFragment, R.layout.fragment_capture);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // The child fragment manager ties the scanner fragment's lifecycle to this fragment.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_student_sign_qrcode_container, captureFragment).commit();
    }

    /**
     * 提交扫码签到，code 为二维码内容
     */
    public void loadData(String code) {
        // The loading dialog shown here is closed in mHandler when any reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(getActivity());
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", mTaskId);
        params.put("activityId", mActivityId);
        params.put("userId", userId);
        params.put("code", code);
        // The reply is parsed as CommonEntity and handed to mHandler, which expects
        // EXTRA_ACTIVITY_USERSCANROLLCALL_REQUEST in arg1.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERSCANROLLCALL,
                Configs.VERSION_1,
                params,
                mHandler,
                Vars.EXTRA_ACTIVITY_USERSCANROLLCALL_REQUEST,
                CommonEntity.class);
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cancelled before the checks, so the dialog closes even for a reply with another
            // request code or after the fragment is detached.
            LoadingProgressDialog.cancelLoadingDialog();
            if (msg.arg1 != Vars.EXTRA_ACTIVITY_USERSCANROLLCALL_REQUEST || getActivity() == null) {
                return;
            }
            // An arg2 of 0 means success; the same three ids go on to SignInSuccessActivity, and
            // finishing the host activity means back does not return to the scanner.
            if (msg.arg2 == 0) {
                Intent intent = new Intent(getActivity(), SignInSuccessActivity.class);
                intent.putExtra("taskId", mTaskId);
                intent.putExtra("activityId", mActivityId);
                intent.putExtra("userId", userId);
                startActivity(intent);
                getActivity().finish();
            } else {
                String m = String.valueOf(msg.obj);
                // Only a non-empty message is shown, and on failure the screen stays as it is.
                if (!StringUtil.isEmpty(m)) {
                    Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
}
