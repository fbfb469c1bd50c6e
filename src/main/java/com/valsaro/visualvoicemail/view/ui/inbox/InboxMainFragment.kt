/*
 * Drives the voicemail inbox screen: it inflates the list, the audio player bottom sheet, two side
 * drawers, a search field and banners, then wires every control to InboxViewModel,
 * MediaPlayerViewModel and MainViewModel. User actions go out as ViewModel calls or navigation
 * actions, and the ViewModels' LiveData and flows come back through the observers and collectors
 * set up in onViewCreated, which redraw the header, edit bar, sort menu, player and refresh
 * indicator. Selection mode is the main shared state: it switches swiping, drawers and
 * pull-to-refresh off and the edit buttons on. Setup order in onViewCreated matters, because later
 * steps read the adapter, bottom sheet behavior and receiver built by earlier ones.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import android.Manifest
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextPaint
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.SearchView
import android.widget.SeekBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sdsmdg.harjot.vectormaster.VectorMasterView
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.account.model.UserStatus
import com.valsaro.visualvoicemail.api.model.Flag
import com.valsaro.visualvoicemail.audio.AudioProgressBarController
import com.valsaro.visualvoicemail.audio.MediaPlayerManager
import com.valsaro.visualvoicemail.audio.PhoneCallListener
import com.valsaro.visualvoicemail.connectivity.CellularConnectivity
import com.valsaro.visualvoicemail.data.AudioStatus
import com.valsaro.visualvoicemail.data.model.Message
import com.valsaro.visualvoicemail.data.model.MessageSortEnum
import com.valsaro.visualvoicemail.databinding.FragmentInboxMainBinding
import com.valsaro.visualvoicemail.internet.NetworkChangeReceiver
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.AccessibilityUtil
import com.valsaro.visualvoicemail.utils.Constants
import com.valsaro.visualvoicemail.utils.DialogsUtil
import com.valsaro.visualvoicemail.utils.FormatUtil
import com.valsaro.visualvoicemail.utils.Storage
import com.valsaro.visualvoicemail.view.adapter.MessagesRecyclerAdapter
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar
import com.valsaro.visualvoicemail.view.ui.util.hideKeyboard
import com.valsaro.visualvoicemail.viewmodel.InboxViewModel
import com.valsaro.visualvoicemail.viewmodel.MainViewModel
import com.valsaro.visualvoicemail.viewmodel.MediaPlayerViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * Holds view-bound state (binding, adapter, bottom sheet behavior, receiver) that is valid only
 * between onViewCreated and onDestroyView, plus permission launchers that exist for the fragment's
 * whole life.
 */
class InboxMainFragment : Fragment() {

    /**
     * Backing binding, set in onCreateView and cleared in onDestroyView so the fragment does not
     * keep the destroyed view hierarchy alive.
     */
    private var _binding: FragmentInboxMainBinding? = null

    /**
     * Non-null view of _binding; any access before onCreateView or after onDestroyView throws a
     * NullPointerException, which is why observers here are tied to viewLifecycleOwner rather than
     * to the fragment.
     */
    internal val binding get() = _binding!!

    /**
     * Created in setUpComponent; setUpObserver and setUpAccessibility read it, so they must run
     * after setUpComponent.
     */
    private lateinit var messagesAdapter: MessagesRecyclerAdapter

    /**
     * Resolved from the audio layout's CoordinatorLayout params in onViewCreated; peekHeight and
     * state are changed by the sheet callback, the playing-state observer and collapseBottomSheet.
     */
    private var mediaBottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>? = null

    /**
     * Built in onViewCreated around the internet error view; onResume registers it and onPause
     * unregisters it, so onViewCreated must have run before the first onResume.
     */
    private lateinit var networkChangeReceiver: NetworkChangeReceiver

    /**
     * Koin's sharedViewModel resolves the instance from the host activity, so other fragments of
     * the same activity see the same inbox, main and player state.
     */
    internal val inboxViewModel: InboxViewModel by sharedViewModel()

    private val mainViewModel: MainViewModel by sharedViewModel()

    internal val mediaPlayerViewModel: MediaPlayerViewModel by sharedViewModel()

    private val metricOperations: MetricOperations by inject()

    private val phoneCallListener: PhoneCallListener by inject()

    internal val mApplication: Application by inject()

    /**
     * Handle of the last coroutine started by onQueryTextChange; each new keystroke cancels the
     * previous one before launching its own.
     */
    private var queryTextChangedJob: Job? = null

