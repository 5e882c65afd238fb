/*
 * Robolectric tests that log the app in through AppDriver, open its monitor tab and check several
 * things: car markers and fences, the filtered car list, marker info windows, roll-call, intercom
 * audio, and the MQTT link behind them. Before each test openMonitorTab builds a fresh driver and
 * waits for the first group's six markers. After each test closeMqtt drops the app's MQTT client
 * and stops any recording. Platform messages go in through AppDriver.publish, usually repeated by
 * publishUntil until the app reacts, because its subscription may still be pending. HTTP calls the
 * app made are read back from AppDriver.requests and matched by path.
 */
package com.jallatec.largetransportapp.monitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Text;
import com.jallatec.largetransportapp.AppDriver;
import com.jallatec.largetransportapp.MainActivity;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.entity.CallCarEntity;
import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.mvp.home.monitor.MonitorFragment;
import com.jallatec.largetransportapp.mvp.home.passport.PassportDetailsActivity;
import com.jallatec.largetransportapp.mvp.trajectory.TrackPlayActivity;
import com.jallatec.largetransportapp.mvp.video.VideoListPlayActivity;
import com.jallatec.largetransportapp.service.IMessageCallBack;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** M1-M4, B3, B6, B7: the monitor tab's live map, roll-call, info window and intercom, and the MQTT link under them. */
@RunWith(RobolectricTestRunner.class)
public class MonitorJobsTest {
    /**
     * The monitor tests' operator: the app's MQTT client id is made of the device and the operator, so another test
     * class's client left on the broker (same device, another operator) cannot take this one's connection over.
     */
    static final String OPERATOR = "chenjing", USER_TOPIC = "app/user/chenjing";
    /**
     * Set by openMonitorTab before every test; map stays null if no MonitorFragment is among the
     * activity's fragments, which closeMqtt allows for.
     */
    AppDriver d;
    MainActivity main;
    MonitorFragment map;

