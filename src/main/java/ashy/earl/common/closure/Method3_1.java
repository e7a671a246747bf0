/*
 * The base's error parameter is E1 itself, so run already declares E1 and needs no override; the
 * constructor forwards both arguments unchanged.
 */
package ashy.earl.common.closure;

/**
 * Three parameters, passed in a Params3. A method whose one throwable type E1 goes straight to the
 * base.
 */
public abstract class Method3_1<Target, Return, P1, P2, P3, E1 extends Throwable>
        extends Method<Target, Return, Params3<P1, P2, P3>, E1> {

    public Method3_1(Class<Target> targetCls, String methodName) {
        super(targetCls, methodName);
    }
}
