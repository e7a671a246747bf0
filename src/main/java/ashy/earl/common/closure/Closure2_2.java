/*
 * Binds a Method2_2 to a target with a Params2 holder that is empty or pre-filled with p1 or with
 * p1 and p2. The base class is given Throwable, so execute() casts mMethod back to Method2_2 to
 * declare E1 and E2. execute(p1, p2) fills the holder before delegating.
 */
package ashy.earl.common.closure;

public class Closure2_2<Target, Return, P1, P2, E1 extends Throwable, E2 extends Throwable> extends JavaClosure.JavaClosure2<Target, Return, P1, P2, Throwable> {
	public Closure2_2(Method2_2<Target, Return, P1, P2, E1, E2> method, Target target) { 
		super(method, target, Params2.obatin()); 
	}
	public Closure2_2(Method2_2<Target, Return, P1, P2, E1, E2> method, Target target, P1 p1) { 
		// With only p1 bound, p2 starts as null.
		super(method, target, Params2.obatin(p1, null)); 
	}
	public Closure2_2(Method2_2<Target, Return, P1, P2, E1, E2> method, Target target, P1 p1, P2 p2) { 
		super(method, target, Params2.obatin(p1, p2)); 
	}

	@Override
	public Return execute(P1 p1, P2 p2) throws E1, E2 {
		// These writes persist in the shared holder and replace earlier values.
		mParams.p1 = p1;
		mParams.p2 = p2;
		return execute();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Return execute() throws E1, E2 { return ((Method2_2<Target, Return, P1, P2, E1, E2>)mMethod).run(mTarget, mParams); }
}
