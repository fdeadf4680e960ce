// Stand-in for the Lelink cast SDK com.hpplay.sdk.source.easycast.bean.EasyCastBean (SDK not served here): what to play on the receiver.
package com.hpplay.sdk.source.easycast.bean;

public final class EasyCastBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
