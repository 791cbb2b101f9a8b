/*
 * Shows one level of an organisation tree for picking notice receivers. It posts the parent code
 * to the server, turns the returned sub-organisations and users into selectable rows, and shows
 * them on the second page of a paged view. Every row is merged into a receiver tree list held by
 * AppContext, in which the final and temporary lists start as one object, and a row can inherit a
 * checked state from entries already there. A check or uncheck changes the matching entries, their
 * loaded descendants and their ancestors, and then the selected-people count is recomputed.
 * Confirm saves copies of the temporary selections before returning result 1214; back returns
 * without saving.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.corelib.widget.NavigationPagesView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.common.adapter.DefaultNavigationPagesViewTitleAdapter;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeReceiveTypeEnum;
import net.ralrivel.project.wisdom.entity.ChooseReceiverResultEntity;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverDataEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverOrgsEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverUsersEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeChooseReceiverDetailMemberListAdapter;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeChooseReceiverOrgDetailAdapter;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;

/**
 * 功能：发送通知-选择接收人-选团队下组织机构
 */
public class NoticeChooseReceiverOrgDetailActivity extends SubFragmentActivity implements View.OnClickListener{
    
    // 全屏分页控件
    private NavigationPagesView mNpv;
    
    // 分页标题适配器
    private DefaultNavigationPagesViewTitleAdapter mTitleAdapter;
    
    // 分页标题列表
    private List<String> mListTitle;
    
    // 内容滚动层
    private ScrollView mLayout;
    
    // 一级组织机构列表
    private RecyclerView mOrgRecyclerView;
    
    // 班级成员列表
    private RecyclerView mMembersRecyclerView;
    
    // 班级成员适配器
    private NoticeChooseReceiverDetailMemberListAdapter mMemberAdapter;
    
    // 一级组织机构适配器
    private NoticeChooseReceiverOrgDetailAdapter mOrgAdapter;
    
    // 班级成员数据列表
    private List<NoticeChooseReceiverEntity> mMemberList;
    
    // 已选人数
    private Button mBtnSelectedNum;
    
    // 确定按钮
    private Button mBtnSure;
    
    // 选择接收人总数
    private int mTotalNum;
    
    // 父code值
    private String mParentCode;
    
    // 父是否已选
    private int parentChecked;
    
    // 一级组织机构名字
    private String firstLevelOrgName;
    
    /**
     * Reads the parent org code, its display name and the parentChecked flag from the launching
     * intent; parentChecked is False when the extra is absent. It then builds a two-title pager
     * and starts the request whose reply fills the second page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_choose_receiver_org_detail);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, 0, 0, View.GONE);
        mTitle.setText("选择接收人");
        
        // 得到一级组织机构
        firstLevelOrgName = getIntent().getStringExtra("firstLevelOrgName");
        
        // 获得父code值
        mParentCode = getIntent().getStringExtra("parentCode");
        
        // 父是否已选
        parentChecked = getIntent().getIntExtra("parentChecked", BooleanEnum.False.getValue());
        
        mNpv = (NavigationPagesView)findViewById(R.id.activity_notice_choose_receiver_org_detail_detail_npv_title);
        
        // 初始化分页标题
        mListTitle = new ArrayList<String>();
        // Title 0 is a fixed label and title 1 is the org name from the intent; selecting index
        // size - 1, which is 1 here, highlights this org's page.
        mListTitle.add("选同事");
        mListTitle.add(firstLevelOrgName);
        mTitleAdapter = new DefaultNavigationPagesViewTitleAdapter(this, mListTitle);
        mTitleAdapter.setSelectIndex(mListTitle.size() - 1);
        mNpv.setNavigationAdapter(mTitleAdapter);
        
        // 第一页放置一个空的LinearLayout
        mNpv.addContentView(new LinearLayout(this), 0);
        
        // 设置内容视图
        mLayout = (ScrollView)getLayoutInflater().inflate(R.layout.default_navigation_pages_view_content, null);
        // The inflated content must keep rv_parent and rv_members inside the ScrollView's single
        // LinearLayout child, because the page-tap listener reads them back by child index 0 and
        // 1.
        mOrgRecyclerView = (RecyclerView)mLayout.findViewById(R.id.rv_parent);
        AdapterHeightLinearLayoutManager llm = new AdapterHeightLinearLayoutManager(mOrgRecyclerView.getContext());
        mOrgRecyclerView.setLayoutManager(llm);
        mMembersRecyclerView = (RecyclerView)mLayout.findViewById(R.id.rv_members);
        AdapterHeightLinearLayoutManager llmMember = new AdapterHeightLinearLayoutManager(this);
        mMembersRecyclerView.setLayoutManager(llmMember);
        
        // 已选人数
        mBtnSelectedNum = (Button)findViewById(R.id.activity_notice_choose_receiver_org_detail_selected_num_btn);
        mBtnSelectedNum.setOnClickListener(this);
        
        // 确定按钮
        mBtnSure = (Button)findViewById(R.id.activity_notice_choose_receiver_org_detail_sure_btn);
        mBtnSure.setOnClickListener(this);
        
        // Runs last because the reply handler sets adapters on the RecyclerViews above and writes
        // the count into mBtnSelectedNum, so those views must already exist.
        initData();
    }
    
    /**
     * 功能：初始化数据
     */
    private void initData() {
        // The reply arrives asynchronously in handler, tagged with
        // NOTICE_CHOOSE_RECEIVER_NEXT_LEVEL_ORG_AND_USER_REQUEST and parsed as
        // NoticeReceiverDataEntity. getCurrentUser() must return a non-null user for the
        // ignoreUserId parameter to be read.
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", mParentCode);
        params.put("ignoreUserId", UserManager.getInstance().getCurrentUser().getUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_NEXT_TEAM_ORG_USERS_URI,
                Configs.VERSION_1, params, handler, Vars.NOTICE_CHOOSE_RECEIVER_NEXT_LEVEL_ORG_AND_USER_REQUEST,
                NoticeReceiverDataEntity.class);
    }
    
