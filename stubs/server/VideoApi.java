/*
 * Part of the platform stand-in (StandInServer): live video, remote playback, device video search, upload and download.
 */
public class VideoApi {
    static void register() {
    }
}
