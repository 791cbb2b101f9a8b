/*
 * Shows the people on a notice's sign/read list through a BaseAdapter, one avatar and name per
 * row, and passes taps to an optional listener by position. getView reuses row views through a
 * ViewHolder stored as the view's tag. When the row at index 7 is also the last row, it is drawn
 * as a "more" entry instead of a person.
 */
package net.ralrivel.project.wisdom.function.notice.list.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.NoticeSignReadEntity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * Positions passed to the listener index into the same list that getDatas returns.
 */
public class NoticeSignReadAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<NoticeSignReadEntity> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public NoticeSignReadAdapter(Context context, List<NoticeSignReadEntity> datas, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.mDatas = datas;
        this.mOnItemClickListener = onItemClickListener;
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
        // Ids are positions, so they shift if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeSignReadEntity entity = mDatas.get(position);

        ViewHolder holder = null;
        // A recycled view is reused only if it carries a holder tag; otherwise a fresh row is
        // inflated and its holder is stored as the tag.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.notice_sign_read_list_item, null);

            holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.notice_sign_read_list_item_container);
            holder.itemHeaderImg = (ImageView) convertView.findViewById(R.id.notice_sign_read_list_item_header_img);
            holder.itemRealName = (TextView) convertView.findViewById(R.id.notice_sign_read_list_item_real_name);

            convertView.setTag(holder);
        }

        holder.itemContainer.setOnClickListener(this);
        // The tag is set on every call, so a recycled container reports its current row in
        // onClick.
        holder.itemContainer.setTag(position);

        // Both conditions must hold: with 8 entries, index 7 is last and shows the more icon; with
        // 9 entries, index 7 is an ordinary person row.
        if (position == getCount() - 1 && position == 7) {
            holder.itemHeaderImg.setImageResource(R.mipmap.sign_read_more);
        } else {
            if (StringUtil.isNotEmpty(entity.getAvatar())) {
                // The avatar URL is the current root plus the thumbnail path AppContext derives
                // from the stored avatar.
                String avt = HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + AppContext.getInstance().getThumbPath(entity.getAvatar());
                // Tagging the view with the URL lets the callback tell whether the view still
                // shows this row.
                holder.itemHeaderImg.setTag(avt);
                NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(),
                        avt
                        , holder.itemHeaderImg
                        , mContext.getResources().getDrawable(R.mipmap.default_avatar)
                        , new NewAsyncImageLoader.ImageCallback() {

                            @Override
                            public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                                // The loaded image is applied only when it is non-null and the
                                // view's tag still matches; in every other case the default avatar
                                // is set.
                                if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                    imageView.setImageDrawable(imageDrawable);
                                } else {
                                    imageView.setImageResource(R.mipmap.default_avatar);
                                }
                            }
                        }
                );
            } else {
                // Clearing the tag makes any load still pending for an earlier URL fail its match
                // check.
                holder.itemHeaderImg.setTag(null);
                holder.itemHeaderImg.setImageResource(R.mipmap.default_avatar);
            }
            holder.itemRealName.setText(entity.getRealName());
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position set in getView.
        int position = (Integer) v.getTag();

        if (v.getId() == R.id.notice_sign_read_list_item_container) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        }
    }

    /**
     * Holds the three looked-up child views, so findViewById runs once per inflated row.
     */
    class ViewHolder {
        LinearLayout itemContainer; // 整体Item
        ImageView itemHeaderImg;    // 头像
        TextView itemRealName;      // 姓名
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Returns the list itself; changes made through it show only after notifyDataSetChanged.
     */
    public List<NoticeSignReadEntity> getDatas() {
        return mDatas;
    }
}
