/*
 * Binds a Method0_1 to a target with an empty Params0 holder, so execute() runs the method with no
 * arguments and can throw only E1.
 */
package ashy.earl.common.closure;

public class Closure0_1<Target, Return, E1 extends Throwable> extends JavaClosure.JavaClosure0<Target, Return, E1> {
	public Closure0_1(Method0_1<Target, Return, E1> method, Target target) { 
		super(method, target, Params0.obtain()); 
	}

	@Override
	public Return execute() throws E1 { 
		return mMethod.run(mTarget, mParams); 
	}
}
