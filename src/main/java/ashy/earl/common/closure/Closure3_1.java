/*
 * Binds a Method3_1 to a target with a Params3 holder that can be pre-filled with zero to three
 * values, leaving the rest null. execute(p1, p2, p3) writes every slot and then calls execute(),
 * which hands the target and holder to the method. Only E1 can be thrown.
 */
package ashy.earl.common.closure;

public class Closure3_1<Target, Return, P1, P2, P3, E1 extends Throwable> extends JavaClosure.JavaClosure3<Target, Return, P1, P2, P3, E1> {
	public Closure3_1(Method3_1<Target, Return, P1, P2, P3, E1> method, Target target) { 
		super(method, target, Params3.obatin()); 
	}
	public Closure3_1(Method3_1<Target, Return, P1, P2, P3, E1> method, Target target, P1 p1) { 
		super(method, target, Params3.obatin(p1, null, null)); 
	}
	public Closure3_1(Method3_1<Target, Return, P1, P2, P3, E1> method, Target target, P1 p1, P2 p2) { 
		// p3 is left null here until a three-argument execute fills it.
		super(method, target, Params3.obatin(p1, p2, null)); 
	}
	public Closure3_1(Method3_1<Target, Return, P1, P2, P3, E1> method, Target target, P1 p1, P2 p2, P3 p3) { 
		super(method, target, Params3.obatin(p1, p2, p3)); 
	}

	@Override
	public Return execute(P1 p1, P2 p2, P3 p3) throws E1 {
		// These writes persist in the shared holder, so later plain execute() calls see the most
		// recent arguments.
		mParams.p1 = p1;
		mParams.p2 = p2;
		mParams.p3 = p3;
		return execute();
	}

	@Override
	public Return execute() throws E1 { return mMethod.run(mTarget, mParams); }
}