    /**
     * Built during activity construction on the main thread, so replies are handled on that
     * thread's Looper, where views may be touched. msg.arg1 selects the request. An arg2 of 0
     * means success, with the parsed entity in obj; any other value carries a message string in
     * obj.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.arg1) {
                case Vars.NOTICE_CHOOSE_RECEIVER_NEXT_LEVEL_ORG_AND_USER_REQUEST:
                    if (msg.arg2 == 0) {
                        // Cleared before the rows are built; the real value comes from
                        // calculateCheckedTotalNum at the end of this branch.
                        mTotalNum = 0;
                        // 一级组织机构和班级成员列表
                        NoticeReceiverDataEntity dataEntity = (NoticeReceiverDataEntity)msg.obj;
                        // Either list may be null or empty; its loop below is then skipped and no
                        // rows of that kind are made.
                        List<NoticeReceiverOrgsEntity> orgList = dataEntity.getOrgaList();
                        List<NoticeReceiverUsersEntity> userList = dataEntity.getUserList();
                        
                        // These lists are final so the check listeners below can look up the
                        // tapped row by its adapter position in the same list.
                        final List<NoticeChooseReceiverEntity> orgResultDataList = new ArrayList<NoticeChooseReceiverEntity>();
                        final List<NoticeChooseReceiverEntity> userResultDataList = new ArrayList<NoticeChooseReceiverEntity>();
                        
                        // 设置组织机构数据列表
                        if (orgList != null && !orgList.isEmpty()) {
                            for (NoticeReceiverOrgsEntity receiverOrgsEntity : orgList) {
                                NoticeChooseReceiverEntity entity = new NoticeChooseReceiverEntity();
                                entity.setId(receiverOrgsEntity.getId());
                                entity.setOrgCode(receiverOrgsEntity.getCode());
                                // 父code
                                entity.setParentOrgCode(mParentCode);
                                entity.setName(receiverOrgsEntity.getName());
                                entity.setUserCount(receiverOrgsEntity.getUserCount());
                                // The receive type tells orgs from users: orgs are matched by org
                                // code and are the only entries the downward tree walks recurse
                                // into.
                                entity.setReceiveType(NoticeReceiveTypeEnum.Org.getValue());
                                
                                // 判断是否是父层
                                entity.setIsParent(receiverOrgsEntity.getUserCount() > 0? BooleanEnum.True.getValue(): BooleanEnum.False.getValue());
                                // Merging happens before the row is handed to an adapter, since it
                                // may switch the row to checked from a saved entry or from a
                                // checked parent.
                                addOrgReceiverToTreeList(entity);
                                orgResultDataList.add(entity);
                            }
                        }
                        
                        // 设置班级成员数据列表
                        if (userList != null && !userList.isEmpty()) {
                            for (NoticeReceiverUsersEntity receiverUsersEntity : userList) {
                                NoticeChooseReceiverEntity entity = new NoticeChooseReceiverEntity();
                                entity.setId(receiverUsersEntity.getUserId());
                                entity.setName(receiverUsersEntity.getRealName());
                                // Each user counts as one person, so a checked user whose parent
                                // org is unchecked adds 1 to the count.
                                entity.setUserCount(1);
                                entity.setImgUrl(receiverUsersEntity.getAvatar());
                                // 父code
                                entity.setParentOrgCode(mParentCode);
                                // User rows get no org code, so the tree update matches them by
                                // id, and they end every downward walk as leaves.
                                entity.setReceiveType(NoticeReceiveTypeEnum.OrgUser.getValue());
                                addOrgReceiverToTreeList(entity);
                                userResultDataList.add(entity);
                            }
                        }
                        
                        // 设置组织机构适配器
                        if (orgResultDataList != null && !orgResultDataList.isEmpty()) {
                            // With no org rows this RecyclerView gets no adapter and stays empty;
                            // the member list below follows the same rule.
                            mOrgAdapter = new NoticeChooseReceiverOrgDetailAdapter(NoticeChooseReceiverOrgDetailActivity.this, mNpv, orgResultDataList);
                            mOrgAdapter.setOnItemCheckedListener(new NoticeChooseReceiverOrgDetailAdapter.OnItemCheckedListener() {
                                @Override
                                public void onItemChecked(int position, boolean isChecked) {
                                    // position is used as an index into orgResultDataList, the
                                    // list passed to the adapter, to find the tapped row's entity.
                                    NoticeChooseReceiverEntity result = orgResultDataList.get(position);
                                    checkOrgReceiverTree(isChecked, result);
                                }
                            });
                            
                            // 已选人数改变
                            mOrgAdapter.setOnChangeListener(new NoticeChooseReceiverOrgDetailAdapter.OnChangeListener() {
                                @Override
                                public void onChanged() {
                                    // This callback only recounts; it does not change any checked
                                    // state in the tree list.
                                    calculateCheckedTotalNum();
                                }
                            });
                            mOrgRecyclerView.setAdapter(mOrgAdapter);
                        }
                        
                        // 设置班级成员适配器
                        if (userResultDataList != null && !userResultDataList.isEmpty()) {
                            mMemberAdapter = new NoticeChooseReceiverDetailMemberListAdapter(NoticeChooseReceiverOrgDetailActivity.this, userResultDataList, 
                                    new NoticeChooseReceiverDetailMemberListAdapter.OnItemCheckedListener() {
                                        @Override
                                        public void OnItemChecked(int position, boolean isChecked) {
                                            NoticeChooseReceiverEntity result = userResultDataList.get(position);
                                            checkOrgReceiverTree(isChecked, result);
                                        }
                            });
                            mMembersRecyclerView.setAdapter(mMemberAdapter);
                        }
                        
                        // The filled content becomes page 1, matching title index 1 chosen in
                        // onCreate, while page 0 holds the empty placeholder.
                        mNpv.addContentView(mLayout, 1);
                        mNpv.setNavigationOnItemClick(new NavigationPagesView.NavigationOnItemClickListener() {
                            @Override
                            public void onItemClickListener(View view, int i, long l) {
                                // On a title tap, page i is redrawn from its adapters so that
                                // checks changed on other pages show up. This relies on each page
                                // being a ScrollView over a LinearLayout whose child 0 is the org
                                // list and child 1 the member list.
                                List<View> views = mNpv.getViewList();
                                if (views != null && !views.isEmpty()) {
                                    ScrollView scrollView = (ScrollView) views.get(i);
                                    LinearLayout layout = (LinearLayout) scrollView.getChildAt(0);
                                    // 组织列表
                                    NoticeChooseReceiverOrgDetailAdapter selectedOrgAdapter = (NoticeChooseReceiverOrgDetailAdapter)((RecyclerView)layout.getChildAt(0)).getAdapter();
                                    if (selectedOrgAdapter != null) {
                                        selectedOrgAdapter.refreshData();
                                    }
                                    // 班级成员列表
                                    RecyclerView recyclerView = (RecyclerView)layout.getChildAt(1);
                                    if (recyclerView.getAdapter() != null) {
                                        recyclerView.getAdapter().notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                        // Counted once after every row is merged, because merging can mark rows
                        // checked without any tap.
                        calculateCheckedTotalNum();
                    } else {
                        // On failure only the message is shown; no content page is added, so the
                        // pager keeps just the placeholder page.
                        String message = (String) msg.obj;
                        Toast.makeText(NoticeChooseReceiverOrgDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    
    /**
     * 功能：添加发送通知接收人至最终list
     *
     * @param entity
     *         NoticeChooseReceiverEntity实体
     */
    private void addOrgReceiverToTreeList(NoticeChooseReceiverEntity entity) {
        // 树型最终列表
        ArrayList<NoticeChooseReceiverEntity> receiveOrgTreeList = AppContext.getInstance().getReceiveOrgTreeList();
        // A missing list is created holding this entity as its first entry, and the parent-state
        // check is skipped on this path.
        if (receiveOrgTreeList == null) {
            receiveOrgTreeList = new ArrayList<NoticeChooseReceiverEntity>();
            receiveOrgTreeList.add(entity);
        } else {
            // indexOf relies on the entity's equals, so a row reloaded on a later visit can match
            // an entry saved earlier instead of being added twice. On a match the stored entry
            // stays in the list. The new row is checked if the stored entry is checked; otherwise
            // it takes its parent's state.
            int index = receiveOrgTreeList.indexOf(entity);
            if (index == -1) {
                isOrgParentChecked(entity);
                receiveOrgTreeList.add(entity);
            } else {
                if (receiveOrgTreeList.get(index).getIsChecked() == BooleanEnum.False.getValue()) {
                    isOrgParentChecked(entity);
                } else {
                    entity.setIsChecked(BooleanEnum.True.getValue());
                }
            }
        }
        
        // 更新最终列表
        AppContext.getInstance().setReceiveOrgTreeList(receiveOrgTreeList);
        // 更新临时最终列表（与最终列表为同一对象）
        ArrayList<NoticeChooseReceiverEntity> tempReceiveOrgTreeList = receiveOrgTreeList;
        // Final and temp now refer to the same list, so check edits made through temp also change
        // the final list until saveAndClearTempReceiver stores a copy as the final one.
        AppContext.getInstance().setTempReceiveOrgTreeList(tempReceiveOrgTreeList);
    }
    
