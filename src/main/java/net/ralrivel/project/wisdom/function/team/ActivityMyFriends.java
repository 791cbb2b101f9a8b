/*
 * Shows the signed-in user's contacts, read from the local chat database, in a list, and swaps in
 * a no-data view when there are none. On create and again on every resume, initView rebuilds
 * contactList through getContactList, and initData then wraps that list in a new adapter.
 * getContactList drops four special entries, sorts the rest by username and puts the groups entry
 * first if it exists. Tapping the search row opens a search screen with search type 3, and
 * vertical drags on the list show or hide that row.
 */
package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.easemob.chatuidemo.db.DemoDBManager;
import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.common.SearchActivity;
import net.ralrivel.project.wisdom.function.team.Adapter.MyFriendsAdapter;
import net.ralrivel.project.wisdom.utils.UserUtils;

public class ActivityMyFriends extends SubFragmentActivity implements View.OnClickListener, View.OnTouchListener{


    private ListView mListView;
    private MyFriendsAdapter mAdapter;
    private List<User> contactList;
    private RelativeLayout mSearch;
    /**
     * Raw screen Y in pixels from the last ACTION_DOWN, or from the last small release; onTouch
     * measures drag distance against it.
     */
    private int mLastMotionY;

    private ScrollView mScrollView;
    private LinearLayout mNodata;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friends);
        setControlVisible(8, 0, 8, 0, 8, 8);
        setHeaderTitle("我的好友");
        initView();

        initData();

    }

    /**
     * Runs on every resume, so the contact list is rebuilt from the database each time, and the
     * list or the no-data view is shown to match it.
     */
    public void initView() {
        //搜索
        mSearch = (RelativeLayout) findViewById(R.id.my_friend_search_rel);
        mSearch.setOnClickListener(this);
        mListView = (ListView)findViewById(R.id.my_friend_lv);
        mListView.setOnTouchListener(this);
        //无数据
        mNodata = (LinearLayout) findViewById(R.id.my_friend_no_data_lin);
        // A new list is made on each call, so the adapter that initData builds next always gets
        // this fresh instance, not the one the previous adapter held.
        contactList = new ArrayList<>();
        getContactList();

        // The size is taken after the groups entry may have been added, so if the database holds
        // only users under the four special keys and the groups entry is present, the size is 1
        // and the list is still shown.
        if(contactList.size() == 0) {
            mListView.setVisibility(View.GONE);
            mNodata.setVisibility(View.VISIBLE);
            mSearch.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mNodata.setVisibility(View.GONE);
            mSearch.setVisibility(View.VISIBLE);
        }

    }


    private void initData() {

        // The adapter is rebuilt rather than refreshed because initView has just replaced
        // contactList with a new object.
        mAdapter = new MyFriendsAdapter(this,contactList,mListView);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        // The base class would open a second, untyped search screen for this row.
        if (v.getId() == R.id.my_friend_search_rel) {
            Intent intent = new Intent(ActivityMyFriends.this, SearchActivity.class);
            intent.putExtra("search_type",3);
            startActivity(intent);
        } else {
            super.onClick(v);
        }
    }

    /**
     * 获取联系人列表并排序
     */
    private void getContactList() {
        // On the paths shown, initView has just assigned a new list, so this clear only matters if
        // this method is called in some other way.
        if(contactList != null) {
            contactList.clear();
        }
        // The map is keyed by name; entries under the four special keys are menu rows, not people.
        Map<String, User> users = DemoDBManager.getInstance().getContactList();
        Iterator<Map.Entry<String, User>> iterator = users.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, User> entry = iterator.next();
            //筛选掉四种特殊的，留下联系人
            User user = entry.getValue();
            // Keys are compared exactly, so only these four spellings are filtered out.
            if (!entry.getKey().equals("item_new_friends")
                    && !entry.getKey().equals("item_groups")
                    && !entry.getKey().equals("item_chatroom")
                    && !entry.getKey().equals("item_robots")) {
                UserUtils.setHeader(user);
                contactList.add(user);
            }
        }
        // 排序
        Collections.sort(contactList, new Comparator<User>() {

            @Override
            public int compare(User lhs, User rhs) {
                return lhs.getUsername().compareTo(rhs.getUsername());
            }
        });

        // The groups entry is inserted after sorting so it stays at index 0 whatever its name; for
        // users "bo" and "al" the final order is groups, al, bo.
        if (users.get("item_groups") != null)
            contactList.add(0, users.get("item_groups"));

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Holds the value returned to Android; it starts false, so the ListView still gets the
        // event.
        boolean rs = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = (int)event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                int y = (int)event.getRawY();
                int yd = y - mLastMotionY;
                if(yd > 6 && yd < -6){
                    rs = true;
                }else if(yd > 60){
                    if (v.getId() == R.id.my_friend_lv) {
                        mSearch.setVisibility(View.VISIBLE);
                    }
                }else if(yd < -60){
                    if (v.getId() == R.id.my_friend_lv) {
                        mSearch.setVisibility(View.GONE);
                    }
                }else{
                    // A drag of at most 60 pixels either way counts as no swipe, and the release
                    // point becomes the new baseline.
                    mLastMotionY = y;
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the list keeps its own scrolling and
        // item clicks.
        return rs;
    }
}
