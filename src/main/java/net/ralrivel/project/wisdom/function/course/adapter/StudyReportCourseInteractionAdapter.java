/*
 * Binds each classroom activity entry to a list row that shows its name, a horizontal histogram
 * bar and an attended count. For each row, getView looks up the entry's type in two maps, one of
 * total counts and one of attended counts, and the ratio of the two sets the bar's progress, the
 * bar's width (ratio × 785 px) and the count label's left margin, so the label sits near the bar's
 * end. Rows are recycled through a ViewHolder kept in each view's tag. getView writes mVh and
 * mPercent as fields before calling setRelativeLayoutParamsView, which reads them, so that helper
 * depends on getView having set them for the current row.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ClassroomActivityListEntity;
import net.ralrivel.project.wisdom.utils.ScreenUtils;
import net.ralrivel.project.wisdom.widget.HistogramView;

public class StudyReportCourseInteractionAdapter extends BaseAdapter {
	
	private List<ClassroomActivityListEntity> mList;
	private Context mContext;
	/**
	 * Holder of the row being bound right now; setRelativeLayoutParamsView reads it instead of
	 * taking it as an argument.
	 */
	private ViewHolder mVh = null;
	/**
	 * Maps from activity type to the total count and to the attended count; either may be null or
	 * empty.
	 */
	private Map<Integer, Integer> mInteractionNumMap;
	private Map<Integer, Integer> mInteractionAttendNumMap;
	/**
	 * Per-row scratch values, rewritten on every getView call and kept as fields so the layout
	 * helpers can read them.
	 */
	private int mActivityNum;
	private int mActivityAttendNum;
	private double mPercent;
	
	public StudyReportCourseInteractionAdapter(Context context, List<ClassroomActivityListEntity> list
			,Map<Integer, Integer> map1,Map<Integer, Integer> map2){
		mContext = context;
		mList = list;
		mInteractionNumMap = map1;
		mInteractionAttendNumMap = map2;
	}

	@Override
	public int getCount() {
		return mList!=null?mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the holder of a recycled row when its tag has one; otherwise inflates a new row
		// and stores its child views in a new holder set as the tag.
		if(convertView!=null && (mVh = (ViewHolder)convertView.getTag())!=null){
			mVh = (ViewHolder)convertView.getTag();
		}else{
			mVh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.study_report_online_study_listview_item, parent, false);
			mVh.studyReportOnlineStudyTv = (TextView)convertView.findViewById(R.id.study_report_online_study_tv);
			mVh.studyReportOnlineStudyHv = (HistogramView)convertView.findViewById(R.id.study_report_online_study_hv);
			mVh.studyReportOnlineStudyNumTv = (TextView)convertView.findViewById(R.id.study_report_online_study_num_tv);
			convertView.setTag(mVh);
		}
		ClassroomActivityListEntity classroomActivityListEntity=mList.get(position);
		mVh.studyReportOnlineStudyTv.setText(classroomActivityListEntity.getName());
		// A type missing from a map counts as zero.
		mActivityNum = 0;
		mActivityAttendNum = 0;
		if(mInteractionNumMap!=null && !mInteractionNumMap.isEmpty()){
			Integer i = mInteractionNumMap.get(classroomActivityListEntity.getType());
			if(i!=null){
				mActivityNum = i;
			}
		}
		if(mInteractionAttendNumMap!=null && !mInteractionAttendNumMap.isEmpty()){
			Integer j = mInteractionAttendNumMap.get(classroomActivityListEntity.getType());
			if(j!=null){
				mActivityAttendNum = j;
			}
		}
		// The count label is hidden only when the attended number is zero; it stays visible
		// otherwise.
		if(mActivityAttendNum==0){
			mVh.studyReportOnlineStudyNumTv.setVisibility(View.GONE);
		}else{
			mVh.studyReportOnlineStudyNumTv.setVisibility(View.VISIBLE);
		}
		// With a zero total the bar is emptied and the label placed at its start, and the
		// division below is never reached.
		if(mActivityNum!=0){
			// An attended count above the total is clamped to 0.99; otherwise the ratio minus 0.01
			// is used, so 3 of 4 gives 0.74 and 4 of 4 gives 0.99.
			if(mActivityAttendNum > mActivityNum){
				mPercent = 0.99;
			}else{
				mPercent =(double) mActivityAttendNum/mActivityNum-0.01;
			}
			mVh.studyReportOnlineStudyNumTv.setText(String.valueOf(mActivityAttendNum));
			mVh.studyReportOnlineStudyHv.setProgress(mPercent);
			setRelativeLayoutParamsView(mVh.studyReportOnlineStudyHv);
			mVh.studyReportOnlineStudyHv.setOrientation(0);
			mVh.studyReportOnlineStudyHv.setRateBackgroundColor(mContext.getResources().getColor(R.color.gray_58B1B2));
			// 785 is the full bar width in pixels, the same factor setRelativeLayoutParamsView
			// uses for the bar's width, so the label follows the end of the bar.
			setRelativeLayoutParamsText(mVh.studyReportOnlineStudyNumTv,mPercent,785);
			mVh.studyReportOnlineStudyHv.setAnim(true);
		}else{
			mPercent = 0;
			mVh.studyReportOnlineStudyNumTv.setText(String.valueOf(mActivityAttendNum));
			mVh.studyReportOnlineStudyHv.setProgress(mPercent);
			setRelativeLayoutParamsView(mVh.studyReportOnlineStudyHv);
			setRelativeLayoutParamsText(mVh.studyReportOnlineStudyNumTv,mPercent,785);
		}
		return convertView;
	}
	
	 
	/**
	 * Gives the bar fixed RelativeLayout params (height 90, left margin 190, top margin 40), then
	 * sets its width to mPercent × 785; for example, mPercent 0.74 gives (int) 580.9 = 580 px.
	 */
	private void  setRelativeLayoutParamsView(View view){
		  
		  RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		  
		  params.height=90;
		
		  params.setMargins(190, 40, 0, 0);
		  view.setLayoutParams(params);
		  // The params just applied are read back and only their width is changed before they go
		  // on the holder's bar, which is the view passed in at both call sites.
		  ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		  layoutParams.width=(int)(mPercent*785);
		  mVh.studyReportOnlineStudyHv.setLayoutParams(layoutParams);
		  mVh.studyReportOnlineStudyHv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.histogram_view_bg));
		  
		  
		  Log.e("tag", "view.getWidth()的值是"+((int)((double)mActivityAttendNum/mActivityNum)-0.01));

	
	 }
	
	
	 /**
	  * Places the count label: its height is 6% of the screen height, and its left margin puts its
	  * right edge 20 px before the point at 18% of the screen width plus width × mPercent1. On a
	  * 1080 px wide screen with 0.74 and 785, that point is (int)(194.4 + 580.9) = 775, so a label
	  * 60 px wide gets a margin of 695.
	  */
	 private void  setRelativeLayoutParamsText(View view,double mPercent1,int width){		  
	  RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int)(ScreenUtils.getScreenHeight(mContext)*0.06));
	  int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);   
      // Measuring with UNSPECIFIED specs gives the label's natural size before layout, which the
      // margin arithmetic below needs.
      view.measure(w, h);
	  double screenWidth = ScreenUtils.getScreenWidth(mContext)*0.18;
	  int margLeft = (int) (screenWidth + width * mPercent1) - view.getMeasuredWidth() - 20;
	  int margTop = (View_height_1 - view.getMeasuredHeight()) / 2;
	  params.setMargins(margLeft, margTop, 0, 0);
	  view.setLayoutParams(params);
	 }
	 
	/**
	 * Height of the band the label is vertically centred in; it is used only for the top margin.
	 */
	private static final int View_height_1 = 170;
	
	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder{
		TextView studyReportOnlineStudyTv;
		/** 柱状图*/
		HistogramView studyReportOnlineStudyHv;
		/** 数值*/
		TextView studyReportOnlineStudyNumTv;
	}
}
