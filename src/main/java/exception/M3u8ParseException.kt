package exception

/**
 * Thrown while fetching or reading a playlist; the parse task's failure path reports its message.
 */
class M3u8ParseException(message: String) : Exception(message)
