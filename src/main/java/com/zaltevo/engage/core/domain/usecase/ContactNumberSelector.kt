/*
 * Maps each registered number to its aNumber, usable as a joinToString transform.
 */
package com.zaltevo.engage.core.domain.usecase

import com.zaltevo.engage.core.domain.model.RegisteredNumber

internal object ContactNumberSelector : Function1<RegisteredNumber, CharSequence> {
    override fun invoke(registeredNumber: RegisteredNumber) = registeredNumber.aNumber
}
