/*
 * Shows a screen telling the user that no SIM was found and offers a retry button. A tap reads the
 * SIM state from the TelephonyManager, which is obtained through the injected Application. If the
 * SIM is ready and this screen is still the current destination, the tap sets the retry flag on
 * the activity-shared BaseViewModel and navigates back. A snackbar then reports whether the SIM is
 * ready or still needs inserting. The view binding exists only between onCreateView and
 * onDestroyView, and the listener is attached in onViewCreated inside that window.
 */
package com.valsaro.visualvoicemail.view.ui.simcard

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentSimNotDetectedBinding
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.DialogsUtil
import com.valsaro.visualvoicemail.viewmodel.BaseViewModel

import androidx.navigation.fragment.findNavController

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SimNotDetectedFragment : Fragment() {
    /**
     * Holds the inflated binding from onCreateView until onDestroyView clears it, so the fragment
     * keeps no reference to a destroyed view.
     */
    private var _binding: FragmentSimNotDetectedBinding? = null

    /**
     * Throws a NullPointerException when read while _binding is null, that is, before onCreateView
     * or after onDestroyView.
     */
    private val binding get() = _binding!!

    private val mApplication: Application by inject()

    /**
     * Koin's sharedViewModel scopes this instance to the host activity, so the retry flag set here
     * lands in the same BaseViewModel that other fragments of that activity obtain.
     */
    private val baseViewModel: BaseViewModel by sharedViewModel()

    /**
     * Resolves through binding on every read, so it is usable only while the view exists.
     */
    private val simcardNotDetectedRetryBtn: Button
        get() = binding.simcardNotDetectedRetryBtn

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentSimNotDetectedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListener()
    }

    private fun setUpListener() {
        // click listeners
        simcardNotDetectedRetryBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Timber.tag("SimNotDetectedFragment").d("SimSwap simCard retry btn")
                try {
                    val tm = mApplication.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    // Only SIM_STATE_READY counts as present; every other state takes the else
                    // branch.
                    if (tm.simState == TelephonyManager.SIM_STATE_READY) {
                        // navigateUp() and the retry flag run only while the id still equals
                        // simNotDetectedFragment, so repeat taps don't repeat them.
                        if (this@SimNotDetectedFragment.findNavController().currentDestination?.id == R.id.simNotDetectedFragment) {
                            Timber.tag("SimNotDetectedFragment")
                                .d("SimSwap: retry sim swap")
                            baseViewModel.setSimSwapRetry(true)
                            this@SimNotDetectedFragment.findNavController().navigateUp()
                        }
                        // This snackbar is shown on every tap that finds the SIM ready, including
                        // repeat taps where the destination check fails.
                        DialogsUtil.showSnackbar(
                            binding.simNotDetectedLayout, getString(
                                R.string.sim_ready_toast
                            ),
                            R.string.dismiss, null
                        )
                    } else {
                        DialogsUtil.showSnackbar(
                            binding.simNotDetectedLayout,
                            getString(R.string.insert_sim_toast),
                            R.string.dismiss, null
                        )
                    }
                } catch (e: NullPointerException) {
                    // Only a NullPointerException is caught, including one raised by binding; it
                    // is logged with the exception attached and no snackbar follows, while any
                    // other exception propagates.
                    Timber.tag("SimNotDetectedFragment")
                        .e("SimSwap simCard retry btn error", Jargs.exception("Exception", e))
                }
            }
        })
    }
}
