package model

/** A value of the given kind (3 is int64) holding a long. */
data class ProtoValue(private val kind: Int, private val longValue: Long) {
    /**
     * Data class equality and hashing compare both the kind and the long.
     */
    fun kind(): Int = kind

    fun longValue(): Long = longValue
}
