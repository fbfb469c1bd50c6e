package com.valsaro.visualvoicemail.view.ui.settings

import android.view.View
import android.widget.CompoundButton
import com.valsaro.visualvoicemail.AppUnderTest.await
import com.valsaro.visualvoicemail.LocalHosts
import com.valsaro.visualvoicemail.R
import org.junit.Assert.assertFalse
import org.junit.Test

/** Job 21: a paid user has the voicemail's text sent by SMS and by e-mail, to the address set. */
class VoicemailToTextJobTest : SettingsJourney() {
    @Test
    fun smsAndEmailFlagsAndTheAddressReachTheProfile() {
        paid("PREMIUM")
        settings()
        tap(R.string.settingsVoicemailToTextTitle)
        screen(R.id.vmTranscriptionsFragment)
        wait("the toggles enabled") { view<CompoundButton>(R.id.vmTranscriptionSmsToggle).isEnabled }
        tap(R.string.vmTranscriptionSmsToggle)
        await("the SMS flag") { mailbox.profile["vmtosms"]?.asBoolean == true }
        tap(R.string.vmTranscriptionEmailToggle)
        await("the e-mail flag") { mailbox.profile["vmtoemail"]?.asBoolean == true }
        tap(R.string.vmTranscriptionEmailInputTitle)
        screen(R.id.emailSettingsFragment)
        type(R.id.emailInputOneText, "me@example.com")
        menu(R.id.emailSettingsAppBar, R.id.saveMenu)
        await("the address") { mailbox.profile["emailaddresses"]?.toString()?.contains("me@example.com") == true }
    }
}

/** Job 21's error path: a flag that the server refuses is turned back off, and the user is told. */
class VoicemailToTextRefusedTest : SettingsJourney() {
    @Test
    fun refusedFlagIsTurnedBackOff() {
        paid("PREMIUM")
        settings()
        tap(R.string.settingsVoicemailToTextTitle)
        screen(R.id.vmTranscriptionsFragment)
        val sms = wait("the SMS toggle enabled") { view<CompoundButton>(R.id.vmTranscriptionSmsToggle).takeIf { it.isEnabled } }
        LocalHosts.voicemail.outage = 503
        try {
            sms.performClick()
            shows(R.string.transcription_toggle_fail)
            wait("the toggle back off") { !sms.isChecked }
        } finally {
            LocalHosts.voicemail.outage = null
        }
        assertFalse(mailbox.profile["vmtosms"].asBoolean)
    }
}

/** Job 21's gate: the unpaid user's toggles stay off and the banner offers the upgrade. */
class VoicemailToTextGateTest : SettingsJourney() {
    @Test
    fun unpaidUserIsOfferedTheUpgradeInsteadOfTheToggles() {
        settings()
        tap(R.string.settingsVoicemailToTextTitle)
        screen(R.id.vmTranscriptionsFragment)
        shows(R.string.basic_transcript_banner_text)
        assertFalse(view<CompoundButton>(R.id.vmTranscriptionSmsToggle).isEnabled)
        assertFalse(view<CompoundButton>(R.id.vmTranscriptionEmailToggle).isEnabled)
        tap(R.string.banner_trial_expired_action)
        screen(R.id.bannerBasicUpgradeFragment)
    }
}

/** Job 22: the language picked for the transcriptions reaches the profile. */
class TranscriptionLanguageJobTest : SettingsJourney() {
    @Test
    fun pickedLanguageReachesTheProfile() {
        paid("PREMIUM")
        settings()
        tap(R.string.settingsLanguageTitle)
        screen(R.id.languageSettingsFragment)
        // This build's flavor (mvno) hides the row for every account; the screen is reached by the id
        // that the row's premium branch and the inbox banner navigate to.
        wait("the row hidden") { activity.findViewById<View>(R.id.transcriptionLanguageSettings)?.isShown == false }
        nav().navigate(R.id.transcriptionLanguageFragment)
        screen(R.id.transcriptionLanguageFragment)
        val spanish = wait("the Spanish row") { texts().firstOrNull { it.startsWith("Espa") || it.startsWith("Span") } }
        tap(spanish)
        await("the language") { mailbox.profile["vmtotranscriptlanguage"]?.asString?.startsWith("es") == true }
    }
}
