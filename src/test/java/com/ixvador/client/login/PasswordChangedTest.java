/*
 * Opens the change-password screen through the log-in screen's forgot-password link, then submits
 * a texted code together with a new password. With a valid code for a registered phone the screen
 * finishes, and afterwards only the new password logs in. An unregistered phone, a wrong code and
 * an empty code each give their own toast, leave the screen open and keep the old password
 * working.
 */
package com.ixvador.client.login;

import com.ixvador.client.Contants;
import com.ixvador.client.R;
import com.ixvador.client.Ui;
import com.ixvador.client.activity.login.LoginActivity;
import com.ixvador.client.activity.login.PasswordChangedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change password ("forgot password" on the log-in screen): the texted code, changePswd.php. */
@RunWith(RobolectricTestRunner.class)
public class PasswordChangedTest {

    @Before
    public void setUp() {
        Steps.fresh();
    }

    /**
     * Static because it keeps no field; the log-in screen serves only to produce the started
     * intent.
     */
    private static PasswordChangedActivity openFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Steps.clickText(login, "忘记密码");
        return Robolectric.buildActivity(PasswordChangedActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @Test
    public void changesPasswordSoLoginTakesTheNewOne() {
        PasswordChangedActivity change = openFromLogin();
        Steps.type(change, R.id.reg_yanzhengma, Steps.sendCode(change, "13800000000"));
        // The test requires the API key constant to start with "STS." before it submits.
        assertTrue(Contants.API.ACCESSKEYID.startsWith("STS."));
        Steps.type(change, R.id.reg_password, "newpass1");
        change.findViewById(R.id.reg_Submit).performClick();
        // The change answers asynchronously, and the screen finishing marks it done.
        Ui.waitFor(change::isFinishing);
        assertEquals("修改成功，正在跳转...！", ShadowToast.getTextOfLatestToast());

        // The old password now fails and newpass1 succeeds.
        assertNull(Steps.logIn("13800000000", "123456"));
        assertNotNull(Steps.logIn("13800000000", "newpass1"));
    }

    @Test
    public void unknownPhoneOrWrongCodeChangesNothing() {
        PasswordChangedActivity change = openFromLogin();
        Steps.type(change, R.id.reg_yanzhengma, Steps.sendCode(change, "19900000001"));
        Steps.type(change, R.id.reg_password, "newpass1");
        change.findViewById(R.id.reg_Submit).performClick();
        Ui.waitFor(() -> "手机号码未注册！".equals(ShadowToast.getTextOfLatestToast()));

        String code = Steps.sendCode(change, "13800000000");
        // Types a code that must differ from the sent one: 000000, unless the sent code is 000000,
        // in which case 111111.
        Steps.type(change, R.id.reg_yanzhengma, code.equals("000000") ? "111111" : "000000");
        change.findViewById(R.id.reg_Submit).performClick();
        // Checked before waiting, while the wrong-code answer has not arrived and the latest toast
        // is still the unregistered-phone one.
        assertEquals("手机号码未注册！", ShadowToast.getTextOfLatestToast());
        Ui.waitFor(() -> "验证码不正确！".equals(ShadowToast.getTextOfLatestToast()));
        Steps.type(change, R.id.reg_yanzhengma, "");
        change.findViewById(R.id.reg_Submit).performClick();
        // An empty code is refused before the click returns, so no wait is needed.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        // The old password still logs in, so no attempt changed it.
        assertNotNull(Steps.logIn("13800000000", "123456"));
    }
}
