/*
 * Binds activity task entities to RecyclerView rows showing a name, a time line, enrolled and
 * maximum member counts and a rounded-corner picture, and forwards row taps as the entity. The
 * list is held by reference: resetData swaps it, addAll appends to it and getDatas exposes it.
 * None of these notifies the RecyclerView, so the caller follows each change with a notify call.
 * onBindViewHolder tags the row container with its position for onClick. It also tags the image
 * view with the URL, so the asynchronous image callback can discard results for a row that has
 * since been rebound.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActiveListExtraTaskResultEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.CutRoundImageView;

public class ActiveListXAdapter extends RecyclerView.Adapter<ActiveListXAdapter.ActiveViewHolder> implements View.OnClickListener {
    private Context mContext;
    //绑定数据
    private List<ActiveListExtraTaskResultEntity> mDatas;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(ActiveListExtraTaskResultEntity item);
    }

    public ActiveListXAdapter(Context mContext, List<ActiveListExtraTaskResultEntity> mData) {
        this.mContext = mContext;
        this.mDatas = mData;
    }

    @Override
    public void onClick(View v) {
        int mPosition = (Integer) v.getTag();
        switch (v.getId()) {

            case R.id.rv_active_list_container:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mDatas.get(mPosition));
                }
                break;
            default:
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Replaces the list reference without copying. Later edits to the passed list show up here,
     * and the view refreshes only after the caller notifies.
     */
    public void resetData(List<ActiveListExtraTaskResultEntity> mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * Creates a list on first use when none was given; a null dataList makes addAll throw
     * NullPointerException.
     */
    public void addAll(List<ActiveListExtraTaskResultEntity> dataList){
        if(mDatas == null){
            mDatas = new ArrayList<>();
        }
        mDatas.addAll(dataList);
    }

    @Override
    public ActiveViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        ActiveViewHolder holder = new ActiveViewHolder(LayoutInflater.from(mContext).inflate(R.layout.active_list_listview_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ActiveViewHolder holder, final int position) {
        ActiveListExtraTaskResultEntity entity = mDatas.get(position);

        //设置数据
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);

        holder.activeName.setText(mDatas.get(position).getTaskName());
        // A getIsInterDay() of 1 uses the interDay format with the raw start and end times. Any
        // other value uses the other format, with the start time and an hour range built by
        // getTime from the place start and end hours.
        if(mDatas.get(position).getIsInterDay() == 1){
            holder.activeTime.setText(String.format(mContext.getString(R.string.active_homepage_active_time_is_interDay),entity.getStartTime(), entity.getEndTime()));
        }else{
            holder.activeTime.setText(String.format(mContext.getString(R.string.active_homepage_active_time_is_not_interDay),entity.getStartTime(), getTime(entity.getPlaceStartTime()), getTime(entity.getPlaceEndTime())));
        }
        // The counts are split across two views, e.g. memberNum 12 and maxMemberNum 30 show "12"
        // and "/30人".
        holder.yetEnteredNum.setText(mDatas.get(position).getMemberNum() + "");
        holder.totalEnteredNum.setText("/" + mDatas.get(position).getMaxMemberNum() + "人");

        String imagePath = entity.getImageUrl();
        // The URL tag must be in place before the load starts, since the callback compares against
        // it to reject results meant for an earlier binding of this holder.
        holder.activeIv.setTag(imagePath);
        if (StringUtil.isNotEmpty(imagePath)) {
            holder.activeIv.setTag(imagePath);
            // The loader is given the default drawable and calls back with the drawable and URL it
            // loaded. Both branches below round the corners with radius 10, so loaded and fallback
            // images look alike.
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), imagePath, holder.activeIv, mContext.getResources().getDrawable(R.mipmap.activity_list_default), new NewAsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                    // A null drawable falls to the default image; a stale URL is ignored, so a
                    // reused row keeps its current image rather than another row's result.
                    if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                        Bitmap bitmap = CutRoundImageView.drawable2Bitmap(imageDrawable);
                        Bitmap bitmap1 = CutRoundImageView.toRoundCornerImage(bitmap, 10);
                        imageView.setImageBitmap(bitmap1);
                    } else if (imageUrl.equals(imageView.getTag())) {
                        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.activity_list_default);
                        Bitmap bitmap1 = CutRoundImageView.toRoundCornerImage(bitmap, 10);
                        imageView.setImageBitmap(bitmap1);
                    }
                }
            });
        } else {
            // An image path that isNotEmpty rejects skips loading and shows the default image,
            // rounded the same way.
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.activity_list_default);
            Bitmap bitmap1 = CutRoundImageView.toRoundCornerImage(bitmap, 10);
            holder.activeIv.setImageBitmap(bitmap1);
        }
    }

    /**
     * Turns an hour-of-day string into a formatted time. For example, "9" sets the current date to
     * 9:00:00 before formatting with DateUtils.HM_24HOUR_DATE_FORMAT. A string that isNotEmpty
     * rejects leaves the hour at 0, and a non-numeric string throws NumberFormatException.
     */
    private String getTime(String hourStr){
        int hour = 0;
        if (StringUtil.isNotEmpty(hourStr)){
            hour = Integer.parseInt(hourStr);
        }
        Date date = new Date();
        date.setHours(hour);
        // Minutes and seconds are zeroed so the result falls on the hour, whenever it runs.
        date.setMinutes(0);
        date.setSeconds(0);
        return DateUtils.formatDate(date, DateUtils.HM_24HOUR_DATE_FORMAT);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Returns the live list, not a copy, so changes to it alter what the adapter binds.
     */
    public List<ActiveListExtraTaskResultEntity> getDatas() {
        return mDatas;
    }


    /**
     * Finds each row view once when the holder is created, so binds reuse them.
     */
    public class ActiveViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemContainer;
        private TextView activeName;
        private TextView activeTime;
        private TextView yetEnteredNum;
        private ImageView activeIv;
        private TextView totalEnteredNum;

        @SuppressLint("WrongViewCast")
        public ActiveViewHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.rv_active_list_container);
            activeName = (TextView) itemView.findViewById(R.id.tv_active_homepage_list_name);
            activeTime = (TextView) itemView.findViewById(R.id.tv_active_homepage_list_time);
            yetEnteredNum = (TextView) itemView.findViewById(R.id.tv_active_homepage_list_registed_total_number);
            activeIv = (ImageView) itemView.findViewById(R.id.iv_active_homepage_list);
            totalEnteredNum = (TextView) itemView.findViewById(R.id.tv_active_homepage_list_total_registed_number);
        }
    }
}
