// Stand-in for the Aliyun player SDK com.aliyun.player.bean.InfoCode (SDK not served here): the stand-in's own info codes.
package com.aliyun.player.bean;

public enum InfoCode {
    BufferedPosition(1), CurrentPosition(2), CurrentDownloadSpeed(3);

    private final int value;

    InfoCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
