package backgroundserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's background and font server, which cannot be had here. It serves, on
 * this machine only, GET /backgrounds: the PosterBG JSON built from the folder
 * root/backgrounds (one sub-folder a category, each picture both its thumbnail and its image),
 * and every other path as the file of that path under root (the backgrounds and the fonts).
 */
public class BackgroundServer {
    private final File root;
    private final HttpServer server;

    public BackgroundServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL of this server, to be the app's server setting. */
    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type;
        if (path.equals("/backgrounds")) {
            body = new Gson().toJson(catalog()).getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else {
            File file = new File(root, path).getCanonicalFile();
            if (!file.isFile() || !file.getPath().startsWith(root.getCanonicalPath() + File.separator)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(file.toPath());
            type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> catalog() {
        String base = getUrl();
        List<Object> categories = new ArrayList<>();
        File[] folders = new File(root, "backgrounds").listFiles(File::isDirectory);
        Arrays.sort(folders);
        int imageId = 1;
        for (int c = 0; c < folders.length; c++) {
            List<Object> images = new ArrayList<>();
            File[] files = folders[c].listFiles(File::isFile);
            Arrays.sort(files);
            for (File file : files) {
                String url = base + "backgrounds/" + folders[c].getName() + "/" + file.getName();
                Map<String, Object> image = new LinkedHashMap<>();
                image.put("id", imageId++);
                image.put("thumb_url", url);
                image.put("image_url", url);
                image.put("category_name", folders[c].getName());
                images.add(image);
            }
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("category_id", c + 1);
            category.put("category_name", folders[c].getName());
            category.put("category_list", images);
            categories.add(category);
        }
        Map<String, Object> catalog = new LinkedHashMap<>();
        catalog.put("thumbnail_bg", categories);
        return catalog;
    }

    /** Serves stubs/server-data on the port given (8089 by default) until stopped. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        BackgroundServer server = new BackgroundServer(new File(args.length > 1 ? args[1] : "stubs/server-data"), port);
        server.start();
        System.out.println("Background server at " + server.getUrl());
    }
}
