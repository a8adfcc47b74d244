// Stand-in for the online lyric service: serves DIR's .lrc files as /lrc/NAME, and at
// /search?q=TEXT the names holding TEXT in any case. Run: java stubs/LyricServer.java DIR
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

public class LyricServer {
    public static void main(String[] args) throws IOException {
        final File dir = new File(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8000), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String request = URLDecoder.decode(exchange.getRequestURI().toString(), "UTF-8");
                boolean search = request.startsWith("/search?q=");
                String found = "";
                byte[] body = null;
                for (String name : dir.list()) {
                    if (!name.endsWith(".lrc")) {
                        continue;
                    }
                    if (search && name.toLowerCase().contains(request.substring(10).toLowerCase())) {
                        found += name + "\n";
                    } else if (request.equals("/lrc/" + name)) {
                        body = Files.readAllBytes(new File(dir, name).toPath());
                    }
                }
                if (search) {
                    body = found.getBytes("UTF-8");
                }
                exchange.sendResponseHeaders(body == null ? 404 : 200, 0);
                if (body != null) {
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            }
        });
        server.start();
    }
}
