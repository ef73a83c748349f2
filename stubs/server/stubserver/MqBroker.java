// The live-call channel's MQTT broker: Moquette (a served package), on a free loopback port, admitting the
// accounts that /rfhouse-api/instantmsg/gethaofangmqinfo issued from the Store.
package stubserver;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;

public class MqBroker {

    private final Server server = new Server();

    /** Starts the broker and returns its host:port, which the Store then hands out as the MQ host. */
    public String start(Store store) throws IOException {
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", "0");
        config.setProperty("websocket_port", "disabled");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("allow_anonymous", "false");
        server.startServer(new MemoryConfig(config), Collections.emptyList(), null, (clientId, user, password) -> {
            synchronized (store) {
                return password != null && user != null
                        && user.equals("u" + store.accessTokens.get(new String(password, StandardCharsets.UTF_8)));
            }
        }, null);
        int port = 0;
        while (port <= 0) { // the acceptor records its port as its bind completes, on its own thread
            try {
                port = server.getPort();
            } catch (java.util.ConcurrentModificationException stillBinding) {
                Thread.yield();
            }
        }
        String host = "127.0.0.1:" + port;
        synchronized (store) {
            store.seed.put("mq_host", host);
        }
        return host;
    }

    public void stop() {
        server.stopServer();
    }
}
