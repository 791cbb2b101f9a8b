/*
 * Sets up a sub-screen with fixed header control visibility (8 is View.GONE, 0 is View.VISIBLE)
 * and a fixed title, then starts an empty list of contacts.
 */
package net.ralrivel.project.wisdom.function.team;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ContactEntity;

public class ActivityMyFriend extends SubFragmentActivity{

    private RecyclerView mRvMyFriend;
    private List<ContactEntity> mListMyFriend;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setControlVisible(8, 0, 8, 0, 0, 8);
        setHeaderTitle("学起好友");

        mListMyFriend = new ArrayList<ContactEntity>();

    }
}
