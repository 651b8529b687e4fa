// Replacement for the CAB backend, which can't be had here. Written from the app's callers:
// StartUpCall_AsyncTask (startup call and getValues links call), CABLibraryFacade.registerInCABBackend
// (both push registration forms) and DynamicDialogFragment's OPEN_URL_SERVICE / POST_URL_SERVICE
// buttons. A small HTTP server on this machine; what it answers comes from the request and from its
// data file (cab-backend.json beside this folder), and it keeps every request it answers so that a run
// or a test can see them. Start it by hand: mvn -q test-compile exec:java@cab-backend
package cabbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class CabBackendServer {

    /** The port that the app's backend URLs (string resources) name. */
    public static final int PORT = 8765;

    private final File dataFile;
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;

    public CabBackendServer(File dataFile) {
        this.dataFile = dataFile;
    }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 0 ? args[0] : "stubs/backend/cab-backend.json");
        new CabBackendServer(data).start();
        System.out.println("CAB backend replacement on http://localhost:" + PORT + "/cab/ with " + data);
    }

    public CabBackendServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/cab/startupcall", exchange -> answer(exchange, this::startupCall));
        server.createContext("/cab/getvalues", exchange -> answer(exchange, this::getValues));
        server.createContext("/cab/registerpush", exchange -> answer(exchange, body -> registerPush(body, "application_name")));
        server.createContext("/cab/nativeregisterpush", exchange -> answer(exchange, body -> registerPush(body, "applicationName")));
        server.createContext("/service/", exchange -> answer(exchange, body -> new Answer(200, "OK")));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Every request answered so far, oldest first, as "METHOD path body". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private static class Answer {
        final int status;
        final String text;

        Answer(int status, String text) {
            this.status = status;
            this.text = text;
        }
    }

    private void answer(HttpExchange exchange, Function<String, Answer> handler) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (this) {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
        }
        Answer answer;
        try {
            answer = handler.apply(body);
        } catch (RuntimeException e) {
            answer = new Answer(400, "bad request: " + e);
        }
        byte[] bytes = answer.text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                answer.text.startsWith("{") ? "application/json;charset=UTF-8" : "text/plain;charset=UTF-8");
        exchange.sendResponseHeaders(answer.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The data file's entry for the application that the request names, or null. */
    private JsonObject application(JsonObject request, String nameKey) {
        JsonElement name = request.get(nameKey);
        try {
            JsonObject applications = JsonParser.parseString(Files.readString(dataFile.toPath()))
                    .getAsJsonObject().getAsJsonObject("applications");
            return name == null ? null : applications.getAsJsonObject(name.getAsString());
        } catch (IOException e) {
            throw new IllegalStateException("data file " + dataFile + " unreadable", e);
        }
    }

    private static Answer unknownApplication(JsonObject request) {
        return new Answer(404, "unknown application: " + request);
    }

    private Answer startupCall(String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonObject app = application(request, "application_name");
        if (app == null) {
            return unknownApplication(request);
        }
        String version = request.get("hybrid_app_version").getAsString();
        JsonObject response = new JsonObject();
        response.add("ulr", app.get("startUrl"));
        response.addProperty("recommendedUpdate", compareVersions(version, app.get("latestVersion").getAsString()) < 0);
        response.addProperty("forcedUpdate", compareVersions(version, app.get("minimumVersion").getAsString()) < 0);
        if (app.has("userMessageDialog")) {
            response.add("userMessageDialog", app.get("userMessageDialog"));
        }
        JsonObject userStatus = new JsonObject();
        userStatus.addProperty("values", app.get("userStatus").toString());
        response.add("userStatus", userStatus);
        return new Answer(200, response.toString());
    }

    private Answer getValues(String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonObject app = application(request, "application_name");
        if (app == null) {
            return unknownApplication(request);
        }
        if (!"links".equals(request.get("value_type").getAsString())) {
            return new Answer(400, "unknown value_type: " + request.get("value_type"));
        }
        JsonObject appLinks = new JsonObject();
        appLinks.add("appLinks", app.has("appLinks") ? app.get("appLinks") : new JsonArray());
        JsonObject response = new JsonObject();
        response.add("VALUE_VERSION", app.get("valueVersion"));
        response.addProperty("APPLINKS", appLinks.toString());
        response.addProperty("OEWALINKS", app.has("oewaLinks") ? app.get("oewaLinks").toString() : "{}");
        response.add("HYBRID_eg_url", app.get("eeUrl"));
        return new Answer(200, response.toString());
    }

    private Answer registerPush(String body, String nameKey) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        if (application(request, nameKey) == null) {
            return unknownApplication(request);
        }
        if (!request.has("vendorAppId") || request.get("vendorAppId").getAsString().isEmpty()) {
            return new Answer(400, "vendorAppId missing");
        }
        return new Answer(200, "{\"status\":\"OK\"}");
    }

    /** Compares dotted version numbers part by part: "4.1.5" is below "4.10.0". */
    static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? Integer.parseInt(left[i]) : 0;
            int r = i < right.length ? Integer.parseInt(right[i]) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }
}
