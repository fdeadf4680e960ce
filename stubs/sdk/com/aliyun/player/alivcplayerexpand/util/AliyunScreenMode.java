// Stand-in for the Aliyun player UI module's com.aliyun.player.alivcplayerexpand.util.AliyunScreenMode (module not served here): small or full screen.
package com.aliyun.player.alivcplayerexpand.util;

public enum AliyunScreenMode {
    Small, Full
}
