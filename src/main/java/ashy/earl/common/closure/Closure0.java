package ashy.earl.common.closure;

/**
 * A closure that takes no parameter; it runs through {@link #execute()}.
 */
public abstract class Closure0<Return, Error extends Throwable> extends Closure<Return, Error> {
}
