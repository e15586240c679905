/*
 * Stand-in for XPopup 2.x's BasePopupView (com.lxj.xpopup, not served by any registry).
 * A full-size FrameLayout that show() lays over the activity's content view. The first show()
 * inflates getImplLayoutId() into a content container and calls onCreate() once; dismiss()
 * takes it off again and calls onDismiss(). A touch outside the content dismisses it when
 * dismissOnTouchOutside is on; with isTouchThrough the touch then goes on to the views below.
 * Back dismisses it too.
 * Subclasses place the content (createContentLayoutParams).
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo;
    protected FrameLayout contentContainer;
    private boolean created;
    private boolean showing;
    private boolean downOutside;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    /** Called when dismiss() has taken the popup off. */
    protected void onDismiss() {
    }

    /** Where the content sits in the popup; the default centres it. */
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /** Fills contentContainer; the default inflates getImplLayoutId(). */
    protected void initPopupContent() {
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentContainer, true);
        }
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null) {
            throw new IllegalStateException("a popup needs an Activity context");
        }
        ViewGroup host = activity.findViewById(android.R.id.content);
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        setBackgroundColor(popupInfo.hasShadowBg ? Color.argb(127, 0, 0, 0) : Color.TRANSPARENT);
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        if (!created) {
            created = true;
            contentContainer = new FrameLayout(getContext());
            // The content takes its own touches, so only touches outside it reach this view.
            contentContainer.setClickable(true);
            addView(contentContainer, createContentLayoutParams());
            initPopupContent();
            onCreate();
        }
        setFocusableInTouchMode(true);
        requestFocus();
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (popupInfo != null && popupInfo.isDestroyOnDismiss) {
            removeAllViews();
            contentContainer = null;
            created = false;
        }
        onDismiss();
    }

    public boolean isShow() {
        return showing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean outside = !isInContent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downOutside = outside;
            if (popupInfo.isTouchThrough) {
                if (outside && popupInfo.dismissOnTouchOutside) {
                    dismiss();
                }
                return false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (downOutside && outside && popupInfo.dismissOnTouchOutside) {
                dismiss();
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && showing) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean isInContent(MotionEvent event) {
        if (contentContainer == null) {
            return false;
        }
        Rect rect = new Rect();
        contentContainer.getHitRect(rect);
        return rect.contains((int) event.getX(), (int) event.getY());
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
