/*
 * Declares a class-only marker annotation that stays readable through reflection at runtime.
 */
package com.valsaro.visualvoicemail

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class OpenForTesting
