package expr.func

/** A scalar operator of the expression tables, identified by kind. */
class ScalarOp(@JvmField val kind: Int)
