/*
 * Checks, under Robolectric, which activity the launcher resolves to and how MainActivity arranges
 * its three tab fragments. One test resolves the MAIN/LAUNCHER intent within the app's own package
 * and builds LoginActivity to see its submit button. The other builds MainActivity with
 * BackendServer running, idles the main looper so fragment transactions and posted work finish,
 * then delivers a new intent and checks that the shown tab changed.
 */
package com.ixvador.client.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.fragment.app.Fragment;

import com.ixvador.client.R;
import com.ixvador.client.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher is the log-in screen; MainActivity holds its three tabs and switches on fragmentTargetTag. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherIsLogin() {
        // setPackage limits resolution to this app, so only its own launcher activity can answer.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        assertEquals(LoginActivity.class.getName(), launcher.activityInfo.name);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(login.findViewById(R.id.loginSubmit));
    }

    @Test
    public void mainHoldsThreeTabsAndSwitchesOnNewIntent() {
        BackendServer.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Idling runs the fragment transactions and posted work before the fragments are
        // inspected.
        shadowOf(getMainLooper()).idle();
        assertTrue(MainActivity.mainActivity == main);
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        Fragment cart = main.getSupportFragmentManager().findFragmentByTag("shoppingcart");
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("mine");
        // All three fragments are added at the start and switched by hiding; only home is visible
        // at first.
        assertTrue(home.isVisible() && cart.isAdded() && mine.isAdded());
        assertTrue(cart.isHidden() && mine.isHidden());

        // newIntent delivers to the running instance, so the same fragment objects are checked
        // after the switch.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("fragmentTargetTag", "mine"));
        shadowOf(getMainLooper()).idle();
        assertTrue(mine.isVisible());
        assertFalse(home.isVisible());
    }
}
