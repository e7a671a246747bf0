/*
 * Pins the base's params to Params2 and its error to RuntimeException; the constructor only
 * forwards targetCls and methodName.
 */
package ashy.earl.common.closure;

/**
 * Two parameters, passed in a Params2. A method that throws no checked exception.
 */
public abstract class Method2_0<Target, Return, P1, P2>
        extends Method<Target, Return, Params2<P1, P2>, RuntimeException> {

    public Method2_0(Class<Target> targetCls, String methodName) {
        super(targetCls, methodName);
    }
}
