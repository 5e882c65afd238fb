/*
 * Part of the platform stand-in (StandInServer): live video, remote playback, device video search, upload and
 * download.
 */
public class VideoApi {
    static void register() {
    }

    /** VIDEO_PLAY for live video (MonitorApi owns the route; subCode 2, voice intercom, is its own). */
    static Object play(StandInServer.Req r) {
        return StandInServer.fail("not written yet");
    }

    /** VIDEO_STOP for live video (route in MonitorApi). */
    static Object stop(StandInServer.Req r) {
        return StandInServer.fail("not written yet");
    }

    /** VIDEO_RESTART, keeping live video going (route in MonitorApi). */
    static Object keep(StandInServer.Req r) {
        return StandInServer.fail("not written yet");
    }
}
