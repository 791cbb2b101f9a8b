/*
 * Shows a list of User friends as rows of my_friends_list_item in a ListView. Each row has an
 * avatar thumbnail, a nickname-or-real-name label, an activation label and a teacher icon. getView
 * reuses rows through a ViewHolder kept in the row's tag. It also stores the row's position on the
 * row container and sets this adapter as that container's click listener. onClick reads the
 * position back, opens ActivityContactDetail with the friend's username, and then passes the click
 * to an optional item-click listener. The list is kept by reference, so getList hands back the
 * same instance the adapter reads.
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
import net.ralrivel.project.wisdom.function.team.ActivityContactDetail;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.UserUtils;

public class MyFriendsAdapter extends BaseAdapter implements View.OnClickListener {
    private List<User> mEntityList;
    private Context mContext;
    /**
     * Reassigned on every getView call; onClick ignores it and resolves the friend from the
     * position tag.
     */
    private User entity;
    private AdapterView.OnItemClickListener mOnItemClickListener;
 // ViewHolder是优化操作
 	public static class ViewHolder {
 		RelativeLayout myFriendContainer;
 		ImageView myFriendMentAvt;
 		TextView myFriendmentTxt;
    	TextView activationTxt;
 		ImageView  teacher;
 	}
    private ListView mListView;
    public MyFriendsAdapter(Context context, List<User> list, ListView listView) {
        this.mContext = context;
        mEntityList = list;
        mListView =  listView;
    }
    
    @Override
    public int getCount() {
        // The count reads the shared list directly, so callers that mutate it change what the next
        // layout pass draws.
        return mEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and so are not tied to a particular friend.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	entity = mEntityList.get(position);
    	ViewHolder viewHolder;
    	// Only a convert view that already holds a ViewHolder is reused; any other view leads to a
    	// new inflation and a one-time lookup of the five child views.
    	if (convertView == null || null == (ViewHolder) convertView.getTag()) {
    		viewHolder = new ViewHolder();
    		LayoutInflater inflater = (LayoutInflater) this.mContext
    				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		convertView = inflater.inflate(R.layout.my_friends_list_item, null);

    		viewHolder.myFriendContainer = (RelativeLayout) convertView
    				.findViewById(R.id.item_my_friends_rel);
    		viewHolder.myFriendmentTxt = (TextView) convertView
    				.findViewById(R.id.item_my_friends_txt);
    		viewHolder.myFriendMentAvt = (ImageView) convertView
    				.findViewById(R.id.item_my_friends_img);
    		viewHolder.activationTxt = (TextView) convertView
    				.findViewById(R.id.item_activation_txt);
    		viewHolder.teacher = (ImageView) convertView
    				.findViewById(R.id.tv_teacher_img);

    		convertView.setTag(viewHolder);
    	} else {
    		viewHolder = (ViewHolder) convertView.getTag();
    	}

    	// The tag is refreshed on each bind so that a recycled row reports its current position to
    	// onClick.
    	viewHolder.myFriendContainer.setTag(position);
    	viewHolder.myFriendContainer.setOnClickListener(this);
        UserUtils.setUserAvatar(mContext, viewHolder.myFriendMentAvt, AppContext.getInstance().getThumbPath(entity.getAvatar()));
    	// Unlike getShowName, this label ignores the viewer's role: the nickname is shown, or the
    	// real name when the nickname is empty.
    	viewHolder.myFriendmentTxt.setText(StringUtil.isEmpty(entity.getNick()) ? entity.getRealName() : entity.getNick());
    	// Any state other than 1 shows the activation label for every viewer; there is no student
    	// exception as in the department list.
    	if(entity.getState() != 1){
    		viewHolder.activationTxt.setVisibility(View.VISIBLE);
    	}else{
    		viewHolder.activationTxt.setVisibility(View.GONE);
    	}
    	// Marks friends whose own role code equals Teacher; every other role hides the icon, which
    	// recycled rows need.
    	if(entity.getRoleCode() == RoleTypeEnum.Teacher.getValue()){
    		viewHolder.teacher.setVisibility(View.VISIBLE);
    	}else{
    		viewHolder.teacher.setVisibility(View.GONE);
    	}
        return convertView;
    }
    private TextView findViewById(int id){
        return null;
    }
    @Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		User entity = mEntityList.get(position);
		// Only the row container opens the contact detail; the optional listener below is still
		// called for the clicked view.
		if (v.getId() == R.id.item_my_friends_rel) {
			// 显示联系人的详细资料
			Intent intent = new Intent(mContext, ActivityContactDetail.class);
			intent.putExtra("username", entity.getUsername());
			mContext.startActivity(intent);

		}

		if (mOnItemClickListener != null) {
			// The forwarded callback has a null parent and an id of 0.
			mOnItemClickListener.onItemClick(null, v, position, 0);
		}
	}

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    
    public List<User> getList() {
        return mEntityList;
    }
    
    /**
     * 获取要显示的名称
     */
    public String getShowName(User user) {
        if (user == null) {
            return null;
        }
        /**
         *  	隐藏老师、管理员、的同学的姓名，显示名字，
         *  	老师，管理员，显示姓名
         */
        User userManager = UserManager.getInstance().getCurrentUser();
        // Viewers with the Teacher, Admin or SchoolTeacher role get the real name even when it is
        // empty.
        if((userManager.getRoleCode() == RoleTypeEnum.Teacher.getValue()) || userManager.getRoleCode() == RoleTypeEnum.Admin.getValue() 
        		|| userManager.getRoleCode() == RoleTypeEnum.SchoolTeacher.getValue()) {
            if(StringUtil.isEmpty(user.getRealName())) {
                return user.getRealName();
            }else{
            	return user.getRealName();
            }
        }
        // Other viewers get the nickname, or the real name if the nickname is empty.
        if(StringUtil.isEmpty(user.getNick())) {
            return user.getRealName();
        }else{
        	return user.getNick();
        }
    }
}
