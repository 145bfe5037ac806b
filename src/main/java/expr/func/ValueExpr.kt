package expr.func

import model.ProtoValue

/**
 * An expression holding an optional value. Invoking it gives that value, whatever the input.
 */
class ValueExpr(private val value: ProtoValue?) : (Any?) -> Any? {
    fun hasValue(): Boolean = value != null

    fun value(): ProtoValue? = value

    /** Equal values give equal ids, and different values different ones. */
    fun canonicalId(): String = if (value == null) "null" else "${value.kind()}:${value.longValue()}"

    /**
     * The input is ignored. Every call returns the held value, or null when there is none.
     */
    override fun invoke(input: Any?): Any? = value
}
