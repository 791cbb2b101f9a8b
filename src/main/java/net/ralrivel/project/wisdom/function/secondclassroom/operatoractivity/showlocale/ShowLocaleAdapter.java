/*
 * Binds a list of image paths to RecyclerView rows, each row being one ImageView filled by Glide.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;

public class ShowLocaleAdapter extends RecyclerView.Adapter<ShowLocaleAdapter.ShoLocaleViewHolder> {
    private List<String> photoPaths = new ArrayList<>();
    private Context mContext;
    
    public ShowLocaleAdapter(List<String> photoPaths,Context mContext) {
        this.photoPaths = photoPaths;
        this.mContext =mContext;
    }
    /**
     * Swaps in a new list without notifying. Callers must call a notify method afterwards for the
     * RecyclerView to redraw, and a null list yields zero items.
     */
    public void resetData(List<String> ShowPhotoList){
        this.photoPaths = ShowPhotoList;
    
    }
    @Override
    public ShoLocaleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(mContext).inflate(R.layout.show_locale_item_photo, parent, false);
        return new ShoLocaleViewHolder(v);
    }
    
    @Override
    public void onBindViewHolder(ShoLocaleViewHolder holder, int position) {
        // Glide shows the placeholder until loading finishes and requests a thumbnail at a tenth
        // of the size alongside the full image. The result is center-cropped into the row.
        Glide.with(mContext)
                .load(photoPaths.get(position))
                .centerCrop()
                .thumbnail(0.1f)
                .placeholder(R.mipmap.default_list_img)
                .into(holder.mShowLocaleIv);
    }
    
    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return photoPaths == null ? 0 : photoPaths.size();
    }
    
    public class ShoLocaleViewHolder extends RecyclerView.ViewHolder {
        private ImageView mShowLocaleIv;
        
        public ShoLocaleViewHolder(View itemView) {
            super(itemView);
            mShowLocaleIv = (ImageView) itemView.findViewById(R.id.iv_show_locale_item);
            
        }
    }
}
