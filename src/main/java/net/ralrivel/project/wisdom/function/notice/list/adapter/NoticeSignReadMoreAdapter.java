/*
 * Adapter for a list of people tied to a notice, showing each entity's avatar and real name in a
 * recycled row. Rows reuse their views through a ViewHolder kept in the row's tag. Each avatar URL
 * is built from the current file-server root plus a thumbnail path, then loaded in the background.
 * The ImageView's tag holds the expected URL so that a late result is not applied to the wrong
 * row. The adapter is the click listener for every row container and passes the row's position,
 * read from the container's tag, to OnItemClickListener.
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

public class NoticeSignReadMoreAdapter extends BaseAdapter implements View.OnClickListener{

	private Context mContext;
    /**
     * Stored as passed with no copy; getDatas returns this same list, so a caller editing it
     * changes what the adapter shows.
     */
    private List<NoticeSignReadEntity> mDatas;
	/**
	 * May be null; onClick checks it before calling.
	 */
	private OnItemClickListener mOnItemClickListener;
	
    public NoticeSignReadMoreAdapter(Context mContext,
			List<NoticeSignReadEntity> mDatas, OnItemClickListener mOnItemClickListener) {
		super();
		this.mContext = mContext;
		this.mDatas = mDatas;
		this.mOnItemClickListener = mOnItemClickListener;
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
		// The id is just the position, so ids shift whenever items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeSignReadEntity entity = mDatas.get(position);
		ViewHolder holder;
        // A passed-in view is reused only if it carries a ViewHolder tag; otherwise a new row is
        // inflated and its views are looked up once.
        if (convertView != null && (holder = (ViewHolder) convertView.getTag()) != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root, the layout_ attributes on the item's root element are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.notice_sign_read_more_list_item, null);

            holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.notice_sign_read_more_list_item_container);
            holder.itemHeaderImg = (ImageView) convertView.findViewById(R.id.notice_sign_read_more_list_item_header_img);
            holder.itemRealName = (TextView) convertView.findViewById(R.id.notice_sign_read_more_list_item_real_name);

            convertView.setTag(holder);
        }
        
        // The position tag is set on every bind because a recycled row now stands for a different
        // item, and onClick reads this tag back.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);
        
      //头像
		if (StringUtil.isNotEmpty(entity.getAvatar())) {
			//拼接远程头像地址
			 String headUrl = HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() +
	                    AppContext.getInstance().getThumbPath(entity.getAvatar());
			 // The URL is tagged before loading starts so the callback can check that this view
			 // still expects the same image.
			 holder.itemHeaderImg.setTag(headUrl);
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), headUrl, holder.itemHeaderImg, mContext.getResources().getDrawable(R.mipmap.default_avatar),
				    new NewAsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
					// The drawable is applied only if it is non-null and the view's tag still
					// equals its URL. In every other case the default avatar is set. For example,
					// if a row was rebound from position 3 to 10, its tag now holds row 10's URL,
					// so row 3's image fails the equals check.
					if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
						imageView.setImageDrawable(imageDrawable);
					} else {
						imageView.setImageResource(R.mipmap.default_avatar);
					}
				}
			});
        } else {
        	// Clearing the tag makes any pending load for an earlier URL fail the tag check in the
        	// callback.
        	holder.itemHeaderImg.setTag(null);
        	holder.itemHeaderImg.setImageResource(R.mipmap.default_avatar);
        }

		holder.itemRealName.setText(entity.getRealName());
		
		return convertView;
	}
	
	/**
	 * Caches the three child views of one inflated row so findViewById runs only once per
	 * inflation.
	 */
	class ViewHolder {
		
        LinearLayout itemContainer;
        ImageView itemHeaderImg;
        TextView itemRealName;
        
    }
	
	public List<NoticeSignReadEntity> getDatas() {
        return mDatas;
    }
	
	public interface OnItemClickListener {
		 
        /**
         * Receives the adapter position of the tapped row.
         */
        void onItemClick(int position);
 
    }

	
	
    public void onClick(View v) {
        
        
        // Only itemContainer registers this listener, and each bind sets its tag to an Integer
        // position.
        int position = (Integer) v.getTag();
        switch (v.getId()) {
        case R.id.notice_sign_read_more_list_item_container:
        	if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        default:
            break;
        }
	}

}
