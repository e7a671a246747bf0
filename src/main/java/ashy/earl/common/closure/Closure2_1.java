/*
 * Binds a Method2_1 to a target with a Params2 holder that gets zero, one or two values up front.
 * execute(p1, p2) overwrites both slots and then runs the method with the target and the holder.
 */
package ashy.earl.common.closure;

public class Closure2_1<Target, Return, P1, P2, E1 extends Throwable> extends JavaClosure.JavaClosure2<Target, Return, P1, P2, E1> {
	public Closure2_1(Method2_1<Target, Return, P1, P2, E1> method, Target target) { 
		super(method, target, Params2.obatin()); 
	}
	/**
	 * p2 is stored as null here. A plain execute() on a closure built this way runs the method
	 * with p2 still null until execute(p1, p2) sets it.
	 */
	public Closure2_1(Method2_1<Target, Return, P1, P2, E1> method, Target target, P1 p1) { 
		super(method, target, Params2.obatin(p1, null)); 
	}
	public Closure2_1(Method2_1<Target, Return, P1, P2, E1> method, Target target, P1 p1, P2 p2) { 
		super(method, target, Params2.obatin(p1, p2)); 
	}

	@Override
	public Return execute(P1 p1, P2 p2) throws E1 {
		// Both slots are always overwritten, so values bound at construction matter only for calls
		// to the no-argument execute().
		mParams.p1 = p1;
		mParams.p2 = p2;
		return execute();
	}

	@Override
	public Return execute() throws E1 { return mMethod.run(mTarget, mParams); }
}
