/*
 * Drives the app's passport tab end to end under Robolectric through AppDriver, then checks both
 * what the screens show and the requests the app recorded. Each test calls AppDriver.reset(),
 * builds a fresh driver and logs in, then polls with until(...) because the lists, details and
 * maps load asynchronously. The helpers find the passport tab's sub-tab fragments by fragment tag,
 * read their RecyclerView rows, and simulate scrolls, pulls, picker choices and permission grants.
 * The recorded requests are read as JSON objects that hold a "path" and a JSON "body" string,
 * which since, sent and lastBody filter by exact path.
 */
package com.jallatec.largetransportapp.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.google.android.material.tabs.TabLayout;
import com.jallatec.largetransportapp.AppDriver;
import com.jallatec.largetransportapp.MainActivity;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.mvp.car.EscortCarActivity;
import com.jallatec.largetransportapp.mvp.home.passport.PassportDetailsActivity;
import com.jallatec.largetransportapp.mvp.login.LoginActivity;
import com.jallatec.largetransportapp.mvp.video.MonitoringRecordsActivity;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The passport tab (L7, P1-P6) as a user reaches it: splash, main screen, the passport tab's group picker,
 * its four sub-tabs (0 waiting, 1 in transit, 2 completed, 3 voided), the details, escort cars, monitoring
 * records and calling the driver, against the stand-in server's data (stubs/server/data/passport.json).
 */
@RunWith(RobolectricTestRunner.class)
public class PassportJobsTest {
    /**
     * Compared by exact equality with each recorded request's path. PASS_LIST carries the passport
     * lists and BILL_LIST the waybill lists, and both start with the 19-character prefix
     * "monitoring-service/".
     */
    static final String PASS_LIST = "monitoring-service/passRecord/list", BILL_LIST = "monitoring-service/bill/list";

    // ---- jobs ----

    @Test
    public void l7GroupListLoadsAndPickingAGroupThroughTheSearchBoxReloadsTheTabs() {
        AppDriver.reset();
        AppDriver d = new AppDriver();
        MainActivity m = d.startLoggedIn("zhangwei", "Zw@123456");
        TextView station = m.findViewById(R.id.station_text_view);
        // Thirty rows is one full first page, as the paging test shows, so this waits for the
        // first load to finish rather than for any rows at all.
        d.until("g1's group name and waiting list", 10000, () -> "长沙大件物流".equals(station.getText().toString()) && rows(m, 0) == 30);
        station.performClick();
        ((TextView) m.findViewById(R.id.station_edit_text)).setText("株洲");
        RecyclerView groups = m.findViewById(R.id.max_recyclerView);
        // Both counts must be 1: the adapter must be filtered down to one group, and that group's
        // row must be laid out before getChildAt(0) can be clicked.
        d.until("the filtered group list", 5000, () -> groups.getAdapter().getItemCount() == 1 && groups.getChildCount() == 1);
        // Marks where the group switch's requests begin, so that since(before) sees only the
        // reload.
        int before = AppDriver.requests().size();
        groups.getChildAt(0).performClick();
        d.until("the tabs reloaded for g2", 10000, () -> rows(m, 0) == 2 && rows(m, 1) == 1);
        assertEquals("株洲重型运输", station.getText().toString());
        assertEquals(View.GONE, m.findViewById(R.id.recycler_rl).getVisibility());
        // The chosen group's position in the unfiltered list is kept in prefs. This group is at
        // position 1.
        assertEquals(1, PrefsUtil.getInstance(m).getInt("key_station_position"));
        List<String> reloaded = new ArrayList<>();
        // Characters 19 to 23 of either path are "pass" or "bill". For example, a PASS_LIST
        // request with status 1 for group g2 becomes "pass1g2".
        for (JSONObject r : since(before)) if (r.getString("path").equals(PASS_LIST) || r.getString("path").equals(BILL_LIST))
            reloaded.add(r.getString("path").substring(19, 23) + JSON.parseObject(r.getString("body")).getString("status") + JSON.parseObject(r.getString("body")).getString("groupId"));
        // containsAll allows for other list requests or repeated loads. The passport list is asked
        // with status 1, and the three waybill tabs with statuses 1, 2 and 3.
        assertTrue(reloaded.toString(), reloaded.containsAll(Arrays.asList("pass1g2", "bill1g2", "bill2g2", "bill3g2")));
        assertTrue(AppDriver.texts(view(m, 0)).contains("湘超限2026-2002"));
    }

