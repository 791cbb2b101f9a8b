/*
 * Backs a RecyclerView of selectable members, showing each one's student number, real name, avatar
 * and a check box bound to the entity's checked flag. Tapping a row's container flips that
 * entity's flag in the shared list and calls notifyDataSetChanged, which rebinds the rows so each
 * check box follows its flag. The list can be swapped with resetData or extended with addAll.
 * Neither method notifies the RecyclerView, so the caller has to notify afterwards for the change
 * to appear. Avatars load asynchronously, and the image view's tag carries the URL the row awaits.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.CertificateUserListEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class MemberListNewAdapter extends RecyclerView.Adapter<MemberListNewAdapter.MemberListAdapterNewViewHolder> {
    private Context mContext;
    private List<CertificateUserListEntity> mData;
    private Map<Integer, Boolean> map = new HashMap<>();
    private MemberListAdapterNewViewHolder holder2;

    /**
     * Returns the live list, so the checked flags read from it reflect the user's taps.
     */
    public List<CertificateUserListEntity> getData(){
        return mData;
    }
    /**
     * Replaces the list reference only; nothing is redrawn until a notify call.
     */
    public void resetData(List<CertificateUserListEntity> list){
        mData = list;
    }
    public MemberListNewAdapter(Context context, List<CertificateUserListEntity> data) {
        mContext = context;
        mData = data;
    }
    /**
     * Creates the list on first use when it is null, then appends dataList in order;
     * ArrayList.addAll throws on a null argument.
     */
    public void addAll(List<CertificateUserListEntity> dataList){
        if (mData == null){
            mData = new ArrayList<>();
        }
        mData.addAll(dataList);
    }

    @Override
    public MemberListAdapterNewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the same row layout as MemberListAdapter; the holder's constructor looks up the
        // children once per created view.
        MemberListAdapterNewViewHolder holder = new MemberListAdapterNewViewHolder(LayoutInflater.from(mContext).inflate(R.layout.member_list_listview_item, parent, false));
        return holder;
    }

    /**
     * Stores the listener, replacing any earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;


    /**
     * Callback that receives the whole list, the position and the row's holder.
     */
    public interface OnItemClickListener {
        void onItemClickListener(List<CertificateUserListEntity> data, int position, MemberListAdapterNewViewHolder viewHolder);
    }

    @Override
    public void onBindViewHolder(final MemberListAdapterNewViewHolder holder, final int position) {
        CertificateUserListEntity certificate = mData.get(position);
        holder.numberTv.setText(mData.get(position).getStudentNo());
        holder.nameTv.setText(mData.get(position).getRealName());
        // The position goes into the container's tag and is read back in onClick, so the listener
        // acts on the position this view was last bound to.
        holder.mContainerLl.setTag(position);
        holder.mContainerLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int)v.getTag();
                switch (v.getId()){
                    case R.id.ll_container_member_list:
                        CertificateUserListEntity certificateUserListEntity = mData.get(position);
                        // Flips the flag on the shared entity, e.g. unchecked becomes checked; the
                        // full refresh then rebinds the row so the check box is set from the new
                        // flag.
                        certificateUserListEntity.setChecked(!certificateUserListEntity.isChecked());
                        notifyDataSetChanged();
                        break;
                }
            }
        });
        // Set from the entity on every bind, so a recycled row never keeps another member's tick.
        holder.mCheckbox.setChecked(certificate.isChecked());
        String avatar = mData.get(position).getImageUrl();
        if (StringUtil.isNotEmpty(avatar)) {
            // The URL tag marks which image this row now expects.
            holder.mAvatar.setTag(avatar);
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), avatar, holder.mAvatar,
                    mContext.getResources().getDrawable(R.mipmap.default_avatar), new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            // Applies the image only if one arrived and the view's tag still
                            // equals the requested URL, so a row rebound to another member ignores
                            // the earlier member's late image.
                            if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                imageView.setImageDrawable(imageDrawable);
                            }
                        }
                    });
        } else {
            // Clearing the tag makes any pending callback for an earlier URL fail the check, so
            // the default avatar stays.
            holder.mAvatar.setTag(null);
            holder.mAvatar.setImageResource(R.mipmap.default_avatar);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up and keeps the row's views once, when the holder is created.
     */
    public class MemberListAdapterNewViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView numberTv;
        public CheckBox mCheckbox;
        private LinearLayout mContainerLl;
        private RoundedImageView mAvatar;

        public MemberListAdapterNewViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.tv_member_list_gv_name);
            numberTv = (TextView) itemView.findViewById(R.id.tv_member_list_gv_number);
            mCheckbox = (CheckBox) itemView.findViewById(R.id.checkbox_member_list);
            mContainerLl = (LinearLayout) itemView.findViewById(R.id.ll_container_member_list);
            mAvatar = (RoundedImageView) itemView.findViewById(R.id.roundiv_member_list_avatar);
        }
    }
}
