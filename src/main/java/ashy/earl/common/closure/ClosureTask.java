package ashy.earl.common.closure;

import ashy.earl.common.task.Task;

/**
 * A {@link Task} made from a closure, so closures can be posted to a MessageLoop.
 */
public abstract class ClosureTask extends Task {
}
