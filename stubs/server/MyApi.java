/*
 * Part of the platform stand-in (StandInServer): operator info, password, logout, alarm reminder settings, version and notices (my tab).
 * Operators are in shared.json; reminders (alarmParams, alarmRemindersOff per group), versions and notices (with
 * the operators each is for and who has read it) in my.json. Password, read and reminder changes are kept for the run.
 */
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class MyApi {
    /** phone -> the last password-change code sent to it */
    static final Map<String, String> codes = new HashMap<>();
    static final SecureRandom random = new SecureRandom();

    static void register() {
        StandInServer.route("GET base-service/app/operator/appLoginUserInfo", r -> {
            JSONObject data = new JSONObject(true);
            data.put("opername", r.operator.getString("opername"));
            data.put("groupIds", r.operator.getJSONArray("groupIds"));
            data.put("phone", r.operator.getString("phone"));
            return StandInServer.ok(data);
        });
        StandInServer.route("GET base-service/app/operator/appLoginOut", r -> {
            StandInServer.sessions.values().removeIf(r.operator.getString("operId")::equals);
            return StandInServer.ok(null);
        });
        StandInServer.route("GET base-service/app/operator/updatePasswdSendVerify/", r -> {
            if (!r.tail.equals(r.operator.getString("phone"))) return StandInServer.fail("手机号与当前账号不符");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(r.tail, code);
            StandInServer.sms(r.tail, code);
            return StandInServer.ok(null);
        });
        StandInServer.route("POST base-service/app/operator/updatePassWordByMobile", r -> {
            JSONObject b = r.json();
            String phone = r.operator.getString("phone");
            if (!phone.equals(b.getString("phone"))) return StandInServer.fail("手机号与当前账号不符");
            String code = codes.get(phone);
            if (code == null || !code.equals(b.getString("verifyCode"))) return StandInServer.fail("验证码错误");
            String password = b.getString("newPassWord");
            if (password == null || password.length() < 6) return StandInServer.fail("新密码格式不正确");
            codes.remove(phone);
            r.operator.put("password", password);
            // a changed password ends the operator's sessions
            StandInServer.sessions.values().removeIf(r.operator.getString("operId")::equals);
            return StandInServer.ok(null);
        });
        // the group is the path's last part, or the operator's first group (the app sends none)
        StandInServer.route("GET alarm-service/app/alarm/param/list/", r -> {
            String groupId = r.tail.isEmpty() ? firstGroup(r.operator) : r.tail;
            if (!FleetApi.allowed(r.operator, groupId)) return StandInServer.fail("无此车队权限");
            JSONArray off = reminders(groupId);
            JSONObject data = new JSONObject(true);
            for (String list : new String[] {"platformList", "terminalList", "activeSafetyList"}) data.put(list, new JSONArray());
            for (Object o : StandInServer.list("alarmParams")) {
                JSONObject p = (JSONObject) o, row = new JSONObject(true);
                row.put("alarmId", p.getIntValue("alarmId"));
                row.put("alarmName", p.getString("alarmName"));
                row.put("isEnable", off.contains(p.getIntValue("alarmId")) ? "0" : "1");
                data.getJSONArray(p.getString("list")).add(row);
            }
            return StandInServer.ok(data);
        });
        StandInServer.route("POST alarm-service/app/alarm/param/switch", r -> {
            JSONObject b = r.json();
            String groupId = b.getString("groupId");
            if (!FleetApi.allowed(r.operator, groupId)) return StandInServer.fail("无此车队权限");
            Integer alarmId = b.getInteger("alarmId");
            if (StandInServer.find("alarmParams", "alarmId", alarmId) == null) return StandInServer.fail("报警类型不存在");
            JSONArray off = reminders(groupId);
            if (!off.remove(alarmId)) off.add(alarmId);
            return StandInServer.ok(null);
        });
        // the newest version of the platform in the path
        StandInServer.route("GET gps-service/app/version/", r -> {
            JSONObject latest = null;
            for (Object o : StandInServer.list("versions")) {
                JSONObject v = (JSONObject) o;
                if (r.tail.equals(v.getString("platform"))
                        && (latest == null || compare(v.getString("versionName"), latest.getString("versionName")) > 0)) latest = v;
            }
            if (latest == null) return StandInServer.ok(null);
            JSONObject data = new JSONObject(true);
            for (String k : new String[] {"url", "versionName", "updateMessage", "addTime", "forcedUpdating"}) data.put(k, latest.get(k));
            return StandInServer.ok(data);
        });
        StandInServer.route("GET base-service/notice/new/message", r -> {
            JSONArray out = new JSONArray();
            for (Object o : StandInServer.list("notices")) {
                JSONObject n = (JSONObject) o;
                if (forOperator(n, r.operator) && !n.getJSONArray("readBy").contains(r.operator.getString("operId"))) out.add(notice(n));
            }
            return StandInServer.ok(out);
        });
        StandInServer.route("GET base-service/notice/info/", r -> {
            JSONObject n = StandInServer.find("notices", "messageId", r.tail);
            return n != null && forOperator(n, r.operator) ? StandInServer.ok(notice(n)) : StandInServer.fail("通知不存在");
        });
        StandInServer.route("GET base-service/notice/reading/", r -> {
            JSONObject n = StandInServer.find("notices", "messageId", r.tail);
            if (n == null || !forOperator(n, r.operator)) return StandInServer.fail("通知不存在");
            JSONArray readBy = n.getJSONArray("readBy");
            if (!readBy.contains(r.operator.getString("operId"))) readBy.add(r.operator.getString("operId"));
            return StandInServer.ok(null);
        });
    }

    static String firstGroup(JSONObject operator) {
        JSONArray groups = operator.getJSONArray("groupIds");
        return groups.isEmpty() ? "" : groups.getString(0);
    }

    /** The alarm ids whose reminder is off for the group (kept in the data). */
    static JSONArray reminders(String groupId) {
        JSONObject all = StandInServer.db.getJSONObject("alarmRemindersOff");
        if (!all.containsKey(groupId)) all.put(groupId, new JSONArray());
        return all.getJSONArray(groupId);
    }

    static boolean forOperator(JSONObject notice, JSONObject operator) {
        return notice.getJSONArray("operIds").contains(operator.getString("operId"));
    }

    static JSONObject notice(JSONObject n) {
        JSONObject out = new JSONObject(true);
        for (String k : new String[] {"messageId", "messageType", "content"}) out.put(k, n.get(k));
        return out;
    }

    /** Compares version names part by part as numbers ("1.10" is newer than "1.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }
}
