/*
 * Binds each voicemail Message to an inbox row showing sender, avatar, duration, unread dot and
 * timestamp. Rows judged premium also get a shortened transcription with play, copy and share
 * controls and extra accessibility actions. Lists arrive through updateList, which records the
 * size and search query, and submitList, which refreshes the contacts-permission flag before
 * ListAdapter diffs the list. Every bind runs a fixed sequence: basic views and listeners, the
 * premium or basic split, then accessibility setup and focus restore. Selection mode and the
 * selected ids are read from InboxViewModel on each bind, while currentPlayingId, lastClickedView
 * and cardContentDescription are adapter state shared between binds and click handlers.
 */
package com.valsaro.visualvoicemail.view.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.lifecycle.viewModelScope
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.api.model.Flag
import com.valsaro.visualvoicemail.audio.MediaPlayerManager.Companion.MediaPlayerState
import com.valsaro.visualvoicemail.cache.CacheOperations
import com.valsaro.visualvoicemail.data.model.Message
import com.valsaro.visualvoicemail.databinding.RecyclerMessagesBinding
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.inbox.MessageUtils
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.AccessibilityUtil
import com.valsaro.visualvoicemail.utils.DialogsUtil
import com.valsaro.visualvoicemail.utils.GlideContactModel
import com.valsaro.visualvoicemail.utils.HighlightInboxUtils
import com.valsaro.visualvoicemail.utils.PermissionsUtil
import com.valsaro.visualvoicemail.utils.readAsNumbers
import com.valsaro.visualvoicemail.view.ui.inbox.InboxMainFragmentDirections
import com.valsaro.visualvoicemail.viewmodel.InboxViewModel
import com.valsaro.visualvoicemail.viewmodel.MediaPlayerViewModel

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * ctx supplies strings, colors and system services, and starts the dialer, contacts and share
 * activities. Playback requests go to mediaPlayerViewModel. Read, delete and selection changes go
 * to viewModel. Rows are diffed by MessagesItemDiffCallback.
 */
