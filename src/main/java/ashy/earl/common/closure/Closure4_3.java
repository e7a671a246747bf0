/*
 * Binds a Method4_3 to a target with a Params4 holder that can be pre-filled with zero to four
 * values; missing slots are null. execute(p1, p2, p3, p4) overwrites every slot and delegates to
 * execute(). Because the base class only accepts Throwable as its exception type, execute() casts
 * mMethod back to Method4_3 to declare E1, E2 and E3.
 */
package ashy.earl.common.closure;

public class Closure4_3<Target, Return, P1, P2, P3, P4, E1 extends Throwable, E2 extends Throwable, E3 extends Throwable> extends JavaClosure.JavaClosure4<Target, Return, P1, P2, P3, P4, Throwable> {
	public Closure4_3(Method4_3<Target, Return, P1, P2, P3, P4, E1, E2, E3> method, Target target) {
		super(method, target, Params4.obatin());
	}
	public Closure4_3(Method4_3<Target, Return, P1, P2, P3, P4, E1, E2, E3> method, Target target, P1 p1) {
		super(method, target, Params4.obatin(p1, null, null, null));
	}
	public Closure4_3(Method4_3<Target, Return, P1, P2, P3, P4, E1, E2, E3> method, Target target, P1 p1, P2 p2) {
		// With p1 and p2 bound, the holder starts as (p1, p2, null, null).
		super(method, target, Params4.obatin(p1, p2, null, null));
	}
	public Closure4_3(Method4_3<Target, Return, P1, P2, P3, P4, E1, E2, E3> method, Target target, P1 p1, P2 p2, P3 p3) {
		super(method, target, Params4.obatin(p1, p2, p3, null));
	}
	public Closure4_3(Method4_3<Target, Return, P1, P2, P3, P4, E1, E2, E3> method, Target target, P1 p1, P2 p2, P3 p3, P4 p4) {
		super(method, target, Params4.obatin(p1, p2, p3, p4));
	}

	@Override
	public Return execute(P1 p1, P2 p2, P3 p3, P4 p4) throws E1, E2, E3 {
		// The arguments stay in the shared holder, so the next plain execute() reuses them.
		mParams.p1 = p1;
		mParams.p2 = p2;
		mParams.p3 = p3;
		mParams.p4 = p4;
		return execute();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Return execute() throws E1, E2, E3 { return ((Method4_3<Target, Return, P1, P2, P3, P4, E1, E2, E3>)mMethod).run(mTarget, mParams); }
}
