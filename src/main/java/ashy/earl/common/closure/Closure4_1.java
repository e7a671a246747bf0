/*
 * Binds a Method4_1 to a target with a Params4 holder that can be pre-filled with zero to four
 * values; slots that are not given start as null. execute(p1, p2, p3, p4) writes all four slots
 * and then calls execute(), which passes the target and holder to the method. Only E1 can be
 * thrown.
 */
package ashy.earl.common.closure;

public class Closure4_1<Target, Return, P1, P2, P3, P4, E1 extends Throwable> extends JavaClosure.JavaClosure4<Target, Return, P1, P2, P3, P4, E1> {
	public Closure4_1(Method4_1<Target, Return, P1, P2, P3, P4, E1> method, Target target) {
		super(method, target, Params4.obatin());
	}
	public Closure4_1(Method4_1<Target, Return, P1, P2, P3, P4, E1> method, Target target, P1 p1) {
		super(method, target, Params4.obatin(p1, null, null, null));
	}
	public Closure4_1(Method4_1<Target, Return, P1, P2, P3, P4, E1> method, Target target, P1 p1, P2 p2) {
		super(method, target, Params4.obatin(p1, p2, null, null));
	}
	public Closure4_1(Method4_1<Target, Return, P1, P2, P3, P4, E1> method, Target target, P1 p1, P2 p2, P3 p3) {
		// Here only p4 stays null until a four-argument execute sets it.
		super(method, target, Params4.obatin(p1, p2, p3, null));
	}
	public Closure4_1(Method4_1<Target, Return, P1, P2, P3, P4, E1> method, Target target, P1 p1, P2 p2, P3 p3, P4 p4) {
		super(method, target, Params4.obatin(p1, p2, p3, p4));
	}

	@Override
	public Return execute(P1 p1, P2 p2, P3 p3, P4 p4) throws E1 {
		// The holder is shared state, so these arguments remain in it and are reused by later
		// plain execute() calls.
		mParams.p1 = p1;
		mParams.p2 = p2;
		mParams.p3 = p3;
		mParams.p4 = p4;
		return execute();
	}

	@Override
	public Return execute() throws E1 { return mMethod.run(mTarget, mParams); }
}
