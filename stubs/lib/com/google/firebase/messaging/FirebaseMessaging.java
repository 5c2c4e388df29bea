// Minimal stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), written from this
// app's callers. There is no Firebase server: the token is made once on the device and kept.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

import kr.co.cyvaren.MyApplication;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** This device's token: made from a random UUID on first use, then the same from the app's preferences. */
    public synchronized Task<String> getToken() {
        SharedPreferences prefs = MyApplication.context.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return Tasks.forResult(token);
    }
}
