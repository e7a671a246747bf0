/*
 * Declares the two-argument closure contract over Closure; Error is the checked type that
 * execute(p1, p2) may throw, and setParams replaces both values together.
 */
package ashy.earl.common.closure;

/**
 * A closure of two parameters. The bound values are read with the getters and
 * replaced with setParams; execute with arguments runs the closure with them.
 */
public abstract class Closure2<Return, P1, P2, Error extends Throwable> extends Closure<Return, Error> {

    public abstract P1 getP1();

    public abstract P2 getP2();

    public abstract void setParams(P1 p1, P2 p2);

    public abstract Return execute(P1 p1, P2 p2) throws Error;
}
