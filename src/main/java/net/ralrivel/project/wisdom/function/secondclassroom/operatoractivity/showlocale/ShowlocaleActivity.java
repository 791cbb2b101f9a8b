/*
 * Shows the photos for one task in two tabs: the current scene grid, loaded by taskId, and a
 * history grid, loaded by activityId. New photos come from the camera or from an album picker.
 * Each photo is uploaded as a file attachment. The server path from that upload is then saved
 * against the user, activity and task, and a successful save reloads the scene grid. Every network
 * reply comes back through one Handler, which closes the loading dialog and sends the reply to a
 * callback chosen by msg.arg1; a nonzero msg.arg2 means msg.obj holds error text. Audit states
 * from the intent hide the add and delete controls once the task or the activity is finished or
 * ending pending audit.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.entity.HomeworkAttachEntity;
import net.ralrivel.project.wisdom.entity.ShowSceneEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.common.preview.PreviewImageActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

@SuppressWarnings("ALL")
public class ShowlocaleActivity  extends SubFragmentActivity{
    private TextView mShowLocaleTv,mShowLocaleHistoryTv,mDialogCameraTv,mDialogImgTv;
    private RecyclerView mShowLocaleRv,mShowLocalHistoryRv;
    private ImageButton mShowLocaleCameraIBtn,mShowLocaleDeleteIBtn;
    private ImageView mShowLocaleBackIv;
    /**
     * Local paths of photos picked or taken on this screen. initData makes this the grid's first
     * data set, but the first non-empty scene load puts in a new adapter over the server URLs.
     */
    private ArrayList<String> mSelectedPhotos = new ArrayList<>();
    /**
     * Path list from the latest album result, read under the "imagePaths" extra.
     */
    private ArrayList<String> mPath;
    private ShowLocaleAdapter mShowLocaleAdapter;
    private RelativeLayout mShowLocaleBottomRl;
    private Button mDialogCancelBtn;
    private Dialog mDialog;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on the first two.
     */
    private final static int FLAG_CHOOSE_IMG=5;
    private final static int FLAG_CHOOSE_PHONE = 6;
    private final static int FLAG_DELETE_FINISH = 7;
    /**
     * Set by takePhoto before the camera starts and read by ChoocePhone to rebuild the output
     * path. It is static, so every instance of this screen shares it.
     */
    private static String localTempImageFileName = "";
    private String mTaskId;
    private String mActivityId;
    private LinearLayout mNoDataLayout;
    /**
     * Camera output goes into external storage root / wisdom/headerImg/ / images/screenshots;
     * takePhoto creates this chain when it is missing.
     */
    private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    private static final File FILE_LOCAL = new File(FILE_SDCARD, "wisdom/headerImg/");
    private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
            "images/screenshots");
    //活动完成审核状态
    private int mFinishAuditStateActivity;
    //任务完成审核状态
    private int mFinishAuditStateTask;

    @Override
    protected void onResume() {
        super.onResume();
        // 获取intent中携带的参数
        mTaskId = getIntent().getStringExtra("taskId");
        mFinishAuditStateTask = getIntent().getIntExtra("finishAuditStateTask",0);
        mFinishAuditStateActivity = getIntent().getIntExtra("finishAuditStateActivity",0);
        //调用获取数据
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_show_locale);
        initView();
        initData();
    }

    private void initView(){
        mShowLocaleTv = (TextView)    findViewById(R.id.tv_show_locale);
        mShowLocaleHistoryTv = (TextView)    findViewById(R.id.tv_show_locale_history);
        mShowLocaleRv = (RecyclerView)findViewById(R.id.rv_show_locale);
        mShowLocaleCameraIBtn = (ImageButton)findViewById(R.id.ibtn_show_locale_camera);
        mShowLocaleBackIv = (ImageView)    findViewById(R.id.iv_show_local_back); //返回上一级
        mShowLocalHistoryRv = (RecyclerView)findViewById(R.id.rv_show_locale_history);
        mShowLocaleDeleteIBtn = (ImageButton)    findViewById(R.id.ib_show_locale_delete);
        mShowLocaleBottomRl = (RelativeLayout)findViewById(R.id.rv_show_locale_bottom);
        // Read here as well as in onResume, because onResume has not run yet and the visibility
        // check just below needs these values.
        mFinishAuditStateTask = getIntent().getIntExtra("finishAuditStateTask", 0);
        mFinishAuditStateActivity= getIntent().getIntExtra("finishAuditStateActivity", 0);

        // A locked task gets neither the listeners nor visible controls for delete and add.
        // onClick has no case for the delete button's id, so it acts only once imageListScene
        // gives it its own listener.
        if (returnFinishedOrEndingPendingAudit()) {
            mShowLocaleDeleteIBtn.setVisibility(View.INVISIBLE);
            mShowLocaleBottomRl.setVisibility(View.INVISIBLE);
        } else {
            mShowLocaleDeleteIBtn.setVisibility(View.VISIBLE);
            mShowLocaleBottomRl.setVisibility(View.VISIBLE);
            mShowLocaleDeleteIBtn.setOnClickListener(this);
            mShowLocaleBottomRl.setOnClickListener(this);
        }
        //点击事件
        mShowLocaleTv.setOnClickListener(this);
        mShowLocaleHistoryTv.setOnClickListener(this);
        mShowLocaleCameraIBtn.setOnClickListener(this);
        mShowLocaleBackIv.setOnClickListener(this);
        //默认展示课堂现场，背景的初始化
        mShowLocaleTv.setBackgroundResource(R.drawable.show_locale_show_bg);
        mShowLocaleHistoryTv.setBackgroundResource(R.drawable.show_locale_history_gray);
        //无数据页面
        mNoDataLayout = (LinearLayout)findViewById(R.id.ll_show_locale_no_data);
        // Registered once each; a tap opens the preview at that position with the latest URL list.
        mShowLocaleRv.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(ShowlocaleActivity.this,
                                PreviewImageActivity.class);
                        // ShowPhotoList is read when the item is tapped, so the preview gets the
                        // URL list from the most recent scene load.
                        intent.putExtra("imageList", (ArrayList) ShowPhotoList);
                        intent.putExtra("index", position);
                        intent.putExtra("clickFinish", true);
                        startActivity(intent);
                    }
                }));
        mShowLocalHistoryRv.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(ShowlocaleActivity.this,PreviewImageActivity.class);
                        // mHistoryList is set by historyPrevious on each non-empty history reply.
                        intent.putExtra("imageList", (ArrayList) mHistoryList);
                        intent.putExtra("index", position);
                        intent.putExtra("clickFinish", true);
                        startActivity(intent);
                    }
                }));

    }

    /**
     * Returns true if either audit state equals EndingPendingAudit or Finished. Missing extras
     * read as 0. For example, a task state of Finished with any activity state gives true, and the
     * screen becomes read-only.
     */
    public Boolean returnFinishedOrEndingPendingAudit() {
        //endingPendingAudit
        return  mFinishAuditStateTask == ActivityStateEnum.EndingPendingAudit.getValue() ||
                mFinishAuditStateTask == ActivityStateEnum.Finished.getValue() ||
                mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue() ||
                mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue();
    }

    /**
     * 获取图片
     */
    private void loadData() {
        // The reply comes back to the handler as EXTRA_ACTIVITY_IMAGELISTSCENE_REQUEST and is
        // parsed through the TypeToken into a List of ShowSceneEntity. The loading dialog opened
        // here is closed by the handler.
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", mTaskId);
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_IMAGELISTSCENE, Configs.VERSION_1, params, handler,Vars.EXTRA_ACTIVITY_IMAGELISTSCENE_REQUEST, new TypeToken<List<ShowSceneEntity>>(){});
    }

    /**
     * 上传图片
     *
     */
    public void upLoadImg(String mImagePath) {
        // Both branches upload on a background thread through executeThread, and the reply reaches
        // the handler as COMMON_FILE_UPLOAD_REQUEST.
        final File resultFile = new File(mImagePath);
        if (resultFile.isFile()) {
            AppContext.getInstance().executeThread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode());
                    WisdomHttpUtil.uploadFileAttachment(HttpRootUrlManager.getInstance().getCurrentExtraActivityUploadHttp(),
                            handler,Vars.COMMON_FILE_UPLOAD_REQUEST, "file", resultFile, params, HomeworkAttachEntity.class);
                }
            });
        } else {
            // The path is not an existing file, so an empty file is created at it and that file is
            // uploaded. If creation fails, the IOException is only printed, isFile stays false,
            // and nothing is uploaded or reported.
            AppContext.getInstance().executeThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        resultFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if(resultFile.isFile()){
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode());
                        WisdomHttpUtil.uploadFileAttachment(HttpRootUrlManager.getInstance().getCurrentExtraActivityUploadHttp(),
                                handler,Vars.COMMON_FILE_UPLOAD_REQUEST, "file", resultFile, params, HomeworkAttachEntity.class);
                    }

                }
            });
        }
    }

    //拍照或者相册返回的图片路径处理
    public void uploadGetimgpath(Message msg){
        // Second step of adding a photo. An error shows msg.obj as a toast. On success, the server
        // path is put together as folder/fileKey.extName; for example, folder "a/b", key "k1" and
        // ext "png" give "a/b/k1.png". That path is then saved with the user, activity and task
        // ids, and the reply goes to imageSaveScene. A null result sends nothing.
        if (msg.arg2 != 0) {
            String m = (String)msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            HomeworkAttachEntity result = (HomeworkAttachEntity)msg.obj;
            if(null != result){
                String imgPath = result.getFolder()+"/"+result.getFileKey()+"."+result.getExtName();
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userManager.getCurrentUser().getUserId());
                params.put("activityId", mActivityId);
                params.put("taskId", mTaskId);
                params.put("imagePath", imgPath);
                LoadingProgressDialog.showLoadingProgressDialog(this);
                WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_IMAGESAVESCENE, Configs.VERSION_1, params,
                        handler, Vars.EXTRA_ACTIVITY_IMAGESAVESCENE_REQUEST, CommonEntity.class);
            }
        }
    }

    /**
     * True until the first non-empty scene load builds the scene adapter; later loads pass new
     * data to that adapter through resetData.
     */
    private boolean flag = true;
    /**
     * Set by the two tab methods. Scene replies that arrive while it is true are dropped, so a
     * late reply cannot refill the scene grid behind the history tab.
     */
    private boolean mHistoryTabSelected = false;
    /**
     * URLs from the latest scene reply, built fresh on each successful reply; the preview and the
     * delete listener both read it.
     */
    private List<String> ShowPhotoList;
    /**
     * Last step of adding a photo: a successful save fetches the scene list again so the new photo
     * shows.
     */
    public void imageSaveScene(Message msg){
        if (msg.arg2 != 0) {
            String m = (String)msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            loadData();

        }

    }

    //加载显示界面的照片
    public void imageListScene(Message msg){
        if (msg.arg2 != 0) {
            String m = (String)msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            // Returning here still leaves the loading dialog closed, because the handler cancels
            // it before dispatching.
            if (mHistoryTabSelected) {
                return;
            }
            ShowPhotoList = new ArrayList<>();
            // The two branches differ only in the bottom add bar. When locked, it is hidden:
            // INVISIBLE when there is data and GONE when empty. When unlocked, it is VISIBLE when
            // there is data and left as it is when empty.
            if (returnFinishedOrEndingPendingAudit()) {
                //endingPendingAudit
                List<ShowSceneEntity> result = (List<ShowSceneEntity>)msg.obj;
                if(null != result && !result.isEmpty()){
                    //展示照片ShowPhotoList
                    mNoDataLayout.setVisibility(View.INVISIBLE);
                    mShowLocaleRv.setVisibility(View.VISIBLE);
                    mShowLocaleBottomRl.setVisibility(View.INVISIBLE);
                    for (int i = 0; i < result.size(); i++) {
                        ShowPhotoList.add(result.get(i).getImageUrl());
                    }
                    // The first load swaps the initData adapter for one over ShowPhotoList in a
                    // 2-column grid.
                    if(flag){
                        mShowLocaleAdapter = new ShowLocaleAdapter(ShowPhotoList,
                                ShowlocaleActivity.this);
                        GridLayoutManager manager = new GridLayoutManager(ShowlocaleActivity.this, 2);
                        mShowLocaleRv.setLayoutManager(manager);
                        mShowLocaleRv.setAdapter(mShowLocaleAdapter);
                        flag = false ;
                    }else{
                        if(mShowLocaleAdapter != null){
                            mShowLocaleAdapter.resetData(ShowPhotoList);
                            mShowLocaleAdapter.notifyDataSetChanged();
                        }
                    }
                    mShowLocaleAdapter.notifyDataSetChanged();
                    // Replaced on every load so that the closure holds that load's entity list.
                    // The delete screen gets the full ShowSceneEntity list plus taskId. The
                    // listener is set even while the button is invisible.
                    mShowLocaleDeleteIBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(ShowPhotoList != null && ShowPhotoList.size() > 0){
                                Intent intent = new Intent(ShowlocaleActivity.this,ShowLocalDeleteActivity.class);
                                intent.putExtra("deletePhoto",(Serializable)result);
                                intent.putExtra("taskId",mTaskId);
                                startActivity(intent);
                            }
                        }
                    });
                }else{
                    // An empty reply shows the no-data layout and hides the grid. flag stays
                    // unchanged, so the adapter is still built on the first non-empty reply.
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mShowLocaleRv.setVisibility(View.INVISIBLE);
                    mShowLocaleBottomRl.setVisibility(View.GONE);
                }
            }else{
                //!endingPendingAudit
                List<ShowSceneEntity> result = (List<ShowSceneEntity>)msg.obj;
                // Same steps as the locked branch, except the add bar stays visible.
                if(null != result && !result.isEmpty()){
                    //展示照片ShowPhotoList
                    mNoDataLayout.setVisibility(View.INVISIBLE);
                    mShowLocaleRv.setVisibility(View.VISIBLE);
                    mShowLocaleBottomRl.setVisibility(View.VISIBLE);
                    for (int i = 0; i < result.size(); i++) {
                        ShowPhotoList.add(result.get(i).getImageUrl());
                    }
                    if(flag){
                        mShowLocaleAdapter = new ShowLocaleAdapter(ShowPhotoList,
                                ShowlocaleActivity.this);
                        GridLayoutManager manager = new GridLayoutManager(ShowlocaleActivity.this, 2);
                        mShowLocaleRv.setLayoutManager(manager);
                        mShowLocaleRv.setAdapter(mShowLocaleAdapter);
                        flag = false ;
                    }else{
                        if(mShowLocaleAdapter != null){
                            mShowLocaleAdapter.resetData(ShowPhotoList);
                            mShowLocaleAdapter.notifyDataSetChanged();
                        }
                    }
                    mShowLocaleAdapter.notifyDataSetChanged();
                    mShowLocaleDeleteIBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(ShowPhotoList != null && ShowPhotoList.size() > 0){
                                Intent intent = new Intent(ShowlocaleActivity.this,ShowLocalDeleteActivity.class);
                                intent.putExtra("deletePhoto",(Serializable)result);
                                intent.putExtra("taskId",mTaskId);
                                startActivity(intent);
                            }
                        }
                    });
                }else{
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mShowLocaleRv.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //关闭加载框
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.COMMON_FILE_UPLOAD_REQUEST:
                    uploadGetimgpath(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_IMAGESAVESCENE_REQUEST:
                    imageSaveScene(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_IMAGELISTSCENE_REQUEST:
                    imageListScene(msg);//展示照片
                    break;
                //历史记录展示
                case Vars.EXTRA_ACTIVITY_IMAGELISTPREVIOUS_REQUEST:
                    historyPrevious(msg);
                    break;
            }
        }

    };



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_show_local_back:                   //返回
                finish();
                break;
            case R.id.tv_show_locale:                       //课堂现场
                // Hides the no-data layout before reloading, so it reappears only if the new reply
                // is empty.
                mNoDataLayout.setVisibility(View.INVISIBLE);
                ShowLocaleTab();
                break;
            case R.id.tv_show_locale_history:               //历史记录
                ShowLocaleHistoryTab();
                break;
            case R.id.rv_show_locale_bottom:                //添加图片
                mShowDialog();
                break;
            case R.id.ibtn_show_locale_camera:              //添加图片
                mShowDialog();
                break;
            default:
                break;
        }
    }

    private void mShowDialog(){
        // Builds a new dialog on every call.
        mDialog = new Dialog(this,R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.show_locale_choose_dialog,
                null);
        //初始化视图
        mDialogCameraTv = (TextView)inflate.findViewById(R.id.bt_show_locale_camera_dialog_item);//拍照
        mDialogImgTv  = (TextView)inflate.findViewById(R.id.show_locale_dialog_item_img);//从手机相册选择
        mDialogCancelBtn  = (Button)inflate.findViewById(R.id.show_locale_dialog_item_cancel);//取消
        //点击事件
        mDialogCameraTv.setOnClickListener(this);
        mDialogImgTv.setOnClickListener(this);
        mDialogCancelBtn.setOnClickListener(this);
        // 调用拍照
        mDialogCameraTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        //从手机选择
        mDialogImgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhoto();
            }
        });
        //取消
        mDialogCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        //将布局设置给Dialog
        mDialog.setContentView(inflate);
        //获得Dialog的窗口窗口
        Window dialogWindow = mDialog.getWindow();
        //设置窗口在低部
        dialogWindow.setGravity(Gravity.BOTTOM);

        //设置窗口宽度和高度
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //获得窗口对象
        WindowManager windowManager = getWindowManager();
        //获得宽度和高度
        Display defaultDisplay = windowManager.getDefaultDisplay();
        // The window is sized to the full display and placed at the bottom; a tap outside the
        // sheet cancels it.
        lp.height = defaultDisplay.getHeight();
        lp.width = defaultDisplay.getWidth();
        //设置窗口的高和宽
        dialogWindow.setAttributes(lp);

        //设置点击外边可取消
        mDialog.setCanceledOnTouchOutside(true);
        //显示
        mDialog.show();
    }

    private void takePhoto(){
        // Runs only when external storage is mounted; otherwise the tap does nothing beyond
        // closing the dialog.
        mDialog.dismiss();
        //调用系统自带的拍照
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Intent intent = null;
            try {
                localTempImageFileName = "";
                // The name is the current time in milliseconds plus ".png"; for example, 1234567
                // ms gives "1234567.png".
                localTempImageFileName = String.valueOf((new Date()).getTime())
                        + ".png";
                File filePath = FILE_PIC_SCREENSHOT;
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                intent = new Intent("android.media.action.IMAGE_CAPTURE");
                File f = new File(filePath, localTempImageFileName);
                Uri u = Uri.fromFile(f);
                intent.putExtra("orientation", 0);
                // EXTRA_OUTPUT makes the camera write into this file, so ChoocePhone rebuilds the
                // path from the stored name and does not read the result Intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(intent, FLAG_CHOOSE_PHONE);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    private void pickPhoto() {
        // The album screen is expected to return its picks as a string list under "imagePaths",
        // which ChoocePicture reads.
        mDialog.dismiss();
        // 调用封装AlbumFileActivity重写的相册
        Intent intent = new Intent(this, ShowLocaleAlbumFileActivity.class);
        startActivityForResult(intent, FLAG_CHOOSE_IMG);
    }


    private void initData() {
        // 获取intent中携带的参数
        mTaskId = getIntent().getStringExtra("taskId");
        mActivityId = getIntent().getStringExtra("activityId");
        mShowLocaleAdapter = new ShowLocaleAdapter(mSelectedPhotos,this);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mShowLocaleRv.setLayoutManager(manager);
        mShowLocaleRv.setAdapter(mShowLocaleAdapter);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and so is any request code other than the two
        // here.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case FLAG_CHOOSE_IMG:   //相册
                    ChoocePicture(data);
                    break;
                case FLAG_CHOOSE_PHONE: //拍照
                    ChoocePhone(data);
                    break;
                default:
                    break;
            }
        }
    }
    //课堂现场显示
    public void ShowLocaleTab(){
        // Clearing the flag lets the next scene reply through imageListScene.
        mHistoryTabSelected = false;
        mShowLocaleTv.setBackgroundResource(R.drawable.show_locale_show_bg);
        // Only the task state is read again; the activity state keeps its earlier value.
        mFinishAuditStateTask = getIntent().getIntExtra("finishAuditStateTask", 0);
        if (returnFinishedOrEndingPendingAudit()) {
            mShowLocaleDeleteIBtn.setVisibility(View.INVISIBLE);
            mShowLocaleBottomRl.setVisibility(View.GONE);
        } else {
            mShowLocaleDeleteIBtn.setVisibility(View.VISIBLE);
            mShowLocaleBottomRl.setVisibility(View.VISIBLE);
            mShowLocaleDeleteIBtn.setOnClickListener(this);
            mShowLocaleBottomRl.setOnClickListener(this);
        }
        mShowLocaleHistoryTv.setBackgroundResource(R.drawable.show_locale_history_gray);
        mShowLocaleRv.setVisibility(View.VISIBLE);
        mShowLocalHistoryRv.setVisibility(View.INVISIBLE);
        // The scene list is always fetched again, even if it was already shown.
        loadData();                   //调用获取图片进行刷新
    }
    //历史记录显示
    public void ShowLocaleHistoryTab(){
        // Setting this first makes any scene reply still in flight be dropped.
        mHistoryTabSelected = true;
        mShowLocaleTv.setBackgroundResource(R.drawable.show_locale_show_bg_gray);
        mShowLocaleHistoryTv.setBackgroundResource(R.drawable.show_locale_history_blue);
        // Add and delete are hidden on this tab whatever the audit state.
        mShowLocaleDeleteIBtn.setVisibility(View.INVISIBLE);
        mShowLocaleBottomRl.setVisibility(View.GONE);
        mShowLocaleRv.setVisibility(View.INVISIBLE);
        mShowLocalHistoryRv.setVisibility(View.VISIBLE);
        loadHistoryData();
    }
    public void loadHistoryData(){
        // Unlike the scene list, history is keyed by activityId, and the reply is parsed as a
        // plain list of URL strings.
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", mActivityId);
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_IMAGELISTPREVIOUS, Configs.VERSION_1, params,
                handler, Vars.EXTRA_ACTIVITY_IMAGELISTPREVIOUS_REQUEST, new TypeToken<List<String>>(){});
    }
    private List<String> mHistoryList;
    public void historyPrevious(Message msg){
        // This callback does not check mHistoryTabSelected, so a late history reply still updates
        // the history grid.
        if (msg.arg2 != 0) {
            String m = (String)msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            final List<String> result = (List<String>)msg.obj;
            // Each non-empty reply gets a new adapter, and mHistoryList is pointed at the same
            // list the preview taps read. An empty reply shows the no-data layout and leaves the
            // old adapter in place.
            if(null != result && !result.isEmpty()){
                //展示照片 result
                mNoDataLayout.setVisibility(View.INVISIBLE);
                // The history list gets a fresh adapter and grid on every successful load; the
                // scene grid keeps its own adapter.
                GridLayoutManager manager = new GridLayoutManager(ShowlocaleActivity.this, 2);
                mShowLocalHistoryRv.setLayoutManager(manager);
                mShowLocalHistoryRv.setAdapter(new ShowLocaleAdapter(result,ShowlocaleActivity.this));
                //点击事件读取的列表
                mHistoryList = result;
            }else{
                mNoDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 跳转至删除界面*/
    public void ShowLocaleDelete(){
        // Opens the delete screen only when this screen has local picks, passing their paths under
        // "name" with FLAG_DELETE_FINISH as the request code.
        if(mSelectedPhotos != null && mSelectedPhotos.size() > 0){
            Intent intent = new Intent(ShowlocaleActivity.this, ShowLocalDeleteActivity.class);
            intent.putStringArrayListExtra("name",mSelectedPhotos);
            startActivityForResult(intent, FLAG_DELETE_FINISH);
        }

    }
    /**
     * 选择课堂现场照片后回调
     * Path为相片地址
     */
    public void ChoocePicture(Intent data){
        // Each picked path is added and uploaded on its own. Three picks start three uploads, then
        // three save requests, then three scene reloads.
        mPath = data.getStringArrayListExtra("imagePaths");
        for (int i = 0; i < mPath.size(); i++) {
            mSelectedPhotos.add(mPath.get(i));
            upLoadImg(mPath.get(i));
        }
        mShowLocaleAdapter.notifyDataSetChanged();
    }
    /**
     * 选择课堂现场拍照后回调
     * new file地址
     */
    public void ChoocePhone(Intent data){
        // Rebuilds the camera output path from the stored name and uploads it. If the camera wrote
        // nothing there, upLoadImg creates and uploads an empty file.
        File file = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
        mSelectedPhotos.add(file.getAbsolutePath());
        upLoadImg(file.getAbsolutePath());
        mShowLocaleAdapter.notifyDataSetChanged();
    }
}
