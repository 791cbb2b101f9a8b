/*
 * Shows the receivers chosen so far for a notice, lets the user drop some, and on confirm writes
 * the result back into the app-wide selection. initData merges the checked entries of the shared
 * org tree with the temporary team and user lists of the shared ChooseReceiverResultEntity into
 * two new lists, each bound to its own adapter. Tapping a row removes it only from these display
 * lists, lowers mTotalNum and queues the row in mDeleteReceiverList. Only the confirm button
 * applies the queued removals to shared state, copies the temp lists into the saved lists through
 * saveAndClearTempReceiver, and finishes with a result code chosen by sourceType.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeReceiveTypeEnum;
import net.ralrivel.project.wisdom.entity.ChooseReceiverResultEntity;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeChooseReceiverResultOrgTeamAdapter;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeChooseReceiverResultUserAdapter;
import net.ralrivel.project.wisdom.global.AppContext;

/***
 * 选择接受人结果
 */
public class NoticeChooseReceiverResultActivity extends SubFragmentActivity implements View.OnClickListener {
    private RecyclerView mOrgTeamRecyclerView;//班级、小组
    private RecyclerView mUserRecyclerView;//用户list
    private Button mSureBtn;//确定按钮
    private NoticeChooseReceiverResultOrgTeamAdapter mResultOrgTeamAdapter;
    private NoticeChooseReceiverResultUserAdapter mResultUserAdapter;
    /**
     * Holds the list returned by the shared result entity's getTempReceiveTeamList. initData
     * copies its entries into the displayed list, and confirm removes deleted entries from it in
     * place before storing it back.
     */
    private ArrayList<NoticeChooseReceiverEntity> mTempReceiveTeamList;//临时的班级、小组接受人list
    private ArrayList<NoticeChooseReceiverEntity> mTempReceiveUserList;//临时的用户接受人list
    /**
     * Starts from the intent's totalNum extra and drops by the user count of each removed row.
     * checkData clamps it at 0 before it is shown in the title.
     */
    private int mTotalNum;//总人数
    /**
     * Compared with sourceType on confirm to choose the result code: 1222 for FIRST_SOURCE_TYPE
     * and 1224 for SECOND_SOURCE_TYPE.
     */
    public static int FIRST_SOURCE_TYPE = 1;//第一级
    public static int SECOND_SOURCE_TYPE = 2;//第二级
    /**
     * Falls back to FIRST_SOURCE_TYPE when the caller passes no sourceType extra.
     */
    private int sourceType;//以哪一级为数据源
    private ScrollView mOrgTeamSv;//组织、小组界面
    private TextView mNoData;//无数据提示
    /**
     * Created on the first removed row and filled until confirm. Until then, removals change only
     * the displayed lists and not the shared ones. After they are applied, the list is cleared and
     * set back to null.
     */
    private ArrayList<NoticeChooseReceiverEntity> mDeleteReceiverList;//待删除的接收人list

