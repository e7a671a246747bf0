/*
 * Binds a Method5_0 to a target with a Params5 holder that can be pre-filled with zero to five
 * values, padding the rest with null. The base class is given RuntimeException, so no checked
 * exceptions are declared. execute(p1, p2, p3, p4, p5) overwrites all five slots and then runs the
 * method through execute() with the target and the holder.
 */
package ashy.earl.common.closure;

public class Closure5_0<Target, Return, P1, P2, P3, P4, P5> extends JavaClosure.JavaClosure5<Target, Return, P1, P2, P3, P4, P5, RuntimeException> {
	public Closure5_0(Method5_0<Target, Return, P1, P2, P3, P4, P5> method, Target target) {
		super(method, target, Params5.obatin());
	}
	public Closure5_0(Method5_0<Target, Return, P1, P2, P3, P4, P5> method, Target target, P1 p1) {
		super(method, target, Params5.obatin(p1, null, null, null, null));
	}
	public Closure5_0(Method5_0<Target, Return, P1, P2, P3, P4, P5> method, Target target, P1 p1, P2 p2) {
		// For example, binding p1 and p2 stores (p1, p2, null, null, null). A plain execute() then
		// passes null for p3, p4 and p5, while execute(a, b, c, d, e) replaces all five.
		super(method, target, Params5.obatin(p1, p2, null, null, null));
	}
	public Closure5_0(Method5_0<Target, Return, P1, P2, P3, P4, P5> method, Target target, P1 p1, P2 p2, P3 p3) {
		super(method, target, Params5.obatin(p1, p2, p3, null, null));
	}
	public Closure5_0(Method5_0<Target, Return, P1, P2, P3, P4, P5> method, Target target, P1 p1, P2 p2, P3 p3, P4 p4) {
		super(method, target, Params5.obatin(p1, p2, p3, p4, null));
	}
	public Closure5_0(Method5_0<Target, Return, P1, P2, P3, P4, P5> method, Target target, P1 p1, P2 p2, P3 p3, P4 p4, P5 p5) {
		super(method, target, Params5.obatin(p1, p2, p3, p4, p5));
	}

	@Override
	public Return execute(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5) {
		// These values stay in the shared holder after the call, so a later execute() with no
		// arguments runs the method with them.
		mParams.p1 = p1;
		mParams.p2 = p2;
		mParams.p3 = p3;
		mParams.p4 = p4;
		mParams.p5 = p5;
		return execute();
	}

	@Override
	public Return execute() throws RuntimeException { return mMethod.run(mTarget, mParams); }
}
