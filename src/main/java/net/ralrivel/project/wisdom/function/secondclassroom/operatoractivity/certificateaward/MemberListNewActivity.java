/*
 * Shows a paged list of users for one certificate level, lets the teacher tick users, and hands
 * the ticked users back to the screen that opened it. onCreate binds the views and reads the
 * intent extras, then loadData(true) posts the first page request. mHandler receives the reply on
 * the main thread, and userCertificateUserlist fills or extends the adapter and installs the
 * load-more and finish listeners. The search bar opens MemberListSearchActivity with the ids of
 * the ticked rows plus the incoming ids, and onActivityResult puts the rows picked there at the
 * top of this list. Finishing compares the number ticked with the per-level limit before it calls
 * setResult.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.SearchEditText;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.UsercerTificateUserListEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter.MemberListNewAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 老师管理端：颁发证书奖项：名额数据列表界面
 * 不搜索显示该界面
 */
public class MemberListNewActivity extends SubFragmentActivity {


    /**
     * Read from the "activityId" extra; it is sent with every page request and passed on to the
     * search screen.
     */
    private String mActivityId;

    private RelativeLayout mFinishRl;
    private RelativeLayout mMemberListNewFinishRl;

    private XRecyclerView mMemberListRv;//名额数据列表展示控件

    /**
     * Reset to 1 on a refresh, raised by one on each load-more, and lowered again when a load-more
     * request fails, so the next scroll asks for the same page.
     */
    private int mCurrentPageNo = 1;//当前页码,默认为1,以后每页累计
    /**
     * Set by loadData and read when the reply arrives: it decides whether the reply replaces the
     * adapter rows or is appended, and whether a failure rolls back the page counter.
     */
    private boolean mIsRefreshed;//是否刷新
    /**
     * Taken from the last successful non-empty reply; load-more stops once the next page number
     * would pass it.
     */
    private int mTotalPages;//共多少页数据
    /**
     * Rebuilt by sqlIn on every loadData call from the "userIdtoMemberList" extra and sent as the
     * userIds parameter.
     */
    private String mUserIds;//报名用户id集合
    private String mKeyWord;//搜索的关键字
    private List<String> mUserIdList; //已经选中用户ID集合
    private List<CertificateUserListEntity> taskResultList;
    private MemberListNewAdapter mMemberListAdapter;
    private LinearLayout mMemberListSearchLl;
    private String certificateLevelCode;//选中的证书证书等级编码
    /**
     * Rebuilt on each search click: first the ids of the ticked rows, then the incoming ids. It is
     * sent to the search screen as "userIdData".
     */
    private List<String> mUserIdData;//返回的用户id集合
    /**
     * 跳转到搜索页面
     */
    private static final int SEARCHCODE = 2304;

    private SearchEditText mMemberListSearchEt;

