package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kr.co.cyvaren.Data.Product.MonitoringData;

/**
 * Stand-in for the IoT controller on a compressor (test scope, never shipped in the app). One Paho
 * client per MAC listens on control/&lt;mac&gt; and answers the commands the app sends there, after
 * REPLY_DELAY_MS like a real controller:
 * <ul>
 * <li>opt 5 {control:{relay_control:0|1}}: switches the relay; answers the check reply.</li>
 * <li>opt 8: answers on get_val/&lt;mac&gt; with MAC, inverter_mode and all options.</li>
 * <li>opt 1: stores the options it carries (keys normalised through MonitoringData, so
 * mc_current1_max is kept as current1_max); answers the check reply with opt1_cnt "1".</li>
 * <li>opt 4: stores the 35 schedule slots mon_1..sun_5; answers the check reply with opt4_cnt "1".</li>
 * <li>opt 6 {mode:"2" on|"3" off}: stores the schedule mode; answers the check reply with opt6_cnt "1".</li>
 * <li>opt 9 {qr_value}: stores qr_value; answers on qr_code/&lt;mac&gt; with {MAC}.</li>
 * </ul>
 * The check reply goes to check/&lt;mac&gt; and always carries MAC, relay1_val and opt1_cnt, opt4_cnt,
 * opt6_cnt, the counter of the answered command "1" and the others "0" (the app's handlers read
 * whichever they need and dereference it). All values are strings except the schedule slots.
 */
public class Device {

    /** The app subscribes to the reply topic only after publishing (up to 500 ms later). */
    static final long REPLY_DELAY_MS = 1000;

    /**
     * The options, as get_val keys (MonitoringData), each with the key the seeded machine carries
     * for it when that differs, and the factor from the machine's unit to the device's (ms).
     */
    private static final String[][] OPTIONS = {
            {"mc_current1_up"}, {"mc_current2_up"}, {"mc_current3_up"},
            {"current1_max", "mc_current1_max"}, {"current2_max", "mc_current2_max"}, {"current3_max", "mc_current3_max"},
            {"mc_pressure1_up"}, {"mc_pressure2_up"}, {"mc_pressure3_up"},
            {"mc_pressure1_down"}, {"mc_pressure2_down"}, {"mc_pressure3_down"},
            {"pressure1_max", "mc_pressure1_max"}, {"pressure2_max", "mc_pressure2_max"}, {"pressure3_max", "mc_pressure3_max"},
            {"mc_temp_ntc_up"}, {"mc_temp_ntc_down"}, {"temp_ntc_max", "mc_temp_ntc_max"},
            {"mc_temp_ntc_2_up"}, {"mc_temp_ntc_2_down"}, {"temp_ntc2_max", "mc_temp_ntc_2_max"},
            {"mc_temp_pt_up"}, {"mc_temp_pt_down"}, {"temp_pt100_max", "mc_temp_pt_max"},
            {"inverter_speed", "mc_inverter_mode"}, {"std_current", "mc_std_current"}, {"current_delay"},
            {"main_current_delay_time"}, {"pressure_time", "mc_press_time", "60000"}, {"relay2_time", "mc_sol_time", "1000"},
            {"pressure_min", "mc_press_x"}, {"pressure_max", "mc_press_y"}, {"rpm_min", "mc_rpm_min"}, {"rpm_max", "mc_rpm_max"},
            {"fan_motor_start_temp", "mc_fan_motor_start_temp"}, {"fan_motor_stop_temp", "mc_fan_motor_stop_temp"},
            {"fan_motor_delay_time", "mc_fan_motor_delay_time"}};

