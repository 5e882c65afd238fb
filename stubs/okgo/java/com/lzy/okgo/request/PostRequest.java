// Stand-in for OkGo's PostRequest (com.lzy.okgo.request), which no registry serves here: an HTTP POST of the
// body given to upRequestBody.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected String method() {
        return "POST";
    }
}
