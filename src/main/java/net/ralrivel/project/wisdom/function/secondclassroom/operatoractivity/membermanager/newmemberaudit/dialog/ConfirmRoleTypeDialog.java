/*
 * Dialog stretched to the screen width that lists role types in a RecyclerView and reports a
 * chosen role id through PassCallBack. setData builds the list adapter; tapping an item records
 * its id and name in fields; the pass button then sends the last recorded id to the callback. If
 * no item has been tapped, onPass receives null.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newmemberaudit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.util.List;

import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.RoleTypeEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.dialog.adapter.RoleTypeListAdapter;

public class ConfirmRoleTypeDialog extends Dialog implements View.OnClickListener{
	private Context mContext;
	private RecyclerView mRoleTypeRv;
	private Button mPassBtn;
	private PassCallBack mPassCallBack;
	
	private RoleTypeListAdapter mRoleTypeListAdapter;
	
	private String mCurrentRoleId;
	private String mCurrentRoleName;
	
	public ConfirmRoleTypeDialog(Context context) {
		super(context, R.style.common_dialog_style);
		this.mContext = context;
		// Views are built in the constructor, so setData and setPassCallBack can be called before
		// the dialog is shown.
		init();
	}
	
	/**
	 * 设置通过回调
	 * @param passCallBack
	 */
	public void setPassCallBack(PassCallBack passCallBack){
		this.mPassCallBack = passCallBack;
	}
	
	/**
	 * 初始化方法
	 */
	private void init(){
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(R.layout.dialog_new_member_review_confirm_role_type, null);
		setContentView(convertView);
		
		mRoleTypeRv = (RecyclerView)convertView.findViewById(R.id.role_type_rv);
		mRoleTypeRv.setLayoutManager(new AdapterHeightLinearLayoutManager(mContext));
		mPassBtn = (Button)convertView.findViewById(R.id.pass_btn);
		mPassBtn.setOnClickListener(this);
		//设置对话框尺寸
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = mContext.getResources().getDisplayMetrics();
		// Only the width is set, to the display's full pixel width; the height keeps the window's
		// existing value.
		lp.width = d.widthPixels; 
		dialogWindow.setAttributes(lp);
	}
	
	/**
	 * 设置数据
	 * @param data
	 */
	public void setData(List<RoleTypeEntity> data){
		// A new adapter is created on each call, but mCurrentRoleId is not cleared, so a role
		// chosen from earlier data is still what the pass button sends until a new item is tapped.
		mRoleTypeListAdapter = new RoleTypeListAdapter(mContext, data);
		mRoleTypeListAdapter.setOnItemClickListener(new RoleTypeListAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(String itemId, String itemName) {
				mCurrentRoleId = itemId;
				mCurrentRoleName = itemName;
			}
		});
		mRoleTypeRv.setAdapter(mRoleTypeListAdapter);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.pass_btn){
			if(null != mPassCallBack){
				// Sends null when no item has been tapped since the dialog was created.
				mPassCallBack.onPass(mCurrentRoleId);
			}
		}
	}
	
	/**
	 * 自定义回调类接口
	 */
	public interface PassCallBack{
		/**
		 * 通过按钮回调
		 * @param type
		 */
		abstract void onPass(String type);
	}

}
