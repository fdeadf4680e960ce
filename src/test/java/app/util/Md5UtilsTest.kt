/*
 * Checks how Md5Utils joins parts before hashing them.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The request sign: lower-hex MD5 of the parts joined with no separator, empty and null parts skipped. */
@RunWith(RobolectricTestRunner::class)
class Md5UtilsTest {
    @Test fun signsJoinedParts() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5Strings("a", null, "", "bc"))
        // md5Objects writes 0 and 17L as their decimal text and drops null, so it signs "0abc17".
        assertEquals(Md5Utils.md5Strings("0abc17"), Md5Utils.md5Objects(0, "abc", null, 17L))
    }
}
