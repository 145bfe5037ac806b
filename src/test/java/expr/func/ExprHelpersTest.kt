/*
 * Checks the expression helpers against fixed expected values. The cases cover LIKE-to-regex
 * translation, reversal of strings and byte strings, and int64 extraction. They also cover
 * time-unit parsing, timestamp range checks, and seconds/nanos arithmetic, including carry, borrow
 * and overflow.
 */
package expr.func

import com.google.protobuf.ByteString
import java.time.temporal.ChronoUnit
import model.ProtoValue
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import values.TimeValues.timestampOf

class ExprHelpersTest {
    @Test
    fun likePatternToRegex() {
        assertEquals("a.*b.", likePatternToRegex("a%b_"))
        // Regex metacharacters such as + and . are escaped, so they match only themselves.
        assertEquals("1\\+1\\.", likePatternToRegex("1+1."))
        // A backslash escapes %, so the pattern matches only a literal percent sign.
        assertTrue("5%".matches(Regex(likePatternToRegex("5\\%"))))
        assertFalse("5x".matches(Regex(likePatternToRegex("5\\%"))))
        assertFalse("axb".matches(Regex(likePatternToRegex("a\\.b"))))
        // A doubled backslash stands for one literal backslash.
        assertTrue("a\\b".matches(Regex(likePatternToRegex("a\\\\b"))))
        // A trailing lone backslash has nothing to escape and must throw.
        assertThrows(Exception::class.java) { likePatternToRegex("a\\") }
    }

    @Test
    fun reversal() {
        // The emoji's surrogate pair stays in order, so whole code points are reversed, not single
        // chars.
        assertEquals("b\uD83D\uDE00a", reverseString("a\uD83D\uDE00b"))
        assertArrayEquals(byteArrayOf(3, 2, 1), ByteString.copyFrom(byteArrayOf(1, 2, 3)).reverseBytes())
        assertArrayEquals(byteArrayOf(4, 3, 2, 1), ByteString.copyFrom(byteArrayOf(1, 2, 3, 4)).reverseBytes())
    }

    @Test
    fun extractInt64Value() {
        assertEquals(7L, ValueExpr(ProtoValue(3, 7)).extractInt64Value())
        // Only kind 3 gives a long; any other kind, or no value, gives null.
        assertNull(ValueExpr(ProtoValue(2, 7)).extractInt64Value())
        assertNull(ValueExpr(null).extractInt64Value())
    }

    @Test
    fun timeUnitsAndBounds() {
        assertEquals(ChronoUnit.MICROS, parseTimeUnit("microsecond"))
        assertThrows(IllegalArgumentException::class.java) { parseTimeUnit("Day") }
        assertTrue(isValidTimestamp(0, -62135596800L))
        // Each bound is inclusive: the last valid second with maximal nanos passes, and one second
        // later fails.
        assertTrue(isValidTimestamp(999999999, 253402300799L))
        assertFalse(isValidTimestamp(0, 253402300800L))
        // Nanos must stay below 1000000000.
        assertFalse(isValidTimestamp(1000000000, 0))
    }

    @Test
    fun timestampArithmetic() {
        val carried = addSecondsAndNanos(timestampOf(700000000, 10), 1, 500000000)
        assertEquals(12L to 200000000, carried.seconds to carried.nanos)
        val borrowed = subtractSecondsAndNanos(timestampOf(100000000, 10), 0, 200000000)
        assertEquals(9L to 900000000, borrowed.seconds to borrowed.nanos)
        // A negative nanos delta works as a subtraction and borrows the same way.
        val negative = addSecondsAndNanos(timestampOf(100000000, 10), 0, -200000000)
        assertEquals(9L to 900000000, negative.seconds to negative.nanos)
        val time = timestampOf(0, 10)
        // A zero delta returns the same instance, not a copy.
        assertSame(time, addSecondsAndNanos(time, 0, 0))
        assertSame(time, subtractSecondsAndNanos(time, 0, 0))
        // Second overflow at either end of the long range is reported, not wrapped.
        assertThrows(ArithmeticException::class.java) { addSeconds(timestampOf(0, Long.MAX_VALUE), 1) }
        assertThrows(ArithmeticException::class.java) { subtractSeconds(timestampOf(0, Long.MIN_VALUE), 1) }
    }
}
