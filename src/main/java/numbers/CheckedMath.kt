package numbers

/** Long arithmetic that throws ArithmeticException on overflow. */
object CheckedMath {
    /**
     * Long.MAX_VALUE plus 1 throws instead of wrapping to Long.MIN_VALUE.
     */
    fun addExact(a: Long, b: Long): Long = Math.addExact(a, b)

    fun subtractExact(a: Long, b: Long): Long = Math.subtractExact(a, b)
}
