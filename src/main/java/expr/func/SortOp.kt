package expr.func

/** A comparison, logical or string operator of the expression tables, identified by kind. */
class SortOp(@JvmField val kind: Int)
