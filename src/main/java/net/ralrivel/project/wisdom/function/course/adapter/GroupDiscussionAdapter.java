/*
 * Binds group discussion messages to a RecyclerView using two row layouts: a message whose
 * studentId equals the current user's id uses the right layout, and every other message uses the
 * left one. The constructor runs calculateTime over the whole list to set each message's showDate
 * and showTime flags. addData sets those flags for each newly appended message by comparing it
 * with the current last one. onBindViewHolder reads the flags to show a full date-time, an
 * hour-minute time or no time. It also colours a leader's name and shows a summary marker on
 * summed messages, and it gives only the current user's unsummed messages a long-click handler
 * that reports the message to the registered listener.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.DiscussionListEntity;
import net.ralrivel.project.wisdom.global.UserManager;

/**
 * 小组讨论适配器
 *
 */
public class GroupDiscussionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnLongClickListener {

    private Context mContext = null;

    /**
     * The reference is kept as passed in, so when it is non-null, appends made through addData and
     * addAllData also change the caller's list.
     */
    private List<DiscussionListEntity> mDataList = null;
    /**
     * 其他成员发送的消息
     */
    public static final int DISCUSSION_LEFT = 1;
    /**
     * 当前用户自己发送的消息
     */
    public static final int DISCUSSION_RIGHT = 2;

    /**
     * May stay null; onLongClick then returns false and does not consume the event.
     */
    private RecyclerViewOnItemLongClickListener onItemLongClickListener;


    public GroupDiscussionAdapter(Context context, List<DiscussionListEntity> list) {
        mContext = context;
        mDataList = list;
        // Must run after mDataList is assigned, because it sets the display flags on the entities
        // of that list in place.
        calculateTime();
    }

