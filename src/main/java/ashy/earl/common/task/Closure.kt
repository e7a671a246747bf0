/*
 * Helpers that turn a Kotlin function and up to five arguments into KotlinClosureN objects, either
 * just building them or building them and handing them to a MessageLoop. Each arity has four
 * forms: bind only builds the closure, execute passes it to postTask, executeDelay passes it with
 * a delay to postTaskDelayed, and executeAt passes it with a time to postTaskAtTime. The posting
 * forms return what the loop's post method gives back, typed as the closure, so callers can keep a
 * handle on the task. bindL wraps a lambda in a LambdasClosure, and reply builds a two-argument
 * closure from a callback, with both arguments starting as null, and passes it to the receiving
 * closure's own reply.
 */
package ashy.earl.common.task

import ashy.earl.common.closure.Closure

/*************
 * MessageLoop
 *************/

// Static binds

/**
 * Returns a [KotlinClosure0] that will invoke [f] with no parameters.
 */
fun <R> bind(f: () -> R): KotlinClosure0<R> = KotlinClosure0(f)

/**
 * Post a [KotlinClosure0] to the [MessageLoop].
 */
fun <R> MessageLoop.execute(f: () -> R): KotlinClosure0<R> = postTask(KotlinClosure0(f))
/**
 * The delay comes first here but is passed second to postTaskDelayed, so the lambda can stay the
 * last argument.
 */
fun <R> MessageLoop.executeDelay(delay: Long, f: () -> R): KotlinClosure0<R> = postTaskDelayed(KotlinClosure0(f), delay)
/**
 * atTime goes unchanged to postTaskAtTime, so it is a point in time on that method's clock, not an
 * offset like the delay above.
 */
fun <R> MessageLoop.executeAt(atTime: Long, f: () -> R): KotlinClosure0<R> = postTaskAtTime(KotlinClosure0(f), atTime)

/**
 * This only builds the closure and nothing runs yet; p1 is stored now, so the function later sees
 * this value unless setParams replaces it first.
 */
fun <P1, R> bind(f: (P1) -> R, p1: P1): KotlinClosure1<P1, R> = KotlinClosure1(f, p1)

/**
 * Post a [KotlinClosure1] to the [MessageLoop].
 */
fun <P1, R> MessageLoop.execute(f: (P1) -> R, p1: P1): KotlinClosure1<P1, R> = postTask(KotlinClosure1(f, p1))
/**
 * Overloads are picked by the function's arity, so the number of trailing arguments must match its
 * parameter count.
 */
fun <P1, R> MessageLoop.executeDelay(delay: Long, f: (P1) -> R, p1: P1): KotlinClosure1<P1, R> =
	postTaskDelayed(KotlinClosure1(f, p1), delay)

fun <P1, R> MessageLoop.executeAt(atTime: Long, f: (P1) -> R, p1: P1): KotlinClosure1<P1, R> =
	postTaskAtTime(KotlinClosure1(f, p1), atTime)

/**
 * For example, bind({ a: Int, b: Int -> a + b }, 2, 3) stores 2 and 3, and a later no-argument
 * execute() computes 2 + 3 and returns 5.
 */
fun <P1, P2, R> bind(f: (P1, P2) -> R, p1: P1, p2: P2): KotlinClosure2<P1, P2, R> =
	KotlinClosure2(f, p1, p2)

/**
 * Post a [KotlinClosure2] to the [MessageLoop].
 */
fun <P1, P2, R> MessageLoop.execute(f: (P1, P2) -> R, p1: P1, p2: P2): KotlinClosure2<P1, P2, R> =
	postTask(KotlinClosure2(f, p1, p2))

/**
 * Both arguments are captured when this is called, not when the loop runs the task.
 */
fun <P1, P2, R> MessageLoop.executeDelay(delay: Long, f: (P1, P2) -> R, p1: P1, p2: P2): KotlinClosure2<P1, P2, R> =
	postTaskDelayed(KotlinClosure2(f, p1, p2), delay)

fun <P1, P2, R> MessageLoop.executeAt(atTime: Long, f: (P1, P2) -> R, p1: P1, p2: P2): KotlinClosure2<P1, P2, R> =
	postTaskAtTime(KotlinClosure2(f, p1, p2), atTime)

fun <P1, P2, P3, R> bind(f: (P1, P2, P3) -> R, p1: P1, p2: P2, p3: P3): KotlinClosure3<P1, P2, P3, R> =
	KotlinClosure3(f, p1, p2, p3)

/**
 * Post a [KotlinClosure3] to the [MessageLoop].
 */
