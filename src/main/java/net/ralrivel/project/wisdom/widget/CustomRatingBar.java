/*
 * Horizontal row of five star images. Callers set the size, padding and both drawables first, then
 * call createStarView() to build the children. setStar() then switches each child between the
 * filled and empty drawable. Calling setStar() before any children exist changes nothing.
 */
package net.ralrivel.project.wisdom.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 星级评分条：createStarView()按设置的大小和间距生成5颗星，setStar(n)点亮前n颗(取整)
 */
public class CustomRatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    /**
     * Width and height of each star in pixels, rounded when the star views are built.
     */
    private float mStarImageSize;
    private float mStarPadding;
    private Drawable mStarEmptyDrawable;
    private Drawable mStarFillDrawable;

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStarImageSize(float size) {
        this.mStarImageSize = size;
    }

    public void setStarPadding(float padding) {
        this.mStarPadding = padding;
    }

    public void setStarEmptyDrawable(Drawable drawable) {
        this.mStarEmptyDrawable = drawable;
    }

    public void setStarFillDrawable(Drawable drawable) {
        this.mStarFillDrawable = drawable;
    }

    public void createStarView() {
        removeAllViews();
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(getContext());
            LayoutParams params = new LayoutParams(Math.round(mStarImageSize), Math.round(mStarImageSize));
            // Padding is added only to the right of each star, including the last one.
            params.rightMargin = Math.round(mStarPadding);
            star.setScaleType(ImageView.ScaleType.FIT_CENTER);
            star.setImageDrawable(mStarEmptyDrawable);
            addView(star, params);
        }
    }

    public void setStar(float starCount) {
        // The value is truncated, then clamped to 0..5; for example, 3.7 lights 3 stars, -1 lights
        // none, and 9 lights all five.
        int fill = Math.max(0, Math.min(STAR_COUNT, (int) starCount));
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i < fill ? mStarFillDrawable : mStarEmptyDrawable);
        }
    }
}
