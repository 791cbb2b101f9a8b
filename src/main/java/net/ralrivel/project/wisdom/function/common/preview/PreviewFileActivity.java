/*
 * Shows a file's type icon and name taken from the launching intent, and when the bottom bar is
 * tapped, downloads the file to a preview folder and opens it. onCreate reads the fileType,
 * fileName and fileUrl extras, and initView binds the icon and name and sets the click listener.
 * loadFile locks the bar, shows a loading dialog and starts the download with a Handler. That
 * Handler hides the dialog, unlocks the bar, and then either shows an error toast or calls
 * openFile. openFile finds the saved file by the name that loadFile stored in mLocalFileName.
 */
package net.ralrivel.project.wisdom.function.common.preview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import net.ralrivel.project.corelib.utils.HttpDownLoadUtil;
import net.ralrivel.project.corelib.utils.OpenFileUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class PreviewFileActivity extends SubFragmentActivity implements View.OnClickListener {

    private ImageView fileTypeIcon;
    private TextView fileName;
    private String mFileUrl;
    private String mFileName;
    private int mFileType;
    /**
     * Set by loadFile before the download starts and read by openFile after it ends, so both use
     * the same file name.
     */
    private String mLocalFileName;
    private LinearLayout mFileOpenLl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_preview_file, null);
        setContentView(view, false, false);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        mTitle.setText(getString(R.string.preview_file_title));
        // Defaults to 0 when the extra is absent; if FileTypeEnum.parse then yields null, the icon
        // keeps whatever the layout shows.
        mFileType = getIntent().getIntExtra("fileType", 0);
        mFileName = getIntent().getStringExtra("fileName");
        mFileUrl = getIntent().getStringExtra("fileUrl");
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        fileTypeIcon = (ImageView) findViewById(R.id.preview_file_type_icon);
        fileName = (TextView) findViewById(R.id.preview_file_name);
        mFileOpenLl = (LinearLayout) findViewById(R.id.preview_file_bottom_ll);
        mFileOpenLl.setOnClickListener(this);
        FileTypeEnum fileTypeEnum = FileTypeEnum.parse(mFileType);
        if (fileTypeEnum != null) {
            int imgId = fileTypeEnum.getImgId();
            // An image id of 0 means the type has no icon, so the layout's own image stays.
            if (imgId !=0) {
                fileTypeIcon.setImageResource(imgId);
            }
        }
        fileName.setText(mFileName);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.preview_file_bottom_ll:
                loadFile();
                break;

        }
    }

    @SuppressLint("HandlerLeak")
	private void loadFile(){
        // Locking the bar stops a second download from starting while one runs; the Handler
        // unlocks it whatever the result.
        mFileOpenLl.setClickable(false);
        LoadingProgressDialog.showLoadingProgressDialog(this);
        mLocalFileName = localFileName(mFileName);
        HttpDownLoadUtil downLoadUtil = new HttpDownLoadUtil(mFileUrl, Configs.PREVIEW_FILES_SAVE_PATH);
        // The Handler is made on the UI thread in a click handler, so handleMessage runs on the
        // main thread and can touch views and show toasts.
        downLoadUtil.downAndSavefile(mLocalFileName, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LoadingProgressDialog.cancelLoadingDialog();
                mFileOpenLl.setClickable(true);
                // A message with any other arg1 still closes the dialog and unlocks the bar, but
                // neither opens the file nor shows an error.
                switch(msg.arg1) {
                    // download finished; arg2 == -1 marks a failed download
                    case 629145:
                        if(msg.arg2 == -1) {
                            Toast.makeText(PreviewFileActivity.this,getString(R.string.preview_file_load_error),Toast.LENGTH_LONG).show();
                        }else{
                            openFile();
                        }
                        break;
                }
            }
        });
    }

    private static String localFileName(String name) {
        // Keeps only the last path part, for example "docs/a/report.pdf" becomes "report.pdf"; a
        // null name stays null.
        return name == null ? null : new File(name).getName();
    }

    private void openFile(){
        // The path is built by plain joining, so it points inside the save folder only if
        // PREVIEW_FILES_SAVE_PATH ends with a separator.
        String localPath = Configs.PREVIEW_FILES_SAVE_PATH +mLocalFileName;
        File file = new File(localPath);
        // This catches a download that reported success but left no file under the expected name.
        if(!file.exists()){
            Toast.makeText(this,getString(R.string.preview_file_open_error),Toast.LENGTH_SHORT).show();
        }else{
            OpenFileUtil.openFile(file,this);
        }
    }
}