    /**
     * Registered during construction, because registerForActivityResult must be called before the
     * fragment is created; the result map is handed to onContactsPermissionResult.
     */
    internal val contactsPermissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result -> onContactsPermissionResult(result) }

    /**
     * Used only below Android Q by exportWorkflowClick; a grant starts the export, a refusal shows
     * the permission dialog.
     */
    private val exportLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted -> onExportPermissionResult(isGranted) }

    /**
     * Read by the swipe callback's getSwipeDirs; setUiAccordingToMessageSelectionMode sets it
     * false in selection mode so rows cannot be swiped while being picked.
     */
    private var canSwipeMessage = true

    /**
     * Permission request whose grant opens the multi-delete dialog and whose refusal shows a
     * snackbar, see onWriteStoragePermissionResult.
     */
    private val writeStorageLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted -> onWriteStoragePermissionResult(isGranted) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentInboxMainBinding.inflate(inflater, container, false)
        with(binding) {
            inboxViewModel = this@InboxMainFragment.inboxViewModel
            mediaPlayerViewModel = this@InboxMainFragment.mediaPlayerViewModel
            // Giving the binding the view's lifecycle owner lets LiveData used in layout
            // expressions update the views and stop when the view is destroyed.
            lifecycleOwner = this@InboxMainFragment.viewLifecycleOwner
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super so the view is already torn down; from here binding must not be
        // touched.
        _binding = null
    }

    override fun onPause() {
        // Mirrors onResume: the receiver and call listener exist only while the fragment is
        // resumed, and unregistering a receiver that was never registered would throw.
        mApplication.unregisterReceiver(networkChangeReceiver)
        phoneCallListener.unregisterListener()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Registered on the application context with the receiver's own filter; the matching
        // unregister is in onPause.
        mApplication.registerReceiver(
            networkChangeReceiver,
            networkChangeReceiver.networkReceiverFilter
        )
        Timber.tag("InboxMainFragment").d(
            "onResume",
            Jargs.bool(
                "isDataSaverModeOn",
                CellularConnectivity(mApplication).isDataSaverModeOn()
            )
        )
        // Hands the player's pause and resume callbacks to the call listener so playback can react
        // to phone calls, along with the proximity setting the player reports for calls.
        phoneCallListener.registerListener(
            mediaPlayerViewModel.pauseAudio,
            mediaPlayerViewModel.resumeAudio,
            mediaPlayerViewModel.updateProximityForCall()
        )
        // Re-checked on each resume because the contact permission can change in system settings
        // while the screen is in the background.
        inboxViewModel.checkPermissionForContactsCache()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in onViewStateRestored exactly, spelling included, or
        // the restored value falls back to false.
        outState.putBoolean(
            "isVoiceMailPLaying",
            mediaPlayerViewModel.isAudioPlaying()
        )
        // Playback is paused after the flag is stored, so the saved value reflects the state
        // before pausing and onViewStateRestored can resume it.
        if (mediaPlayerViewModel.isAudioPlaying()) mediaPlayerViewModel.pauseAudio()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs binding, so it cannot be created before the view exists.
        networkChangeReceiver = NetworkChangeReceiver(binding.messagesInternetError)
        binding.messagesAudioLayout.apply {
            // The audio layout must sit directly in a CoordinatorLayout and declare a
            // BottomSheetBehavior; otherwise setup fails fast with IllegalArgumentException
            // instead of leaving the sheet unmanaged.
            val params = layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            val behavior = params.behavior as? BottomSheetBehavior<*>
                ?: throw IllegalArgumentException("The view is not associated with BottomSheetBehavior")
            // The cast to the ConstraintLayout type is unchecked; only the behavior class was
            // verified above.
            mediaBottomSheetBehavior = behavior as BottomSheetBehavior<ConstraintLayout>
            // Starts collapsed at the small peek height; the sheet callback raises it when the
            // sheet expands.
            mediaBottomSheetBehavior?.peekHeight = Constants.BOTTOM_SHEET_COLAPSED
        }
        // Order matters: setUpComponent creates messagesAdapter, which setUpObserver and
        // setUpAccessibility use, and setUpListeners needs mediaBottomSheetBehavior from the block
        // above.
        setUpToolbar()
        setupEmailLogsVisibility()
        setUpComponent()
        setUpListeners()
        checkContactAccess()
        setUpObserver()
        setUpAccessibility()
        setUpVmSyncWorkInfoObserver()
        collectStateFlows()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            // A missing key reads as false, so a fresh start never auto-resumes playback.
            val isAudioPlaying = it.getBoolean("isVoiceMailPLaying")
            if (isAudioPlaying) mediaPlayerViewModel.resumeAudio()
        }
    }

    private fun checkContactAccess() {
        // Runs the contact access check on the IO dispatcher, off the main thread, in a coroutine
        // cancelled with the fragment's lifecycle.
        lifecycleScope.launch(Dispatchers.IO) { inboxViewModel.checkContactsAccess() }
    }

    private fun deleteVMsFromCache() {
        // Navigating with an action that does not start at the current destination throws, so the
        // dialog opens only while this screen is the current destination, which also ignores
        // repeated taps once the dialog is showing.
        if (findNavController().currentDestination?.id == R.id.inboxMainFragment) {
            val action =
                InboxMainFragmentDirections.actionInboxMainFragmentToMultipleMessageDeleteDialogFragment()
            findNavController().navigate(action)
        }
        // Resets the toolbar's spoken label to the app name, overwriting the selection prompt set
        // in selection mode.
        binding.messagesToolbar.contentDescription = getString(R.string.app_name_short)
    }

    private fun deleteVMsWithPermission() {
        // Requests write storage access; the result arrives in onWriteStoragePermissionResult,
        // which opens the same multi-delete dialog as deleteVMsFromCache.
        writeStorageLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Switches all four edit buttons (download, share, delete, more) together between an active
     * look with click handlers and a gray look with handlers removed; the spoken descriptions
     * change with them so accessibility users hear whether each button works.
     */
    private fun enableEditItems(selectionButtonsEnabled: Boolean) =
        with(binding) {
            if (selectionButtonsEnabled) {
                messagesEditDownloadImage.setImageResource(R.drawable.ic_download_black)
                messagesEditDownloadText.setTextColor(
                    ContextCompat.getColor(
                        mApplication,
                        R.color.black
                    )
                )
                // The clicked view is passed on because the export workflow receives a view.
                messagesEditDownloadButton.setOnClickListener { exportWorkflowClick(it) }
                messagesEditDownloadButton.contentDescription =
                    getString(R.string.download_enabled)

                messagesEditShareImage.setImageResource(R.drawable.ic_share_black)
                messagesEditShareText.setTextColor(
                    ContextCompat.getColor(
                        mApplication,
                        R.color.black
                    )
                )
                messagesEditShareButton.contentDescription =
                    getString(R.string.share_enabled)
                messagesEditShareButton.setOnClickListener { shareClick() }

                messagesEditDeleteImage.setImageResource(R.drawable.ic_trash)
                messagesEditDeleteText.setTextColor(
                    ContextCompat.getColor(
                        mApplication,
                        R.color.black
                    )
                )
                messagesEditDeleteButton.contentDescription =
                    getString(R.string.delete_enabled)
                messagesEditDeleteButton.setOnClickListener { deleteClick() }

                messagesEditKebabImage.setImageResource(R.drawable.ic_kabob)
                messagesEditKebabText.setTextColor(
                    ContextCompat.getColor(
                        mApplication,
                        R.color.black
                    )
                )
                messagesEditKebabButton.contentDescription =
                    getString(R.string.more_menu_enabled)
                messagesEditKebabButton.setOnClickListener { onEditKebabClicked(it) }
            } else {
                messagesEditDownloadImage.setImageResource(R.drawable.ic_download_gray)
                messagesEditDownloadText.setTextColor(
                    ContextCompat.getColor(
                        mApplication,
                        R.color.darkGray
                    )
                )
                messagesEditDownloadButton.contentDescription =
                    getString(R.string.download_disabled)
                // Clearing the listener, not only graying the icon, is what keeps a disabled
                // button from acting when tapped.
                messagesEditDownloadButton.setOnClickListener(null)

                messagesEditShareImage.setImageResource(R.drawable.ic_share_gray)
                messagesEditShareText.setTextColor(
                    ContextCompat.getColor(
                        mApplication,
                        R.color.darkGray
                    )
                )
                messagesEditShareButton.contentDescription =
                    getString(R.string.share_disabled)
                messagesEditShareButton.setOnClickListener(null)

                messagesEditDeleteImage.setImageResource(R.drawable.ic_trash_can_gray)
                messagesEditDeleteText.setTextColor(
                    ContextCompat.getColor(
                        mApplication,
                        R.color.darkGray
                    )
                )
                messagesEditDeleteButton.contentDescription =
                    getString(R.string.delete_disabled)
                messagesEditDeleteButton.setOnClickListener(null)

                messagesEditKebabImage.setImageResource(R.drawable.ic_kabob_gray)
                messagesEditKebabText.setTextColor(
                    ContextCompat.getColor(
                        mApplication,
                        R.color.darkGray
                    )
                )
                messagesEditKebabButton.contentDescription =
                    getString(R.string.more_menu_disabled)
                messagesEditKebabButton.setOnClickListener(null)

            }
        }

    /**
     * From Android Q up the export runs at once; below it, the write permission is requested first
     * and the export starts from onExportPermissionResult.
     */
    private fun exportWorkflowClick(view: View) {
        metricOperations.incrementMetricCounter("messages.export.selected")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {
            inboxViewModel.exportWorkflow(view)
        } else {
            exportLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        binding.messagesToolbar.contentDescription = getString(R.string.app_name_short)
    }

    private fun shareClick() {
        metricOperations.incrementMetricCounter("sendMessage.counter")
        // runBlocking holds the main thread until shareMessagesIntent returns, so the chooser is
        // started with the finished intent.
        val shareIntent = runBlocking { shareMessagesIntent() }
        startActivity(Intent.createChooser(shareIntent, "Share..."))
    }

    private fun deleteClick() {
        Timber.tag("InboxMainFragment").d("multi delete")
        deleteVMsFromCache()
    }

    /**
     * On a grant, messagesLayout is passed as the view because the original click view is not
     * available in the permission callback.
     */
    private fun onExportPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            inboxViewModel.exportWorkflow(binding.messagesLayout)
        } else {
            DialogsUtil.showPermissionDialog(mApplication, requireActivity())
        }
    }

    /**
     * Maps a menu item's content description back to a sort mode by comparing it with the same
     * string resources onSortTypeChanged writes; null or any other text falls back to DATE.
     */
    private fun getSortType(sortType: CharSequence?): MessageSortEnum = when {
        sortType == resources.getString(R.string.sortByAlphabet) -> MessageSortEnum.ALPHABET
        sortType == resources.getString(R.string.sortByDate) -> MessageSortEnum.DATE
        sortType == resources.getString(R.string.sortByUnread) -> MessageSortEnum.VIEWED
        else -> MessageSortEnum.DATE
    }

    private fun setMessageSortOption(item: MenuItem) {
        // The description is set by onSortTypeChanged, so the tapped item stands for the mode it
        // currently shows, not a fixed one.
        val sortType = getSortType(item.contentDescription)
        val logTag = "RightMenuDrawer"
        Timber.tag(logTag).d("Sort Option", Jargs.string("MessagesSortListType", sortType.name))
        inboxViewModel.setMessagesSortListType(sortType)
    }

    /**
     * Entering selection mode locks both drawers closed, disables swiping and pull-to-refresh and
     * shows the selection prompt; leaving it restores all of these and the app name header.
     */
    private fun setUiAccordingToMessageSelectionMode(selectionMode: Boolean) {
        if (!selectionMode) {
            binding.messagesHeader.text = getString(R.string.app_name_short)
            binding.messagesHeader.setTextColor(
                ContextCompat.getColor(
                    mApplication,
                    R.color.colorPrimary
                )
            )
            canSwipeMessage = true
            binding.messagesMainDrawerLayout.setDrawerLockMode(
                DrawerLayout.LOCK_MODE_UNLOCKED,
                binding.messagesMainLeftMenu
            )
            binding.messagesMainDrawerLayout.setDrawerLockMode(
                DrawerLayout.LOCK_MODE_UNLOCKED,
                binding.messagesMainRightMenu
            )
            binding.messagesRefreshLayout.isEnabled = true
        } else {
            binding.messagesHeader.text = getString(R.string.messagesSelectPrompt)
            // The header is announced only when the edit layout weight sum reads 4, and the
            // toolbar description changes only when it reads 1; any other value does neither.
            if (inboxViewModel.getMessagesEditLayoutWeightSum().value == 4) {
                binding.messagesHeader.announceForAccessibility(binding.messagesHeader.text)
            }
            if (inboxViewModel.getMessagesEditLayoutWeightSum().value == 1) {
                binding.messagesToolbar.contentDescription =
                    getString(R.string.messagesSelectPrompt)
            }
            binding.messagesHeader.setTextColor(ContextCompat.getColor(mApplication, R.color.black))
            // Read by the swipe callback, so from now on rows report no swipe directions.
            canSwipeMessage = false
            binding.messagesMainDrawerLayout.setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                binding.messagesMainLeftMenu
            )
            binding.messagesMainDrawerLayout.setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                binding.messagesMainRightMenu
            )
            binding.messagesRefreshLayout.isEnabled = false
        }
    }

    /**
     * Tunes what screen readers hear for the toolbar, drawer and player controls, and installs two
     * player observers that keep spoken descriptions in step with playback.
     */
    private fun setUpAccessibility() {
        with(AccessibilityUtil) {
            setActionClickDescription(
                binding.messagesMoreButton,
                getString(R.string.double_top_to_expand)
            )
            removeRole(binding.audioLayoutDismissButton!!)
            removeRole(binding.messagesMenuButton)
            removeRole(binding.messagesMoreButton)
            removeRole(binding.messageSearchBackIcon)
            removeRole(binding.messagesCancelButton)
            removeRole(binding.messagesAudioButton)
            removeRole(binding.messagesAudioSpeakerButton)
            removeRole(binding.messagesAudioSeekbar)

            setActionClickDescription(
                binding.audioLayoutDismissButton!!,
                getString(R.string.double_top_to_dismiss)
            )

            // Turns the displayed timestamp into a spoken duration, because the raw text would be
            // read out digit by digit.
            mediaPlayerViewModel.messagesAudioTimestamp.observe(viewLifecycleOwner) { audioTimestamp ->
                Timber.tag("InboxMainFragment").d("audioTimestamp: $audioTimestamp")
                // Parses minutes before the colon and seconds after it: "02:35" gives 2 minutes
                // plus 35 seconds, 155 seconds in all. A non-numeric part makes toInt throw.
                val audioDuration = audioTimestamp.substringBefore(':').toInt().minutes +
                        audioTimestamp.substringAfter(':').toInt().seconds
                val durationAsString = AccessibilityUtil.getReadableDuration(
                    mApplication,
                    audioDuration
                )
                binding
                    .messagesAudioTimestamp
                    .contentDescription = durationAsString
            }

            // The audio layout gets an empty description so screen readers move to its controls
            // instead of reading the container.
            setContentDescription(binding.messagesAudioLayout, "")
            // Showing the player refreshes the sender text with large-font support; hiding it
            // returns focus to the list button that last had it.
            mediaPlayerViewModel.messagesAudioLayoutVisibility.observe(viewLifecycleOwner) { isVisible ->
                if (isVisible) {
                    setTextWithLargeFontSupport(
                        mApplication,
                        binding.messagesAudioSender,
                        mediaPlayerViewModel.messagesAudioSender.value ?: "",
                        R.dimen.playbar_sender_text_size_default
                    )
                } else {
                    // Runs only if the adapter remembers a focused row button; collapsing the
                    // sheet first lets focus move to a view that is no longer covered.
                    messagesAdapter.lastItemFocused?.let { button ->
                        mediaBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                        setButtonAccessibilityFocus(button)
                    }
                    // Collapse is also requested through the ViewModel, so the
                    // getShouldCollapseBottomSheet observer collapses the sheet even when no row
                    // button was remembered.
                    inboxViewModel.setShouldCollapseBottomSheet(true)
                }
            }
        }
    }

    private fun setUpComponent() =
        with(binding) {
            // recycler view
            messagesRecyclerView.layoutManager = LinearLayoutManager(activity)
            // The adapter receives the same shared ViewModels, so row taps and this fragment act
            // on one selection and one player state.
            messagesAdapter = MessagesRecyclerAdapter(
                requireActivity(),
                this@InboxMainFragment.inboxViewModel,
                this@InboxMainFragment.mediaPlayerViewModel,
                metricOperations
            )
            messagesRecyclerView.adapter = messagesAdapter
            // A zero change duration stops the default cross-fade when the observers rebind every
            // row with notifyItemRangeChanged.
            messagesRecyclerView.itemAnimator?.changeDuration = 0

            // Swipe handling comes from createSwipeAnimations; the helper attaches its own touch
            // listener and item decoration to the list.
            ItemTouchHelper(createSwipeAnimations()).attachToRecyclerView(messagesRecyclerView)

            storageBannerDismiss.setOnClickListener {
                binding.storageFullBanner.visibility = View.GONE
            }
            storageBannerUpdate.setOnClickListener {
                openInternalStorageSettings()
            }

            // Storage is checked only when the view is set up, so the banner does not appear or
            // disappear on its own while the screen stays open.
            if (Storage.checkIfFullStorage()) {
                storageFullBanner.visibility = View.VISIBLE
            } else {
                storageFullBanner.visibility = View.GONE
            }
        }

    private fun openInternalStorageSettings() {
        // Opens the system internal storage settings; FLAG_ACTIVITY_NEW_TASK lets the intent start
        // from a context other than an activity.
        val internalStorageIntent = Intent("android.settings.INTERNAL_STORAGE_SETTINGS").apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // With no attached context, nothing happens.
        context?.startActivity(internalStorageIntent)
    }

    private fun setUpListeners() {
        // Keeps the peek height in step with the sheet: an expanded sheet gets the full player
        // height, a collapsed one returns to the small peek and hides the player UI.
        mediaBottomSheetBehavior?.addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            context?.let {
                                // BOTTOM_SHEET_HEIGHT is in dp and converted to pixels here, while
                                // BOTTOM_SHEET_COLAPSED is assigned as is.
                                mediaBottomSheetBehavior?.peekHeight = FormatUtil.dpToPx(Constants.BOTTOM_SHEET_HEIGHT, it)
                            }
                        }
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            mediaBottomSheetBehavior?.peekHeight = Constants.BOTTOM_SHEET_COLAPSED
                            mediaPlayerViewModel.hideVMPlayUI()
                        }
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            }
        )

        // Each banner button is routed by the text it shows; see onBannerActionClicked and
        // onBannerUpdateClicked.
        binding.bannerAction.setOnClickListener {
            onBannerActionClicked()
        }

        binding.bannerDismiss.setOnClickListener {
            onBannerDismissClicked()
        }

        binding.bannerUpdate.setOnClickListener {
            onBannerUpdateClicked()
        }
        binding.bannerDismissAction.setOnClickListener {
            onBannerVisibilityTimeClicked()
        }

        // When the collapsed search icon has focus, Enter expands it and the event is consumed; in
        // every other case returning false lets the view handle the key.
        binding.messagesSearchButton.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && binding.messagesSearchButton.isIconified) {
                binding.messagesSearchButton.isIconified = false
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }

        // Losing focus hides the soft keyboard, so it does not stay open over the list.
        binding.messagesSearchButton.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (!hasFocus) hideKeyboard()
        }

        binding.messagesSearchButton.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener, androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                announceSearchResults()
                return false
            }

            // Every keystroke filters right away; only the logging goes through the job, and the
            // previous job is cancelled before the next one starts.
            override fun onQueryTextChange(newText: String): Boolean {
                queryTextChangedJob?.cancel()
                queryTextChangedJob = inboxViewModel.viewModelScope.launch {
                    Timber.tag("InboxMainFragment")
                        .d("onQueryTextChange", Jargs.string("newText", newText))
                }
                // The player's playing-state LiveData is passed along with the query text to
                // filterMessages.
                inboxViewModel.filterMessages(
                    newText,
                    mediaPlayerViewModel.messageAudioIsPlaying
                )
                // Results are announced when the query grows to its first character, not on every
                // keystroke, so screen readers aren't flooded.
                if (binding.messagesSearchButton.query.length == 1) {
                    announceSearchResults()
                }
                return false
            }
        })

        binding.messagesSearchButton.setOnSearchClickListener {
            onSearchOpened()
        }

        binding.messageSearchBackIcon.setOnClickListener {
            onSearchClosed()
        }

        // Both drawers return false, so NavigationView does not mark the tapped item as selected.
        binding.messagesMainLeftMenu.setNavigationItemSelectedListener { onLeftMenuItemSelected(it) }

        binding.messagesMainRightMenu.setNavigationItemSelectedListener { onRightMenuItemSelected(it) }

        // Pull-to-refresh starts a sync through onInboxRefresh; the spinner follows the
        // ViewModel's refresh indicator, not this gesture.
        binding.messagesRefreshLayout.setOnRefreshListener {
            onInboxRefresh()
        }

        binding.messagesAudioButton.setOnClickListener {
            onAudioActionClicked()
        }

        binding.messagesAudioSpeakerButton.setOnClickListener {
            onSpeakerToggleClicked()
        }

        binding.messagesAudioSeekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // fromUser tells a drag apart from playback updates, so onAudioProgressChanged
                // seeks only when the user moved the bar.
                inboxViewModel.setAudioProgressChanged(progress, fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // The start and end of a drag are reported to the player, so position updates can
                // tell a user drag from playback.
                mediaPlayerViewModel.currentlySeeking()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                mediaPlayerViewModel.doneSeeking()
            }
        })

        binding.messagesMenuButton.setOnClickListener {
            onLeftMenuOpenClicked()
        }

        binding.messagesMoreButton.setOnClickListener {
            onRightMenuOpenClicked()
        }

        binding.messagesSelectAllButton.setOnClickListener {
            onSelectAllToggled()
        }

        binding.messagesCancelButton.setOnClickListener {
            onCancelSelectionClicked()
        }

        // Header view 0 of the left drawer is cast to AppBarToolbar; a different header type would
        // throw ClassCastException.
        val leftHeader = binding.messagesMainLeftMenu.getHeaderView(0) as AppBarToolbar
        leftHeader.setNavigationOnClickListener {
            binding.messagesMainDrawerLayout.closeDrawer(GravityCompat.START)
        }
        // The listener gives the header its navigation button, after its title: child 1.
        AccessibilityUtil.removeRole(leftHeader.getNavigationIcon())

        // The dismiss button only hides the player UI.
        binding.audioLayoutDismissButton!!.setOnClickListener {
            onHideAudioClicked()
        }
    }

    private fun onBannerActionClicked() {
        // The destination depends on which string the banner shows; text matching none of the
        // known labels only logs an error.
        val bannerButtonText = binding.bannerAction.text
        when {
            bannerButtonText == getString(R.string.banner_trial_expired_action) -> {
                findNavController().navigate(R.id.banner_Trial_Expired, null)
            }
            bannerButtonText == getString(R.string.banner_trial_action) -> {
                findNavController().navigate(R.id.trialBasicUserDialogFragment, null)
            }
            bannerButtonText == getString(R.string.banner_trial_days_action) -> {
                findNavController().navigate(R.id.NPAHBasicLearnMoreFragment, null)
            }
            else -> {
                Timber.tag("InboxMainFragment").e("Error Initializing Inbox Banner")
            }
        }
    }

    private fun onBannerDismissClicked() {
        // Hides the transcript banner only while this screen is the current destination.
        if (findNavController().currentDestination?.id == R.id.inboxMainFragment) {
            inboxViewModel.setTranscriptBannerVisibility(false, true)
        }
    }

    private fun onBannerVisibilityTimeClicked() {
        inboxViewModel.setBannerVisibilityTime()
    }

    private fun onBannerUpdateClicked() {
        // Same text-based routing as the action button, with its own set of labels.
        val bannerButtonText = binding.bannerUpdate.text
        when {
            bannerButtonText == getString(R.string.banner_trial_expired_action) -> {
                findNavController().navigate(R.id.accountMainFragment, null)
            }
            bannerButtonText == getString(R.string.translateConfirmAction) -> {
                findNavController().navigate(R.id.transcriptionLanguageFragment, null)
            }
            else -> {
                Timber.tag("InboxMainFragment").e("Error Initializing Inbox transcript Banner")
            }
        }
    }

    private fun onSearchOpened() {
        // While searching, both drawers are locked closed and the banner is hidden so the results
        // get the space.
        binding.messagesToolbar.setContentDescription(R.string.search)
        inboxViewModel.setSearchIconifiedByDefault(false)
        binding.messagesMainDrawerLayout.setDrawerLockMode(
            DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
            binding.messagesMainLeftMenu
        )
        binding.messagesMainDrawerLayout.setDrawerLockMode(
            DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
            binding.messagesMainRightMenu
        )
        // onSearchClosed shows the banner again only when the ViewModel reports one is available.
        inboxViewModel.setBannerVisibility(false)
    }

    private fun onSearchClosed() {
        binding.messagesSearchButton.announceForAccessibility(getString(R.string.search_closed))
        binding.messagesToolbar.setContentDescription(R.string.app_name_short)
        // Clearing the filter with an empty query restores the full list before the field is
        // collapsed.
        inboxViewModel.filterMessages("", mediaPlayerViewModel.messageAudioIsPlaying)
        inboxViewModel.setSearchIconifiedByDefault(true)
        binding.messagesSearchButton.isIconified = true
        binding.messagesMainDrawerLayout.setDrawerLockMode(
            DrawerLayout.LOCK_MODE_UNLOCKED,
            binding.messagesMainLeftMenu
        )
        binding.messagesMainDrawerLayout.setDrawerLockMode(
            DrawerLayout.LOCK_MODE_UNLOCKED,
            binding.messagesMainRightMenu
        )

        // Only a banner that was available before searching comes back.
        if (inboxViewModel.isBannerAvailable) {
            inboxViewModel.setBannerVisibility(true)
        }
    }

    private fun onLeftMenuItemSelected(item: MenuItem): Boolean {
        // Each navigation item is guarded by the current-destination check; help opens the URL
        // from string resources in whatever app handles ACTION_VIEW.
        when (item.itemId) {
            R.id.menu_main_about -> if (findNavController().currentDestination?.id == R.id.inboxMainFragment) {
                findNavController().navigate(
                    InboxMainFragmentDirections.actionInboxMainFragmentToAboutFragment()
                )
            }
            R.id.menu_main_account -> if (findNavController().currentDestination?.id == R.id.inboxMainFragment) {
                findNavController().navigate(
                    InboxMainFragmentDirections.actionInboxMainFragmentToAccountMainFragment()
                )
            }
            R.id.menu_main_help -> {
                val helpIntent = Intent(Intent.ACTION_VIEW)
                helpIntent.data = Uri.parse(getString(R.string.url_help_information))
                startActivity(helpIntent)
            }
            R.id.menu_main_import -> if (findNavController().currentDestination?.id == R.id.inboxMainFragment) {
                findNavController().navigate(
                    InboxMainFragmentDirections.actionInboxMainFragmentToImportFragment()
                )
            }
            R.id.menu_main_settings -> if (findNavController().currentDestination?.id == R.id.inboxMainFragment) {
                findNavController().navigate(
                    InboxMainFragmentDirections.actionInboxMainFragmentToSettingsFragment()
                )
            }
        }
        // False leaves the tapped item unhighlighted in the drawer.
        return false
    }

    private fun onRightMenuItemSelected(item: MenuItem): Boolean {
        // The drawer is closed first, so any dialer, selection mode or sort change is seen with
        // the list uncovered.
        binding.messagesMainDrawerLayout.closeDrawer(GravityCompat.END)
        when (item.itemId) {
            R.id.menu_main_call -> {
                metricOperations.incrementMetricCounter("call.counter")
                val callIntent = Intent(Intent.ACTION_DIAL)
                // Opens the dialer with the fixed number from this URI filled in; ACTION_DIAL lets
                // the user confirm before calling.
                callIntent.data = Uri.parse("tel:123")
                val logTag = "RightMenuDrawer"
                Timber.tag(logTag).d(
                    "call", Jargs.string("intent.data", callIntent.data.toString())
                )
                startActivity(callIntent)
            }
            R.id.menu_main_share -> {
                metricOperations.incrementMetricCounter("sendMessage.counter")
                val logTag = "RightMenuDrawer"
                Timber.tag(logTag).d("SelectionMode.SHARE")
                // Share, download and delete do not act at once; they enter selection mode with
                // the chosen action, and the edit bar carries it out.
                inboxViewModel.setMessagesSelectionMode(true, InboxViewModel.SelectionMode.SHARE)
            }
            R.id.menu_main_download -> {
                metricOperations.incrementMetricCounter("messages.export.selected")
                val logTag = "RightMenuDrawer"
                Timber.tag(logTag).d("SelectionMode.DOWNLOAD")
                inboxViewModel.setMessagesSelectionMode(true, InboxViewModel.SelectionMode.DOWNLOAD)
            }
            R.id.menu_main_delete -> {
                val logTag = "RightMenuDrawer"
                Timber.tag(logTag).d("SelectionMode.DELETE")
                inboxViewModel.setMessagesSelectionMode(true, InboxViewModel.SelectionMode.DELETE)
            }
            // Both sort slots use the same handler, because each slot's content description names
            // the mode it applies.
            R.id.menu_main_sort_option1 -> {
                setMessageSortOption(item)
            }
            R.id.menu_main_sort_option2 -> {
                setMessageSortOption(item)
            }
            R.id.menu_main_mark_read -> {
                // Launched on the fragment's lifecycle scope because markAllMessagesSeen suspends.
                lifecycleScope.launch {
                    markAllMessagesSeen()
                }
            }
            R.id.menu_main_email_logs -> {
                context?.let { inboxViewModel.emailLogs(it) }
            }
        }
        return false
    }

    private fun onInboxRefresh() {
        // The refresh LiveData is observed with the view's lifecycle, so the observer is removed
        // when the view is destroyed.
        inboxViewModel.doRefreshMessages(mApplication)
            .observe(viewLifecycleOwner, messageRefreshObserver)
        inboxViewModel.setShouldCollapseBottomSheet(true)
        Timber.tag("InboxMainFragment").d("onInboxRefresh")
        metricOperations.incrementMetricCounter("messages.manualRefresh")
    }

    private fun onLeftMenuOpenClicked() {
        binding.messagesMainDrawerLayout.openDrawer(GravityCompat.START)
        // Opening a drawer also collapses the player sheet.
        inboxViewModel.setShouldCollapseBottomSheet(true)
        val leftDrawerLayout = binding.messagesMainDrawerLayout
        // removeRole is applied to the whole drawer layout after opening.
        AccessibilityUtil.removeRole(leftDrawerLayout)
    }

    private fun onRightMenuOpenClicked() {
        binding.messagesMainDrawerLayout.openDrawer(GravityCompat.END)
    }

    private fun onAudioActionClicked() {
        // audioPlayStop suspends, so it runs in the player ViewModel's scope, where it can outlive
        // this view.
        mediaPlayerViewModel.viewModelScope.launch {
            mediaPlayerViewModel.audioPlayStop()
        }
    }

    private fun onSpeakerToggleClicked() {
        mediaPlayerViewModel.setSpeaker()
    }

    private fun onHideAudioClicked() {
        mediaPlayerViewModel.hideVMPlayUI()
    }

    private fun onSelectAllToggled() {
        // The toggle flips first, then the ViewModel rebuilds the selected list from it; the
        // messagesMultiselectToggle observer then updates the checkbox and rebinds every row.
        inboxViewModel.setMessagesMultiselectToggle()
        inboxViewModel.setAllMessagesSelectedList()
    }

    private fun onCancelSelectionClicked() {
        inboxViewModel.setMessagesSelectionMode(false)
        binding.messagesToolbar.contentDescription = getString(R.string.app_name_short)
    }

    private fun setUpObserver() {
        Timber.tag("InboxMainFragment").d("set up observers")

        // When loading starts, accessibility focus moves to the sync progress layout so the
        // loading state is heard.
        inboxViewModel.isVoicemailLoading().observe(
            viewLifecycleOwner
        ) { isLoading ->
            if (isLoading) {
                AccessibilityUtil.setAccessibilityFocus(binding.inboxVmSyncProgressBarLayout)
            }
        }

        mediaPlayerViewModel.messageAudioIsPlaying.observe(viewLifecycleOwner) {
            onAudioPlayingChanged(it)
        }

        inboxViewModel.messagesFlow.observe(viewLifecycleOwner) {
            onMessageListChanged(it)
        }

        // Child 1 of the flip view is shown when the inbox is empty, child 0 otherwise.
        inboxViewModel.emptyVoicemailsViewVisibility.observe(
            viewLifecycleOwner
        ) { isEmpty ->
            binding.vvmListFlipView.displayedChild = if (isEmpty) 1 else 0
        }

        // First of two observers on selection mode; this one changes the header, drawers, swiping
        // and refresh.
        inboxViewModel.messagesSelectionMode.observe(
            viewLifecycleOwner
        ) { selectionMode ->
            setUiAccordingToMessageSelectionMode(selectionMode)
        }

        inboxViewModel.messagesMultiselectToggle.observe(
            viewLifecycleOwner
        ) { shouldSelectAllMessages ->
            binding.messagesSelectAllButton.isChecked = shouldSelectAllMessages
            messagesAdapter.notifyItemRangeChanged(0, messagesAdapter.itemCount)
        }

        // Second observer on the same LiveData: entering selection mode calls
        // enableEditItems(false), leaving it calls enableEditItems(true); once rows are picked,
        // onSelectedItemsChanged enables the buttons.
        inboxViewModel.messagesSelectionMode.observe(
            viewLifecycleOwner
        ) { selectionMode ->
            enableEditItems(!selectionMode)
        }

        // The selected set drives the header count and edit buttons, see onSelectedItemsChanged.
        inboxViewModel.messagesSelectedList.observe(
            viewLifecycleOwner
        ) {
            onSelectedItemsChanged(it)
        }

        // A new sort mode relabels the two sort items in the right drawer.
        inboxViewModel.getSortMessagesByLiveData().observe(
            viewLifecycleOwner
        ) {
            onSortTypeChanged(it)
        }

        inboxViewModel.refreshIndicatorOn.observe(
            viewLifecycleOwner
        ) { showRefreshingIcon ->
            onRefreshIndicatorChanged(showRefreshingIcon)
        }

        // The back press from the activity is handled here, closing one layer at a time.
        mainViewModel.onBackPressMainEvent.observe(
            viewLifecycleOwner
        ) {
            onBackPressed()
        }

        // iconifiedByDefault is applied only while the view is at least STARTED; repeatOnLifecycle
        // stops the collection on stop and restarts it on start.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                inboxViewModel.getSearchIconifiedByDefault().asFlow().collect { iconified ->
                    binding.messagesSearchButton.setIconifiedByDefault(iconified)
                }
            }
        }

        inboxViewModel.messagesClientError.observe(
            viewLifecycleOwner
        ) {
            onClientErrorCode(it)
        }

        // Only true collapses the sheet; false does nothing, so it never expands the sheet.
        inboxViewModel.getShouldCollapseBottomSheet().observe(
            viewLifecycleOwner
        ) { shouldCollapse ->
            if (shouldCollapse) {
                collapseBottomSheet()
            }
        }

        // Once contact access is granted, every row is rebound so it can show contact data.
        inboxViewModel.hasContactPermission.observe(
            viewLifecycleOwner
        ) { contactPermission ->
            if (contactPermission) {
                // force onBindViewHolder() to get called again
                messagesAdapter.notifyItemRangeChanged(0, messagesAdapter.itemCount)
            }
        }

        // The selected message's audio status switches the download spinner and play button.
        mediaPlayerViewModel.selectedMessage.observe(
            viewLifecycleOwner
        ) {
            onSelectedMessageChanged(it)
        }

        inboxViewModel.seekBarAudioProgress.observe(
            viewLifecycleOwner
        ) {
            onAudioProgressChanged(it)
        }

        mediaPlayerViewModel.messagesAudioSpeakerButton.observe(
            viewLifecycleOwner
        ) { isSpeakerOn ->
            onSpeakerStateChanged(isSpeakerOn)
        }

        // The account type is used only to hide the transcript banner for trial accounts.
        inboxViewModel.accountInfo.observe(
            viewLifecycleOwner
        ) { accountStatus ->
            onAccountTypeChanged(accountStatus)
        }
    }

    /**
     * Each collector runs in its own coroutine under repeatOnLifecycle(STARTED), so they run side
     * by side, stop when the view stops and start again when it restarts.
     */
    private fun collectStateFlows() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectContactAccessState()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectFlagUpdateStatus()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The inbox snackbar collector is launched as a child so the media player
                // collector runs at the same time instead of waiting for it to return.
                launch { collectInboxSnackBar() }
                collectMediaPlayerSnackBar()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The refresh indicator is also read here as a flow from getRefreshIndicatorOn, in
                // addition to the refreshIndicatorOn observer.
                inboxViewModel.getRefreshIndicatorOn().asFlow().collect { refreshInProgress ->
                    setRefreshingLayout(refreshInProgress)
                }
            }
        }
    }

    private fun onAudioPlayingChanged(playerState: MediaPlayerManager.Companion.MediaPlayerState) {
        // The adapter receives the raw player state for the row buttons, while the bar below uses
        // isAudioPlaying.
        messagesAdapter.setAudioButton(playerState)
        val isPlaying = mediaPlayerViewModel.isAudioPlaying()
        if (isPlaying) {
            binding.messagesAudioButton.setImageResource(R.drawable.ic_onstate_stop)
            binding.messagesAudioButton.contentDescription = getString(R.string.stopAudio)
            // The sheet expands only if it is not already expanded; the peek height is raised
            // first so the expanded sheet has its full player height.
            if (mediaBottomSheetBehavior?.state != BottomSheetBehavior.STATE_EXPANDED) {
                mediaBottomSheetBehavior?.peekHeight = FormatUtil.dpToPx(Constants.BOTTOM_SHEET_HEIGHT, mApplication)
                mediaBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
            // The proximity sensor is on only while audio plays, and is switched off in the other
            // branch.
            mediaPlayerViewModel.updateProximitySensor(true)
            binding.messagesAudioSeekbar.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO

            AccessibilityUtil.setAccessibilityFocus(binding.messagesAudioButton)
        } else {
            binding.messagesAudioButton.setImageResource(R.drawable.ic_onstate_play)
            binding.messagesAudioButton.contentDescription = getString(R.string.playAudio)
            mediaPlayerViewModel.updateProximitySensor(false)
            binding.messagesAudioSeekbar.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
    }

    private fun onMessageListChanged(messagesList: List<Message>) {
        Timber.tag("InboxMainFragment")
            .d("Live messageList updated.", Jargs.int("messagesList.size", messagesList.size))
        // toList hands the adapter a new list, so later changes to the observed list do not reach
        // what the adapter holds.
        updateMessageList(messagesList.toList())
    }

    /**
     * Picks the header and edit bar for the current selection: outside selection mode it shows the
     * app name; with nothing picked, the prompt and disabled buttons; otherwise the count, e.g.
     * "3" when three messages are picked, with enabled buttons.
     */
    private fun onSelectedItemsChanged(selectedItems: HashSet<*>) = with(binding) {
        val messagesInEdit = selectedItems.size

        // A null selection mode is not false, so it goes to the count branches as if selection
        // mode were on.
        if (this@InboxMainFragment.inboxViewModel.messagesSelectionMode.value == false) {
            messagesHeader.text = getString(R.string.app_name_short)
            messagesHeader.setTextColor(
                ContextCompat.getColor(
                    mApplication,
                    R.color.colorPrimary
                )
            )
            messagesRefreshLayout.isEnabled = true
        } else if (messagesInEdit == 0) {
            messagesHeader.text = getString(R.string.messagesSelectPrompt)
            binding.messagesSelectAllButton.isChecked = false
            messagesHeader.setTextColor(ContextCompat.getColor(mApplication, R.color.black))
            enableEditItems(false)
            messagesRefreshLayout.isEnabled = false
        } else {
            // The count is passed as a string into the format resource.
            messagesHeader.text =
                getString(R.string.messagesNumberSelected, messagesInEdit.toString())
            messagesHeader.setTextColor(ContextCompat.getColor(mApplication, R.color.black))
            enableEditItems(true)
            messagesRefreshLayout.isEnabled = false
        }
    }

    private fun onSortTypeChanged(sortByMode: MessageSortEnum?) {
        // The two sort items always offer the two modes other than the current one: DATE offers
        // alphabet and unread, VIEWED offers alphabet and date, ALPHABET offers date and unread. A
        // null mode leaves the menu as it is.
        when (sortByMode) {
            MessageSortEnum.DATE -> {
                binding.messagesMainRightMenu.menu.findItem(R.id.menu_main_sort_option1)
                    .apply {
                        setActionView(R.layout.kebab_menu_sort_by_alphabet)
                        contentDescription = resources.getString(R.string.sortByAlphabet)
                    }
                binding.messagesMainRightMenu.menu.findItem(R.id.menu_main_sort_option2)
                    .apply {
                        setActionView(R.layout.kebab_menu_sort_by_unread)
                        contentDescription = resources.getString(R.string.sortByUnread)
                    }
            }
            MessageSortEnum.VIEWED -> {
                binding.messagesMainRightMenu.menu.findItem(R.id.menu_main_sort_option1)
                    .apply {
                        setActionView(R.layout.kebab_menu_sort_by_alphabet)
                        contentDescription = resources.getString(R.string.sortByAlphabet)
                    }
                binding.messagesMainRightMenu.menu.findItem(R.id.menu_main_sort_option2)
                    .apply {
                        setActionView(R.layout.kebab_menu_sort_by_date)
                        contentDescription = resources.getString(R.string.sortByDate)
                    }
            }
            MessageSortEnum.ALPHABET -> {
                binding.messagesMainRightMenu.menu.findItem(R.id.menu_main_sort_option1)
                    .apply {
                        setActionView(R.layout.kebab_menu_sort_by_date)
                        contentDescription =
                            resources.getString(R.string.sortByDate)
                    }
                binding.messagesMainRightMenu.menu.findItem(R.id.menu_main_sort_option2)
                    .apply {
                        setActionView(R.layout.kebab_menu_sort_by_unread)
                        contentDescription = resources.getString(R.string.sortByUnread)
                    }
            }
            else -> Unit
        }
    }

    private fun onRefreshIndicatorChanged(showRefreshingIcon: Boolean) {
        Timber.tag("InboxMainFragment")
            .d("Refresh indicator changed.", Jargs.bool("refreshIndicatorOn", showRefreshingIcon))
        setRefreshingLayout(showRefreshingIcon)
        // Only the start of a refresh is announced; its end is silent.
        if (showRefreshingIcon) binding.messagesRefreshLayout.announceForAccessibility(
            getText(R.string.loading_voicemails)
        )
    }

    private fun onBackPressed() {
        // Back closes the innermost state first: selection mode, then the left drawer, then the
        // right drawer, then search by clicking its back icon; only when none of them is open does
        // it go home.
        if (inboxViewModel.messagesSelectionMode.value == true) {
            inboxViewModel.setMessagesSelectionMode(false)
        } else if (binding.messagesMainDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.messagesMainDrawerLayout.closeDrawer(GravityCompat.START)
        } else if (binding.messagesMainDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            binding.messagesMainDrawerLayout.closeDrawer(GravityCompat.END)
        } else if (binding.messageSearchBackIcon.visibility == View.VISIBLE) {
            binding.messageSearchBackIcon.performClick()
        } else {
            mainViewModel.goHome()
        }
    }

    private fun onClientErrorCode(errorCode: Int?) {
        Timber.tag("InboxMainFragment")
            .e("Messages fetch client error occurred.", Jargs.int("code", errorCode))
        // Only 404 opens the blocking dialog; every error code, null included, is logged.
        if (errorCode == 404) {
            showErrorDialog()
        }
    }

    private fun onSelectedMessageChanged(message: Message?) {
        Timber.tag("InboxMainFragment")
            .d("inboxPlayerSelectedMessage audio status", Jargs.int("code", message?.audioStatus))
        // While the selected message is downloading, play is disabled and the spinner shows; any
        // other status, or no message, restores play.
        if (message != null && message.audioStatus == AudioStatus.Downloading.value) {
            binding.payloadProgressbar.visibility = View.VISIBLE
            binding.messagesAudioButton.isEnabled = false
        } else {
            binding.payloadProgressbar.visibility = View.GONE
            binding.messagesAudioButton.isEnabled = true
        }
    }

    private fun onAudioProgressChanged(audioPlayInfo: Pair<Int, Boolean>?) {
        // Nothing is drawn for a null pair.
        audioPlayInfo?.let {
            val progress = it.first
            val isFromUser = it.second

            // the seekbar progress is drawn through VectorMasterView
            val barOffset =
                progress.takeUnless { value -> value == 0 }?.div(AudioProgressBarController.progressBarScale)?.plus(1)
                    ?: 0
            val barColor = resources.getColor(R.color.colorPrimary, null)
            // barOffset is 0 for progress 0 and otherwise progress divided by progressBarScale
            // plus 1; with a scale of 10, progress 25 gives 3 under integer division. The vector
            // view must be inside messagesAudioLayout or the !! throws.
            AudioProgressBarController.setSeekBarProgressColor(
                barOffset,
                binding.messagesAudioLayout.findViewById<VectorMasterView>(R.id.vector_master)!!,
                barColor
            )
            if (isFromUser) {
                // Only a user drag moves the playback position; progress reported by playback only
                // repaints the bar.
                mediaPlayerViewModel.setAudioCurrentPosition(progress)
                AudioProgressBarController.setSeekBarProgressColorToSelectedPosition(
                    barOffset,
                    binding.messagesAudioLayout.findViewById<VectorMasterView>(R.id.vector_master)!!,
                    barColor
                )
            }
        }
    }

    private fun onSpeakerStateChanged(isSpeakerOn: Boolean) {
        Timber.tag("InboxMainFragment").d("is speaker btn changing, $isSpeakerOn")
        if (isSpeakerOn) {
            binding.messagesAudioSpeakerButton.setImageResource(R.drawable.ic_speaker_circle_on)
            binding.messagesAudioSpeakerButton.contentDescription = getString(R.string.speakerON)
        } else {
            binding.messagesAudioSpeakerButton.setImageResource(R.drawable.ic_speaker_circle_off)
            binding.messagesAudioSpeakerButton.contentDescription = getString(R.string.speakerOFF)
        }
    }

    private fun onAccountTypeChanged(accountType: UserStatus.AccountType) {
        // Only the fourth component of the account type is used; the first three are ignored.
        val (_, _, _, isTrial) = accountType
        if (isTrial) {
            inboxViewModel.setTranscriptBannerVisibility(false)
        }
    }

    private fun onContactsPermissionResult(result: Map<String, Boolean>) {
        // A missing entry or false both count as denied and are recorded through
        // setContactsDeniedOnce.
        if (result[Manifest.permission.READ_CONTACTS] == true) {
            inboxViewModel.initializeContactsCache()
            inboxViewModel.setContactPermissionGranted(true)
        } else {
            inboxViewModel.setContactsDeniedOnce()
        }
    }

    private fun setUpToolbar() {
        // The right drawer header gets a close icon that closes only the right drawer.
        binding.messagesToolbar.setNavigationIcon()
        binding.messagesToolbar.setContentDescription(R.string.app_name_short)
        val rightHeader = binding.messagesMainRightMenu.getHeaderView(0) as AppBarToolbar
        rightHeader.setNavigationIcon(R.drawable.ic_close)
        rightHeader.setNavigationOnClickListener {
            binding.messagesMainDrawerLayout.closeDrawer(GravityCompat.END)
        }
    }

    private fun setUpVmSyncWorkInfoObserver() {
        Timber.tag("InboxMainFragment").d("Setting up vmsync workinfo observer")
        val workManager = WorkManager.getInstance(mApplication)
        // Observes the unique work named by this string; it must match the name the sync is
        // enqueued under, or the list stays empty.
        val liveData = workManager.getWorkInfosForUniqueWorkLiveData("MESSAGES_SYNC_WORKER_TAG")
        liveData.observe(this.viewLifecycleOwner) { workInfoList ->
            Timber.tag("InboxMainFragment").d("setUpVmSyncWorkInfoObserver: " + workInfoList.firstOrNull())
            // Only the first WorkInfo is used; an empty list does nothing.
            val workInfo = workInfoList.firstOrNull()
            workInfo?.let {
                inboxViewModel.voicemailSyncWorkInfoObserver(it)
                Timber.tag("InboxMainFragment").d("MessagesSyncWorker:isFinished " + it.state.isFinished)
                // pruneWork clears finished work records from WorkManager, not only this sync's.
                if (it.state.isFinished) {
                    Timber.tag("InboxMainFragment").d("MessagesSyncWorker:prune work")
                    workManager.pruneWork()
                }
            }
        }
    }

    private fun setupEmailLogsVisibility() {
        // The email logs item is hidden here, so its handler in onRightMenuItemSelected runs only
        // if the item is made visible again.
        binding.messagesMainRightMenu.menu.findItem(R.id.menu_main_email_logs)
            .isVisible = false
    }

    private fun showEditKebabMenu(view: View) {
        context?.let { context ->
            PopupMenu(context, view).apply {
                // The popup is anchored to the tapped more button; with no context it is not
                // shown.
                menuInflater.inflate(R.menu.bottom_inbox_main, menu)
                setOnMenuItemClickListener { item -> onEditKebabMenuItemSelected(item) }
                show()
            }
        }
    }

    private fun onEditKebabMenuItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.bottom_inbox_main_read -> {
                // Both choices act on the current selection through the ViewModel; returning false
                // leaves further handling to the popup.
                inboxViewModel.setMultipleMessagesSeen()
            }
            R.id.bottom_inbox_main_unread -> {
                inboxViewModel.setMultipleMessagesUnseen()
            }
        }
        return false
    }

    private fun onEditKebabClicked(view: View) {
        showEditKebabMenu(view)
    }

    private fun showErrorDialog() {
        // Non-cancelable with no title, so only its two buttons close it.
        Dialog(requireActivity(), R.style.Theme_MaterialAlertDialog_default).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(false)
            setContentView(R.layout.dialog_not_found_error)

            // Both buttons only dismiss; the !! throws if the dialog layout lacks either button
            // id.
            findViewById<Button>(R.id.notFoundCancelButton)!!.setOnClickListener { dismiss() }
            findViewById<Button>(R.id.notFoundRetryButton)!!.setOnClickListener { dismiss() }
            show()
        }
    }

    /**
     * Public so callers outside this class can drive the pull-to-refresh spinner.
     */
    fun setRefreshingLayout(refreshInProgress: Boolean) {
        binding.messagesRefreshLayout.isRefreshing = refreshInProgress
    }

    /**
     * Shows a failure snackbar whose retry action sends the same message-to-flag map back to the
     * ViewModel.
     */
    fun showRetryFlagUpdateSnackBar(messageIdsMap: Map<Long, Flag>) {
        binding.messagesLayout.let { view ->
            val text = view.context.getString(R.string.request_failed)
            // The lambda captures the map, so a retry reuses exactly the flags that failed.
            val snackbarAction = { inboxViewModel.retryFlagUpdate(messageIdsMap) }
            DialogsUtil.showSnackbar(view, text, R.string.retry, snackbarAction)
        }
    }

    private fun updateMessageList(messagesList: List<Message>) {
        // The current search query goes to the adapter with each list, so a refreshed list keeps
        // the active query.
        messagesAdapter.updateList(messagesList, inboxViewModel.getSearchQueryText(), null)
    }

    /**
     * Passes refresh-work updates to the same handler the sync observer uses, with true added; a
     * null WorkInfo is passed through as is.
     */
    private val messageRefreshObserver = Observer<WorkInfo?> { workInfo ->
        Timber.tag("InboxMainFragment").d("doRefreshWorkerInfo: " + workInfo?.state)
        inboxViewModel.voicemailSyncWorkInfoObserver(workInfo, true)
    }

    /**
     * Swipe left opens the single-message delete dialog and swipe right dials the sender, with a
     * colored strip and label drawn behind the row while it moves.
     */
    private fun createSwipeAnimations(): ItemTouchHelper.SimpleCallback {
        // Drag directions are ACTION_STATE_IDLE, which is 0, so rows can never be dragged to
        // reorder; left and right are the default swipe directions.
        return object :
            ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.ACTION_STATE_IDLE,
                ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT
            ) {

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Every holder in this list is assumed to be a MessagesViewHolder; another type
                // would throw ClassCastException.
                val messagesHolder = viewHolder as MessagesRecyclerAdapter.MessagesViewHolder

                // With no sender to call, only a left swipe is kept: the swipe directions are
                // masked with LEFT (LEFT is 4, RIGHT is 8, so 12 and 4 gives 4). getSwipeDirs
                // still applies, so selection mode gives 0.
                return if (messagesHolder.messageFrom.isEmpty()) {
                    makeMovementFlags(ItemTouchHelper.ACTION_STATE_IDLE, getSwipeDirs(recyclerView, viewHolder) and ItemTouchHelper.LEFT)
                } else {
                    super.getMovementFlags(recyclerView, viewHolder)
                }
            }

            override fun getSwipeDirs(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // In selection mode no direction is allowed, so rows stay in place.
                if (!canSwipeMessage) return 0
                return super.getSwipeDirs(recyclerView, viewHolder)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Reordering is not supported; no drag directions are set, so this is never asked
                // to move a row.
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val messagesHolder = viewHolder as MessagesRecyclerAdapter.MessagesViewHolder
                // The swiped row is rebound in place rather than removed, so it snaps back whether
                // the user deletes or calls.
                messagesAdapter.notifyItemChanged(messagesHolder.bindingAdapterPosition)

                // Only a left swipe while this screen is the current destination opens the delete
                // dialog.
                if (direction == ItemTouchHelper.LEFT &&
                    findNavController().currentDestination?.id == R.id.inboxMainFragment
                ) {
                    inboxViewModel.setShouldCollapseBottomSheet(true)
                    findNavController().navigate(
                        InboxMainFragmentDirections.actionInboxMainFragmentToMessageDeleteDialogFragment(
                            messagesHolder.messageId
                        )
                    )
                } else {
                    // Any other outcome, including a left swipe while another destination is
                    // current, pauses playback and opens the dialer with the sender's number.
                    mediaPlayerViewModel.pauseAudio()
                    val callIntent =
                        Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + messagesHolder.messageFrom))
                    startActivity(callIntent)
                }
            }

            override fun onChildDraw(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                // Draws the swipe background before super moves the row, so the row slides over
                // the strip.
                val messagesHolder = viewHolder as MessagesRecyclerAdapter.MessagesViewHolder
                val itemView = viewHolder.itemView
                val displayMetrics = recyclerView.context.resources.displayMetrics
                // Labels sit 16dp from the edge, e.g. 32 px at a density of 2.0, and appear only
                // once the row has moved farther than that.
                val labelMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    displayMetrics
                ).toInt()

                // a swipe to the left deletes the message
                val deleteBackgroundColor = ContextCompat.getColor(mApplication, R.color.red)
                val deleteLabel = getString(R.string.delete)
                val deleteLabelTypeface = Typeface.DEFAULT_BOLD
                val deleteLabelColor = ContextCompat.getColor(mApplication, R.color.white)

                // a swipe to the right calls the sender, if there is one
                var callBackgroundColor = 0
                var callLabel: String? = null
                var callLabelTypeface: Typeface? = null
                var callLabelColor = 0
                // With no sender, the call color stays 0 and the label stays null, so a right
                // swipe draws nothing behind the row.
                if (messagesHolder.messageFrom.isNotEmpty()) {
                    callBackgroundColor = ContextCompat.getColor(mApplication, R.color.green)
                    callLabel = getString(R.string.recyclerMessageCallSwipe)
                    callLabelTypeface = Typeface.DEFAULT_BOLD
                    callLabelColor = ContextCompat.getColor(mApplication, R.color.white)
                }

                // Drawing errors are caught, so super.onChildDraw below still runs and the row
                // still follows the finger.
                try {
                    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                        if (dX > 0f) {
                            // Confines the drawing to the strip the row has uncovered on the left,
                            // which is dX pixels wide.
                            c.clipRect(
                                itemView.left,
                                itemView.top,
                                itemView.left + dX.toInt(),
                                itemView.bottom
                            )
                            // A color of 0 means no call background, the value left when there is
                            // no sender.
                            if (callBackgroundColor != 0) {
                                val background = ColorDrawable(callBackgroundColor)
                                background.setBounds(
                                    itemView.left,
                                    itemView.top,
                                    itemView.left + dX.toInt(),
                                    itemView.bottom
                                )
                                background.draw(c)
                            }
                            // The label is drawn only after the swipe passes labelMargin, so it is
                            // not cut off in a narrow strip.
                            if (!callLabel.isNullOrEmpty() && dX > labelMargin) {
                                val paint: Paint = TextPaint()
                                paint.isAntiAlias = true
                                paint.textSize = TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_SP,
                                    14f,
                                    displayMetrics
                                )
                                paint.color = callLabelColor
                                paint.typeface = callLabelTypeface
                                // Baseline is the row's vertical center plus half the text size: a
                                // row from 100 to 300 with 28px text gives 200 + 14 = 214.
                                val textY = ((itemView.bottom - itemView.top) / 2.0 + itemView.top +
                                        paint.textSize / 2f).toInt()
                                c.drawText(
                                    callLabel,
                                    (itemView.left + labelMargin).toFloat(),
                                    textY.toFloat(),
                                    paint
                                )
                            }
                        } else if (dX < 0f) {
                            // dX is negative here, so right + dX is the left edge of the strip
                            // uncovered on the right.
                            c.clipRect(
                                itemView.right + dX.toInt(),
                                itemView.top,
                                itemView.right,
                                itemView.bottom
                            )
                            // The delete color is read from resources, so this check only skips
                            // drawing if it resolves to 0.
                            if (deleteBackgroundColor != 0) {
                                val background = ColorDrawable(deleteBackgroundColor)
                                background.setBounds(
                                    itemView.right + dX.toInt(),
                                    itemView.top,
                                    itemView.right,
                                    itemView.bottom
                                )
                                background.draw(c)
                            }
                            // Drawn only past the margin in the negative direction, e.g. dX below
                            // -32 at 32 px margin.
                            if (deleteLabel.isNotEmpty() && dX < -labelMargin) {
                                val paint: Paint = TextPaint()
                                paint.isAntiAlias = true
                                paint.textSize = TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_SP,
                                    14f,
                                    displayMetrics
                                )
                                paint.color = deleteLabelColor
                                paint.typeface = deleteLabelTypeface
                                // The label is measured so it can end labelMargin pixels from the
                                // right edge.
                                val labelWidth = paint.measureText(deleteLabel)
                                val textY = ((itemView.bottom - itemView.top) / 2.0 + itemView.top +
                                        paint.textSize / 2f).toInt()
                                c.drawText(
                                    deleteLabel,
                                    itemView.right - labelWidth - labelMargin,
                                    textY.toFloat(),
                                    paint
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Only the message is logged; a null message logs an empty string.
                    Log.e("InboxMainFragment", e.message.orEmpty())
                }

                // super applies the row's translation, so it must run for the row to move, whether
                // or not the drawing above failed.
                super.onChildDraw(
                    c,
                    recyclerView,
                    viewHolder,
                    dX,
                    dY,
                    actionState,
                    isCurrentlyActive
                )
            }
        }
    }

    private fun announceSearchResults() {
        // Spoken through the search view, so screen readers point the user to the list below.
        binding.messagesSearchButton.announceForAccessibility(getString(R.string.search_results_below))
    }

    private fun collapseBottomSheet() {
        // Setting the state only when it differs skips an unneeded state change and its callback.
        if (mediaBottomSheetBehavior?.state != BottomSheetBehavior.STATE_COLLAPSED) {
            mediaBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    private fun onWriteStoragePermissionResult(isGranted: Boolean) {
        if (isGranted) {
            // Same destination guard as deleteVMsFromCache before opening the multi-delete dialog.
            if (findNavController().currentDestination?.id == R.id.inboxMainFragment) {
                findNavController().navigate(
                    InboxMainFragmentDirections.actionInboxMainFragmentToMultipleMessageDeleteDialogFragment()
                )
            }
        } else {
            // On a refusal the snackbar offers only a dismiss action; no null action is run.
            DialogsUtil.showSnackbar(
                binding.messagesLayout,
                getString(R.string.storage_permission_required_to_delete_voicemails),
                R.string.dismiss,
                null
            )
        }
    }
}
