/*
 * Callback that receives each polled Kafka record with a string key and value.
 */
package com.evtavan.bof.midoffice.kafka;

import org.apache.kafka.clients.consumer.ConsumerRecord;

public interface KafkaRecordProcessor {
    void processRecord(ConsumerRecord<String, String> record);
}
