/*
 * Lists a course level's videos with a checkbox on each row so the user can pick which ones to
 * download. Tapping a row flips the entity's checked flag in the shared list and rebinds that row.
 * The getChecked methods later read those flags back from the same list to build the selection.
 * While binding, the adapter asks the study course database whether the video is already stored;
 * if it is, the entity is marked as downloaded and the row shows a greyed, disabled checkbox.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.db.dao.StudyCourseDao;
import net.ralrivel.project.wisdom.dictionary.DownloadStateEnum;
import net.ralrivel.project.wisdom.entity.StudyCourseVideoListEntity;

public class CourseLevelDownloadVideoListAdapter extends
		RecyclerView.Adapter<CourseLevelDownloadVideoListAdapter.VideoViewHolder>
		implements View.OnClickListener{

	/**
	 * Selection state lives on the entities themselves, so the caller's list sees every toggle
	 * made here.
	 */
	private List<StudyCourseVideoListEntity> mDatas;
	private Context mContext;

	public static interface OnItemClickListener {
		void OnItemClick(int position);
	}

	public static interface OnItemCheckedListener {
		void OnItemChecked(int position, boolean isChecked);
	}

	
	public CourseLevelDownloadVideoListAdapter(Context context,
			List<StudyCourseVideoListEntity> datas) {
		this.mContext = context;
		this.mDatas = datas;
	}

	@Override
	public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		VideoViewHolder holder = new VideoViewHolder(LayoutInflater.from(
				mContext).inflate(
				R.layout.study_download_course_level_video_list_item, parent,
				false));
		return holder;
	}

	@Override
	public void onBindViewHolder(VideoViewHolder holder, int position) {
		StudyCourseVideoListEntity entity = mDatas.get(position);
		holder.childClassName.setText(entity.getName());
		holder.container.setOnClickListener(this);
		holder.container.setTag(position);
		// A new DAO is created for every bind, and the lookup matches on the video id, resource id
		// and course version id together.
		StudyCourseDao studyCourseDao = new StudyCourseDao(mContext);
		try {
			if(studyCourseDao.checkVideoForTopic(entity.getId(), entity.getResourceId(), entity.getCourseVersionId())){
				// Binding writes back to the entity: a stored video gets the succeeded download
				// state even if its row is never tapped.
				entity.setDownloadState(DownloadStateEnum.Succeed.getValue());
				holder.childClassName.setTextColor(mContext.getResources().getColor(R.color.gray));
				holder.childCheckBox.setButtonDrawable(R.mipmap.study_uncheck);
				holder.childCheckBox.setEnabled(false);
			}else{
				holder.childCheckBox.setChecked(entity.isChecked());
				holder.childCheckBox.setButtonDrawable(R.drawable.common_checkbox_selector);
				holder.childCheckBox.setEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	

	class VideoViewHolder extends RecyclerView.ViewHolder {

		RelativeLayout container;
		TextView childClassName;
		CheckBox childCheckBox;

		public VideoViewHolder(View view) {
			super(view);
			container = (RelativeLayout) view.findViewById(R.id.container);
			childClassName = (TextView) view
					.findViewById(R.id.tv_video_name);
			childCheckBox = (CheckBox) view.findViewById(R.id.video_checkBox);
		}
	}

	/**
	 * @return the mDatas
	 */
	public List<StudyCourseVideoListEntity> getDatas() {
		return mDatas;
	}
	
	public Map<String, StudyCourseVideoListEntity> getCheckedDataMap(){
		Map<String, StudyCourseVideoListEntity> datas = new HashMap<String, StudyCourseVideoListEntity>();
		
		if(mDatas != null && !mDatas.isEmpty()){
			for(StudyCourseVideoListEntity entity: mDatas){
				if(entity.isChecked()){
					// The map is keyed by resource id, so if two checked entities share a resource
					// id, only the later one stays in the map.
					datas.put(entity.getResourceId(), entity);
				}
			}
		}
		
		return datas;
	}
	
	public List<StudyCourseVideoListEntity> getCheckedDataList(){
		// Unlike the map and id-list methods, this returns null rather than an empty list when the
		// data list is null or empty. If there is data but nothing is checked, it returns an empty
		// list.
		List<StudyCourseVideoListEntity> datas = null;
		
		if(mDatas != null && !mDatas.isEmpty()){
			datas = new ArrayList<StudyCourseVideoListEntity>();
			
			for(StudyCourseVideoListEntity entity: mDatas){
				if(entity.isChecked()){
					datas.add(entity);
				}
			}
		}
		
		return datas;
	}
	
	/**
	 * getCheckedResourceIds:获取选择视频的资源ID(resourceId)集合
	 */
	public List<String> getCheckedResourceIds(){
		List<String> resourceIds = new ArrayList<String>();
		
		if(mDatas != null && !mDatas.isEmpty()){
			for(StudyCourseVideoListEntity entity: mDatas){
				if(entity.isChecked()){
					resourceIds.add(entity.getResourceId());
				}
			}
		}
		
		return resourceIds;
	}


	@Override
	public void onClick(View v) {
		// The tag is the position stored in onBindViewHolder, and notifyItemChanged then rebinds
		// that row so the checkbox shows the flipped flag.
		int position = (int) v.getTag();
		switch (v.getId()) {
		case R.id.container:
			StudyCourseVideoListEntity entity = mDatas.get(position);
			entity.setChecked(!entity.isChecked());
			notifyItemChanged(position);
			break;
		}
	}
}
