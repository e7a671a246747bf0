/*
 * A generic class passes only one error type to its base, so the base gets Throwable here.
 */
package ashy.earl.common.closure;

/**
 * No parameter, passed in a Params0. The base throws Throwable so two exception types fit; run
 * narrows it to E1 and E2.
 */
public abstract class Method0_2<Target, Return, E1 extends Throwable, E2 extends Throwable>
        extends Method<Target, Return, Params0, Throwable> {

    public Method0_2(Class<Target> targetCls, String methodName) {
        super(targetCls, methodName);
    }

    /**
     * Implementations may throw only E1, E2 or unchecked exceptions; code that holds the base type
     * must still catch Throwable.
     */
    @Override
    public abstract Return run(Target target, Params0 params) throws E1, E2;
}
