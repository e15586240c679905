package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat server: Socket.IO 2 / Engine.IO 3 over TLS (netty-socketio), for the app's
 * io.socket client 1.0.0 at https://www.chatshop.example:333.
 *
 * A peer says who it is with `online`: the app sends {userId, shopId, userName}; a shop's client
 * sends {shopId, role:"shop"} (any `online` without a userId is taken as a shop). `newMessage`
 * from a user ({userId, shopId, nickName, nickIcon, messageType, message}) or from a shop
 * ({userId of the customer, message, messageType}) is stored in the conversation (messageId =
 * userId then shopId as text) and delivered as `new message` {message, userId, nickName, nickIcon,
 * id, messageType, shopId, messageId} to the other side only. Payloads may be JSON objects or
 * JSON text. Nothing is sent back to the sender, and `online` is never sent out (the app echoes it).
 * Empty texts, and user pictures that were not uploaded first, are dropped.
 */
public class Chat {

    /** Who a connection is. */
    static class Peer {
        boolean shop;
        int userId;
        int shopId;
    }

    private final SocketIOServer server;
    private final Map<UUID, Peer> peers = new ConcurrentHashMap<>();

    Chat(String address, int port, byte[] keyStore, String password) {
        Configuration config = new Configuration();
        config.setHostname(address);
        config.setPort(port);
        config.setKeyStoreFormat("PKCS12");
        config.setKeyStore(new ByteArrayInputStream(keyStore));
        config.setKeyStorePassword(password);
        config.setSSLProtocol("TLS");
        config.setBossThreads(1);
        config.setWorkerThreads(2);
        config.setUseLinuxNativeEpoll(false);
        config.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(config);
        server.addEventListener("online", Object.class, (client, data, ack) -> online(client, payload(data)));
        server.addEventListener("newMessage", Object.class, (client, data, ack) -> newMessage(client, payload(data)));
        server.addDisconnectListener(client -> peers.remove(client.getSessionId()));
    }

    void start() {
        server.start();
    }

    void stop() {
        server.stop();
        peers.clear();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> payload(Object data) {
        if (data instanceof Map) return (Map<String, Object>) data;
        if (data instanceof String) {
            try {
                Map<String, Object> m = new Gson().fromJson((String) data, Map.class);
                if (m != null) return m;
            } catch (RuntimeException e) {
                // not JSON text
            }
        }
        return Collections.emptyMap();
    }

    static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (v == null) return "";
        if (v instanceof Number && ((Number) v).doubleValue() == Math.rint(((Number) v).doubleValue())) {
            return String.valueOf(((Number) v).longValue());
        }
        return String.valueOf(v).trim();
    }

