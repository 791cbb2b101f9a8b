/*
 * Shows a list of area entities as rows, each with the entity's name in a text view. getView fills
 * a cached holder for each row and tags the row's container with its position. Taps on the
 * container come back to this adapter's onClick, which reads that position and passes it on to the
 * AdapterView.OnItemClickListener set by the caller.
 */
package net.ralrivel.project.wisdom.function.persionalinformation.area;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.AppAreaEntity;

public class ProvinceAdapter extends BaseAdapter implements android.view.View.OnClickListener{
	private Context mContext;
	private List<AppAreaEntity> mEntityList;
	private ListView mListView;
	private AdapterView.OnItemClickListener mOnItemClickListener;
	public ProvinceAdapter(Context context, List<AppAreaEntity> entityList, ListView listView){
		this.mContext = context;
		this.mEntityList = entityList;
		this.mListView = listView;
	}
	
	@Override
	public int getCount() {
		return mEntityList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppAreaEntity entity = mEntityList.get(position);
		ViewHolder holder = null;
		// A recycled row is reused only if it carries a holder tag; otherwise a new row is
		// inflated and its holder is attached as the tag.
		if(convertView!=null && ((ViewHolder)convertView.getTag())!=null){
			holder = (ViewHolder) convertView.getTag();
		}else{
			
			holder = new ViewHolder();  
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
            convertView = inflater.inflate(R.layout.persional_province_list_item, null);  
            holder.provinceContainer = (LinearLayout) convertView.findViewById(R.id.province_container);
            holder.province = (TextView) convertView.findViewById(R.id.province);
            convertView.setTag(holder);
            
            holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows move between positions, so the position tag is written again on every bind
		// for onClick to read.
		holder.provinceContainer.setTag(position);
		holder.provinceContainer.setOnClickListener(this);
		holder.province.setText(entity.getName());
		return convertView;
	}

	private TextView findViewById(int province) {
		return null;
	}


	public static class ViewHolder{
		LinearLayout provinceContainer;
		TextView province;
	}


	@Override
	public void onClick(View v) {
		// The cast depends on getView having stored an Integer position on the clicked container.
		int position = (Integer) v.getTag();
		if(mOnItemClickListener!=null){
			// The parent is passed as null and the id as 0, so the listener can rely only on the
			// view and the position.
			mOnItemClickListener.onItemClick(null, v, position, 0);
		}
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
		this.mOnItemClickListener = onItemClickListener;
	}
	
	/**
	 * Returns the adapter's own list reference, so callers see and share the same backing data.
	 */
	public List<AppAreaEntity> getList(){
		return mEntityList;
	}
}
