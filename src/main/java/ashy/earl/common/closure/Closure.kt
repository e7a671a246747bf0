/*
 * Defines a unit of work whose run() wraps execute() and can profile each run. When mRunInfo is
 * set, a RunInfo records the creating thread, the running thread and the start and end times, and
 * on finish passes itself to the ProfileManager singleton. The manager groups records by id and by
 * birth/run thread pair into ProfileInfo entries that count runs and track total and maximum
 * duration. It then returns each RunInfo to a shared pool that holds at most 100 records. The
 * reply helpers pair this closure with a callback, and optionally a release callback, in a
 * RarTask, and runOn posts the closure to a MessageLoop.
 */
package ashy.earl.common.closure

import android.os.SystemClock

import androidx.collection.SparseArrayCompat

import ashy.earl.common.task.KotlinClosure1
import ashy.earl.common.task.KotlinClosure2
import ashy.earl.common.task.MessageLoop
import ashy.earl.common.task.RarTask

import kotlin.Function
import kotlin.jvm.internal.ClassReference
import kotlin.jvm.internal.FunctionReference

/**
 * 任务段，执行一个耗时或异步操作，完成时产生一个返回值
 */
abstract class Closure<Return, Error: Throwable> : ClosureTask(), Function<Return> {
    /**
     * Used by one run only: it is cleared in the finally block after reporting, so a later run is
     * profiled only if a fresh RunInfo is set.
     */
    @JvmField
    protected var mRunInfo: RunInfo? = null

    final override fun run() {
        val runInfo = mRunInfo
        runInfo?.runStart()
        try {
            execute()
        } catch (e: RuntimeException) {
            throw e
        } catch (throwable: Throwable) {
            throw FunctionInvokeException(throwable)
        } finally {
            // Runs even when execute throws, so failed runs are still reported, with endTime taken
            // at the moment of failure.
            runInfo?.let {
                it.runFinish()
                // By now runFinish has handed the record to ProfileManager, which recycles it into
                // the pool, so clearing the field stops this closure from reusing a pooled object.
                mRunInfo = null
            }
        }
    }

    /**
     * 执行这个任务段，[RarTask]将会将它执行的结果作为它的第一个段的输入参数
     */
    @Throws(Throwable::class)
    abstract fun execute(): Return

    /**
     * Builds a RarTask from this closure and a reply lambda that takes the result and the error;
     * the reply closure is created with null initial arguments.
     */
    fun reply(function: (Return, Error?) -> Any?): RarTask {
        return RarTask(this, KotlinClosure2(function, null as Return, null))
    }

    fun <Target> reply(method2: Method2_0<Target, *, Return, Error?>, target: Target): RarTask {
        return RarTask(this, Closure2_0(method2, target))
    }

    /**
     * Same as reply, but also passes a release lambda that takes only the result, as a third
     * RarTask argument.
     */
    fun replyWithRelease(function: (Return, Error?) -> Any?,
                         release: (Return) -> Any?): RarTask {
        return RarTask(this, KotlinClosure2(function, null as Return, null), KotlinClosure1(release, null as Return))
    }

    fun <Target> replyWithRelease(method2: Method2_0<Target, *, Return, Error?>,
                                  method1: Method1_0<Target, *, Return>,
                                  target: Target): RarTask {
        return RarTask(this, Closure2_0(method2, target), Closure1_0(method1, target))
    }

    fun reply(closure: Closure2<*, Return, Error?, *>): RarTask {
        return RarTask(this, closure)
    }

    fun replyWithRelease(closure: Closure2<*, Return, Error?, *>,
                         releaseClosure: Closure1<*, Return, *>): RarTask {
        return RarTask(this, closure, releaseClosure)
    }

    /**
     * The value returned by postTask is cast unchecked to T, so the caller chooses T.
     */
    fun <T: Closure<*, *>> runOn(loop: MessageLoop): T {
        @Suppress("UNCHECKED_CAST")
        return loop.postTask(this) as T
    }

    @Deprecated("")
    open fun task(): ClosureTask {
        return this
    }

    open fun recycle() {}

    companion object {
        @JvmField
        protected var PROFILE_DEBUG = false

        @JvmStatic
        fun enableDebug(enabled: Boolean) {
            PROFILE_DEBUG = enabled
        }
    }

