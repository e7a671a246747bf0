package ashy.earl.common.closure;

import kotlin.Function;

/**
 * Java method that can be called by {@link Closure}
 *
 * @param <Target> Class where the method target to
 * @param <Return> Return of the method
 * @param <Params> Param types that method needs.
 * @param <Error>  Exception that this method throws.
 */
public abstract class Method<Target, Return, Params extends Param, Error extends Throwable>
implements Function<Return> {

  /**
   * Create a Method with {@code Target} and name of current method({@code methodName}).
   *
   * @param targetCls  Target runnable will call on
   * @param methodName name of this method
   */
  protected Method(Class<Target> targetCls, String methodName) {
    this.clazz = targetCls;
    this.methodName = methodName;
    // Each Method takes the next id when it is constructed, starting at 0. Ids stay distinct until
    // the int counter wraps past Integer.MAX_VALUE.
    this.id = nextMethodId();
  }

  private static int sLastMethodId = 0;

  /**
   * Synchronized so that Methods built on different threads never share an id.
   */
  public static synchronized int nextMethodId() {
    return sLastMethodId++;
  }

  public final int id;
  public final Class<Target> clazz;
  public final String methodName;

  public abstract Return run(Target target, Params params) throws Error;

  /**
   * Unboxing helpers map null to false, 0 or 0.0 instead of throwing NullPointerException. For
   * Character, null maps to '0'.
   */
  public static boolean u(Boolean b) {
    return b != null && b;
  }

  public static byte u(Byte b) {
    return b == null ? 0 : b;
  }

  public static char u(Character c) {
    return c == null ? '0' : c;
  }

  public static int u(Integer i) {
    return i == null ? 0 : i;
  }

  public static long u(Long l) {
    return l == null ? 0 : l;
  }

  public static float u(Float f) {
    return f == null ? 0 : f;
  }

  public static double u(Double d) {
    return d == null ? 0 : d;
  }
}