    /**
     * 功能：判断父是否已选
     *
     * @param entity
     *         NoticeChooseReceiverEntity实体
     */
    private void isOrgParentChecked(NoticeChooseReceiverEntity entity) {
        // 从临时最终列表中判断父层是否已选
        ArrayList<NoticeChooseReceiverEntity> tempReceiveOrgTreeList = AppContext.getInstance().getTempReceiveOrgTreeList();
        // Only ever sets checked and never clears it: the row becomes checked when any entry whose
        // org code equals the row's parent code is checked. Example: a user with parent code A
        // becomes checked if org A is checked in the temp list. The row's parent code must be
        // non-null, since equals is called on it.
        if (entity != null) {
            if (tempReceiveOrgTreeList != null && !tempReceiveOrgTreeList.isEmpty()) {
                Iterator<NoticeChooseReceiverEntity> iterator = tempReceiveOrgTreeList.iterator();
                while(iterator.hasNext()) {
                    NoticeChooseReceiverEntity item = iterator.next();
                    if (entity.getParentOrgCode().equals(item.getOrgCode())) {
                        if (item.getIsChecked() == BooleanEnum.True.getValue()) {
                            entity.setIsChecked(BooleanEnum.True.getValue());
                        }
                    }
                }
            }
        }
    }
    