    @Test
    public void l7AnAccountWithNoGroupGetsTheNoDataDialogAndGoesBackToLogin() {
        AppDriver.reset();
        AppDriver d = new AppDriver();
        d.startLoggedIn("nogroup", "Ng@123456");
        d.until("the no-data dialog", 10000, () -> AppDriver.dialog() != null
                && AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains("当前账户无数据，请核实再重新登录！"));
        AppDriver.dialog().findViewById(R.id.btn_submit).performClick();
        d.until("the login screen", 5000, () -> d.front() instanceof LoginActivity);
        // Going back to login leaves the stored operator id as an empty string.
        assertEquals("", PrefsUtil.getInstance(d.front()).getString("key_operId"));
    }

    @Test
    public void p1TheFourSubTabsListTheGroupsRecordsByState() {
        AppDriver.reset();
        AppDriver d = new AppDriver();
        MainActivity m = d.startLoggedIn("zhangwei", "Zw@123456");
        // Expected per sub-tab: 30 waiting passports on the first page, 1 waybill in transit, 3
        // completed and 2 voided.
        d.until("the four lists", 10000, () -> rows(m, 0) == 30 && rows(m, 1) == 1 && rows(m, 2) == 3 && rows(m, 3) == 2);
        String[] labels = {"待运输", "运输中", "已完成", "已作废"};
        // Each sub-tab's first row must show the state label that sits at the same index in
        // labels.
        for (int tab = 0; tab < 4; tab++) {
            selectSubTab(d, m, tab);
            List<String> first = AppDriver.texts(row(d, m, tab, 0));
            assertTrue(first.toString(), first.contains(labels[tab]));
        }
        assertTrue(AppDriver.texts(row(d, m, 1, 0)).containsAll(Arrays.asList("湘超限2026-1001", "湘A12345+湘A1234挂", "风电叶片", "长沙—岳阳", "2026-12-01 至 2027-01-31")));
        // the newest waiting passport first; one of a car in transit has no start button
        assertTrue(AppDriver.texts(row(d, m, 0, 0)).containsAll(Arrays.asList("湘超限2026-1031", "启运", "监护", "联系司机")));
        assertTrue(AppDriver.texts(row(d, m, 0, 2)).contains("湘超限2026-1029"));
        // The third waiting row lacks the start button's text, while the first row has it.
        assertTrue(!AppDriver.texts(row(d, m, 0, 2)).contains("启运"));
    }

