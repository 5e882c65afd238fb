package com.jallatec.largetransportapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as the system would under Robolectric: the main looper in real time, every activity the app
 * starts is created and brought to the front, finished ones are destroyed. Talks to the stand-in server
 * (stubs/server) for a fresh state, its request journal and the SMS inbox.
 */
public class AppDriver {
    static final String SERVER = "https://www.transport-service.example:9545";
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    ActivityController<? extends Activity> resumed;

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

    static String http(String method, String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            if (method.equals("POST")) { c.setDoOutput(true); try (OutputStream o = c.getOutputStream()) { o.write(new byte[0]); } }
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

    /** Runs until the condition holds, at most timeoutMs of real time. */
    public void until(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + "; front: " + describe(front()));
            step();
        }
    }

    void step() {
        try { Thread.sleep(20); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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
