// Part of the backend stand-in (see WisdomProviderServer): the live-class WebSocket (hostUrl + /ws/interact?userId&roleType&
// tenantCode&classroomRecordId). The teacher's responder ("抢答") goes out to the students of a class record as command 1;
// the first "<interactionId>,2" back wins (command 2, data "0", the student is added to the question's picked students),
// later ones get data "-1".
package wisdomprovider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Map;

public class InteractSocket extends WebSocketServer {

    private static InteractSocket instance;
    private WisdomProviderServer server;

    private InteractSocket(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
    }

    /** The one socket server of this JVM, answering from the given stand-in's store. */
    static synchronized InteractSocket start(WisdomProviderServer server) {
        if (instance == null) {
            try (ServerSocket free = new ServerSocket(0)) {
                instance = new InteractSocket(free.getLocalPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            instance.setReuseAddr(true);
            instance.start();
        }
        instance.server = server;
        return instance;
    }

    public static InteractSocket get() {
        return instance;
    }

    String getHostUrl() {
        return "ws://127.0.0.1:" + getPort();
    }

    /** How many students of the class record are connected now. */
    public int students(String classroomRecordId) {
        int n = 0;
        for (WebSocket c : getConnections()) {
            n += isStudentOf(c, classroomRecordId) ? 1 : 0;
        }
        return n;
    }

    private static boolean isStudentOf(WebSocket c, String classroomRecordId) {
        Map<String, String> q = c.getAttachment();
        return c.isOpen() && q != null && "1".equals(q.get("roleType")) && classroomRecordId.equals(q.get("classroomRecordId"));
    }

    /** The teacher starts a responder on a question: every connected student of its class record is asked. */
    public void askResponder(String interactionId) {
        String recordId;
        synchronized (server) {
            JsonObject i = server.getStore().find("interactions", "interactionId", interactionId);
            i.remove("responderId");
            recordId = Store.str(i, "classroomRecordId");
        }
        for (WebSocket c : getConnections()) {
            if (isStudentOf(c, recordId)) {
                c.send(command("1", interactionId));
            }
        }
    }

    private static String command(String command, String data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("command", command);
        o.addProperty("data", data);
        return o.toString();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        conn.setAttachment(WisdomProviderServer.parseForm(path.contains("?") ? path.substring(path.indexOf('?') + 1) : ""));
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        String[] parts = message.split(",");
        if (parts.length != 2 || !"2".equals(parts[1])) {
            return;
        }
        String userId = conn.<Map<String, String>>getAttachment().get("userId");
        boolean won = false;
        synchronized (server) {
            JsonObject i = server.getStore().find("interactions", "interactionId", parts[0]);
            if (i != null && !i.has("responderId")) {
                i.addProperty("responderId", userId);
                if (!i.has("pickedIds")) {
                    i.add("pickedIds", new JsonArray());
                }
                i.getAsJsonArray("pickedIds").add(userId);
                won = true;
            }
        }
        conn.send(command("2", won ? "0" : "-1"));
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
    }
}
