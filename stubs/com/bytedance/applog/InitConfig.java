// Stand-in for the ByteDance applog SDK's init settings, which no registry serves here: keeps what it is told.
package com.bytedance.applog;

public class InitConfig {
    private final String appId;
    private final String channel;
    private boolean enablePlay;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    @Override
    public String toString() {
        return "InitConfig{appId=" + appId + ", channel=" + channel + ", enablePlay=" + enablePlay + "}";
    }
}
