/*
 * Wraps a Method0_0 and its target so that execute runs the method with an empty Params0, which
 * was taken from the shared pool when the closure was built.
 */
package ashy.earl.common.closure;

/**
 * Binds a no-argument method to its target. The exception type is RuntimeException, so callers
 * handle no checked exceptions.
 */
public class Closure0_0<Target, Return> extends JavaClosure.JavaClosure0<Target, Return, RuntimeException> {
    public Closure0_0(Method0_0<Target, Return> method, Target target) {
        super(method, target, Params0.obtain());
    }

    @Override
    public Return execute() throws RuntimeException {
        return mMethod.run(mTarget, mParams);
    }
}
