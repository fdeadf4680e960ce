/*
 * Checks TimeFormatter.format on millisecond inputs: parts below a whole second are dropped, and
 * seconds and minutes roll over into the next unit at 60.
 */
package app.ads

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The HH:mm:ss text the player controls show for a position or duration in milliseconds. */
@RunWith(RobolectricTestRunner::class)
class TimeFormatterTest {
    @Test fun formatsPlayerTimes() {
        assertEquals("00:00:00", TimeFormatter.format(1000))
        assertEquals("00:00:59", TimeFormatter.format(59_999))
        assertEquals("00:59:59", TimeFormatter.format(3_599_999))
        assertEquals("01:02:05", TimeFormatter.format(3_725_000))
        // 100 hours would need three hour digits, so the text is held at 99:59:59.
        assertEquals("99:59:59", TimeFormatter.format(100 * 3_600_000L))
    }
}
