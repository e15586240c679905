/*
 * Stand-in for XPopup 2.x (com.lxj.xpopup, not served by any registry): the options that
 * XPopup.Builder collects for one popup.
 */
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    public boolean enableDrag = true;
    public boolean dismissOnTouchOutside = true;
    public boolean isDestroyOnDismiss = false;
    public boolean hasShadowBg = true;
    public boolean isTouchThrough = false;
    public View atView;
    public boolean isCenterHorizontal = false;
}
