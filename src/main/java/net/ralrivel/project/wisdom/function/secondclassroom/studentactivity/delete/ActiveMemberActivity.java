/*
 * Shows a paged list of the members of a task whose id comes from the launching intent's "taskId"
 * extra. onCreate binds the views, requests the first page and hooks the keyboard search action to
 * a keyword request. Both requests post to the same user-list endpoint with a page size of 5 and
 * report back through the shared handler. The handler closes the loading dialog and shows an error
 * text if the request failed; otherwise it builds a new adapter from the returned page, replacing
 * any earlier list. Tapping a row opens the member detail screen with that row's data and the task
 * id.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.corelib.widget.SearchEditText;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.MemberDataEntity;
import net.ralrivel.project.wisdom.entity.MemberEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.MemberDetailActivity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class ActiveMemberActivity extends SubFragmentActivity{

    @BindView(R.id.search_et)
    SearchEditText mSearchEt;
    @BindView(R.id.member_rv)
    RecyclerView mMemberRv;


    /**
     * Page number sent with every request. It starts at 1 and is never changed in this class, so
     * the first load and every search both ask for page 1.
     */
    private int mCurrentPageNo=1;
    private int mTotalPages;
    private String taskId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_member_activity);
        // taskId must be read before initData runs, because the request carries it; if the extra
        // is absent it is null and goes into the params map as null.
        taskId = getIntent().getStringExtra("taskId");
        ButterKnife.bind(this);

        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle("成员管理");

        initData();

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true only for IME_ACTION_SEARCH consumes that action; for any other
                // action false is returned so the default editor handling still runs.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyword is sent as typed, so an empty box still sends a search with an
                    // empty searchValue.
                    searchMember(mSearchEt.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });
        mMemberRv.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Shows the loading dialog, then requests page mCurrentPageNo with 5 members for taskId. The
     * reply is parsed as MemberEntity and delivered to handler tagged
     * EXTRA_ACTIVITY_USERLIST_REQUREST.
     */
    private void initData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("pageSize", String.valueOf(5));
        params.put("pageNo", String.valueOf(mCurrentPageNo));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERLIST_URI, Configs.VERSION_1, params,
                handler, Vars.EXTRA_ACTIVITY_USERLIST_REQUREST, MemberEntity.class);
    }

    /**
     * Handles the first-load and search replies the same way and never checks msg.what, so
     * whichever reply arrives last decides what the list shows.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            // A non-zero arg2 marks a failed request and obj holds the message text; zero means
            // obj is the parsed MemberEntity.
            if (msg.arg2 != 0) {
                Toast.makeText(ActiveMemberActivity.this,(CharSequence)msg.obj,Toast.LENGTH_LONG).show();
            } else {
                MemberEntity memberEntity = (MemberEntity) msg.obj;
                // A new adapter is built for every reply, so the list is replaced, not appended
                // to: a search reply after the first load swaps the first five members for up to
                // five matches.
                BaseQuickAdapter adapter = new BaseQuickAdapter<MemberDataEntity,BaseViewHolder>(R.layout.active_member_item,memberEntity.getPaginateData()) {
                    @Override
                    protected void convert(BaseViewHolder helper, MemberDataEntity item) {
                        helper.setText(R.id.member_manager_list_item_name_tv, item.getRealName());
                        helper.setText(R.id.member_manager_list_item_school_no_tv,item.getStudentNo());
                        helper.setText(R.id.member_manager_list_item_role_type_name_tv,item.getRoleTypeLabel());
                        TextView roleTypeName = (TextView) helper.getView(R.id.member_manager_list_item_role_type_name_tv);
                        // A roleType of 1 gets the organizer background; any other value gets the
                        // other background.
                        roleTypeName.setBackgroundResource(
                                (item.getRoleType() == 1)
                                        ? R.drawable.common_member_manager_list_item_role_type_organizer_bg
                                        : R.drawable.common_member_manager_list_item_role_type_other_bg
                        );
                        Glide.with(mContext).load(item.getImageUrl()).crossFade().
                                into(((RoundedImageView)helper.getView(R.id.member_manager_list_item_avatar)));
                    }
                };
                adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        adapter.loadMoreComplete();
                        //请求失败
                        adapter.loadMoreFail();
                        //请求全部完成
                        adapter.loadMoreEnd();
                    }
                },mMemberRv);
                adapter.setEnableLoadMore(true);
                // Turns load-more off again when the returned items don't fill the list's visible
                // height.
                adapter.disableLoadMoreIfNotFullPage();
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // position indexes straight into getPaginateData(), the same list the
                        // adapter was built from, so each row matches its data as long as the
                        // adapter has no header.
                        startActivity(new Intent(ActiveMemberActivity.this,MemberDetailActivity.class)
                                .putExtra("memberData", memberEntity.getPaginateData().get(position)).putExtra("taskId", taskId));
                    }
                });
                mMemberRv.setAdapter(adapter);
            }
        }
    };

    /**
     * Sends the same request as initData plus searchValue. The reply is tagged
     * EXTRA_ACTIVITY_USERLIST_REQUREST_SEARCH, is parsed through a TypeToken and lands in the same
     * handler.
     */
    private void searchMember(String mKeyWord) {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("searchValue", mKeyWord);
        params.put("pageSize", String.valueOf(5));
        params.put("pageNo", String.valueOf(mCurrentPageNo));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERLIST_URI, Configs.VERSION_1, params,
                handler, Vars.EXTRA_ACTIVITY_USERLIST_REQUREST_SEARCH, new TypeToken<MemberEntity>(){});
    }
}
