/*
 * Shows announcement attachment images in a grid, one image URL per cell. getView reuses cached
 * view holders and tags each image view with its URL. An async loader then draws a downloaded
 * image only if the view's tag still matches that URL. Taps on a cell's container go to onClick,
 * which finds the URL from the position tag and passes it to the caller's OnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.common.announcement.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class AnnouncementAttachmentListAdapter extends BaseAdapter implements View.OnClickListener{
	
	// 上下文对象实例
	private Context mContext;
	// 数据列表
	private List<String> mDatas;
	
	private OnItemClickListener mOnItemClickListener;
	
	public AnnouncementAttachmentListAdapter(Context context, List<String> data){
		this.mContext = context;
		this.mDatas = data;
	}
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.mOnItemClickListener = onItemClickListener;
	}
	
	/**
	 * @Description 重置数据
	 * 
	 * @param data 新的数据集
	 */
	public void resetData(List<String> data){
		// Only the list reference is replaced here. The grid redraws only after the caller calls
		// notifyDataSetChanged.
		this.mDatas = data;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells, so no view is requested until there is data.
		return (mDatas != null) ? mDatas.size() : 0;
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
		ViewHolder holder = null;
		
		String itemData = mDatas.get(position);
		
		// A new cell is inflated when there is no view to recycle or the recycled view has no
		// holder tag. Otherwise the tagged holder is reused.
		if (convertView == null || ((ViewHolder) convertView.getTag()) == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
            convertView = inflater.inflate(R.layout.announcement_attachment_list_item, null);  
            
            holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.announcement_attachment_list_item_container);
            holder.itemAttachmentIv = (ImageView) convertView.findViewById(R.id.announcement_attachment_list_item_attachment_iv);
            
            convertView.setTag(holder);
		}
		
		holder = (ViewHolder) convertView.getTag();
		holder.itemContainer.setOnClickListener(this);
		// The position tag is set on every bind because recycled cells change position, and
		// onClick depends on it.
		holder.itemContainer.setTag(position);
		
		// The URL tag marks which image this view is waiting for. Setting it before the load lets
		// an older callback for a recycled view be ignored.
		holder.itemAttachmentIv.setTag(itemData);
		if (StringUtil.isNotEmpty(itemData)) {
			// 启动线程加载网络图片
			holder.itemAttachmentIv.setTag(itemData);
			NewAsyncImageLoader.getInstance().loadDrawable(
					WisdomApplication.getInstance(), itemData,
					holder.itemAttachmentIv,
					mContext.getResources().getDrawable(R.mipmap.default_list_img),
					new NewAsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl, ImageView imageView) {
							// For example, if a view tagged with URL A is recycled and retagged
							// with URL B, A's late callback fails the equals check and B's image
							// is kept.
							if (imageDrawable != null
									&& imageUrl.equals(imageView.getTag())) {
								imageView.setScaleType(ImageView.ScaleType.FIT_XY);
								imageView.setImageDrawable(imageDrawable);
							}
						}
					});
		} else {
			// An empty URL shows the default image centred, without starting a load.
			holder.itemAttachmentIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			holder.itemAttachmentIv.setImageResource(R.mipmap.default_img);
		}
		
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		int position = (Integer)v.getTag();
		if(v.getId() == R.id.announcement_attachment_list_item_container
				&& mOnItemClickListener != null){
			// The listener receives the URL at the tapped position, not the position itself.
			mOnItemClickListener.onItemClick(mDatas.get(position));
		}
	}
	
	class ViewHolder{
		// 附件项容器
		private LinearLayout itemContainer;
		// 附件项--图片图标组件
		private ImageView itemAttachmentIv;
	}
	
	public interface OnItemClickListener{
		/**
		 * Called with the URL of the tapped attachment.
		 */
		public void onItemClick(String itemData);
	}
	
	/**
	 * Returns the live list, not a copy. Callers that keep it should copy it, as the detail screen
	 * does.
	 */
	public List<String> getDatas(){
		return this.mDatas;
	}
}