    /**
     * 功能：选择树型关联通知接收人onItemChecked
     *
     * @param isChecked
     *         根据isChecked值选择不同逻辑
     * @param result
     *         NoticeChooseReceiverEntity实体
     */
    private void checkOrgReceiverTree(boolean isChecked, NoticeChooseReceiverEntity result) {
        // 临时最终的列表
        ArrayList<NoticeChooseReceiverEntity> tempReceiveOrgTreeList = AppContext.getInstance().getTempReceiveOrgTreeList();
        // A missing or empty temp list means no row was merged, so the tap changes no state and
        // the count is not refreshed.
        if (tempReceiveOrgTreeList != null && !tempReceiveOrgTreeList.isEmpty()) {
            // 排序
            Collections.sort(tempReceiveOrgTreeList, new Comparator<NoticeChooseReceiverEntity>() {
                @Override
                public int compare(NoticeChooseReceiverEntity lhs, NoticeChooseReceiverEntity rhs) {
                    // Every entry needs a non-null parent code for compareTo. The sort reorders
                    // the shared list in place, so positions in it can change between calls.
                    return lhs.getParentOrgCode().compareTo(rhs.getParentOrgCode());
                }
            });
            
            // 选择组织的情况下
            if (result.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()) {
                // Orgs are matched by org code rather than by object, so the stored entry is
                // updated even when the tapped row is a newer object that only equals it.
                if (isChecked) {
                    // 当前项在临时最终列表中设为已选
                    Iterator<NoticeChooseReceiverEntity> iterator = tempReceiveOrgTreeList.iterator();
                    // The tapped org must be marked before the parent walk below, which promotes a
                    // parent only when every child, this org included, is checked. Example: with
                    // orgs B and C under A and C already checked, marking B first lets A become
                    // checked.
                    while(iterator.hasNext()) {
                        // 当前项目
                        NoticeChooseReceiverEntity item = iterator.next();
                        // 根据code判断后更新状态
                        if (result.getOrgCode().equals(item.getOrgCode())) {
                            item.setIsChecked(BooleanEnum.True.getValue());
                        }
                    }
                    // 选择组织机构，子层自动全选（不管已选/未选，子层全部自动全选）
                    checkChildReceiverForChecked(result.getOrgCode());
                    // 选择组织机构，父层全选（要确保同一层是否全选了）
                    checkParentOrgReceiverForChecked(result.getParentOrgCode());
                    
                    // 更新选择接收人临时最终列表
                    AppContext.getInstance().setTempReceiveOrgTreeList(tempReceiveOrgTreeList);
                    
                    calculateCheckedTotalNum();
                } else {
                    // 当前项在临时最终列表中设为未选
                    Iterator<NoticeChooseReceiverEntity> iterator = tempReceiveOrgTreeList.iterator();
                    // Unchecking clears the org, every descendant in the list, and then each
                    // ancestor in turn, since an ancestor can no longer count as fully selected.
                    while(iterator.hasNext()) {
                        // 当前项目
                        NoticeChooseReceiverEntity item = iterator.next();
                        // 根据code判断后更新状态
                        if (result.getOrgCode().equals(item.getOrgCode())) {
                            item.setIsChecked(BooleanEnum.False.getValue());
                        }
                    }
                    // 取消选择组织机构，子层全部取消选择
                    checkChildReceiverForUnChecked(result.getOrgCode());
                    // 取消选择组织机构，父层逐级取消选择
                    checkParentOrgReceiverForUnChecked(result.getParentOrgCode());
                    
                    // 更新选择接收人临时最终列表
                    AppContext.getInstance().setTempReceiveOrgTreeList(tempReceiveOrgTreeList);
                    
                    calculateCheckedTotalNum();
                }
            } else if (result.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue()) {
                // 选择用户时，用相同逻辑进行判断即可
                if (isChecked) {
                    // 当前项在临时最终列表中设为已选
                    Iterator<NoticeChooseReceiverEntity> iterator = tempReceiveOrgTreeList.iterator();
                    // Users are matched by id because user rows carry no org code; a user has no
                    // children, so only its ancestors are updated.
                    while(iterator.hasNext()) {
                        // 当前项目
                        NoticeChooseReceiverEntity item = iterator.next();
                        // 根据id判断后更新状态
                        if (result.getId().equals(item.getId())) {
                            item.setIsChecked(BooleanEnum.True.getValue());
                        }
                    }
                    // 选择用户，父层全选（要确保同一层是否全选了）
                    checkParentOrgReceiverForChecked(result.getParentOrgCode());
                    
                    // 更新选择接收人临时最终列表
                    AppContext.getInstance().setTempReceiveOrgTreeList(tempReceiveOrgTreeList);
                    
                    calculateCheckedTotalNum();
                } else {
                    // 当前项在临时最终列表中设为未选
                    Iterator<NoticeChooseReceiverEntity> iterator = tempReceiveOrgTreeList.iterator();
                    // Unchecking a user clears its org and every ancestor above it, whatever the
                    // states of the other children.
                    while(iterator.hasNext()) {
                        // 当前项目
                        NoticeChooseReceiverEntity item = iterator.next();
                        // 根据id判断后更新状态
                        if (result.getId().equals(item.getId())) {
                            item.setIsChecked(BooleanEnum.False.getValue());
                        }
                    }
                    // 取消选择用户，父层逐级取消选择
                    checkParentOrgReceiverForUnChecked(result.getParentOrgCode());
                    
                    // 更新选择接收人临时最终列表
                    AppContext.getInstance().setTempReceiveOrgTreeList(tempReceiveOrgTreeList);
                    
                    calculateCheckedTotalNum();
                }
            }
        }
    }
    
