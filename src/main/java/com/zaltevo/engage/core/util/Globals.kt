/*
 * Process-wide shared values: a cached thread pool whose threads come from
 * ComponentsRegistry.instance, and the UTF-8 charset.
 */
package com.zaltevo.engage.core.util

import java.nio.charset.Charset
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object Globals {
    val executor: ExecutorService = Executors.newCachedThreadPool(ComponentsRegistry.instance)
    val utf8Charset: Charset = Charset.forName("UTF-8")
}
