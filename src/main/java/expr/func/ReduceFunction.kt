// CombinedContext is internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package expr.func

import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.ThreadContextElement
import model.ProtoValue
import values.ValueOrder

/**
 * Implements a two-argument function whose fixed kind selects the operation. Several kinds have
 * the shape of fold steps over CoroutineContext elements, with a as the accumulator and b as the
 * next element.
 */
class ReduceFunction(@JvmField val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(a: Any?, b: Any?): Any? {
        return when (kind) {
            0 -> {
                val result = ValueOrder.compare(a as ProtoValue, b as ProtoValue)
                // Result ordinal 0 maps to 1 and ordinal 2 maps to -1, while other ordinals map to
                // 0; kind 1 uses the opposite signs.
                when (result.ordinal) {
                    0 -> 1
                    2 -> -1
                    else -> 0
                }
            }

            1 -> {
                val result = ValueOrder.compare(a as ProtoValue, b as ProtoValue)
                when (result.ordinal) {
                    0 -> -1
                    2 -> 1
                    else -> 0
                }
            }

            2 -> {
                a as Boolean
            }

            3 -> {
                (a as CoroutineContext).plus(b as CoroutineContext.Element)
            }

            4 -> {
                (a as CoroutineContext).plus(b as CoroutineContext.Element)
            }

            5 -> {
                (a as Int) + 1
            }

            6 -> {
                if (b is ThreadContextElement<*>) {
                    // A non-Int accumulator counts as 1, so it becomes 2. An accumulator of 0 is
                    // replaced by the element itself, and 2 becomes 3.
                    val count = a as? Int ?: 1
                    if (count == 0) b else count + 1
                } else {
                    a
                }
            }

            7 -> {
                (a as ThreadContextElement<*>?) ?: (b as? ThreadContextElement<*>)
            }

            8 -> {
                a
            }

            9 -> {
                a as String
                b as CoroutineContext.Element
                // Joins elements with ", ": an empty a gives just b's text.
                if (a.isEmpty()) b.toString() else "$a, $b"
            }

            else -> {
                a as CoroutineContext
                b as CoroutineContext.Element
                var result: CoroutineContext = b
                val withoutNewKey = a.minusKey(b.key)
                // Any entry with b's key is dropped first. If nothing else remains, b alone is
                // returned. Otherwise any ContinuationInterceptor is moved outermost: a=[X, I]
                // with b=Y gives ((X, Y), I), and a=[I] gives (Y, I).
                if (withoutNewKey !== EmptyCoroutineContext) {
                    val interceptor = withoutNewKey[ContinuationInterceptor]
                    if (interceptor == null) {
                        result = CombinedContext(withoutNewKey, b)
                    } else {
                        val oldWithoutKey = withoutNewKey.minusKey(ContinuationInterceptor)
                        result =
                            if (oldWithoutKey === EmptyCoroutineContext) CombinedContext(b, interceptor) else CombinedContext(
                                CombinedContext(oldWithoutKey, b),
                                interceptor
                            )
                    }
                }
                result
            }
        }
    }
}
