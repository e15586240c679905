/*
 * Walks a logged-in user from the main screen's Mine tab through settings to the delete-account
 * screen, building each screen from the intent the one before it started. A valid texted code for
 * the user's phone deletes the account. The screen then finishes with a toast and opens log-in,
 * the main screen finishes, the stored userId is dropped, and the old password no longer logs in.
 * An unregistered phone, a wrong code and an empty code each leave both screens open and user 1
 * stored.
 */
package com.ixvador.client.login;

import android.content.Intent;

import com.ixvador.client.Contants;
import com.ixvador.client.R;
import com.ixvador.client.Ui;
import com.ixvador.client.activity.MainActivity;
import com.ixvador.client.activity.login.DeleteAccountActivity;
import com.ixvador.client.activity.login.LoginActivity;
import com.ixvador.client.activity.mine.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delete account (Mine → settings → delete): the texted code, deleteAccount.php, back to log-in as nobody. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {

    /**
     * Kept so the tests can check whether deletion also finishes the main screen.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        Steps.fresh();
        Ui.logIn(1, "演示用户");
    }

    private DeleteAccountActivity openFromSettings() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mainTabMine).performClick();
        main.findViewById(R.id.mineSetting).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.settingDeleteAccount).performClick();
        return Robolectric.buildActivity(DeleteAccountActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
    }

    @Test
    public void deletesUserFinishesMainAndOpensLogin() {
        DeleteAccountActivity delete = openFromSettings();
        // sendCode returns the code texted for the phone, which is typed into the code field
        // unchanged.
        Steps.type(delete, R.id.reg_yanzhengma, Steps.sendCode(delete, "13800000000"));
        // The test requires the API key constant to start with "STS." before it submits.
        assertTrue(Contants.API.ACCESSKEYID.startsWith("STS."));
        delete.findViewById(R.id.reg_Submit).performClick();
        // Deletion answers asynchronously, and the screen finishing marks it done.
        Ui.waitFor(delete::isFinishing);

        assertEquals("账号注销成功！", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(delete).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(Steps.prefs().contains("userId"));
        // A null result means the old credentials no longer open any screen.
        assertNull(Steps.logIn("13800000000", "123456"));
    }

    @Test
    public void unregisteredPhoneWrongOrEmptyCodeKeepsTheUser() {
        DeleteAccountActivity delete = openFromSettings();
        // The code is genuine but the phone is not registered, so only the server's answer can
        // refuse it.
        Steps.type(delete, R.id.reg_yanzhengma, Steps.sendCode(delete, "19900000001"));
        delete.findViewById(R.id.reg_Submit).performClick();
        Ui.waitFor(() -> "手机号码未注册！".equals(ShadowToast.getTextOfLatestToast()));
        String code = Steps.sendCode(delete, "13800000000");
        // Picks whichever of the two codes differs from the sent one; for example, a sent 000000
        // gets 111111.
        Steps.type(delete, R.id.reg_yanzhengma, code.equals("000000") ? "111111" : "000000");
        delete.findViewById(R.id.reg_Submit).performClick();
        // The wrong-code answer is asynchronous, so right after the click the latest toast is
        // still the unregistered-phone one.
        assertEquals("手机号码未注册！", ShadowToast.getTextOfLatestToast());
        Ui.waitFor(() -> "验证码不正确！".equals(ShadowToast.getTextOfLatestToast()));
        Steps.type(delete, R.id.reg_yanzhengma, "");
        // An empty code is refused before the click returns, so its toast is checked without
        // waiting.
        delete.findViewById(R.id.reg_Submit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        assertFalse(delete.isFinishing() || main.isFinishing());
        // User 1 is still stored after all three refusals.
        assertEquals(1, Steps.prefs().getInt("userId", 0));
    }
}
