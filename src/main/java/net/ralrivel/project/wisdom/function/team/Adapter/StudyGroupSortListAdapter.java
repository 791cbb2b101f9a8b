/*
 * Renders a mixed list of study-group entries as three kinds of row: tag headers, managers and
 * students. The entry's show type picks the kind, and each kind has its own layout and view
 * holder, cached in the row view's tag. While binding, getView asks UserManager for the current
 * user to decide three things: whether to mark the viewer's own row, whether to show the inactive
 * badge, and whether to show real names or nicknames. Student rows show a letter header only at
 * the first entry whose sort key starts with that letter, which the SectionIndexer methods find.
 * Taps on manager and student rows come back through this adapter's onClick and go to an optional
 * OnItemClickListener with the row position.
 */
package net.ralrivel.project.wisdom.function.team.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ShowTypeEnum;
import net.ralrivel.project.wisdom.entity.StudyGroupDetailUserEntity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.UserUtils;

public class StudyGroupSortListAdapter extends BaseAdapter implements SectionIndexer, View.OnClickListener {
    private Context mContext = null;
    /**
     * Backing list, held by reference; getCount, getItem and both section lookups all read it
     * directly.
     */
    private List<StudyGroupDetailUserEntity> mDataList = null;
    /**
     * Optional; when it is null, onClick drops the tap.
     */
    private OnItemClickListener mOnItemClickListener;
    private UserManager mUserManager;

