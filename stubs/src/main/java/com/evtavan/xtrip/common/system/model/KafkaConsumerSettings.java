// Stand-in for the xtrip platform (host): settings of a Kafka consumer.
package com.evtavan.xtrip.common.system.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class KafkaConsumerSettings implements Serializable {
    private static final long serialVersionUID = 1L;
    private String bootstrapServers;
    private String groupId;
    private String username;
    private String password;
    private String securityProtocol;
    private String saslMechanism;
    private String trustStoreLocation;
    private String trustStorePassword;
    private Integer maxPollInterval;
    private Integer sessionTimeout;
    private boolean offsetResetEarliest;
    private Set<String> topics = new HashSet<>();

    public String getBootstrapServers() {
        return bootstrapServers;
    }

    public void setBootstrapServers(String bootstrapServers) {
        this.bootstrapServers = bootstrapServers;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSecurityProtocol() {
        return securityProtocol;
    }

    public void setSecurityProtocol(String securityProtocol) {
        this.securityProtocol = securityProtocol;
    }

    public String getSaslMechanism() {
        return saslMechanism;
    }

    public void setSaslMechanism(String saslMechanism) {
        this.saslMechanism = saslMechanism;
    }

    public String getTrustStoreLocation() {
        return trustStoreLocation;
    }

    public void setTrustStoreLocation(String trustStoreLocation) {
        this.trustStoreLocation = trustStoreLocation;
    }

    public String getTrustStorePassword() {
        return trustStorePassword;
    }

    public Integer getMaxPollInterval() {
        return maxPollInterval;
    }

    public Integer getSessionTimeout() {
        return sessionTimeout;
    }

    public boolean isOffsetResetEarliest() {
        return offsetResetEarliest;
    }

    public void setOffsetResetEarliest(boolean offsetResetEarliest) {
        this.offsetResetEarliest = offsetResetEarliest;
    }

    public Set<String> getTopics() {
        return topics;
    }

    public void setTopics(Set<String> topics) {
        this.topics = topics;
    }
}
