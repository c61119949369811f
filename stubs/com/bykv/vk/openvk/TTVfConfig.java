// Stand-in for the Pangle/CSJ ads SDK (bykv build; not on Maven): only the members this app calls. A plain ad stand-in: every ad request reports "no ad".
package com.bykv.vk.openvk;

public class TTVfConfig {
    private final String appId;
    private final String appName;
    private final boolean debug;

    private TTVfConfig(Builder b) {
        this.appId = b.appId;
        this.appName = b.appName;
        this.debug = b.debug;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean debug;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * These setters drop their argument, so only appId, appName and debug reach the config;
         * the SDK's builder keeps each setting.
         */
        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder needClearTaskReset(String... activities) {
            return this;
        }

        public TTVfConfig build() {
            return new TTVfConfig(this);
        }
    }
}
