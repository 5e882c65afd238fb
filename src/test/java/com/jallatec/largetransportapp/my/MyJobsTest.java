/*
 * Drives the whole app through AppDriver under Robolectric to check the my tab and its settings,
 * the version and update flow, password change, logout, and the notice and sign-out pushes the
 * main screen handles. Each test builds a fresh driver, acts through real views and clicks, and
 * waits with d.until for the app's asynchronous work. It judges results by the screen in front,
 * the dialogs still showing, the recorded requests grouped by path, and saved preferences. MQTT
 * pushes go through AppDriver.publish only after mqttReady. Whenever a test tears a session down,
 * endMqtt must run before any later login in the same test. A few tests call Function helpers
 * directly to pin the version comparison and password rules.
 */
package com.jallatec.largetransportapp.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.jallatec.largetransportapp.AppDriver;
import com.jallatec.largetransportapp.MainActivity;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.entity.MessageEvent3;
import com.jallatec.largetransportapp.mvp.about.AboutUsActivity;
import com.jallatec.largetransportapp.mvp.home.my.MyFragment;
import com.jallatec.largetransportapp.mvp.login.AgreementUrlActivity;
import com.jallatec.largetransportapp.mvp.login.DiaLogActivity;
import com.jallatec.largetransportapp.mvp.login.LoginActivity;
import com.jallatec.largetransportapp.mvp.password.ChangePassWordActivity;
import com.jallatec.largetransportapp.mvp.setting.SettingActivity;
import com.jallatec.largetransportapp.mvp.setting.SettingMenuActivity;
import com.jallatec.largetransportapp.mvp.version.VersionActivity;
import com.jallatec.largetransportapp.service.MqttMessageService;
import com.jallatec.largetransportapp.service.UpdateService;
import com.jallatec.largetransportapp.utils.FileUtil;
import com.jallatec.largetransportapp.utils.Function;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.dialog.CustomDialog1;
import com.jallatec.largetransportapp.view.dialog.CustomDialog2;
import com.jallatec.largetransportapp.view.dialog.CustomDialog3;
import com.jallatec.largetransportapp.view.dialog.CustomDialog5;
import com.jallatec.largetransportapp.view.dialog.CustomDialogTips;
import com.jallatec.largetransportapp.view.dialog.LoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.itfitness.mqttlibrary.MqttAndroidClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Y1-Y4, S1, U1-U3, B2, B4, B5: the my tab and what the main screen runs at its start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {
    /**
     * The Robolectric application; shadowOf(app) gives the started-activity and started-service
     * queues that dialled and startedService drain.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced in freshStart and restartApp; client() and endMqtt always read the MQTT service
     * from whichever driver is current.
     */
    AppDriver d;

    @Before
    public void freshStart() throws ReflectiveOperationException {
        // Runs before the new driver is made; restartApp skips it, so anything AppDriver records
        // can carry across a restart inside one test.
        AppDriver.reset();
        d = new AppDriver();
        // Cleared here as well as in endProcess, so even the first test to run starts with no
        // queued snackbar.
        noSnackbarQueue();
    }

    /** The process ends, and with it the app's MQTT connection and its snackbar queue. */
    @After
    public void endProcess() throws ReflectiveOperationException {
        // Runs before the queue is cleared; endMqtt returns at once if the test already ended the
        // current client, so a client is never destroyed twice.
        endMqtt();
        noSnackbarQueue();
    }

    /**
     * A process's snackbar queue goes with it. Left over, the last test's snackbar (its timeout went with that
     * test's looper) would hold back every later one.
     */
    static void noSnackbarQueue() throws ReflectiveOperationException {
        // Reflection on the library's static singleton field; setting it through a null receiver
        // drops the manager and any snackbar it still holds.
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
    }

    /**
     * Simulates a new process inside one test: the old connection closes and a new driver starts
     * the app again, without AppDriver.reset.
     */
    void restartApp() throws ReflectiveOperationException {
        // Must come before the driver is replaced, because client() reads the MQTT service from
        // the current driver.
        endMqtt();
        d = new AppDriver();
    }

    /** The my tab on the main screen of an operator who logged in before, selected and filled. */
    View myTab(String operId, String password) {
        // Starts the main screen with a saved login; tab index 4 is the one whose MyFragment is
        // looked up below.
        MainActivity m = d.startLoggedIn(operId, password);
        m.mTabLayout.getTabAt(4).select();
        View my = null;
        // Keeps the view of the last MyFragment the manager lists; stays null if none is listed.
        for (Fragment f : m.getSupportFragmentManager().getFragments()) if (f instanceof MyFragment) my = f.getView();
        // Copied into a variable that is never reassigned, because the lambda below may capture
        // only effectively final locals and my is assigned inside the loop.
        View tab = my;
        // The name comes from an asynchronous user-info request, so an empty name means the
        // fragment has not been filled yet.
        d.until("the operator's name", 5000, () -> text(tab, R.id.my_user_name).length() > 0);
        return tab;
    }

    <T extends Activity> T open(View entry, Class<T> screen) {
        // Clicks the entry, waits up to 5 s until the front activity is of the target class, then
        // casts it.
        entry.performClick();
        d.until(screen.getSimpleName(), 5000, () -> screen.isInstance(d.front()));
        return screen.cast(d.front());
    }

    static String text(Object in, int id) {
        // Picks the findViewById of an Activity or a Dialog, and otherwise treats the argument as
        // a View, so one helper reads screens, dialogs and list rows; any other type fails the
        // cast.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        // The id must name a TextView or a subclass such as EditText, as with et_org_mobile in the
        // password tests.
        return ((TextView) v).getText().toString();
    }

    /** The last dialog of that class still showing, or null. */
    static <T extends Dialog> T showing(Class<T> type) {
        T found = null;
        // Walks every dialog shown so far and overwrites found on each match still showing, so
        // dismissed dialogs are skipped and the newest showing one wins; b2 uses this to get the
        // second notice after the first closes.
        for (Dialog x : ShadowDialog.getShownDialogs()) if (type.isInstance(x) && x.isShowing()) found = type.cast(x);
        return found;
    }

    <T extends Dialog> T waitFor(Class<T> type) {
        // Polls up to 5 s until showing finds one, then looks it up again rather than keeping the
        // value the lambda saw.
        d.until(type.getSimpleName(), 5000, () -> showing(type) != null);
        return showing(type);
    }

    void expectMessage(String text) {
        // Compares with the exact text d.message() reports, so full-width punctuation in the
        // expected text must match too.
        d.until("message " + text, 5000, () -> text.equals(d.message()));
    }

    static List<String> requests(String path) {
        // Filters every recorded request by its path field and keeps the bodies in arrival order,
        // so get(1) is the second request to that path; path parameters are part of the path, as
        // in reading/n1.
        List<String> bodies = new ArrayList<>();
        for (Object o : AppDriver.requests())
            if (((JSONObject) o).getString("path").equals(path)) bodies.add(((JSONObject) o).getString("body"));
        return bodies;
    }

    /** What a notice dialog's X5 WebView was given to show (it renders through a system WebView inside). */
    static String webContent(View v) {
        // A WebView yields the data string of its last loadDataWithBaseURL call, so HTML is
        // compared exactly as sent, tags included.
        if (v instanceof WebView) return shadowOf((WebView) v).getLastLoadDataWithBaseURL().data;
        // Depth-first search over children that returns the first content found; for a view that
        // is not a ViewGroup the loop condition fails at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String s = webContent(((ViewGroup) v).getChildAt(i));
            if (s != null) return s;
        }
        // Reached when the subtree holds no WebView.
        return null;
    }

    /** The calls the app placed (ACTION_CALL activities it started) since the last look. */
    List<Intent> dialled() {
        List<Intent> out = new ArrayList<>();
        // Drains the whole started-activity queue and keeps only ACTION_CALL intents, so any other
        // activity started meanwhile is consumed and a later getNextStartedActivity will not see
        // it.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            if (Intent.ACTION_CALL.equals(i.getAction())) out.add(i);
        return out;
    }

    void logIn(String operId, String password) {
        // Fills the form of whatever screen is in front, so callers first wait for LoginActivity.
        Activity a = d.front();
        ((EditText) a.findViewById(R.id.login_account_edit_text)).setText(operId);
        ((EditText) a.findViewById(R.id.login_pwd_edit_text)).setText(password);
        ((CheckBox) a.findViewById(R.id.is_read_check_box)).setChecked(true);
        // Returns without waiting; callers follow with expectMessage or a wait on the front
        // screen.
        a.findViewById(R.id.login_button).performClick();
    }

    /**
     * The last client endMqtt destroyed, compared by identity: a second call for the same client
     * does nothing, while a new driver's client is ended again.
     */
    MqttAndroidClient ended;

    /** The app's MQTT client, if it has made one. */
    MqttAndroidClient client() throws ReflectiveOperationException {
        // Private fields read by reflection: AppDriver's mqttService shows whether the driver
        // holds a service, and MqttMessageService's client is then read from d.mqtt().
        Field service = AppDriver.class.getDeclaredField("mqttService"), client = MqttMessageService.class.getDeclaredField("client");
        service.setAccessible(true);
        client.setAccessible(true);
        // Returns null while the driver holds no service, so callers treat no client the same as
        // nothing to end.
        return service.get(d) == null ? null : (MqttAndroidClient) client.get(d.mqtt());
    }

    /** Waits until the app's MQTT client is connected and has had time to subscribe. */
    void mqttReady() {
        // Polls for up to 10 s; a reflection failure becomes an AssertionError because the lambda
        // cannot throw the checked exception.
        d.until("the MQTT connection", 10000, () -> {
            try {
                return client() != null && client().isConnected();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        // Connected does not yet mean subscribed, so one more second of run time lets the
        // subscription land before a test publishes.
        d.run(1000);
    }

    /**
     * The system ends the MQTT service when the main screen, its only client, unbinds, or the process ends: its
     * connection closes (once a connect under way has finished), so that it can't take over a later connection
     * with the same client id. AppDriver keeps the service for the whole test.
     */
    void endMqtt() throws ReflectiveOperationException {
        // Nothing to do when no client exists or this one was already ended.
        MqttAndroidClient c = client();
        if (c == null || c == ended) return;
        // Bounded by wall-clock time, not run time: advances the app 50 ms at a time for at most
        // 10 s while a connect is under way, and destroys the service even if it never connects.
        for (long end = System.currentTimeMillis() + 10000; !c.isConnected() && System.currentTimeMillis() < end; ) d.run(50);
        // Calls the service's onDestroy directly, since nothing else ends the service the driver
        // keeps.
        d.mqtt().onDestroy();
        ended = c;
    }

    void installedVersion(String versionName) {
        // Changes the version name the shadow package manager reports for the app; u1 and u3 set
        // an older one before starting, so the server's version counts as newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }

    @Test
    public void y1MyTabShowsTheOperatorAndTheVersionAndRefreshReloadsThem() {
        View m = myTab("sunli", "Sl@123456");
        // The version line ends with the installed version name.
        assertEquals("孙莉", text(m, R.id.my_user_name));
        assertEquals("湖南省大件运输企业动态监控平台1.0.0", text(m, R.id.version_info_tv));
        // Mobile number and group id are saved from the same answer; the password screen reads
        // key_mobile, and the reminder switch body carries the group id.
        assertEquals("13800000004", PrefsUtil.getInstance(app).getString("key_mobile"));
        assertEquals("g3", PrefsUtil.getInstance(app).getString("key_group_id"));

        SmartRefreshLayout refresh = m.findViewById(R.id.refreshLayout);
        ((TextView) m.findViewById(R.id.my_user_name)).setText(""); // so that the reloaded name is seen
        // autoRefresh returns true when it starts a refresh; because the name was blanked, seeing
        // it again proves the reload arrived.
        assertTrue(refresh.autoRefresh());
        d.until("the name again", 5000, () -> text(m, R.id.my_user_name).equals("孙莉"));
        // Two requests: the one that first filled the tab and the one the refresh made.
        assertEquals(2, requests("base-service/app/operator/appLoginUserInfo").size());
        // After the refresh ends, every ClassicsHeader child must be hidden again.
        for (int i = 0; i < refresh.getChildCount(); i++)
            if (refresh.getChildAt(i) instanceof ClassicsHeader) assertEquals(View.GONE, refresh.getChildAt(i).getVisibility());
    }

    @Test
    public void y2PasswordChangeWithTheTextedCode() throws Exception {
        View m = myTab("sunli", "Sl@123456");
        ChangePassWordActivity a = open(m.findViewById(R.id.my_navigation_pass_word), ChangePassWordActivity.class);
        EditText phone = a.findViewById(R.id.et_org_mobile), code = a.findViewById(R.id.verification_code_edit_text),
                password = a.findViewById(R.id.et_confirm_pwd);
        // The stored number is shown with its middle four digits masked and the field disabled, so
        // the code goes only to the stored number.
        assertEquals("138****0004", phone.getText().toString());
        assertFalse(phone.isEnabled());

        TextView getCode = a.findViewById(R.id.verification_code_text);
        getCode.performClick();
        // The countdown reads 59s right after the click, and meanwhile the button takes no clicks.
        d.until("the countdown", 5000, () -> getCode.getText().toString().equals("59s"));
        assertFalse(getCode.isClickable());
        // The number travels as a path segment of the send request.
        assertEquals(1, requests("base-service/app/operator/updatePasswdSendVerify/13800000004").size());
        // Reads the code sent to that number, which is typed in below.
        String texted = AppDriver.inboxCode("13800000004");

        View submit = a.findViewById(R.id.btn_submit);
        // With no code typed, the code check fails before the password is looked at.
        password.setText("Ab123456");
        submit.performClick();
        // This failure and the format one below are both caught on the device and send nothing, so
        // the wrong-code submit becomes request 0 and the correct one request 1.
        expectMessage("请输入验证码！");
        code.setText(texted);
        password.setText("Ab@12345");
        submit.performClick();
        expectMessage("新密码格式不正确！");
        // Any code other than the one sent, so the server answers with a wrong-code error whatever
        // code was sent.
        code.setText(texted.equals("000000") ? "000001" : "000000");
        password.setText("Ab123456");
        submit.performClick();
        expectMessage("验证码错误");
        code.setText(texted);
        submit.performClick();
        expectMessage("密码修改成功，请重新登录。");
        // The accepted body holds the new password, the stored number and the sent code.
        assertEquals(JSONObject.parseObject("{\"newPassWord\":\"Ab123456\",\"phone\":\"13800000004\",\"verifyCode\":\"" + texted + "\"}"),
                JSONObject.parseObject(requests("base-service/app/operator/updatePassWordByMobile").get(1)));

        // A successful change returns to login and destroys the main screen that hosted the tab.
        d.until("the login screen", 5000, () -> d.front() instanceof LoginActivity);
        assertTrue(((Activity) m.getContext()).isDestroyed());
        // Closes the old connection before logging in again in the same test.
        endMqtt();
        logIn("sunli", "Sl@123456");
        // The old password is refused, the new one accepted.
        expectMessage("账号或密码错误");
        logIn("sunli", "Ab123456");
        d.until("the main screen", 5000, () -> d.front() instanceof MainActivity);
    }

    @Test
    public void y3AboutUsCallsTheHotlineOnceAllowedAndOpensTheAgreements() {
        View m = myTab("sunli", "Sl@123456");
        AboutUsActivity a = open(m.findViewById(R.id.my_navigation_about), AboutUsActivity.class);
        a.findViewById(R.id.contact_us).performClick();
        // The first tap asks for CALL_PHONE and shows a tips dialog instead of dialling.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(showing(CustomDialogTips.class) != null);
        // dialled empties the queue here, so the later list holds only what was started after this
        // point.
        assertTrue("nothing is dialled before the permission", dialled().isEmpty());

        // Grants the permission in the shadow and feeds the result back by hand; 0 is
        // PackageManager.PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        a.onRequestPermissionsResult(AboutUsActivity.REQUEST_CALL_PERMISSION, new String[] {Manifest.permission.CALL_PHONE}, new int[] {0});
        // The tips dialog closes once the result reports a grant, and the next tap dials.
        assertNull(showing(CustomDialogTips.class));
        a.findViewById(R.id.contact_us).performClick();
        List<Intent> calls = dialled();
        // Exactly one ACTION_CALL, carrying a tel: URI.
        assertEquals(1, calls.size());
        assertEquals("tel:4001234567", calls.get(0).getDataString());

        assertEquals("《用户服务协议》", text(a, R.id.to_agreement1));
        // Each agreement link opens AgreementUrlActivity, which loads a different page URL into
        // its WebView and shows the agreement's title.
        AgreementUrlActivity page = open(a.findViewById(R.id.to_agreement1), AgreementUrlActivity.class);
        assertEquals("https://www.agreement-host.example:8560/agreement/userAgreement.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(AppDriver.texts(page.getWindow().getDecorView()).contains("用户服务协议"));
        // Finishing the page returns to about us, so the second link can be tapped.
        page.finish();
        d.until("about us again", 3000, () -> d.front() == a);
        assertEquals("《隐私政策》", text(a, R.id.to_agreement));
        page = open(a.findViewById(R.id.to_agreement), AgreementUrlActivity.class);
        assertEquals("https://www.agreement-host.example:8560/agreement/privacyAgreement.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void y4LogoutAsksThenEndsTheSessionAndLoggingInAgainWorks() throws Exception {
        View m = myTab("sunli", "Sl@123456");
        m.findViewById(R.id.my_navigation_login_out).performClick();
        // Logout first asks for confirmation in a CustomDialog2.
        CustomDialog2 ask = waitFor(CustomDialog2.class);
        assertEquals("是否退出当前系统？", text(ask, R.id.titles_tv));
        // Confirming sends one logout request, destroys the main screen and clears the saved
        // token.
        ask.findViewById(R.id.btn_submit).performClick();
        d.until("the login screen", 5000, () -> d.front() instanceof LoginActivity);
        assertEquals(1, requests("base-service/app/operator/appLoginOut").size());
        assertTrue(((Activity) m.getContext()).isDestroyed());
        // The default is an empty string, so a removed key and an emptied value both pass.
        assertEquals("", PrefsUtil.getInstance(app).getString("key_token", ""));
        endMqtt();

        // the session ended, so logging in again asks nothing about another device
        logIn("sunli", "Sl@123456");
        d.until("the main screen", 5000, () -> d.front() instanceof MainActivity);
        // The second recorded login is the one just made; crowdedType 0 shows no takeover of
        // another device was asked.
        assertEquals("0", JSONObject.parseObject(requests("base-service/app/operator/appLogin").get(1)).getString("crowdedType"));
    }

    /** The reminder rows a settings screen shows, as "name:checked". */
    List<String> rows(SettingActivity s) {
        RecyclerView list = s.findViewById(R.id.swipe_RecyclerView);
        // Waits until the list has children and the first has bound its name view, since the
        // reminders load asynchronously.
        d.until("the reminders", 5000, () -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.alarm_name_text_view) != null);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only children with a name view count, each written as name:checked, for example a
            // name followed by :true.
            if (row.findViewById(R.id.alarm_name_text_view) != null)
                out.add(text(row, R.id.alarm_name_text_view) + ":" + ((CheckBox) row.findViewById(R.id.check_box_setting_alarm)).isChecked());
        }
        return out;
    }

    /** How often the alarm tab has asked for its types (after its first load at the start). */
    int alarmTypeLists() {
        // Waits for at least the start-up load, so the count returned as a baseline includes it.
        d.until("the alarm tab's types", 5000, () -> !requests("alarm-service/app/alarm/source/list").isEmpty());
        return requests("alarm-service/app/alarm/source/list").size();
    }

    @Test
    public void s1RemindersPerAlarmKindAreSwitchedAndKept() {
        View my = myTab("sunli", "Sl@123456");
        SettingMenuActivity menu = open(my.findViewById(R.id.my_navigation_setting), SettingMenuActivity.class);
        SettingActivity platform = open(menu.findViewById(R.id.my_navigation_1), SettingActivity.class);
        assertTrue(AppDriver.texts(platform.getWindow().getDecorView()).contains("平台报警"));
        // Platform reminders come in the server's order with their saved switch states.
        assertEquals(List.of("超速报警:true", "疲劳驾驶报警:true", "偏离路线报警:false"), rows(platform));

        // Baseline taken before the tap, so the reload the tap causes shows as a larger count.
        int typeLists = alarmTypeLists();
        ((RecyclerView) platform.findViewById(R.id.swipe_RecyclerView)).getChildAt(0).findViewById(R.id.check_box_setting_alarm).performClick();
        // Tapping the first row's box sends one switch request naming the alarm id and the group
        // id saved at login.
        d.until("the switch", 5000, () -> requests("alarm-service/app/alarm/param/switch").size() == 1);
        assertEquals(JSONObject.parseObject("{\"alarmId\":\"101\",\"groupId\":\"g3\"}"),
                JSONObject.parseObject(requests("alarm-service/app/alarm/param/switch").get(0)));
        // The switch makes the main screen's alarm tab reload its types, and the sticky
        // MessageEvent3 on EventBus carries type 2.
        d.until("the alarm tab reloading its types", 5000, () -> requests("alarm-service/app/alarm/source/list").size() > typeLists);
        assertEquals(2, EventBus.getDefault().getStickyEvent(MessageEvent3.class).getType());

        platform.finish();
        d.until("the menu", 3000, () -> d.front() == menu);
        // Reopening the platform list reads the new state back: only the first row changed.
        assertEquals(List.of("超速报警:false", "疲劳驾驶报警:true", "偏离路线报警:false"),
                rows(open(menu.findViewById(R.id.my_navigation_1), SettingActivity.class)));
        d.front().finish();
        d.until("the menu", 3000, () -> d.front() == menu);
        // Each menu entry opens the same SettingActivity for a different alarm kind, told apart by
        // its title and rows.
        SettingActivity device = open(menu.findViewById(R.id.my_navigation_2), SettingActivity.class);
        assertTrue(AppDriver.texts(device.getWindow().getDecorView()).contains("设备报警"));
        assertEquals(List.of("紧急报警:true", "主电源掉电:true"), rows(device));
        device.finish();
        d.until("the menu", 3000, () -> d.front() == menu);
        SettingActivity safety = open(menu.findViewById(R.id.my_navigation_3), SettingActivity.class);
        assertTrue(AppDriver.texts(safety.getWindow().getDecorView()).contains("主动安全报警"));
        assertEquals(List.of("前向碰撞预警:true", "车道偏离预警:true"), rows(safety));
    }

    @Test
    public void afterAReminderChangeLoggingOutAndInAgainOpensAWorkingMainScreen() throws Exception {
        View my = myTab("sunli", "Sl@123456");
        // Opens the settings menu, then its platform list, in one chain.
        SettingActivity platform = open(open(my.findViewById(R.id.my_navigation_setting), SettingMenuActivity.class)
                .findViewById(R.id.my_navigation_1), SettingActivity.class);
        assertEquals("超速报警:true", rows(platform).get(0));
        int typeLists = alarmTypeLists();
        ((RecyclerView) platform.findViewById(R.id.swipe_RecyclerView)).getChildAt(0).findViewById(R.id.check_box_setting_alarm).performClick();
        d.until("the alarm tab reloading its types", 5000, () -> requests("alarm-service/app/alarm/source/list").size() > typeLists);
        platform.finish();
        // Finishes the settings menu too, leaving the main screen in front.
        d.front().finish();
        d.until("the main screen", 3000, () -> d.front() instanceof MainActivity);

        // The tab's view still belongs to the main screen, so its logout entry is clicked
        // directly.
        my.findViewById(R.id.my_navigation_login_out).performClick();
        waitFor(CustomDialog2.class).findViewById(R.id.btn_submit).performClick();
        d.until("the login screen", 5000, () -> d.front() instanceof LoginActivity);
        endMqtt();
        // Baseline taken after logout, so only the new main screen's load can raise it.
        int typeListsNow = requests("alarm-service/app/alarm/source/list").size();
        logIn("sunli", "Sl@123456");
        d.until("the main screen", 5000, () -> d.front() instanceof MainActivity);
        // A main screen opened after a reminder change must still reach its alarm tab's type load.
        d.until("the alarm tab loading its types", 5000, () -> requests("alarm-service/app/alarm/source/list").size() > typeListsNow);
    }

    @Test
    public void u1ANewerVersionAsksToUpdateAndTheForcedOneCannotBeDismissed() throws Exception {
        d.startLoggedIn("sunli", "Sl@123456");
        // The start-up check saves the server's version; waiting for it ensures the check is done
        // before asserting that no dialog came.
        d.until("the version check", 5000, () -> "1.0.0".equals(PrefsUtil.getInstance(app).getString("key_versioncode")));
        assertNull("the same version asks nothing", showing(CustomDialog1.class));

        restartApp();
        // Set after the restart and before the new start, so the check sees an older installed
        // version.
        installedVersion("0.9.0");
        d.startLoggedIn("sunli", "Sl@123456");
        CustomDialog1 ask = waitFor(CustomDialog1.class);
        assertEquals("系统检测到最新版本1.0.0。请立即更新", text(ask, R.id.version_info));
        // A forced update hides the close icon and cannot be cancelled by back or an outside
        // touch.
        assertEquals(View.GONE, ask.findViewById(R.id.img_cancel).getVisibility());
        assertFalse(shadowOf(ask).isCancelable());
    }

    @Test
    public void u2VersionPageShowsTheLatestNotesOrThatItIsUpToDate() {
        View my = myTab("sunli", "Sl@123456");
        VersionActivity v = open(my.findViewById(R.id.my_navigation_version), VersionActivity.class);
        // With equal versions the page says it is up to date but still shows the latest version's
        // name, time and notes.
        expectMessage("已是最新版本");
        assertEquals("1.0.0", text(v, R.id.version_name));
        assertEquals("2026-12-01 10:00:00", text(v, R.id.add_time_text_view));
        assertEquals("1.新增报警提醒设置；2.修复已知问题", text(v, R.id.add_message_text_view));
        assertNull(showing(CustomDialog1.class));
    }

    Intent startedService(Class<?> cls) {
        // Drains started services up to the first one of that class, consuming those before it;
        // null if none matches.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            if (i.getComponent().getClassName().equals(cls.getName())) return i;
        return null;
    }

    @Test
    public void u3TheForcedUpdateDownloadsWithProgressThenOffersToInstall() throws Exception {
        installedVersion("0.9.0");
        d.startLoggedIn("sunli", "Sl@123456");
        // Confirming the forced dialog shows a blocking, uncancellable loading dialog and starts
        // UpdateService with the address and force flag 1.
        waitFor(CustomDialog1.class).findViewById(R.id.btn_submit).performClick();
        LoadingDialog blocking = showing(LoadingDialog.class);
        assertFalse(shadowOf(blocking).isCancelable());
        Intent start = startedService(UpdateService.class);
        assertEquals("https://download.transport-platform.example:9095/update/largetransport-1.0.0.apk", start.getStringExtra("key_version_url"));
        assertEquals("1", start.getStringExtra("key_is_force"));

        // Built and started by hand from the recorded intent, since the shadow only records a
        // start.
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().get();
        assertEquals("a restart after the process ends would come without the address", Service.START_NOT_STICKY, service.onStartCommand(start, 0, 1));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The progress notification reads 0% right after the start command.
        assertEquals("下载进度:0%", shadowOf(notifications).getNotification(UpdateService.NOTIFICATION_ID)
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // By the time the success dialog shows, the loading dialog and the progress notification
        // are both gone.
        CustomDialog3 done = waitFor(CustomDialog3.class);
        assertEquals("下载成功", text(done, R.id.titles_tv));
        assertFalse(blocking.isShowing());
        assertNull("the progress notification is gone", shadowOf(notifications).getNotification(UpdateService.NOTIFICATION_ID));

        // Clears earlier starts, so the next activity read is the installer intent.
        shadowOf(app).clearNextStartedActivities();
        done.findViewById(R.id.btn_submit).performClick();
        // An ACTION_VIEW with the APK MIME type, a content URI from the app's FileProvider
        // authority, a read grant and the saved file name.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.jallatec.largetransportapp.base.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("hdypt.apk", install.getData().getLastPathSegment());
        // The bytes served must equal the downloaded file, found under the directory named by the
        // standin.dir system property.
        assertArrayEquals(Files.readAllBytes(Paths.get(System.getProperty("standin.dir"), "media/update/largetransport-1.0.0.apk")),
                Files.readAllBytes(Paths.get(FileUtil.getDownloadPath("hdypt.apk", app))));
    }

    @Test
    public void b2UnreadNoticesShowOneAfterAnotherAndAreMarkedRead() throws Exception {
        d.startLoggedIn("zhaomin", "Zm@123456");
        // This operator has unread notices, shown one at a time in CustomDialog5 with a title and
        // HTML body.
        CustomDialog5 first = waitFor(CustomDialog5.class);
        assertEquals("消息通知", text(first, R.id.titles_tv));
        assertEquals("<p>元旦期间大件运输车辆请按批准路线通行。</p>", webContent(first.findViewById(R.id.webview)));
        // Each notice is marked read once while it is shown.
        d.until("n1 marked read", 5000, () -> requests("base-service/notice/reading/n1").size() == 1);
        // Closing the first shows the next immediately, with no wait.
        first.findViewById(R.id.btn_submit).performClick();
        CustomDialog5 second = showing(CustomDialog5.class);
        assertFalse(first.isShowing());
        assertEquals("系统升级", text(second, R.id.titles_tv));
        assertEquals("<p>平台将于12月20日22:00升级维护。</p>", webContent(second.findViewById(R.id.webview)));
        d.until("n2 marked read", 5000, () -> requests("base-service/notice/reading/n2").size() == 1);
        second.findViewById(R.id.btn_submit).performClick();
        assertNull(showing(CustomDialog5.class));

        // Restart without reset, so the two starts' notice requests add up to two.
        restartApp();
        d.startLoggedIn("zhaomin", "Zm@123456");
        // Waits until both starts have asked and the loading dialog is gone, so an absent notice
        // dialog means no notice came.
        d.until("the notices answered", 5000, () -> requests("base-service/notice/new/message").size() == 2
                && showing(com.jallatec.largetransportapp.view.dialog.LoadingDialog1.class) == null);
        assertNull("read notices don't come again", showing(CustomDialog5.class));
    }

    @Test
    public void b4ASignOutPushAsksThenClearsTheSessionAndLoggingInAgainWorks() throws Exception {
        MainActivity m = d.startLoggedIn("zhaomin", "Zm@123456");
        // Publishing before the subscription lands would go unseen.
        mqttReady();
        // another device logs in with this account, and the platform signs this one out
        AppDriver.post(AppDriver.SERVER + "/api/base-service/app/operator/appLogin",
                "{\"operId\":\"zhaomin\",\"operPwd\":\"Zm@123456\",\"loginType\":\"0\",\"crowdedType\":\"1\"}");
        // A SIGN_OUT push opens DiaLogActivity over the main screen, titled with the pushed
        // message and without a close icon.
        AppDriver.publish("app/user/zhaomin", "{\"funCode\":\"SIGN_OUT\",\"messageContent\":\"您的账号已在其他设备登录，请重新登录\"}");
        d.until("the sign-out screen", 5000, () -> d.front() instanceof DiaLogActivity);
        CustomDialog2 told = waitFor(CustomDialog2.class);
        assertEquals("您的账号已在其他设备登录，请重新登录", text(told, R.id.titles_tv));
        assertEquals(View.GONE, told.findViewById(R.id.img_cancel).getVisibility());
        // Confirming destroys the main screen and clears the saved token.
        told.findViewById(R.id.btn_submit).performClick();
        d.until("the login screen", 5000, () -> d.front() instanceof LoginActivity);
        assertTrue(m.isDestroyed());
        assertEquals("", PrefsUtil.getInstance(app).getString("key_token", ""));
        endMqtt();

        // The other device's login still holds the account, so logging in asks whether to take
        // over; confirming reaches the main screen.
        logIn("zhaomin", "Zm@123456");
        d.until("the already-online question", 5000, () -> showing(CustomDialog2.class) != null
                && text(showing(CustomDialog2.class), R.id.titles_tv).contains("已在其他设备登录"));
        showing(CustomDialog2.class).findViewById(R.id.btn_submit).performClick();
        d.until("the main screen", 5000, () -> d.front() instanceof MainActivity);
    }

    @Test
    public void b5APushedNoticeIsFetchedShownAndMarkedRead() throws Exception {
        d.startLoggedIn("zhaomin", "Zm@123456");
        mqttReady();
        // A PUSH_VERSION push names a notice id; the app fetches that notice once, shows it on
        // DiaLogActivity and marks it read.
        AppDriver.publish("app/user/zhaomin", "{\"funCode\":\"PUSH_VERSION\",\"messageId\":\"n3\"}");
        d.until("the notice screen", 5000, () -> d.front() instanceof DiaLogActivity);
        d.until("the pushed notice", 5000, () -> showing(CustomDialog5.class) != null
                && "<p>请及时处理未处理的报警。</p>".equals(webContent(showing(CustomDialog5.class).findViewById(R.id.webview))));
        CustomDialog5 notice = showing(CustomDialog5.class);
        assertEquals("消息通知", text(notice, R.id.titles_tv));
        assertEquals(1, requests("base-service/notice/info/n3").size());
        d.until("n3 marked read", 5000, () -> requests("base-service/notice/reading/n3").size() == 1);
        // Closing the notice returns to the main screen.
        notice.findViewById(R.id.btn_submit).performClick();
        d.until("the main screen again", 3000, () -> d.front() instanceof MainActivity);
    }

    @Test
    public void versionsComparePartByPartAsNumbers() {
        assertTrue(Function.compareVersion("0.9.0", "1.0.0") < 0);
        // Parts compare as numbers: 10 beats 9, though the string 1.10 sorts before 1.9.
        assertTrue(Function.compareVersion("1.10.0", "1.9.0") > 0);
        // A missing part compares lower than 1.
        assertTrue(Function.compareVersion("1.0.1", "1.0") > 0);
        // Surrounding spaces and a missing trailing zero still compare equal.
        assertEquals(0, Function.compareVersion("1.0", " 1.0.0"));
        // A part that is not a number throws instead of comparing.
        assertThrows(NumberFormatException.class, () -> Function.compareVersion("1.0.0-beta", "1.0.0"));
    }

    @Test
    public void aNewPasswordHasSixOrMoreLettersAndDigitsWithBothKinds() {
        // Both letters and digits are needed; a symbol or a space fails.
        assertTrue(Function.validatePhonePass1("Ab123456"));
        assertFalse(Function.validatePhonePass1("12345678"));
        assertFalse(Function.validatePhonePass1("abcdefgh"));
        assertFalse(Function.validatePhonePass1("Ab@12345"));
        assertFalse(Function.validatePhonePass1("Ab 12345"));

        // An 11-digit stored number lets the screen open with a locked number.
        PrefsUtil.getInstance(app).saveString("key_mobile", "13912345678");
        ChangePassWordActivity a = d.launch(ChangePassWordActivity.class);
        ((EditText) a.findViewById(R.id.verification_code_edit_text)).setText("123456");
        ((EditText) a.findViewById(R.id.et_confirm_pwd)).setText("Ab12");
        // Ab12 has both kinds but only four characters, so it is rejected on the device before any
        // request.
        a.findViewById(R.id.btn_submit).performClick();
        expectMessage("新密码格式不正确！");
        assertTrue(requests("base-service/app/operator/updatePassWordByMobile").isEmpty());
    }

    @Test
    public void aStoredNumberIsMaskedAndLockedOtherwiseTheNumberIsTypedAndChecked() {
        PrefsUtil.getInstance(app).saveString("key_mobile", "13912345678");
        ChangePassWordActivity a = d.launch(ChangePassWordActivity.class);
        // An 11-digit number is masked and locked.
        assertEquals("139****5678", text(a, R.id.et_org_mobile));
        assertFalse(a.findViewById(R.id.et_org_mobile).isEnabled());

        // A 10-digit stored number is not used: the field starts empty and editable.
        PrefsUtil.getInstance(app).saveString("key_mobile", "1391234567");
        a = d.launch(ChangePassWordActivity.class);
        EditText phone = a.findViewById(R.id.et_org_mobile);
        assertTrue(phone.isEnabled());
        assertEquals("", phone.getText().toString());
        // An empty number is reported first.
        a.findViewById(R.id.verification_code_text).performClick();
        expectMessage("请输入手机号");
        phone.setText("1391234567");
        a.findViewById(R.id.verification_code_text).performClick();
        // A typed 10-digit number then fails the format check.
        expectMessage("手机号码格式不正确！");
        // Neither check reached the server, so no request of any kind was recorded.
        assertTrue(AppDriver.requests().isEmpty());
    }
}
