package com.jallatec.largetransportapp.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.jallatec.largetransportapp.AppDriver;
import com.jallatec.largetransportapp.MainActivity;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.mvp.home.messageinfo.MessageInfoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** A1-A3, E1-E4: the message tab's alarms, events, messages to cars and phrases, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    static final String TODAY = LocalDate.now().toString();
    AppDriver d;
    MainActivity main;

    @Before
    public void freshStart() {
        AppDriver.reset();
        d = new AppDriver();
    }

    /** The user starts the app and opens the message tab; the alarms of today come first. */
    View openMessageTab() {
        main = d.startLoggedIn("zhangwei", "Zw@123456");
        d.until("the alarm types", 5000, () -> count("alarm-service/app/alarm/source/list") > 0);
        int loads = count("alarm-service/app/alarm/list");
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        View alarms = page(0);
        // the page reloads as it comes to the front
        d.until("today's alarms", 8000, () -> count("alarm-service/app/alarm/list") > loads && size(alarms) == 30);
        d.run(500);
        return alarms;
    }

    /** The view of sub-tab 0 (alarms), 1 (events) or 2 (dispatch) of the message tab. */
    View page(int tab) {
        Fragment info = fragment(main, MessageInfoFragment.class);
        ((TabLayout) info.getView().findViewById(R.id.dispatch_tablayout)).getTabAt(tab).select();
        String[] names = {"HomeAlarmFragment", "EventListFragment", "MessageDistributionFragment"};
        d.until("sub-tab " + tab, 3000, () -> fragment(info, names[tab]) != null && fragment(info, names[tab]).getView() != null);
        return fragment(info, names[tab]).getView();
    }

    static Fragment fragment(Object host, Object type) {
        List<Fragment> all = host instanceof FragmentActivity ? ((FragmentActivity) host).getSupportFragmentManager().getFragments()
                : ((Fragment) host).getChildFragmentManager().getFragments();
        for (Fragment f : all)
            if (type instanceof Class ? ((Class<?>) type).isInstance(f) : f.getClass().getSimpleName().equals(type)) return f;
        return null;
    }

    /** The list of a PullRecycler, or the RecyclerView itself. */
    static RecyclerView list(View v) {
        return v instanceof RecyclerView ? (RecyclerView) v : v.findViewById(R.id.swipe_RecyclerView);
    }

    static int size(View v) {
        return list(v).getAdapter().getItemCount();
    }

    /** Row i of the list, scrolled into view as the user does: its holder, laid out. */
    static RecyclerView.ViewHolder holder(View v, int i) {
        RecyclerView r = list(v);
        if (r.findViewHolderForAdapterPosition(i) == null || r.isLayoutRequested()) {
            r.scrollToPosition(i);
            r.measure(View.MeasureSpec.makeMeasureSpec(r.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(r.getHeight(), View.MeasureSpec.EXACTLY));
            r.layout(r.getLeft(), r.getTop(), r.getRight(), r.getBottom());
        }
        return r.findViewHolderForAdapterPosition(i);
    }

    static List<String> row(View v, int i) {
        return AppDriver.texts(holder(v, i).itemView);
    }

    /** The texts of every row of the list. */
    static List<List<String>> rows(View v) {
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < size(v); i++) out.add(row(v, i));
        return out;
    }

    /** Scrolls the list to its end, as the user does to load more. */
    static void scrollToEnd(View v) {
        list(v).scrollBy(0, 100000);
    }

    static void tapRow(View v, int i) {
        holder(v, i).itemView.performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks option i in the options picker on show and confirms. */
    static void pick(int i) {
        Dialog picker = AppDriver.dialog();
        ListView options = find(picker.getWindow().getDecorView(), ListView.class);
        options.setItemChecked(i, true);
        button(picker.getWindow().getDecorView(), "确定").performClick();
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T f = find(((ViewGroup) v).getChildAt(i), type);
            if (f != null) return f;
        }
        return null;
    }

    static Button button(View v, String text) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(text)) return (Button) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i), text);
            if (b != null) return b;
        }
        return null;
    }

    /** The snackbar or toast the user sees says the text. */
    void expect(String text) {
        d.until(text, 5000, () -> text.equals(d.message()));
    }

    static int count(String path) {
        int n = 0;
        for (Object o : AppDriver.requests()) if (((JSONObject) o).getString("path").equals(path)) n++;
        return n;
    }

    /** The body of the last request the server received on the path. */
    static JSONObject lastBody(String path) {
        JSONObject last = null;
        for (Object o : AppDriver.requests())
            if (((JSONObject) o).getString("path").equals(path)) last = JSONObject.parseObject(((JSONObject) o).getString("body"));
        return last;
    }

    static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    String badges() {
        View bottom = ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).getCustomView().findViewById(R.id.messageredtv);
        View sub = ((TabLayout) fragment(main, MessageInfoFragment.class).getView().findViewById(R.id.dispatch_tablayout))
                .getTabAt(0).getCustomView().findViewById(R.id.tv_tab_size);
        return (bottom.getVisibility() == View.VISIBLE ? ((TextView) bottom).getText() : "hidden") + "/"
                + (sub.getVisibility() == View.VISIBLE ? ((TextView) sub).getText() : "hidden");
    }

    @Test
    public void a1AlarmsOfTodayLoadThirtyAPageWithTheTotalOnBothBadges() {
        View alarms = openMessageTab();
        assertEquals("34/34", badges());
        List<String> first = row(alarms, 0);
        assertEquals(List.of("湘A12345", "(超速报警)", "高风险", "长沙市岳麓区潇湘中路", TODAY + " 13:05:10", "82 | 80"), first);
        JSONObject body = lastBody("alarm-service/app/alarm/list");
        assertEquals(TODAY + " 00:00:00", body.getString("alarmQueryStartTime"));
        assertEquals(TODAY + " 23:59:59", body.getString("alarmQueryEndTime"));
        assertEquals(7, body.getJSONArray("alarmIdList").size());

        scrollToEnd(alarms);
        d.until("page 2", 5000, () -> size(alarms) == 34);
        assertEquals("2", lastBody("alarm-service/app/alarm/list").getString("pageNum"));
    }

    /** The type popup of a filter panel, shown and laid out. */
    View popup() {
        android.widget.PopupWindow w = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = w.getContentView();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        return v;
    }

    /** Searches with the panel as it stands and waits for the list's answer. */
    void search(View list) {
        int before = AppDriver.requests().size();
        list.findViewById(R.id.search_go_text).performClick();
        d.until("the search", 5000, () -> AppDriver.requests().size() > before && !list.findViewById(R.id.pullRecycler).findViewById(R.id.progressbar).isShown());
        d.run(300);
    }

    @Test
    public void a1FilterBySourceTypePlateAndRiskSendsTheChosenTypeIdsAndNoTypeSendsMinusOne() {
        View alarms = openMessageTab();
        alarms.findViewById(R.id.search_alarm).performClick();
        alarms.findViewById(R.id.select_type_tv2).performClick();
        alarms.findViewById(R.id.select_type_tv3).performClick();
        alarms.findViewById(R.id.relative_alarm_type).performClick();
        View types = popup();
        assertEquals(List.of("超速报警", "疲劳驾驶", "偏离路线"), AppDriver.texts(types).subList(4, 7));
        tapRow(types.findViewById(R.id.recyclerView), 1);
        types.findViewById(R.id.submit_pop).performClick();
        assertEquals("超速报警", text(alarms, R.id.tv_select_alarm_type));
        assertEquals("+1", text(alarms, R.id.tv_select_alarm_mark));
        ((TextView) alarms.findViewById(R.id.search_alarm_car_et)).setText("湘A12345");
        alarms.findViewById(R.id.risk_level_tv).performClick();
        pick(3);
        search(alarms);
        JSONObject body = lastBody("alarm-service/app/alarm/list");
        assertEquals("[0]", body.getString("alarmSourceIds"));
        assertEquals("[\"3\",\"1\"]", body.getString("alarmIdList"));
        assertEquals("湘A12345", body.getString("certId"));
        assertEquals("3", body.getString("alarmLevel"));
        assertEquals(1, size(alarms));
        assertEquals("湘A12345", row(alarms, 0).get(0));
        assertEquals("1/1", badges());

        alarms.findViewById(R.id.search_alarm).performClick();
        alarms.findViewById(R.id.relative_alarm_type).performClick();
        types = popup();
        types.findViewById(R.id.select_all_alarm_type).performClick();
        types.findViewById(R.id.select_all_alarm_type).performClick();
        types.findViewById(R.id.submit_pop).performClick();
        search(alarms);
        assertEquals("[\"-1\"]", lastBody("alarm-service/app/alarm/list").getString("alarmIdList"));
        assertEquals(0, size(alarms));
        assertTrue(alarms.findViewById(R.id.show_data).isShown());
        assertEquals("hidden/hidden", badges());

        org.greenrobot.eventbus.EventBus.getDefault().post(new com.jallatec.largetransportapp.entity.MessageEvent8(1, "150"));
        assertEquals("99/99", badges());
    }

    /** Sets the time picker on show to the day and time and confirms. */
    static void setTime(String date, int hour, int minute) {
        View v = AppDriver.dialog().getWindow().getDecorView();
        LocalDate day = LocalDate.parse(date);
        find(v, android.widget.DatePicker.class).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        List<android.widget.NumberPicker> hm = new ArrayList<>();
        collect(v, android.widget.NumberPicker.class, hm);
        hm.get(hm.size() - 2).setValue(hour);
        hm.get(hm.size() - 1).setValue(minute);
        button(v, "确定").performClick();
    }

    static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
    }

    @Test
    public void a1TimePresetsSendTheirDaysAndTheCustomRangeComesFromTheTimePicker() {
        View alarms = openMessageTab();
        String[][] presets = {{"0", "0", "34"}, {"-1", "-1", "3"}, {"-2", "-2", "2"}, {"-1", "0", "37"}, {"-2", "0", "39"}};
        for (int i = 0; i < presets.length; i++) {
            alarms.findViewById(R.id.search_alarm).performClick();
            alarms.findViewById(R.id.set_time_tv).performClick();
            pick(i);
            search(alarms);
            JSONObject body = lastBody("alarm-service/app/alarm/list");
            assertEquals(day(Integer.parseInt(presets[i][0])) + " 00:00:00", body.getString("alarmQueryStartTime"));
            assertEquals(day(Integer.parseInt(presets[i][1])) + " 23:59:59", body.getString("alarmQueryEndTime"));
            assertEquals(presets[i][2] + "/" + presets[i][2], badges());
        }
        alarms.findViewById(R.id.search_alarm).performClick();
        alarms.findViewById(R.id.set_time_tv).performClick();
        pick(5);
        assertTrue(alarms.findViewById(R.id.time_set_linear).isShown());
        alarms.findViewById(R.id.alarm_start_time).performClick();
        d.run(200);
        setTime(day(-5), 0, 0);
        alarms.findViewById(R.id.alarm_end_time).performClick();
        d.run(200);
        setTime(day(-5), 23, 59);
        search(alarms);
        JSONObject body = lastBody("alarm-service/app/alarm/list");
        assertEquals(day(-5) + " 00:00:00", body.getString("alarmQueryStartTime"));
        assertEquals(day(-5) + " 23:59:00", body.getString("alarmQueryEndTime"));
        assertEquals(1, size(alarms));
        assertEquals(day(-5) + " 09:30:10", row(alarms, 0).get(4));
    }

    /** Taps row i of the list and waits for the screen it opens to show what it loads. */
    Activity openRow(View list, int i, Class<? extends Activity> screen, int loadedId) {
        tapRow(list, i);
        d.until(screen.getSimpleName(), 8000, () -> screen.isInstance(d.front()) && !text(d.front().getWindow().getDecorView(), loadedId).isEmpty());
        return d.front();
    }

    /** The bytes the media stand-in serves at the address. */
    static byte[] fetch(String url) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        try (java.io.InputStream in = c.getInputStream()) { return in.readAllBytes(); }
    }

    static boolean png(byte[] b) { return b.length > 8 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G'; }

    /** A finger put down on the seek bar at the fraction of its width, and lifted. */
    static void drag(android.widget.SeekBar bar, float fraction) {
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()), y = bar.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP})
            bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void a2AlarmDetailsShowTheAlarmFencesTrackReplayAndMedia() throws Exception {
        View alarms = openMessageTab();
        Activity a = openRow(alarms, 0, com.jallatec.largetransportapp.mvp.alarm.AlarmDetailsActivity.class, R.id.alarm_car_tv);
        View v = a.getWindow().getDecorView();
        assertEquals("湘A12345+湘A1234挂", text(v, R.id.alarm_car_tv));
        assertEquals("超速报警", text(v, R.id.alarm_title_tv));
        assertEquals("湘交运许2026-0001", text(v, R.id.alarm_key_tv));
        assertEquals(TODAY + " 13:05:10～" + TODAY + " 13:06:40", text(v, R.id.alarm_time_tv));
        assertEquals("(82 | 80 km/h)", text(v, R.id.alarm_speed_tv));
        assertEquals("长沙市岳麓区潇湘中路", text(v, R.id.alarm_address_tv));
        com.amap.api.maps.AMap map = ((com.amap.api.maps.MapView) v.findViewById(R.id.alarm_map)).getMap();
        d.until("the fences and the track", 5000, () -> map.getCircles().size() == 1 && map.getPolylines().size() == 1);
        assertEquals(2, map.getPolygons().size());
        assertEquals(new com.amap.api.maps.model.LatLng(28.2303, 112.9437), map.getMarkers().get(0).getPosition());
        JSONObject track = lastBody("monitoring-service/app/posTrack/alarm/frontback");
        assertEquals(TODAY + " 13:05:10", track.getString("startTime"));
        assertEquals(TODAY + " 13:06:40", track.getString("endTime"));
        assertEquals("00:06", text(v, R.id.totaltime));

        v.findViewById(R.id.alarm_button2).performClick();
        assertEquals("关闭轨迹", text(v, R.id.alarm_button2));
        assertTrue(v.findViewById(R.id.ll_trace_replay).isShown());
        assertEquals(7, map.getPolylines().get(0).getPoints().size());
        assertTrue(map.getPolylines().get(0).isVisible());
        for (int i = 0; i < 3; i++) v.findViewById(R.id.tv_speed_x).performClick();
        assertEquals("八倍速", text(v, R.id.tv_speed_x));
        v.findViewById(R.id.iv_play_control).performClick();
        d.until("the replay", 5000, () -> !text(v, R.id.start_time_text_view).equals("00:00"));
        v.findViewById(R.id.iv_play_control).performClick();
        d.run(400);
        String pausedAt = text(v, R.id.start_time_text_view);
        d.run(1500);
        assertEquals(pausedAt, text(v, R.id.start_time_text_view));
        android.widget.SeekBar bar = v.findViewById(R.id.sb_schedule);
        List<String> seen = new ArrayList<>();
        drag(bar, 0.7f);
        d.until("the end of the replay", 6000, () -> {
            String t = text(v, R.id.start_time_text_view);
            if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(t)) seen.add(t);
            return seen.contains("00:06") && t.equals("00:00");
        });
        assertEquals(List.of(pausedAt, "00:04", "00:05", "00:06", "00:00"), seen);
        assertEquals(0, bar.getProgress());

        assertEquals("报警视频(1)", text(v, R.id.video_title));
        assertEquals("报警图片(2)", text(v, R.id.image_title));
        v.findViewById(R.id.image_alarm_ll).performClick();
        assertTrue(v.findViewById(R.id.relative_image).isShown());
        assertEquals("1/2", text(v, R.id.image_size));
        com.jallatec.largetransportapp.adapter.ViewPagerAdapter images =
                (com.jallatec.largetransportapp.adapter.ViewPagerAdapter) ((androidx.viewpager2.widget.ViewPager2) v.findViewById(R.id.viewpager_img)).getAdapter();
        assertEquals("https://images.example:8001/alarm/a1-2.png", images.getItem(1));
        assertTrue(png(fetch(images.getItem(0))) && png(fetch(images.getItem(1))));
        v.findViewById(R.id.close_image1).performClick();
        v.findViewById(R.id.video_title_ll).performClick();
        d.run(300);
        View player = holder(v.findViewById(R.id.video_recyclerView), 0).itemView;
        player.findViewById(R.id.pause).performClick();
        String video = shadowOf((android.widget.VideoView) player.findViewById(R.id.video_inner_container)).getVideoPath();
        assertEquals("https://video.example:8560/gps/alarm/a1.mp4", video);
        assertEquals("ftyp", new String(fetch(video), 4, 4, "US-ASCII"));
        a.finish();
    }

    @Test
    public void a3HandlingAnAlarmMarksItHandledAndHandlingItAgainIsRefused() {
        View alarms = openMessageTab();
        for (String result : new String[] {"已电话提醒司机减速", "再次处理"}) {
            Activity a = openRow(alarms, 0, com.jallatec.largetransportapp.mvp.alarm.AlarmDetailsActivity.class, R.id.alarm_car_tv);
            Button handle = a.findViewById(R.id.alarm_button1);
            assertEquals("处理", handle.getText().toString());
            handle.performClick();
            ((TextView) AppDriver.dialog().findViewById(R.id.alarm_back_et)).setText(result);
            AppDriver.dialog().findViewById(R.id.btn_submit).performClick();
            expect(result.equals("再次处理") ? "该报警已处理，请勿重复处理" : "处理成功！");
            assertEquals("已处理", handle.getText().toString());
            assertFalse(handle.isClickable());
            JSONObject deal = lastBody("alarm-service/app/alarm/deal");
            assertEquals("a1", deal.getString("id"));
            assertEquals("1", deal.getString("alarmId"));
            assertEquals(TODAY + " 13:05:10", deal.getString("alarmTime"));
            assertEquals(result, deal.getString("dealResult"));
            a.finish();
            d.until("the alarm list", 3000, () -> d.front() instanceof MainActivity);
        }
    }

    /** The events page of the message tab with today's first page shown. */
    View openEvents() {
        openMessageTab();
        int loads = count("monitoring-service/appBillVoucher/eventReportingList");
        View events = page(1);
        d.until("today's events", 5000, () -> count("monitoring-service/appBillVoucher/eventReportingList") > loads && size(events) == 30);
        d.run(500);
        return events;
    }

    @Test
    public void e1EventsFilterByPlateLicenceTypeAndTimeThirtyAPage() {
        View events = openEvents();
        assertEquals(List.of("湘A12345+湘A1234挂", "事故", TODAY + " 12:50:10", "XK20260101", "长沙市岳麓区潇湘中路"), row(events, 0));
        JSONObject body = lastBody("monitoring-service/appBillVoucher/eventReportingList");
        assertEquals("5,4,3,2,1", body.getString("eventType"));
        assertEquals(TODAY + " 00:00:00", body.getString("startTime"));
        scrollToEnd(events);
        d.until("page 2", 5000, () -> size(events) == 33);
        assertEquals("2", lastBody("monitoring-service/appBillVoucher/eventReportingList").getString("pageNum"));

        events.findViewById(R.id.search_alarm).performClick();
        ((TextView) events.findViewById(R.id.search_alarm_car_et)).setText("湘A12345");
        ((TextView) events.findViewById(R.id.search_license_key_et)).setText("XK20260101");
        events.findViewById(R.id.relative_alarm_type).performClick();
        View types = popup();
        assertEquals(List.of("交通管制", "恶劣天气", "堵 车", "事 故", "其 它"), AppDriver.texts(types).subList(4, 9));
        types.findViewById(R.id.select_all_alarm_type).performClick();
        types.findViewById(R.id.select_all_alarm_type).performClick();
        tapRow(types.findViewById(R.id.recyclerView), 3);
        types.findViewById(R.id.submit_pop).performClick();
        assertEquals("事 故", text(events, R.id.tv_select_alarm_type));
        search(events);
        body = lastBody("monitoring-service/appBillVoucher/eventReportingList");
        assertEquals("4", body.getString("eventType"));
        assertEquals("湘A12345", body.getString("certid"));
        assertEquals("XK20260101", body.getString("licenseNumber"));
        assertEquals(2, size(events));
        for (List<String> row : rows(events)) assertEquals("事故", row.get(1));

        events.findViewById(R.id.search_alarm).performClick();
        events.findViewById(R.id.reset_text).performClick();
        events.findViewById(R.id.set_time_tv).performClick();
        pick(1);
        search(events);
        body = lastBody("monitoring-service/appBillVoucher/eventReportingList");
        assertEquals(day(-1) + " 00:00:00", body.getString("startTime"));
        assertEquals(day(-1) + " 23:59:59", body.getString("endTime"));
        assertEquals("5,4,3,2,1", body.getString("eventType"));
        assertFalse(body.containsKey("certid"));
        assertEquals(2, size(events));
        assertTrue(row(events, 0).get(2).startsWith(day(-1)));
    }

    @Test
    public void e2EventDetailsShowTheEventItsRouteAndMedia() throws Exception {
        View events = openEvents();
        Activity a = openRow(events, 0, com.jallatec.largetransportapp.mvp.home.messageinfo.EventDetailsActivity.class, R.id.details_tv1);
        View v = a.getWindow().getDecorView();
        assertEquals("湘A12345+湘A1234挂", text(v, R.id.details_tv1));
        assertEquals("事故", text(v, R.id.details_tv2));
        assertEquals(TODAY + " 12:50:10", text(v, R.id.details_tv3));
        assertEquals("XK20260101", text(v, R.id.details_tv4));
        assertEquals("前车追尾，占用一条车道", text(v, R.id.details_tv5));
        assertEquals("长沙市岳麓区潇湘中路", text(v, R.id.details_tv6));
        com.amap.api.maps.AMap map = ((com.amap.api.maps.MapView) v.findViewById(R.id.alarm_map)).getMap();
        List<com.amap.api.maps.model.LatLng> route = map.getPolylines().get(0).getPoints();
        assertEquals(4, route.size());
        assertEquals(new com.amap.api.maps.model.LatLng(28.22, 112.93), route.get(0));
        assertEquals(new com.amap.api.maps.model.LatLng(28.235, 112.95), route.get(3));
        List<com.amap.api.maps.model.LatLng> markers = new ArrayList<>();
        for (com.amap.api.maps.model.Marker m : map.getMarkers()) markers.add(m.getPosition());
        assertEquals(4, markers.size());
        assertTrue(markers.contains(new com.amap.api.maps.model.LatLng(28.2303, 112.9437)));
        assertTrue(markers.contains(new com.amap.api.maps.model.LatLng(28.226, 112.938)));

        assertEquals("视频(1)", text(v, R.id.video_title));
        assertEquals("图片(1)", text(v, R.id.image_title));
        com.jallatec.largetransportapp.adapter.ViewPagerAdapter images =
                (com.jallatec.largetransportapp.adapter.ViewPagerAdapter) ((androidx.viewpager2.widget.ViewPager2) v.findViewById(R.id.viewpager_img)).getAdapter();
        assertEquals("https://images.example:8001/event/e1-1.png", images.getItem(0));
        assertTrue(png(fetch(images.getItem(0))));
        v.findViewById(R.id.video_title_ll).performClick();
        d.run(300);
        View player = holder(v.findViewById(R.id.video_recyclerView), 0).itemView;
        player.findViewById(R.id.pause).performClick();
        String video = shadowOf((android.widget.VideoView) player.findViewById(R.id.video_inner_container)).getVideoPath();
        assertEquals("https://video.example:8560/hdgps/event/e1.mp4", video);
        assertEquals("ftyp", new String(fetch(video), 4, 4, "US-ASCII"));
    }

    /** The dispatch page of the message tab, with the phrases loaded. */
    View openDispatch() {
        openMessageTab();
        View dispatch = page(2);
        d.until("the phrases", 5000, () -> size(dispatch.findViewById(R.id.message_text_recyclerView)) == 6);
        return dispatch;
    }

    /** The screen the user opened finishes (as it does itself or by back): the caller gets its result before it resumes, as on a device. */
    void close(Activity screen, Activity caller) {
        if (!screen.isFinishing()) screen.finish();
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        d.until("back", 3000, () -> d.front() == caller);
    }

    static void tapPlate(View cars, int position) {
        holder(cars, position).itemView.findViewById(R.id.select_car_image).performClick();
    }

    @Test
    public void e3CarsPickedAcrossASearchGetTheTextAndEachCarsResultShows() {
        View dispatch = openDispatch();
        dispatch.findViewById(R.id.message_sbt).performClick();
        expect("请先添加下发车辆");

        dispatch.findViewById(R.id.add_car_tv).performClick();
        d.until("the car picker", 5000, () -> d.front() instanceof com.jallatec.largetransportapp.mvp.home.message.SearchMessageDistributionCarActivity
                && size(d.front().findViewById(R.id.select_car_recyclerView)) == 6);
        Activity picker = d.front();
        View cars = picker.findViewById(R.id.select_car_recyclerView);
        android.widget.CheckBox all = picker.findViewById(R.id.select_all_car);
        all.performClick();
        assertEquals("已选择6台车", all.getText().toString());
        all.performClick();
        assertEquals("全选", all.getText().toString());
        tapPlate(cars, 0);
        ((TextView) picker.findViewById(R.id.car_query_edit_text)).setText("CS003");
        d.run(100);
        assertEquals(List.of(List.of("湘A34567")), rows(cars));
        tapPlate(cars, 0);
        picker.findViewById(R.id.bt_new_search).performClick();
        close(picker, main);
        d.run(200);
        assertEquals("下发车辆：2辆", text(dispatch, R.id.car_size_tv));
        assertEquals(List.of(List.of("湘A12345"), List.of("湘A34567")), rows(dispatch.findViewById(R.id.message_distribution_recyclerView)));

        dispatch.findViewById(R.id.message_sbt).performClick();
        expect("请先输入文本信息");
        ((TextView) dispatch.findViewById(R.id.distribution_message_et)).setText("前方施工，请减速慢行");
        dispatch.findViewById(R.id.select_type_tv2).performClick();
        dispatch.findViewById(R.id.radio_1).performClick();
        dispatch.findViewById(R.id.message_sbt).performClick();
        d.until("the results", 5000, () -> d.front() instanceof com.jallatec.largetransportapp.mvp.home.message.DistributeResultsListActivity
                && !rows(d.front().findViewById(R.id.distribute_results_recyclerView)).toString().contains("下发中"));
        Activity results = d.front();
        assertEquals(List.of(List.of("湘A12345", "(CS001)", "下发成功"), List.of("湘A34567", "(CS003)", "下发失败，终端不在线")),
                rows(results.findViewById(R.id.distribute_results_recyclerView)));
        assertEquals("共2条：成功1", text(results.getWindow().getDecorView(), R.id.common_tv) + text(results.getWindow().getDecorView(), R.id.success_tv));
        JSONObject sent = lastBody("gpsp-service/sendCar/sendCarMessage");
        assertEquals("湘A34567", sent.getString("certid"));
        assertEquals("c1003", sent.getJSONArray("carInfoList").getJSONObject(0).getString("carId"));
        assertEquals("前方施工，请减速慢行", sent.getString("msgContent"));
        assertEquals("1/1/1/zhangwei", sent.getString("tts") + "/" + sent.getString("disPlayer") + "/" + sent.getString("urgency") + "/" + sent.getString("operId"));
        assertEquals(2, count("gpsp-service/sendCar/sendCarMessage"));
    }

    @Test
    public void e4PhrasesAreListedAddedDeletedAndPickedIntoTheText() {
        View dispatch = openDispatch();
        assertTrue(dispatch.findViewById(R.id.more_common_words_tv).isShown());
        dispatch.findViewById(R.id.more_common_words_tv).performClick();
        Dialog more = AppDriver.dialog();
        RecyclerView all = more.findViewById(R.id.recyclerView1);
        d.run(100);
        assertEquals(7, size(all));
        tapRow(all, 6);
        assertFalse(more.isShowing());
        tapRow(dispatch.findViewById(R.id.message_text_recyclerView), 0);
        assertEquals("到达后请联系调度请注意行车安全", text(dispatch, R.id.distribution_message_et));

        dispatch.findViewById(R.id.add_common_words_tv).performClick();
        d.until("the phrase screen", 5000, () -> d.front() instanceof com.jallatec.largetransportapp.mvp.home.message.CommonWordsSetActivity
                && size(d.front().findViewById(R.id.distribute_results_recyclerView)) == 7);
        Activity set = d.front();
        RecyclerView list = set.findViewById(R.id.distribute_results_recyclerView);
        set.findViewById(R.id.add_message_sbt).performClick();
        expect("请输入话术");
        ((TextView) set.findViewById(R.id.set_common_words_et)).setText("请按时报送位置");
        set.findViewById(R.id.add_message_sbt).performClick();
        d.until("the new phrase", 5000, () -> size(list) == 8);
        expect("新增快捷话术成功");
        assertEquals(List.of("请按时报送位置"), row(list, 7));
        assertEquals("请按时报送位置/zhangwei", lastBody("base-service/phrase/save").getString("content") + "/" + lastBody("base-service/phrase/save").getString("operId"));
        holder(list, 0).itemView.findViewById(R.id.delete_common_words_iv).performClick();
        d.until("the deleted phrase", 5000, () -> size(list) == 7);
        expect("删除快捷话术成功");
        assertEquals("p1", lastBody("base-service/phrase/delete").getString("phraseId"));
        assertFalse(rows(list).toString().contains("请注意行车安全"));

        close(set, main);
        View grid = dispatch.findViewById(R.id.message_text_recyclerView);
        d.until("the phrases again", 5000, () -> size(grid) == 6 && row(grid, 0).equals(List.of("前方限高，请减速慢行")));
        assertEquals("到达后请联系调度请注意行车安全", text(dispatch, R.id.distribution_message_et));
    }
}
