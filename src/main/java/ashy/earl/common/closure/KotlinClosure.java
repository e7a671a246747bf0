/*
 * Wraps a Kotlin function as a closure throwing Throwable, obtaining profiling RunInfo for it when
 * PROFILE_DEBUG is on.
 */
package ashy.earl.common.closure;

import kotlin.Function;

public abstract class KotlinClosure<Return, Fun extends Function<Return>> extends Closure<Return, Throwable> {
  protected final Fun mFunction;

  protected KotlinClosure(Fun function) {
    mFunction = function;
    if (PROFILE_DEBUG) {
      mRunInfo = RunInfo.obtain(function);
    }
  }
}
