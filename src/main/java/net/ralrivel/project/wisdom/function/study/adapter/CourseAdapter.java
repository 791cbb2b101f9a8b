/*
 * Fills a ListView with course rows, each showing the course name, its credit, a required or
 * elective badge and a cover image loaded in the background. getView reuses recycled rows through
 * a ViewHolder kept in the row's tag. The adapter acts as the click listener for every row
 * container and passes the stored position to the registered listener. The cover image's tag holds
 * the path being loaded, so a late result for a recycled row can be recognised and dropped.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.CourseTypeEnum;
import net.ralrivel.project.wisdom.entity.CourseListEntity;

public class CourseAdapter extends BaseAdapter implements View.OnClickListener{
	
	private List<CourseListEntity> mList;
	private Context mContext;
	
	public CourseAdapter(List<CourseListEntity> list, Context context){
		mList = list;
		mContext = context;
	}
	
	public static interface OnItemClickListener {
		void onItemClick(int position);
	}
	
	private OnItemClickListener mOnItemClickListener;
	
	public void setOnItemClickListener(OnItemClickListener listener){
		mOnItemClickListener = listener;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows.
		return mList == null ? 0 : mList.size();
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
		ViewHolder holder = null;
		// A new row is inflated when nothing can be recycled or the recycled view carries no
		// ViewHolder tag; the assignment inside the condition reads the holder from the tag when
		// there is one.
		if(convertView == null || (holder =(ViewHolder) convertView.getTag()) == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.nondegree_listview_item, parent, false);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
			holder.ivCourseDefaultImg = (ImageView) convertView.findViewById(R.id.iv_course_default_img);
			holder.ivCourseElectiveRequiredImg = (ImageView) convertView.findViewById(R.id.iv_course_elective_required_img);
			holder.studyCourseName = (TextView) convertView.findViewById(R.id.study_course_name);
			holder.courseCredit = (TextView) convertView.findViewById(R.id.course_credit);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		// The listener and position tag are set again on every call because a recycled container
		// still carries the position of the row it showed before.
		holder.container.setOnClickListener(this);
		holder.container.setTag(position);
		holder.studyCourseName.setText(mList.get(position).getCourseVersionName());
		// The credit value is shown with a unit suffix appended to it.
		holder.courseCredit.setText(mList.get(position).getCredit()+"学分");
		int courseType = mList.get(position).getCourseType();
		// Only the required-course value selects the required badge; any other course type,
		// including unknown values, shows the elective badge.
		if(CourseTypeEnum.RequiredCourse.getValue() == courseType){
			holder.ivCourseElectiveRequiredImg.setImageResource(R.mipmap.course_required);
		}else{
			holder.ivCourseElectiveRequiredImg.setImageResource(R.mipmap.course_elective);
		}
		String courseImgPath = mList.get(position).getCourseImgPath();
		// With an empty path no load starts, so the row is reset to the default image.
		if(StringUtil.isNotEmpty(courseImgPath)){
			// The path is stored on the view before loading starts, so the callback can compare it
			// with the URL it loaded.
			holder.ivCourseDefaultImg.setTag(courseImgPath);
			NewAsyncImageLoader.getInstance().loadDrawable(mContext,
					courseImgPath, holder.ivCourseDefaultImg, mContext.getResources().getDrawable(R.mipmap.default_course), new NewAsyncImageLoader.ImageCallback(){

						@Override
						public void imageLoaded(Drawable imageDrawable,
												String imageUrl, ImageView imageView) {
							// If the row was recycled for another course while loading, its tag
							// now holds a different path or null, and the stale drawable is
							// ignored.
							if(imageDrawable != null && imageUrl.equals(imageView.getTag())){
								imageView.setImageDrawable(imageDrawable);
							}
						}
						
					});
		}else{
			// Clearing the tag makes any load still pending for this view fail the equality check
			// in its callback.
			holder.ivCourseDefaultImg.setTag(null);
			holder.ivCourseDefaultImg.setImageResource(R.mipmap.default_course);
		}
		return convertView;
	}
	
	class ViewHolder{
		private RelativeLayout container;
		private ImageView ivCourseDefaultImg,ivCourseElectiveRequiredImg;
		private TextView studyCourseName,courseScore,courseCredit;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.container){
			// The tag is the position set in getView, and that index is passed on rather than the
			// entity.
			int position = (int)v.getTag();
			if(mOnItemClickListener != null){
				mOnItemClickListener.onItemClick(position);
			}
		}
	}

	
}
