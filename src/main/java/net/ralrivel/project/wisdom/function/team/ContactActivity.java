/*
 * Shows the contacts stored through ContactStatusDao as one text row each and opens the contact
 * detail screen for a row that has a username. The rows are built from mContactList in the same
 * order, so a list position is also an index into mContactList.
 */
package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.dao.ContactStatusDao;
import net.ralrivel.project.wisdom.entity.ContactEntity;

/**
 * 找联系人：列出本地保存的手机联系人，已是应用用户的可查看详情
 */
public class ContactActivity extends SubFragmentActivity {

	private List<ContactEntity> mContactList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		setHeaderTitle("找联系人");
		mContactList = new ContactStatusDao(this).findAll();
		if (mContactList.isEmpty()) {
			// With no stored contacts the no-data layout is shown and the list is never set up.
			showNoDataLayout(null);
			return;
		}
		List<String> rows = new ArrayList<String>();
		for (ContactEntity contact : mContactList) {
			// A row is the phone number, plus two spaces and the username when one is set; phone
			// "123" with username "u1" gives "123  u1".
			rows.add(contact.getPhoneNumber() + (StringUtil.isNotEmpty(contact.getUsername()) ? "  " + contact.getUsername() : ""));
		}
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String username = mContactList.get(position).getUsername();
				// A tap on a row with no username does nothing.
				if (StringUtil.isNotEmpty(username)) {
					startActivity(new Intent(ContactActivity.this, ActivityContactDetail.class).putExtra("username", username));
				}
			}
		});
	}
}
