/*
 * Drives the app's video and download features end to end under Robolectric, starting from a
 * logged-in launch and tapping through to the video hub on the main screen's fourth tab. Each test
 * acts only through views, dialogs and key events, then checks the REST requests AppDriver
 * recorded (picked by path suffix through sent and body), the local download records, the
 * downloaded files and the message shown to the user. Platform events such as the continue prompt
 * and the upload-end notice arrive as MQTT messages that are published repeatedly until the app
 * reacts. A lifecycle callback registered in startApp creates and starts the download service
 * inside MainActivity's creation. The @After hook disconnects MQTT so the next test's app can
 * connect with the same client id.
 */
package com.jallatec.largetransportapp.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.jallatec.largetransportapp.AppDriver;
import com.jallatec.largetransportapp.MainActivity;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.db.controller.DownLoadVideoController;
import com.jallatec.largetransportapp.entity.DownLoadVideoInfo;
import com.jallatec.largetransportapp.entity.LoadingInfo;
import com.jallatec.largetransportapp.mvp.download.DownLoadActivity;
import com.jallatec.largetransportapp.mvp.download.DownLoadedActivity;
import com.jallatec.largetransportapp.mvp.download.SearchVideoListActivity;
import com.jallatec.largetransportapp.mvp.splash.SplashActivity;
import com.jallatec.largetransportapp.mvp.video.JZMediaExo;
import com.jallatec.largetransportapp.mvp.video.JzvdStdSpeed;
import com.jallatec.largetransportapp.mvp.video.VideoListPlayActivity;
import com.jallatec.largetransportapp.mvp.video.VideoPlayBackActivity;
import com.jallatec.largetransportapp.mvp.video.VideoPlayTvActivity;
import com.jallatec.largetransportapp.push.PushManager;
import com.jallatec.largetransportapp.push.PushWatcher;
import com.jallatec.largetransportapp.service.DownLoadVideoService;
import com.jallatec.largetransportapp.utils.FileUtil;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.VideoListVertical;
import com.tencent.rtmp.TXLivePlayer;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Video and downloads (V1-V3, D1-D3), reached from the start as a user would. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    AppDriver d;

    /** The next test's app connects to MQTT with the same client id: this one leaves first. */
    @After
    public void leaveMqtt() {
        // Nothing is disconnected when no app reached a front activity, for example when a test
        // failed before its launch finished.
        if (d != null && d.front() != null) d.mqtt().disconnect();
    }

    /** A user who logged in before starts the app (the system runs the download service the main screen starts). */
    MainActivity startApp() {
        d = new AppDriver();
        // The callback is registered on the shared Application, so it sees every activity created
        // afterwards and has to filter for MainActivity itself.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPostCreated(Activity a, Bundle state) {
                if (!(a instanceof MainActivity)) return;
                Intent started;
                // Robolectric queues every started service; intents for other services are taken
                // off the queue and skipped until the download service's intent turns up.
                do started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                while (!started.getComponent().getClassName().equals(DownLoadVideoService.class.getName()));
                // created and started at once, as the system does (the controller would run the main looper in between)
                DownLoadVideoService service = Robolectric.buildService(DownLoadVideoService.class, started).get();
                service.onCreate();
                // Flags 0 and start id 1 present this as the service's first, ordinary start
                // rather than a redelivered one.
                service.onStartCommand(started, 0, 1);
            }

            // These callbacks are left empty; only the post-create hook does any work.
            @Override public void onActivityCreated(Activity a, Bundle state) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        // Logs in with a fixed test account; every later screen is reached from the MainActivity
        // returned here.
        return d.startLoggedIn("zhangwei", "Zw@123456");
    }

    /** Logged in, on the fourth tab's video sub-tab. */
    MainActivity openVideoHub() {
        // Used for a fresh start only: the overload below skips both the reset and the launch,
        // which the restart test needs because it already has its own MainActivity.
        AppDriver.reset();
        return openVideoHub(startApp());
    }

    MainActivity openVideoHub(MainActivity main) {
        main.mTabLayout.getTabAt(3).select();
        // The sub-tab layout is found only once the fourth tab's content is inflated, so the test
        // waits for it before selecting sub-tab 1.
        d.until("the home page tabs", 5000, () -> main.findViewById(R.id.dispatch_tablayout) != null);
        ((TabLayout) main.findViewById(R.id.dispatch_tablayout)).getTabAt(1).select();
        d.until("the video hub", 5000, () -> shown(main, R.id.video_navigation_1));
        return main;
    }

    /**
     * False both when the view is absent and when the view or any of its ancestors is not visible,
     * because isShown checks the whole parent chain.
     */
    static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }

    /** The REST requests whose path ends so, in order. */
    static JSONArray sent(String pathEnd) {
        JSONArray out = new JSONArray();
        // Order is kept, so the i-th match is the i-th such call; for example
        // body("videoIndex/list", 2) is the third page request.
        for (Object o : AppDriver.requests())
            if (((JSONObject) o).getString("path").endsWith(pathEnd)) out.add(o);
        return out;
    }

    /** The JSON object body of the i-th request whose path ends so. */
    static JSONObject body(String pathEnd, int i) { return JSON.parseObject(sent(pathEnd).getJSONObject(i).getString("body")); }

    /** The row at a position of a PullRecycler's list, once laid out. */
    View row(View pull, int position) {
        RecyclerView list = pull.findViewById(R.id.swipe_RecyclerView);
        // Scrolling only requests a layout; the row view exists after the next layout pass, so the
        // method polls findViewByPosition instead of reading it at once.
        list.scrollToPosition(position);
        d.until("row " + position, 5000, () -> list.getLayoutManager().findViewByPosition(position) != null);
        // A later layout can recycle the returned view, which is why the tests call row again
        // after each change instead of keeping a row.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Publishes as the platform would, again every half second until the condition holds (the app's MQTT may still connect). */
    void publishUntil(String what, String topic, String json, java.util.function.BooleanSupplier done) {
        // A one-element array lets the lambda move the next publish time forward; its starting
        // value of zero makes the first poll publish at once.
        long[] next = {0};
        d.until(what, 15000, () -> {
            // The condition is checked before each publish, so nothing more is sent once the app
            // has reacted; otherwise messages go out at most once every 500 ms within the
            // 15-second limit.
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > next[0]) { AppDriver.publish(topic, json); next[0] = System.currentTimeMillis() + 500; }
            return false;
        });
    }

    @Test
    public void liveVideoOfACar() {
        openVideoHub();
        d.front().findViewById(R.id.video_navigation_1).performClick();
        d.until("the car list", 5000, () -> d.front() instanceof SearchVideoListActivity);
        row(d.front().findViewById(R.id.pullRecycler), 0).performClick();
        d.until("the live video", 5000, () -> d.front() instanceof VideoListPlayActivity);
        VideoListVertical list = d.front().findViewById(R.id.vlv_video_list);
        // The car opens with four channel views.
        assertEquals(4, list.getChildCount());
        VideoListVertical.ItemView one = (VideoListVertical.ItemView) list.getChildAt(0), two = (VideoListVertical.ItemView) list.getChildAt(1);
        // the first channel starts by itself
        d.until("channel 1 playing", 5000, () -> one.txLivePlayer.isPlaying());
        // Only the start of the stream URL is compared: it holds the car id and the first channel.
        assertTrue(one.getUrlStr().startsWith("rtmp://media.example:1935/live/1_c1001_1_"));
        two.ivPlay.performClick();
        d.until("channel 2 playing", 5000, () -> two.txLivePlayer.isPlaying());
        // Each channel that starts sends one transmission request, in start order, so request 0
        // belongs to channel 1 and request 1 to channel 2.
        assertEquals("1", body("sendRealAudioTransmissionMessage", 0).getString("cameraId"));
        assertEquals("2", body("sendRealAudioTransmissionMessage", 1).getString("cameraId"));
        // a tap on channel 1's picture stops it and closes its stream
        one.findViewById(R.id.video_view).performClick();
        assertTrue(!one.txLivePlayer.isPlaying() && one.ivPlay.isShown());
        d.until("the stop request", 5000, () -> sent("sendRealAudioControlMessage").size() == 1);
        // The control request's body is a JSON array; its first element has to name the stream of
        // the channel that was stopped.
        assertEquals(one.getFileName(), JSON.parseArray(sent("sendRealAudioControlMessage").getJSONObject(0).getString("body")).getJSONObject(0).getString("filename"));
        // the platform asks whether channel 2 should go on; the user says yes
        publishUntil("the continue prompt", "app/user/zhangwei", "{\"funCode\":\"CONTINUE_VIDEO\",\"trace\":\"T77\",\"filename\":\"" + two.getFileName()
                + "\",\"operId\":\"zhangwei\",\"carId\":\"c1001\",\"certId\":\"湘A12345\",\"certColor\":\"2\",\"reason\":\"0\",\"cameraId\":\"2\"}",
                () -> two.isContinuePlay.isShown());
        // Accepting the prompt sends the keep request, which must echo the prompt's trace as
        // submitTrace together with the channel's file name.
        two.continuePlayTextView.performClick();
        d.until("the keep request", 5000, () -> sent("sendRealAudioKeepMessage").size() == 1);
        JSONObject keep = body("sendRealAudioKeepMessage", 0);
        assertEquals("T77", keep.getString("submitTrace"));
        assertEquals(two.getFileName(), keep.getString("filename"));
        // A short run lets the UI settle before the test checks that channel 2 still plays and the
        // prompt has closed.
        d.run(300);
        assertTrue(two.txLivePlayer.isPlaying() && !two.isContinuePlay.isShown());
        // A null message means the user saw no error anywhere in the flow.
        assertEquals(null, d.message());
    }

    /** Views of a class under a root, in layout order. */
    static <T extends View> List<T> all(View root, Class<T> cls) {
        // Walks the tree depth first, a parent before its children and children in index order;
        // chooseTime depends on this order to find the time pickers.
        List<T> out = new ArrayList<>();
        if (cls.isInstance(root)) out.add(cls.cast(root));
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), cls));
        return out;
    }

    /** In the picker showing, checks option i and confirms. */
    static void choose(int i) {
        View root = AppDriver.dialog().getWindow().getDecorView();
        // Checks the option on the first list in the dialog without clicking it; the confirm
        // button then applies the choice.
        all(root, ListView.class).get(0).setItemChecked(i, true);
        confirm(root);
    }

    /** In the time picker showing, sets the time and confirms. */
    static void chooseTime(Calendar c) {
        View root = AppDriver.dialog().getWindow().getDecorView();
        all(root, DatePicker.class).get(0).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        List<NumberPicker> hms = all(root, NumberPicker.class);
        // The date is set through the DatePicker; hour, minute and second are taken as the last
        // three number pickers in layout order, so any pickers inside the date part come before
        // them and are not touched.
        hms.get(hms.size() - 3).setValue(c.get(Calendar.HOUR_OF_DAY));
        hms.get(hms.size() - 2).setValue(c.get(Calendar.MINUTE));
        hms.get(hms.size() - 1).setValue(c.get(Calendar.SECOND));
        confirm(root);
    }

    static void confirm(View root) {
        // Clicks every button whose label equals the confirm text; if no button matches, nothing
        // happens and the dialog stays open.
        for (Button b : all(root, Button.class)) if (b.getText().toString().equals("确定")) b.performClick();
    }

    /** daysAgo days before today at hh:mm:00. */
    static Calendar at(int daysAgo, int hour, int minute) {
        // Calendar.getInstance keeps the current milliseconds, so two calls with the same
        // arguments can differ below a second; the ids and texts built from it are formatted to
        // whole seconds only.
        Calendar c = Calendar.getInstance();
        // A negative daysAgo moves the time forward: at(-1, 8, 0) is tomorrow at 08:00:00, which
        // the refusal test uses for a future start.
        c.add(Calendar.DATE, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return c;
    }

    /** From the hub, the device video search with the group's first video car, a camera (-1: none, after the second car's 车厢 was picked) and a time range. */
    DownLoadActivity searchDevice(int camera, Calendar start, Calendar end) {
        MainActivity main = (MainActivity) d.front();
        // Fragment 3 of the main screen and then its child fragment 1 are read by reflection; the
        // method waits until that fragment's mListCar2 list is filled before opening the search.
        Fragment video = main.getSupportFragmentManager().getFragments().get(3).getChildFragmentManager().getFragments().get(1);
        d.until("the group's video cars", 5000, () -> !((List<?>) field(video, "mListCar2")).isEmpty());
        main.findViewById(R.id.video_navigation_2).performClick();
        d.until("the device search", 5000, () -> d.front() instanceof DownLoadActivity);
        DownLoadActivity a = (DownLoadActivity) d.front();
        // The second car and its first camera option are picked first, and the assertion checks
        // both labels before the car is changed again.
        if (camera < 0) {
            a.findViewById(R.id.set_car_id_tv).performClick();
            choose(1);
            a.findViewById(R.id.cameraids_tv).performClick();
            choose(0);
            assertEquals("湘A45678 车厢", ((TextView) a.findViewById(R.id.set_car_id_tv)).getText() + " " + ((TextView) a.findViewById(R.id.cameraids_tv)).getText());
        }
        // Picking the first car after that leaves no camera chosen, so the search goes out with
        // cameraIds "0", as the paging test asserts.
        a.findViewById(R.id.set_car_id_tv).performClick();
        choose(0);
        if (camera >= 0) {
            a.findViewById(R.id.cameraids_tv).performClick();
            choose(camera);
        }
        a.findViewById(R.id.search_start_time).performClick();
        chooseTime(start);
        a.findViewById(R.id.search_end_time).performClick();
        chooseTime(end);
        // The search button is only tapped here; callers wait for the results or the refusal
        // message themselves.
        a.findViewById(R.id.search_go_text).performClick();
        return a;
    }

    static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, so a field declared in a
            // superclass is not found and the test fails with an AssertionError.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The rows a PullRecycler's adapter holds. */
    static int rows(View pull) {
        // Counts the items the adapter holds, not the rows laid out, so pages that are loaded but
        // not yet scrolled into view are counted.
        return ((RecyclerView) pull.findViewById(R.id.swipe_RecyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void deviceSearchPagedAndUploadRequested() {
        openVideoHub();
        DownLoadActivity a = searchDevice(-1, at(1, 8, 0), at(1, 18, 0));
        View pull = a.findViewById(R.id.pr_search_history_video);
        // The first page holds 30 clips.
        d.until("the first page", 5000, () -> rows(pull) == 30);
        // no camera left from the other car: cameras 1, 2 and 3 of c1001 hold 60 + 6 + 2 clips that day; the user scrolls down for the rest
        RecyclerView list = pull.findViewById(R.id.swipe_RecyclerView);
        // Each poll scrolls 5000 px down, which pulls in the next page at the end of the list; 60
        // + 6 + 2 = 68 clips need three pages of 30, 30 and 8.
        d.until("every page", 10000, () -> { list.scrollBy(0, 5000); return rows(pull) == 68; });
        assertEquals("0", body("sendVideoFindMessage", 0).getString("cameraIds"));
        assertEquals(3, sent("videoIndex/list").size());
        // Page offsets go up by the page size: 0, 30 and 60.
        for (int i = 0; i < 3; i++) assertEquals(String.valueOf(30 * i), body("videoIndex/list", i).getString("offset"));
        // the first clip of camera 1 is asked for: the terminal uploads it and the request is kept on the phone
        View first = row(pull, 0);
        // The ten-minute clip from 08:00 to 08:10 shows its size of 3072 bytes as 3.00KB.
        assertEquals("[湘A12345, (通道一), 播放, 下载, 开始时间：" + text(at(1, 8, 0)) + ", 结束时间：" + text(at(1, 8, 10)) + ", 大小：3.00KB]", AppDriver.texts(first).toString());
        first.findViewById(R.id.tv_download).performClick();
        d.until("the downloaded list", 5000, () -> d.front() instanceof DownLoadedActivity);
        // Tapping download sends the upload request with the clip's id and opens the downloaded
        // list.
        assertEquals(clipId(1, 8, 0), body("uploadVideoToFTP", 0).getString("videoId"));
        List<DownLoadVideoInfo> kept = DownLoadVideoController.queryAllBy("zhangwei");
        assertEquals(1, kept.size());
        assertEquals(clipId(1, 8, 0), kept.get(0).getVideoId());
        // Load state 0 is a clip just asked for; the row test below pairs states 0 to 3 with their
        // controls.
        assertEquals(0, kept.get(0).getLoadState());
        assertTrue(AppDriver.texts(row(d.front().findViewById(R.id.pullRecycler), 0)).contains("服务器加载中…"));
    }

    /** The video id the terminal gives camera 1's clip of c1001 starting then. */
    static String clipId(int daysAgo, int hour, int minute) {
        // For example, clipId(1, 8, 0) is "c1001-1-" followed by yesterday's date and 080000.
        return "c1001-1-" + new SimpleDateFormat("yyyyMMddHHmmss").format(at(daysAgo, hour, minute).getTime());
    }

    /** From the hub: the user asks for the upload of a camera's (0: channel 1) clip in that row of yesterday's 08:00-18:00 search. */
    DownLoadedActivity requestUpload(int camera, int row) {
        DownLoadActivity a = searchDevice(camera, at(1, 8, 0), at(1, 18, 0));
        View pull = a.findViewById(R.id.pr_search_history_video);
        // Waits until the adapter holds more than row items, so the asked-for row exists before it
        // is scrolled to.
        d.until("the first page", 5000, () -> rows(pull) > row);
        row(pull, row).findViewById(R.id.tv_download).performClick();
        d.until("the downloaded list", 5000, () -> d.front() instanceof DownLoadedActivity);
        return (DownLoadedActivity) d.front();
    }

    /** A request to the platform stand-in with the app's session, answering its data. */
    static Object platform(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://api.transport.example:9545/api/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The bearer token is the one the app's login saved in preferences, so the call is
            // made with the app's own session.
            c.setRequestProperty("Authorization", "Bearer " + PrefsUtil.getInstance(RuntimeEnvironment.getApplication()).getString("key_token"));
            try (OutputStream o = c.getOutputStream()) { o.write(json.getBytes(StandardCharsets.UTF_8)); }
            // Returns the response's data member; HttpURLConnection throws on an error status, and
            // that or any other failure fails the test with an AssertionError.
            try (InputStream in = c.getInputStream()) { return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).get("data"); }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The platform announces the end of the upload of a video (the file url as it keeps it) over MQTT until the condition holds. */
    void uploadEnds(String videoId, java.util.function.BooleanSupplier done) {
        // The platform is asked for the upload's status; its uploadNo and file name are copied
        // into the notice so the app sees what the platform holds.
        JSONObject up = ((JSONArray) platform("monitoring-service/videoIndex/queryStatusByVideoIds", "{\"videoIds\":[\"" + videoId + "\"]}")).getJSONObject(0);
        // The true flag makes fastjson keep insertion order, so the message's fields go out in the
        // order they are put.
        JSONObject msg = new JSONObject(true);
        msg.put("funCode", "VIDEO_UPLOAD_END");
        msg.put("carId", "c1001");
        msg.put("operId", "zhangwei");
        msg.put("randomKey", "r1");
        msg.put("uploadNo", up.getString("uploadNo"));
        msg.put("videoId", videoId);
        // subCode is "0" when upload_Result is 0 and "1" for any other result.
        msg.put("subCode", up.getIntValue("upload_Result") == 0 ? "0" : "1");
        msg.put("fileUrl", up.getString("fileName"));
        msg.put("messageContent", "视频上传结束");
        publishUntil("the upload end of " + videoId, "app/user/zhangwei", msg.toJSONString(), done);
    }

    /** The downloaded file of a video on the phone. */
    static File local(String videoId) {
        // The file is named after the video id with an .mp4 ending; the tests expect 3072 bytes,
        // the same size the row shows.
        return new File(FileUtil.getDownloadDir(RuntimeEnvironment.getApplication()), videoId + ".mp4");
    }

    @Test
    public void uploadedVideoDownloadsInTheBackground() {
        openVideoHub();
        List<Long> progress = new ArrayList<>();
        PushManager.getInstance(RuntimeEnvironment.getApplication()).addObserver(new PushWatcher() {
            @Override
            public void onVideoLoadingInfo(LoadingInfo info) {
                // Only updates with loading state 0 are recorded; the last recorded value must be
                // 100.
                if (info.getLoadingState() == 0) progress.add(info.getProgress());
            }
        });
        DownLoadedActivity a = requestUpload(0, 0);
        View pull = a.findViewById(R.id.pullRecycler);
        // The share control appears only once a row is in its downloaded state.
        uploadEnds(clipId(1, 8, 0), () -> AppDriver.texts(row(pull, 0)).contains("分享"));
        View done = row(pull, 0);
        assertEquals("[湘A12345, (通道一), 分享, 播放, 开始时间：" + text(at(1, 8, 0)) + ", 结束时间：" + text(at(1, 8, 10)) + ", 大小：3.00KB]", AppDriver.texts(done).toString());
        assertEquals(100L, (long) progress.get(progress.size() - 1));
        assertEquals("湘A12345视频下载完成!", d.message());
        assertEquals(3072, local(clipId(1, 8, 0)).length());
        // Load state 1 marks a finished download.
        assertEquals(1, DownLoadVideoController.queryByVideoid(clipId(1, 8, 0), "zhangwei").getLoadState());
    }

    static String text(Calendar c) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime()); }

    @Test
    public void downloadedVideoSharedPlayedAndDeleted() {
        openVideoHub();
        DownLoadedActivity a = requestUpload(0, 0);
        View pull = a.findViewById(R.id.pullRecycler);
        uploadEnds(clipId(1, 8, 0), () -> AppDriver.texts(row(pull, 0)).contains("分享"));
        File file = local(clipId(1, 8, 0));
        row(pull, 0).findViewById(R.id.tv_share_video).performClick();
        // Sharing starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent; the file
        // travels as a FileProvider URI that ends with the file's name.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.jallatec.largetransportapp.base.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/" + file.getName()));
        // V3: the downloaded video plays in the Jiaozi player
        row(pull, 0).findViewById(R.id.tv_real_time_play).performClick();
        d.until("the player", 5000, () -> d.front() instanceof VideoPlayTvActivity);
        JzvdStdSpeed player = ((VideoPlayTvActivity) d.front()).jzVideo;
        // The player gets the local file's path and uses the ExoPlayer-based media interface; the
        // test checks only that it is preparing, not that it plays.
        assertEquals(file.getAbsolutePath(), player.jzDataSource.getCurrentUrl().toString());
        assertTrue(player.mediaInterface instanceof JZMediaExo);
        assertEquals(Jzvd.STATE_PREPARING, player.state);
        d.front().onBackPressed();
        d.until("the list again", 5000, () -> d.front() == a);
        // Deleting the only row empties the list, brings up the empty view and removes both the
        // file and the stored record.
        row(pull, 0).findViewById(R.id.delete_image).performClick();
        d.until("the empty list", 5000, () -> a.findViewById(R.id.show_data).isShown());
        assertEquals(0, rows(pull));
        assertTrue(!file.exists() && DownLoadVideoController.queryAllBy("zhangwei").isEmpty());
    }

    @Test
    public void uploadStateCheckedWhenTheAppStarts() {
        openVideoHub();
        requestUpload(0, 0);
        // Closing the downloaded list and the search brings the hub back to the front, which
        // searchDevice needs because it casts the front activity to MainActivity.
        d.front().finish();
        d.until("the search", 5000, () -> d.front() instanceof DownLoadActivity);
        d.front().finish();
        d.until("the hub", 5000, () -> d.front() instanceof MainActivity);
        // channel 2's terminal fails its uploads
        requestUpload(1, 0);
        // Built by hand because clipId covers camera 1 only; channel 2's first clip starts at
        // 09:00.
        String failing = "c1001-2-" + new SimpleDateFormat("yyyyMMddHHmmss").format(at(1, 9, 0).getTime());
        assertEquals(0, DownLoadVideoController.queryByVideoid(failing, "zhangwei").getLoadState());
        // the app is started again: the main screen asks the platform how both uploads went
        d.mqtt().disconnect();
        d = new AppDriver();
        d.launch(SplashActivity.class);
        d.mqtt();
        d.until("the main screen", 10000, () -> d.front() instanceof MainActivity);
        MainActivity main = (MainActivity) d.front();
        // The hub's third navigation opens the downloaded list.
        openVideoHub(main).findViewById(R.id.video_navigation_3).performClick();
        d.until("the downloaded list", 5000, () -> d.front() instanceof DownLoadedActivity);
        View pull = d.front().findViewById(R.id.pullRecycler);
        // Without any upload-end notice, the status queries move the finished clip to state 1 and
        // the failed one to state 2.
        d.until("both checked", 10000, () -> DownLoadVideoController.queryByVideoid(clipId(1, 8, 0), "zhangwei").getLoadState() == 1
                && DownLoadVideoController.queryByVideoid(failing, "zhangwei").getLoadState() == 2);
        assertEquals(2, sent("queryStatusByVideoIds").size());
        assertEquals(3072, local(clipId(1, 8, 0)).length());
        d.until("both rows", 5000, () -> AppDriver.texts(row(pull, 0)).contains("分享"));
        View failed = row(pull, 1);
        assertTrue(AppDriver.texts(failed).containsAll(List.of("下载失败", "重新下载")));
        // Retrying a clip whose upload failed is refused with a message instead of starting a
        // download.
        failed.findViewById(R.id.tv_rest_play_video).performClick();
        d.until("the refusal", 5000, () -> "视频上传失败，请重新检索下载".equals(d.message()));
    }

    @Test
    public void failedDownloadRequeued() throws Exception {
        openVideoHub();
        DownLoadedActivity a = requestUpload(0, 0);
        View pull = a.findViewById(R.id.pullRecycler);
        // the file server can't give the file at first
        Path served = Paths.get(System.getProperty("standin.dir"), "media/files/upload/c1001", clipId(1, 8, 0) + ".mp4");
        Path away = served.resolveSibling("away.bin");
        Files.move(served, away);
        try {
            uploadEnds(clipId(1, 8, 0), () -> AppDriver.texts(row(pull, 0)).contains("下载失败"));
        } finally {
            // The file is put back even when the wait fails, so later steps and tests still find
            // it.
            Files.move(away, served);
        }
        // Load state 2 marks a failed download.
        assertEquals(2, DownLoadVideoController.queryByVideoid(clipId(1, 8, 0), "zhangwei").getLoadState());
        // Retrying a failed download whose upload succeeded downloads the file again.
        row(pull, 0).findViewById(R.id.tv_rest_play_video).performClick();
        d.until("the download again", 10000, () -> AppDriver.texts(row(pull, 0)).contains("分享"));
        assertEquals(3072, local(clipId(1, 8, 0)).length());
    }

    @Test
    public void downloadedRowsFollowTheirLoadStateAndTheListScrollsToTheOneAsked() {
        openVideoHub();
        // eleven clips asked for before, in every load state
        for (int i = 0; i < 11; i++) {
            DownLoadVideoInfo v = new DownLoadVideoInfo();
            v.setAccount("zhangwei");
            v.setCarId("c1001");
            v.setCertid("湘A12345");
            v.setCameraids(1);
            v.setVideoId(clipId(1, 8, 10 * i));
            v.setStartTime(text(at(1, 8, 10 * i)));
            v.setEndTime(text(at(1, 8, 10 * i + 10)));
            v.setStartTimeL(at(1, 8, 10 * i).getTimeInMillis());
            v.setEndTimeL(at(1, 8, 10 * i + 10).getTimeInMillis());
            v.setFileSize(3072L);
            v.setLoadState(i % 4);
            v.setLoadingProgress(i % 4 == 3 ? 40 : 0);
            DownLoadVideoController.addOrUpdate(v);
        }
        // the search marks them; the twelfth is asked for now and the list opens on it
        DownLoadedActivity a = requestUpload(0, 11);
        RecyclerView list = a.findViewById(R.id.pullRecycler).findViewById(R.id.swipe_RecyclerView);
        d.until("the twelfth row", 5000, () -> list.getLayoutManager().findViewByPosition(11) != null);
        assertEquals(null, list.getLayoutManager().findViewByPosition(0));
        View pull = a.findViewById(R.id.pullRecycler);
        String[][] shown = {{"服务器加载中…"}, {"分享", "播放"}, {"下载失败", "重新下载"}, {"40%"}};
        // The second round runs after the first has scrolled through every row, so rows bound
        // again from recycled views must still show their own state.
        for (int round = 0; round < 2; round++)
            for (int i = 0; i < 12; i++) {
                List<String> texts = AppDriver.texts(row(pull, i));
                // The first two texts, plate and channel, are dropped, and the time and size lines
                // are removed, which leaves only the state's controls.
                List<String> controls = new ArrayList<>(texts.subList(2, texts.size()));
                controls.removeIf(t -> t.startsWith("开始时间") || t.startsWith("结束时间") || t.startsWith("大小"));
                assertEquals("row " + i, List.of(shown[i == 11 ? 0 : i % 4]), controls);
            }
    }

    @Test
    public void remotePlaybackPausedResumedSoughtAndTurned() {
        openVideoHub();
        DownLoadActivity a = searchDevice(0, at(1, 8, 0), at(1, 18, 0));
        View pull = a.findViewById(R.id.pr_search_history_video);
        row(pull, 0).findViewById(R.id.tv_real_time_play).performClick();
        d.until("the playback", 5000, () -> d.front() instanceof VideoPlayBackActivity);
        VideoPlayBackActivity p = (VideoPlayBackActivity) d.front();
        // The player is a private field and is read by reflection.
        TXLivePlayer player = (TXLivePlayer) field(p, "txLivePlayer");
        d.until("playing", 5000, player::isPlaying);
        JSONObject play = body("remoteVideoPlayback", 0);
        // Camera option 0 is sent as camera "1", and the request carries the clip's own start and
        // end times.
        assertEquals(List.of("c1001", "1", text(at(1, 8, 0)), text(at(1, 8, 10))),
                List.of(play.getString("carId"), play.getString("cameraId"), play.getString("startTime"), play.getString("endTime")));
        // A ten-minute clip shows a total time of 10:00.
        assertEquals("10:00", ((TextView) p.findViewById(R.id.two_time_tv)).getText().toString());
        p.findViewById(R.id.full_screen_play_iv).performClick();
        assertTrue(!player.isPlaying());
        d.until("the pause sent", 5000, () -> sent("remoteVideoPlaybackControl").size() == 1);
        p.findViewById(R.id.full_screen_play_iv).performClick();
        assertTrue(player.isPlaying());
        SeekBar seek = p.findViewById(R.id.sb_schedule);
        seek.setProgress(50);
        // The drag is ended by calling the bar's listener directly, the way a finished touch
        // would.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        d.until("three controls", 5000, () -> sent("remoteVideoPlaybackControl").size() == 3);
        // The three controls come in the order pause, resume, seek.
        assertEquals(List.of("1", "0", "5"), List.of(body("remoteVideoPlaybackControl", 0).getString("subCode"),
                body("remoteVideoPlaybackControl", 1).getString("subCode"), body("remoteVideoPlaybackControl", 2).getString("subCode")));
        // With this bar, progress 50 maps to 08:05, halfway through the 08:00 to 08:10 clip.
        assertEquals(text(at(1, 8, 5)), body("remoteVideoPlaybackControl", 2).getString("dragTime"));
        d.run(300);
        // No dialog remains open after the seek.
        assertEquals(null, AppDriver.dialog());
        // The expand control switches to landscape and hides the title bar; a second tap goes back
        // to portrait.
        p.findViewById(R.id.expand_iv).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
        assertTrue(!p.findViewById(R.id.title_bar).isShown());
        p.findViewById(R.id.expand_iv).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, p.getRequestedOrientation());
        assertEquals(null, d.message());
        // Back in full screen only leaves it
        p.findViewById(R.id.expand_iv).performClick();
        // A down and an up event together form one Back press.
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, p.getRequestedOrientation());
        assertTrue(!p.isFinishing());
    }

    @Test
    public void badPlaybackAddressIsReported() {
        openVideoHub();
        // the platform relays no playback of channel 3: it answers without a stream address
        DownLoadActivity a = searchDevice(2, at(1, 8, 0), at(1, 18, 0));
        View pull = a.findViewById(R.id.pr_search_history_video);
        row(pull, 0).findViewById(R.id.tv_real_time_play).performClick();
        d.until("the playback", 5000, () -> d.front() instanceof VideoPlayBackActivity);
        d.until("the error", 5000, () -> "播放地址无效，播放失败".equals(d.message()));
        assertTrue(!((TXLivePlayer) field(d.front(), "txLivePlayer")).isPlaying());
    }

    @Test
    public void searchRefusesRangesPastFifteenDaysOrBackwards() {
        openVideoHub();
        // A start 16 days back is more than 15 days and is refused.
        searchDevice(0, at(16, 8, 0), at(1, 8, 0));
        d.until("the refusal", 5000, () -> "开始时间不能超过15天".equals(d.message()));
        Activity a = d.front();
        a.findViewById(R.id.search_start_time).performClick();
        // 09:00 yesterday is after the 08:00 end, so the range runs backwards and is refused.
        chooseTime(at(1, 9, 0));
        a.findViewById(R.id.search_go_text).performClick();
        d.until("the refusal", 5000, () -> "开始时间必须小于结束时间".equals(d.message()));
        a.findViewById(R.id.search_start_time).performClick();
        // A start 14 days back is within the limit, so the search goes out with that start.
        chooseTime(at(14, 8, 0));
        a.findViewById(R.id.search_go_text).performClick();
        d.until("the search", 5000, () -> sent("sendVideoFindMessage").size() == 1);
        assertEquals(text(at(14, 8, 0)), body("sendVideoFindMessage", 0).getString("startTime"));
        // a future start is refused and cleared; the reset brings back the default range, and the search then asks for a car
        a.findViewById(R.id.search_start_time).performClick();
        chooseTime(at(-1, 8, 0));
        d.until("the refusal", 5000, () -> "开始时间不能超过当前时间".equals(d.message()));
        // The reset also clears the chosen car, so the next search asks for one.
        a.findViewById(R.id.search_cancel_text).performClick();
        a.findViewById(R.id.search_go_text).performClick();
        d.until("the car asked for", 5000, () -> "请先选择车辆！".equals(d.message()));
    }

    @Test
    public void carListFilteredAndSearchedByPlate() {
        openVideoHub();
        d.front().findViewById(R.id.video_navigation_1).performClick();
        d.until("the car list", 5000, () -> d.front() instanceof SearchVideoListActivity);
        Activity a = d.front();
        View pull = a.findViewById(R.id.pullRecycler);
        d.until("the video cars", 5000, () -> rows(pull) > 0);
        int videoCars = rows(pull);
        a.findViewById(R.id.select_car).performClick();
        // Option 0 of the car filter lists more cars than the video cars alone.
        choose(0);
        assertTrue(rows(pull) > videoCars);
        // the cars that can show video come first, then online ones with the engine on, then the rest
        assertEquals("湘A12345", AppDriver.texts(row(pull, 0)).get(0));
        assertEquals(List.of("湘A45678", "湘A56789"), List.of(AppDriver.texts(row(pull, 1)).get(0), AppDriver.texts(row(pull, 2)).get(0)));
        ((TextView) a.findViewById(R.id.car_query_edit_text)).setText("A2");
        d.until("the searched car", 5000, () -> rows(pull) == 1 && AppDriver.texts(row(pull, 0)).contains("湘A23456"));
        row(pull, 0).performClick();
        // The matching car's engine is off, so tapping it is refused with a message and the list
        // stays in front.
        d.until("the refusal", 5000, () -> "熄火车辆不可查看视频".equals(d.message()));
        assertTrue(a == d.front());
    }
}