fun <P1, P2, P3, R> MessageLoop.execute(f: (P1, P2, P3) -> R, p1: P1, p2: P2, p3: P3): KotlinClosure3<P1, P2, P3, R> =
	postTask(KotlinClosure3(f, p1, p2, p3))

fun <P1, P2, P3, R> MessageLoop.executeDelay(delay: Long, f: (P1, P2, P3) -> R, p1: P1, p2: P2, p3: P3):
	KotlinClosure3<P1, P2, P3, R> = postTaskDelayed(KotlinClosure3(f, p1, p2, p3), delay)

fun <P1, P2, P3, R> MessageLoop.executeAt(atTime: Long, f: (P1, P2, P3) -> R, p1: P1, p2: P2, p3: P3):
	KotlinClosure3<P1, P2, P3, R> = postTaskAtTime(KotlinClosure3(f, p1, p2, p3), atTime)

/**
 * The stored arguments can be swapped through the closure's setParams before it runs.
 */
fun <P1, P2, P3, P4, R> bind(f: (P1, P2, P3, P4) -> R, p1: P1, p2: P2, p3: P3, p4: P4):
	KotlinClosure4<P1, P2, P3, P4, R> = KotlinClosure4(f, p1, p2, p3, p4)

/**
 * Post a [KotlinClosure4] to the [MessageLoop].
 */
fun <P1, P2, P3, P4, R> MessageLoop.execute(f: (P1, P2, P3, P4) -> R, p1: P1, p2: P2, p3: P3, p4: P4):
	KotlinClosure4<P1, P2, P3, P4, R> = postTask(KotlinClosure4(f, p1, p2, p3, p4))

fun <P1, P2, P3, P4, R> MessageLoop.executeDelay(delay: Long, f: (P1, P2, P3, P4) -> R, p1: P1, p2: P2, p3: P3, p4: P4):
	KotlinClosure4<P1, P2, P3, P4, R> = postTaskDelayed(KotlinClosure4(f, p1, p2, p3, p4), delay)

fun <P1, P2, P3, P4, R> MessageLoop.executeAt(atTime: Long, f: (P1, P2, P3, P4) -> R, p1: P1, p2: P2, p3: P3, p4: P4):
	KotlinClosure4<P1, P2, P3, P4, R> = postTaskAtTime(KotlinClosure4(f, p1, p2, p3, p4), atTime)

/**
 * The forms here stop at five bound arguments, so a function with more parameters has to be
 * wrapped in a lambda and passed to the zero-argument forms.
 */
fun <P1, P2, P3, P4, P5, R> bind(f: (P1, P2, P3, P4, P5) -> R, p1: P1, p2: P2, p3: P3, p4: P4, p5: P5):
	KotlinClosure5<P1, P2, P3, P4, P5, R> = KotlinClosure5(f, p1, p2, p3, p4, p5)

/**
 * Post a [KotlinClosure5] to the [MessageLoop].
 */
fun <P1, P2, P3, P4, P5, R> MessageLoop.execute(
	f: (P1, P2, P3, P4, P5) -> R, p1: P1, p2: P2, p3: P3, p4: P4, p5: P5):
	KotlinClosure5<P1, P2, P3, P4, P5, R> = postTask(KotlinClosure5(f, p1, p2, p3, p4, p5))

fun <P1, P2, P3, P4, P5, R> MessageLoop.executeDelay(
	delay: Long, f: (P1, P2, P3, P4, P5) -> R, p1: P1, p2: P2, p3: P3, p4: P4, p5: P5):
	KotlinClosure5<P1, P2, P3, P4, P5, R> = postTaskDelayed(KotlinClosure5(f, p1, p2, p3, p4, p5), delay)

/**
 * This follows the same pattern as the other executeAt forms: the time is passed through to
 * postTaskAtTime untouched.
 */
fun <P1, P2, P3, P4, P5, R> MessageLoop.executeAt(
	atTime: Long, f: (P1, P2, P3, P4, P5) -> R, p1: P1, p2: P2, p3: P3, p4: P4, p5: P5):
	KotlinClosure5<P1, P2, P3, P4, P5, R> = postTaskAtTime(KotlinClosure5(f, p1, p2, p3, p4, p5), atTime)

/**
 * Wraps [lambdas] in a [LambdasClosure].
 */
fun <R> bindL(lambdas: () -> R): LambdasClosure<R> = LambdasClosure(lambdas)

/**
 * Replies the result and error of this closure to [callback].
 */
fun <R, E: Throwable, C: Closure<R?, E?>> C.reply(callback: (R?, E?) -> Any): RarTask =
	reply(bind<R?, E?, Any?>(callback, null, null))
