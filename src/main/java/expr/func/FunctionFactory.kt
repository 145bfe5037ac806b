/*
 * Implements a one-argument function whose fixed kind selects what invoke builds from its
 * argument. Kinds 0 to 18 treat the argument as a list of expressions and build a FunctionCall or
 * NullCheckFunction. Kinds 16 to 18 first check the argument count. Kinds 19 to 21 cast, discard
 * or name the argument. Any other kind expects an Ordering and returns a string key for it.
 */
package expr.func

import kotlinx.coroutines.CoroutineDispatcher
import offset.DataOperation
import offset.Direction
import offset.Ordering
import util.Checks

class FunctionFactory(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(args: Any?): Any? {
        return when (kind) {
            // Each of kinds 0 to 15 wraps the list in a FunctionCall under a fixed code that often
            // differs from the kind; for example, kind 5 gives code 0. A non-List argument,
            // including null, fails the cast.
            0 -> FunctionCall(4, args as List<ValueExpr>)
            1 -> FunctionCall(7, args as List<ValueExpr>)
            2 -> FunctionCall(10, args as List<ValueExpr>)
            3 -> FunctionCall(11, args as List<ValueExpr>)
            4 -> FunctionCall(12, args as List<ValueExpr>)
            5 -> FunctionCall(0, args as List<ValueExpr>)
            6 -> FunctionCall(6, args as List<ValueExpr>)
            7 -> FunctionCall(2, args as List<ValueExpr>)
            8 -> FunctionCall(3, args as List<ValueExpr>)
            9 -> FunctionCall(9, args as List<ValueExpr>)
            10 -> FunctionCall(5, args as List<ValueExpr>)
            11 -> FunctionCall(1, args as List<ValueExpr>)
            12 -> FunctionCall(8, args as List<ValueExpr>)
            13 -> FunctionCall(13, args as List<ValueExpr>)
            14 -> FunctionCall(15, args as List<ValueExpr>)
            15 -> FunctionCall(14, args as List<ValueExpr>)
            16 ->
                if ((args as List<ValueExpr?>).size != 1) {
                    Checks.fail(
                        "IsNull function should have exactly 1 params, but %d were given.",
                        args.size
                    )
                    // The throw gives this branch a value-less type so the when still yields a
                    // result; it runs only if Checks.fail returns.
                    throw NullPointerException()
                } else {
                    // The single element is cast to a one-argument function and passed with flag
                    // 1; kind 17 passes flag 0.
                    NullCheckFunction(args[0] as (Any?) -> Any?, 1)
                }

            17 ->
                if ((args as List<ValueExpr?>).size != 1) {
                    Checks.fail(
                        "IsNotNull function should have exactly 1 params, but %d were given.",
                        args.size
                    )
                    throw NullPointerException()
                } else {
                    NullCheckFunction(args[0] as (Any?) -> Any?, 0)
                }

            18 ->
                if ((args as List<ValueExpr?>).size % 2 != 0) {
                    Checks.fail(
                        "Function should have even number of params, but %d were given.",
                        args.size
                    )
                    throw NullPointerException()
                } else {
                    FunctionCall(16, args as List<ValueExpr>)
                }

            // Returns the argument when it is a CoroutineDispatcher, and null otherwise.
            19 -> args as? CoroutineDispatcher
            20 -> Unit
            21 -> (args as DataOperation).name()
            else -> {
                // The key joins the canonical id and the direction with no separator: an id of "a"
                // ascending gives "aasc". Any direction other than ASCENDING, compared by
                // identity, gives "desc".
                val sortOrder = args as Ordering
                sortOrder.expr.canonicalId() +
                        (if (sortOrder.direction === Direction.ASCENDING) "asc" else "desc")
            }
        }
    }
}
