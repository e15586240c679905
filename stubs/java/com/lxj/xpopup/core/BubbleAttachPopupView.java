/*
 * Stand-in for XPopup 2.x's BubbleAttachPopupView (com.lxj.xpopup, not served by any
 * registry): the content sits in a bubble below the Builder's atView (above it when there is
 * no room below), centred on it with isCenterHorizontal, else aligned with its left edge. The
 * bubble is a rounded rectangle in the bubble colour with an arrow pointing at the view and an
 * optional shadow.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.util.XPopupUtils;

/**
 * Sets the bubble's place and arrow again on each layout pass and shows and hides it at once,
 * whereas XPopup's attach popups animate in and out.
 */
public class BubbleAttachPopupView extends BasePopupView {

    private final BubbleDrawable bubble = new BubbleDrawable();

    public BubbleAttachPopupView(@NonNull Context context) {
        super(context);
        bubble.arrowWidth = XPopupUtils.dp2px(context, 12);
        bubble.arrowHeight = XPopupUtils.dp2px(context, 8);
        bubble.radius = XPopupUtils.dp2px(context, 6);
    }

    @Override
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        contentContainer.setBackground(bubble);
        applyPadding();
    }

    public BubbleAttachPopupView setBubbleBgColor(int color) {
        bubble.paint.setColor(color);
        bubble.invalidateSelf();
        return this;
    }

    public BubbleAttachPopupView setBubbleShadowSize(int size) {
        bubble.shadowSize = size;
        bubble.updateShadow();
        applyPadding();
        return this;
    }

    public BubbleAttachPopupView setBubbleShadowColor(int color) {
        bubble.shadowColor = color;
        bubble.updateShadow();
        return this;
    }

    public BubbleAttachPopupView setArrowWidth(int width) {
        bubble.arrowWidth = width;
        bubble.invalidateSelf();
        return this;
    }

    public BubbleAttachPopupView setArrowHeight(int height) {
        bubble.arrowHeight = height;
        applyPadding();
        return this;
    }

    public BubbleAttachPopupView setArrowRadius(int radius) {
        bubble.arrowRadius = radius;
        bubble.invalidateSelf();
        return this;
    }

    private void applyPadding() {
        if (contentContainer != null) {
            int pad = bubble.shadowSize;
            contentContainer.setPadding(pad, pad + bubble.arrowHeight, pad, pad + bubble.arrowHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        positionContent();
    }

    /** Moves the bubble next to atView. */
    private void positionContent() {
        View atView = popupInfo == null ? null : popupInfo.atView;
        if (contentContainer == null || atView == null) {
            return;
        }
        int[] at = new int[2];
        int[] me = new int[2];
        atView.getLocationInWindow(at);
        getLocationInWindow(me);
        float viewLeft = at[0] - me[0];
        float viewTop = at[1] - me[1];
        int width = contentContainer.getWidth();
        int height = contentContainer.getHeight();

        float x = popupInfo.isCenterHorizontal ? viewLeft + (atView.getWidth() - width) / 2f : viewLeft;
        x = Math.max(0, Math.min(x, getWidth() - width));
        boolean below = viewTop + atView.getHeight() + height <= getHeight() || viewTop < height;
        float y = below ? viewTop + atView.getHeight() : viewTop - height;

        contentContainer.setTranslationX(x);
        contentContainer.setTranslationY(y);
        bubble.arrowOnTop = below;
        bubble.arrowCenterX = viewLeft + atView.getWidth() / 2f - x;
        bubble.invalidateSelf();
    }

    /** Rounded rectangle plus an arrow on its top or bottom edge. */
    private static class BubbleDrawable extends Drawable {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int arrowWidth;
        int arrowHeight;
        int arrowRadius;
        int radius;
        int shadowSize;
        int shadowColor;
        boolean arrowOnTop = true;
        float arrowCenterX = -1;

        BubbleDrawable() {
            paint.setColor(0xFFFFFFFF);
            paint.setStyle(Paint.Style.FILL);
        }

        void updateShadow() {
            if (shadowSize > 0) {
                paint.setShadowLayer(shadowSize, 0, 0, shadowColor);
            } else {
                paint.clearShadowLayer();
            }
            invalidateSelf();
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            RectF box = new RectF(getBounds());
            box.inset(shadowSize, shadowSize);
            box.top += arrowHeight;
            box.bottom -= arrowHeight;
            Path path = new Path();
            path.addRoundRect(box, radius, radius, Path.Direction.CW);
            float cx = arrowCenterX < 0 ? box.centerX() : arrowCenterX;
            cx = Math.max(box.left + radius + arrowWidth / 2f, Math.min(cx, box.right - radius - arrowWidth / 2f));
            Path arrow = new Path();
            if (arrowOnTop) {
                arrow.moveTo(cx - arrowWidth / 2f, box.top);
                arrow.lineTo(cx, box.top - arrowHeight);
                arrow.lineTo(cx + arrowWidth / 2f, box.top);
            } else {
                arrow.moveTo(cx - arrowWidth / 2f, box.bottom);
                arrow.lineTo(cx, box.bottom + arrowHeight);
                arrow.lineTo(cx + arrowWidth / 2f, box.bottom);
            }
            arrow.close();
            path.op(arrow, Path.Op.UNION);
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
