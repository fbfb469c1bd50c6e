/*
 * Shows the settings screen that leads either to greetings or to changing the voicemail PIN. Each
 * clickable element navigates only while this fragment is still the current destination. This
 * guard stops a fast double tap from firing an action that belongs to a screen that is no longer
 * shown. The binding lives from onCreateView to onDestroyView, and the listeners are attached in
 * onViewCreated, after the binding exists.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavDestination
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentGreetingsPinBinding
import androidx.navigation.fragment.findNavController

class GreetingsPinFragment : Fragment() {

    private var _binding: FragmentGreetingsPinBinding? = null
    /**
     * Throws if it is read before onCreateView or after onDestroyView, because _binding is then
     * null.
     */
    private val binding get() = _binding!!

    /**
     * Must run after onCreateView, because it reads binding.
     */
    private fun setUpListeners() {
        binding.apply {
            // Each action only runs while this fragment is the current destination
            layoutGreetings.setOnClickListener {
                val destination: NavDestination? = this@GreetingsPinFragment.findNavController().currentDestination
                // Without this check, a second tap could call navigate from a destination that
                // does not own this action, which makes the navigation library throw an
                // IllegalArgumentException.
                if (destination != null && destination.id == R.id.greetingsPinFragment) {
                    this@GreetingsPinFragment.findNavController().navigate(
                        GreetingsPinFragmentDirections.actionGreetingsPinFragmentToGreetingsFragment())
                }
            }
            layoutPin.setOnClickListener {
                val destination: NavDestination? = this@GreetingsPinFragment.findNavController().currentDestination
                if (destination != null && destination.id == R.id.greetingsPinFragment) {
                    this@GreetingsPinFragment.findNavController().navigate(
                        GreetingsPinFragmentDirections.actionGreetingsPinFragmentToChangeVmPin())
                }
            }
            // Handles the toolbar's navigation icon, which goes up one level instead of following
            // a named action.
            topbarGreetingsPin.setNavigationOnClickListener {
                val destination: NavDestination? = this@GreetingsPinFragment.findNavController().currentDestination
                if (destination != null && destination.id == R.id.greetingsPinFragment) {
                    this@GreetingsPinFragment.findNavController().navigateUp()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentGreetingsPinBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding the destroyed view while it sits on
        // the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListeners()
    }
}
