package com.ixvador.client.mine;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixvador.client.R;
import com.ixvador.client.Ui;
import com.ixvador.client.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.TextView;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void logIn() {
        BackendServer.start();
        BackendServer.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putInt("userId", 1).putString("userName", "13800000000").putString("nickName", "演示用户")
                .putInt("gender", 1).putString("userIcon", "/uploads/user/1.png").commit();
    }

    @Test
    public void mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("fragmentTargetTag", "mine")).setup().get();
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("mine");
        View v = mine.getView();
        Ui.waitFor(() -> ((TextView) v.findViewById(R.id.mineIntegral)).getText().toString().equals("120")
                && v.findViewById(R.id.mine_order_daipingjia_count).getVisibility() == View.VISIBLE);
        System.out.println(Ui.texts(v));
    }
}
