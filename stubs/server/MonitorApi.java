/*
 * Part of the platform stand-in (StandInServer): the monitor tab's roll-call and voice intercom with a car
 * (the group's cars and fences on the map are FleetApi's).
 * - Roll-call (CAR_POSITION): the platform asks the car's terminal for its position and publishes the answer,
 *   a CALL_CAR message, on the operator's MQTT topic (appUserSubscribe, '.' as '/', as the app subscribes).
 *   An offline car gives no fix: the answer carries result 1 and errDesc.
 * - Live audio/video routes (VIDEO_PLAY, VIDEO_STOP, VIDEO_RESTART): subCode "2" is the voice intercom (in
 *   VIDEO_RESTART, which carries subCode 2 for video too, a file name starting with "3", as the app tells them
 *   apart), kept here in data "intercoms" (so a reset ends them); every other request is live video, VideoApi's.
 * - The car terminal's end of the intercom: a WebSocket server (wss, the server's certificate) at the httpUrl
 *   VIDEO_PLAY gives. It takes the operator's PCM audio (8 kHz, 16-bit, mono) and sends back what the car's
 *   microphone picks up, the operator's voice from the cab speaker, as the terminal frames it: a 44-byte WAV
 *   header before each PCM chunk.
 */
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MonitorApi {
    static final int TERMINAL_PORT = 9546;
    static final String VIDEO = "POST gpsp-service/sendVideo/";
    /** the server's own arguments: key store, its password, data folder, address */
    static List<String> args;
    static final ExecutorService platform = Executors.newSingleThreadExecutor();
    static final AtomicInteger sessionNo = new AtomicInteger();
    /** fileName -> the terminal's open WebSocket of that intercom */
    static final Map<String, WebSocket> talks = new ConcurrentHashMap<>();

    static void register() throws Exception {
        List<String> all = ProcessHandle.current().info().arguments().map(List::of).orElseThrow();
        args = all.subList(all.indexOf("StandInServer") + 1, all.size());
        StandInServer.route("POST gpsp-service/sendCar/sendCallCarMessage", MonitorApi::rollCall);
        StandInServer.route(VIDEO + "sendRealAudioTransmissionMessage",
                r -> "2".equals(r.json().getString("subCode")) ? talk(r) : VideoApi.play(r));
        StandInServer.route(VIDEO + "sendRealAudioControlMessage",
                r -> "2".equals(r.array().getJSONObject(0).getString("subCode")) ? hangUp(r) : VideoApi.stop(r));
        // keeping a session carries subCode 2 for video too: an intercom is told by its file name, as the app does
        StandInServer.route(VIDEO + "sendRealAudioKeepMessage",
                r -> String.valueOf(r.json().getString("filename")).startsWith("3") ? keep(r) : VideoApi.keep(r));
        terminal();
    }

    /** The operator's car, or null. */
    static JSONObject car(StandInServer.Req r, String carId) {
        JSONObject car = StandInServer.find("cars", "carId", carId);
        return car != null && FleetApi.allowed(r.operator, car.getString("groupId")) ? car : null;
    }

    static Object rollCall(StandInServer.Req r) {
        JSONObject car = car(r, r.json().getString("carId"));
        if (car == null) return StandInServer.fail("无此车辆权限");
        JSONObject answer = new JSONObject(true);
        answer.put("funCode", "CALL_CAR");
        answer.put("carId", car.getString("carId"));
        answer.put("certId", car.getString("certId"));
        if ("0".equals(car.getString("gprsStatus"))) {
            answer.put("result", "1");
            answer.put("errDesc", "车辆离线，点名失败");
        } else {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            car.put("time", now);
            car.put("loctime", now);
            answer.put("result", "0");
            answer.put("errDesc", "");
            answer.put("positionResult", "1");
            for (String k : new String[] {"certColor", "marsLat", "marsLon", "speed", "recorderSpeed", "direction", "accFlag",
                    "gprsStatus", "pictureColorStatus", "doorView", "tempView", "oil", "time", "loctime", "carType"})
                answer.put(k, car.get(k));
        }
        String topic = r.operator.getString("appUserSubscribe").replace(".", "/");
        platform.execute(() -> publish(topic, answer.toJSONString()));
        return StandInServer.ok(null);
    }

    static void publish(String topic, String payload) {
        try {
            MqttClient c = new MqttClient("tcp://" + args.get(3) + ":18883", "platform-" + System.nanoTime(), new MemoryPersistence());
            MqttConnectOptions o = new MqttConnectOptions();
            o.setUserName("appUser");
            o.setPassword("YOUR_MQTT_PASSWORD".toCharArray());
            c.connect(o);
            c.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 0, false);
            c.disconnect();
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static JSONObject session(String key, String value) {
        return StandInServer.find("intercoms", key, value);
    }

    /** VIDEO_PLAY, subCode 2: opens an intercom with the car; the app connects to httpUrl. */
    static Object talk(StandInServer.Req r) {
        JSONObject b = r.json();
        JSONObject car = car(r, b.getString("carId"));
        if (car == null) return StandInServer.fail("无此车辆权限");
        JSONObject camera = new JSONObject(true);
        camera.put("cameraId", b.getString("cameraId"));
        camera.put("rtmpUrl", "");
        camera.put("httpUrl", "");
        if ("0".equals(car.getString("gprsStatus")) || session("carId", car.getString("carId")) != null) {
            camera.put("result", "1");
            camera.put("errDesc", "0".equals(car.getString("gprsStatus")) ? "车辆离线，无法对讲" : "该车辆正在对讲中");
        } else {
            String fileName = "3" + car.getString("carId") + "_" + sessionNo.incrementAndGet();
            JSONObject s = new JSONObject(true);
            s.put("fileName", fileName);
            s.put("carId", car.getString("carId"));
            s.put("operId", r.operator.getString("operId"));
            s.put("audioBytes", 0);
            s.put("keeps", 0);
            StandInServer.list("intercoms").add(s);
            camera.put("result", "0");
            camera.put("fileName", fileName);
            camera.put("httpUrl", "wss://video.example:" + TERMINAL_PORT + "/talk/" + fileName);
        }
        JSONArray data = new JSONArray();
        data.add(camera);
        return StandInServer.ok(data);
    }

    /** VIDEO_STOP, subCode 2: ends the operator's intercoms named in the request; the terminal hangs up. */
    static Object hangUp(StandInServer.Req r) {
        for (Object o : r.array()) {
            JSONObject b = (JSONObject) o;
            JSONObject s = b.getString("filename") != null ? session("fileName", b.getString("filename")) : session("carId", b.getString("carId"));
            if (s == null || !s.getString("operId").equals(r.operator.getString("operId"))) continue;
            StandInServer.list("intercoms").remove(s);
            WebSocket ws = talks.remove(s.getString("fileName"));
            if (ws != null) ws.close(1000, "intercom closed");
        }
        return StandInServer.ok(null);
    }

    /** VIDEO_RESTART, subCode 2: the operator keeps the intercom going. */
    static Object keep(StandInServer.Req r) {
        JSONObject s = session("fileName", r.json().getString("filename"));
        if (s == null || !s.getString("operId").equals(r.operator.getString("operId"))) return StandInServer.fail("对讲已结束");
        s.put("keeps", s.getIntValue("keeps") + 1);
        return StandInServer.ok(null);
    }

    /** The car terminals' intercom end, on wss://video.example:9546/talk/{fileName}. */
    static void terminal() throws Exception {
        java.security.KeyStore ks = java.security.KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args.get(0))) { ks.load(in, args.get(1).toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, args.get(1).toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        WebSocketServer server = new WebSocketServer(new InetSocketAddress(args.get(3), TERMINAL_PORT)) {
            @Override
            public void onOpen(WebSocket ws, ClientHandshake handshake) {
                String fileName = handshake.getResourceDescriptor().replaceFirst("^/talk/", "");
                synchronized (StandInServer.class) {
                    if (session("fileName", fileName) == null) { ws.close(1008, "no such intercom"); return; }
                }
                ws.setAttachment(fileName);
                talks.put(fileName, ws);
            }

            @Override
            public void onMessage(WebSocket ws, ByteBuffer pcm) {
                synchronized (StandInServer.class) {
                    JSONObject s = session("fileName", ws.getAttachment());
                    if (s == null) { ws.close(1000, "intercom closed"); return; }
                    s.put("audioBytes", s.getLongValue("audioBytes") + pcm.remaining());
                }
                ws.send(wav(pcm));
            }

            @Override
            public void onMessage(WebSocket ws, String message) {
            }

            @Override
            public void onClose(WebSocket ws, int code, String reason, boolean remote) {
                if (ws.getAttachment() != null) talks.remove(ws.<String>getAttachment(), ws);
            }

            @Override
            public void onError(WebSocket ws, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onStart() {
            }
        };
        server.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl));
        server.setReuseAddr(true);
        server.start();
    }

    /** One terminal frame: the 44-byte WAV header of 8 kHz 16-bit mono PCM, then the PCM. */
    static ByteBuffer wav(ByteBuffer pcm) {
        int n = pcm.remaining();
        ByteBuffer out = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        out.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        out.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        out.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n).put(pcm);
        out.flip();
        return out;
    }
}
