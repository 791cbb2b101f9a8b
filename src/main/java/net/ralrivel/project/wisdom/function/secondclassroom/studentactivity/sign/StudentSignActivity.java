/*
 * Sign-in screen with two tabs, QR code scan and radar, each shown as a fragment in the content
 * area and passed the task and activity ids from the launching intent. Fragments are created
 * lazily on first selection, tagged so a recreated activity finds and reuses them, and each tab
 * change hides both before showing the chosen one. Choosing radar first shows a dialog asking the
 * user to enable location, and the transaction that shows the radar fragment is committed only
 * from the dialog's confirm handler. The history button opens the signed history screen with the
 * same two ids.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.fragment.StudentQrcodeFragment;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.fragment.StudentRadarFragment;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.signhistory.SignedHistoryActivity;

public class StudentSignActivity extends SubFragmentActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Replaced by a new dialog on each radar selection.
     */
    private StudentSignDialog selfDialog;
    private FragmentManager mFragmentManager;
    private StudentQrcodeFragment mQrcodeFragment;
    private StudentRadarFragment mRadarFragment;

    /**
     * Read from the intent extras in initData and again wherever a fragment is created.
     */
    private String mTaskId;
    private String mActivityId;

    private RadioGroup mTabBarRg;
    private RadioButton mQrcodeRbtn;
    private ImageView mBackIv;
    private TextView mSignHistory;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_student_sign);
        // initView runs first and checks the QR button, which can build the QR fragment before
        // initData has read the ids.
        initView();
        initData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_student_sign_back:
                finish();
                break;
            case R.id.tv_student_sign_history:
                // Forwards the same ids this screen received.
                Intent intent = new Intent(StudentSignActivity.this, SignedHistoryActivity.class);

                intent.putExtra("activityId", mActivityId);
                intent.putExtra("taskId", mTaskId);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    private void initView() {
        mFragmentManager = getSupportFragmentManager();
        // After the activity is recreated the fragment manager restores added fragments, so
        // looking them up by tag avoids adding a second copy.
        mQrcodeFragment = (StudentQrcodeFragment) mFragmentManager.findFragmentByTag("qrcode");
        mRadarFragment = (StudentRadarFragment) mFragmentManager.findFragmentByTag("radar");
        mTabBarRg = (RadioGroup) findViewById(R.id.rg_tab_bar);
        mTabBarRg.setOnCheckedChangeListener(this);

        mQrcodeRbtn = (RadioButton) findViewById(R.id.rbtn_student_sign_qrcode_scan);
        // The change listener is registered just above, so checking the button here runs
        // onCheckedChanged and shows the QR tab at startup.
        mQrcodeRbtn.setChecked(true);
        mBackIv = (ImageView) findViewById(R.id.iv_student_sign_back);
        mBackIv.setOnClickListener(this);
        mSignHistory=(TextView)findViewById(R.id.tv_student_sign_history);
        mSignHistory.setOnClickListener(this);

    }

    private void initData() {
        mTaskId = getIntent().getStringExtra("taskId");
        mActivityId = getIntent().getStringExtra("activityId");

    }


    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // A new transaction is begun on every tab change. In the radar case it is only committed
        // when the dialog is confirmed; the dialog cannot be dismissed any other way.
        FragmentTransaction fTransaction = mFragmentManager.beginTransaction();
        hideAllFragment(fTransaction);
        switch (checkedId) {
            case R.id.rbtn_student_sign_qrcode_scan:
                if (mQrcodeFragment == null) {
                    // The ids are read straight from the intent because this can run from
                    // initView, before initData has set the fields.
                    mTaskId = getIntent().getStringExtra("taskId");
                    mActivityId = getIntent().getStringExtra("activityId");
                    mQrcodeFragment = new StudentQrcodeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("taskId", mTaskId);
                    bundle.putString("activityId", mActivityId);

                    mQrcodeFragment.setArguments(bundle);
                    // The tag matches the lookup in initView.
                    fTransaction.add(R.id.ly_content, mQrcodeFragment, "qrcode");
                } else {
                    fTransaction.show(mQrcodeFragment);
                }
                fTransaction.commit();
                break;

            //弹框
            case R.id.rbtn_student_sign_radar:
                // The hides queued above are still pending here, so the QR fragment stays visible
                // until the dialog is confirmed.
                ShowEndDialog(fTransaction);

                break;
        }
    }

    /**
     * 隐藏所有Fragment
     */
    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        // Null fragments have not been created yet and are skipped.
        if (mQrcodeFragment != null)
            fragmentTransaction.hide(mQrcodeFragment);
        if (mRadarFragment != null)
            fragmentTransaction.hide(mRadarFragment);
    }

    /**
     * The transaction is captured by the confirm handler and committed there.
     */
    private void ShowEndDialog(final FragmentTransaction fTransaction) {
        selfDialog = new StudentSignDialog(this);
        selfDialog.setTitle("温馨提示");
        selfDialog.setMessage("使用该功能请开启手机定位");
        selfDialog.setYesOnclickListener("确认",  new StudentSignDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                {
                    if (mRadarFragment == null) {
                        mTaskId = getIntent().getStringExtra("taskId");
                        mActivityId = getIntent().getStringExtra("activityId");
                        mRadarFragment = new StudentRadarFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("taskId", mTaskId);
                        bundle.putString("activityId", mActivityId);
                        mRadarFragment.setArguments(bundle);
                        fTransaction.add(R.id.ly_content, mRadarFragment, "radar");
                    } else {
                        fTransaction.show(mRadarFragment);
                    }
                    // The dialog is closed before the transaction is committed.
                    selfDialog.dismiss();
                    fTransaction.commit();
                }
            }
        });
        selfDialog.show();
    }

}
