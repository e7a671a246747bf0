/*
 * Holds one log record for file output and recycles records through a static pool, a singly linked
 * free list guarded by POOL_LOCK and capped at 50 items.
 */
package ashy.earl.common.util;

import android.util.Log;

/* package */ class FileLogItem {
    public int level; // Log.DEBUG, Log.ERROR
    public String tag;
    public String msg;
    public Throwable e;
    public long time;
    public long tid;
    /**
     * Links items while in the pool; null once handed out.
     */
    private FileLogItem mNext;
    
    public static String levelToString(int level) {
        switch(level) {
        case Log.VERBOSE: return "V";
        case Log.DEBUG: return "D";
        case Log.INFO: return "I";
        case Log.WARN: return "W";
        case Log.ERROR: return "E";
        default: return "?";
        }
    }
    
    private void clearForReuse() {
        level = 0;
        tag = null;
        msg = null;
        e = null;
        time = 0l;
        tid = 0l;
    }
    
    /**
     * Pops the list head, or allocates when the pool is empty.
     */
    public static FileLogItem obtain() {
        synchronized(POOL_LOCK) {
            if (sPool != null) {
                FileLogItem p = sPool;
                sPool = sPool.mNext;
                p.mNext = null;
                sPoolSize--;
                return p;
            } else {
                return new FileLogItem();
            }
        }
    }
    
    public void recycle() {
        // Fields are cleared before pooling so a pooled item keeps no message or throwable
        // references.
        clearForReuse();
        synchronized(POOL_LOCK) {
            // Once 50 items are pooled, further recycled items are left for garbage collection.
            if (sPoolSize < MAX_POOL_SIZE) {
                mNext = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }
    
    private static final Object POOL_LOCK = new Object();

    private static FileLogItem sPool;

    private static int sPoolSize = 0;

    private static final int MAX_POOL_SIZE = 50;
}
