/*
 * Read side of registrations; ChallengeRepository extends it with the calls that change them.
 */
package com.zaltevo.engage.core.domain.repo

import android.content.Context
import com.zaltevo.engage.core.domain.model.RegisteredNumber

interface IRegistrationRepository {
    fun getRegistrations(context: Context): List<RegisteredNumber>
}
