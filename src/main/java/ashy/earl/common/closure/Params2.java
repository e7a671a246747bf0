/*
 * Both obatin forms draw from one static pool shared across all P1, P2 pairings, hence the raw
 * pool type and the suppressed unchecked cast.
 */
package ashy.earl.common.closure;

/**
 * Holds two argument values in public fields. Instances come from a shared pool; recycle
 * clears the fields and returns the instance to it.
 */
public class Params2<P1, P2> extends Param {

    public P1 p1;
    public P2 p2;

    private static final ParamPool<Params2> sPool = new ParamPool<Params2>() {
        @Override
        Params2 create() {
            return new Params2();
        }
    };

    private Params2() {
    }

    @SuppressWarnings("unchecked")
    public static <P1, P2> Params2<P1, P2> obatin() {
        return sPool.obtain();
    }

    public static <P1, P2> Params2<P1, P2> obatin(P1 p1, P2 p2) {
        Params2<P1, P2> params = obatin();
        params.p1 = p1;
        params.p2 = p2;
        return params;
    }

    @Override
    public void recycle() {
        // Clearing both fields keeps pooled holders from pinning argument objects; a recycled
        // holder can be handed to another caller.
        p1 = null;
        p2 = null;
        sPool.recycle(this);
    }
}
