/*
 * Shows a paged picker of interests for the current user and submits the chosen ones. onCreate
 * reads the firstLogin extra, sets up the header and an empty pager, then requests the interest
 * list. handleMessage routes each asynchronous reply by its request code to the list handler or
 * the submit handler. The list reply is cut into pages of at most 15 items, and each page is an
 * InterestFragment given the same mInterestList object, so a tap on any page adds or removes ids
 * in that one shared list. The finish button checks that one to ten ids are chosen, joins them
 * with commas and posts them.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.entity.InterestListEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest.adapter.InterestViewPagerAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class InterestActivity extends SubFragmentActivity implements View.OnClickListener, IActivityHandleMessage {

    private InterestViewPagerAdapter mInterestViewPagerAdapter;
    private ViewPager mInterestVp;
    private TextView mInterestFinishTv;
    private ArrayList<Fragment> mFragmentList;
    private InterestFragment mInterestFragment;
    /**兴趣是否已经用户选择过的集合*/
    private List<String> mInterestList;
    /**
     * Comma-joined ids that onClick builds just before upLoadInterestData reads them; null until a
     * valid selection has been made.
     */
    private StringBuilder mInterestIds;
    /**是否是第一次登陆*/
    private int mFirstLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest);
        // 0 is used when the extra is absent; interestSubmitHandle only goes to the main tabs when
        // the value is exactly 1.
        mFirstLogin = getIntent().getIntExtra("firstLogin", 0);
        showRightTitle(mFirstLogin);
        setHeaderTitle(getString(R.string.interest));
        // Both lists must exist before initView gives mFragmentList to the adapter and before the
        // list reply fills it and shares mInterestList with each page.
        mFragmentList = new ArrayList<>();
        mInterestList = new ArrayList<>();
        initView();
        initData();
    }

    private void initView() {
        mInterestVp = (ViewPager) findViewById(R.id.interest_vp);
        mInterestFinishTv = (TextView) findViewById(R.id.interest_finish_tv);
        mInterestFinishTv.setOnClickListener(this);
        // The pager starts with an empty fragment list; interestListHandle builds a fresh adapter
        // once pages exist.
        mInterestViewPagerAdapter = new InterestViewPagerAdapter(getSupportFragmentManager(),mFragmentList);
        mInterestVp.setAdapter(mInterestViewPagerAdapter);
        mInterestVp.setCurrentItem(0);
        // Keeps up to three pages on either side of the current one alive; pages farther away may
        // lose their views and be rebuilt, which InterestFragment handles with its mViewCreated
        // flag.
        mInterestVp.setOffscreenPageLimit(3);
    }

    /**
     * 发送网络请求获取兴趣列表
     */
    private void initData() {

        Map<String, String> params = new HashMap<>();
        User user = UserManager.getInstance().getCurrentUser();
        // With no logged-in user nothing is sent and no loading dialog appears, so the pager stays
        // empty.
        if (user != null) {
            params.put("userId", user.getUserId());
            LoadingProgressDialog.showLoadingProgressDialog(this);
            // The reply arrives in handleMessage with INTEREST_LIST_REQUEST in arg1; the TypeToken
            // tells the helper to parse a list of InterestListEntity.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTEREST_LIST_URI, Configs.VERSION_1, params,
                    getActivityHandler(this), Vars.INTEREST_LIST_REQUEST, new TypeToken<List<InterestListEntity>>() {});
        }
    }

    /**
     * 上传用户所选的兴趣列表
     */
    private void upLoadInterestData() {

        Map<String, String> params = new HashMap<>();
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            params.put("userId", user.getUserId());
            // mInterestIds was filled by onClick right before this call, for example "3,7,9".
            params.put("interestIds", mInterestIds.toString());//列表转为字符串
            LoadingProgressDialog.showLoadingProgressDialog(this);
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTEREST_SUBMIT_URI, Configs.VERSION_1, params,
                    getActivityHandler(this), Vars.INTEREST_SUBMIT_REQUEST, CommitEntity.class);
        }
    }

    /**
     * 兴趣列表请求的返回数据处理
     * @param msg
     */
    private void interestListHandle(Message msg) {

        // A nonzero arg2 marks a failed request, and obj then carries the error text shown in the
        // toast.
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<InterestListEntity> list = (List<InterestListEntity>)msg.obj;
                if (list != null && !list.isEmpty()) {
                    // 15 interests per page; e.g. 30 items give 2 pages, 31 give 3.
                    int pageCount = (list.size() + 14) / 15;
                    // For 31 items pageCount is 3: pages 0 and 1 take [0,15) and [15,30), and the
                    // last page takes what remains, [30,31); subList gives views backed by list,
                    // not copies.
                    for(int i = 0; i < pageCount; i++) {
                        if (i == pageCount - 1) {//是否是最后一次
                            mInterestFragment = new InterestFragment(list.subList(i * 15 + 0, list.size()), mInterestList);
                        } else {
                            mInterestFragment = new InterestFragment(list.subList(i * 15 + 0,(i + 1) * 15), mInterestList);
                        }
                        // Each page receives the activity's mInterestList, so selections from all
                        // pages collect in one list; after the loop mInterestFragment holds the
                        // last page.
                        mFragmentList.add(mInterestFragment);
                    }
                    // The adapter is replaced rather than notified, so the pager picks up the
                    // newly added pages.
                    mInterestViewPagerAdapter = new InterestViewPagerAdapter(getSupportFragmentManager(), mFragmentList);
                    mInterestVp.setAdapter(mInterestViewPagerAdapter);
                }
            } catch (Exception e) {
                // A cast or paging failure is only printed, and the screen stays without pages.
                e.printStackTrace();
            }
        }
    }

    /**
     * 用户选择兴趣列表提交后的返回数据处理
     * @param msg
     */
    private void interestSubmitHandle(Message msg) {

        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            // Only a value of exactly 1 sends the user to the main tabs and closes this screen;
            // the success toast below shows in either case.
            if (mFirstLogin == 1) {//第一次登陆，跳转到首页
                Intent intent = new Intent(this, MainTabActivity.class);
                startActivity(intent);
                finish();
            }
            Toast.makeText(WisdomApplication.getInstance(), getString(R.string.change_success), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     *
     * 判别是否是再登陆
     * @param firstLogin
     */
    private void showRightTitle(int firstLogin) {
        
        // On first login the right header button becomes a skip action that opens the main tabs
        // without saving any interests; otherwise another set of header controls is shown and the
        // button gets no listener here.
        if (firstLogin == BooleanEnum.True.getValue()) {
            setControlVisible(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
            mRightBtn.setText(getString(R.string.skip));//第一次登陆跳过
            mRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(InterestActivity.this, MainTabActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        }
    }

    /**
     * 兴趣完成点击事件
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.interest_finish_tv://兴趣选择完成
                // Every page shares the list this activity passed in, so reading it from the last
                // page's fragment gives the choices from all pages; if no page was built, the
                // activity keeps its own empty list.
                if (mInterestFragment != null) {
                    mInterestList = mInterestFragment.sendInterestList();
                }
                // A selection must hold 1 to 10 ids inclusive; 0 or 11 ids show a toast and
                // nothing is uploaded.
                if (mInterestList.size() == 0) {//用户没有选择兴趣
                    Toast.makeText(this, getString(R.string.choose_interest), Toast.LENGTH_SHORT).show();
                } else if (mInterestList.size() > 10){//用户选择兴趣大于十个
                    Toast.makeText(this, getString(R.string.max_interest_count), Toast.LENGTH_SHORT).show();
                } else {
                    mInterestIds = new StringBuilder();
                    // A comma follows each id but the last, so ["3","7","9"] becomes "3,7,9".
                    for (int i = 0; i < mInterestList.size(); i++) {
                        if (i == mInterestList.size() - 1) {
                            mInterestIds.append(mInterestList.get(i));
                        } else {
                            mInterestIds.append(mInterestList.get(i) + ",");
                        }
                    }
                    upLoadInterestData();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 各种请求数据的回调
     * @param msg
     * @param activity
     */
    @Override
    public void handleMessage(Message msg, Activity activity) {

        // The dialog is dismissed first for every reply, success or failure, since both requests
        // show it before sending.
        LoadingProgressDialog.cancelLoadingDialog();
        // arg1 holds the request code given to sendAsyncPostRequest; other codes are ignored.
        switch (msg.arg1) {
            case Vars.INTEREST_LIST_REQUEST:
                //兴趣列表请求的返回数据处理
                interestListHandle(msg);
                break;
            case Vars.INTEREST_SUBMIT_REQUEST:
                //用户选择兴趣列表提交后的返回数据处理
                interestSubmitHandle(msg);
                break;
            default:

                break;
        }
    }
}
