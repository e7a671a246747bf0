/*
 * Binds a Method1_2 to a target with a Params1 holder, either empty or pre-filled with p1. The
 * base class only takes Throwable as its exception type, so execute() casts mMethod back to
 * Method1_2 to declare E1 and E2. execute(p1) first stores its argument in the holder.
 */
package ashy.earl.common.closure;

public class Closure1_2<Target, Return, P1, E1 extends Throwable, E2 extends Throwable> extends JavaClosure.JavaClosure1<Target, Return, P1, Throwable> {
	public Closure1_2(Method1_2<Target, Return, P1, E1, E2> method, Target target) { 
		super(method, target, Params1.obatin()); 
	}

	public Closure1_2(Method1_2<Target, Return, P1, E1, E2> method, Target target, P1 p1) { 
		super(method, target, Params1.obatin(p1)); 
	}

	@Override
	public Return execute(P1 p1) throws E1, E2 {
		// The holder is shared by both execute overloads, so the p1 written here is also what
		// later no-argument calls see.
		mParams.p1 = p1;
		return execute();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Return execute() throws E1, E2 { return ((Method1_2<Target, Return, P1, E1, E2>)mMethod).run(mTarget, mParams); }
}
