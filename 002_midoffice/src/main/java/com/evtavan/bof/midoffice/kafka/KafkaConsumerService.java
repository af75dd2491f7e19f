/*
 * Wraps one Kafka consumer of string keys and values that callers drive with repeated pollMessages
 * calls. Each record goes to a KafkaRecordProcessor, and its offset is committed by hand only
 * after processing returns. Settings and topics can change at run time: reloadSettings rebuilds
 * the consumer only when connection fields differ and otherwise just resubscribes, while restart
 * always rebuilds. One ReentrantLock guards the consumer, settings, topic set and health flag.
 * Reloads and restart wait for that lock, but a poll that finds it held is skipped. Once a poll
 * fails, reloads do nothing until init or restart builds a new consumer.
 */
package com.evtavan.bof.midoffice.kafka;

import com.evtavan.xtrip.common.system.model.KafkaConsumerSettings;
import com.evtavan.xtrip.common.util.MiscUtil;
import com.evtavan.xtrip.common.util.TextUtil;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.consumer.OffsetAndMetadata;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instances are built reflectively by KafkaConsumerServicePublisher, which needs a concrete
 * subclass with an accessible no-argument constructor.
 */
public abstract class KafkaConsumerService {
    private static final Logger log = LoggerFactory.getLogger(KafkaConsumerService.class);
    /**
     * Upper bound on each poll. The lock is held for the whole poll and the record loop, so a
     * reload can wait this long plus processing time.
     */
    private static final Duration POLL_TIMEOUT = Duration.ofSeconds(5);

    private static final String FILE_EXTENSION_JKS = "jks";
    private static final String FILE_EXTENSION_PKCS12 = "p12";
    private static final String SASL_MECHANISM_PLAIN = "PLAIN";
    private static final String SASL_MECHANISM_SCRAM_SHA_256 = "SCRAM-SHA-256";
    private static final String SASL_MECHANISM_SCRAM_SHA_512 = "SCRAM-SHA-512";

    private final ReentrantLock lock = new ReentrantLock();
    private Consumer<String, String> consumer;
    private KafkaConsumerSettings settings;
    private Set<String> topics = new HashSet<>();
    /**
     * Set true only after a consumer is built and subscribed, and cleared when creation or a poll
     * fails. isHealthy also requires a non-null consumer.
     */
    private boolean healthy = false;
    
    /**
     * Takes no lock. Creation errors are logged and leave the service unhealthy instead of being
     * thrown.
     */
    public void init(KafkaConsumerSettings settings) {
        createConsumer(settings);
    }

    /**
     * Apart from init, every caller holds the lock. The old consumer is closed before anything new
     * is built, so if the new settings fail validation, no working consumer remains and healthy is
     * false.
     */
    private void createConsumer(KafkaConsumerSettings settings) {
        try {
            closeConsumer();

            // Copies the topics so later changes to the settings' collection do not alter the
            // recorded subscription.
            topics = new HashSet<>(settings.getTopics());
            // Must be assigned before createProperties, which reads this field.
            this.settings = settings;
            Properties properties = createProperties();
            consumer = new KafkaConsumer<>(properties, new StringDeserializer(), new StringDeserializer());
            consumer.subscribe(topics);
            healthy = true;
            log.debug("kafka consumer created and subscribed to topics: {}", topics);
        } catch (Exception e) {
            healthy = false;
            log.error("error creating kafka consumer", e);
        }
    }

    /**
     * Does nothing while unhealthy. Otherwise it resubscribes only when the given set is non-empty
     * and differs from the current one.
     */
    public void reloadTopics(Set<String> topics){
        lock.lock();
        try {
            if (!isHealthy()){
                return;
            }
            updateTopics(topics);
        }finally {
            lock.unlock();
        }
    }

    public void reloadSettings(KafkaConsumerSettings newSettings) {
        lock.lock();
        try {
            if (!isHealthy()){
                return;
            }

            // Topics are not among the compared fields, so equal settings lead only to a topic
            // update. Any other difference closes and rebuilds the consumer.
            if (settingsEquals(newSettings, settings)) {
                updateTopics(newSettings.getTopics());
                return;
            }

            createConsumer(newSettings);
            log.debug("kafka consumer reloaded settings");
        } finally {
            lock.unlock();
        }
    }