    /**
     * 功能：取消选择时，父层状态逐级取消选择
     *
     * @param orgCode
     *         父code
     */
    private void checkParentOrgReceiverForUnChecked(String orgCode) {
        // Finds the entry whose org code is orgCode (the last one if several match), clears it,
        // and repeats with that entry's parent code. The walk stops when no entry has the code, as
        // above the topmost org loaded. Example: a user under B, with B under A, clears B and then
        // A.
        ArrayList<NoticeChooseReceiverEntity> tempReceiveOrgTreeList = AppContext.getInstance().getTempReceiveOrgTreeList();
        if (tempReceiveOrgTreeList != null && !tempReceiveOrgTreeList.isEmpty()) {
            
            NoticeChooseReceiverEntity parentOrg = null;
            
            Iterator<NoticeChooseReceiverEntity> iterator = tempReceiveOrgTreeList.iterator();
            while(iterator.hasNext()) {
                NoticeChooseReceiverEntity item = iterator.next();
                if (orgCode.equals(item.getOrgCode())) {
                    parentOrg = item;
                }
            }

            if (parentOrg != null) {
                int index = tempReceiveOrgTreeList.indexOf(parentOrg);
                if (index == -1) {
                    return;
                } else {
                    tempReceiveOrgTreeList.get(index).setIsChecked(BooleanEnum.False.getValue());
                    
                    // 递归遍历
                    checkParentOrgReceiverForUnChecked(parentOrg.getParentOrgCode());
                }
            }
            
            // The same list object is stored back; the recursive calls have already changed its
            // entries in place.
            AppContext.getInstance().setTempReceiveOrgTreeList(tempReceiveOrgTreeList);
        }
    }
    
