/*
 * A generic class passes only one error type to its base, so the base gets Throwable here instead.
 */
package ashy.earl.common.closure;

/**
 * Two parameters, passed in a Params2. The base throws Throwable so two exception types fit; run
 * narrows it to E1 and E2.
 */
public abstract class Method2_2<Target, Return, P1, P2, E1 extends Throwable, E2 extends Throwable>
        extends Method<Target, Return, Params2<P1, P2>, Throwable> {

    public Method2_2(Class<Target> targetCls, String methodName) {
        super(targetCls, methodName);
    }

    /**
     * Implementations may throw only E1, E2 or unchecked exceptions; code that holds the base
     * Method type must still catch Throwable.
     */
    @Override
    public abstract Return run(Target target, Params2<P1, P2> params) throws E1, E2;
}
