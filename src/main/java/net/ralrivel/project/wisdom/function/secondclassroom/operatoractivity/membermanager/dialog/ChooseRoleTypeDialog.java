/*
 * A full-width dialog that lists role types in a RecyclerView and reports the chosen one. setData
 * builds a new adapter whose row clicks store the row's id and name. The save button passes the
 * stored id to the SaveCallBack. setData does not clear the stored choice, so a choice made before
 * a reload is still sent until another row is tapped.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.dialog;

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
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.dialog.adapter.RoleTypeListAdapter;

public class ChooseRoleTypeDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private RecyclerView mRoleTypeRv;
    private Button mSaveBtn;

    private RoleTypeListAdapter mRoleTypeListAdapter;
    /**
     * Null until a row is clicked, so saving with no selection passes null to the callback.
     */
    private String mCurrentRoleId;
    private String mCurrentRoleName;

    /**
     * Without a callback set, the save button does nothing.
     */
    private SaveCallBack mSaveCallBack;

    public ChooseRoleTypeDialog(Context context) {
        super(context, R.style.common_dialog_style);
        mContext = context;
        init();
    }

    public void setSaveCallBack(SaveCallBack saveCallBack) {
        mSaveCallBack = saveCallBack;
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View convertView = inflater.inflate(
                R.layout.dialog_member_manager_choose_role_type, null);
        setContentView(convertView);

        mRoleTypeRv = (RecyclerView) convertView.findViewById(R.id.role_type_rv);
        mRoleTypeRv.setLayoutManager(new AdapterHeightLinearLayoutManager(mContext));
        mSaveBtn = (Button) convertView.findViewById(R.id.save_btn);
        mSaveBtn.setOnClickListener(this);

        // The window attributes are read after setContentView and widened to the screen's pixel
        // width, so the dialog spans the full width.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        lp.width = d.widthPixels;
        dialogWindow.setAttributes(lp);
    }

    public void setData(List<RoleTypeEntity> dataList) {
        // A fresh adapter on each call replaces the previous list entirely.
        mRoleTypeListAdapter = new RoleTypeListAdapter(mContext, dataList);
        mRoleTypeListAdapter.setOnItemClickListener(new RoleTypeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String itemId, String itemName) {
                mCurrentRoleId = itemId;
                mCurrentRoleName = itemName;
            }
        });
        mRoleTypeRv.setAdapter(mRoleTypeListAdapter);
    }

    /**
     * Null or empty text keeps the label already on the button.
     */
    public void setButtonTxt(String text) {
        if (!StringUtil.isEmpty(text)) {
            mSaveBtn.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        // Saving does not dismiss the dialog; the callback's owner has to close it.
        if (v.getId() == R.id.save_btn) {
            if (null != mSaveCallBack) {
                mSaveCallBack.onSave(mCurrentRoleId);
            }
        }
    }

    public interface SaveCallBack {
        void onSave(String roleId);
    }
}
