// Stand-in for OkGo's Request (com.lzy.okgo.request.base), which no registry serves here: collects URL,
// headers and tag, then runs the call on okhttp3 and delivers onStart, onSuccess (any status) or onError,
// and onFinish on the main thread. A call cancelled through OkGo.cancelTag delivers nothing more.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request> {

    private final String url;
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    protected abstract String method();

    protected abstract RequestBody body();

    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        final Call call;
        try {
            call = okGo.newCall(new okhttp3.Request.Builder().url(url).headers(headers.build())
                    .method(method(), body()).tag(tag).build());
        } catch (IllegalArgumentException e) {
            okGo.runOnMain(() -> {
                callback.onStart(this);
                callback.onError(new Response<>(null, -1, null, e));
                callback.onFinish();
            });
            return;
        }
        okGo.runOnMain(() -> callback.onStart(this));
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(call, callback, new Response<>(null, -1, null, e));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                Response<T> response;
                try (okhttp3.Response r = raw) {
                    response = new Response<>(callback.convertResponse(r), r.code(), r.message(), null);
                } catch (Throwable e) {
                    response = new Response<>(null, -1, null, e);
                }
                deliver(call, callback, response);
            }
        });
    }

    private static <T> void deliver(Call call, Callback<T> callback, Response<T> response) {
        OkGo.getInstance().postToMain(() -> {
            OkGo.getInstance().finished(call);
            if (call.isCanceled()) {
                return;
            }
            if (response.getException() == null) {
                // In this stub a 404 or 5xx response also lands here, while OkGo 3 sends those
                // statuses to onError.
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