    @Test
    public void p2StartDepartsAWaitingPassportWhichThenIsInTransitWithItsDetailsOpen() {
        AppDriver.reset();
        AppDriver d = new AppDriver();
        MainActivity m = d.startLoggedIn("zhangwei", "Zw@123456");
        d.until("the lists", 10000, () -> rows(m, 0) == 30 && rows(m, 1) == 1);
        // button_p1 is the row's start button. It departs the passport and opens the new waybill's
        // details.
        row(d, m, 0, 0).findViewById(R.id.button_p1).performClick();
        d.until("the new waybill's details", 10000, () -> d.front() instanceof PassportDetailsActivity
                && "湘超限2026-1031".equals(text(d.front(), R.id.passport_tv1)));
        assertEquals("启运成功！", ShadowToast.getTextOfLatestToast());
        // The details screen gets the new waybill's id and state 1 through its intent, and loads
        // its info by that id.
        String bill = d.front().getIntent().getStringExtra("id");
        assertEquals(1, d.front().getIntent().getIntExtra("state", -1));
        assertTrue(sent("monitoring-service/bill/info/" + bill) > 0);
        assertEquals(View.VISIBLE, d.front().findViewById(R.id.button_p3).getVisibility());
        d.front().finish();
        d.until("the list", 5000, () -> d.front() == m);
        selectSubTab(d, m, 1);
        // The departed passport joins the single waybill already in transit, so this tab goes from
        // 1 row to 2.
        d.until("the waybill in transit", 10000, () -> rows(m, 1) == 2);
        assertTrue(AppDriver.texts(row(d, m, 1, 0)).contains("湘超限2026-1031"));
        selectSubTab(d, m, 0);
        d.until("the passport can no longer start", 10000, () -> !AppDriver.texts(row(d, m, 0, 0)).contains("启运"));
        // from a waiting passport's details: they turn into the new waybill's
        row(d, m, 0, 1).performClick();
        d.until("the details", 10000, () -> d.front() instanceof PassportDetailsActivity && "湘超限2026-1030".equals(text(d.front(), R.id.passport_tv1)));
        Activity p = d.front();
        p.findViewById(R.id.button_p1).performClick();
        // The same details activity p switches to the waybill in place. The start-time block
        // appears, the start button hides and the monitoring button shows.
        d.until("the waybill's details", 10000, () -> p.findViewById(R.id.start_time_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, p.findViewById(R.id.button_p1).getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.button_p3).getVisibility());
        // The depart request names the passport it starts from.
        assertEquals("p1030", lastBody("monitoring-service/bill/departCar").getString("passRecordId"));
    }

    @Test
    public void p3DetailsOfAPassportAndOfAWaybillWithRouteTrackAndFencesRefreshedInTransit() {
        AppDriver.reset();
        AppDriver d = new AppDriver();
        MainActivity m = d.startLoggedIn("zhangwei", "Zw@123456");
        d.until("the lists", 10000, () -> rows(m, 0) == 30 && rows(m, 1) == 1);
        row(d, m, 0, 0).performClick();
        d.until("the passport's details", 10000, () -> d.front() instanceof PassportDetailsActivity
                && "湘超限2026-1031".equals(text(d.front(), R.id.passport_tv1)));
        Activity p = d.front();
        // Tapping the header block expands the details, and its toggle label changes.
        p.findViewById(R.id.passport_bg_ll).performClick();
        assertEquals("收起", text(p, R.id.passport_tv16));
        assertEquals("湘A34567+湘A3456挂", text(p, R.id.passport_tv3));
        assertEquals("2026-12-01 至 2027-01-31", text(p, R.id.passport_tv6));
        assertEquals("28.5x4.2x4.8", text(p, R.id.passport_tv8));
        assertEquals(View.VISIBLE, p.findViewById(R.id.button_p1).getVisibility());
        AMap map = map(p);
        // The fences are drawn after their own load: one circle, two polygons and three text
        // labels.
        d.until("the fences", 5000, () -> map.getCircles().size() == 1 && map.getPolygons().size() == 2 && map.getTexts().size() == 3);
        assertEquals(1, map.getPolylines().size());
        assertEquals(4, map.getPolylines().get(0).getPoints().size());
        assertEquals(4, map.getMarkers().size()); // start, end and two waypoints
        var route = map.getPolylines().get(0).getPoints();
        List<Object> at = new ArrayList<>();
        map.getMarkers().forEach(k -> at.add(k.getPosition()));
        // Two of the four markers must sit exactly on the planned route's first and last points.
        assertTrue("start and end at the route's ends", at.containsAll(List.of(route.get(0), route.get(3))));
        p.finish();
        selectSubTab(d, m, 1);
        row(d, m, 1, 0).performClick();
        // The condition waits for a different details activity than p, with both the route and the
        // track drawn, giving 2 polylines.
        d.until("the waybill's details", 10000, () -> d.front() instanceof PassportDetailsActivity && d.front() != p
                && "湘A45678".equals(text(d.front(), R.id.passport_tv12)) && map(d.front()).getPolylines().size() == 2);
        Activity w = d.front();
        assertEquals("12-17 06:00:00", text(w, R.id.passport_tv10));
        assertEquals("湘A56789", text(w, R.id.passport_tv13));
        assertEquals(View.GONE, w.findViewById(R.id.button_p1).getVisibility());
        // planned route and travelled track (three points, then where the car is now); the car and its two escorts
        assertTrue(map(w).getPolylines().stream().anyMatch(l -> l.getPoints().size() == 4 && l.getPoints().get(3).latitude == 28.2303));
        // Seven markers: the four route markers plus the car and its two escorts.
        d.until("the car and its escorts", 5000, () -> map(w).getMarkers().size() == 7);
        int asked = sent("monitoring-service/bill/travelPoint/w2001");
        // Advancing the main looper by 30 s fires the periodic track refresh exactly once, so the
        // count must rise by exactly 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        d.until("the 30 s refresh", 10000, () -> sent("monitoring-service/bill/travelPoint/w2001") == asked + 1);
        d.run(500);
        // After the refresh there are still 2 polylines and 7 markers, so the redraw replaces the
        // overlays rather than adding to them.
        assertEquals(2, map(w).getPolylines().size());
        assertEquals(7, map(w).getMarkers().size());
    }