    /** Schedule slot i is DAYS[i / 5] + "_" + (i % 5 + 1), as Relay_Schedule2_Fragment packs them. */
    private static final String[] DAYS = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};

    private final String mac;
    private final MqttClient client;
    private final JsonObject state = new JsonObject();
    private final ScheduledExecutorService replies = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "device-replies");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean silent;

    private Device(String brokerUri, String mac, JsonObject init) throws MqttException {
        this.mac = mac;
        for (String[] o : OPTIONS) {
            state.addProperty(o[0], initial(init, o));
        }
        state.addProperty("inverter_mode", init.has("inverter_mode") ? init.get("inverter_mode").getAsString()
                : "Y".equals(str(init, "mc_inverter_yn")) ? "1" : "2");
        state.addProperty("relay1_val", init.has("relay1_val") ? init.get("relay1_val").getAsString()
                : "MM".equals(str(init, "del_flag")) ? "1" : "0");
        String[] list = str(init, "schedule_list").split(",");
        for (int i = 0; i < 35; i++) {
            String slot = DAYS[i / 5] + "_" + (i % 5 + 1);
            state.addProperty(slot, init.has(slot) ? init.get(slot).getAsInt()
                    : list.length == 35 ? Integer.parseInt(list[i].trim()) : -1);
        }
        state.addProperty("mode", init.has("mode") ? init.get("mode").getAsString()
                : "Y".equals(str(init, "mc_schedule_yn")) ? "2" : "3");

        client = new MqttClient(brokerUri, "device-" + mac, new MemoryPersistence());
        client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                if (!silent) {
                    handle(JsonParser.parseString(new String(message.getPayload(), StandardCharsets.UTF_8)).getAsJsonObject());
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName(Broker.USER);
        options.setPassword(Broker.PASSWORD.toCharArray());
        options.setCleanSession(true);
        for (int attempt = 1; ; attempt++) {   // a broker that has just started may still drop the first connects
            try {
                client.connect(options);
                break;
            } catch (MqttException e) {
                if (attempt == 5)
                    throw e;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
        client.subscribe("control/" + mac, 0);
    }

    /**
     * Connects a device for mac. initialState is a seeded machine (mc_* keys, del_flag,
     * mc_inverter_yn, mc_schedule_yn, schedule_list) or the device's own keys as state() shows
     * them; options it lacks or leaves empty start at "0", slots at -1.
     */
    public static Device start(String brokerUri, String mac, JsonObject initialState) {
        try {
            return new Device(brokerUri, mac, initialState);
        } catch (MqttException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized boolean relayOn() {
        return state.get("relay1_val").getAsString().equals("1");
    }

    /** A copy of what the device holds: the options, inverter_mode, relay1_val, the slots, mode, qr_value. */
    public synchronized JsonObject state() {
        return state.deepCopy();
    }

    /** A silent device neither acts on nor answers anything, like one that lost its connection. */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void stop() {
        replies.shutdownNow();
        try {
            if (client.isConnected()) {
                client.disconnect();
            }
            client.close();
        } catch (MqttException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void handle(JsonObject msg) {
        switch (msg.get("opt").getAsInt()) {
            case 5:
                int relay = msg.getAsJsonObject("control").get("relay_control").getAsInt();
                state.addProperty("relay1_val", relay == 1 ? "1" : "0");
                reply("check/" + mac, check(""));
                break;
            case 8:
                JsonObject values = new JsonObject();
                values.addProperty("MAC", mac);
                values.add("inverter_mode", state.get("inverter_mode"));
                for (String[] o : OPTIONS) {
                    values.add(o[0], state.get(o[0]));
                }
                reply("get_val/" + mac, values);
                break;
            case 1:
                JsonObject known = new Gson().toJsonTree(new Gson().fromJson(msg, MonitoringData.class)).getAsJsonObject();
                known.remove("MAC");
                for (Map.Entry<String, JsonElement> e : known.entrySet()) {
                    state.add(e.getKey(), e.getValue());
                }
                reply("check/" + mac, check("opt1_cnt"));
                break;
            case 4:
                for (int i = 0; i < 35; i++) {
                    String slot = DAYS[i / 5] + "_" + (i % 5 + 1);
                    if (msg.has(slot)) {
                        state.add(slot, msg.get(slot));
                    }
                }
                reply("check/" + mac, check("opt4_cnt"));
                break;
            case 6:
                state.addProperty("mode", msg.get("mode").getAsString());
                reply("check/" + mac, check("opt6_cnt"));
                break;
            case 9:
                state.add("qr_value", msg.get("qr_value"));
                JsonObject id = new JsonObject();
                id.addProperty("MAC", mac);
                reply("qr_code/" + mac, id);
                break;
            default:
                break;
        }
    }

    /** The check reply, with the counter of the answered command at "1". */
    private JsonObject check(String answered) {
        JsonObject reply = new JsonObject();
        reply.addProperty("MAC", mac);
        reply.add("relay1_val", state.get("relay1_val"));
        for (String cnt : new String[]{"opt1_cnt", "opt4_cnt", "opt6_cnt"}) {
            reply.addProperty(cnt, cnt.equals(answered) ? "1" : "0");
        }
        return reply;
    }

    private void reply(String topic, JsonObject payload) {
        byte[] bytes = payload.toString().getBytes(StandardCharsets.UTF_8);
        replies.schedule(() -> {
            try {
                client.publish(topic, bytes, 0, false);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }, REPLY_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    private static String initial(JsonObject init, String[] option) {
        String value = str(init, option[0]);
        if (!value.isEmpty()) {
            return value;
        }
        value = option.length > 1 ? str(init, option[1]) : "";
        if (value.isEmpty()) {
            return "0";
        }
        return option.length > 2 ? new BigDecimal(value).multiply(new BigDecimal(option[2])).toPlainString() : value;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
