/*
 * Part of the platform stand-in (StandInServer): what every tab shares, the operator's owner groups, the
 * cars of a group and the fences (buildings) of groups.
 */
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FleetApi {
    static void register() {
        StandInServer.route("GET monitoring-service/app/monitoring/groupInfo/list", r -> StandInServer.ok(groups(r.operator)));
        StandInServer.route("POST monitoring-service/app/monitoring/car/page", r -> {
            // stationName is the group's name; the group is picked by its id
            JSONObject b = r.json();
            if (!allowed(r.operator, b.getString("groupId"))) return StandInServer.fail("无此车队权限");
            return StandInServer.ok(StandInServer.page(cars(b.getString("groupId")), b.getString("pageNum"), b.getString("pageSize")));
        });
        StandInServer.route("POST base-service/building/listBuildingSuperior", r -> {
            JSONArray ids = r.json().getJSONArray("groupIds");
            JSONArray out = new JSONArray();
            for (Object o : StandInServer.list("fences"))
                if (ids != null && ids.contains(((JSONObject) o).getString("groupId"))
                        && allowed(r.operator, ((JSONObject) o).getString("groupId"))) out.add(o);
            return StandInServer.ok(out);
        });
    }

    /** The operator's groups, in the order of the data. */
    public static JSONArray groups(JSONObject operator) {
        JSONArray out = new JSONArray();
        for (Object g : StandInServer.list("groups"))
            if (allowed(operator, ((JSONObject) g).getString("groupid"))) out.add(g);
        return out;
    }

    public static boolean allowed(JSONObject operator, String groupId) {
        return operator != null && operator.getJSONArray("groupIds").contains(groupId);
    }

    public static List<Object> cars(String groupId) {
        List<Object> out = new ArrayList<>();
        for (Object o : StandInServer.list("cars")) if (((JSONObject) o).getString("groupId").equals(groupId)) out.add(o);
        return out;
    }
}