    /**
     * 功能：选择关联通知接收人父层状态全选onItemChecked
     *
     * @param orgCode
     *         父code
     */
    private void checkParentOrgReceiverForChecked(String orgCode) {
        // One pass both looks for any unchecked child of orgCode (entries whose parent code equals
        // it) and finds the entry for orgCode itself. Only when no child is unchecked is that
        // entry checked and the same test repeated one level up; any unchecked child stops the
        // walk, so nothing above changes.
        ArrayList<NoticeChooseReceiverEntity> tempReceiveOrgTreeList = AppContext.getInstance().getTempReceiveOrgTreeList();
        if (tempReceiveOrgTreeList != null && !tempReceiveOrgTreeList.isEmpty()) {
            boolean hasUnChecked = false;
            NoticeChooseReceiverEntity parentOrg = null;
            
            Iterator<NoticeChooseReceiverEntity> iterator = tempReceiveOrgTreeList.iterator();
            while(iterator.hasNext()) {
                NoticeChooseReceiverEntity item = iterator.next();
                // Every entry's parent code is dereferenced here, so each must be non-null.
                // Children never merged are not in the list, so a parent becomes checked once all
                // of its listed children are checked.
                if (item.getParentOrgCode().equals(orgCode)) {
                    if (item.getIsChecked() == BooleanEnum.False.getValue()) {
                        hasUnChecked = true;
                    }
                }
                if (orgCode.equals(item.getOrgCode())) {
                    parentOrg = item;
                }
            }

            // If no entry has orgCode as its parent, hasUnChecked stays false and the entry for
            // orgCode is checked all the same.
            if (!hasUnChecked) {
                // 同一层已经全部选择，则父层变为选择状态
                if (parentOrg != null) {
                    int index = tempReceiveOrgTreeList.indexOf(parentOrg);
                    if (index == -1) {
                        return;
                    } else {
                        tempReceiveOrgTreeList.get(index).setIsChecked(BooleanEnum.True.getValue());
                        
                        // 递归遍历
                        checkParentOrgReceiverForChecked(parentOrg.getParentOrgCode());
                    }
                }
                AppContext.getInstance().setTempReceiveOrgTreeList(tempReceiveOrgTreeList);
            }
        }
    }
    
    /**
     * 功能：取消选择时，子层全部取消选择
     *
     * @param parentOrgCode
     *         父code
     *
     */
    private void checkChildReceiverForUnChecked(String parentOrgCode) {
        // Clears every entry whose parent code is parentOrgCode and recurses into child orgs,
        // reaching all listed descendants depth first. Nested iterators over the same ArrayList
        // are allowed here because only the entries' fields change, not the list's size. Entries
        // merged later take their state from addOrgReceiverToTreeList instead.
        ArrayList<NoticeChooseReceiverEntity> tempReceiveOrgTreeList = AppContext.getInstance().getTempReceiveOrgTreeList();
        if (tempReceiveOrgTreeList != null && !tempReceiveOrgTreeList.isEmpty()) {
            Iterator<NoticeChooseReceiverEntity> iterator = tempReceiveOrgTreeList.iterator();
            
            while(iterator.hasNext()) {
                NoticeChooseReceiverEntity item = iterator.next();
                if (parentOrgCode.equals(item.getParentOrgCode())) {
                    item.setIsChecked(BooleanEnum.False.getValue());
                    if (item.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()) {
                        // 递归遍历
                        checkChildReceiverForUnChecked(item.getOrgCode());
                    }
                }
            }
            
            AppContext.getInstance().setTempReceiveOrgTreeList(tempReceiveOrgTreeList);
        }
    }
    
    /**
     * 功能：选择关联通知接收人子层全选onItemChecked
     *
     * @param parentOrgCode
     *         父code
     *
     */
    private void checkChildReceiverForChecked(String parentOrgCode) {
        // Mirrors the unchecking walk but sets every listed descendant checked, whatever its
        // earlier state; user entries stop the recursion because only Org entries recurse.
        ArrayList<NoticeChooseReceiverEntity> tempReceiveOrgTreeList = AppContext.getInstance().getTempReceiveOrgTreeList();
        if (tempReceiveOrgTreeList != null && !tempReceiveOrgTreeList.isEmpty()) {
            Iterator<NoticeChooseReceiverEntity> iterator = tempReceiveOrgTreeList.iterator();
            
            while(iterator.hasNext()) {
                NoticeChooseReceiverEntity item = iterator.next();
                if (parentOrgCode.equals(item.getParentOrgCode())) {
                    item.setIsChecked(BooleanEnum.True.getValue());
                    if (item.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()) {
                        // 递归遍历
                        checkChildReceiverForChecked(item.getOrgCode());
                    }
                }
            }
            
            AppContext.getInstance().setTempReceiveOrgTreeList(tempReceiveOrgTreeList);
        }
    }
    
