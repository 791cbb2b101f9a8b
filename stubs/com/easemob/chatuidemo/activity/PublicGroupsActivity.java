// Stand-in for the outside chat demo (Easemob): the public groups screen, listing the groups the in-memory IM stand-in holds for the user.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;

public class PublicGroupsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<String>();
        for (EMGroup group : EMClient.getInstance().groupManager().getAllGroups()) {
            names.add(group.getGroupName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        setContentView(listView);
    }
}
