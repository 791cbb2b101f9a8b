package net.ralrivel.project.wisdom.function.notice.list;

import android.content.Intent;
import android.os.Bundle;

import net.ralrivel.project.wisdom.base.BaseActivity;
import net.ralrivel.project.wisdom.entity.NoticeCmdEntity;
import net.ralrivel.project.wisdom.function.main.SplashActivity;
import net.ralrivel.project.wisdom.global.AppContext;

/**
 * 公告消息重定向Activity
 */
public class NoticeRedirectActivity extends BaseActivity {
    AppContext appContext = AppContext.getInstance();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        // getExtras() is read with no null check, so the launching intent must carry extras,
        // including the notice and the target activity's class name.
        NoticeCmdEntity notice = (NoticeCmdEntity)intent.getExtras().getSerializable("notice");
        String startActivityName = intent.getExtras().getString("startActivityName");
        // The incoming intent is reused and relaunched, so all its original extras are forwarded
        // along with the notice under the keys SplashActivity and NotifationManager use.
        intent.putExtra("notifationMessage", notice);
        intent.putExtra("isNotification", true);
        // With no logged-in user the splash screen opens first, with the notice still attached;
        // otherwise the named activity opens directly.
        if(userManager.getCurrentUser() == null) {
            intent.setClass(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
        }else{
            intent.setClassName(this, startActivityName);
        }
        
        
        startActivity(intent);
        // This screen only redirects and finishes at once, so it does not remain in the back
        // stack.
        finish();
    }

}
