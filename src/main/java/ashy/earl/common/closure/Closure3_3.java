/*
 * Binds a Method3_3 to a target with a Params3 holder that can be pre-filled with zero to three
 * values; unsupplied slots are null. execute(p1, p2, p3) overwrites every slot and delegates to
 * execute(). The base class only accepts Throwable as its exception type, so execute() casts
 * mMethod back to Method3_3 to declare E1, E2 and E3.
 */
package ashy.earl.common.closure;

public class Closure3_3<Target, Return, P1, P2, P3, E1 extends Throwable, E2 extends Throwable, E3 extends Throwable> extends JavaClosure.JavaClosure3<Target, Return, P1, P2, P3, Throwable> {
	public Closure3_3(Method3_3<Target, Return, P1, P2, P3, E1, E2, E3> method, Target target) { 
		super(method, target, Params3.obatin()); 
	}
	public Closure3_3(Method3_3<Target, Return, P1, P2, P3, E1, E2, E3> method, Target target, P1 p1) { 
		super(method, target, Params3.obatin(p1, null, null)); 
	}
	public Closure3_3(Method3_3<Target, Return, P1, P2, P3, E1, E2, E3> method, Target target, P1 p1, P2 p2) { 
		// With p1 and p2 bound, p3 starts as null.
		super(method, target, Params3.obatin(p1, p2, null)); 
	}
	public Closure3_3(Method3_3<Target, Return, P1, P2, P3, E1, E2, E3> method, Target target, P1 p1, P2 p2, P3 p3) { 
		super(method, target, Params3.obatin(p1, p2, p3)); 
	}

	@Override
	public Return execute(P1 p1, P2 p2, P3 p3) throws E1, E2, E3 {
		// These writes replace the constructor's values and remain for any later plain execute().
		mParams.p1 = p1;
		mParams.p2 = p2;
		mParams.p3 = p3;
		return execute();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Return execute() throws E1, E2, E3 { return ((Method3_3<Target, Return, P1, P2, P3, E1, E2, E3>)mMethod).run(mTarget, mParams); }
}
