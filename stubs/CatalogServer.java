// Stand-in for the promoted-apps catalog server behind http://cdn.catalog-server.example/, which
// can't be reached here. It serves the files of FOLDER by the request's path, to plain and proxy
// (absolute-form) requests alike, and answers 404 for what is not there.
// Run: java stubs/CatalogServer.java PORT FOLDER
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class CatalogServer {

    public static void main(String[] args) throws Exception {
        Path folder = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
            if (Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        System.out.println("Catalog stand-in serving " + folder + " on 127.0.0.1:" + args[0]);
    }
}
