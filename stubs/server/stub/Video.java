/*
 * The backend's live video (stand-in): the cameras a user may watch are listed by Home.java (60100); RefreshVideoChannel
 * starts a camera's stream on the media server and answers its address with the server time, which the app checks the
 * camera's time windows ("08:00,09:30;14:00,15:00") against. No media server runs: the address points nowhere and the
 * players (ijkplayer, the TG client) are stand-ins that open nothing.
 */
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class Video {

    private final Backend b;

    private Video(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        Video v = new Video(b);
        b.route("/api/xlb/easydarwin/start/v2.json", v::start);
    }

    /**
     * 10100: the stream of a device's channel, code "1" and its address (an HLS camera's own, else RTSP); "0" for an
     * unknown or offline camera.
     */
    private Object start(Map<String, String> p) {
        JsonObject camera = null;
        for (JsonElement e : b.where("cameras", "device", p.get("device"))) {
            if (e.getAsJsonObject().get("channel").getAsString().equals(p.get("channel"))) camera = e.getAsJsonObject();
        }
        boolean live = camera != null && "online".equals(camera.get("status").getAsString());
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", live ? "1" : "0");
        String hls = live ? camera.get("CPlayUrl").getAsString() : "";
        reply.put("content", !live ? "" : !hls.isEmpty() ? hls
                : "rtsp://127.0.0.1:554/live/" + p.get("device") + "/" + p.get("channel") + ".sdp");
        reply.put("tick", System.currentTimeMillis());
        return reply;
    }
}
