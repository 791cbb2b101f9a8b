/*
 * Wraps a drawable in an ImageSpan with the default bottom alignment, as a span type of its own.
 */
package net.ralrivel.project.wisdom.function.study.span;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 问答题中代替gif图片显示的图标
 */
public class MyImageSpan extends ImageSpan {

    public MyImageSpan(Drawable drawable) {
        super(drawable);
    }
}