    @Test
    public void p4EscortCarsArePickedFromTheGroupsType24CarsSavedAndShownInTheDetails() {
        AppDriver.reset();
        AppDriver d = new AppDriver();
        MainActivity m = d.startLoggedIn("zhangwei", "Zw@123456");
        d.until("the lists", 10000, () -> rows(m, 0) == 30);
        row(d, m, 0, 0).findViewById(R.id.button_p2).performClick();
        // The escort screen also has to have asked for the group's cars before its pickers can be
        // used.
        d.until("the escort screen", 10000, () -> d.front() instanceof EscortCarActivity && sent("monitoring-service/app/monitoring/car/page") > 0);
        Activity e = d.front();
        // Gives the car list time to arrive before the first picker opens.
        d.run(300);
        // Slot 1 offers three cars and takes the third. Slot 2 then offers only the two cars not
        // already taken by slot 1, and takes the first.
        assertEquals(Arrays.asList("湘A45678", "湘A56789", "湘A67890"), pick(e, R.id.escort_text1, 2));
        assertEquals(Arrays.asList("湘A45678", "湘A56789"), pick(e, R.id.escort_text2, 0));
        e.findViewById(R.id.setting_text).performClick();
        d.until("saved", 10000, () -> e.isFinishing());
        assertEquals("护送车设置成功！", ShadowToast.getTextOfLatestToast());
        JSONObject body = lastBody("monitoring-service/passRecord/updateCertidByIdForApp");
        // The saved ids follow slot order: carId1 is slot 1's pick and carId2 is slot 2's.
        assertEquals("p1031 c1006 c1004", body.getString("id") + " " + body.getString("carId1") + " " + body.getString("carId2"));
        d.until("the list again", 10000, () -> d.front() == m);
        row(d, m, 0, 0).performClick();
        d.until("the details with the escorts", 10000, () -> d.front() instanceof PassportDetailsActivity
                && "湘A67890".equals(text(d.front(), R.id.passport_tv12)) && "湘A45678".equals(text(d.front(), R.id.passport_tv13)));
        d.front().finish();
        // a waybill in transit (its escorts differ from its passport's): the editor starts from the shown ones, the second cleared
        selectSubTab(d, m, 1);
        row(d, m, 1, 0).performClick();
        d.until("the waybill's details", 10000, () -> d.front() instanceof PassportDetailsActivity && "湘A56789".equals(text(d.front(), R.id.passport_tv13)));
        Activity w = d.front();
        w.findViewById(R.id.button_p2).performClick();
        d.until("the escort screen", 10000, () -> d.front() instanceof EscortCarActivity);
        // The editor opens filled with the escorts the waybill's details showed.
        assertEquals("湘A45678 湘A56789", text(d.front(), R.id.escort_text1) + " " + text(d.front(), R.id.escort_text2));
        d.front().findViewById(R.id.escort_text_delete2).performClick();
        d.front().findViewById(R.id.setting_text).performClick();
        // An empty escort slot is shown as "--".
        d.until("the details again", 10000, () -> d.front() == w && "--".equals(text(w, R.id.passport_tv13)));
        body = lastBody("monitoring-service/bill/convoy");
        // The cleared slot is sent as an empty carId2, which is why the expected string ends in a
        // space.
        assertEquals("w2001 c1004 ", body.getString("id") + " " + body.getString("carId1") + " " + body.getString("carId2"));
    }

