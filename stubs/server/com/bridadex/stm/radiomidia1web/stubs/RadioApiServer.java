// Stand-in for the station's server https://radio-api.example/app/ (README), in the test JVM on
// 127.0.0.1:443 with the JVM's key store; its data folder is the property radio.data.
package com.bridadex.stm.radiomidia1web.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.net.ssl.SSLContext;

public class RadioApiServer {

    private static boolean started;

    /** Once a JVM: a start in another Robolectric sandbox finds the port taken. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        try {
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            server.createContext("/app/", RadioApiServer::answer);
            server.start();
        } catch (BindException servedAlready) {
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Path data = Paths.get(System.getProperty("radio.data"));
        String path = exchange.getRequestURI().getPath().substring("/app/".length());
        boolean image = path.startsWith("img/");
        Path file = data.resolve(path);
        if (!image) {
            String porta = "", key = "";
            for (String parameter : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
                if (parameter.startsWith("porta=")) {
                    porta = parameter.substring(6);
                } else if (parameter.startsWith("get_")) {
                    key = parameter.split("=")[0].substring(4);
                }
            }
            file = data.resolve(porta).resolve(key + ".json");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        boolean found = Files.isRegularFile(file);
        byte[] body = found ? Files.readAllBytes(file) : "[]".getBytes();
        exchange.sendResponseHeaders(found || !image ? 200 : 404, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
