/*
 * Renders a vertical timeline of classroom activity records, one row per InteractionDtoEntity in
 * the list passed to the constructor. onBindViewHolder first sets the timeline connectors and dots
 * from the row's position. It then calls activityType, which dispatches on the entity's activity
 * type code to a per-type method. Each per-type method picks an open or closed look from the
 * entity's visible flag, then sets the icon, text colors, timeline colors and which question or
 * sign-in subviews show. Closed rows lose their click listener; other rows send clicks to this
 * adapter's onClick, which reads the position tag and passes the entity to the registered
 * OnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.CourseActivityTypeEnum;
import net.ralrivel.project.wisdom.entity.InteractionDtoEntity;

/**
 * The adapter is itself the click listener for every row, so one instance serves all holders and
 * each row carries its position as a view tag to tell them apart.
 */
public class CourseClassHistoryDetailsAdapter extends RecyclerView.Adapter<CourseClassHistoryDetailsAdapter.CourseClassHistoryDetailsViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * The constructor stores the caller's list reference directly; every size check and item
     * lookup in binding and clicking reads this same list.
     */
    private List<InteractionDtoEntity> mList;
    /**
     * It may stay null, and onClick checks for that before calling it.
     */
    private OnItemClickListener mOnItemClickListener; //单击事件监听器

    /**
     * 设置监听器
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // The field is read only when a click happens, so a listener set after binding still
        // receives later clicks.
        this.mOnItemClickListener = onItemClickListener;
    }

    public CourseClassHistoryDetailsAdapter(Context context, List<InteractionDtoEntity> resultList) {
        mContext = context;
        mList = resultList;
    }

    @Override
    public CourseClassHistoryDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView, while still
        // using parent's layout params for inflation.
        CourseClassHistoryDetailsViewHolder courseClassHistoryDetailsViewHolder = new CourseClassHistoryDetailsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.course_class_history_item, parent, false));
        return courseClassHistoryDetailsViewHolder;
    }

    @Override
    public void onBindViewHolder(CourseClassHistoryDetailsViewHolder holder, int position) {
        // Listener and tag are set again on every bind because holders are recycled, and the
        // closed-style paths clear the listener; rebinding a visible item in that holder restores
        // clickability.
        holder.courseHistoryItemRl.setOnClickListener(this);
        // The tag is the adapter position at bind time and is the index onClick uses to fetch the
        // entity.
        holder.courseHistoryItemRl.setTag(position);
        // With a single record, the row shows one start/end dot and no connecting lines in either
        // direction.
        if (mList.size() == 1) { //只有一个点
            holder.courseHistoryDownView.setVisibility(View.GONE);
            holder.courseHistoryUpView.setVisibility(View.GONE);
            holder.courseHistoryRightView.setVisibility(View.GONE);
            holder.courseHistoryStartEndPointIv.setVisibility(View.VISIBLE);
            holder.courseHistoryMiddlePointIv.setVisibility(View.GONE);
        } else {
            // With three records: position 0 shows the down line and the start/end dot; position 1
            // hides both end lines and shows the middle dot plus the right line; position 2 shows
            // the up line and the start/end dot.
            if (position == 0) {
                holder.courseHistoryDownView.setVisibility(View.VISIBLE);
            } else {
                holder.courseHistoryDownView.setVisibility(View.GONE);
            }
            if (position == mList.size() - 1) {
                holder.courseHistoryUpView.setVisibility(View.VISIBLE);
            } else {
                holder.courseHistoryUpView.setVisibility(View.GONE);
            }
            // End rows use the start/end dot and hide the right line; only rows strictly between
            // first and last get the middle dot and right line.
            if (position == 0 || position == mList.size() - 1) {
                holder.courseHistoryStartEndPointIv.setVisibility(View.VISIBLE);
                holder.courseHistoryMiddlePointIv.setVisibility(View.GONE);
                holder.courseHistoryRightView.setVisibility(View.GONE);
            } else {
                holder.courseHistoryStartEndPointIv.setVisibility(View.GONE);
                holder.courseHistoryMiddlePointIv.setVisibility(View.VISIBLE);
                holder.courseHistoryRightView.setVisibility(View.VISIBLE);
            }
        }
        // Connector visibility is settled before the type styling, which only changes colors and
        // images of these views, not their visibility.
        InteractionDtoEntity interactionDtoEntity = mList.get(position);
        activityType(holder, interactionDtoEntity);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never reached with a null mList.
        return mList == null ? 0 : mList.size();
    }

    /**
     * 活动类型
     *
     * @param holder
     * @param interactionDtoEntity
     */
    private void activityType(CourseClassHistoryDetailsViewHolder holder, InteractionDtoEntity interactionDtoEntity) {
        // The task name and time are written first as defaults; every matched branch below
        // overwrites the main text. A code that matches no branch keeps these two values and no
        // icon, color or subview change.
        int activityType = interactionDtoEntity.getActivityType();
        holder.courseHistoryTv.setText(interactionDtoEntity.getTaskName());
        // The creation time is formatted with DateUtils using its HM_24HOUR_DATE_FORMAT pattern.
        holder.courseHistoryTimeTv.setText(DateUtils.date2String(DateUtils.HM_24HOUR_DATE_FORMAT, interactionDtoEntity.getCreateTime()));
        if (activityType == CourseActivityTypeEnum.GVideo.getValue()) { //音视频
            getGVideo(holder, interactionDtoEntity);
        } else if (activityType == CourseActivityTypeEnum.Etext.getValue()) { //文档
            getEtext(holder, interactionDtoEntity);
        } else if (activityType == CourseActivityTypeEnum.Webpage.getValue()) { //网页
            getWebpage(holder, interactionDtoEntity);
        } else if (activityType == CourseActivityTypeEnum.Exam3.getValue()) { //测试
            getExam3(holder, interactionDtoEntity);
        } else if (activityType == CourseActivityTypeEnum.Discuss.getValue()) { //班级讨论
            getClassDiscuss(holder, interactionDtoEntity);
        } else if (activityType == CourseActivityTypeEnum.Question.getValue()) { //问答
            getQuestion(holder, interactionDtoEntity);
        } else if (activityType == CourseActivityTypeEnum.Signin.getValue()) { //签到
            getSignin(holder, interactionDtoEntity);
        }else if (activityType == CourseActivityTypeEnum.GroupDiscuss.getValue()){ //小组讨论
            getGroupDiscuss(holder, interactionDtoEntity);
        }else if (activityType == CourseActivityTypeEnum.TEST.getValue()) { //测试
            getExam3(holder, interactionDtoEntity);
        }

    }
    /**
     * 小组讨论活动数据
     *
     * @param holder
     * @param discuss
     */
    private void getGroupDiscuss(CourseClassHistoryDetailsViewHolder holder, InteractionDtoEntity discuss) {
        Drawable drawable;
        // Only a value equal to BooleanEnum.True counts as open; any other value, including
        // unexpected ones, takes the closed look.
        int visible = discuss.getVisible();
        if (visible == BooleanEnum.True.getValue()) {
            // Open group discussions use the gray_82CBFF left bar and the normal dots and lines.
            drawable = openActivityStyle(holder, discuss, R.mipmap.group_discussion, R.color.gray_666666, R.color.gray_666666, R.string.group_discussion_title);
            getActivityStyle(holder, R.color.gray_82CBFF, R.mipmap.start_end_point_normal, R.mipmap.middle_point_normal, R.color.gray_76C5FD);
        } else {
            drawable = closeActivityStyle(holder, discuss, R.mipmap.close_group_discussion, R.color.gray_CCCCCC, R.string.group_discussion_title, R.color.gray_CCCCCC);
            getActivityStyle(holder, R.color.gray_CCCCCC, R.mipmap.start_end_point_gray, R.mipmap.middle_point_gray, R.color.gray_CCCCCC);

        }
        // currency runs after the styling to hide the question and sign-in subviews a recycled
        // holder may still show.
        currency(holder);
        // setCompoundDrawables draws a drawable within its own bounds, so they are set here; the
        // dimension is a float truncated to whole pixels for both width and height.
        drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.setting_length_80), (int) mContext.getResources().getDimension(R.dimen.setting_length_80));
        holder.courseHistoryTv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 测试活动数据
     *
     * @param holder
     * @param test
     */
    private void getExam3(CourseClassHistoryDetailsViewHolder holder, InteractionDtoEntity test) {
        Drawable drawable;
        int visible = test.getVisible();
        // Open tests get the gray_A8DFA3 left bar; closed tests get the gray look and no click
        // listener.
        if (visible == BooleanEnum.True.getValue()) {
            drawable = openActivityStyle(holder, test, R.mipmap.test, R.color.gray_666666, R.color.gray_666666, R.string.test);
            getActivityStyle(holder, R.color.gray_A8DFA3, R.mipmap.start_end_point_normal, R.mipmap.middle_point_normal, R.color.gray_76C5FD);
        } else {
            drawable = closeActivityStyle(holder, test, R.mipmap.close_test, R.color.gray_CCCCCC, R.string.test, R.color.gray_CCCCCC);
            getActivityStyle(holder, R.color.gray_CCCCCC, R.mipmap.start_end_point_gray, R.mipmap.middle_point_gray, R.color.gray_CCCCCC);

        }
        currency(holder);
        drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.setting_length_80), (int) mContext.getResources().getDimension(R.dimen.setting_length_80));
        holder.courseHistoryTv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 签到活动数据
     *
     * @param holder
     * @param sign
     */
    private void getSignin(CourseClassHistoryDetailsViewHolder holder, InteractionDtoEntity sign) {
        Drawable drawable;
        int visible = sign.getVisible();
        if (visible == BooleanEnum.True.getValue()) {
            // Sign-in does not use openActivityStyle: it sets colors directly and writes a fixed
            // title below, so no colored span is applied.
            drawable = mContext.getResources().getDrawable(R.mipmap.sign_in);
            holder.courseHistoryTv.setTextColor(mContext.getResources().getColor(R.color.gray_333333));
            holder.courseHistoryTimeTv.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
            getActivityStyle(holder, R.color.gray_82CBFF, R.mipmap.start_end_point_normal, R.mipmap.middle_point_normal, R.color.gray_76C5FD);
        } else {
            drawable = mContext.getResources().getDrawable(R.mipmap.close_sign_in);
            holder.courseHistoryTimeTv.setTextColor(mContext.getResources().getColor(R.color.gray_CCCCCC));
            // A closed sign-in row loses its click listener, the same as closeActivityStyle does
            // for other types.
            holder.courseHistoryItemRl.setOnClickListener(null);
            holder.courseHistoryTv.setTextColor(mContext.getResources().getColor(R.color.gray_CCCCCC));
            getActivityStyle(holder, R.color.gray_CCCCCC, R.mipmap.start_end_point_gray, R.mipmap.middle_point_gray, R.color.gray_CCCCCC);

        }

        // The fixed sign-in string replaces the task name written in activityType, for open and
        // closed rows alike.
        holder.courseHistoryTv.setText(mContext.getResources().getString(R.string.sign_in));
        // The question subviews are hidden and the main text is shown again, since a recycled
        // holder may have hidden it for a question row.
        noHaveQuestion(holder);
        holder.courseHistoryTv.setVisibility(View.VISIBLE);
        drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.setting_length_80), (int) mContext.getResources().getDimension(R.dimen.setting_length_80));
        holder.courseHistoryTv.setCompoundDrawables(drawable, null, null, null);
        holder.courseHistoryAlreadySignInIv.setVisibility(View.GONE);
        // The status label appears only when StringUtil.isNotEmpty accepts it; otherwise its view
        // is hidden so a recycled row shows no older label.
        if (StringUtil.isNotEmpty(sign.getStatusLabel())) {
            holder.courseHistoryNoSignInTv.setVisibility(View.VISIBLE);
            holder.courseHistoryNoSignInTv.setText(sign.getStatusLabel());
        } else {
            holder.courseHistoryNoSignInTv.setVisibility(View.GONE);
        }
    }

    /**
     * 问答活动数据
     *
     * @param holder
     * @param ask
     */
    private void getQuestion(CourseClassHistoryDetailsViewHolder holder, InteractionDtoEntity ask) {
        Drawable drawable;
        int visible = ask.getVisible();
        if (visible == BooleanEnum.True.getValue()) {
            // The question_name resource serves both as the main title format here and, below, as
            // the format for the answerers' names.
            drawable = openActivityStyle(holder, ask, R.mipmap.ask_question, R.color.gray_666666, R.color.gray_666666, R.string.question_name);
            // The question subviews are shown for this type, so they get the same open or closed
            // colors as the main line.
            holder.courseHistoryQuestionTv.setTextColor(mContext.getResources().getColor(R.color.gray_333333));
            holder.courseHistoryQuestionNameTv.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
            getActivityStyle(holder, R.color.gray_FF9F82, R.mipmap.start_end_point_normal, R.mipmap.middle_point_normal, R.color.gray_76C5FD);
        } else {
            drawable = closeActivityStyle(holder, ask, R.mipmap.close_ask_question, R.color.gray_CCCCCC, R.string.question_name, R.color.gray_CCCCCC);
            holder.courseHistoryQuestionTv.setTextColor(mContext.getResources().getColor(R.color.gray_CCCCCC));
            holder.courseHistoryQuestionNameTv.setTextColor(mContext.getResources().getColor(R.color.gray_CCCCCC));
            getActivityStyle(holder, R.color.gray_CCCCCC, R.mipmap.start_end_point_gray, R.mipmap.middle_point_gray, R.color.gray_CCCCCC);

        }
        // Question rows show the question views and hide the main text line; the icon is still
        // bounded and attached to that hidden line.
        showQuestion(holder);
        holder.courseHistoryTv.setVisibility(View.GONE);
        drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.setting_length_80), (int) mContext.getResources().getDimension(R.dimen.setting_length_80));
        holder.courseHistoryTv.setCompoundDrawables(drawable, null, null, null);
        // Non-empty real names are formatted into question_name; empty or missing names fall back
        // to the question_person string.
        if (StringUtil.isNotEmpty(ask.getRealNames())) {
            holder.courseHistoryQuestionNameTv.setText(String.format(mContext.getString(R.string.question_name), ask.getRealNames()));
        } else {
            holder.courseHistoryQuestionNameTv.setText(mContext.getString(R.string.question_person));
        }

        // Both sign-in subviews are hidden so a holder reused from a sign-in row does not show
        // them.
        holder.courseHistoryAlreadySignInIv.setVisibility(View.GONE);
        holder.courseHistoryNoSignInTv.setVisibility(View.GONE);
    }

    /**
     * 班级讨论活动数据
     *
     * @param holder
     * @param classDiscuss
     */
    private void getClassDiscuss(CourseClassHistoryDetailsViewHolder holder, InteractionDtoEntity classDiscuss) {
        Drawable drawable;
        int visible = classDiscuss.getVisible();
        if (visible == BooleanEnum.True.getValue()) {
            // Class discussions share the general pattern, using the gray_A8DFA3 bar when open.
            drawable = openActivityStyle(holder, classDiscuss, R.mipmap.course_discussion, R.color.gray_666666, R.color.gray_666666, R.string.class_discussion_title);
            getActivityStyle(holder, R.color.gray_A8DFA3, R.mipmap.start_end_point_normal, R.mipmap.middle_point_normal, R.color.gray_76C5FD);
        } else {
            drawable = closeActivityStyle(holder, classDiscuss, R.mipmap.close_course_discussion, R.color.gray_CCCCCC, R.string.class_discussion_title, R.color.gray_CCCCCC);
            getActivityStyle(holder, R.color.gray_CCCCCC, R.mipmap.start_end_point_gray, R.mipmap.middle_point_gray, R.color.gray_CCCCCC);

        }
        // Same tail as the other plain types: reset subviews, then bound and attach the icon.
        currency(holder);
        drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.setting_length_80), (int) mContext.getResources().getDimension(R.dimen.setting_length_80));
        holder.courseHistoryTv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 网页活动数据
     *
     * @param holder
     * @param webPage
     */
    private void getWebpage(CourseClassHistoryDetailsViewHolder holder, InteractionDtoEntity webPage) {
        Drawable drawable;
        int visible = webPage.getVisible();
        // Web pages use the gray_FF9F82 bar when open, the same color as open question rows.
        if (visible == BooleanEnum.True.getValue()) {
            drawable = openActivityStyle(holder, webPage, R.mipmap.web_page, R.color.gray_666666, R.color.gray_666666, R.string.web_pager);
            getActivityStyle(holder, R.color.gray_FF9F82, R.mipmap.start_end_point_normal, R.mipmap.middle_point_normal, R.color.gray_76C5FD);
        } else {
            drawable = closeActivityStyle(holder, webPage, R.mipmap.close_web_page, R.color.gray_CCCCCC, R.string.web_pager, R.color.gray_CCCCCC);
            getActivityStyle(holder, R.color.gray_CCCCCC, R.mipmap.start_end_point_gray, R.mipmap.middle_point_gray, R.color.gray_CCCCCC);

        }
        // Resetting here matters because a holder last used for a question row would otherwise
        // keep the main text hidden.
        currency(holder);
        drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.setting_length_80), (int) mContext.getResources().getDimension(R.dimen.setting_length_80));
        holder.courseHistoryTv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 文档活动数据
     *
     * @param holder
     * @param documents
     */
    private void getEtext(CourseClassHistoryDetailsViewHolder holder, InteractionDtoEntity documents) {
        Drawable drawable;
        int visible = documents.getVisible();
        // Documents use the gray_E682FF bar when open.
        if (visible == BooleanEnum.True.getValue()) {
            drawable = openActivityStyle(holder, documents, R.mipmap.document, R.color.gray_666666, R.color.gray_666666, R.string.document);
            getActivityStyle(holder, R.color.gray_E682FF, R.mipmap.start_end_point_normal, R.mipmap.middle_point_normal, R.color.gray_76C5FD);
        } else {
            drawable = closeActivityStyle(holder, documents, R.mipmap.close_document, R.color.gray_CCCCCC, R.string.document, R.color.gray_CCCCCC);
            getActivityStyle(holder, R.color.gray_CCCCCC, R.mipmap.start_end_point_gray, R.mipmap.middle_point_gray, R.color.gray_CCCCCC);

        }
        // After currency, the icon is bounded to the square dimension and set as the left compound
        // drawable.
        currency(holder);
        drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.setting_length_80), (int) mContext.getResources().getDimension(R.dimen.setting_length_80));
        holder.courseHistoryTv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 音视频活动数据
     *
     * @param holder
     * @param audioVideo
     */
    private void getGVideo(CourseClassHistoryDetailsViewHolder holder, InteractionDtoEntity audioVideo) {
        Drawable drawable;
        int visible = audioVideo.getVisible();
        // Audio/video rows use the gray_82CBFF bar when open, like group discussions and sign-in.
        if (visible == BooleanEnum.True.getValue()) {
            drawable = openActivityStyle(holder, audioVideo, R.mipmap.audio_video, R.color.gray_666666, R.color.gray_666666, R.string.audio_video);
            getActivityStyle(holder, R.color.gray_82CBFF, R.mipmap.start_end_point_normal, R.mipmap.middle_point_normal, R.color.gray_76C5FD);
        } else {
            drawable = closeActivityStyle(holder, audioVideo, R.mipmap.close_audio_video, R.color.gray_CCCCCC, R.string.audio_video, R.color.gray_CCCCCC);
            getActivityStyle(holder, R.color.gray_CCCCCC, R.mipmap.start_end_point_gray, R.mipmap.middle_point_gray, R.color.gray_CCCCCC);

        }
        // The shared reset runs after the open or closed styling and before the icon is attached.
        currency(holder);
        drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.setting_length_80), (int) mContext.getResources().getDimension(R.dimen.setting_length_80));
        holder.courseHistoryTv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 通用样式
     *
     * @param holder
     */
    private void currency(CourseClassHistoryDetailsViewHolder holder) {
        // Shared by every type that shows a single text line. Signin uses its own variant, and
        // Question shows its own views instead.
        noHaveQuestion(holder);
        holder.courseHistoryTv.setVisibility(View.VISIBLE);
        holder.courseHistoryAlreadySignInIv.setVisibility(View.GONE);
        holder.courseHistoryNoSignInTv.setVisibility(View.GONE);
    }

    /**
     * 活动名称
     *
     * @param name 活动名称
     * @return
     */
    private SpannableStringBuilder getActivityName(int activityName, String name) {
        // activityName is a string resource ID used as a format pattern with the task name as its
        // argument.
        String resourceName = String.format(mContext.getString(activityName), name);
        SpannableStringBuilder currentScoreStyle = new SpannableStringBuilder(resourceName);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_333333));
        // Only characters 0 to 3 get gray_333333; the rest keep the TextView's own color, so a
        // 10-character result shows 4 darker and 6 lighter. The formatted text must be at least 4
        // characters long or setSpan throws an IndexOutOfBoundsException.
        currentScoreStyle.setSpan(foregroundColorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return currentScoreStyle;
    }

    /**
     * 隐藏问答
     *
     * @param holder
     */
    private void noHaveQuestion(CourseClassHistoryDetailsViewHolder holder) {
        holder.courseHistoryQuestionIv.setVisibility(View.GONE);
        holder.courseHistoryQuestionTv.setVisibility(View.GONE);
        holder.courseHistoryQuestionNameTv.setVisibility(View.GONE);
    }

    /**
     * 显示问答
     *
     * @param holder
     */
    private void showQuestion(CourseClassHistoryDetailsViewHolder holder) {
        holder.courseHistoryQuestionIv.setVisibility(View.VISIBLE);
        holder.courseHistoryQuestionTv.setVisibility(View.VISIBLE);
        holder.courseHistoryQuestionNameTv.setVisibility(View.VISIBLE);
    }

    /**
     * 可见活动的样式
     *
     * @param holder
     * @return
     */
    private Drawable openActivityStyle(CourseClassHistoryDetailsViewHolder holder, InteractionDtoEntity explain, int icon, int textColor, int color, int activityName) {
        Drawable drawable;
        drawable = mContext.getResources().getDrawable(icon);
        // color goes to the time line and textColor to the main line; the span from
        // getActivityName then darkens just its first four characters.
        holder.courseHistoryTimeTv.setTextColor(mContext.getResources().getColor(color));
        holder.courseHistoryTv.setTextColor(mContext.getResources().getColor(textColor));
        // The click listener from onBindViewHolder is left in place, so open rows stay clickable.
        holder.courseHistoryTv.setText(getActivityName(activityName, explain.getTaskName()));
        return drawable;
    }

    /**
     * 不可见活动的样式
     *
     * @param holder
     * @return
     */
    private Drawable closeActivityStyle(CourseClassHistoryDetailsViewHolder holder, InteractionDtoEntity explain, int icon, int color, int activityName, int color1) {
        // The returned icon still needs bounds from the caller before it can be drawn.
        Drawable drawable;
        drawable = mContext.getResources().getDrawable(icon);
        holder.courseHistoryTimeTv.setTextColor(mContext.getResources().getColor(color));
        // Removing the listener makes closed rows unclickable until the holder is rebound to an
        // open item.
        holder.courseHistoryItemRl.setOnClickListener(null);
        // A plain String is used here, not the spanned text, so the whole line takes color1 with
        // no darker prefix.
        holder.courseHistoryTv.setText(String.format(mContext.getString(activityName), explain.getTaskName()));
        holder.courseHistoryTv.setTextColor(mContext.getResources().getColor(color1));
        return drawable;
    }

    /**
     * 活动状态样式
     *
     * @param holder
     */
    private void getActivityStyle(CourseClassHistoryDetailsViewHolder holder, int color, int start_end_point, int middle_point, int view_line_color) {
        // The left bar carries the per-type color, while all three connector lines share
        // view_line_color.
        holder.courseHistoryLeftView.setBackgroundColor(mContext.getResources().getColor(color));
        // Both dot images are set even though onBindViewHolder shows only one, so either is ready
        // when that holder is rebound at another position.
        holder.courseHistoryStartEndPointIv.setImageResource(start_end_point);
        holder.courseHistoryMiddlePointIv.setImageResource(middle_point);
        holder.courseHistoryDownView.setBackgroundColor(mContext.getResources().getColor(view_line_color));
        holder.courseHistoryUpView.setBackgroundColor(mContext.getResources().getColor(view_line_color));
        holder.courseHistoryRightView.setBackgroundColor(mContext.getResources().getColor(view_line_color));
    }

    /**
     * Looks up each subview once per inflated row, so binding only changes properties and never
     * searches the view tree.
     */
    class CourseClassHistoryDetailsViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout courseHistoryItemRl;               // 课堂活动记录——条目
        TextView courseHistoryTimeTv;                     // 课堂活动记录——时间
        TextView courseHistoryTv;                         // 课堂活动记录——文字
        ImageView courseHistoryQuestionIv;                // 课堂活动记录——答案的头像
        TextView courseHistoryQuestionTv;                 // 课堂活动记录——答案标题
        TextView courseHistoryQuestionNameTv;             // 课堂活动记录——答案名称
        ImageView courseHistoryAlreadySignInIv;           // 课堂活动记录——签到的样式
        TextView courseHistoryNoSignInTv;                 // 课堂活动记录——签到文字
        View courseHistoryDownView;                       // 课堂活动记录——下边的线
        View courseHistoryUpView;                         // 课堂活动记录——上边的线
        View courseHistoryTimeDownView;                   // 课堂活动记录——时间下边的线
        View courseHistoryImageDownView;                  // 课堂活动记录——图片下边的线
        ImageView courseHistoryStartEndPointIv;           // 课堂活动记录——开始结束的点
        ImageView courseHistoryMiddlePointIv;             // 课堂活动记录——中间的点
        View courseHistoryLeftView;                       // 课堂活动记录——左边的色条
        View courseHistoryRightView;                      // 课堂活动记录——右边的线

        public CourseClassHistoryDetailsViewHolder(View view) {
            super(view);
            // The casts assume the layout's view types; a different widget class under these IDs
            // would throw a ClassCastException here.
            courseHistoryItemRl = (RelativeLayout) view.findViewById(R.id.course_history_item_rely);
            courseHistoryTimeTv = (TextView) view.findViewById(R.id.course_history_time_tv);
            courseHistoryTv = (TextView) view.findViewById(R.id.course_history_text_view);
            courseHistoryQuestionIv = (ImageView) view.findViewById(R.id.course_history_question_iv);
            courseHistoryQuestionTv = (TextView) view.findViewById(R.id.course_history_question_tv);
            courseHistoryQuestionNameTv = (TextView) view.findViewById(R.id.course_history_question_name_tv);
            courseHistoryAlreadySignInIv = (ImageView) view.findViewById(R.id.course_history_already_sign_in_iv);
            courseHistoryNoSignInTv = (TextView) view.findViewById(R.id.course_history_no_sign_in_tv);
            courseHistoryDownView = view.findViewById(R.id.course_history_down_view);
            courseHistoryUpView = view.findViewById(R.id.course_history_up_view);
            courseHistoryTimeDownView = view.findViewById(R.id.course_history_time_down_view);
            courseHistoryImageDownView = view.findViewById(R.id.course_history_image_down_view);
            courseHistoryStartEndPointIv = (ImageView) view.findViewById(R.id.course_history_start_end_point_iv);
            courseHistoryMiddlePointIv = (ImageView) view.findViewById(R.id.course_history_middle_point_iv);
            courseHistoryLeftView = view.findViewById(R.id.course_history_left_view);
            courseHistoryRightView = view.findViewById(R.id.course_history_right_view);

        }

    }

    @Override
    public void onClick(View v) {
        // Only the item layout is registered with this listener, so the one case covers every
        // click that reaches here.
        switch (v.getId()) {
            case R.id.course_history_item_rely:
                /** 课堂活动记录条目 */
                int item = (int) v.getTag();
                // With no listener registered, the click is ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(item));
                }

                break;
        }
    }

    /**
     * Receives the clicked entity itself rather than its position.
     */
    public interface OnItemClickListener {
        void onItemClick(InteractionDtoEntity office);
    }
}
