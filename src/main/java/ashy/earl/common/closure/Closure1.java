/*
 * Declares the one-argument closure contract over Closure; Error is the checked type that
 * execute(p1) may throw, and RuntimeException leaves callers nothing to catch.
 */
package ashy.earl.common.closure;

/**
 * A closure of one parameter. The bound values are read with the getters and
 * replaced with setParams; execute with arguments runs the closure with them.
 */
public abstract class Closure1<Return, P1, Error extends Throwable> extends Closure<Return, Error> {

    public abstract P1 getP1();

    public abstract void setParams(P1 p1);

    public abstract Return execute(P1 p1) throws Error;
}
