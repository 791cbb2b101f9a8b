/*
 * Shows the recommend-friends layout and sets no header, listeners or data of its own.
 */
package net.ralrivel.project.wisdom.function.set;

import android.os.Bundle;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

public class RecommendFriendsActivity extends SubFragmentActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_recommend_friends);

	}

}
