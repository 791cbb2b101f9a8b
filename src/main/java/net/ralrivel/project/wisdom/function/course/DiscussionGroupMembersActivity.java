/*
 * Shows the members of one discussion group in a grid, with leaders listed before ordinary
 * members. onCreate builds the header, posts the group's teamId to the member-list endpoint and
 * shows a loading dialog. The reply comes back through the activity handler to handleMessage,
 * which closes the dialog and either toasts the error text or joins the leader list and the member
 * list into one list for the grid adapter.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.DiscussionGroupMembersEntity;
import net.ralrivel.project.wisdom.entity.DiscussionGroupMembersListEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.adapter.DiscussionGroupMembersAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 讨论小组成员（组长在前）
 */
public class DiscussionGroupMembersActivity extends SubFragmentActivity implements IActivityHandleMessage {

    private GridView mMembersGv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion_group_members);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        String groupName = getIntent().getStringExtra("groupName");
        // Falls back to the generic "group members" title when the caller passed no groupName
        // extra.
        setHeaderTitle(groupName == null ? getString(R.string.group_members) : groupName);
        mMembersGv = (GridView) findViewById(R.id.discussion_group_members_gv);

        Map<String, String> params = new HashMap<String, String>();
        params.put("teamId", getIntent().getStringExtra("teamId"));
        // The request code passed here is the value handleMessage checks in msg.arg1; the reply is
        // parsed into DiscussionGroupMembersEntity.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_LISTCLASSROOMTEAMMEMBER_URI, Configs.VERSION_1, params,
                getActivityHandler(this), Vars.INTERACTION_CURRENT_LISTCLASSROOMTEAMMEMBER_REQUREST, DiscussionGroupMembersEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The dialog is closed for every message that arrives, before the request code is checked.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg1 != Vars.INTERACTION_CURRENT_LISTCLASSROOMTEAMMEMBER_REQUREST) {
            return;
        }
        // A nonzero arg2 means failure, and obj then holds the error text instead of an entity.
        if (msg.arg2 != 0) {
            Toast.makeText(WisdomApplication.getInstance(), (String) msg.obj, Toast.LENGTH_SHORT).show();
            return;
        }
        DiscussionGroupMembersEntity entity = (DiscussionGroupMembersEntity) msg.obj;
        // Leaders are added before members, so leaders take the first cells: 1 leader and 3
        // members give 4 cells, with the leader at index 0. A null entity or null lists give a
        // shorter or empty grid rather than an error.
        List<DiscussionGroupMembersListEntity> list = new ArrayList<>();
        if (entity != null) {
            if (entity.getLeaderList() != null) {
                list.addAll(entity.getLeaderList());
            }
            if (entity.getMemberList() != null) {
                list.addAll(entity.getMemberList());
            }
        }
        mMembersGv.setAdapter(new DiscussionGroupMembersAdapter(this, list));
    }
}
