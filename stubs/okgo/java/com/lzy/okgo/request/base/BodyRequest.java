// Stand-in for OkGo's BodyRequest (com.lzy.okgo.request.base), which no registry serves here: a request that
// sends the okhttp3 RequestBody it is given.
package com.lzy.okgo.request.base;

import okhttp3.RequestBody;

public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    private RequestBody requestBody;

    protected BodyRequest(String url) {
        super(url);
    }

    @SuppressWarnings("unchecked")
    public R upRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return (R) this;
    }

    @Override
    protected RequestBody body() {
        return requestBody;
    }
}
