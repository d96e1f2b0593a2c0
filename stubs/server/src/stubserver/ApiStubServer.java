/*
 * Small working replacement for the app's server (the real one can't be had here). It serves the
 * API that ManipurGasApiInterface and MoreAppsActivity call, under /manipurcalendar/services/ on
 * 127.0.0.1, with the JDK's HttpServer and Gson. Its data (agencies, accounts, configuration, the
 * more-apps list) come from a JSON file; booking updates, registrations and subscription counts
 * are kept in memory while it runs. The more-apps list is served over TLS only (startTls), as the
 * app asks for it with https.
 *
 * Run: java stubserver.ApiStubServer [data.json] [port], by default stubs/server/data.json, port 80;
 * with the key store that the build makes (target/stub-tls.p12), TLS on port 443 as well.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiStubServer {

    private static final String GAS = "/manipurcalendar/services/manipur_gas/";
    private static final String APPS = "/manipurcalendar/services/manipuricalendar/getAllApplications";

    private final JsonObject data;
    private HttpServer server;

    public ApiStubServer(Path dataFile) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws Exception {
        ApiStubServer stub = new ApiStubServer(Paths.get(args.length > 0 ? args[0] : "stubs/server/data.json"));
        stub.start(args.length > 1 ? Integer.parseInt(args[1]) : 80);
        System.out.println("Stub server listening on http://127.0.0.1:" + stub.server.getAddress().getPort() + "/manipurcalendar/services/");
        Path keyStore = Paths.get("target/stub-tls.p12");
        if (Files.exists(keyStore)) {
            stub.startTls(443, keyStore, "stub-tls".toCharArray());
            System.out.println("and on https://127.0.0.1:443/manipurcalendar/services/");
        }
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        serve(server);
    }

    /** Serves the same API over TLS, with the key and certificate of a PKCS12 key store. */
    public void startTls(int port, Path keyStore, char[] password) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(context));
        serve(tls);
    }

    /** Answers every request on the server with handle, on threads of its own. */
    private void serve(HttpServer each) {
        each.createContext("/", this::handle);
        each.setExecutor(Executors.newCachedThreadPool());
        each.start();
    }

    /** The server's state: agencies, accounts, config and apps as the data file gave them, with every change since. */
    public JsonObject data() {
        return data;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject request;
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            request = body.startsWith("{") ? new JsonParser().parse(body).getAsJsonObject() : new JsonObject();
        }
        int status = 200;
        String answer;
        synchronized (this) {
            if (path.equals(APPS) && exchange instanceof HttpsExchange) {
                answer = object("allapps", data.get("apps")).toString();
            } else if (!path.startsWith(GAS)) {
                status = 404;
                answer = "Not found";
            } else {
                String call = path.substring(GAS.length());
                JsonObject agency = findAgency(text(request, "agencyCode"));
                switch (call) {
                    case "getAllGasAgenciesV2":
                        answer = object("results", agencies()).toString();
                        break;
                    case "getTodaysGasUpdates":
                        JsonArray today = new JsonArray();
                        for (JsonElement each : agencies()) {
                            if (text(each.getAsJsonObject(), "distributionDate").equals(text(request, "distributionDate"))) {
                                today.add(each);
                            }
                        }
                        answer = object("results", today).toString();
                        break;
                    case "getStockUpdateForAgency":
                        answer = agency == null ? null : agency.toString();
                        break;
                    case "updateBookingInformation":
                        answer = agency == null ? null : updateBooking(agency, request);
                        break;
                    case "updateSubscription":
                        answer = agency == null ? null : updateSubscription(agency, request);
                        break;
                    case "login":
                        JsonObject account = findAccount(text(request, "username"));
                        if (account == null || !text(account, "password").equals(text(request, "password"))) {
                            status = 401;
                            answer = "Wrong username or password";
                        } else {
                            JsonObject login = new JsonObject();
                            for (String key : new String[]{"status", "agencyName", "agencyId", "userType"}) {
                                login.addProperty(key, text(account, key));
                            }
                            answer = login.toString();
                        }
                        break;
                    case "registerAgent":
                        status = register(request);
                        answer = status == 200 ? "Agency registered" : status == 409 ? "Login name already taken" : "Missing fields";
                        break;
                    case "getAppConfig":
                        answer = data.get("config").toString();
                        break;
                    default:
                        answer = "Not found";
                        status = 404;
                }
                if (answer == null) {
                    status = 404;
                    answer = "Unknown agency";
                }
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.startsWith("{") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String updateBooking(JsonObject agency, JsonObject request) {
        agency.addProperty("updatedOn", text(request, "updatedOn"));
        agency.addProperty("bookingFromDate", text(request, "bookingFromDate"));
        agency.addProperty("bookingUptoDate", text(request, "bookingUptoDate"));
        agency.addProperty("distributionDate", text(request, "distributionDate"));
        agency.addProperty("startTime", text(request, "distributionStartTime"));
        agency.addProperty("endTime", text(request, "distributionEndTime"));
        agency.addProperty("distributionTime", text(request, "distributionStartTime") + " To " + text(request, "distributionEndTime"));
        agency.addProperty("uptoSerialNumber", text(request, "serialNumber"));
        agency.addProperty("stock", text(request, "stock"));
        agency.addProperty("rate", text(request, "rate"));
        agency.addProperty("commercial", text(request, "commercial"));
        agency.addProperty("moreInformation", text(request, "moreInformation"));
        return "Booking information updated";
    }

    private String updateSubscription(JsonObject agency, JsonObject request) {
        int subscribers = agency.has("subscribers") ? agency.get("subscribers").getAsInt() : 0;
        boolean subscribe = request.has("status") && request.get("status").getAsBoolean();
        agency.addProperty("subscribers", subscribe ? subscribers + 1 : Math.max(0, subscribers - 1));
        return "Subscription updated";
    }

    private int register(JsonObject request) {
        String[] fields = {"agencyName", "agencyAddress", "agencyContactPerson", "agencyContact", "username", "password"};
        for (String field : fields) {
            if (text(request, field).isEmpty()) {
                return 400;
            }
        }
        if (findAccount(text(request, "username")) != null) {
            return 409;
        }
        int number = agencies().size() + 1;
        while (findAgency(String.format("MG%03d", number)) != null) {
            number++;
        }
        String code = String.format("MG%03d", number);
        JsonObject agency = new JsonObject();
        agency.addProperty("agencyCode", code);
        for (int i = 0; i < 4; i++) {
            agency.addProperty(fields[i], text(request, fields[i]));
        }
        agencies().add(agency);
        JsonObject account = new JsonObject();
        account.addProperty("username", text(request, "username"));
        account.addProperty("password", text(request, "password"));
        account.addProperty("status", "ACTIVE");
        account.addProperty("agencyName", text(request, "agencyName"));
        account.addProperty("agencyId", code);
        account.addProperty("userType", "AGENT");
        data.getAsJsonArray("accounts").add(account);
        return 200;
    }

    private JsonArray agencies() {
        return data.getAsJsonArray("agencies");
    }

    private JsonObject findAgency(String code) {
        for (JsonElement each : agencies()) {
            if (text(each.getAsJsonObject(), "agencyCode").equalsIgnoreCase(code)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findAccount(String username) {
        for (JsonElement each : data.getAsJsonArray("accounts")) {
            if (text(each.getAsJsonObject(), "username").equals(username)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }
}
