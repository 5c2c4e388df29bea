// Test-scope helper (stubs/server): starts the stand-ins the app talks to on 127.0.0.1 and points the
// app's settings (api.base_url, files.base_url, mqtt.server_uri) at them.
package standin;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import kr.co.cyvaren.MyApplication;
import kr.co.cyvaren.Util.Service.MonitoringThread;

public final class StandIns implements AutoCloseable {

    public final ApiServer server;
    public final Broker broker;
    /** The IoT controller of each seeded machine that has one, by MAC. */
    public final Map<String, Device> devices = new LinkedHashMap<>();

    private StandIns(ApiServer server, Broker broker) {
        this.server = server;
        this.broker = broker;
    }

    public static StandIns start() throws IOException {
        ApiServer server = ApiServer.start();
        System.setProperty("api.base_url", server.baseUrl());
        System.setProperty("files.base_url", server.filesUrl());
        Broker broker = Broker.start();
        System.setProperty("mqtt.server_uri", broker.uri());
        StandIns standIns = new StandIns(server, broker);
        for (JsonElement e : server.table("machines")) {
            JsonObject machine = e.getAsJsonObject();
            if (machine.has("mc_iot_mac") && !machine.get("mc_iot_mac").isJsonNull()) {
                String mac = machine.get("mc_iot_mac").getAsString();
                standIns.devices.put(mac, Device.start(broker.uri(), mac, machine));
            }
        }
        return standIns;
    }

    /** Ends what the app left running, as the end of its process would, then the stand-ins. */
    @Override
    public void close() {
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread instanceof MonitoringThread)
                ((MonitoringThread) thread).stopForever();
        if (MyApplication.alarm_thread != null)
            MyApplication.alarm_thread.stopForever();
        Glide.tearDown();   // the next test's app gets its own Glide, with its own resources
        for (Device device : devices.values())
            device.stop();
        broker.stop();
        server.stop();
    }
}
