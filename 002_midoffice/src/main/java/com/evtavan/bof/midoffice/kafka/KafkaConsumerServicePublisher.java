/*
 * Creates and initializes one consumer service of a given class, after checking that servers,
 * group id and topics are set, then registers it with Environment.
 */
package com.evtavan.bof.midoffice.kafka;

import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.common.system.model.KafkaConsumerSettings;
import com.evtavan.xtrip.common.util.TextUtil;

public class KafkaConsumerServicePublisher {
    public static <C extends KafkaConsumerService> void publish(Class<C> consumerClass, KafkaConsumerSettings settings) throws Exception {
        // A class already published is left alone, so repeated calls do not create a second
        // consumer.
        if (Environment.isPublished(consumerClass)){
            return;
        }

        if (TextUtil.isBlank(settings.getBootstrapServers())) {
            throw new Exception(String.format("bootstrap servers are not defined in settings for %s", consumerClass.getName()));
        }

        if (TextUtil.isBlank(settings.getGroupId())) {
            throw new Exception(String.format("group id is not defined in settings for %s", consumerClass.getName()));
        }

        if (settings.getTopics()==null || settings.getTopics().isEmpty()) {
            throw new Exception(String.format("topics are not defined in settings for %s", consumerClass.getName()));
        }

        // init logs connection errors rather than throwing them, so an unhealthy instance can
        // still be published. Its isHealthy shows this.
        C consumer = consumerClass.newInstance();
        consumer.init(settings);
        Environment.publish(consumerClass, consumer);
    }
}
