/*
 * Colours the numbered bar paths of a vector drawing to show audio playback progress.
 * paintAudioBar recolours from a given bar downward. setSeekBarProgressColor only moves forward
 * using the shared lastProgressScaled. setSeekBarProgressColorToSelectedPosition resets that
 * state, paints up to the chosen bar and greys the rest.
 */
package com.valsaro.visualvoicemail.audio

import android.graphics.Color
import com.sdsmdg.harjot.vectormaster.VectorMasterView
import com.valsaro.visualvoicemail.timber.Timber

object AudioProgressBarController {

    const val BARS_COUNT = 49
    var progressBarScale = 1
    /**
     * Highest bar painted so far, kept across calls so that progress only repaints when it moves
     * forward.
     */
    private var lastProgressScaled = 0

    fun paintAudioBar(masterVector: VectorMasterView, color: Int, barNumber: Int) {
        try {
            val pathView = masterVector.getPathModelByName(barNumber.toString())!!

            // Recurses downward until a bar's fill colour already matches color, so only bars not yet
            // matching are touched.
            if (pathView.fillColor != color) {
                pathView.fillColor = color
                masterVector.invalidate()
                paintAudioBar(masterVector, color, barNumber - 1)
            }
        } catch (e: Exception) {
            // Reached when the named path is absent and the !! throws, which ends the downward
            // walk.
            Timber.tag("AudioProgressBarController").d("No bar to paint.")
        }
    }

    fun setSeekBarProgressColor(progressScaled: Int, masterVector: VectorMasterView, color: Int) {

        // Zero progress takes the reset path, so all bars 1..49 turn grey.
        if (progressScaled != 0) {
            if (lastProgressScaled < progressScaled) {
                lastProgressScaled = progressScaled
                paintAudioBar(masterVector, color, progressScaled)
            }
        } else {
            setSeekBarProgressColorToSelectedPosition(progressScaled, masterVector, color)
        }
    }

    /*
    Call when some position chosen by user.
     */
    fun setSeekBarProgressColorToSelectedPosition(progressScaled: Int,
                                                  masterVector: VectorMasterView,
                                                  color: Int) {
        lastProgressScaled = progressScaled

        val greyColor = Color.parseColor("#9B9B9B")

        paintAudioBar(masterVector, color, lastProgressScaled)

        // Greys every bar after the chosen one; for example, choosing 10 greys bars 11 through 49.
        for (i in lastProgressScaled + 1 until BARS_COUNT + 1) {
            val pathView = masterVector.getPathModelByName(i.toString())
            pathView!!.fillColor = greyColor
        }
        masterVector.invalidate()
    }
}