    @Before
    public void openMonitorTab() {
        // The static reset runs before the new driver is built, so each test starts its driver
        // after it.
        AppDriver.reset();
        d = new AppDriver();
        main = d.startLoggedIn(OPERATOR, "Cj@123456");
        // Tab index 1 is the one whose fragment the loop below looks for; if several
        // MonitorFragments were present the last one found would win.
        main.mTabLayout.getTabAt(1).select();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MonitorFragment) map = (MonitorFragment) f;
        // Six is the first group's car count that m1 also asserts; the wait allows 10000 ms
        // because the markers arrive only after login and loading.
        d.until("the group's cars on the map", 10000, () -> map != null && map.markerMap.size() == 6);
    }

    /**
     * The app's MQTT client leaves the broker with the test, so that it does not take the next test's client (same id)
     * over; an intercom a failed test left open stops its microphone.
     */
    @After
    public void closeMqtt() {
        // The disconnect comes first, so the client is gone even if stopRecording throws.
        d.mqtt().disconnect();
        // The null check covers a setup that failed before the fragment was found.
        if (map != null) map.stopRecording();
        // Removes the fake microphone m4 installs, so later tests do not read from it.
        ShadowAudioRecord.clearSource();
    }

    /**
     * The marker's object is a Text label whose own object is the car entity; an unknown carId has
     * no marker and fails with a NullPointerException.
     */
    CarListEntity car(String carId) {
        return (CarListEntity) ((Text) map.markerMap.get(carId).getObject()).getObject();
    }

    /**
     * Exact LatLng equality, so the coordinates published in a status message must be the very
     * ones checked here, e.g. 28.24 and 112.95.
     */
    boolean at(String carId, double lat, double lon) {
        return map.markerMap.get(carId).getPosition().equals(new LatLng(lat, lon));
    }

    /** Publishes as the platform until the app shows it took the message (its subscription may still be on its way). */
    void publishUntil(String what, String topic, String json, BooleanSupplier seen) {
        // One 10000 ms deadline covers all rounds; it is checked before each publish, so a slow
        // last round can run a little past it.
        long end = System.currentTimeMillis() + 10000;
        while (!seen.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Each round publishes again, so the app may receive the same message several times,
            // and the seen condition must hold after repeats.
            AppDriver.publish(topic, json);
            // Between publishes it runs up to 25 steps of 20 ms, about 500 ms, and stops early
            // once the condition holds.
            for (int i = 0; i < 25 && !seen.getAsBoolean(); i++) d.run(20);
        }
    }

    /** Car messages the MQTT service hands on, heard where the car screen listens. */
    List<String> listen() {
        // Synchronized because the callback may be called from the MQTT client's thread while the
        // test thread reads the list.
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        // setMessage2 takes one callback, so a later listen or awaitLink replaces this one; each
        // entry reads "funCode carId", e.g. "CHANGE_CAR_STATUS c1002".
        d.mqtt().setMessage2(new IMessageCallBack() {
            public void getMessage(CarListEntity c) { heard.add(c.getFunCode() + " " + c.getCarId()); }
            public void getCallCarMessage(CallCarEntity e) { }
        });
        return heard;
    }

    /** Waits until the app's subscription to the operator's topic is in place. */
    void awaitLink() {
        List<String> heard = listen();
        // A NOTICE_LINK for the car id "none" is used only as a probe: once any message reaches
        // the callback, the operator's topic is known to be subscribed.
        publishUntil("the operator's topic", USER_TOPIC, status("NOTICE_LINK", "none", 0, 0, "1"), () -> !heard.isEmpty());
        // The probe callback is cleared so it does not stay attached for the rest of the test.
        d.mqtt().setMessage2(null);
    }

    /**
     * Latitude and longitude are joined in as Java doubles, so 28.24 becomes 28.24 in the JSON;
     * speed, direction, ignition and link fields are fixed, and direction 270 is what m1's
     * expected rotate angle of 90 comes from.
     */
    static String status(String funCode, String carId, double lat, double lon, String picture) {
        return "{\"funCode\":\"" + funCode + "\",\"carId\":\"" + carId + "\",\"marsLat\":" + lat + ",\"marsLon\":" + lon
                + ",\"speed\":\"30\",\"direction\":\"270\",\"accFlag\":\"1\",\"gprsStatus\":\"1\",\"pictureColorStatus\":\"" + picture
                + "\",\"positionResult\":\"1\",\"time\":\"2026-12-17 09:00:00\"}";
    }

    static JSONObject request(String path) {
        JSONArray all = AppDriver.requests();
        // Scans from the newest request backwards, so the latest request with that path is
        // returned, or null if none.
        for (int i = all.size() - 1; i >= 0; i--) if (path.equals(all.getJSONObject(i).getString("path"))) return all.getJSONObject(i);
        return null;
    }

    static long count(String path) {
        // Counts every recorded request with the path, e.g. 2 once the intercom has been closed
        // twice in m4.
        return AppDriver.requests().stream().filter(r -> path.equals(((JSONObject) r).getString("path"))).count();
    }

    JSONObject awaitRequest(String path) {
        // Waits up to 5000 ms, then reads again, so the latest matching request is returned rather
        // than the one the wait first saw.
        d.until(path, 5000, () -> request(path) != null);
        return request(path);
    }

    /** The user zooms in on the car and taps its marker; the info window it opens. */
    View tapCar(String carId) {
        Marker m = map.markerMap.get(carId);
        // Zoom 17 spreads the markers apart so the tap lands on this one; the 100 ms run lets the
        // camera move take effect before projecting.
        map.mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(m.getPosition(), 17f));
        d.run(100);
        // The projection turns the marker's position into the view pixel where the touch events
        // are sent.
        Point p = map.mAMap.getProjection().toScreenLocation(m.getPosition());
        long t = SystemClock.uptimeMillis();
        map.mMapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        // A DOWN and an UP at the same time and point make a tap; the assertion below fails if it
        // did not open the marker's info window.
        map.mMapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y, 0));
        assertTrue(m.isInfoWindowShown());
        return m.getInfoWindow();
    }

    /** The screen a click starts, taken before the driver opens it (its layout is another screen's). */
    static Intent started(Class<?> screen) {
        // getNextStartedActivity takes the oldest queued intent, so calls must follow the order of
        // the clicks; with none queued the next line fails with a NullPointerException.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** A message the map shows (its snackbar sits on the map screen, which the other tabs' pages precede). */
    boolean shown(String message) {
        // Exact match against the driver's current message, so any other text, or no message,
        // gives false.
        return message.equals(d.message());
    }

    int listBackground(int row) {
        RecyclerView cars = map.getView().findViewById(R.id.recyclerView);
        // Returns the drawable resource the row background was created from; row is a child index
        // among the list's laid-out rows.
        return shadowOf(cars.getChildAt(row).findViewById(R.id.linear_bg).getBackground()).getCreatedFromResId();
    }

    @Test
    public void m1_carsAndFencesAreOnTheMapAndFollowMqttAndTheGroup() {
        // The marker count and the plate label come from the first group's data loaded at setup.
        assertEquals(6, map.mAMap.getMarkers().size());
        assertEquals("湘A12345", ((Text) map.markerMap.get("c1001").getObject()).getText());
        assertTrue(at("c1001", 28.2303, 112.9437));
        // fences by areaType: 1 a circle round its point, 2 the rectangle of its two corners, 3 the polygon of its points
        d.until("the fences", 5000, () -> map.mAMap.getCircles().size() == 1 && map.mAMap.getPolygons().size() == 2);
        assertEquals(new LatLng(28.2282, 112.9388), map.mAMap.getCircles().get(0).getCenter());
        assertEquals(500.0, map.mAMap.getCircles().get(0).getRadius(), 0);
        assertEquals(2, map.mAMap.getPolygons().size());
        // The expected points go round the rectangle in order: (28.2, 112.95), (28.2, 112.97),
        // (28.19, 112.97), (28.19, 112.95).
        assertEquals(Arrays.asList(new LatLng(28.2, 112.95), new LatLng(28.2, 112.97), new LatLng(28.19, 112.97), new LatLng(28.19, 112.95)),
                map.mAMap.getPolygons().get(0).getPoints());
        assertEquals(Arrays.asList(new LatLng(28.24, 112.9), new LatLng(28.245, 112.91), new LatLng(28.235, 112.915)),
                map.mAMap.getPolygons().get(1).getPoints());

        // the platform reports the car on the operator's topic: it moves, turns and takes the new colour
        publishUntil("c1001 to move", USER_TOPIC, status("CHANGE_CAR_STATUS", "c1001", 28.24, 112.95, "2"), () -> at("c1001", 28.24, 112.95));
        // The status message sent direction 270; the marker is expected to be rotated by 90.
        assertEquals(90f, map.markerMap.get("c1001").getRotateAngle(), 0);
        assertEquals("2", car("c1001").getPictureColorStatus());
        // Colour status "2" is expected to give search_car_shape1 on the first row, where c1001 is
        // listed.
        assertEquals(R.drawable.search_car_shape1, listBackground(0));
        assertEquals("湘A12345", ((Text) map.markerMap.get("c1001").getObject()).getText());

        // another group from this tab's own picker: its cars come, and its topic replaces the old group's
        List<String> heard = listen();
        map.titleName.performClick();
        RecyclerView groups = map.getView().findViewById(R.id.max_recyclerView);
        // The picker should list two groups; child 1 is the second, whose cars replace the first
        // group's.
        d.until("the group list", 3000, () -> groups.getChildCount() == 2);
        groups.getChildAt(1).performClick();
        // The marker map ends with five cars and must contain c2001, so the old group's six are
        // gone.
        d.until("the other group's cars", 10000, () -> map.markerMap.size() == 5 && map.markerMap.containsKey("c2001"));
        assertEquals("株洲重型运输", map.titleName.getText().toString());
        publishUntil("c2001 on the new group's topic", "group/g2", status("CHANGE_CAR_STATUS", "c2001", 27.83, 113.14, "1"),
                () -> at("c2001", 27.83, 113.14));
        // The message on the old topic is published first; once c2002 moves on the new topic, the
        // c1002 message has had its chance to arrive.
        AppDriver.publish("group/g1", status("CHANGE_CAR_STATUS", "c1002", 28.3, 112.9, "1"));
        AppDriver.publish("group/g2", status("CHANGE_CAR_STATUS", "c2002", 27.9, 113.2, "1"));
        d.until("c2002 to move", 5000, () -> at("c2002", 27.9, 113.2));
        assertFalse("the old group's topic is still heard: " + heard, heard.contains("CHANGE_CAR_STATUS c1002"));
    }

    @Test
    public void noticeLinkChangesOnlyTheLinkAndStatusOfItsCar() {
        // The notice has no coordinates, so only the link and status fields change; colour "4" is
        // the signal that it was taken.
        publishUntil("the link notice", "group/g1", "{\"funCode\":\"NOTICE_LINK\",\"carId\":\"c1001\",\"gprsStatus\":\"0\","
                + "\"pictureColorStatus\":\"4\",\"positionResult\":\"0\",\"billId\":\"w2009\"}", () -> "4".equals(car("c1001").getPictureColorStatus()));
        CarListEntity c = car("c1001");
        assertTrue(at("c1001", 28.2303, 112.9437));
        // Speed, oil and certId were not in the notice and keep their values from loading.
        assertEquals(Arrays.asList("0", "0", "w2009", "45", "180.5", "湘A12345"),
                Arrays.asList(c.getGprsStatus(), c.getPositionResult(), c.getBillId(), c.getSpeed(), c.getOil(), c.getCertId()));
        // Colour status "4" is expected to give search_car_shape7.
        assertEquals(R.drawable.search_car_shape7, listBackground(0));
        // a notice without a status colour keeps the car's colour
        publishUntil("the second notice", "group/g1", "{\"funCode\":\"NOTICE_LINK\",\"carId\":\"c1001\",\"continueDrivingTime\":\"2小时\"}",
                () -> "2小时".equals(car("c1001").getContinueDrivingTime()));
        assertEquals("4", car("c1001").getPictureColorStatus());
        assertEquals(R.drawable.search_car_shape7, listBackground(0));
    }

    @Test
    public void m2_rollCallCentresThePickedCarAndItsAnswerUpdatesIt() {
        // The roll-call answer comes back over MQTT, so the operator's topic must be subscribed
        // first.
        awaitLink();
        EditText plate = map.getView().findViewById(R.id.tv_select_licence_plate);
        RecyclerView cars = map.getView().findViewById(R.id.recyclerView);
        // "12345" filters the list down to c1001's plate alone.
        plate.setText("12345");
        d.until("the plate filter", 3000, () -> cars.getChildCount() == 1);
        cars.getChildAt(0).findViewById(R.id.car_circle_relative).performClick();
        // The camera target is 0.001 north of the car's 28.2303, i.e. 28.2313, with the same
        // longitude.
        assertEquals(28.2313, map.mAMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(112.9437, map.mAMap.getCameraPosition().target.longitude, 1e-9);
        assertTrue(map.markerMap.get("c1001").isInfoWindowShown());
        // Both sides are parsed to JSON so key order does not matter; subCode "0" is the roll-call
        // request.
        assertEquals(JSON.parseObject("{\"carId\":\"c1001\",\"operId\":\"chenjing\",\"subCode\":\"0\"}"),
                JSON.parseObject(awaitRequest("gpsp-service/sendCar/sendCallCarMessage").getString("body")));
        d.until("the roll-call answer in the info window", 5000,
                () -> AppDriver.texts(map.markerMap.get("c1001").getInfoWindow()).contains("状态：点火 | 已定位"));
        // The answer replaces the time stamp the car had when loaded.
        assertNotEquals("2026-12-17 08:30:00", car("c1001").getTime());

        // "34567" leaves a single other car, whose roll-call answer is the offline failure
        // message.
        plate.setText("34567");
        d.until("the plate filter", 3000, () -> cars.getChildCount() == 1);
        cars.getChildAt(0).findViewById(R.id.car_circle_relative).performClick();
        d.until("the failed answer", 5000, () -> shown("车辆离线，点名失败"));
    }

    @Test
    public void m3_aCarsInfoWindowShowsItAndOpensItsScreens() {
        View w = tapCar("c1001");
        // The address line is filled in later, as the car's coordinates with six decimals, e.g.
        // 28.2303 shown as 28.230300.
        d.until("the address", 3000, () -> AppDriver.texts(w).contains("定位地点：28.230300, 112.943700"));
        assertEquals(Arrays.asList("湘A12345", "速度：45 | 45（记录仪） km/h", "定位时间：2026-12-17 08:30:00", "报警信息：--",
                "车辆载重：32.5 吨", "油表量：180.5L", "状态：点火 | 未定位", "定位地点：28.230300, 112.943700"), AppDriver.texts(w));

        w.findViewById(R.id.goto_trace).performClick();
        // The three screens are checked in the order their buttons were clicked, which is the
        // order their intents are queued.
        Intent trace = started(TrackPlayActivity.class);
        assertEquals(Arrays.asList("湘A12345", "2", "g1"),
                Arrays.asList(trace.getStringExtra("certId"), trace.getStringExtra("certColor"), trace.getStringExtra("groupId")));
        w.findViewById(R.id.goto_passport).performClick();
        Intent passport = started(PassportDetailsActivity.class);
        assertEquals(1, passport.getIntExtra("state", 0));
        assertEquals(Arrays.asList("w2001", "g1", "长沙大件物流"),
                Arrays.asList(passport.getStringExtra("id"), passport.getStringExtra("groupId"), passport.getStringExtra("sName")));
        w.findViewById(R.id.goto_video).performClick();
        Intent video = started(VideoListPlayActivity.class);
        // The video screen gets the car's camera list string unchanged, compared with the entity's
        // getList.
        assertEquals(Arrays.asList("湘A12345", "c1001", "2", car("c1001").getList()), Arrays.asList(video.getStringExtra("certId"),
                video.getStringExtra("carId"), video.getStringExtra("certColor"), video.getStringExtra("list")));

        // an offline car without a waybill or cameras: no passport or video button
        View offline = tapCar("c1003");
        assertEquals(View.GONE, offline.findViewById(R.id.goto_passport).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.goto_video).getVisibility());
    }

    @Test
    public void m4_intercomTalksWithTheCarUntilEnded() {
        // spoken keeps every chunk the fake microphone produced, heard every buffer the app played
        // back.
        List<byte[]> spoken = Collections.synchronizedList(new ArrayList<>()), heard = Collections.synchronizedList(new ArrayList<>());
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
                // Each read takes 20 ms, which paces the recording loop and lets the later counts
                // show whether it is still running.
                SystemClock.sleep(20);
                // Bytes start at spoken.size() * 7, so each chunk differs: the first is 0, 1, 2
                // and so on, the second 7, 8, 9 and so on, and a chunk played in the wrong order
                // would not match.
                for (int i = 0; i < len; i++) b[off + i] = (byte) (spoken.size() * 7 + i);
                spoken.add(Arrays.copyOfRange(b, off, off + len));
                return len;
            }
        });
        // Records each buffer any AudioTrack writes, i.e. what the app plays.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> heard.add(data));
        View bar = map.getView().findViewById(R.id.record_linear);
        TextView tips = map.getView().findViewById(R.id.car_record_tips_tv);
        View w = tapCar("c1001");
        w.findViewById(R.id.goto_intercom).performClick();
        JSONObject play = JSON.parseObject(awaitRequest("gpsp-service/sendVideo/sendRealAudioTransmissionMessage").getString("body"));
        // subCode "2" starts the audio link for the car and operator.
        assertEquals(Arrays.asList("c1001", "2", OPERATOR), Arrays.asList(play.getString("carId"), play.getString("subCode"), play.getString("operId")));
        d.until("the intercom bar", 5000, () -> bar.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("湘A12345", "对讲中……", "结束对讲"), AppDriver.texts(bar));

        // the operator's voice goes to the car, and what the car's microphone hears comes back, played without its header
        d.until("the car's audio", 5000, () -> heard.size() >= 3);
        // Chunks 0 and 2 come back byte for byte in the same positions, so none is lost, reordered
        // or altered on the way.
        assertArrayEquals(spoken.get(0), heard.get(0));
        assertArrayEquals(spoken.get(2), heard.get(2));
        // While the intercom is on, opening the car's trace is refused with a message instead of a
        // screen.
        w.findViewById(R.id.goto_trace).performClick();
        d.until("the refusal", 3000, () -> shown("对讲中，请勿操作"));

        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // The intercom turns the speakerphone on; closing it must restore normal mode with the
        // speaker off.
        assertTrue(audio.isSpeakerphoneOn());
        map.getView().findViewById(R.id.close_record_tv).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("the audio goes back to how it was", Arrays.asList(AudioManager.MODE_NORMAL, false), Arrays.asList(audio.getMode(), audio.isSpeakerphoneOn()));
        // The control body is a JSON array; its first element names the car, and its filename
        // starts with "3".
        JSONObject stop = JSON.parseArray(awaitRequest("gpsp-service/sendVideo/sendRealAudioControlMessage").getString("body")).getJSONObject(0);
        assertEquals("c1001", stop.getString("carId"));
        assertTrue(stop.getString("filename").startsWith("3"));
        // The 500 ms lets the recording loop finish its last read; over the next 300 ms a running
        // loop would add about 15 chunks at 20 ms each.
        d.run(500);
        int said = spoken.size();
        d.run(300);
        assertEquals("the microphone stops with the intercom", said, spoken.size());
        // the platform has ended it: the car can be called again
        w = tapCar("c1001");
        w.findViewById(R.id.goto_intercom).performClick();
        d.until("a new intercom", 5000, () -> bar.getVisibility() == View.VISIBLE);
        map.getView().findViewById(R.id.close_record_tv).performClick();
        d.until("the second close", 5000, () -> count("gpsp-service/sendVideo/sendRealAudioControlMessage") == 2);

        // an intercom still on when the user leaves the app (Back twice) ends with the map
        tapCar("c1001").findViewById(R.id.goto_intercom).performClick();
        // The count before is copied so the lambda can use it; waiting for more than two new
        // chunks shows the microphone is running.
        int before = spoken.size();
        d.until("the third intercom's voice", 5000, () -> spoken.size() > before + 2);
        // Two Back presses leave the app, and the activity must then be destroyed.
        for (int i = 0; i < 2; i++) main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.until("the app left", 3000, () -> main.isDestroyed());
        d.run(500);
        said = spoken.size();
        d.run(300);
        assertEquals("the microphone stops with the map", said, spoken.size());
        // Leaving the app with the intercom on must also give back normal audio mode with the
        // speaker off.
        assertEquals(Arrays.asList(AudioManager.MODE_NORMAL, false), Arrays.asList(audio.getMode(), audio.isSpeakerphoneOn()));
    }

    @Test
    public void b3_mqttConnectsWithItsWillAndReconnectsAfterADrop() throws Exception {
        // The app must be connected before the takeover, or there is no connection for the broker
        // to drop.
        awaitLink();
        List<String> wills = Collections.synchronizedList(new ArrayList<>());
        MqttClient platform = client("platform-will");
        platform.subscribe(USER_TOPIC, (t, m) -> wills.add(new String(m.getPayload())));
        // a client with the app's id takes its connection over: the broker drops the app's, which leaves its will
        MqttClient taker = client(Build.MODEL + Build.DEVICE + Build.ID + "_" + OPERATOR);
        // The taker leaves at once, so the app can connect again with its id.
        taker.disconnect();
        taker.close();
        d.until("the will", 5000, () -> !wills.isEmpty());
        // The will is a JSON object carrying the app's client id as terminal_uid.
        assertEquals("{\"terminal_uid\":\"" + Build.MODEL + Build.DEVICE + Build.ID + "_" + OPERATOR + "\"}", wills.get(0));
        platform.disconnect();
        platform.close();
        // A car moving after the drop shows the app connected and subscribed again.
        publishUntil("c1001 to move after the reconnect", USER_TOPIC, status("CHANGE_CAR_STATUS", "c1001", 28.25, 112.96, "2"),
                () -> at("c1001", 28.25, 112.96));
    }

    @Test
    public void b6_continueVideoOfAnIntercomSendsVideoRestart() {
        awaitLink();
        // %s is filled with a filename; the two messages differ only in that.
        String cont = "{\"funCode\":\"CONTINUE_VIDEO\",\"trace\":\"t-7\",\"filename\":\"%s\",\"operId\":\"chenjing\",\"carId\":\"c1001\","
                + "\"certId\":\"湘A12345\",\"certColor\":\"2\",\"reason\":\"1\",\"cameraId\":\"1\"}";
        // Filename "1c1001_4" is expected to send no keep request, while "3c1001_9" is expected to
        // send one.
        AppDriver.publish(USER_TOPIC, String.format(cont, "1c1001_4"));
        AppDriver.publish(USER_TOPIC, String.format(cont, "3c1001_9"));
        JSONObject keep = JSON.parseObject(awaitRequest("gpsp-service/sendVideo/sendRealAudioKeepMessage").getString("body"));
        // The keep body copies the car, cert, filename, operator and reason, turns trace into
        // submitTrace and adds result "1" and subCode "2".
        assertEquals(JSON.parseObject("{\"carId\":\"c1001\",\"certColor\":\"2\",\"certId\":\"湘A12345\",\"filename\":\"3c1001_9\","
                + "\"operId\":\"chenjing\",\"reason\":\"1\",\"result\":\"1\",\"subCode\":\"2\",\"submitTrace\":\"t-7\"}"), keep);
        d.run(500);
        // The 500 ms wait gives the "1" message time to send a second request, and the count must
        // still be 1.
        assertEquals(1, count("gpsp-service/sendVideo/sendRealAudioKeepMessage"));
    }

    @Test
    public void b7_networkLossTellsTheMapAndItsReturnReconnectsMqtt() {
        awaitLink();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The test drops MQTT itself, so the later car move can only happen if the app connects
        // again.
        d.mqtt().disconnect();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        d.run(200);
        // The intercom tips text shows the network-loss message, checked 200 ms after the
        // broadcast.
        assertEquals("网络中断，已自动关闭对讲", ((TextView) map.getView().findViewById(R.id.car_record_tips_tv)).getText().toString());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The network coming back is announced by the same broadcast, and c1001 moving proves MQTT
        // reconnected and resubscribed.
        publishUntil("c1001 to move after the network came back", USER_TOPIC, status("CHANGE_CAR_STATUS", "c1001", 28.25, 112.96, "2"),
                () -> at("c1001", 28.25, 112.96));
    }

    /**
     * Connects a separate client to the broker with the given id, blocking until connected; the
     * caller has to disconnect and close it.
     */
    static MqttClient client(String id) throws Exception {
        // MemoryPersistence keeps the client's state in memory only, so nothing is written to
        // disk.
        MqttClient c = new MqttClient("tcp://mqtt.example:18883", id, new MemoryPersistence());
        MqttConnectOptions o = new MqttConnectOptions();
        o.setUserName("appUser");
        o.setPassword("YOUR_MQTT_PASSWORD".toCharArray());
        c.connect(o);
        return c;
    }
}
