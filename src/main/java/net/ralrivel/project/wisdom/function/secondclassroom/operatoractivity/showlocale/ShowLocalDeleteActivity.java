/*
 * Shows the photos passed in through the intent as a two-column grid of checkable items, and sends
 * the ids of the ticked ones, with the task id, to the server for deletion. Item clicks and the
 * select-all area update each entity's flag, the shared counter and the count label, then call
 * deleteData(), which attaches the delete area's click handler. That handler joins the ticked ids
 * with sqlIn() and calls deleteloadData(). The asynchronous reply comes back through handler to
 * deleteScene(), which closes the screen on success.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ShowLocalDeleteEntity;
import net.ralrivel.project.wisdom.entity.ShowSceneEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale.adapter.ShowLocalDeleteAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 第二课堂删除临时图片
 */
public class ShowLocalDeleteActivity extends SubFragmentActivity {
    
    private GridView mShowLocalDeleteGv;
    private List<ShowSceneEntity> mDeleteScene;
    private ImageView mAllSelect;
    private ImageView mNoAllSelect;
    private TextView mSelectedNum;
    private RelativeLayout mAllSelectRl;
    private RelativeLayout mselectedDeletedRl;
    private TextView mCancleTv;
    private ImageView mBackIv;
    private ShowLocalDeleteAdapter mShowLocalDeleteAdapter;
    /**
     * Holds one entry per incoming photo, in grid order, so a grid position indexes this list
     * directly. Each entry's boolean flag marks its photo as ticked.
     */
    private ArrayList<ShowLocalDeleteEntity> mSelectedPhotosData = new ArrayList<>();
    /**
     * Running count of ticked photos, reset by select-all and moved up or down by item clicks. It
     * is compared with the list size to choose which select-all icon shows.
     */
    private int mDeletedNum = 0;
    private String mTaskId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_show_local_delete);
        initView();
        initData();
    }
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            
            case R.id.iv_show_local_delete_back:
                finish();
                break;
            case R.id.tv_show_local_delete_cancle:
                finish();
                break;
            
            default:
                break;
        }
    }
    
    private void initView() {
        mShowLocalDeleteGv = (GridView) findViewById(R.id.dele_Gridview_view);
        mAllSelect = (ImageView) findViewById(R.id.iv_show_local_selected);
        mNoAllSelect = (ImageView) findViewById(R.id.iv_show_local_no_selected);
        // Starts with the unticked select-all icon. The two icons share the select-all area, and
        // only one is visible at a time.
        mNoAllSelect.setVisibility(View.VISIBLE);
        mAllSelect.setVisibility(View.INVISIBLE);
        mSelectedNum = (TextView) findViewById(R.id.yet_select_num);
        mAllSelectRl = (RelativeLayout) findViewById(R.id.fl_show_local_selected_no_selected);
        mselectedDeletedRl = (RelativeLayout) findViewById(R.id.rl_show_local_dele_rl);
        mCancleTv = (TextView) findViewById(R.id.tv_show_local_delete_cancle);
        mCancleTv.setOnClickListener(this);
        mBackIv = (ImageView) findViewById(R.id.iv_show_local_delete_back);
        mBackIv.setOnClickListener(this);
    }
    
    private void initData() {
        
        Intent intent = getIntent();
        // Both extras may be absent. With no photo list no adapter is set and the grid stays
        // empty, but the click listeners below are still attached.
        mDeleteScene = (List<ShowSceneEntity>) intent.getSerializableExtra("deletePhoto");
        mTaskId = intent.getStringExtra("taskId");
        if (mDeleteScene != null) {
            for (int i = 0; i < mDeleteScene.size(); i++) {
                
                mSelectedPhotosData.add(new ShowLocalDeleteEntity(mDeleteScene.get(i).getId(),
                        mDeleteScene.get(i).getImageUrl(), false));
            }
            mShowLocalDeleteAdapter = new ShowLocalDeleteAdapter(mSelectedPhotosData, this);
            mShowLocalDeleteGv.setNumColumns(2);
            mShowLocalDeleteGv.setAdapter(mShowLocalDeleteAdapter);
        }
        
        // Select-all sets every entry's flag, then rebuilds the counter from zero by counting
        // flagged entries. For five photos the label shows 5.
        mAllSelectRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNoAllSelect.setVisibility(View.INVISIBLE);
                mAllSelect.setVisibility(View.VISIBLE);
                mDeletedNum = 0;
                for (int i = 0; i < mSelectedPhotosData.size(); i++) {
                    mSelectedPhotosData.get(i).setBlo(true);
                    if (mSelectedPhotosData.get(i).getBlo() == true) {
                        mSelectedNum.setText("" + mSelectedPhotosData.size());
                        mDeletedNum++;
                    }
                }
                // The adapter is null when no photo list came in. Otherwise notifying it redraws
                // the grid after the flags change.
                if (mShowLocalDeleteAdapter != null) {
                    mShowLocalDeleteAdapter.notifyDataSetChanged();
                }
                // The delete area gets its click handler only once a selection has been made, here
                // or through an item click.
                deleteData();
            }
        });
        
        mShowLocalDeleteGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item view's tag holds the adapter's view holder. Toggling its checkbox and
                // copying the new state into the entity at the same position keeps view and data
                // in step.
                ShowLocalDeleteAdapter.ShowLocalDeleteViewHolder showLocalDeleteViewHolder = (ShowLocalDeleteAdapter.ShowLocalDeleteViewHolder) view
                        .getTag();
                showLocalDeleteViewHolder.checkBox.toggle();
                mSelectedPhotosData.get(i).setBlo(showLocalDeleteViewHolder.checkBox.isChecked());
                // Each toggle moves the counter by one, e.g. ticking a third photo out of four
                // makes it 3 and shows (3).
                if (showLocalDeleteViewHolder.checkBox.isChecked()) {
                    mDeletedNum++;
                    
                } else {
                    mDeletedNum--;
                    
                }
                mSelectedNum.setText("(" + mDeletedNum + ")");
                // The ticked select-all icon shows only while every photo is ticked; unticking any
                // one switches back.
                if (mDeletedNum == mSelectedPhotosData.size()) {
                    mNoAllSelect.setVisibility(View.INVISIBLE);
                    mAllSelect.setVisibility(View.VISIBLE);
                } else {
                    mNoAllSelect.setVisibility(View.VISIBLE);
                    mAllSelect.setVisibility(View.INVISIBLE);
                    
                }
                deleteData();
            }
        });
        
    }
    
    /**
     * Joins the strings with commas in list order, e.g. [a, b, c] gives a,b,c. A single item comes
     * back without a comma, and a null or empty list gives an empty string.
     */
    public String sqlIn(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list == null || list.size() <= 0) {
            return sb.toString();
        }
        
        int len = list.size();
        for (int i = 0; i < len; i++) {
            sb.append(list.get(i));
            if (i < len - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }
    
    /**
     * 临时删除
     */
    public void deleteData() {
        // Each call replaces the delete area's listener. The list is read only when the area is
        // clicked, so the flags at that moment are used.
        mselectedDeletedRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> imageId;
                
                ArrayList<ShowLocalDeleteEntity> notSelectedPhotosData = new ArrayList();
                // Collects the flagged entries into notSelectedPhotosData, lowering the counter by
                // one for each.
                Iterator iterator = mSelectedPhotosData.iterator();
                while (iterator.hasNext()) {
                    ShowLocalDeleteEntity entityBeforeRemove = (ShowLocalDeleteEntity) iterator.next();
                    
                    if (entityBeforeRemove.getBlo() == true) {
                        mDeletedNum--;
                        notSelectedPhotosData.add(entityBeforeRemove);
                    }
                }
                // The label shows how many photos are being sent for deletion.
                mSelectedNum.setText("(" + notSelectedPhotosData.size() + ")");
                imageId = new ArrayList<>();
                if (notSelectedPhotosData != null && !notSelectedPhotosData.isEmpty()){
                    for (int i = 0; i < notSelectedPhotosData.size(); i++) {
                        imageId.add(notSelectedPhotosData.get(i).getId());
                    }
                }
                
                
                // The ids go out as one comma-joined string. With nothing ticked the string is
                // empty and the request is still sent.
                String deleteSceneImgId = sqlIn(imageId);
                deleteloadData(mTaskId, deleteSceneImgId);
            }
            
        });
        
    }
    
    public void deleteloadData(String mTaskId, String deleteSceneImgId) {
        
        Map<String, String> params = new HashMap();
        params.put("taskId", mTaskId);
        params.put("imageId", deleteSceneImgId);
        
        // The loading dialog stays up until handler receives a reply and cancels it.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // handler matches this request's constant against msg.arg1 to route the reply to
        // deleteScene().
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_IMAGEDELETESCENE, Configs.VERSION_1, params, handler,
                Vars.EXTRA_ACTIVITY_IMAGEDELETESCENE_REQUEST, CommonEntity.class);
        
    }
    
    /**
     * Created while the activity is being built on the main thread, so replies are handled there,
     * where views and dialogs may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is cancelled before dispatch, so it closes for every reply, including
            // unknown action ids.
            LoadingProgressDialog.cancelLoadingDialog();
            int actionId = msg.arg1;
            switch (actionId) {
                
                case Vars.EXTRA_ACTIVITY_IMAGEDELETESCENE_REQUEST:
                    deleteScene(msg);
                    break;
                default:
                    break;
            }
        }
    };
    
    public void deleteScene(Message msg) {
        // An arg2 of 0 closes the screen. Any other value shows msg.obj, cast to a String, as a
        // short toast through the application context.
        if (msg.arg2 == 0) {
            finish();
        } else {
            String message = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
