/*
 * Shows the preview screen for a document: the task name from the launching intent becomes the
 * header title and is also set into the document name view through the resource_name template,
 * with its first four characters colored gray.
 */
package net.ralrivel.project.wisdom.function.course;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

/**
 * 文档预览
 */
public class DocumentPreviewActivity extends SubFragmentActivity{

    private TextView mDocumentNameTv;
    private Button mUseOtherOpenBtn;
    private String mTaskName;
    private String mUrl;
    private int mResourceType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_document_preview);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        // If the "taskName" extra is absent this is null, and String.format renders it as the text
        // "null".
        mTaskName=getIntent().getStringExtra("taskName");
        setHeaderTitle(mTaskName);

        initView();

        String resourceName = String.format(getString(R.string.resource_name),mTaskName);
        SpannableStringBuilder style=new SpannableStringBuilder(resourceName);
        // The span covers characters 0 to 4 of the formatted text, so the template must yield at
        // least four characters or setSpan throws IndexOutOfBoundsException.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_333333)),0,4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDocumentNameTv.setText(style);
    }

    private void initView() {
        mDocumentNameTv = (TextView) findViewById(R.id.document_name_tv);
    }
}
