/*
 * Stand-in for the comScore analytics SDK (com.comscore): it is not served by Maven Central. It
 * sends nothing over the network; it records the configuration, the start and the view events so
 * that tests can read them.
 */
package com.comscore;

public class PublisherConfiguration {

    private final String publisherId;

    private PublisherConfiguration(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public static class Builder {
        private String publisherId;

        public Builder() {
        }

        public Builder publisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        /** A configuration needs a publisher id. */
        public PublisherConfiguration build() {
            if (publisherId == null || publisherId.isEmpty()) {
                throw new IllegalStateException("publisherId is required");
            }
            return new PublisherConfiguration(publisherId);
        }
    }
}
