package com.jallatec.largetransportapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jallatec.largetransportapp.common.AppManager;
import com.jallatec.largetransportapp.db.DBController;
import com.jallatec.largetransportapp.mvp.splash.SplashActivity;
import com.jallatec.largetransportapp.push.PushChanger;
import com.jallatec.largetransportapp.push.PushManager;
import com.jallatec.largetransportapp.service.MqttMessageService;
import com.jallatec.largetransportapp.utils.PrefsUtil;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as the system would under Robolectric: the main looper in real time, every activity the app
 * starts is created and brought to the front, finished ones are destroyed. Talks to the stand-in server
 * (stubs/server) for a fresh state, its request journal and the SMS inbox.
 */
public class AppDriver {
    public static final String SERVER = "https://www.transport-service.example:9545";
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    ActivityController<? extends Activity> resumed;
    MqttMessageService mqttService;
    boolean mqttBound;
    /** The MQTT service of the previous app process, whose connection ends with that process. */
    static MqttMessageService lastMqtt;

    /** A fresh app process: the app's singletons start empty, as they do in a new process on a device. */
    public AppDriver() {
        if (lastMqtt != null) {
            lastMqtt.onDestroy();
            lastMqtt = null;
        }
        Class<?> snackbars;
        try { snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager"); } catch (ClassNotFoundException e) { throw new AssertionError(e); }
        for (Class<?> c : new Class<?>[] {PrefsUtil.class, AppManager.class, PushChanger.class, PushManager.class, DBController.class,
                EventBus.class, snackbars})
            for (Field f : c.getDeclaredFields())
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    try { f.set(null, null); } catch (IllegalAccessException e) { throw new AssertionError(e); }
                }
        try {
            // FileProvider keeps each authority's roots, which lie in the previous process's folders
            for (Field f : FileProvider.class.getDeclaredFields())
                if (Modifier.isStatic(f.getModifiers()) && Map.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    ((Map<?, ?>) f.get(null)).clear();
                }
            Field stackField = AppManager.class.getDeclaredField("activityStack");
            stackField.setAccessible(true);
            ((List<?>) stackField.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The MQTT service, created on first use and handed to every bindService from then on. */
    public MqttMessageService mqtt() {
        if (mqttService == null) {
            mqttService = Robolectric.buildService(MqttMessageService.class).create().get();
            lastMqtt = mqttService;
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(RuntimeEnvironment.getApplication(), MqttMessageService.class), mqttService.onBind(new Intent()));
        }
        return mqttService;
    }

    /**
     * A user who logged in before (log in over HTTP, the session saved as the login screen saves it)
     * starts the app: the splash opens the main screen. The MQTT service is ready for binding.
     */
    public MainActivity startLoggedIn(String operId, String password) {
        JSONObject data = JSON.parseObject(post(SERVER + "/api/base-service/app/operator/appLogin",
                "{\"operId\":\"" + operId + "\",\"operPwd\":\"" + password + "\",\"loginType\":\"0\",\"crowdedType\":\"1\"}")).getJSONObject("data");
        PrefsUtil prefs = PrefsUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveString("key_token", data.getString("token"));
        prefs.saveString("key_operId", operId);
        prefs.saveString("key_account_id", operId);
        prefs.saveString("appUserSubscribe", data.getString("appUserSubscribe"));
        prefs.saveString("appGroupSubscribe", data.getString("appGroupSubscribe"));
        prefs.saveBoolean("key_isRead_privacy_policy", true);
        mqtt();
        launch(SplashActivity.class);
        until("the main screen", 10000, () -> front() instanceof MainActivity);
        return (MainActivity) front();
    }

    /** Publishes as the platform would, on the broker the app's MQTT service uses. */
    public static void publish(String topic, String payload) {
        try {
            MqttClient c = new MqttClient("tcp://mqtt.example:18883", "platform-" + System.nanoTime(), new MemoryPersistence());
            MqttConnectOptions o = new MqttConnectOptions();
            o.setUserName("appUser");
            o.setPassword("YOUR_MQTT_PASSWORD".toCharArray());
            c.connect(o);
            c.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 0, false);
            c.disconnect();
            c.close();
        } catch (MqttException e) {
            throw new AssertionError(e);
        }
    }

    /** Every message the app asked to show (toasts, snackbars), with the clock time it was asked for. */
    final List<String> messages = new ArrayList<>();
    final List<Long> messageTimes = new ArrayList<>();
    final Set<Object> snackbarsSeen = Collections.newSetFromMap(new IdentityHashMap<>());
    int toastsSeen;

    /** The message the app asked to show last, if that was within the last 2.5 s (a toast's or snackbar's time on screen). */
    public String message() {
        record();
        int last = messages.size() - 1;
        return last >= 0 && SystemClock.uptimeMillis() - messageTimes.get(last) <= 2500 ? messages.get(last) : null;
    }

    /** Notes new toasts and the snackbars queued or showing (SnackbarManager shows one at a time). */
    void record() {
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            note(ShadowToast.getTextOfLatestToast());
        }
        try {
            Class<?> m = Class.forName("com.google.android.material.snackbar.SnackbarManager");
            Method getInstance = m.getDeclaredMethod("getInstance");
            getInstance.setAccessible(true);
            Object manager = getInstance.invoke(null);
            for (String name : new String[] {"currentSnackbar", "nextSnackbar"}) {
                Field f = m.getDeclaredField(name);
                f.setAccessible(true);
                Object record = f.get(manager);
                if (record == null) continue;
                Field cb = record.getClass().getDeclaredField("callback");
                cb.setAccessible(true);
                Object callback = ((WeakReference<?>) cb.get(record)).get();
                if (callback == null || !snackbarsSeen.add(callback)) continue;
                Field outer = callback.getClass().getDeclaredField("this$0");
                outer.setAccessible(true);
                Object bar = outer.get(callback);
                View view = (View) bar.getClass().getMethod("getView").invoke(bar);
                note(((TextView) view.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    void note(String text) {
        messages.add(text);
        messageTimes.add(SystemClock.uptimeMillis());
    }

    static View find(View v, int id) {
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), id);
            if (f != null) return f;
        }
        return null;
    }

    public static void reset() { http("POST", SERVER + "/standin/reset"); }

    /** REST requests the server received since the last reset: [{method, path, body}]. */
    public static JSONArray requests() { return JSON.parseArray(http("GET", SERVER + "/standin/requests")); }

    /** The last SMS code sent to the phone. */
    public static String inboxCode(String phone) throws Exception {
        String code = null;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("standin.dir"), "inbox.txt")))
            if (line.startsWith(phone + " ")) code = line.substring(phone.length() + 1).trim();
        return code;
    }

    static String http(String method, String url) { return send(method, url, null); }

    /** GETs a page or file from the stand-in servers. */
    public static String get(String url) { return send("GET", url, null); }

    /** POSTs a JSON body to the stand-in server and returns its answer. */
    public static String post(String url, String json) { return send("POST", url, json); }

    static String send(String method, String url, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            if (method.equals("POST")) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream o = c.getOutputStream()) { o.write(json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8)); }
            }
            try (InputStream in = c.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
        } catch (Exception e) {
            throw new AssertionError("stand-in server not reachable (run the tests with stubs/test.sh): " + e, e);
        }
    }

    public <T extends Activity> T launch(Class<T> cls) { return launch(new Intent(RuntimeEnvironment.getApplication(), cls)); }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(cls, intent);
            if (resumed != null && !resumed.get().isDestroyed()) resumed.pause();
            stack.add(c);
            resumed = c;
            c.setup();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity at the front. */
    public Activity front() {
        for (int i = stack.size() - 1; i >= 0; i--) if (!stack.get(i).get().isFinishing()) return stack.get(i).get();
        return null;
    }

    /** Runs the main looper for ms of real time, starting the activities the app starts and ending finished ones. */
    public void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        do step(); while (System.currentTimeMillis() < end);
    }

    /** Runs until the condition holds, at most timeoutMs of real time (times wait.factor). */
    public void until(String what, long timeoutMs, BooleanSupplier condition) {
        // a slow or busy machine gets more time; a condition that holds ends the wait at once
        long end = System.currentTimeMillis() + timeoutMs * Long.getLong("wait.factor", 4);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + "; front: " + describe(front()));
            step();
        }
    }

    void step() {
        try { Thread.sleep(20); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // as the system does, a bound-only service ends when its last binding goes; the next bind creates a new one
        boolean bound = !shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty();
        if (mqttService != null && mqttBound && !bound) {
            mqttService.onDestroy();
            mqttService = null;
            lastMqtt = null;
            mqtt();
        }
        mqttBound = bound;
        record();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) launch(next);
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                stack.remove(c);
                if (c == resumed) { c.pause(); resumed = null; }
                c.stop().destroy();
            }
        }
        Activity top = front();
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() == top && c != resumed) {
                resumed = c;
                c.resume();
            }
        }
    }

    /** The dialog shown last, if it is still showing. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    public static String describe(Activity a) {
        if (a == null) return "none";
        String s = a.getClass().getSimpleName() + " " + texts(a.getWindow().getDecorView());
        Dialog d = dialog();
        return d == null ? s : s + " dialog " + texts(d.getWindow().getDecorView());
    }
}
