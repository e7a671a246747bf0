/*
 * Exposes App.mainLoop as the ggg extension property on App, resolved lazily once.
 */
package ashy.earl.common.app

import ashy.earl.common.task.MessageLoop

val App.ggg: MessageLoop by lazy { App.mainLoop }
