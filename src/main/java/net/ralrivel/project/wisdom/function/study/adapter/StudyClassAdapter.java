/*
 * Backs an ExpandableListView of course topics, where each group is a StudyCourseListDetailEntity
 * and each child is one of its video entries. Group rows show the topic name with a blue arrow
 * that follows the entity's extend flag when the topic has videos, or a gray arrow and gray text
 * when it has none. Child rows highlight the playing video and query two DAOs on every bind to
 * show downloaded and watched markers. The list is kept by reference, not copied, so changes to it
 * appear after the adapter is refreshed.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.db.dao.StudyCourseDao;
import net.ralrivel.project.wisdom.db.dao.StudyCourseHistoryDao;
import net.ralrivel.project.wisdom.entity.StudyCourseListDetailEntity;
import net.ralrivel.project.wisdom.entity.StudyCourseVideoListEntity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.utils.M3u8Util;

/**
 * 学习详情列表适配器
 *
 */
public class StudyClassAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener {

    /**
     * Used to inflate rows, resolve colors and build the DAOs on each child bind.
     */
    private Context mContext;

    /**
     * Topics in display order; null is treated as an empty list by the count and getter methods.
     */
    private List<StudyCourseListDetailEntity> mListData;
    private ExpandableListView expandableListView;


    public StudyClassAdapter(Context context, List<StudyCourseListDetailEntity> list) {
        this.mContext = context;
        this.mListData = list;
    }

