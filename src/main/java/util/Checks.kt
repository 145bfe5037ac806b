package util

object Checks {
    /** Throws an IllegalArgumentException whose message is the format applied to args. */
    fun fail(format: String, vararg args: Any?) {
        // A bad format throws IllegalFormatException first, itself an IllegalArgumentException.
        throw IllegalArgumentException(String.format(format, *args))
    }
}
