/*
 * Pins the base's params to Params1 and its error to RuntimeException; the constructor just
 * forwards targetCls and methodName.
 */
package ashy.earl.common.closure;

/**
 * One parameter, passed in a Params1. A method that throws no checked exception.
 */
public abstract class Method1_0<Target, Return, P1>
        extends Method<Target, Return, Params1<P1>, RuntimeException> {

    public Method1_0(Class<Target> targetCls, String methodName) {
        super(targetCls, methodName);
    }
}
