// Stand-in for OkGo's OkGo (com.lzy.okgo), which no registry serves here: the entry point that makes
// GET/POST requests, runs them on okhttp3 and cancels them by tag. Written from the app's call sites.
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Calls whose callbacks have not been delivered yet, so cancelTag can still stop them.
    private final List<Call> calls = new ArrayList<>();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** Cancels every pending call tagged with tag; a cancelled call delivers no more callbacks. */
    public synchronized void cancelTag(Object tag) {
        for (Call call : calls) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public synchronized Call newCall(okhttp3.Request request) {
        Call call = client.newCall(request);
        calls.add(call);
        return call;
    }

    public synchronized void finished(Call call) {
        calls.remove(call);
    }

    /** Runs r on the main thread: at once when already there, otherwise posted in order. */
    public void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    public void postToMain(Runnable r) {
        handler.post(r);
    }
}
