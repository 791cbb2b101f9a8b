/*
 * Shows a discussion as a chat-style RecyclerView: posts whose student id matches the logged-in
 * user's id use the right layout, all others the left one. In anonymous mode names become "学生"
 * plus the first three characters of the student id and the default avatar is shown. Each post
 * carries showDate and showTime flags that decide its time stamp: calculateTime sets them for the
 * initial list when the adapter is built, addData sets them for one appended post against the
 * current last post, and onBindViewHolder only reads them. Long presses on the content of
 * right-side posts go to a RecyclerViewOnItemLongClickListener.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.DiscussionListEntity;
import net.ralrivel.project.wisdom.global.UserManager;

/**
 * @Description 讨论列表adapter
 */
public class DiscussionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnLongClickListener{

    /**
     * 讨论在左边
     */
    public static final int DISCUSSION_LEFT = 0x01;

    /**
     * 讨论在右边
     */
    public static final int DISCUSSION_RIGHT = 0x02;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 数据源
     */
    private List<DiscussionListEntity> mDataList;

    /**
     * 是否允许匿名发帖
     */
    private int mAnonymous;

    /**
     * Null until set; onLongClick then returns false so the long press is not consumed.
     */
    private RecyclerViewOnItemLongClickListener onItemLongClickListener;


    /**
     * Returns whether the long press was handled, and also gets the content view that was pressed.
     */
    public interface RecyclerViewOnItemLongClickListener{
        boolean onItemLongClickListener(DiscussionListEntity discussion, View contentView);
    }

    public void setOnItemLongClickListener(RecyclerViewOnItemLongClickListener itemLongClickListener){
        this.onItemLongClickListener=itemLongClickListener;
    }

