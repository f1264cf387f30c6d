/*
 * Answers /taxi/config-v4 only: reads the device report from query parameters (GET) or a JSON
 * body, requires versionCodeApp, and returns the fixed config.json unchanged.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's config service (config-service.example/taxi/config-v4): takes the
 * device report the app sends (BaseConfigRequest), as a JSON body (POST) or as query parameters
 * (the older GET form), and answers the app's configuration
 * (stubs/server/data/config.json), whose URLs point at the hosts the app already names.
 */
final class ConfigService implements StandInServer.Service {

    @Override
    public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
        if (!call.path.startsWith("/taxi/config-v4")) {
            return StandInServer.Reply.status(404, "not found");
        }
        JsonObject device = new JsonObject();
        if ("GET".equals(call.method)) {
            for (String pair : call.query == null ? new String[0] : call.query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    device.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        } else {
            try {
                device = JsonParser.parseString(call.body).getAsJsonObject();
            } catch (RuntimeException ex) {
                return StandInServer.Reply.status(400, "expected the device report as JSON");
            }
        }
        if (!device.has("versionCodeApp")) {
            return StandInServer.Reply.status(400, "versionCodeApp missing");
        }
        return StandInServer.Reply.json(200, Data.read("config.json"));
    }
}