    class FunctionInvokeException(cause: Throwable?) : RuntimeException(cause)

    /**
     * Per-run profiling record, taken from a pool through obtain and returned through recycle; id
     * groups the records of one method or function in ProfileManager.
     */
    class RunInfo {
        @JvmField
        var id = 0
        @JvmField
        var name: String? = null
        @JvmField
        var clazz: Class<*>? = null
        @JvmField
        var birthThread: Thread? = null
        @JvmField
        var runThread: Thread? = null
        @JvmField
        var startTime = 0L
        @JvmField
        var endTime = 0L
        private var mNext: RunInfo? = null


        /**
         * 在任务运行时被调用
         */
        fun runStart() {
            // elapsedRealtime counts milliseconds since boot, including deep sleep; appendRunInfo
            // ignores records whose startTime is not positive.
            startTime= SystemClock.elapsedRealtime()
            runThread = Thread.currentThread()
        }

        /**
         * 在任务运行完成后调用
         */
        fun runFinish() {
            endTime = SystemClock.elapsedRealtime()
            ProfileManager.get().newRunInfo(this)
        }

        /**
         * Clears the identity fields and pushes this record onto the shared stack; once 100
         * records are pooled, any extra record is dropped and left to garbage collection.
         */
        fun recycle() {
            id = -1
            name = null
            clazz = null
            birthThread = null
            runThread = null
            synchronized (LOCK) {
                val size =  sSize
                if (size >= POOL_SIZE) return
                sSize = size + 1
                mNext = sPool
                sPool = this
            }
        }

        companion object {
            private const val POOL_SIZE = 100
            private val LOCK = Any()
            private var sSize = 0
            private var sPool: RunInfo? = null
            /**
             * Maps a function key (class name plus signature, or the lambda's class name) to an id
             * from Method.nextMethodId, so repeated runs of one function share a profile group;
             * guarded by LOCK and never shrinks.
             */
            private val sKotlinFunIds = HashMap<String, Int>()

            @JvmStatic
            fun obtain(method: Method<*, *, *, *>): RunInfo {
                return obtain(method.id, method.methodName, method.clazz)
            }

            @JvmStatic
            fun obtain(id: Int, name: String?, clazz: Class<*>?): RunInfo {
                // Pops the pool head under LOCK, or allocates a new record when the pool is empty;
                // the fields are set outside the lock because only this caller holds the popped
                // record.
                var one: RunInfo? = null
                synchronized (LOCK) {
                    if (sPool != null) {
                        one = sPool
                        sPool = one?.mNext
                        one?.mNext = null
                        sSize--
                    }
                }
                return (one ?: RunInfo()).apply {
                    // birthThread is the thread that obtains the record, and runStart sets
                    // runThread later; ProfileManager splits statistics by this pair.
                    birthThread = Thread.currentThread()
                    this.id = id
                    this.name = name
                    this.clazz = clazz
                }
            }

            @JvmStatic
            fun <Fun: Function<*>> obtain(function: Fun): RunInfo {
                val functionName: String?
                val functionClass: Class<*>
                val key: String
                // Function references carry a name, a signature and an owner, so two references to
                // one function get the same key; lambdas and other function objects are keyed by
                // their class name.
                if (function is FunctionReference) {
                    functionName = function.name
                    val sig = function.signature
                    functionClass = (function.owner as ClassReference).jClass
                    key = functionClass.name + "." + sig
                } else {
                    functionClass = function.javaClass
                    functionName = functionClass.simpleName
                    key = functionClass.name
                }


                // Lookup and insert happen under one lock, so two threads cannot assign different
                // ids to the same key.
                val id = synchronized(LOCK) {
                    sKotlinFunIds[key] ?: Method.nextMethodId().also { sKotlinFunIds[key] = it }
                }

                return obtain(
                        id,
                        functionName,
                        functionClass
                )
            }
        }
    }

