/*
 * Binds activity notices to a single-layout list, writing each notice's title, name and content
 * into three text views of the row. The three constructors only forward to the matching
 * BaseQuickAdapter constructors, so the layout id and the starting list can be given together or
 * separately. Values are written as they are, with no null check.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActiveNoticeEntity;

public class ActiveNoticeAdapter extends BaseQuickAdapter<ActiveNoticeEntity, BaseViewHolder> {
    public ActiveNoticeAdapter(@LayoutRes int layoutResId, @Nullable List<ActiveNoticeEntity> data) {
        super(layoutResId, data);
    }

    public ActiveNoticeAdapter(@Nullable List<ActiveNoticeEntity> data) {
        super(data);
    }

    public ActiveNoticeAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActiveNoticeEntity item) {
        // The notice content is written into the view with id tv_active_notice_time.
        helper.setText(R.id.tv_active_notice_title, item.getTitle())
                .setText(R.id.tv_active_notice_name, item.getName())
                .setText(R.id.tv_active_notice_time, item.getContent());

    }
}
