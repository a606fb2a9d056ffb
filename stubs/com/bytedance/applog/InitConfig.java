/*
 * Stand-in for ByteDance AppLog (not the real library): the init settings, app id and channel
 * plus the switches the caller sets.
 */
package com.bytedance.applog;

public class InitConfig {
    private final String _aid;
    private final String _channel;
    private int _uriConfig;
    private boolean _macEnable;
    private boolean _imeiEnable;
    private boolean _autoTrackEnabled;
    private boolean _logEnable;
    private boolean _enablePlay;

    public InitConfig(String aid, String channel) {
        _aid = aid;
        _channel = channel;
    }

    public String getAid() { return _aid; }

    public String getChannel() { return _channel; }

    /**
     * These switches are stored but never read here, whereas the SDK acts on them at init.
     */
    public void setUriConfig(int uriConfig) { _uriConfig = uriConfig; }

    public void setMacEnable(boolean enable) { _macEnable = enable; }

    public void setImeiEnable(boolean enable) { _imeiEnable = enable; }

    public void setAutoTrackEnabled(boolean enable) { _autoTrackEnabled = enable; }

    public void setLogEnable(boolean enable) { _logEnable = enable; }

    public void setEnablePlay(boolean enable) { _enablePlay = enable; }
}
