package com.solbelio.note.request

/**
 * 登录请求体
 */

class LoginRequest {

    /**
     * 访问chanel
     */
    var channel: String? = null


    /**
     * 唯一登录openid
     */
    var openId: String? = null

    /**
     * 第三方登录名称
     */
    var thirdName: String? = null

    /**
     * QQ：qq,
     * 微信：wechat,
     * 邮箱：email
     * 手机号：mobile
     */
    var platform: String? = null

    /**
     * 加密的字符串
     */
    var sign: String? = null

    /**
     * 是否签到 未签到0,1已签到
     */
    var checkedIn = 0

    /**
     * 用户的email
     */
    var email: String? = null

    /**
     * 用户手机
     */
    var mobile: String? = null

    /**
     * 用户昵称
     */
    var nickName: String? = null

    /**
     * 用户头像url
     */
    var avatar: String? = null

    /**
     * 用户凭证信息
     */
    var token: String? = null


}
