/*
 * Checks that orDash turns null and whitespace-only text into a dash and keeps any other text.
 */
package app.report.util

import org.junit.Assert.assertEquals
import org.junit.Test

class TextDefaultsTest {
    @Test
    fun nullOrBlankBecomesDash() {
        assertEquals("-", null.orDash())
        assertEquals("-", " \t".orDash())
        assertEquals("a b", "a b".orDash())
    }
}
