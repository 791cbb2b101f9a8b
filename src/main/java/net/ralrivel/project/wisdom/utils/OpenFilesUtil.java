/*
 * Downloads a resource file into a local directory and opens it with OpenFileUtil once the
 * download reports back on the main thread. The loading dialog is closed whatever the outcome.
 */
package net.ralrivel.project.wisdom.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

import net.ralrivel.project.corelib.utils.HttpDownLoadUtil;
import net.ralrivel.project.corelib.utils.OpenFileUtil;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 打开资料文件：先下载到本地目录（已下载的直接用），再用外部应用打开，最后关闭加载框
 */
public class OpenFilesUtil {

	/**
	 * @param dir 本地保存目录
	 * @param url 文件地址，相对地址加静态文件服务地址
	 * @param name 文件名，没有扩展名时按type补上
	 * @param type 文件类型，取自FileTypeEnum
	 */
	public static void openFile(final Context context, final String dir, String url, String name, int type) {
		FileTypeEnum fileType = FileTypeEnum.parse(type);
		// Adds the type's extension only when the name lacks it. With an extension ".pdf", "notes"
		// becomes "notes.pdf" and "notes.pdf" stays; an unknown type leaves the name as is.
		final String fileName = fileType != null && !name.endsWith(fileType.getExt()) ? name + fileType.getExt() : name;
		String fileUrl = url.startsWith("http") ? url : HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + url;
		// The handler runs on the main looper, so the dialog and toast calls happen on the UI
		// thread whichever thread sends the result.
		new HttpDownLoadUtil(fileUrl, dir).downAndSavefile(fileName, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				LoadingProgressDialog.cancelLoadingDialog();
				// A non-negative arg2 from the download is taken as success.
				if (msg.arg2 >= 0) {
					// The path is dir and fileName joined without a separator, so dir must end
					// with one.
					OpenFileUtil.openFile(new File(dir + fileName), context);
				} else {
					Toast.makeText(context, "文件加载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
