/*
 * Shows a confirmation dialog when a course-start broadcast arrives; if the user confirms, it
 * shows a toast and opens CourseActivity. Its action string equals
 * HeartbeatService.COURSE_START_ACTION.
 */
package net.ralrivel.project.wisdom.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import net.ralrivel.project.wisdom.function.common.dialog.EnterCourseConfirmDialog;
import net.ralrivel.project.wisdom.function.course.CourseActivity;

public class CourseStartReceiver extends BroadcastReceiver {
	
	public static final String COURSE_START_ACTION = "net.ralrivel.project.intent.action.RECEIVE_COURSE_START";
	
	/**
	 * Static and only ever set to true in this class, so once one dialog has been shown, no later
	 * broadcast in the same process opens another.
	 */
	private static boolean isOpen = false;
	
	private EnterCourseConfirmDialog mDialog;
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		if ((mDialog == null || !mDialog.isShowing()) && !isOpen){
			mDialog = new EnterCourseConfirmDialog(context);
			
			mDialog.setOnEnterCourseClickListener(new EnterCourseConfirmDialog.OnEnterCourseClickListener() {
				
				@Override
				public void onClick() {
					Toast.makeText(context, "进入课程，即将打开课程页面！", Toast.LENGTH_LONG).show();
					
					Intent intent = new Intent(context, CourseActivity.class);
					
					context.startActivity(intent);	
				}
			});
			
			mDialog.show();
			isOpen = true;
		}
	}
}
