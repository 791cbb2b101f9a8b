/*
 * Shows a reduced preview of a photo whose path comes in the "photoPath" extra and asks the user
 * to confirm or cancel it. Confirming returns the same path under "photoPath" with result code
 * 1102; cancelling finishes without setting a result.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.common.chooseimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import net.ralrivel.project.corelib.utils.ImageUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

/**
 * 拍照文件选择
 */
public class PhotographChooseAttachmentActivity extends SubFragmentActivity implements View.OnClickListener {

    private ImageView mPhotoImageView;

    private ImageButton cancelBtn;

    private ImageButton sureBtn;
    
    /** 拍照文件的路径*/
    private String mPhotoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置页面layout布局
        View contentLayout = getLayoutInflater().inflate(R.layout.activity_photograph_choose_attachment, null);
        this.setContentView(true, contentLayout);

        cancelBtn = (ImageButton) contentLayout.findViewById(R.id.activity_photograph_choose_attachment_cancel);
        cancelBtn.setOnClickListener(this);

        sureBtn = (ImageButton) contentLayout.findViewById(R.id.activity_photograph_choose_attachment_sure);
        sureBtn.setOnClickListener(this);

        this.mPhotoImageView = (ImageView) contentLayout.findViewById(R.id.activity_photograph_choose_attachment_img);

        // The path is only displayed and handed back; this screen neither reads nor writes the
        // file beyond the preview.
        this.mPhotoPath = this.getIntent().getStringExtra("photoPath");

        // Any failure while loading the preview is caught, leaving the image view empty while both
        // buttons still work.
        try {
            Bitmap bmp = ImageUtils.getSmallBitmap(this.mPhotoPath);
            if (this.mPhotoImageView != null) {
                this.mPhotoImageView.setImageBitmap(bmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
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
        //取消
        case R.id.activity_photograph_choose_attachment_cancel:
            // Finishing without setResult gives the caller Android's default cancelled result, so
            // no path is returned.
            this.finish();
            break;
        //确定
        case R.id.activity_photograph_choose_attachment_sure:
            Intent intent = new Intent();
            intent.putExtra("photoPath", this.mPhotoPath);
            // The caller tells a confirmed photo apart by result code 1102.
            this.setResult(1102, intent);
            this.finish();
            break;
        default:
            break;
        }
    }
}
