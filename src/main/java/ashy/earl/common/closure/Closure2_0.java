/*
 * Runs a Method2_0 on its target with one pooled Params2; the three constructors fill neither
 * argument, the first, or both, and execute(p1, p2) overwrites both before it delegates.
 */
package ashy.earl.common.closure;

/**
 * The exception type is RuntimeException, so callers handle no checked exceptions.
 */
public class Closure2_0<Target, Return, P1, P2> extends JavaClosure.JavaClosure2<Target, Return, P1, P2, RuntimeException> {
    /**
     * Both fields start null, since the pool gives a new or cleared Params2, until execute(p1, p2)
     * fills them.
     */
    public Closure2_0(Method2_0<Target, Return, P1, P2> method, Target target) {
        super(method, target, Params2.obatin());
    }

    public Closure2_0(Method2_0<Target, Return, P1, P2> method, Target target, P1 p1) {
        // p2 starts as null until execute(p1, p2) sets it.
        super(method, target, Params2.obatin(p1, null));
    }

    public Closure2_0(Method2_0<Target, Return, P1, P2> method, Target target, P1 p1, P2 p2) {
        super(method, target, Params2.obatin(p1, p2));
    }

    @Override
    public Return execute(P1 p1, P2 p2) {
        // Both values replace the stored ones and stay for later execute() calls.
        mParams.p1 = p1;
        mParams.p2 = p2;
        return execute();
    }

    @Override
    public Return execute() throws RuntimeException { return mMethod.run(mTarget, mParams); }
}
