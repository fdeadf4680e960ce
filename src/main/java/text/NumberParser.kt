/*
 * Parses decimal text into a Long, trimming whitespace first: " 42 " gives 42, and an out-of-range
 * value gives null.
 */
package text

object NumberParser {
    /**
     * The decimal number in [text], or null when it is not one (e.g. "abc" or "").
     */
    fun parseLong(text: String): Long? = text.trim().toLongOrNull()
}
