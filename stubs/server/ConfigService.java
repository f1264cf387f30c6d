package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * Stand-in for the app's config service (config-service.example/taxi/config-v4): takes the
 * device report the app sends (BaseConfigRequest) and answers the app's configuration
 * (stubs/server/data/config.json), whose URLs point at the hosts the app already names.
 */
final class ConfigService implements StandInServer.Service {

    @Override
    public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
        if (!call.path.startsWith("/taxi/config-v4")) {
            return StandInServer.Reply.status(404, "not found");
        }
        JsonObject device;
        try {
            device = JsonParser.parseString(call.body).getAsJsonObject();
        } catch (RuntimeException ex) {
            return StandInServer.Reply.status(400, "expected the device report as JSON");
        }
        if (!device.has("versionCodeApp")) {
            return StandInServer.Reply.status(400, "versionCodeApp missing");
        }
        return StandInServer.Reply.json(200, Data.read("config.json"));
    }
}
