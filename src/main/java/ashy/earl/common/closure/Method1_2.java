/*
 * A generic class passes only one error type to its base, so the base gets Throwable here.
 */
package ashy.earl.common.closure;

/**
 * One parameter, passed in a Params1. The base throws Throwable so two exception types fit; run
 * narrows it to E1 and E2.
 */
public abstract class Method1_2<Target, Return, P1, E1 extends Throwable, E2 extends Throwable>
        extends Method<Target, Return, Params1<P1>, Throwable> {

    public Method1_2(Class<Target> targetCls, String methodName) {
        super(targetCls, methodName);
    }

    /**
     * Implementations may throw only E1, E2 or unchecked exceptions; code that holds the base
     * Method type must catch Throwable.
     */
    @Override
    public abstract Return run(Target target, Params1<P1> params) throws E1, E2;
}
