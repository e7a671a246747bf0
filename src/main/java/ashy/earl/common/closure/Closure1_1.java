/*
 * Binds a Method1_1 and its target to a Params1 holder, either empty or already holding p1.
 * execute(p1) writes the argument into that holder and then goes through execute(), which passes
 * the target and holder to the method.
 */
package ashy.earl.common.closure;

public class Closure1_1<Target, Return, P1, E1 extends Throwable> extends JavaClosure.JavaClosure1<Target, Return, P1, E1> {
	public Closure1_1(Method1_1<Target, Return, P1, E1> method, Target target) { 
		super(method, target, Params1.obatin()); 
	}

	public Closure1_1(Method1_1<Target, Return, P1, E1> method, Target target, P1 p1) { 
		super(method, target, Params1.obatin(p1)); 
	}

	@Override
	public Return execute(P1 p1) throws E1 {
		// The write replaces any p1 given at construction and stays in the holder, so a later
		// plain execute() reuses the most recent value.
		mParams.p1 = p1;
		return execute();
	}
	@Override
	public Return execute() throws E1 { return mMethod.run(mTarget, mParams); }
}
