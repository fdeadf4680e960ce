package com.solbelio.note.request

/**
 * 接口升级请求
 */
data class ApiVersionRequest(
    var apiType:Int,
    var version:Long,
    var platform:String,
    var channel:String
)
