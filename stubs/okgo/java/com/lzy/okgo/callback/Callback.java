// Stand-in for OkGo's Callback (com.lzy.okgo.callback), which no registry serves here. convertResponse runs
// on okhttp's thread; the other methods run on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {

    void onStart(Request<T, ? extends Request> request);

    /** Called for every HTTP status; the caller reads code(). */
    void onSuccess(Response<T> response);

    /** Called when the call fails (I/O error, bad URL, or a failure while converting the body). */
    void onError(Response<T> response);

    void onFinish();

    void downloadProgress(Progress progress);

    T convertResponse(okhttp3.Response response) throws Throwable;
}
