/*
 * Binds a Method4_0 to a target with a Params4 holder that can be pre-filled with zero to four
 * values, padding the rest with null. Because the base class is given RuntimeException, no checked
 * exceptions are declared. execute(p1, p2, p3, p4) overwrites all four slots and then runs the
 * method.
 */
package ashy.earl.common.closure;

public class Closure4_0<Target, Return, P1, P2, P3, P4> extends JavaClosure.JavaClosure4<Target, Return, P1, P2, P3, P4, RuntimeException> {
	public Closure4_0(Method4_0<Target, Return, P1, P2, P3, P4> method, Target target) {
		super(method, target, Params4.obatin());
	}
	public Closure4_0(Method4_0<Target, Return, P1, P2, P3, P4> method, Target target, P1 p1) {
		super(method, target, Params4.obatin(p1, null, null, null));
	}
	public Closure4_0(Method4_0<Target, Return, P1, P2, P3, P4> method, Target target, P1 p1, P2 p2) {
		// For example, binding p1 and p2 stores (p1, p2, null, null). A plain execute() then
		// passes null for p3 and p4.
		super(method, target, Params4.obatin(p1, p2, null, null));
	}
	public Closure4_0(Method4_0<Target, Return, P1, P2, P3, P4> method, Target target, P1 p1, P2 p2, P3 p3) {
		super(method, target, Params4.obatin(p1, p2, p3, null));
	}
	public Closure4_0(Method4_0<Target, Return, P1, P2, P3, P4> method, Target target, P1 p1, P2 p2, P3 p3, P4 p4) {
		super(method, target, Params4.obatin(p1, p2, p3, p4));
	}

	@Override
	public Return execute(P1 p1, P2 p2, P3 p3, P4 p4) {
		// Every slot is replaced, so pre-bound values matter only when the no-argument execute()
		// is called.
		mParams.p1 = p1;
		mParams.p2 = p2;
		mParams.p3 = p3;
		mParams.p4 = p4;
		return execute();
	}

	@Override
	public Return execute() throws RuntimeException { return mMethod.run(mTarget, mParams); }
}
