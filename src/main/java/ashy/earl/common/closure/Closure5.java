/*
 * Declares the five-argument closure contract over Closure; Error is the checked type that execute
 * may throw.
 */
package ashy.earl.common.closure;

/**
 * A closure of five parameters. The bound values are read with the getters and
 * replaced with setParams; execute with arguments runs the closure with them.
 */
public abstract class Closure5<Return, P1, P2, P3, P4, P5, Error extends Throwable> extends Closure<Return, Error> {

    public abstract P1 getP1();

    public abstract P2 getP2();

    public abstract P3 getP3();

    public abstract P4 getP4();

    public abstract P5 getP5();

    /**
     * Replaces all five values at once; there is no single-value setter, so pass the current
     * getter values for the ones to keep.
     */
    public abstract void setParams(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5);

    public abstract Return execute(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5) throws Error;
}
