/*
 * Shows one level of departments as checkable rows and drills down into sub-departments and their
 * members, recording every loaded receiver in a flat list held by AppContext that stands for the
 * whole tree's check state. A row click toggles that entity and reports the position to the check
 * listener. An arrow click appends a titled page to the shared NavigationPagesView, posts the
 * department code to the server, and fills the page's two lists when the reply arrives. Each
 * sub-department list is another instance of this adapter, whose checks run checkOrgReceiverTree
 * to mark the entry, cascade down to loaded descendants by parent code and adjust ancestors.
 * Change notices from any depth are forwarded up to the outermost OnChangeListener, and tapping a
 * navigation title re-syncs that page from the shared list.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.corelib.widget.NavigationPagesView;
import net.ralrivel.project.wisdom.R;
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
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 通知公告新增常制-选择接收人-按部门选择二层列表适配器
 */
public class NoticeChooseReceiverOrgDetailAdapter extends RecyclerView.Adapter<NoticeChooseReceiverOrgDetailAdapter.ViewHolder> implements View.OnClickListener{

    /**
     * Context used to inflate rows and pages, show toasts and the loading dialog, and build the
     * nested adapters.
     */
    private Context mContext;
    /**
     * Rows shown at this level. Entities are changed in place by clicks and by refreshData, and
     * the position stored in a view tag indexes this list.
     */
    private List<NoticeChooseReceiverEntity> mDatas;
    /**
     * Navigation view shared by every level. Child adapters get this same instance, so deeper
     * titles and pages are appended to one view.
     */
    private NavigationPagesView mNavigationPageView;
    /**
     * Receives the position and new state after a row toggle. The parent level sets it so the
     * toggle runs the tree update.
     */
    private OnItemCheckedListener mOnItemCheckedListener;
    /**
     * Fired after each child load and each tree update. Child adapters forward to this one, so a
     * change at any depth reaches the outermost listener.
     */
    private OnChangeListener mOnChangeListener;

    /**
     * The list is kept by reference, not copied. A null list makes getItemCount report 0.
     */
    public NoticeChooseReceiverOrgDetailAdapter(Context context, NavigationPagesView npv, List<NoticeChooseReceiverEntity> listData) {
        this.mContext = context;
        this.mNavigationPageView = npv;
        this.mDatas = listData;
    }

    /**
     * 设置触发事件监听器
     */
    public void setOnItemCheckedListener(OnItemCheckedListener onItemCheckedListener){
        // Replaces any earlier listener. With none set, a toggle still redraws its row but nothing
        // else is told.
        this.mOnItemCheckedListener = onItemCheckedListener;
    }

    /**
     * 设置页面数据重置的监听事件
     *
     */
    public void setOnChangeListener(OnChangeListener onChangeListener){
        // Used by resetSelectedNum and by the load callback. While it is null, both of those
        // notifications do nothing.
        this.mOnChangeListener = onChangeListener;
    }

