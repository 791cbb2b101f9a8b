/*
 * Renders InteractionDtoEntity records as rows of a vertical timeline. onBindViewHolder first
 * decides which line segments and which node image to show from the row's place in the list.
 * activityType then picks one styling method by the entity's activity type. Each of those methods
 * chooses an open or closed look from getVisible: openActivityStyle or closeActivityStyle set the
 * text and icon, and getActivityStyle sets the line colors and node images. Each method then
 * resets the question, sign-in and status views, because holders are recycled. Closed rows lose
 * their click listener, so only open rows reach onClick, which maps the tapped row's tag back to
 * its entity for the OnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
 * 课程界面Adapter
 */

public class ClassActivityAdapter extends RecyclerView.Adapter<ClassActivityAdapter.ClassActivityViewHolder> implements View.OnClickListener{

    /**
     * Holds the list reference passed to the constructor; binding and onClick both index into it
     * by position.
     */
    private volatile List<InteractionDtoEntity> mList;
    private Context mContext;
    /**
     * When null, taps on open rows are ignored in onClick.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Called only for open rows, since closed styling sets the row's click listener to null.
     */
    public interface OnItemClickListener{
        void onItemClick(InteractionDtoEntity entity);
    }


    /**
     * The list may be null; getItemCount then reports no rows, so nothing is bound.
     */
    public ClassActivityAdapter(Context context,List<InteractionDtoEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ClassActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the row gets the RecyclerView's
        // layout params while RecyclerView itself does the attaching.
        ClassActivityViewHolder holder = new ClassActivityViewHolder(LayoutInflater.from(mContext).inflate(R.layout.class_activity_adapter_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ClassActivityViewHolder holder, int position) {
        final InteractionDtoEntity entity = mList.get(position);

        // The listener is set again on every bind because closed styling sets it to null, and a
        // recycled holder may still carry that; the tag keeps the bind-time position for onClick.
        holder.itemRl.setOnClickListener(this);
        holder.itemRl.setTag(position);
        // A single row shows only the end-point node, with no line segment above, below or beside
        // it.
        if (mList.size() == 1){

            holder.downView.setVisibility(View.GONE);// 所线竖向置为不可见
            holder.upView.setVisibility(View.GONE);
            holder.rightView.setVisibility(View.GONE);

            holder.startEndPointIv.setVisibility(View.VISIBLE);
            holder.middlePointIv.setVisibility(View.GONE);
        }else {
            // With three rows, row 0 shows downView and the end-point node, row 1 shows the middle
            // node and rightView, and row 2 shows upView and the end-point node.
            if (position == 0){
                holder.downView.setVisibility(View.VISIBLE);
            }else {
                holder.downView.setVisibility(View.GONE);
            }

            if (position == mList.size()-1){
                holder.upView.setVisibility(View.VISIBLE);
            }else {
                holder.upView.setVisibility(View.GONE);
            }

            // First and last rows use the end-point image; every row between them uses the middle
            // image plus rightView.
            if (position == 0 || position == mList.size()-1){
                holder.startEndPointIv.setVisibility(View.VISIBLE);
                holder.middlePointIv.setVisibility(View.GONE);
                holder.rightView.setVisibility(View.GONE);
            }else {
                holder.startEndPointIv.setVisibility(View.GONE);
                holder.middlePointIv.setVisibility(View.VISIBLE);
                holder.rightView.setVisibility(View.VISIBLE);
            }
        }
        // Styling runs after the visibility choices, since it only recolors these line views and
        // swaps node images without changing which ones are shown.
        activityType(holder,entity);
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.item_rely:
                // The position was boxed into the tag at bind time and is unboxed here.
                int position = (int) v.getTag();
                if (null != mOnItemClickListener){
                    mOnItemClickListener.onItemClick(mList.get(position));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Looks up each child view once per inflated row, so binding never searches the view tree
     * again.
     */
    class ClassActivityViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemRl;
        // 小时，分钟
        TextView timeTv;
        /**
         * Every styling branch hides this image.
         */
        ImageView alreadySignInIv;
        // 显示icon和任务名称
        TextView textView;
        // 下划线
        View downView;
        // 上划线
        View upView;
        // 时间下划线
        View timeDownView;
        View imageDownView;
        // 问的icon
        ImageView questionIv;
        // 问的人称，例如：班级老师
        TextView questionTv;
        // 问的内容
        TextView questionNameTv;

        // 没有签到
        TextView noSignInTv;
        // 序号
        ImageView startEndPointIv;
        // 中间序号
        ImageView middlePointIv;
        // 所线横向
        View leftView;
        // 所线竖向
        View rightView;

        /**
         * The casts must match the view types in class_activity_adapter_item, or a
         * ClassCastException is thrown when the row is created.
         */
        public ClassActivityViewHolder(View itemView) {
            super(itemView);
            itemRl = (RelativeLayout) itemView.findViewById(R.id.item_rely);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
            alreadySignInIv = (ImageView) itemView.findViewById(R.id.already_sign_in_iv);
            textView = (TextView) itemView.findViewById(R.id.text_view);
            downView = itemView.findViewById(R.id.down_view);
            upView = itemView.findViewById(R.id.up_view);
            timeDownView = itemView.findViewById(R.id.time_down_view);
            imageDownView = itemView.findViewById(R.id.image_down_view);
            questionIv = (ImageView) itemView.findViewById(R.id.question_iv);
            questionTv = (TextView) itemView.findViewById(R.id.question_tv);
            questionNameTv = (TextView) itemView.findViewById(R.id.question_name_tv);
            noSignInTv = (TextView) itemView.findViewById(R.id.no_sign_in_tv);
            startEndPointIv = (ImageView) itemView.findViewById(R.id.start_end_point_iv);
            middlePointIv = (ImageView) itemView.findViewById(R.id.middle_point_iv);
            leftView = itemView.findViewById(R.id.left_view);
            rightView = itemView.findViewById(R.id.right_view);
        }
    }

    /**
     * 根据不同的节点，显示相应的底色和icon
     */
    private void activityType(ClassActivityViewHolder holder ,InteractionDtoEntity entity){

        // The type is compared against each CourseActivityTypeEnum value in turn; a type matching
        // none gets only the task name and time, and its other views keep whatever the recycled
        // holder last showed.
        int activityType = entity.getActivityType();

        // Most branches replace this plain task name with a formatted label, and sign-in replaces
        // it with a fixed string.
        holder.textView.setText(entity.getTaskName());
        // createTime is shown as 24-hour hours and minutes via DateUtils.
        holder.timeTv.setText(DateUtils.date2String(DateUtils.HM_24HOUR_DATE_FORMAT, entity.getCreateTime()));

        // 音视频(公开课)
        if (activityType == CourseActivityTypeEnum.GVideo.getValue()){
            getGVideo(holder ,entity);
            // 文档
        }else if (activityType == CourseActivityTypeEnum.Etext.getValue()){
            getEtext(holder ,entity);
            // 网页
        }else if (activityType == CourseActivityTypeEnum.Webpage.getValue()){
            getWebpage(holder ,entity);
            // 测试
        }else if (activityType == CourseActivityTypeEnum.TEST.getValue()){
            getExam3(holder ,entity);
            // 课堂讨论
        }else if (activityType == CourseActivityTypeEnum.Discuss.getValue()){
            getClassDiscuss(holder ,entity);
            // 提问
        }else if (activityType == CourseActivityTypeEnum.Question.getValue()){
            getQuestion(holder ,entity);
            // 签到
        }else if (activityType == CourseActivityTypeEnum.Signin.getValue()){
            getSignin(holder ,entity);
            // 小组讨论
        }else if (activityType == CourseActivityTypeEnum.GroupDiscuss.getValue()){
            getGroupDiscuss(holder ,entity);
        }
    }


    /**
     * 小组讨论
     */
    private void getGroupDiscuss(ClassActivityViewHolder holder , InteractionDtoEntity entity){
        // Both branches assign drawable, so it is non-null when its bounds are set below.
        Drawable drawable;
        int visible = entity.getVisible();
        // Any value other than BooleanEnum.True counts as closed.
        if (visible == BooleanEnum.True.getValue()){

            // 左侧标记为打开的状态，为蓝色背景
            drawable = openActivityStyle(holder,entity,R.mipmap.group_discussion,R.color.gray_666666,R.color.gray_666666,R.string.group_discussion_title);

            // leftView gets this type's own color, while the vertical segments use one color
            // shared by all open rows.
            getActivityStyle(holder,R.color.gray_82CBFF,R.mipmap.start_end_point_normal,R.mipmap.middle_point_normal,R.color.gray_76C5FD);
        }else {

            // 左侧标记为关闭的状态，为灰色背景
            drawable = closeActivityStyle(holder,entity,R.mipmap.close_group_discussion,R.color.gray_CCCCCC,R.string.group_discussion_title,R.color.gray_CCCCCC);

            getActivityStyle(holder,R.color.gray_CCCCCC,R.mipmap.start_end_point_gray,R.mipmap.middle_point_gray,R.color.gray_CCCCCC);
        }

        // Resets the shared views after styling, so a holder recycled from a question or sign-in
        // row doesn't keep their views.
        currency(holder);
        // setCompoundDrawables draws with the drawable's own bounds, so without this the icon
        // would have no size; it becomes a square of setting_length_80 in pixels, truncated to
        // int.
        drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.setting_length_80), (int) mContext.getResources().getDimension(R.dimen.setting_length_80));
        holder.textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 签到
     */
    private void getSignin(ClassActivityViewHolder holder , InteractionDtoEntity entity){
        // Sign-in sets its colors directly instead of going through openActivityStyle or
        // closeActivityStyle, so its label gets no colored span.
        Drawable drawable;
        int visible = entity.getVisible();
        if (visible == BooleanEnum.True.getValue()){
            drawable = mContext.getResources().getDrawable(R.mipmap.sign_in);

            holder.textView.setTextColor(mContext.getResources().getColor(R.color.gray_333333));
            holder.timeTv.setTextColor(mContext.getResources().getColor(R.color.gray_666666));

            getActivityStyle(holder,R.color.gray_82CBFF,R.mipmap.start_end_point_normal,R.mipmap.middle_point_normal,R.color.gray_76C5FD);
        }else {
            drawable = mContext.getResources().getDrawable(R.mipmap.close_sign_in);
            holder.timeTv.setTextColor(mContext.getResources().getColor(R.color.gray_CCCCCC));
            // As in closeActivityStyle, a closed sign-in row can't be tapped.
            holder.itemRl.setOnClickListener(null);
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.gray_CCCCCC));


            getActivityStyle(holder,R.color.gray_CCCCCC,R.mipmap.start_end_point_gray,R.mipmap.middle_point_gray,R.color.gray_CCCCCC);
        }

        noHaveQuestion(holder);
        holder.textView.setVisibility(View.VISIBLE);
        // This fixed string replaces the task name set in activityType.
        holder.textView.setText(mContext.getResources().getString(R.string.sign_in));
        drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.setting_length_80), (int) mContext.getResources().getDimension(R.dimen.setting_length_80));
        holder.textView.setCompoundDrawables(drawable, null, null, null);
        holder.alreadySignInIv.setVisibility(View.GONE);
        // statusLabel appears in noSignInTv only when non-empty; otherwise the view is hidden, so
        // a recycled holder can't show an old label.
        if (StringUtil.isNotEmpty(entity.getStatusLabel())){
            holder.noSignInTv.setVisibility(View.VISIBLE);
            holder.noSignInTv.setText(entity.getStatusLabel());
        }else {
            holder.noSignInTv.setVisibility(View.GONE);
        }
    }

    /**
     * 提问
     */
    private void getQuestion(ClassActivityViewHolder holder , InteractionDtoEntity entity){
        Drawable drawable;
        int visible = entity.getVisible();
        if (visible == BooleanEnum.True.getValue()){
            drawable = openActivityStyle(holder,entity,R.mipmap.ask_question,R.color.gray_666666,R.color.gray_666666,R.string.question_name);

            holder.questionTv.setTextColor(mContext.getResources().getColor(R.color.gray_333333));
            holder.questionNameTv.setTextColor(mContext.getResources().getColor(R.color.gray_666666));

            // Open question rows share this line color with open web page rows.
            getActivityStyle(holder,R.color.gray_FF9F82,R.mipmap.start_end_point_normal,R.mipmap.middle_point_normal,R.color.gray_76C5FD);
        }else {
            drawable = closeActivityStyle(holder,entity,R.mipmap.close_ask_question,R.color.gray_CCCCCC,R.string.question_name,R.color.gray_CCCCCC);

            holder.questionTv.setTextColor(mContext.getResources().getColor(R.color.gray_CCCCCC));
            holder.questionNameTv.setTextColor(mContext.getResources().getColor(R.color.gray_CCCCCC));


            getActivityStyle(holder,R.color.gray_CCCCCC,R.mipmap.start_end_point_gray,R.mipmap.middle_point_gray,R.color.gray_CCCCCC);
            
        }

        // Question rows show the question views and hide textView, so the icon set on textView
        // below is not visible.
        showQuestion(holder);
        holder.textView.setVisibility(View.GONE);
        drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.setting_length_80), (int) mContext.getResources().getDimension(R.dimen.setting_length_80));
        holder.textView.setCompoundDrawables(drawable, null, null, null);
        // realNames is formatted into the question_name string; with no names, the fixed
        // question_person string is used.
        if (StringUtil.isNotEmpty(entity.getRealNames())){
            holder.questionNameTv.setText(String.format(mContext.getString(R.string.question_name),entity.getRealNames()));
        }else {
            holder.questionNameTv.setText(mContext.getString(R.string.question_person));
        }
        holder.alreadySignInIv.setVisibility(View.GONE);
        holder.noSignInTv.setVisibility(View.GONE);
    }

    /**
     * 课堂讨论
     */
    private void getClassDiscuss(ClassActivityViewHolder holder ,InteractionDtoEntity entity){
        // Class discussion, test, web page, document and audio/video rows all follow these same
        // steps, differing only in icon, label string and leftView color.
        Drawable drawable;
        int visible = entity.getVisible();
        if (visible == BooleanEnum.True.getValue()){

            drawable = openActivityStyle(holder,entity,R.mipmap.course_discussion,R.color.gray_666666,R.color.gray_666666,R.string.class_discussion_title);

            // Open test rows share this green line color.
            getActivityStyle(holder,R.color.gray_A8DFA3,R.mipmap.start_end_point_normal,R.mipmap.middle_point_normal,R.color.gray_76C5FD);
        }else {
            drawable = closeActivityStyle(holder,entity,R.mipmap.close_course_discussion,R.color.gray_CCCCCC,R.string.class_discussion_title,R.color.gray_CCCCCC);

            getActivityStyle(holder,R.color.gray_CCCCCC,R.mipmap.start_end_point_gray,R.mipmap.middle_point_gray,R.color.gray_CCCCCC);

        }

        currency(holder);
        drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.setting_length_80), (int) mContext.getResources().getDimension(R.dimen.setting_length_80));
        holder.textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 测试
     */
    private void getExam3(ClassActivityViewHolder holder,InteractionDtoEntity entity){
        Drawable drawable;
        int visible = entity.getVisible();
        if (visible == BooleanEnum.True.getValue()){

            drawable = openActivityStyle(holder,entity,R.mipmap.test,R.color.gray_666666,R.color.gray_666666,R.string.test);

            getActivityStyle(holder,R.color.gray_A8DFA3,R.mipmap.start_end_point_normal,R.mipmap.middle_point_normal,R.color.gray_76C5FD);
        }else {
            drawable = closeActivityStyle(holder,entity,R.mipmap.close_test,R.color.gray_CCCCCC,R.string.test,R.color.gray_CCCCCC);

            getActivityStyle(holder,R.color.gray_CCCCCC,R.mipmap.start_end_point_gray,R.mipmap.middle_point_gray,R.color.gray_CCCCCC);

        }

        currency(holder);
        drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.setting_length_80), (int) mContext.getResources().getDimension(R.dimen.setting_length_80));
        holder.textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 网页
     */
    private void getWebpage(ClassActivityViewHolder holder ,InteractionDtoEntity entity){
        // Open web page rows share their line color with open question rows.
        Drawable drawable;
        int visible = entity.getVisible();
        if (visible == BooleanEnum.True.getValue()){

            drawable = openActivityStyle(holder,entity,R.mipmap.web_page,R.color.gray_666666,R.color.gray_666666,R.string.web_pager);

            getActivityStyle(holder,R.color.gray_FF9F82,R.mipmap.start_end_point_normal,R.mipmap.middle_point_normal,R.color.gray_76C5FD);
        }else {
            drawable = closeActivityStyle(holder,entity,R.mipmap.close_web_page,R.color.gray_CCCCCC,R.string.web_pager,R.color.gray_CCCCCC);

            getActivityStyle(holder,R.color.gray_CCCCCC,R.mipmap.start_end_point_gray,R.mipmap.middle_point_gray,R.color.gray_CCCCCC);

        }

        currency(holder);
        drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.setting_length_80), (int) mContext.getResources().getDimension(R.dimen.setting_length_80));
        holder.textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 文档
     */
    private void getEtext(ClassActivityViewHolder holder ,InteractionDtoEntity entity){
        Drawable drawable;
        int visible = entity.getVisible();
        if (visible == BooleanEnum.True.getValue()){

            drawable = openActivityStyle(holder,entity,R.mipmap.document,R.color.gray_666666,R.color.gray_666666,R.string.document);

            getActivityStyle(holder,R.color.gray_E682FF,R.mipmap.start_end_point_normal,R.mipmap.middle_point_normal,R.color.gray_76C5FD);
        }else {
            drawable = closeActivityStyle(holder,entity,R.mipmap.close_document,R.color.gray_CCCCCC,R.string.document,R.color.gray_CCCCCC);

            getActivityStyle(holder,R.color.gray_CCCCCC,R.mipmap.start_end_point_gray,R.mipmap.middle_point_gray,R.color.gray_CCCCCC);

        }

        currency(holder);
        drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.setting_length_80), (int) mContext.getResources().getDimension(R.dimen.setting_length_80));
        holder.textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 音视频(公开课)
     */
    private void getGVideo(ClassActivityViewHolder holder ,InteractionDtoEntity entity){
        // Open audio/video rows share their line color with open group discussion and sign-in
        // rows.
        Drawable drawable;
        int visible = entity.getVisible();
        if (visible == BooleanEnum.True.getValue()){

            drawable = openActivityStyle(holder,entity,R.mipmap.audio_video,R.color.gray_666666,R.color.gray_666666,R.string.audio_video);

            getActivityStyle(holder,R.color.gray_82CBFF,R.mipmap.start_end_point_normal,R.mipmap.middle_point_normal,R.color.gray_76C5FD);
        }else {
            drawable = closeActivityStyle(holder,entity,R.mipmap.close_audio_video,R.color.gray_CCCCCC,R.string.audio_video,R.color.gray_CCCCCC);

            getActivityStyle(holder,R.color.gray_CCCCCC,R.mipmap.start_end_point_gray,R.mipmap.middle_point_gray,R.color.gray_CCCCCC);

        }

        currency(holder);
        drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.setting_length_80), (int) mContext.getResources().getDimension(R.dimen.setting_length_80));
        holder.textView.setCompoundDrawables(drawable, null, null, null);
    }


    /**
     * 通用的View的隐藏和显示
     */
    private void currency(ClassActivityViewHolder holder){
        // Used by every type except sign-in and question, which set these views themselves.
        noHaveQuestion(holder);
        holder.textView.setVisibility(View.VISIBLE);
        holder.alreadySignInIv.setVisibility(View.GONE);
        holder.noSignInTv.setVisibility(View.GONE);
    }


    /**
     * 提示用户小时活动主要内容
     * @param id  字符串id
     * @param name  显示的内容
     */
    private SpannableStringBuilder getActivityName(int id,String name){
        // If the resource has no format specifier, name is left out of the result.
        String resourceName = String.format(mContext.getString(id), name);
        SpannableStringBuilder currentScoreStyle = new SpannableStringBuilder(resourceName);
        // The first four characters get the darker color and the rest keep the TextView's color;
        // the formatted string must be at least four characters long, or setSpan throws
        // IndexOutOfBoundsException.
        currentScoreStyle.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_333333)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return currentScoreStyle;
    }

    /**
     * 不显示提问的Icon,和人称
     */
    private void noHaveQuestion(ClassActivityViewHolder holder){
        // Each matched branch calls either this or showQuestion, so a recycled holder never keeps
        // the other state.
        holder.questionIv.setVisibility(View.GONE);
        holder.questionTv.setVisibility(View.GONE);
        holder.questionNameTv.setVisibility(View.GONE);
    }
    
    /**
     * 显示提问的人称和问的具体内容
     */
    private void showQuestion(ClassActivityViewHolder holder){
        holder.questionIv.setVisibility(View.VISIBLE);
        holder.questionTv.setVisibility(View.VISIBLE);
        holder.questionNameTv.setVisibility(View.VISIBLE);
    }

    /**
     * 课堂活动开启的风格
     */
    private Drawable openActivityStyle(ClassActivityViewHolder holder,InteractionDtoEntity entity, int mipmap,int color,int backgroud,int activityName){
        // The parameter named backgroud colors the time text and color colors the label; the order
        // differs from closeActivityStyle.
        Drawable drawable = mContext.getResources().getDrawable(mipmap);

        holder.timeTv.setTextColor(mContext.getResources().getColor(backgroud));
        holder.textView.setTextColor(mContext.getResources().getColor(color));
        // Open rows get the span-styled label and keep the click listener set in onBindViewHolder.
        holder.textView.setText(getActivityName(activityName, entity.getTaskName()));
        return drawable;
    }

    /**
     * 课堂活动关闭的风格
     */
    private Drawable closeActivityStyle(ClassActivityViewHolder holder,InteractionDtoEntity entity,int mipmap,int backgroud,int activityName,int color){
        // Parameter order here is icon, time color, label string, label color.
        Drawable drawable = mContext.getResources().getDrawable(mipmap);

        // 时间字体颜色
        holder.timeTv.setTextColor(mContext.getResources().getColor(backgroud));
        // Closed rows can't be tapped; onBindViewHolder sets the listener again on the next bind.
        holder.itemRl.setOnClickListener(null);

        // Text内容
        holder.textView.setText(String.format(mContext.getString(activityName), entity.getTaskName()));
        holder.textView.setTextColor(mContext.getResources().getColor(color));
        return drawable;
    }

    /**
     * 课堂活动背景色和icon
     */
    private void getActivityStyle(ClassActivityViewHolder holder,int viewLineColor,int startEndPointId ,int middlePointId,int color){

        // 所线横向
        holder.leftView.setBackgroundColor(mContext.getResources().getColor(viewLineColor));
        // 课堂icon
        holder.startEndPointIv.setImageResource(startEndPointId);
        // 课堂icon
        holder.middlePointIv.setImageResource(middlePointId);

        // 竖线
        holder.downView.setBackgroundColor(mContext.getResources().getColor(color));
        // downView, upView and rightView share one color: gray_76C5FD from every open branch and
        // gray_CCCCCC from every closed one.
        holder.upView.setBackgroundColor(mContext.getResources().getColor(color));
        holder.rightView.setBackgroundColor(mContext.getResources().getColor(color));
    }



}
