package com.aliyun.player.alivcplayerexpand.widget.tipsview;

/**
 * @Description : TipsView中返回键点击回调。
 */
public interface OnTipsViewBackClickListener {
    /**
     * 返回键被点击。
     */
    void onBackClick();
}
