/*
 * Drives RegisterActivity under Robolectric against the BackendServer, which Steps.fresh restarts
 * and resets before each test, so every test begins with the seeded accounts and no SMS scene code
 * or token left by an earlier screen. agreedRegister opens the screen and accepts the first-start
 * privacy popup. Steps.sendCode returns the code the server recorded for a phone, and Steps.logIn
 * checks afterwards whether an account really exists. The tests cover a sign-up that stores the
 * user and opens the main screen, the popup's two links and its showing only once, server
 * refusals, and the local form checks.
 */
package com.ixvador.client.login;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvador.client.Contants;
import com.ixvador.client.R;
import com.ixvador.client.Ui;
import com.ixvador.client.activity.MainActivity;
import com.ixvador.client.activity.login.PrivacyClauseActivity;
import com.ixvador.client.activity.login.RegisterActivity;
import com.ixvador.client.activity.login.UserAgreementActivity;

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

/** Register: the first-start privacy popup, the SMS code (smsConfigInfo.php, SMS-auth stand-in), userRegist.php. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * The Contants.API fields and the recorded toasts are static and outlive one activity, so they
     * are cleared before each test; otherwise sendCode could go on at once with a scene code left
     * by an earlier test.
     */
    @Before
    public void setUp() {
        Steps.fresh();
    }

    /**
     * Opens a new register screen and taps the popup's agree button, which the other tests need
     * before they use the form; the popup test shows that agreeing also ticks the privacy
     * checkbox.
     */
    private RegisterActivity agreedRegister() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.privacy_popup_queding).performClick();
        return register;
    }

    @Test
    public void registersWithTheTextedCodeAndOpensMain() {
        RegisterActivity register = agreedRegister();
        String code = Steps.sendCode(register, "19900000001");
        // After the code is requested, the timer button shows a countdown ending in " S" and stays
        // disabled while it runs.
        assertTrue(((TextView) register.findViewById(R.id.reg_timer)).getText().toString().endsWith(" S"));
        assertFalse(register.findViewById(R.id.reg_timer).isEnabled());
        // Sending the code also left an access key id starting with "STS." in the shared API
        // constants.
        assertTrue(Contants.API.ACCESSKEYID.startsWith("STS."));
        Steps.type(register, R.id.reg_yanzhengma, code);
        Steps.type(register, R.id.reg_password, "abc123");
        register.findViewById(R.id.reg_Submit).performClick();
        // The assertions below need the server's answer to have been handled, which the activity
        // finishing marks.
        Ui.waitFor(register::isFinishing);

        assertEquals("注册成功，请登录账号！", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // The new account's id and nickname come from the server's reply and are kept in the
        // "data" preferences that Steps.prefs reads.
        assertEquals(3, Steps.prefs().getInt("userId", 0));
        assertEquals("用户0001", Steps.prefs().getString("nickName", ""));
        // A real login with the same phone and password shows the account exists on the server,
        // not only in local preferences.
        assertNotNull(Steps.logIn("19900000001", "abc123"));
    }

    @Test
    public void privacyPopupLinksAgreeAndShowsOnlyOnce() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView content = register.findViewById(R.id.privacy_popup_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // The popup text carries two clickable spans: the first opens the user agreement and the
        // second opens the privacy clause.
        links[0].onClick(content);
        assertEquals(UserAgreementActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(content);
        assertEquals(PrivacyClauseActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        register.findViewById(R.id.privacy_popup_queding).performClick();
        assertNull(register.findViewById(R.id.privacy_popup_content));
        assertTrue(((CheckBox) register.findViewById(R.id.reg_privacy_clause_checkBox)).isChecked());

        // A second screen in the same test shows no popup, so the agreement is remembered across
        // activity instances.
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertNull(again.findViewById(R.id.privacy_popup_content));
    }

    @Test
    public void wrongCodeOrTakenPhoneDoesNotRegister() {
        RegisterActivity register = agreedRegister();
        String code = Steps.sendCode(register, "13700000001");
        // Types a six-digit code that surely differs from the one sent: if the sent code is all
        // zeros, ones are typed instead.
        Steps.type(register, R.id.reg_yanzhengma, code.equals("000000") ? "111111" : "000000");
        Steps.type(register, R.id.reg_password, "abc123");
        register.findViewById(R.id.reg_Submit).performClick();
        // There is no toast right after the click; the refusal appears only once the server has
        // answered.
        assertNull(ShadowToast.getTextOfLatestToast());
        Ui.waitFor(() -> "验证码不正确！".equals(ShadowToast.getTextOfLatestToast()));
        // The refused attempt left no account behind.
        assertNull(Steps.logIn("13700000001", "abc123"));

        // This phone is already a seeded account, so even a valid code gets the registered-phone
        // refusal; the screen stays open and the existing password still works.
        Steps.type(register, R.id.reg_yanzhengma, Steps.sendCode(register, "13800000000"));
        register.findViewById(R.id.reg_Submit).performClick();
        Ui.waitFor(() -> "手机号码已注册！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertNotNull(Steps.logIn("13800000000", "123456"));
    }

    @Test
    public void localChecksSendNothing() {
        // Each check below is answered by a toast right after the click, with no waiting, because
        // it is decided on the device.
        RegisterActivity register = agreedRegister();
        Steps.type(register, R.id.reg_phone, "12800000000");
        // The screen rejects a number in this format before any code is requested.
        register.findViewById(R.id.reg_timer).performClick();
        assertEquals("您输入的手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        Steps.type(register, R.id.reg_phone, "13700000001");
        // Five digits fail the six-digit check, which is reported before the password is
        // considered.
        Steps.type(register, R.id.reg_yanzhengma, "12345");
        register.findViewById(R.id.reg_Submit).performClick();
        assertEquals("请输入6位验证码", ShadowToast.getTextOfLatestToast());
        Steps.type(register, R.id.reg_yanzhengma, "123456");
        // Three characters fall short of the 6 to 12 length range for a password.
        Steps.type(register, R.id.reg_password, "abc");
        register.findViewById(R.id.reg_Submit).performClick();
        assertEquals("请输入6-12位登录密码", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.reg_privacy_clause_checkBox)).setChecked(false);
        // With the checkbox cleared, the submit is refused even though the code and the password
        // now pass.
        register.findViewById(R.id.reg_Submit).performClick();
        assertEquals("用户协议和隐私条款未选中，无法登录APP。", ShadowToast.getTextOfLatestToast());
    }
}
