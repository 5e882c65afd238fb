/*
 * Robolectric tests that drive the app from a logged-in start through the home tab's car list and
 * track grid, car details with live MQTT pushes, track playback, and the fuel and temperature
 * charts. Each test builds a new AppDriver after the static AppDriver.reset() and disconnects the
 * app's MQTT client when it ends. Helpers walk fragment managers and view trees to find screens,
 * list rows and exact texts, and sent(path) reads back the REST bodies recorded by
 * AppDriver.requests(). Most waits go through d.until with a label, a limit in milliseconds and a
 * condition, so assertions run once the awaited screen state shows.
 */
package com.jallatec.largetransportapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;
import com.jallatec.largetransportapp.AppDriver;
import com.jallatec.largetransportapp.MainActivity;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.entity.AlarmPointListEntity;
import com.jallatec.largetransportapp.entity.StopCarPointListEntity;
import com.jallatec.largetransportapp.mvp.car.CarDetailsActivity;
import com.jallatec.largetransportapp.mvp.home.messageinfo.MessageInfoFragment;
import com.jallatec.largetransportapp.mvp.home.page.HomeAlarmFragment;
import com.jallatec.largetransportapp.mvp.home.page.HomeCarFragment;
import com.jallatec.largetransportapp.mvp.home.page.HomePageFragment;
import com.jallatec.largetransportapp.mvp.home.page.HomeTrajectoryFragment;
import com.jallatec.largetransportapp.mvp.home.passport.PassportDetailsActivity;
import com.jallatec.largetransportapp.mvp.oil.OilHorizontalScreenActivity;
import com.jallatec.largetransportapp.mvp.oil.OilMonitorActivity;
import com.jallatec.largetransportapp.mvp.splash.SplashActivity;
import com.jallatec.largetransportapp.mvp.temperature.TemperatureHorizontalScreenActivity;
import com.jallatec.largetransportapp.mvp.temperature.TemperatureMonitorActivity;
import com.jallatec.largetransportapp.mvp.trajectory.TrackPlayActivity;
import com.jallatec.largetransportapp.mvp.video.VideoListPlayActivity;
import com.jallatec.largetransportapp.service.MqttMessageService;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** H1, H2, C1, C2, T1, O1, O2: the home tab's car list and track grid, car details, track playback, fuel and temperature. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class HomeJobsTest {
    /**
     * Date pattern for day(); track and chart requests are checked against it plus a fixed time
     * such as " 00:00:00".
     */
    static final String DAY = "yyyy-MM-dd";
    /**
     * Driver for the current test; freshStart assigns a new one before every test.
     */
    AppDriver d;
    /**
     * Main screen of the current test, set by home(); later checks compare the front activity
     * against it.
     */
    MainActivity main;

    @Before
    public void freshStart() {
        // Runs before the new driver is built, so whatever the static reset clears is gone before
        // this test's driver exists.
        AppDriver.reset();
        d = new AppDriver();
    }

    /** The app's MQTT client goes with the test: the next test's client has the same id, and two would push each other off the broker. */
    @After
    public void closeMqtt() {
        d.mqtt().disconnect();
    }

    // ---- helpers ----

    /** zhangwei on the home tab, the car list of his first group loaded. */
    View home() { return home("zhangwei", "Zw@123456", "湘A12345"); }

    /**
     * Logs in as the given operator, opens the tab hosting the car list and returns that list's
     * view once the given plate shows.
     */
    View home(String operId, String password, String plate) {
        main = d.startLoggedIn(operId, password);
        // Tab index 3 is the tab whose fragment tree holds HomeCarFragment.
        main.mTabLayout.getTabAt(3).select();
        View list = fragment(HomeCarFragment.class).getView();
        HomeCarFragment cars = fragment(HomeCarFragment.class);
        // Waiting only for the plate is not enough: a reload still in flight would clear a plate
        // search the test types next, so the wait also needs the fragment resumed and no
        // unanswered call tagged with this screen.
        d.until("the car list", 8000, () -> AppDriver.texts(list).contains(plate) && cars.isResumed() && pending(main) == 0);
        return list;
    }

    /** REST calls the screen made whose answer is not delivered yet (the list's reload on resume clears the plate search). */
    static int pending(Activity screen) {
        // Reads OkGo's private calls list by reflection and counts the calls whose request tag is
        // the screen itself; any reflection failure becomes an AssertionError so the test fails
        // outright.
        try {
            Field f = OkGo.class.getDeclaredField("calls");
            f.setAccessible(true);
            // The list is read while holding the OkGo instance's monitor.
            synchronized (OkGo.getInstance()) {
                return (int) ((List<?>) f.get(OkGo.getInstance())).stream().filter(c -> ((okhttp3.Call) c).request().tag() == screen).count();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    <T extends Fragment> T fragment(Class<T> c) { return find(main.getSupportFragmentManager(), c); }

    /**
     * Depth-first search: each fragment is tested first, then its child fragment manager, so a
     * match nested inside another fragment is found; returns null when no fragment at any depth is
     * of the class.
     */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> c) {
        for (Fragment f : fm.getFragments()) {
            // A fragment that is not an instance hands the search to its children; the first
            // non-null result ends the loop.
            T t = c.isInstance(f) ? c.cast(f) : find(f.getChildFragmentManager(), c);
            if (t != null) return t;
        }
        return null;
    }

    /** The visible view under root showing exactly this text. */
    static TextView text(View root, String text) {
        // An INVISIBLE or GONE view hides its whole subtree, so nothing under it can match.
        if (root.getVisibility() != View.VISIBLE) return null;
        // The match is on the full text, so a view showing "speed: 45" does not match "speed".
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = text(((ViewGroup) root).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** The list row (a RecyclerView's child) that shows the text. */
    static View row(View root, String text) {
        // Starts from the first visible exact-text match and climbs until the parent is a
        // RecyclerView; a missing text leaves null and the assertion fails with the text in its
        // message.
        View v = text(root, text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        assertNotNull("a row showing " + text, v);
        return v;
    }

    /** REST requests received on a path, their bodies parsed. */
    static List<JSONObject> sent(String path) {
        // Keeps the order of AppDriver.requests(), so get(0) is the first matching request and the
        // last element the newest.
        List<JSONObject> out = new ArrayList<>();
        for (Object o : AppDriver.requests())
            if (path.equals(((JSONObject) o).getString("path"))) out.add(JSONObject.parseObject(((JSONObject) o).getString("body")));
        return out;
    }

    /** Picks a minute in the time picker the field opened, as a user turns its wheels and confirms. */
    void pick(TextView field, Calendar c) {
        // The click must open a DialogFragment holding a DatePicker and number wheels; after 300
        // ms the showing one is taken from the front activity.
        field.performClick();
        d.run(300);
        DialogFragment dialog = null;
        for (Fragment f : ((FragmentActivity) d.front()).getSupportFragmentManager().getFragments())
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) dialog = (DialogFragment) f;
        View root = dialog.getView();
        ((DatePicker) find(root, DatePicker.class)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        List<View> wheels = all(root, NumberPicker.class);
        ((NumberPicker) wheels.get(wheels.size() - 2)).setValue(c.get(Calendar.HOUR_OF_DAY));
        ((NumberPicker) wheels.get(wheels.size() - 1)).setValue(c.get(Calendar.MINUTE));
        // Confirms with the button whose text is exactly "确定", then runs 200 ms so the field shows
        // the picked minute.
        text(root, "确定").performClick();
        d.run(200);
    }

    /**
     * First view of the class in pre-order, or null when there is none.
     */
    static View find(View root, Class<?> c) { List<View> a = all(root, c); return a.isEmpty() ? null : a.get(0); }

    /**
     * Pre-order collection: root before its children, children left to right, so list positions
     * follow the layout tree.
     */
    static List<View> all(View root, Class<?> c) {
        List<View> out = new ArrayList<>();
        if (c.isInstance(root)) out.add(root);
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), c));
        return out;
    }

    /**
     * Polls d.message() for up to 3 seconds until it equals the expected text exactly.
     */
    void expect(String message) { d.until("message " + message, 3000, () -> message.equals(d.message())); }

    /**
     * The AMap of a MapView looked up by id on the given activity.
     */
    static AMap map(Activity a, int id) { return ((MapView) a.findViewById(id)).getMap(); }

    /**
     * Current text of a TextView by id; throws ClassCastException if the id is not a TextView.
     */
    static String tv(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * Today's date moved by offset days in the default time zone, formatted yyyy-MM-dd; day(-1) is
     * yesterday and day(0) today.
     */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat(DAY).format(c.getTime());
    }

    /** Taps the map on the marker's icon, just above its anchor. */
    static void tap(Activity a, int mapId, Marker m) {
        // Projects the marker's position to screen pixels and presses one pixel above it, where
        // the icon sits over its anchor.
        MapView v = a.findViewById(mapId);
        Point p = v.getMap().getProjection().toScreenLocation(m.getPosition());
        long t = SystemClock.uptimeMillis();
        // Down and up share one point and come 50 ms apart, so the map sees a tap, not a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 1, 0));
    }

    /** The intent the screen just started, taken before the driver opens it. */
    static Intent started() { return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); }

    /**
     * Clicks the row showing the plate and waits until the details screen is in front with that
     * plate in its title, so a details screen for another car cannot satisfy the wait.
     */
    CarDetailsActivity details(View list, String plate) {
        row(list, plate).performClick();
        d.until("the car details", 5000, () -> d.front() instanceof CarDetailsActivity && plate.equals(tv(d.front(), R.id.title1)));
        return (CarDetailsActivity) d.front();
    }

    // ---- H1 ----

    @Test
    public void carListByOnlineStateWithPlateSearchRefreshAndDetails() {
        // The tab texts give count and label per tab: 6 in all, 4 online and 2 offline.
        View list = home();
        TabLayout tabs = list.findViewById(R.id.car_tablayout);
        assertEquals(List.of("6", "车辆总数", "4", "在线车辆", "2", "离线车辆"), AppDriver.texts(tabs));
        // The first list request carries the first group's id.
        assertEquals("g1", sent("monitoring-service/app/monitoring/home/car/list").get(0).getString("groupId"));

        // Tab 2 holds the offline cars; the search "A6" then keeps only plates containing it.
        tabs.getTabAt(2).select();
        showsPlates(list, "湘A34567", "湘A67890");
        ((EditText) list.findViewById(R.id.car_query_edit_text)).setText("A6");
        showsPlates(list, "湘A67890");
        // Switching to the online tab keeps the search text, and no online plate matches it, so
        // the list is empty while the data panel stays visible.
        tabs.getTabAt(1).select();
        showsPlates(list);
        assertEquals("the search stays on another tab", View.VISIBLE, list.findViewById(R.id.show_data).getVisibility());

        // A pull refresh must send exactly one more list request and reset the search, so all four
        // online plates come back in order.
        int before = sent("monitoring-service/app/monitoring/home/car/list").size();
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoRefresh();
        d.until("the refreshed list", 5000, () -> AppDriver.texts(list).contains("湘A45678"));
        assertEquals(before + 1, sent("monitoring-service/app/monitoring/home/car/list").size());
        assertEquals("the refresh clears the search", "", ((EditText) list.findViewById(R.id.car_query_edit_text)).getText().toString());
        showsPlates(list, "湘A12345", "湘A23456", "湘A45678", "湘A56789");

        // Opening details passes the car id, group id and group name of the tapped row as intent
        // extras.
        row(list, "湘A23456").performClick();
        d.until("the car details", 5000, () -> d.front() instanceof CarDetailsActivity);
        Intent i = d.front().getIntent();
        assertEquals("c1002", i.getStringExtra("carId"));
        assertEquals("g1", i.getStringExtra("groupId"));
        assertEquals("长沙大件物流", i.getStringExtra("gName"));
    }

    /**
     * Compares the visible plates in order; with no arguments it waits for an empty list.
     */
    void showsPlates(View list, String... plates) { d.until("the plates " + List.of(plates), 3000, () -> plates(list).equals(List.of(plates))); }

    /**
     * Plate texts are picked out by their leading "湘", so other row texts are ignored.
     */
    static List<String> plates(View list) {
        List<String> out = new ArrayList<>();
        for (String s : AppDriver.texts(list)) if (s.startsWith("湘")) out.add(s);
        return out;
    }

    // ---- H1 rules: the entity's flags decide the oil and temperature entries of a row ----

    @Test
    public void aRowShowsTheOilAndTemperatureEntriesItsCarsFlagsAllow() {
        // A second operator whose group holds cars with no flag, the oil flag only, and the
        // temperature flag only.
        View list = home("lina", "Ln@123456", "湘B44444");
        // Rows are located by plate text, then each is searched on its own for the two monitor
        // entries.
        View none = row(list, "湘B11111"), oil = row(list, "湘B33333"), temp = row(list, "湘B44444");
        assertNull(text(none, "油量监控"));
        assertNull(text(none, "温度监控"));
        assertNotNull(text(oil, "油量监控"));
        assertNull(text(oil, "温度监控"));
        // The oil row also shows its reading with one decimal place.
        assertNotNull(text(oil, "油量（L）：95.0"));
        assertNull(text(temp, "油量监控"));
        assertNotNull(text(temp, "温度监控"));
        // The temperature row's inner list shows speed and a load placeholder "--", and no oil
        // line.
        assertEquals(List.of("速度（km/h）：35 | 35", "载重（t）：--"), AppDriver.texts(temp.findViewById(R.id.recyclerView)));

        // The temperature entry opens the temperature screen with that row's car and group as
        // extras.
        text(temp, "温度监控").performClick();
        d.until("the temperature chart", 5000, () -> d.front() instanceof TemperatureMonitorActivity);
        assertEquals("c2004", d.front().getIntent().getStringExtra("carId"));
        assertEquals("g2", d.front().getIntent().getStringExtra("groupId"));
    }

    // ---- H2 ----

    @Test
    public void carGridWithPlateSearchOpensTheTrack() {
        // The track grid sits under tab 2 of the dispatch tabs in HomePageFragment; it lists all
        // six plates, and searching "A1" leaves one.
        home();
        HomePageFragment page = fragment(HomePageFragment.class);
        ((TabLayout) page.getView().findViewById(R.id.dispatch_tablayout)).getTabAt(2).select();
        View grid = fragment(HomeTrajectoryFragment.class).getView();
        d.until("the car grid", 5000, () -> AppDriver.texts(grid).contains("湘A67890"));
        assertEquals(6, plates(grid).size());
        ((EditText) grid.findViewById(R.id.car_query_edit_text)).setText("A1");
        showsPlates(grid, "湘A12345");
        // The grid row opens playback with the plate shown, plus the plate colour code and group
        // id as extras.
        row(grid, "湘A12345").performClick();
        d.until("the track", 5000, () -> d.front() instanceof TrackPlayActivity);
        assertEquals("湘A12345", tv(d.front(), R.id.certid_tv));
        assertEquals("2", d.front().getIntent().getStringExtra("certColor"));
        assertEquals("g1", d.front().getIntent().getStringExtra("groupId"));
    }

    // ---- C1 ----

    static void waitConnected(AppDriver d) {
        // Reads the service's private client field and polls for up to 10 seconds until that
        // client reports connected; reflection errors fail the test.
        d.until("the MQTT connection", 10000, () -> {
            try {
                Field f = MqttMessageService.class.getDeclaredField("client");
                f.setAccessible(true);
                Object c = f.get(d.mqtt());
                return c != null && ((com.itfitness.mqttlibrary.MqttAndroidClient) c).isConnected();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        d.run(500); // the subscriptions go out right after
    }

    /**
     * Builds a car status push in the JSON shape the app reads, with keys in insertion order; the
     * Mars position adds fixed offsets and rounds to four decimals, so lat 28.2290 and lon
     * 112.9420 become 28.2311 and 112.9469.
     */
    static String push(String carId, double lat, double lon, String speed, String oil) {
        JSONObject o = new JSONObject(true);
        o.put("funCode", "CHANGE_CAR_STATUS");
        o.put("carId", carId);
        o.put("lat", lat);
        o.put("lon", lon);
        // Math.round on the value times 1e4, then division by 1e4, keeps four decimal places.
        o.put("marsLat", Math.round((lat + 0.0021) * 1e4) / 1e4);
        o.put("marsLon", Math.round((lon + 0.0049) * 1e4) / 1e4);
        o.put("speed", speed);
        o.put("recorderSpeed", speed);
        o.put("direction", "90");
        o.put("loctime", "2026-12-17 08:31:00");
        o.put("gprsStatus", "1");
        o.put("accFlag", "1");
        o.put("pictureColorStatus", "1");
        o.put("oil", oil);
        o.put("vehicleLoad", "32.5");
        o.put("todayTotalMile", "57.0");
        // All three flags are set, so the pushed oil and load readings can be shown.
        o.put("oilFlag", true);
        o.put("temperatureFlag", true);
        o.put("loadFlag", true);
        return o.toJSONString();
    }

    /**
     * Points of the newest polyline, or an empty list when the map has none; tests expect one line
     * that grows rather than many lines.
     */
    static List<LatLng> trail(AMap map) {
        List<Polyline> lines = map.getPolylines();
        return lines.isEmpty() ? List.of() : lines.get(lines.size() - 1).getPoints();
    }

    /**
     * Proves the details header values, the fences, the marker at the server's position, then that
     * only pushes for this car extend the trail.
     */
    @Test
    public void carDetailsShowTheCarAndGrowItsTrailWithEachPushForIt() {
        // an operator of its own: a client left connected by another test class under the same id would take turns with this one
        CarDetailsActivity a = details(home("zhouqiang", "Zq@123456", "湘A12345"), "湘A12345");
        // Header texts in layout order: plate, time, "更多", speed, mileage, oil, load, then the
        // four action labels.
        assertEquals(List.of("湘A12345", "12-17 08:30:00", "更多", "速度（km/h）：45 | 45", "当日里程（km）：56.3",
                "油量（L）：180.5", "载重（t）：32.5", "通行证", "视频", "报警", "轨迹"), AppDriver.texts(a.findViewById(R.id.car_details_title_ll)));
        AMap map = map(a, R.id.schedule_map);
        // One circle fence and two polygon fences must be drawn before the car marker is checked.
        d.until("the fences", 5000, () -> map.getCircles().size() == 1 && map.getPolygons().size() == 2);
        d.until("the car's marker", 3000, () -> map.getMarkers().size() == 1);
        assertEquals("the server's Mars position", new LatLng(28.2303, 112.9437), map.getMarkers().get(0).getPosition());

        waitConnected(d);
        // A push for another car comes first; if it were drawn the trail would reach two points
        // early, and the final point list would fail.
        AppDriver.publish("app/user/zhouqiang", push("c1002", 28.3, 113.0, "10", ""));
        AppDriver.publish("app/user/zhouqiang", push("c1001", 28.2290, 112.9420, "50", "179.0"));
        // The trail starts at the server's position, so each accepted push adds one point: 1, then
        // 2, then 3.
        d.until("the first push", 5000, () -> trail(map).size() == 2);
        AppDriver.publish("app/user/zhouqiang", push("c1001", 28.2301, 112.9465, "55", "178.2"));
        d.until("the second push", 5000, () -> trail(map).size() == 3);
        // Extra 300 ms so the header texts and marker catch up with the second push before they
        // are read.
        d.run(300);
        // Each pushed point is its Mars position: 28.2301 + 0.0021 gives 28.2322 and 112.9465 +
        // 0.0049 gives 112.9514.
        assertEquals(List.of(new LatLng(28.2303, 112.9437), new LatLng(28.2311, 112.9469), new LatLng(28.2322, 112.9514)), trail(map));
        assertEquals(1, map.getPolylines().size());
        assertEquals(new LatLng(28.2322, 112.9514), map.getMarkers().get(0).getPosition());
        assertEquals("速度（km/h）：55 | 55", tv(a, R.id.car_list_text1));
        assertEquals("油量（L）：178.2", tv(a, R.id.car_list_text3));

        // The passport action starts PassportDetailsActivity with its id and state 1; the video
        // action starts the video list with the car id.
        a.findViewById(R.id.car_details_tv0).performClick();
        // Robolectric's queue hands back and removes the next started intent, so each call reads
        // the intent of the click just made.
        Intent i = started();
        assertEquals(PassportDetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("w2001", i.getStringExtra("id"));
        assertEquals(1, i.getIntExtra("state", 0));
        a.findViewById(R.id.car_details_tv1).performClick();
        i = started();
        assertEquals(VideoListPlayActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("c1001", i.getStringExtra("carId"));
        // The track action brings TrackPlayActivity to the front showing the plate.
        a.findViewById(R.id.car_details_tv3).performClick();
        d.until("the track", 5000, () -> d.front() instanceof TrackPlayActivity);
        assertEquals("湘A12345", tv(d.front(), R.id.certid_tv));
    }

    // ---- C2 ----

    @Test
    public void alarmsOfTheCarOpenTheAlarmListFilteredToIt() {
        // The alarm action returns to the main screen with tab 2 selected, the message fragment on
        // its first sub tab and the plate written into the alarm search.
        CarDetailsActivity a = details(home(), "湘A12345");
        a.findViewById(R.id.car_details_tv2).performClick();
        d.until("the main screen", 5000, () -> d.front() == main);
        assertEquals(2, main.mTabLayout.getSelectedTabPosition());
        assertEquals(0, ((TabLayout) fragment(MessageInfoFragment.class).getView().findViewById(R.id.dispatch_tablayout)).getSelectedTabPosition());
        View alarms = fragment(HomeAlarmFragment.class).getView();
        assertEquals("湘A12345", ((TextView) alarms.findViewById(R.id.search_alarm_car_et)).getText().toString());
        // The alarm list request must carry the plate as certId; it may not be the first request,
        // so any match counts.
        d.until("the alarm request", 5000, () -> sent("alarm-service/app/alarm/list").stream().anyMatch(b -> "湘A12345".equals(b.getString("certId"))));

        // the user leaves the app (Back twice) and opens it again: the new main screen gets the kept alarm choice
        for (int i = 0; i < 2; i++) main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Two Back key presses on the main screen end it; the wait holds until it is destroyed.
        d.until("the app left", 3000, () -> main.isDestroyed());
        d.launch(SplashActivity.class);
        // Relaunching from the splash must bring a different MainActivity instance, which opens on
        // tab 2 again.
        d.until("a new main screen", 10000, () -> d.front() instanceof MainActivity && d.front() != main);
        assertEquals(2, ((MainActivity) d.front()).mTabLayout.getSelectedTabPosition());
    }

    // ---- T1 ----

    TrackPlayActivity track() {
        // Opens playback from car details and waits until the total time shows "00:11", the
        // duration of today's 12-point track.
        CarDetailsActivity a = details(home(), "湘A12345");
        a.findViewById(R.id.car_details_tv3).performClick();
        d.until("the track", 8000, () -> d.front() instanceof TrackPlayActivity && "00:11".equals(tv(d.front(), R.id.totaltime)));
        return (TrackPlayActivity) d.front();
    }

    @Test
    public void todaysTrackPlaysPausesSeeksAtFiveSpeedsAndShowsItsMarkers() {
        // Today's query sends timeType "1" and no filter key; the first point shows 08:00:00,
        // speed 0, engine off, and the total mileage.
        TrackPlayActivity t = track();
        JSONObject body = sent("monitoring-service/app/posTrack/list").get(0);
        assertEquals("1", body.getString("timeType"));
        assertFalse(body.containsKey("filterFlag"));
        assertEquals(day(0) + " 08:00:00", tv(t, R.id.tv_time));
        assertEquals("0 | 0", tv(t, R.id.tv_speed));
        assertEquals("熄火 | 已定位", tv(t, R.id.tv_car_state));
        assertEquals("总里程：3.9 km", tv(t, R.id.time_mile_tv));
        AMap map = map(t, R.id.mapview_trace_replay);
        assertEquals(12, trail(map).size());

        TextView speed = t.findViewById(R.id.tv_speed_x);
        List<String> speeds = new ArrayList<>();
        // Each tap moves to the next speed and the fifth returns to "正常", so the cycle has five
        // settings.
        for (int k = 0; k < 5; k++) { speed.performClick(); speeds.add(speed.getText().toString()); }
        assertEquals(List.of("两倍速", "四倍速", "八倍速", "慢速", "正常"), speeds);
        // Three more taps leave the third setting of the cycle, "八倍速", for the playback below.
        for (int k = 0; k < 3; k++) speed.performClick();

        View play = t.findViewById(R.id.iv_play_control);
        // First tap starts playback, seen when the elapsed clock leaves "00:00"; the second tap
        // pauses.
        play.performClick();
        d.until("playing", 5000, () -> !"00:00".equals(tv(t, R.id.start_time_text_view)));
        play.performClick();
        d.run(300);
        // Time is read 300 ms after pausing and again 1200 ms later; any change means the pause
        // failed.
        String paused = tv(t, R.id.tv_time);
        d.run(1200);
        assertEquals("paused", paused, tv(t, R.id.tv_time));

        SeekBar bar = t.findViewById(R.id.sb_schedule);
        // setProgress alone reports fromUser false, so the listener is also called with fromUser
        // true, as a user drag would.
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        // At 50 % the clock shows 00:05 and the speed of that point, 55.
        d.until("point 5 of 12 at 50%", 3000, () -> "00:05".equals(tv(t, R.id.start_time_text_view)) && "55.0 | 55".equals(tv(t, R.id.tv_speed)));
        // Playing on to the end resets both the clock and the seek bar to zero, and the time shows
        // the first point again.
        d.until("the end", 5000, () -> "00:00".equals(tv(t, R.id.start_time_text_view)) && bar.getProgress() == 0);
        assertEquals("back at the first point", day(0) + " 08:00:00", tv(t, R.id.tv_time));

        List<Marker> stops = new ArrayList<>(), alarms = new ArrayList<>();
        // Stop and alarm markers are told apart by the entity stored as their object; car and
        // other markers belong to neither list.
        for (Marker m : map.getMarkers()) {
            if (m.getObject() instanceof StopCarPointListEntity) stops.add(m);
            if (m.getObject() instanceof AlarmPointListEntity) alarms.add(m);
        }
        assertEquals(2, stops.size());
        assertEquals(2, alarms.size());
        // Stop markers start hidden and alarm markers shown.
        assertFalse(stops.get(0).isVisible());
        assertTrue(alarms.get(0).isVisible());
        // Tapping the first alarm marker opens its info window, whose first text is the alarm
        // type.
        tap(t, R.id.mapview_trace_replay, alarms.get(0));
        assertEquals(List.of("超速报警"), AppDriver.texts(alarms.get(0).getInfoWindow()).subList(0, 1));

        // The mark point dialog shows the count of each kind; checking stops and unchecking
        // alarms, then confirming, flips both kinds' visibility and closes the dialog.
        t.findViewById(R.id.mark_point_card_view).performClick();
        android.app.Dialog dialog = AppDriver.dialog();
        assertEquals(List.of("标记点", "停车点（2）", "报警点（2）", "取消", "确定"), AppDriver.texts(dialog.getWindow().getDecorView()));
        ((android.widget.CheckBox) dialog.findViewById(R.id.stopCarPointCb)).setChecked(true);
        ((android.widget.CheckBox) dialog.findViewById(R.id.alarmPointCb)).setChecked(false);
        ((Button) dialog.findViewById(R.id.btn_submit)).performClick();
        assertTrue(stops.get(1).isVisible());
        assertFalse(alarms.get(0).isVisible());
        assertNull(AppDriver.dialog());
    }

    // ---- T1 rules: today, yesterday and custom ranges of at most five days, each with its own readings, with the flame-out filter ----

    @Test
    public void trackRangesYesterdayAndCustomWithinFiveDaysWithTheFlameOutFilter() {
        // Tab 1 loads yesterday's track with timeType "2": its first point is 14:00:00, it lasts
        // 00:07 with 8 points.
        TrackPlayActivity t = track();
        TabLayout tabs = t.findViewById(R.id.trace_tablayout);
        tabs.getTabAt(1).select();
        d.until("yesterday's track", 5000, () -> tv(t, R.id.tv_time).startsWith(day(-1)));
        assertEquals("2", last().getString("timeType"));
        assertEquals(day(-1) + " 14:00:00", tv(t, R.id.tv_time));
        assertEquals(List.of("00:07", "总里程：2.4 km"), List.of(tv(t, R.id.totaltime), tv(t, R.id.time_mile_tv)));
        assertEquals(8, trail(map(t, R.id.mapview_trace_replay)).size());

        // Tab 2 opens the custom range panel; nothing is sent until the go button passes all
        // checks.
        tabs.getTabAt(2).select();
        assertEquals(View.VISIBLE, t.findViewById(R.id.relative_time).getVisibility());
        Calendar end = Calendar.getInstance(), start = Calendar.getInstance();
        start.add(Calendar.DATE, -6);
        // A start six days back with end now spans more than five days and is refused.
        pick(t.findViewById(R.id.trace_start_time), start);
        int requests = sent("monitoring-service/app/posTrack/list").size();
        TextView go = t.findViewById(R.id.search_go_text);
        go.performClick();
        expect("查询时间间隔不能超过五天");
        // The start is set to now and the end to two hours earlier, so the start lies after the
        // end and is refused.
        Calendar later = (Calendar) end.clone();
        later.add(Calendar.HOUR_OF_DAY, -2);
        pick(t.findViewById(R.id.trace_start_time), end);
        pick(t.findViewById(R.id.trace_end_time), later);
        go.performClick();
        expect("开始时间不能超过结束时间");
        // three days before today lie inside, yesterday and today outside
        start.add(Calendar.DATE, 1);
        end.add(Calendar.DATE, -2);
        pick(t.findViewById(R.id.trace_start_time), start);
        pick(t.findViewById(R.id.trace_end_time), end);
        go.performClick();
        // With a valid range but no flame-out choice the query is still refused, and none of the
        // three refusals sent a request.
        expect("请选择熄火过滤");
        assertEquals(requests, sent("monitoring-service/app/posTrack/list").size());

        // Confirming the filter dialog without changing it selects "是".
        t.findViewById(R.id.mflameout_filter_spinner).performClick();
        text(AppDriver.dialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("是", tv(t, R.id.mflameout_filter_spinner));
        go.performClick();
        // The custom track begins three days back at 10:10:00, and with the filter on it lasts
        // 00:07.
        d.until("the custom track", 5000, () -> (day(-3) + " 10:10:00").equals(tv(t, R.id.tv_time)));
        assertEquals("the two engine-off points left out", "00:07", tv(t, R.id.totaltime));
        JSONObject body = last();
        assertEquals("3", body.getString("timeType"));
        assertEquals("1", body.getString("filterFlag"));
        // beginTime is the picked start at minute precision with seconds ":00", because the picker
        // sets no seconds.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:00").format(start.getTime()), body.getString("beginTime"));
        // A sent query hides the range panel.
        assertEquals(View.GONE, t.findViewById(R.id.relative_time).getVisibility());
        assertEquals("总里程：2.9 km", tv(t, R.id.time_mile_tv));
        assertEquals("点火 | 已定位", tv(t, R.id.tv_car_state));
        assertEquals(8, trail(map(t, R.id.mapview_trace_replay)).size());
        // the new query stopped the player: one tap plays the new track
        t.findViewById(R.id.iv_play_control).performClick();
        d.until("playing", 5000, () -> !"00:00".equals(tv(t, R.id.start_time_text_view)));
    }

    /**
     * Body of the newest track request, used after each tab change or custom query.
     */
    JSONObject last() {
        List<JSONObject> all = sent("monitoring-service/app/posTrack/list");
        return all.get(all.size() - 1);
    }

    // ---- O1 ----

    @Test
    public void fuelChartOfTodayAndYesterdayWithAlarmsStatisticsAndLandscape() {
        // The fuel entry of a row opens the fuel screen; the wait holds until today's mileage is
        // shown.
        View list = home();
        text(row(list, "湘A12345"), "油量监控").performClick();
        d.until("the fuel chart", 5000, () -> d.front() instanceof OilMonitorActivity && "4.9km".equals(tv(d.front(), R.id.total_mileage_tv)));
        Activity o = d.front();
        // Statistics in order: mileage, oil difference, oil added and reduction alarm amount.
        assertEquals(List.of("4.9km", "6.9L", "35.5L", "13L"), List.of(tv(o, R.id.total_mileage_tv), tv(o, R.id.oil_quantity_difference),
                tv(o, R.id.oil_add_sum_tv), tv(o, R.id.oil_reduce_alarm_tv)));
        // Today's query spans the whole day from 00:00:00 to 23:59:59 for the tapped car.
        JSONObject body = sent("monitoring-service/app/monitoring/findResistanceOliList").get(0);
        assertEquals(day(0) + " 00:00:00", body.getString("beginTime"));
        assertEquals(day(0) + " 23:59:59", body.getString("endTime"));
        assertEquals("c1001", body.getString("carId"));
        LineChart chart = o.findViewById(R.id.chart_v_LineChart);
        // Two data sets; the second holds the 12 fuel readings starting at 182.0.
        List<LineDataSet> sets = chart.getData().getDataSets();
        assertEquals(2, sets.size());
        assertEquals(12, sets.get(1).getValues().size());
        assertEquals(182.0f, sets.get(1).getValues().get(0).getY(), 0.01);
        // The x-axis formatter maps index 0 to the first reading's time.
        assertEquals(day(0) + " 08:00:00", chart.getXAxis().getValueFormatter().getFormattedValue(0, null));
        // The alarm list shows a reduction alarm row together with its location text.
        View alarmRow = row(o.findViewById(R.id.oil_monitor_recyclerView), "油量异常减少");
        assertTrue(AppDriver.texts(alarmRow).contains("湖南省长沙市岳麓区枫林三路"));

        ((TabLayout) o.findViewById(R.id.search_tablayout)).getTabAt(1).select();
        d.until("yesterday", 5000, () -> sent("monitoring-service/app/monitoring/findResistanceOliList").size() == 2);
        assertEquals(day(-1) + " 00:00:00", sent("monitoring-service/app/monitoring/findResistanceOliList").get(1).getString("beginTime"));
        d.until("yesterday's chart", 3000, () -> "2.4km".equals(tv(o, R.id.total_mileage_tv)));
        assertEquals("3.5L", tv(o, R.id.oil_quantity_difference));
        assertEquals(6, chart.getData().getDataSets().get(1).getValues().size());
        assertEquals(day(-1) + " 14:00:00", chart.getXAxis().getValueFormatter().getFormattedValue(0, null));

        // The landscape button opens the wide chart, which keeps the chosen day's 6 readings
        // instead of today's 12.
        o.findViewById(R.id.horizontal_screen_iv).performClick();
        d.until("landscape", 3000, () -> d.front() instanceof OilHorizontalScreenActivity);
        LineChart wide = d.front().findViewById(R.id.chart_v_LineChart);
        assertEquals("yesterday's readings", 6, wide.getData().getDataSets().get(1).getValues().size());
    }

    // ---- O2 ----

    @Test
    public void temperatureChartFromCarDetailsWithAlarmsStatisticsAndLandscape() {
        // The temperature screen here is reached from the details "更多" popup, which lists both
        // monitor entries.
        CarDetailsActivity a = details(home(), "湘A12345");
        View more = a.findViewById(R.id.more_list_tv);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(List.of("油量监控", "温度监控"), AppDriver.texts(popup));
        text(popup, "温度监控").performClick();
        // The wait needs the over-temperature count "2", so the readings are in before the sensor
        // list is read.
        d.until("the temperature chart", 5000, () -> d.front() instanceof TemperatureMonitorActivity && "2".equals(tv(d.front(), R.id.number_overtemperature_tv)));
        Activity o = d.front();
        // The sensor row shows its number then three values; the chart holds speed and sensor 1,
        // and the sixth reading is 31.5.
        assertEquals(List.of("1号", "31.5°C", "25.5°C", "27.5°C"), AppDriver.texts(o.findViewById(R.id.recyclerView)));
        List<LineDataSet> sets = ((LineChart) o.findViewById(R.id.chart_v_LineChart)).getData().getDataSets();
        assertEquals("speed and sensor 1", 2, sets.size());
        assertEquals(31.5f, sets.get(1).getValues().get(5).getY(), 0.01);
        // Two alarm rows read sensor 1 over its limit.
        assertEquals(2, all(o.findViewById(R.id.oil_monitor_recyclerView), TextView.class).stream()
                .filter(v -> "1号温度超限".equals(((TextView) v).getText().toString())).count());

        ((TabLayout) o.findViewById(R.id.search_tablayout)).getTabAt(2).select();
        // Custom tab: a start six days back with end now exceeds five days and is refused.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -6);
        pick(o.findViewById(R.id.search_start_time), start);
        o.findViewById(R.id.search_go_text).performClick();
        expect("自定义查询时间段不能超过 5 天");
        // End is moved to start plus 4 days, within the limit, so the second request is sent with
        // the picked start at minute precision.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DATE, 4);
        pick(o.findViewById(R.id.search_end_time), end);
        o.findViewById(R.id.search_go_text).performClick();
        d.until("the custom range", 5000, () -> sent("monitoring-service/app/monitoring/findTempByPostrack").size() == 2);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:00").format(start.getTime()),
                sent("monitoring-service/app/monitoring/findTempByPostrack").get(1).getString("beginTime"));
        // the readings of three days before today, the only ones inside
        d.until("the range's alarms", 5000, () -> "3".equals(tv(o, R.id.number_overtemperature_tv)));
        // The custom range's readings give new sensor values and an alarm count of 3.
        assertEquals(List.of("1号", "33.0°C", "27.5°C", "30.0°C"), AppDriver.texts(o.findViewById(R.id.recyclerView)));

        // Landscape keeps two data sets, speed and the sensor.
        o.findViewById(R.id.horizontal_screen_iv).performClick();
        d.until("landscape", 3000, () -> d.front() instanceof TemperatureHorizontalScreenActivity);
        assertEquals(2, ((LineChart) d.front().findViewById(R.id.chart_v_LineChart)).getData().getDataSets().size());
    }
}
