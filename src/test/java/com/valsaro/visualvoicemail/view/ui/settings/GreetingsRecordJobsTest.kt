/*
 * Records, names, uploads, renames and deletes personal greetings through the settings screens,
 * and checks each change on the voicemail service's greeting list. Every test first opens the
 * personal greetings screen, which also makes the window app-visible and gives each played file a
 * three-second length. The recording tests then open the new-recording screen and record, which
 * needs the microphone permission granted beforehand. The file that record() writes is what the
 * save, the retry and the 320-byte checks rely on.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.widget.Chronometer
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.visualvoicemail.AppUnderTest.await
import com.valsaro.visualvoicemail.LocalHosts
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.utils.FileUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File
import java.time.Duration

/** The personal greetings behind the greetings screen: recorded, named, uploaded, renamed, deleted. */
abstract class GreetingsRecordJourney : SettingsJourney() {
    /**
     * Goes from the greetings-and-PIN menu to the greetings screen, refreshes it with a pull, then
     * opens the personal greetings.
     */
    protected fun personalGreetings() {
        greetingsAndPin(R.string.greetingsPinGreetings)
        screen(R.id.greetingsFragment)
        pullToRefresh(R.id.swipeRefreshGreetings)
        tap(R.string.personalGreeting)
        screen(R.id.personalGreetingsFragment)
        // Robolectric adds the window without the app-visible flag a device gives it: the recorder's
        // chronometer, which ticks only in a visible window, would stay at 00:00.
        val root = ReflectionHelpers.callInstanceMethod<Any>(activity.window.decorView, "getViewRootImpl")
        ReflectionHelpers.callInstanceMethod<Any>(root, "dispatchAppVisibility", ClassParameter.from(Boolean::class.javaPrimitiveType, true))
        // Robolectric's player knows no audio: every file plays for three seconds.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
    }

    protected fun newRecording() {
        menu(R.id.topbarPersonalGreetings, R.id.createPersonalRecording)
        screen(R.id.recordNewGreetingFragment)
    }

    /** Records for two seconds. Robolectric's recorder writes no audio: the bytes stand for it. */
    protected fun record() {
        click(R.id.imageStartStopRecording)
        shows(R.string.recording)
        // Written while recording, so the later save uploads these 320 bytes.
        File(FileUtil.getFullPathTraditionalStorage(app, false), "Greeting.amr").writeBytes(ByteArray(320))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // After two seconds of the looper's clock, the chronometer must show its 00:0 form, under
        // ten seconds elapsed, and end with /3:00.
        view<Chronometer>(R.id.chronometer).text.let { assertTrue("$it", it.startsWith("00:0") && it.endsWith("/3:00")) }
        click(R.id.imageStartStopRecording)
        shows(R.string.stopped)
    }
}

class RecordGreetingJobTest : GreetingsRecordJourney() {
    @Test
    fun greetingIsRecordedNamedAndUploaded() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        personalGreetings()
        newRecording()
        record()
        menu(R.id.recordGreetingAppBar, R.id.saveMenu)
        screen(R.id.savePersonalGreetingDialogFragment)
        type(R.id.editGreetingName, "Holiday")
        tap(R.string.save)
        val uploaded = await("the upload") { mailbox.greetings.singleOrNull { it.title == "Holiday" } }
        // The 320 bytes written during record() reach the service unchanged.
        assertEquals(320, uploaded.audio.size)
        screen(R.id.personalGreetingsFragment)
        shows("Holiday")
    }
}

class UnsavedGreetingJobTest : GreetingsRecordJourney() {
    @Test
    fun leavingAnUnsavedRecordingAsksAndSaveOpensTheNameDialog() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        personalGreetings()
        newRecording()
        record()
        // Back with a recording that was never saved asks first, and the dialog's positive button
        // leads to the name dialog instead of leaving.
        activity.onBackPressedDispatcher.onBackPressed()
        screen(R.id.greetingConfirmAlertDialogFragment)
        ((top() as DialogFragment).dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        screen(R.id.savePersonalGreetingDialogFragment)
    }
}

