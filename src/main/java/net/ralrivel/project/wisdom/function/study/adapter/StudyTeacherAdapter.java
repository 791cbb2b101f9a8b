/*
 * Binds a list of teachers to rows that show an avatar, a name and a summary, reusing recycled
 * rows through a ViewHolder kept as the row's tag. Avatars are loaded with Picasso through the
 * static setTeacherAvatar, which falls back to the default avatar.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.StudyCourseTeacherListEntity;

/**
 * 教师列表
 */
public class StudyTeacherAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference and returned as is by getDatas. It must not be null, since getCount reads
     * its size without a check.
     */
    private List<StudyCourseTeacherListEntity> mDatas;// 显示教师列表数据

    public StudyTeacherAdapter(Context mContext, List<StudyCourseTeacherListEntity> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        StudyCourseTeacherListEntity data = mDatas.get(position);
        ViewHolder viewHolder = null;

        // A recycled row is reused only when it carries a holder tag; otherwise a new row is
        // inflated and tagged.
        if ((convertView != null) && ((viewHolder = (ViewHolder) convertView.getTag()) != null)) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.study_sub_introduce_item, null);
            viewHolder.ivTeacherAvt = (RoundedImageView) convertView.findViewById(R.id.iv_teacher_avatar);
            viewHolder.tvStudyTeacherName = (TextView) convertView.findViewById(R.id.tv_techer_name);
            viewHolder.tvStudyTeacherContent = (TextView) convertView.findViewById(R.id.teacher_content_txt);

            convertView.setTag(viewHolder);
        }

        // Name and summary are reset on every bind, because the row may come from another teacher.
        viewHolder.tvStudyTeacherName.setText(data.getName());
        viewHolder.tvStudyTeacherContent.setText(data.getSummary());

        String TeacherImage = data.getImagePath();
        // With an empty path the default avatar is loaded, so a recycled row does not keep the
        // previous teacher's image.
        if (StringUtil.isNotEmpty(TeacherImage)) {
            setTeacherAvatar(mContext, TeacherImage, viewHolder.ivTeacherAvt);
        } else {
            setTeacherAvatar(mContext, null, viewHolder.ivTeacherAvt);
        }

        return convertView;
    }

    /**
     * Caches the row's child views, so findViewById runs only when a row is inflated.
     */
    class ViewHolder {
        RoundedImageView ivTeacherAvt;//头像
        TextView tvStudyTeacherName;
        TextView tvStudyTeacherContent;
    }

    /**
     * With a non-empty url, Picasso shows the default avatar as a placeholder until the download
     * finishes. With an empty url, it loads the default avatar resource directly.
     */
    public static void setTeacherAvatar(Context context, String url, ImageView v) {
        if (StringUtil.isNotEmpty(url)) {
            Picasso.with(context).load(url)
                    .placeholder(R.mipmap.default_avatar)
                    .into(v);
        } else {
            Picasso.with(context).load(R.mipmap.default_avatar).into(v);
        }
    }

    public List<StudyCourseTeacherListEntity> getDatas() {
        return mDatas;
    }
}