    @Test
    public void p5MonitoringRecordsOfAWaybillWithPhotosAndVideosFromTheMediaServers() throws Exception {
        AppDriver.reset();
        AppDriver d = new AppDriver();
        MainActivity m = d.startLoggedIn("zhangwei", "Zw@123456");
        d.until("the lists", 10000, () -> rows(m, 1) == 1);
        selectSubTab(d, m, 1);
        row(d, m, 1, 0).findViewById(R.id.button_p3).performClick();
        d.until("the records", 10000, () -> d.front() instanceof MonitoringRecordsActivity
                && ((RecyclerView) d.front().findViewById(R.id.swipe_RecyclerView)).getAdapter().getItemCount() == 3);
        Activity r = d.front();
        assertTrue(AppDriver.texts(r.getWindow().getDecorView()).containsAll(Arrays.asList("湘A12345+湘A1234挂",
                "出发前车辆检查", "视频(1)", "图片(2)", "途中停车检查", "图片(1)")));
        View first = ((RecyclerView) r.findViewById(R.id.swipe_RecyclerView)).getChildAt(0);
        // Opens the photo viewer for the first record. image_size reads "current/total", so "1/2"
        // means the first of its two photos.
        first.findViewById(R.id.image_alarm_ll).performClick();
        d.run(300);
        assertEquals(View.VISIBLE, r.findViewById(R.id.relative_image).getVisibility());
        assertEquals("1/2", text(r, R.id.image_size));
        BannerAdapter<?, ?> photos = ((Banner) r.findViewById(R.id.banner)).getAdapter();
        assertEquals(2, photos.getRealCount());
        assertEquals("https://images.example:8001/voucher/photo1.png", photos.getData(0));
        // Each photo is fetched from its URL and must start with the PNG signature, byte 0x89
        // followed by "PNG". ISO-8859-1 maps each byte to one char, so this comparison works.
        for (int i = 0; i < 2; i++) assertTrue(served((String) photos.getData(i)).startsWith("\u0089PNG"));
        r.findViewById(R.id.close_image1).performClick();
        first.findViewById(R.id.video_title_ll).performClick();
        d.run(300);
        assertEquals(View.VISIBLE, r.findViewById(R.id.relative_video).getVisibility());
        RecyclerView videos = r.findViewById(R.id.video_recyclerView);
        assertEquals(1, videos.getAdapter().getItemCount());
        View player = videos.getChildAt(0);
        player.findViewById(R.id.pause).performClick();
        // The player's path is read after the tap on its pause control.
        String video = shadowOf((VideoView) player.findViewById(R.id.video_inner_container)).getVideoPath();
        assertEquals("https://media.example:8560/hdgps/voucher/clip1.mp4", video);
        // An MP4 file has its first box type, "ftyp", at byte offset 4.
        assertTrue(served(video).startsWith("ftyp", 4));
    }

