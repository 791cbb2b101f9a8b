/*
 * Shows a date picker dialog that starts at today's date. On confirm it writes the chosen date as
 * yyyy-MM-dd into the given TextView; cancel leaves the view unchanged.
 */
package net.ralrivel.project.wisdom.function.persionalinformation.datepickerdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择对话框，确定后把 yyyy-MM-dd 写入目标控件
 */
public class DateTimePickDialogUtil {

    private Activity mActivity;

    public DateTimePickDialogUtil(Activity activity) {
        this.mActivity = activity;
    }

    public AlertDialog dateTimePicKDialog(final TextView target) {
        final DatePicker datePicker = new DatePicker(mActivity);
        Calendar calendar = Calendar.getInstance();
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setView(datePicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // DatePicker months run from 0 to 11, hence the +1. With Locale.US and
                        // zero padding, month index 0 and day 7 become "01" and "07" with ASCII
                        // digits.
                        target.setText(String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(),
                                datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        // The dialog is already showing when returned, so callers need not call show.
        return dialog;
    }
}
