// Stand-in for the Lelink cast SDK com.hpplay.sdk.source.browse.api.LelinkServiceInfo (SDK not served here): one found receiver.
package com.hpplay.sdk.source.browse.api;

public final class LelinkServiceInfo {
    private final String name;

    public LelinkServiceInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
