// Minimal stand-in for the Android MQTT service library (info.mqtt.android.service), written from
// this app's callers.
package info.mqtt.android.service;

/** How received messages are acknowledged. The stand-in keeps no message store, so both deliver alike. */
public enum Ack {
    AUTO_ACK,
    MANUAL_ACK
}
