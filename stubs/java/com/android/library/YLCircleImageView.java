/*
 * Stand-in for YLCircleImageView (com.android.library, not served by any registry): an
 * ImageView whose corners are rounded by setRadius (pixels; 0, the default, leaves it square).
 */
package com.android.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YLCircleImageView extends ImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public YLCircleImageView(Context context) {
        this(context, null);
    }

    public YLCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YLCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            clip.reset();
            clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