    /**刷新数据**/
    public void refreshData(){
        // 勾选树形结构数据
        ArrayList<NoticeChooseReceiverEntity> receiveOrgTreeList = AppContext.getInstance().getReceiveOrgTreeList();
        // Copies only the checked state from matching entries of the shared tree list onto the
        // displayed entities, matched with indexOf and so by the entity's equals. The flag is only
        // ever set, never cleared here. When the tree list is null or empty, nothing is touched or
        // redrawn.
        if(receiveOrgTreeList != null && !receiveOrgTreeList.isEmpty()){
            for (NoticeChooseReceiverEntity obj : mDatas) {
                // The displayed entity and the stored entry can be different objects, because
                // addOrgReceiverToTreeList keeps the stored one on a match. That is why the state
                // is copied across rather than shared.
                int index = receiveOrgTreeList.indexOf(obj);
                if (index != -1) {
                    NoticeChooseReceiverEntity temp = receiveOrgTreeList.get(index);
                    if (temp.getIsChecked() == BooleanEnum.True.getValue()) {
                        obj.setIsChecked(BooleanEnum.True.getValue());
                    }
                }
            }
            // One full redraw after the whole loop instead of one per item.
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the root layout params from the XML take effect.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.notice_choose_receiver_detail_org_list_item, parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NoticeChooseReceiverEntity item = mDatas.get(position);

        // Both clickable areas use this adapter as their listener. The tag gives onClick the
        // entity's position, and the view id decides the action.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);

        holder.itemName.setText(item.getName());
        holder.itemNum.setText(String.valueOf(item.getUserCount()));// 部门下的用户数
        holder.itemArrowParent.setOnClickListener(this);
        holder.itemArrowParent.setTag(position);
        // The check box mirrors the integer flag compared with BooleanEnum.True, so any other
        // value shows as unchecked.
        holder.itemCheckBox.setChecked(item.getIsChecked() == BooleanEnum.True.getValue());
        // A checked department with no users gets the gray checked drawable.
        if(item.getIsChecked() == BooleanEnum.True.getValue() && item.getUserCount() == 0){
            holder.itemCheckBox.setButtonDrawable(R.mipmap.checked_gray);
        }
        // The arrow appears only for entities flagged as parents and typed Org. INVISIBLE keeps
        // its layout space. For sub-departments built in loadChildData, the parent flag is true
        // exactly when the user count is above zero.
        holder.itemArrowParent.setVisibility(item.getIsParent() == BooleanEnum.True.getValue() &&
                item.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return mDatas == null? 0 : mDatas.size();
    }

    /**
     * Caches the row's views, looked up once from notice_choose_receiver_detail_org_list_item, so
     * each bind only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        CheckBox itemCheckBox;
        TextView itemName;
        TextView itemNum;
        LinearLayout itemArrowParent;
        ImageView itemArrow;

        public ViewHolder(View view) {
            super(view);
            itemContainer = (RelativeLayout) view.findViewById(R.id.notice_choose_receiver_detail_org_list_item_container);
            itemCheckBox = (CheckBox) view.findViewById(R.id.notice_choose_receiver_detail_org_list_item_CheckBox);
            itemName = (TextView) view.findViewById(R.id.notice_choose_receiver_detail_org_list_item_name);
            itemNum = (TextView) view.findViewById(R.id.notice_choose_receiver_detail_org_list_item_num);
            itemArrowParent = (LinearLayout) view.findViewById(R.id.notice_choose_receiver_detail_org_list_item_arrow_parent);
            itemArrow = (ImageView) view.findViewById(R.id.notice_choose_receiver_detail_org_list_item_arrow);

        }
    }

    @Override
    public void onClick(View v) {
        // 用tag传递值
        int position = (int) v.getTag();
        // The tag is the adapter position stored at bind time and is unboxed to int here.
        final NoticeChooseReceiverEntity entity = mDatas.get(position);

        // Each of the two ids has its own branch: the arrow opens the next level and the container
        // toggles the check.
        if (v.getId() == R.id.notice_choose_receiver_detail_org_list_item_arrow_parent) { // 加载子级数据
            loadChildData(entity);
        }

        if (v.getId() == R.id.notice_choose_receiver_detail_org_list_item_container) {
            // 该部门下无用户数，不允许勾选
            if(entity.getUserCount() == 0){
                Toast.makeText(mContext, mContext.getString(R.string.notice_choose_org_receiver_tip), Toast.LENGTH_SHORT).show();
            }else{
                // Flips between the two BooleanEnum values. An entity holding any other value
                // becomes True.
                entity.setIsChecked(entity.getIsChecked() == BooleanEnum.True.getValue() ?
                        BooleanEnum.False.getValue() : BooleanEnum.True.getValue());
                // Only this row is redrawn. The cascade to children and parents happens in the
                // listener, which works on the shared tree list rather than on these row objects.
                notifyItemChanged(position);
                if (null != this.mOnItemCheckedListener){
                    // The position is an index into this adapter's list, which the parent level
                    // uses to index the same list it passed in.
                    mOnItemCheckedListener.onItemChecked(position, entity.getIsChecked() == BooleanEnum.True.getValue());
                }
            }
        }
    }

    /**
     * 加载子级数据
     * @param entity
     */
    private void loadChildData(final NoticeChooseReceiverEntity entity){
        // The response handler cancels the dialog for every message, success or failure.
        LoadingProgressDialog.showLoadingProgressDialog(mContext);

        // 设置title层级
        DefaultNavigationPagesViewTitleAdapter adapter = (DefaultNavigationPagesViewTitleAdapter) mNavigationPageView.getNavigationAdapter();
        // Appends this department's name as a new breadcrumb title, so the title count grows in
        // step with the pages appended below.
        adapter.getDataList().add(entity.getName());
        adapter.notifyDataSetChanged();

        // The page is created empty now and only gets adapters once the reply is handled.
        ScrollView view = (ScrollView) View.inflate(mContext,R.layout.notice_choose_receiver_navigation_pages_view_content, null);

        // 组织下模块列表
        final RecyclerView subOrgRecyclerView = (RecyclerView) view.findViewById(R.id.rv_orgs);
        AdapterHeightLinearLayoutManager subOrgLayoutManager = new AdapterHeightLinearLayoutManager(subOrgRecyclerView.getContext());
        subOrgRecyclerView.setLayoutManager(subOrgLayoutManager);

        // 组织下用户列表
        final RecyclerView subUserRecyclerView = (RecyclerView) view.findViewById(R.id.rv_members);
        AdapterHeightLinearLayoutManager subUserLayoutManager = new AdapterHeightLinearLayoutManager(subUserRecyclerView.getContext());
        subUserRecyclerView.setLayoutManager(subUserLayoutManager);

        // 请求子级数据，过滤当前用户
        Map<String, String> params = new HashMap<>();
        // code selects the department whose direct children are requested. ignoreUserId carries
        // the logged-in user's id so that user is filtered out, as the comment above says.
        params.put("code", entity.getOrgCode());
        params.put("ignoreUserId", UserManager.getInstance().getCurrentUser().getUserId());
        // The no-argument Handler binds to the Looper of the calling thread, the main thread here
        // because this runs from a click, so handleMessage may touch views. It compares msg.arg1
        // with the same request code passed as the fourth argument.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_NEXT_TEAM_ORG_USERS_URI, Configs.VERSION_1, params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Cancelled first so the dialog closes whatever arg1 and arg2 hold.
                LoadingProgressDialog.cancelLoadingDialog();
                switch (msg.arg1) {
                    case Vars.NOTICE_CHOOSE_RECEIVER_NEXT_LEVEL_ORG_AND_USER_REQUEST:
                        // arg2 of 0 means success, with a NoticeReceiverDataEntity in obj. Any
                        // other value carries a message string in obj, which is shown as a toast.
                        if (msg.arg2 == 0) {
                            NoticeReceiverDataEntity uEntity = (NoticeReceiverDataEntity) msg.obj;
                            List<NoticeReceiverOrgsEntity> orgList = uEntity.getOrgaList();
                            List<NoticeReceiverUsersEntity> userList = uEntity.getUserList();

                            // Final so the check listeners created below can index them by the row
                            // position they receive.
                            final List<NoticeChooseReceiverEntity> subOrgResultDataList = new ArrayList<>();
                            final List<NoticeChooseReceiverEntity> subUserResultDataList = new ArrayList<>();

                            // 部门数据
                            if (orgList != null && !orgList.isEmpty()) {
                                for (NoticeReceiverOrgsEntity vo : orgList) {
                                    NoticeChooseReceiverEntity resultEntity = new NoticeChooseReceiverEntity();
                                    resultEntity.setId(vo.getId());
                                    resultEntity.setOrgCode(vo.getCode());
                                    // Each child records this department's code as its parent
                                    // code. The cascades in checkOrgReceiverTree join entries only
                                    // through these codes.
                                    resultEntity.setParentOrgCode(entity.getOrgCode());
                                    resultEntity.setName(vo.getName());
                                    resultEntity.setUserCount(vo.getUserCount());
                                    // 用户数大于0可点击
                                    resultEntity.setIsParent(vo.getUserCount() > 0 ?
                                            BooleanEnum.True.getValue() : BooleanEnum.False.getValue());
                                    // Typed Org so the downward cascades recurse into it and its
                                    // row can show the arrow.
                                    resultEntity.setReceiveType(NoticeReceiveTypeEnum.Org.getValue());
                                    // Registering sets the new entity's check state before it is
                                    // shown. For example, if parent code "01" is stored as
                                    // checked, a new child "0101" starts checked.
                                    addOrgReceiverToTreeList(resultEntity);
                                    subOrgResultDataList.add(resultEntity);
                                }
                            }

                            // 用户数据
                            if (userList != null && !userList.isEmpty()) {
                                for (NoticeReceiverUsersEntity vo : userList) {
                                    NoticeChooseReceiverEntity resultEntity = new NoticeChooseReceiverEntity();
                                    resultEntity.setId(vo.getUserId()); // 接收用户id
                                    resultEntity.setName(vo.getRealName());
                                    // Each member's user count is fixed at 1.
                                    resultEntity.setUserCount(1);
                                    resultEntity.setImgUrl(vo.getAvatar());
                                    resultEntity.setParentOrgCode(entity.getOrgCode());
                                    // OrgUser entries carry no org code. The tree update matches
                                    // them by id, and the downward cascades never recurse into
                                    // them.
                                    resultEntity.setReceiveType(NoticeReceiveTypeEnum.OrgUser.getValue());
                                    addOrgReceiverToTreeList(resultEntity);
                                    subUserResultDataList.add(resultEntity);
                                }
                            }

                            // 部门列表
                            if(subOrgResultDataList != null && !subOrgResultDataList.isEmpty()){
                                // The nested list is this same class sharing the navigation view,
                                // so its arrows append further pages.
                                NoticeChooseReceiverOrgDetailAdapter subOrgAdapter =
                                        new NoticeChooseReceiverOrgDetailAdapter(mContext, mNavigationPageView, subOrgResultDataList);
                                // 选中事件监听
                                subOrgAdapter.setOnItemCheckedListener(new OnItemCheckedListener() {
                                    @Override
                                    public void onItemChecked(int position, boolean isChecked) {
                                        // The position indexes subOrgResultDataList, the same list
                                        // the nested adapter displays, so this is the row just
                                        // toggled.
                                        NoticeChooseReceiverEntity entity = subOrgResultDataList.get(position);
                                        checkOrgReceiverTree(isChecked, entity);
                                    }
                                });

                                // 子级页面重选
                                subOrgAdapter.setOnChangeListener(new OnChangeListener() {
                                    @Override
                                    public void onChanged() {
                                        // Forwards to this adapter's own listener, so nested
                                        // changes bubble up one level at a time.
                                        if(null != mOnChangeListener){
                                            mOnChangeListener.onChanged();
                                        }
                                    }
                                });
                                subOrgRecyclerView.setAdapter(subOrgAdapter);
                            }

                            // 用户列表
                            if(subUserResultDataList != null && !subUserResultDataList.isEmpty()){
                                // Members use a separate adapter class, but its check callback
                                // feeds the same tree update.
                                NoticeChooseReceiverDetailMemberListAdapter subMemberAdapter =
                                        new NoticeChooseReceiverDetailMemberListAdapter(mContext, subUserResultDataList, new NoticeChooseReceiverDetailMemberListAdapter.OnItemCheckedListener() {
                                            @Override
                                            public void OnItemChecked(int position, boolean isChecked) {
                                                NoticeChooseReceiverEntity entity = subUserResultDataList.get(position);
                                                checkOrgReceiverTree(isChecked, entity);
                                            }
                                        });
                                subUserRecyclerView.setAdapter(subMemberAdapter);
                            }
                        } else {
                            String m = (String) msg.obj;
                            Toast.makeText(mContext, m, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }

                // Fires after every reply, including failures and unmatched request codes.
                if(null != mOnChangeListener){
                    mOnChangeListener.onChanged();
                }
            }
        }, Vars.NOTICE_CHOOSE_RECEIVER_NEXT_LEVEL_ORG_AND_USER_REQUEST, NoticeReceiverDataEntity.class);

        // 添加导航页面内容
        // 0: 默认第一页，pageCount: 添加到增加的页面后面
        mNavigationPageView.addContentView(view, mNavigationPageView.getPageCount());
        // 标题导航点击事件监听
        mNavigationPageView.setNavigationOnItemClick(new NavigationPagesView.NavigationOnItemClickListener() {
            // The page was appended at index getPageCount before any reply came. This title
            // listener is replaced on every load, and each click refreshes the page at the clicked
            // position from the shared tree list.
            @Override
            public void onItemClickListener(View view, int position, long id) {
                // Pages are taken by the clicked title position, so titles and pages must share
                // indexes.
                List<View> viewList = mNavigationPageView.getViewList();
                if (viewList != null && !viewList.isEmpty()) {
                    // The cast assumes each navigation page is a ScrollView wrapping a
                    // LinearLayout whose child 0 is the department list and child 1 is the member
                    // list. Child 0 must hold this adapter type or the cast throws, and a list
                    // with no adapter set is skipped.
                    ScrollView sv = (ScrollView) viewList.get(position); // 子级页面
                    LinearLayout layout = (LinearLayout) sv.getChildAt(0); // 获取界面布局
                    // 重新赋值子级部门
                    RecyclerView.Adapter orgAdapter = ((RecyclerView) layout.getChildAt(0)).getAdapter();
                    // Sub-department rows take their checked flags from the shared tree list.
                    if (orgAdapter != null) {
                        ((NoticeChooseReceiverOrgDetailAdapter) orgAdapter).refreshData();
                    }
                    // 刷新用户列表
                    RecyclerView.Adapter userAdapter = ((RecyclerView) layout.getChildAt(1)).getAdapter();
                    if (userAdapter != null) {
                        // Member rows are only rebound from the entities their adapter already
                        // holds.
                        userAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 部门树形结构勾选数据
     * @param entity
     */
    private void addOrgReceiverToTreeList(NoticeChooseReceiverEntity entity){
        // 全局变量保存，提交时对比选择结果
        // 勾选树形结构数据
        ArrayList<NoticeChooseReceiverEntity> receiveOrgTreeList = AppContext.getInstance().getReceiveOrgTreeList();
        // The first entry ever starts a new list and is added without looking at any parent state.
        if (receiveOrgTreeList == null) {
            receiveOrgTreeList = new ArrayList<>();
            receiveOrgTreeList.add(entity);
        } else {
            // Lookup goes through the entity's equals, so an entity rebuilt from a later reply can
            // match an entry stored by an earlier one.
            int index = receiveOrgTreeList.indexOf(entity);
            if (index == -1) {
                // 都未选中
                isOrgParentChecked(entity);
                // Only unmatched entities are added. On a match, the stored entry stays and the
                // new object is used for display only.
                receiveOrgTreeList.add(entity);
            } else {
                // A stored checked entry wins. An unchecked one lets the parent's state decide,
                // which can turn the displayed entity on while the stored entry stays off.
                NoticeChooseReceiverEntity temp = receiveOrgTreeList.get(index);
                if (temp.getIsChecked() == BooleanEnum.False.getValue()) {
                    // 树中此部门未勾选，按上级勾选状态判断
                    isOrgParentChecked(entity);
                } else {
                    // 树中包含此部门且已勾选，页面已选中
                    entity.setIsChecked(BooleanEnum.True.getValue());
                }
            }
        }
        // 数据添加树形结构中
        AppContext.getInstance().setReceiveOrgTreeList(receiveOrgTreeList);

        // 页面数据存储中，用于页面重选
        ArrayList<NoticeChooseReceiverEntity> tempReceiveOrgTreeList = receiveOrgTreeList;
        // Both setters receive the same list object here.
        AppContext.getInstance().setTempReceiveOrgTreeList(tempReceiveOrgTreeList);
    }

    /**
     * 与树结构中的上级部门相比较，若上级部门已勾选，此数据也显示已勾选
     * @param entity
     */
    private void isOrgParentChecked(NoticeChooseReceiverEntity entity){
        // 页面选择数据，全局变量数据
        ArrayList<NoticeChooseReceiverEntity> tempReceiveOrgTreeList = AppContext.getInstance().getTempReceiveOrgTreeList();
        // Only turns the flag on, never off. An entity whose parent is absent or unchecked keeps
        // the state it arrived with. Every entry whose org code equals the parent code is tested,
        // not just the first. The entity's parent code must be non-null for the equals call.
        if(null != entity &&
                tempReceiveOrgTreeList != null && !tempReceiveOrgTreeList.isEmpty()) {
            for (NoticeChooseReceiverEntity obj : tempReceiveOrgTreeList) {
                // 与上级部门数据相比较
                if (entity.getParentOrgCode().equals(obj.getOrgCode())) {
                    if (obj.getIsChecked() == BooleanEnum.True.getValue()) {
                        // 上级已全选，数据显示已勾选
                        entity.setIsChecked(BooleanEnum.True.getValue());
                    }
                }
            }
        }
    }

    /**
     * 处理勾选树结构逻辑
     * @param isChecked
     * @param result
     */
    private void checkOrgReceiverTree(boolean isChecked, NoticeChooseReceiverEntity result){
        // Works on the temp list and writes it back after each change. A null or empty list turns
        // the whole method into a no-op, so nothing cascades and no change is reported.
        ArrayList<NoticeChooseReceiverEntity> tempReceiveOrgTreeList = AppContext.getInstance().getTempReceiveOrgTreeList();
        if(tempReceiveOrgTreeList != null && !tempReceiveOrgTreeList.isEmpty()) {
            // 升序，组装树形结构
            Collections.sort(tempReceiveOrgTreeList, new Comparator<NoticeChooseReceiverEntity>() {
                @Override
                public int compare(NoticeChooseReceiverEntity lhs, NoticeChooseReceiverEntity rhs) {
                    // Sorts in place, ascending by parent code. For example, "01" comes before
                    // "0101". Every entry needs a non-null parent code for compareTo.
                    return lhs.getParentOrgCode().compareTo(rhs.getParentOrgCode());
                }
            });

            // Departments are matched by org code and cascade both down and up. Members are
            // matched by id and only affect ancestors.
            if (result.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()) {
                if (isChecked) {
                    // 选中
                    for (NoticeChooseReceiverEntity obj : tempReceiveOrgTreeList) {
                        // 自身勾选
                        if (result.getOrgCode().equals(obj.getOrgCode())) {
                            // The entry must be marked before the ancestor check, because that
                            // check counts it among its parent's children.
                            obj.setIsChecked(BooleanEnum.True.getValue());
                        }
                    }
                    // 其子级部门和用户勾选
                    checkChildReceiverForChecked(result.getOrgCode());
                    // 上级判断全选中
                    checkParentOrgReceiverForChecked(result.getParentOrgCode());
                    // 页面数据选择结果全局保存，用于页面重选
                    AppContext.getInstance().setTempReceiveOrgTreeList(tempReceiveOrgTreeList);
                    // 获取选中数据
                    resetSelectedNum();
                } else {
                    // 取消
                    for (NoticeChooseReceiverEntity obj : tempReceiveOrgTreeList) {
                        // 自身取消勾选
                        if (result.getOrgCode().equals(obj.getOrgCode())) {
                            // Unchecking clears every loaded descendant and then every ancestor up
                            // the chain.
                            obj.setIsChecked(BooleanEnum.False.getValue());
                        }
                    }
                    // 其子级部门和用户全取消
                    checkChildReceiverForUnChecked(result.getOrgCode());
                    // 上级部门
                    checkParentOrgReceiverForUnChecked(result.getParentOrgCode());
                    // 页面数据选择结果全局保存，用于页面重选
                    AppContext.getInstance().setTempReceiveOrgTreeList(tempReceiveOrgTreeList);
                    // 获取选中数据
                    resetSelectedNum();
                }
            } else if (result.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue()) {
                if(isChecked){
                    // 选中
                    for (NoticeChooseReceiverEntity obj : tempReceiveOrgTreeList) {
                        // 自身勾选
                        if (result.getId().equals(obj.getId())) {
                            // Compared by id, so the toggled member's id must be non-null.
                            obj.setIsChecked(BooleanEnum.True.getValue());
                        }
                    }
                    // 上级判断全选中
                    checkParentOrgReceiverForChecked(result.getParentOrgCode());
                    // 页面数据选择结果全局保存，用于页面重选
                    AppContext.getInstance().setTempReceiveOrgTreeList(tempReceiveOrgTreeList);
                    // 获取选中数据
                    resetSelectedNum();
                }else{
                    // 取消
                    for (NoticeChooseReceiverEntity obj : tempReceiveOrgTreeList) {
                        // 自身取消勾选
                        if (result.getId().equals(obj.getId())) {
                            obj.setIsChecked(BooleanEnum.False.getValue());
                        }
                    }
                    // 上级全取消
                    checkParentOrgReceiverForUnChecked(result.getParentOrgCode());
                    // 页面数据选择结果全局保存，用于页面重选
                    AppContext.getInstance().setTempReceiveOrgTreeList(tempReceiveOrgTreeList);
                    // 获取选中数据
                    resetSelectedNum();
                }
            }
        }
    }

    /**
     * 树形结构中，取消选择此部门上级全取消(递归)
     * @param orgCode
     */
    private void checkParentOrgReceiverForUnChecked(String orgCode){
        ArrayList<NoticeChooseReceiverEntity> tempReceiveOrgTreeList = AppContext.getInstance().getTempReceiveOrgTreeList();
        if(tempReceiveOrgTreeList != null && !tempReceiveOrgTreeList.isEmpty()) {
            // Finds the entry whose org code is orgCode, taking the last one when several match,
            // then clears it and recurses with its parent code. The walk ends at the first code
            // with no entry. For example, unchecking a user under "0101" clears "0101", then "01",
            // then looks for "01"'s parent.
            NoticeChooseReceiverEntity orgTemp = null;
            for (NoticeChooseReceiverEntity obj : tempReceiveOrgTreeList) {
                // 是否是上级部门
                if (orgCode.equals(obj.getOrgCode())) {
                    orgTemp = obj;
                }
            }
            if(orgTemp != null) {
                // indexOf goes through equals, so the entry cleared is the first one equal to
                // orgTemp.
                int index = tempReceiveOrgTreeList.indexOf(orgTemp);
                if (index != -1) {
                    tempReceiveOrgTreeList.get(index).setIsChecked(BooleanEnum.False.getValue());
                    // 上级
                    checkParentOrgReceiverForUnChecked(orgTemp.getParentOrgCode());
                    // 页面数据选择结果全局保存，用于页面重选
                    AppContext.getInstance().setTempReceiveOrgTreeList(tempReceiveOrgTreeList);
                }
            }
        }
    }

    /**
     * 树形结构中，子级都选择，上级部门要全选(递归)
     * @param orgCode
     */
    private void checkParentOrgReceiverForChecked(String orgCode){
        ArrayList<NoticeChooseReceiverEntity> tempReceiveOrgTreeList = AppContext.getInstance().getTempReceiveOrgTreeList();
        if(tempReceiveOrgTreeList != null && !tempReceiveOrgTreeList.isEmpty()) {
            // Becomes true when any loaded entry whose parent code is orgCode is unchecked, and
            // then the parent is left as it is.
            boolean isChecked = false;
            NoticeChooseReceiverEntity orgTemp = null;
            // Example: parent "01" with child "0101" checked and user u unchecked stays unchecked.
            // Once u is checked, "01" is checked and the same test repeats for "01"'s parent. Only
            // children already loaded into the list are counted.
            for (NoticeChooseReceiverEntity obj : tempReceiveOrgTreeList) {
                // 同级有未选中的，不勾选上级
                if(obj.getParentOrgCode().equals(orgCode) &&
                        obj.getIsChecked() == BooleanEnum.False.getValue()){
                    isChecked = true;
                }

                // 是否是上级部门
                if (orgCode.equals(obj.getOrgCode())) {
                    orgTemp = obj;
                }
            }
            if(!isChecked && orgTemp != null) {
                int index = tempReceiveOrgTreeList.indexOf(orgTemp);
                if (index != -1) {
                    // Checking the parent can complete its own parent's children, hence the
                    // recursion upward.
                    tempReceiveOrgTreeList.get(index).setIsChecked(BooleanEnum.True.getValue());
                    // 上级
                    checkParentOrgReceiverForChecked(orgTemp.getParentOrgCode());
                    // 页面数据选择结果全局保存，用于页面重选
                    AppContext.getInstance().setTempReceiveOrgTreeList(tempReceiveOrgTreeList);
                }
            }
        }
    }

    /**
     * 树形结构中，所有子级下用户都取消,部门数也取消(递归)
     * @param parentOrgCode
     */
    private void checkChildReceiverForUnChecked(String parentOrgCode){
        // Clears every entry whose parent code matches and recurses into department entries, so
        // only loaded levels are reached. Nested calls iterate the same list while this loop runs,
        // which works because only flags change, never the list's size.
        ArrayList<NoticeChooseReceiverEntity> tempReceiveOrgTreeList = AppContext.getInstance().getTempReceiveOrgTreeList();
        if(tempReceiveOrgTreeList != null && !tempReceiveOrgTreeList.isEmpty()) {
            // 是否是其子部门，全取消
            for (NoticeChooseReceiverEntity obj : tempReceiveOrgTreeList) {
                if (parentOrgCode.equals(obj.getParentOrgCode())) {
                    // 子级取消
                    obj.setIsChecked(BooleanEnum.False.getValue());

                    // 取下级部门用户和部门
                    if(obj.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()){
                        // 部门
                        checkChildReceiverForUnChecked(obj.getOrgCode());
                    }
                }
            }
            // 页面数据选择结果全局保存，用于页面重选
            AppContext.getInstance().setTempReceiveOrgTreeList(tempReceiveOrgTreeList);
        }
    }

    /**
     * 树形结构中，勾选部门时所有子级都勾选(递归)
     * @param parentOrgCode
     */
    private void checkChildReceiverForChecked(String parentOrgCode){
        // Mirror of the unchecking walk: each loaded entry under parentOrgCode is checked, and
        // departments are descended into by their own org code.
        ArrayList<NoticeChooseReceiverEntity> tempReceiveOrgTreeList = AppContext.getInstance().getTempReceiveOrgTreeList();
        if(tempReceiveOrgTreeList != null && !tempReceiveOrgTreeList.isEmpty()) {
            // 是否是其子部门，都选中
            for (NoticeChooseReceiverEntity obj : tempReceiveOrgTreeList) {
                if (parentOrgCode.equals(obj.getParentOrgCode())) {
                    // 子级选择
                    obj.setIsChecked(BooleanEnum.True.getValue());

                    // 取下级部门用户和部门
                    if(obj.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()){
                        // 部门
                        checkChildReceiverForChecked(obj.getOrgCode());
                    }
                }
            }
            // 页面数据选择结果全局保存，用于页面重选
            AppContext.getInstance().setTempReceiveOrgTreeList(tempReceiveOrgTreeList);
        }
    }

    /**
     * 更新生成结果数据
     * @param isChecked
     * @param result
     */
    private void resetResultList(boolean isChecked, NoticeChooseReceiverEntity result){
        // Keeps four lists in a ChooseReceiverResultEntity: checked departments, unchecked
        // departments, checked users and unchecked users. A check appends to the selected list,
        // notifies and returns. An uncheck appends to the invert list and, when a selected list
        // exists, removes one entry equal to the result from it.
        ChooseReceiverResultEntity chooseReceiverResultEntity = AppContext.getInstance().getChooseReceiverResult();
        if (chooseReceiverResultEntity == null) {
            chooseReceiverResultEntity = new ChooseReceiverResultEntity();
        }

        if (result.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()) {
            // 部门接收人,包括反选
            ArrayList<NoticeChooseReceiverEntity> receiveOrgList = chooseReceiverResultEntity.getReceiveOrgList();
            ArrayList<NoticeChooseReceiverEntity> receiveInvertOrgList = chooseReceiverResultEntity.getReceiveInvertOrgList();
            if (isChecked) {
                if (receiveOrgList == null) {
                    receiveOrgList = new ArrayList<>();
                }
                receiveOrgList.add(result);
                chooseReceiverResultEntity.setReceiveOrgList(receiveOrgList);
                AppContext.getInstance().setChooseReceiverResult(chooseReceiverResultEntity);

                // 获取选中数据
                resetSelectedNum();
                // The early return skips the user branch and the final notification, which has
                // already run.
                return;
            } else {
                if (receiveInvertOrgList == null) {
                    receiveInvertOrgList = new ArrayList<NoticeChooseReceiverEntity>();
                }
                receiveInvertOrgList.add(result);
                chooseReceiverResultEntity.setReceiveInvertOrgList(receiveInvertOrgList);
                AppContext.getInstance().setChooseReceiverResult(chooseReceiverResultEntity);
                if (receiveOrgList == null) {
                    // With no selected list there is nothing to remove, and the method returns
                    // without notifying.
                    return;
                }
                // remove drops only the first element equal to the result.
                receiveOrgList.remove(result);
            }
        }

        // Student receivers are handled the same way as org users.
        if (result.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue() ||
                result.getReceiveType() == NoticeReceiveTypeEnum.Student.getValue()) {
            // 用户接收人,包括反选
            ArrayList<NoticeChooseReceiverEntity> receiveUserList = chooseReceiverResultEntity.getReceiveUserList();
            ArrayList<NoticeChooseReceiverEntity> receiveInvertUserList = chooseReceiverResultEntity.getReceiveInvertUserList();
            if (isChecked) {
                if (receiveUserList == null) {
                    receiveUserList = new ArrayList<>();
                }
                receiveUserList.add(result);
                chooseReceiverResultEntity.setReceiveUserList(receiveUserList);
                AppContext.getInstance().setChooseReceiverResult(chooseReceiverResultEntity);

                // 获取选中数据
                resetSelectedNum();
                return;
            } else {
                if (receiveInvertUserList == null) {
                    receiveInvertUserList = new ArrayList<>();
                }
                receiveInvertUserList.add(result);
                chooseReceiverResultEntity.setReceiveInvertUserList(receiveInvertUserList);
                AppContext.getInstance().setChooseReceiverResult(chooseReceiverResultEntity);
                if (receiveUserList == null) {
                    return;
                }
                receiveUserList.remove(result);
            }
        }

        // 获取选中数据
        resetSelectedNum();
    }

    /**
     * 每次重选的状态，重新获取选中数据
     */
    private void resetSelectedNum(){
        // Nothing is counted here. The call only reaches the change listener, if one is set.
        if(null != mOnChangeListener){
            mOnChangeListener.onChanged();
        }
    }

    /**
     * 选中事件的监听器
     */
    public interface OnItemCheckedListener {
        /**
         * position is an index into this adapter's list, and isChecked is the state after the
         * toggle.
         */
        void onItemChecked(int position, boolean isChecked);
    }

    public interface OnChangeListener {
        /**
         * Carries no data about what changed.
         */
        void onChanged();
    }
}
