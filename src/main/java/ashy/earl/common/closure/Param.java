package ashy.earl.common.closure;

/**
 * Object used to pass parameter around.
 * {@code Param} automatically manages a queue of Params to reduce new allotment.
 */
public abstract class Param {

  protected Param mNext;

  /**
   * Recycle this param.
   */
  public abstract void recycle();

  /**
   * Pool of params.
   *
   * @param <T> Type of Param.
   */
  public static abstract class ParamPool<T extends Param> {

    private T mPool;
    private int mSize;
    private static final int MAX_POOL_SIZE = 50;

    /**
     * Create a param.
     *
     * @return param.
     */
    abstract T create();

    /**
     * Return an already allocated param if possible, or a new param.
     *
     * @return obtained param.
     */
    public T obtain() {
      synchronized (this) {
        if (mPool != null) {
          T p = mPool;
          // Pops the head of the singly linked free list. Clearing mNext stops the handed-out
          // param from keeping the rest of the pool reachable.
          mPool = (T) p.mNext;
          p.mNext = null;
          mSize--;
          return p;
        }
      }
      // When the pool is empty, a new param is created outside the lock.
      return create();
    }

    /**
     * Recycle param.
     *
     * @param p param.
     */
    public void recycle(Param p) {
      synchronized (this) {
        // Once 50 params are pooled, any extra one is dropped and left to the garbage collector.
        if (mSize >= MAX_POOL_SIZE) {
          return;
        }
        p.mNext = mPool;
        mPool = (T) p;
        mSize++;
      }
    }

    protected ParamPool() {
    }
  }


}
