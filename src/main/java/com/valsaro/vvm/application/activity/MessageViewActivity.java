/*
 * Shows inbox messages as a swipeable pager with one page per row of a cursor loaded from the
 * content provider's Inbox path, and drives a custom action bar with delete, lock and options
 * buttons for the page on screen. onCreate reads the intent for a start position or a message id,
 * starts the loader and wires the pager and the arrow buttons. onLoadFinished then finds the
 * requested message, hands the cursor to the adapter and jumps to its page. Each later page change
 * goes through onMessageSelected, which updates the counter, arrow visibility, read state and
 * action bar. Nearly every action looks up the current page's fragment by mCurrentPosition, so
 * that field is the state the methods share.
 */
package com.valsaro.vvm.application.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.vvm.application.ExternalLogger;
import com.valsaro.vvm.application.Preferences;
import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.Utility;
import com.valsaro.vvm.application.VVM;
import com.valsaro.vvm.application.VVMConstants;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.VVMNotification;
import com.valsaro.vvm.application.audio.AudioController;
import com.valsaro.vvm.application.permissions.PermissionHandler;
import com.valsaro.vvm.application.permissions.ResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the cursor loader's callback target, and as the adapter's listener so the action bar
 * can be rebuilt once a page's data has been bound.
 */
public class MessageViewActivity extends BaseVVMServiceProfileRetryActivity
        implements LoaderManager.LoaderCallbacks<Cursor>, MessagePagerAdapter.UpdateFinishedListener {
    /**
     * Int extra holding the adapter position to open; defaults to 0 when absent.
     */
    public static final String EXTRA_MESSAGE_INFO = "com.valsaro.vvm.intent.extra.MESSAGE_INFO";
    /**
     * Sort order string handed unchanged to the CursorLoader; a missing value falls back to "DATE
     * DESC" in onCreateLoader.
     */
    public static final String EXTRA_SORT_ORDER = "com.valsaro.vvm.intent.extra.SORT_ORDER";
    /**
     * Long row id (_ID column) read only for the LISTEN and VIEW actions; onLoadFinished turns it
     * into a pager position.
     */
    public static final String EXTRA_MESSAGE_ID = "com.valsaro.vvm.intent.extra.MESSAGE_ID";

    private static final String TAG = "MessageViewActivity";

    /**
     * Same Inbox URI that deleteMessage builds for its delete call, so the loader sees the removal
     * of rows it shows.
     */
    private Uri MESSAGE_URI = Uri.withAppendedPath(
            VVMConstants.VVM_CONTENT_PROVIDER_CONTENT_URI, "Inbox");
    /**
     * Adapter index of the page on screen. It holds the intent position until the first load, may
     * then be replaced by the position of a searched id, and is updated on every page selection.
     */
    private int mCurrentPosition;
    /**
     * Cursor last delivered by the loader; checkTip counts its rows and onLoaderReset sets it back
     * to null.
     */
    private Cursor mCursor;
    private String mSortOrder;
    private TextView mPageCounter;
    private MessagePagerAdapter mPagerAdapter;
    private VVMViewPager mPager;

    /**
     * Read only once, to seed mCurrentPosition.
     */
    private int mInitialPosition;
    /**
     * The delete dialog and the options menu each check the other before showing, so at most one
     * of them is displayed; both fields are set to null whenever their dialog is dismissed.
     */
    private AlertDialog deleteDialog;
    private Dialog optionsMenu;
    private Toast toastDialog;
    /**
     * Set only by the LISTEN action; shouldAutoPlay exposes it and processedAutoPlay clears it, so
     * auto play happens at most once per activity.
     */
    private boolean mAutoPlay = false;

    /**
     * -1 means no id to look up. onLoadFinished resets it to -1 after its first search, so later
     * cursor reloads keep the user's page instead of jumping back to the requested message.
     */
    private long mMessageId = -1;

    // Screentracker:
    private boolean mIsInit = false;
    /**
     * Set by either arrow button and consumed by reportNavigationEvent, which tells a "button"
     * change from a "swipe" and then clears it.
     */
    private boolean mNavigationButtonClicked = false;
    /**
     * Debounce flag, true from an arrow click until the pager's scroll state returns to idle, so
     * fast repeated taps move at most one page per settled scroll.
     */
    private boolean mIgnoreNavigationRequest = false;
    /**
     * Snapshot of the READ_CONTACTS grant taken in onStop; requestMessagePermissions compares it
     * to the current grant to decide whether the page needs rebuilding.
     */
    private boolean mReadContactsGranted;

    private ImageButton mBtnNext = null;
    private ImageButton mBtnPrev = null;

    /**
     * Callback raised once the pager lays out pages after a page was selected while it had no
     * window.
     */
    private interface OnInitialPageCreatedListener {
        public void onInitialPageCreated();
    }

    /**
     * ViewPager that notices when setCurrentItem runs while the view has no window token, that is
     * before it is attached. On its next layout it calls the registered listener once, so the
     * activity can redo its per-page setup for the page that is actually shown.
     */
    public static class VVMViewPager extends ViewPager {
        private boolean mViewWasDetached = false;
        private OnInitialPageCreatedListener mOnInitialPageCreatedListener = null;

        public VVMViewPager(final Context context) {
            super(context);
        }

        public VVMViewPager(final Context context, final AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Both setCurrentItem overloads record the detached case after delegating, so the
         * selection itself is never changed here.
         */
        @Override
        public void setCurrentItem(int item) {
            super.setCurrentItem(item);
            if (getWindowToken() == null)
                mViewWasDetached = true;
        }

        @Override
        public void setCurrentItem(int item, boolean smoothScroll) {
            super.setCurrentItem(item, smoothScroll);
            if (getWindowToken() == null)
                mViewWasDetached = true;
        }

        /**
         * The flag is cleared only when a listener is present, so a detached selection made before
         * a listener is registered is still reported on a later layout.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            if (mViewWasDetached) {
                if (mOnInitialPageCreatedListener != null) {
                    mViewWasDetached = false;
                    mOnInitialPageCreatedListener.onInitialPageCreated();
                }
            }
        }

        public void setOnInitialPageCreatedListener(OnInitialPageCreatedListener l) {
            mOnInitialPageCreatedListener = l;
        }
    }

    /**
     * Starts the viewer at a given position with no intent action, so onCreate leaves mMessageId
     * at -1 and the position is used as is, without an id search.
     */
    public static void actionViewMessage(Context context, int position, String sortOrder) {
        Intent intent = new Intent(context, MessageViewActivity.class);
        intent.putExtra(EXTRA_MESSAGE_INFO, position);
        intent.putExtra(EXTRA_SORT_ORDER, sortOrder);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VVMLog.d(TAG, "onCreate");

        final Intent intent = getIntent();
        // LISTEN carries a message id plus the auto play flag; VIEW carries only the id; any other
        // action keeps mMessageId at -1.
        if ("com.valsaro.vvm.intent.action.LISTEN".equals(intent.getAction())) {
            mMessageId = intent.getLongExtra(EXTRA_MESSAGE_ID, -1);
            mAutoPlay = intent.getBooleanExtra("com.valsaro.vvm.intent.extra.AUTO_PLAY", false);
        } else if ("com.valsaro.vvm.intent.action.VIEW".equals(intent.getAction())) {
            mMessageId = intent.getLongExtra(EXTRA_MESSAGE_ID, -1);
        }

        VVMLog.d(TAG, "mMessageId: " + mMessageId);

        // The position extra is read even when an id was given; for LISTEN and VIEW it is only a
        // starting value that onLoadFinished overwrites once the id is found.
        mInitialPosition = getIntent().getIntExtra(EXTRA_MESSAGE_INFO, 0);
        mCurrentPosition = mInitialPosition;
        mSortOrder = intent.getStringExtra(EXTRA_SORT_ORDER);
        // The saved state bundle is passed as loader arguments, but onCreateLoader ignores both id
        // and arguments.
        getSupportLoaderManager().initLoader(0, savedInstanceState, this);
        setTitle(R.string.message_view_title);
        setContentView(R.layout.message_view_v2);
        mPageCounter = (TextView) findViewById(R.id.message_counter);
        mPageCounter.setTypeface(VVM.getRobotoLightTypeface(getApplicationContext()));
        // The adapter starts without a cursor, so there are no message pages until onLoadFinished
        // swaps one in.
        mPagerAdapter = new MessagePagerAdapter(getSupportFragmentManager(), null, this, this);
        mPager = (VVMViewPager) findViewById(R.id.message_pager);

        mBtnNext = (ImageButton)findViewById(R.id.message_next);
        mBtnPrev = (ImageButton)findViewById(R.id.message_previous);
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                // A click that arrives while an earlier page change is still scrolling is dropped;
                // the flag is released in onPageScrollStateChanged once the pager is idle.
                if (mIgnoreNavigationRequest) {
                    return;
                }

                // block further events until page is changed.
                mIgnoreNavigationRequest = true;
                mNavigationButtonClicked = true;

                // user clicked FORWARD button (Oldest->Newest) --> page is changed with DECREMENT.
                MessageViewFragment frag = mPagerAdapter.getFragment(mPager.getCurrentItem());
                // Marks the player of the page being left as paused; when the scroll settles, the
                // idle handler marks the new current page's player as unpaused.
                if (frag != null) {
                    frag.setPlayerPaused(true);
                }

                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
            }
        });

        mBtnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                if (mIgnoreNavigationRequest) {
                    return;
                }

                // block further events until page is changed.
                mIgnoreNavigationRequest = true;
                mNavigationButtonClicked = true;

                // user clicked BACKWARD button (Newest->Oldest) --> page is changed with INCREMENT.
                MessageViewFragment frag = mPagerAdapter.getFragment(mPager.getCurrentItem());
                if (frag != null) {
                    frag.setPlayerPaused(true);
                }

                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
            }
        });

        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Idle is reached after both swipes and button-driven changes, so this one place
                // clears the debounce flag for both paths.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    MessageViewFragment frag = mPagerAdapter.getFragment(mPager.getCurrentItem());

                    // If user requested page change via swiping then we have to wait until SCROLL_ENDED event.
                    if (frag != null) {
                        frag.setPlayerPaused(false);
                    }
                    mIgnoreNavigationRequest = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Every selection, whether from a swipe, an arrow or a programmatic jump, goes
                // through onMessageSelected.
                onMessageSelected(position);
            }
        });

        // Covers a selection made while the pager was detached by running the same per-page setup
        // once the pages exist.
        mPager.setOnInitialPageCreatedListener(new OnInitialPageCreatedListener() {

            @Override
            public void onInitialPageCreated() {
                VVMLog.d(TAG, "onInitialPageCreated");
                onMessageSelected(mPager.getCurrentItem());
            }
        });

        // The adapter is set last, after all listeners are registered, so no selection callback
        // can be missed.
        mPager.setAdapter(mPagerAdapter);
    }

    /**
     * Runs the per-page setup for a newly selected position. The two reports must run before
     * mCurrentPosition is overwritten: reportEvent describes the message being left, and
     * reportNavigationEvent compares the new position with the old one to find the direction.
     */
    private void onMessageSelected(int position) {
        reportEvent(); // session
        reportNavigationEvent(position); // session

        mCurrentPosition = position;
        int pageCount = mPagerAdapter.getCount();
        VVMLog.d(TAG, "Page " + getCurrentMessageId() + " selected");
        // The counter is 1-based: selecting position 2 of 5 pages passes 3 and 5 to the format
        // string.
        String txt = getString(R.string.message_counter, position + 1, pageCount);
        mPageCounter.setText(txt);

        // The next arrow is hidden on page 0 and the previous arrow on the last page; with a
        // single message (position 0, count 1) both are hidden.
        mBtnNext.setVisibility(mCurrentPosition == 0 ? View.INVISIBLE : View.VISIBLE);
        mBtnPrev.setVisibility(mCurrentPosition == pageCount - 1 ? View.INVISIBLE : View.VISIBLE);

        mBtnNext.setContentDescription(getString(R.string.message_next));
        mBtnPrev.setContentDescription(getString(R.string.message_previous));

        MessageViewFragment frag = mPagerAdapter.getFragment(mCurrentPosition);
        MessageInfo messageInfo = null;
        if (frag != null) {
            messageInfo = frag.getMessageInfo();
        }

        // A message becomes eligible for read marking only once its page has actually been
        // selected; markCurrentRead checks this flag for transcribed voicemails.
        if (messageInfo != null)
            messageInfo.canBeMarkedAsRead = true;

        markCurrentRead();

        // Update the action bar
        setUpMessageViewActionBar();
    }

    /**
     * Returns the unlock drawable when the current message is locked and the lock drawable
     * otherwise; the lock button's content description follows the same rule.
     */
    private int getLockIcon() {
        if (getLockStatus()) {
            return R.drawable.actionbar_unlock;
        }
        else
            return R.drawable.actionbar_lock;
    }

    /**
     * The lock check runs before the player is paused, so a locked message keeps playing and only
     * shows the warning. deleteMessage then checks the lock again and asks for confirmation; rows
     * are removed only when the user confirms.
     */
    private void deleteCurrentMessage() {
        String messageId = getCurrentMessageId();
        VVMLog.d(TAG, "Delete current message, my message ID is " + messageId);

        if (getLockStatus()) {
            showLockWarning();
            return;
        }

        MessageViewFragment frag = mPagerAdapter.getFragment(mCurrentPosition);
        if (frag != null) {
            frag.pausePlayer();
        }

        if (messageId != null) {
            deleteMessage(messageId);
        }
    }

    /**
     * Balances the registration made in onResume, so the audio controller only holds this activity
     * while it is in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AudioController.getInstance(this).unregisterActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismiss the VVM message notification while this activity is shown.
        VVMNotification.actionDismissMessageNotification(this);

        // There may be no fragment for the position yet, for example before the first load, so the
        // notification check is skipped in that case.
        final MessageViewFragment frag = mPagerAdapter.getFragment(mCurrentPosition);
        if (frag != null)
            clearSystemNotificationsForMessage(frag.getMessageInfo());

        setUpMessageViewActionBar();

        AudioController audioController = AudioController.getInstance(this);
        audioController.registerActivity(this);

        // Pushes the stored Bluetooth headset state into the audio controller on every resume.
        Preferences pref = Preferences.getPreferences(this);
        boolean isHeadsetConnected = pref.getBTHeadsetConnected();
        audioController.setBluetoothHeadsetConnected(isHeadsetConnected);
    }

    /**
     * Rebuilds the action bar for the current page; it does nothing while the page has no fragment
     * or no message info, and is called again from onUpdateFinished and on each page selection.
     */
    public void setUpMessageViewActionBar() {
        VVMLog.d(TAG, "setUpMessageViewActionBar");

        MessageViewFragment frag = mPagerAdapter.getFragment(mCurrentPosition);
        MessageInfo messageInfo = null;
        if (frag != null) {
            messageInfo = frag.getMessageInfo();
        }

        if (messageInfo != null) {
            setUpVoicemailActionBar(messageInfo);
        }
    }

    /**
     * Handlers are bound again on every call, so the message captured by the delete and options
     * listeners is always the one shown when the bar was last set up.
     */
    private void setUpVoicemailActionBar(final MessageInfo msgInfo) {
        VVMLog.d(TAG, "setUpVoicemailActionBar");

        ActionBarHelper actionBarHelper = getActionBarHelper();
        actionBarHelper.setUpMessageViewActionbar();

        final View actionBar = actionBarHelper.getActionBar();
        if (actionBar == null)
            return;

        addActionbarDeleteButton(actionBar, msgInfo);
        addActionbarLockButton(actionBar);
        addActionbarOptionsButton(actionBar, msgInfo);
    }

    /**
     * The captured message is used only for logging; the delete itself re-reads the current page
     * through deleteCurrentMessage.
     */
    private void addActionbarDeleteButton(final View actionBar, final MessageInfo msgInfo) {
        View deleteButton = actionBar.findViewById(R.id.deleteButton);

        if (deleteButton != null) {
            deleteButton.setContentDescription(getString(R.string.menu_delete));

            deleteButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {
                    if (msgInfo != null) {
                        VVMLog.d(TAG, "Delete message " + msgInfo.messageUid);
                    }
                    deleteCurrentMessage();
                }
            });
        }
    }

    /**
     * The description and icon are set before the handler and refreshed after each toggle by
     * reading the lock state again, so they reflect the message's stored state rather than
     * counting clicks.
     */
    private void addActionbarLockButton(final View actionBar) {
        final ImageButton lockButton = (ImageButton) actionBar.findViewById(R.id.lockButton);

        if (lockButton != null) {
            lockButton
                    .setContentDescription(getString(getLockStatus() ? R.string.menu_unlock
                                                                     : R.string.menu_lock));
            lockButton.setImageResource(getLockIcon());

            lockButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("method", "message view");

                    // changeLockState also rebuilds the whole action bar, which binds this button
                    // again.
                    changeLockState();
                    VVMLog.d("VVM_Analytics", "MessageViewActivity.java: reportEvent Lock message "
                            + params.toString()); // session
                    ExternalLogger.logEvent("Lock message", params);

                    lockButton.setImageResource(getLockIcon());
                    lockButton
                            .setContentDescription(getString(getLockStatus() ? R.string.menu_unlock
                                                                             : R.string.menu_lock));

                }
            });
        }
    }

    /**
     * Focus is cleared from the button after the menu opens.
     */
    private void addActionbarOptionsButton(final View actionBar, final MessageInfo msgInfo) {
        final View moreOptionsView = actionBar.findViewById(R.id.menuButton);
        if (moreOptionsView != null) {
            moreOptionsView.setContentDescription(getString(R.string.menu_more));
            moreOptionsView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {
                    showOptionsMenu(msgInfo);
                    removeFocusFromView(moreOptionsView);
                }
            });
        }
    }

    /**
     * Builds a new full-screen dialog with a transparent window each time; tapping the layout's
     * dialogBackground view dismisses it. The dialog is configured even when it isn't shown
     * because the delete dialog is open, and the field keeps that unshown dialog.
     */
    private void showOptionsMenu(final MessageInfo msgInfo) {
        optionsMenu = new Dialog(this);

        // set to remove title
        optionsMenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // make the background transparent ( works with all android versions ).
        optionsMenu.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        optionsMenu.setContentView(R.layout.menu_message_view);
        optionsMenu.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // only show the menu if the delete dialog isnt visible
        if (deleteDialog == null || !deleteDialog.isShowing()) {
            optionsMenu.show();
        }

        View dialogBackground = optionsMenu.findViewById(R.id.dialogBackground);
        if(null != dialogBackground) {
            dialogBackground.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (optionsMenu != null) {
                        optionsMenu.dismiss();
                        optionsMenu = null;
                    }
                }
            });
        }


        // For anything that is not a voicemail, or when no message info exists, the forward, save
        // and copy entries and their dividers are hidden, and only the settings entry gets a
        // handler.
        if (msgInfo == null || msgInfo.type != MessageInfo.Type.VOICE_MESSAGE)
        {
            View forwardMenuOption      = optionsMenu.findViewById(R.id.menuForward);
            View forwardDivider         = optionsMenu.findViewById(R.id.forward_divider);
            View saveMessageMenuOption  = optionsMenu.findViewById(R.id.menuSaveMessage);
            View saveMessageDivider     = optionsMenu.findViewById(R.id.save_message_divider);
            View copyTextMenuOption     = optionsMenu.findViewById(R.id.menuCopyText);
            View copyTextDivider        = optionsMenu.findViewById(R.id.copy_text_divider);

            if(null != forwardMenuOption) forwardMenuOption.setVisibility(View.GONE);
            if(null != forwardDivider) forwardDivider.setVisibility(View.GONE);
            if(null != saveMessageMenuOption) saveMessageMenuOption.setVisibility(View.GONE);
            if(null != saveMessageDivider) saveMessageDivider.setVisibility(View.GONE);
            if(null != copyTextMenuOption) copyTextMenuOption.setVisibility(View.GONE);
            if(null != copyTextDivider) copyTextDivider.setVisibility(View.GONE);
        }
        else
        {
            addForwardOption(msgInfo);
            addSaveMessageOption(msgInfo);
            addCopyTextOption(msgInfo);
        }

        addSettingsOption();
    }

    /**
     * The local named saveMessage is the forward entry. The file name joins number and date, so
     * number "123" and date "456" give "123_456.amr". The transcription is passed only when one is
     * available, otherwise null.
     */
    private void addForwardOption(final MessageInfo msgInfo) {
        TextView saveMessage = (TextView) optionsMenu.findViewById(R.id.menuForward);
        saveMessage.setTypeface(VVM.getRobotoLightTypeface(getApplicationContext()));

        saveMessage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                optionsMenu.dismiss();
                optionsMenu = null;

                final String fileName =
                        msgInfo.phoneNumber + "_" + msgInfo.date + ".amr";
                final String transcribedText =
                        msgInfo.transcribedTextAvailable ? msgInfo.text : null;

                // Failures are logged and handed to Utility.handleForwardToException for the
                // user-facing handling; a successful result needs no action here.
                final ResultListener saveListener = new ResultListener<Void>() {
                    @Override
                    public void onException(Exception ex) {
                        VVMLog.e(
                                TAG, "Error forwarding message: ", ex);
                        Utility.handleForwardToException(
                                MessageViewActivity.this, ex);
                    }

                    @Override
                    public void onResult(Void result) {    }
                };

                Utility.saveFileToMediaStore(
                        MessageViewActivity.this, fileName, msgInfo.attachmentUri, transcribedText, msgInfo.phoneNumber, saveListener);

                // The analytics event is logged right after the save call, whatever the listener
                // later receives.
                Map<String, String> params = new HashMap<String, String>();
                params.put("method", "message view");
                ExternalLogger.logEvent("Forward voicemail", params);
                VVMLog.d("VVM_Analytics", "MessageViewActivity.java: reportEvent Forward voicemail " + params); // session
            }
        });
    }

    /**
     * Opens CopyToActivity with the voicemail's attachment URI under the "vm_uri" extra.
     */
    private void addSaveMessageOption(final MessageInfo msgInfo) {
        TextView saveMessage = (TextView) optionsMenu.findViewById(R.id.menuSaveMessage);
        saveMessage.setTypeface(VVM.getRobotoLightTypeface(getApplicationContext()));

        saveMessage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                optionsMenu.dismiss();
                optionsMenu = null;
                Map<String, String> params = new HashMap<String, String>();
                params.put("method", "message view");

                Intent intent = new Intent(MessageViewActivity.this, CopyToActivity.class);
                intent.putExtra("vm_uri", msgInfo.attachmentUri);
                startActivity(intent);

                VVMLog.d("VVM_Analytics", "MessageViewActivity.java: reportEvent Save message " + params); // session
                ExternalLogger.logEvent("Save message");
            }
        });
    }

    /**
     * The entry and its divider are shown only when a transcription exists; a tap copies the
     * message text to the system clipboard.
     */
    private void addCopyTextOption(final MessageInfo msgInfo) {
        TextView copyTextView = (TextView)optionsMenu.findViewById(R.id.menuCopyText);
        copyTextView.setTypeface(VVM.getRobotoLightTypeface(getApplicationContext()));

        copyTextView.setVisibility(msgInfo.transcribedTextAvailable ? View.VISIBLE : View.GONE);
        View copyTextDivider = optionsMenu.findViewById(R.id.copy_text_divider);
        copyTextDivider.setVisibility(msgInfo.transcribedTextAvailable ? View.VISIBLE : View.GONE);

        copyTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                optionsMenu.dismiss();
                optionsMenu = null;

                VVMLog.d("VVM_Analytics", "MessageViewActivity.java: Copy text selected");
                ExternalLogger.logEvent("Copy text selected");

                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(msgInfo.text);
            }
        });
    }

    /**
     * Closes the menu and opens the settings screen.
     */
    private void addSettingsOption() {
        TextView settings = (TextView)optionsMenu.findViewById(R.id.menuSettings);
        settings.setTypeface(VVM.getRobotoLightTypeface(getApplicationContext()));

        settings.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                optionsMenu.dismiss();
                optionsMenu = null;
                Intent intent = new Intent(MessageViewActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Open dialogs are dismissed so they don't outlive the activity's window, and the final
     * per-message report is sent for the page on screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        VVMLog.d("VVM_Analytics", "MessageViewActivity.java:onDestroy"); // session

        if (optionsMenu != null) {
            optionsMenu.dismiss();
            optionsMenu = null;
        }

        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }

        // Report the session when the activity is destroyed.
        reportEvent(); // session

        if (mPager != null) {
            mPager.clearOnPageChangeListeners();
        }
    }

    /**
     * Ends the analytics session started in onStart and records whether READ_CONTACTS is granted,
     * so a grant change made while the activity was stopped can be detected later.
     */
    @Override
    protected void onStop() {
        super.onStop();
        VVMLog.d("VVM_Analytics", "MessageViewActivity.java:onStop end session"); // session
        ExternalLogger.onEndSession(this);
        mReadContactsGranted = PermissionHandler.getInstance().isPermissionGranted(Manifest.permission.READ_CONTACTS);
    }

    /**
     * Queries every column of the Inbox with no selection; only the sort order varies, taken from
     * the intent or defaulting to "DATE DESC".
     */
    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        String sortOrder = mSortOrder;
        if (sortOrder == null) {
            sortOrder = "DATE DESC";
        }

        CursorLoader loader = new CursorLoader(this, MESSAGE_URI, null, null, null, sortOrder);
        return loader;
    }

    /**
     * Shows a confirmation dialog for the given message; nothing is deleted until OK is pressed. A
     * null id or a locked current message returns early, the latter with a warning toast.
     */
    public void deleteMessage(final String messageId) {
        if (messageId != null) {
            if (getLockStatus()) {
                showLockWarning();
                return;
            }

            View view = LayoutInflater.from(this).inflate(R.layout.dialog_view, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            deleteDialog = builder.create();

            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(R.string.deleteVoicemailDialog_title);

            TextView message = (TextView) view.findViewById(R.id.message);
            message.setText(R.string.deleteVoicemailDialog_text);

            final Button okButton = (Button) view.findViewById(R.id.ok_button);
            okButton.setText(R.string.okay_action);
            okButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // The lock is checked again at confirmation time; if the message is locked by
                    // then, the dialog closes and only the warning appears.
                    if (getLockStatus()) {
                        if (deleteDialog != null) {
                            deleteDialog.dismiss();
                            deleteDialog = null;
                        }
                        showLockWarning();
                        return;
                    }
                    if (deleteDialog != null) {
                        deleteDialog.dismiss();
                        deleteDialog = null;
                    }
                    // Release player before we delete the message.
                    MessageViewFragment frag = mPagerAdapter.getFragment(mCurrentPosition);
                    if (frag != null) {
                        frag.releasePlayer();
                    }
                    ContentResolver resolver = getContentResolver();
                    Uri deletePostsUri =
                            Uri.withAppendedPath(
                                    VVMConstants.VVM_CONTENT_PROVIDER_CONTENT_URI, "Inbox");
                    resolver.delete(
                            deletePostsUri,
                            "MSG_ID = ?",
                            new String[] { messageId });

                    finish();
                }
            });

            Button cancel = (Button) view.findViewById(R.id.cancel_button);
            cancel.setText(R.string.cancel_label);
            cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (deleteDialog != null) {
                        deleteDialog.dismiss();
                        deleteDialog = null;
                    }
                }
            });

            // When the options menu is showing, the dialog is created and stored but not
            // displayed.
            if (optionsMenu == null || !optionsMenu.isShowing()) { // only show dialog if menu isnt
                                                                   // already visible
                deleteDialog.show();
            }
        }
    }

    /**
     * Keeps the toast in a field; the text is the same warning used for every locked-message
     * refusal.
     */
    private void showLockWarning() {
        toastDialog = Toast.makeText(this, getString(R.string.delete_unlock_alert), Toast.LENGTH_SHORT);
        toastDialog.show();
    }

    /**
     * Returns the current message's uid string, or null when there is no adapter, no fragment for
     * the position, or no message info.
     */
    public String getCurrentMessageId() {
        if(null == mPagerAdapter) {
            return null;
        }

        MessageViewFragment frag = mPagerAdapter.getFragment(mCurrentPosition);
        if (frag != null) {
            MessageInfo info = frag.getMessageInfo();
            if (info != null) {
                return info.messageUid;
            }
        }

        return null;
    }

    /**
     * Takes each cursor the loader delivers. An empty inbox closes the viewer, and an id launch
     * also opens settings first. An id launch scans for the id once and positions the pager there;
     * after that the cursor goes to the adapter and the page, counter and action bar are
     * refreshed.
     */
    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        mCursor = data;
        if (mCursor.getCount() == 0) {
            VVMLog.d(TAG, "onLoadFinished: cursor count is zero. Closing the activity...");
            if (mMessageId >= 0)
                // Send the user to the settings screen
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
            finish();
            return;
        }

        if (mMessageId >= 0) {
            // Try to find the message ID
            VVMLog.d(TAG, "Searching for message ID: " + mMessageId);
            boolean found = false;
            // Linear scan with no early exit, so if the _ID value appeared twice the last match
            // would win. Example: id 42 on the fourth row sets mCurrentPosition to 3. A missing
            // _ID column leaves found false.
            int idIndex = data.getColumnIndex(BaseColumns._ID);
            if (idIndex >= 0) {
                data.moveToPosition(-1);
                while (data.moveToNext()) {
                    long curId = data.getLong(idIndex);
                    if (curId == mMessageId) {
                        mCurrentPosition = data.getPosition();
                        found = true;
                    }
                }
            }

            mMessageId = -1; // Do not do the search again

            // An id that isn't in the inbox, or a missing _ID column, sends the user to settings
            // and closes the viewer.
            if (!found) {
                // Send the user to the settings screen
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                finish();
                return;
            }
        }

        // If MessageView is being viewed for the first time...
        checkTip();

        // The tip check runs before the swap, using the cursor stored above. The jump is made
        // without animation; if the pager is detached at this point, VVMViewPager calls
        // onMessageSelected again after layout.
        mPagerAdapter.swapCursor(data);
        VVMLog.d(TAG, "Loader finished, set page to " + mCurrentPosition);
        mPager.setCurrentItem(mCurrentPosition, false);
        // Set only after the jump, so a selection callback raised by the jump itself finds mIsInit
        // false and sends no navigation or message report.
        mIsInit = true;

        // Position 0 is the pager's starting item, so no page change is reported for it; the read
        // marking and next-arrow hiding that onMessageSelected would do are done here.
        if(mCurrentPosition == 0) {
            markCurrentRead();

            mBtnNext.setVisibility(View.INVISIBLE);
            mBtnPrev.setContentDescription(getString(R.string.message_previous));
        }

        // The counter is written here as well because onMessageSelected may not run for this load,
        // for example at position 0.
        int pageCount = mPagerAdapter.getCount();
        String txt = getString(R.string.message_counter, mCurrentPosition + 1, pageCount);
        mPageCounter.setText(txt);

        // Update the action bar
        setUpMessageViewActionBar();
        TextView loadingText = ((TextView) findViewById(R.id.message_loading));
        loadingText.setVisibility(View.GONE);
    }

    /**
     * Drops every reference to the old cursor, which leaves the adapter with no pages until the
     * next load.
     */
    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        mCursor = null;
        mPagerAdapter.swapCursor(null);
    }

    /**
     * Expects a non-null message. A trial-ending notification takes precedence over a trial-ended
     * one; if the stored voicemail id, written as a decimal string, equals this message's uid,
     * notification id 4 is cancelled and both shown flags are cleared.
     */
    private void clearSystemNotificationsForMessage(final MessageInfo messageInfo) {
        long notifiedUID = -1;

        if (Preferences.getPreferences(this).isTrialEndingNotificationShown()) {
            notifiedUID = Preferences.getPreferences(this).getLastTrialEndingVoicemailId();
        } else if (Preferences.getPreferences(this).isTrialEndedNotificationShown()) {
            notifiedUID = Preferences.getPreferences(this).getLastTrialEndedVoicemailId();
        }

        if (notifiedUID >= 0 && Long.toString(notifiedUID).equals(messageInfo.messageUid)) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Clear the Trial notification in System area
            notificationManager.cancel(4);
            Preferences.getPreferences(this).setIsTrialEndingNotificationShown(false);
            Preferences.getPreferences(this).setIsTrialEndedNotificationShown(false);
        }
    }

    /**
     * Faxes are marked read as soon as they are unread and shown. Voicemails are marked only when
     * a transcription exists and their page has been selected, so an untranscribed voicemail stays
     * unread here. The notification check runs for any message with a fragment.
     */
    private void markCurrentRead() {
        final MessageViewFragment frag = mPagerAdapter.getFragment(mCurrentPosition);
        if (frag != null) {
            final MessageInfo msgInfo = frag.getMessageInfo();
            if (msgInfo.messageUid != null && msgInfo.unread) {
                if (msgInfo.type == MessageInfo.Type.FAX_MESSAGE) {
                    VVMLog.d(TAG, "mark fax message read, messageId = " + msgInfo.messageUid);
                    VoicemailsUtility.markMessageRead(getApplicationContext(), msgInfo);
                } else {
                    if (msgInfo.transcribedTextAvailable) {
                            VVMLog.d(TAG, "Mark current read, messageId = " + msgInfo.messageUid);
                            if (msgInfo.canBeMarkedAsRead)
                                VoicemailsUtility.markMessageRead(getApplicationContext(), msgInfo);
                    }
                }
            }
            clearSystemNotificationsForMessage(msgInfo);
        }

        if (Build.VERSION.SDK_INT < 17) {
            // Below API 17 the page content descriptions are set manually
            setPageContentDescription(mCurrentPosition);
        }
    }

    /**
     * Toggles the stored lock through VoicemailsUtility, then gives the fragment the negation of
     * msgInfo.locked as read after that call, and rebuilds the action bar with the new state.
     */
    private void changeLockState() {
        if(null == mPagerAdapter) {
            return;
        }

        final MessageViewFragment frag = mPagerAdapter.getFragment(mCurrentPosition);
        if (frag != null) {
            final MessageInfo msgInfo = frag.getMessageInfo();
            if (msgInfo.messageUid != null) {
                VoicemailsUtility.toggleMessageLock(getApplicationContext(), msgInfo);
                frag.setLockState(!msgInfo.locked);
            }
        }
        setUpMessageViewActionBar();
    }

    /**
     * Reports unlocked when there is no adapter, fragment or message info, so nothing is blocked
     * before data is loaded.
     */
    private boolean getLockStatus() {
        if(null == mPagerAdapter) {
            return false;
        }

        final MessageViewFragment frag = mPagerAdapter.getFragment(mCurrentPosition);
        if (frag != null) {
            final MessageInfo msgInfo = frag.getMessageInfo();
            if (msgInfo != null) {
                return msgInfo.locked;
            }
        }
        return false;
    }

    public boolean shouldAutoPlay() {
        return mAutoPlay;
    }

    /**
     * Clears the flag so auto play does not repeat, and records the listen as coming from the
     * actionable notification.
     */
    public void processedAutoPlay() {
        mAutoPlay = false;
        VVMLog.d("VVM_Analytics",
                "MessageViewActivity.java: reportEvent Listen from Actionable Notification"); // session
        ExternalLogger.logEvent("Listen from Actionable Notification");
    }

    /**
     * Raised by the adapter once it has finished an update; the action bar is rebuilt because
     * message info may only now be available.
     */
    @Override
    public void onUpdateFinished() {
        VVMLog.d(TAG, "Update finished, attach player to current fragment");
        setUpMessageViewActionBar();
    }

    /**
     * Starts tutorial 1 only if it hasn't been shown yet and the loaded inbox holds more than one
     * message.
     */
    private void checkTip() {
        if (!TutorialActivity.isTipShown(this, 1)) {
            if (mCursor != null && mCursor.getCount() > 1) {
                TutorialActivity.actionTutorial(this, 1);
            }
        }
    }

    /**
     * Starts the analytics session ended in onStop. If either permission is missing, a
     * non-cancelable dialog appears on every start, and its OK button starts the request.
     */
    @Override
    protected void onStart() {
        super.onStart();
        VVMLog.d("VVM_Analytics", "MessageViewActivity.java:onStart start session"); // session
        ExternalLogger.onStartSession(this, VVMConstants.FLURRY_KEY);

        if(doesNotHavePermissions())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage(R.string.message_permission_dialog)
                    .setPositiveButton(R.string.okay_action, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestMessagePermissions();
                }
            });

            builder.create().show();
        }
    }

    /**
     * Collects the missing permissions and requests them only when isWriteSettingsOn is true: with
     * the runtime model through the system request using code 0, otherwise by broadcasting each
     * missing one. It then refreshes the page if READ_CONTACTS differs from the snapshot taken in
     * onStop, which is false until the first onStop.
     */
    private void requestMessagePermissions() {
        final PermissionHandler permissionHandler = PermissionHandler.getInstance();
        List<String> missingPermissions = new ArrayList<String>();
        if (!permissionHandler.isPermissionGranted(Manifest.permission.READ_CONTACTS)) {
            missingPermissions.add(Manifest.permission.READ_CONTACTS);
        }
        if (!permissionHandler.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!missingPermissions.isEmpty()) {
            if (permissionHandler.isWriteSettingsOn()) {
                if (PermissionHandler.isNewPermissionModelActive()) {
                    ActivityCompat.requestPermissions(MessageViewActivity.this,
                            missingPermissions.toArray(new String[missingPermissions.size()]), 0);
                } else {
                    for (String permission : missingPermissions) {
                        permissionHandler.broadcastPermissionMissing(permission);
                    }
                }
            }
        }

        if(mReadContactsGranted != permissionHandler.isPermissionGranted(Manifest.permission.READ_CONTACTS)) {
            refreshMessageViewFragment();
        }
    }

    /**
     * True when either READ_CONTACTS or WRITE_EXTERNAL_STORAGE is not granted.
     */
    private boolean doesNotHavePermissions() {
        final PermissionHandler permissionHandler = PermissionHandler.getInstance();

        boolean noContactPermission = !permissionHandler.isPermissionGranted(Manifest.permission.READ_CONTACTS);

        boolean noStoragePermission = !permissionHandler.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return (noContactPermission || noStoragePermission);
    }

    /**
     * Sends nothing before the first load completes. Direction compares the new index with the
     * still-unchanged mCurrentPosition: moving from 1 to 0 logs "previous", from 1 to 2 logs
     * "next". The method comes from the arrow flag, which is then reset.
     */
    private void reportNavigationEvent(int newPosition) {
        if (mIsInit) {
            final Map<String, String> params = new HashMap<String, String>();
            params.put("direction", newPosition > mCurrentPosition ? "next" : "previous");
            params.put("method", mNavigationButtonClicked ? "button" : "swipe");
            VVMLog.d("VVM_Analytics", "MessageViewActivity.java: reportEvent Message navigation "
                    + params.toString()); // session
            ExternalLogger.logEvent("Message navigation", params);
            mNavigationButtonClicked = false;
        }
    }

    /**
     * Reports the page being left or closed, with whether it was played and whether the
     * transcription subscription is active; it sends nothing before the first load or when the
     * position is outside the adapter's range.
     */
    private void reportEvent() {
        if (mIsInit) {
            if (mCurrentPosition > -1 && mCurrentPosition < mPagerAdapter.getCount()) {
                MessageViewFragment frag = mPagerAdapter.getFragment(mCurrentPosition);
                boolean isPlayed = (frag != null) ? frag.isPlayed() : false;

                final Map<String, String> params = new HashMap<String, String>();
                params.put("Subscribe_VM2T",
                        Preferences.getPreferences(this).isPVMSubscribed() ? "yes" : "no");
                params.put("Message_played", isPlayed ? "yes" : "no");
                VVMLog.d("VVM_Analytics", "MessageViewActivity.java:reportEvent Browser_Message "
                        + params.toString());
                ExternalLogger.logEvent("Browser_Message", params);
            }
        }
    }

    /**
     * Every key goes to the current page first. The menu key also clicks the custom action bar's
     * menu button to open the options dialog, and the event still goes to the default handling
     * afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MessageViewFragment frag = mPagerAdapter.getFragment(mCurrentPosition);
        if (frag != null) {
            frag.onKeyEvent(keyCode);
        }

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // If we are pressing device menu button, then we should open the custom options menu.
            // (doesn't work automatically, because we are using custom actionbar view)

            VVMLog.d(TAG, "Device menu button pressed. Open custom options menu");
            View moreBtn = null;
            ViewGroup customActionbar = (ViewGroup)this.getActionBar().getCustomView();
            if(null != customActionbar){
                moreBtn = customActionbar.findViewById(R.id.menuButton);
            }

            if(null != moreBtn) moreBtn.performClick();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Used below API 17: the current page's fragment gets its description with true and its
     * neighbours with false, using the voicemail variant for voice messages and the fax variant
     * for the rest. Missing fragments are only logged.
     */
    private void setPageContentDescription(int position) {
        // Set the content descriptions of the current, previous and next pages.
        MessageViewFragment frag = mPagerAdapter.getFragment(position);
        if (frag != null) {
            final MessageInfo messageInfo = frag.getMessageInfo();
            if (messageInfo.type == MessageInfo.Type.VOICE_MESSAGE) {
                frag.setVoicemailFragmentContentDescription(messageInfo, true);
            } else {
                frag.setFaxFragmentContentDescription(messageInfo, true);
            }
        } else {
            VVMLog.d(TAG, "Fragment = null?? " + getCurrentMessageId() + " pos " + position);
        }

        // Set the previous message to what the content description tells the user
        if (position > 0) {
            MessageViewFragment frag2 = mPagerAdapter.getFragment(position - 1);
            if (frag2 != null) {
                final MessageInfo infoMessage = frag2.getMessageInfo();
                if (infoMessage.type == MessageInfo.Type.VOICE_MESSAGE) {
                    frag2.setVoicemailFragmentContentDescription(infoMessage, false);
                } else {
                    frag2.setFaxFragmentContentDescription(infoMessage, false);
                }
            } else {
                VVMLog.d(TAG, "Fragment = null??  pos " + (position-1));
            }

        }

        // Set the next message to what the content description tells the user
        if (position < mPagerAdapter.getCount()) {
            MessageViewFragment frag3 = mPagerAdapter.getFragment(position + 1);
            if (frag3 != null) {
                final MessageInfo infoMessage2 = frag3.getMessageInfo();
                if (infoMessage2.type == MessageInfo.Type.VOICE_MESSAGE) {
                    frag3.setVoicemailFragmentContentDescription(infoMessage2, false);
                } else {
                    frag3.setFaxFragmentContentDescription(infoMessage2, false);
                }
            } else {
                VVMLog.d(TAG, "Fragment = null??  pos " + (position+1));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 matches requestMessagePermissions. The page is rebuilt whenever
        // READ_CONTACTS was part of the request, whether or not it was granted.
        if(requestCode == 0 && Arrays.asList(permissions).contains(Manifest.permission.READ_CONTACTS)) {
            refreshMessageViewFragment();
        }
    }

    /**
     * Detaching and reattaching the same fragment recreates its view, so it redraws with the
     * current contact access. commitAllowingStateLoss lets this run even after the activity's
     * state has been saved.
     */
    private void refreshMessageViewFragment() {
        MessageViewFragment frag = mPagerAdapter.getFragment(mCurrentPosition);
        if (frag != null) {
            getSupportFragmentManager().beginTransaction().detach(frag).attach(frag).commitAllowingStateLoss();
        }
    }
}
