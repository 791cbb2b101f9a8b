/*
 * Binds organisation entries into check-box rows and turns taps on them into either a selection
 * change or a drill-down. Tapping the arrow control adds the org's name to the navigation titles,
 * adds a new page holding two lists, and posts an asynchronous request for the org's child orgs
 * and users. When the reply arrives, the new page's lists are filled by a fresh
 * ChoosePeopleOrgsAdapter and a ChoosePeopleMembersAdapter. Both nested adapters report checks
 * back into this adapter's resetResultList, which edits the shared ChoosePeopleResultEntity and
 * then recounts and redraws the selected total. Tapping the row itself toggles the org's checked
 * flag, and the show-all control opens ChoosePeopleOrgUsersActivity for a result.
 */
package net.ralrivel.project.wisdom.function.choosepeople.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.corelib.widget.NavigationPagesView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.common.adapter.DefaultNavigationPagesViewTitleAdapter;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.ChoosePeopleResultEntity;
import net.ralrivel.project.wisdom.entity.CommonChooseEntity;
import net.ralrivel.project.wisdom.entity.OrgEntity;
import net.ralrivel.project.wisdom.entity.OrgsDataEntity;
import net.ralrivel.project.wisdom.entity.PeopleEntity;
import net.ralrivel.project.wisdom.function.choosepeople.ChoosePeopleOrgUsersActivity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 选人组织架构Adapter
 */
public class ChoosePeopleOrgsAdapter extends RecyclerView.Adapter<ChoosePeopleOrgsAdapter.ViewHolder> implements View.OnClickListener
{
    
    /**
     * Used for inflation and toasts; the show-all branch of onClick casts it to Activity, so that
     * path needs an Activity context.
     */
    private Context mContext;
    
    /**
     * Rows shown by this adapter; onClick changes each entry's checked and available flags in
     * place, so the caller's list sees the changes.
     */
    private List<OrgEntity> mDatas;
    
    /**
     * May be null; onClick checks it before calling it.
     */
    private OnItemCheckedListener mOnItemCheckedListener;
    
    /**
     * Paged container with one page per drilled-down level; onClick casts its navigation adapter
     * to DefaultNavigationPagesViewTitleAdapter, so it must be set with that type.
     */
    private NavigationPagesView mNavigationPageView;
    
    /**
     * Label that initTotalNum rewrites with the selected count; the same view is handed to every
     * nested adapter so all levels update one label.
     */
    private TextView mNumTxt;
    
    /**
     * Selected total; initTotalNum recomputes it from zero rather than adding to it, and its
     * current value is passed to nested adapters.
     */
    private int mTotalNum;
    
    /**
     * Shared selection of chosen orgs and people; resetResultList edits it, and the same reference
     * goes to nested adapters and to the show-all screen.
     */
    private ChoosePeopleResultEntity mChoosePeopleResultEntity;
    
    public ChoosePeopleOrgsAdapter(Context context, NavigationPagesView navigationPageView, List<OrgEntity> listData,
        OnItemCheckedListener onItemCheckedListener, TextView numTxt, int totalNum,
        ChoosePeopleResultEntity choosePeopleResultEntity)
    {
        // Only references are stored, so the list, label and result entity stay shared with the
        // caller.
        this.mContext = context;
        this.mNavigationPageView = navigationPageView;
        this.mDatas = listData;
        this.mOnItemCheckedListener = onItemCheckedListener;
        this.mNumTxt = numTxt;
        this.mTotalNum = totalNum;
        this.mChoosePeopleResultEntity = choosePeopleResultEntity;
    }
    
