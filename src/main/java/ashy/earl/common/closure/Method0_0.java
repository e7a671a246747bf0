/*
 * Pins the base's params to Params0 and its error to RuntimeException; the constructor just
 * forwards targetCls and methodName.
 */
package ashy.earl.common.closure;

/**
 * No parameter, passed in a Params0. A method that throws no checked exception.
 */
public abstract class Method0_0<Target, Return>
        extends Method<Target, Return, Params0, RuntimeException> {

    public Method0_0(Class<Target> targetCls, String methodName) {
        super(targetCls, methodName);
    }
}
