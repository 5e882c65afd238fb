/*
 * Part of the platform stand-in (StandInServer): the car list, car details, track playback, fuel and temperature (home tab).
 * The cars are the shared ones (data/shared.json); a track, a fuel series and a temperature series (data/home.json)
 * are each a run of readings, each with its own time kept as a day offset from today and a time of day (as the
 * alarms of data/message.json are); a request is answered with the readings inside its range, and stops, alarms,
 * mileage and statistics are computed from those.
 */
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

public class HomeApi {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The offset of the shared cars' Mars coordinates from their raw ones. */
    static final double MARS_LAT = 0.0021, MARS_LON = 0.0049;

    static void register() {
        StandInServer.route("POST monitoring-service/app/monitoring/home/car/list", HomeApi::carList);
        StandInServer.route("GET monitoring-service/app/monitoring/car/info/", r -> {
            JSONObject car = StandInServer.find("cars", "carId", r.tail);
            if (car == null || !FleetApi.allowed(r.operator, car.getString("groupId"))) return StandInServer.fail("车辆不存在");
            return StandInServer.ok(car);
        });
        StandInServer.route("POST monitoring-service/app/posTrack/list", HomeApi::track);
        StandInServer.route("POST monitoring-service/app/monitoring/findResistanceOliList", HomeApi::oil);
        StandInServer.route("POST monitoring-service/app/monitoring/findTempByPostrack", HomeApi::temperature);
    }

    /** The group's cars, all of them and split by online state (gprsStatus 1 is online). */
    static Object carList(StandInServer.Req r) {
        JSONObject b = r.json();
        if (!FleetApi.allowed(r.operator, b.getString("groupId"))) return StandInServer.fail("无此车队权限");
        List<Object> all = FleetApi.cars(b.getString("groupId")), on = new ArrayList<>(), off = new ArrayList<>();
        // copies: fastjson writes an object met twice in one reply as a "$ref", which the app can't read
        for (Object o : all) ("1".equals(((JSONObject) o).getString("gprsStatus")) ? on : off).add(((JSONObject) o).clone());
        JSONObject data = new JSONObject(true);
        data.put("allCar", StandInServer.page(all, b.getString("pageNum"), b.getString("pageSize")));
        data.put("onLineCar", StandInServer.page(on, b.getString("pageNum"), b.getString("pageSize")));
        data.put("offLineCar", StandInServer.page(off, b.getString("pageNum"), b.getString("pageSize")));
        return StandInServer.ok(data);
    }

    /** The car of a request, or null when it is unknown or not in the operator's groups. */
    static JSONObject car(StandInServer.Req r, String key, String value) {
        JSONObject car = StandInServer.find("cars", key, value);
        return car != null && FleetApi.allowed(r.operator, car.getString("groupId")) ? car : null;
    }

    /** [begin, end] of a range; null when it can't be read or runs backwards. */
    static LocalDateTime[] range(String begin, String end) {
        try {
            LocalDateTime from = LocalDateTime.parse(begin, TIME), to = LocalDateTime.parse(end, TIME);
            return to.isBefore(from) ? null : new LocalDateTime[] {from, to};
        } catch (Exception e) {
            return null;
        }
    }

