/*
 * Shows a new APK version's number, size and summary from an ApkVersionEntity, and passes the
 * user's button choice to an OnChooseListener. The dialog neither dismisses itself nor performs
 * the update; both are left to the listener, which may be set at any time before a click, and
 * clicks are ignored while it is null.
 */
package net.ralrivel.project.wisdom.function.set;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ApkVersionEntity;

public class VersionUpdateDialog extends Dialog implements View.OnClickListener {

	private OnChooseListener mOnChooseListener;
	
	private ApkVersionEntity mApkVersionEntity;
	
	public void setOnChooseListener(OnChooseListener onChooseListener) {
		this.mOnChooseListener = onChooseListener;
	}

	private Context mContext;

	public VersionUpdateDialog(Context context, ApkVersionEntity apkVersionEntity) {
		super(context);
		this.mContext = context;
		this.mApkVersionEntity = apkVersionEntity;
	}

	public VersionUpdateDialog(Context context, int theme, ApkVersionEntity apkVersionEntity) {
		super(context, theme);
		this.mContext = context;
		this.mApkVersionEntity = apkVersionEntity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_version_update_dialog);
		// The child views exist only after setContentView, so initView must run after it.
		initView();
	}

	private void initView() {
		Button save = (Button) findViewById(R.id.update_sure_bt);
		save.setOnClickListener(this);
		ImageButton cancel = (ImageButton) findViewById(R.id.update_cannel_bt);
		cancel.setOnClickListener(this);
		
		TextView version_name = (TextView) findViewById(R.id.new_version_txt);
		version_name.setText("最新版本： V" + mApkVersionEntity.getVersionCode());
		
		TextView version_size = (TextView) findViewById(R.id.new_version_size_txt);
		// The byte count is divided by 1024 twice to get megabytes: for example, 5,242,880 bytes
		// gives 5.0, shown as "5.0M". The float cast shortens the printed decimals.
		version_size.setText("新版本大小： " +(float)(mApkVersionEntity.getSize().longValue()/1024.0/1024.0)+"M");
		
		TextView version_content = (TextView) findViewById(R.id.new_version_content_txt);
		version_content.setText(mApkVersionEntity.getSummary());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.update_sure_bt) {
			if (mOnChooseListener != null) {
				mOnChooseListener.update();
			}
		} else if (v.getId() == R.id.update_cannel_bt) {
			if (mOnChooseListener != null) {
				mOnChooseListener.close();
			}
		}
	}

	/**
	 * update() fires for the confirm button and close() for the close image button; the listener
	 * decides what each does, including dismissing the dialog.
	 */
	public interface OnChooseListener {
		void update();

		void close();
	}
}