    @Test
    public void p6CallDriverAsksForThePhonePermissionAndDialsTheDriver() {
        AppDriver.reset();
        AppDriver d = new AppDriver();
        MainActivity m = d.startLoggedIn("zhangwei", "Zw@123456");
        d.until("the lists", 10000, () -> rows(m, 0) == 30);
        View call = row(d, m, 0, 0).findViewById(R.id.button_p4);
        call.performClick();
        // The first tap does not dial. It asks for the call permission and shows an explanation
        // dialog.
        assertNull(dialled());
        ShadowActivity.PermissionsRequest asked = shadowOf(m).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(asked.requestedPermissions));
        assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).get(0).startsWith("拨打电话权限说明"));
        // Granting closes the explanation dialog, but the list does not dial on the grant alone.
        grant(m, asked);
        assertNull(AppDriver.dialog());
        call.performClick(); // the list's call places the call on the next tap
        assertEquals("tel:13700001031", dialled());
        // the details screen dials as soon as the permission is granted
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        row(d, m, 0, 0).performClick();
        d.until("the details", 10000, () -> d.front() instanceof PassportDetailsActivity && "湘超限2026-1031".equals(text(d.front(), R.id.passport_tv1)));
        Activity p = d.front();
        p.findViewById(R.id.button_p4).performClick();
        assertNull(dialled());
        grant(p, shadowOf(p).getLastRequestedPermission());
        // Here the grant itself dials, without a second tap.
        assertEquals("tel:13700001031", dialled());
    }

    // ---- rules the jobs rest on ----

    @Test
    public void pagingLoadsThirtyAPageStopsAfterTheLastPageAndRestartsOnRefreshAndSearch() {
        AppDriver.reset();
        AppDriver d = new AppDriver();
        MainActivity m = d.startLoggedIn("zhangwei", "Zw@123456");
        // Pages hold 30 rows. There are 31 waiting passports, so page 2 brings a single row.
        d.until("page 1", 10000, () -> rows(m, 0) == 30);
        loadMore(d, m, 0);
        d.until("page 2, the last (31 passports)", 10000, () -> rows(m, 0) == 31);
        // The page number is sent as a string, and lastBody returns the most recent list request.
        assertEquals("2", lastBody(PASS_LIST).getString("pageNum"));
        int asked = sent(PASS_LIST);
        loadMore(d, m, 0);
        // Gives a possible request time to go out before the count is compared.
        d.run(500);
        // The short page 2 ended paging, so scrolling to the end again sends nothing.
        assertEquals("no page after the last", asked, sent(PASS_LIST));
        // a search after paging starts from page 1 and replaces the rows
        search(m, "湘A23456");
        // The search is one request that starts again from page 1, and its 10 matches replace the
        // 31 rows.
        d.until("the search's rows", 10000, () -> sent(PASS_LIST) == asked + 1 && rows(m, 0) == 10);
        assertEquals("1", lastBody(PASS_LIST).getString("pageNum"));
        // a short page ended the paging; the next full first page pages again, after clearing the search or a pull
        ((TextView) m.findViewById(R.id.car_query_edit_text)).setText("");
        // Clearing the text reloads on its own, with no tap on the search button, and gives a full
        // first page again.
        d.until("page 1 again", 10000, () -> sent(PASS_LIST) == asked + 2 && rows(m, 0) == 30);
        loadMore(d, m, 0);
        d.until("page 2 again", 10000, () -> rows(m, 0) == 31);
        // The pull only refreshes from the top of the list, so the list is scrolled back first.
        list(m, 0).scrollToPosition(0);
        d.run(200);
        pull(view(m, 0).findViewById(R.id.pullRecycler));
        // asked + 4 counts the page-2 request sent after clearing, plus this pull's page-1
        // request.
        d.until("page 1 on the pull", 10000, () -> sent(PASS_LIST) == asked + 4 && rows(m, 0) == 30);
        assertEquals("1", lastBody(PASS_LIST).getString("pageNum"));
        loadMore(d, m, 0);
        d.until("page 2 after the pull", 10000, () -> rows(m, 0) == 31);
    }

    @Test
    public void aSearchReloadsOnlyItsOwnSubTabAndNoMatchShowsTheEmptyState() {
        AppDriver.reset();
        AppDriver d = new AppDriver();
        MainActivity m = d.startLoggedIn("zhangwei", "Zw@123456");
        d.until("the lists", 10000, () -> rows(m, 0) == 30 && rows(m, 2) == 3);
        selectSubTab(d, m, 2);
        int before = AppDriver.requests().size();
        search(m, "湘A23456");
        d.until("completed waybills of that car", 10000, () -> rows(m, 2) == 1);
        List<JSONObject> asked = since(before);
        // Exactly one request goes out, so the other sub-tabs keep their rows.
        assertEquals(asked.toString(), 1, asked.size());
        JSONObject body = JSON.parseObject(asked.get(0).getString("body"));
        // The completed tab asks the waybill list with status 2 and the search text.
        assertEquals(BILL_LIST + " 2 湘A23456", asked.get(0).getString("path") + " " + body.getString("status") + " " + body.getString("searchContent"));
        assertTrue(AppDriver.texts(row(d, m, 2, 0)).contains("湘A23456+湘A2345挂"));
        search(m, "无此车");
        d.until("the empty state", 10000, () -> rows(m, 2) == 0 && view(m, 2).findViewById(R.id.show_data).getVisibility() == View.VISIBLE);
        // The waiting tab was not reloaded and still holds its 30 rows.
        assertEquals(30, rows(m, 0));
        ((TextView) m.findViewById(R.id.car_query_edit_text)).setText("");
        d.until("all completed waybills again", 10000, () -> rows(m, 2) == 3 && view(m, 2).findViewById(R.id.show_data).getVisibility() == View.GONE);
    }

    // ---- helpers ----

    static Fragment page(MainActivity m, int tab) {
        // The main screen's fragment tagged "f0" holds the passport tab, and its child fragments
        // are tagged "f" plus the sub-tab index. This yields null while a sub-tab's page has not
        // been created.
        return m.getSupportFragmentManager().findFragmentByTag("f0").getChildFragmentManager().findFragmentByTag("f" + tab);
    }

    static View view(MainActivity m, int tab) {
        Fragment f = page(m, tab);
        // Returns null rather than throwing, so the until(...) conditions stay false until the
        // page exists.
        return f == null ? null : f.getView();
    }

    static RecyclerView list(MainActivity m, int tab) {
        View v = view(m, tab);
        return v == null ? null : v.findViewById(R.id.swipe_RecyclerView);
    }

    static int rows(MainActivity m, int tab) {
        RecyclerView l = list(m, tab);
        // -1 marks a list that does not exist yet, which keeps apart "not loaded" from an empty
        // list (0).
        return l == null ? -1 : l.getAdapter().getItemCount();
    }

    static View row(AppDriver d, MainActivity m, int tab, int position) {
        RecyclerView l = list(m, tab);
        // A view holder exists only after the row is laid out, so the list is scrolled to it and
        // the code waits for it.
        l.scrollToPosition(position);
        d.until("row " + position + " of tab " + tab, 5000, () -> l.findViewHolderForAdapterPosition(position) != null);
        return l.findViewHolderForAdapterPosition(position).itemView;
    }

    static void selectSubTab(AppDriver d, MainActivity m, int tab) {
        ((TabLayout) m.findViewById(R.id.dispatch_tablayout)).getTabAt(tab).select();
        // Waits for the sub-tab's page to be resumed, then gives its load 200 ms to settle.
        d.until("sub-tab " + tab, 5000, () -> page(m, tab).isResumed());
        d.run(200);
    }

    static void search(MainActivity m, String text) {
        ((TextView) m.findViewById(R.id.car_query_edit_text)).setText(text);
        // The search runs on the button tap, not on the text change.
        m.findViewById(R.id.search_pass_tv).performClick();
    }

    /** Scrolls the list to its end, as a user does to load more. */
    static void loadMore(AppDriver d, MainActivity m, int tab) {
        // An offset far beyond any list height lands on the end, whatever the list's length.
        list(m, tab).scrollBy(0, 100000);
        d.run(100);
    }

    /** Pulls the list down from its top and lets go. */
    static void pull(View pull) {
        long t = SystemClock.uptimeMillis();
        // Each row is {action, y}. The finger goes down at y 10, moves to 60 and then 400, and
        // lifts at 400, all at x 100, for a 390 px drag.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}};
        // Every event reuses time t as both its down time and its event time.
        for (int[] e : moves) pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
    }

    /** Opens the picker of an escort slot, returns what it offers and confirms the item at index. */
    static List<String> pick(Activity e, int slot, int index) {
        e.findViewById(slot).performClick();
        Dialog picker = AppDriver.dialog();
        // The picker is a dialog with a list of car plates. Its first ListView is taken as the
        // options.
        ListView options = findList(picker.getWindow().getDecorView());
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < options.getAdapter().getCount(); i++) offered.add(String.valueOf(options.getAdapter().getItem(i)));
        // The choice is made by checking the item, and the dialog's confirm button then applies
        // the checked item.
        options.setItemChecked(index, true);
        // Clicks every button whose label matches, not only the first.
        for (View b : buttons(picker.getWindow().getDecorView())) if ("确定".equals(((Button) b).getText().toString())) b.performClick();
        // The slot must then show exactly the confirmed option.
        assertEquals(offered.get(index), text(e, slot));
        return offered;
    }

    static ListView findList(View v) {
        // Searches depth first in child order, returns the first ListView found, and returns null
        // if the tree has none.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }

    static List<View> buttons(View v) {
        List<View> out = new ArrayList<>();
        // Collects every Button in the tree, depth first, including v itself.
        if (v instanceof Button) out.add(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(buttons(((android.view.ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The user allows the permission the activity asked for. */
    static void grant(Activity a, ShadowActivity.PermissionsRequest asked) {
        // The permission is granted in the shadow application first, so that the activity's own
        // check passes when it reacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // The results array holds one GRANTED entry, which matches the single-permission requests
        // in these tests.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
    }

    /** The number the app dialled just now, or null (the dialler is not an activity of the app). */
    static String dialled() {
        String number = null;
        // Drains every started activity intent, so the next call sees only new ones. It keeps the
        // data of the last ACTION_CALL, or null if there was none.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (Intent.ACTION_CALL.equals(i.getAction())) number = i.getDataString();
        return number;
    }

    static AMap map(Activity a) {
        // Reads the map behind the details screen's map view.
        return ((MapView) a.findViewById(R.id.alarm_map)).getMap();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<JSONObject> since(int index) {
        List<JSONObject> out = new ArrayList<>();
        List<Object> all = AppDriver.requests();
        // Each recorded request is cast to JSONObject. Starting at index skips the requests made
        // before a marked point.
        for (int i = index; i < all.size(); i++) out.add((JSONObject) all.get(i));
        return out;
    }

    static int sent(String path) {
        int n = 0;
        // Counts across all requests recorded since the test's reset.
        for (JSONObject r : since(0)) if (r.getString("path").equals(path)) n++;
        return n;
    }

    static JSONObject lastBody(String path) {
        JSONObject last = null;
        // The body of the last request on that path, parsed, or null if that path was never asked.
        for (JSONObject r : since(0)) if (r.getString("path").equals(path)) last = JSON.parseObject(r.getString("body"));
        return last;
    }

    /** The file a media server serves at the URL, as ISO-8859-1 text. */
    static String served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole response. ISO-8859-1 keeps one char per byte, so binary signatures
            // can be matched as text.
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.ISO_8859_1);
        }
    }
}
