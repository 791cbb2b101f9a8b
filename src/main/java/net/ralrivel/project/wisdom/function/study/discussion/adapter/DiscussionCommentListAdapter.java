/*
 * Shows one discussion as a list whose rows come in two forms. Entries with layout type 1 become
 * topic rows, with an HTML body shown in a WebView. All other entries become comment rows, with an
 * avatar, a name, HTML text, a friendly time and a reply count. setDataList keeps the first entry
 * and puts new comments after it, while addDataList appends. Each comment row stores its position
 * as a tag on its views, and the adapter itself listens on the reply button, so onClick reads that
 * tag back and passes the matching entity to the registered OnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.study.discussion.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansarix.pickerview.utils.StringUtil;

import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.widget.ListViewForScrollView;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.corelib.widget.URLImageParser;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.DiscussListEntity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.WisdomApplication;

import org.apache.commons.lang.StringUtils;

public class DiscussionCommentListAdapter extends BaseAdapter implements View.OnClickListener {

    private String mAssementId;
    
    private String mResourceId;
    
    private Context mContext;
    
    private List<DiscussListEntity> mData;

    private OnItemClickListener mOnItemClickListener;

    private String mActivityName;
    
    /**
     * View-type values returned by getItemViewType; ListView expects them in the range 0 to
     * getViewTypeCount() - 1, which here is 0 and 1.
     */
    private int CONTENT_TYPE = 0;
    private int COMMENT_TYPE = 1;

    public interface OnItemClickListener {
        void onItemClick(DiscussListEntity item);
    }

    /**
     * The list is held by reference, so the append and replace methods below work on the caller's
     * list object or views of it.
     */
    public DiscussionCommentListAdapter(Context mContext, List<DiscussListEntity> mData,String activityName) {
        this.mContext = mContext;
        this.mData = mData;
        this.mActivityName = activityName;

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Appends in place and refreshes; with no list yet, the given list is adopted as the data.
     */
    public void addDataList(List<DiscussListEntity> listData) {
        if (mData != null) {
            mData.addAll(listData);
        } else {
            mData = listData;
        }
        notifyDataSetChanged();
    }

    public void setDataList(List<DiscussListEntity> listData) {
        // With at least one entry, the topic row is kept. With a null or empty list, the given
        // list is simply taken over.
        if (mData != null && mData.size() >= 1) {
            //保留首条主题数据，其后接上新的评论列表
            mData = mData.subList(0, 1);
            mData.addAll(listData);
        } else {
            mData = listData;
        }
        notifyDataSetChanged();
    }

    public void setDataId(String resourceId, String assementId) {
        this.mResourceId = resourceId;
        this.mAssementId = assementId;
    }

    @Override
    public int getCount() {
        // The only null-safe accessor; every other method expects mData to be set.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Layout type 1 marks the topic row; any other value, including unknown ones, is drawn as
        // a comment.
        return mData.get(position).getLayoutType() == 1 ? CONTENT_TYPE : COMMENT_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        DiscussListEntity entity = mData.get(position);
        // Because getItemViewType splits rows by type, ListView only passes a convertView that was
        // built for the same type, so each branch can cast the tag to its own holder.
        return type == CONTENT_TYPE ? getContent(convertView, entity) : getComment(convertView, entity, position);
    }

    /**
     * 加载内容，链接，以及图文混排类说明
     * 
     * @param convertView
     * @param entity
     * @return
     */
    private View getContent(View convertView, DiscussListEntity entity) {
        ViewHolder1 holder;
        // A view without a holder tag is inflated again rather than reused.
        if (convertView == null || ((ViewHolder1) convertView.getTag()) == null) {
            holder = new ViewHolder1();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.study_discussion_comment_list_subject_item,
                    null);
            holder.mTvName = (TextView) convertView.findViewById(R.id.activity_discussion_name_tv);
            holder.mTvDate = (TextView) convertView.findViewById(R.id.activity_discussion_date_tv);
            holder.mWvContent = (WebView) convertView.findViewById(R.id.discussion_comment_wv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder1) convertView.getTag();
        }

        // The activity name and entity name are joined and shown as plain text.
        holder.mTvName.setText(this.mActivityName + ":" + entity.getName());

        String commentDate = entity.getStartTime();
        // With no start time the date view is left unchanged, so a reused row can still show the
        // earlier date.
        if (commentDate != null && !commentDate.isEmpty()) {
            holder.mTvDate.setText(DateUtils.formatTime(commentDate, "yyyy-MM-dd"));
        }

        // 加载webView
        if (StringUtils.isNotEmpty(entity.getRemark())) {
            // The style rule scales every image down to the WebView's width while keeping its
            // aspect ratio. With an empty remark, no new content is loaded.
            holder.mWvContent.loadDataWithBaseURL(null,
                    "<style>img{max-width:100%;height:auto;}</style>" + entity.getRemark(),
                    "text/html", "UTF-8", null);
        }

        // 调整图片自适应webview
        WebSettings webSettings = holder.mWvContent.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(false);
        // With a WebViewClient set, links that are tapped load inside this WebView rather than
        // being handed to another app.
        holder.mWvContent.setWebViewClient(new WebViewClient());
        return convertView;
    }

    /**
     * 加载评论
     * 
     * @param convertView
     * @param entity
     * @param position
     * @return
     */
    private View getComment(View convertView, DiscussListEntity entity, int position) {
        ViewHolder2 holder;
        if (convertView == null || ((ViewHolder2) convertView.getTag()) == null) {
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(mContext)
                                        .inflate(R.layout.study_discussion_comment_list_item, null);

            holder.itemContainer = (RelativeLayout) convertView.findViewById(R.id
                    .study_discussion_comment_list_item_container);
            holder.itemAvatar = (RoundedImageView) convertView
                    .findViewById(R.id.study_discussion_comment_list_item_avatar);
            holder.itemIdentity = (ImageView) convertView.findViewById(R.id
                    .study_discussion_comment_list_item_identity);
            holder.itemName = (TextView) convertView.findViewById(R.id.study_discussion_comment_list_item_name);
            holder.itemContent = (TextView) convertView.findViewById(R.id.study_discussion_comment_list_item_content);
            holder.itemDate = (TextView) convertView.findViewById(R.id.study_discussion_comment_list_item_date);
            holder.itemEditBtn = (ImageButton) convertView.findViewById(R.id
                    .study_discussion_comment_list_item_edit_btn);
            holder.itemDeleteBtn = (ImageButton) convertView.findViewById(R.id
                    .study_discussion_comment_list_item_delete_btn);
            holder.itemReplyNumber = (TextView) convertView.findViewById(R.id
                    .study_discussion_comment_list_item_reply_textview);
            holder.itemReplyBtn = (LinearLayout) convertView.findViewById(R.id
                    .study_discussion_comment_list_item_reply_btn);
            holder.invalidContentIv = (ImageView) convertView.findViewById(R.id.invalid_content_iv);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        // 设置位置
        holder.itemContainer.setTag(position);
        holder.itemReplyBtn.setTag(position);

        // 回复数
        holder.itemReplyNumber.setText(String.valueOf(entity.getReplyNum()));

        //用户名
        holder.itemName.setText(entity.getRealName());

        // 内容，链接，图文混排
        URLImageParser urlImageParser = new URLImageParser(mContext);
        urlImageParser.setView(holder.itemContent);
        holder.itemContent.setText(AppContext.getInstance().fromHtml(entity.getContent(), urlImageParser, null));

        String date = DateUtils.getFriendlyTime(entity.getCreateTime());
        holder.itemDate.setText(date);

        // 当回复非法不可回复，并显示图标
        if (entity.getValid() == BooleanEnum.True.getValue()) {
            holder.itemReplyBtn.setOnClickListener(this);
            holder.invalidContentIv.setVisibility(View.GONE);
            
        } else {
            holder.itemReplyBtn.setOnClickListener(null);
            holder.invalidContentIv.setVisibility(View.VISIBLE);
        }

        // 头像
        String imagePath = entity.getImageUrl();
        if (StringUtil.isNotEmpty(imagePath)) {
            // The URL is stored as a tag so the callback can detect that a reused row has been
            // bound to another comment while the load was running. A failed load or a changed tag
            // falls back to the default avatar.
            holder.itemAvatar.setTag(imagePath);
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), imagePath,
                    holder.itemAvatar, mContext.getResources().getDrawable(R.mipmap.default_avatar),
                    new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {

                            if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                imageView.setImageDrawable(imageDrawable);
                            } else {
                                imageView.setImageResource(R.mipmap.default_avatar);
                            }
                        }
                    });
        } else {
            // Clearing the tag makes any earlier load still running for this view fall back to the
            // default instead of showing its image.
            holder.itemAvatar.setTag(null);
            holder.itemAvatar.setImageResource(R.mipmap.default_avatar);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.study_discussion_comment_list_item_reply_btn
                || v.getId() == R.id.study_discussion_comment_list_item_container) {
            // The tag holds the Integer position set during binding, and it is unboxed here.
            int position = (int) v.getTag();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mData.get(position));
            }
        }
    }

    /**
     * Cached views of a topic row, stored as the row's tag so that findViewById runs once per
     * inflated view.
     */
    class ViewHolder1 {
        private TextView mTvName;
        
        private TextView mTvDate;
        
        private ImageView mTvPicture;
        
        private TextView mPostsTotal;
        
        private WebView mWebView;
        
        private WebView mWvContent;
    }

    /**
     * Cached views of a comment row, likewise kept in the row's tag.
     */
    class ViewHolder2 {
        RelativeLayout itemContainer;

        RoundedImageView itemAvatar;

        ImageView itemIdentity;

        TextView itemName;

        TextView itemContent;

        TextView itemDate;

        ImageButton itemEditBtn;

        ImageButton itemDeleteBtn;

        TextView itemReplyNumber;

        LinearLayout itemReplyBtn;

        ImageView invalidContentIv;

        ListViewForScrollView itemReplyRc;
    }

}
