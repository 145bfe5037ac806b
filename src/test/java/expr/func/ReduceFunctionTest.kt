/*
 * Checks the functions chosen by ReduceFunction's kind: comparators in both directions, coroutine
 * context folding and joining, and counting and finding ThreadContextElements.
 */
package expr.func

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asContextElement
import model.ProtoValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class ReduceFunctionTest {
    @Test
    fun comparatorsSortBothWays() {
        val values = listOf(ProtoValue(3, 5), ProtoValue(2, 9), ProtoValue(3, -1))
        val up = listOf(ProtoValue(2, 9), ProtoValue(3, -1), ProtoValue(3, 5))
        val ascending = ReduceFunction(1)
        val descending = ReduceFunction(0)
        // Kind decides first, so (2,9) sorts before both kind-3 values; kind 0 gives the exact
        // reverse.
        assertEquals(up, values.sortedWith { a, b -> ascending(a, b) as Int })
        assertEquals(up.reversed(), values.sortedWith { a, b -> descending(a, b) as Int })
    }

    @Test
    fun foldsContexts() {
        // Kind 10 adds contexts, so CoroutineName("b") replaces "a" under the same key, and the
        // dispatcher stays last in fold order.
        val fold = ReduceFunction(10)
        val context = listOf(Dispatchers.IO, CoroutineName("a"), CoroutineName("b"))
            .fold(EmptyCoroutineContext as CoroutineContext) { a, b -> fold(a, b) as CoroutineContext }
        assertEquals(listOf<Any>(CoroutineName("b"), Dispatchers.IO), context.fold(listOf<Any>()) { l, e -> l + e })
        // Adding to an empty context yields the element itself.
        assertSame(Dispatchers.IO, fold(EmptyCoroutineContext, Dispatchers.IO))
        val join = ReduceFunction(9)
        // Kind 9 joins element strings with a comma and space, and adds no separator before the
        // first one.
        assertEquals("CoroutineName(a), CoroutineName(b)", join(join("", CoroutineName("a")), CoroutineName("b")))
    }

    @Test
    fun threadContextElements() {
        val element = ThreadLocal<String>().asContextElement("v")
        val name = CoroutineName("n")
        // Kind 6 counts thread context elements: from 0 it returns the element itself, from 2 it
        // returns 3, and other elements leave the count unchanged.
        assertSame(element, ReduceFunction(6)(0, element))
        assertEquals(3, ReduceFunction(6)(2, element))
        assertEquals(2, ReduceFunction(6)(2, name))
        // Kind 7 keeps a thread context element and gives null for any other element.
        assertSame(element, ReduceFunction(7)(null, element))
        assertNull(ReduceFunction(7)(null, name))
    }
}
