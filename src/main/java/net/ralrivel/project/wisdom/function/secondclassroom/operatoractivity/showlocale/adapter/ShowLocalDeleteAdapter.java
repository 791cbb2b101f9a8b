/*
 * Binds a list of ShowLocalDeleteEntity items to rows holding an image and a check box. getView
 * inflates a row only when no view is passed in for reuse. It caches the two child views in a
 * holder stored as the view's tag. On every call it loads the entity's URL through Glide and sets
 * the check box from getBlo.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ShowLocalDeleteEntity;

public class ShowLocalDeleteAdapter extends BaseAdapter {

    List<ShowLocalDeleteEntity> list;
    Context context;

    public ShowLocalDeleteAdapter(List<ShowLocalDeleteEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are only stable while the list order stays
        // the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ShowLocalDeleteViewHolder viewholder = null;
        // Layout inflation and view lookups happen once per new row. Reused rows get their holder
        // back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.show_locale_delete_item, null);
            viewholder = new ShowLocalDeleteViewHolder();
            viewholder.img = (ImageView) convertView.findViewById(R.id.iv_show_locale);
            viewholder.checkBox = (CheckBox)convertView.findViewById(R.id.cb_iv_show_locale_checkbox);
            convertView.setTag(viewholder);
        }
        else {
            viewholder = (ShowLocalDeleteViewHolder) convertView.getTag();
        }
        // Glide first shows a thumbnail at a tenth of the size, with the placeholder until
        // anything arrives. It then shows the center-cropped full image.
        Glide
                .with(context)
                .load(list.get(position).getUrl())
                .centerCrop()
                .thumbnail(0.1f)
                .placeholder(R.mipmap.activity_list_default)
                .into(viewholder.img);
        // Set on each bind, so a reused row never keeps the check state of the entity it showed
        // before.
        viewholder.checkBox.setChecked(list.get(position).getBlo());
        return convertView;
    }

    public class ShowLocalDeleteViewHolder {
        ImageView img;
        /**
         * Public so that code outside the adapter can reach the check box through the row's tag.
         */
        public CheckBox checkBox;
    }
}
