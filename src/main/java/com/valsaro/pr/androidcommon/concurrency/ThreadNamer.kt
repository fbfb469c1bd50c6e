/*
 * Declares an empty class whose companion object has no members.
 */
package com.valsaro.pr.androidcommon.concurrency

class ThreadNamer {

    companion object
}
