/*
 * Runs a short demo of the expression helpers and prints each result on its own line. It
 * translates a LIKE pattern, does timestamp addition with a nanosecond carry and subtraction with
 * a borrow, and applies null checks to a filled and an empty ValueExpr. It then sorts values with
 * a comparator from ReduceFunction. Last, it loads two modules through a ModuleLoader lambda that
 * asks a map-backed VersionSource for both versions.
 */
package example

import app.loader.ModuleLoader
import app.loader.VersionSource
import android.content.Context
import expr.func.ReduceFunction
import expr.func.ValueExpr
import expr.func.addSecondsAndNanos
import expr.func.isNotNullFn
import expr.func.isNullFn
import expr.func.likePatternToRegex
import expr.func.subtractSecondsAndNanos
import model.ProtoValue
import result.LoadResult
import values.TimeValues

/** Shows the library at work, a line each. */
fun main() {
    // Per the tests, % becomes .* and _ becomes a single dot, giving a.*b.
    println("like: a%b_ -> " + likePatternToRegex("a%b_"))
    // timestampOf takes nanos first; 10.7 s plus 1.5 s gives 1200000000 ns, which carries into 12
    // s 200000000 ns.
    val added = addSecondsAndNanos(TimeValues.timestampOf(700000000, 10), 1, 500000000)
    println("add: 10.7 s + 1 s + 0.5 s -> ${added.seconds} s ${added.nanos} ns")
    // 100000000 ns minus 200000000 ns is negative, so one second is borrowed, giving 9 s 900000000
    // ns.
    val subtracted = subtractSecondsAndNanos(TimeValues.timestampOf(100000000, 10), 0, 200000000)
    println("subtract: 10.1 s - 0.2 s -> ${subtracted.seconds} s ${subtracted.nanos} ns")
    // A ValueExpr ignores its input, so the null checks below test the held value, and passing
    // null changes nothing.
    for (expr in listOf(ValueExpr(ProtoValue(3, 1)), ValueExpr(null))) {
        val isNull = isNullFn(listOf(expr)) as (Any?) -> Any?
        val isNotNull = isNotNullFn(listOf(expr)) as (Any?) -> Any?
        println("null checks: ${expr.canonicalId()} isNull ${isNull(null)}, isNotNull ${isNotNull(null)}")
    }
    // Kind 1 sorts ascending, by kind first: (2,9), (3,-1), (3,5).
    val ascending = ReduceFunction(1)
    val values = listOf(ProtoValue(3, 5), ProtoValue(2, 9), ProtoValue(3, -1))
    println("sorted: " + values.sortedWith { a, b -> ascending(a, b) as Int })
    // Local and remote versions of two modules.
    val versions = mapOf("maps" to (3 to 5), "camera" to (4 to 2))
    val source = object : VersionSource {
        // getValue throws NoSuchElementException for a name that is not in the map.
        override fun getLocalVersion(context: Context?, moduleName: String) = versions.getValue(moduleName).first

        // The signed-source flag is ignored here.
        override fun getRemoteVersion(context: Context?, moduleName: String, requireSignedOrBackupSourceEnabled: Boolean) =
            versions.getValue(moduleName).second
    }
    // Settles on the higher of the local and the remote version.
    val loader = ModuleLoader { context, moduleName, versionSource ->
        LoadResult(moduleName, maxOf(versionSource.getLocalVersion(context, moduleName),
            versionSource.getRemoteVersion(context, moduleName, false)))
    }
    // mapOf keeps insertion order, so maps (version 5) prints before camera (version 4).
    for (name in versions.keys) {
        println("loaded: " + loader.loadModule(null, name, source))
    }
}