    /**
     * 功能：已选总人数
     *
     */
    private void calculateCheckedTotalNum() {
        // Counts from scratch on every call, so it can run after any change. An entry adds its
        // userCount only if it is checked and its parent org is not checked, since a checked org's
        // userCount already covers everything under it. Example: org A (10 people) checked, with a
        // checked child org B (4) and a checked user u under A: A adds 10, B and u are skipped,
        // and the total is 10.
        mTotalNum = 0;
        ArrayList<NoticeChooseReceiverEntity> tempReceiveOrgTreeList = appContext.getTempReceiveOrgTreeList();
        if (tempReceiveOrgTreeList != null && !tempReceiveOrgTreeList.isEmpty()) {
            // 排序
            Collections.sort(tempReceiveOrgTreeList, new Comparator<NoticeChooseReceiverEntity>() {
                @Override
                public int compare(NoticeChooseReceiverEntity lhs, NoticeChooseReceiverEntity rhs) {
                    return lhs.getParentOrgCode().compareTo(rhs.getParentOrgCode());
                }
            });
            Iterator<NoticeChooseReceiverEntity> iterator = tempReceiveOrgTreeList.iterator();

            while(iterator.hasNext()) {
                NoticeChooseReceiverEntity item = iterator.next();
                
                // 不选中的项目
                if (item.getIsChecked() == BooleanEnum.False.getValue()) {
                    // Unchecked entries add nothing, even when their parent org is checked,
                    // because that parent's own count covers them.
                    continue;
                }
                
                // 如果已经包含父层则不进入
                if (isParentOrgChecked(tempReceiveOrgTreeList, item.getParentOrgCode())) {
                    continue;
                }
                
                // 选中的人，累加. A checked org adds its whole user count, and its checked children
                // are skipped because their parent is checked.
                mTotalNum += item.getUserCount();
            }
        }
        
        // 累加临时选中的团队和用户人数
        ChooseReceiverResultEntity receiverResult = appContext.getChooseReceiverResult();
        if (receiverResult != null) {
            // 当前临时 选中团队数据
            ArrayList<NoticeChooseReceiverEntity> tempReceiveTeamList =  receiverResult.getTempReceiveTeamList();
            if (tempReceiveTeamList != null && !tempReceiveTeamList.isEmpty()) {
                // Temporary team and user selections are added on top of the tree count, each
                // entry contributing its userCount.
                for (NoticeChooseReceiverEntity infoEntity : tempReceiveTeamList) {
                    mTotalNum += infoEntity.getUserCount();
                }
            }
            
            // 当前临时 选中 用户数据
            ArrayList<NoticeChooseReceiverEntity> tempReceiveUserList = receiverResult.getTempReceiveUserList();
            if (tempReceiveUserList != null && !tempReceiveUserList.isEmpty()) {
                for (NoticeChooseReceiverEntity nraEntity : tempReceiveUserList) {
                    mTotalNum += nraEntity.getUserCount();
                }
            }
        }
        // The button shows this count, and onClick uses the same field to decide whether the
        // result screen may open.
        mBtnSelectedNum.setText(String.format(getString(R.string.notice_choose_receiver_selected_num), mTotalNum));
    }
    
    /**
     * Returns true when an Org entry whose org code equals parentOrgCode is checked; user entries
     * never qualify. An empty list returns false, and parentOrgCode must be non-null.
     */
    static boolean isParentOrgChecked(List<NoticeChooseReceiverEntity> list, String parentOrgCode) {
        for (NoticeChooseReceiverEntity org : list) {
            if (org.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()
                    && parentOrgCode.equals(org.getOrgCode())
                    && org.getIsChecked() == BooleanEnum.True.getValue()) {
                return true;
            }
        }
        return false;
    }
    
    private void resetSelectedNum(){
    	// Sums the saved org selections with the temporary user and team lists. The button text
    	// changes only when a result entity exists; otherwise mTotalNum is just reset to 0.
    	mTotalNum = 0;
    	ChooseReceiverResultEntity receiverResult = appContext.getChooseReceiverResult();
        if (receiverResult != null) {
            // 已选组织中的人数
            ArrayList<NoticeChooseReceiverEntity> receiveOrgList = receiverResult.getReceiveOrgList();
            if (receiveOrgList != null && !receiveOrgList.isEmpty()) {
                for (NoticeChooseReceiverEntity infoEntity : receiveOrgList) {
                    mTotalNum += infoEntity.getUserCount();
                }
            }
            // 当前临时 选中 用户数据
            ArrayList<NoticeChooseReceiverEntity> receiveUserList = receiverResult.getTempReceiveUserList();
            if (receiveUserList != null && !receiveUserList.isEmpty()) {
                for (NoticeChooseReceiverEntity nraEntity : receiveUserList) {
                    mTotalNum += nraEntity.getUserCount();
                }
            }
            // 当前临时 选中 班级数据
            ArrayList<NoticeChooseReceiverEntity> receiveTeamList = receiverResult.getTempReceiveTeamList();
            if (receiveTeamList != null && !receiveTeamList.isEmpty()) {
                for (NoticeChooseReceiverEntity nraEntity : receiveTeamList) {
                    mTotalNum += nraEntity.getUserCount();
                }
            }
            mBtnSelectedNum.setText(String.format(getString(R.string.notice_choose_receiver_selected_num), mTotalNum));
        }
    }
    
