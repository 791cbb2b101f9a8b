/*
 * Shows one attachment whose name and remote path arrive as the intent extras "fileName" and
 * "filePath". initView picks an icon from the file extension, shows a preview from the path for
 * image files, and shows the name up to its first dot. initData then shows either the download row
 * or the open row, depending on whether a file of that name is already in the local save folder. A
 * download click disables the row, shows a loading dialog and starts HttpDownLoadUtil. Its Handler
 * message closes the dialog, stores a DatumeBaseEntity record and, on success, swaps to the open
 * row, which hands the local file to OpenFileUtil.
 */
package net.ralrivel.project.wisdom.function.study;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Date;

import net.ralrivel.project.corelib.utils.HttpDownLoadUtil;
import net.ralrivel.project.corelib.utils.OpenFileUtil;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.dao.DatumeBaseDao;
import net.ralrivel.project.wisdom.entity.DatumeBaseEntity;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class AttachmentActivity extends SubFragmentActivity implements
        View.OnClickListener {
    private TextView mContent;
    private LinearLayout fileDownLoadParent;
    private LinearLayout fileOpenParent;
    private ImageView fileTypeIcon;
    private TextView fileName;
    private TextView fileSize;

    /**
     * Set once in onCreate from the intent; initView, initData, downLoadFile and openFile all
     * build names or paths from this value.
     */
    private String mFileName;
    private String mFilePath;
    /**
     * Set from the database record in initData and reset to mFileName before each download; the
     * download handler compares the reported path against it.
     */
    private String localFileName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(
                R.layout.activity_attachment_preview_file, null);
        setContentView(view, false, false);

        setControlVisible(View.GONE,  View.VISIBLE, View.GONE,
                View.VISIBLE, View.GONE, View.GONE);
        mTitle.setText("查看附件详情");
        // Both extras are read before initView and initData, which depend on them, so this order
        // must be kept.
        mFileName = getIntent().getStringExtra("fileName");
        mFilePath = getIntent().getStringExtra("filePath");

        // initView must run first, because initData toggles the row views that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        mContent = (TextView) findViewById(R.id.activity_notice_preview_file_tip);
        fileTypeIcon = (ImageView) findViewById(R.id.activity_attachment_preview_file_type_icon);
        fileName = (TextView) findViewById(R.id.activity_attachment_preview_file_name);
        fileSize = (TextView) findViewById(R.id.activity_attachment_preview_file_size);
        fileDownLoadParent = (LinearLayout) findViewById(R.id.activity_attachment_preview_file_download_parent);
        fileDownLoadParent.setOnClickListener(this);
        fileOpenParent = (LinearLayout) findViewById(R.id.activity_attachment_preview_file_open_parent);
        fileOpenParent.setOnClickListener(this);

        if (StringUtil.isNotEmpty(mFileName)) {
            // A name with no dot gives index -1 and an empty extension, which falls through to
            // the generic file icon.
            int index = mFileName.lastIndexOf(".");
            // The extension keeps its dot and is lower-cased before matching, so "Report.PDF"
            // gives ".pdf" and gets the PDF icon.
            String end = (index < 0 ? "" : mFileName.substring(index, mFileName.length()))
                    .toLowerCase();

            if (end.equals(".docx") || end.equals(".doc")) {
                fileTypeIcon.setImageResource(R.mipmap.file_type_doc);
            } else if (end.equals(".ppt") || end.equals(".pptx")) {
                fileTypeIcon.setImageResource(R.mipmap.file_type_ppt);
            } else if (end.equals(".xls") || end.equals(".xlsx")) {
                fileTypeIcon.setImageResource(R.mipmap.file_type_xls);
            } else if (end.equals(".pdf")) {
                fileTypeIcon.setImageResource(R.mipmap.file_type_pdf);
            } else if (end.equals(".txt")) {
                fileTypeIcon.setImageResource(R.mipmap.file_type_txt);
            } else if (end.equals(".png") || end.equals(".jpg")
                    || end.equals(".jpeg") || end.equals(".gif") || end.equals(".bmp")) {
                // For images the icon view shows the picture itself, loaded from the remote path
                // with a placeholder drawable; with an empty path no image is set here.
                if (StringUtil.isNotEmpty(mFilePath)) {
                    NewAsyncImageLoader loader = NewAsyncImageLoader
                            .getInstance();
                    loader.loadDrawable(WisdomApplication.getInstance(),
                            mFilePath, fileTypeIcon, getResources()
                                    .getDrawable(R.mipmap.default_avatar), null);
                }
                // The tip text is hidden only for image files; it stays visible for every other
                // type.
                mContent.setVisibility(View.GONE);
            } else {
                fileTypeIcon.setImageResource(R.mipmap.file);
            }
            // Cuts at the first dot, not the last, so "a.b.pdf" is shown as "a"; a name with no
            // dot is shown whole.
            fileName.setText(mFileName.indexOf(".") < 0 ? mFileName
                    : mFileName.substring(0, mFileName.indexOf(".")));
        }

    }

    private void initData() {
        // Presence is judged only by a file named after the attachment, so a file saved earlier
        // under the same name counts as already downloaded.
        File savedFile = new File(Configs.DATABASE_LOCAL_FILES_SAVE_PATH + "/"
                + mFileName);
        if (savedFile != null && savedFile.exists()) {
            fileDownLoadParent.setVisibility(View.GONE);
            fileOpenParent.setVisibility(View.VISIBLE);
            DatumeBaseDao datumeBaseDao = new DatumeBaseDao(this);
            NoticeAttachEntity database = datumeBaseDao.findByResId(StringUtil
                    .getUUID());
            // When a record is found, its local URL is kept in localFileName; the row visibility
            // is the same as already set above.
            if (database != null) {
                localFileName = database.getLocalUrl();
                File file = new File(Configs.DATABASE_LOCAL_FILES_SAVE_PATH
                        + localFileName);
                if (StringUtil.isNotEmpty(localFileName) && file.exists()) {
                    fileDownLoadParent.setVisibility(View.GONE);
                    fileOpenParent.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With no local copy, only the download action is offered.
            fileDownLoadParent.setVisibility(View.VISIBLE);
            fileOpenParent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_attachment_preview_file_download_parent:// 下载文件
                downLoadFile();
                break;
            case R.id.activity_attachment_preview_file_open_parent:// 打开文件
                openFile();
                break;
            default:
                break;
        }
    }

    private void downLoadFile() {
        // The row stays unclickable while the download runs, so it can't be started twice. It is
        // enabled again when the dialog's click callback fires or when the handler gets any
        // message.
        fileDownLoadParent.setClickable(false);
        LoadingProgressDialog.showLoadingProgressDialog(this, "下载中，请稍后...",
                new LoadingProgressDialog.OnClickListener() {
                    @Override
                    public void OnClick() {
                        fileDownLoadParent.setClickable(true);

                    }

                });
        // The file is saved under the attachment's own name, which is the name initData and
        // openFile later look for.
        localFileName = mFileName;
        HttpDownLoadUtil downLoadUtil = new HttpDownLoadUtil(mFilePath,
                Configs.DATABASE_LOCAL_FILES_SAVE_PATH);
        // A Handler built without a Looper argument binds to the calling thread, here the UI
        // thread, so the views and toasts in handleMessage are touched on that thread.
        downLoadUtil.downAndSavefile(localFileName, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The dialog is closed and the row enabled for every message, before arg1 is
                // checked.
                LoadingProgressDialog.cancelLoadingDialog();
                fileDownLoadParent.setClickable(true);
                switch (msg.arg1) {
                    case 629145:// 下载结果
                        // A failure shows a toast and returns before any record is stored, so the
                        // download row stays visible for a retry.
                        if (msg.arg2 == -1) {
                            Toast.makeText(
                                    AttachmentActivity.this,
                                    "保存到资料库失败，存储空间不足或网络状态不佳，请稍后重试！",
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        String path = (String) msg.obj;

                        DatumeBaseDao datumeBaseDao = new DatumeBaseDao(
                                AttachmentActivity.this);
                        // The record gets fresh UUIDs for id and resId, the current user's id from
                        // the base class's userManager, and the saved file name. It is stored for
                        // every arg2 other than -1.
                        DatumeBaseEntity entity = new DatumeBaseEntity();
                        entity.setId(StringUtil.getUUID());
                        entity.setResId(StringUtil.getUUID());
                        entity.setUserId(userManager.getCurrentUser()
                                .getUserId());
                        entity.setName(mFileName);
                        entity.setPath(localFileName);
                        entity.setCreateTime(new Date());

                        datumeBaseDao.save(entity);
                        // The rows swap only when the path in msg.obj equals the requested name.
                        // arg2 of 1 and 0 choose the two toasts; any other value swaps without
                        // one.
                        if (localFileName.equals(path)) {
                            fileDownLoadParent.setVisibility(View.GONE);
                            fileOpenParent.setVisibility(View.VISIBLE);
                            if (msg.arg2 == 1) {
                                Toast.makeText(AttachmentActivity.this,
                                        "资料库中已经存在，请稍后到资料库中查看！",
                                        Toast.LENGTH_LONG).show();
                            }
                            if (msg.arg2 == 0) {
                                Toast.makeText(AttachmentActivity.this,
                                        "已保存到资料库！", Toast.LENGTH_LONG).show();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void openFile() {
        // The path is the save folder plus the attachment name; a missing file gives a short toast
        // instead of an open attempt.
        String localPath = Configs.DATABASE_LOCAL_FILES_SAVE_PATH + mFileName;
        File file = new File(localPath);
        if (!file.exists()) {
            Toast.makeText(AttachmentActivity.this, "打开失败，文件已损坏或不存在！",
                    Toast.LENGTH_SHORT).show();
        } else {
            OpenFileUtil.openFile(file, this);
        }
    }

}
