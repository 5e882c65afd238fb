/*
 * Robolectric tests that run two callback subclasses through the same set of faked server answers
 * and failed calls. Each subclass records what reaches its Success and onErrorHandled hooks in a
 * shared list. sortsAnswers then checks that list in call order, and checks the dialog that a 401
 * brings up. The dialog variant also checks that its loading dialog appears on onStart and is gone
 * after onFinish.
 */
package com.jallatec.largetransportapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.jallatec.largetransportapp.AppDriver;
import com.jallatec.largetransportapp.R;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/** How every REST callback sorts the answers: 200, 400, 401, other statuses and failed calls (B8 and all jobs). */
@RunWith(RobolectricTestRunner.class)
public class CallbackRulesTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time, which the
     * size checks in sortsAnswers rely on.
     */
    final List<String> seen = new ArrayList<>();

    Activity screen() {
        new AppDriver();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    void answer(StringCallback c, int code, String message) { c.onSuccess(new Response<>("{}", code, message, null)); }

    /**
     * A failed call carries code -1 and no body, only the throwable.
     */
    void fail(StringCallback c, Throwable e) { c.onError(new Response<>(null, -1, null, e)); }

    void sortsAnswers(StringCallback c, Activity a) {
        answer(c, 200, "OK");
        answer(c, 400, "Bad Request");
        answer(c, 404, "Not Found");
        fail(c, new SocketTimeoutException());
        fail(c, new ConnectException());
        // Only 404 keeps the server's own message; 400 and the two failures each map to fixed
        // text.
        assertEquals(List.of("Success", "无此权限", "Not Found", "请求链接超时", "服务器异常，请稍后重试"), seen);
        // With no active network, the same ConnectException must give the network-error text
        // instead of the server-error one.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fail(c, new ConnectException());
        assertEquals("网络异常", seen.get(seen.size() - 1));
        answer(c, 401, "Unauthorized");
        // Five entries from the first batch plus the no-network one make 6, so the 401 added
        // nothing.
        assertEquals("401 goes to no handler", 6, seen.size());
        assertNotNull("401 asks to log in again", AppDriver.dialog().findViewById(R.id.btn_submit));
    }

    @Test
    public void dialogCallbackSortsAnswersAndShowsLoadingForTheRequest() {
        Activity a = screen();
        AbstractStringDialogCallback c = new AbstractStringDialogCallback(a) {
            @Override public void Success(Response<String> r) { seen.add("Success"); }
            @Override protected void onErrorHandled(String m) { seen.add(m); }
        };
        c.onStart(null);
        assertTrue(AppDriver.dialog().isShowing());
        c.onFinish();
        // AppDriver.dialog() returning null means onFinish dismissed the loading dialog.
        assertFalse(AppDriver.dialog() != null);
        sortsAnswers(c, a);
    }

    @Test
    public void plainCallbackSortsAnswers() {
        Activity a = screen();
        sortsAnswers(new AbstractMySelfDefStringCallback(a) {
            @Override public void Success(Response<String> r) { seen.add("Success"); }
            @Override protected void onErrorHandled(String m) { seen.add(m); }
        }, a);
    }
}
