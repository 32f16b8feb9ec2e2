/*
 * Holds where a verification comes from, set directly or through Builder.
 */
package com.alibaba.security.realidentity;

/**
 * Stand-in for the RealIdentity SDK's verification config: where the verification comes from.
 */
public class RPConfig {

    private String fromSource;

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    String getFromSource() {
        return fromSource;
    }

    public static class Builder {

        private final RPConfig config = new RPConfig();

        public Builder setFromSource(String fromSource) {
            config.setFromSource(fromSource);
            return this;
        }

        public RPConfig build() {
            return config;
        }
    }
}
