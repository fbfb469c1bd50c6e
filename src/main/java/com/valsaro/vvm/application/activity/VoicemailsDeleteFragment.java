/*
 * Lets the user pick voicemails for deletion from a content-provider list in one of two modes read
 * from the host MainActivity. In mode 0 it lists single messages from the Inbox path with
 * checkable rows and a counting Delete button; any other mode lists per-sender groups from the
 * Usermessages path and opens a group delete dialog when a row is tapped. checkMode must run
 * before the loader is created, because onCreateLoader uses the mode to choose the URI and sort
 * order. Row clicks, selectAll and unselectAll keep mSelectedMessageIds, the list's checked
 * positions, mAllSelected and the button label in step, and each change calls
 * MainActivity.updateActionBar. The Delete and Cancel buttons notify the ActionFinishedListener
 * and then call reset, which clears the selection and restarts the loader.
 */
package com.valsaro.vvm.application.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.Utility;
import com.valsaro.vvm.application.VVMConstants;
import com.valsaro.vvm.application.VVMLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for selecting contacts/voicemails for deletion
 *
 */
public class VoicemailsDeleteFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "DeleteFragment";

    /**
     * Copied from MainActivity by checkMode; 0 selects the single-message list and any other value
     * selects the grouped per-sender list.
     */
    private int mActivityMode;

    /**
     * Single-message path, also queried directly by checkLockCount to count one sender's locked
     * messages.
     */
    private Uri MESSAGE_URI = Uri.withAppendedPath(VVMConstants.VVM_CONTENT_PROVIDER_CONTENT_URI, "Inbox");
    private Uri GROUPED_URI = Uri.withAppendedPath(VVMConstants.VVM_CONTENT_PROVIDER_CONTENT_URI, "Usermessages");

    /**
     * Key read from the SharedPreferences file that is also named sortOrder; a missing value gives
     * sort type 0.
     */
    private String SORT_ORDER_KEY = "sortOrder";
    /**
     * Initial value only; onCreateLoader replaces it with the order derived from the stored sort
     * type before building the query.
     */
    private String mSortOrder = "date ASC";

    private CursorAdapter mCursorAdapter;
    private ListView mListView;
    private Button mDeleteButton;

    private ActionFinishedListener mFinishedListener;
    /**
     * Ids of the rows checked in mode 0, in click order. getSelectedMessageIds hands out this same
     * list, so reset clearing it also empties whatever a caller holds.
     */
    private ArrayList<String> mSelectedMessageIds;
    /**
     * True once every unlocked row is selected; it decides the direction of selectAllToggle and is
     * exposed through isAllSelected.
     */
    private Boolean mAllSelected;


    /**
     * Fired by the Delete and Cancel buttons just before reset runs, so onActionFinished must read
     * getSelectedMessageIds during the call; afterwards the list is empty.
     */
    public interface ActionFinishedListener {
        void onActionFinished();

        void onActionCanceled();
    }

    public void setActionFinishedListener(ActionFinishedListener listener) {
        mFinishedListener = listener;
    }


    /**
     * Reset the action state, clear any selections, restart the data loader
     */
    public void reset() {
        mSelectedMessageIds.clear();
        mAllSelected = false;
        // The host must be MainActivity, since the cast throws otherwise; updateActionBar runs
        // after the selection state above is already cleared.
        MainActivity mainActivity = ((MainActivity) getActivity());
        mainActivity.updateActionBar();
        if (mListView != null) {
            mListView.clearChoices();
        }
        if (mDeleteButton != null) {
            mDeleteButton.setText(R.string.delete_label);
            mDeleteButton.setEnabled(false);
        }
        if (mCursorAdapter != null) {
            // Detaching the cursor empties the list until the restarted loader delivers fresh rows
            // to onLoadFinished.
            mCursorAdapter.swapCursor(null);
        }
        // restartLoader replaces the loader that onLoadFinished stopped and queries again with the
        // current mode and stored sort order.
        getLoaderManager().restartLoader(0, null, this);
    }


    /**
     * The list is created here, before any lifecycle call, so reset and the click handlers never
     * find it null.
     */
    public VoicemailsDeleteFragment() {
        mSelectedMessageIds = new ArrayList<>();
        mAllSelected = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Selected message ids need to be cleared in the event the activity
        // is recreated.  We need to start in new and clean.
        mSelectedMessageIds.clear();

        VVMLog.d(TAG, "OnActivityCreated");
        // checkMode must precede initLoader, because onCreateLoader reads mActivityMode and the
        // adapter installed here is what receives the cursor in onLoadFinished.
        checkMode();
        getLoaderManager().initLoader(0, null, this);
    }


    /**
     * Read the activity's mode and set up the list adapter
     * and delete button accordingly
     */
    public void checkMode() {

        MainActivity act = (MainActivity) getActivity();
        mActivityMode = act.getMode();

        if (mActivityMode != 0) {

            VoicemailsGroupAdapter mCursorA = new VoicemailsGroupAdapter(getActivity(), null);
            mCursorAdapter = mCursorA;

            // The button is null until onViewCreated has run, and onViewCreated never sets its
            // visibility, so this check is the only place it is hidden or shown.
            if (mDeleteButton != null) {
                mDeleteButton.setVisibility(View.GONE);
            }

        } else {
            VoicemailsCursorAdapterV2 mCursorA = new VoicemailsCursorAdapterV2(getActivity(), null);
            // Set list item adapter in delete mode
            mCursorA.setDeleteMode(true);
            mCursorAdapter = mCursorA;

            if (mDeleteButton != null) {
                mDeleteButton.setVisibility(View.VISIBLE);
            }

        }

        // Both adapters start with no cursor; rows appear once onLoadFinished swaps one in.
        setListAdapter(mCursorAdapter);
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        VVMLog.d(TAG, "onCreateLoader");

        // The stored int sort type is mapped to an ORDER BY clause by Utility, which uses a
        // separate mapping for grouped rows.
        SharedPreferences sharedPreferences = getActivity().getApplicationContext()
                .getSharedPreferences("sortOrder", Context.MODE_PRIVATE);
        int sortType = sharedPreferences.getInt(SORT_ORDER_KEY, 0);

        if (mActivityMode == 0) {
            mSortOrder = Utility.getQuerySortOrder(sortType);
        } else {
            mSortOrder = Utility.getGroupSortOrder(sortType);
        }

        VVMLog.d(TAG, "onCreateLoader " + sortType + " " + mSortOrder);

        // Projection and selection are null, so every column and row of the chosen path is loaded;
        // getUnlockedCount and selectAll rely on the LOCKED and MSG_ID columns being present.
        return new CursorLoader(
                getActivity(),
                (mActivityMode == 0 ? MESSAGE_URI : GROUPED_URI),
                null,
                null,
                null,
                mSortOrder
        );
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A stopped loader only records later provider changes instead of reloading, so rows and
        // checked positions stay aligned while the user selects; reset restarts it to refresh.
        loader.stopLoading();
        mCursorAdapter.swapCursor(data);
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // swapCursor hands back the old cursor without closing it, leaving the loader to close it.
        mCursorAdapter.swapCursor(null);
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        VVMLog.d(TAG, "OnCreateView");
        return inflater.inflate(R.layout.message_delete_list, null);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getLoaderManager().destroyLoader(0);
    }


    /**
     * Returns the live list, not a copy.
     */
    public List<String> getSelectedMessageIds() {
        return mSelectedMessageIds;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        VVMLog.d(TAG, "onViewCreated");

        // Setup cancel button
        Button cancelButton = (Button) view.findViewById(R.id.cancel_button);
        // The listener runs first and reset second, so the listener can still read the selection.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mFinishedListener != null) {
                    mFinishedListener.onActionCanceled();
                }

                reset();
            }
        });

        // Ignore clicks on the button container
        View buttonContainer = view.findViewById(R.id.button_container);
        // Attaching any listener makes the container clickable, so taps on the button bar are
        // consumed instead of passing to views behind it.
        buttonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Setup Delete button
        mDeleteButton = (Button) view.findViewById(R.id.delete_button);
        // Stays disabled until at least one row is checked.
        mDeleteButton.setEnabled(false);
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mFinishedListener != null) {
                    mFinishedListener.onActionFinished();
                }

                reset();
            }
        });

        // List will be in multiple choice mode
        mListView = getListView();
        // In this mode ListView flips a row's checked state before calling the item click
        // listener, so the handler below reads the new state.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setItemsCanFocus(false);

        // Add a non-selectable footer spacer so the last list item
        // can be scrolled above the button bar.
        View pushDownView = new View(getActivity());
        // 43 dp converted to pixels; at a density of 2.0 this gives 86 px.
        int height = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                43,
                getResources().getDisplayMetrics());
        pushDownView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        // Added as unselectable with null data, the footer still counts in the list's adapter, and
        // getItem at its position returns null, which the loops below skip. Example: 5 messages
        // give a count of 6 and a null item at position 5.
        mListView.addFooterView(pushDownView, null, false);
        mListView.setFooterDividersEnabled(false);

        // Setup item click listener
        mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Grouped rows are never checked; a tap opens a dialog for that sender instead.
                if (mActivityMode != 0) {
                    ContactMessageInfo messageInfo = (ContactMessageInfo) view.getTag();

                    // Check for non-deletable (locked) messages from this sender.
                    int numLocked = checkLockCount(messageInfo.name);

                    // Only start the action if there aren't all locked messages from this sender
                    if (numLocked == messageInfo.messages) {
                        // Example: a sender with 4 messages, all 4 locked, is refused here, while
                        // a sender with 3 of 4 locked lets the dialog open with a count of 4.
                        Toast.makeText(getActivity().getApplicationContext(),
                                getString(R.string.delete_unlock_alert), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    VVMLog.d(TAG, "Delete " + messageInfo.messages + " From " + messageInfo.name);

                    // Launch the multi delete dialog
                    DialogFragment mlTD = GroupDeleteDialogFragment.newInstance(messageInfo.name, messageInfo.messages);
                    // The dialog receives the sender name and message count; this fragment's own
                    // selection is not touched for grouped deletes.
                    mlTD.show(getFragmentManager(), "dialog");

                } else {

                    // Becomes true only when the row carries a MessageInfo tag; without one the
                    // row's checked state still flips, but no id is tracked.
                    boolean unlocked = false;
                    SparseBooleanArray checked = mListView.getCheckedItemPositions();
                    MessageInfo messageInfo = (MessageInfo) view.getTag();

                    if (messageInfo != null) {
                        unlocked = true;
                    }

                    VVMLog.d(TAG, "Message info: " + messageInfo);

                    // Locked messages can't be selected for deletion.
                    if (unlocked && messageInfo.locked) {
                        Toast.makeText(getActivity().getApplicationContext(),
                                getString(R.string.delete_unlock_alert), Toast.LENGTH_SHORT).show();
                        // The list already checked this row before the handler ran, so it is
                        // unchecked again here.
                        mListView.setItemChecked(position, false);
                        return;
                    }

                    // Toggling the checked state may have occurred before the item click
                    if (!checked.get(position)) {
                        VVMLog.d(TAG, "List item " + position + " unchecked.");
                        mListView.setItemChecked(position, false);
                        if (unlocked) {
                            // remove(Object) drops the first matching id string.
                            mSelectedMessageIds.remove(messageInfo.messageUid);
                        }
                        // Any uncheck means not every unlocked row is selected any more.
                        mAllSelected = false;
                    } else {
                        if (unlocked) {
                            VVMLog.d(TAG, "List item " + position + " checked, Append " + messageInfo.messageUid);
                            mListView.setItemChecked(position, true);
                            mSelectedMessageIds.add(messageInfo.messageUid);
                        }
                    }

                    int selectCount = mSelectedMessageIds.size();

                    // Example: with 3 unlocked rows, checking the third gives 3 == 3 and sets the
                    // flag; a lower count leaves the flag as it was, and only the uncheck branch
                    // above clears it.
                    if (selectCount == getUnlockedCount()) {
                        mAllSelected = true;
                    }

                    MainActivity act = ((MainActivity) getActivity());

                    act.updateActionBar();

                    String deleteText = getString(R.string.delete_label);

                    if (selectCount > 0) {
                        mDeleteButton.setEnabled(true);
                        // With 2 rows checked, the label becomes the delete label followed by a
                        // space and 2.
                        deleteText += " " + selectCount;
                    } else {
                        mDeleteButton.setEnabled(false);
                    }
                    mDeleteButton.setText(deleteText);
                }
            }
        });

    } // END onViewCreated

    /**
     * Get the number of locked messages
     * associated with a specific contact
     *
     * @param contactName sender to check
     * @return number of locked messages from the sender
     */
    private int checkLockCount(String contactName) {

        Cursor cursor = null;
        int numLocked = 0;
        // Check for deleteable messages
        ContentResolver cr = getActivity().getContentResolver();
        // Counts Inbox rows whose SENDER equals the name and whose LOCKED value is 1; a null
        // cursor from the resolver yields 0.
        cursor = cr.query(
                MESSAGE_URI,
                null,
                "SENDER = ? AND LOCKED = ?",
                new String[]{contactName, "1"},
                null);
        if (cursor != null) {
            numLocked = cursor.getCount();
            cursor.close();
        }
        return numLocked;
    }


    /**
     * Get a count of all of the unlocked (deletable) messages contained in the list
     *
     * @return number of unlocked messages
     */
    private int getUnlockedCount() {
        int unlocked = 0;
        for (int i = 0; i < mListView.getAdapter().getCount(); i++) {

            // Each getItem moves the adapter's single cursor to row i, so the column read below
            // refers to that row; null or closed results, such as the footer item, are skipped.
            Cursor cursor = (Cursor) mListView.getAdapter().getItem(i);

            if ((cursor != null) && (!cursor.isClosed())) {
                // Any non-zero LOCKED value counts as locked.
                boolean isLocked = (cursor.getInt(cursor.getColumnIndex("LOCKED")) != 0);
                if (!isLocked) {
                    unlocked++;
                }
            }
        }
        return unlocked;
    }


    /**
     * Flag indicating if all messages have been selected
     *
     * @return true if all messages are selected
     */
    public Boolean isAllSelected() {
        return mAllSelected;
    }


    /**
     * Toggle the selection state of all messages
     */
    public void selectAllToggle() {
        // The flag alone decides the direction, so after a partial manual selection the toggle
        // selects every unlocked row.
        if (mAllSelected) {
            unselectAll();
        } else {
            selectAll();
        }
    }


    /**
     * Unselect all items in the list
     */
    public void unselectAll() {
        // Only mode 0 has checkable rows; in grouped mode this does nothing.
        if (mActivityMode == 0) {
            mSelectedMessageIds.clear();
            for (int i = 0; i < mListView.getAdapter().getCount(); i++) {

                Cursor cursor = (Cursor) mListView.getAdapter().getItem(i);

                if ((cursor != null) && (!cursor.isClosed())) {
                    boolean isLocked = (cursor.getInt(cursor.getColumnIndex("LOCKED")) != 0);
                    if (!isLocked) {
                        // Locked rows are skipped because the click handler never leaves them
                        // checked.
                        mListView.setItemChecked(i, false);
                    }
                }
            }
            mDeleteButton.setEnabled(false);

            String deleteText = getString(R.string.delete_label);
            mDeleteButton.setText(deleteText);
            mAllSelected = false;

            MainActivity act = ((MainActivity) getActivity());
            act.updateActionBar();
        }
    }


    /**
     * Select all of the messages that can be deleted
     */
    public void selectAll() {
        if (mActivityMode == 0) {
            // Clearing first keeps ids already picked by hand from being added a second time.
            mSelectedMessageIds.clear();
            for (int i = 0; i < mListView.getAdapter().getCount(); i++) {

                Cursor cursor = (Cursor) mListView.getAdapter().getItem(i);

                if ((cursor != null) && (!cursor.isClosed())) {
                    boolean isLocked = (cursor.getInt(cursor.getColumnIndex("LOCKED")) != 0);
                    if (!isLocked) {
                        // MSG_ID is the same column that VoicemailsUtility matches against
                        // messageUid, so these ids line up with those added by the click handler.
                        mSelectedMessageIds.add(cursor.getString(cursor.getColumnIndex("MSG_ID")));
                        mListView.setItemChecked(i, true);
                    }
                }
            }

            int selectCount = mSelectedMessageIds.size();
            String deleteText = getString(R.string.delete_label);
            if (selectCount > 0) {
                mDeleteButton.setEnabled(true);
                deleteText += " " + selectCount;
            } else {
                mDeleteButton.setEnabled(false);
            }

            // Set even when no row was unlocked, so with zero selectable rows the next toggle
            // calls unselectAll.
            mAllSelected = true;

            MainActivity act = ((MainActivity) getActivity());
            act.updateActionBar();

            mDeleteButton.setText(deleteText);
        }
    }


}
