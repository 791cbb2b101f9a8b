/*
 * Shows an activity's scene photos, one image per ThumbViewInfoEntity. convert hands each entry's
 * URL to Glide, which loads the picture asynchronously into the row's image view with a
 * cross-fade. The constructors only forward the layout id and the starting list to
 * BaseQuickAdapter.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ThumbViewInfoEntity;

public class ActiveSceneAdapter extends BaseQuickAdapter<ThumbViewInfoEntity, BaseViewHolder> {

    public ActiveSceneAdapter(@LayoutRes int layoutResId, @Nullable List<ThumbViewInfoEntity> data) {
        super(layoutResId, data);
    }

    public ActiveSceneAdapter(@Nullable List<ThumbViewInfoEntity> data) {
        super(data);
    }

    public ActiveSceneAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThumbViewInfoEntity item) {
        // Glide.with(mContext) ties the request to the lifecycle of the adapter's context. Loading
        // into a view that already has a request cancels the earlier one, so a recycled row does
        // not show a stale photo.
        Glide.with(mContext).load(item.getUrl()).crossFade().into((ImageView) helper.getView(R.id.iv_active_scene));
    }
}
