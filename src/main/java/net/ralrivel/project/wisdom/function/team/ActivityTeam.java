/*
 * Builds the team hub screen, a search row above several entry rows. Each row shares one click
 * listener, and onClick picks the destination activity by comparing the clicked view's id with
 * each row's id. The department and study-group rows open their screens directly. The friend row
 * opens the chat screen with a fragment index extra. The search row opens the shared search
 * screen.
 */
package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.chat.MobMainActivity;
import net.ralrivel.project.wisdom.function.common.SearchActivity;

public class ActivityTeam extends SubFragmentActivity implements View.OnClickListener {
    private LinearLayout mLayoutSearch;
    private RelativeLayout mLayoutMyDept, mLayoutStudyGroup, mLayoutFriend, mLayoutGroupChat, mLayoutNewFriend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated view goes through the base class's setContentView overload with two extra
        // flags, not the plain Activity one.
        View view = getLayoutInflater().inflate(R.layout.activity_team, null);
        setContentView(view, false, false);
        setControlVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle("班组");

        mLayoutSearch = (LinearLayout) findViewById(R.id.layout_search);
        // The EditText sits inside the search row and is disabled, so it only shows the hint; the
        // row itself is the clickable search entry.
        EditText etContent = (EditText) mLayoutSearch.findViewById(R.id.et_content);
        etContent.setHint("姓名 / 手机号");
        etContent.setEnabled(false);
        mLayoutSearch.setOnClickListener(this);

        mLayoutMyDept = (RelativeLayout) findViewById(R.id.layout_my_dept);
        mLayoutMyDept.setOnClickListener(this);

        mLayoutStudyGroup = (RelativeLayout) findViewById(R.id.layout_study_group);
        mLayoutStudyGroup.setOnClickListener(this);

        mLayoutFriend = (RelativeLayout) findViewById(R.id.layout_friend);
        mLayoutFriend.setOnClickListener(this);
        mLayoutGroupChat = (RelativeLayout) findViewById(R.id.layout_group_chat);
        mLayoutGroupChat.setOnClickListener(this);

        mLayoutNewFriend = (RelativeLayout) findViewById(R.id.layout_new_friend);
        mLayoutNewFriend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are read from the stored row fields, so each branch matches exactly one inflated
        // row. A view that matches no branch, such as the group chat or new friend rows, starts
        // nothing.
        if (v.getId() == mLayoutMyDept.getId()) {
            Intent it = new Intent(this, ActivityTeamDetail.class);
            startActivity(it);
        } else if (v.getId() == mLayoutStudyGroup.getId()) {
            Intent it = new Intent(this, ActivityStudyGroup.class);
            startActivity(it);
        } else if (v.getId() == mLayoutFriend.getId()) {
            Intent it = new Intent(this, MobMainActivity.class);
            // fragmentNum 1 tells MobMainActivity which of its fragments to show first.
            it.putExtra("fragmentNum",1);
            startActivity(it);
        }else if (v.getId() == mLayoutSearch.getId()) {
            Intent it = new Intent(this, SearchActivity.class);
            startActivity(it);
        }
    }
}
