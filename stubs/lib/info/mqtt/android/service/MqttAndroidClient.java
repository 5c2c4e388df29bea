// Minimal stand-in for the Android MQTT service library (info.mqtt.android.service), written from
// this app's callers: a thin wrapper around Paho's MqttAsyncClient (in-memory persistence) that,
// like the Android service, hands every callback to the app on the main looper.
package info.mqtt.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttAndroidClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final MqttAsyncClient client;
    private volatile boolean closing;

    public MqttAndroidClient(Context context, String serverURI, String clientId, Ack ackType) {
        try {
            client = new MqttAsyncClient(serverURI, clientId, new MemoryPersistence());
        } catch (MqttException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public IMqttToken connect(MqttConnectOptions options, Object userContext, IMqttActionListener callback) {
        Token token = new Token();
        token.setActionCallback(callback);
        try {
            client.connect(options, userContext, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    // A close asked for while connecting ends the connection now.
                    if (closing) {
                        shutDown();
                    }
                    token.onSuccess(asyncActionToken);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    if (closing) {
                        closeQuietly();
                    }
                    token.onFailure(asyncActionToken, exception);
                }
            });
        } catch (MqttException e) {
            token.onFailure(null, e);
        }
        return token;
    }

    /** The callback's methods run on the main looper. */
    public void setCallback(MqttCallback callback) {
        client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                main.post(() -> callback.connectionLost(cause));
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                main.post(() -> {
                    try {
                        callback.messageArrived(topic, message);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                });
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                main.post(() -> callback.deliveryComplete(token));
            }
        });
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    /** Fails (through the token's callback) when the client is not connected. */
    public IMqttToken subscribe(String topic, int qos) {
        Token token = new Token();
        try {
            client.subscribe(topic, qos, null, token);
        } catch (MqttException e) {
            token.onFailure(null, e);
        }
        return token;
    }

    public IMqttToken unsubscribe(String topic) {
        Token token = new Token();
        try {
            client.unsubscribe(topic, null, token);
        } catch (MqttException e) {
            token.onFailure(null, e);
        }
        return token;
    }

    public IMqttDeliveryToken publish(String topic, MqttMessage message) {
        Token token = new Token();
        try {
            client.publish(topic, message, null, token);
        } catch (MqttException e) {
            token.onFailure(null, e);
        }
        return token;
    }

    /** Stops handing callbacks to the app. */
    public void unregisterResources() {
        client.setCallback(null);
    }

    /** Frees the client: at once when it is not connected, else once disconnect (or a pending connect) ends. */
    public void close() {
        closing = true;
        if (!client.isConnected()) {
            closeQuietly();
        }
    }

    public IMqttToken disconnect() {
        Token token = new Token();
        try {
            client.disconnect(null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    if (closing) {
                        closeQuietly();
                    }
                    token.onSuccess(asyncActionToken);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    token.onFailure(asyncActionToken, exception);
                }
            });
        } catch (MqttException e) {
            // Not connected (never was, or already closed): there is nothing to end.
            token.onFailure(null, e);
        }
        return token;
    }

    private void shutDown() {
        try {
            client.disconnect(null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    closeQuietly();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    closeQuietly();
                }
            });
        } catch (MqttException e) {
            closeQuietly();
        }
    }

    private void closeQuietly() {
        try {
            client.close();
        } catch (MqttException ignored) {
            // Still connecting or disconnecting: the connect/disconnect callback closes it.
        }
    }

    /**
     * The token handed to the app. Its action callback may be set after the operation has ended
     * (the app sets it on the returned token); the outcome then reaches it all the same, on the
     * main looper.
     */
    private class Token extends MqttDeliveryToken implements IMqttActionListener {
        private IMqttActionListener listener;
        private boolean done;
        private Throwable error;

        Token() {
            super("MqttAndroidClient");
        }

        @Override
        public synchronized void setActionCallback(IMqttActionListener listener) {
            this.listener = listener;
            if (done) {
                deliver();
            }
        }

        @Override
        public synchronized IMqttActionListener getActionCallback() {
            return listener;
        }

        @Override
        public synchronized void onSuccess(IMqttToken asyncActionToken) {
            done = true;
            deliver();
        }

        @Override
        public synchronized void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            done = true;
            error = exception;
            deliver();
        }

        private void deliver() {
            IMqttActionListener target = listener;
            Throwable failure = error;
            if (target == null) {
                return;
            }
            listener = null;
            main.post(() -> {
                if (failure == null) {
                    target.onSuccess(this);
                } else {
                    target.onFailure(this, failure);
                }
            });
        }
    }
}
