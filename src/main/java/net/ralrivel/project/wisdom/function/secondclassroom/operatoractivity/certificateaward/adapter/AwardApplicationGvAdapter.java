/*
 * Drives the two-column grid inside one certificate level row: one cell per student in the list,
 * followed by an add cell while the list size differs from the level's student count. getCount
 * decides whether that trailing add cell exists, getItemViewType marks every position past the
 * last student as the add cell, and getView either binds a student cell with number, name, avatar
 * and delete button or inflates the add cell. Deleting removes the student from the list passed
 * in, which is the level entity's own user list, and redraws the grid. Add taps go to the
 * OnAddClickListener with the cell position.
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

/**
 * Function: 申报奖状二级列表GridView适配器
 *
 */
public class AwardApplicationGvAdapter extends BaseAdapter {



    /**
     * Holds only the view type computed by the most recent getView call.
     */
    private int type;
    /**
     * Student cell; TYPE2 is the trailing add cell.
     */
    private static final int TYPE1 = 0;
    private static final int TYPE2 = 1;

    private Context mContext;
    private List<CertificateUserListEntity> mCertificateListData;
    /**
     * Number of students the level expects; the two-argument constructor leaves it 0.
     */
    private int stuNum;


    /**
     * 事件监听接口
     */
    public interface OnAddClickListener{
        void setAddonclicklistener(int position);
    }
    /**
     * Single listener for add taps; while null, taps are ignored.
     */
    private OnAddClickListener onAddClickListener;
    public void setOnAddClickListener(OnAddClickListener onAddClickListener){
        this.onAddClickListener=onAddClickListener;
    }

    public AwardApplicationGvAdapter(Context context, List<CertificateUserListEntity> mCertificateListData) {
        this.mContext = context;
        this.mCertificateListData = mCertificateListData;
    }
    public AwardApplicationGvAdapter(Context context, List<CertificateUserListEntity> mCertificateListData,int stuNum) {
        this.mContext = context;
        this.mCertificateListData = mCertificateListData;
        this.stuNum=stuNum;
    }

    @Override
    public int getCount() {
        // With stuNum 3: three users give three cells and no add cell, two users give three cells
        // with the last being the add cell, and a null list gives only the add cell. A list longer
        // than stuNum still gets an add cell, while an empty list with stuNum 0 gives no cells at
        // all.
        if(mCertificateListData!=null && stuNum==mCertificateListData.size()){
            return mCertificateListData.size();
        }else{
            int count = 0;
            if(mCertificateListData == null) {
                count = 1;
            } else {
                count = mCertificateListData.size() + 1;
            }
            return count;
        }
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
    public int getItemViewType(int position) {
        // Any position at or past the list size, and every position when the list is null or
        // empty, maps to the add cell; getCount adds at most one such position.
        if(mCertificateListData == null || mCertificateListData.isEmpty() || mCertificateListData.size() == 0 || position >=mCertificateListData.size()) {
            return TYPE2;
        } else {
            return TYPE1;
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        type=getItemViewType(position);
        switch (type) {
            case TYPE1:
                MyCertificateAwardGvViewHolder holder = null;
                // A recycled add cell carries no tag, so the null check makes it inflate a fresh
                // student layout instead of binding into the wrong views.
                if (convertView == null || (holder = (MyCertificateAwardGvViewHolder) convertView.getTag()) == null) {
                    holder = new MyCertificateAwardGvViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.award_application_item,parent,false);
                    holder.nameTv = (TextView) convertView.findViewById(R.id.tv_award_application_gv_name);
                    holder.numberTv = (TextView) convertView.findViewById(R.id.tv_award_application_gv_number);
                    holder.deleteIv = (ImageView) convertView.findViewById(R.id.iv_award_application_delete);
                    holder.addIv= (ImageView) convertView.findViewById(R.id.iv_award_application_add);
                    holder.headIv = (RoundedImageView)convertView.findViewById(R.id.riv_award_application_head);

                    convertView.setTag(holder);
                } else {
                    holder = (MyCertificateAwardGvViewHolder) convertView.getTag();
                }

                if ( holder.numberTv != null) {
                    holder.numberTv.setText(mCertificateListData.get(position).getStudentNo());
                    holder.nameTv.setText(mCertificateListData.get(position).getRealName());
                    holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the student at the position captured at bind time;
                            // notifyDataSetChanged then rebinds every cell with new positions.
                            // Example: stuNum 2 with two students, deleting one leaves size 1, so
                            // getCount returns 2 and the add cell reappears.
                            mCertificateListData.remove(mCertificateListData.get(position));
                            notifyDataSetChanged();
                        }
                    });

                    //用户头像
                    String avatar = mCertificateListData.get(position).getImageUrl();
                    if (StringUtil.isNotEmpty(avatar)){
                        // The URL tag lets the load callback check that this recycled image view
                        // still belongs to the same student.
                        holder.headIv.setTag(avatar);
                        NewAsyncImageLoader.getInstance().loadDrawable(
                                WisdomApplication.getInstance(),
                                avatar,
                                holder.headIv,
                                mContext.getResources().getDrawable(R.mipmap.default_avatar),
                                new NewAsyncImageLoader.ImageCallback() {
                                    @Override
                                    public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                                        // Drops a drawable that arrives after the view was rebound
                                        // to another URL or had its tag cleared.
                                        if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                            imageView.setImageDrawable(imageDrawable);
                                        }
                                    }
                                });
                    }else {
                        // Clearing the tag makes any load still pending for an earlier URL fail
                        // the check above.
                        holder.headIv.setTag(null);
                        holder.headIv.setImageResource(R.mipmap.default_avatar);
                    }
                }
                break;


            case TYPE2:
                final MyCtificateAwardGvViewHolder2 holder2 = new MyCtificateAwardGvViewHolder2();
                // The add cell is inflated anew on each call instead of reusing convertView.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.award_application2_item, parent, false);
                holder2.addImg=(ImageView)convertView.findViewById(R.id.iv_award_application2_add);
                // The cell position travels in the tag and is read back in onClick; the outer row
                // adapter ignores it and uses its own row tag.
                holder2.addImg.setTag(Integer.valueOf(position));
                holder2.addImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer)v.getTag();
                        if(onAddClickListener!=null){
                            onAddClickListener.setAddonclicklistener(position);
                        }
                    }
                });

                break;
        }
        return convertView;
    }

    /**
     * Cached as the student cell's tag.
     */
    private class MyCertificateAwardGvViewHolder{
        TextView numberTv;
        TextView nameTv;
        ImageView deleteIv;
        ImageView addIv;
        RoundedImageView headIv;
    }




    class MyCtificateAwardGvViewHolder2{
        ImageView addImg;
    }
}
