/*
 * Part of the platform stand-in (StandInServer): live video, remote playback, device video search, upload and
 * download. It stands in for the platform that commands the cars' terminals and relays their video, which
 * can't be had here. A terminal's recordings are given in data/video.json ("videoRecordings"): per car and
 * camera, clips of "minutes" length recorded every day from "from" to "to", each of "fileSize" bytes; a
 * channel whose recordings the platform can't relay has an empty "playbackServer", so playback answers
 * without a stream address. A search keeps its results under a batch number; an upload request makes the
 * terminal upload the clip at once (or fail, "uploadFails"), and the uploaded file is served by the file
 * server under /files/upload/... (media/files/upload, emptied when the server starts). Live streams, playbacks,
 * batches and uploads are kept in the data for the run.
 */
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class VideoApi {
    static final String SEND = "POST gpsp-service/sendVideo/";
    static final String INDEX = "POST monitoring-service/videoIndex/";
    static int seq;

    static void register() throws Exception {
        StandInServer.route(SEND + "remoteVideoPlayback", VideoApi::playback);
        StandInServer.route(SEND + "remoteVideoPlaybackControl", VideoApi::control);
        StandInServer.route(SEND + "sendVideoFindMessage", VideoApi::search);
        StandInServer.route(INDEX + "list", VideoApi::results);
        StandInServer.route(SEND + "uploadVideoToFTP", VideoApi::upload);
        StandInServer.route(INDEX + "queryStatusByVideoIds", VideoApi::status);
        Path uploads = StandInServer.dir.resolve("media/files/upload");
        if (Files.exists(uploads)) try (java.util.stream.Stream<Path> s = Files.walk(uploads)) {
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }

    /** The car, if the operator may see it. */
    static JSONObject car(StandInServer.Req r, String carId) {
        JSONObject car = StandInServer.find("cars", "carId", carId);
        return car != null && FleetApi.allowed(r.operator, car.getString("groupId")) ? car : null;
    }

    static boolean online(JSONObject car) {
        return List.of("1", "3", "4", "6").contains(car.getString("gprsStatus"));
    }

    /** The indexes of the car's camera channels. */
    static List<String> channels(JSONObject car) {
        List<String> out = new ArrayList<>();
        if (car.getString("list") != null) for (Object o : JSON.parseArray(car.getString("list"))) out.add(((JSONObject) o).getString("index"));
        return out;
    }

    static JSONObject state(String name) { return StandInServer.db.getJSONObject(name); }

    /** VIDEO_PLAY for live video (MonitorApi owns the route; subCode 2, voice intercom, is its own). */
    static Object play(StandInServer.Req r) {
        JSONObject b = r.json();
        JSONObject car = car(r, b.getString("carId"));
        if (car == null) return StandInServer.fail("无此车辆权限");
        JSONArray ids = b.getJSONArray("cameraIds");
        if (ids == null || ids.isEmpty()) ids = new JSONArray(List.of(b.getString("cameraId")));
        JSONArray out = new JSONArray();
        for (Object id : ids) {
            String cid = String.valueOf(id);
            JSONObject e = new JSONObject(true);
            e.put("cameraId", cid);
            e.put("rtmpUrl", "");
            e.put("httpUrl", "");
            if (!online(car)) e.put("errDesc", "车辆不在线");
            else if (!channels(car).contains(cid)) e.put("errDesc", "通道不存在");
            if (e.containsKey("errDesc")) {
                e.put("result", "1");
            } else {
                String file = "1_" + car.getString("carId") + "_" + cid + "_" + (++seq);
                JSONObject stream = new JSONObject(true);
                stream.put("carId", car.getString("carId"));
                stream.put("cameraId", cid);
                stream.put("operId", b.getString("operId"));
                stream.put("open", true);
                state("liveStreams").put(file, stream);
                e.put("result", "0");
                e.put("fileName", file);
                e.put("rtmpUrl", StandInServer.db.getString("liveServer") + "/" + file);
                e.put("httpUrl", StandInServer.db.getString("liveServer").replace("rtmp://", "https://") + "/" + file + ".flv");
            }
            out.add(e);
        }
        return StandInServer.ok(out);
    }

    /** VIDEO_STOP for live video (route in MonitorApi): closes the named stream, or the car's camera's open ones. */
    static Object stop(StandInServer.Req r) {
        for (Object o : r.array()) {
            JSONObject b = (JSONObject) o;
            if (car(r, b.getString("carId")) == null) return StandInServer.fail("无此车辆权限");
            for (String file : state("liveStreams").keySet()) {
                JSONObject s = state("liveStreams").getJSONObject(file);
                if (b.getString("filename") != null ? file.equals(b.getString("filename"))
                        : s.getString("carId").equals(b.getString("carId")) && s.getString("cameraId").equals(b.getString("cameraId")))
                    s.put("open", false);
            }
        }
        return StandInServer.ok(null);
    }

    /** VIDEO_RESTART, keeping live video going (route in MonitorApi): only an open stream can go on. */
    static Object keep(StandInServer.Req r) {
        JSONObject b = r.json();
        JSONObject s = state("liveStreams").getJSONObject(String.valueOf(b.getString("filename")));
        if (s == null || !s.getBooleanValue("open") || !s.getString("carId").equals(b.getString("carId"))) return StandInServer.fail("视频已关闭");
        s.put("keptTrace", b.getString("submitTrace"));
        return StandInServer.ok(null);
    }

    static long time(String s) {
        try { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime(); } catch (ParseException | NullPointerException e) { return -1; }
    }

    static String text(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }

    /** The clips the car's terminal holds for the camera ("0": every camera) that lie wholly between start and end. */
    static List<JSONObject> clips(JSONObject car, String camera, long start, long end) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : StandInServer.list("videoRecordings")) {
            JSONObject rec = (JSONObject) o;
            if (!rec.getString("carId").equals(car.getString("carId")) || !("0".equals(camera) || rec.getString("cameraId").equals(camera))) continue;
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(start);
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            for (; day.getTimeInMillis() <= end; day.add(Calendar.DATE, 1)) {
                String date = new SimpleDateFormat("yyyy-MM-dd ").format(day.getTime());
                long step = rec.getLongValue("minutes") * 60000;
                for (long t = time(date + rec.getString("from")); t + step <= time(date + rec.getString("to")); t += step) {
                    if (t < start || t + step > end) continue;
                    JSONObject c = new JSONObject(true);
                    c.put("video_Id", car.getString("carId") + "-" + rec.getString("cameraId") + "-" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(t)));
                    c.put("carId", car.getString("carId"));
                    c.put("certid", car.getString("certId"));
                    c.put("certColor", car.getString("certColor"));
                    c.put("mobile", car.getString("mobile"));
                    c.put("groupId", car.getString("groupId"));
                    c.put("cameraids", rec.getIntValue("cameraId"));
                    c.put("beginTime", text(t));
                    c.put("endTime", text(t + step));
                    c.put("fileSize", rec.getLongValue("fileSize"));
                    c.put("resource_Type", "0");
                    c.put("stream_Type", "0");
                    c.put("memory_Type", "0");
                    c.put("recording", rec);
                    out.add(c);
                }
            }
        }
        out.sort(Comparator.comparing((JSONObject c) -> c.getString("beginTime")).thenComparing(c -> c.getIntValue("cameraids")));
        return out;
    }

    /** The clip of a car's camera with these times, or null. */
    static JSONObject clip(JSONObject car, String camera, String begin, String end) {
        long s = time(begin), e = time(end);
        for (JSONObject c : clips(car, camera, s, e)) if (c.getString("beginTime").equals(begin) && c.getString("endTime").equals(end)) return c;
        return null;
    }

    /** HISTORICAL_VIDEO_PLAY: the terminal pushes a recorded span of one camera; the answer names the stream. */
    static Object playback(StandInServer.Req r) {
        JSONObject b = r.json();
        JSONObject car = car(r, b.getString("carId"));
        if (car == null) return StandInServer.fail("无此车辆权限");
        if (!online(car)) return StandInServer.fail("车辆不在线");
        long s = time(b.getString("startTime")), e = time(b.getString("endTime"));
        List<JSONObject> held = clips(car, b.getString("cameraId"), s, e);
        if (s < 0 || e <= s || held.isEmpty()) return StandInServer.fail("设备无此时段录像");
        JSONObject play = new JSONObject(true);
        play.put("filename", "2_" + car.getString("carId") + "_" + b.getString("cameraId") + "_" + (++seq));
        play.put("startTime", b.getString("startTime"));
        play.put("endTime", b.getString("endTime"));
        play.put("state", "playing");
        state("playbacks").put(car.getString("carId") + "_" + b.getString("cameraId"), play);
        JSONObject data = new JSONObject(true);
        data.put("rtmpUrl", held.get(0).getJSONObject("recording").getString("playbackServer"));
        data.put("filename", play.getString("filename"));
        return StandInServer.ok(data);
    }

    /** HISTORICAL_VIDEO_CONTROL: subCode 1 pauses, 0 resumes, 5 moves to dragTime within the span played. */
    static Object control(StandInServer.Req r) {
        JSONObject b = r.json();
        if (car(r, b.getString("carId")) == null) return StandInServer.fail("无此车辆权限");
        JSONObject play = state("playbacks").getJSONObject(b.getString("carId") + "_" + b.getString("cameraId"));
        if (play == null) return StandInServer.fail("未在回放");
        switch (String.valueOf(b.getString("subCode"))) {
            case "0": play.put("state", "playing"); break;
            case "1": play.put("state", "paused"); break;
            case "5":
                long t = time(b.getString("dragTime"));
                if (t < time(play.getString("startTime")) || t > time(play.getString("endTime"))) return StandInServer.fail("拖动时间超出回放范围");
                play.put("position", b.getString("dragTime"));
                break;
            default: return StandInServer.fail("不支持的控制指令");
        }
        return StandInServer.ok(null);
    }

    /** SEND_VIDEO_SEARCH: the terminal lists its clips; they are kept under the batch number answered. */
    static Object search(StandInServer.Req r) {
        JSONObject b = r.json();
        JSONObject car = car(r, b.getString("carId"));
        if (car == null) return StandInServer.fail("无此车辆权限");
        if (!online(car)) return StandInServer.fail("车辆不在线");
        long s = time(b.getString("startTime")), e = time(b.getString("endTime"));
        if (s < 0 || e < 0 || e <= s) return StandInServer.fail("检索时间有误");
        String batch = "B" + System.currentTimeMillis() + (++seq);
        JSONArray found = new JSONArray();
        for (JSONObject c : clips(car, b.getString("cameraIds"), s, e)) {
            c.put("batchNo", batch);
            found.add(c);
        }
        state("videoBatches").put(batch, found);
        return StandInServer.ok(batch);
    }

    /** SELECT_ALL: pageSize clips of the batch from offset, with their upload state; total is the batch's size. */
    static Object results(StandInServer.Req r) {
        JSONObject b = r.json();
        JSONArray batch = state("videoBatches").getJSONArray(String.valueOf(b.getString("batchNo")));
        if (batch == null) return StandInServer.fail("检索批次不存在");
        int from = Math.min(Math.max(b.getIntValue("offset"), 0), batch.size()), to = Math.min(from + b.getIntValue("pageSize"), batch.size());
        JSONArray list = new JSONArray();
        for (Object o : batch.subList(from, to)) {
            JSONObject c = (JSONObject) ((JSONObject) o).clone();
            c.remove("recording");
            JSONObject up = state("videoUploads").getJSONObject(c.getString("video_Id"));
            c.put("upload_Result", up == null ? "2" : up.getString("upload_Result"));
            c.put("upload_No", up == null ? "" : up.getString("uploadNo"));
            c.put("fileName", up == null ? "" : up.getString("fileName"));
            list.add(c);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        if (b.getBooleanValue("needTotalCount")) data.put("total", batch.size());
        return StandInServer.ok(data);
    }

    /** UPLOAD_VIDEO_TO_FTP: the terminal uploads the clip to the file server (or fails to); answers the upload number. */
    static Object upload(StandInServer.Req r) throws Exception {
        JSONObject b = r.json();
        JSONObject car = car(r, b.getString("carId"));
        if (car == null) return StandInServer.fail("无此车辆权限");
        JSONObject c = clip(car, b.getString("cameraId"), b.getString("startTime"), b.getString("endTime"));
        if (c == null || !c.getString("video_Id").equals(b.getString("videoId"))) return StandInServer.fail("设备无此录像");
        JSONObject up = new JSONObject(true);
        up.put("uploadNo", "U" + (++seq));
        up.put("video_Id", c.getString("video_Id"));
        up.put("certId", car.getString("certId"));
        up.put("certColor", car.getString("certColor"));
        up.put("mobile", car.getString("mobile"));
        up.put("cameraIds", String.valueOf(c.getIntValue("cameraids")));
        if (c.getJSONObject("recording").getBooleanValue("uploadFails")) {
            up.put("upload_Result", 1);
            up.put("fileName", "");
        } else {
            String path = "/upload/" + car.getString("carId") + "/" + c.getString("video_Id") + ".mp4";
            Path f = StandInServer.dir.resolve("media/files" + path);
            Files.createDirectories(f.getParent());
            Files.write(f, mp4(c.getIntValue("fileSize")));
            up.put("upload_Result", 0);
            up.put("fileName", path);
        }
        state("videoUploads").put(c.getString("video_Id"), up);
        return StandInServer.ok(up.getString("uploadNo"));
    }

    /** A clip's bytes as the terminal stores them: an MP4 'ftyp' box, then an 'mdat' box filling the size. */
    static byte[] mp4(int size) {
        java.nio.ByteBuffer buf = java.nio.ByteBuffer.allocate(Math.max(size, 32));
        buf.putInt(24).put("ftypisom".getBytes()).putInt(512).put("isomiso2".getBytes());
        buf.putInt(buf.capacity() - 24).put("mdat".getBytes());
        return buf.array();
    }

    /** SEARCH_UPLOAD_VIDEO: the upload state of the videos asked for that were requested (others are left out). */
    static Object status(StandInServer.Req r) {
        JSONArray out = new JSONArray();
        JSONArray ids = r.json().getJSONArray("videoIds");
        for (Object id : ids == null ? new JSONArray() : ids) {
            JSONObject up = state("videoUploads").getJSONObject(String.valueOf(id));
            if (up == null) continue;
            JSONObject car = StandInServer.find("cars", "certId", up.getString("certId"));
            if (car != null && FleetApi.allowed(r.operator, car.getString("groupId"))) out.add(up);
        }
        return StandInServer.ok(out);
    }
}
