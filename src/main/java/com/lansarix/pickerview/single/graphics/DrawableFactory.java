/*
 * Chooses a wheel background drawable by skin. Common and Holo get drawables that also take the
 * visible item count and the item height. Any other skin gets a WheelDrawable built from the
 * width, height and style only.
 */
package com.lansarix.pickerview.single.graphics;

import android.graphics.drawable.Drawable;

import com.lansarix.pickerview.single.view.WheelView;

public class DrawableFactory
{
    public static Drawable createDrawable(WheelView.Skin skin, int width, int height, WheelView.WheelViewStyle style, int wheelSize, int itemH)
    {
        return
                skin.equals(WheelView.Skin.Common) ?
                        new CommonDrawable(width, height, style, wheelSize, itemH)
                        : skin.equals(WheelView.Skin.Holo) ?
                        new HoloDrawable(width, height, style, wheelSize, itemH) : new WheelDrawable(width,
                                                                                                     height,
                                                                                                     style);
    }
}
