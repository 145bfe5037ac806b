package values

import com.google.protobuf.Timestamp

/**
 * timestampOf takes nanos first, then seconds, so callers must keep that order.
 */
object TimeValues {
    /** Builds a timestamp from seconds and nanos, with nanos already in 0..999999999. */
    fun timestampOf(nanos: Int, seconds: Long): Timestamp =
        Timestamp.newBuilder().setSeconds(seconds).setNanos(nanos).build()
}
