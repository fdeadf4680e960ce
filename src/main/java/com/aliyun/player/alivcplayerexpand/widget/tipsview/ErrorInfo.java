/*
 * Four error states: Normal, no connection, server response error, server request error.
 */
package com.aliyun.player.alivcplayerexpand.widget.tipsview;

/**
 * @Description : 错误信息。
 */
public enum ErrorInfo {
    Normal,

    /**
     * 网络未连接。
     */
    UnConnectInternet,

    ServerResponseError,

    ServerRequestError
}
