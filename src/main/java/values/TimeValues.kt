package values

import com.google.protobuf.A0_2

object TimeValues {
    /** Builds a timestamp from seconds and nanos, with nanos already in 0..999999999. */
    fun timestampOf(nanos: Int, seconds: Long): A0_2 = A0_2(seconds, nanos)
}
