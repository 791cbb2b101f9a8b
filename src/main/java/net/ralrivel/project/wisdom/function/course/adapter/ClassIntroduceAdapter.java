/*
 * Binds ClassIntroduceEntity items to rows that show a fixed title and the item's study target in
 * an ExpandableTextView. One SparseBooleanArray, created with the adapter, is passed along with
 * the row position to every ExpandableTextView it binds.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ClassIntroduceEntity;
import net.ralrivel.project.wisdom.widget.ExpandableTextView;

/**
 * 课程简介 适配器
 */

public class ClassIntroduceAdapter extends RecyclerView.Adapter<ClassIntroduceAdapter.ViewHolder> implements View.OnClickListener{

    private Context mContext;
    private List<ClassIntroduceEntity> mDatas;

    /**
     * Kept for the adapter's lifetime and shared by all rows rather than held per holder.
     */
    private final SparseBooleanArray mCollapsedStatus;

    public ClassIntroduceAdapter(Context context, List<ClassIntroduceEntity> listData) {
        mContext = context;
        mDatas = listData;
        mCollapsedStatus = new SparseBooleanArray();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.course_introduce_rv_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Binding assumes position lies within mDatas.
        ClassIntroduceEntity item = mDatas.get(position);
        // The title is a fixed literal, the same for every item.
        holder.mItemTitleTv.setText("学习目标");

        holder.mItemContentETv.setText(item.getStudyTarget(), mCollapsedStatus, position);

    }


    @Override
    public int getItemCount() {
        // There is no null check here, so the list passed to the constructor must not be null.
        return mDatas.size();
    }

    @Override
    public void onClick(View v) {

        int position = (int) v.getTag();
        ClassIntroduceEntity item = mDatas.get(position);


    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView mItemTitleTv;

        ExpandableTextView mItemContentETv;

        /**
         * Looks up the title and expandable content views once per inflated row; the casts fail if
         * the layout's view types differ.
         */
        public ViewHolder(View view){
            super(view);

            mItemTitleTv = (TextView) view.findViewById(R.id.tv_introduce_expandabletv_title);
            mItemContentETv = (ExpandableTextView) view.findViewById(R.id.tv_introduce_expandabletv_content);

        }

    }


}
