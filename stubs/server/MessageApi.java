/*
 * Part of the platform stand-in (StandInServer): alarms, events, messages to cars and phrases (message tab).
 */
public class MessageApi {
    static void register() {
    }
}
