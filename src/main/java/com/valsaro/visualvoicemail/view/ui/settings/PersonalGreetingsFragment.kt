/*
 * Shows the user's personal greetings in a list where a row can be tapped to re-record it or
 * swiped left to delete it, and the toolbar's create item opens the record screen for a new
 * greeting, up to a limit of 7. The greetings view model feeds two LiveData streams: one of
 * greeting/flag pairs goes to the adapter, and a plain list drives the counter, the create item
 * and the view flipper. The fragment also reacts to the record-audio permission status, to network
 * state from the activity-shared MainViewModel, and to a "Personal_Greeting_Saved" result flag on
 * its back stack entry, which it turns into a snackbar. onViewCreated must build the adapter
 * before observers start delivering lists to it.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.Manifest
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.api.model.GreetingType
import com.valsaro.visualvoicemail.data.model.Greetings
import com.valsaro.visualvoicemail.databinding.FragmentPersonalGreetingsBinding
import com.valsaro.visualvoicemail.model.permissions.PermStatus
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.Constants
import com.valsaro.visualvoicemail.utils.DialogsUtil
import com.valsaro.visualvoicemail.view.adapter.GreetingsRecyclerAdapter
import com.valsaro.visualvoicemail.viewmodel.GreetingsViewModel
import com.valsaro.visualvoicemail.viewmodel.MainViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PersonalGreetingsFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentPersonalGreetingsBinding? = null
    /**
     * Throws if read outside that window, so every view getter below may only be used while the
     * view exists.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in setUpComponents, which onViewCreated runs before setUpObserver, so
     * submitGreetingsList never finds it uninitialized.
     */
    private lateinit var greetingsAdapter: GreetingsRecyclerAdapter
    private val viewModel: GreetingsViewModel by viewModel()
    /**
     * Koin's sharedViewModel scopes this to the host activity, so its connection state is shared
     * with other screens, unlike viewModel above.
     */
    private val mainViewModel: MainViewModel by sharedViewModel()
    private val emptyListTextMessageGreeting get() = binding.emptyListTextMessageGreeting
    private val greetingsCount get() = binding.greetingsCount
    private val greetingsRecyclerView get() = binding.greetingsList
    private val personalGreetingListFlipView get() = binding.personalGreetingListFlipView
    private val topbarPersonalGreetings get() = binding.topbarPersonalGreetings
    /**
     * Resolved on first use, which happens in setUpObserver once the view exists.
     */
    private val navigation: NavController by lazy {
        findNavController()
    }
    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment reaches STARTED.
     */
    private val requestAudioPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        // The granted flag is ignored; onAudioPermissionResult asks the view model to re-check
        // instead.
        onAudioPermissionResult(it)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPersonalGreetingsBinding.inflate(inflater, container, false)
        binding.greetingViewModel = viewModel
        // Lets binding expressions that read LiveData update, and stop, with the view's lifecycle
        // rather than the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so a fragment kept on the back stack does not hold a destroyed view
        // hierarchy.
        _binding = null
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, including when this screen navigates to the record screen.
        viewModel.resetPermBundles()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: setUpComponents creates greetingsAdapter, and the observers set up next
        // call into it.
        setUpComponents()
        setUpObserver()
    }

    private fun setUpComponents() {
        // The limit 7 is passed as the format argument and matches the cap used in
        // updateTextCounter.
        val emptyGreetingsText =
            getString(R.string.record_up_to_7_personal_greetings, 7)
        emptyListTextMessageGreeting.text = emptyGreetingsText
        greetingsRecyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            // A row tap opens the record screen for an existing greeting, passing its resourceUri
            // and isGreetingExist=true. The type and existence keys are string resources, so the
            // receiving screen must read them with the same resources.
            greetingsAdapter = GreetingsRecyclerAdapter(context, viewModel) { greeting ->
                val bundle = Bundle()
                bundle.putString(getString(R.string.greeting_type), GreetingType.Personal.value)
                bundle.putString("resourceUri", greeting.resourceUri)
                bundle.putBoolean(getString(R.string.isGreetingExist), true)
                findNavController().navigate(
                    R.id.action_personalGreetingsFragment_to_recordNewGreetingFragment,
                    bundle
                )
            }
            adapter = greetingsAdapter
            val callback = createSwipeAnimations()
            ItemTouchHelper(callback).attachToRecyclerView(this)
        }
        topbarPersonalGreetings.apply {
            toolbar.setOnMenuItemClickListener {
                onCreateRecordingSelected(it)
            }
            setNavigationOnClickListener {
                findNavController().navigateUp()
            }
        }
    }

    private fun createSwipeAnimations(): ItemTouchHelper.SimpleCallback {
        // Drag directions 0 and swipe direction LEFT: rows can never be dragged and can only be
        // swiped left.
        return object : ItemTouchHelper.SimpleCallback(
            0,
            ItemTouchHelper.LEFT
        ) {
            override fun getSwipeDirs(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Prevent swipe for LOCAL_DEFAULT Item
                return if (greetingsAdapter.isLocalDefault(viewHolder as GreetingsRecyclerAdapter.GreetingsViewHolder)) {
                    // Returning 0 makes the local default row unswipeable; other rows fall back to
                    // the LEFT set in the constructor.
                    0
                } else {
                    super.getSwipeDirs(recyclerView, viewHolder)
                }
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Never reached for drags because drag directions are 0; false reports that
                // nothing moved.
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val swipedItem = viewHolder as GreetingsRecyclerAdapter.GreetingsViewHolder
                greetingsAdapter.run {
                    // Deletion is left to the adapter, which gets the swiped holder.
                    removeItem(swipedItem)
                }
            }

            override fun onChildDraw(
                canvas: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                val itemView = viewHolder.itemView
                // Falls back to an empty ShapeDrawable so the bounds and draw calls below never
                // see null.
                val iconTrash: Drawable =
                    ContextCompat.getDrawable(context as Context, R.drawable.ic_trash_can_white)
                        ?: ShapeDrawable()
                // Centres the icon vertically and reuses the same margin from the right edge.
                // Example: a 72px row with a 24px icon gives a margin of 24, so the icon spans
                // top+24 to bottom-24 and right-48 to right-24.
                val iconMarginVertical = (viewHolder.itemView.height - iconTrash.intrinsicHeight) / 2

                val backgroundColor = ContextCompat.getColor(context as Context, R.color.colorPrimary)
                val clearPaint = ColorDrawable(backgroundColor)

                // dX is negative on a left swipe, so right+dX to right is the strip the row has
                // uncovered. Example: right=1080 and dX=-100 give a strip from 980 to 1080.
                clearPaint.setBounds(
                    itemView.right + dX.toInt(),
                    itemView.top,
                    itemView.right,
                    itemView.bottom
                )

                iconTrash.setBounds(
                    itemView.right - iconMarginVertical - iconTrash.intrinsicWidth,
                    itemView.top + iconMarginVertical,
                    itemView.right - iconMarginVertical,
                    itemView.bottom - iconMarginVertical
                )

                clearPaint.draw(canvas)

                canvas.save()

                // Clips to the uncovered strip so the icon appears gradually as the row slides,
                // not all at once.
                canvas.clipRect(
                    itemView.right + dX.toInt(),
                    itemView.top,
                    itemView.right,
                    itemView.bottom
                )

                iconTrash.draw(canvas)

                // Restores the canvas so the clip does not cut off the row that super draws next.
                canvas.restore()

                // super translates the row by dX over the background just drawn.
                super.onChildDraw(
                    canvas,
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

    private fun setUpObserver() {
        viewModel.isGreetingsLoading().observe(viewLifecycleOwner) { loading ->
            announceLoading(loading)
        }
        // Pairs go to the adapter, while the plain list on the next observer drives the counter;
        // the two are separate streams.
        viewModel.getPersonalGreetingsPairs().observe(viewLifecycleOwner, Observer {
            submitGreetingsList(it)
        })
        viewModel.personalGreetings.observe(viewLifecycleOwner, Observer {
            onRecordingsChanged(it)
        })
        // A NEED_CHECK status starts the permission request, and its result leads back to the view
        // model for a re-check.
        viewModel.getRecordAudioPermStatus().observe(viewLifecycleOwner) {
            onRecordPermissionStatus(it)
        }
        mainViewModel.connected.observe(viewLifecycleOwner) {
            onNetworkStateChanged(it)
        }
        // Show the snack bar for greeting operations
        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the fragment's view is at least STARTED. collectLatest cancels a
            // snackbar still being handled when a newer state arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.snackBarState.collectLatest { snackBarState ->
                    if (snackBarState.snackbarText == R.string.personal_greeting_saved) {
                        // Consume the saved flag so it is not reported again
                        navigation.currentBackStackEntry
                            ?.savedStateHandle
                            ?.remove<Boolean>("Personal_Greeting_Saved")
                    }
                    // binding is safe to touch here because repeatOnLifecycle on
                    // viewLifecycleOwner stops collecting before the view is destroyed.
                    DialogsUtil.showSnackbar(
                        binding.greetingsLayout,
                        getString(snackBarState.snackbarText),
                        R.string.dismiss,
                        null
                    )
                }
            }
        }
        // Watches this screen's own back stack entry for the flag. A true value becomes a
        // view-model snackbar, and the collector above then clears the flag, so the key must be
        // identical in both places.
        navigation.currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<Boolean>("Personal_Greeting_Saved")
            ?.observe(viewLifecycleOwner) { saved ->
                onSavedSnackbarResult(saved)
            }
    }

    private fun announceLoading(loading: Boolean) {
        if (loading) {
            // Only the start of loading is announced; false does nothing.
            binding.personalGreetingProgressBarLayout.announceForAccessibility(getString(R.string.loading))
        }
    }

    private fun onAudioPermissionResult(granted: Boolean) {
        viewModel.checkAudioPermission()
    }

    /** Requests the record audio permission when it still needs to be checked. */
    private fun onRecordPermissionStatus(status: PermStatus) {
        // Any other status is ignored here, so the request is launched only while the view model
        // reports NEED_CHECK.
        if (status == PermStatus.NEED_CHECK) {
            requestAudioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    private fun onNetworkStateChanged(connected: Boolean) {
        Timber.tag("PersonalGreetingsFragment").d("NetworkState=$connected")
        // Only dims the icon's alpha; whether the item is enabled is set in updateTextCounter, so
        // offline the item can be dimmed yet still clickable.
        val item = topbarPersonalGreetings.toolbar.menu.findItem(R.id.createPersonalRecording)
        item.icon?.alpha = if (connected) Constants.ICON_ALPHA_ENABLED else Constants.ICON_ALPHA_DISABLED
    }

    private fun onSavedSnackbarResult(saved: Boolean?) {
        // null, when the flag is absent or removed, and false are both ignored.
        if (saved == true) {
            viewModel.showSnackbar(R.string.personal_greeting_saved)
        }
    }

    private fun submitGreetingsList(list: List<Pair<Greetings, Boolean>>) {
        greetingsAdapter.submitList(list)
    }

    private fun onRecordingsChanged(recordings: List<Greetings>) {
        updateTextCounter(recordings) // Updating the Counter
    }

    private fun onCreateRecordingSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.createPersonalRecording) {
            val bundle = Bundle()
            bundle.putString(getString(R.string.greeting_type), GreetingType.Personal.value)
            // No resourceUri and isGreetingExist=false, unlike the row-tap path, which tells the
            // record screen to create a new greeting.
            bundle.putBoolean(getString(R.string.isGreetingExist), false)
            findNavController().navigate(
                R.id.action_personalGreetingsFragment_to_recordNewGreetingFragment,
                bundle
            )
            // true consumes the click only for the create item; other items fall through to false.
            return true
        }
        return false
    }

    private fun updateTextCounter(list: List<Greetings>) {
        // Updating the Counter
        greetingsCount.apply {
            // Example: 3 saved greetings show "3/7".
            text = "${list.size}/7" // Displaying number of personal greetings saved
            contentDescription = getString(
                R.string.greetingCounter,
                list.size,
                7
            )
            // Hidden when there are no greetings, leaving the flipper's empty state to speak for
            // itself.
            visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        }
        // Three cases: at 7 or more the create item is disabled and greyed, with the list child
        // shown. An empty list re-enables it and flips to child 1. Anything in between keeps it
        // enabled and shows the list child 0.
        if (list.size >= 7) {
            topbarPersonalGreetings.toolbar.menu.findItem(R.id.createPersonalRecording).apply {
                isEnabled = false
                iconTintList = ColorStateList.valueOf(resources.getColor(R.color.inactive_icon, null))
            }
            personalGreetingListFlipView.displayedChild = 0
        } else if (list.isEmpty()) {
            topbarPersonalGreetings.toolbar.menu.findItem(R.id.createPersonalRecording).apply {
                isEnabled = true
                iconTintList = ColorStateList.valueOf(resources.getColor(R.color.black, null))
            }
            personalGreetingListFlipView.displayedChild = 1
        } else {
            topbarPersonalGreetings.toolbar.menu.findItem(R.id.createPersonalRecording).apply {
                isEnabled = true
                iconTintList = ColorStateList.valueOf(resources.getColor(R.color.black, null))
            }
            personalGreetingListFlipView.displayedChild = 0
        }
    }
}