    /**
     * Filled with the ticked rows when finish is pressed. It is cleared when the limit is
     * exceeded, so the next press counts again from zero.
     */
    private ArrayList<CertificateUserListEntity> mSelectedUserList; //被选中用户的列表
    /**
     * Cleared and refilled on each search-bar click from the rows that are ticked at that moment.
     */
    private ArrayList<CertificateUserListEntity> mSelectedSearchUserList; //被选中搜索用户的列表
    /**
     * Received in the intent and put back into the result unchanged.
     */
    private List<CertificateLevelEntity> certificateLevelList;//所有证书等级集合
    /**
     * Ids from the "userIdtoMemberList" extra; they are added after the ticked ids in the list
     * given to the search screen.
     */
    private List<String> userIdData;
    /**
     * The most users that may be ticked for this level; defaults to 0 when the extra is absent.
     */
    private int everyCertificateLeveTotalNum;
    private TextView mNoDataTv;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list_award_new);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(String.format(getString(R.string.member_list_title)));
        // initView must run before initData, because initData attaches a listener to the search
        // bar that initView looks up.
        initView();
        // initData reads mActivityId and the other extras through initParams, so it must come
        // before the first loadData call uses them.
        initData();
        loadData(true);
    }

    public void initView(){
        mFinishRl = (RelativeLayout) findViewById(R.id.rl_member_list_finish1);
        mMemberListSearchLl = (LinearLayout) findViewById(R.id.ll_member_list_search_parent);
        mMemberListRv = (XRecyclerView) findViewById(R.id.rv_member_list1);
        mMemberListRv.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh is off, so the only refresh is the loadData(true) call in onCreate;
        // later pages come only through load-more.
        mMemberListRv.setPullRefreshEnabled(false);
        mMemberListRv.setLoadingMoreEnabled(true);
        mMemberListRv.setLoadingMoreProgressStyle(22);
        mNoDataTv = (TextView) findViewById(R.id.tv_member_list_new_no_data);
        mMemberListNewFinishRl = (RelativeLayout) findViewById(R.id.rl_member_list_finish_new);
    }

    public void initParams(){
        mActivityId = getIntent().getStringExtra("activityId");
        certificateLevelCode = getIntent().getStringExtra("certificateLevelCode");
        // Unchecked cast: the caller is expected to put a serializable List<String> under this
        // key.
        userIdData = (List<String>) getIntent().getSerializableExtra("userIdtoMemberList");
        everyCertificateLeveTotalNum = getIntent().getIntExtra("everyCertificateLeveTotalNum",0);
        certificateLevelList = (List<CertificateLevelEntity>) getIntent().getSerializableExtra("certificateLevelList");
    }

    public void initData() {
        mUserIdList = new ArrayList<String>();
        mSelectedUserList = new ArrayList<>();
        mSelectedSearchUserList = new ArrayList<>();
        mUserIdData = new ArrayList<>();
        initParams();
        mMemberListSearchLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MemberListNewActivity.this, MemberListSearchActivity.class);
                intent.putExtra("activityId", mActivityId);
                // Cleared first so that repeated clicks do not add the same ticked rows twice.
                mSelectedSearchUserList.clear();
                try {
                    // The adapter exists only after the first non-empty page has arrived; until
                    // then the search screen does not open and a no-data toast is shown instead.
                    if (mMemberListAdapter != null) {
                        List<CertificateUserListEntity> taskResultListAdd = mMemberListAdapter.getData();
                        if (taskResultListAdd != null && !taskResultListAdd.isEmpty()) {
                            for (CertificateUserListEntity certificateEntity : taskResultListAdd) {
                                if (certificateEntity.isChecked()) {
                                    mSelectedSearchUserList.add(certificateEntity);
                                }
                            }
                        }
                        mUserIdData.clear();//一次传空,一次加里面的值
                        for (int i = 0; i < mSelectedSearchUserList.size(); i++) {
                            //被选中的数据,先不清除
                            mUserIdData.add(mSelectedSearchUserList.get(i).getUserId());
                        }
                        // Example: with rows "a" and "b" ticked and incoming ids ["c"], the search
                        // screen receives ["a", "b", "c"].
                        mUserIdData.addAll(userIdData);
                        intent.putExtra("userIdData", (Serializable) mUserIdData);
                        // The search screen's answer comes back in onActivityResult with
                        // SEARCHCODE.
                        startActivityForResult(intent, SEARCHCODE);
                    } else {
                        Toast.makeText(MemberListNewActivity.this, String.format(getString(R.string.common_no_data)), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Builds a new parameter map on every call with a fixed page size of 10; the loading dialog
     * shown here is closed by mHandler when any reply arrives.
     */
    public void loadData(boolean isRefreshed) {
        mIsRefreshed = isRefreshed;
        if (mIsRefreshed) {
            mCurrentPageNo = 1;
            mMemberListRv.setNoMore(false);
        }
        // This local variable shadows the field and re-reads the extra on each call, so every page
        // is requested with the same id string.
        List<String> userIdData = (List<String>) getIntent().getSerializableExtra("userIdtoMemberList");
        mUserIds = sqlIn(userIdData);
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", mActivityId);
        params.put("searchValue", mKeyWord);
        params.put("userIds", mUserIds);
        params.put("pageNo", String.valueOf(mCurrentPageNo));
        params.put("pageSize", String.valueOf(10));
        LoadingProgressDialog.showLoadingProgressDialog(MemberListNewActivity.this);
        // The request is asynchronous; its reply comes to mHandler with arg1 set to the same Vars
        // constant, which the switch in mHandler checks.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST, Configs.VERSION_1, params, mHandler, Vars.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST, UsercerTificateUserListEntity.class);
    }



    /**
     * Created with the no-argument constructor while the activity is being built, so its messages
     * are handled on the main thread and can touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is cancelled before the switch, so a reply of any kind closes it.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST:
                    userCertificateUserlist(msg);
                    break;
            }
        }
    };

    /**
     * 数据列表数据
     *
     * @param msg
     */
    private void userCertificateUserlist(Message msg) {
        // A non-zero arg2 marks a failed request, and obj then holds the text shown in the toast.
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
            // Only a failed load-more rolls back the page number and ends the footer spinner; a
            // failed refresh leaves the counter at 1.
            if (!mIsRefreshed) {
                mCurrentPageNo--;
                mMemberListRv.loadMoreComplete();
            }
        } else {
            try {
                UsercerTificateUserListEntity result = (UsercerTificateUserListEntity) msg.obj;
                if (result != null) {
                    mTotalPages = result.getTotalPages();
                    taskResultList = result.getPaginateData();
                    // A null or empty page shows the no-data text and hides both the list and the
                    // finish bar.
                    if (taskResultList != null && !taskResultList.isEmpty()) {
                        mNoDataTv.setVisibility(View.INVISIBLE);
                        mMemberListNewFinishRl.setVisibility(View.VISIBLE);
                        mMemberListRv.setVisibility(View.VISIBLE);

                        // The first non-empty reply creates the adapter; later replies either
                        // replace its rows (on a refresh) or append to them (on a load-more).
                        if (mMemberListAdapter == null) {
                            mMemberListAdapter = new MemberListNewAdapter(this, result.getPaginateData());
                            mMemberListRv.setAdapter(mMemberListAdapter);
                        } else {
                            mMemberListRv.loadMoreComplete();
                            if (mIsRefreshed) {
                                mMemberListAdapter.resetData(taskResultList);
                                mMemberListAdapter.notifyDataSetChanged();
                                mIsRefreshed = false;
                            } else {
                                mMemberListAdapter.addAll(taskResultList);
                                mMemberListAdapter.notifyDataSetChanged();
                            }
                        }
                        // Installed again after each successful reply. Example: with mTotalPages 3
                        // and page 3 shown, a scroll raises the counter to 4, which is set back to
                        // 3 before the list is marked as having no more pages.
                        mMemberListRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                mCurrentPageNo++;
                                if (mCurrentPageNo > mTotalPages) {
                                    mCurrentPageNo = mTotalPages;
                                    mMemberListRv.setNoMore(true);
                                } else {
                                    loadData(false);
                                }
                            }
                        });
                        mFinishRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // This local list shadows the field and reads all rows the
                                    // adapter now holds, including pages added by load-more and
                                    // rows merged from search.
                                    List<CertificateUserListEntity> taskResultList = mMemberListAdapter.getData();
                                    if (taskResultList != null && !taskResultList.isEmpty()) {
                                        for (CertificateUserListEntity certificateEntity : taskResultList) {
                                            if (certificateEntity.isChecked()) {
                                                mSelectedUserList.add(certificateEntity);
                                            }
                                        }
                                        // The limit is read from the intent again at every press.
                                        everyCertificateLeveTotalNum = getIntent().getIntExtra("everyCertificateLeveTotalNum",0);

                                        //判断被的数量是否大于限制的数量
                                        if(mSelectedUserList.size() > everyCertificateLeveTotalNum){
                                            // Example: with a limit of 3 and 5 rows ticked, num is
                                            // 2 and the toast reports two people too many; no
                                            // result is sent.
                                            int num = mSelectedUserList.size() - everyCertificateLeveTotalNum;
                                            Toast.makeText(MemberListNewActivity.this,"您多选择了"+ num +"人",Toast.LENGTH_SHORT).show();
                                            mSelectedUserList.clear();
                                        }else {
                                            // The launching intent is reused as the result, so its
                                            // original extras go back along with the ticked list,
                                            // the level list and the level code.
                                            Intent intent = getIntent();
                                            intent.putExtra("list", mSelectedUserList);
                                            intent.putExtra("certificateLevelList",(Serializable)certificateLevelList);
                                            intent.putExtra("certificateLevelCode",certificateLevelCode);
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    } else {
                        mNoDataTv.setVisibility(View.VISIBLE);
                        mMemberListNewFinishRl.setVisibility(View.GONE);
                        mMemberListRv.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result from the search screen carries its ticked rows under "list".
        if (resultCode == RESULT_OK && requestCode == SEARCHCODE) {
            //返回的数据就是搜索接口查到的数据
            ArrayList<CertificateUserListEntity> mBackUserList = (ArrayList<CertificateUserListEntity>) data.getSerializableExtra("list");

            //当前分组已选中的老师,这个集合需要被修改,移除与searchList重合的数据,被选的数据
            ArrayList<CertificateUserListEntity> mShowResetData = (ArrayList<CertificateUserListEntity>) mMemberListAdapter.getData();
            // Removes each current row whose real name matches a returned row. Lowering i after a
            // removal makes the loop check the row that moved into that slot.
            for (int i = 0; i < mShowResetData.size(); i++) {
                for (int j = 0; j < mBackUserList.size(); j++) {
                    /**
                     * 真实姓名想同,则是同一个用户
                     */
                    if (mBackUserList.get(j).getRealName().equals(mShowResetData.get(i).getRealName())) {
                        mShowResetData.remove(mShowResetData.get(i));
                        i--;
                        break;
                    }
                }
            }
            //添加到集合中
            if (mBackUserList != null && !mBackUserList.isEmpty()) {
                // Inserts the returned rows at the front in their returned order. Example: current
                // [A, B, C] and returned [B', D], where B' has B's name, become [A, C] and then
                // [B', D, A, C].
                for (int i = 0; i < mBackUserList.size(); i++) {
                    mShowResetData.add(i, mBackUserList.get(i));
                }
            }
            if (mMemberListAdapter == null) {
                mMemberListAdapter = new MemberListNewAdapter(this, mShowResetData);
                mMemberListRv.setAdapter(mMemberListAdapter);
            } else {
                mMemberListAdapter.resetData(mShowResetData);
                mMemberListAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 把id集合用逗号拼接成字符串
     */
    public String sqlIn(List<String> list) {
        // Joins the ids with commas and no spaces. For example, ["7", "9", "12"] becomes "7,9,12";
        // a null or empty list gives an empty string.
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            int len = list.size();
            for (int i = 0; i < len; i++) {
                sb.append(list.get(i));
                if (i < len - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

}