    public StudyGroupSortListAdapter(Context mContext, List<StudyGroupDetailUserEntity> list) {
        this.mContext = mContext;
        mDataList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the list reference and redraws, so edits the caller later makes to the same list
     * object show on the next redraw.
     */
    public void updateListView(List<StudyGroupDetailUserEntity> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.mDataList.size();
    }

    public StudyGroupDetailUserEntity getItem(int position) {
        return mDataList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever entries are inserted or
        // reordered.
        return position;
    }

    /**
     * Each of the three blocks runs only for its own show type, reuses the recycled view only when
     * that view's tag holds a holder of the same kind, and otherwise inflates a fresh layout. An
     * entry matching none of the three types gets the incoming view returned unchanged.
     */
    public View getView(final int position, View view, ViewGroup parent) {
        final StudyGroupDetailUserEntity studyTeamDetailUserEntity = getItem(position);
        // Tags
        if (studyTeamDetailUserEntity.getShowType() == ShowTypeEnum.Tag.getValue()) {
            TagViewHolder tagViewHolder;
            // The instanceof test keeps a recycled row of another kind from being reused; for
            // example, a tag row's view offered for a student position fails here and a student
            // layout is inflated instead.
            if (view != null && view.getTag() instanceof TagViewHolder
                    && (tagViewHolder = (TagViewHolder) view.getTag()) != null) {
                tagViewHolder = (TagViewHolder) view.getTag();
            } else {
                tagViewHolder = new TagViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.team_list_item_tags, null);

                tagViewHolder.ivName = (TextView) view.findViewById(R.id.tv_team_list_item_tags_tag);
                view.setTag(tagViewHolder);
            }
            if (studyTeamDetailUserEntity.getShowType() == ShowTypeEnum.Tag.getValue()) {
                // Tag rows act as plain headers, so they are made non-clickable, and their caption
                // comes from the entry's real name.
                view.setClickable(false);
                tagViewHolder.ivName.setText(studyTeamDetailUserEntity.getRealName());
            }
        }
        // Teachers
        if (studyTeamDetailUserEntity.getShowType() == ShowTypeEnum.Manager.getValue()) {
            TeacherViewHolder teacherViewHolder;
            if (view != null && view.getTag() instanceof TeacherViewHolder
                    && (teacherViewHolder = (TeacherViewHolder) view.getTag()) != null) {
                teacherViewHolder = (TeacherViewHolder) view.getTag();
            } else {
                teacherViewHolder = new TeacherViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.team_list_item_teachers, null);
                teacherViewHolder.container = (RelativeLayout) view.findViewById(R.id.teacher_container);
                teacherViewHolder.inactive = (TextView) view.findViewById(R.id.team_inactive_tv);
                teacherViewHolder.ivName = (TextView) view.findViewById(R.id.tv_teacher_name);
                teacherViewHolder.ivAvatar = (RoundedImageView) view.findViewById(R.id.iv_avatar);
                teacherViewHolder.me = (TextView) view.findViewById(R.id.team_me_tv);
                view.setTag(teacherViewHolder);
            }
            if (studyTeamDetailUserEntity.getShowType() == ShowTypeEnum.Manager.getValue()) {
                view.setClickable(true);
                String teacherName = getShowName(studyTeamDetailUserEntity);
                // The "me" marker is chosen by comparing user ids with the logged-in user, and it
                // is set on every bind so a recycled row does not keep a stale marker.
                if (studyTeamDetailUserEntity.getUserId().equals(UserManager.getInstance().getCurrentUser().getUserId())) {
                    teacherViewHolder.me.setVisibility(View.VISIBLE);
                } else {
                    teacherViewHolder.me.setVisibility(View.GONE);
                }
                // State 1 hides the inactive badge; any other state shows it only when the
                // viewer's role code is not the Student value, so students never see it.
                if (studyTeamDetailUserEntity.getState() == 1) {
                    teacherViewHolder.inactive.setVisibility(View.GONE);
                } else {
                    if(mUserManager.getInstance().getCurrentUser().getRoleCode() == RoleTypeEnum.Student.getValue()){
                        teacherViewHolder.inactive.setVisibility(View.GONE);
                    }else{
                        teacherViewHolder.inactive.setVisibility(View.VISIBLE);
                    }

                }
                teacherViewHolder.ivName.setText(teacherName);
                UserUtils.setUserAvatar(mContext, teacherViewHolder.ivAvatar, AppContext.getInstance().getThumbPath(studyTeamDetailUserEntity.getAvatar()));
                // The container stores its own position so the shared onClick can recover it;
                // rewriting it on every bind keeps it correct after the view is recycled.
                teacherViewHolder.container.setOnClickListener(this);
                teacherViewHolder.container.setTag(position);
            }
        }
        // Students
        if (studyTeamDetailUserEntity.getShowType() == ShowTypeEnum.Student.getValue()) {
            StudentViewHolder studentViewHolder;
            if (view != null && view.getTag() instanceof StudentViewHolder
                    && (studentViewHolder = (StudentViewHolder) view.getTag()) != null) {
                studentViewHolder = (StudentViewHolder) view.getTag();
            } else {
                studentViewHolder = new StudentViewHolder();
                view = LayoutInflater.from(this.mContext).inflate(R.layout.study_group_list_item_members, null);
                studentViewHolder.container = (RelativeLayout) view.findViewById(R.id.student_container);
                studentViewHolder.sortKey = (TextView) view.findViewById(R.id.sort_key);
                studentViewHolder.ivName = (TextView) view.findViewById(R.id.tv_member_name);
                studentViewHolder.ivAvatar = (RoundedImageView) view.findViewById(R.id.iv_avatar);
                studentViewHolder.inactive = (TextView) view.findViewById(R.id.team_inactive_tv);
                studentViewHolder.me = (TextView) view.findViewById(R.id.team_me_tv);
                studentViewHolder.dividerLine = view.findViewById(R.id.divider_line);
                view.setTag(studentViewHolder);
            }
            if (studyTeamDetailUserEntity.getShowType() == ShowTypeEnum.Student.getValue()) {

                if (studyTeamDetailUserEntity.getState() == 1) {
                    studentViewHolder.inactive.setVisibility(View.GONE);
                } else {
                    // Same badge rule as for managers, but it tests the user's current role code
                    // instead of the role code.
                    if(mUserManager.getInstance().getCurrentUser().getCurrentRoleCode() == RoleTypeEnum.Student.getValue()){
                        studentViewHolder.inactive.setVisibility(View.GONE);
                    }else{
                        studentViewHolder.inactive.setVisibility(View.VISIBLE);
                    }
                }
                view.setClickable(true);

                // Example: with sort keys "A", "A", "B" at positions 0 to 2, position 1 gives
                // section 65; getPositionForSection(65) returns 0, so the header and divider stay
                // hidden, while position 2 maps to itself and shows "B".
                int section = getSectionForPosition(position);
                //不是当前字母第一次出现的位置 不显示
                if (position == getPositionForSection(section)) {
                    studentViewHolder.sortKey.setVisibility(View.VISIBLE);
                    studentViewHolder.dividerLine.setVisibility(View.VISIBLE);
                    studentViewHolder.sortKey.setText(studyTeamDetailUserEntity.getSortKey());
                } else {
                    studentViewHolder.sortKey.setVisibility(View.GONE);
                    studentViewHolder.dividerLine.setVisibility(View.GONE);
                }
                String memberName = getShowName(studyTeamDetailUserEntity);
                if (studyTeamDetailUserEntity.getUserId().equals(UserManager.getInstance().getCurrentUser().getUserId())) {
                    studentViewHolder.me.setVisibility(View.VISIBLE);
                } else {
                    studentViewHolder.me.setVisibility(View.GONE);
                }
                studentViewHolder.ivName.setText(memberName);
                UserUtils.setUserAvatar(mContext, studentViewHolder.ivAvatar, AppContext.getInstance().getThumbPath(studyTeamDetailUserEntity.getAvatar()));
                studentViewHolder.container.setOnClickListener(this);
                studentViewHolder.container.setTag(position);
            }
        }
        return view;
    }

    public void onClick(View view) {
        // Only the manager and student containers are registered with this listener; any other
        // view is ignored.
        if (view.getId() == R.id.teacher_container || view.getId() == R.id.student_container) {
            // The tag is the boxed Integer stored in getView, which is unboxed here.
            int position = (int) view.getTag();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Returns null for a null entity. Viewers whose role is Teacher, Admin or SchoolTeacher always
     * see the real name; other viewers see the nickname, or the real name when the nickname is
     * empty.
     */
    public String getShowName(StudyGroupDetailUserEntity entity) {
        if (entity == null) {
            return null;
        } else {
            User currUser = UserManager.getInstance().getCurrentUser();
            //教师或管理员 显示真名
            if (currUser.getRoleCode() == RoleTypeEnum.Teacher.getValue() || currUser.getRoleCode() == RoleTypeEnum.Admin.getValue() || currUser.getRoleCode() == RoleTypeEnum.SchoolTeacher.getValue()) {
                return entity.getRealName();
            } else {
                if (StringUtil.isEmpty(entity.getNick())) {
                    return entity.getRealName();
                } else {
                    return entity.getNick();
                }
            }
        }

    }

    /**
     * Returns the character code of the sort key's first character without upper-casing it; for
     * example, key "Li" gives 76.
     */
    public int getSectionForPosition(int position) {
        return mDataList.get(position).getSortKey().charAt(0);
    }

    /**
     * Scans the whole list, including tag and manager entries, skips empty sort keys, and returns
     * the first index whose upper-cased first character equals the section; otherwise it returns
     * -1. Each student bind therefore costs one linear scan.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mDataList.get(i).getSortKey();
            if (StringUtil.isEmpty(sortStr)) continue;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;

    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        // For example, "  zhang" trims to "z" and returns "Z", while a string starting with a
        // digit or a non-Latin character returns "#".
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }


    public Object[] getSections() {
        // Returns null, so no section labels are offered to the list.
        return null;
    }

    /**
     * Each holder caches its row's child views so a recycled row skips the findViewById calls.
     */
    static final class TagViewHolder {
        TextView ivName;
    }

    static final class TeacherViewHolder {
        RelativeLayout container;
        TextView inactive;
        TextView ivName;
        TextView me;
        RoundedImageView ivAvatar;
        TextView sortKey;
    }

    static final class StudentViewHolder {
        RelativeLayout container;
        TextView ivName;
        View dividerLine;
        TextView me;
        TextView inactive;
        RoundedImageView ivAvatar;
        TextView sortKey;
    }
}
