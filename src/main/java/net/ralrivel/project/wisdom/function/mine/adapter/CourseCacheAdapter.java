/*
 * Adapter for a list of cached course videos. resetData flattens each course's video list into one
 * row list and records each course's first video, so that row alone shows the course name. When
 * checkboxes are visible, ticking a row adds its entity to mSelectRecord and sets its checked
 * flag; the record persists across resetData until clearSelectFiles.
 */
package net.ralrivel.project.wisdom.function.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.DownloadStateEnum;
import net.ralrivel.project.wisdom.entity.CourseCacheEntity;
import net.ralrivel.project.wisdom.entity.CourseEntity;

/**
 * 课程缓存列表：按课程列出已缓存的视频，编辑状态下可勾选
 */
public class CourseCacheAdapter extends BaseAdapter {

    private Context mContext;
    private List<CourseEntity> mList;
    /** 所有课程的视频，按课程顺序展开 */
    private List<CourseCacheEntity> mItems = new ArrayList<CourseCacheEntity>();
    /** 每门课程的第一条视频，显示课程名 */
    private List<CourseCacheEntity> mFirstItems = new ArrayList<CourseCacheEntity>();
    /**
     * Videos currently ticked. resetData does not clear it; clearSelectFiles does.
     */
    private List<CourseCacheEntity> mSelectRecord = new ArrayList<CourseCacheEntity>();
    /** true：隐藏勾选框 */
    private boolean mHide;

    public CourseCacheAdapter(Context context, List<CourseEntity> list, ListView listView, boolean hide) {
        this.mContext = context;
        this.mHide = hide;
        resetData(list);
    }

    /**
     * Courses with a null or empty video list add nothing. Courses A (2 videos), B (0) and C (1)
     * give mItems [A1, A2, C1] and mFirstItems [A1, C1].
     */
    public void resetData(List<CourseEntity> list) {
        mList = list;
        mItems.clear();
        mFirstItems.clear();
        if (list != null) {
            for (CourseEntity course : list) {
                List<CourseCacheEntity> videos = course.getKnowledgeList();
                if (videos != null && !videos.isEmpty()) {
                    mFirstItems.add(videos.get(0));
                    mItems.addAll(videos);
                }
            }
        }
        notifyDataSetChanged();
    }

    public List<CourseCacheEntity> getSelectRecord() {
        return mSelectRecord;
    }

    public void clearSelectFiles() {
        mSelectRecord.clear();
    }

    /**
     * Only stores the flag, read by later getView calls; no redraw is requested here.
     */
    public void checkbox(boolean hide) {
        this.mHide = hide;
    }

    /**
     * Returns the course list last passed to resetData, not the flattened rows.
     */
    public List<CourseEntity> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.course_cache_list_item, parent, false);
        }
        final CourseCacheEntity item = mItems.get(position);
        TextView courseTxt = (TextView) convertView.findViewById(R.id.course_cache_item_course_txt);
        courseTxt.setText(item.getCourseName());
        // contains uses the entity's equals, so the course name shows only on rows that match a
        // course's first video.
        courseTxt.setVisibility(mFirstItems.contains(item) ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.course_cache_item_name_txt)).setText(item.getVideoName());
        DownloadStateEnum state = DownloadStateEnum.parse(item.getDownloadState());
        ((TextView) convertView.findViewById(R.id.course_cache_item_state_txt)).setText(state == null ? "" : state.getLabel());
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.course_cache_item_cb);
        checkBox.setVisibility(mHide ? View.GONE : View.VISIBLE);
        // The old listener is removed before setChecked, so restoring a recycled row's tick does
        // not change mSelectRecord through the previous item's listener.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(mSelectRecord.contains(item));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The entity's own checked flag is set too, alongside the selection list.
                item.setIsChecked(isChecked);
                if (isChecked) {
                    mSelectRecord.add(item);
                } else {
                    mSelectRecord.remove(item);
                }
            }
        });
        return convertView;
    }
}
