/*
 * Argument holder for three-parameter methods; the obatin forms and recycle share one static pool
 * across all type arguments, so the raw pool needs the unchecked suppression.
 */
package ashy.earl.common.closure;

/**
 * Holds three argument values in public fields. Instances come from a shared pool; recycle
 * clears the fields and returns the instance to it.
 */
public class Params3<P1, P2, P3> extends Param {

    public P1 p1;
    public P2 p2;
    public P3 p3;

    private static final ParamPool<Params3> sPool = new ParamPool<Params3>() {
        @Override
        Params3 create() {
            return new Params3();
        }
    };

    private Params3() {
    }

    @SuppressWarnings("unchecked")
    public static <P1, P2, P3> Params3<P1, P2, P3> obatin() {
        return sPool.obtain();
    }

    /**
     * Takes a pooled holder, then overwrites all three fields, so no earlier value survives.
     */
    public static <P1, P2, P3> Params3<P1, P2, P3> obatin(P1 p1, P2 p2, P3 p3) {
        Params3<P1, P2, P3> params = obatin();
        params.p1 = p1;
        params.p2 = p2;
        params.p3 = p3;
        return params;
    }

    @Override
    public void recycle() {
        // Nulling before pooling releases the arguments; keep no reference past recycle.
        p1 = null;
        p2 = null;
        p3 = null;
        sPool.recycle(this);
    }
}