    /**
     * 生命周期方法
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_notice_choose_receiver_result, null);
        setContentView(view);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        // Falls back to 0 when the caller passes no count.
        mTotalNum = getIntent().getIntExtra("totalNum", 0);//选中的人数
        sourceType = getIntent().getIntExtra("sourceType", FIRST_SOURCE_TYPE);
        mTitle.setText(String.format(getString(R.string.notice_choose_receiver_selected_num), mTotalNum));//选中的人数显示
        // initView must run before initData, because initData binds adapters to the RecyclerViews
        // and checkData toggles the scroll view and the no-data text found there.
        initView();
        initData();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        mOrgTeamSv = (ScrollView) findViewById(R.id.activity_notice_choose_receiver_result_org_team_sv);
        mNoData = (TextView) findViewById(R.id.activity_notice_choose_receiver_result_no_data);
        mOrgTeamRecyclerView = (RecyclerView) findViewById(R.id.activity_notice_choose_receiver_result_org_team_RecyclerView);
        mOrgTeamRecyclerView.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
        mUserRecyclerView = (RecyclerView) findViewById(R.id.activity_notice_choose_receiver_result_user_RecyclerView);
        mUserRecyclerView.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
        mSureBtn = (Button) findViewById(R.id.activity_notice_choose_receiver_result_sure_btn);
        mSureBtn.setOnClickListener(this);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // Both lists are new on each call, so removing rows from them leaves the shared lists as
        // they are. They are final because the click listeners below capture them.
        final List<NoticeChooseReceiverEntity> resultReceiveOrgTeamList = new ArrayList<>();
        final List<NoticeChooseReceiverEntity> resultReceiveUserList = new ArrayList<>();
        // 适配全局变量tempReceiveOrgTreeList
        ArrayList<NoticeChooseReceiverEntity> resultTempReceiveOrgTreeList = appContext.getTempReceiveOrgTreeList();
        // 从最外层开始 剔除内部人
        if (resultTempReceiveOrgTreeList != null && !resultTempReceiveOrgTreeList.isEmpty()) {
            //对组织、用户list排序
            Collections.sort(resultTempReceiveOrgTreeList, new Comparator<NoticeChooseReceiverEntity>() {
                @Override
                public int compare(NoticeChooseReceiverEntity lhs, NoticeChooseReceiverEntity rhs) {
                    // Collections.sort reorders the shared list itself rather than a copy, so the
                    // shared tree keeps this order after the screen closes.
                    return lhs.getParentOrgCode().compareTo(rhs.getParentOrgCode());
                }
            });
            // The list is sorted by parent org code so an org comes before the entries nested
            // under it; the skip below looks up each entry's parent org in the list.
            Iterator<NoticeChooseReceiverEntity> iterator = resultTempReceiveOrgTreeList.iterator();
            while (iterator.hasNext()) {
                NoticeChooseReceiverEntity item = iterator.next();
                // Unchecked tree entries are neither shown nor offered for removal.
                if (item.getIsChecked() == BooleanEnum.False.getValue()) {
                    continue;
                }
                // An entry whose parent org is checked is already covered by that org, so it is
                // not listed twice.
                if (NoticeChooseReceiverOrgDetailActivity.isParentOrgChecked(resultTempReceiveOrgTreeList, item.getParentOrgCode())) {
                    continue;
                }
                // Entries of type OrgUser go to the user list. Every other receive type is handled
                // as an org or team row.
                if (item.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue()) {
                    resultReceiveUserList.add(item);
                } else {
                    // A checked org with a user count of 0 is not shown, but still covers its
                    // children.
                    //只取出班级、小组人数不为0的班级、小组
                    if (item.getUserCount() > 0) {
                        resultReceiveOrgTeamList.add(item);
                    }
                }
            }
        }
        //添加本地临时存储（tempReceiveTeamList）的数据
        ChooseReceiverResultEntity receiverResult = appContext.getChooseReceiverResult();
        if (receiverResult != null) {
            mTempReceiveTeamList = receiverResult.getTempReceiveTeamList();
            if (mTempReceiveTeamList != null && !mTempReceiveTeamList.isEmpty()) {
                resultReceiveOrgTeamList.addAll(mTempReceiveTeamList);
            }
            mTempReceiveUserList = receiverResult.getTempReceiveUserList();
            if (mTempReceiveUserList != null && !mTempReceiveUserList.isEmpty()) {
                resultReceiveUserList.addAll(mTempReceiveUserList);
            }

        }

        // An adapter and listener are created only for a non-empty list, so an empty list leaves
        // its RecyclerView with no adapter.
        if (resultReceiveOrgTeamList != null && !resultReceiveOrgTeamList.isEmpty()) {
            mResultOrgTeamAdapter = new NoticeChooseReceiverResultOrgTeamAdapter(this, resultReceiveOrgTeamList);
            mResultOrgTeamAdapter.setOnItemClickListener(new NoticeChooseReceiverResultOrgTeamAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(int position) {
                    // position indexes the same list the adapter was built from. Removing from
                    // that list and then calling notifyDataSetChanged keeps the list and the
                    // adapter aligned.
                    NoticeChooseReceiverEntity item = resultReceiveOrgTeamList.get(position);

                    //角色选择后直接扣除全体人员人数
                    if (item.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()) {
                        // Only Org and StudyTeam rows lower the count. A row of any other type is
                        // removed without changing mTotalNum. For example, a total of 30 minus a
                        // StudyTeam with userCount 8 gives 22.
                        mTotalNum -= item.getUserCount();
                    }
                    //小组选择后直接扣除小组人员人数
                    if (item.getReceiveType() == NoticeReceiveTypeEnum.StudyTeam.getValue()) {
                        mTotalNum -= item.getUserCount();
                    }
                    if (mDeleteReceiverList == null) {
                        mDeleteReceiverList = new ArrayList<>();
                    }
                    mDeleteReceiverList.add(item);
                    // remove(Object) drops the first element equal to item, matched by the
                    // entity's equals.
                    resultReceiveOrgTeamList.remove(item);//临时接收list更新
                    mResultOrgTeamAdapter.notifyDataSetChanged();//文员list更新
                    // Refreshes the title count and shows the no-data text once both lists are
                    // empty.
                    checkData(resultReceiveOrgTeamList, resultReceiveUserList);
                }
            });
            mOrgTeamRecyclerView.setAdapter(mResultOrgTeamAdapter);
        }
        if (resultReceiveUserList != null && !resultReceiveUserList.isEmpty()) {
            mResultUserAdapter = new NoticeChooseReceiverResultUserAdapter(this, resultReceiveUserList);
            mResultUserAdapter.setOnItemClickListener(new NoticeChooseReceiverResultUserAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(int position) {
                    NoticeChooseReceiverEntity item = resultReceiveUserList.get(position);
                    // User rows subtract whatever userCount they carry, without checking the
                    // receive type.
                    mTotalNum -= item.getUserCount();
                    if (mDeleteReceiverList == null) {
                        mDeleteReceiverList = new ArrayList<>();
                    }
                    mDeleteReceiverList.add(item);
                    resultReceiveUserList.remove(item);
                    mResultUserAdapter.notifyDataSetChanged();//文员list更新
                    checkData(resultReceiveOrgTeamList, resultReceiveUserList);
                }
            });
            mUserRecyclerView.setAdapter(mResultUserAdapter);
        }
        // The first call shows the starting count. With both lists empty, only the no-data text is
        // visible.
        checkData(resultReceiveOrgTeamList, resultReceiveUserList);
    }

    /**
     * 判断是否将整个布局隐藏，当页面中没有底下方列表的时候将整个显示列表隐藏
     *
     * @param resultReceiveOrgTeamList
     * @param resultReceiveUserList
     */
    private void checkData(List<NoticeChooseReceiverEntity> resultReceiveOrgTeamList, List<NoticeChooseReceiverEntity> resultReceiveUserList) {
        //通过判断班级/小组list 和用户list 是否为空来显示页面
        mTotalNum = mTotalNum > 0 ? mTotalNum : 0;
        mTitle.setText(String.format(getString(R.string.notice_choose_receiver_selected_num), mTotalNum));//选中的人数显示
        if ((resultReceiveOrgTeamList == null || resultReceiveOrgTeamList.isEmpty())
                && (resultReceiveUserList == null || resultReceiveUserList.isEmpty())) {
            //list都为空，没有数据
            mOrgTeamSv.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        } else {
            mOrgTeamSv.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        }
    }

