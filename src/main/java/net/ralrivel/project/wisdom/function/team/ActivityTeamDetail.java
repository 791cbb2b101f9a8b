/*
 * Shows the current user's organisation as a two-level breadcrumb, with its sub-departments and
 * members listed under it. onCreate sets the titles to the main organisation and the user's own
 * organisation and selects the second. It puts an empty placeholder at page 0 and posts an async
 * request with the user's organisation code. The reply comes back through the Handler, which
 * builds page 1. That page is either two RecyclerViews (child organisations and members) or a
 * no-data layout; a failed reply becomes a toast.
 */
package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.corelib.widget.NavigationPagesView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.common.adapter.DefaultNavigationPagesViewTitleAdapter;
import net.ralrivel.project.wisdom.entity.AppOrganizationEntity;
import net.ralrivel.project.wisdom.entity.StudyTeamEntity;
import net.ralrivel.project.wisdom.function.common.SearchActivity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.team.Adapter.TeamMemberAdapter;
import net.ralrivel.project.wisdom.function.team.Adapter.TeamOrgAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class ActivityTeamDetail extends SubFragmentActivity implements View.OnClickListener {

    private LoadingProgressDialog mLoadingProgressDialog;
    private NavigationPagesView mNpv;


    private int mLastMotionY;
    private DefaultNavigationPagesViewTitleAdapter mTitleAdapter;
    /**
     * Title order matches content page order: index 0 is the main organisation and index 1 is the
     * user's organisation, the page the handler fills.
     */
    private List<String> mListTitle;

    private RelativeLayout mSearchRel;

    /**
     * A Handler built with no Looper binds to the thread creating the activity, the main thread,
     * so handleMessage can inflate views and touch the NavigationPagesView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loading dialog is cancelled before the switch, so it closes for a success, a
            // failure, or an unrecognised request type.
            LoadingProgressDialog.cancelLoadingDialog();
            super.handleMessage(msg);

            // msg.arg1 holds the request type passed to sendAsyncPostRequest in onCreate; a value
            // with no case is ignored.
            switch (msg.arg1) {

                // request type of the find-next-team-org-users call
                case 589847:
                    // arg2 of 0 marks success, with msg.obj a StudyTeamEntity; any other value
                    // means msg.obj is the error text.
                    if (msg.arg2 == 0) {
                        StudyTeamEntity entity = (StudyTeamEntity) msg.obj;
                        //班组成员和部门
                        if ((entity.getOrgaList() != null && !entity.getOrgaList().isEmpty()) || (entity.getUserList() != null && !entity.getUserList().isEmpty())) {
                            // The list page is built if either list has entries. For example, zero
                            // organisations and two users still gives the page, with an empty
                            // organisation list.
                            ScrollView layout = (ScrollView) getLayoutInflater().inflate(R.layout.default_navigation_pages_view_content, null);
                            mRvParent = (RecyclerView) layout.findViewById(R.id.rv_parent);
                            AdapterHeightLinearLayoutManager layoutManager = new AdapterHeightLinearLayoutManager(mRvParent.getContext());
                            mRvParent.setLayoutManager(layoutManager);
                            // The list is replaced on each reply. Each organisation is copied into
                            // a new entity that carries only its name, user count and code.
                            mTeamParentList = new ArrayList<>();
                            List<AppOrganizationEntity> organizationList = entity.getOrgaList();
                            if (organizationList != null && !organizationList.isEmpty()) {
                                for (AppOrganizationEntity appOrganization : organizationList) {
                                    AppOrganizationEntity teamEntity = new AppOrganizationEntity();
                                    teamEntity.setName(appOrganization.getName());
                                    teamEntity.setUserCount(appOrganization.getUserCount());
                                    teamEntity.setCode(appOrganization.getCode());
                                    mTeamParentList.add(teamEntity);
                                }
                            }

                            // The organisation adapter also gets mNpv, unlike the member adapter.
                            mTeamParentAdapter = new TeamOrgAdapter(mRvParent.getContext(), mNpv, mTeamParentList);
                            mRvParent.setAdapter(mTeamParentAdapter);

                            mRvMembers = (RecyclerView) layout.findViewById(R.id.rv_members);
                            AdapterHeightLinearLayoutManager layoutManager1 = new AdapterHeightLinearLayoutManager(mRvMembers.getContext());
                            mRvMembers.setLayoutManager(layoutManager1);
                            // The user list goes to the adapter as returned by the entity, not
                            // copied.
                            mTeamMemberAdapter = new TeamMemberAdapter(ActivityTeamDetail.this, entity.getUserList());
                            mRvMembers.setAdapter(mTeamMemberAdapter);
                            // Index 1 pairs this page with the second title, selected in onCreate.
                            mNpv.addContentView(layout, 1);
                        } else {
                            // With both lists empty, the same page index gets the no-data layout
                            // instead.
                            RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_no_data, null);
                            mNpv.addContentView(layout, 1);
                        }

                    } else {
                        String m = (String) msg.obj;
                        Toast.makeText(ActivityTeamDetail.this, m, Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    };

    private RecyclerView mRvParent, mRvMembers;
    private TeamOrgAdapter mTeamParentAdapter;
    private TeamMemberAdapter mTeamMemberAdapter;
    private List<AppOrganizationEntity> mTeamParentList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_detail);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(TenantManager.getInstance().getCurrentTenant().getOrgAlias());

        mNpv = (NavigationPagesView) findViewById(R.id.npv_title);
        mSearchRel=(RelativeLayout)findViewById(R.id.team_detail_search_rel);
        mSearchRel.setOnClickListener(this);
        String orgName = TenantManager.getInstance().getCurrentTenant().getMainOrgName();
        String partName = userManager.getCurrentUser().getOrgaName();
        mListTitle = new ArrayList<>();
        mListTitle.add(orgName);
        mListTitle.add(partName);
        mTitleAdapter = new DefaultNavigationPagesViewTitleAdapter(mNpv.getContext(), mListTitle);
        // Selecting index 1 highlights the user's own organisation, the level the request loads.
        mTitleAdapter.setSelectIndex(1);
        mNpv.setNavigationAdapter(mTitleAdapter);
        // Page 0 gets an empty LinearLayout so the first title has a content page; only page 1
        // receives data.
        mNpv.addContentView(new LinearLayout(this), 0);

        // The current user's id and organisation code are the only request parameters.
        String ignoreUserId = userManager.getCurrentUser().getUserId();
        String OrgCode = userManager.getCurrentUser().getOrgaCode();


        LoadingProgressDialog.showLoadingProgressDialog(this, getString(R.string.common_loading_dialog));
        Map<String, String> params = new HashMap<>();
        params.put("ignoreUserId", ignoreUserId);
        params.put("code", OrgCode);
        LoadingProgressDialog.showLoadingProgressDialog(this, getString(R.string.common_loading_dialog));
        // The response is posted to handler with arg1 set to 589847, the value the handleMessage
        // switch matches, and parsed as StudyTeamEntity.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_NEXT_TEAM_ORG_USERS_URI, Configs.VERSION_1,
                params, this.handler, 589847, StudyTeamEntity.class);
    }


    @Override
    public void onClick(View v) {
        // The base class gets the click first, and only then is the search row checked.
        super.onClick(v);
        if(v.getId()==R.id.team_detail_search_rel){
            Intent intent=new Intent(ActivityTeamDetail.this,SearchActivity.class);
            // search_type 4 selects the search mode SearchActivity runs from this screen;
            // ActivityTeam opens it without this extra.
            intent.putExtra("search_type",4);
            startActivity(intent);
        }
    }
}
