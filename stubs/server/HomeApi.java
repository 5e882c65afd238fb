/*
 * Part of the platform stand-in (StandInServer): the car list, car details, track playback, fuel and temperature (home tab).
 */
public class HomeApi {
    static void register() {
    }
}
