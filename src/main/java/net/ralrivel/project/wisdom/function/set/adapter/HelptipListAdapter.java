/*
 * Renders a list of HelpTipEntity items in a RecyclerView, one row per entry, with the title in a
 * TextView and the content as HTML in a WebView. The list is kept by reference, so getItemCount
 * and binding read its current contents. ViewHolder looks up both views once per inflated row and
 * sets the WebView to single-column layout.
 */
package net.ralrivel.project.wisdom.function.set.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.HelpTipEntity;

public class HelptipListAdapter extends RecyclerView.Adapter<HelptipListAdapter.ViewHolder> {

    private Context mContext;
    private List<HelpTipEntity> mDatas;

    public HelptipListAdapter(Context context, List<HelpTipEntity> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
        // still supplies the layout params.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.help_tip_list_item, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        HelpTipEntity entity = mDatas.get(position);
        viewHolder.itemTitle.setText(entity.getTitle());
        // Base URL and history URL are null, and the content is loaded as UTF-8 HTML text.
        viewHolder.itemWebView.loadDataWithBaseURL(null, entity.getContent(), "text/html", "UTF-8", null);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {

        TextView itemTitle;
        WebView itemWebView;
        public ViewHolder(View view)
        {
            super(view);
            itemTitle = (TextView) view.findViewById(R.id.help_tip_list_item_title);
            itemWebView = (WebView) view.findViewById(R.id.help_tip_list_item_webView);
            itemWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }

    }

}
