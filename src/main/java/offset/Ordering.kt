package offset

import expr.func.ValueExpr

enum class Direction { ASCENDING, DESCENDING }

/** Orders by the expression in the given direction. */
class Ordering(@JvmField val expr: ValueExpr, @JvmField val direction: Direction)

/** An operation on data, known by its name. */
class DataOperation(private val name: String) {
    /**
     * Returns the name exactly as it was given.
     */
    fun name(): String = name
}
