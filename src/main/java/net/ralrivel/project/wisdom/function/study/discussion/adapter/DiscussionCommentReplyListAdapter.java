/*
 * Shows the replies to a comment, each as one text line with the author's name and the reply, plus
 * a friendly reply time. The line is built from a string resource filled with the name and the
 * reply converted from HTML. The part up to the last full-width colon is then colored. Holders are
 * cached in each row's tag.
 */
package net.ralrivel.project.wisdom.function.study.discussion.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.widget.URLImageParser;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.DiscussionDetailReplyEntity;
import net.ralrivel.project.wisdom.global.AppContext;

class DiscussionCommentReplyListAdapter extends BaseAdapter {

    private Context mContext;
    
    private List<DiscussionDetailReplyEntity> mDatas;
    
    private OnItemClickListener mOnItemClickListener;
    
    
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    
    public DiscussionCommentReplyListAdapter(Context context, List<DiscussionDetailReplyEntity> datas){
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        if(convertView == null){
            // Passing the parent with false applies the parent's layout params without attaching
            // the view; ListView attaches it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.study_discussion_comment_reply_list_item, parent, false);
            holder = new ViewHolder();
           
            //设置属性
            holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.study_discussion_comment_reply_list_item_container);
            holder.itemNameContent = (TextView) convertView.findViewById(R.id.study_discussion_comment_reply_list_item_name_content);
            holder.itemReplyTime = (TextView) convertView.findViewById(R.id.study_discussion_comment_reply_list_item_reply_time );
            
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        DiscussionDetailReplyEntity entity = mDatas.get(position);
       
        //回复时间
        String date = DateUtils.getFriendlyTime(entity.getReplyTime());
        holder.itemReplyTime.setText(date);

        //回复人姓名和内容
        URLImageParser urlImageParser = new URLImageParser(mContext);
        urlImageParser.setView(holder.itemNameContent);
        // The reply HTML is converted before formatting, so the format string receives plain text.
        String replyContent = AppContext.getInstance().fromHtml(entity.getReplyContent(),urlImageParser, null);
        // The resource format takes two arguments in order: the author's name, then the converted
        // reply.
        String nameContentStr = String.format(mContext.getString(R.string.study_discussion_comment_reply_list_item_name_content),entity.getChineseName(), replyContent);
        SpannableStringBuilder nameContentStyle = new SpannableStringBuilder(nameContentStr);
        //设置冒号前为基准，字体颜色为指定颜色
        int nameLength = nameContentStr.lastIndexOf("：") + 1;
        nameContentStyle.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_4c98cf)), 0, nameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.itemNameContent.setText(nameContentStyle);
        
        return convertView;
    }

    class ViewHolder{
        LinearLayout itemContainer;
        TextView itemNameContent;
        TextView itemReplyTime;
    }
}
