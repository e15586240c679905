package com.ixvador.client;

import android.app.Application;
import android.util.DisplayMetrics;

import com.hjq.toast.ToastUtils;

/**
 * Application class: starts the toast helper and stores the screen figures in Contants.API, which
 * the screens read and nothing else writes.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化 Toast 框架
        ToastUtils.init(this);

        // 屏幕宽度、密度、状态栏高度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Contants.API.WINDOWS_WIDTH = dm.widthPixels;
        Contants.API.SCREEN_WIDTH = dm.widthPixels;
        Contants.API.DENSITY = (int) dm.density;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        Contants.API.STATUSBAR_HEIGHT = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
