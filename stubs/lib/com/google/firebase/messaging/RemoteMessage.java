// Minimal stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), written from this
// app's callers.
package com.google.firebase.messaging;

import java.util.Map;

/** A received push message: its key/value data. */
public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
