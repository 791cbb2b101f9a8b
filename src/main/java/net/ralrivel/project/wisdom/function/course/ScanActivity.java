/*
 * Shows a QR-code scanner for sign-in and hands the decoded text and a crop of the scanned image
 * back to the activity that started it. onCreate sets up the header, inflates the layout, gives a
 * CaptureFragment its own capture layout and the decode callback, then places the fragment in the
 * container. The fragment reports each scan through the callback. A successful decode stores the
 * result and finishes the current activity. A failed decode only shows a toast, so scanning can be
 * tried again.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.global.ActivityManager;
import net.ralrivel.project.wisdom.global.UserManager;

public class ScanActivity extends SubFragmentActivity{
    
    //扫描二维码的fragment
    private CaptureFragment captureFragment;
    
    private UserManager mUserManager;        //用户管理类
    
 // 二维码解析回调函数
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        // Puts a 200x200 crop under "bitmap" and the decoded text under "returnResult" in the
        // result, then sets RESULT_OK on this activity.
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Intent intent = new Intent();
            Bundle mBundle = new Bundle();
            //截取扫描图片的一部分随结果返回
            Bitmap mNewBitmap = Bitmap.createBitmap(mBitmap, 100, 100, 200, 200);
            mBundle.putParcelable("bitmap", mNewBitmap);
            mBundle.putString("returnResult", result);
            intent.putExtras(mBundle);
            setResult(Activity.RESULT_OK, intent);
            // Finishes whichever activity ActivityManager reports as current, which delivers the
            // result set just above to the caller.
            ActivityManager.getInstance().getCurrentActivity().finish();
        }

        @Override
        public void onAnalyzeFailed() {
            showErrorTip();//提示
        }     
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderTitle(getResources().getString(R.string.scan_sign_in));
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setContentView(R.layout.activity_scan);
        mUserManager = UserManager.getInstance();
        //二维码页面展现
        captureFragment = new CaptureFragment();
        CodeUtils.setFragmentArgs(captureFragment, R.layout.fragment_capture); 
        // Without this callback the fragment has nowhere to report decode success or failure.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // The fragment replaces whatever is already in fl_my_container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }
    
    private void showErrorTip() {
        Toast toast = Toast.makeText(getApplicationContext(), "看不清你是谁\n请再扫一扫", Toast.LENGTH_LONG);    
        toast.setGravity(Gravity.CENTER, 0, 0);
        // This cast relies on the default toast view being a LinearLayout; a toast with a custom
        // view would fail here; a toast with no view is shown without the image.
        LinearLayout toastView = (LinearLayout) toast.getView();   
        ImageView imageCodeProject = new ImageView(getApplicationContext());   
        imageCodeProject.setImageResource(R.mipmap.error_tip);   
        if (toastView != null) {
            // Index 0 places the error image above the toast's message text.
            toastView.addView(imageCodeProject, 0); 
        }
        toast.show(); 
    }
}
