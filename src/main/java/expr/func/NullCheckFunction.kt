package expr.func

/**
 * Applies arg to the input and tests the result: flag 1 (IsNull) gives true when it is null, flag
 * 0 (IsNotNull) when it is not.
 */
class NullCheckFunction(@JvmField val arg: (Any?) -> Any?, @JvmField val flag: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        val isNull = arg(input) == null
        // Any flag other than 1 behaves as IsNotNull.
        return if (flag == 1) isNull else !isNull
    }
}