    /**
     * 生命周期方法
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_notice_choose_receiver_result_sure_btn://确定
                // 如果定义了待删除的接收人list，则在全局变量中也进行删除
                if (mDeleteReceiverList != null && !mDeleteReceiverList.isEmpty()) {
                    // This is the same shared tree initData read. It is sorted again in place so
                    // that orgParent is met before the entries nested under it.
                    ArrayList<NoticeChooseReceiverEntity> tempReceiveOrgTreeList = appContext.getTempReceiveOrgTreeList();
                    // 从最外层开始 剔除内部人
                    NoticeChooseReceiverEntity orgParent = null;
                    if (tempReceiveOrgTreeList != null && !tempReceiveOrgTreeList.isEmpty()) {
                        //对组织、用户list排序
                        Collections.sort(tempReceiveOrgTreeList, new Comparator<NoticeChooseReceiverEntity>() {
                            @Override
                            public int compare(NoticeChooseReceiverEntity lhs, NoticeChooseReceiverEntity rhs) {
                                return lhs.getParentOrgCode().compareTo(rhs.getParentOrgCode());
                            }
                        });
                        Iterator<NoticeChooseReceiverEntity> iterator = tempReceiveOrgTreeList.iterator();
                        while (iterator.hasNext()) {
                            NoticeChooseReceiverEntity item = iterator.next();
                            if (item.getIsChecked() == BooleanEnum.False.getValue()) {
                                continue;
                            }
                            // Every queued entry found here ends up unchecked. The three branches
                            // differ only in whether the entry becomes the new orgParent. contains
                            // compares entries with equals.
                            if (mDeleteReceiverList.contains(item)) {
                                // String containment test. For example, an orgParent with org code
                                // "A1" matches an item whose parent code is "A1B2"; the item is
                                // unchecked and orgParent stays.
                                if (orgParent != null && item.getParentOrgCode().contains(orgParent.getOrgCode())) {
                                    item.setIsChecked(BooleanEnum.False.getValue());
                                    continue;
                                }
                                if (item.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue()) {
                                    item.setIsChecked(BooleanEnum.False.getValue());
                                    continue;
                                }
                                // Only a removed non-user entry that is not under the current
                                // orgParent becomes the new orgParent.
                                orgParent = item;
                                // Removal from the tree is done by unchecking the entry, not by
                                // deleting it, so the next initData skips it at the isChecked
                                // test.
                                item.setIsChecked(BooleanEnum.False.getValue());
                            }
                        }
                    }
                    // Deleted entries are removed from the temp team list in place. The list is
                    // then stored in the shared result entity, and a new entity is created if none
                    // exists yet.
                    if (mTempReceiveTeamList != null && !mTempReceiveTeamList.isEmpty()) {
                        Iterator<NoticeChooseReceiverEntity> iterator = mTempReceiveTeamList.iterator();
                        while (iterator.hasNext()) {
                            NoticeChooseReceiverEntity item = iterator.next();
                            if (mDeleteReceiverList.contains(item)) {
                                iterator.remove();
                            }
                        }
                        ChooseReceiverResultEntity receiverResult = appContext.getChooseReceiverResult();
                        if (receiverResult == null) {
                            receiverResult = new ChooseReceiverResultEntity();
                        }
                        receiverResult.setTempReceiveTeamList(mTempReceiveTeamList);
                        appContext.setChooseReceiverResult(receiverResult);
                    }
                    // Handled the same way as the team list, but for the temp user list and its
                    // setter.
                    if (mTempReceiveUserList != null && !mTempReceiveUserList.isEmpty()) {
                        Iterator<NoticeChooseReceiverEntity> iterator = mTempReceiveUserList.iterator();
                        while (iterator.hasNext()) {
                            NoticeChooseReceiverEntity item = iterator.next();
                            if (mDeleteReceiverList.contains(item)) {
                                iterator.remove();
                            }
                        }
                        ChooseReceiverResultEntity receiverResult = appContext.getChooseReceiverResult();
                        if (receiverResult == null) {
                            receiverResult = new ChooseReceiverResultEntity();
                        }
                        receiverResult.setTempReceiveUserList(mTempReceiveUserList);
                        appContext.setChooseReceiverResult(receiverResult);
                    }
                    // Reset once the removals have been written into shared state.
                    mDeleteReceiverList.clear();
                    mDeleteReceiverList = null;
                }
                // Runs on every confirm, with or without removals.
                saveAndClearTempReceiver();
                // If sourceType is neither 1 nor 2, no result code is set, so the caller receives
                // the default canceled result.
                if (sourceType == FIRST_SOURCE_TYPE) {
                    setResult(1222);
                }
                if (sourceType == SECOND_SOURCE_TYPE) {
                    setResult(1224);
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 保存并清理临时接收人
     */
    private void saveAndClearTempReceiver() {
        //获取全局变量
        AppContext appContext = AppContext.getInstance();
        // 适配全局变量tempReceiveOrgTreeList
        ArrayList<NoticeChooseReceiverEntity> tempReceiveOrgTreeList = appContext.getTempReceiveOrgTreeList();
        //判断缓存数据是否存在
        if (tempReceiveOrgTreeList != null && !tempReceiveOrgTreeList.isEmpty()) {
            //将tempReceiveOrgTreeList缓存数据保存至receiveOrgTreeList
            ArrayList<NoticeChooseReceiverEntity> receiveOrgTreeList = (ArrayList<NoticeChooseReceiverEntity>) tempReceiveOrgTreeList.clone();
            // clone makes a shallow copy: a new list holding the same entry objects. Clearing the
            // temp list later does not empty the saved list, but field changes on entries are seen
            // by both. An empty or missing temp tree leaves receiveOrgTreeList as it was.
            appContext.setReceiveOrgTreeList(receiveOrgTreeList);
        }
        // The copies must be taken before clearNoticeTempReceiver runs at the end. If there is no
        // result entity, the saved team and user lists are left as they were.
        ChooseReceiverResultEntity receiverResultEntity = appContext.getChooseReceiverResult();
        if (receiverResultEntity != null) {
            //适配全局变量tempReceiveTeamList
            ArrayList<NoticeChooseReceiverEntity> tempReceiveTeamList = receiverResultEntity.getTempReceiveTeamList();
            //判断缓存数据是否存在
            if (tempReceiveTeamList != null && !tempReceiveTeamList.isEmpty()) {
                //将tempReceiveTeamList缓存数据保存至receiveTeamList
                ArrayList<NoticeChooseReceiverEntity> receiveTeamList = (ArrayList<NoticeChooseReceiverEntity>) tempReceiveTeamList.clone();
                // Unlike the org tree above, an empty temp team list resets the saved list to null
                // in the else branch.
                receiverResultEntity.setReceiveTeamList(receiveTeamList);
            } else {
                //tempReceiveTeamList为空的话，作用；将缓存里面的receiveTeamList置为空
                receiverResultEntity.setReceiveTeamList(null);
            }
            //适配全局变量tempReceiveUserList
            ArrayList<NoticeChooseReceiverEntity> tempReceiveUserList = receiverResultEntity.getTempReceiveUserList();
            //判断缓存数据是否存在
            if (tempReceiveUserList != null && !tempReceiveUserList.isEmpty()) {
                //将tempReceiveUserList缓存数据保存至receiveUserList
                ArrayList<NoticeChooseReceiverEntity> receiveUserList = (ArrayList<NoticeChooseReceiverEntity>) tempReceiveUserList.clone();
                // Same handling as the team list: a non-empty temp user list is copied, an empty
                // one sets the saved list to null.
                receiverResultEntity.setReceiveUserList(receiveUserList);
            } else {
                //tempReceiveUserList为空的话，作用；将缓存里面的receiveUserList置为空
                receiverResultEntity.setReceiveUserList(null);
            }
        }
        //清楚临时接收人
        appContext.clearNoticeTempReceiver();
    }
}
