/*
 * Holds one page of search results: the total count, a nullable result list, and next and previous
 * links, where null marks the last or first page.
 */
package com.solbelio.note.model

import com.solbelio.note.db.entity.VideoDetailModel

class SearchResultModel : BaseModel() {
    /**
     * 搜索总结果数
     */
    var count = 0
    /**
     * 下一页，如果为 NULL，则已经获取所有数据
     */
    var next: String? = null

    /**
     * 上一页，如果为 NULL，则为首页
     */
    var previous: String? = null

    /**
     * 当前页结果数据
     */
    var results: List<VideoDetailModel>? = null
}
