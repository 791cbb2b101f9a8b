/*
 * Shows a list of the student's activities, one row per entity, as the "registered" list or the
 * "organised" list depending on the activity type passed in. getView reuses rows through a
 * ViewHolder and then binds the name, a member count with the member number coloured, a rounded
 * image loaded asynchronously, a time line and a coloured status badge. Each row's container
 * stores its position as a tag and routes clicks to this adapter's onClick, which looks the entity
 * up again and hands it to the registered OnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.mineactivity.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansarix.pickerview.utils.StringUtil;

import java.util.Date;
import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.MineActivityStateEnum;
import net.ralrivel.project.wisdom.entity.PaginateDataListEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.CutRoundImageView;

/**
 * 我的活动列表适配器
 */
public class MineAttendActivityAdapter extends BaseAdapter implements View.OnClickListener{
	/**
	 * 自定义 ViewHolder
	 */
	class ViewHolder {
		/**
		 * 活动名称
		 */
		TextView attendActivityNameTv;
		/**
		 * 活动时间
		 */
		TextView attendActivityTimeTv;
		/**
		 * 已报名数/总人数
		 */
		TextView attendAlreadyRegisterEndTotalNumberTv;
		/**
		 * 活动图片
		 */
		ImageView attendActivityIv;
		/**
		 * 活动状态
		 */
		TextView attendActivityStatusTv;
		//整个item的容器
		RelativeLayout attendActivityRl;
	}
	/*
	 * item的点击接口
	*/
	public interface OnItemClickListener{
		/**
		 * Receives the list entry at the clicked row's position, read from the list at click time
		 * rather than when the row was bound.
		 */
		void onItemClick(PaginateDataListEntity item);
	}	
	/**
	 * Optional; while it is null, row clicks are handled but nothing is notified.
	 */
	private OnItemClickListener mOnItemClickListener;
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	
	
	/**
	 * Compared with each entity's getIsInterDay() to pick the time format; any other value leaves
	 * the time text as the reused row had it.
	 */
	public static final int INTER_DAY = 1;//是跨天活动
	public static final int NO_INTER_DAY = 2;//非跨天活动
	/**
	 * Selects which status states getView maps: 1 for the registered list, 2 for the organised
	 * list, compared there as plain literals; any other value sets no status.
	 */
	private int mActivityType;
	/**
	 * 上下文
	 */
	private Context mContext;
	/**
	 * 活动列表
	 */
	private List<PaginateDataListEntity> mList;

