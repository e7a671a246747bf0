/*
 * Binds a Method3_0 to a target with a Params3 holder that can be pre-filled with zero to three
 * values. Missing slots are null. The base class is given RuntimeException, so neither execute
 * overload declares a checked exception. execute(p1, p2, p3) overwrites all three slots and then
 * runs the method.
 */
package ashy.earl.common.closure;

public class Closure3_0<Target, Return, P1, P2, P3> extends JavaClosure.JavaClosure3<Target, Return, P1, P2, P3, RuntimeException> {
	public Closure3_0(Method3_0<Target, Return, P1, P2, P3> method, Target target) { 
		super(method, target, Params3.obatin()); 
	}
	public Closure3_0(Method3_0<Target, Return, P1, P2, P3> method, Target target, P1 p1) { 
		// For example, binding only p1 stores (p1, null, null). A plain execute() then passes null
		// for p2 and p3.
		super(method, target, Params3.obatin(p1, null, null)); 
	}
	public Closure3_0(Method3_0<Target, Return, P1, P2, P3> method, Target target, P1 p1, P2 p2) { 
		super(method, target, Params3.obatin(p1, p2, null)); 
	}
	public Closure3_0(Method3_0<Target, Return, P1, P2, P3> method, Target target, P1 p1, P2 p2, P3 p3) { 
		super(method, target, Params3.obatin(p1, p2, p3)); 
	}

	@Override
	public Return execute(P1 p1, P2 p2, P3 p3) {
		// All three slots are replaced on every call, so the constructor's bound values affect
		// only the no-argument execute().
		mParams.p1 = p1;
		mParams.p2 = p2;
		mParams.p3 = p3;
		return execute();
	}

	@Override
	public Return execute() throws RuntimeException { return mMethod.run(mTarget, mParams); }
}
