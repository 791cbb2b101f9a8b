/*
 * Shows a message with four labelled buttons through a separate AlertDialog: the constructor
 * inflates the layout, centres it in a RelativeLayout and keeps that wrapper as the content, while
 * show and dismiss act on the inner AlertDialog rather than on this Dialog itself. The buttons are
 * public so callers can change them after construction.
 */
package net.ralrivel.project.wisdom.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;

public class FourBtnConfirmDialog extends Dialog {
    private TextView tvMsg;
    public Button btn1;
    public Button btn2;
    public Button btn3;
    public Button btn4;
    private View contentView;

    private AlertDialog dialog;

    public FourBtnConfirmDialog(Context context, String btn1, String btn2, String btn3, String btn4) {

        super(context);
        RelativeLayout rl = new RelativeLayout(context);
        LinearLayout contentLinearLayout = (LinearLayout) View.inflate(context, R.layout.dialog_four_btn_confirm_view, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, so the inflated content is centred in the wrapper.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        contentLinearLayout.setLayoutParams(lp);
        rl.addView(contentLinearLayout);

        this.tvMsg = ((TextView) contentLinearLayout.findViewById(R.id.dialog_four_msg_tv));
        this.btn1 = ((Button) contentLinearLayout.findViewById(R.id.dialog_four_btn1));
        this.btn2 = ((Button) contentLinearLayout.findViewById(R.id.dialog_four_btn2));
        this.btn3 = ((Button) contentLinearLayout.findViewById(R.id.dialog_four_btn3));
        this.btn4 = ((Button) contentLinearLayout.findViewById(R.id.dialog_four_btn4));

        this.btn1.setText(btn1);
        this.btn2.setText(btn2);
        this.btn3.setText(btn3);
        this.btn4.setText(btn4);

        this.dialog = new AlertDialog.Builder(context).create();
        this.contentView = rl;
    }

    /**
     * 设置主体显示消息
     *
     * @param message
     */
    public void setMessage(String message) {
        this.tvMsg.setText(message);
    }

    /**
     * One listener serves all four buttons, so it must tell them apart by the clicked view's id or
     * by comparing it with btn1 to btn4.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.btn1.setOnClickListener(onClickListener);
        this.btn2.setOnClickListener(onClickListener);
        this.btn3.setOnClickListener(onClickListener);
        this.btn4.setOnClickListener(onClickListener);
    }

    /**
     * 显示对话框 对话框对象属性不能更改
     */
    @Override
    public void show() {
        // The AlertDialog installs its own layout when first shown, so the custom content is set
        // after show() to replace it.
        this.dialog.show();
        this.dialog.setContentView(this.contentView);
    }

    @Override
    public void dismiss() {
        this.dialog.dismiss();
    }
}
