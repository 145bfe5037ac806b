/*
 * Checks what the functions built by FunctionFactory and its named helpers return. The cases cover
 * call wrapping with fixed codes and argument-count checks. They also cover null checks and the
 * kinds that pass through dispatchers, operation names and ordering keys.
 */
package expr.func

import kotlinx.coroutines.Dispatchers
import model.ProtoValue
import offset.DataOperation
import offset.Direction
import offset.Ordering
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class FunctionFactoryTest {
    private val one = ValueExpr(ProtoValue(3, 1))
    private val none = ValueExpr(null)

    @Test
    fun wrapsArgumentsInCalls() {
        val args = listOf(one, none)
        // Kind 0 wraps its arguments in a call with code 4 and keeps the very list it was given.
        val call = FunctionFactory(0)(args) as FunctionCall
        assertEquals(4, call.code)
        assertSame(args, call.args)
        assertEquals(16, (orOp(args) as FunctionCall).code)
        // OR takes arguments in pairs, so a single argument fails with a formatted count.
        val error = assertThrows(IllegalArgumentException::class.java) { orOp(listOf(one)) }
        assertEquals("Function should have even number of params, but 1 were given.", error.message)
    }

    @Test
    fun nullChecks() {
        val isNull = isNullFn(listOf(none)) as (Any?) -> Any?
        val isNotNull = isNotNullFn(listOf(none)) as (Any?) -> Any?
        assertEquals(true, isNull(null))
        assertEquals(false, isNotNull(null))
        assertEquals(false, (isNullFn(listOf(one)) as (Any?) -> Any?)(null))
        assertEquals(true, (isNotNullFn(listOf(one)) as (Any?) -> Any?)(null))
        // Both null checks take exactly one argument.
        assertThrows(IllegalArgumentException::class.java) { isNullFn(listOf(one, one)) }
        assertThrows(IllegalArgumentException::class.java) { isNotNullFn(listOf(one, one)) }
    }

    @Test
    fun otherKinds() {
        // Kind 19 returns its argument only when it is a dispatcher, and null otherwise.
        assertSame(Dispatchers.Default, FunctionFactory(19)(Dispatchers.Default))
        assertNull(FunctionFactory(19)("not a dispatcher"))
        assertEquals("scan", FunctionFactory(21)(DataOperation("scan")))
        // Kind 22 joins the expression's canonicalId with asc or desc.
        assertEquals("3:1asc", FunctionFactory(22)(Ordering(one, Direction.ASCENDING)))
        assertEquals("nulldesc", FunctionFactory(22)(Ordering(none, Direction.DESCENDING)))
    }
}
