// Stand-in for the Aliyun player SDK com.aliyun.player.bean.ErrorCode (SDK not served here): the stand-in's own error codes.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_UNKNOWN(1), ERROR_DATASOURCE_EMPTY(2), ERROR_NETWORK(3), ERROR_DECODE(4);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
