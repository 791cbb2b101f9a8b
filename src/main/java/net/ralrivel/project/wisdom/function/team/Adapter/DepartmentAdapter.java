/*
 * Shows a list of DepartmentEntity records as rows of department_list_item in a ListView. Each row
 * has an avatar thumbnail, a name chosen by the current user's role, and an activation label.
 * getView reuses rows through a ViewHolder kept in the row's tag. It also stores the row's
 * position on the row container and sets this adapter as that container's click listener. onClick
 * reads the position back, opens ActivityContactDetail with the entry's username, and then passes
 * the click to an optional item-click listener. The list passed to the constructor is kept by
 * reference and is what getList returns.
 */
package net.ralrivel.project.wisdom.function.team.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.DepartmentEntity;
import net.ralrivel.project.wisdom.function.team.ActivityContactDetail;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.UserUtils;

public class DepartmentAdapter extends BaseAdapter implements View.OnClickListener {
    private List<DepartmentEntity> mEntityList;
    private Context mContext;
    /**
     * Overwritten by every getView call, so it only holds the row bound most recently; onClick
     * does not use it and looks the entry up by position instead.
     */
    private DepartmentEntity entity;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private UserManager mUserManger;
 // ViewHolder是优化操作
 	public static class ViewHolder {
 		RelativeLayout departmentContainer;
 		ImageView departMentAvt;
 		TextView departmentTxt;
 		TextView activationTxt;
 	}
    private ListView mListView;
    public DepartmentAdapter(Context context, List<DepartmentEntity> list, ListView listView) {
        this.mContext = context;
        mEntityList = list;
        mListView =  listView;
    }
    
    @Override
    public int getCount() {
        // The count comes straight from the list held by reference, so any change to that list
        // shows up on the next layout pass.
        return mEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the entity, when the list
        // is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	entity = mEntityList.get(position);
    	ViewHolder viewHolder;
    	// A recycled view is reused only when it carries a ViewHolder tag; any other view is
    	// replaced by a freshly inflated row whose children are looked up once and cached.
    	if (convertView == null || null == (ViewHolder) convertView.getTag()) {
    		viewHolder = new ViewHolder();
    		LayoutInflater inflater = (LayoutInflater) this.mContext
    				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		convertView = inflater.inflate(R.layout.department_list_item, null);

    		viewHolder.departmentContainer = (RelativeLayout) convertView
    				.findViewById(R.id.item_department_rel);
    		viewHolder.departmentTxt = (TextView) convertView
    				.findViewById(R.id.item_department_txt);
    		viewHolder.departMentAvt = (ImageView) convertView
    				.findViewById(R.id.item_department_img);
    		viewHolder.activationTxt = (TextView) convertView
    				.findViewById(R.id.item_activation_txt);

    		convertView.setTag(viewHolder);
    	} else {
    		viewHolder = (ViewHolder) convertView.getTag();
    	}

    	// The position tag must be set on every bind, including for recycled rows, because a row
    	// moves to a new position when it is reused and onClick trusts this tag.
    	viewHolder.departmentContainer.setTag(position);
    	viewHolder.departmentContainer.setOnClickListener(this);
        UserUtils.setUserAvatar(mContext, viewHolder.departMentAvt, AppContext.getInstance().getThumbPath(entity.getAvatar()));
    	viewHolder.departmentTxt.setText(getShowName(entity));
    	// Any state other than 1 shows the activation label, except when the viewer is a student,
    	// who never sees it; state 1 always hides it.
    	if(entity.getState() != 1){
	        if(UserManager.getInstance().getCurrentUser().getRoleCode() == RoleTypeEnum.Student.getValue()){
	        	viewHolder.activationTxt.setVisibility(View.GONE);
	        }else{
	        	viewHolder.activationTxt.setVisibility(View.VISIBLE);
	        }
    	}else{
    		viewHolder.activationTxt.setVisibility(View.GONE);
    	}
        return convertView;
    }
    private TextView findViewById(int id){
        return null;
    }
    @Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		DepartmentEntity entity = mEntityList.get(position);
		// Only the row container opens the detail screen, yet the optional listener below is
		// notified for any view carrying a position tag.
		if (v.getId() == R.id.item_department_rel) {
			// 显示联系人的详细资料
			Intent intent = new Intent(mContext, ActivityContactDetail.class);
			intent.putExtra("username", entity.getUsername());
			mContext.startActivity(intent);

		}

		if (mOnItemClickListener != null) {
			// The listener receives a null parent and an id of 0, so it must rely on the position
			// alone.
			mOnItemClickListener.onItemClick(null, v, position, 0);
		}
	}

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    
    public List<DepartmentEntity> getList() {
        return mEntityList;
    }
    
    /**
     * 获取要显示的名称
     */
    public String getShowName(DepartmentEntity user) {
        if (user == null) {
            return null;
        }
        /**
         *  	隐藏老师、管理员、的同学的姓名，显示名字，
         *  	老师，管理员，显示姓名
         */
        User userManager = UserManager.getInstance().getCurrentUser();
        // A viewer whose role is Teacher, Admin or SchoolTeacher always gets the real name,
        // whether or not it is empty.
        if((userManager.getRoleCode() == RoleTypeEnum.Teacher.getValue()) || userManager.getRoleCode() == RoleTypeEnum.Admin.getValue() 
        		|| userManager.getRoleCode() == RoleTypeEnum.SchoolTeacher.getValue()) {
            if(StringUtil.isEmpty(user.getRealName())) {
                return user.getRealName();
            }else{
            	return user.getRealName();
            }
        }
        // Every other viewer sees the nickname, falling back to the real name when the nickname is
        // empty. For example, nick "" and realName "Li" gives "Li".
        if(StringUtil.isEmpty(user.getNick())) {
            return user.getRealName();
        }else{
        	return user.getNick();
        }
    }
}
