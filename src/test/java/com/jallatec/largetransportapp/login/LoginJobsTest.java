/*
 * Drives the app on Robolectric through AppDriver, from the splash screen through account login,
 * phone-code login, the already-online prompt, double-back exit, the login log and session expiry.
 * Each test types into real views and clicks them, then waits with d.until until the front
 * activity, a shown message, a dialog or the recorded server requests reach the expected state.
 * After that it checks stored preferences or the JSON bodies the server received. The helpers run
 * in a fixed order: openLogin launches the splash and accepts the privacy dialog, and only then
 * can login fill and submit the form. Every test that reaches the main screen through the login
 * button calls d.mqtt() before the final click.
 */
package com.jallatec.largetransportapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.jallatec.largetransportapp.AppDriver;
import com.jallatec.largetransportapp.MainActivity;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.mvp.login.AgreementUrlActivity;
import com.jallatec.largetransportapp.mvp.login.LoginActivity;
import com.jallatec.largetransportapp.mvp.login.LoginFragment2;
import com.jallatec.largetransportapp.mvp.splash.SplashActivity;
import com.jallatec.largetransportapp.utils.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** L1-L6, L8, B1, B8: the app's start, from the splash, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * The driver for the current test; the splash test replaces it partway through to start a
     * second, logged-in run.
     */
    AppDriver d;

    @Before
    public void freshStart() {
        // reset is static and runs before the per-test driver is built, so each test starts from
        // AppDriver's cleared shared state.
        AppDriver.reset();
        d = new AppDriver();
    }

    /** From the splash to the login screen, with the privacy dialog accepted as a first-time user does. */
    LoginActivity openLogin() {
        d.launch(SplashActivity.class);
        // The splash stays in front for at least 2500 ms (see the splash test), so the wait allows
        // 6000 ms.
        d.until("the login screen", 6000, () -> d.front() instanceof LoginActivity);
        // The first dialog on the login screen is the privacy dialog; btn_submit accepts it, which
        // the privacy test shows sets key_isRead_privacy_policy.
        AppDriver.dialog().findViewById(R.id.btn_submit).performClick();
        return (LoginActivity) d.front();
    }

    /**
     * Each call overwrites both fields and the agreement box before pressing login, so repeated
     * calls in one test never build on earlier input.
     */
    void login(Activity a, String account, String password, boolean ticked) {
        ((EditText) a.findViewById(R.id.login_account_edit_text)).setText(account);
        ((EditText) a.findViewById(R.id.login_pwd_edit_text)).setText(password);
        ((CheckBox) a.findViewById(R.id.is_read_check_box)).setChecked(ticked);
        a.findViewById(R.id.login_button).performClick();
    }

    void expectMessage(String text) {
        // Matches the exact text. Consecutive expectations in these tests always differ, so a
        // message left over from the previous attempt cannot satisfy the next wait.
        d.until("message " + text, 5000, () -> text.equals(d.message()));
    }

    @Test
    public void splashOpensLoginWithoutAnOperatorAndTheMainScreenWithOne() {
        d.launch(SplashActivity.class);
        // After 2500 ms the splash must still be in front; the login screen must then come within
        // a further 3000 ms.
        d.run(2500);
        assertTrue(d.front() instanceof SplashActivity);
        d.until("the login screen", 3000, () -> d.front() instanceof LoginActivity);

        // A new driver without reset; startLoggedIn takes the path where an operator is known and
        // the main screen opens instead.
        d = new AppDriver();
        d.startLoggedIn("sunli", "Sl@123456");
    }

    @Test
    public void privacyDialogComesUntilAcceptedAndTheAgreementsLoadFromTheServer() throws Exception {
        d.launch(SplashActivity.class);
        d.until("the login screen", 6000, () -> d.front() instanceof LoginActivity);
        // img_cancel declines the privacy dialog, and the login screen closes, leaving no front
        // activity.
        AppDriver.dialog().findViewById(R.id.img_cancel).performClick();
        d.until("login closed", 2000, () -> d.front() == null);

        // A second start shows the dialog again because it was declined; accepting it stores the
        // flag checked next.
        LoginActivity login = openLogin();
        assertTrue(PrefsUtil.getInstance(login).getBoolean("key_isRead_privacy_policy", false));
        login.findViewById(R.id.to_agreement2).performClick();
        d.until("the privacy policy", 2000, () -> d.front() instanceof AgreementUrlActivity);
        // The agreement screen's WebView must have loaded the privacy URL, and fetching that same
        // URL must return the privacy policy page.
        String url = shadowOf((WebView) d.front().findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("https://www.agreement-host.example:8560/agreement/privacyAgreement.html", url);
        assertTrue(AppDriver.get(url).contains("<title>隐私政策</title>"));

        // Launching the login screen directly shows no dialog once the accepted flag is stored.
        d.launch(LoginActivity.class);
        assertNull("accepted once, the dialog stays away", AppDriver.dialog());
    }

    @Test
    public void accountLoginChecksItsFieldsShowsTheServersMessageAndOpensTheMainScreen() {
        LoginActivity a = openLogin();
        // The checks run in form order (empty account, empty password, unticked agreement, wrong
        // password), and each one must yield its own message.
        login(a, "", "Zw@123456", true);
        expectMessage("请输入账户信息");
        login(a, "sunli", "", true);
        expectMessage("请输入账户密码");
        login(a, "sunli", "Sl@123456", false);
        expectMessage("请先认真阅读服务协议与隐私政策！");
        login(a, "sunli", "wrong", true);
        expectMessage("账号或密码错误");

        d.mqtt();
        login(a, "sunli", "Sl@123456", true);
        d.until("the main screen", 5000, () -> d.front() instanceof MainActivity);
        // A successful login stores the operator id under key_operId.
        assertEquals("sunli", PrefsUtil.getInstance(a).getString("key_operId"));
    }

    @Test
    public void phoneCodeLogin() throws Exception {
        LoginActivity a = openLogin();
        ((TabLayout) a.findViewById(R.id.login_tablayout)).getTabAt(1).select();
        View page = fragment(a, LoginFragment2.class).getView();
        EditText phone = page.findViewById(R.id.login_account_edit_text);
        TextView getCode = page.findViewById(R.id.verification_code_text);
        // Ten digits are rejected with a format message; the eleven-digit number that follows is
        // accepted.
        phone.setText("1380000000");
        getCode.performClick();
        expectMessage("手机号码格式不正确！");

        phone.setText("13800000004");
        getCode.performClick();
        // Once a code is requested, the button shows a countdown ending in "s" and stays
        // unclickable.
        d.until("the countdown", 5000, () -> getCode.getText().toString().endsWith("s"));
        assertFalse(getCode.isClickable());
        ((EditText) page.findViewById(R.id.login_pwd_edit_text)).setText(AppDriver.inboxCode("13800000004"));
        ((CheckBox) a.findViewById(R.id.is_read_check_box)).setChecked(true);
        d.mqtt();
        a.findViewById(R.id.login_button).performClick();
        d.until("the main screen", 5000, () -> d.front() instanceof MainActivity);
    }

    @Test
    public void anAccountOnlineElsewhereIsAskedFirstThenLoggedIn() {
        // A direct appLogin with crowdedType 0 puts the account online before the app logs in, so
        // the app's login meets the already-online dialog.
        AppDriver.post(AppDriver.SERVER + "/api/base-service/app/operator/appLogin", "{\"operId\":\"sunli\",\"operPwd\":\"Sl@123456\",\"loginType\":\"0\",\"crowdedType\":\"0\"}");
        LoginActivity a = openLogin();
        login(a, "sunli", "Sl@123456", true);
        d.until("the already-online dialog", 5000, () -> AppDriver.dialog() != null
                && AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).toString().contains("已在其他设备登录"));
        d.mqtt();
        AppDriver.dialog().findViewById(R.id.btn_submit).performClick();
        d.until("the main screen", 5000, () -> d.front() instanceof MainActivity);
        // The third recorded request is taken as the retried login, which must carry crowdedType 1
        // after the user confirms.
        JSONObject last = AppDriver.requests().getJSONObject(2);
        assertEquals("1", JSONObject.parseObject(last.getString("body")).getString("crowdedType"));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        MainActivity main = d.startLoggedIn("sunli", "Sl@123456");
        // No time passes between the two presses, so they fall inside the two-second window. The
        // first only shows the hint, and the second finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        expectMessage("再按一次退出应用");
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theMainScreenPostsTheLoginLog() {
        d.startLoggedIn("sunli", "Sl@123456");
        // Waits for at least one login-log request, then requires type 1 in every request recorded
        // on that path.
        d.until("the login log", 5000, () -> AppDriver.requests().toString().contains("base-service/loginLog/save"));
        for (Object o : AppDriver.requests()) {
            JSONObject r = (JSONObject) o;
            if (r.getString("path").equals("base-service/loginLog/save"))
                assertEquals("1", JSONObject.parseObject(r.getString("body")).getString("type"));
        }
    }

    @Test
    public void anExpiredSessionAsksToLogInAgain() {
        // Preloads a stored operator, an invalid token and the accepted privacy flag, so the
        // splash goes straight to the main screen and no privacy dialog appears.
        PrefsUtil prefs = PrefsUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveString("key_operId", "sunli");
        prefs.saveString("key_token", "expired");
        prefs.saveBoolean("key_isRead_privacy_policy", true);
        d.launch(SplashActivity.class);
        // The re-login dialog is recognised by its btn_submit while the main screen is in front.
        d.until("the re-login dialog", 8000, () -> d.front() instanceof MainActivity && AppDriver.dialog() != null
                && AppDriver.dialog().findViewById(R.id.btn_submit) != null);
        AppDriver.dialog().findViewById(R.id.btn_submit).performClick();
        d.until("the login screen", 3000, () -> d.front() instanceof LoginActivity);
        // Confirming the dialog clears the stored token to an empty string before the login screen
        // opens.
        assertEquals("", prefs.getString("key_token", ""));
        assertNotNull(d.front());
    }

    /**
     * Returns the first fragment of the given class from the activity's support fragment manager,
     * or fails the test with the class name. The activity must be a FragmentActivity, otherwise
     * the cast fails.
     */
    static <T extends Fragment> T fragment(Activity a, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName());
    }
}
