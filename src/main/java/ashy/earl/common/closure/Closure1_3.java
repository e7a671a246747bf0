/*
 * Binds a Method1_3 to a target with a Params1 holder, either empty or pre-filled with p1.
 * execute(p1) overwrites p1 in that holder and then calls execute(). That method casts mMethod
 * back to Method1_3, because the base class was given Throwable, so only E1, E2 and E3 are
 * declared.
 */
package ashy.earl.common.closure;

public class Closure1_3<Target, Return, P1, E1 extends Throwable, E2 extends Throwable, E3 extends Throwable> extends JavaClosure.JavaClosure1<Target, Return, P1, Throwable> {
	public Closure1_3(Method1_3<Target, Return, P1, E1, E2, E3> method, Target target) { 
		super(method, target, Params1.obatin()); 
	}

	public Closure1_3(Method1_3<Target, Return, P1, E1, E2, E3> method, Target target, P1 p1) { 
		super(method, target, Params1.obatin(p1)); 
	}

	@Override
	public Return execute(P1 p1) throws E1, E2, E3 {
		// The argument stays in the shared holder after the call, so it replaces the constructor's
		// p1 for all later runs.
		mParams.p1 = p1;
		return execute();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Return execute() throws E1, E2, E3 { return ((Method1_3<Target, Return, P1, E1, E2, E3>)mMethod).run(mTarget, mParams); }
}
