/*
 * Renders one row per certificate level, showing the level name and its student count, with a
 * two-column non-scrolling grid of that level's users inside each row. The level list given to the
 * constructor is held by reference and returned by getData, so callers that change it see the
 * change here on the next redraw. getView reuses row views through a holder stored in the view
 * tag. It builds a new AwardShowGvAdapter for the embedded grid each time a row is bound.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.CertificateLevelEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.CertificateUserListEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.NoScrollGridView;

public class AwardShowAdapter extends BaseAdapter {
    /**
     * Level list shown as rows; a null list makes getCount report zero rows, so getView is never
     * asked for one.
     */
    private List<CertificateLevelEntity> mCertificateLevelData;
    /**
     * Users of the row bound most recently; each getView call overwrites it.
     */
    private List<CertificateUserListEntity> mCertificateUserListData;
    private Context mContext;
    /**
     * Grid adapter of the row bound most recently; each getView call replaces it.
     */
    private AwardShowGvAdapter mGvAdapter;
    public AwardShowAdapter(Context context, List<CertificateLevelEntity> data){
        mContext = context;
        mCertificateLevelData = data;
    }
    /**
     * Returns the same list instance the adapter renders, not a copy.
     */
    public List<CertificateLevelEntity> getData(){
        return mCertificateLevelData;
    }
    @Override
    public int getCount() {
        return mCertificateLevelData == null? 0:mCertificateLevelData.size();
    }

    @Override
    public Object getItem(int position) {
        return mCertificateLevelData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AwardShowViewHolder holder=null;
        // A null convertView means a fresh row is inflated and its children are looked up once;
        // otherwise the holder saved in the tag is reused, so findViewById runs only for new rows.
        if (convertView == null){
            holder = new AwardShowViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.award_show_listview_item,parent,false);
            holder.awardShowCertificateTv = (TextView) convertView.findViewById(R.id.tv_certificate_award_show_list_certificate);
            holder.awardShowNumberTv = (TextView) convertView.findViewById(R.id.tv_certificate_award_show_list_number);
            holder.awardShowCertificateGv = (NoScrollGridView) convertView.findViewById(R.id.gv_certificate_award_show);
            convertView.setTag(holder);
        }else {
            holder = (AwardShowViewHolder) convertView.getTag();
        }
        // Appending an empty string turns the count into a String before it reaches setText.
        holder.awardShowNumberTv.setText(mCertificateLevelData.get(position).getStudentNum() + "");

        holder.awardShowCertificateTv.setText(mCertificateLevelData.get(position).getCertificateLevelName());

        if (mCertificateLevelData.size() > position &&
                !mCertificateLevelData.isEmpty()&&
                mCertificateLevelData != null){
            // The level at this position supplies the users for the embedded grid.
            mCertificateUserListData = mCertificateLevelData.get(position).getUserList();
        }
        else {
            mCertificateUserListData = new ArrayList<>();
        }

        // A new grid adapter is built on every bind, so a recycled row shows the users of its
        // current position instead of those of the row it last displayed.
        mGvAdapter = new AwardShowGvAdapter(mContext,mCertificateUserListData);
        holder.awardShowCertificateGv.setNumColumns(2);
        holder.awardShowCertificateGv.setAdapter(mGvAdapter);
        return convertView;
    }
    /**
     * Holds the three child views of a row so recycled rows skip the lookups.
     */
    public class AwardShowViewHolder{
        TextView awardShowNumberTv;
        TextView awardShowCertificateTv;
        NoScrollGridView awardShowCertificateGv;
    }

}
