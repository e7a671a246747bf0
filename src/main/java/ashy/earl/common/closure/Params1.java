/*
 * Both obatin forms draw from one static pool shared by all P1 types, hence the raw
 * ParamPool<Params1> and the unchecked suppression.
 */
package ashy.earl.common.closure;

/**
 * Holds one argument value in public field. Instances come from a shared pool; recycle
 * clears the fields and returns the instance to it.
 */
public class Params1<P1> extends Param {

    public P1 p1;

    private static final ParamPool<Params1> sPool = new ParamPool<Params1>() {
        @Override
        Params1 create() {
            return new Params1();
        }
    };

    private Params1() {
    }

    @SuppressWarnings("unchecked")
    public static <P1> Params1<P1> obatin() {
        return sPool.obtain();
    }

    public static <P1> Params1<P1> obatin(P1 p1) {
        Params1<P1> params = obatin();
        params.p1 = p1;
        return params;
    }

    @Override
    public void recycle() {
        // Clearing stops the pool keeping the argument alive; don't use the holder afterwards, as
        // the pool can hand it out again.
        p1 = null;
        sPool.recycle(this);
    }
}
