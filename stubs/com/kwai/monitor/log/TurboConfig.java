// Stand-in for the Kuaishou monitor SDK's settings and their builder, which no registry serves here: keeps what it is told.
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {
    boolean enableDebug;
    String appChannel;
    String appName;
    String appId;

    @Override
    public String toString() {
        return "TurboConfig{appId=" + appId + ", appName=" + appName + ", channel=" + appChannel
                + ", debug=" + enableDebug + "}";
    }

    public static class TurboConfigBuilder {
        private final TurboConfig config = new TurboConfig();

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            config.enableDebug = enableDebug;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public TurboConfigBuilder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        /**
         * The proxy is ignored and never stored, unlike the Kuaishou SDK, which keeps it as the
         * source it reads the OAID from.
         */
        public TurboConfigBuilder setOAIDProxy(OAIDProxy proxy) {
            return this;
        }

        public TurboConfig build() {
            return config;
        }
    }
}
