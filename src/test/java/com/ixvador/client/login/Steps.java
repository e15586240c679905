package com.ixvador.client.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixvador.client.Contants;
import com.ixvador.client.R;
import com.ixvador.client.Ui;
import com.ixvador.client.activity.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Steps the account tests share: the stored user, typing, the SMS code a screen asks for, logging in. */
final class Steps {
    private Steps() {
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /** Starts the stand-in afresh and forgets what an earlier test's screens left behind. */
    static void fresh() {
        BackendServer.start();
        BackendServer.reset();
        Contants.API.SCENECODE = "";
        Contants.API.REGSMSTOKEN = "";
        ShadowToast.reset();
    }


    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the screen's SMS settings, taps "get code" for the phone; returns the code texted to it. */
    static String sendCode(Activity activity, String phone) {
        Ui.waitFor(() -> !Contants.API.SCENECODE.isEmpty());
        type(activity, R.id.reg_phone, phone);
        Contants.API.REGSMSTOKEN = "";
        activity.findViewById(R.id.reg_timer).performClick();
        Ui.waitFor(() -> !Contants.API.REGSMSTOKEN.isEmpty());
        return BackendServer.lastSmsCode(phone);
    }

    /** Logs in through LoginActivity; the screen it opened, or null when it refused. */
    static Intent logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.name, phone);
        type(login, R.id.login_password, password);
        ((CheckBox) login.findViewById(R.id.login_privacy_clause_checkBox)).setChecked(true);
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.loginSubmit).performClick();
        Ui.waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Clicks the view showing the text (the layouts' android:onClick links). */
    static void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
