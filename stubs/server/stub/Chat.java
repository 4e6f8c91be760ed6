/*
 * The backend stand-in's part for chat: the upload of chat media (the file is kept and served back under
 * /upload/Chat/, where the receiver loads it) and flowers given on chat media (and on class stars: same URL, target
 * 10; the star's row counts them too, as its seeded count does).
 * Installed by Backend.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class Chat {

    /** Flowers a user may give in a day. */
    static final int DAY_QUOTA = 100;

    private final Backend b;

    private Chat(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        Chat chat = new Chat(b);
        b.route("/UpHandler/UpFileAndroid.ashx", chat::upload);
        b.route("/api/xlb/score/getflowers.json", chat::flowers);
        b.route("/api/xlb/score/sentflowers.json", chat::giveFlowers);
    }

    /** 10016: each file0..n stored; their names come back with the path the files are served under. */
    private Object upload(Map<String, String> p) {
        JsonArray files = new JsonArray();
        for (int i = 0; Backend.file(p, "file" + i) != null; i++) {
            JsonObject f = new JsonObject();
            f.addProperty("SchoolID", Integer.parseInt(p.get("schoolID")));
            f.addProperty("Feature", p.get("type"));
            f.addProperty("Path", "~/upload/" + p.get("type") + "/");
            f.addProperty("Name", Backend.file(p, "file" + i));
            f.addProperty("DateCreated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            f.addProperty("CreatedBy", p.get("userID"));
            files.add(f);
        }
        if (files.size() == 0) return Backend.fail("没有文件");
        return Backend.ok(files);
    }

    /** The user's quota row in "scores" (restOfNum: flowers left today), made with the day's quota when missing. */
    private JsonObject quota(Map<String, String> p) {
        for (JsonElement e : b.where("scores", "userId", p.get("userId"))) {
            if (e.getAsJsonObject().get("userType").getAsString().equals(p.get("userType"))) return e.getAsJsonObject();
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", Integer.parseInt(p.get("userId")));
        row.addProperty("userType", Integer.parseInt(p.get("userType")));
        row.addProperty("restOfNum", DAY_QUOTA);
        b.array("scores").add(row);
        return row;
    }

    /** {restOfNum: the user's flowers left today, totalCount: flowers given on (pubId, target)}. */
    private JsonObject state(Map<String, String> p) {
        int total = 0;
        for (JsonElement e : b.where("flowers", "pubId", p.get("pubId"))) {
            JsonObject gift = e.getAsJsonObject();
            if (gift.get("target").getAsString().equals(p.get("target"))) total += gift.get("qty").getAsInt();
        }
        JsonObject state = new JsonObject();
        state.addProperty("restOfNum", quota(p).get("restOfNum").getAsInt());
        state.addProperty("totalCount", total);
        return state;
    }

    /** 10303 */
    private Object flowers(Map<String, String> p) {
        return Backend.ok(state(p));
    }

    /** 10404 / 10107: the gift is kept and taken from the giver's day quota. */
    private Object giveFlowers(Map<String, String> p) {
        int qty = Integer.parseInt(p.get("qty"));
        JsonObject quota = quota(p);
        int rest = quota.get("restOfNum").getAsInt();
        if (qty <= 0 || qty > rest) return Backend.fail("您今日剩余" + rest + "朵红花可赠送");
        quota.addProperty("restOfNum", rest - qty);
        JsonObject gift = new JsonObject();
        for (String key : new String[]{"userId", "userType", "pubId", "target", "qty"}) {
            gift.addProperty(key, Integer.parseInt(p.get(key)));
        }
        gift.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        b.array("flowers").add(gift);
        JsonObject star = "10".equals(p.get("target")) ? b.first("classStarRows", "id", p.get("pubId")) : null;
        if (star != null) star.addProperty("totalCount", star.get("totalCount").getAsInt() + qty); // a class star's flowers
        return Backend.ok(state(p));
    }
}
