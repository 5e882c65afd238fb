// Stand-in for OkGo's StringCallback (com.lzy.okgo.callback), which no registry serves here: the body as a
// String, whatever the status.
package com.lzy.okgo.callback;

public abstract class StringCallback extends AbsCallback<String> {

    public StringCallback() {
    }

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }
}
