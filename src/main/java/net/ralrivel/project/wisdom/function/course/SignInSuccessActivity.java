/*
 * Confirms a sign-in by showing the current time, then reports back to the caller. The caller
 * always receives RESULT_OK with the extra "signIn" set to 1, whether the user taps the header
 * back button or presses the hardware back key. Both paths lead to signInSuccess.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

public class SignInSuccessActivity extends SubFragmentActivity implements View.OnClickListener {
    
    private TextView mSignInSuccessTimeTv;   //签到时间
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_success);
        
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getResources().getString(R.string.sign_in));
        // The header back button is routed to signInSuccess so it returns the same result as the
        // hardware back key.
        getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInSuccess();
            }
        });
        
        initView();
       
        // The sign_in_time string must contain one format placeholder; it receives the time as
        // year-month-day hours:minutes on a 24-hour clock.
        String signInTimeStr = String.format(getString(R.string.sign_in_time), getCurrentTime());
        mSignInSuccessTimeTv.setText(signInTimeStr);
        
    }
    
    private void initView(){
        mSignInSuccessTimeTv = (TextView) findViewById(R.id.sign_in_success_tv);
        mSignInSuccessTimeTv = (TextView) findViewById(R.id.sign_in_success_time_tv);
    }
    
    /**
     * The time comes from the device clock in the default time zone, to minute precision.
     */
    private String getCurrentTime(){
        // 格式化当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate    =   new Date(System.currentTimeMillis());//获取当前时间  
        String    str    =    formatter.format(curDate);
        return str;
    }
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            default:
                ;
        }
    }

    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted; every key, back included, still reaches the default
        // handling afterwards.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // The result is set before the default back handling finishes the screen, so the
            // caller receives it.
            signInSuccess();
            break;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * The extra "signIn" is the integer 1, sent with RESULT_OK on every exit path.
     */
    private void signInSuccess(){
        Intent intent = new Intent();
        intent.putExtra("signIn", 1);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
