/*
 * Binds a list of User objects to search-result rows, each showing a display name and an icon.
 * getView inflates search_list_item only when it has no reusable row, and stores the name and
 * avatar views in a ViewHolder set as the row's tag, so reused rows skip findViewById. The search
 * type given to the constructor decides whether the icon is the user's avatar or a fixed group
 * picture. The class also has an image-loaded callback that puts a loaded drawable into the
 * ImageView passed as its object.
 */
package net.ralrivel.project.wisdom.function.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;

import java.util.List;

import net.ralrivel.project.corelib.widget.AsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.UserUtils;

public class SearchContactAdapter extends BaseAdapter implements AsyncImageLoader.ImageCallback {
    private Context mContext;
    /**
     * Only a reference to the caller's list is kept, so later edits to that list show up once the
     * adapter is told its data changed.
     */
    private List<User> mSearcList;
	/**
	 * Read only in getView; for example 3 gives per-user avatars while 2 gives the fixed
	 * group_chat image.
	 */
	private int mSearchType;

    public SearchContactAdapter(Context context, List<User> mlst, int searchType) {
		super();
		mContext = context;
		mSearcList = mlst;
		mSearchType = searchType;
	}

	@Override
	public int getCount() {
		return mSearcList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSearcList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not follow a user when the list order
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final User item = mSearcList.get(position);
		ViewHolder viewHolder = null;
		// A row is inflated when nothing is recycled or the recycled view has no tag, so the else
		// branch only casts a tag that is present.
		if (convertView == null || (viewHolder == null && convertView.getTag() == null)) {
			convertView = View.inflate(mContext, R.layout.search_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.lvAvatar = (RoundedImageView) convertView.findViewById(R.id.iv_avatar);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
        // The text comes from UserManager's getShowName for the User rather than from a field read
        // here.
        viewHolder.tvName.setText(UserManager.getInstance().getShowName(item));
		// Person search types show the user's avatar, others show the group icon
		if (mSearchType == 1 || mSearchType == 3 || mSearchType == 4
			 || mSearchType == 5) {
			UserUtils.setUserAvatar(mContext, item, viewHolder.lvAvatar);
		} else {
			viewHolder.lvAvatar.setImageResource(R.mipmap.group_chat);
		}
		return convertView;
	}

	private static class ViewHolder {
        public TextView tvName;
		public RoundedImageView lvAvatar;
	}

	@Override
	public void imageLoaded(Drawable imageDrawable, String imageUrl, Object obj) {
		// obj must be the ImageView the load was started for; a null drawable leaves its current
		// image in place.
		ImageView img = (ImageView)obj;
		if (null!=imageDrawable){
			img.setImageDrawable(imageDrawable);
		}
	}
}
