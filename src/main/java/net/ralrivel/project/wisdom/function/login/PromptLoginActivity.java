/*
 * Shows a login help page whose three tip texts come from the current tenant, opened from the help
 * icons on the login screen. The account typed there arrives as the "phoneNumber" extra.
 */
package net.ralrivel.project.wisdom.function.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.tenantmanager.Tenant;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;

/**
 * 登录问题
 * 
 */
public class PromptLoginActivity extends SubFragmentActivity implements View.OnClickListener
{
    private TextView mRetrieve;// 取回账号
    private String phoneNumber;
    
    private TextView usernameTip;
    private TextView passwordTip1;
    private TextView passwordTip2;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_prompt);
        // Sets which header controls are visible before the title is set.
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(R.string.log_in_to_help);
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        iniaView();
        initData();
    }
    
    private void iniaView()
    {
        mRetrieve = (TextView) findViewById(R.id.login_help_retrieve_txt);
        // Underlines the retrieve-account text through its Paint flags so it reads as a link.
        mRetrieve.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 添加下滑线
        usernameTip = (TextView) findViewById(R.id.login_prompt_username_tip);
        passwordTip1 = (TextView) findViewById(R.id.login_prompt_password_tip1);
        passwordTip2 = (TextView) findViewById(R.id.login_prompt_password_tip2);
    }
    
    private void initData()
    {
        // Tenants supply their own wording for the username tip and both password tips.
        Tenant tenant = TenantManager.getInstance().getCurrentTenant();
        usernameTip.setText(tenant.getLoginHelpUserNameTip());
        passwordTip1.setText(tenant.getLoginHelpPasswordTip1());
        passwordTip2.setText(tenant.getLoginHelpPasswordTip2());
    }

    @Override
    protected void reloadData()
    {
        
    }
    
    @Override
    public void onClick(View v)
    {
        // The base class sees every click first, and only then is the retrieve-account text
        // checked.
        super.onClick(v);
        switch (v.getId())
        {
        case (R.id.login_help_retrieve_txt):
        {

        }
            break;
        }
    }
}
