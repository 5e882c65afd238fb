/*
 * Part of the platform stand-in (StandInServer): the group's cars and fences on the map, roll-call and voice intercom (monitor tab).
 */
public class MonitorApi {
    static void register() {
    }
}
