/*
 * Renders related-activity cards, one per RelatedActiveEntity. Each card shows the task name, a
 * start–end time range, an enrollment count and a cover image with rounded corners. convert writes
 * the text fields first and then starts the asynchronous Glide load for the image. The
 * constructors only forward the layout id and the starting list to BaseQuickAdapter.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.RelatedActiveEntity;

public class RelatedActiveAdapter extends BaseQuickAdapter<RelatedActiveEntity, BaseViewHolder> {


    public RelatedActiveAdapter(@LayoutRes int layoutResId, @Nullable List<RelatedActiveEntity> data) {
        super(layoutResId, data);
    }

    public RelatedActiveAdapter(@Nullable List<RelatedActiveEntity> data) {
        super(data);
    }

    public RelatedActiveAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RelatedActiveEntity item) {
        // The enrollment line is built as HTML so that only the numbers are colored. For example,
        // 12 members out of 50 gives "已报名 12 / 50", with "12 / 50" in the given blue. Because
        // Html.fromHtml parses the string, any markup characters in these values are read as HTML.
        helper
            .setText(R.id.tv_related_active_title, item.getActivityTaskName())
            .setText(R.id.tv_related_active_time, item.getStartTime() + " ~ " + item.getEndTime())
            .setText(R.id.tv_related_active_nums, Html.fromHtml("已报名 <font color='#019bf5'>" + item.getMemberNum() + " / " + item.getMaxMemberNum() + "</font>"));
        // RoundedCornersTransformation(mContext, 15, 15) rounds the corners with radius 15 and
        // margin 15, and the result cross-fades into the card's image view.
        Glide.with(mContext).load(item.getImageUrl())
            .bitmapTransform(new RoundedCornersTransformation(mContext, 15, 15))
            .crossFade().into((ImageView) helper.getView(R.id.iv_related_active));
    }

    /**
     * The view type is returned straight from the superclass, so every row keeps the library's
     * default type and the single layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
