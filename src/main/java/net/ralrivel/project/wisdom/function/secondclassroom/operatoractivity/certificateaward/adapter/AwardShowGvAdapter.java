/*
 * Fills each cell of a certificate-level grid with one user's student number, real name and
 * avatar, read by position from the list given at construction. getView recycles cells through a
 * holder kept in the view tag. Avatars are fetched asynchronously by NewAsyncImageLoader, and the
 * image view's tag holds the URL the cell is currently waiting for. A callback that arrives after
 * the cell has been rebound to another user is therefore ignored, and users without an image URL
 * get the default avatar at once.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.CertificateUserListEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class AwardShowGvAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Users shown as grid cells; a null list gives an empty grid.
     */
    List<CertificateUserListEntity> mCertificateListData;
    public AwardShowGvAdapter(Context context,List<CertificateUserListEntity>mData){
        mContext = context;
        mCertificateListData = mData;
    }
    @Override
    public int getCount() {
        return mCertificateListData == null? 0: mCertificateListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mCertificateListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AwardShowGvViewHolder holder = null;
        // Inflates and looks up children only for a new cell; a recycled cell brings its holder in
        // the tag.
        if (convertView ==null){
            holder = new AwardShowGvViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.award_show_gv_item,parent,false);
            holder.awardShowHeadIv =(RoundedImageView) convertView.findViewById(R.id.riv_award_show_application_head);
            holder.awardShowNameTv = (TextView) convertView.findViewById(R.id.tv_award_show_application_gv_name);
            holder.awardShowNumberTv = (TextView) convertView.findViewById(R.id.tv_award_show_application_gv_number);
            convertView.setTag(holder);
        }else {
            holder = (AwardShowGvViewHolder) convertView.getTag();
        }
        // Because of the bounds check, a position outside the list leaves the cell's recycled
        // contents as they were instead of throwing.
        if (mCertificateListData != null&&!mCertificateListData.isEmpty()&&mCertificateListData.size() > position){

            holder.awardShowNumberTv.setText(mCertificateListData.get(position).getStudentNo());
            holder.awardShowNameTv.setText(mCertificateListData.get(position).getRealName());

            String avatar = mCertificateListData.get(position).getImageUrl();

            //用户头像加载
            if (StringUtil.isNotEmpty(avatar)) {
                // Tagging the view with the URL before the request marks which image this cell now
                // expects.
                holder.awardShowHeadIv.setTag(avatar);
                // The default avatar drawable is handed to the loader together with the request,
                // and the callback below decides whether the loaded drawable is applied.
                NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), avatar, holder.awardShowHeadIv,
                        mContext.getResources().getDrawable(R.mipmap.default_avatar), new NewAsyncImageLoader.ImageCallback() {
                            @Override
                            public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                                // Applies the image only if one arrived and the view's tag still
                                // equals the requested URL; for example, when a cell moves from
                                // user A (URL a) to user B (URL b) its tag becomes b, so A's late
                                // callback for a is dropped.
                                if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                    imageView.setImageDrawable(imageDrawable);
                                }
                            }
                        });
            } else {
                // Clearing the tag makes any pending callback for an earlier URL fail the tag
                // check, so it cannot replace the default avatar set next.
                holder.awardShowHeadIv.setTag(null);
                holder.awardShowHeadIv.setImageResource(R.mipmap.default_avatar);
            }

        }
        return convertView;
    }
    /**
     * Caches the cell's number, name and avatar views for reuse.
     */
    public class AwardShowGvViewHolder{
        TextView awardShowNumberTv;
        TextView awardShowNameTv;
        RoundedImageView awardShowHeadIv;

    }

}
