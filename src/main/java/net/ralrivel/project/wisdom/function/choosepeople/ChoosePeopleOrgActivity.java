/*
 * Lets the user pick notice recipients, starting from the current user's org. The screen posts the
 * user id to a receiver-lookup endpoint, and the handler fills a page of sub-orgs and a page of
 * members inside a navigation view. Entries already in the selection handed in through the intent
 * are pre-checked. One shared ChoosePeopleResultEntity holds the selection: checkbox callbacks
 * edit it through resetResultList, results from a sub-screen merge into it, and initTotalNum
 * recounts it after each change. Tapping the right header button returns the entity with result
 * code 1302 and finishes.
 */
package net.ralrivel.project.wisdom.function.choosepeople;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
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
import net.ralrivel.project.wisdom.entity.ChoosePeopleResultEntity;
import net.ralrivel.project.wisdom.entity.CommonChooseEntity;
import net.ralrivel.project.wisdom.entity.OrgEntity;
import net.ralrivel.project.wisdom.entity.OrgsDataEntity;
import net.ralrivel.project.wisdom.entity.PeopleEntity;
import net.ralrivel.project.wisdom.function.choosepeople.adapter.ChoosePeopleMembersAdapter;
import net.ralrivel.project.wisdom.function.choosepeople.adapter.ChoosePeopleOrgsAdapter;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class ChoosePeopleOrgActivity extends SubFragmentActivity implements View.OnClickListener {

    private NavigationPagesView mNpv;
    private List<String> mListTitle;
    private DefaultNavigationPagesViewTitleAdapter mTitleAdapter;
    private RecyclerView mOrgRecyclerView;
    private RecyclerView mMembersRecyclerView;
    private ChoosePeopleOrgsAdapter mOrgAdapter;
    private ChoosePeopleMembersAdapter mMemberAdapter;
    private TextView numTxt;
    /**
     * The selection read by the handler, both adapters, resetResultList and onActivityResult;
     * because it is static, every instance of this activity shares it, and onCreate replaces it
     * each time.
     */
    private static ChoosePeopleResultEntity mChoosePeopleResultEntity;//结果集合

    /**
     * Head count for the label, rebuilt from zero by initTotalNum; on the first response it is
     * still 0 when the handler writes the label and when it is passed to the orgs adapter, because
     * initTotalNum runs only after the adapters are built.
     */
    private int totalNum;
    /**
     * The current user's org code, stamped onto every member row so members can be matched to an
     * org by code in the pre-check and in resetResultList.
     */
    private String parentCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_people_org);

        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
        // The right image button serves as the confirm button, handled by its id in onClick.
        mRightImageBtn.setImageResource(R.mipmap.blue_sure);
        mRightImageBtn.setOnClickListener(this);

        mTitle.setText("选择人");

        parentCode = this.userManager.getCurrentUser().getOrgaCode();

        mNpv = (NavigationPagesView) findViewById(R.id.activity_choose_people_org_npv_title);
        numTxt = (TextView) findViewById(R.id.activity_choose_people_org_num_txt);
        // The title bar gets two entries, the tenant's main org and then the user's own org, with
        // index 1 selected to match the page the handler adds at index 1.
        String orgName = TenantManager.getInstance().getCurrentTenant().getMainOrgName();
        String partName = this.userManager.getCurrentUser().getOrgaName();
        mListTitle = new ArrayList<>();
        mListTitle.add(orgName);
        mListTitle.add(partName);
        mTitleAdapter = new DefaultNavigationPagesViewTitleAdapter(this, mListTitle);
        mTitleAdapter.setSelectIndex(1);
        mNpv.setNavigationAdapter(mTitleAdapter);

        // Page 0 only holds an empty LinearLayout; the loaded lists are added later as page 1.
        mNpv.addContentView(new LinearLayout(this), 0);

        // The caller may pass an earlier selection; with none, an empty entity is created so later
        // getOrgs and getPeople calls have an object, though their lists can still be null and are
        // checked at each use.
        mChoosePeopleResultEntity = (ChoosePeopleResultEntity)this.getIntent().getSerializableExtra("choosePeopleResultEntity");
        if(mChoosePeopleResultEntity==null){
            mChoosePeopleResultEntity = new ChoosePeopleResultEntity();
        }

        // Runs after the entity is set, since the response handler reads it.
        initData();

    }

    /**
     * Shows the loading dialog and posts the user id; the reply reaches handler tagged with
     * NOTICE_CHOOSE_RECEIVER_REQUEST in arg1. With no current user nothing is sent.
     */
    private void initData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        User user = this.userManager.getCurrentUser();
        if(user!=null){
            params.put("userId",this.userManager.getCurrentUser().getUserId());
            WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_FIND_RECEIVER_FOR_SEND_NOTICE_URI,
                    Configs.VERSION_1, params, handler, Vars.NOTICE_CHOOSE_RECEIVER_REQUEST, OrgsDataEntity.class);
        }
    }

    /**
     * arg1 names the request; for the receiver lookup, a nonzero arg2 means failure with a message
     * string in obj, and zero means obj is an OrgsDataEntity. The loading dialog is cancelled for
     * every message before the switch.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LoadingProgressDialog.cancelLoadingDialog();

            switch (msg.arg1) {
                case Vars.NOTICE_CHOOSE_RECEIVER_REQUEST:
                    if (msg.arg2 != 0) {
                        String m = (String) msg.obj;
                        Toast.makeText(ChoosePeopleOrgActivity.this, m, Toast.LENGTH_SHORT).show();
                    } else {
                        numTxt.setText("已选择"+totalNum+"人");
                        OrgsDataEntity dataEntity = (OrgsDataEntity)msg.obj;
                        final List<OrgEntity> orgList = dataEntity.getOrgaList();
                        List<PeopleEntity> userList = dataEntity.getUserList();
                        final List<OrgEntity> orgResultDataList = new ArrayList<>();
                        final List<PeopleEntity> userResultDataList = new ArrayList<>();

                        // One inflated ScrollView holds both the org list and the member list, and
                        // becomes page 1 further down.
                        ScrollView layout = (ScrollView) getLayoutInflater().inflate(R.layout.choose_people_navigation_pages_view_content, null);

                        mOrgRecyclerView = (RecyclerView) layout.findViewById(R.id.rv_orgs);
                        AdapterHeightLinearLayoutManager layoutManager = new AdapterHeightLinearLayoutManager(mOrgRecyclerView.getContext());
                        mOrgRecyclerView.setLayoutManager(layoutManager);

                        mMembersRecyclerView = (RecyclerView) layout.findViewById(R.id.rv_members);
                        AdapterHeightLinearLayoutManager layoutManager1 = new AdapterHeightLinearLayoutManager((mMembersRecyclerView.getContext()));
                        mMembersRecyclerView.setLayoutManager(layoutManager1);

                        // hasChoose is true only when the incoming selection holds at least one
                        // org.
                        boolean hasChoose = true;
                        ArrayList<OrgEntity> checkedOrgList = mChoosePeopleResultEntity.getOrgs();
                        if(checkedOrgList==null||checkedOrgList.isEmpty()){
                            hasChoose = false;
                        }
                        if(orgList != null && !orgList.isEmpty()){
                            Iterator<OrgEntity> orgsIterator = orgList.iterator();
                            while (orgsIterator.hasNext()){
                                OrgEntity orgEntity = orgsIterator.next();
                                // An org is marked as a parent when it has users and its leaf flag
                                // is either BooleanEnum value; for example leaf True with
                                // userCount 3 gives True, leaf False with userCount 0 gives False.
                                orgEntity.setIsParent((orgEntity.getLeaf()==BooleanEnum.False.getValue()&&orgEntity.getUserCount()>0)||
                                        (orgEntity.getLeaf()==BooleanEnum.True.getValue()&&orgEntity.getUserCount()>0)? BooleanEnum.True.getValue() : BooleanEnum.False.getValue());
                                // With orgs preselected, an org equal to one of them is checked
                                // and disabled; otherwise it is checked and disabled when any
                                // selected person carries the org's code.
                                if(hasChoose){
                                    if(checkedOrgList!=null&&!checkedOrgList.isEmpty()&&checkedOrgList.contains(orgEntity)){
                                        orgEntity.setIsChecked(BooleanEnum.True.getValue());
                                        orgEntity.setIsAvailable(false);
                                    }
                                }else if(!hasChoose){
                                    ArrayList<PeopleEntity> checkedPeopleList = mChoosePeopleResultEntity.getPeople();
                                    if(checkedPeopleList !=null&& !checkedPeopleList.isEmpty()){
                                        Iterator<PeopleEntity> iterator = checkedPeopleList.iterator();
                                        boolean subHasChoose = false;
                                        while(iterator.hasNext()){
                                            PeopleEntity item = iterator.next();
                                            if(orgEntity.getCode().equals(item.getCode())){
                                                subHasChoose = true;
                                            }
                                        }
                                        if(subHasChoose){
                                            orgEntity.setIsChecked(BooleanEnum.True.getValue());
                                            orgEntity.setIsAvailable(false);
                                        }
                                    }
                                }
                                orgResultDataList.add(orgEntity);
                            }
                        }

                        // hasChoose is reused, now meaning the incoming selection holds at least
                        // one person.
                        hasChoose = true;
                        ArrayList<PeopleEntity> checkedPeopleList = mChoosePeopleResultEntity.getPeople();
                        if(checkedPeopleList ==null||checkedPeopleList.isEmpty()){
                            hasChoose = false;
                        }
                        if(userList != null && !userList.isEmpty()){
                            Iterator<PeopleEntity> usersEntityIterator = userList.iterator();
                            while (usersEntityIterator.hasNext()){
                                PeopleEntity peopleEntity = usersEntityIterator.next();
                                // Each member counts as one user and takes parentCode as its code,
                                // so selecting its org later in resetResultList removes it by code
                                // match.
                                peopleEntity.setUserCount(1);
                                peopleEntity.setCode(parentCode);
                                // Members not in the selection are set to unchecked, replacing
                                // whatever flag the response carried.
                                if(hasChoose&&checkedPeopleList !=null&& !checkedPeopleList.isEmpty()&&checkedPeopleList.contains(peopleEntity)){
                                    peopleEntity.setIsChecked(BooleanEnum.True.getValue());
                                }else{
                                    peopleEntity.setIsChecked(BooleanEnum.False.getValue());
                                }
                                userResultDataList.add(peopleEntity);
                            }
                        }
                        if(orgResultDataList != null && !orgResultDataList.isEmpty()){
                            // The orgs adapter shares the same entity, label and navigation view.
                            // Its callback's position indexes orgResultDataList, the list the
                            // adapter displays, and routes the change through resetResultList as
                            // an org change.
                            mOrgAdapter = new ChoosePeopleOrgsAdapter(ChoosePeopleOrgActivity.this,mNpv, orgResultDataList, new ChoosePeopleOrgsAdapter.OnItemCheckedListener() {

                                @Override
                                public void OnItemChecked(int position, boolean isChecked) {
                                    OrgEntity result = orgResultDataList.get(position);
                                    resetResultList(isChecked,true,result);
                                }
                            },numTxt, totalNum, mChoosePeopleResultEntity);
                            mOrgRecyclerView.setAdapter(mOrgAdapter);
                        }

                        if(userResultDataList != null && !userResultDataList.isEmpty()){
                            // Member check changes go through resetResultList as person changes;
                            // position indexes userResultDataList.
                            mMemberAdapter = new ChoosePeopleMembersAdapter(ChoosePeopleOrgActivity.this, userResultDataList, new ChoosePeopleMembersAdapter.OnItemCheckedListener() {

                                @Override
                                public void OnItemChecked(int position, boolean isChecked) {
                                    PeopleEntity result = userResultDataList.get(position);
                                    resetResultList(isChecked,false,result);
                                }
                            });
                            mMembersRecyclerView.setAdapter(mMemberAdapter);
                        }

                        // After the page is added, the label is recounted so preselected orgs and
                        // people appear in it.
                        mNpv.addContentView(layout, 1);
                        initTotalNum();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * isOrgChanged picks the branch, and the org branch casts result to OrgEntity. Checking an org
     * drops selected people whose code equals the org's code, since the whole org now covers them.
     * Unchecking removes the org; the next test then finds it absent and drops people with that
     * code too. Example: two people with code A selected, then org A with userCount 5 is checked:
     * the people go, the org is added, and the count moves from 2 to 5.
     */
    private void resetResultList(boolean isChecked,boolean isOrgChanged,CommonChooseEntity result) {
        if(isOrgChanged){
            ArrayList<OrgEntity> orgList = mChoosePeopleResultEntity.getOrgs();
            if (orgList==null){
                orgList = new ArrayList<>();
            }
            if(isChecked){
                ArrayList<PeopleEntity> peopleList = mChoosePeopleResultEntity.getPeople();
                if(peopleList!=null&&!peopleList.isEmpty()){
                    Iterator<PeopleEntity> iterator = peopleList.iterator();
                    while (iterator.hasNext()){
                        PeopleEntity item = iterator.next();
                        if(item.getCode().equals(result.getCode())){
                            iterator.remove();
                            peopleList.remove(item);
                        }
                    }
                }
                orgList.add((OrgEntity)result);
            }
            if(!isChecked&&orgList.contains(result)){
                orgList.remove(result);
            }
            if(!isChecked&&!orgList.contains(result)){
                ArrayList<PeopleEntity> checkedPeopleList =mChoosePeopleResultEntity.getPeople();
                if(checkedPeopleList!=null&&!checkedPeopleList.isEmpty()){
                    Iterator<PeopleEntity> checkedPeopleIterator = checkedPeopleList.iterator();
                    while (checkedPeopleIterator.hasNext()){
                        PeopleEntity item = checkedPeopleIterator.next();
                        if(item.getCode().equals(result.getCode())){
                            checkedPeopleIterator.remove();
                            checkedPeopleList.remove(item);
                        }
                    }
                    mChoosePeopleResultEntity.setPeople(checkedPeopleList);
                }
            }
            // Stores the list back, which matters when it was newly created from null.
            mChoosePeopleResultEntity.setOrgs(orgList);
            initTotalNum();
        }else{
            ArrayList<PeopleEntity> checkedPeopleList =mChoosePeopleResultEntity.getPeople();
            if(checkedPeopleList==null){
                checkedPeopleList = new ArrayList<>();
            }
            if(isChecked&&!checkedPeopleList.contains(result)){
                checkedPeopleList.add((PeopleEntity)result);
            }
            if(!isChecked&&checkedPeopleList.contains(result)){
                checkedPeopleList.remove(result);
            }
            mChoosePeopleResultEntity.setPeople(checkedPeopleList);
            initTotalNum();
        }
    }

    /**
     * Orgs count their full userCount and people count one each; for example orgs with userCount 4
     * and 3 plus 2 people give 9. The label is rewritten each time.
     */
    private void initTotalNum(){
        totalNum = 0;
        ArrayList<OrgEntity> orgList = mChoosePeopleResultEntity.getOrgs();
        if(orgList!=null&&!orgList.isEmpty()){
            Iterator<OrgEntity> orgIterator = orgList.iterator();
            while (orgIterator.hasNext()){
                totalNum += orgIterator.next().getUserCount();
            }
        }
        ArrayList<PeopleEntity> peopleList = mChoosePeopleResultEntity.getPeople();
        if(peopleList!=null&&!peopleList.isEmpty()){
            totalNum += peopleList.size();
        }
        numTxt.setText("已选择"+totalNum+"人");
    }


    @Override
    public void onClick(View v) {
        // Other ids are left to the base class; the header button returns the current selection.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_header_right_image_btn:
                Intent intent = new Intent();
                intent.putExtra("choosePeopleResultEntity", mChoosePeopleResultEntity);
                setResult(1302, intent);
                finish();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1307 answered with 1308 is handled. When the sub-screen reports its org
        // fully checked, the selection is not changed here, but the adapter is still reset below.
        if (requestCode==1307&&resultCode==1308){
            boolean checkedResult = data.getBooleanExtra("checkedResult",false);
            String orgCode = data.getStringExtra("orgCode");
            ChoosePeopleResultEntity choosePeopleResultEntity = (ChoosePeopleResultEntity)data.getSerializableExtra("choosePeopleResultEntity");
            // When the sub-screen reports its org as not fully checked, its picked people are
            // merged in without duplicates and people it unchecked are dropped. The org with the returned code is removed from the
            // chosen orgs.
            if (!checkedResult){
                ArrayList<PeopleEntity> checkedPeopleList =mChoosePeopleResultEntity.getPeople();
                if (choosePeopleResultEntity!=null){
                    if(checkedPeopleList==null){
                        checkedPeopleList = new ArrayList<>();
                    }
                    ArrayList<PeopleEntity> choosePeopleList = choosePeopleResultEntity.getPeople();
                    if(choosePeopleList!=null&&!choosePeopleList.isEmpty()){
                        // retainAll keeps only current people that also appear in the returned
                        // list, then returned people not yet present are appended; for example
                        // [p1, p2] and returned [p2, p3] give [p2, p3]. If the returned list is
                        // null or empty, the current people stay unchanged.
                        checkedPeopleList.retainAll(choosePeopleList);
                        Iterator<PeopleEntity> iterator = choosePeopleList.iterator();
                        while(iterator.hasNext()){
                            PeopleEntity item = iterator.next();
                            if(!checkedPeopleList.contains(item)){
                                checkedPeopleList.add(item);
                            }
                        }
                    }
                    mChoosePeopleResultEntity.setPeople(checkedPeopleList);
                }
                ArrayList<OrgEntity> checkedOrgList = mChoosePeopleResultEntity.getOrgs();
                if(checkedOrgList!=null&&!checkedOrgList.isEmpty()){
                    Iterator<OrgEntity> iterator = checkedOrgList.iterator();
                    while (iterator.hasNext()){
                        OrgEntity item = iterator.next();
                        // Orgs are matched by code string here rather than by equals, since only
                        // the code comes back.
                        if(item.getCode().equals(orgCode)){
                            iterator.remove();
                            checkedOrgList.remove(item);
                        }
                    }
                }
                // Recounts after the merge and the org removal so the label matches.
                initTotalNum();
            }
            // The org adapter receives the updated entity whether or not the selection changed,
            // provided the lists were loaded and the adapter exists.
            if(mOrgAdapter!=null){
                mOrgAdapter.resetChoosePeopleResultEntity(mChoosePeopleResultEntity);
            }
        }
    }
}
