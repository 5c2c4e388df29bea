package standin;

import io.moquette.broker.Server;
import io.moquette.broker.config.IConfig;
import io.moquette.broker.config.MemoryConfig;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

/**
 * Stand-in for the app's MQTT broker (test scope, never shipped in the app): an in-memory Moquette
 * broker on a free 127.0.0.1 port, plain TCP only. It accepts only the user name and password that
 * Common.mqtt_connect sends; the Device stand-ins log in with the same pair.
 */
public class Broker {

    static final String USER = "<MQTT_USERNAME>";
    static final String PASSWORD = "<MQTT_PASSWORD>";

    private final Server server;
    private final int port;

    private Broker(Server server, int port) {
        this.server = server;
        this.port = port;
    }

    public static Broker start() {
        quietLogs();
        Properties p = new Properties();
        p.setProperty(IConfig.HOST_PROPERTY_NAME, "127.0.0.1");
        int port = freePort();
        p.setProperty(IConfig.PORT_PROPERTY_NAME, String.valueOf(port));
        p.setProperty(IConfig.WEB_SOCKET_PORT_PROPERTY_NAME, "disabled");
        p.setProperty(IConfig.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        p.setProperty(IConfig.ALLOW_ANONYMOUS_PROPERTY_NAME, "false");
        p.setProperty(IConfig.ENABLE_TELEMETRY_NAME, "false");
        Server server = new Server();
        try {
            server.startServer(new MemoryConfig(p), Collections.emptyList(), null,
                    (clientId, user, password) -> USER.equals(user) && password != null
                            && Arrays.equals(PASSWORD.getBytes(StandardCharsets.UTF_8), password),
                    null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        awaitListening(port);
        return new Broker(server, port);
    }

    /** Moquette binds in the background and reports port 0 until then: the broker gets a port known to be free. */
    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void awaitListening(int port) {
        for (int i = 0; ; i++) {
            try (Socket probe = new Socket(InetAddress.getLoopbackAddress(), port)) {
                return;
            } catch (IOException e) {
                if (i == 100)
                    throw new IllegalStateException("the broker does not listen on " + port, e);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ie) {
                    throw new IllegalStateException(ie);
                }
            }
        }
    }

    /** How many clients are connected now (the devices and the app). */
    public int clients() {
        return server.listConnectedClients().size();
    }

    public String uri() {
        return "tcp://127.0.0.1:" + port;
    }

    public void stop() {
        server.stopServer();
    }

    /**
     * Moquette logs through slf4j to reload4j, which has no configuration in the tests: only
     * warnings and errors of the broker and of netty are printed, to stderr.
     */
    private static synchronized void quietLogs() {
        for (String name : new String[]{"io.moquette", "io.netty"}) {
            Logger logger = Logger.getLogger(name);
            if (logger.getAllAppenders().hasMoreElements()) {
                continue;
            }
            logger.setLevel(Level.WARN);
            logger.setAdditivity(false);
            logger.addAppender(new ConsoleAppender(new PatternLayout("%p %c: %m%n"), ConsoleAppender.SYSTEM_ERR));
        }
    }
}
