/*
 * BaseAdapter that renders participating members as round avatars from a list of image paths.
 * getView reuses rows by their ViewHolder tag and tags the avatar view with the path it should
 * show. It then starts an asynchronous load with the default avatar as placeholder. The callback
 * applies the image only when the view's tag still equals the loaded URL, so a row recycled for
 * another position keeps its own picture. Paths that fail StringUtil.isNotEmpty get the default
 * avatar directly.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 详情参与成员列表适配器
 */
public class StudentActivityDetailPartMemberListAdapter extends BaseAdapter{
    /**
     * 参与成员数据集合
     */
    private List<String> mDatas;
    /**
     * 上下文
     */
    private Context mContext;

    public StudentActivityDetailPartMemberListAdapter(Context context, List<String> datas){
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        String path = mDatas.get(position);
        ViewHolder viewHolder = null;
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.student_activity_detail_part_member_list_item, null);

            viewHolder.itemAvatar = (RoundedImageView) convertView.findViewById(R.id.student_activity_detail_part_member_list_item_avatar_iv);
            convertView.setTag(viewHolder);
        }

        // The tag is set before the path check, so an earlier load still running for this recycled
        // view finds a different tag and is dropped, even when the new path is empty.
        viewHolder.itemAvatar.setTag(path);
        if(StringUtil.isNotEmpty(path)){
            viewHolder.itemAvatar.setTag(path);
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), path, viewHolder.itemAvatar, mContext.getResources().getDrawable(R.mipmap.default_avatar), new NewAsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                    // Example: a row bound to path A and then rebound to path B has tag B; when A
                    // finishes loading, A differs from B, so A's image is discarded.
                    if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                        imageView.setImageDrawable(imageDrawable);
                    }
                }
            });
        }else{
            // No load is started here; the default avatar is set at once.
            viewHolder.itemAvatar.setImageResource(R.mipmap.default_avatar);
        }
        return convertView;
    }

    class ViewHolder{
        /**
         * 成员头像
         */
        RoundedImageView itemAvatar;
    }
}
