/*
 * Stands in for the backend's content store: everything is read from stubs/backend/data.json
 * ({base} replaced by the stand-in's address) and turned into the reply models the app parses
 * (see /work/shared/notes/backend-api.md section 3): lists, search, filters, paging, details with
 * their sealed playInfo, partial updates, recommendations, albums and home tabs.
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class Content(json: String, private val base: String, private val keys: Keys) {
    private val gson = Gson()
    val data: JsonObject = JsonParser.parseString(json.replace("{base}", base)).asJsonObject
    val videos: List<JsonObject> = data.getAsJsonArray("videos").map { it.asJsonObject }

    private val parsedSources: Set<Int> =
        data.getAsJsonArray("analysis").map { it.asJsonObject.get("sourceId").asInt }.toSet()

    fun video(id: Long): JsonObject? = videos.firstOrNull { it.get("id").asLong == id }

    private fun ids(array: JsonArray?): List<Long> = array?.map { it.asLong } ?: emptyList()

    fun episodeCount(v: JsonObject): Int = v.get("eps").asInt

    fun segments(v: JsonObject): Int = v.get("segments")?.asInt ?: 3

    fun sources(v: JsonObject): List<Int> = v.getAsJsonArray("sources").map { it.asInt }

    fun episodeTitle(v: JsonObject, number: Int): String = when (v.get("category").asInt) {
        2 -> "第${number}集"
        3 -> "第${number}期"
        else -> if (episodeCount(v) == 1) "正片" else "第${number}部"
    }

    /** The stream of one episode (1-based) on one source. */
    fun streamUrl(videoId: Long, source: Int, number: Int) = "${base}hls/$videoId/$source/$number/index.m3u8"

    /** The page a parse service resolves to the stream. */
    fun pageUrl(videoId: Long, source: Int, number: Int) = "${base}page/$videoId/$source/$number"

    /** The episode address the app gets: a page for sources the home config parses, else the stream. */
    private fun episodeUrl(videoId: Long, source: Int, number: Int) =
        if (source in parsedSources) pageUrl(videoId, source, number) else streamUrl(videoId, source, number)

    /** Whether (video, source, episode) exists. */
    fun hasEpisode(videoId: Long, source: Int, number: Int): Boolean {
        val v = video(videoId) ?: return false
        return source in sources(v) && number in 1..episodeCount(v)
    }

    /** Resolves a page address (see pageUrl) to (video, source, episode), or null. */
    fun resolvePage(url: String): Triple<Long, Int, Int>? {
        val match = Regex("""page/(\d+)/(\d+)/(\d+)$""").find(url.substringBefore('?')) ?: return null
        val (v, s, e) = match.destructured
        val key = Triple(v.toLong(), s.toInt(), e.toInt())
        return if (url.startsWith(base) && hasEpisode(key.first, key.second, key.third)) key else null
    }

    fun poster(v: JsonObject) = "${base}img/${v.get("id").asLong}.png"

    /** A list item (CommonModel). */
    fun common(v: JsonObject) = JsonObject().apply {
        addProperty("id", v.get("id").asLong)
        addProperty("name", v.get("name").asString)
        addProperty("subtitle", v.get("subtitle").asString)
        addProperty("description", v.get("description").asString)
        addProperty("pic", poster(v))
        addProperty("update_progress", v.get("update_progress").asString)
        addProperty("score", v.get("score").asString)
        addProperty("attributes", v.get("attributes").asString)
        addProperty("categoryId", v.get("genre").asInt)
        addProperty("sp", false)
    }

    /** The source list, sealed with the play key (method07) as the app expects in playInfo. */
    fun playInfo(v: JsonObject): String {
        val id = v.get("id").asLong
        val list = JsonArray()
        for (source in sources(v)) {
            val episodes = JsonArray()
            for (n in 1..episodeCount(v)) {
                episodes.add(JsonObject().apply {
                    addProperty("title", episodeTitle(v, n))
                    addProperty("url", episodeUrl(id, source, n))
                    addProperty("videoId", id)
                    addProperty("category", v.get("category").asInt)
                    addProperty("videoTitle", v.get("name").asString)
                })
            }
            list.add(JsonObject().apply {
                addProperty("id", source)
                addProperty("name", data.getAsJsonObject("sourceNames").get(source.toString())?.asString ?: "线路$source")
                addProperty("down", if (source in 21..28) 0 else 1)
                add("episodes", episodes)
            })
        }
        return Envelope.encrypt(keys.playKey, gson.toJson(list))
    }

    /** A VideoDetailModel; with [sealed] the playInfo is included. */
    fun detail(v: JsonObject, sealed: Boolean) = JsonObject().apply {
        val id = v.get("id").asLong
        addProperty("id", id)
        addProperty("name", v.get("name").asString)
        addProperty("type_id", v.get("genre").asInt)
        addProperty("category", v.get("category").asInt)
        addProperty("subtitle", v.get("subtitle").asString)
        addProperty("share_links", "${base}share/$id")
        addProperty("pic", poster(v))
        addProperty("actor", v.get("actor").asString)
        addProperty("director", v.get("director").asString)
        addProperty("description", v.get("description").asString)
        addProperty("attributes", v.get("attributes").asString)
        addProperty("eps", episodeCount(v))
        addProperty("lockEps", v.get("lockEps").asInt)
        addProperty("score", v.get("score").asFloat)
        addProperty("update_progress", v.get("update_progress").asString)
        addProperty("version", v.get("version").asString)
        if (sealed) addProperty("playInfo", playInfo(v))
    }

    /** One page (1-based) of [items] in the app's {count, next, previous, results} form. */
    fun page(items: List<JsonElement>, page: Int, pageSize: Int): JsonObject {
        val size = if (pageSize > 0) pageSize else 10
        val number = if (page > 0) page else 1
        val from = minOf((number - 1) * size, items.size)
        val to = minOf(from + size, items.size)
        return JsonObject().apply {
            addProperty("count", items.size)
            if (to < items.size) addProperty("next", (number + 1).toString()) else add("next", JsonNull.INSTANCE)
            if (number > 1) addProperty("previous", (number - 1).toString()) else add("previous", JsonNull.INSTANCE)
            add("results", JsonArray().also { array -> items.subList(from, to).forEach { array.add(it) } })
        }
    }

    /** Videos whose name, subtitle, cast, director or attributes contain [keyword] (any case). */
    fun search(keyword: String): List<JsonObject> {
        val k = keyword.trim().lowercase()
        if (k.isEmpty()) return emptyList()
        return videos.filter { v ->
            listOf("name", "subtitle", "actor", "director", "attributes")
                .any { v.get(it)?.asString?.lowercase()?.contains(k) == true }
        }
    }

    /** Videos of a genre, narrowed by a tag id and a year (0 = any), highest score first. */
    fun category(genre: Int, tag: Int, year: Int): List<JsonObject> = videos
        .filter { it.get("genre").asInt == genre }
        .filter { tag == 0 || it.getAsJsonArray("tags").any { t -> t.asInt == tag } }
        .filter { year == 0 || it.get("year").asInt == year }
        .sortedByDescending { it.get("score").asFloat }

    /** Up to six videos of a genre, best rated first. */
    fun recommendGenre(genre: Int): List<JsonObject> = videos
        .filter { it.get("genre").asInt == genre }
        .sortedByDescending { it.get("score").asFloat }
        .take(6)

    fun album(id: Long): JsonObject? = data.getAsJsonArray("albums").map { it.asJsonObject }
        .firstOrNull { it.get("id").asLong == id }?.let { a ->
            JsonObject().apply {
                addProperty("id", id)
                addProperty("version", a.get("version").asInt)
                add("data", JsonArray().also { list -> ids(a.getAsJsonArray("videos")).mapNotNull { video(it) }.forEach { list.add(common(it)) } })
            }
        }

    /** The tab's version: the configured one, else the highest video version of the genre. */
    fun tabVersion(genre: Int): Long = data.getAsJsonObject("homeTabs").getAsJsonObject(genre.toString())?.get("version")?.asLong
        ?: videos.filter { it.get("genre").asInt == genre }.maxOfOrNull { it.get("version").asLong } ?: 1L

    /**
     * One page of a home tab (HomeTabModel): configured tabs use their sections; any other genre
     * gets a newest and a best-rated section of its videos. version is -1 on the last page.
     */
    fun homeTab(genre: Int, page: Int): JsonObject? {
        if (data.getAsJsonArray("genres").none { it.asJsonObject.get("id").asInt == genre }) return null
        val tab = data.getAsJsonObject("homeTabs").getAsJsonObject(genre.toString())
        val sections: List<JsonObject> = tab?.getAsJsonArray("sections")?.map { it.asJsonObject } ?: run {
            val own = videos.filter { it.get("genre").asInt == genre }
            listOf(
                section(genre * 10L + 1, 1, "最新", own.sortedByDescending { it.get("year").asInt }),
                section(genre * 10L + 2, 2, "高分", own.sortedByDescending { it.get("score").asFloat })
            )
        }
        val size = data.get("homeTabPageSize")?.asInt ?: 2
        val number = if (page > 0) page else 1
        val from = minOf((number - 1) * size, sections.size)
        val to = minOf(from + size, sections.size)
        return JsonObject().apply {
            val carousel = JsonArray()
            // An entry is a video's id, or {"id", "url"} for a page that links elsewhere.
            if (number == 1) tab?.getAsJsonArray("carousel")?.forEach { entry ->
                val link = entry.takeIf { it.isJsonObject }?.asJsonObject
                val v = video(link?.get("id")?.asLong ?: entry.asLong) ?: return@forEach
                carousel.add(JsonObject().apply {
                    addProperty("id", v.get("id").asLong); addProperty("name", v.get("name").asString)
                    addProperty("pic", poster(v)); link?.get("url")?.let { add("url", it) }
                })
            }
            add("carousel", carousel)
            add("data", JsonArray().also { list ->
                sections.subList(from, to).forEach { s ->
                    list.add(JsonObject().apply {
                        for (key in listOf("id", "template", "version", "name", "sub_name", "more", "refresh")) add(key, s.get(key))
                        add("data", JsonArray().also { items -> ids(s.getAsJsonArray("videos")).mapNotNull { video(it) }.forEach { items.add(common(it)) } })
                    })
                }
            })
            add("notice", JsonNull.INSTANCE)
            addProperty("version", if (to < sections.size) tabVersion(genre) else -1L)
        }
    }

    private fun section(id: Long, template: Int, name: String, items: List<JsonObject>) = JsonObject().apply {
        addProperty("id", id); addProperty("template", template); addProperty("version", 1)
        addProperty("name", name); addProperty("sub_name", ""); addProperty("more", ""); addProperty("refresh", "0")
        add("videos", JsonArray().also { list -> items.forEach { list.add(it.get("id")) } })
    }
}
