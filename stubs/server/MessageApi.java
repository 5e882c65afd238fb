/*
 * Part of the platform stand-in (StandInServer): alarms, events, messages to cars and phrases (message tab).
 * Alarm, track and event times are kept in data/message.json as a day offset from today and a time of day,
 * so the lists filtered by the app's time range find them on any day.
 */
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageApi {
    static void register() {
        StandInServer.route("POST alarm-service/app/alarm/source/list", r -> StandInServer.ok(StandInServer.list("alarmTypes")));
        StandInServer.route("POST alarm-service/app/alarm/list", MessageApi::alarms);
        StandInServer.route("POST alarm-service/app/alarm/info", r -> {
            JSONObject a = alarm(r);
            return a == null ? StandInServer.fail("报警不存在") : StandInServer.ok(withTimes(a));
        });
        StandInServer.route("POST monitoring-service/app/posTrack/alarm/frontback", MessageApi::track);
        StandInServer.route("POST alarm-service/app/alarm/deal", r -> {
            JSONObject a = alarm(r);
            if (a == null) return StandInServer.fail("报警不存在");
            if (a.containsKey("dealResult")) return StandInServer.fail("该报警已处理，请勿重复处理");
            a.put("dealResult", r.json().getString("dealResult"));
            a.put("dealOperId", r.operator.getString("operId"));
            a.put("dealTime", LocalDateTime.now().format(FORMAT));
            return StandInServer.ok(null);
        });
        StandInServer.route("POST monitoring-service/appBillVoucher/eventReportingList", MessageApi::events);
        StandInServer.route("GET monitoring-service/appBillVoucher/eventReportingInfo/", r -> {
            JSONObject e = StandInServer.find("events", "id", r.tail);
            if (e == null || !FleetApi.allowed(r.operator, e.getString("groupId"))) return StandInServer.fail("事件不存在");
            return StandInServer.ok(withTimes(e));
        });
        StandInServer.route("GET base-service/phrase/info", r -> {
            JSONArray out = new JSONArray();
            for (Object o : StandInServer.list("phrases"))
                if (mine(r, (JSONObject) o)) out.add(o);
            return StandInServer.ok(out);
        });
        StandInServer.route("POST base-service/phrase/save", r -> {
            String content = r.json().getString("content");
            if (content == null || content.trim().isEmpty()) return StandInServer.fail("话术内容不能为空");
            int last = 0;
            for (Object o : StandInServer.list("phrases"))
                last = Math.max(last, StandInServer.parse(((JSONObject) o).getString("phraseId").substring(1)));
            JSONObject p = new JSONObject(true);
            p.put("phraseId", "p" + (last + 1));
            p.put("operId", r.operator.getString("operId"));
            p.put("content", content);
            StandInServer.list("phrases").add(p);
            return StandInServer.ok(null);
        });
        StandInServer.route("POST base-service/phrase/delete", r -> {
            JSONObject p = StandInServer.find("phrases", "phraseId", r.json().getString("phraseId"));
            if (p == null || !mine(r, p)) return StandInServer.fail("话术不存在");
            StandInServer.list("phrases").remove(p);
            return StandInServer.ok(null);
        });
        StandInServer.route("POST gpsp-service/sendCar/sendCarMessage", MessageApi::sendCarMessage);
    }

    static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** "yyyy-MM-dd HH:mm:ss" of the stored day offset from today and time of day. */
    static String at(JSONObject o, String timeKey) {
        return LocalDate.now().plusDays(o.getIntValue("day")) + " " + o.getString(timeKey);
    }

    /** A copy of an alarm or event with its times built from today. */
    static JSONObject withTimes(JSONObject o) {
        JSONObject c = new JSONObject(true);
        c.putAll(o);
        c.remove("day");
        c.remove("time");
        c.remove("timeEnd");
        if (o.containsKey("timeEnd")) {
            c.put("alarmTime", at(o, "time"));
            c.put("alarmTimeView", at(o, "time"));
            c.put("alarmTimeEnd", at(o, "timeEnd"));
        } else {
            c.put("createTime", at(o, "time"));
        }
        return c;
    }

    static JSONObject alarm(StandInServer.Req r) {
        JSONObject a = StandInServer.find("alarms", "id", r.json().getString("id"));
        return a != null && FleetApi.allowed(r.operator, a.getString("groupId")) ? a : null;
    }

    static boolean mine(StandInServer.Req r, JSONObject phrase) {
        return phrase.getString("operId").equals(r.operator.getString("operId"));
    }

    static boolean within(String time, String start, String end) {
        return (start == null || time.compareTo(start) >= 0) && (end == null || time.compareTo(end) <= 0);
    }

    static boolean contains(String value, String part) {
        return part == null || part.isEmpty() || value != null && value.contains(part);
    }

    /** The group's alarms of the chosen sources, types, plate, risk level and time range, newest first, one page. */
    static Object alarms(StandInServer.Req r) {
        JSONObject b = r.json();
        if (!FleetApi.allowed(r.operator, b.getString("groupId"))) return StandInServer.fail("无此车队权限");
        Map<String, String> sources = new LinkedHashMap<>();
        for (Object t : StandInServer.list("alarmTypes"))
            sources.put(((JSONObject) t).getString("alarmId"), ((JSONObject) t).getString("alarmSource"));
        List<String> sourceIds = strings(b.getJSONArray("alarmSourceIds")), typeIds = strings(b.getJSONArray("alarmIdList"));
        List<JSONObject> found = new ArrayList<>();
        for (Object o : StandInServer.list("alarms")) {
            JSONObject a = (JSONObject) o;
            String type = a.getString("alarmId");
            if (a.getString("groupId").equals(b.getString("groupId"))
                    && (sourceIds == null || sourceIds.contains(sources.get(type)))
                    && (typeIds == null || typeIds.contains(type))
                    && contains(a.getString("certId"), b.getString("certId"))
                    && (b.getString("alarmLevel") == null || b.getString("alarmLevel").equals(a.getString("alarmLevel")))
                    && within(at(a, "time"), b.getString("alarmQueryStartTime"), b.getString("alarmQueryEndTime")))
                found.add(withTimes(a));
        }
        found.sort(Comparator.comparing((JSONObject a) -> a.getString("alarmTime")).reversed());
        JSONObject data = new JSONObject(true);
        data.put("alarmList", StandInServer.page(found, b.getString("pageNum"), b.getString("pageSize")));
        data.put("total", found.size());
        return StandInServer.ok(data);
    }

    static List<String> strings(JSONArray a) {
        if (a == null) return null;
        List<String> out = new ArrayList<>();
        for (Object o : a) out.add(String.valueOf(o));
        return out;
    }

    /** The car's positions between startTime and endTime. */
    static Object track(StandInServer.Req r) {
        JSONObject b = r.json();
        JSONObject car = StandInServer.find("cars", "certId", b.getString("certId"));
        if (car == null || !FleetApi.allowed(r.operator, car.getString("groupId"))) return StandInServer.fail("无此车辆权限");
        JSONArray points = new JSONArray();
        for (Object o : StandInServer.list("alarmTrack")) {
            JSONObject p = (JSONObject) o;
            String time = at(p, "time");
            if (p.getString("certId").equals(b.getString("certId")) && within(time, b.getString("startTime"), b.getString("endTime"))) {
                JSONObject c = new JSONObject(true);
                c.putAll(p);
                c.remove("day");
                c.put("time", time);
                points.add(c);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("posTrackDtos", points);
        return StandInServer.ok(data);
    }

    /** The group's event reports by plate, licence number, time range and types, newest first, one page. */
    static Object events(StandInServer.Req r) {
        JSONObject b = r.json();
        if (!FleetApi.allowed(r.operator, b.getString("groupId"))) return StandInServer.fail("无此车队权限");
        List<String> types = b.getString("eventType") == null ? null : Arrays.asList(b.getString("eventType").split(","));
        List<JSONObject> found = new ArrayList<>();
        for (Object o : StandInServer.list("events")) {
            JSONObject e = (JSONObject) o;
            if (e.getString("groupId").equals(b.getString("groupId"))
                    && (types == null || types.contains(e.getString("eventType")))
                    && contains(e.getString("certid"), b.getString("certid"))
                    && contains(e.getString("licenseNumber"), b.getString("licenseNumber"))
                    && within(at(e, "time"), b.getString("startTime"), b.getString("endTime")))
                found.add(withTimes(e));
        }
        found.sort(Comparator.comparing((JSONObject e) -> e.getString("createTime")).reversed());
        return StandInServer.ok(StandInServer.page(found, b.getString("pageNum"), b.getString("pageSize")));
    }

    /**
     * Sends the text to each car's terminal: an online car of the operator's groups takes it. The reply's data
     * is a JSON text naming the cars that took it ("sucess") and those that did not, with the reason ("fail").
     */
    static Object sendCarMessage(StandInServer.Req r) {
        JSONObject b = r.json();
        String text = b.getString("msgContent");
        if (text == null || text.trim().isEmpty()) return StandInServer.fail("下发内容不能为空");
        if (!"1".equals(b.getString("tts")) && !"1".equals(b.getString("disPlayer"))) return StandInServer.fail("请选择下发对象");
        List<String> ok = new ArrayList<>(), failed = new ArrayList<>();
        JSONArray cars = b.getJSONArray("carInfoList");
        for (Object o : cars == null ? new JSONArray() : cars) {
            JSONObject car = StandInServer.find("cars", "carId", ((JSONObject) o).getString("carId"));
            String certId = ((JSONObject) o).getString("certId");
            if (car == null || !FleetApi.allowed(r.operator, car.getString("groupId"))) { failed.add(certId + ":无此车辆权限"); continue; }
            if (!"1".equals(car.getString("gprsStatus"))) { failed.add(certId + ":终端不在线"); continue; }
            JSONObject sent = new JSONObject(true);
            sent.put("operId", r.operator.getString("operId"));
            sent.put("carId", car.getString("carId"));
            sent.put("certId", car.getString("certId"));
            for (String k : new String[] {"msgContent", "tts", "disPlayer", "urgency"}) sent.put(k, b.getString(k));
            sent.put("time", LocalDateTime.now().format(FORMAT));
            StandInServer.list("carMessages").add(sent);
            ok.add(car.getString("certId"));
        }
        JSONObject data = new JSONObject(true);
        data.put("fail", String.join(",", failed));
        data.put("sucess", String.join(",", ok));
        return StandInServer.ok(JSON.toJSONString(data));
    }
}