    @Override
    public int getGroupCount() {
        // A null or empty list yields zero groups, so getGroupView is not asked for rows in that
        // state.
        return (mListData != null && !mListData.isEmpty()) ? mListData.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Stays zero when the list, the topic or its video list is missing or empty, so such a
        // topic shows no children.
        int count = 0;
        if (mListData != null && !mListData.isEmpty()) {
            StudyCourseListDetailEntity detailEntity = mListData.get(groupPosition);
            if (detailEntity != null) {
                List<StudyCourseVideoListEntity> videoListEntityList = detailEntity.getVideoList();
                if (videoListEntityList != null && !videoListEntityList.isEmpty()) {
                    count = videoListEntityList.size();
                }
            }
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return (mListData != null && !mListData.isEmpty()) ? mListData.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Uses the same null checks as getChildrenCount and returns null instead of throwing when
        // data is missing; childPosition itself is not range-checked.
        Object child = null;
        if (mListData != null && !mListData.isEmpty()) {
            StudyCourseListDetailEntity detailEntity = mListData.get(groupPosition);
            if (detailEntity != null) {
                List<StudyCourseVideoListEntity> videoListEntityList = detailEntity.getVideoList();
                if (videoListEntityList != null && !videoListEntityList.isEmpty()) {
                    child = videoListEntityList.get(childPosition);
                }
            }
        }
        return child;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so they are unique only together with the group
        // position.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Unlike getGroup, this reads the list without a null check and relies on getGroupCount
        // having reported this position.
        StudyCourseListDetailEntity entity = mListData.get(groupPosition);
        GroupHolder cell;
        // A recycled row that already carries a GroupHolder is reused; any other view is replaced
        // by a fresh inflation.
        if (convertView != null && (cell = (GroupHolder) convertView.getTag()) != null) {
            cell = (GroupHolder) convertView.getTag();
        } else {
            cell = new GroupHolder();
            convertView = View.inflate(mContext, R.layout.study_detail_topic_list_item, null);
            cell.container = (RelativeLayout) convertView.findViewById(R.id.rl_container);
            cell.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            cell.txt = (TextView) convertView.findViewById(R.id.tv_topic_name);
            cell.dividerLine = convertView.findViewById(R.id.divider_line);
            convertView.setTag(cell);
        }

        cell.txt.setText(entity.getName());
        // The divider is hidden while the topic is extended because its last child row shows its
        // own divider, so exactly one line closes the block either way.
        cell.dividerLine.setVisibility(entity.isExtend() ? View.GONE : View.VISIBLE);
        List<StudyCourseVideoListEntity> videoList = entity.getVideoList();
        if (videoList != null && !videoList.isEmpty()) {
            // The arrow follows entity.isExtend(), not the isExpanded argument, so whoever expands
            // or collapses a topic must keep that flag in step.
            cell.arrow.setImageResource(entity.isExtend() ? R.mipmap.arrow_up_blue : R.mipmap.arrow_down_blue);
            cell.txt.setTextColor(mContext.getResources().getColor(R.color.black));
            // Only topics with videos get their group position stored on the container.
            cell.container.setTag(groupPosition);
        } else {
            cell.arrow.setImageResource(R.mipmap.arrow_down_gray);
            cell.txt.setTextColor(mContext.getResources().getColor(R.color.gray));
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // childPosition stays below getChildrenCount for this group, so getChildItem is asked only
        // for existing videos.
        StudyCourseVideoListEntity child = mListData.get(groupPosition).getChildItem(childPosition);
        ItemHolder item;
        if (convertView != null && (item = (ItemHolder) convertView.getTag()) != null) {
            item = (ItemHolder) convertView.getTag();
        } else {
            item = new ItemHolder();
            convertView = View.inflate(mContext, R.layout.study_detail_video_list_item, null);
            item.ivVideoPlayImg = (ImageView) convertView.findViewById(R.id.iv_video_play_img);
            item.txt = (TextView) convertView.findViewById(R.id.tv_video_name);
            item.mIvCached = (ImageView) convertView.findViewById(R.id.iv_cache_complete);
            item.mWatched = (TextView) convertView.findViewById(R.id.tv_watched);
            item.dividerLine = convertView.findViewById(R.id.divider_line);
            convertView.setTag(item);
        }

        item.txt.setText(child.getName());
        // The playing video gets the frame color and a visible play icon; INVISIBLE rather than
        // GONE keeps the icon's space so names stay aligned.
        item.txt.setTextColor(child.isPlaying() ? mContext.getResources().getColor(R.color.frame) : mContext.getResources().getColor(R.color.gray));
        item.ivVideoPlayImg.setVisibility(child.isPlaying() ? View.VISIBLE : View.INVISIBLE);
        // Only the last child shows a divider, closing the expanded group.
        item.dividerLine.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
        //判断视频是否下载过
        try {
            // New DAO instances are built on every child bind, so each visible row runs two
            // lookups while the list draws.
            StudyCourseDao studyCourseDao = new StudyCourseDao(mContext);

            // The cached marker needs a match on all three keys: video id, resource id and course
            // version id.
            if (studyCourseDao.checkVideoForTopic(child.getId(), child.getResourceId(), child.getCourseVersionId())) {
                item.mIvCached.setVisibility(View.VISIBLE);
            } else {
                item.mIvCached.setVisibility(View.GONE);
            }
            StudyCourseHistoryDao studyCurseHistoryDao = new StudyCourseHistoryDao(mContext);
            // Either source marks the video watched; for example, watchSpot 0 with no history
            // record hides the label, while watchSpot 30 shows it even without history.
            if (studyCurseHistoryDao.isExist(child.getId(), child.getResourceId(), child.getCourseVersionId()) || child.getWatchSpot() > 0) {
                item.mWatched.setVisibility(View.VISIBLE);
            } else {
                item.mWatched.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // If a lookup throws, both markers keep whatever visibility the reused row already
            // had.
            e.printStackTrace();
        }

        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so child clicks reach the list's click listener.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returns false, so the click is not consumed here.
        return false;
    }

    /**
     * 父列表的holder
     */
    class GroupHolder {
        RelativeLayout container;
        ImageView arrow;
        TextView txt;
        View dividerLine;
    }

    /**
     * 子列表的holder
     */
    class ItemHolder {
        ImageView ivVideoPlayImg;
        ImageView mIvCached;
        TextView txt;
        TextView mWatched;
        View dividerLine;
    }

    //获取视频名称
    private String getVedioName(String resourceUrl) {
        // Returns the text after the last slash; for "a/b/c.m3u8" that is "c.m3u8", and with no
        // slash lastIndexOf gives -1 so the whole string is returned.
        int nameStart = resourceUrl.lastIndexOf("/") + 1;
        String resourceName = resourceUrl.substring(nameStart);
        return resourceName;
    }

    //获取文件名称
    private String getFilePathName(String resourceUrl) {
        // For "a/b/c.m3u8", begin is 4 and end is 5, giving "c"; a URL without a dot after its
        // last slash makes end smaller than begin and substring throws.
        int begin = resourceUrl.lastIndexOf("/") + 1;
        int end = resourceUrl.lastIndexOf(".");
        String filePathName = resourceUrl.substring(begin, end);
        return filePathName;
    }

    //判断本地文件是否存在
    private boolean isFileExist(String resourceUrl) {
        String videoName = getVedioName(resourceUrl);
        String saveFilePathName = getFilePathName(resourceUrl);
        // For "a/b/c.m3u8" this builds the save path + "c/c.m3u8", a per-video folder named after
        // the file, and passes it to M3u8Util.checkLocalTsForM3u8.
        String filePath = Configs.STUDY_LOCAL_FILES_SAVE_PATH + saveFilePathName + "/" + videoName;
        return M3u8Util.checkLocalTsForM3u8(filePath);
    }
}
