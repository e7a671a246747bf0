/*
 * Binds a Method0_2 to a target with an empty Params0 holder. The base class takes a single
 * exception type, so it is given Throwable, and execute() narrows the declared exceptions back to
 * E1 and E2.
 */
package ashy.earl.common.closure;

public class Closure0_2<Target, Return, E1 extends Throwable, E2 extends Throwable> extends JavaClosure.JavaClosure0<Target, Return, Throwable> {
	public Closure0_2(Method0_2<Target, Return, E1, E2> method, Target target) { 
		super(method, target, Params0.obtain()); 
	}

	@Override
	@SuppressWarnings("unchecked")
	public Return execute() throws E1, E2 { 
		// The unchecked cast restores the two-exception signature and holds as long as mMethod is
		// the Method0_2 handed to the constructor.
		return ((Method0_2<Target, Return, E1, E2>)mMethod).run(mTarget, mParams); 
	}
}
