/*
 * Part of the platform stand-in (StandInServer): operator info, password, logout, alarm reminder settings, version and notices (my tab).
 */
public class MyApi {
    static void register() {
    }
}
