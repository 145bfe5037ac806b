/*
 * Holds shared operator and function constants, plus small standalone helpers for bytes, strings,
 * LIKE patterns, time units and timestamp arithmetic. The constants wrap fixed kind numbers in
 * ScalarOp, SortOp, OrderOp or FunctionFactory; those built on FunctionFactory act through its
 * invoke. The add and subtract helpers keep nanos in 0 until 1000000000 with floorDiv and
 * floorMod, and carry the overflow into the seconds. When nanos is zero they hand off to the
 * seconds-only variant. They build results with TimeValues.timestampOf(nanos, seconds). The
 * helpers share no state.
 */
package expr.func

import com.google.protobuf.ByteString
import com.google.protobuf.Timestamp
import java.time.temporal.ChronoUnit
import numbers.CheckedMath
import values.TimeValues

val bytesKindMin: ScalarOp = ScalarOp(3)

val bytesKindMax: ScalarOp = ScalarOp(4)

val intKindDay: ScalarOp = ScalarOp(5)

val intKindHour: ScalarOp = ScalarOp(6)

val intKindMinute: ScalarOp = ScalarOp(7)

val intKindSecond: ScalarOp = ScalarOp(8)

val intKindNone: ScalarOp = ScalarOp(1)

val intKindNano: ScalarOp = ScalarOp(9)

val intKindMicro: ScalarOp = ScalarOp(10)

val intKindMilli: ScalarOp = ScalarOp(2)

val intKindWeek: ScalarOp = ScalarOp(11)

val addOp: ScalarOp = ScalarOp(20)

val subOp: ScalarOp = ScalarOp(21)

val mulOp: ScalarOp = ScalarOp(22)

val divOp: ScalarOp = ScalarOp(23)

val modOp: ScalarOp = ScalarOp(24)

val negOp: ScalarOp = ScalarOp(25)

val absOp: ScalarOp = ScalarOp(26)

val floorOp: ScalarOp = ScalarOp(27)

val ceilOp: ScalarOp = ScalarOp(28)

val roundOp: ScalarOp = ScalarOp(29)

val ascOrder: SortOp = SortOp(0)

/**
 * When invoked with an argument list, these three produce FunctionCall codes 13, 15 and 14, so the
 * codes for concatFn and likeFn are swapped relative to their kinds.
 */
val lengthFn: FunctionFactory = FunctionFactory(13)

val concatFn: FunctionFactory = FunctionFactory(14)

val likeFn: FunctionFactory = FunctionFactory(15)

val eqOp: SortOp = SortOp(4)

val neOp: SortOp = SortOp(3)

val ltOp: SortOp = SortOp(5)

val leOp: SortOp = SortOp(6)

val gtOp: SortOp = SortOp(1)

val geOp: SortOp = SortOp(2)

/**
 * Both reject any argument count other than one and wrap the single argument in a
 * NullCheckFunction, with flag 1 for isNullFn and 0 for isNotNullFn.
 */
val isNullFn: FunctionFactory = FunctionFactory(16)

val isNotNullFn: FunctionFactory = FunctionFactory(17)

val andOp: SortOp = SortOp(7)

/**
 * Rejects an odd number of arguments; otherwise it builds FunctionCall code 16.
 */
val orOp: FunctionFactory = FunctionFactory(18)

val notOp: SortOp = SortOp(23)

val castIntFn: SortOp = SortOp(13)

val castStrFn: SortOp = SortOp(14)

val castBoolFn: SortOp = SortOp(15)

val castBytesFn: SortOp = SortOp(17)

val castTimeFn: SortOp = SortOp(18)

val castDateFn: SortOp = SortOp(19)

val castDurFn: SortOp = SortOp(20)

val stageOutputFn: SortOp = SortOp(21)

val caseFn: SortOp = SortOp(16)

val ifFn: SortOp = SortOp(22)

val coalesceFn: SortOp = SortOp(8)

val nullIfFn: SortOp = SortOp(9)

val upperFn: SortOp = SortOp(10)

val lowerFn: SortOp = SortOp(11)

val trimFn: SortOp = SortOp(12)

val substrFn: SortOp = SortOp(24)

val replaceFn: SortOp = SortOp(25)

val descOrder: SortOp = SortOp(29)

val sortAscMarker: OrderOp = OrderOp(0)

val sortDescMarker: OrderOp = OrderOp(1)

val hashFn: SortOp = SortOp(26)

val reverseFn: SortOp = SortOp(27)

val splitFn: SortOp = SortOp(28)

/**
 * Reverses the toByteArray() copy in place and returns that same array. Only the first half is
 * walked, so for an odd length the middle byte stays put.
 */
fun ByteString.reverseBytes(): ByteArray {
    // Empty and one-byte inputs return the copy unchanged, because the loop bound bytes.size / 2
    // is then 0.
    val bytes = this.toByteArray()
    var i = 0
    while (true) {
        if (i >= bytes.size / 2) {
            break
        } else {
            val temp = bytes[i]
            bytes[i] = bytes[bytes.size - i - 1]
            bytes[bytes.size - i - 1] = temp
            i++
        }
    }
    return bytes
}

/**
 * A null value() counts as kind 0, so it yields null, as does any kind other than 3 or a missing
 * value.
 */
fun ValueExpr.extractInt64Value(): Long? {
    return if ((this.hasValue()) && (this.value()?.kind() ?: 0) == 3) {
        this.value()?.longValue()
    } else {
        null
    }
}