    static int num(Map<String, Object> m, String key) {
        try {
            return Integer.parseInt(str(m, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Peer register(SocketIOClient client, Map<String, Object> m) {
        Peer p = new Peer();
        p.shop = "shop".equals(str(m, "role")) || str(m, "userId").isEmpty();
        p.userId = num(m, "userId");
        p.shopId = num(m, "shopId");
        peers.put(client.getSessionId(), p);
        return p;
    }

    private void online(SocketIOClient client, Map<String, Object> m) {
        Peer p = register(client, m);
        log("online " + (p.shop ? "shop " + p.shopId : "user " + p.userId + " with shop " + p.shopId));
        if (!p.shop) {
            Map<String, Object> note = Api.obj("userId", String.valueOf(p.userId), "shopId", String.valueOf(p.shopId),
                    "userName", str(m, "userName"));
            for (Map.Entry<UUID, Peer> e : peers.entrySet()) {
                if (e.getValue().shop && e.getValue().shopId == p.shopId) send(e.getKey(), "newUserOnline", note);
            }
        }
    }

    private void newMessage(SocketIOClient client, Map<String, Object> m) {
        Peer p = peers.get(client.getSessionId());
        if (p == null) p = register(client, m);
        String type = str(m, "messageType").isEmpty() ? "0" : str(m, "messageType");
        String text = str(m, "message");
        int userId = p.shop ? num(m, "userId") : (num(m, "userId") != 0 ? num(m, "userId") : p.userId);
        int shopId = num(m, "shopId") != 0 ? num(m, "shopId") : p.shopId;
        if (!type.equals("0") && !type.equals("1")) return;
        if (type.equals("1") && !p.shop && !uploaded(text)) {
            log("dropped a picture message that was not uploaded: " + text);
            return;
        }
        Store db = BackendServer.store();
        Map<String, Object> out;
        synchronized (db) {
            Store.Message msg = store(db, true, userId, shopId, p.shop ? 1 : 0, type, text);
            if (msg == null) return;
            Store.User u = db.user(userId);
            Store.Shop shop = db.shop(shopId);
            String nickName = p.shop ? shop.shopName : (str(m, "nickName").isEmpty() ? u.nickName : str(m, "nickName"));
            String nickIcon = p.shop ? shop.shopIcon : (str(m, "nickIcon").isEmpty() ? u.userIcon : str(m, "nickIcon"));
            out = Api.obj("message", msg.message, "userId", String.valueOf(userId), "nickName", nickName,
                    "nickIcon", nickIcon, "id", msg.id, "messageType", msg.messageType,
                    "shopId", String.valueOf(shopId), "messageId", msg.messageId);
        }
        for (Map.Entry<UUID, Peer> e : peers.entrySet()) {
            Peer to = e.getValue();
            boolean otherSide = p.shop
                    ? !to.shop && to.userId == userId && (to.shopId == 0 || to.shopId == shopId)
                    : to.shop && to.shopId == shopId;
            if (otherSide && !e.getKey().equals(client.getSessionId())) send(e.getKey(), "new message", out);
        }
    }

    private static boolean uploaded(String path) {
        Path dir = BackendServer.uploads();
        return path.startsWith("/uploads/") && !path.contains("..") && Files.isRegularFile(dir.resolve(path.substring(1)));
    }

    private void send(UUID to, String event, Object data) {
        SocketIOClient c = server.getClient(to);
        if (c != null) c.sendEvent(event, data);
    }

    /**
     * Stores a chat message (the caller holds the Store's lock). The app both emits a message on
     * the socket and posts it over HTTP, so the second arrival of the same message is merged into
     * the first. Answers null when there is nothing new: an empty text, an unknown user or shop, or
     * a message this source already gave (a picture uploaded again).
     */
    static Store.Message store(Store db, boolean viaSocket, int userId, int shopId, int orderBy, String type, String text) {
        if (text == null || text.trim().isEmpty() || db.user(userId) == null || db.shop(shopId) == null) return null;
        text = text.trim();
        String messageId = String.valueOf(userId) + shopId;
        long now = System.currentTimeMillis();
        for (Store.Message m : db.messages) {
            if (!m.messageId.equals(messageId) || m.orderBy != orderBy || !m.messageType.equals(type)
                    || !m.message.equals(text)) continue;
            boolean sameSource = viaSocket ? m.viaSocket : m.viaHttp;
            boolean otherSource = viaSocket ? m.viaHttp : m.viaSocket;
            if (type.equals("1")) {
                // a picture path names one upload: never a second message for it
                if (sameSource) return null;
                if (viaSocket) m.viaSocket = true; else m.viaHttp = true;
                return m;
            }
            if (!sameSource && otherSource && now - m.createDate < 60_000) {
                if (viaSocket) m.viaSocket = true; else m.viaHttp = true;
                return m;
            }
        }
        Store.Message m = new Store.Message();
        m.id = db.nextMessageId();
        m.messageId = messageId;
        m.userId = userId;
        m.shopId = shopId;
        m.orderBy = orderBy;
        m.messageType = type;
        m.message = text;
        m.createDate = now;
        m.userRead = orderBy == 0;
        m.viaSocket = viaSocket;
        m.viaHttp = !viaSocket;
        db.messages.add(m);
        return m;
    }

    static void log(String s) {
        System.out.println("[backend chat] " + s);
    }
}