    /**
     * 对经过修改后的ChoosePeopleResultEntity重新赋值
     */
    public void resetChoosePeopleResultEntity(ChoosePeopleResultEntity choosePeopleResultEntity)
    {
        // Replaces this adapter's reference only; nested adapters that were already created keep
        // the reference they were given.
        this.mChoosePeopleResultEntity = choosePeopleResultEntity;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        ViewHolder holder =
            new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.choose_org_list_item,
                parent,
                false));
        return holder;
    }
    
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        final OrgEntity entity = mDatas.get(position);
        
        // Every clickable view gets the row position as its tag, because the single onClick
        // handler reads the tag back to find the entity.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(Integer.valueOf(position));
        
        holder.itemName.setText(entity.getName());
        
        holder.itemArrowParent.setOnClickListener(this);
        holder.itemArrowParent.setTag(Integer.valueOf(position));
        
        holder.itemShowAllParent.setOnClickListener(this);
        holder.itemShowAllParent.setTag(Integer.valueOf(position));
        
        // The box only reflects the entity's flag; the flag is changed through the container click
        // in onClick.
        holder.itemCheckBox.setChecked(entity.getIsChecked() == BooleanEnum.True.getValue());
        // Only parent orgs get a drill-down control, and isAvailable picks which one: an unchecked
        // parent shows the arrow to open a sub-page, while a checked parent shows the show-all
        // control. For example, isParent True and available false gives arrow GONE and show-all
        // VISIBLE.
        holder.itemArrowParent.setVisibility(entity.getIsParent() == BooleanEnum.True.getValue()
            && entity.isAvailable() ? View.VISIBLE : View.GONE);
        holder.itemShowAllParent.setVisibility(entity.getIsParent() == BooleanEnum.True.getValue()
            && !entity.isAvailable() ? View.VISIBLE : View.GONE);
    }
    
    @Override
    public int getItemCount()
    {
        return mDatas.size();
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v)
    {
        // The tag was set in onBindViewHolder; the three id checks below are independent, and each
        // matches one of the three tagged views.
        final int position = (Integer)v.getTag();
        final OrgEntity entity = mDatas.get(position);
        if (v.getId() == R.id.choose_org_list_item_arrow_parent)
        {
            // The dialog is cancelled at the start of handleMessage, before the reply is examined.
            LoadingProgressDialog.showLoadingProgressDialog(mContext);
            DefaultNavigationPagesViewTitleAdapter adapter =
                (DefaultNavigationPagesViewTitleAdapter)mNavigationPageView.getNavigationAdapter();
            // Appends this level's name to the title list, so the titles follow the pages as they
            // are added.
            adapter.getDataList().add(entity.getName());
            adapter.notifyDataSetChanged();
            final ScrollView layout =
                (ScrollView)View.inflate(mContext, R.layout.choose_people_navigation_pages_view_content, null);
            
            final RecyclerView subOrgRecyclerView = (RecyclerView)layout.findViewById(R.id.rv_orgs);
            // Each inner list gets its own layout manager; a RecyclerView cannot share one with
            // another list.
            AdapterHeightLinearLayoutManager layoutManager =
                new AdapterHeightLinearLayoutManager(subOrgRecyclerView.getContext());
            subOrgRecyclerView.setLayoutManager(layoutManager);
            
            final RecyclerView subUserRecyclerView = (RecyclerView)layout.findViewById(R.id.rv_members);
            AdapterHeightLinearLayoutManager layoutManager1 =
                new AdapterHeightLinearLayoutManager(subUserRecyclerView.getContext());
            subUserRecyclerView.setLayoutManager(layoutManager1);
            
            Map<String, String> params = new HashMap<String, String>();
            // The org's code selects which level the server returns.
            params.put("code", entity.getCode());
            // 传入当前用户userId作为忽略用户，排除本人选自己
            params.put("ignoreUserId", UserManager.getInstance().getCurrentUser().getUserId());
            
            // The Handler is created on the clicking thread, so handleMessage runs on that
            // thread's Looper, and the views can be updated there.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_NEXT_TEAM_ORG_USERS_URI,
                Configs.VERSION_1,
                params,
                new Handler()
                {
                    public void handleMessage(Message msg)
                    {
                        super.handleMessage(msg);
                        LoadingProgressDialog.cancelLoadingDialog();
                        // Only the reply tagged with the request id passed below is handled; any
                        // other arg1 does nothing beyond closing the dialog.
                        switch (msg.arg1)
                        {
                            case Vars.NOTICE_CHOOSE_RECEIVER_NEXT_LEVEL_ORG_AND_USER_REQUEST:
                                // The code treats a nonzero arg2 as failure, with a String message
                                // in obj; on zero, obj is cast to OrgsDataEntity.
                                if (0 != msg.arg2)
                                {
                                    String m = (String)msg.obj;
                                    Toast.makeText(mContext, m, Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    OrgsDataEntity dataEntity = (OrgsDataEntity)msg.obj;
                                    List<OrgEntity> orgList = dataEntity.getOrgaList();
                                    List<PeopleEntity> userList = dataEntity.getUserList();
                                    
                                    // 封装作为数据源存在的，对组织机构进行封装的实体数据
                                    final List<OrgEntity> subOrgResultDataList = new ArrayList<OrgEntity>();
                                    // 封装作为数据源存在的，对人员进行封装的实体数据
                                    final List<PeopleEntity> subUserResultDataList = new ArrayList<PeopleEntity>();
                                    
                                    if (orgList != null && !orgList.isEmpty())
                                    {
                                        for (Iterator<OrgEntity> orgsIterator = orgList.iterator(); orgsIterator.hasNext();)
                                        {
                                            OrgEntity org = orgsIterator.next();
                                            // 部门下有用户时才可进入下一级
                                            org.setIsParent((org.getLeaf() == BooleanEnum.False.getValue()
                                                && org.getUserCount() > 0 || org.getLeaf() == BooleanEnum.True
                                                .getValue() && org.getUserCount() > 0) ? BooleanEnum.True.getValue()
                                                : BooleanEnum.False.getValue());
                                            subOrgResultDataList.add(org);
                                        }
                                    }
                                    if (userList != null && !userList.isEmpty())
                                    {
                                        for (Iterator<PeopleEntity> usersIterator = userList.iterator(); usersIterator.hasNext();)
                                        {
                                            PeopleEntity item = usersIterator.next();
                                            // A count of 1 makes each person add one to the total
                                            // in initTotalNum. Giving the person the clicked org's
                                            // code lets resetResultList remove them when an org
                                            // with that code is later checked.
                                            item.setUserCount(1);
                                            item.setCode(entity.getCode());
                                            subUserResultDataList.add(item);
                                        }
                                    }
                                    
                                    // An empty list gets no adapter, so that section of the page
                                    // stays blank.
                                    if (subOrgResultDataList != null && !subOrgResultDataList.isEmpty())
                                    {
                                        // The nested adapter shares the navigation view, label and
                                        // result entity. Its listener calls this adapter's
                                        // resetResultList with isOrgChanged true, so deeper levels
                                        // keep editing one result.
                                        ChoosePeopleOrgsAdapter subOrgAdapter =
                                            new ChoosePeopleOrgsAdapter(mContext, mNavigationPageView,
                                                subOrgResultDataList, new OnItemCheckedListener()
                                                {
                                                    
                                                    /** {@inheritDoc} */
                                                    @Override
                                                    public void OnItemChecked(int position, boolean isChecked)
                                                    {
                                                        OrgEntity result = subOrgResultDataList.get(position);
                                                        resetResultList(isChecked, true, result);
                                                    }
                                                }, mNumTxt, mTotalNum, mChoosePeopleResultEntity);
                                        subOrgRecyclerView.setAdapter(subOrgAdapter);
                                    }
                                    if (subUserResultDataList != null && !subUserResultDataList.isEmpty())
                                    {
                                        // Member checks go through the same resetResultList with
                                        // isOrgChanged false.
                                        ChoosePeopleMembersAdapter subMemberAdapter =
                                            new ChoosePeopleMembersAdapter(mContext, subUserResultDataList,
                                                new ChoosePeopleMembersAdapter.OnItemCheckedListener()
                                                {
                                                    
                                                    /** {@inheritDoc} */
                                                    @Override
                                                    public void OnItemChecked(int position, boolean isChecked)
                                                    {
                                                        PeopleEntity result = subUserResultDataList.get(position);
                                                        resetResultList(isChecked, false, result);
                                                    }
                                                });
                                        subUserRecyclerView.setAdapter(subMemberAdapter);
                                    }
                                }
                                break;
                        }
                    }
                },
                Vars.NOTICE_CHOOSE_RECEIVER_NEXT_LEVEL_ORG_AND_USER_REQUEST,
                OrgsDataEntity.class);
            
            // 为外层的NavigationPageView添加View内容
            mNavigationPageView.addContentView(layout, mNavigationPageView.getPageCount());
            
        }
        if (v.getId() == R.id.choose_org_list_item_container)
        {
            // An org with no users cannot be selected; a toast explains this instead.
            if (entity.getUserCount() == 0)
            {
                Toast.makeText(mContext, mContext.getString(R.string.notice_choose_org_receiver_tip), Toast.LENGTH_SHORT)
                    .show();
            }
            else
            {
                // Flips the flag, then sets availability to the inverse, which decides which
                // drill-down control onBindViewHolder shows.
                entity.setIsChecked(entity.getIsChecked() == BooleanEnum.True.getValue() ? BooleanEnum.False.getValue()
                    : BooleanEnum.True.getValue());
                entity.setIsAvailable(!(entity.getIsChecked() == BooleanEnum.True.getValue()));
                // Rebinds only this row so its check box and controls reflect the new flags.
                notifyItemChanged(position);
                if (mOnItemCheckedListener != null)
                {
                    mOnItemCheckedListener.OnItemChecked(position, entity.getIsChecked() == BooleanEnum.True.getValue());
                }
            }
        }
        if (v.getId() == R.id.choose_org_list_item_show_all_parent)
        {
            // 进入页面，查看当前部门下的用户
            final Intent intent =
                new Intent(mContext, ChoosePeopleOrgUsersActivity.class);
            // The current result goes with the intent so the opened screen starts from the same
            // selection; its reply returns to the hosting Activity's onActivityResult under
            // request code 1307.
            intent.putExtra("parentOrgCode", entity.getCode());
            intent.putExtra("choosePeopleResultEntity", mChoosePeopleResultEntity);
            ((Activity)mContext).startActivityForResult(intent, 1307);
        }
    }
    
    /**
     * 更新选人结果列表，并刷新已选择人数
     * @param isChecked
     * @param isOrgChanged
     * @param result
     */
    private void resetResultList(boolean isChecked, boolean isOrgChanged, CommonChooseEntity result)
    {
        // isOrgChanged picks which list of the shared result to edit, and both branches finish by
        // recounting through initTotalNum.
        if (isOrgChanged)
        {
            ArrayList<OrgEntity> orgList = mChoosePeopleResultEntity.getOrgs();
            // A list created here is stored in the result only by setOrgs at the end of this
            // branch.
            if (orgList == null)
            {
                orgList = new ArrayList<OrgEntity>();
            }
            // 如果当前操作为选中部门，则删除与该部门相同的人员
            if (isChecked)
            {
                // Checking an org drops already picked people whose code equals the org's code, so
                // those people are not counted both individually and through the org's user count.
                ArrayList<PeopleEntity> checkedPeopleList = mChoosePeopleResultEntity.getPeople();
                if (checkedPeopleList != null && !checkedPeopleList.isEmpty())
                {
                    // 清除与部门相同的人员
                    for (Iterator<PeopleEntity> iterator = checkedPeopleList.iterator(); iterator.hasNext();)
                    {
                        PeopleEntity item = iterator.next();
                        if (item.getCode().equals(result.getCode()))
                        {
                            iterator.remove();
                            checkedPeopleList.remove(item);
                        }
                    }
                }
                // The recount then adds the whole user count of the org.
                orgList.add((OrgEntity)result);
            }
            // Unchecking removes the org, matched by equals.
            if ((!isChecked) && orgList.contains(result))
            {
                orgList.remove(result);
            }
            if ((!isChecked) && (!orgList.contains(result)))
            {
                // With the org gone, people carrying its code are cleared too. Example: unchecking
                // an org with code "A" removes every picked person whose code is "A".
                ArrayList<PeopleEntity> checkedPeopleList = mChoosePeopleResultEntity.getPeople();
                if (checkedPeopleList != null && !checkedPeopleList.isEmpty())
                {
                    // 清除与部门相同的人员
                    for (Iterator<PeopleEntity> iterator = checkedPeopleList.iterator(); iterator.hasNext();)
                    {
                        PeopleEntity item = iterator.next();
                        if (item.getCode().equals(result.getCode()))
                        {
                            iterator.remove();
                            checkedPeopleList.remove(item);
                        }
                    }
                    mChoosePeopleResultEntity.setPeople(checkedPeopleList);
                }
            }
            // Stores the list back into the result, which matters when it was created above.
            mChoosePeopleResultEntity.setOrgs(orgList);
            initTotalNum();
            
        }
        else
        {
            // People are added only when absent and removed only when present, so repeating a
            // check does not count a person twice.
            ArrayList<PeopleEntity> checkedPeopleList = mChoosePeopleResultEntity.getPeople();
            if (checkedPeopleList == null)
            {
                checkedPeopleList = new ArrayList<PeopleEntity>();
            }
            if (isChecked && (!checkedPeopleList.contains(result)))
            {
                checkedPeopleList.add((PeopleEntity)result);
            }
            if ((!isChecked) && checkedPeopleList.contains(result))
            {
                checkedPeopleList.remove(result);
            }
            mChoosePeopleResultEntity.setPeople(checkedPeopleList);
            initTotalNum();
        }
    }
    
    /**
     * 设置已选择人数
     */
    private void initTotalNum()
    {
        // Starts from zero and sums getUserCount over every org and then every person. Example:
        // orgs with 12 and 5 users plus 3 people, each counted as 1, give "已选择20人".
        this.mTotalNum = 0;
        ArrayList<OrgEntity> orgList = mChoosePeopleResultEntity.getOrgs();
        if (orgList != null && !orgList.isEmpty())
        {
            for (Iterator<OrgEntity> orgIterator = orgList.iterator(); orgIterator.hasNext();)
            {
                this.mTotalNum += orgIterator.next().getUserCount();
            }
        }
        ArrayList<PeopleEntity> peopleList = mChoosePeopleResultEntity.getPeople();
        if (peopleList != null && !peopleList.isEmpty())
        {
            for (Iterator<PeopleEntity> peopleIterator = peopleList.iterator(); peopleIterator.hasNext();)
            {
                this.mTotalNum += peopleIterator.next().getUserCount();
            }
        }
        mNumTxt.setText("已选择" + mTotalNum + "人");
    }
    
    /**
     * Looks up the row's child views once per holder, using the ids in choose_org_list_item, so
     * binding does not search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout itemContainer;
        
        CheckBox itemCheckBox;
        
        TextView itemName;
        
        LinearLayout itemArrowParent;
        
        ImageView itemArrow;
        
        LinearLayout itemShowAllParent;
        
        public ViewHolder(View view)
        {
            super(view);
            itemContainer = (LinearLayout)view.findViewById(R.id.choose_org_list_item_container);
            itemCheckBox = (CheckBox)view.findViewById(R.id.choose_org_list_item_CheckBox);
            itemName = (TextView)view.findViewById(R.id.choose_org_list_item_name);
            itemArrowParent = (LinearLayout)view.findViewById(R.id.choose_org_list_item_arrow_parent);
            itemArrow = (ImageView)view.findViewById(R.id.choose_org_list_item_arrow);
            itemShowAllParent = (LinearLayout)view.findViewById(R.id.choose_org_list_item_show_all_parent);
        }
    }
    
    /**
     * Called after a row's checked flag has been toggled, with the row position and the new state.
     */
    public interface OnItemCheckedListener
    {
        void OnItemChecked(int position, boolean isChecked);
    }
}
