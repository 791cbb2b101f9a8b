/*
 * Backs a grid of homework attachments, turning each NoticeAttachEntity into a cell with an icon
 * and a file-name label. getView recycles cells through a ViewHolder kept in the view tag and then
 * picks the cell's look. The last entry, when flagged as an add button, shows only the add icon.
 * Image attachments show a placeholder that is replaced by a downscaled local bitmap or by a
 * remote picture loaded asynchronously. Other files get a type icon chosen first from the name's
 * extension and then from the entity's numeric file type. The list is stored by reference, so the
 * caller's later changes appear when the grid asks for views again.
 */
package net.ralrivel.project.wisdom.function.course.homework.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.ImageUtils;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class AddFileGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<NoticeAttachEntity> mDatas;

    public AddFileGridAdapter(Context context, List<NoticeAttachEntity> datas){
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so getItem and getView are never reached for it.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order rather than the entity.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if(convertView == null) {
            // Inflating with the parent but without attaching gives the cell the grid's layout
            // params; the holder is stored in the tag so recycled cells skip the findViewById
            // lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.homework_add_file_gridview_item, parent, false);
            vh = new ViewHolder();
            vh.mAddFile = (ImageView)convertView.findViewById(R.id.add_file_imageview);
            vh.mFileName = (TextView)convertView.findViewById(R.id.file_name_textview);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }
        NoticeAttachEntity entity = mDatas.get(position);
        // the last item may be the "add file" button
        if(position == mDatas.size()-1 && entity.isAddButton()){
            vh.mAddFile.setImageResource(R.mipmap.add_file);
            vh.mFileName.setVisibility(View.GONE);
        }else{
            vh.mFileName.setVisibility(View.VISIBLE);
            String fileType = entity.getAttachName();
            // Keeps the text after the last dot, e.g. "notes.PDF" gives "PDF"; a name with no dot
            // gives lastIndexOf -1, so substring(0) returns the whole name.
            fileType = fileType.substring(fileType.lastIndexOf(".")+1);
            if(fileType.equalsIgnoreCase(FileTypeEnum.Jpg.getLabel()) || fileType.equalsIgnoreCase(FileTypeEnum.Jpeg.getLabel()) || fileType.equalsIgnoreCase(FileTypeEnum.Png.getLabel())){
                // The placeholder is set first so a recycled cell never keeps the previous item's
                // picture while the new one loads or if decoding fails.
                vh.mAddFile.setImageResource(R.mipmap.placeholder_img);
                if(entity.getIsLocal() == 1) {
                    Bitmap bitmap = ImageUtils.getSmallBitmap(mDatas.get(position).getLocalUrl());
                    // When the local file can't be decoded, the placeholder stays and the name
                    // label remains visible.
                    if (bitmap != null) {
                        vh.mAddFile.setScaleType(ImageView.ScaleType.FIT_XY);
                        vh.mAddFile.setImageBitmap(bitmap);
                        vh.mFileName.setVisibility(View.GONE);
                    }
                }else{
                    // Tagging the view with the URL lets the callback check that the cell still
                    // belongs to this URL when the download finishes.
                    vh.mAddFile.setTag(entity.getUrl());
                    NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(),
                            entity.getUrl(), vh.mAddFile,
                            mContext.getResources().getDrawable(R.mipmap.default_img),
                            new NewAsyncImageLoader.ImageCallback() {
                                @Override
                                public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                                    // The drawable is applied only when it arrived and the view's
                                    // tag still matches the URL; otherwise the default image is
                                    // shown.
                                    if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                        imageView.setImageDrawable(imageDrawable);
                                    } else {
                                        imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.default_img));
                                    }
                                }

                            });
                }
            }else{
                // These checks are separate ifs with case-sensitive literals, so an upper-case
                // extension such as "PDF" gets its icon only from the numeric type checks below.
                if("txt".equals(fileType)){
                    vh.mAddFile.setImageResource(R.mipmap.txt);
                    vh.mFileName.setVisibility(View.VISIBLE);

                } if("ppt".equals(fileType) || "pptx".equals(fileType)){
                    vh.mAddFile.setImageResource(R.mipmap.ppt);
                    vh.mFileName.setText(mDatas.get(position).getAttachName());
                    vh.mFileName.setVisibility(View.VISIBLE);

                } if("pdf".equals(fileType)){
                    vh.mAddFile.setImageResource(R.mipmap.pdf);
                    vh.mFileName.setText(mDatas.get(position).getAttachName());
                    vh.mFileName.setVisibility(View.VISIBLE);

                } if("xlsx".equals(fileType) || "xls".equals(fileType)){
                    vh.mAddFile.setImageResource(R.mipmap.excel);
                    vh.mFileName.setText(mDatas.get(position).getAttachName());
                    vh.mFileName.setVisibility(View.VISIBLE);

                }if("doc".equals(fileType) || "docx".equals(fileType)){
                    vh.mAddFile.setImageResource(R.mipmap.word);
                    vh.mFileName.setVisibility(View.VISIBLE);

                }
                // The second pass compares the entity's numeric file type, and whichever matching
                // check runs last decides the icon; e.g. "a.pdf" with the Pdf type value sets the
                // pdf icon twice.
                if(mDatas.get(position).getFileType() == FileTypeEnum.Txt.getValue()){
                    vh.mAddFile.setImageResource(R.mipmap.txt);
                    vh.mFileName.setVisibility(View.VISIBLE);
                }
                if(mDatas.get(position).getFileType() == FileTypeEnum.Ppt.getValue() || mDatas.get(position).getFileType() == FileTypeEnum.Pptx.getValue()){
                    vh.mAddFile.setImageResource(R.mipmap.ppt);
                    vh.mFileName.setVisibility(View.VISIBLE);
                }
                if(mDatas.get(position).getFileType() == FileTypeEnum.Pdf.getValue()){
                    vh.mAddFile.setImageResource(R.mipmap.pdf);
                    vh.mFileName.setVisibility(View.VISIBLE);
                }
                if(mDatas.get(position).getFileType() == FileTypeEnum.Xlsx.getValue() || mDatas.get(position).getFileType() == FileTypeEnum.Xls.getValue()){
                    vh.mAddFile.setImageResource(R.mipmap.excel);
                    vh.mFileName.setVisibility(View.VISIBLE);
                }
                if(mDatas.get(position).getFileType() == FileTypeEnum.Doc.getValue() || mDatas.get(position).getFileType() == FileTypeEnum.Docx.getValue()){
                    vh.mAddFile.setImageResource(R.mipmap.word);
                    vh.mFileName.setVisibility(View.VISIBLE);
                }
            }
            // Every non-add cell gets its full attachment name here, overriding the earlier
            // setText calls; a cell whose local bitmap loaded keeps the label hidden.
            vh.mFileName.setText(mDatas.get(position).getAttachName());
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView mAddFile;
        private TextView mFileName;
    }
}
