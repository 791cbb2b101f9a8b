/*
 * Dialog with three actions: choose from the album, take a photo, or cancel. onClick routes the
 * first two to doGoToImg and doGoToPhone, and any other click dismisses. Both of those methods
 * dismiss the dialog and do nothing else.
 */
package net.ralrivel.project.wisdom.function.persionalinformation.photo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import net.ralrivel.project.wisdom.R;

/**
 * 修改头像：相册选择或拍照
 */
public class ModifyAvatarDialog extends Dialog implements View.OnClickListener {

    public ModifyAvatarDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_avatar_dialog);
        findViewById(R.id.gl_choose_img).setOnClickListener(this);
        findViewById(R.id.gl_choose_phone).setOnClickListener(this);
        findViewById(R.id.gl_choose_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gl_choose_img) {
            doGoToImg();
        } else if (v.getId() == R.id.gl_choose_phone) {
            doGoToPhone();
        } else {
            dismiss();
        }
    }

    /** 从相册选择 */
    public void doGoToImg() {
        dismiss();
    }

    /** 拍照 */
    public void doGoToPhone() {
        dismiss();
    }
}