    @Override
    public void onClick(View v) {
        // The base class sees the click first; the cases below handle this screen's buttons,
        // including base_back_btn.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_notice_choose_receiver_org_detail_selected_num_btn:
                // mTotalNum is the last computed count, so with nothing selected the result screen
                // does not open.
                if (mTotalNum <= 0) {
                    Toast.makeText(this, "请先选择接收人!", Toast.LENGTH_LONG).show();
                } else {
                    // 跳转
                    Intent intent1 = new Intent(this, NoticeChooseReceiverResultActivity.class);
                    intent1.putExtra("totalNum", mTotalNum);
                    intent1.putExtra("sourceType", NoticeChooseReceiverResultActivity.SECOND_SOURCE_TYPE);
                    // Request code 1223 is the one checked in onActivityResult, and the result
                    // screen receives SECOND_SOURCE_TYPE as its source.
                    startActivityForResult(intent1, 1223);
                }
                break;
            case R.id.activity_notice_choose_receiver_org_detail_sure_btn:
                // 保存并清除当前选中的成员 完成选人
                saveAndClearTempReceiver();
                Intent intent2 = new Intent();
                intent2.putExtra("totalNum", mTotalNum);
                setResult(1214, intent2);
                finish();
                break;
            case R.id.base_back_btn:
                // Back returns the same result code and count but skips saving, so the temporary
                // lists are left as they are.
                Intent intent3 = new Intent();
                intent3.putExtra("totalNum", mTotalNum);
                setResult(1214, intent3);
                finish();
                break;
        }
    }
    
    /**
     * 功能：保存临时选择结果并清除临时数据
     *
     */
    private void saveAndClearTempReceiver() {
        AppContext appContext = AppContext.getInstance();
        // 保存选择组织的结果
        ArrayList<NoticeChooseReceiverEntity> tempReceiveOrgTreeList = appContext.getTempReceiveOrgTreeList();
        if (tempReceiveOrgTreeList != null && !tempReceiveOrgTreeList.isEmpty()) {
            // clone makes a new ArrayList holding the same entity objects. This ends the list
            // sharing set up in addOrgReceiverToTreeList, although field edits on those entities
            // still show through both lists. An empty temp tree list leaves the saved tree
            // unchanged, unlike the team and user lists below, which are set to null.
            ArrayList<NoticeChooseReceiverEntity> receiveOrgTreeList = (ArrayList<NoticeChooseReceiverEntity>) tempReceiveOrgTreeList.clone();
            appContext.setReceiveOrgTreeList(receiveOrgTreeList);
        }

        // 保存选用户 和 选团队的结果
        ChooseReceiverResultEntity receiverResultEntity = appContext.getChooseReceiverResult();
        if (receiverResultEntity != null) {
            // 选择团队
            ArrayList<NoticeChooseReceiverEntity> tempReceiveTeamList = receiverResultEntity.getTempReceiveTeamList();
            if (tempReceiveTeamList != null && !tempReceiveTeamList.isEmpty()) {
                ArrayList<NoticeChooseReceiverEntity> receiveTeamList = (ArrayList<NoticeChooseReceiverEntity>) tempReceiveTeamList.clone();
                receiverResultEntity.setReceiveTeamList(receiveTeamList);
            } else {
                // 清空之前保存的团队选人
                receiverResultEntity.setReceiveTeamList(null);
            }

            // 选择用户
            ArrayList<NoticeChooseReceiverEntity> tempReceiveUserList = receiverResultEntity.getTempReceiveUserList();
            if (tempReceiveUserList != null && !tempReceiveUserList.isEmpty()) {
                ArrayList<NoticeChooseReceiverEntity> receiveUserList = (ArrayList<NoticeChooseReceiverEntity>) tempReceiveUserList.clone();
                receiverResultEntity.setReceiveUserList(receiveUserList);
            } else {
                // 清空之前保存的用户选人
                receiverResultEntity.setReceiveUserList(null);
            }
        }
        // Runs last so the copies above are taken before the temporary data is cleared.
        appContext.clearNoticeTempReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1224 reply to request 1223 also closes this screen with result 1214, without saving
        // and with no totalNum extra in the returned intent.
        if (requestCode == 1223 && resultCode == 1224) {
        	Intent intent1 = new Intent();
            setResult(1214, intent1);
            finish();
        }
    }
}
