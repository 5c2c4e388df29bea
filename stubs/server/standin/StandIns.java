// Test-scope helper (stubs/server): starts the stand-ins the app talks to on 127.0.0.1 and points the
// app's settings (api.base_url, mqtt.server_uri) at them.
package standin;

import java.io.IOException;

public final class StandIns implements AutoCloseable {

    public final ApiServer server;

    private StandIns(ApiServer server) {
        this.server = server;
    }

    public static StandIns start() throws IOException {
        ApiServer server = ApiServer.start();
        System.setProperty("api.base_url", server.baseUrl());
        return new StandIns(server);
    }

    @Override
    public void close() {
        server.stop();
    }
}
