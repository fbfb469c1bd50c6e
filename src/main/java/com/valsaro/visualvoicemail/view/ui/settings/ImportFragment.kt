/*
 * Lets the user choose a storage folder with the system folder picker and then import messages
 * from it, showing progress and results on screen. The picker result is checked and stored on the
 * view model as the selected directory, which enables the import controls. Pressing the import
 * button starts the import through the view model. Three observers update the screen: the enabled
 * flag restyles the controls, the imported count shows a snackbar, and work tagged
 * "IMPORT_MESSAGES_TAG" updates the in-progress and enabled flags. The view model holds the shared
 * state: directory, enabled flag and in-progress flag. The binding is inflated in onCreateView,
 * and every other method reads it, so they must run after that.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentImportBinding
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.AccessibilityUtil
import com.valsaro.visualvoicemail.utils.DialogsUtil
import com.valsaro.visualvoicemail.viewmodel.ImportViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ImportFragment : Fragment() {

    private lateinit var binding: FragmentImportBinding
    private val importViewModel: ImportViewModel by viewModel()
    private val metricOperations: MetricOperations by inject()
    private val mApplication: Application by inject()

    /**
     * The launcher is registered in a property initializer, so it is registered while the fragment
     * is created, as the Activity Result API requires. The callback acts only on RESULT_OK with a
     * non-null data URI, so a cancelled picker leaves the current selection unchanged.
     */
    private val requestStorageAccess = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

        if (result.resultCode == Activity.RESULT_OK) {

            AccessibilityUtil.setAccessibilityFocus(binding.importButton)

            result.data?.data?.let {
                Timber.tag("ImportMessages").d("importFolder", Jargs.string("Uri", it.path))

                // The URI is decoded so that an encoded colon becomes ':'. A tree URI ending in
                // "primary%3A" decodes to "primary:" and is refused as a storage root, while
                // "primary%3AVoicemail" decodes to "primary:Voicemail" and is accepted.
                val rawUriString = Uri.decode(it.toString())
                if (rawUriString.endsWith(":")) {
                    DialogsUtil.showSnackbar(binding.importLayout,
                            getString(R.string.can_not_use_root_folder),
                            R.string.dismiss, null)
                } else {
                    // The directory is nullable here, so the label is set from a null-safe name
                    // while import is still enabled.
                    val directory = DocumentFile.fromTreeUri(mApplication, it)
                    importViewModel.directory = directory
                    binding.importText.setText(directory?.name)
                    importViewModel.setImportEnabled(true)
                }
            }
        }
    }

    /**
     * The default of null opens the picker at its own starting location, and
     * handleImportFolderClick calls it that way.
     */
    private fun openDirectory(uriToLoad: Uri? = null) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)

        // Optionally, specify a URI for the directory that should be opened in
        // the system file picker.
        uriToLoad?.let {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uriToLoad)
        }

        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        requestStorageAccess.launch(intent)
    }

    /**
     * Screen readers announce the choose-location prompt followed by the current folder label. The
     * label text is read each time the node is initialised, so it reflects the latest selection.
     */
    private fun setUpAccessibility() {
        ViewCompat.setAccessibilityDelegate(binding.importFolder, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(view: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(view, info)
                info.text = getString(R.string.choose_location) + binding.importText.text
            }
        })
    }

    /**
     * Each observer is tied to viewLifecycleOwner, so it stops when the view is destroyed and is
     * registered again when the view is recreated.
     */
    private fun setUpObservers() {
        importViewModel.importEnabled.observe(
            viewLifecycleOwner, Observer { isEnabled ->
                updateImportButtonState(isEnabled)
            }
        )

        importViewModel.importMessageCount.observe(
            viewLifecycleOwner, Observer { count ->
                showImportSuccessSnackbar(count)
            }
        )

        // This LiveData sends the current work list as soon as it is observed, so returning to the
        // screen reapplies the state of an import that is running or has finished.
        WorkManager.getInstance(mApplication)
            .getWorkInfosByTagLiveData("IMPORT_MESSAGES_TAG")
            .observe(viewLifecycleOwner) { workInfos ->
                handleImportWorkInfo(workInfos)
            }
    }

    /**
     * The one flag selects three colours: the icon and label colour, the button background and the
     * button text.
     */
    private fun updateImportButtonState(isEnabled: Boolean) {
        val activeColorScheme = resources.getColor(if (isEnabled) R.color.active_icon else R.color.inactive_icon, null)
        val activeButtonScheme = resources.getColor(if (isEnabled) R.color.active_button else R.color.inactive_button, null)
        val activeTextScheme = resources.getColor(if (isEnabled) R.color.active_button_text else R.color.disable_text, null)

        with(binding) {
            importText.setEnabled(isEnabled)
            importIcon.setEnabled(isEnabled)
            importIcon.imageTintList = ColorStateList.valueOf(activeColorScheme)
            importText.setTextColor(activeColorScheme)
            importButton.setEnabled(isEnabled)
            importButton.setBackgroundColor(activeButtonScheme)
            importButton.setTextColor(activeTextScheme)
        }
    }

    /**
     * The progress area is hidden and import is enabled again, so another import can start.
     */
    private fun showImportSuccessSnackbar(importedCount: Int) {

        DialogsUtil.showSnackbar(binding.importLayout, getString(R.string.import_successful, importedCount), R.string.dismiss)
        binding.progressLayout.setVisibility(View.GONE)
        importViewModel.setImportEnabled(true)
    }

    /**
     * Only the first WorkInfo in the list is examined. ENQUEUED and any other state not handled
     * below fall to the empty branch and leave the screen as it is.
     */
    private fun handleImportWorkInfo(workInfos: List<WorkInfo>) {
        if (workInfos.isNotEmpty()) {
            val workInfo = workInfos.firstOrNull()
            when (workInfo?.state) {
                WorkInfo.State.RUNNING -> {
                    importViewModel.setImportInProgress(true)
                    importViewModel.setImportEnabled(false)
                    binding.importProgressText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
                WorkInfo.State.SUCCEEDED -> {
                    // The isImporting check stops a SUCCEEDED result that is sent again from
                    // repeating its snackbar after the in-progress flag has been cleared.
                    if (importViewModel.isImporting()) {
                        // If the output has no "importedCount", the count is 0. An output of 5
                        // formats import_successful with 5.
                        val importedCount = workInfo!!.outputData.getInt("importedCount", 0)
                        DialogsUtil.showSnackbar(
                            binding.importLayout,
                            getString(R.string.import_successful, importedCount),
                            R.string.dismiss
                        )
                        importViewModel.setImportInProgress(false)
                        importViewModel.setImportEnabled(true)
                    }
                }
                WorkInfo.State.FAILED -> {
                    if (importViewModel.isImporting()) {
                        DialogsUtil.showSnackbar(
                            binding.importLayout,
                            getString(R.string.request_failed),
                            R.string.dismiss
                        )
                        importViewModel.setImportInProgress(false)
                        importViewModel.setImportEnabled(true)
                    }
                }
                // Blocked or cancelled work resets both flags without showing a message.
                WorkInfo.State.BLOCKED,
                WorkInfo.State.CANCELLED -> {
                    importViewModel.setImportInProgress(false)
                    importViewModel.setImportEnabled(true)
                }
                else -> {}
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The lateinit binding is assigned here, before any other method reads it.
        binding = FragmentImportBinding.inflate(inflater, container, false)
        // The layout receives the view model and the view lifecycle, so its LiveData-bound
        // expressions update on their own.
        binding.importViewModel = importViewModel
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All three setup steps use the binding, so they run here, after onCreateView.
        setUpAccessibility()
        setUpListeners()
        setUpObservers()
    }

    fun setUpListeners() {
        binding.importHeaderLayout.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        binding.importIcon.setOnClickListener {
            handleImportFolderClick()
        }

        binding.importButton.setOnClickListener {
            handleImportButtonClick()
        }
    }

    /**
     * The picker returns its result later, through requestStorageAccess. This check therefore sees
     * only a folder chosen earlier and re-enables import for it.
     */
    private fun handleImportFolderClick() {
        openDirectory()
        importViewModel.directory?.let {
            importViewModel.setImportEnabled(true)
        }
    }

    /**
     * Nothing happens until a directory is selected. The progress area is shown, the button is
     * disabled and focus moves to the progress text before the click is counted and the import
     * starts.
     */
    private fun handleImportButtonClick() {
        importViewModel.directory?.let {
            binding.progressLayout.visibility = View.VISIBLE
            importViewModel.setImportEnabled(false)
            binding.importProgressText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            metricOperations.incrementMetricCounter("messages.import.click")
            importViewModel.importMessages(mApplication)
        }
    }
}
