/*
 * Shows on-site photos in an AdapterView, one image per row, loading each URL with Glide behind a
 * placeholder. getView reuses a ViewHolder kept in the row's tag and rebinds the click tag and
 * image every time. Taps on the container reach the adapter's onClick, which maps the stored
 * position to an entity and hands that entity to the listener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActiveSceneImageEntity;

/**
 * 活动详情现场图片适配器
 *
 */
public class StudentActivityDetailSiteListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;

    private List<ActiveSceneImageEntity> mDatas;

    /**
     * This listener is optional. Taps are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public StudentActivityDetailSiteListAdapter(Context context, List<ActiveSceneImageEntity> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView and getItem are not called for it.
        return mDatas == null ? 0 : mDatas.size();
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
        ActiveSceneImageEntity entity = mDatas.get(position);

        ViewHolder holder;
        // A view without a ViewHolder tag is replaced by a freshly inflated row.
        if (convertView == null || (ViewHolder) convertView.getTag() == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With no parent at inflate time, the item root gets no layout parameters from the
            // containing view.
            convertView = inflater.inflate(R.layout.student_activity_detail_site_list_item, null);
            holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.student_activity_detail_site_list_item_container);
            holder.itemAttachmentIv = (ImageView) convertView.findViewById(R.id.student_activity_detail_site_list_item_attachment_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.itemContainer.setOnClickListener(this);
        // The tag is overwritten on every getView call, so a reused container reports its current
        // position.
        holder.itemContainer.setTag(position);

        String path = entity.getImageUrl();

        // Glide ties the request to this ImageView, so loading into a reused view replaces that
        // view's earlier request. The placeholder shows until the photo arrives.
        Glide.with(mContext)
                .load(path)
                .placeholder(R.mipmap.default_list_img)
                .into(holder.itemAttachmentIv);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The Integer tag is read before the id is checked, so any view given this listener must
        // carry one.
        int position = (int) v.getTag();

        switch (v.getId()) {
            case R.id.student_activity_detail_site_list_item_container:
                if (mOnItemClickListener != null) {
                    // The entity is looked up in the current list at the time of the tap.
                    mOnItemClickListener.onItemClick(mDatas.get(position));
                }
                break;
            default:
                break;
        }
    }

    class ViewHolder {

        LinearLayout itemContainer;

        ImageView itemAttachmentIv;

    }

    public interface OnItemClickListener {

        void onItemClick(ActiveSceneImageEntity itemData);
    }

    /**
     * This returns the adapter's own list reference.
     */
    public List<ActiveSceneImageEntity> getDatas() {
        return mDatas;
    }

}
