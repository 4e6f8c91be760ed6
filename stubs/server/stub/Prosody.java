/*
 * Starts the XMPP server that stands in for the app's own: Debian's prosody, in the foreground on a free
 * 127.0.0.1 port, with the config template and module in stubs/prosody. Accounts are "<mobile>,<role>" with the
 * md5 password the app sends, signed in as <mobile>@localhost (mod_auth_xlb); the class contacts (per class: its
 * master, the parents of its students and the school's principal) come from the backend stand-in's seed data.
 * Each school has an account too, "<school id>", as which the backend stand-in signs in (Push.java).
 */
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public class Prosody {

    public final int port;
    private final Process process;

    private Prosody(int port, Process process) {
        this.port = port;
        this.process = process;
    }

    /** The XMPP account of a seeded staff member or parent: "<mobile>,<role>". */
    public static String account(JsonObject row) {
        String postion = row.has("Postion") ? row.get("Postion").getAsString() : null;
        int role = postion == null ? 2 : postion.equals("园长") || postion.equals("校长") ? 3 : 1;
        return row.get("Mobile").getAsString() + "," + role;
    }

    public static Prosody start(Backend backend) throws IOException, InterruptedException {
        Path dir = Files.createTempDirectory("prosody");
        Path stubs = Paths.get("stubs", "prosody").toAbsolutePath();
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        StringBuilder groups = new StringBuilder();
        for (JsonElement e : backend.array("classes")) {
            JsonObject c = e.getAsJsonObject();
            groups.append('[').append(c.get("ID").getAsInt()).append('=').append(c.get("Name").getAsString()).append("]\n");
            Map<String, JsonObject> members = new LinkedHashMap<>();
            members.put("master", backend.first("users", "ID", c.get("MasterID").getAsInt()));
            for (JsonElement u : backend.where("users", "CompanyID", c.get("SchoolID").getAsInt())) {
                if (account(u.getAsJsonObject()).endsWith(",3")) members.put("principal", u.getAsJsonObject());
            }
            for (JsonElement s : backend.where("students", "ClassID", c.get("ID").getAsInt())) {
                members.put("parent" + s, backend.first("families", "Mobile",
                        s.getAsJsonObject().get("GuardianMobile").getAsString()));
            }
            for (JsonObject m : members.values()) {
                if (m != null) groups.append(m.get("Mobile").getAsString()).append('=').append(m.get("Name").getAsString()).append('\n');
            }
        }
        Files.write(dir.resolve("groups.txt"), groups.toString().getBytes(StandardCharsets.UTF_8));
        String cfg = new String(Files.readAllBytes(stubs.resolve("prosody.cfg.lua.in")), StandardCharsets.UTF_8)
                .replace("@PORT@", String.valueOf(port)).replace("@DATA@", dir.toString())
                .replace("@PID@", dir.resolve("prosody.pid").toString())
                .replace("@GROUPS@", dir.resolve("groups.txt").toString()).replace("@PLUGINS@", stubs.toString());
        Path cfgFile = dir.resolve("prosody.cfg.lua");
        Files.write(cfgFile, cfg.getBytes(StandardCharsets.UTF_8));
        for (String table : new String[]{"users", "families"}) {
            for (JsonElement e : backend.array(table)) {
                JsonObject row = e.getAsJsonObject();
                if (Backend.pwMd5(row) == null) continue; // not activated yet
                run("prosodyctl", "--config", cfgFile.toString(), "register", account(row), "localhost", Backend.pwMd5(row));
            }
        }
        for (JsonElement e : backend.array("schools")) { // the school's server signs in as the school (Push.java)
            String school = e.getAsJsonObject().get("ID").getAsString();
            run("prosodyctl", "--config", cfgFile.toString(), "register", school, "localhost", Push.password(school));
        }
        backend.onPasswordChange = row -> {
            try {
                run("prosodyctl", "--config", cfgFile.toString(), "register", account(row), "localhost", Backend.pwMd5(row));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
        Process p = new ProcessBuilder("prosody", "--config", cfgFile.toString())
                .redirectErrorStream(true).redirectOutput(dir.resolve("prosody.log").toFile()).start();
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress("127.0.0.1", port), 500);
                break;
            } catch (IOException e) {
                if (!p.isAlive() || System.currentTimeMillis() > deadline) {
                    throw new IOException("prosody did not start, see " + dir.resolve("prosody.log"), e);
                }
                Thread.sleep(100);
            }
        }
        Prosody prosody = new Prosody(port, p);
        Runtime.getRuntime().addShutdownHook(new Thread(prosody::stop));
        try {
            backend.xmpp.connect(port);
        } catch (org.jivesoftware.smack.XMPPException e) {
            throw new IOException("the backend could not sign in to prosody", e);
        }
        return prosody;
    }

    public void stop() {
        process.destroy();
    }

    private static void run(String... cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File("/dev/null")).start();
        if (p.waitFor() != 0) throw new IOException("failed: " + String.join(" ", cmd));
    }
}
