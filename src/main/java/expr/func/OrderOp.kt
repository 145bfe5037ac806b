package expr.func

/** A sort-order marker of the expression tables, identified by kind. */
class OrderOp(@JvmField val kind: Int)