    /** Copies of the stored readings whose time lies inside the range, each with its full time under "time". */
    static List<JSONObject> inside(JSONArray readings, LocalDateTime[] range) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; readings != null && i < readings.size(); i++) {
            JSONObject p = (JSONObject) readings.getJSONObject(i).clone();
            LocalDateTime t = LocalDateTime.parse(MessageApi.at(p, "time"), TIME);
            if (t.isBefore(range[0]) || t.isAfter(range[1])) continue;
            p.remove("day");
            p.put("time", t.format(TIME));
            out.add(p);
        }
        return out;
    }

    static double round(double v) { return Math.round(v * 10) / 10.0; }

    static JSONObject series(String name, String carId) {
        for (Object o : StandInServer.list(name)) if (carId.equals(((JSONObject) o).getString("carId"))) return (JSONObject) o;
        return null;
    }

    /** timeType 1 today, 2 yesterday, 3 beginTime..endTime; filterFlag 1 leaves out the points with the engine off. */
    static Object track(StandInServer.Req r) {
        JSONObject b = r.json();
        JSONObject car = null;
        for (Object o : StandInServer.list("cars"))
            if (((JSONObject) o).getString("certId").equals(b.getString("certId")) && ((JSONObject) o).getString("certColor").equals(b.getString("certColor"))) car = (JSONObject) o;
        if (car == null || !FleetApi.allowed(r.operator, car.getString("groupId"))) return StandInServer.fail("车辆不存在");
        LocalDate today = LocalDate.now();
        LocalDateTime[] range;
        if ("1".equals(b.getString("timeType"))) range = range(today.atStartOfDay().format(TIME), today.atTime(23, 59, 59).format(TIME));
        else if ("2".equals(b.getString("timeType"))) range = range(today.minusDays(1).atStartOfDay().format(TIME), today.minusDays(1).atTime(23, 59, 59).format(TIME));
        else if ("3".equals(b.getString("timeType"))) range = range(b.getString("beginTime"), b.getString("endTime"));
        else return StandInServer.fail("查询类型错误");
        if (range == null) return StandInServer.fail("查询时间错误");
        JSONArray points = new JSONArray(), stops = new JSONArray(), alarms = new JSONArray();
        for (Object o : StandInServer.list("tracks")) {
            JSONObject t = (JSONObject) o;
            if (!t.getString("certId").equals(car.getString("certId")) || !t.getString("certColor").equals(car.getString("certColor"))) continue;
            for (JSONObject p : inside(t.getJSONArray("points"), range)) {
                if ("1".equals(b.getString("filterFlag")) && "0".equals(p.getString("accFlag"))) continue;
                p.put("certId", car.getString("certId"));
                p.put("certColor", car.getString("certColor"));
                p.put("recorderSpeed", p.getString("speed"));
                p.put("gpsValid", "1");
                p.put("mlat", round4(p.getDoubleValue("lat") + MARS_LAT));
                p.put("mlng", round4(p.getDoubleValue("lng") + MARS_LON));
                points.add(p);
            }
        }
        // a stop is a run of two or more points at speed 0; an alarm point is a point with an alarm
        for (int i = 0; i < points.size(); i++) {
            JSONObject p = points.getJSONObject(i);
            if (!p.getString("alarmDetail").isEmpty()) {
                JSONObject a = new JSONObject(true);
                a.put("alarmName", p.getString("alarmDetail"));
                a.put("alarmTime", p.getString("time"));
                a.put("mlat", p.get("mlat"));
                a.put("mlng", p.get("mlng"));
                alarms.add(a);
            }
            int j = i;
            while (j + 1 < points.size() && points.getJSONObject(j + 1).getDoubleValue("speed") == 0) j++;
            if (p.getDoubleValue("speed") == 0 && j > i) {
                JSONObject s = new JSONObject(true);
                s.put("startTime", p.getString("time"));
                s.put("endTime", points.getJSONObject(j).getString("time"));
                s.put("stopTime", ChronoUnit.MINUTES.between(LocalDateTime.parse(p.getString("time"), TIME),
                        LocalDateTime.parse(points.getJSONObject(j).getString("time"), TIME)) + "分钟");
                s.put("mlat", p.get("mlat"));
                s.put("mlng", p.get("mlng"));
                stops.add(s);
                i = j;
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("posTrackDtoList", points);
        out.put("alarmPointList", alarms);
        out.put("stopPoints", stops);
        out.put("timeMile", points.isEmpty() ? 0 : round(points.getJSONObject(points.size() - 1).getDoubleValue("mile") - points.getJSONObject(0).getDoubleValue("mile")));
        return StandInServer.ok(out);
    }

    static double round4(double v) { return Math.round(v * 10000) / 10000.0; }

    /** Fuel and speed over the range; a fall of 10 L or more between two readings is an abnormal-fall alarm. */
    static Object oil(StandInServer.Req r) {
        JSONObject b = r.json();
        JSONObject car = car(r, "carId", b.getString("carId"));
        if (car == null) return StandInServer.fail("车辆不存在");
        if (!car.getBooleanValue("oilFlag")) return StandInServer.fail("该车辆未安装油量传感器");
        LocalDateTime[] range = range(b.getString("beginTime"), b.getString("endTime"));
        if (range == null) return StandInServer.fail("查询时间错误");
        JSONObject series = series("oilSeries", car.getString("carId"));
        List<JSONObject> samples = inside(series == null ? null : series.getJSONArray("samples"), range);
        JSONArray chart = new JSONArray(), alarms = new JSONArray();
        double added = 0, spent = 0, stolen = 0;
        for (int i = 0; i < samples.size(); i++) {
            JSONObject s = samples.get(i);
            JSONObject c = new JSONObject(true);
            c.put("lastTime", s.getString("time"));
            c.put("oil", s.getString("oil"));
            c.put("speed", s.getString("speed"));
            chart.add(c);
            if (i == 0) continue;
            double change = s.getDoubleValue("oil") - samples.get(i - 1).getDoubleValue("oil");
            if (change > 0) added += change;
            else if (change > -10) spent -= change;
            else {
                stolen -= change;
                JSONObject a = new JSONObject(true);
                a.put("alarmName", "油量异常减少");
                a.put("alarmTime", c.getString("lastTime"));
                a.put("posDesc", series.getString("place"));
                alarms.add(a);
            }
        }
        JSONObject statis = new JSONObject(true);
        statis.put("oilReduceAlarm", round(stolen));
        statis.put("oilAddSum", round(added));
        statis.put("oilExpendSum", round(spent));
        JSONObject out = new JSONObject(true);
        out.put("resistanceOliDto", chart);
        out.put("alarmInfos", alarms);
        out.put("distanceCount", samples.isEmpty() ? 0 : round(samples.get(samples.size() - 1).getDoubleValue("mile") - samples.get(0).getDoubleValue("mile")));
        out.put("statis", statis);
        return StandInServer.ok(out);
    }

    static final String[] TEMP_KEYS = {"tempOne", "tempTwo", "tempThree", "tempFour"};

    /** Up to four sensors over the range; a reading above the series' limit is an alarm. */
    static Object temperature(StandInServer.Req r) {
        JSONObject b = r.json();
        JSONObject car = car(r, "carId", b.getString("carId"));
        if (car == null) return StandInServer.fail("车辆不存在");
        if (!car.getBooleanValue("temperatureFlag")) return StandInServer.fail("该车辆未安装温度传感器");
        LocalDateTime[] range = range(b.getString("beginTime"), b.getString("endTime"));
        if (range == null) return StandInServer.fail("查询时间错误");
        JSONObject series = series("tempSeries", car.getString("carId"));
        List<JSONObject> samples = inside(series == null ? null : series.getJSONArray("samples"), range);
        JSONArray sensors = series == null ? new JSONArray() : series.getJSONArray("sensors");
        JSONArray list = new JSONArray(), alarms = new JSONArray(), statis = new JSONArray();
        for (int i = 0; i < samples.size(); i++) {
            JSONObject s = samples.get(i);
            JSONObject c = new JSONObject(true);
            c.put("lastTime", s.getString("time"));
            c.put("speed", s.getString("speed"));
            JSONArray temps = s.getJSONArray("temps");
            for (int k = 0; k < temps.size(); k++) {
                c.put(TEMP_KEYS[k], temps.getString(k));
                if (temps.getDoubleValue(k) > series.getDoubleValue("limit")) {
                    JSONObject a = new JSONObject(true);
                    a.put("alarmName", sensors.getJSONObject(k).getString("tempName") + "温度超限");
                    a.put("alarmTime", c.getString("lastTime"));
                    a.put("posDesc", series.getString("place"));
                    alarms.add(a);
                }
            }
            list.add(c);
        }
        for (int k = 0; k < sensors.size() && !samples.isEmpty(); k++) {
            double max = -Double.MAX_VALUE, min = Double.MAX_VALUE, sum = 0;
            for (int i = 0; i < samples.size(); i++) {
                double t = samples.get(i).getJSONArray("temps").getDoubleValue(k);
                max = Math.max(max, t);
                min = Math.min(min, t);
                sum += t;
            }
            JSONObject st = new JSONObject(true);
            st.put("tempId", sensors.getJSONObject(k).getString("tempId"));
            st.put("tempName", sensors.getJSONObject(k).getString("tempName"));
            st.put("theMax", String.valueOf(round(max)));
            st.put("theMin", String.valueOf(round(min)));
            st.put("theAvg", String.valueOf(round(sum / samples.size())));
            st.put("theTemp", samples.get(samples.size() - 1).getJSONArray("temps").getString(k));
            statis.add(st);
        }
        JSONObject out = new JSONObject(true);
        out.put("tempList", list);
        out.put("alarmInfos", alarms);
        out.put("tempStatis", statis);
        out.put("alarmNum", String.valueOf(alarms.size()));
        return StandInServer.ok(out);
    }
}
