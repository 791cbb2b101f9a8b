/*
 * Shows a list of file entries as rows of an icon and the file name. The icon is picked from the
 * name's extension, and for image files the picture itself is loaded from the entry's path through
 * NewAsyncImageLoader. getView stores each row's position as the tag of its icon view, and two
 * places read that tag. onClick turns it back into the position handed to the OnItemClickListener,
 * and the image callback uses it to decide whether a late-arriving picture still belongs to the
 * row. The list is held by reference, so positions index whatever the caller's list currently
 * contains.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.FileContentEntity;

/**
 * 问答题素材Adapter
 *
 */
public class EssayQuestionAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Entries backing the rows. A null list yields zero rows, while getItem and getView index it
     * directly.
     */
    private List<FileContentEntity> mList;

    private Context mContext;

    /**
     * 条目选取监听
     */
    private OnItemClickListener mOnItemClickListener;

    public EssayQuestionAdapter(List<FileContentEntity> list, Context context) {
        mList = list;
        mContext = context;
    }


    /**
     * The listener may be set or replaced at any time. onClick reads it at click time and drops
     * clicks while it is null.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a ViewHolder tag is inflated afresh, so the holder read back on
        // the next line is not null.
        if (convertView == null || (ViewHolder) convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.essay_question_item, parent, false);
            holder.ivEssayImg = (ImageView) convertView.findViewById(R.id.essay_question_default_img);
            holder.essayText = (TextView) convertView.findViewById(R.id.essay_question_item_txt);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();

        // The position tag must be set before the image load starts, since both onClick and the
        // load callback read it.
        holder.ivEssayImg.setTag(position);
        holder.ivEssayImg.setOnClickListener(this);
        String fileName = mList.get(position).getName();
        if (StringUtil.isNotEmpty(fileName)) {
            // The suffix runs from the last dot and is lowercased. "Notes.DOCX" gives ".docx" and
            // the doc icon, while "a.tar.gz" gives ".gz" and the generic file icon.
            int index = fileName.lastIndexOf(".");
            // 无扩展名时按普通文件显示
            String fileSuffix = index < 0 ? "" : fileName.substring(index, fileName.length()).toLowerCase();
            if(fileSuffix.equals(".docx") || fileSuffix.equals(".doc")){
            	holder.ivEssayImg.setImageResource(R.mipmap.file_type_doc);
            }else if(fileSuffix.equals(".ppt") || fileSuffix.equals(".pptx")){
            	holder.ivEssayImg.setImageResource(R.mipmap.file_type_ppt);
            
            }else if(fileSuffix.equals(".xls") || fileSuffix.equals(".xlsx")){
            	holder.ivEssayImg.setImageResource(R.mipmap.file_type_xls);
            }else if(fileSuffix.equals(".pdf") ){
            	holder.ivEssayImg.setImageResource(R.mipmap.file_type_pdf);
            }else if(fileSuffix.equals(".txt")){
            	holder.ivEssayImg.setImageResource(R.mipmap.file_type_txt);
            }else if(fileSuffix.equals(".png") || fileSuffix.equals(".jpg") || fileSuffix.equals(".jpeg") || fileSuffix.equals(".gif")
            		|| fileSuffix.equals(".bmp") ){
            	// For images the icon view shows the picture itself. When the path is empty, no
            	// icon is set for this row in this call.
            	String imgPath = mList.get(position).getPath();
                if (StringUtil.isNotEmpty(imgPath)) {
                    NewAsyncImageLoader.getInstance()
                            .loadDrawable(mContext, imgPath, holder.ivEssayImg,
                                    mContext.getResources().getDrawable(R.mipmap.default_course), new NewAsyncImageLoader.ImageCallback() {

                                        @Override
                                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                                            // The loaded image is applied only while the row at
                                            // the position held in the view's tag still has the
                                            // requested path.
                                            Object tag = imageView.getTag();
                                            // A recycled icon view carries the newer position, so
                                            // a picture requested for an old row fails the path
                                            // comparison. The bounds check also skips the picture
                                            // when, for example, the tag is 3 and the list now
                                            // holds 3 entries.
                                            if (imageDrawable != null && tag instanceof Integer && (Integer) tag < mList.size()
                                                    && imageUrl.equals(mList.get((Integer) tag).getPath())) {
                                                imageView.setImageDrawable(imageDrawable);
                                            }
                                        }
                                    });
                }
            }else{
            	holder.ivEssayImg.setImageResource(R.mipmap.file);
            }
            // When the name is null or empty, neither the icon nor the text is set in this call.
            holder.essayText.setText(fileName);
        }

        return convertView;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.essay_question_default_img) {
            // The tag was set in getView as an Integer and unboxes to the row's index in the list.
            int position = (int) v.getTag();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class ViewHolder {
        private ImageView ivEssayImg;
        private TextView essayText; //显示文件名称
    }
}
