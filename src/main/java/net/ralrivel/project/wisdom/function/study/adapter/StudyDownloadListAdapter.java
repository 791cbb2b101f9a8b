/*
 * Shows downloadable course videos as an expandable list, with topics as groups and their videos
 * as children, and tracks which videos the user has ticked for download. Tick state lives on the
 * entities themselves and is mirrored into a map keyed by resource id, which callers read through
 * the getters. A group tick cascades to its children and then to the map. A child tick, whether
 * from its checkbox or from onChildClick, goes through handleChildClick and recomputes the group
 * tick. Videos for which the StudyCourseDao check returns true are marked Succeed, drawn gray and
 * cannot be ticked, and each bind and click runs that check again with a new DAO instance.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.db.dao.StudyCourseDao;
import net.ralrivel.project.wisdom.dictionary.DownloadStateEnum;
import net.ralrivel.project.wisdom.entity.StudyCourseListDetailEntity;
import net.ralrivel.project.wisdom.entity.StudyCourseVideoListEntity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.utils.M3u8Util;

public class StudyDownloadListAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener{
    private Context mContext;
    /**
     * Held by reference, not copied; the adapter writes checked and download-state values straight
     * into these entities, so the caller sees those changes as well.
     */
    private List<StudyCourseListDetailEntity> mTopicList;// 主题数据
    /**
     * Keyed by resource id, so two videos sharing a resource id occupy one entry, and the first
     * one put stays until it is removed.
     */
    private Map<String, StudyCourseVideoListEntity> checkedDataMap;// 选中的资源，以资源Id为键


    public StudyDownloadListAdapter(Context mContext, List<StudyCourseListDetailEntity> mTopicList) {

        this.mContext = mContext;
        this.mTopicList = mTopicList;
        checkedDataMap = new HashMap<String, StudyCourseVideoListEntity>();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mTopicList.get(groupPosition).getVideoList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mTopicList.get(groupPosition).getVideoList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mTopicList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mTopicList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final StudyCourseListDetailEntity topic = (StudyCourseListDetailEntity) getGroup(groupPosition);

        GroupHolder groupHolder = null;
        // Reuses the recycled row only when it carries a GroupHolder tag; otherwise a new row is
        // inflated and its holder is stored as the tag.
        if ((convertView != null) && (groupHolder = (GroupHolder) convertView.getTag()) != null) {
            groupHolder = (GroupHolder) convertView.getTag();
        } else {
            groupHolder = new GroupHolder();

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.study_download_topic_list_item, null);

            groupHolder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            groupHolder.groupClassName = (TextView) convertView.findViewById(R.id.tv_topic_name);
            groupHolder.groupCheckBox = (CheckBox) convertView.findViewById(R.id.topic_checkBox);
            groupHolder.dividerLine = convertView.findViewById(R.id.divider_line);
            convertView.setTag(groupHolder);
        }

        groupHolder.groupClassName.setText(topic.getName());
        List<StudyCourseVideoListEntity> mVideoList = topic.getVideoList();

        // True when every video of the topic passes the DAO check, and also for a topic with no
        // videos. Such a topic is gray and cannot be ticked, with a blue arrow if it has videos
        // and a gray one if it has none.
        if (checkVideoForTopic(groupPosition)) {
            if (mVideoList != null && !mVideoList.isEmpty()) {
                groupHolder.ivArrow.setImageResource(R.mipmap.arrow_down_blue);
            } else {
                groupHolder.ivArrow.setImageResource(R.mipmap.arrow_down_gray);
            }

            groupHolder.groupClassName.setTextColor(mContext.getResources().getColor(R.color.gray));
            groupHolder.groupCheckBox.setButtonDrawable(R.mipmap.study_uncheck);
            groupHolder.groupCheckBox.setEnabled(false);
        } else {
            // The arrow points up while the topic's extend flag is set, and down otherwise.
            if (topic.isExtend()) {
                groupHolder.ivArrow.setImageResource(R.mipmap.arrow_up_blue);
            } else {
                groupHolder.ivArrow.setImageResource(R.mipmap.arrow_down_blue);
            }
            groupHolder.groupClassName.setTextColor(mContext.getResources().getColor(R.color.black));
            groupHolder.groupCheckBox.setButtonDrawable(R.drawable.common_checkbox_selector);
            groupHolder.groupCheckBox.setEnabled(true);
        }

        // Set on every bind, because a recycled checkbox still shows the previous topic's tick.
        groupHolder.groupCheckBox.setChecked(topic.isChecked());


        // 点击组复选框
        groupHolder.groupCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Flips the stored topic flag rather than reading the checkbox; the children
                    // and the map below all follow this flipped value.
                    topic.setChecked(!topic.isChecked());

                    // 组内所有子赋值
                    int childrenCount = getChildrenCount(groupPosition);
                    for (int childPosition = 0; childPosition < childrenCount; childPosition++) {
                        StudyCourseVideoListEntity child = topic.getChildItem(childPosition);

                        StudyCourseDao studyCourseDao = new StudyCourseDao(mContext);

                        // A video passing the DAO check is only marked Succeed and keeps its own
                        // tick, while every other video takes the topic's new tick. This loop has
                        // to run before checkTopicVideo, which relies on the Succeed state to
                        // leave downloaded videos out of the map.
                        if (studyCourseDao.checkVideoForTopic(child.getId(), child.getResourceId(), child.getCourseVersionId())) {
                            child.setDownloadState(DownloadStateEnum.Succeed.getValue());
                        } else {
                            child.setChecked(topic.isChecked());
                        }
                    }

                    // 主题选中/取消时同步更新其下资源，已下载完成的不加入
                    checkTopicVideo(topic.isChecked(), topic);
                    // Redraws all rows so the child checkboxes show the cascaded ticks.
                    notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The divider under the topic is hidden while its extend flag is set and shown otherwise.
        groupHolder.dividerLine.setVisibility(topic.isExtend() ? View.GONE : View.VISIBLE);

        return convertView;
    }

    /**
     * 课程组的列表项属性初始化
     */
    class GroupHolder {
        ImageView ivArrow;
        TextView groupClassName;
        CheckBox groupCheckBox;
        View dividerLine;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final StudyCourseVideoListEntity childItem = mTopicList.get(groupPosition).getChildItem(childPosition);
        ChildHolder childHolder = null;

        if ((convertView != null) && (childHolder = (ChildHolder) convertView.getTag()) != null) {
            childHolder = (ChildHolder) convertView.getTag();
        } else {
            childHolder = new ChildHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.study_download_video_list_item, null);

            childHolder.childClassName = (TextView) convertView.findViewById(R.id.tv_video_name);
            childHolder.childCheckBox = (CheckBox) convertView.findViewById(R.id.video_checkBox);
            childHolder.dividerLine = convertView.findViewById(R.id.divider_line);

            convertView.setTag(childHolder);
        }

        childHolder.childClassName.setText(childItem.getName());

        // Restored on every bind, since the row may be recycled from another video.
        childHolder.childCheckBox.setChecked(childItem.isChecked());

        // Only the last video of a topic draws its divider, closing off the group.
        childHolder.dividerLine.setVisibility(isLastChild ? View.VISIBLE : View.GONE);

        // 点击子复选框
        StudyCourseDao studyCourseDao = new StudyCourseDao(mContext);

        try {
            // A true DAO result marks the video Succeed, grays it and disables its checkbox. Only
            // videos that fail the check get a click listener, which routes to handleChildClick.
            if (studyCourseDao.checkVideoForTopic(childItem.getId(), childItem.getResourceId(), childItem.getCourseVersionId())) {
                childItem.setDownloadState(DownloadStateEnum.Succeed.getValue());
                childHolder.childClassName.setTextColor(mContext.getResources().getColor(R.color.gray));
                childHolder.childCheckBox.setButtonDrawable(R.mipmap.study_uncheck);
                childHolder.childCheckBox.setEnabled(false);
            } else {
                childHolder.childClassName.setTextColor(mContext.getResources().getColor(R.color.black));
                childHolder.childCheckBox.setButtonDrawable(R.drawable.common_checkbox_selector);
                childHolder.childCheckBox.setEnabled(true);
                childHolder.childCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleChildClick(childPosition, groupPosition);

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Toggles one video, then sets the topic as ticked only if every video in it is now ticked.
     * For example, with three videos of which two end up ticked, the topic becomes unticked.
     * Finally it mirrors the video's new state into the map and redraws.
     */
    public void handleChildClick(int childPosition, int groupPosition) {
        boolean groupAllChecked = true;

        StudyCourseListDetailEntity topic = mTopicList.get(groupPosition);
        StudyCourseVideoListEntity child = topic.getChildItem(childPosition);

        child.setChecked(!child.isChecked());

        int childrenCount = getChildrenCount(groupPosition);
        for (int i = 0; i < childrenCount; i++) {
            if (!topic.getChildItem(i).isChecked()) {
                groupAllChecked = false;
            }
        }

        topic.setChecked(groupAllChecked);
        // Runs after the toggle, so the map receives the video's new state.
        checkChildVideo(child.isChecked(), child);

        notifyDataSetChanged();
    }

    // 勾选子时，保存子项资源数据
    private void checkChildVideo(boolean isChecked, StudyCourseVideoListEntity childItem) {

        // The map is keyed by resource id, not by the video's own id.
        String resourceId = childItem.getResourceId();

        // Adding only when absent keeps the first entity stored under a resource id, and removing
        // drops the entry whichever entity it holds.
        if (isChecked && !checkedDataMap.containsKey(resourceId)) {
            checkedDataMap.put(resourceId, childItem);
        }
        if (!isChecked && checkedDataMap.containsKey(resourceId)) {
            checkedDataMap.remove(resourceId);
        }
    }

    //获取选择的资源数据集合
    public Map<String, StudyCourseVideoListEntity> getCheckedDataMap() {
        // Returns the live map, not a copy, so a caller's changes alter the adapter's selection
        // too.
        return checkedDataMap;
    }

    // 勾选组时，保存组下所有子项资源数据（跳过已下载完成的资源）；取消时全部移除
    private void checkTopicVideo(boolean isChecked, StudyCourseListDetailEntity topic) {
        List<StudyCourseVideoListEntity> courseVideoList = topic.getVideoList();

        if (courseVideoList != null && !courseVideoList.isEmpty()) {
            for (StudyCourseVideoListEntity video : courseVideoList) {
                String resourceId = video.getResourceId();

                if (isChecked && !checkedDataMap.containsKey(resourceId)) {
                    // Skipping relies on the Succeed state set in the group click loop just before
                    // this call. A video already in the map is left there even if it is
                    // downloaded.
                    if (video.getDownloadState() == DownloadStateEnum.Succeed.getValue()) {
                        continue;
                    }

                    checkedDataMap.put(resourceId, video);
                }
                // Unticking a topic removes every one of its videos from the map, including ones
                // that were ticked singly before.
                if (!isChecked && checkedDataMap.containsKey(resourceId)) {
                    checkedDataMap.remove(resourceId);
                }
            }
        }
    }

    //获取选择的资源ID集合
    public List<String> getCheckedResourceIds() {
        // Always returns a list, which is empty when nothing is ticked; its order follows the
        // HashMap's iteration, not the topic order.
        List<String> mCheckedResourceIds = new ArrayList<String>();
        if (checkedDataMap != null && !checkedDataMap.isEmpty()) {
            for (String key : checkedDataMap.keySet()) {
                mCheckedResourceIds.add(key);
            }
        }
        return mCheckedResourceIds;
    }

    //获取选择的资源数据集合，无选中时返回 null
    public List<StudyCourseVideoListEntity> getCheckedDataList() {
        // Unlike getCheckedResourceIds, this yields null rather than an empty list when nothing is
        // ticked, so callers must check for null; the order again follows the HashMap.
        List<StudyCourseVideoListEntity> mCheckedDataList = null;
        if (checkedDataMap != null && !checkedDataMap.isEmpty()) {
            mCheckedDataList = new ArrayList<StudyCourseVideoListEntity>();
            for (String key : checkedDataMap.keySet()) {
                mCheckedDataList.add(checkedDataMap.get(key));
            }
        }
        return (ArrayList<StudyCourseVideoListEntity>) mCheckedDataList;
    }

    // 判断主题下的视频是否均已下载完成
    private boolean checkVideoForTopic(int groupPosition) {
        // Starts true, so a topic with no videos counts as fully downloaded. If the DAO throws on
        // one video, the exception is printed and that video does not clear the flag.
        boolean bFlag = true;
        List<StudyCourseVideoListEntity> topicList = mTopicList.get(groupPosition).getVideoList();


        if (topicList != null && !topicList.isEmpty()) {
            for (StudyCourseVideoListEntity item : topicList) {
                StudyCourseDao studyCourseDao = new StudyCourseDao(mContext);

                try {
                    if (!studyCourseDao.checkVideoForTopic(item.getId(), item.getResourceId(), item.getCourseVersionId())) {
                        bFlag = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bFlag;
    }

    private String getVedioName(String path) {
        String urlPath = path;
        String VideoUrlName;
        // Keeps everything after the last slash, so "a/b/video.m3u8" gives "video.m3u8"; a path
        // without a slash is returned whole.
        int i = urlPath.lastIndexOf("/") + 1;
        VideoUrlName = urlPath.substring(i);
        return VideoUrlName;
    }

    private String getFilePathName(String path) {
        String urlPath = path;
        String saveFilePathName;
        int i = urlPath.lastIndexOf("/") + 1;
        // Takes the text between the last slash and the last dot, so "a/b/video.m3u8" gives
        // "video". The path must have a dot after its last slash, or substring throws.
        int u = urlPath.lastIndexOf(".");
        saveFilePathName = urlPath.substring(i, u);
        return saveFilePathName;
    }

    private boolean isFileExist(String path) {
        String VideoUrlName = getVedioName(path);
        String saveFilePathName = getFilePathName(path);

        // For "a/b/video.m3u8" this checks STUDY_LOCAL_FILES_SAVE_PATH + "video/video.m3u8", so
        // each file sits in a folder named after it.
        String filePath = Configs.STUDY_LOCAL_FILES_SAVE_PATH + saveFilePathName + "/" + VideoUrlName;
        return M3u8Util.checkLocalTsForM3u8(filePath);
    }

    /**
     * 子列表项属性初始化
     */
    class ChildHolder {
        TextView childClassName;
        CheckBox childCheckBox;
        View dividerLine;
    }
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // 判断是不是已经下载完成
        final StudyCourseVideoListEntity childItem = mTopicList.get(groupPosition).getChildItem(childPosition);
        StudyCourseDao studyCourseDao = new StudyCourseDao(mContext);
        try {
            // Returning false for a downloaded video leaves the click to the list view's default
            // handling; any other video is toggled and the click is reported as handled. If the
            // DAO throws, the video is toggled as though it were not downloaded.
            if (studyCourseDao.checkVideoForTopic(childItem.getId(), childItem.getResourceId(), childItem.getCourseVersionId())) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handleChildClick(childPosition, groupPosition);
        return true;
    }
}
