/*
 * Stand-in for the message platform that MsgApi posts to, which can't be had here: a small HTTP server on
 * loopback (the JDK's HttpServer) at the address that msg.url names. It takes each posted message, prints it
 * with its recipients and tools, and keeps the printed line in received.
 */
package msgplatform;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.nutz.json.Json;
import org.nutz.json.JsonFormat;
import org.nutz.lang.util.NutMap;

public class MsgPlatformStub {

    public static final List<String> received = new CopyOnWriteArrayList<>();

    public static HttpServer start(String msgUrl) throws IOException {
        URI uri = URI.create(msgUrl);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
        server.createContext(uri.getPath(), exchange -> {
            NutMap msg = Json.fromJson(NutMap.class, new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            String line = "消息: " + msg.getString("content")
                    + " 接收人: " + Json.toJson(msg.get("users"), JsonFormat.compact())
                    + " 渠道: " + Json.toJson(msg.get("tools"), JsonFormat.compact());
            System.out.println(line);
            received.add(line);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return server;
    }
}