    public void pollMessages(KafkaRecordProcessor processor) {
        // tryLock makes a poll that overlaps a reload, restart or another poll return at once
        // instead of blocking.
        boolean locked = lock.tryLock();
        if (locked) {
            try {
                if (!isHealthy()){
                    log.debug("kafka consumer not healthy, skipping poll");
                    return;
                }

                ConsumerRecords<String, String> records = consumer.poll(POLL_TIMEOUT);
                if (records.isEmpty()) {
                    log.debug("no messages in topics {}", topics);
                    return;
                }
                for (ConsumerRecord<String, String> record : records) {
                    try {
                        processor.processRecord(record);
                        // Commits offset plus one, the position of the next record to read. For
                        // example, a record at offset 41 of partition 0 commits 42 for that
                        // partition. Because commits are per record, a new consumer in the group
                        // resumes right after the last record whose processing returned.
                        consumer.commitSync(Collections.singletonMap(new TopicPartition(record.topic(), record.partition()),
                                new OffsetAndMetadata(record.offset() + 1)));
                        log.debug("committed message topic={}, partition={}, offset={}, value={}",
                                record.topic(), record.partition(), record.offset(), record.value());
                    } catch (Exception e) {
                        log.error("record processing failed, skipping commit message topic={}, partition={}, offset={}, value={}",
                                record.topic(), record.partition(), record.offset(), record.value(), e);
                    }
                }
            } catch (Exception e) {
                healthy = false;
                log.error("kafka consumer poll failed", e);
            } finally {
                lock.unlock();
            }
        } else {
            log.debug("kafka consumer is locked, skipping poll");
        }
    }