    /**
     * Aggregate for one id and one birth/run thread pair; it is updated only inside
     * ProfileManager.newRunInfo, under the manager's lock.
     */
    class ProfileInfo(
            @JvmField val birthThread: Thread?,
            @JvmField val runThread: Thread?,
            @JvmField val methodName: String?,
            @JvmField val clazz: Class<*>?
    ) {
        @JvmField
        var count = 0
        @JvmField
        var totalRunTime = 0L
        @JvmField
        var maxRunTime: Long = 0



        override fun toString(): String {
            return ("{" + "count=" + count +
                    ", totalRun=" + totalRunTime +
                    ", maxRun=" + maxRunTime +
                    ", birth=" + threadName(birthThread) +
                    ", run=" + threadName(runThread) +
                    ", method='" + methodName + "'" +
                    ", class=" + clazz!!.simpleName +
                    "}")
        }

        private fun threadName(thread: Thread?): String? {
            return thread?.name
        }

        fun appendRunInfo(info: RunInfo) {
            // A record that never started is ignored. A started record is always counted, but adds
            // time only if its end is set and later than its start. Example: start 1000 and end
            // 1000 counts a run but adds 0; start 1000 and end 1250 adds 250 to the total and
            // raises the maximum to 250 if it was lower.
            if (info.startTime <= 0) return
            count++
            if (info.endTime > 0) {
                val runTime = info.endTime - info.startTime
                if (runTime > 0) {
                    totalRunTime += runTime
                    maxRunTime = Math.max(runTime, maxRunTime)
                }
            }
        }
    }

    /**
     * Process-wide singleton; every change to its collections happens while synchronized on the
     * instance.
     */
    class ProfileManager private constructor() {
        private val mProfileInfos = ArrayList<ProfileInfo>()
        private val mProfileMap = SparseArrayCompat<SimpleList>()

        /**
         * Returns a copy of the list, so callers can iterate while new runs are recorded; the
         * ProfileInfo objects inside it are shared and keep changing.
         */
        fun getAllProfileInfos(): List<ProfileInfo> {
            synchronized (this) {
                return ArrayList(mProfileInfos)
            }
        }

        fun newRunInfo(info: RunInfo?) {
            if (info == null) return

            synchronized (this) {
                // Two-level lookup: the sparse map finds the group for info.id, then a linear scan
                // finds the entry for its thread pair. A missing group or entry is created and
                // also appended to mProfileInfos, which keeps entries in first-seen order.
                val profileList = mProfileMap[info.id]
                val target = if (profileList == null) {
                    val simpleList = SimpleList(CAPACITY)
                    mProfileMap.put(info.id, simpleList)
                    val newinfo = ProfileInfo(info.birthThread, info.runThread, info.name, info.clazz)
                    simpleList.add(newinfo)
                    mProfileInfos.add(newinfo)
                    newinfo
                } else {
                    var profileInfo = profileList.find(info)
                    if (profileInfo == null) {
                        val newinfo = ProfileInfo(info.birthThread, info.runThread, info.name, info.clazz)
                        profileList.add(newinfo)
                        mProfileInfos.add(newinfo)
                        profileInfo = newinfo
                    }
                    profileInfo
                }
                target.appendRunInfo(info)
            }
            // The record goes back to the pool after the lock is released, so the caller must not
            // touch info afterwards.
            info.recycle()
        }

        /**
         * Growable array of ProfileInfo that grows by its initial capacity each time it fills.
         * With CAPACITY 4, the fifth add grows it from 4 to 8 slots and the ninth from 8 to 12.
         */
        private class SimpleList(private val mCapactiy: Int) {
            var list = arrayOfNulls<ProfileInfo>(mCapactiy)
            private var mSize = 0
            fun add(info: ProfileInfo) {
                if (mSize >= list.size) {
                    val temp = arrayOfNulls<ProfileInfo>(list.size + mCapactiy)
                    System.arraycopy(list, 0, temp, 0, list.size)
                    list = temp
                }
                list[mSize++] = info
            }

            fun find(info: RunInfo): ProfileInfo? {
                val list = list
                for (i in 0 until mSize) {
                    // Slots below mSize are always filled by add, so this break only stops at an
                    // empty slot.
                    val profileInfo = list[i] ?: break
                    // Threads are compared by reference, so two distinct threads with the same
                    // name still get separate entries.
                    if (profileInfo.birthThread == info.birthThread
                            && profileInfo.runThread == info.runThread) return profileInfo
                }
                return null
            }
        }

        companion object {
            private const val CAPACITY = 4
            private val sSelf = ProfileManager()


            @JvmStatic
            fun get() = sSelf
        }
    }
}
