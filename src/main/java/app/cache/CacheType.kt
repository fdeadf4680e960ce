/*
 * Cache strategies; defaultCacheType always returns HASH_MAP, held in a private field.
 */
package app.cache

enum class CacheType {
    SPARSE_ARRAY,
    HASH_MAP,
    NO_CACHE;
    companion object {
        private val defaultCache = HASH_MAP
        val defaultCacheType get() = defaultCache
    }
}