class RenameDeleteGreetingJobTest : GreetingsRecordJourney() {
    @Test
    fun personalGreetingIsRenamedAndDeletedOnTheServer() {
        mailbox.addGreeting("Weekend", ByteArray(64), durationSeconds = 3)
        mailbox.addGreeting("Office", ByteArray(64), durationSeconds = 4)
        personalGreetings()
        shows("Weekend")
        // Only attached children are searched, and single() fails unless exactly one of them shows
        // Weekend.
        view<RecyclerView>(R.id.greetingsList).let { list -> (0 until list.childCount).map(list::getChildAt) }
            .single { it.findViewById<TextView>(R.id.recyclerGreetingsTitle)?.text == "Weekend" }.performClick()
        screen(R.id.recordNewGreetingFragment)
        tap(R.string.changeGreetingName)
        screen(R.id.savePersonalGreetingDialogFragment)
        type(R.id.editGreetingName, "Away")
        tap(R.string.save)
        await("the rename") { mailbox.greetings.any { it.title == "Away" } }
        shows("Away")
        click(R.id.imageTrash)
        await("the deletion") { mailbox.greetings.none { it.title == "Away" } }

        // The screen leaves once the snackbar that tells of it is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        screen(R.id.personalGreetingsFragment)
        wait("the list without it") { texts().contains("Office") && !texts().contains("Away") }
        // The user's swipe, which ItemTouchHelper hands to its callback.
        val list = view<RecyclerView>(R.id.greetingsList)
        // ItemTouchHelper attaches itself to the list as an item decoration, which is how it is
        // found here; single() fails if none or several are attached.
        val swipe = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // Calls the callback for the holder at position 0, which is Office after Away's deletion,
        // so the service is left with no greetings.
        ReflectionHelpers.getField<ItemTouchHelper.Callback>(swipe, "mCallback").onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        await("the swiped deletion") { mailbox.greetings.isEmpty() }
    }
}

class MicrophoneRefusedJobTest : GreetingsRecordJourney() {
    @Test
    fun refusedMicrophoneShowsItsDialogWhichOpensTheAppSettings() {
        personalGreetings()
        newRecording()
        click(R.id.imageStartStopRecording)
        // No permission is granted in this test, so the start tap asks for one; the request must
        // name the microphone alone.
        val request = wait("the permission request") { shadowOf(activity).lastRequestedPermission }
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        // The denial is delivered to the activity as the system would deliver it after the user
        // refused.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        screen(R.id.microphonePermissionsDialogFragment)
        shows(R.string.microphone_permission_required)
        tap(R.string.settings)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.action)
        // The settings intent targets this app through its package Uri.
        assertEquals("package:${activity.packageName}", opened.dataString)
    }
}

class GreetingUploadRetryTest : GreetingsRecordJourney() {
    @Test
    fun aFailedUploadIsRetriedWithItsRecordingAndName() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        personalGreetings()
        newRecording()
        record()
        menu(R.id.recordGreetingAppBar, R.id.saveMenu)
        type(R.id.editGreetingName, "Holiday")
        // The service fails the upload with 503 only during the save tap and is healthy again
        // before the retry.
        LocalHosts.voicemail.outage = 503
        try {
            tap(R.string.save)
            shows(R.string.greeting_not_saved)
        } finally {
            LocalHosts.voicemail.outage = null
        }
        // The snackbar's action retries with the name and recording kept from the failed attempt,
        // so one greeting titled Holiday with 320 bytes arrives.
        click(com.google.android.material.R.id.snackbar_action)
        val uploaded = await("the retried upload") { mailbox.greetings.singleOrNull() }
        assertEquals("Holiday" to 320, uploaded.title to uploaded.audio.size)
    }
}