	/**
	 * The caller's list reference is kept as is, so later changes to that list appear once the
	 * adapter is asked to redraw.
	 */
	public MineAttendActivityAdapter(Context context, List<PaginateDataListEntity> list,int activityType) {
		this.mContext = context;
		this.mList = list;
		this.mActivityType = activityType;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getItem and getView, which read the list without a
		// null check, are not reached.
		if (null == mList) {
			return 0;
		} else {
			return mList.size();
		}
	}
	
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// A new row is inflated when there is no recycled view or it carries no holder; otherwise
		// the cached child views are reused, so findViewById runs once per inflated row.
		if (null == convertView
				|| null == (ViewHolder) convertView.getTag()) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.me_attend_activity_listview_item,
					parent,  false);
			viewHolder.attendActivityNameTv = (TextView) convertView
					.findViewById(R.id.me_attend_activity_name_tv);
			viewHolder.attendActivityTimeTv = (TextView) convertView
					.findViewById(R.id.me_attend_activity_time_tv);
			viewHolder.attendAlreadyRegisterEndTotalNumberTv = (TextView) convertView
					.findViewById(R.id.me_attend_already_register_and_total_number_tv);
			viewHolder.attendActivityIv = (ImageView) convertView
					.findViewById(R.id.me_attend_activity_iv);
			viewHolder.attendActivityStatusTv = (TextView) convertView
					.findViewById(R.id.me_attend_activity_status_tv);
			viewHolder.attendActivityRl = (RelativeLayout) convertView.findViewById(R.id.me_attend_activity_rl);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final PaginateDataListEntity entity = mList.get(position);
		
		
		//每个条目可点击
		viewHolder.attendActivityRl.setOnClickListener(this);
		//给每个条目打tag
		viewHolder.attendActivityRl.setTag(position);
		
		//活动名称
		viewHolder.attendActivityNameTv.setText(entity.getTaskName());
		//已报名/总人数
		String registerAndTotalNumberStr = String.format(mContext.getResources().getString(R.string.register_and_total_number), entity.getMemberNum(), entity.getMaxMemberNum());
		SpannableStringBuilder registerAndTotalNumberStyle = new SpannableStringBuilder(registerAndTotalNumberStr);
		// The span starts at character 3 and covers as many characters as the member number has
		// digits, for example 12 members colours characters 3 to 5, so it lands on the number only
		// when the formatted string puts it right after three leading characters.
		registerAndTotalNumberStyle.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_1b9efc)), 3, String.valueOf(entity.getMemberNum()).length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.attendAlreadyRegisterEndTotalNumberTv.setText(registerAndTotalNumberStyle);

		//活动图片
		String imagePath = entity.getImageUrl();
		// Set before the empty check so that even a row with no URL gets a new tag, making any
		// callback still pending for the row's previous URL fail the tag comparison below.
		viewHolder.attendActivityIv.setTag(imagePath);
		if(StringUtil.isNotEmpty(imagePath)){
			viewHolder.attendActivityIv.setTag(imagePath);
			// The load carries the list default drawable and a callback that rounds the corners of
			// the result with radius 10.
			NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), imagePath, viewHolder.attendActivityIv, mContext.getResources().getDrawable(R.mipmap.activity_list_default), new NewAsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
					// Rows are recycled, so the view may already show a different item. The tag
					// check only lets the image land if it still belongs to the URL that was
					// requested. When loading failed for that URL, the default image is shown.
					if(imageDrawable!=null && imageUrl.equals(imageView.getTag())){
						imageView.setImageBitmap(CutRoundImageView.toRoundCornerImage(CutRoundImageView.drawable2Bitmap(imageDrawable), 10));
					}else if(imageUrl.equals(imageView.getTag())){
						imageView.setImageBitmap(CutRoundImageView.toRoundCornerImage(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.activity_list_default), 10));
					}
				}
			});
		}
		else {
			// With no URL the default image is rounded and shown directly, without going through
			// the loader.
			viewHolder.attendActivityIv.setImageBitmap(CutRoundImageView.toRoundCornerImage(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.activity_list_default), 10));
		}
		//活动时间(跨天和不跨天)
		String placeStartTime = getTime(Integer.parseInt(entity.getPlaceStartTime()));
		// Both place times are parsed before the inter-day check, so every entity needs a numeric
		// hour string in each, even inter-day ones; null or non-numeric text makes parseInt throw
		// NumberFormatException.
		String placeEndTime = getTime(Integer.parseInt(entity.getPlaceEndTime()));
		// Inter-day rows show the start and end times; same-day rows show the start time plus the
		// two place hours formatted by getTime.
		if (entity.getIsInterDay() == INTER_DAY) {
			viewHolder.attendActivityTimeTv.setText(String.format(mContext.getResources().getString(R.string.inter_day_time), entity.getStartTime(), entity.getEndTime()));
		} else if (entity.getIsInterDay() == NO_INTER_DAY) {
			viewHolder.attendActivityTimeTv.setText(String.format(mContext.getResources().getString(R.string.no_inter_day_time), entity.getStartTime(),placeStartTime,placeEndTime));
		}
		/**
		 * 活动状态判断(根据当前界面是“我报名的”还是“我组织的”)
		 */
		int taskState = entity.getTaskState();//状态值
		// Registered list: not started is grey, in progress green, finished blue; other states
		// leave the badge unchanged.
		if (mActivityType == 1) {//我报名的
			if (taskState == MineActivityStateEnum.NotBegin.getValue()) {//未开始
				viewHolder.attendActivityStatusTv.setText(MineActivityStateEnum.NotBegin.getLabel());
				viewHolder.attendActivityStatusTv.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
				viewHolder.attendActivityStatusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.my_activity_gray_style_bg));
			} else if (taskState == MineActivityStateEnum.Starting.getValue()) {//正在开始
				viewHolder.attendActivityStatusTv.setText(MineActivityStateEnum.Starting.getLabel());
				viewHolder.attendActivityStatusTv.setTextColor(mContext.getResources().getColor(R.color.cancel_subscribe_button));
				viewHolder.attendActivityStatusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.my_activity_green_style_bg));
			} else if (taskState == MineActivityStateEnum.Finished.getValue()) {//已完成
				viewHolder.attendActivityStatusTv.setText(MineActivityStateEnum.Finished.getLabel());
				viewHolder.attendActivityStatusTv.setTextColor(mContext.getResources().getColor(R.color.blue_1B9EFC));
				viewHolder.attendActivityStatusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.my_activity_blue_style_bg));
			}
		} else if (mActivityType == 2) {//我组织的
			// Organised list: ending awaiting audit is blue, finished green, uncommitted and
			// ending audit failed both grey.
			if (taskState == MineActivityStateEnum.EndingPendingAudit.getValue()) {//结束待审核
				viewHolder.attendActivityStatusTv.setText(MineActivityStateEnum.EndingPendingAudit.getLabel());
				viewHolder.attendActivityStatusTv.setTextColor(mContext.getResources().getColor(R.color.blue_1B9EFC));
				viewHolder.attendActivityStatusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.my_activity_blue_style_bg));
			} else if (taskState == MineActivityStateEnum.Finished.getValue()) {//已完成
				viewHolder.attendActivityStatusTv.setText(MineActivityStateEnum.Finished.getLabel());
				viewHolder.attendActivityStatusTv.setTextColor(mContext.getResources().getColor(R.color.cancel_subscribe_button));
				viewHolder.attendActivityStatusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.my_activity_green_style_bg));
			} else if (taskState == MineActivityStateEnum.Uncommitted.getValue()) {//未提交
				viewHolder.attendActivityStatusTv.setText(MineActivityStateEnum.Uncommitted.getLabel());
				viewHolder.attendActivityStatusTv.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
				viewHolder.attendActivityStatusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.my_activity_gray_style_bg));
			} else if(taskState == MineActivityStateEnum.EndingAuditFailed.getValue()){//结束审核未通过
				viewHolder.attendActivityStatusTv.setText(MineActivityStateEnum.EndingAuditFailed.getLabel());
				viewHolder.attendActivityStatusTv.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
				viewHolder.attendActivityStatusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.my_activity_gray_style_bg));
			}
		}
		return convertView;
	}

	/**
	 * Builds today's date set to the given hour with zero minutes and seconds, so hour 8 becomes
	 * 8:00:00 today, and formats only its hour and minute.
	 */
	private String getTime(int hour){
		Date date = new Date();
		date.setHours(hour);
		date.setMinutes(0);
		date.setSeconds(0);
		return DateUtils.formatDate(date, DateUtils.HM_24HOUR_DATE_FORMAT);
	}
	/**
	 * 每个item的点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.me_attend_activity_rl:
			// The tag set in getView is unboxed back to a position, so it must still be an Integer
			// when the click arrives.
			int position = (Integer) view.getTag();
			if(mOnItemClickListener!=null)
			 mOnItemClickListener.onItemClick(mList.get(position));
			break;
		}
	}

	
}
