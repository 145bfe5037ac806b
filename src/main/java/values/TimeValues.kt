package values

import com.google.protobuf.A0_2
import numbers.CheckedMath

object TimeValues {
    /**
     * Builds a timestamp, moving whole seconds out of nanos so that they end in 0..999999999: a
     * negative nanos borrows from the seconds.
     */
    fun timestampOf(nanos: Int, seconds: Long): A0_2 {
        val carry = Math.floorDiv(nanos, 1000000000)
        return A0_2(CheckedMath.addExact(seconds, carry.toLong()), Math.floorMod(nanos, 1000000000))
    }
}
