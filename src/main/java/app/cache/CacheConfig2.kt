/*
 * Runtime-visible annotation that picks a CacheType, defaulting to HASH_MAP.
 */
package app.cache

@Retention(AnnotationRetention.RUNTIME)
annotation class CacheConfig2(val cache: CacheType = CacheType.HASH_MAP)