    /**
     * item长按事件回调监听器
     *
     * @param onItemLongClickListener
     */
    public void setOnItemLongClickListener(RecyclerViewOnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * item长按事件
     */
    public interface RecyclerViewOnItemLongClickListener {
        /**
         * Whatever this returns becomes the result of onLongClick, so returning true consumes the
         * long press.
         */
        boolean onItemLongClickListener(DiscussionListEntity object, View view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns DISCUSSION_LEFT or DISCUSSION_RIGHT, so one of the two
        // branches below always fills this.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == DISCUSSION_LEFT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.course_interaction_discussion_left_item, parent, false);
            viewHolder = new DiscussionLeftViewHolder(view);
        } else if (viewType == DISCUSSION_RIGHT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.course_interaction_discussion_right_item, parent, false);
            viewHolder = new DiscussionRightViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DiscussionListEntity discussionListEntity = mDataList.get(position);
        if (holder instanceof DiscussionLeftViewHolder) {
            DiscussionLeftViewHolder discussionLeftViewHolder = (DiscussionLeftViewHolder) holder;
            discussionLeftViewHolder.contentLeftTv.setText(discussionListEntity.getContent());
            if (StringUtil.isEmpty(discussionListEntity.getImagePath())) {
                discussionLeftViewHolder.avatarLeftIv.setImageResource(R.mipmap.default_avatar);
            } else {
                Picasso.with(mContext)
                        .load(discussionListEntity.getImagePath())
                        .error(R.mipmap.default_avatar)
                        .into(discussionLeftViewHolder.avatarLeftIv);
            }
            // Null stays here when neither flag is set. setText(null) below then clears any text
            // left in a recycled holder. The date is checked first, so it wins when both flags are
            // true.
            String showTime = null;
            if (discussionListEntity.isShowDate()) {
                discussionLeftViewHolder.timeLeftTv.setVisibility(View.VISIBLE);
                showTime = DateUtils.date2String(DateUtils.YMDHM_24HOUR_DATE_FORMAT, discussionListEntity.getCreateTime());
            } else if (discussionListEntity.isShowTime()) {
                discussionLeftViewHolder.timeLeftTv.setVisibility(View.VISIBLE);
                showTime = DateUtils.date2String(DateUtils.HM_24HOUR_DATE_FORMAT, discussionListEntity.getCreateTime());
            } else {
                discussionLeftViewHolder.timeLeftTv.setVisibility(View.GONE);
            }
            discussionLeftViewHolder.timeLeftTv.setText(showTime);

            // getLeader is compared with the int values of BooleanEnum; a leader's name gets the
            // coloured suffix built by setRealNameStyle.
            if (discussionListEntity.getLeader() == BooleanEnum.True.getValue()) {
                discussionLeftViewHolder.nameLeftTv.setText(setRealNameStyle(discussionListEntity.getRealName()));
            } else if (discussionListEntity.getLeader() == BooleanEnum.False.getValue()) {
                discussionLeftViewHolder.nameLeftTv.setText(discussionListEntity.getRealName());
            }

            if (discussionListEntity.getSummed() == BooleanEnum.True.getValue()) {
                discussionLeftViewHolder.summaryReportLeftTv.setVisibility(View.VISIBLE);
            } else if (discussionListEntity.getSummed() == BooleanEnum.False.getValue()) {
                discussionLeftViewHolder.summaryReportLeftTv.setVisibility(View.GONE);
            }
        } else if (holder instanceof DiscussionRightViewHolder) {
            DiscussionRightViewHolder discussionRightViewHolder = (DiscussionRightViewHolder) holder;
            // Plain name first; the leader check below may replace it with the styled version.
            discussionRightViewHolder.nameRightTv.setText(discussionListEntity.getRealName());
            discussionRightViewHolder.contentRightTv.setText(discussionListEntity.getContent());
            if (StringUtil.isEmpty(discussionListEntity.getImagePath())) {
                discussionRightViewHolder.avatarRightIv.setImageResource(R.mipmap.default_avatar);
            } else {
                Picasso.with(mContext)
                        .load(discussionListEntity.getImagePath())
                        .error(R.mipmap.default_avatar)
                        .into(discussionRightViewHolder.avatarRightIv);
            }
            // Same time rules as the left branch: date-time if showDate is set, otherwise
            // hour-minute if showTime is set, otherwise hidden.
            String showTime = null;
            if (discussionListEntity.isShowDate()) {
                discussionRightViewHolder.timeRightTv.setVisibility(View.VISIBLE);
                showTime = DateUtils.date2String(DateUtils.YMDHM_24HOUR_DATE_FORMAT, discussionListEntity.getCreateTime());
            } else if (discussionListEntity.isShowTime()) {
                discussionRightViewHolder.timeRightTv.setVisibility(View.VISIBLE);
                showTime = DateUtils.date2String(DateUtils.HM_24HOUR_DATE_FORMAT, discussionListEntity.getCreateTime());
            } else {
                discussionRightViewHolder.timeRightTv.setVisibility(View.GONE);
            }
            discussionRightViewHolder.timeRightTv.setText(showTime);

            if (discussionListEntity.getLeader() == BooleanEnum.True.getValue()) {
                discussionRightViewHolder.nameRightTv.setText(setRealNameStyle(discussionListEntity.getRealName()));
            } else if (discussionListEntity.getLeader() == BooleanEnum.False.getValue()) {
                discussionRightViewHolder.nameRightTv.setText(discussionListEntity.getRealName());
            }

            // Summed messages lose the long-click handler. This matters because holders are
            // recycled and may still carry the listener from an earlier unsummed message.
            if (discussionListEntity.getSummed() == BooleanEnum.True.getValue()) {
                discussionRightViewHolder.summaryReportRightTv.setVisibility(View.VISIBLE);
                discussionRightViewHolder.contentRightTv.setOnLongClickListener(null);
            } else if (discussionListEntity.getSummed() == BooleanEnum.False.getValue()) {
                discussionRightViewHolder.summaryReportRightTv.setVisibility(View.GONE);
                // Only unsummed messages from the current user get a long-click handler. The
                // adapter position stored as the tag is what onLongClick casts back to an int to
                // find the entity.
                discussionRightViewHolder.contentRightTv.setOnLongClickListener(this);
                discussionRightViewHolder.contentRightTv.setTag(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so no bind or view-type lookup happens on it.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mDataList != null && !mDataList.isEmpty()) {
            DiscussionListEntity discussionListEntity = mDataList.get(position);
            // The row goes on the right only when the logged-in user's id equals the message's
            // studentId. Any other message, including one with a null studentId, falls through to
            // the left layout.
            if (UserManager.getInstance().getCurrentUser().getUserId().equals(discussionListEntity.getStudentId())) {
                return DISCUSSION_RIGHT;
            }
        }
        return DISCUSSION_LEFT;

    }

    /**
     * Appends one message and sets its date or time flag relative to the current last item, using
     * the same rules as calculateTime. If the list is null a new list is created first.
     */
    public void addData(DiscussionListEntity discussionListEntity) {
        if (mDataList != null && !mDataList.isEmpty()) {
            DiscussionListEntity nearDiscussionListEntity = mDataList.get(mDataList.size() - 1);
            Date nearDiscussionTime = nearDiscussionListEntity.getCreateTime();
            Date time = discussionListEntity.getCreateTime();
            // Example: if the last message is at 10:00 and the new one is at 10:03 on the same
            // day, showDate becomes false and no time is shown. A new message at 10:06 gets
            // showTime because 6 minutes exceeds 5. A new message on the next day gets showDate.
            boolean isSameDay = isSameDay(time, nearDiscussionTime);
            if (isSameDay) {
                discussionListEntity.setShowDate(false);
                boolean lessThan5Minutes = isLessThan5MinutesIntervals(time, nearDiscussionTime);
                if (!lessThan5Minutes) {
                    discussionListEntity.setShowTime(true);
                }
            } else {
                discussionListEntity.setShowDate(true);
            }
        } else {
            // For the first message of an empty or null list, the time is shown without checking
            // whether it is from today. calculateTime does make that check.
            discussionListEntity.setShowTime(true);
        }
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.add(discussionListEntity);
        // Refreshes every row rather than just the inserted one.
        notifyDataSetChanged();
    }

    /**
     * Appends the items as they are. Their showDate and showTime flags are not computed here, so
     * rows show whatever flags the entities already carry.
     */
    public void addAllData(ArrayList<DiscussionListEntity> oldDataList) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(oldDataList);
        notifyDataSetChanged();
    }


    /**
     * Returns the index field of the last message, or 0 when the list is null or empty.
     */
    public long getLastIndex() {
        return mDataList != null && !mDataList.isEmpty() ? mDataList.get(getItemCount() - 1).getIndex() : 0;
    }

    /**
     * Caches the views of a left-layout row so binding does not repeat findViewById.
     */
    class DiscussionLeftViewHolder extends RecyclerView.ViewHolder {

        private TextView timeLeftTv;
        private TextView nameLeftTv;
        private TextView contentLeftTv;
        private ImageView avatarLeftIv;
        private TextView summaryReportLeftTv;

        public DiscussionLeftViewHolder(View itemView) {
            super(itemView);

            timeLeftTv =(TextView) itemView.findViewById(R.id.discussion_time_left_tv);
            nameLeftTv = (TextView) itemView.findViewById(R.id.discussion_name_left_tv);
            contentLeftTv = (TextView) itemView.findViewById(R.id.course_interaction_discussion_content_left_tv);
            avatarLeftIv = (ImageView) itemView.findViewById(R.id.discussion_head_left_iv);
            summaryReportLeftTv = (TextView) itemView.findViewById(R.id.summary_report_left_tv);
        }
    }

    /**
     * Same as the left holder, but for rows of the current user's own messages.
     */
    class DiscussionRightViewHolder extends RecyclerView.ViewHolder {
        private TextView timeRightTv;
        private TextView nameRightTv;
        private TextView contentRightTv;
        private ImageView avatarRightIv;
        private TextView summaryReportRightTv;

        public DiscussionRightViewHolder(View itemView) {
            super(itemView);
            timeRightTv =(TextView) itemView.findViewById(R.id.discussion_time_right_tv);
            nameRightTv = (TextView) itemView.findViewById(R.id.discussion_name_right_tv);
            contentRightTv = (TextView) itemView.findViewById(R.id.course_interaction_discussion_content_right_tv);
            avatarRightIv = (ImageView) itemView.findViewById(R.id.discussion_head_right_iv);
            summaryReportRightTv = (TextView) itemView.findViewById(R.id.summary_report_right_tv);
        }
    }

    private void calculateTime() {
        if (mDataList != null && !mDataList.isEmpty()) {
            // Holds the createTime of the previous message in iteration order; each later message
            // is compared against it.
            Date nearDiscussionTime = null;
            // Any item whose index equals the first item's index is compared against the current
            // time rather than its predecessor. For such an item it shows the time if it is from
            // today, otherwise the date.
            long minIndex = mDataList.get(0).getIndex();
            // Example for messages at 09:00, 09:04 and 09:10 on one day and 08:00 the next day,
            // after a first item from today: 09:04 is within 5 minutes and gets no flag set, 09:10
            // gets showTime, and 08:00 gets showDate.
            for (Iterator<DiscussionListEntity> iterator = mDataList.iterator(); iterator.hasNext(); ) {
                DiscussionListEntity discussionListEntity = iterator.next();
                long index = discussionListEntity.getIndex();
                Date time = discussionListEntity.getCreateTime();
                if (index == minIndex) {
                    boolean isSameDay = isSameDay(new Date(), time);
                    if (isSameDay) {
                        discussionListEntity.setShowTime(true);
                    } else {
                        discussionListEntity.setShowDate(true);
                    }
                } else {
                    // The first element always matches minIndex, so nearDiscussionTime is already
                    // set by the time this branch runs.
                    boolean isSameDay = isSameDay(time, nearDiscussionTime);
                    if (isSameDay) {
                        discussionListEntity.setShowDate(false);
                        boolean lessThan5Minutes = isLessThan5MinutesIntervals(time, nearDiscussionTime);
                        if (!lessThan5Minutes) {
                            discussionListEntity.setShowTime(true);
                        }
                    } else {
                        discussionListEntity.setShowDate(true);
                    }
                }
                // Advances the comparison point to this message, so each message is compared only
                // with its immediate predecessor.
                nearDiscussionTime = time;
            }
        }

    }


    private synchronized boolean isSameDay(Date currentDate, Date nearDate) {
        // Same calendar date (yyyy-MM-dd). A message at 23:50 and the next at 00:10 are different
        // days, so the date is shown; a null date on either side counts as a different day.
        return currentDate != null && nearDate != null && DateUtils.date2String(DateUtils.DEFAULT_DATE_FORMAT, currentDate).equals(DateUtils.date2String(DateUtils.DEFAULT_DATE_FORMAT, nearDate));
    }

    /**
     * True only when both dates are non-null and the later one is at most 300000 ms (5 minutes)
     * after the earlier. Exactly 5 minutes, or a negative gap from out-of-order times, also counts
     * as less.
     */
    private synchronized boolean isLessThan5MinutesIntervals(Date currentDate, Date nearDate) {
        return currentDate != null && nearDate != null && !compareTimeInterval(currentDate, nearDate, 5 * 60 * 1000);
    }

    private synchronized boolean compareTimeInterval(Date currentDate, Date nearDate, long interval) {
        // Difference in milliseconds; it is negative when currentDate is earlier than nearDate.
        long timeOfInterval = currentDate.getTime() - nearDate.getTime();
        // Strictly greater, so a gap equal to interval returns false.
        if (timeOfInterval > interval) {
            return true;
        }
        return false;
    }

    private SpannableStringBuilder setRealNameStyle(String realName) {
        // Formats the name into the leader string resource. The span offsets below rely on the
        // name being at the start of the formatted result.
        String string = String.format(mContext.getResources().getString(R.string.send_people_is_leader), realName);
        SpannableStringBuilder style1 = new SpannableStringBuilder(string);
        // Colours the two characters that start one position after the name. For a name of length
        // 3, that is indices 4 and 5 (span 4 to 6, exclusive end).
        style1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_1b9efc)), realName.length() + 1, realName.length() + 1 + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style1;
    }

    @Override
    public boolean onLongClick(View v) {
        // The tag is the adapter position stored when the row was last bound; only views set up in
        // onBindViewHolder carry it.
        int position = (int) v.getTag();
        boolean isConsume = false;
        if (null != onItemLongClickListener) {
            DiscussionListEntity discussionListEntity = mDataList.get(position);
            isConsume = onItemLongClickListener.onItemLongClickListener(discussionListEntity, v);
        }
        return isConsume;
    }
}
