/*
 * Exercises the message tab of the main screen on Robolectric: alarm lists and filters, alarm
 * details with map, track replay and media, alarm handling, event lists and details, sending text
 * to chosen cars, and managing phrases. Every test logs in through AppDriver and reaches the tab
 * with openMessageTab; openEvents and openDispatch then select a sub-tab and wait for its first
 * load. View helpers find rows, pickers and popups by walking the view tree and forcing layout
 * where needed. Request helpers read the server's recorded requests by path, so tests can assert
 * the exact JSON the app sent alongside what the lists show. The main field is set by
 * openMessageTab, and page, badges and close depend on it, so that method must run first in each
 * test.
 */
package com.jallatec.largetransportapp.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.android.material.tabs.TabLayout;
import com.jallatec.largetransportapp.AppDriver;
import com.jallatec.largetransportapp.MainActivity;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.adapter.ViewPagerAdapter;
import com.jallatec.largetransportapp.entity.MessageEvent8;
import com.jallatec.largetransportapp.mvp.alarm.AlarmDetailsActivity;
import com.jallatec.largetransportapp.mvp.home.message.CommonWordsSetActivity;
import com.jallatec.largetransportapp.mvp.home.message.DistributeResultsListActivity;
import com.jallatec.largetransportapp.mvp.home.message.SearchMessageDistributionCarActivity;
import com.jallatec.largetransportapp.mvp.home.messageinfo.EventDetailsActivity;
import com.jallatec.largetransportapp.mvp.home.messageinfo.MessageInfoFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** A1-A3, E1-E4: the message tab's alarms, events, messages to cars and phrases, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * TODAY is the ISO form of the local date, matching the date prefix of the times the app sends
     * and shows. The two paths must equal the "path" field of recorded requests exactly.
     */
    static final String TODAY = LocalDate.now().toString(), ALARMS = "alarm-service/app/alarm/list",
            EVENTS = "monitoring-service/appBillVoucher/eventReportingList";
    AppDriver d;
    MainActivity main;

    @Before
    public void freshStart() {
        AppDriver.reset();
        d = new AppDriver();
    }

    /** The user starts the app and opens the message tab, which shows today's alarms. */
    View openMessageTab() {
        main = d.startLoggedIn("zhangwei", "Zw@123456");
        // Waiting for the alarm-source request first, then counting alarm loads, lets the next
        // wait require a fresh load caused by opening the tab.
        d.until("the alarm types", 5000, () -> !bodies("alarm-service/app/alarm/source/list").isEmpty());
        int loads = bodies(ALARMS).size();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        View alarms = page(0);
        // the page reloads as it comes to the front
        d.until("today's alarms", 8000, () -> bodies(ALARMS).size() > loads && size(alarms) == 30);
        // Lets the list finish settling before tests read rows.
        d.run(500);
        return alarms;
    }

    /** The view of sub-tab 0 (alarms), 1 (events) or 2 (dispatch) of the message tab. */
    View page(int tab) {
        // Selects the sub-tab, maps its index to the fragment class name, and waits until that
        // child fragment has a view. Only indexes 0 to 2 are valid, since any other index falls
        // outside the name array.
        Fragment info = fragment(main.getSupportFragmentManager().getFragments(), MessageInfoFragment.class.getSimpleName());
        ((TabLayout) info.getView().findViewById(R.id.dispatch_tablayout)).getTabAt(tab).select();
        String name = new String[] {"HomeAlarmFragment", "EventListFragment", "MessageDistributionFragment"}[tab];
        d.until("sub-tab " + tab, 3000, () -> fragment(info.getChildFragmentManager().getFragments(), name) != null);
        return fragment(info.getChildFragmentManager().getFragments(), name).getView();
    }

    /**
     * Matches by simple class name and skips fragments whose view is not yet created, returning
     * null until one is ready.
     */
    static Fragment fragment(List<Fragment> all, String name) {
        for (Fragment f : all) if (f.getClass().getSimpleName().equals(name) && f.getView() != null) return f;
        return null;
    }

    /** The list of a PullRecycler, or the RecyclerView itself. */
    static RecyclerView list(View v) {
        // A view that is not itself a RecyclerView must contain swipe_RecyclerView; otherwise
        // later calls on the result fail.
        return v instanceof RecyclerView ? (RecyclerView) v : v.findViewById(R.id.swipe_RecyclerView);
    }

    static int size(View v) {
        return list(v).getAdapter().getItemCount();
    }

    /** Row i of the list, scrolled into view as the user does, laid out. */
    static View row(View v, int i) {
        RecyclerView r = list(v);
        // When the holder for position i is missing or a layout is pending, the list is scrolled
        // there and measured and laid out at its current size. This creates the holder at once
        // instead of waiting for a frame, and if it still does not exist the final call throws.
        if (r.findViewHolderForAdapterPosition(i) == null || r.isLayoutRequested()) {
            r.scrollToPosition(i);
            r.measure(View.MeasureSpec.makeMeasureSpec(r.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(r.getHeight(), View.MeasureSpec.EXACTLY));
            r.layout(r.getLeft(), r.getTop(), r.getRight(), r.getBottom());
        }
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    static List<String> texts(View v, int i) {
        return AppDriver.texts(row(v, i));
    }

    /** The texts of every row of the list. */
    static List<List<String>> rows(View v) {
        List<List<String>> out = new ArrayList<>();
        // The size is re-read on each pass, so rows added while reading are included.
        for (int i = 0; i < size(v); i++) out.add(texts(v, i));
        return out;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Collects matches in depth-first order, with each parent before its children, into the list
     * passed in and returns that same list.
     */
    static <T extends View> List<T> all(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    /** Confirms the picker dialog on show (its "确定" button). */
    static void confirm(View picker) {
        // Clicks every button labelled with the confirm text, not just the first one.
        for (Button b : all(picker, Button.class, new ArrayList<>())) if (b.getText().toString().equals("确定")) b.performClick();
    }

    /** Picks option i in the options picker on show. */
    static void pick(int i) {
        View picker = AppDriver.dialog().getWindow().getDecorView();
        // Option i is checked in the first ListView inside the shown dialog, then confirmed; the
        // index is the option's position in the list.
        all(picker, ListView.class, new ArrayList<>()).get(0).setItemChecked(i, true);
        confirm(picker);
    }

    /** Sets the time picker on show to the day and time. */
    static void setTime(String date, int hour, int minute) {
        View picker = AppDriver.dialog().getWindow().getDecorView();
        LocalDate day = LocalDate.parse(date);
        // DatePicker months are zero-based, so a March date passes month 2.
        all(picker, DatePicker.class, new ArrayList<>()).get(0).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        List<NumberPicker> hm = all(picker, NumberPicker.class, new ArrayList<>());
        // The last two NumberPickers in tree order are taken as hour and minute, which skips any
        // pickers that come earlier in the dialog.
        hm.get(hm.size() - 2).setValue(hour);
        hm.get(hm.size() - 1).setValue(minute);
        confirm(picker);
    }

    /** The type popup of a filter panel, laid out on a phone-sized window. */
    static View popup() {
        // Takes the most recently shown popup and measures and lays it out at 480 by 800, so its
        // list rows exist before tests read or tap them.
        View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        return v;
    }

    /** Searches with the filter panel as it stands and waits for the list's answer. */
    void search(View list) {
        // Counts the requests before the click, then waits for a new one and for the progress bar
        // to hide, plus 300 ms for the list to refresh.
        int before = AppDriver.requests().size();
        list.findViewById(R.id.search_go_text).performClick();
        d.until("the search", 5000, () -> AppDriver.requests().size() > before && !list.findViewById(R.id.progressbar).isShown());
        d.run(300);
    }

    /** The snackbar or toast the user sees says the text. */
    void expect(String text) {
        d.until(text, 5000, () -> text.equals(d.message()));
    }

    /** The bodies of the requests the server received on the path, in order. */
    static List<JSONObject> bodies(String path) {
        // Keeps request order, so the last element is the latest call on that path.
        List<JSONObject> out = new ArrayList<>();
        for (Object o : AppDriver.requests())
            if (((JSONObject) o).getString("path").equals(path)) out.add(JSONObject.parseObject(((JSONObject) o).getString("body")));
        return out;
    }

    static JSONObject lastBody(String path) {
        List<JSONObject> all = bodies(path);
        // Throws when no request on the path was recorded.
        return all.get(all.size() - 1);
    }

    static String day(int offset) {
        // Offsets count from today, so day(-1) is yesterday and day(0) equals TODAY.
        return LocalDate.now().plusDays(offset).toString();
    }

    /** The red badges of the bottom message tab and of the alarm sub-tab. */
    String badges() {
        View bottom = ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).getCustomView().findViewById(R.id.messageredtv);
        View sub = ((TabLayout) fragment(main.getSupportFragmentManager().getFragments(), "MessageInfoFragment").getView()
                .findViewById(R.id.dispatch_tablayout)).getTabAt(0).getCustomView().findViewById(R.id.tv_tab_size);
        // Gives "bottom/sub", with "hidden" for a badge not shown; for example "34/34" with both
        // shown, or "hidden/hidden" after an empty search.
        return (bottom.isShown() ? ((TextView) bottom).getText() : "hidden") + "/" + (sub.isShown() ? ((TextView) sub).getText() : "hidden");
    }

    /** Taps row i of the list and waits for the screen it opens to show what it loads. */
    Activity openRow(View list, int i, Class<? extends Activity> screen, int loadedId) {
        row(list, i).performClick();
        // The wait ends only when the screen is in front and the chosen text field is non-empty,
        // which shows its data has loaded.
        d.until(screen.getSimpleName(), 8000, () -> screen.isInstance(d.front()) && !text(d.front().getWindow().getDecorView(), loadedId).isEmpty());
        return d.front();
    }

    /** The screen the user opened finishes (by itself or by back): the caller gets its result before it resumes, as on a device. */
    void close(Activity screen) {
        // Finishes the screen if it is not already finishing, hands its result code and data to
        // main through the shadow, and waits until main is in front again. The screen must have
        // been opened from main.
        if (!screen.isFinishing()) screen.finish();
        shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        d.until("back", 3000, () -> d.front() == main);
    }

    /** The bytes the media stand-in serves at the address. */
    static byte[] fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 fails the test with the URL as the message.
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) { return in.readAllBytes(); }
    }

    /** The detail screen's photo addresses (its image pager), each served as a PNG. */
    static List<String> photos(View v) throws Exception {
        ViewPagerAdapter pager = (ViewPagerAdapter) ((ViewPager2) v.findViewById(R.id.viewpager_img)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < pager.getItemCount(); i++) {
            out.add(pager.getItem(i));
            // Bytes 1 to 3 of a PNG file spell "PNG" after the leading signature byte, so each
            // image URL must serve a real PNG.
            assertEquals("PNG", new String(fetch(pager.getItem(i)), 1, 3, "US-ASCII"));
        }
        return out;
    }

    /** The user opens the detail screen's videos and plays the first: the address its player opens, served as an MP4. */
    String playFirstVideo(View v) throws Exception {
        // Opens the video list, waits briefly for it to lay out, and taps play on the first row so
        // the player receives its path.
        v.findViewById(R.id.video_title_ll).performClick();
        d.run(300);
        View player = row(v.findViewById(R.id.video_recyclerView), 0);
        player.findViewById(R.id.pause).performClick();
        String video = shadowOf((VideoView) player.findViewById(R.id.video_inner_container)).getVideoPath();
        // Bytes 4 to 7 of an MP4 file hold the "ftyp" box type.
        assertEquals("ftyp", new String(fetch(video), 4, 4, "US-ASCII"));
        return video;
    }

    @Test
    public void a1AlarmsOfTodayLoadThirtyAPageWithTheTotalOnBothBadges() {
        View alarms = openMessageTab();
        // Both badges show today's total of 34, not the 30 rows loaded so far.
        assertEquals("34/34", badges());
        assertEquals(List.of("湘A12345", "(超速报警)", "高风险", "长沙市岳麓区潇湘中路", TODAY + " 13:05:10", "82 | 80"), texts(alarms, 0));
        JSONObject body = lastBody(ALARMS);
        assertEquals(TODAY + " 00:00:00", body.getString("alarmQueryStartTime"));
        assertEquals(TODAY + " 23:59:59", body.getString("alarmQueryEndTime"));
        // With no filter the request lists 7 alarm type ids.
        assertEquals(7, body.getJSONArray("alarmIdList").size());

        // Scrolling far past the end triggers page 2, which adds the remaining 4 rows (30 + 4 =
        // 34) and sends pageNum 2.
        list(alarms).scrollBy(0, 100000);
        d.until("page 2", 5000, () -> size(alarms) == 34);
        assertEquals("2", lastBody(ALARMS).getString("pageNum"));
    }

    @Test
    public void a1FilterBySourceTypePlateAndRiskSendsTheChosenTypeIdsAndNoTypeSendsMinusOne() {
        View alarms = openMessageTab();
        // Opens the filter panel and toggles two source options; together they leave only source 0
        // in the request.
        alarms.findViewById(R.id.search_alarm).performClick();
        alarms.findViewById(R.id.select_type_tv2).performClick();
        alarms.findViewById(R.id.select_type_tv3).performClick();
        alarms.findViewById(R.id.relative_alarm_type).performClick();
        View types = popup();
        // Popup texts 4 to 6 are the alarm type names, after the panel's leading texts.
        assertEquals(List.of("超速报警", "疲劳驾驶", "偏离路线"), AppDriver.texts(types).subList(4, 7));
        // Tapping row 1 leaves two types chosen. The label shows the first name plus a count of
        // the rest, and the ids are sent as 3 then 1.
        row(types.findViewById(R.id.recyclerView), 1).performClick();
        types.findViewById(R.id.submit_pop).performClick();
        assertEquals("超速报警+1", text(alarms, R.id.tv_select_alarm_type) + text(alarms, R.id.tv_select_alarm_mark));
        ((TextView) alarms.findViewById(R.id.search_alarm_car_et)).setText("湘A12345");
        alarms.findViewById(R.id.risk_level_tv).performClick();
        // Risk option 3 is sent as alarmLevel 3.
        pick(3);
        search(alarms);
        JSONObject body = lastBody(ALARMS);
        assertEquals("[0]", body.getString("alarmSourceIds"));
        assertEquals("[\"3\",\"1\"]", body.getString("alarmIdList"));
        assertEquals("湘A12345/3", body.getString("certId") + "/" + body.getString("alarmLevel"));
        assertEquals(List.of(List.of("湘A12345", "(超速报警)", "高风险", "长沙市岳麓区潇湘中路", TODAY + " 13:05:10", "82 | 80")), rows(alarms));
        // The badges follow the filtered total of 1.
        assertEquals("1/1", badges());

        alarms.findViewById(R.id.search_alarm).performClick();
        alarms.findViewById(R.id.relative_alarm_type).performClick();
        types = popup();
        // Tapping select-all twice clears every type; an empty choice is sent as the single id -1.
        // The list then empties, shows the no-data view and hides both badges.
        types.findViewById(R.id.select_all_alarm_type).performClick();
        types.findViewById(R.id.select_all_alarm_type).performClick();
        types.findViewById(R.id.submit_pop).performClick();
        search(alarms);
        assertEquals("[\"-1\"]", lastBody(ALARMS).getString("alarmIdList"));
        assertEquals(0, size(alarms));
        assertTrue(alarms.findViewById(R.id.show_data).isShown());
        assertEquals("hidden/hidden", badges());
        alarms.findViewById(R.id.search_alarm).performClick();
        // Reset restores the full day. Paging still reaches 34 after the empty answer, so the page
        // counter starts over.
        alarms.findViewById(R.id.reset_text).performClick();
        search(alarms);
        assertEquals(30, size(alarms));
        list(alarms).scrollBy(0, 100000);
        d.until("page 2 after an empty answer", 5000, () -> size(alarms) == 34);

        // A count of 150 arriving by the event bus shows as 99 on both badges.
        EventBus.getDefault().post(new MessageEvent8(1, "150"));
        assertEquals("99/99", badges());
    }

    @Test
    public void a1TimePresetsSendTheirDaysAndTheCustomRangeComesFromTheTimePicker() {
        View alarms = openMessageTab();
        // Each row holds the start offset in days, the end offset and the expected total for
        // preset option i. For example {-1, 0, 37} covers yesterday's 3 alarms plus today's 34,
        // and {-2, 0, 39} adds 2 more.
        int[][] presets = {{0, 0, 34}, {-1, -1, 3}, {-2, -2, 2}, {-1, 0, 37}, {-2, 0, 39}};
        for (int i = 0; i < presets.length; i++) {
            alarms.findViewById(R.id.search_alarm).performClick();
            alarms.findViewById(R.id.set_time_tv).performClick();
            pick(i);
            search(alarms);
            JSONObject body = lastBody(ALARMS);
            assertEquals(day(presets[i][0]) + " 00:00:00", body.getString("alarmQueryStartTime"));
            assertEquals(day(presets[i][1]) + " 23:59:59", body.getString("alarmQueryEndTime"));
            assertEquals(presets[i][2] + "/" + presets[i][2], badges());
        }
        alarms.findViewById(R.id.search_alarm).performClick();
        alarms.findViewById(R.id.set_time_tv).performClick();
        // Option 5 is the custom range, which shows the start and end time fields.
        pick(5);
        assertTrue(alarms.findViewById(R.id.time_set_linear).isShown());
        alarms.findViewById(R.id.alarm_start_time).performClick();
        // The short run lets each picker dialog appear before setTime reads it.
        d.run(200);
        setTime(day(-5), 0, 0);
        alarms.findViewById(R.id.alarm_end_time).performClick();
        d.run(200);
        setTime(day(-5), 23, 59);
        search(alarms);
        JSONObject body = lastBody(ALARMS);
        assertEquals(day(-5) + " 00:00:00", body.getString("alarmQueryStartTime"));
        // The picker has no seconds, so the end time 23:59 is sent as 23:59:00, not 23:59:59.
        assertEquals(day(-5) + " 23:59:00", body.getString("alarmQueryEndTime"));
        assertEquals(1, size(alarms));
        // Text 4 of a row is the alarm time; the one alarm five days back is at 09:30:10.
        assertEquals(day(-5) + " 09:30:10", texts(alarms, 0).get(4));
    }

    @Test
    public void a2AlarmDetailsShowTheAlarmFencesTrackReplayAndMedia() throws Exception {
        Activity a = openRow(openMessageTab(), 0, AlarmDetailsActivity.class, R.id.alarm_car_tv);
        View v = a.getWindow().getDecorView();
        assertEquals(List.of("湘A12345+湘A1234挂", "超速报警", "湘交运许2026-0001", TODAY + " 13:05:10～" + TODAY + " 13:06:40",
                "(82 | 80 km/h)", "长沙市岳麓区潇湘中路", "超速报警：长沙市岳麓区潇湘中路，速度82 km/h"), List.of(text(v, R.id.alarm_car_tv),
                text(v, R.id.alarm_title_tv), text(v, R.id.alarm_key_tv), text(v, R.id.alarm_time_tv), text(v, R.id.alarm_speed_tv),
                text(v, R.id.alarm_address_tv), text(v, R.id.alarm_content_tv)));
        AMap map = ((MapView) v.findViewById(R.id.alarm_map)).getMap();
        // The track polyline and circle arrive asynchronously; the two polygons and the alarm
        // marker are checked once they are present.
        d.until("the fences and the track", 5000, () -> map.getCircles().size() == 1 && map.getPolylines().size() == 1);
        assertEquals(2, map.getPolygons().size());
        assertEquals(new LatLng(28.2303, 112.9437), map.getMarkers().get(0).getPosition());
        // The track request spans exactly the alarm's start and end times.
        JSONObject track = lastBody("monitoring-service/app/posTrack/alarm/frontback");
        assertEquals(TODAY + " 13:05:10/" + TODAY + " 13:06:40", track.getString("startTime") + "/" + track.getString("endTime"));
        // The clock counts track points: 7 points are steps 0 to 6, so the total reads 00:06.
        assertEquals("00:06", text(v, R.id.totaltime));

        // The track button switches its label to the close-track text and shows the replay panel,
        // with all 7 points on a visible line.
        v.findViewById(R.id.alarm_button2).performClick();
        assertEquals("关闭轨迹", text(v, R.id.alarm_button2));
        assertTrue(v.findViewById(R.id.ll_trace_replay).isShown());
        assertEquals(7, map.getPolylines().get(0).getPoints().size());
        assertTrue(map.getPolylines().get(0).isVisible());
        List<String> speeds = new ArrayList<>();
        // Speeds cycle through five labels; the sixth tap wraps back to the first.
        for (int i = 0; i < 6; i++) {
            v.findViewById(R.id.tv_speed_x).performClick();
            speeds.add(text(v, R.id.tv_speed_x));
        }
        assertEquals(List.of("两倍速", "四倍速", "八倍速", "慢速", "正常", "两倍速"), speeds);
        // Play moves the clock off 00:00, and after a pause the clock must stay unchanged across
        // 1500 ms.
        v.findViewById(R.id.iv_play_control).performClick();
        d.until("the replay", 5000, () -> !text(v, R.id.start_time_text_view).equals("00:00"));
        v.findViewById(R.id.iv_play_control).performClick();
        d.run(400);
        String pausedAt = text(v, R.id.start_time_text_view);
        d.run(1500);
        assertEquals(pausedAt, text(v, R.id.start_time_text_view));
        // a finger put down on the seek bar at 70% and lifted: point 4 of 0..6
        SeekBar bar = v.findViewById(R.id.sb_schedule);
        // The touch lands at 70% of the bar's track inside the padding; 0.7 × 6 = 4.2 selects
        // point 4 of 0 to 6.
        float x = bar.getPaddingLeft() + 0.7f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, bar.getHeight() / 2f, 0));
        List<String> seen = new ArrayList<>(List.of(pausedAt));
        // Records each distinct clock value until it returns to 00:00. Replay resumes from point
        // 4, plays to 6, then resets the clock and the bar to 0.
        d.until("the end of the replay", 6000, () -> {
            String now = text(v, R.id.start_time_text_view);
            if (!seen.get(seen.size() - 1).equals(now)) seen.add(now);
            return now.equals("00:00");
        });
        assertEquals(List.of(pausedAt, "00:04", "00:05", "00:06", "00:00"), seen);
        assertEquals(0, bar.getProgress());

        assertEquals("报警视频(1)", text(v, R.id.video_title));
        assertEquals("报警图片(2)", text(v, R.id.image_title));
        // The image viewer opens on the first of 2 photos and is closed before the video list is
        // used.
        v.findViewById(R.id.image_alarm_ll).performClick();
        assertTrue(v.findViewById(R.id.relative_image).isShown());
        assertEquals("1/2", text(v, R.id.image_size));
        assertEquals(List.of("https://images.example:8001/alarm/a1-1.png", "https://images.example:8001/alarm/a1-2.png"), photos(v));
        v.findViewById(R.id.close_image1).performClick();
        assertEquals("https://video.example:8560/gps/alarm/a1.mp4", playFirstVideo(v));
        close(a);
    }

    @Test
    public void a3HandlingAnAlarmMarksItHandledAndHandlingItAgainIsRefused() {
        View alarms = openMessageTab();
        // Runs twice on the same alarm, reopening row 0 each time. The first pass succeeds; the
        // second is refused with a message, but the button still shows the handled state and stays
        // unclickable.
        for (String result : new String[] {"已电话提醒司机减速", "再次处理"}) {
            Activity a = openRow(alarms, 0, AlarmDetailsActivity.class, R.id.alarm_car_tv);
            Button handle = a.findViewById(R.id.alarm_button1);
            assertEquals("处理", handle.getText().toString());
            handle.performClick();
            ((TextView) AppDriver.dialog().findViewById(R.id.alarm_back_et)).setText(result);
            AppDriver.dialog().findViewById(R.id.btn_submit).performClick();
            expect(result.equals("再次处理") ? "该报警已处理，请勿重复处理" : "处理成功！");
            assertEquals("已处理", handle.getText().toString());
            assertFalse(handle.isClickable());
            // Each pass sends the alarm's record id, type id, start time and the typed result to
            // the deal endpoint.
            JSONObject deal = lastBody("alarm-service/app/alarm/deal");
            assertEquals("a1/1/" + TODAY + " 13:05:10/" + result, deal.getString("id") + "/" + deal.getString("alarmId") + "/"
                    + deal.getString("alarmTime") + "/" + deal.getString("dealResult"));
            close(a);
        }
    }

    /** The events page of the message tab with today's first page shown. */
    View openEvents() {
        openMessageTab();
        // Counts event loads before opening the sub-tab, so the wait needs a fresh load and a full
        // page of 30.
        int loads = bodies(EVENTS).size();
        View events = page(1);
        d.until("today's events", 5000, () -> bodies(EVENTS).size() > loads && size(events) == 30);
        d.run(500);
        return events;
    }

    @Test
    public void e1EventsFilterByPlateLicenceTypeAndTimeThirtyAPage() {
        View events = openEvents();
        assertEquals(List.of("湘A12345+湘A1234挂", "事故", TODAY + " 12:50:10", "XK20260101", "长沙市岳麓区潇湘中路"), texts(events, 0));
        JSONObject body = lastBody(EVENTS);
        // With no type filter all five event types are sent, from 5 down to 1, starting at
        // midnight today.
        assertEquals("5,4,3,2,1/" + TODAY + " 00:00:00", body.getString("eventType") + "/" + body.getString("startTime"));

        events.findViewById(R.id.search_alarm).performClick();
        ((TextView) events.findViewById(R.id.search_alarm_car_et)).setText("湘A12345");
        ((TextView) events.findViewById(R.id.search_license_key_et)).setText("XK20260101");
        events.findViewById(R.id.relative_alarm_type).performClick();
        View types = popup();
        // Popup texts 4 to 8 are the five event type names.
        assertEquals(List.of("交通管制", "恶劣天气", "堵 车", "事 故", "其 它"), AppDriver.texts(types).subList(4, 9));
        // Select-all twice clears every type; row 3 then becomes the only choice and is sent as
        // type 4.
        types.findViewById(R.id.select_all_alarm_type).performClick();
        types.findViewById(R.id.select_all_alarm_type).performClick();
        row(types.findViewById(R.id.recyclerView), 3).performClick();
        types.findViewById(R.id.submit_pop).performClick();
        assertEquals("事 故", text(events, R.id.tv_select_alarm_type));
        search(events);
        body = lastBody(EVENTS);
        assertEquals("4/湘A12345/XK20260101", body.getString("eventType") + "/" + body.getString("certid") + "/" + body.getString("licenseNumber"));
        // Two events match the plate, licence and type, and both rows begin with that plate and
        // event type.
        assertEquals(2, size(events));
        for (List<String> row : rows(events)) assertEquals(List.of("湘A12345+湘A1234挂", "事故"), row.subList(0, 2));

        events.findViewById(R.id.search_alarm).performClick();
        events.findViewById(R.id.set_time_tv).performClick();
        // Option 1 is yesterday, which has no events and shows the no-data view.
        pick(1);
        search(events);
        body = lastBody(EVENTS);
        assertEquals(day(-1) + " 00:00:00/" + day(-1) + " 23:59:59", body.getString("startTime") + "/" + body.getString("endTime"));
        assertEquals(0, size(events));
        assertTrue(events.findViewById(R.id.show_data).isShown());

        events.findViewById(R.id.search_alarm).performClick();
        events.findViewById(R.id.reset_text).performClick();
        search(events);
        // After reset the plate field is dropped from the request, not sent empty.
        assertFalse(lastBody(EVENTS).containsKey("certid"));
        assertEquals(30, size(events));
        list(events).scrollBy(0, 100000);
        // Page 2 adds 3 rows to the first 30.
        d.until("page 2", 5000, () -> size(events) == 33);
        assertEquals("2", lastBody(EVENTS).getString("pageNum"));
    }

    @Test
    public void e2EventDetailsShowTheEventItsRouteAndMedia() throws Exception {
        Activity a = openRow(openEvents(), 0, EventDetailsActivity.class, R.id.details_tv1);
        View v = a.getWindow().getDecorView();
        assertEquals(List.of("湘A12345+湘A1234挂", "事故", TODAY + " 12:50:10", "XK20260101", "前车追尾，占用一条车道", "长沙市岳麓区潇湘中路"),
                List.of(text(v, R.id.details_tv1), text(v, R.id.details_tv2), text(v, R.id.details_tv3), text(v, R.id.details_tv4),
                        text(v, R.id.details_tv5), text(v, R.id.details_tv6)));
        AMap map = ((MapView) v.findViewById(R.id.alarm_map)).getMap();
        // The route has 4 points. The map shows 4 markers, including the route's two ends and both
        // inner points.
        assertEquals(List.of(new LatLng(28.22, 112.93), new LatLng(28.226, 112.938), new LatLng(28.2303, 112.9437), new LatLng(28.235, 112.95)),
                map.getPolylines().get(0).getPoints());
        List<LatLng> markers = new ArrayList<>();
        for (Marker m : map.getMarkers()) markers.add(m.getPosition());
        assertEquals(4, markers.size());
        assertTrue(markers.contains(new LatLng(28.2303, 112.9437)) && markers.contains(new LatLng(28.226, 112.938)));
        assertTrue("start and end at the route's ends", markers.contains(new LatLng(28.22, 112.93)) && markers.contains(new LatLng(28.235, 112.95)));

        assertEquals("视频(1)/图片(1)", text(v, R.id.video_title) + "/" + text(v, R.id.image_title));
        assertEquals(List.of("https://images.example:8001/event/e1-1.png"), photos(v));
        assertEquals("https://video.example:8560/hdgps/event/e1.mp4", playFirstVideo(v));
    }

    /** The dispatch page of the message tab, with the phrases loaded. */
    View openDispatch() {
        openMessageTab();
        View dispatch = page(2);
        // The dispatch page is ready once its phrase grid shows 6 entries.
        d.until("the phrases", 5000, () -> size(dispatch.findViewById(R.id.message_text_recyclerView)) == 6);
        return dispatch;
    }

    @Test
    public void e3CarsPickedAcrossASearchGetTheTextAndEachCarsResultShows() {
        View dispatch = openDispatch();
        // Sending with no cars chosen only shows a prompt.
        dispatch.findViewById(R.id.message_sbt).performClick();
        expect("请先添加下发车辆");

        dispatch.findViewById(R.id.add_car_tv).performClick();
        d.until("the car picker", 5000, () -> d.front() instanceof SearchMessageDistributionCarActivity
                && size(d.front().findViewById(R.id.select_car_recyclerView)) == 6);
        Activity picker = d.front();
        View cars = picker.findViewById(R.id.select_car_recyclerView);
        CheckBox all = picker.findViewById(R.id.select_all_car);
        // Select-all labels itself with the count of the 6 cars; a second tap clears the choice
        // and restores the label.
        all.performClick();
        assertEquals("已选择6台车", all.getText().toString());
        all.performClick();
        assertEquals("全选", all.getText().toString());
        // The car picked before the search stays chosen after filtering to CS003 and picking that
        // car too, so two cars return to the page.
        row(cars, 0).findViewById(R.id.select_car_image).performClick();
        ((TextView) picker.findViewById(R.id.car_query_edit_text)).setText("CS003");
        assertEquals(List.of(List.of("湘A34567")), rows(cars));
        row(cars, 0).findViewById(R.id.select_car_image).performClick();
        picker.findViewById(R.id.bt_new_search).performClick();
        close(picker);
        d.run(200);
        assertEquals("下发车辆：2辆", text(dispatch, R.id.car_size_tv));
        assertEquals(List.of(List.of("湘A12345"), List.of("湘A34567")), rows(dispatch.findViewById(R.id.message_distribution_recyclerView)));

        // With cars but no text, sending shows the text prompt instead.
        dispatch.findViewById(R.id.message_sbt).performClick();
        expect("请先输入文本信息");
        ((TextView) dispatch.findViewById(R.id.distribution_message_et)).setText("前方施工，请减速慢行");
        // These two options make every send carry tts, disPlayer and urgency as 1.
        dispatch.findViewById(R.id.select_type_tv2).performClick();
        dispatch.findViewById(R.id.radio_1).performClick();
        dispatch.findViewById(R.id.message_sbt).performClick();
        // Waits until the results screen is in front and no row still shows the in-progress
        // status.
        d.until("the results", 5000, () -> d.front() instanceof DistributeResultsListActivity
                && !rows(d.front().findViewById(R.id.distribute_results_recyclerView)).toString().contains("下发中"));
        View results = d.front().getWindow().getDecorView();
        assertEquals(List.of(List.of("湘A12345", "(CS001)", "下发成功"), List.of("湘A34567", "(CS003)", "下发失败，终端不在线")),
                rows(results.findViewById(R.id.distribute_results_recyclerView)));
        assertEquals("共2条：成功1", text(results, R.id.common_tv) + text(results, R.id.success_tv));
        List<String> sent = new ArrayList<>();
        // One request per car is recorded; they are sorted because their order is not fixed.
        for (JSONObject b : bodies("gpsp-service/sendCar/sendCarMessage"))
            sent.add(b.getString("certid") + "/" + b.getJSONArray("carInfoList").getJSONObject(0).getString("carId") + "/" + b.getString("msgContent")
                    + "/" + b.getString("tts") + "/" + b.getString("disPlayer") + "/" + b.getString("urgency") + "/" + b.getString("operId"));
        java.util.Collections.sort(sent);
        assertEquals(List.of("湘A12345/c1001/前方施工，请减速慢行/1/1/1/zhangwei", "湘A34567/c1003/前方施工，请减速慢行/1/1/1/zhangwei"), sent);
    }

    @Test
    public void e4PhrasesAreListedAddedDeletedAndPickedIntoTheText() {
        View dispatch = openDispatch();
        View grid = dispatch.findViewById(R.id.message_text_recyclerView);
        assertTrue(dispatch.findViewById(R.id.more_common_words_tv).isShown());
        dispatch.findViewById(R.id.more_common_words_tv).performClick();
        Dialog more = AppDriver.dialog();
        d.run(100);
        // The more-phrases dialog lists 7 phrases; picking row 6 closes it.
        assertEquals(7, size(more.findViewById(R.id.recyclerView1)));
        row(more.findViewById(R.id.recyclerView1), 6).performClick();
        assertFalse(more.isShowing());
        // Picked phrases are appended to the text, so the dialog's pick followed by the grid's
        // first phrase gives the two joined.
        row(grid, 0).performClick();
        assertEquals("到达后请联系调度请注意行车安全", text(dispatch, R.id.distribution_message_et));

        dispatch.findViewById(R.id.add_common_words_tv).performClick();
        d.until("the phrase screen", 5000, () -> d.front() instanceof CommonWordsSetActivity
                && size(d.front().findViewById(R.id.distribute_results_recyclerView)) == 7);
        Activity set = d.front();
        View list = set.findViewById(R.id.distribute_results_recyclerView);
        // An empty phrase is refused with a prompt.
        set.findViewById(R.id.add_message_sbt).performClick();
        expect("请输入话术");
        ((TextView) set.findViewById(R.id.set_common_words_et)).setText("请按时报送位置");
        set.findViewById(R.id.add_message_sbt).performClick();
        // The saved phrase appears as the eighth row, and the save request carries the phrase and
        // the operator id.
        d.until("the new phrase", 5000, () -> size(list) == 8);
        expect("新增快捷话术成功");
        assertEquals(List.of("请按时报送位置"), texts(list, 7));
        JSONObject saved = lastBody("base-service/phrase/save");
        assertEquals("请按时报送位置/zhangwei", saved.getString("content") + "/" + saved.getString("operId"));
        // Deleting row 0 sends its id p1 and removes that phrase from the list.
        row(list, 0).findViewById(R.id.delete_common_words_iv).performClick();
        d.until("the deleted phrase", 5000, () -> size(list) == 7);
        expect("删除快捷话术成功");
        assertEquals("p1", lastBody("base-service/phrase/delete").getString("phraseId"));
        assertFalse(rows(list).toString().contains("请注意行车安全"));

        close(set);
        // After closing, the grid reloads to 6 with the next phrase first, and the message text
        // typed earlier is kept.
        d.until("the phrases again", 5000, () -> size(grid) == 6 && texts(grid, 0).equals(List.of("前方限高，请减速慢行")));
        assertEquals("到达后请联系调度请注意行车安全", text(dispatch, R.id.distribution_message_et));
    }
}
