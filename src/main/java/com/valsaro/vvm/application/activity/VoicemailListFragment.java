/*
 * Shows the voicemail inbox as a list backed by a CursorLoader on the content provider's Inbox
 * URI, ordered by a sort index read from shared preferences. Loader callbacks swap each new cursor
 * into the adapter, scroll to the top when the row count grows, and manage the empty-list text
 * through a one-second delayed update on mHandler. Pull-to-refresh is passed on to the host
 * activity, which must implement OnPullDownRefreshListener (checked in onAttach) and is also cast
 * to MainActivity for sync state and action bar buttons. Delete events from the messaging layer
 * reach a nested Handler through a listener registered in onCreate and removed in onDestroy; that
 * handler shows a progress dialog, enforces a 90-second timeout and reports the result with a
 * toast.
 */
package com.valsaro.vvm.application.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.vvm.application.Account;
import com.valsaro.vvm.application.ContactCache;
import com.valsaro.vvm.application.ExternalLogger;
import com.valsaro.vvm.application.MessagingControllerListeners;
import com.valsaro.vvm.application.MessagingListener;
import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.VVMConstants;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.permissions.PermissionHandler;

public class VoicemailListFragment extends ListFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Every loader this fragment creates queries this URI; only the sort order changes between
     * loads.
     */
    private Uri MESSAGE_URI = Uri.withAppendedPath(VVMConstants.VVM_CONTENT_PROVIDER_CONTENT_URI,
        "Inbox");
    private final String TAG = "VoicemailListFragment";
    /**
     * Index passed to SortType.fromValue; loaded from shared preferences in onActivityCreated
     * (default 0) and replaced by setSortOrder, which does not write it back.
     */
    private int mSortOrder;
    private static final String SORT_ORDER_KEY = "sortOrder";
    /**
     * Only mHandler uses this what value, so removeMessages and hasMessages on it affect nothing
     * but the delayed empty-text update.
     */
    private static final int INBOX_TEXT_UPDATE_MESSAGE_ID = 100; // Arbitrary, anyone as long as it does not conflict.
    private static final int INBOX_TEXT_UPDATE_DELAY = 1000; // in millisecond
    private TextView mDefaultText = null;
    private VoicemailsCursorAdapterV2 mAdapter;
    private boolean mRefreshDataOnResume = false;
    private ContextMenuHelper mContextMenuHelper;
    /**
     * Row count of the last valid cursor. It starts at 0, so the first non-empty load scrolls to
     * the top and an empty first load queues the delayed text.
     */
    private int lastMesssageCount = 0;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private OnPullDownRefreshListener mCallback;
    /**
     * Captured in onPause and compared in onResume. It starts false, so a first resume with
     * READ_CONTACTS granted refreshes the contact cache and reloads.
     */
    private boolean mReadContactsGranted;

    // Allow Fragment to update text as a callback when delay completes.
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // Queued by onLoadFinished; onStop and any later load that does not queue it again
                // remove it before it fires.
                case INBOX_TEXT_UPDATE_MESSAGE_ID:
                    updateTextNoVoicemails();
                    VVMLog.d(TAG, "handleMessage(): Processed delayed text update");
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Interface to let the activity to refresh when user pulls down on the the list view.
     */
    interface OnPullDownRefreshListener {
        void onPullDownRefreshStart();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSortOrder = getActivity().getSharedPreferences(SORT_ORDER_KEY, Context.MODE_PRIVATE).getInt(SORT_ORDER_KEY,
            0);
        mContextMenuHelper = new ContextMenuHelper(getActivity());
        VVMLog.d(TAG, "Fragment.onActivityCreate");
        // Loader id 0 is the one restarted by refreshData and destroyed in onDestroy.
        getLoaderManager().initLoader(0, null, this);
        // The adapter starts without a cursor; onLoadFinished supplies one.
        mAdapter = new VoicemailsCursorAdapterV2(getActivity(), null);
        setListAdapter(mAdapter);
        registerForContextMenu(getListView());
    }

    /**
     * Change the sort order and reload the list.
     * @param order the new sort order index
     */
    public void setSortOrder(final int order) {
        mSortOrder = order;
        VVMLog.d(TAG, "restart loader");
        // onCreateLoader reads mSortOrder, so the new order only takes effect through the loader
        // restart.
        refreshData();
    }

    /**
     * Refresh the data that is visible to user.
     */
    public void refreshData() {
        // restartLoader drops the current loader and builds a new one through onCreateLoader,
        // picking up the current sort order.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View createViewof = null;
        createViewof = inflater.inflate(R.layout.voicemails, null);
        ViewGroup layoutViewGroup = (ViewGroup) createViewof;
        // ListFragment shows the android.R.id.empty view only while the list has no rows; it reads
        // loading until the first load settles.
        mDefaultText = (TextView) layoutViewGroup.findViewById(android.R.id.empty);
        if (mDefaultText != null) {
            mDefaultText.setText(R.string.loading);
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout) layoutViewGroup.findViewById(R.id.activity_main_swipe_refresh_layout);
        // A pull gesture calls onRefresh, which hands the work to the activity.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.heading_color, R.color.actionbar_title_color, R.color.tmus_magenta);
        return layoutViewGroup;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeListener in onDestroy; delete callbacks arrive on the messaging
        // controller's thread and are forwarded to messageHandler.
        MessagingControllerListeners.addListener(messageListener);
    }

    @Override
    public void onResume() {
        VVMLog.d(TAG, "onResume()");
        super.onResume();
        boolean readContacts = PermissionHandler.getInstance()
                .isPermissionGranted(Manifest.permission.READ_CONTACTS);
        // Refresh data if currently read contacts permission granted state is different to
        // previous state.
        if (mReadContactsGranted != readContacts) {
            ContactCache.getInstance(getActivity()).refresh();
            refreshData();
        }

        // Set by onListItemClick; cleared before reloading so a return from the message view
        // reloads only once.
        if (mRefreshDataOnResume) {
            mRefreshDataOnResume = false;
            refreshData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Save a state which indicate whether read contacts permission
        // was granted before pause.
        mReadContactsGranted = PermissionHandler.getInstance().isPermissionGranted(Manifest.permission.READ_CONTACTS);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the pending empty-text update so it cannot run after stop; the next empty load
        // queues it again.
        mHandler.removeMessages(INBOX_TEXT_UPDATE_MESSAGE_ID);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog and cancels the delete timeout before the listener is
        // unregistered.
        messageHandler.clean();
        MessagingControllerListeners.removeListener(messageListener);
        getLoaderManager().destroyLoader(0);
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        // Rows with no MessageInfo tag skip analytics but still open the message.
        MessageInfo tag = (MessageInfo) (v.getTag());
        if (tag != null) {
            VVMLog.d("VVM_Analytics", "Click message " + tag.messageUid + " from " + tag.phoneNumber);
            // The substrings are tested in this order and only the first match is logged; a URI
            // matching none logs nothing. The tag's attachmentUri must be non-null here.
            if (tag.attachmentUri.contains("trial-vm2t-congrats")) {
                VVMLog.d("VVM_Analytics", "MessageViewFragment.java: reportEvent Trial start message opened");
                ExternalLogger.logEvent("Trial start message opened");
            } else if (tag.attachmentUri.contains("trial-vm2t-ending")) {
                VVMLog.d("VVM_Analytics", "MessageViewFragment.java: reportEvent Trial 1st reminder opened");
                ExternalLogger.logEvent("Trial 1st reminder opened");
            } else if (tag.attachmentUri.contains("trial-vm2t-ended")) {
                VVMLog.d("VVM_Analytics", "MessageViewFragment.java: reportEventTrial expired reminder opened");
                ExternalLogger.logEvent("Trial expired reminder opened");
            } else if (tag.attachmentUri.contains("welcome-upsell-multiline")) {
                VVMLog.d("VVM_Analytics", "MessageViewFragment.java: reportEventMultiline Upsell "
                        + "Display : No PAH on Account");
                ExternalLogger.logEvent("Multiline Upsell Display : No PAH on Account");
            } else if (tag.attachmentUri.contains("welcome-paid") || tag.attachmentUri.contains("welcome-free-no-vm2t")
                || tag.attachmentUri.contains("welcome-free-vm2t")) {
                VVMLog.d("VVM_Analytics", "MessageViewFragment.java: reportEvent Welcome message opened");
                ExternalLogger.logEvent("Welcome message opened");
            }
        }
        // The list position is sent with the same SQL order string this list uses, so the position
        // refers to a row under that ordering.
        MessageViewActivity.actionViewMessage(getActivity(), position, getQuerySortOrder());
        // The list reloads when this fragment resumes after the message view closes.
        mRefreshDataOnResume = true;
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        boolean result = false;
        // The helper gets the item first; only unhandled items reach the ListFragment default.
        result = mContextMenuHelper.onContextItemSelected(item);
        if (!result) {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        mContextMenuHelper.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        String sortOrder = getQuerySortOrder();
        VVMLog.d(TAG, "Create new loader, sort " + sortOrder);
        // No projection or selection: all columns and all rows of Inbox, ordered by
        // getQuerySortOrder.
        return new CursorLoader(getActivity(), MESSAGE_URI, null, null, null, sortOrder);
    }

    /**
     * Update the text based on the state of the datastore.
     */
    private void updateTextNoVoicemails() {
        // While the activity reports a sync in progress the current text is kept; otherwise the
        // no-voicemails text is shown.
        if (!((MainActivity) getActivity()).isSyncing()) {
            mDefaultText.setText(R.string.noVoicemails);
        }
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        VVMLog.d(TAG, "onLoadFinished(): cursor load finished");
        // swapCursor does not close the old cursor; the loader keeps ownership of the cursors it
        // delivered.
        mAdapter.swapCursor(data);
        if (data != null && !data.isClosed()) {
            // If there are more voicemail available
            if (data.getCount() > lastMesssageCount) {
                VVMLog.v(TAG, "onLoadFinished(): new messages available, scroll to top");
                getListView().smoothScrollToPosition(0);
            }
            lastMesssageCount = data.getCount();
        }

        // Update the inbox text
        if (lastMesssageCount == 0 && !mHandler.hasMessages(INBOX_TEXT_UPDATE_MESSAGE_ID)) {
            // On initial launch, we don't know if the DB is empty or not, wait a little bit
            // before showing the message.
            mDefaultText.setText(R.string.loading);
            Message msg = Message.obtain();
            msg.what = INBOX_TEXT_UPDATE_MESSAGE_ID;
            VVMLog.d(TAG, "onLoadFinished(): Queue delayed text update");
            mHandler.sendMessageDelayed(msg, INBOX_TEXT_UPDATE_DELAY);
        } else {
            mHandler.removeMessages(INBOX_TEXT_UPDATE_MESSAGE_ID);
            updateTextNoVoicemails();
            VVMLog.d(TAG, "onLoadFinished(): Updated text");
        }
        // The action bar buttons are re-evaluated after every load.
        setUpInboxActionItems();
    }

    private void setUpInboxActionItems() {
        // Each step here can yield null (no helper, no action bar view, a button missing); the
        // buttons change only when both are found.
        ActionBarHelper actionBarHelper = ((MainActivity) getActivity()).getActionBarHelper();
        View actionBarView = null;
        if (actionBarHelper != null) {
            actionBarView = actionBarHelper.getActionBar();
        }
        View playAllButton = null;
        View deleteAllButton = null;
        if (actionBarView != null) {
            playAllButton = actionBarView.findViewById(R.id.playAllButton);
            deleteAllButton = actionBarView.findViewById(R.id.deleteButton);
        }
        if (playAllButton != null && deleteAllButton != null) {
            boolean anyVoicemailPlayable = hasPlayableMessage();
            playAllButton.setEnabled(anyVoicemailPlayable);
            // Delete-all is enabled whenever the adapter has any row; play-all depends on the
            // adapter's playable check.
            boolean any = getListAdapter().getCount() != 0;
            deleteAllButton.setEnabled(any);
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        // Drops the adapter's reference to the cursor the loader is releasing.
        mAdapter.swapCursor(null);
    }

    protected String getQuerySortOrder() {
        String sortOrder;

        // Index values with no matching case fall back to newest first. Example: by sender sorts
        // NO_NAME ascending, then sender names case-insensitively through UPPER, with ties broken
        // by newest date.
        switch (VVMConstants.SortType.fromValue(mSortOrder)) {
            case SORT_BY_DATE_IDX:
                sortOrder = "DATE DESC";
                break;
            case SORT_BY_SENDER_IDX:
                sortOrder = "NO_NAME ASC, UPPER(SENDER_NAME) ASC, DATE DESC";
                break;
            case SORT_BY_SIZE_IDX:
                sortOrder = "LENGTH DESC, DATE DESC";
                break;
            case SORT_BY_NEW_IDX:
                // Lower READ values come first, newest first within each group.
                sortOrder = "READ ASC, DATE DESC";
                break;
            default:
                sortOrder = "DATE DESC";
                break;
        }
        return sortOrder;
    }

    /**
     * Called when a sync begins; the spinner is turned on only if it is not already running, as it
     * is when the pull gesture started the sync.
     */
    void syncStarted() {
        if (mDefaultText != null) {
            mDefaultText.setText(R.string.loading);
        }
        if (mSwipeRefreshLayout != null) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                VVMLog.d(TAG, "Pull down refresh started");
                mSwipeRefreshLayout.setRefreshing(true);
            }
        }
    }

    /**
     * The no-voicemails text is set unconditionally; it is visible only when the list is empty.
     */
    void syncCompleted() {
        if (mDefaultText != null) {
            mDefaultText.setText(R.string.noVoicemails);
        }
        if (mSwipeRefreshLayout != null) {
            VVMLog.d(TAG, "Pull down refresh finished");
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }
    @Override
    public void onRefresh() {
         VVMLog.d(TAG, "Pull down refresh started");
         // mCallback comes from onAttach; the spinner keeps running until syncCompleted turns it
         // off.
         mCallback.onPullDownRefreshStart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            // A host that does not implement the interface fails at attach time with a message
            // naming the host, not later at the first pull.
            mCallback = (OnPullDownRefreshListener) context;
        } catch (ClassCastException e) {
            VVMLog.d(TAG, "Class cast failed!",e);
            throw new ClassCastException(context.toString() + " must implement OnPullDownRefreshListener");
        }
    }

    /**
     * Moves delete callbacks onto the thread of the handler's looper. It holds the fragment rather
     * than an activity, and every UI step checks that the fragment still has an activity.
     */
    private static class NetworkOperationResult extends Handler {
        /**
         * Message codes: -1 marks the delete timeout, 1 carries a delete result.
         */
        private static final int MSG_DATA_CONNECT_TIMEOUT = -1;
        private static final int MSG_DELETE_MESSAGE_COMPLETED = 1;
        private static final String ELLIPSIS = "\u2026";

        private final String TAG = NetworkOperationResult.class.getSimpleName();

        private final Fragment fragment;
        private ProgressDialog mProgressDialog;

        public NetworkOperationResult(final Fragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_DELETE_MESSAGE_COMPLETED:
                    // arg1 carries the outcome: 1 for success, 0 for failure.
                    onDeleteMessageOperationCompleted((msg.arg1 == 0) ? false : true);
                    break;
                case MSG_DATA_CONNECT_TIMEOUT:
                    onNetworkOperationTimeout();
                    break;
                default:
                    VVMLog.w(TAG, "Unknown message received: " + msg.what);
            }
        }

        /**
         * Show the progress dialog for a deletion and start the timeout.
         */
        public void deleteMessageOperationStarted() {
            VVMLog.d(TAG, "deleteMessageOperationStarted");
            // Any earlier pending timeout is cleared, so only the latest deletion's 90 seconds
            // count.
            removeMessages(MSG_DATA_CONNECT_TIMEOUT);
            if (getActivity() != null) {
                // The dialog is shown only while the fragment has an activity, but the timeout is
                // queued either way.
                showDialog(getActivity().getString(R.string.delete_message));
            }
            // Treat the deletion as failed if no result arrives within 90 seconds.
            sendMessageDelayed(obtainMessage(MSG_DATA_CONNECT_TIMEOUT), 90000L);
        }

        /**
         * Called when a voice mail deletion is completed.
         *
         * @param result
         *            true for success.
         */
        public void deleteMessageOperationCompleted(final boolean result) {
            // Callable from any thread; the message is handled in handleMessage on the handler's
            // looper.
            Message msg = obtainMessage(MSG_DELETE_MESSAGE_COMPLETED);
            msg.arg1 = result ? 1 : 0;
            sendMessage(msg);
        }

        private void onDeleteMessageOperationCompleted(final boolean result) {
            VVMLog.d(TAG, "onDeleteMessageOperationCompleted: " + result);
            // Cancels the timeout so a late timeout cannot report a second result for this
            // deletion.
            removeMessages(MSG_DATA_CONNECT_TIMEOUT);
            if (result) {
                onNetworkOperationSuccess(R.string.delete_message);
            } else {
                onNetworkOperationFail(R.string.delete_message_failed);
            }
        }

        private void onNetworkOperationTimeout() {
            VVMLog.d(TAG, "onNetworkOperationTimeout");
            // A timeout counts as a failed deletion. A result arriving later finds mProgressDialog
            // null and shows nothing.
            onDeleteMessageOperationCompleted(false);
        }

        private void onNetworkOperationSuccess(final int res) {
            // A toast appears only while a dialog is recorded, so each dialog yields at most one
            // result toast.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                final int resId = res;
                post(new Runnable() {
                     @Override
                     public void run() {
                         if (getActivity() != null) {
                             // Shows the operation's string, a space, then the complete string.
                             Toast.makeText(getActivity(),
                                 getActivity().getString(resId) + " " + getActivity().getString(R.string.complete),
                                 Toast.LENGTH_LONG).show();
                         }
                     }
                });
                mProgressDialog = null;
            }
        }

        private void onNetworkOperationFail(final int messageId) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                final int resId = messageId;
                post(new Runnable() {

                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), getActivity().getString(resId), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                mProgressDialog = null;
            }
        }

        private void showDialog(final CharSequence text) {
            // The resource text followed by one ellipsis character.
            final StringBuilder messageText = new StringBuilder(text);
            messageText.append(ELLIPSIS);
            // The new dialog is created in a posted Runnable; an existing dialog is dismissed both
            // now and when the Runnable runs, so only one dialog stays on screen.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        // Indeterminate and not cancelable: the user cannot dismiss it, only a
                        // result, the timeout or clean closes it.
                        mProgressDialog = ProgressDialog.show(getActivity(), "", messageText.toString(), true, false,
                            null);
                    }
                }
            });
        }

        /**
         * Called from onDestroy; dismisses the dialog and cancels the timeout, but leaves any
         * queued completion message in place.
         */
        private void clean() {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            removeMessages(MSG_DATA_CONNECT_TIMEOUT);
        }

        /**
         * Null once the fragment is detached, which is why every caller checks it.
         */
        private FragmentActivity getActivity() {
            return fragment.getActivity();
        }
    }

    public boolean hasPlayableMessage() {
        // False until onActivityCreated has created the adapter.
        return mAdapter != null && mAdapter.hasPlayableMessage();
    }

    /** Listener to handle operation status sent by the network layer. */
    private final NetworkOperationListener messageListener = new NetworkOperationListener();

    /** Handler used to get away from the thread used by MessagingController. */
    private final NetworkOperationResult messageHandler = new NetworkOperationResult(this);

    /**
     * Overrides only the delete start and completion callbacks; the other MessagingListener
     * callbacks keep their base behavior.
     */
    private class NetworkOperationListener extends MessagingListener {
        @Override
        public void deleteMessagesStarted(final Account account, final String folder) {
            messageHandler.deleteMessageOperationStarted();
        }

        @Override
        public void deleteMessagesCompleted(final Account account, final String folder, final boolean result) {
            messageHandler.deleteMessageOperationCompleted(result);
        }
    }
}
