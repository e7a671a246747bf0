/*
 * Binds a Method0_3 to a target with an empty Params0 holder. The base class is typed with
 * Throwable because it takes one exception type, and execute() casts mMethod back to Method0_3 so
 * that only E1, E2 and E3 are declared.
 */
package ashy.earl.common.closure;

public class Closure0_3<Target, Return, E1 extends Throwable, E2 extends Throwable, E3 extends Throwable> extends JavaClosure.JavaClosure0<Target, Return, Throwable> {
	public Closure0_3(Method0_3<Target, Return, E1, E2, E3> method, Target target) { 
		super(method, target, Params0.obtain()); 
	}

	@Override
	@SuppressWarnings("unchecked")
	public Return execute() throws E1, E2, E3 { 
		return ((Method0_3<Target, Return, E1, E2, E3>)mMethod).run(mTarget, mParams); 
	}
}
