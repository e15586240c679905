/*
 * Covers the launcher log-in screen. A right phone and password store the user's fields in shared
 * preferences and open the main screen, while a wrong password or an unknown phone stores nothing
 * and shows the same toast. Submitting with the agreement box left as the screen starts is refused
 * before any screen opens. The eye button toggles the password field between shown and hidden. The
 * agreement, privacy, register and forgot-password links each start their own screen, and the two
 * legal screens load a fixed page into a WebView.
 */
package com.ixvador.client.login;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.webkit.WebView;
import android.widget.EditText;

import com.ixvador.client.R;
import com.ixvador.client.activity.MainActivity;
import com.ixvador.client.activity.login.LoginActivity;
import com.ixvador.client.activity.login.PasswordChangedActivity;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in (the launcher): checkLogin.php, the stored user, the eye, the links. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        Steps.fresh();
    }

    @Test
    public void logsInStoresUserAndOpensMain() {
        // The tests read a null result from Steps.logIn as no screen opened, and otherwise inspect
        // the intent it returns.
        Intent next = Steps.logIn("13800000000", "123456");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, Steps.prefs().getInt("userId", 0));
        assertEquals("演示用户", Steps.prefs().getString("nickName", ""));
        // The -1 default tells a stored gender 0 apart from a missing value; 1 is expected here.
        assertEquals(1, Steps.prefs().getInt("gender", -1));
        assertEquals("/uploads/user/1.png", Steps.prefs().getString("userIcon", ""));
    }

    @Test
    public void wrongPasswordOrUnknownPhoneStays() {
        assertNull(Steps.logIn("13800000000", "654321"));
        assertEquals("用户名或密码错误！", ShadowToast.getTextOfLatestToast());
        // An unknown phone gets the same toast as a wrong password, so the screen does not tell
        // the two cases apart.
        assertNull(Steps.logIn("13700000000", "123456"));
        assertEquals("用户名或密码错误！", ShadowToast.getTextOfLatestToast());
        // 0 is the default, so neither attempt stored a userId.
        assertEquals(0, Steps.prefs().getInt("userId", 0));
    }

    @Test
    public void untickedAgreementLogsNobodyIn() {
        // Built directly, so the agreement box keeps its starting state and the submit is refused
        // at once.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Steps.type(login, R.id.name, "13800000000");
        Steps.type(login, R.id.login_password, "123456");
        login.findViewById(R.id.loginSubmit).performClick();
        assertEquals("用户协议和隐私条款未选中，无法登录APP。", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // No intent means no next screen was started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void eyeShowsAndHidesPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = login.findViewById(R.id.login_password);
        // The first click shows the password with HideReturnsTransformationMethod; the second
        // returns it to PasswordTransformationMethod.
        login.findViewById(R.id.login_psd_ishidden).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.findViewById(R.id.login_psd_ishidden).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void linksOpenTheirScreens() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.user_agreement).performClick();
        Intent agreement = shadowOf(login).getNextStartedActivity();
        // Each getNextStartedActivity call takes the intent of the click just before it.
        login.findViewById(R.id.privacy_clause).performClick();
        Intent privacy = shadowOf(login).getNextStartedActivity();
        // Each legal screen must load its own fixed page.
        assertEquals("https://www.app-backend.example/api/userAgreement.html", pageOf(UserAgreementActivity.class, agreement));
        assertEquals("https://www.app-server.example/api/privacyClause.html", pageOf(PrivacyClauseActivity.class, privacy));

        // The register and forgot-password links are found by their shown text, not by id.
        Steps.clickText(login, "注册账号");
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Steps.clickText(login, "忘记密码");
        assertEquals(PasswordChangedActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    private static String pageOf(Class<? extends android.app.Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Both legal screens keep their WebView under the id privacy_clause, so one lookup serves
        // both.
        WebView web = Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.privacy_clause);
        return shadowOf(web).getLastLoadedUrl();
    }
}