/** Translates a SQL LIKE pattern into a regular expression. */
@Throws(Exception::class)
fun likePatternToRegex(pattern: String): String {
    // For example, the pattern a\_% gives a_.*: the backslash makes the underscore literal, and %
    // becomes .*.
    val builder = StringBuilder()
    var escaping = false
    for (ch in pattern) {
        if (escaping) {
            // An escaped regex metacharacter must stay escaped in the regex: a backslash would
            // otherwise escape whatever follows it, and "\." would match any character.
            if (ch in "\\\$.?()*+[]^{}|") {
                builder.append('\\').append(ch)
            } else {
                builder.append(ch)
            }
            escaping = false
        } else {
            when (ch) {
                '$' -> builder.append("\\\$")
                '%' -> builder.append(".*")
                '.' -> builder.append("\\.")
                '?' -> builder.append("\\?")
                '(' -> builder.append("\\(")
                ')' -> builder.append("\\)")
                '*' -> builder.append("\\*")
                '+' -> builder.append("\\+")
                '[' -> builder.append("\\[")
                '\\' -> escaping = true
                ']' -> builder.append("\\]")
                '^' -> builder.append("\\^")
                '_' -> builder.append('.')
                '{' -> builder.append("\\{")
                '|' -> builder.append("\\|")
                '}' -> builder.append("\\}")
                else -> builder.append(ch)
            }
        }
    }
    // A trailing backslash has nothing left to escape, so the pattern is rejected instead of being
    // silently changed.
    if (escaping) {
        throw Exception("LIKE pattern ends in backslash")
    }
    // No anchors are added, so whether the whole input must match depends on how the regex is
    // applied.
    return builder.toString()
}

fun reverseString(s: String): String {
    val result = StringBuilder()
    var len = s.length
    // Steps back one code point at a time from the end, so a surrogate pair is appended as one
    // unit and keeps its order; an empty string gives an empty result.
    while (len > 0) {
        len = s.offsetByCodePoints(len, -1)
        result.append(Character.toChars(s.codePointAt(len)))
    }
    return result.toString()
}

fun parseTimeUnit(unit: String): ChronoUnit {
    // Matching is exact and case-sensitive, so strings such as "Day" or "week" throw
    // IllegalArgumentException.
    return when (unit) {
        "day" -> ChronoUnit.DAYS
        "hour" -> ChronoUnit.HOURS
        "minute" -> ChronoUnit.MINUTES
        "second" -> ChronoUnit.SECONDS
        "microsecond" -> ChronoUnit.MICROS
        "millisecond" -> ChronoUnit.MILLIS
        else -> throw IllegalArgumentException("Unexpected timestamp unit: $unit")
    }
}

// Checks that seconds and nanos lie within the supported timestamp range.
fun isValidTimestamp(nanos: Int, seconds: Long): Boolean {
    val MIN_TIMESTAMP_SECONDS = -62135596800L
    val MAX_TIMESTAMP_SECONDS = 253402300799L
    // Both second bounds are inclusive; nanos must lie in 0..999999999, so negative nanos are
    // rejected even when seconds are in range.
    return seconds in MIN_TIMESTAMP_SECONDS..MAX_TIMESTAMP_SECONDS && nanos in 0..<1e9.toInt()
}

fun subtractSeconds(time: Timestamp, seconds: Long): Timestamp {
    // A zero shift returns the same Timestamp instance, not a new one.
    if (seconds == 0L) {
        return time
    }
    val newSeconds = CheckedMath.subtractExact(time.seconds, seconds)
    // timestampOf takes nanos before seconds; the nanos pass through unchanged.
    return TimeValues.timestampOf(
        time.nanos,
        newSeconds
    )
}

fun subtractSecondsAndNanos(time: Timestamp, seconds: Long, nanos: Long): Timestamp {
    if (nanos == 0L) {
        return subtractSeconds(time, seconds)
    }
    // The borrow from the nanos difference is folded into the seconds. For example,
    // time.seconds=10, time.nanos=700000000, seconds=2 and nanos=200000000 give 8 seconds and
    // 500000000 nanos.
    val intermediateSeconds = CheckedMath.subtractExact(time.seconds,
        CheckedMath.subtractExact(seconds, Math.floorDiv(time.nanos - nanos, 1000000000L))
    )
    // With a borrow, time.seconds=10, time.nanos=200000000, seconds=2 and nanos=700000000 give
    // floorDiv -1 and floorMod 500000000, so the result is 7 seconds and 500000000 nanos.
    val newNanos = Math.floorMod(time.nanos - nanos, 1000000000L)
    return TimeValues.timestampOf(
        newNanos.toInt(),
        intermediateSeconds
    )
}

fun addSeconds(time: Timestamp, seconds: Long): Timestamp {
    if (seconds == 0L) {
        return time
    }
    val newSeconds = CheckedMath.addExact(time.seconds, seconds)
    return TimeValues.timestampOf(
        time.nanos,
        newSeconds
    )
}

fun addSecondsAndNanos(time: Timestamp, seconds: Long, nanos: Long): Timestamp {
    if (nanos == 0L) {
        return addSeconds(time, seconds)
    }
    // Whole seconds carried out of the nanos sum are added to the seconds. For example,
    // time.seconds=10, time.nanos=700000000, seconds=1 and nanos=500000000 give a sum of
    // 1200000000, so the result is 12 seconds and 200000000 nanos.
    val intermediateSeconds = CheckedMath.addExact(
        CheckedMath.addExact(time.seconds, seconds), Math.floorDiv(time.nanos + nanos, 1000000000L)
    )
    // Negative nanos borrow instead: time.seconds=10, time.nanos=200000000, seconds=1 and
    // nanos=-500000000 give floorDiv -1 and floorMod 700000000, so the result is 10 seconds and
    // 700000000 nanos.
    val newNanos = Math.floorMod(time.nanos + nanos, 1000000000L)
    return TimeValues.timestampOf(
        newNanos.toInt(),
        intermediateSeconds
    )
}
