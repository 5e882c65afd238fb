/*
 * Part of the platform stand-in (StandInServer): log in with account and password or phone and SMS code,
 * the login SMS code, and the login log.
 */
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class LoginApi {
    /** phone -> the last code sent to it */
    static final Map<String, String> codes = new HashMap<>();
    static final SecureRandom random = new SecureRandom();

    static void register() {
        StandInServer.openRoute("POST base-service/app/operator/appLogin", LoginApi::login);
        StandInServer.openRoute("GET base-service/app/operator/loginSendVerify/", r -> sendCode(r.tail));
        StandInServer.route("POST base-service/loginLog/save", r -> StandInServer.ok(null));
    }

    /** A code for a known phone, written to the inbox. */
    static Object sendCode(String phone) throws Exception {
        if (StandInServer.find("operators", "phone", phone) == null) return StandInServer.fail("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        StandInServer.sms(phone, code);
        return StandInServer.ok(null);
    }

    static Object login(StandInServer.Req r) {
        JSONObject b = r.json();
        JSONObject op;
        if ("1".equals(b.getString("loginType"))) {
            op = StandInServer.find("operators", "phone", b.getString("phone"));
            String code = op == null ? null : codes.get(op.getString("phone"));
            if (code == null || !code.equals(b.getString("verifyCode"))) return StandInServer.fail("验证码错误");
        } else {
            op = StandInServer.find("operators", "operId", b.getString("operId"));
            if (op == null || !op.getString("password").equals(b.getString("operPwd"))) return StandInServer.fail("账号或密码错误");
        }
        String operId = op.getString("operId");
        JSONObject data = new JSONObject(true);
        boolean online = StandInServer.sessions.containsValue(operId);
        if (online && !"1".equals(b.getString("crowdedType"))) {
            // already logged in elsewhere: the app asks whether to log in anyway (crowdedType 1)
            data.put("desc", "该账号已在其他设备登录，继续登录将使其下线，是否继续？");
            return StandInServer.ok(data);
        }
        StandInServer.sessions.values().removeIf(operId::equals);
        if ("1".equals(b.getString("loginType"))) codes.remove(op.getString("phone"));
        data.put("token", StandInServer.newSession(operId));
        data.put("operId", operId);
        data.put("appUserSubscribe", op.getString("appUserSubscribe"));
        data.put("appGroupSubscribe", op.getString("appGroupSubscribe"));
        data.put("desc", "");
        return StandInServer.ok(data);
    }
}
