/*
 * Runs a Method1_0 on its target with one pooled Params1; execute(p1) writes the argument into
 * that holder and then delegates to the no-argument execute.
 */
package ashy.earl.common.closure;

/**
 * Holds one argument, preset at construction or set on each call. The exception type is
 * RuntimeException, so callers handle no checked exceptions.
 */
public class Closure1_0<Target, Return, P1> extends JavaClosure.JavaClosure1<Target, Return, P1, RuntimeException> {
    /**
     * p1 starts null, since the pool gives a new or cleared Params1, until execute(p1) sets it.
     */
    public Closure1_0(Method1_0<Target, Return, P1> method, Target target) {
        super(method, target, Params1.obatin());
    }

    public Closure1_0(Method1_0<Target, Return, P1> method, Target target, P1 p1) {
        super(method, target, Params1.obatin(p1));
    }

    @Override
    public Return execute(P1 p1) {
        // The new value stays for later no-argument execute() calls.
        mParams.p1 = p1;
        return execute();
    }

    @Override
    public Return execute() throws RuntimeException { return mMethod.run(mTarget, mParams); }
}