    /**
     * Time flags for the given list are computed once, here; lists added later with addAllData
     * keep the flags they already carry.
     */
    public DiscussionAdapter(Context context, List<DiscussionListEntity> dataList, int anonymous) {
        mContext = context;
        mDataList = dataList;
        mAnonymous = anonymous;
        calculateTime();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View convertView;
        // Only the two view types that getItemViewType returns are handled; any other value would
        // give a null holder.
        if (viewType == DISCUSSION_LEFT) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.course_interaction_discussion_left_item, parent, false);
            holder = new DiscussionLeftViewHolder(convertView);
        } else if (viewType == DISCUSSION_RIGHT) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.course_interaction_discussion_right_item, parent, false);
            holder = new DiscussionRightViewHolder(convertView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DiscussionListEntity itemData = mDataList.get(position);
        if (holder instanceof DiscussionLeftViewHolder) {
            DiscussionLeftViewHolder leftHolder = (DiscussionLeftViewHolder) holder;
            leftHolder.contentLeftTv.setText(itemData.getContent());
            // Anonymous mode applies only when the value equals BooleanEnum.True's value; any
            // other number shows real names and avatars.
            if (mAnonymous == BooleanEnum.True.getValue()) {
                leftHolder.nameLeftTv.setText("学生" + itemData.getStudentId().substring(0, 3));
                leftHolder.avatarLeftIv.setImageResource(R.mipmap.default_avatar);
            } else {
                leftHolder.nameLeftTv.setText(itemData.getRealName());
                // An empty image path skips Picasso and shows the default avatar; a path that
                // fails to load falls back to the same image.
                if (StringUtil.isEmpty(itemData.getImagePath())) {
                    leftHolder.avatarLeftIv.setImageResource(R.mipmap.default_avatar);
                } else {
                    Picasso.with(mContext).load(itemData.getImagePath()).error(R.mipmap.default_avatar).into(leftHolder.avatarLeftIv);
                }
            }
            // showDate wins over showTime, so a post with both set shows the full date and time.
            // When neither is set the view is hidden and its text set to null, so a recycled row
            // keeps no old stamp.
            String date = null;
            if (itemData.isShowDate()) {
                leftHolder.timeLeftTv.setVisibility(View.VISIBLE);
                date = DateUtils.date2String(DateUtils.YMDHM_24HOUR_DATE_FORMAT, itemData.getCreateTime());
            } else if (itemData.isShowTime()) {
                leftHolder.timeLeftTv.setVisibility(View.VISIBLE);
                date = DateUtils.date2String(DateUtils.HM_24HOUR_DATE_FORMAT, itemData.getCreateTime());
            } else {
                leftHolder.timeLeftTv.setVisibility(View.GONE);
            }
            leftHolder.timeLeftTv.setText(date);
            // The summary report view is hidden for every post in this adapter.
            leftHolder.summaryReportLeftTv.setVisibility(View.GONE);
        } else if (holder instanceof DiscussionRightViewHolder) {
            DiscussionRightViewHolder rightHolder = (DiscussionRightViewHolder) holder;
            rightHolder.contentRightTv.setText(itemData.getContent());
            if (mAnonymous == BooleanEnum.True.getValue()) {
                rightHolder.nameRightTv.setText("学生" + itemData.getStudentId().substring(0, 3));
                rightHolder.avatarRightIv.setImageResource(R.mipmap.default_avatar);
            } else {
                rightHolder.nameRightTv.setText(itemData.getRealName());
                if (StringUtil.isEmpty(itemData.getImagePath())) {
                    rightHolder.avatarRightIv.setImageResource(R.mipmap.default_avatar);
                } else {
                    Picasso.with(mContext).load(itemData.getImagePath()).error(R.mipmap.default_avatar).into(rightHolder.avatarRightIv);
                }
            }
            // Only right-side posts get the long press; the position tag lets onLongClick find the
            // post.
            rightHolder.contentRightTv.setOnLongClickListener(this);
            rightHolder.contentRightTv.setTag(position);
            String date = null;
            if (itemData.isShowDate()) {
                rightHolder.timeRightTv.setVisibility(View.VISIBLE);
                date = DateUtils.date2String(DateUtils.YMDHM_24HOUR_DATE_FORMAT, itemData.getCreateTime());
            } else if (itemData.isShowTime()) {
                rightHolder.timeRightTv.setVisibility(View.VISIBLE);
                date = DateUtils.date2String(DateUtils.HM_24HOUR_DATE_FORMAT, itemData.getCreateTime());
            } else {
                rightHolder.timeRightTv.setVisibility(View.GONE);
            }
            rightHolder.timeRightTv.setText(date);
            rightHolder.summaryReportRightTv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * 获取类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        int type = DISCUSSION_LEFT;
        // A null or empty list gives DISCUSSION_LEFT without looking up the current user.
        if (mDataList != null && !mDataList.isEmpty()) {
            DiscussionListEntity itemData = mDataList.get(position);
            // 比较发布者id与本地userId
            if (UserManager.getInstance().getCurrentUser().getUserId().equals(itemData.getStudentId())) {
                type = DISCUSSION_RIGHT;
            } else {
                type = DISCUSSION_LEFT;
            }
        }
        return type;
    }

    /**
     * The new item's stamps depend on the gap from the last item in the list. A different day
     * shows the date. The same day with a gap over 5 minutes shows the time. A gap of 5 minutes or
     * less shows nothing. The very first item shows the time. A null list is created first.
     */
    public void addData(DiscussionListEntity itemData) {
        Date previousTimestamp;
        Date currentTimestamp;
        boolean isSameDay;
        boolean isLessThan5Minutes;
        if (mDataList != null && !mDataList.isEmpty()) {
            previousTimestamp = mDataList.get(mDataList.size() - 1).getCreateTime();
            currentTimestamp = itemData.getCreateTime();
            isSameDay = this.isSameDay(currentTimestamp, previousTimestamp);
            if (isSameDay) {
                // 如果是同一天，则不显示日期
                itemData.setShowDate(false);
                // Example: previous post at 10:00:00 and new post at 10:04:00 give 240000 ms, not
                // over 300000, so no time shows; at 10:06:00 the gap is 360000 and the time shows.
                // A gap of exactly 5 minutes counts as within 5 minutes.
                isLessThan5Minutes = this.isLessThan5MinutesIntervals(currentTimestamp, previousTimestamp);
                if (!isLessThan5Minutes) {
                    // 不小于5分钟，则显示时间
                    itemData.setShowTime(true);
                }
            } else {
                itemData.setShowDate(true);
            }
        } else {
            // 第一条，显示时间
            itemData.setShowTime(true);
        }
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.add(itemData);
        // A full data change is signalled rather than an insert, so every visible row is rebound.
        this.notifyDataSetChanged();
    }

    /**
     * 批量添加
     *
     * @param dataList
     */
    public void addAllData(ArrayList<DiscussionListEntity> dataList) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // The appended posts are added as they arrive, without the time-flag rules applied in
        // addData.
        mDataList.addAll(dataList);
        this.notifyDataSetChanged();
    }

    /**
     * 获取集合中最后一条数据的index值
     *
     * @return
     */
    public long getLastIndex() {
        // Returns 0 for a null or empty list; otherwise the index field of the last post, which is
        // not its list position.
        if (mDataList != null && !mDataList.isEmpty()) {
            return mDataList.get(getItemCount() - 1).getIndex();
        } else {
            return 0L;
        }
    }

    /**
     * 计算每条记录的时间
     */
    private void calculateTime() {
        // Walks the list in order, comparing each post with the one before it; posts whose index
        // equals the first post's index are compared with the current date instead.
        if (mDataList != null && !mDataList.isEmpty()) {
            Date previousTimestamp = null;
            Date currentTimestamp;
            boolean isSameDay;
            boolean isLessThan5Minutes;
            long firstItemIndex;
            // The first post always matches this index, so the else branch never reads the initial
            // null previousTimestamp. Example: if posts 0 and 1 both have index 7, both are
            // compared with now.
            firstItemIndex = mDataList.get(0).getIndex();
            for (DiscussionListEntity itemData : mDataList) {
                long currentItemIndex = itemData.getIndex();
                currentTimestamp = itemData.getCreateTime();
                if (currentItemIndex == firstItemIndex) {
                    // index相同，日期相同则显示时间，日期不同则同时显示日期和时间
                    isSameDay = this.isSameDay(new Date(), currentTimestamp);
                    if (isSameDay) {
                        itemData.setShowTime(true);
                    } else {
                        itemData.setShowDate(true);
                    }
                } else {
                    // 判断是否是同一天
                    isSameDay = this.isSameDay(currentTimestamp, previousTimestamp);
                    if (isSameDay) {
                        // 如果是同一天，则不显示日期
                        itemData.setShowDate(false);
                        isLessThan5Minutes = this.isLessThan5MinutesIntervals(currentTimestamp, previousTimestamp);
                        if (!isLessThan5Minutes) {
                            // 不小于5分钟，则显示时间
                            itemData.setShowTime(true);
                        }
                    } else {
                        itemData.setShowDate(true);
                    }
                }
                // Updated after every post, including those compared with now, so the next post is
                // measured from this one.
                previousTimestamp = currentTimestamp;
            }
        }
    }

    /**
     * 判断是否是同一天
     *
     * @param d1
     * @param d2
     * @return
     */
    private synchronized boolean isSameDay(Date d1, Date d2) {
        // Compares calendar year and day of year in the default time zone; a null on either side
        // gives false, which callers treat as a different day.
        boolean isSameDay = false;
        if (d1 != null && d2 != null) {
            Calendar c1 = Calendar.getInstance();
            c1.setTime(d1);
            Calendar c2 = Calendar.getInstance();
            c2.setTime(d2);
            isSameDay = c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                    && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
        }
        return isSameDay;
    }

    /**
     * 判断是否小于5分钟
     *
     * @param d1
     * @param d2
     * @return
     */
    private synchronized boolean isLessThan5MinutesIntervals(Date d1, Date d2) {
        boolean isSameDay = false;
        if (d1 != null && d2 != null) {
            // The gap is d1 minus d2, so d1 is meant to be the later time; if d1 is earlier the
            // difference is negative and counts as under 5 minutes. A null on either side gives
            // false, so the time is shown.
            isSameDay = !this.compareTimeInterval(d1, d2, 300000L);
        }
        return isSameDay;
    }

    /**
     * 比较时间间隔是否大于指定毫秒数
     *
     * @param d1
     * @param d2
     * @param milliSeconds
     * @return
     */
    private synchronized boolean compareTimeInterval(Date d1, Date d2, long milliSeconds) {
        // The comparison is strict: a difference of exactly milliSeconds returns false.
        return d1.getTime() - d2.getTime() > milliSeconds;
    }

    /**
     * Caches the left layout's views once per holder; RecyclerView reuses the holder across
     * positions.
     */
    class DiscussionLeftViewHolder extends RecyclerView.ViewHolder {

        /**
         * 时间
         */
        private TextView timeLeftTv;

        /**
         * 名字
         */
        private TextView nameLeftTv;

        /**
         * 内容
         */
        private TextView contentLeftTv;

        /**
         * 头像
         */
        private ImageView avatarLeftIv;

        /**
         * 总结报告
         */
        private TextView summaryReportLeftTv;

        public DiscussionLeftViewHolder(View itemView) {
            super(itemView);
            timeLeftTv = (TextView) itemView.findViewById(R.id.discussion_time_left_tv);
            nameLeftTv = (TextView) itemView.findViewById(R.id.discussion_name_left_tv);
            contentLeftTv = (TextView) itemView.findViewById(R.id.course_interaction_discussion_content_left_tv);
            avatarLeftIv = (ImageView) itemView.findViewById(R.id.discussion_head_left_iv);
            summaryReportLeftTv = (TextView) itemView.findViewById(R.id.summary_report_left_tv);
        }
    }

    /**
     * Caches the right layout's views once per holder, matching the left holder field by field.
     */
    class DiscussionRightViewHolder extends RecyclerView.ViewHolder {

        /**
         * 时间
         */
        private TextView timeRightTv;

        /**
         * 名字
         */
        private TextView nameRightTv;

        /**
         * 内容
         */
        private TextView contentRightTv;

        /**
         * 头像
         */
        private ImageView avatarRightIv;

        /**
         * 总结报告
         */
        private TextView summaryReportRightTv;

        public DiscussionRightViewHolder(View itemView) {
            super(itemView);
            timeRightTv = (TextView) itemView.findViewById(R.id.discussion_time_right_tv);
            nameRightTv = (TextView) itemView.findViewById(R.id.discussion_name_right_tv);
            contentRightTv = (TextView) itemView.findViewById(R.id.course_interaction_discussion_content_right_tv);
            avatarRightIv = (ImageView) itemView.findViewById(R.id.discussion_head_right_iv);
            summaryReportRightTv = (TextView) itemView.findViewById(R.id.summary_report_right_tv);
        }
    }


    @Override
    public boolean onLongClick(View v) {
        // The tag is the adapter position recorded in onBindViewHolder for right-side content
        // views.
        return onItemLongClickListener != null && onItemLongClickListener.onItemLongClickListener(mDataList.get((int)v.getTag()), v);
    }
}
