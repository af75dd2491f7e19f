// Real single-node Kafka 4.1.1 broker (KRaft, combined broker+controller) on 127.0.0.1 for tests.
package com.evtavan.bof.midoffice.kafka;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kafka.server.KafkaConfig;
import kafka.server.KafkaRaftServer;
import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.AdminClientConfig;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.common.Uuid;
import org.apache.kafka.common.utils.Time;
import org.apache.kafka.common.utils.Utils;
import org.apache.kafka.metadata.storage.Formatter;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Runs a real Kafka node inside this JVM that serves as both broker and its own KRaft controller,
 * on two loopback ports chosen at construction. Construction formats a new temporary directory
 * with a random cluster id and then starts the server; if startup throws, close() shuts the server
 * down and deletes the directory before the exception propagates. createTopic adds one-partition,
 * one-replica topics through a short-lived Admin client. close() deletes the directory even when
 * shutdown fails.
 */
public class KafkaBroker implements AutoCloseable {

    private final File logDir;
    private final KafkaRaftServer server;
    private final String bootstrapServers;

    public static KafkaBroker start() throws Exception {
        return new KafkaBroker();
    }

    private KafkaBroker() throws Exception {
        for (String name : List.of("kafka", "state.change.logger", "org.apache.kafka")) {
            Logger.getLogger(name).setLevel(Level.WARN);
        }
        logDir = Files.createTempDirectory("kafka-test-").toFile();
        String dir = logDir.getAbsolutePath();
        // Clients and the controller quorum need two different ports, and only the client one is
        // advertised.
        bootstrapServers = "127.0.0.1:" + freePort();
        String controller = "127.0.0.1:" + freePort();
        Properties p = new Properties();
        p.put("process.roles", "broker,controller");
        p.put("node.id", "1");
        // The voter entry binds node 1 to the controller address, so it must agree with node.id
        // and with setNodeId(1) in the formatter below.
        p.put("controller.quorum.voters", "1@" + controller);
        p.put("listeners", "PLAINTEXT://" + bootstrapServers + ",CONTROLLER://" + controller);
        p.put("advertised.listeners", "PLAINTEXT://" + bootstrapServers);
        p.put("listener.security.protocol.map", "PLAINTEXT:PLAINTEXT,CONTROLLER:PLAINTEXT");
        p.put("controller.listener.names", "CONTROLLER");
        p.put("log.dirs", dir);
        p.put("auto.create.topics.enable", "true");
        // On a single node the internal topics need replication factor 1 and minimum in-sync
        // replicas 1, because Kafka's defaults ask for more replicas than exist.
        p.put("offsets.topic.replication.factor", "1");
        p.put("offsets.topic.num.partitions", "1");
        p.put("transaction.state.log.replication.factor", "1");
        p.put("transaction.state.log.min.isr", "1");
        p.put("share.coordinator.state.topic.replication.factor", "1");
        p.put("share.coordinator.state.topic.min.isr", "1");
        // With zero delay, a consumer group rebalances as soon as its first member joins.
        p.put("group.initial.rebalance.delay.ms", "0");
        p.put("num.network.threads", "2");
        p.put("num.io.threads", "2");
        p.put("broker.heartbeat.interval.ms", "500");
        p.put("controller.quorum.election.timeout.ms", "500");
        p.put("controller.quorum.fetch.timeout.ms", "1000");
        // There is no other node to hand leadership to, so shutdown skips the controlled step.
        p.put("controlled.shutdown.enable", "false");
        // KRaft refuses to start on an unformatted directory, and the formatter's console output
        // is discarded.
        new Formatter()
            .setPrintStream(new PrintStream(OutputStream.nullOutputStream()))
            .setClusterId(Uuid.randomUuid().toString())
            .setNodeId(1)
            .setControllerListenerName("CONTROLLER")
            .setMetadataLogDirectory(dir)
            .setDirectories(List.of(dir))
            .run();
        server = new KafkaRaftServer(new KafkaConfig(p, false), Time.SYSTEM);
        try {
            server.startup();
        } catch (Exception e) {
            close();
            throw e;
        }
    }

    public String bootstrapServers() {
        return bootstrapServers;
    }

    public void createTopic(String name) throws Exception {
        try (Admin admin = Admin.create(Map.of(AdminClientConfig.BOOTSTRAP_SERVERS_CONFIG, bootstrapServers))) {
            // Blocks until the topic exists; get() throws for a name that already exists, so each
            // name can be created only once per broker.
            admin.createTopics(List.of(new NewTopic(name, 1, (short) 1))).all().get();
        }
    }

    @Override
    public void close() throws Exception {
        try {
            server.shutdown();
            server.awaitShutdown();
        } finally {
            Utils.delete(logDir);
        }
    }

    /**
     * Port 0 lets the system pick any free loopback port, and the socket is closed on return so
     * the broker can bind that port.
     */
    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return s.getLocalPort();
        }
    }
}