    /**
     * Takes the lock, so a caller on another thread waits for a running reload or poll. The lock
     * is reentrant, so calls from already-locked methods proceed.
     */
    public boolean isHealthy(){
        lock.lock();
        try {
            return consumer != null && healthy;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Rebuilds from the given settings whatever the health flag says. After a failed poll, only
     * this method and init can bring the service back.
     */
    public void restart(KafkaConsumerSettings settings) {
        lock.lock();
        try {
            createConsumer(settings);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Callers hold the lock. An empty set is ignored, so the subscription is never reduced to no
     * topics, and an unchanged set skips resubscribing. subscribe replaces the previous
     * subscription rather than adding to it.
     */
    private void updateTopics(Set<String> topics) {
        if (topics.isEmpty()) {
            return;
        }

        Set<String> newTopics = new HashSet<>(topics);
        if (newTopics.equals(this.topics)) {
            return;
        }

        consumer.subscribe(newTopics);
        this.topics = newTopics;
        log.debug("kafka consumer resubscribed to new topics: {}", newTopics);
    }

    /**
     * Close errors are logged and swallowed so a rebuild still goes ahead. The field is not
     * cleared here.
     */
    private void closeConsumer() {
        try {
            if (consumer != null) {
                consumer.close();
            }
        } catch (Exception e) {
            log.error("error closing kafka consumer", e);
        }
    }

    /**
     * Throws when servers or group id are blank, the truststore name is malformed, or the
     * truststore file is missing. createConsumer turns any of these into the unhealthy state.
     */
    private Properties createProperties() throws Exception {
        String servers = settings.getBootstrapServers();
        String groupId = settings.getGroupId();
        String username = settings.getUsername();
        String password = settings.getPassword();
        String securityProtocol = settings.getSecurityProtocol();
        String saslMechanism = settings.getSaslMechanism();
        String trustStoreLocation = settings.getTrustStoreLocation();
        String trustStorePassword = settings.getTrustStorePassword();
        // Defaults are in milliseconds: 900000 allows 15 minutes between polls before the group
        // drops the consumer, and 45000 is a 45-second session timeout.
        Integer pollInterval = settings.getMaxPollInterval()==null ? 900000 : settings.getMaxPollInterval();
        Integer sessionTimeout = settings.getSessionTimeout()==null ? 45000 : settings.getSessionTimeout();

        if (TextUtil.isBlank(servers)) {
            throw new Exception("bootstrap servers are not defined in kafka settings");
        }

        if (TextUtil.isBlank(groupId)) {
            throw new Exception("group id is not defined in in kafka settings");
        }

        Properties properties = new Properties();
        putProperty(properties, ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, servers);
        putProperty(properties, ConsumerConfig.GROUP_ID_CONFIG, groupId);
        // A JAAS config is set only when both username and password are non-blank and the
        // mechanism matches one of the three constants. Any other mechanism gets no login module
        // here.
        if (TextUtil.nonBlank(username) && TextUtil.nonBlank(password)) {

            if (MiscUtil.equals(SASL_MECHANISM_SCRAM_SHA_256, saslMechanism)
                    || MiscUtil.equals(SASL_MECHANISM_SCRAM_SHA_512, saslMechanism)) {
                String jaas = String.format("org.apache.kafka.common.security.scram.ScramLoginModule required username=\"%s\" password=\"%s\";",
                        username.trim(),
                        password.trim());
                properties.put("sasl.jaas.config", jaas);
            }

            if (MiscUtil.equals(SASL_MECHANISM_PLAIN, saslMechanism)) {
                String jaas = String.format("org.apache.kafka.common.security.plain.PlainLoginModule required username=\"%s\" password=\"%s\";",
                        username.trim(),
                        password.trim());
                properties.put("sasl.jaas.config", jaas);
            }
        }

        // A blank protocol or mechanism is left out, so the client defaults apply.
        putProperty(properties, "security.protocol", securityProtocol);
        putProperty(properties, "sasl.mechanism", saslMechanism);

        if (TextUtil.nonBlank(trustStoreLocation)) {
            // The extension is taken after the last dot of the trimmed path. For example,
            // "certs/trust.P12" yields "p12" and is accepted with type PKCS12, while "truststore"
            // with no dot throws.
            int idx = trustStoreLocation.trim().lastIndexOf(".");
            if (idx == -1) {
                throw new Exception(String.format("wrong format truststore location %s", trustStoreLocation));
            }

            String fileExtension = trustStoreLocation.trim().substring(idx + 1).toLowerCase(Locale.ROOT);
            if (!FILE_EXTENSION_JKS.equals(fileExtension) && !FILE_EXTENSION_PKCS12.equals(fileExtension)) {
                throw new Exception(String.format("wrong format file extension of truststore location %s", trustStoreLocation));
            }

            // A relative location resolves against the process working directory, and the resolved
            // absolute path is what the client receives.
            File trustStoreFile = new File(trustStoreLocation.trim());
            String absolutePath = trustStoreFile.getAbsolutePath();
            if (!trustStoreFile.exists()) {
                throw new Exception(String.format("trust store file %s not found", absolutePath));
            }

            putProperty(properties, "ssl.truststore.location", absolutePath);
            putProperty(properties, "ssl.truststore.password", trustStorePassword);
            // A jks file gets no explicit type, so the client's default store type is used.
            if (FILE_EXTENSION_PKCS12.equals(fileExtension)) {
                putProperty(properties, "ssl.truststore.type", "PKCS12");
            }
        }

        // Auto commit is off because pollMessages commits each record itself.
        properties.put("enable.auto.commit", "false");
        properties.put("max.poll.interval.ms", pollInterval);
        properties.put("session.timeout.ms", sessionTimeout);
        // Without this flag, auto.offset.reset is not set, so a group with no committed offset
        // uses the client default.
        if (settings.isOffsetResetEarliest()) {
            properties.put("auto.offset.reset", "earliest");
        }

        properties.put("log4j.logger.org.apache.kafka", "DEBUG");
        properties.put("log4j.logger.org.apache.kafka.clients", "DEBUG");

        return properties;
    }

    /**
     * Blank values are skipped and others are trimmed, so " host:9092 " is stored as "host:9092".
     */
    private void putProperty(Properties properties, String key, String value) {
        if (TextUtil.nonBlank(value)) {
            properties.put(key, value.trim());
        }
    }

    /**
     * Compares every connection field but not topics, so a change only in topics keeps the
     * consumer and resubscribes. Subclasses may override this to change what forces a rebuild.
     */
    protected boolean settingsEquals(KafkaConsumerSettings settings1, KafkaConsumerSettings settings2) {
        return MiscUtil.equals(settings1.getGroupId(), settings2.getGroupId())
                && MiscUtil.equals(settings1.getBootstrapServers(), settings2.getBootstrapServers())
                && MiscUtil.equals(settings1.getUsername(), settings2.getUsername())
                && MiscUtil.equals(settings1.getPassword(), settings2.getPassword())
                && MiscUtil.equals(settings1.getTrustStoreLocation(), settings2.getTrustStoreLocation())
                && MiscUtil.equals(settings1.getTrustStorePassword(), settings2.getTrustStorePassword())
                && MiscUtil.equals(settings1.getSecurityProtocol(), settings2.getSecurityProtocol())
                && MiscUtil.equals(settings1.getSaslMechanism(), settings2.getSaslMechanism())
                && MiscUtil.equals(settings1.getMaxPollInterval(), settings2.getMaxPollInterval())
                && MiscUtil.equals(settings1.getSessionTimeout(), settings2.getSessionTimeout())
                && MiscUtil.equals(settings1.isOffsetResetEarliest(), settings2.isOffsetResetEarliest())
                ;
    }

}
