package com.ixvador.client;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixvador.client.activity.MainActivity;
import com.ixvador.client.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in Robolectric, its host here (not a test: surefire runs it only when named,
 * see README): starts the backend stand-in of stubs/server, opens the launcher, prints the texts
 * that the screen shows and saves target/start-login.png. With -Dphone=… -Dpassword=… it logs in
 * and shows MainActivity the same way (target/start-main.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        show(login, "start-login");
        String phone = System.getProperty("phone");
        if (phone == null || phone.isEmpty()) {
            return;
        }
        ((EditText) login.findViewById(R.id.name)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(System.getProperty("password", ""));
        ((CheckBox) login.findViewById(R.id.login_privacy_clause_checkBox)).setChecked(true);
        login.findViewById(R.id.loginSubmit).performClick();
        Ui.waitFor(() -> login.isFinishing() || shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null) {
            System.out.println("Log-in refused.");
            show(login, "start-login");
            return;
        }
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int i = 0; i < 40; i++) {
            Ui.waitFor(() -> true);
            Thread.sleep(50);
        }
        show(main, "start-main");
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName());
        System.out.print(Ui.texts(activity.getWindow().getDecorView()));
        System.out.println("screenshot: " + Ui.screenshot(activity, name).getAbsolutePath());
    }
}
