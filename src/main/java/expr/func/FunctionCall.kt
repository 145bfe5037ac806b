package expr.func

/** A call of the function with the given code on the given arguments. */
class FunctionCall(@JvmField val code: Int, @JvmField val args: List<ValueExpr>)
