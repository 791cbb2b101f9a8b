/*
 * Lists study courses in a ListView, with one display mode per adapter chosen by the type given at
 * construction and compared against StudyCourseStateEnum values. Each row shows the title,
 * credits, a required or elective badge and a course image loaded asynchronously; the learned mode
 * also shows the score with its digits highlighted. Clicks go through the adapter's own onClick on
 * each row container, which finds the course from the position stored in the container tag.
 * In-progress courses open ActivityStudyDetail, and the other two modes show a centered toast
 * carrying the current tenant's image.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.StudyCourseStateEnum;
import net.ralrivel.project.wisdom.entity.StudyCourseEntity;
import net.ralrivel.project.wisdom.function.study.ActivityStudyDetail;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;

/**
 * 学习课程列表适配器
 *
 */
public class StudyCourseAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context mContext;
    private List<StudyCourseEntity> mStudyList;
    /**
     * Compared with StudyCourseStateEnum values; a type matching none of them sets no text or
     * score, and its clicks do nothing.
     */
    private int mType;
    private ImageView mStudyImageItem;

    public StudyCourseAdapter(Context context, List<StudyCourseEntity> list, int type) {
        mContext = context;
        mStudyList = list;
        mType = type;
    }


    @Override
    public int getCount() {
        // A null list gives zero rows; getItem and getView have no null check of their own and
        // rely on this count.
        return mStudyList == null ? 0 : mStudyList.size();
    }

    @Override
    public Object getItem(int position) {
        return mStudyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        StudyCourseEntity entity = mStudyList.get(position);
        ParentViewHolder holder;
        // A recycled row that already carries a ParentViewHolder is reused; any other view is
        // inflated again.
        if (convertView != null && (holder = (ParentViewHolder) convertView.getTag()) != null) {
            holder = (ParentViewHolder) convertView.getTag();
        } else {
            holder = new ParentViewHolder();
            convertView = View.inflate(mContext, R.layout.study_course_list_item, null);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
            holder.courseDefaultImg = (ImageView) convertView.findViewById(R.id.iv_course_default_img);
            holder.courseElectiveRequiredImg = (ImageView) convertView.findViewById(R.id.iv_course_elective_required_img);
            holder.tvStudyCourseName = (TextView) convertView.findViewById(R.id.study_course_name);
            holder.tvCredit = (TextView) convertView.findViewById(R.id.credit);
            holder.tvStudyScore = (TextView) convertView.findViewById(R.id.study_score);
            convertView.setTag(holder);
        }

        // The listener and tag are reset on every bind, so a recycled row's container always
        // points at the course it now shows.
        holder.container.setOnClickListener(this);
        holder.container.setTag(position);


        // The in-progress and not-started modes look the same, with the score hidden; they differ
        // only in what onClick does.
        if (mType == StudyCourseStateEnum.Learning.getValue()) {
            holder.tvStudyScore.setVisibility(View.GONE);
            holder.tvStudyCourseName.setText(entity.getTitle());
            holder.tvCredit.setText(entity.getCredit() + "学分");
        }
        if (mType == StudyCourseStateEnum.NotLearn.getValue()) {
            holder.tvStudyScore.setVisibility(View.GONE);
            holder.tvStudyCourseName.setText(entity.getTitle());
            holder.tvCredit.setText(entity.getCredit() + "学分");
        }
        if (mType == StudyCourseStateEnum.Learned.getValue()) {
            holder.tvStudyScore.setVisibility(View.VISIBLE);
            holder.tvStudyCourseName.setText(entity.getTitle());
            holder.tvCredit.setText(entity.getCredit() + "学分");

            // The int cast truncates the score, so 87.9 is shown as 87.
            int score = (int) entity.getScore();
            String resultScore = String.valueOf(score);
            // The integer score is formatted through the study_course_score string resource, and
            // its digits are then located in the result for styling.
            String scoreStr = String.format(mContext.getResources().getString(R.string.study_course_score), score);
            SpannableString spanString = new SpannableString(scoreStr);
            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange));
            // The orange span uses the first place the score digits occur and the 1.5x size span
            // uses the last; the two cover the same digits only when the score appears once in the
            // formatted text.
            spanString.setSpan(span, scoreStr.indexOf(resultScore), scoreStr.indexOf(resultScore) + resultScore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
            spanString.setSpan(sizeSpan, scoreStr.lastIndexOf(resultScore), scoreStr.lastIndexOf(resultScore) + resultScore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvStudyScore.setText(spanString);
        }
        // A course type of 1 gets the course_required badge, and every other value gets
        // course_elective.
        if (entity.getCourseType() == 1) {
            holder.courseElectiveRequiredImg.setImageResource(R.mipmap.course_required);
        } else {
            holder.courseElectiveRequiredImg.setImageResource(R.mipmap.course_elective);
        }

        //设置课程图片
        holder.courseDefaultImg.setTag(entity.getImagePath());
        // The image path was just stored as the view's tag, so the callback can tell whether this
        // view still shows the same course when loading ends.
        if (StringUtil.isNotEmpty(entity.getImagePath())) {
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication
                            .getInstance(), entity.getImagePath(), holder.courseDefaultImg,
                    mContext.getResources().getDrawable(R.mipmap.default_course),
                    new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl,
                                                ImageView imageView) {
                            // If the row was rebound to another course while loading, the tag no
                            // longer matches this URL and the late image is dropped.
                            if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                imageView.setImageDrawable(imageDrawable);
                            }
                        }
                    }
            );
        } else {
            // Without a path the default image is set directly, which also clears an image left
            // over from a recycled row.
            holder.courseDefaultImg.setImageResource(R.mipmap.default_course);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only containers reach this listener, since getView registers it on nothing else.
        if (v.getId() == R.id.container) {
            if (mType == StudyCourseStateEnum.Learning.getValue()) {
                // The position comes from the tag set in getView, which maps the click to the
                // course currently bound.
                int position = (Integer) v.getTag();
                StudyCourseEntity entity = mStudyList.get(position);
                Intent intent = new Intent(mContext, ActivityStudyDetail.class);
                // The course id is sent under the key "courseVersionId"; these extra keys must
                // match what ActivityStudyDetail reads.
                intent.putExtra("courseVersionId", entity.getCourseId());
                intent.putExtra("courseName", entity.getTitle());
                intent.putExtra("courseImagePath", entity.getImagePath());
                mContext.startActivity(intent);
            }
            if (mType == StudyCourseStateEnum.NotLearn.getValue()) {
                // Not-started and finished courses only get a toast and open nothing.
                disToast("课程还没开始，下学期再看吧");
            }
            if (mType == StudyCourseStateEnum.Learned.getValue()) {
                disToast("课程已学完了，不必再上这门课了");
            }
        }
    }

    /**
     * Does nothing; row clicks are handled by onClick on the container.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    class ParentViewHolder {
        RelativeLayout container;
        ImageView courseDefaultImg;
        ImageView courseElectiveRequiredImg;
        TextView tvStudyCourseName;
        TextView tvCredit;
        TextView tvStudyScore;
    }


    /**
     * Shows a long toast centered on screen, with the current tenant's toast image placed before
     * the message.
     */
    private void disToast(String text) {
        Toast toast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Assumes the default toast view is a LinearLayout so that the image can be added as its
        // first child.
        LinearLayout toastView = (LinearLayout) toast.getView();
        ImageView toastImage = new ImageView(mContext);
        toastImage.setImageResource(TenantManager.getInstance().getCurrentTenant().getToastImageId());
        toastView.addView(toastImage, 0);
        toast.show();
    }

}
