/*
 * Binds the rows of a per-sender message list and places the audio player panel inside the row
 * whose message is currently playing. bindView fills one row from the cursor and hides the contact
 * header when the row above has the same phone number. It also strips any player panel left in a
 * recycled row, and calls setPlayerView only for the message matching mCurrentPlayingMessageId.
 * setPlayerView inserts the panel, records it in mCurrentPlayerPanel, wires its delete button to
 * the fragment through onClickButton and then calls onPlayerViewReady.
 */
package com.valsaro.vvm.application.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.VVMLog;

public class GroupPlayerAdapter extends ListPlayerAdapter {

    final String TAG = "GroupPlayerAdapter";

    // member variables
    protected ListPlayerFragment mFragment;
    protected LayoutInflater mInflater;
    /**
     * Scratch value reset on every bindView call; it holds the previous row's phone number only
     * while one row is being bound.
     */
    protected String mPreviousContact = null;

    /**
     * The adapter keeps its own reference to the fragment because the superclass field of that
     * name is private; both point at the same fragment.
     */
    public GroupPlayerAdapter(Context context, ListPlayerFragment fragment, Cursor cursor) {
        super(context, fragment, cursor);
        mFragment = fragment;
        mContactUtility = ContactUtility.getInstance();
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the superclass binding and never calls super.bindView, so every visual state of a
     * recycled row has to be set here.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        VVMLog.d("GroupPlayerAdapter", "Bind view");
        // A missing view, a missing from field or a null MessageInfo leaves the row as it is.
        if (view == null) return;
        VVMLog.d("GroupPlayerAdapter", "View is not null");
        TextView phoneNumber = (TextView) view.findViewById(R.id.from);
        CustomQuickContactBadge quickContact = (CustomQuickContactBadge) view.findViewById(R.id.photo);

        if (phoneNumber == null) return;

        MessageInfo message = MessageInfo.fromCursor(cursor, context);

        if (message == null) return;

        // setPlayerView later reads this tag to mark the message read and to hand it to the panel.
        view.setTag(message);

        // set unread indicator
        View newBall = view.findViewById(R.id.newMessageBall);
        newBall.setVisibility(message.unread ? View.VISIBLE : View.INVISIBLE);

        if (message.phoneNumber != null) {
            bindContact(message.phoneNumber, phoneNumber, phoneNumber, quickContact);
        }

        // if this message is from the same contact as the previous message, don't show the contact ID bar above the message
        View contact_id_panel = view.findViewById(R.id.contact_name_panel);
        View separator = view.findViewById(R.id.separator);

        int visibility = View.VISIBLE;

        // mPreviousContact holds the number of the row just before this one in the cursor.
        // A null number never matches.
        mPreviousContact = null;
        // Reading the previous row moves the shared cursor, so the position is saved and restored
        // even when moveToPrevious fails on the first row and leaves the cursor before the start.
        int position = cursor.getPosition();
        if (cursor.moveToPrevious()) {
            MessageInfo previous = MessageInfo.fromCursor(cursor, context);
            mPreviousContact = (previous != null) ? previous.phoneNumber : null;
        }
        cursor.moveToPosition(position);
        // For phone numbers A, A, B, the second row hides its header and separator and the third
        // shows them; the first row always shows them because nothing precedes it.
        if ((mPreviousContact != null) && (mPreviousContact.equals(message.phoneNumber))) {
            visibility = View.GONE;
        }

        if (contact_id_panel != null) {
            contact_id_panel.setVisibility(visibility);
        }

        if (separator != null) {
            separator.setVisibility(visibility);
        }

        TextView messageText = (TextView) view.findViewById(R.id.messageText);
        TextView timestamp = (TextView) view.findViewById(R.id.timestamp);

        timestamp.setText(FormatUtil.formatDateString(message.date, 10L, context));
        messageText.setText(message.text);

        messageText.setTypeface((message.unread ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT));

        // hide the context menu button
        View contextMenuButton = view.findViewById(R.id.contextMenuButton);
        contextMenuButton.setVisibility(View.GONE);

        View lock = view.findViewById(R.id.lock_icon);
        if (lock != null) {
            lock.setVisibility(message.locked ? View.VISIBLE : View.GONE);
        }

        ViewGroup containerParent = (ViewGroup)view.findViewById(R.id.message_container);
        ViewGroup playerPanel = (ViewGroup)view.findViewById(R.id.player_panel);

        // A recycled row may still hold the panel inserted for an earlier playing message, so that
        // panel is removed before deciding whether this row gets one.
        if (playerPanel != null) {
            VVMLog.d("GroupPlayerAdapter", "Removing player panel");
            containerParent.removeView(playerPanel);
        }

        messageText.setEllipsize(TextUtils.TruncateAt.END);

        View imp = containerParent.findViewById(R.id.messageText);
        if (imp != null) {
            imp.setVisibility(View.VISIBLE);
        }
        CheckableDeleteRelativeLayout mContainer = (CheckableDeleteRelativeLayout) view.findViewById(R.id.container_item);

        // Cleared here and set again by setPlayerView, so only the playing row stays checked.
        mContainer.setChecked(false);

        // show the player for the currently playing message
        if ((mCurrentPlayingMessageId != null) && (message.messageUid.equals(mCurrentPlayingMessageId))) {
            setPlayerView(view);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(R.layout.voicemail_group_player, parent, false);
    }

    /**
     * Unlike the private method of the same name in ListPlayerAdapter, this one works on
     * message_container and shows the panel in place of the message text.
     */
    protected void setPlayerView(View view) {

        VVMLog.d("GroupPlayerAdapter", "Enter setPlayerView");

        ViewGroup containerParent = (ViewGroup)view.findViewById(R.id.message_container);

        if (containerParent == null) return;

        CheckableDeleteRelativeLayout container = (CheckableDeleteRelativeLayout) view.findViewById(R.id.container_item);

        if (container != null) {
            container.setChecked(true);
        }

        View messageText = containerParent.findViewById(R.id.messageText);
        if (messageText != null) {
            messageText.setVisibility(View.GONE);
        }

        View imp = view.findViewById(R.id.newMessageBall);
        if (imp != null) {
            imp.setVisibility(View.INVISIBLE);
        }

        ViewGroup playerPanel = (ViewGroup)getInflater().inflate(R.layout.list_player_panel, null);
        // The player_panel id lets the next bindView of this row find the panel and remove it.
        playerPanel.setId(R.id.player_panel);

        containerParent.addView(playerPanel, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // mark the message as read
        MessageInfo message = (MessageInfo)view.getTag();
        message.unread = false;
        // store the message in the player panel as a tag
        playerPanel.setTag(message);
        // bind the components with the player panel
        mCurrentPlayerPanel = playerPanel;

        ImageButton deleteButton = (ImageButton) playerPanel.findViewById(R.id.deleteButton);
        // A locked message gets no delete button; for any other message, a tap goes through
        // onClickButton.
        if (deleteButton != null) {
            deleteButton.setContentDescription(mContext.getString(R.string.delete_label));
            if (message.locked == true) {
                deleteButton.setVisibility(View.GONE);
            } else {
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onClickButton(deleteButton, mFragment);
                    }
                });
            }
        }

        // Runs after mCurrentPlayerPanel is set, so the fragment can already reach the new panel
        // through getCurrentPlayerPanel.
        mFragment.onPlayerViewReady();

        VVMLog.d("GroupPlayerAdapter", "Exit setPlayerView");
    }

    /**
     * The button is disabled first, so repeated taps cannot request a second deletion while this
     * one is being handled.
     */
    protected void onClickButton(ImageButton deleteButton, ListPlayerFragment fragment) {
        deleteButton.setEnabled(false);
        fragment.deleteCurrentMessage();
    }
}
