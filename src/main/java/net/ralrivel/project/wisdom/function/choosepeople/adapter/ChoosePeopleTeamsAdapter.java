/*
 * Shows teams as check-box rows and toggles a team's checked flag when its row is tapped. A team
 * with zero users is not toggled; a toast is shown instead. After a toggle, isAvailable is set to
 * the inverse of the checked flag, only that row is rebound, and the listener, if set, gets the
 * position and the new state.
 */
package net.ralrivel.project.wisdom.function.choosepeople.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.TeamEntity;

/**
 * 选人群组Adapter
 */
public class ChoosePeopleTeamsAdapter extends RecyclerView.Adapter<ChoosePeopleTeamsAdapter.ViewHolder> implements View.OnClickListener
{
    
    private Context mContext;
    
    /**
     * Entries are changed in place by onClick, so the caller's list holds the current checked
     * flags.
     */
    private List<TeamEntity> mDatas;
    
    /**
     * May be null; onClick checks it before calling it.
     */
    private OnItemCheckedListener mOnItemCheckedListener;
    
    public ChoosePeopleTeamsAdapter(Context context, List<TeamEntity> listData, OnItemCheckedListener onItemCheckedListener)
    {
        this.mContext = context;
        this.mDatas = listData;
        this.mOnItemCheckedListener = onItemCheckedListener;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        ViewHolder holder =
            new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.choose_people_team_list_item, parent, false));
        return holder;
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        final TeamEntity entity = mDatas.get(position);
        
        // The position tag is how the shared onClick finds the tapped team.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(Integer.valueOf(position));
        
        holder.itemName.setText(entity.getName());
        // The box only shows the entity flag; it is changed through the container click.
        holder.itemCheckBox.setChecked(entity.getIsChecked() == BooleanEnum.True.getValue());
    }
    
    @Override
    public int getItemCount()
    {
        return mDatas.size();
    }
    
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        RelativeLayout itemContainer;
        
        CheckBox itemCheckBox;
        
        TextView itemName;
        
        public ViewHolder(View view)
        {
            super(view);
            itemContainer = (RelativeLayout)view.findViewById(R.id.choose_people_team_list_item_container);
            itemCheckBox = (CheckBox)view.findViewById(R.id.choose_people_team_list_item_CheckBox);
            itemName = (TextView)view.findViewById(R.id.choose_people_team_list_item_name);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v)
    {
        // The position comes from the tag set in onBindViewHolder; only the container view is
        // handled.
        final int position = (Integer)v.getTag();
        if (v.getId() == R.id.choose_people_team_list_item_container)
        {
            TeamEntity entity = mDatas.get(position);
            
            // A team without users cannot be selected.
            if (entity.getUserCount() == 0)
            {
                Toast.makeText(mContext, mContext.getString(R.string.notice_choose_team_receiver_tip), Toast.LENGTH_SHORT)
                    .show();
            }
            else
            {
                // Flips between the True and False enum values, then sets availability to the
                // inverse of the new state.
                entity.setIsChecked(entity.getIsChecked() == BooleanEnum.True.getValue() ? BooleanEnum.False.getValue()
                    : BooleanEnum.True.getValue());
                entity.setIsAvailable(!(entity.getIsChecked() == BooleanEnum.True.getValue()));
                notifyItemChanged(position);
                if (mOnItemCheckedListener != null)
                {
                    // Reports the new checked state after the row has been rebound.
                    mOnItemCheckedListener.OnItemChecked(position, entity.getIsChecked() == BooleanEnum.True
                        .getValue() ? true : false);
                }
            }
        }
    }
    
    public interface OnItemCheckedListener
    {
        void OnItemChecked(int position, boolean isChecked);
    }
}
