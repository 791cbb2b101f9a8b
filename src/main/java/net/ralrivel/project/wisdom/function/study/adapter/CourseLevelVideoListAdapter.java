/*
 * Lists the videos of a course level for playback, marking the one currently playing, the ones
 * already cached on the device and the ones already watched. Each bind queries the study course
 * and study history tables through newly created DAOs. The adapter is the click listener of every
 * row container and finds the row through its position tag. A tap passes the row's position and
 * video id to the click listener given at construction.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.db.dao.StudyCourseDao;
import net.ralrivel.project.wisdom.db.dao.StudyCourseHistoryDao;
import net.ralrivel.project.wisdom.entity.StudyCourseVideoListEntity;

public class CourseLevelVideoListAdapter extends
		RecyclerView.Adapter<CourseLevelVideoListAdapter.VideoViewHolder>
		implements View.OnClickListener{

	private List<StudyCourseVideoListEntity> mDatas;
	private Context mContext;

	public static interface OnItemClickListener {
		void OnItemClick(int position, String videoId);
	}

	public static interface OnItemCheckedListener {
		void OnItemChecked(int position, boolean isChecked);
	}

	private OnItemClickListener mOnItemClickListener;

	/**
	 * Only this constructor sets the click listener; an adapter built with the other constructor
	 * keeps it null, so onClick forwards nothing.
	 */
	public CourseLevelVideoListAdapter(Context context,
			List<StudyCourseVideoListEntity> datas,
			OnItemClickListener mOnItemClickListener) {
		this.mContext = context;
		this.mDatas = datas;
		this.mOnItemClickListener = mOnItemClickListener;
	}

	private OnItemCheckedListener mOnItemCheckedListener;
	public CourseLevelVideoListAdapter(Context context,
			List<StudyCourseVideoListEntity> datas,
			OnItemCheckedListener mOnItemCheckedListener) {
		this.mContext = context;
		this.mDatas = datas;
		this.mOnItemCheckedListener = mOnItemCheckedListener;
	}

	@Override
	public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		VideoViewHolder holder = new VideoViewHolder(LayoutInflater.from(
				mContext).inflate(
				R.layout.study_detail_course_level_video_list_item, parent,
				false));
		return holder;
	}

	@Override
	public void onBindViewHolder(VideoViewHolder holder, int position) {
		StudyCourseVideoListEntity entity = mDatas.get(position);
		holder.container.setOnClickListener(this);
		holder.container.setTag(position);
		holder.tvVideoName.setText(entity.getName());
		// The playing entity gets the frame colour and a visible play icon, and INVISIBLE rather
		// than GONE keeps the icon's space in the layout for rows that are not playing.
		holder.tvVideoName.setTextColor(entity.isPlaying() ? mContext.getResources().getColor(R.color.frame) : mContext.getResources().getColor(R.color.gray));
		holder.ivVideoPlayImg.setVisibility(entity.isPlaying() ? View.VISIBLE : View.INVISIBLE);
		try {
			StudyCourseDao studyCourseDao = new StudyCourseDao(mContext);
			// The cached mark uses the same three-id lookup that the download list uses to detect
			// a stored video.
			if(studyCourseDao.checkVideoForTopic(entity.getId(), entity.getResourceId(), entity.getCourseVersionId())){
				holder.ivCacheComplete.setVisibility(View.VISIBLE);
			}else{
				holder.ivCacheComplete.setVisibility(View.GONE);
			}
			
			StudyCourseHistoryDao studyCurseHistoryDao = new StudyCourseHistoryDao(mContext);
			// A row counts as watched if a history record exists for its three ids or the entity
			// carries a watch position above zero, so either source alone is enough.
			if(studyCurseHistoryDao.isExist(entity.getId(), entity.getResourceId(), entity.getCourseVersionId()) || entity.getWatchSpot()>0){
				holder.tvWatched.setVisibility(View.VISIBLE);
			}else{
				holder.tvWatched.setVisibility(View.GONE);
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

	@Override
	public void onClick(View v) {
		int position = (int) v.getTag();
		switch (v.getId()) {
		case R.id.container:
			StudyCourseVideoListEntity entity = mDatas.get(position);
			if (mOnItemClickListener != null) {
				mOnItemClickListener.OnItemClick(position, entity.getId());
			}
			break;
		}
	}

	class VideoViewHolder extends RecyclerView.ViewHolder {

		RelativeLayout container;
		ImageView ivVideoPlayImg;
		TextView tvVideoName;
		ImageView ivCacheComplete;
		TextView tvWatched;

		public VideoViewHolder(View view) {
			super(view);
			container = (RelativeLayout) view.findViewById(R.id.container);
			ivVideoPlayImg = (ImageView) view
					.findViewById(R.id.iv_video_play_img);
			tvVideoName = (TextView) view.findViewById(R.id.tv_video_name);
			ivCacheComplete = (ImageView) view.findViewById(R.id.iv_cache_complete);
			tvWatched = (TextView) view.findViewById(R.id.tv_watched);
		}
	}
}
