/*
 * Fills a grid with an answer's uploaded files, one cell per UploadFileEntity, showing its name
 * and an icon picked from its extension. Picture files get a thumbnail loaded asynchronously from
 * getFileUrl; other listed types get a fixed icon, and any other type keeps the placeholder. The
 * adapter is itself the click listener of every icon: getView stores the position in the icon's
 * tag, and onClick reads it back to pass the matching entity to the listener set through
 * setOnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.course.homework.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.UploadFileEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class MyAnswerAttachmentAdapter extends BaseAdapter implements View.OnClickListener
{
    private Context mContext;
    private List<UploadFileEntity> mList;

    private OnItemClickListener mOnItemClickListener;

    public MyAnswerAttachmentAdapter(Context context, List<UploadFileEntity> list)
    {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        // Until a listener is set, icon taps are ignored.
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener
    {
        void onItemClick(UploadFileEntity uploadFileEntity);
    }

    @Override
    public int getCount()
    {
        // A null list shows an empty grid.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder vh;

        // A new cell is inflated only when there is no view to reuse; the holder rides in the
        // view's tag so reuse skips the findViewById calls.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.homework_add_file_gridview_item, parent, false);

            vh = new ViewHolder();
            vh.mAddFile = (ImageView) convertView.findViewById(R.id.add_file_imageview);
            vh.mFileName = (TextView) convertView.findViewById(R.id.file_name_textview);
            convertView.setTag(vh);
        }
        else
        {
            vh = (ViewHolder) convertView.getTag();
        }

        // 设置默认图
        vh.mAddFile.setImageResource(R.mipmap.placeholder_img);

        // One listener serves all icons, so the position tag is what tells onClick which entity
        // was tapped.
        vh.mAddFile.setOnClickListener(this);
        vh.mAddFile.setTag(position);

        String name = mList.get(position).getName();
        // Example: "notes.PDF" gives "PDF". The document checks compare case-sensitively, so that
        // cell keeps the placeholder, while the picture checks ignore case. A name with no dot
        // yields the whole name.
        String type = name.substring(name.lastIndexOf(".") + 1);

        // These are separate ifs, but the extensions are distinct, so at most one of them sets the
        // icon.
        if ("txt".equals(type))
        {
            vh.mAddFile.setImageResource(R.mipmap.txt);
        }

        if ("ppt".equals(type) || "pptx".equals(type))
        {
            vh.mAddFile.setImageResource(R.mipmap.ppt);
        }

        if ("pdf".equals(type))
        {
            vh.mAddFile.setImageResource(R.mipmap.pdf);
        }

        if ("xlsx".equals(type) || "xls".equals(type))
        {
            vh.mAddFile.setImageResource(R.mipmap.excel);
        }

        if ("doc".equals(type) || "docx".equals(type))
        {
            vh.mAddFile.setImageResource(R.mipmap.word);
        }

        if ("jpg".equalsIgnoreCase(type) || "png".equalsIgnoreCase(type) || "jpeg".equalsIgnoreCase(type))
        {
            // default_img is passed to the loader alongside the view; the callback then puts the
            // loaded drawable into the view it hands back.
            NewAsyncImageLoader.getInstance().loadDrawable(
                    WisdomApplication.getInstance(),
                    mList.get(position).getFileUrl(),
                    vh.mAddFile,
                    mContext.getResources().getDrawable(R.mipmap.default_img),
                    new NewAsyncImageLoader.ImageCallback()
                    {
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView)
                        {
                            imageView.setImageDrawable(imageDrawable);
                        }
                    });
        }
        vh.mFileName.setText(name);
        vh.mFileName.setVisibility(View.VISIBLE);
        return convertView;
    }

    class ViewHolder
    {
        private ImageView mAddFile;
        private TextView mFileName;
    }

    @Override
    public void onClick(View v)
    {
        // The tag is the Integer position stored in getView.
        int position = (Integer) v.getTag();
        UploadFileEntity uploadFileEntity = null;
        switch (v.getId())
        {
            case R.id.add_file_imageview:

                // The entity is looked up only when a listener exists to receive it.
                if (mOnItemClickListener != null)
                {
                    uploadFileEntity = mList.get(position);
                    mOnItemClickListener.onItemClick(uploadFileEntity);
                }
                break;

            default:
                break;
        }
    }
}
