/*
 * Lets the user pick one role type and confirm it. init inflates the layout, gives the list a
 * layout manager, stretches the window to screen width and makes a click on the root view itself
 * dismiss the dialog. setData installs an adapter whose item clicks record the chosen role id and
 * name, and the save button hands the recorded id to the SaveCallBack. Items appear only after
 * setData, and onSave receives null if no item was clicked.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.dialog;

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

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.RoleTypeEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.dialog.adapter.SignUpRoleTypeListAdapter;

public class SignUpChooseRoleTypeDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private RecyclerView mRoleTypeRv;
    private SignUpRoleTypeListAdapter mRoleTypeListAdapter;
    /**
     * Last id reported by the adapter's click listener; it is null until an item is clicked and is
     * passed unchanged to onSave.
     */
    private String mCurrentActivityRoleId;
    private String mCurrentRoleName;
    private Button mSaveBtn;
    private SaveCallBack mSaveCallBack;

    public SignUpChooseRoleTypeDialog(Context context) {
        super(context, R.style.common_dialog_style);
        mContext = context;
        init();
    }

    public void setSaveCallBack(SaveCallBack saveCallBack) {
        mSaveCallBack = saveCallBack;
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = layoutInflater.inflate(R.layout.dialog_member_manager_choose_role_type, null);
        setContentView(convertView);
        mRoleTypeRv = (RecyclerView) convertView.findViewById(R.id.role_type_rv);
        mRoleTypeRv.setLayoutManager(new AdapterHeightLinearLayoutManager(mContext));
        mSaveBtn = (Button) convertView.findViewById(R.id.save_btn);
        mSaveBtn.setOnClickListener(this);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Only the width is changed; the height keeps whatever the dialog style gives.
        lp.width = d.widthPixels; // 宽度设置为屏幕宽度
        dialogWindow.setAttributes(lp);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setData(List<RoleTypeEntity> dataList) {
        // Each call builds a new adapter and listener, but the id and name fields keep the last
        // choice made in any earlier list.
        mRoleTypeListAdapter = new SignUpRoleTypeListAdapter(mContext, dataList);
        mRoleTypeListAdapter.setOnItemClickListener(new SignUpRoleTypeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String itemId,String itemName) {
                SignUpChooseRoleTypeDialog.this.mCurrentActivityRoleId = itemId;
                SignUpChooseRoleTypeDialog.this.mCurrentRoleName = itemName;
            }
        });
        mRoleTypeRv.setAdapter(mRoleTypeListAdapter);
    }

    public void setButtonTxt(String text) {
        // Text that StringUtil.isEmpty rejects leaves the current button label in place.
        if (!StringUtil.isEmpty(text)) {
            mSaveBtn.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_btn:
                // The dialog is not dismissed here; closing after a save is left to the callback
                // or to the root-view click.
                if (mSaveCallBack != null) {
                    mSaveCallBack.onSave(mCurrentActivityRoleId);
                }
                break;
        }
    }

    public interface SaveCallBack {
        void onSave(String activityRoleId);
    }

}
