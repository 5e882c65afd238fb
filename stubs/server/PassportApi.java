/*
 * Part of the platform stand-in (StandInServer): passports (pass records) and waybills of the owner groups,
 * listed by state with text search and paging; their details with the planned route, the travelled track,
 * departure (a passport starts a waybill), escort cars, and a waybill's monitoring records (travel vouchers)
 * (passport tab). A car carries one waybill at a time; a single-pass passport (passTimes "0") departs once.
 */
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PassportApi {
    static void register() {
        StandInServer.route("POST monitoring-service/passRecord/list", r -> list(r, false));
        StandInServer.route("POST monitoring-service/bill/list", r -> list(r, true));
        StandInServer.route("GET monitoring-service/passRecord/info/", PassportApi::passportInfo);
        StandInServer.route("GET monitoring-service/bill/info/", PassportApi::billInfo);
        StandInServer.route("GET monitoring-service/bill/travelPoint/", PassportApi::track);
        StandInServer.route("POST monitoring-service/bill/departCar", PassportApi::depart);
        StandInServer.route("POST monitoring-service/passRecord/updateCertidByIdForApp", r -> escort(r, "passports"));
        StandInServer.route("POST monitoring-service/bill/convoy", r -> escort(r, "waybills"));
        StandInServer.route("GET monitoring-service/bill/travelVoucher/", PassportApi::vouchers);
    }

    /** The group's passports or waybills in the requested state, newest first, matching the search text, one page. */
    static Object list(StandInServer.Req r, boolean bills) {
        JSONObject b = r.json();
        String groupId = b.getString("groupId"), text = b.getString("searchContent");
        if (!FleetApi.allowed(r.operator, groupId)) return StandInServer.fail("无此车队权限");
        JSONArray all = StandInServer.list(bills ? "waybills" : "passports");
        List<Object> out = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject row = bills ? billRow(all.getJSONObject(i)) : passportRow(all.getJSONObject(i));
            if (!groupId.equals(row.getString("groupId")) || !row.getString("status").equals(b.getString("status"))) continue;
            if (text == null || text.trim().isEmpty() || matches(row, text.trim())) out.add(row);
        }
        return StandInServer.ok(StandInServer.page(out, b.getString("pageNum"), b.getString("pageSize")));
    }

    /** The search box takes a plate (tractor or trailer) or a passport number, or part of one. */
    static boolean matches(JSONObject row, String text) {
        for (String key : new String[] {"certid", "trailerNumber", "licenseNumber"})
            if (row.getString(key) != null && row.getString(key).contains(text)) return true;
        return false;
    }

    /** A passport as the app reads it: showStartMenu "1" while it can depart. */
    static JSONObject passportRow(JSONObject p) {
        JSONObject row = new JSONObject(true);
        row.putAll(p);
        row.remove("route");
        row.put("showStartMenu", canDepart(p) ? "1" : "0");
        return row;
    }

    /** A waybill as the lists show it: its passport's fields with the waybill's id, state and escort cars. */
    static JSONObject billRow(JSONObject bill) {
        JSONObject row = passportRow(StandInServer.find("passports", "id", bill.getString("passRecordId")));
        for (String key : new String[] {"id", "status", "carId1", "carId2", "certid1", "certid2"}) row.put(key, bill.getString(key));
        return row;
    }

    static boolean canDepart(JSONObject p) {
        boolean used = false;
        for (Object o : StandInServer.list("waybills")) {
            JSONObject bill = (JSONObject) o;
            JSONObject of = StandInServer.find("passports", "id", bill.getString("passRecordId"));
            if ("1".equals(bill.getString("status")) && p.getString("carId").equals(of.getString("carId"))) return false;
            if (p.getString("id").equals(of.getString("id"))) used = true;
        }
        return !used || !"0".equals(p.getString("passTimes"));
    }

    /** The passport or waybill id (the path's tail) of one of the operator's groups, or null. */
    static JSONObject own(StandInServer.Req r, String table, String id) {
        JSONObject e = StandInServer.find(table, "id", id);
        JSONObject p = e == null || table.equals("passports") ? e : StandInServer.find("passports", "id", e.getString("passRecordId"));
        return p != null && FleetApi.allowed(r.operator, p.getString("groupId")) ? e : null;
    }

    static Object passportInfo(StandInServer.Req r) {
        JSONObject p = own(r, "passports", r.tail);
        if (p == null) return StandInServer.fail("通行证不存在");
        JSONObject row = passportRow(p);
        row.put("passRecordRoadInfoDto", JSON.toJSONString(route(p)));
        return StandInServer.ok(row);
    }

    /** The planned route {pointList, wayPointList} of the passport. */
    static JSONObject route(JSONObject p) {
        return StandInServer.db.getJSONObject("passRoutes").getJSONObject(p.getString("route"));
    }

    static Object billInfo(StandInServer.Req r) {
        JSONObject bill = own(r, "waybills", r.tail);
        if (bill == null) return StandInServer.fail("运单不存在");
        JSONObject p = StandInServer.find("passports", "id", bill.getString("passRecordId"));
        JSONObject info = new JSONObject(true);
        for (String key : new String[] {"id", "status", "createTime", "viewFinishTime", "carId1", "carId2", "certid1", "certid2"})
            info.put(key, bill.getString(key));
        JSONObject data = new JSONObject(true);
        data.put("billInfoResp", info);
        data.put("passRecordResp", passportRow(p));
        data.put("pointList", route(p).getJSONArray("pointList"));
        data.put("wayPointList", route(p).getJSONArray("wayPointList"));
        data.put("carScheduleRespDTO", StandInServer.find("cars", "carId", p.getString("carId")));
        JSONArray convoy = new JSONArray();
        for (String key : new String[] {"carId1", "carId2"}) {
            JSONObject car = StandInServer.find("cars", "carId", bill.getString(key));
            if (car != null) convoy.add(car);
        }
        data.put("convoyCarList", convoy);
        return StandInServer.ok(data);
    }

    /** The waybill's track so far; while in transit it ends at the car's present position. */
    static Object track(StandInServer.Req r) {
        JSONObject bill = own(r, "waybills", r.tail);
        if (bill == null) return StandInServer.fail("运单不存在");
        JSONArray points = new JSONArray();
        points.addAll(bill.getJSONArray("track"));
        JSONObject car = StandInServer.find("cars", "carId", StandInServer.find("passports", "id", bill.getString("passRecordId")).getString("carId"));
        if ("1".equals(bill.getString("status")) && car != null) {
            JSONObject now = new JSONObject(true);
            now.put("time", car.getString("time"));
            now.put("mlat", car.getDouble("marsLat"));
            now.put("mlng", car.getDouble("marsLon"));
            now.put("speed", car.getString("speed"));
            points.add(now);
        }
        return StandInServer.ok(points);
    }

    /** Starts a waybill in transit for the passport, with the passport's escort cars; answers the waybill. */
    static Object depart(StandInServer.Req r) {
        JSONObject p = own(r, "passports", r.json().getString("passRecordId"));
        if (p == null) return StandInServer.fail("通行证不存在");
        if (!canDepart(p)) return StandInServer.fail("该车辆已在运输中或通行证已使用");
        JSONArray bills = StandInServer.list("waybills");
        JSONObject bill = new JSONObject(true);
        bill.put("id", "w" + (3001 + bills.size()));
        bill.put("passRecordId", p.getString("id"));
        bill.put("status", "1");
        bill.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        for (String key : new String[] {"carId1", "carId2", "certid1", "certid2"}) bill.put(key, p.getString(key));
        bill.put("track", new JSONArray());
        bills.add(bill);
        JSONObject car = StandInServer.find("cars", "carId", p.getString("carId"));
        if (car != null) car.put("billId", bill.getString("id"));
        return StandInServer.ok(billRow(bill));
    }

    /** Sets the escort cars of a passport or of a waybill in transit: escort cars (type 24) of its group, two different ones. */
    static Object escort(StandInServer.Req r, String table) {
        JSONObject b = r.json();
        JSONObject e = own(r, table, b.getString("id"));
        if (e == null) return StandInServer.fail("记录不存在");
        if (table.equals("waybills") && !"1".equals(e.getString("status"))) return StandInServer.fail("运单已结束，不能设置护送车");
        String group = (table.equals("passports") ? e : StandInServer.find("passports", "id", e.getString("passRecordId"))).getString("groupId");
        JSONObject set = new JSONObject();
        for (String n : new String[] {"1", "2"}) {
            String carId = b.containsKey("carId" + n) ? b.getString("carId" + n) : e.getString("carId" + n);
            JSONObject car = carId == null || carId.isEmpty() ? null : StandInServer.find("cars", "carId", carId);
            if (carId != null && !carId.isEmpty() && (car == null || !group.equals(car.getString("groupId")) || !"24".equals(car.getString("carType"))))
                return StandInServer.fail("护送车" + n + "不是本车队的护送车辆");
            set.put("carId" + n, car == null ? "" : carId);
            set.put("certid" + n, car == null ? "" : car.getString("certId"));
        }
        if (!set.getString("carId1").isEmpty() && set.getString("carId1").equals(set.getString("carId2"))) return StandInServer.fail("两辆护送车不能相同");
        e.putAll(set);
        return StandInServer.ok(null);
    }

    /** The waybill's monitoring records, oldest first. */
    static Object vouchers(StandInServer.Req r) {
        if (own(r, "waybills", r.tail) == null) return StandInServer.fail("运单不存在");
        JSONArray out = new JSONArray();
        for (Object o : StandInServer.list("travelVouchers"))
            if (r.tail.equals(((JSONObject) o).getString("billId"))) out.add(o);
        JSONObject data = new JSONObject(true);
        data.put("travelVoucherList", out);
        return StandInServer.ok(data);
    }
}
