/*
 * Tests a Kafka consumer base class against one live broker shared by the whole class. The tests
 * cover publishing through the publisher, polling with commits, keeping the commit back on a
 * failing record, reloading topics or settings and restarting, refusing incomplete settings, and
 * health under SASL and trust store settings. Each settings object gets a fresh random group id
 * and earliest reset, so a new group reads its topic from offset 0 and ignores commits made by
 * other tests. produce creates the topic first, so each topic name is produced to only once while
 * the broker runs.
 */
package com.evtavan.bof.midoffice.kafka;

import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.common.system.model.KafkaConsumerSettings;
import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.AdminClientConfig;
import org.apache.kafka.clients.consumer.OffsetAndMetadata;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class KafkaConsumerServiceTest {
	private static KafkaBroker broker;

	/**
	 * Two empty subclasses give two separate registry keys: OrdersConsumer gets published, and
	 * RefundsConsumer is only refused, so the test can check that it stays unpublished.
	 */
	public static class OrdersConsumer extends KafkaConsumerService {
	}

	public static class RefundsConsumer extends KafkaConsumerService {
	}

	@BeforeClass
	public static void startBroker() throws Exception {
		broker = KafkaBroker.start();
	}

	@AfterClass
	public static void stopBroker() throws Exception {
		broker.close();
	}

	@Test
	public void publishedConsumerReceivesAndCommitsProducedRecords() throws Exception {
		KafkaConsumerSettings settings = settings("orders");
		KafkaConsumerServicePublisher.publish(OrdersConsumer.class, settings);
		OrdersConsumer consumer = Environment.getPublished(OrdersConsumer.class);
		// Publishing the same class again with other settings must keep the first instance, which
		// assertSame checks.
		KafkaConsumerServicePublisher.publish(OrdersConsumer.class, settings("other"));
		assertSame(consumer, Environment.getPublished(OrdersConsumer.class));
		produce("orders", "a", "b", "c");
		List<String> received = new ArrayList<>();
		pollUntil(consumer, received, 3, record -> received.add(record.value()));
		assertEquals(List.of("a", "b", "c"), received);
		// The committed offset is the next one to read: records at offsets 0, 1 and 2 leave a
		// commit of 3.
		assertEquals(3L, committed(settings.getGroupId(), "orders").offset());
	}

	@Test
	public void recordWhoseProcessingThrowsIsNotCommitted() throws Exception {
		KafkaConsumerSettings settings = settings("failing");
		OrdersConsumer consumer = new OrdersConsumer();
		consumer.init(settings);
		produce("failing", "ok", "bad");
		List<String> seen = new ArrayList<>();
		pollUntil(consumer, seen, 2, record -> {
			seen.add(record.value());
			if ("bad".equals(record.value()))
				throw new IllegalStateException("bad record");
		});
		// "ok" at offset 0 is committed as 1, while "bad" at offset 1 throws, so the commit stays
		// at 1 and a thrown record does not make the consumer unhealthy.
		assertEquals(1L, committed(settings.getGroupId(), "failing").offset());
		assertTrue(consumer.isHealthy());
	}

	@Test
	public void reloadTopicsAndSettingsAndRestart() throws Exception {
		KafkaConsumerSettings settings = settings("first");
		OrdersConsumer consumer = new OrdersConsumer();
		consumer.init(settings);
		// The record is produced before the consumer switches topics, and earliest reset still
		// finds it.
		produce("second", "s1");
		consumer.reloadTopics(topics("second"));
		List<String> received = new ArrayList<>();
		pollUntil(consumer, received, 1, record -> received.add(record.topic() + ":" + record.value()));
		assertEquals(List.of("second:s1"), received);

		KafkaConsumerSettings sameButTopics = settings("third");
		// Same group, new topic: reloadSettings must move the subscription to "third" for t1 to
		// arrive as the second record.
		sameButTopics.setGroupId(settings.getGroupId());
		produce("third", "t1");
		consumer.reloadSettings(sameButTopics);
		pollUntil(consumer, received, 2, record -> received.add(record.topic() + ":" + record.value()));
		assertEquals("third:t1", received.get(1));

		KafkaConsumerSettings newGroup = settings("second");
		// A new group has no commit, so with earliest reset s1 is read again although the earlier
		// group already consumed it.
		consumer.reloadSettings(newGroup);
		pollUntil(consumer, received, 3, record -> received.add(record.topic() + ":" + record.value()));
		assertEquals("second:s1", received.get(2));

		consumer.restart(settings("third"));
		pollUntil(consumer, received, 4, record -> received.add(record.topic() + ":" + record.value()));
		assertEquals("third:t1", received.get(3));
	}

	@Test
	public void publisherRefusesIncompleteSettings() {
		KafkaConsumerSettings noServers = settings("x");
		// Whitespace-only servers count as undefined, just like the empty group id below.
		noServers.setBootstrapServers(" ");
		assertRefused(noServers, "bootstrap servers are not defined in settings for " + RefundsConsumer.class.getName());
		KafkaConsumerSettings noGroup = settings("x");
		noGroup.setGroupId("");
		assertRefused(noGroup, "group id is not defined in settings for " + RefundsConsumer.class.getName());
		KafkaConsumerSettings noTopics = settings("x");
		noTopics.getTopics().clear();
		assertRefused(noTopics, "topics are not defined in settings for " + RefundsConsumer.class.getName());
		assertFalse(Environment.isPublished(RefundsConsumer.class));
	}

	@Test
	public void saslAndTrustStoreRulesDecideWhetherTheConsumerIsHealthy() throws Exception {
		assertTrue(healthy("PLAIN", "user", "secret", null));
		assertTrue(healthy("SCRAM-SHA-512", "user", "secret", null));
		assertFalse("no JAAS line without a password", healthy("PLAIN", "user", null, null));
		assertFalse("no JAAS line for other mechanisms", healthy("GSSAPI", "user", "secret", null));
		assertFalse(healthy(null, null, null, "truststore"));
		assertFalse(healthy(null, null, null, "truststore.pem"));
		assertFalse(healthy(null, null, null, "missing-" + UUID.randomUUID() + ".jks"));
	}

	/**
	 * The consumer is only initialised and never polled, so the result shows what init made of the
	 * settings alone.
	 */
	private static boolean healthy(String mechanism, String user, String password, String trustStore) {
		KafkaConsumerSettings settings = settings("sasl");
		settings.setSaslMechanism(mechanism);
		// The protocol is SASL_PLAINTEXT only when a mechanism is given, and null otherwise.
		settings.setSecurityProtocol(mechanism != null ? "SASL_PLAINTEXT" : null);
		settings.setUsername(user);
		settings.setPassword(password);
		settings.setTrustStoreLocation(trustStore);
		OrdersConsumer consumer = new OrdersConsumer();
		consumer.init(settings);
		return consumer.isHealthy();
	}

	private static void assertRefused(KafkaConsumerSettings settings, String message) {
		try {
			KafkaConsumerServicePublisher.publish(RefundsConsumer.class, settings);
			// fail() throws an AssertionError, which the Exception catch does not take, so a
			// publish that succeeds fails the test.
			fail();
		} catch (Exception e) {
			assertEquals(message, e.getMessage());
		}
	}

	private static KafkaConsumerSettings settings(String topic) {
		KafkaConsumerSettings result = new KafkaConsumerSettings();
		result.setBootstrapServers(broker.bootstrapServers());
		result.setGroupId("group-" + UUID.randomUUID());
		result.setOffsetResetEarliest(true);
		result.setTopics(topics(topic));
		return result;
	}

	/**
	 * Returns a mutable set, unlike Collections.singleton, because one test clears the topics of
	 * its settings.
	 */
	private static java.util.Set<String> topics(String topic) {
		return new HashSet<>(Collections.singleton(topic));
	}

	private static void produce(String topic, String... values) throws Exception {
		broker.createTopic(topic);
		Properties props = new Properties();
		props.put("bootstrap.servers", broker.bootstrapServers());
		try (KafkaProducer<String, String> producer = new KafkaProducer<>(props, new StringSerializer(), new StringSerializer())) {
			// Waiting on each send makes every record acknowledged, in order, before any polling
			// starts.
			for (String value : values)
				producer.send(new ProducerRecord<>(topic, value)).get();
		}
	}

	private static void pollUntil(KafkaConsumerService consumer, List<String> seen, int count, KafkaRecordProcessor processor) {
		// Allows up to ten polls, because the first ones may be spent joining the group; it stops
		// as soon as the count is reached and then requires the exact count.
		for (int i = 0; i < 10 && seen.size() < count; i++)
			consumer.pollMessages(processor);
		assertEquals(count, seen.size());
	}

	private static OffsetAndMetadata committed(String groupId, String topic) throws Exception {
		try (Admin admin = Admin.create(Map.of(AdminClientConfig.BOOTSTRAP_SERVERS_CONFIG, broker.bootstrapServers()))) {
			// Every topic here has one partition, so partition 0 holds the only commit; a group
			// with no commit gives null here.
			return admin.listConsumerGroupOffsets(groupId).partitionsToOffsetAndMetadata().get().get(new TopicPartition(topic, 0));
		}
	}
}
