/*
 * Shows the name greeting and personal greeting as two checkbox rows that mirror which greeting
 * the server flags as on, and lets the user switch the default greeting, open the recording or
 * personal greeting screens, and see results as snackbars. Greeting data flows from the shared
 * view model's allGreetingsLiveData into an observer that caches the first name and personal
 * greeting back on the view model, then into updateSelectionState, which sets both check states
 * and the detail texts. Checkbox taps call the view model to set or clear the default, and
 * MainViewModel's connectivity turns the checkboxes and the name row on or off. Every message goes
 * through viewModel.showSnackbar and is shown by a collector of snackBarState that runs while the
 * view is started.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.Manifest
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.api.model.Flag
import com.valsaro.visualvoicemail.api.model.GreetingType
import com.valsaro.visualvoicemail.data.model.Greetings
import com.valsaro.visualvoicemail.databinding.FragmentGreetingsBinding
import com.valsaro.visualvoicemail.model.inbox.MessageUtils
import com.valsaro.visualvoicemail.model.permissions.PermStatus
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.AccessibilityUtil
import com.valsaro.visualvoicemail.utils.DialogsUtil
import com.valsaro.visualvoicemail.utils.GreetingFlagEnum
import com.valsaro.visualvoicemail.viewmodel.GreetingsViewModel
import com.valsaro.visualvoicemail.viewmodel.MainViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 Fragment class responsible for GreetingsFragment layout.
 This fragment represents the layout for showing Personal greeting
 and name greeting and manages user interactions such as recording
 greetings and processing their state changes.
 */
class GreetingsFragment : Fragment() {

    /**
     * Assigned in onCreateView; since it is lateinit, reading it earlier throws.
     */
    lateinit var binding: FragmentGreetingsBinding
    /**
     * Written only by the allGreetingsLiveData observer; onNameGreetingClicked reads it to decide
     * whether to pass the existing greeting's extras.
     */
    private var isNameGreetingExist = false
    /**
     * Local audio path of the current name greeting, reset to an empty string when the list has no
     * name greeting.
     */
    private var audioLocalFile = ""

