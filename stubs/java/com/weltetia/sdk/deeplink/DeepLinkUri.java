package com.weltetia.sdk.deeplink;

/**
 * Stand-in for the host app's DeepLinkUri: builds "scheme://host".
 */
public class DeepLinkUri {

    public static class Builder {

        private String scheme;
        private String host;

        public Builder scheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        @Override
        public String toString() {
            return scheme + "://" + host;
        }
    }
}
