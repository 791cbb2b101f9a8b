/*
 * Row holder for CommonAdapter: it owns one inflated row view, stores itself in that view's tag
 * for reuse, and caches child views by id so each id is looked up once. Its chainable setters fill
 * text, resources and Glide-loaded images.
 */
package net.ralrivel.project.wisdom.function.notice.attachment;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * CommonAdapter的条目holder：复用convertView并缓存按id查找的子视图
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private final Context mContext;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mContext = context;
        // Inflated against parent without attaching, so the layout's params apply and the
        // adapter's list adds the view itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // This tag is what get reads when the list hands the view back for reuse.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The first lookup of an id stores the view, even a null result; later calls reuse the
        // stored one.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: the type the caller expects is assumed, and a mismatch fails
        // where the result is assigned.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /**
     * 加载本地路径或网络地址的图片，加载中保留当前图片
     */
    public ViewHolder setImageByUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        // Using the current drawable as the placeholder keeps a recycled row's previous image on
        // screen until the new one arrives.
        Glide.with(mContext).load(url).placeholder(view.getDrawable()).into(view);
        return this;
    }
}