    /**
     * Koin's sharedViewModel scopes this to the host activity, so other screens in that activity
     * get the same instance and its greeting state outlives this fragment's view.
     */
    private val viewModel: GreetingsViewModel by sharedViewModel()
    private val mainViewModel: MainViewModel by sharedViewModel()
    /**
     * Passed to doRefreshGreetings on swipe and when the sync state is null.
     */
    private val mApplication: Application by inject()
    /**
     * Lazy, so the NavController is looked up on first use, once the fragment sits in a navigation
     * host.
     */
    private val navigation by lazy { findNavController() }
    /**
     * Registered in a property initializer, during construction, as the Activity Result API
     * requires. The callback ignores the granted flag and asks the view model to re-check, which
     * feeds the getRecordAudioPermStatus observer.
     */
    private val requestAudioPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            viewModel.checkAudioPermission()
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Setting lifecycleOwner lets LiveData expressions in the layout update while the view is
        // alive; greetingsViewModel is the layout's binding variable.
        binding = FragmentGreetingsBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            greetingsViewModel = viewModel
        }
        return binding.root
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, so the permission state in the shared view model is reset before
        // this screen is started again.
        viewModel.resetPermBundles()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after onCreateView, so binding is ready; the observers registered here are tied to
        // viewLifecycleOwner and are dropped when the view is destroyed.
        setUpComponents()
        setUpObserver()
        setUpAccessibility()
    }

    private fun setUpAccessibility() {
        AccessibilityUtil.setActionClickDescription(binding.greetingsSelectionProgressBarLayout, null)

        // Moves screen-reader focus to the progress layout while greetings load and back to the
        // top bar once loading ends.
        viewModel.isGreetingsLoading().observe(viewLifecycleOwner) { loading ->
            if (!loading) {
                AccessibilityUtil.setAccessibilityFocus(binding.topbarGreetings)
            } else {
                AccessibilityUtil.setAccessibilityFocus(binding.greetingsSelectionProgressBarLayout)
            }
        }
    }

    private fun setUpComponents() {
        /*To set up the click action description of both personal and name greeting check boxes*/
        AccessibilityUtil.setActionClickDescription(
            binding.checkNameGreeting,
            getString(R.string.activate_action)
        )
        AccessibilityUtil.setActionClickDescription(
            binding.checkPersonalGreeting,
            getString(R.string.activate_action)
        )

        // A tap on a row navigates, while a tap on its checkbox changes the default greeting.
        binding.layoutNameGreeting.setOnClickListener(::onNameGreetingClicked)
        binding.layoutPersonalGreeting.setOnClickListener(::onPersonalGreetingClicked)
        binding.topbarGreetings.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        binding.checkNameGreeting.setOnClickListener(::onNameCheckClicked)
        binding.checkPersonalGreeting.setOnClickListener(::onPersonalCheckClicked)
        binding.swipeRefreshGreetings.setOnRefreshListener {
            onSwipeRefresh()
        }
    }

    /*To navigate to Record New Greeting Fragment*/
    private fun onNameGreetingClicked(view: View) {
        // Clickability comes from the connectivity observer, so while offline a tap shows the
        // no-internet snackbar instead of navigating.
        if (viewModel.isNameGreetingClickable().value!!) {
            findNavController().navigate(
                R.id.action_greetingsFragment_to_recordNewGreetingFragment,
                Bundle().apply {
                    // The greeting type is always passed; when a name greeting exists, its
                    // resourceUri and an isGreetingExist value of true are added as well.
                    putString(
                        getString(R.string.greeting_type),
                        GreetingType.Name.value
                    )
                    if (isNameGreetingExist) {
                        putString(
                            getString(R.string.greeting_type),
                            GreetingType.Name.value
                        )
                        putString("resourceUri", viewModel.nameGreeting?.resourceUri)
                        putBoolean(getString(R.string.isGreetingExist), true)
                    }
                }
            )
        } else {
            viewModel.showSnackbar(R.string.no_internet_connection_message)
        }
    }

    private fun onPersonalGreetingClicked(view: View) {
        // Uses the Safe Args generated direction, which takes no arguments.
        val action = GreetingsFragmentDirections
            .actionGreetingsFragmentToPersonalGreetingFragment()
        findNavController().navigate(action)
    }

    /**
     * Unticks the personal box first so that only one box shows as ticked, and remembers whether
     * it was ticked. A flagged name greeting, while the view model says the name box is checked,
     * has its flag removed. Otherwise the first name greeting becomes the default. With no name
     * greeting the change is undone: for example, if personal was ticked and the list has no name
     * greeting, personal is unticked, the snackbar shows, name is set false and personal is set
     * back to true.
     */
    private fun onNameCheckClicked(view: View) {
        Timber.tag("GreetingsFragment").d("Name Greeting check clicked.")
        var isPersonalGreetingCurrentlyTicked = false
        if (binding.checkPersonalGreeting.isChecked) {
            binding.checkPersonalGreeting.isChecked = false
            isPersonalGreetingCurrentlyTicked = true
        }

        val targetGreeting = viewModel.allGreetingsLiveData.value?.firstOrNull {
            // Any non-null flag counts here, unlike the personal case, which needs one exact flag
            // value.
            it.type == GreetingType.Name.value && it.flag != null
        }

        if (targetGreeting != null && viewModel.isNameGreetingChecked().value == true) {
            viewModel.removeDefaultGreetingFlag(targetGreeting, false)
        } else {
            val anyGreeting =
                viewModel.allGreetingsLiveData.value?.firstOrNull { it.type == GreetingType.Name.value }
            if (anyGreeting != null) {
                viewModel.setDefaultGreeting(anyGreeting, false)
            } else {
                viewModel.showSnackbar(R.string.name_greeting_not_available)
                viewModel.setNameGreetingCheck(false)
                if (isPersonalGreetingCurrentlyTicked) {
                    viewModel.setPersonalGreetingCheck(true)
                }
            }
        }
    }

    /**
     * Mirrors onNameCheckClicked with two differences: the greeting to turn off must carry the
     * CNS_GREETING_ON flag value, and the greeting to turn on must have localDefault equal to 1.
     */
    private fun onPersonalCheckClicked(view: View) {
        Timber.tag("GreetingsFragment").d("Personal Greeting check clicked.")
        var isNameGreetingCurrentlyTicked = false
        if (binding.checkNameGreeting.isChecked) {
            binding.checkNameGreeting.isChecked = false
            isNameGreetingCurrentlyTicked = true
        }

        val targetGreeting = viewModel.allGreetingsLiveData.value?.firstOrNull {
            it.type == GreetingType.Personal.value && it.flag == GreetingFlagEnum.CNS_GREETING_ON.value
        }

        if (targetGreeting != null && viewModel.isPersonalGreetingChecked().value == true) {
            viewModel.removeDefaultGreetingFlag(targetGreeting, isPersonalGreeting = true)
        } else {
            val anyPersonalGreeting =
                viewModel.allGreetingsLiveData.value?.firstOrNull { it.type == GreetingType.Personal.value && it.localDefault == 1 }
            if (anyPersonalGreeting != null) {
                viewModel.setDefaultGreeting(anyPersonalGreeting, isPersonalGreeting = true)
            } else {
                viewModel.showSnackbar(R.string.personal_greeting_not_available)
                viewModel.setPersonalGreetingCheck(false)
                if (isNameGreetingCurrentlyTicked) {
                    viewModel.setNameGreetingCheck(true)
                }
            }
        }
    }

    private fun onSwipeRefresh() {
        Timber.tag("GreetingsFragment").d("greetings swipe refresh")
        // The spinner state is not set here; it follows the getRefreshIndicatorOn observer.
        viewModel.doRefreshGreetings(mApplication, viewLifecycleOwner)
    }

    private fun setUpObserver() {
        /**
         * Network Observer
         * Observes the network connectivity status and updates the ViewModel accordingly.
         * If the network connection is lost (i.e., newState is disconnected), it sets
         * greeting check boxes and name greeting clickability to false and displays a snackbar
         * message informing the user that there is no internet connection.
         */
        mainViewModel.connected.observe(viewLifecycleOwner) { newState ->
            Timber.tag("GreetingsFragment").d("NetworkState=$newState")
            // Both take the same boolean, so going offline disables the checkboxes and the name
            // row together, and reconnecting enables both.
            viewModel.setGreetingCheckBoxesEnabled(newState)
            viewModel.setNameGreetingClickable(newState)
            if (!newState) {
                Timber.tag("GreetingsFragment").d("Network Observer - No Internet connection.")
                viewModel.showSnackbar(R.string.no_internet_connection_message)
            }
        }

        // Only the first name greeting and the first personal greeting in list order are cached;
        // the rest of the list reaches updateSelectionState alone.
        viewModel.allGreetingsLiveData.observe(viewLifecycleOwner) { greetings ->
            val nameGreeting = greetings.firstOrNull { it.type == GreetingType.Name.value }
            val personalGreeting = greetings.firstOrNull { it.type == GreetingType.Personal.value }

            viewModel.nameGreeting = nameGreeting
            viewModel.personalGreeting = personalGreeting

            if (nameGreeting != null) {
                isNameGreetingExist = true
                audioLocalFile = nameGreeting.audioLocalFile
            } else {
                isNameGreetingExist = false
                audioLocalFile = ""
            }

            updateSelectionState(greetings)
        }

        // The status is a string resource id; null and 0 mean there is nothing to report.
        viewModel.getDeletionStatus().observe(viewLifecycleOwner) {
            if (it != null && it != 0) {
                viewModel.showSnackbar(it)
            }
        }

        // NEED_CHECK starts the system permission request, and the result callback triggers a
        // re-check. GRANTED and OPTIONAL_DENIED both open the recording screen, and only the
        // denied case adds a snackbar; any other status does nothing.
        viewModel.getRecordAudioPermStatus().observe(viewLifecycleOwner) { permStatus ->
            when (permStatus) {
                PermStatus.NEED_CHECK -> {
                    requestAudioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                }

                PermStatus.GRANTED, PermStatus.OPTIONAL_DENIED -> {
                    val action = GreetingsFragmentDirections
                        .actionGreetingsFragmentToRecordNewGreetingFragment()
                    findNavController().navigate(action)
                    if (permStatus == PermStatus.OPTIONAL_DENIED) {
                        viewModel.showSnackbar(R.string.permissionAudioRecordToast)
                    }
                }

                else -> {}
            }
        }

        // Acts only when getContentIfNotHandled returns a value; the spinner is set to that value,
        // and when it turns on, loading is announced to screen readers.
        viewModel.getRefreshIndicatorOn().observe(viewLifecycleOwner) { eventRefresh ->
            eventRefresh.getContentIfNotHandled()?.let { refreshOn ->
                Timber.tag("GreetingsFragment")
                    .d(
                        "Refresh indicator changed.",
                        Jargs.bool("refreshIndicatorOn", refreshOn)
                    )
                binding.swipeRefreshGreetings.isRefreshing = refreshOn
                if (refreshOn) {
                    binding.swipeRefreshGreetings.announceForAccessibility(getString(R.string.loading))
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts after each
            // stop; collectLatest drops handling of a state that a newer one replaces.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.snackBarState.collectLatest { state ->
                    val snackbarParentView = binding.greetingsLayout

                    // Resets a deletion message to 0 once a snackbar is shown, so a later
                    // getDeletionStatus observer receives 0, which it ignores, and the message is
                    // not shown again.
                    when (viewModel.getDeletionStatus().value) {
                        R.string.personal_greeting_deleted -> viewModel.setDeletionStatus(0)
                        R.string.name_greeting_deleted -> viewModel.setDeletionStatus(0)
                    }

                    if (state.snackbarText == R.string.name_greeting_saved) {
                        // Clear the saved flag once its snackbar is shown
                        navigation.currentBackStackEntry?.savedStateHandle?.remove<Boolean>("Name_Greeting_Saved")
                    }
                    // Attached to greetingsLayout with a dismiss action and no action callback.
                    DialogsUtil.showSnackbar(
                        view = snackbarParentView,
                        snackbarText = getString(state.snackbarText),
                        actionTextRes = R.string.dismiss,
                        lambda = null
                    )
                }
            }
        }

        // A null sync state starts a refresh; any non-null value leaves the list as it is.
        viewModel.greetingsSyncState.observe(viewLifecycleOwner) {
            if (it == null) {
                viewModel.doRefreshGreetings(mApplication, viewLifecycleOwner)
            }
        }

        // Reads this fragment's back stack entry at the time of setup. A true value shows the
        // saved snackbar, and the snackBarState collector removes the key after showing it, so the
        // message appears once.
        navigation.currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Boolean>("Name_Greeting_Saved")
            ?.observe(viewLifecycleOwner) { isNameGreetingSaved ->
                if (isNameGreetingSaved != null && isNameGreetingSaved) {
                    viewModel.showSnackbar(R.string.name_greeting_saved)
                }
            }
    }

    /**
     * The name greeting takes priority: if both a name and a personal greeting carry the
     * GREETING_ON display name, name is checked and personal is unchecked. If neither carries it,
     * both are cleared.
     */
    private fun updateSelectionState(greetings: List<Greetings>) {
        val isNameGreetingOnline =
            greetings.any { it.type == GreetingType.Name.value && it.flag == Flag.GREETING_ON.displayName }
        val isPersonalGreetingOnline =
            greetings.any { it.type == GreetingType.Personal.value && it.flag == Flag.GREETING_ON.displayName }

        if (isNameGreetingOnline) {
            viewModel.setNameGreetingCheck(true)
            viewModel.setPersonalGreetingCheck(false)
        } else if (isPersonalGreetingOnline) {
            viewModel.setNameGreetingCheck(false)
            viewModel.setPersonalGreetingCheck(true)
        } else {
            viewModel.setNameGreetingCheck(false)
            viewModel.setPersonalGreetingCheck(false)
        }

        // Uses the fragment's lifecycleScope rather than the view's; the name detail shows the
        // formatted duration with a matching accessible duration, or else the record-your-name
        // prompt as both text and content description.
        lifecycleScope.launch {
            val nameGreeting = greetings.firstOrNull { it.type == GreetingType.Name.value }
            if (nameGreeting != null) {
                AccessibilityUtil.setDurationText(
                    binding.nameGreetingDetail,
                    MessageUtils.convertDurationInSecondsToString(nameGreeting.duration),
                    nameGreeting.duration
                )
            } else {
                binding.nameGreetingDetail.text = getString(R.string.recordYourName)
                AccessibilityUtil.setContentDescription(binding.nameGreetingDetail, getString(R.string.recordYourName))
            }

            // Takes the first personal greeting that is either flagged on or marked localDefault
            // 1, so one that is marked as the local default but not yet flagged still shows its
            // name.
            val personalGreeting =
                greetings.filter { it.type == GreetingType.Personal.value }
                    .firstOrNull { it.flag == Flag.GREETING_ON.displayName || it.localDefault == 1 }
            if (personalGreeting != null) {
                binding.personalGreetingDetail.text = personalGreeting.name
            } else {
                binding.personalGreetingDetail.text = getString(R.string.recordPersonalGreeting)
            }
        }
    }
}
