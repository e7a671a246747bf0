/*
 * Runs a closure on whatever thread executes this task, then delivers its result and any thrown
 * error to a callback closure on a reply MessageLoop, which by default is the loop of the
 * constructing thread. The result passes from run() to relay() through mResult and mError. A
 * non-null mReleaseLoop marks a result that has been handed off but not yet claimed by the
 * callback or released. If the task is canceled, the optional release closure gets the result
 * instead of the callback: on the running thread when the cancel came before the hand-off, or
 * posted to that thread's loop when it came after.
 */
package ashy.earl.common.task;

import ashy.earl.common.closure.Closure;
import ashy.earl.common.closure.Closure1;
import ashy.earl.common.closure.Closure2;

/**
 * 执行一个Task后回调另一个Task(执行在创建RarTask所在的MessageLoop上)
 * 
 * 如果在回调前取消了任务，那么会调用cancel的任务，「cancel」任务运行在执行任务的thread中
 */
public class RarTask extends Task {
    private final MessageLoop mReplyLoop;
    
    private final Closure mRunClosure;
    private final Closure2 mCallbackClosure;
    private final Closure1 mReleaseClosure;
    
    private Object mResult;
    private Throwable mError;
    
    /**
     * Loop of the thread that ran run(), set at hand-off; non-null means the result is pending and
     * still owed a release if the task is canceled.
     */
    private MessageLoop mReleaseLoop;
    
    public <R, E extends Throwable> RarTask(Closure<R, E> runTask, Closure2<?, R, E, ?> callbackTask, MessageLoop replyLoop) {
        mRunClosure = runTask;
        mCallbackClosure = callbackTask;        
        mReleaseClosure = null;
        mReplyLoop = replyLoop;
        if (mReplyLoop == null) {
            throw new IllegalAccessError("Current thread no loop attached!");
        }
    }
    
    /**
     * Replies to the loop of the constructing thread; constructing on a thread with no MessageLoop
     * throws.
     */
    public <R, E extends Throwable> RarTask(Closure<R, E> runTask, Closure2<?, R, E, ?> callbackTask) {
        mRunClosure = runTask;
        mCallbackClosure = callbackTask;        
        mReleaseClosure = null;
        mReplyLoop = MessageLoop.current();
        if (mReplyLoop == null) {
            throw new IllegalAccessError("Current thread no loop attached!");
        }
    }
    
    /**
     * Like the two-argument form, plus a release closure that receives the result if the task is
     * canceled before the callback takes it.
     */
    public <R, E extends Throwable> RarTask(Closure<R, E> runTask, Closure2<?, R, E, ?> callbackTask, Closure1<?, R, ?> releaseTask) {
        mRunClosure = runTask;
        mCallbackClosure = callbackTask;        
        mReleaseClosure = releaseTask;
        mReplyLoop = MessageLoop.current();
        if (mReplyLoop == null) {
            throw new IllegalAccessError("Current thread no loop attached!");
        }
    }

    public void run() {
        // A task canceled before it starts skips the run closure, so neither callback nor release
        // is invoked here.
        if (isCanceled()) {
            return;
        }
        
        Throwable error = null;
        Object result = null;
        try {
            result = mRunClosure.execute();
        } catch(Throwable e) {
            error = e;
            synchronized(this) {
                if (!isCanceled()) {
                    mError = e;
                }
            } 
        } finally {
            // Recycling in finally returns the run closure even when it throws.
            mRunClosure.recycle();
        }
        // Cancel state is checked and the hand-off fields are written under the same monitor that
        // relay() takes, so the reply side sees either a canceled task or a complete result.
        synchronized(this) {
            if (isCanceled()) {
                if (mReleaseClosure != null) { // 运行在run的线程
                    try {
                        mReleaseClosure.execute(result);
                    } catch(Throwable t) {
                        t.printStackTrace();
                    }
                    mReleaseClosure.recycle();
                }
                if (mCallbackClosure != null) {
                    mCallbackClosure.recycle();
                }
            } else {
                mResult = result;
                mError = error;
                // Recording the current loop lets a later cancel post the release back to this
                // thread.
                mReleaseLoop = MessageLoop.current();
                if (mCallbackClosure != null) {
                    mReplyTask = new RelayTask();
                    mReplyLoop.postTask(mReplyTask);
                }
            }
        }
    }
    
    protected void onCancelLocked() {
        super.onCancelLocked();
        // A null mReleaseLoop means the result has not been handed off yet, its release was
        // already posted, or the callback already has it. Clearing it below keeps the release to
        // at most one post between this method and relay().
        if (mReleaseLoop == null) {
            return;
        }
        if (mReleaseClosure != null) {
            mReleaseClosure.setParams(mResult);
            mReleaseLoop.postTask(mReleaseClosure.task());
        }
        mReleaseLoop = null;
    }
    
    /**
     * Runs on the reply loop. When canceled, it releases the result unless that was already done.
     * Otherwise it copies the parameters under the lock but runs the callback outside it; from
     * then on the result is the callback's, and a later cancel releases nothing.
     */
    private void relay() {
        synchronized(this) {
            if (isCanceled()) {
                if (mReleaseLoop == null) {
                    return;
                }
                if (mReleaseClosure != null) {
                    mReleaseClosure.setParams(mResult);
                    mReleaseLoop.postTask(mReleaseClosure.task());
                }
                mReleaseLoop = null;
                return;
            }
            mCallbackClosure.setParams(mResult, mError);
            mReleaseLoop = null;
        }
        
        // Running outside the lock keeps a slow callback from blocking other locked work on this
        // task, such as a cancel.
        mCallbackClosure.run();
        mCallbackClosure.recycle();
    }
    
    private class RelayTask extends Task {
        public void run() {
            relay();
        }
        
        public String toString() {
            return "callback:" + mCallbackClosure;
        }
    }
    
    private Task mReplyTask;

}
