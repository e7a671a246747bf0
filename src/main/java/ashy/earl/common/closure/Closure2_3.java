/*
 * Binds a Method2_3 to a target with a Params2 holder holding zero, one or two bound values.
 * execute(p1, p2) overwrites both slots and delegates to execute(). Because the base class only
 * accepts Throwable as its exception type, execute() casts mMethod back to Method2_3 to declare
 * E1, E2 and E3.
 */
package ashy.earl.common.closure;

public class Closure2_3<Target, Return, P1, P2, E1 extends Throwable, E2 extends Throwable, E3 extends Throwable> extends JavaClosure.JavaClosure2<Target, Return, P1, P2, Throwable> {
	public Closure2_3(Method2_3<Target, Return, P1, P2, E1, E2, E3> method, Target target) { 
		super(method, target, Params2.obatin()); 
	}
	public Closure2_3(Method2_3<Target, Return, P1, P2, E1, E2, E3> method, Target target, P1 p1) { 
		// Any slot that is not supplied is null, so here p2 stays null until execute(p1, p2) runs.
		super(method, target, Params2.obatin(p1, null)); 
	}
	public Closure2_3(Method2_3<Target, Return, P1, P2, E1, E2, E3> method, Target target, P1 p1, P2 p2) { 
		super(method, target, Params2.obatin(p1, p2)); 
	}

	@Override
	public Return execute(P1 p1, P2 p2) throws E1, E2, E3 {
		// The values stay in the holder after this call, so the next plain execute() uses them.
		mParams.p1 = p1;
		mParams.p2 = p2;
		return execute();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Return execute() throws E1, E2, E3 { return ((Method2_3<Target, Return, P1, P2, E1, E2, E3>)mMethod).run(mTarget, mParams); }
}
