/*
 * Shows one level of an organisation tree as a list of names. Tapping a row fetches that
 * organisation's child organisations and users, then pushes them as a new page onto a
 * NavigationPagesView with a breadcrumb title. onClick shows a loading dialog, posts the request
 * with the org code and the current user's id, and appends the row's title to the breadcrumb
 * adapter straight away. The holder's Handler gets the reply, closes the dialog, and then either
 * builds the new page or removes that breadcrumb and shows the error. Each new page nests another
 * TeamOrgAdapter on the same navigation view, so drilling down repeats at any depth.
 */
package net.ralrivel.project.wisdom.function.team.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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
import net.ralrivel.project.wisdom.entity.AppOrganizationEntity;
import net.ralrivel.project.wisdom.entity.StudyTeamEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 组织机构树适配器
 */
public class TeamOrgAdapter extends RecyclerView.Adapter<TeamOrgAdapter.ViewHolder> {
    private Context mContext;
    private NavigationPagesView mNavigationPageView;
    private List<AppOrganizationEntity> mListData;
    /**
     * Holds the latest successful response; each success overwrites it.
     */
    private StudyTeamEntity mEntity;
    private LoadingProgressDialog mLoadingProgressDialog;

    public TeamOrgAdapter(Context context, NavigationPagesView navigationPageView, List<AppOrganizationEntity> list) {
        this.mContext = context;
        this.mListData = list;
        this.mNavigationPageView = navigationPageView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLyaout = View.inflate(mContext, R.layout.team_list_item_team, null);
        ViewHolder holder = new ViewHolder(itemLyaout);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppOrganizationEntity entity = mListData.get(position);
        // Concatenating with an empty string keeps null out of setText; a null name is shown as
        // the text "null".
        holder.mTvTeamName.setText(entity.getName() + "");
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTvTeamName;
        public TextView mTvTeamNum;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mTvTeamName = (TextView) itemView.findViewById(R.id.tv_team_name);
            mTvTeamNum = (TextView) itemView.findViewById(R.id.tv_member_num);
        }

        @Override
        public void onClick(View view) {
            int position = getPosition();
            AppOrganizationEntity entity = mListData.get(position);
            // The code is captured for this tap, before the asynchronous request is sent.
            final String code = entity.getCode();
            LoadingProgressDialog.showLoadingProgressDialog(mContext, mContext.getString(R.string.common_loading_dialog));
            Map<String, String> params = new HashMap<>();
            params.put("code", code);
            // The current user's id goes out as ignoreUserId next to the organisation code.
            params.put("ignoreUserId", UserManager.getInstance().getCurrentUser().getUserId());
            // The reply goes to this holder's handler, and the tag 589847 comes back in msg.arg1,
            // where handleMessage matches it.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_NEXT_TEAM_ORG_USERS_URI, Configs.VERSION_1, params, handler,
                    589847, StudyTeamEntity.class);
            DefaultNavigationPagesViewTitleAdapter parentTitleAdapter = (DefaultNavigationPagesViewTitleAdapter) mNavigationPageView.getNavigationAdapter();
            // The breadcrumb text is read from the row's name view, so it matches what the user
            // tapped.
            TextView textView = (TextView) view.findViewById(R.id.tv_team_name);
            // The breadcrumb title is added at once, before the response arrives. The page itself
            // is added only on success; a failed request takes the title off again.
            parentTitleAdapter.getDataList().add(textView.getText().toString());
            parentTitleAdapter.notifyDataSetChanged();
        }

        /**
         * The no-argument Handler binds to the Looper of the thread that builds the holder, which
         * is the UI thread when the RecyclerView creates it, so handleMessage may change views.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The dialog is cancelled before the result is checked, so it closes on both
                // success and failure.
                LoadingProgressDialog.cancelLoadingDialog();
                super.handleMessage(msg);
                String m;
                switch (msg.arg1) {
                    case 589847:
                        // An arg2 of 0 marks success; any other value takes the error branch
                        // below.
                        if (msg.arg2 == 0) {
                            //获取数据成功 跳转到树结构
                            mEntity = (StudyTeamEntity) msg.obj;
                            // When the reply has neither sub-organisations nor users, a no-data
                            // layout is pushed as the page instead.
                            if (mEntity.getOrgaList().isEmpty() && mEntity.getUserList().isEmpty()) {
                                RelativeLayout layout = (RelativeLayout)View.inflate(mContext,R.layout.layout_no_data,null);
                                // Passing the current page count as the index appends the page at
                                // the end, after the page that was tapped.
                                mNavigationPageView.addContentView(layout, mNavigationPageView.getPageCount());
                            } else {
                                ScrollView layout = (ScrollView) View.inflate(mContext, R.layout.default_navigation_pages_view_content, null);
                                RecyclerView mRvParent = (RecyclerView) layout.findViewById(R.id.rv_parent);
                                AdapterHeightLinearLayoutManager layoutManager = new AdapterHeightLinearLayoutManager(mRvParent.getContext());
                                mRvParent.setLayoutManager(layoutManager);
                                List<AppOrganizationEntity> mTeamParentList = new ArrayList<>();
                                List<AppOrganizationEntity> organizationList = mEntity.getOrgaList();
                                if (organizationList != null && !organizationList.isEmpty()) {
                                    for (Iterator<AppOrganizationEntity> organizationIterator = organizationList.iterator(); organizationIterator.hasNext(); ) {
                                        AppOrganizationEntity appOrganization = organizationIterator.next();
                                        // Copies name, user count, code and leaf flag into new
                                        // entities, so the next level's adapter holds its own
                                        // objects.
                                        AppOrganizationEntity teamEntity = new AppOrganizationEntity();
                                        teamEntity.setName(appOrganization.getName());
                                        teamEntity.setUserCount(appOrganization.getUserCount());
                                        teamEntity.setCode(appOrganization.getCode());
                                        teamEntity.setLeaf(appOrganization.getLeaf());
                                        mTeamParentList.add(teamEntity);
                                    }
                                }
                                // The nested adapter shares the same navigation view, so taps on
                                // its rows push further pages in the same way.
                                TeamOrgAdapter mTeamParentAdapter = new TeamOrgAdapter(mContext, mNavigationPageView, mTeamParentList);
                                mRvParent.setAdapter(mTeamParentAdapter);

                                RecyclerView mRvMembers = (RecyclerView) layout.findViewById(R.id.rv_members);
                                AdapterHeightLinearLayoutManager layoutManager1 = new AdapterHeightLinearLayoutManager(mContext);
                                mRvMembers.setLayoutManager(layoutManager1);
                                // The reply's user list is handed straight to the member adapter,
                                // which shows and opens those users.
                                TeamMemberAdapter mTeamMemberAdapter = new TeamMemberAdapter(mContext, mEntity.getUserList());
                                mRvMembers.setAdapter(mTeamMemberAdapter);
                                mNavigationPageView.addContentView(layout, mNavigationPageView.getPageCount());

                            }
                        } else {
                            DefaultNavigationPagesViewTitleAdapter titleAdapter = (DefaultNavigationPagesViewTitleAdapter) mNavigationPageView.getNavigationAdapter();
                            // Removes the last breadcrumb, which is the title onClick added before
                            // the request; this relies on no other title being appended in
                            // between.
                            titleAdapter.getDataList().remove(titleAdapter.getDataList().size() - 1);
                            titleAdapter.notifyDataSetChanged();
                            // On failure msg.obj carries the message text, which is shown as a
                            // short toast.
                            m = (String) msg.obj;
                            Toast.makeText(mContext, m, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        };

    }
}
