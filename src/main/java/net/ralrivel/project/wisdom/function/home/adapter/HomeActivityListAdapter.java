/*
 * Feeds a list of extra-curricular activity tasks into a list view and reports taps on a row.
 * getView reuses rows through a ViewHolder stored as the row's tag. It then fills the task name, a
 * registered-over-maximum count with the registered number coloured, a rounded Glide cover, and a
 * time line whose form depends on getIsInterDay. Each row container carries its position as a tag,
 * which onClick reads back to pass that task to the OnItemClickListener. The divider below the
 * last row is hidden.
 */
package net.ralrivel.project.wisdom.function.home.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Date;
import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ExtraActivityTaskEntity;
import net.ralrivel.project.wisdom.widget.RoundTransform;

/**
 *课外活动适配器
 */
public class HomeActivityListAdapter extends BaseAdapter implements View.OnClickListener {
	/**跨天**/
    public static final int INTER_DAY = 1;
    /**不跨天**/
    public static final int NO_INTER_DAY = 2;
	private Context mContext;
	private List<ExtraActivityTaskEntity> mList;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public HomeActivityListAdapter(Context context, List<ExtraActivityTaskEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list view asks getItem and getView for no positions.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a row carrying a ViewHolder tag is reused; otherwise a new row is inflated and its
        // views are looked up once.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_activity_item, parent, false);
            holder.activityNameTv = (TextView) convertView.findViewById(R.id.activity_name_tv);//活动名称
            holder.activityTimeTv = (TextView) convertView.findViewById(R.id.activity_time_tv);//活动时间
            holder.alreadyRegisterAndTotalNumberTv = (TextView) convertView.findViewById(R.id.already_register_and_total_number_tv);//已报名
            holder.homeActivityIv = (ImageView) convertView.findViewById(R.id.home_activity_iv);//封面
            holder.homeActivityDownView = convertView.findViewById(R.id.home_activity_down_view);//分割线
            holder.activityRl = (RelativeLayout)convertView.findViewById(R.id.activity_rl);//课程item
            
            convertView.setTag(holder);
        }
        // Listener and position tag are set on every bind because a recycled row still carries the
        // position it showed before.
        holder.activityRl.setOnClickListener(this);
        holder.activityRl.setTag(position);
        // The divider must be switched back on for other rows, since a recycled row may have been
        // the last one earlier.
        if (position == mList.size() - 1) {
        	holder.homeActivityDownView.setVisibility(View.GONE);
        } else {
        	holder.homeActivityDownView.setVisibility(View.VISIBLE);
        }
        ExtraActivityTaskEntity extraActivityTaskEntity = mList.get(position);
        holder.activityNameTv.setText(extraActivityTaskEntity.getTaskName());
        //已报名
        String RegisterandTotalNumberText=String.format(mContext.getResources().getString(R.string.register_and_total_number),extraActivityTaskEntity.getMemberNum(),extraActivityTaskEntity.getMaxMemberNum());
        SpannableStringBuilder registerandTotalNumberStyle =new SpannableStringBuilder(RegisterandTotalNumberText);
        // The colour starts at character 3 and spans as many characters as the member count has
        // digits, so the string resource must place that count at index 3; 12 members colours
        // characters 3 and 4.
        registerandTotalNumberStyle.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_1b9efc)), 3,String.valueOf(extraActivityTaskEntity.getMemberNum()).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.alreadyRegisterAndTotalNumberTv.setText(registerandTotalNumberStyle);
        //封面
        String url = extraActivityTaskEntity.getImageUrl();
        // Glide shows default_course if the cover fails to load.
        Glide.with(mContext).load(url).error(R.mipmap.default_course).transform(new RoundTransform(mContext, 5)).into(holder.homeActivityIv);
        //时间
        String pstartTime = this.getTime(StringUtil.isEmpty(extraActivityTaskEntity.getPlaceStartTime()) ? 0 : Integer.parseInt(extraActivityTaskEntity.getPlaceStartTime()));
        String pendTime = this.getTime(StringUtil.isEmpty(extraActivityTaskEntity.getPlaceEndTime()) ? 0 : Integer.parseInt(extraActivityTaskEntity.getPlaceEndTime()));
        // INTER_DAY shows start and end; NO_INTER_DAY shows the start with the two place hours;
        // any other value leaves the text untouched, so a recycled row keeps its earlier time.
        if (extraActivityTaskEntity.getIsInterDay() == INTER_DAY) {
            holder.activityTimeTv.setText(String.format(mContext.getResources().getString(R.string.inter_day_time), extraActivityTaskEntity.getStartTime(), extraActivityTaskEntity.getEndTime()));
        } else if (extraActivityTaskEntity.getIsInterDay() == NO_INTER_DAY) {
            holder.activityTimeTv.setText(String.format(mContext.getResources().getString(R.string.no_inter_day_time), extraActivityTaskEntity.getStartTime(), pstartTime, pendTime));
        }
        return convertView;
    }

    /**
     * 将整点小时格式化为时分字符串
     * @param time 小时
     */
    private String getTime(int time){
    	// Starts from the current date and time, sets the hour and zeroes minutes and seconds, so
    	// only the hour varies; Date's lenient fields roll an hour of 24 or more into a later day.
    	Date date = new Date();
    	date.setHours(time);
    	date.setMinutes(0);
    	date.setSeconds(0);
    	return  DateUtils.formatDate(date,DateUtils.HM_24HOUR_DATE_FORMAT);
    	
    }
    class ViewHolder {
    	RelativeLayout activityRl;//item
    	ImageView homeActivityIv;//封面
        TextView activityTimeTv;//时间
        TextView activityNameTv;//名称
        TextView alreadyRegisterAndTotalNumberTv;//报名
        View homeActivityDownView;//分割线

    }
    
    @Override
    public void onClick(View v) {
    	
        switch (v.getId()) {
            case R.id.activity_rl:
                // The tag is the position set in getView, so it indexes the list as it stood at
                // the last bind.
                int tag = (Integer) v.getTag();

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(tag));
                }
                break;

            default:
                break;
        }

    }

    /**
     * Receives the tapped task itself rather than its position.
     */
    public interface OnItemClickListener {
        public void onItemClick(ExtraActivityTaskEntity value);
    }
}
