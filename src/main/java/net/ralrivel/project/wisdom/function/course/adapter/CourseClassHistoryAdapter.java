/*
 * A RecyclerView adapter that shows one row per class-history entry, with each row holding a
 * nested list of that entry's interactions. Tapping a nested interaction opens a screen chosen by
 * its activity type. onBindViewHolder gives each bound row a fresh
 * CourseClassHistoryDetailsAdapter inside its CustomRecyclerView and registers a listener that
 * forwards the tapped InteractionDtoEntity to toActivity. toActivity then starts an activity with
 * extras, opens a file behind a loading dialog, or does nothing. The context given to the
 * constructor is used both to inflate rows and to start every activity.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.dictionary.InteractionActivityTypeEnum;
import net.ralrivel.project.wisdom.entity.ClassHistoryListEntity;
import net.ralrivel.project.wisdom.entity.InteractionDtoEntity;
import net.ralrivel.project.wisdom.function.course.DiscussionActivity;
import net.ralrivel.project.wisdom.function.course.DocumentPreviewActivity;
import net.ralrivel.project.wisdom.function.course.VideoPlayActivity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.utils.OpenFilesUtil;
import net.ralrivel.project.wisdom.widget.CustomRecyclerView;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class CourseClassHistoryAdapter extends RecyclerView.Adapter<CourseClassHistoryAdapter.CourseClassHistoryViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<ClassHistoryListEntity> mList;
    /**
     * Holds only the details adapter of the most recently bound row, because each bind overwrites
     * it.
     */
    private CourseClassHistoryDetailsAdapter mAdapter;

    public CourseClassHistoryAdapter(Context context, List<ClassHistoryListEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public CourseClassHistoryAdapter.CourseClassHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CourseClassHistoryAdapter.CourseClassHistoryViewHolder holder = new CourseClassHistoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.course_class_history_recycler_view_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(CourseClassHistoryViewHolder holder, final int position) {
        // The schedule name is formatted into the R.string.lesson template, but the next line sets
        // the view to GONE, so this text stays hidden unless that line is removed.
        holder.classHistoryScheduleTv.setText(String.format(mContext.getString(R.string.lesson),mList.get(position).getScheduleName()));
        //在history界面把课程节这个字段隐藏了不需要显示  ！！！
        holder.classHistoryScheduleTv.setVisibility(View.GONE);
        // Each inner list gets its own layout manager, because one LayoutManager instance can be
        // attached to only one RecyclerView at a time.
        AdapterHeightLinearLayoutManager  classHistoryDetailsManager = new AdapterHeightLinearLayoutManager(holder.courseHistoryDetailsRv.getContext());
        holder.courseHistoryDetailsRv.setLayoutManager(classHistoryDetailsManager);
        // Rebinding a recycled holder replaces its inner adapter, so the nested list always
        // reflects the entry at the current position rather than the one the holder showed before.
        mAdapter = new CourseClassHistoryDetailsAdapter(mContext,mList.get(position).getInteractionList());
        holder.courseHistoryDetailsRv.setAdapter(mAdapter);

        // Navigation hangs on this nested listener; the outer onClick is empty and is never
        // registered here, so only taps on interaction items lead anywhere.
        mAdapter.setOnItemClickListener(new CourseClassHistoryDetailsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(InteractionDtoEntity mEntityList) {
                toActivity(mEntityList);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Compares the type against each enum value in turn. For example, a GVideo type sends url,
     * targetId and taskName to VideoPlayActivity. A type that matches no branch, or Exam3, starts
     * nothing.
     */
    private void toActivity(InteractionDtoEntity entity){
        int activityType = entity.getActivityType();
        if (activityType== InteractionActivityTypeEnum.GVideo.getValue()) {
            Intent intent = new Intent(mContext, VideoPlayActivity.class);
            intent.putExtra("url", entity.getUrl());
            intent.putExtra("targetId", entity.getTargetId());
            intent.putExtra("taskName", entity.getTaskName());
            mContext.startActivity(intent);
        } else if (activityType == InteractionActivityTypeEnum.Etext.getValue()) {
            //文档类型直接打开文件，其他类型跳转到文字预览的界面
            if (entity.getResourceType()== FileTypeEnum.Doc.getValue()||
                    entity.getResourceType()== FileTypeEnum.Docx.getValue()||
                    entity.getResourceType()==FileTypeEnum.Ppt.getValue()||
                    entity.getResourceType()==FileTypeEnum.Pptx.getValue()||
                    entity.getResourceType()==FileTypeEnum.Xls.getValue()||
                    entity.getResourceType()==FileTypeEnum.Xlsx.getValue()||
                    entity.getResourceType()==FileTypeEnum.Txt.getValue()||
                    entity.getResourceType()==FileTypeEnum.Pdf.getValue()){
                // For the eight listed office, text and PDF types, the dialog is shown first, and
                // then OpenFilesUtil receives the local save path, url, task name and resource
                // type.
                LoadingProgressDialog.showLoadingProgressDialog(mContext,"文件加载中，请稍后...");
                OpenFilesUtil.openFile(mContext, Configs.DATABASE_LOCAL_FILES_SAVE_PATH,
                        entity.getUrl(),entity.getTaskName(),entity.getResourceType());
            }else {

                // Any other Etext resource type goes to the preview screen with only the task name
                // and no url.
                Intent intent = new Intent(mContext, DocumentPreviewActivity.class);
                intent.putExtra("taskName", entity.getTaskName());
                mContext.startActivity(intent);
            }
        }else if (activityType ==InteractionActivityTypeEnum.Webpage.getValue()){
            // Webpage interactions open the same preview screen but pass no extras at all.
            Intent intent = new Intent(mContext, DocumentPreviewActivity.class);
            mContext.startActivity(intent);
        }else if (activityType == InteractionActivityTypeEnum.Exam3.getValue()){
            //考试不做跳转
        }else if (activityType== InteractionActivityTypeEnum.Discuss.getValue()){
            // Passes both ids plus the name, and the history flag below tells the shared
            // discussion screen that it was opened from history.
            Intent intent = new Intent(mContext, DiscussionActivity.class);
            intent.putExtra("interactionId", entity.getInteractionId());
            intent.putExtra("taskId", entity.getTaskId());
            intent.putExtra("taskName", entity.getTaskName());
            //添加一个标记，判断是否是历史记录，从共同的地方跳转过去，由这个标记控制不同的变量
            intent.putExtra("isHistoryTag", true);
            mContext.startActivity(intent);

        }


    }


    /**
     * 自定义ViewHolder
     */
    class CourseClassHistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView classHistoryScheduleTv;
        private CustomRecyclerView courseHistoryDetailsRv;

        /**
         * Both views are looked up once when the holder is created, so binding a recycled holder
         * does not repeat findViewById.
         */
        public CourseClassHistoryViewHolder(View itemView) {
            super(itemView);
            classHistoryScheduleTv = (TextView) itemView.findViewById(R.id.course_class_history_schedule_tv);
            courseHistoryDetailsRv = (CustomRecyclerView) itemView.findViewById(R.id.course_history_details_rv);
        }
    }

}
