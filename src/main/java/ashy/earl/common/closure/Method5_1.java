/*
 * The base's error parameter is E1 itself, so run already declares E1 and needs no override; the
 * constructor forwards targetCls and methodName unchanged.
 */
package ashy.earl.common.closure;

/**
 * Five parameters, passed in a Params5. A method whose one throwable type E1 goes straight to the
 * base.
 */
public abstract class Method5_1<Target, Return, P1, P2, P3, P4, P5, E1 extends Throwable>
        extends Method<Target, Return, Params5<P1, P2, P3, P4, P5>, E1> {

    public Method5_1(Class<Target> targetCls, String methodName) {
        super(targetCls, methodName);
    }
}
