/*
 * Turns the sign of a kind-then-long comparison into LESS, EQUAL or GREATER, so (2,9) sorts before
 * (3,-1).
 */
package values

import model.ProtoValue

/** Orders values by kind, then by their long. */
object ValueOrder {
    enum class Result { LESS, EQUAL, GREATER }

    fun compare(a: ProtoValue, b: ProtoValue): Result {
        val result = compareValuesBy(a, b, { it.kind() }, { it.longValue() })
        return when {
            result < 0 -> Result.LESS
            result > 0 -> Result.GREATER
            else -> Result.EQUAL
        }
    }
}
