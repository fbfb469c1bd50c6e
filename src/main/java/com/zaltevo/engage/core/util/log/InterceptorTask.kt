/*
 * Runnable that delivers one message and its level to the owner's interceptor.
 */
package com.zaltevo.engage.core.util.log

class InterceptorTask(val owner: InterceptingLogger, val message: String, val level: Int): Runnable {
    override fun run() {
        owner.interceptor.intercept(message, level)
    }
}