class MessagesRecyclerAdapter constructor(
    private val ctx: Context,
    private val viewModel: InboxViewModel,
    private val mediaPlayerViewModel: MediaPlayerViewModel,
    private val metricOperations: MetricOperations
) : ListAdapter<Message, MessagesRecyclerAdapter.MessagesViewHolder>(MessagesItemDiffCallback()) {

    /**
     * Looks up each view once per inflated row. messageId and messageFrom are rewritten on every
     * bind, and the accessibility actions read them from the holder when they run, so a recycled
     * holder acts on the message it currently shows.
     */
    class MessagesViewHolder internal constructor(binding: RecyclerMessagesBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * -1 until the holder is first bound.
         */
        var messageId: Long = -1
        val messageSender: TextView = binding.recyclerMessagesSender
        /**
         * Sender number of the bound message, used to build the tel: URI for the call
         * accessibility action.
         */
        var messageFrom: String = ""
        val messageProfile: ImageView = binding.recyclerMessagesProfile
        val messageProfileClicker: ImageView = binding.recyclerMessagesProfileCircle
        val messageDuration: TextView = binding.recyclerMessagesDuration
        val messageTimestampPremium: TextView = binding.recyclerMessagesTimestampPremium
        val messageTimestampBasic: TextView = binding.recyclerMessagesTimestampBasic
        val messageUnread: ImageView = binding.recyclerMessagesUnread
        val messagePremiumLayout: ConstraintLayout = binding.recyclerMessagesPremiumLayout
        val messagePremiumText: TextView = binding.recyclerMessagesTranscription
        val messageAudioButton: ImageView = binding.recyclerMessagesAudioButton
        val messageCopyButton: ImageView = binding.recyclerMessagesCopyButton
        val messageShareButton: ImageView = binding.recyclerMessagesShareButton
        val messageLayout: ConstraintLayout = binding.recyclerMessageLayout
        val messageView: View = binding.recyclerMessageView
        val messageSpeaker: ImageView = binding.recyclerMessagesSpeaker
        val messageMultiselectCheckBox: CheckBox = binding.recyclerMessagesMultiselect
    }

    /**
     * Set to the audio button the user last pressed; it is the only assignment here and the field
     * is public for outside readers.
     */
    var lastItemFocused: View? = null

    /**
     * Re-read in submitList and passed to every contact-cache lookup and to avatar loading, so
     * contact data is only requested while the permission check returns true.
     */
    private var contactsEnabled: Boolean = false
    /**
     * Set only by updateList and used as the total in the spoken "position of total" card
     * description.
     */
    private var messageListSize = 0
    /**
     * Id of the message last started from a play button, -1 before any. A row shows the stop icon
     * only when its id matches this and the player state is PLAYING.
     */
    private var currentPlayingId: Long = -1
    /**
     * Current search text. null makes highLight return without changes, and a change made through
     * updateList rebinds every row.
     */
    private var mQueryText: String? = ""
    /**
     * Written by setMessageLayoutContentDescription and then extended with the transcription by
     * setPremiumMessageComponents during the same bind. The basic step must therefore run before
     * the premium step.
     */
    private var cardContentDescription = ""
    /**
     * Set by a click in selection mode and consumed, then cleared, by the next bind in
     * setAccessibilityFocusWhileVmSelected. This lets accessibility focus land back on a card or
     * checkbox after the row is rebound.
     */
    private var lastClickedView: View? = null

    companion object {
        /**
         * Preview length for transcriptions; longer text is cut to 130 characters and " ..." is
         * appended.
         */
        private const val MAX_CHAR = 130
    }

    /**
     * Number of selected ids as text, "0" when the selected-list LiveData holds null.
     */
    private fun getSelectedVmNumber(): String {
        val numberOfSelected = viewModel.messagesSelectedList.value?.size ?: 0
        return numberOfSelected.toString()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessagesViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = RecyclerMessagesBinding.inflate(layoutInflater, parent, false)
        return MessagesViewHolder(binding)
    }

    /**
     * Colors every case-insensitive occurrence of pattern with colorPrimary over the view's
     * current text. Each search restarts one character after the last match, so overlapping
     * matches are all colored: "aa" in "aaa" gets spans 0–2 and 1–3. The loop stops at the first
     * miss or once offset reaches the text length.
     */
    private fun highLight(textView: TextView, pattern: String?) {
        if (pattern == null) return
        val text = textView.text
        var index = text.indexOf(pattern, ignoreCase = true)
        val wordToSpan = SpannableString(text)
        var offset = 0
        while (!(index < 0 || offset >= text.length)) {
            index = text.indexOf(pattern, offset, ignoreCase = true)

            if (index < 0) break
            val color = ContextCompat.getColor(ctx, R.color.colorPrimary)
            val foregroundColorSpan = ForegroundColorSpan(color)
            wordToSpan.setSpan(foregroundColorSpan, index, index + pattern.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            offset = index + 1
        }

        textView.setText(wordToSpan, TextView.BufferType.SPANNABLE)
    }

    /**
     * messageId and messageFrom are stored first because listeners and accessibility actions read
     * them from the holder. The basic components run before the premium ones so
     * cardContentDescription is fresh when the transcription is appended. Focus restore runs last,
     * on fully bound views.
     */
    override fun onBindViewHolder(messageHolder: MessagesViewHolder, position: Int) {
        val aMessage = getItem(position)
        messageHolder.messageId = aMessage.id
        messageHolder.messageFrom = aMessage.from

        setBasicMessageComponents(messageHolder, aMessage)
        setBasicMessageListeners(messageHolder, aMessage)

        val isPremium = checkVoiceMailStatus(
            transcriptionResult = aMessage.transcriptionResult,
            transcriptionStatus = aMessage.transcriptionStatus
        )
        setGeneralMessageComponents(messageHolder, aMessage, isPremium)
        setUpAccessibilityScreenReader(messageHolder)
        setAccessibilityFocusWhileVmSelected(messageHolder)
    }

    /**
     * The permission flag is refreshed before the list reaches the differ, so rows bound from this
     * list use the current permission state.
     */
    override fun submitList(list: List<Message>?, commitCallback: Runnable?) {
        contactsEnabled = PermissionsUtil.checkContactsPermission(ctx)
        super.submitList(list, commitCallback)
    }

    /**
     * Submits first, then rebinds all rows only when the query text changed. The differ compares
     * Message values alone, so without this step the same list with a new query, for example "ann"
     * then "anna", would keep the old highlighting.
     */
    fun updateList(messageList: List<Message>, query: String?, commitCallback: Runnable?) {
        messageListSize = messageList.size
        submitList(messageList, commitCallback)

        if (mQueryText != query) {
            mQueryText = query
            notifyItemRangeChanged(0, itemCount)
        }
    }

    /**
     * Looks up the cached contact for the sender number and sets the highlighted sender text,
     * avatar, duration and unread dot. It then sets the profile and selection-checkbox state and
     * finally both content descriptions built from the highlighted sender.
     */
    private fun setBasicMessageComponents(messageHolder: MessagesViewHolder, aMessage: Message) {
        val contactModel = CacheOperations.getContact(aMessage.from, contactsEnabled)
        Timber.tag("MessagesRecyclerAdapter").d("Fetching Contact ID 1", Jargs.string("contactId", contactModel?.contactId), Jargs.string("msisdn", aMessage.from))
        val senderHighLight =
            HighlightInboxUtils.highlightSenderInfo(ctx, aMessage.from, contactModel?.contactName, mQueryText)
        Timber.tag("MessagesRecyclerAdapter").v("messageSender", Jargs.type("highlightSenderInfo", senderHighLight))
        messageHolder.messageSender.setText(senderHighLight)
        GlideContactModel(ctx, contactModel?.contactId, contactModel?.contactName, contactModel?.contactUri, contactsEnabled).loadImage(R.drawable.ic_avatar_generic_40, messageHolder.messageProfile)
        messageHolder.messageDuration.setText(MessageUtils.convertDurationInSecondsToString(aMessage.duration))
        Timber.tag("setBasicMessageComponents").v("Message", Jargs.string("message.messageId", aMessage.messageId), Jargs.int("message.flag", aMessage.flag), Jargs.string("message.from", aMessage.from))
        // Flag 0 shows the unread dot. Any other value hides it with INVISIBLE, which keeps its
        // space in the layout.
        if (aMessage.flag == 0) messageHolder.messageUnread.visibility =
            View.VISIBLE else messageHolder.messageUnread.visibility = View.INVISIBLE
        // A known contact id gives the "view contact" description with the message's cName;
        // otherwise the "new contact" description is built from the raw number.
        if (contactModel?.contactId != null) {
            messageHolder.messageProfileClicker.contentDescription =
                ctx.getString(R.string.messageProfileViewCD, aMessage.cName)
        } else {
            messageHolder.messageProfileClicker.contentDescription =
                ctx.getString(R.string.messageProfileNewCD, aMessage.from)
        }

        // Outside selection mode the checkbox is removed with GONE. Inside it, the box is shown
        // and its checked state mirrors whether this message id is in the selected list.
        if (viewModel.messagesSelectionMode.value == true) {
            messageHolder.messageMultiselectCheckBox.visibility = View.VISIBLE
            val messagesSelected = viewModel.messagesSelectedList.value
            if (messagesSelected != null && messagesSelected.contains(aMessage.id)) {
                messageHolder.messageMultiselectCheckBox.isChecked = true
            } else if (messagesSelected != null && !messagesSelected.contains(aMessage.id)) {
                messageHolder.messageMultiselectCheckBox.isChecked = false
            }
        } else {
            messageHolder.messageMultiselectCheckBox.visibility = View.GONE
        }
        // With an empty sender number the profile circle is disabled, so its long-press handler
        // does not run.
        messageHolder.messageProfileClicker.isEnabled = aMessage.from.isNotEmpty()

        setMessageLayoutContentDescription(messageHolder, aMessage, senderHighLight)
        setCheckBoxContentDescription(messageHolder, aMessage, senderHighLight)
    }

    /**
     * Builds the spoken card text. Position is 1-based, so the third row of ten reads as 3 of 10.
     * The message counts as seen only when flag is 1. The sender text goes through readAsNumbers,
     * and the checked state is included only in selection mode.
     */
    private fun setMessageLayoutContentDescription(
        messageHolder: MessagesViewHolder,
        aMessage: Message,
        senderHighLight: Spanned
    ) {
        cardContentDescription = MessageUtils.getMessageContentDescription(
            context = ctx,
            currentPosition = messageHolder.absoluteAdapterPosition + 1,
            messageListSize = messageListSize,
            duration = aMessage.duration?.toDuration(DurationUnit.SECONDS),
            messageSeen = aMessage.flag == 1,
            contactName = senderHighLight.toString().readAsNumbers(),
            utcTimestamp = aMessage.utcTimestamp,
            isMessageChecked = isAnnounceCheckedNotCheckedContent(messageHolder)
        )
        messageHolder.messageLayout.contentDescription = cardContentDescription
    }

    /**
     * Same data as the card description, but the sender text is used as displayed, without
     * readAsNumbers.
     */
    private fun setCheckBoxContentDescription(
        messageHolder: MessagesViewHolder,
        aMessage: Message,
        senderHighLight: Spanned
    ) {
        messageHolder.messageMultiselectCheckBox.contentDescription =
            MessageUtils.getMessageSelectRadioButtonContentDescription(
                context = ctx,
                duration = aMessage.duration?.toDuration(DurationUnit.SECONDS),
                messageRead = aMessage.flag == 1,
                contactName = senderHighLight.toString(),
                utcTimestamp = aMessage.utcTimestamp
            )
    }

    /**
     * Each branch sets the visibility of both timestamps and the duration text size, 12sp for
     * premium and 14sp for basic. A recycled holder may carry the other branch's state, so both
     * must be reset.
     */
    private fun setGeneralMessageComponents(
        messageHolder: MessagesViewHolder,
        aMessage: Message,
        isPremium: Boolean
    ) {
        if (isPremium) {
            setPremiumMessageComponents(messageHolder, aMessage)
            setPremiumMessageListeners(messageHolder, aMessage)
            messageHolder.messageDuration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
            messageHolder.messageTimestampPremium.text =
                MessageUtils.convertTimestamp(ctx, aMessage.utcTimestamp)
            messageHolder.messageTimestampBasic.visibility = View.GONE
            messageHolder.messageTimestampPremium.visibility = View.VISIBLE
        } else {
            Timber.tag("MessagesRecyclerAdapter").d("Disabling message premium components for basic user")
            messageHolder.messagePremiumLayout.visibility = View.GONE
            messageHolder.messagePremiumText.visibility = View.GONE
            messageHolder.messageDuration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            messageHolder.messageTimestampBasic.text =
                MessageUtils.convertTimestamp(ctx, aMessage.utcTimestamp)
            messageHolder.messageTimestampBasic.visibility = View.VISIBLE
            messageHolder.messageTimestampPremium.visibility = View.GONE
            messageHolder.messageSpeaker.visibility = View.GONE
        }
    }

    // Premium components are shown unless the result is 1 and the status is blank
    private fun checkVoiceMailStatus(transcriptionResult: Int?, transcriptionStatus: String?): Boolean {
        // Example: result 1 with a null or blank status gives false (basic). Result 1 with any
        // non-blank status, or a null result, gives true.
        return !(transcriptionResult != null && transcriptionResult == 1 &&
            (transcriptionStatus.isNullOrBlank() || transcriptionStatus.isEmpty()))
    }

    /**
     * An empty or null transcription hides the copy button and shows a placeholder. Otherwise the
     * query-highlighted text is turned into a plain String, losing its spans. It is cut to 130
     * characters plus " ..." if longer, a 200-character text showing as 134, and highLight then
     * recolors matches in the displayed text.
     */
    private fun setPremiumMessageComponents(messageHolder: MessagesViewHolder, aMessage: Message) {
        val transcription: String
        messageHolder.messagePremiumText.visibility = View.VISIBLE
        messageHolder.messagePremiumLayout.visibility = View.VISIBLE
        if (aMessage.transcription.isNullOrEmpty()) {
            messageHolder.messageCopyButton.visibility = View.GONE
            transcription = ctx.getString(R.string.transcriptUnavailable)
            messageHolder.messagePremiumText.text = transcription
        } else {
            messageHolder.messageCopyButton.visibility = View.VISIBLE
            transcription = HighlightInboxUtils.highlightGeneralInfo(ctx, aMessage.transcription, mQueryText).toString()
            val displayedText = if (transcription.length > MAX_CHAR) {
                transcription.substring(0, MAX_CHAR) + " ..."
            } else {
                transcription
            }
            messageHolder.messagePremiumText.text = displayedText
            highLight(messageHolder.messagePremiumText, mQueryText)
        }

        // Both conditions are needed: a matching id while the player is not PLAYING still shows
        // the play icon and hides the speaker.
        if (aMessage.id == currentPlayingId && mediaPlayerViewModel.messageAudioIsPlaying.value == MediaPlayerState.PLAYING) {
            Timber.tag("MessagesRecyclerAdapter").d("Enabling speaker icon for message id", Jargs.string("messageId", aMessage.messageId))
            messageHolder.messageAudioButton.setImageResource(R.drawable.ic_record_stop_circle)
            messageHolder.messageSpeaker.visibility = View.VISIBLE
            messageHolder.messageAudioButton.contentDescription = ctx.getString(R.string.recyclerMessageStopCD)
        } else {
            Timber.tag("MessagesRecyclerAdapter").d("Disabling speaker icon for message id", Jargs.string("messageId", aMessage.messageId))
            messageHolder.messageAudioButton.setImageResource(R.drawable.ic_play_circle)
            messageHolder.messageSpeaker.visibility = View.GONE
            messageHolder.messageAudioButton.contentDescription = ctx.getString(R.string.recyclerMessagePlayCD)
        }

        // In selection mode the premium block is hidden again, overriding the VISIBLE set at the
        // top of this method.
        if (viewModel.messagesSelectionMode.value == true) messageHolder.messagePremiumLayout.visibility = View.GONE
        else messageHolder.messagePremiumLayout.visibility = View.VISIBLE

        // Appends the full transcription, or the placeholder, rather than the shortened preview.
        messageHolder.messageLayout.contentDescription = cardContentDescription + transcription

        // Adds three custom accessibility actions to the card and handles them below. The delegate
        // is created anew on every premium bind.
        ViewCompat.setAccessibilityDelegate(messageHolder.messageLayout, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        R.id.action_delete,
                        ctx.getString(R.string.delete)
                    )
                )
                info.addAction(
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        R.id.action_call,
                        ctx.getString(R.string.recyclerMessageCallSwipe)
                    )
                )
                info.addAction(
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        R.id.action_delete_multiple_vms,
                        ctx.getString(R.string.multipleMessageDeleteTitle)
                    )
                )
            }

            override fun performAccessibilityAction(
                host: View,
                action: Int,
                args: Bundle?
            ): Boolean {
                when (action) {
                    // Opens the delete dialog for the holder's messageId as read at the moment the
                    // action runs.
                    R.id.action_delete -> {
                        val action = InboxMainFragmentDirections
                            .actionInboxMainFragmentToMessageDeleteDialogFragment(messageHolder.messageId)
                        Navigation.findNavController(host).navigate(action)
                        return true
                    }
                    // Counts the call metric and opens the dialer filled with the sender number.
                    // ACTION_DIAL does not place the call itself.
                    R.id.action_call -> {
                        metricOperations.incrementMetricCounter("call.counter")
                        val callIntent = Intent(Intent.ACTION_DIAL)
                        callIntent.data = Uri.parse("tel:" + messageHolder.messageFrom)
                        ctx.startActivity(callIntent)
                        return true
                    }
                    // Announces the selection prompt and enters selection mode for deletion.
                    R.id.action_delete_multiple_vms -> {
                        host.announceForAccessibility(ctx.getString(R.string.messagesSelectPrompt))
                        viewModel.setMessagesSelectionMode(true, InboxViewModel.SelectionMode.DELETE)
                        return true
                    }
                }
                // Any other action id falls through to the default handling.
                return super.performAccessibilityAction(host, action, args)
            }
        })
    }

    /**
     * Wires the premium controls. Each handler reads the Message captured at bind time, and each
     * marks it seen before doing its own work.
     */
    private fun setPremiumMessageListeners(messageHolder: MessagesViewHolder, aMessage: Message) {
        // Pressing play on a different message rebinds the previously playing row so it drops its
        // stop icon. It then records the new id, resolves a sender name, starts playback and
        // expands the player. Pressing it on the current message toggles play/stop in a coroutine
        // on the view model scope.
        messageHolder.messageAudioButton.setOnClickListener {
            Timber.tag("PlayAudioWorflow").d("PlayStop button clicked on recyclerView")
            viewModel.setInboxPlayerSelectedMessageId(aMessage.messageId)
            this.lastItemFocused = it
            notifyMessageSeen(aMessage)
            if (aMessage.id != currentPlayingId) {
                // The old row must be found before currentPlayingId is overwritten, since
                // afterwards the search would find the new row instead.
                val oldItemPosition = currentList.indexOfFirst {
                    it.id == currentPlayingId
                }
                currentPlayingId = aMessage.id
                notifyItemChanged(oldItemPosition)
                var senderName: String? = CacheOperations.getContactName(aMessage.from, contactsEnabled)
                Timber.tag("MessagesRecyclerAdapter").d("Fetching name 3", Jargs.string("contact_name", senderName), Jargs.string("msisdn", aMessage.from))
                // With no cached contact name, the sender is formatted from the number and cName
                // with an empty query, so no search highlighting is applied.
                if (senderName == null) {
                    senderName = HighlightInboxUtils.highlightSenderInfo(
                        ctx,
                        aMessage.from,
                        aMessage.cName,
                        ""
                    ).toString()
                }
                Timber.tag("MessagesRecyclerAdapter").v("messageSender", Jargs.type("highlightSenderInfo", senderName))
                Timber.tag("MessagesRecyclerAdapter").d("prepare audio")
                mediaPlayerViewModel.prepareAudioPlayer(
                    messageId = aMessage.messageId,
                    contactName = senderName,
                    startAudio = true,
                    true
                )
                mediaPlayerViewModel.expandAudioLayout()
                Timber.tag("PlayAudioWorflow").d("User pressed play messages at position", Jargs.int("messageHolder.adapterPosition", messageHolder.absoluteAdapterPosition))
            } else {
                viewModel.viewModelScope.launch {
                    mediaPlayerViewModel.audioPlayStop(aMessage, true)
                }
            }
        }

        // Copies the full transcription, not the shortened preview, with the copy-success string
        // as the clip label, then confirms with a snackbar.
        messageHolder.messageCopyButton.setOnClickListener {
            metricOperations.incrementMetricCounter("messages.action.copyText")
            notifyMessageSeen(aMessage)
            val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText(
                ctx.getString(R.string.recyclerMessageCopySuccess),
                aMessage.transcription
            )
            clipboard.setPrimaryClip(clipData)
            DialogsUtil.showSnackbar(it, it.context.getString(R.string.copied_to_clipboard))
            Timber.tag("MessagesRecyclerAdapter").d("User pressed copy transcription at position", Jargs.int("messageHolder.adapterPosition", messageHolder.adapterPosition))
        }

        // runBlocking waits on the calling thread until this message is passed to
        // setSpecificMessageSelectedList and shareMessages returns the intent. Only then is the
        // chooser started.
        messageHolder.messageShareButton.setOnClickListener {
            metricOperations.incrementMetricCounter("sendMessage.counter")
            notifyMessageSeen(aMessage)
            val shareIntent = runBlocking {
                viewModel.setSpecificMessageSelectedList(messageHolder.messageId)
                viewModel.shareMessages()
            }
            ctx.let {
                val shareDialogTitle = "Share..."
                val shareChooserIntent = Intent.createChooser(shareIntent, shareDialogTitle)
                ContextCompat.startActivity(it, shareChooserIntent, null)
            }
            Timber.tag("MessagesRecyclerAdapter").d("User pressed share messages at position", Jargs.int("messageHolder.adapterPosition", messageHolder.adapterPosition))
        }

        // In selection mode a tap on the transcription acts as a checkbox tap. Otherwise it opens
        // the detail pager at this row, but only while the inbox fragment is the current
        // destination.
        messageHolder.messagePremiumText.setOnClickListener {
            if (viewModel.messagesSelectionMode.value == true) {
                messageHolder.messageMultiselectCheckBox.performClick()
            } else {
                val destinationId = Navigation.findNavController(it).currentDestination?.id
                if (destinationId == R.id.inboxMainFragment && viewModel.messagesSelectionMode.value == false) {
                    Navigation.findNavController(it).navigate(
                        InboxMainFragmentDirections
                            .actionInboxMainFragmentToInboxDetailPagerFragment(
                                messageHolder.adapterPosition
                            )
                    )
                    Timber.tag("MessagesRecyclerAdapter").d("User pressed to navigate to detailed view of position", Jargs.int("messageHolder.adapterPosition", messageHolder.absoluteAdapterPosition))
                }
            }
        }

        // Enters selection mode with SelectionMode.ALL and rebinds every row so checkboxes show
        // and premium blocks hide. Returning true consumes the press, so no click follows. A null
        // mode value counts as neither on nor off here.
        messageHolder.messagePremiumText.setOnLongClickListener {
            if (viewModel.messagesSelectionMode.value == false) {
                viewModel.setMessagesSelectionMode(
                    true,
                    selectionMode = InboxViewModel.SelectionMode.ALL
                )
                notifyItemRangeChanged(0, itemCount)
            }
            true
        }
    }

    /**
     * Only messages whose flag equals Flag.RECENT's value are reported as seen; other flags are
     * left untouched.
     */
    private fun notifyMessageSeen(aMessage: Message) {
        Timber.tag("MessagesRecyclerAdapter").d("messageId:", Jargs.long("id:long=", aMessage.id))
        if (aMessage.flag == Flag.RECENT.value) {
            viewModel.setMessageSeen(aMessage.id)
        }
    }

    /**
     * lastClickedView is matched by view id against this holder's card and checkbox, and the
     * matching view receives accessibility focus. It is cleared after every bind, so only the
     * first bind after a click uses it.
     */
    private fun setAccessibilityFocusWhileVmSelected(
        messageHolder: MessagesViewHolder
    ) {
        lastClickedView?.let {
            when (it.id) {
                messageHolder.messageLayout.id ->
                    AccessibilityUtil.setAccessibilityFocus(messageHolder.messageLayout)
                messageHolder.messageMultiselectCheckBox.id ->
                    AccessibilityUtil.setAccessibilityFocus(messageHolder.messageMultiselectCheckBox)
            }
        }
        lastClickedView = null
    }

    /**
     * Wires the listeners that exist for both basic and premium rows. The handlers check the
     * current selection mode when they fire, not at bind time.
     */
    private fun setBasicMessageListeners(holder: MessagesViewHolder, aMessage: Message) {
        // Outside selection mode, and only with contacts permission, long-pressing the avatar
        // opens the contacts intent for the cached contact id or the raw number.
        holder.messageProfileClicker.setOnLongClickListener {
            if (viewModel.messagesSelectionMode.value == false && contactsEnabled) {
                var contactIdForIntent = CacheOperations.getContactId(aMessage.from, contactsEnabled)
                Timber.tag("MessagesRecyclerAdapter").d("Fetching ID 2", Jargs.string("contact_name", contactIdForIntent), Jargs.string("msisdn", aMessage.from))
                val intent = MessageUtils.getContactsIntent(contactIdForIntent, aMessage.from)
                ctx.startActivity(intent)
            }
            true
        }

        // Enters selection mode without a mode argument and sends a focus event so screen readers
        // stay on this card.
        holder.messageLayout.setOnLongClickListener {
            if (viewModel.messagesSelectionMode.value == false) {
                viewModel.setMessagesSelectionMode(true)
                holder.messageLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
            true
        }

        // In selection mode the card is remembered as the last clicked view before the checkbox
        // click, so focus returns to the card after the rebind. Otherwise this opens the detail
        // pager at this row's absolute position.
        holder.messageLayout.setOnClickListener {
            if (viewModel.messagesSelectionMode.value == true) {
                lastClickedView = holder.messageLayout
                holder.messageMultiselectCheckBox.performClick()
            } else {
                val destinationId = Navigation.findNavController(it).currentDestination?.id
                if (destinationId == R.id.inboxMainFragment && viewModel.messagesSelectionMode.value == false) {
                    Navigation.findNavController(it).navigate(
                        InboxMainFragmentDirections
                            .actionInboxMainFragmentToInboxDetailPagerFragment(
                                holder.absoluteAdapterPosition
                            )
                    )
                }
            }
        }

        // The checkbox only records itself when no card click set lastClickedView first. The
        // selection toggle and rebind of this row happen only while the selected-list value is
        // non-null.
        holder.messageMultiselectCheckBox.setOnClickListener {
            if (lastClickedView == null) {
                lastClickedView = holder.messageMultiselectCheckBox
            }
            val messagesSelected = viewModel.messagesSelectedList.value
            messagesSelected?.let {
                viewModel.setSpecificMessageSelectedList(aMessage.id)
                notifyItemChanged(holder.absoluteAdapterPosition)
            }
        }
    }

    /**
     * Reports the checkbox state in selection mode and null outside it.
     */
    private fun isAnnounceCheckedNotCheckedContent(messageHolder: MessagesViewHolder): Boolean? {
        return if (viewModel.messagesSelectionMode.value == true) {
            messageHolder.messageMultiselectCheckBox.isChecked
        } else {
            null
        }
    }

    /**
     * Items match by id; contents match by Message equality, so any changed field rebinds the row.
     */
    class MessagesItemDiffCallback : DiffUtil.ItemCallback<Message>() {
        override fun areContentsTheSame(oldItem: Message, newItem: Message): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: Message, newItem: Message): Boolean {
            return oldItem.id == newItem.id
        }
    }

    /**
     * Prefixes the selected count only when this view holds accessibility focus in selection mode.
     * With 3 selected, the count string for "3", a space and the existing description are joined.
     */
    private fun setNumberOfVoicemailSelectedContentDescription(v: View, info: AccessibilityNodeInfo) {
        if (v.isAccessibilityFocused && viewModel.messagesSelectionMode.value == true) {
            val contentDescription = ctx.getString(R.string.messagesNumberSelected, getSelectedVmNumber()) + " " + info.contentDescription
            info.contentDescription = contentDescription
        }
    }

    /**
     * Removes the roles of the copy, audio and share buttons and installs delegates on the card
     * and checkbox that add the selected count when focused.
     */
    private fun setUpAccessibilityScreenReader(holder: MessagesViewHolder) {
        AccessibilityUtil.removeRole(holder.messageCopyButton)
        AccessibilityUtil.removeRole(holder.messageAudioButton)
        AccessibilityUtil.removeRole(holder.messageShareButton)
        holder.messageLayout.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(v: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(v, info)
                setNumberOfVoicemailSelectedContentDescription(v, info)
            }
        })
        holder.messageMultiselectCheckBox.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(v: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(v, info)
                setNumberOfVoicemailSelectedContentDescription(v, info)
            }
        })
    }

    /**
     * Rebinds the row of currentPlayingId; during that bind the icon is chosen from the player
     * state in mediaPlayerViewModel.
     */
    fun setAudioButton(playerState: MediaPlayerState) {
        val oldItemPosition = currentList.indexOfFirst {
            it.id == currentPlayingId
        }
        notifyItemChanged(oldItemPosition)
    }
}
