/*
 * Previews a photo just taken and asks whether to attach it. onCreate loads a bitmap from the
 * photoPath extra into the image view. The cancel button just finishes, and the confirm button
 * returns the same path to the caller with result code 1102.
 */
package net.ralrivel.project.wisdom.function.notice.release;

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
 * 通知公告_发布通知_拍照后选择附件ACT
 */
public class PhotographChooseAttachmentActivity extends SubFragmentActivity implements View.OnClickListener {
    // 是否拍照按钮
    private ImageButton cancelBtn;
    // 确认拍照按钮
    private ImageButton sureBtn;
    // 拍摄的照片
    private ImageView mPhotoImageView;
    // 拍摄的照片路径
    private String mPhotoPath;


    /**
     * 生命周期方法
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_notice_photograph_choose_attachment, null);
        setContentView(true, view);
        cancelBtn = (ImageButton) view.findViewById(R.id.activity_notice_photograph_choose_attachment_cancel);
        cancelBtn.setOnClickListener(this);
        sureBtn = (ImageButton) view.findViewById(R.id.activity_notice_photograph_choose_attachment_sure);
        sureBtn.setOnClickListener(this);

        mPhotoImageView = (ImageView) view.findViewById(R.id.activity_notice_photograph_choose_attachment_img);
        // The path comes from the caller and is handed back unchanged on confirm.
        mPhotoPath = getIntent().getStringExtra("photoPath");

        //显示刚拍摄的图片
        Bitmap bitmap;
        // Any exception while loading is only logged. The image view then stays empty while both
        // buttons keep working.
        try {
            bitmap = ImageUtils.getSmallBitmap(mPhotoPath);
            if (mPhotoImageView != null) {
                mPhotoImageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * 生命周期方法
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_notice_photograph_choose_attachment_cancel:// 否
                // Finishing without setResult gives the caller the default canceled result, so no
                // path is returned.
                finish();
                break;
            case R.id.activity_notice_photograph_choose_attachment_sure:// 是
                Intent intent = new Intent();
                intent.putExtra("photoPath", mPhotoPath);
                // The caller recognises the attachment by result code 1102. The photoPath extra
                // repeats the path this screen was given.
                setResult(1102, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
