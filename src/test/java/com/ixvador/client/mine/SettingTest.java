/*
 * Tests of the settings and profile screens, run as user 2, whose login fields are written
 * straight into the "data" preferences before MainActivity is built. setUp starts and resets the
 * test backend, builds MainActivity and clicks its Mine tab, so each test starts from that tab.
 * Each screen is opened by building the activity from the intent the previous screen last started.
 */
package com.ixvador.client.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvador.client.R;
import com.ixvador.client.Ui;
import com.ixvador.client.activity.MainActivity;
import com.ixvador.client.activity.login.DeleteAccountActivity;
import com.ixvador.client.activity.login.LoginActivity;
import com.ixvador.client.activity.login.PasswordChangedActivity;
import com.ixvador.client.activity.mine.SettingActivity;
import com.ixvador.client.activity.mine.UserSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and profile, both opened from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private SharedPreferences prefs;
    private MainActivity main;

    @Before
    public void setUp() {
        // The backend is started and reset before every test, so each test begins from the same
        // server data.
        BackendServer.start();
        BackendServer.reset();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
        // commit writes synchronously, so the user is stored before MainActivity reads it during
        // setup.
        prefs.edit().putInt("userId", 2).putString("userName", "13900000000").putString("nickName", "小王")
                .putInt("gender", 0).putString("userIcon", "/uploads/user/2.png").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the Mine tab makes its entries findable through main.
        main.findViewById(R.id.mainTabMine).performClick();
    }

    private String opened(android.app.Activity from) {
        // This takes the intent off main's queue, so each call reports only the latest start since
        // the previous one.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void entriesOpenPasswordAndDeleteScreensAndLogOut() {
        main.findViewById(R.id.mineSettings).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.settingPasswordChanged).performClick();
        assertEquals(PasswordChangedActivity.class.getName(), opened(setting));
        setting.findViewById(R.id.settingDeleteAccount).performClick();
        assertEquals(DeleteAccountActivity.class.getName(), opened(setting));

        // Logging out must start LoginActivity, finish both SettingActivity and MainActivity, and
        // remove the stored user keys.
        setting.findViewById(R.id.settingLogout).performClick();
        assertEquals(LoginActivity.class.getName(), opened(setting));
        assertTrue(setting.isFinishing() && main.isFinishing());
        assertFalse(prefs.contains("userId") || prefs.contains("nickName") || prefs.contains("userIcon"));
    }

    @Test
    public void profileShowsStoredNicknameAndAvatar() {
        main.findViewById(R.id.min_userIcon).performClick();
        UserSettingActivity profile = Robolectric.buildActivity(UserSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("小王", ((TextView) profile.findViewById(R.id.userSettingNickName)).getText().toString());
        ImageView avatar = profile.findViewById(R.id.userSettingIcon);
        // The avatar loads from the stored "userIcon" path; the wait ends once an image has been
        // set.
        Ui.waitFor(() -> avatar.getDrawable() != null);

        // The nickname is a second route to the profile screen.
        main.findViewById(R.id.mineNickName).performClick();
        assertEquals(UserSettingActivity.class.getName(), opened(main));
    }
}
