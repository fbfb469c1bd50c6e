/*
 * Binds message list rows and puts an audio player panel on the row whose messageUid equals the
 * stored playing id. setCurrentPlayingMessage changes that id and forces a rebind. bindView then
 * removes any stale panel, calls setPlayerView for the matching row, and switches the text
 * colours, time icon and background between the selected and default looks. setPlayerView inserts
 * the panel, keeps it for getCurrentPlayerPanel, sets up the delete or lock button and tells the
 * fragment the panel is ready.
 */
package com.valsaro.vvm.application.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.common.CompatibilityUtil;

public class ListPlayerAdapter extends AbstractListPlayerAdapter {

    // class variables
    final String TAG = "ListCursorAdapter"; //$NON-NLS-1$
    // member variables
    private ListPlayerFragment mFragment;
    /**
     * Panel most recently inserted by setPlayerView; changing the playing id does not clear it.
     */
    ViewGroup mCurrentPlayerPanel;
    /**
     * Null means no row shows the player.
     */
    String mCurrentPlayingMessageId;

    public ListPlayerAdapter(Context context, ListPlayerFragment fragment, Cursor cursor) {
        super(context, cursor);
        mFragment = fragment;
    }

    @Override
    public void setCurrentPlayingMessage(String messageId) {
        VVMLog.d(TAG, "Set playing message id to " + messageId);
        // The id is compared by reference. notifyDataSetChanged makes the visible rows rebind, so
        // the panel moves to the new row or, for null, disappears.
        if (mCurrentPlayingMessageId != messageId) {
            mCurrentPlayingMessageId = messageId;
            notifyDataSetChanged();
        }
        VVMLog.d(TAG, "Done setting playing message id");
    }

    @Override
    public ViewGroup getCurrentPlayerPanel() {
        return mCurrentPlayerPanel;
    }

    private void setPlayerView(View view) {

        VVMLog.d(TAG, "Enter setPlayerView");

        ViewGroup containerParent = (ViewGroup)view.findViewById(R.id.textcontainer);

        if (containerParent == null) return;

        // The detail, message length and lock views are hidden together, which assumes all three
        // exist whenever detail does.
        View headerText = containerParent.findViewById(R.id.detail);
        if (headerText != null) {
            headerText.setVisibility(View.GONE);
            containerParent.findViewById(R.id.message_length).setVisibility(View.GONE);
            containerParent.findViewById(R.id.lock).setVisibility(View.GONE);
        }

        View imp = view.findViewById(R.id.newDecoration);
        if (imp != null) {
            imp.setVisibility(View.INVISIBLE);
        }

        ViewGroup playerPanel = (ViewGroup)getInflater().inflate(R.layout.list_player_panel, null);
        // This id lets bindView find and remove the panel when the row is reused.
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
        if (deleteButton != null) {
            // A locked message shows a lock image on this button and gets no click listener, so it
            // cannot be deleted from here.
            if (message.locked == true) {
                deleteButton.setImageResource(R.drawable.list_item_lock_icon_pressed);
                deleteButton.setContentDescription(mContext.getString(R.string.message_locked));
            } else {
                deleteButton.setContentDescription(mContext.getString(R.string.delete_label));
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Disabled first so further taps cannot start another deletion.
                        deleteButton.setEnabled(false);
                        mFragment.deleteCurrentMessage();
                    }
                });
            }
        }

        // Runs after mCurrentPlayerPanel is set, so getCurrentPlayerPanel already returns the new
        // panel.
        mFragment.onPlayerViewReady();
        VVMLog.d(TAG, "Exit setPlayerView");
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        VVMLog.d(TAG, "bindView");
        // The superclass must tag the view with a MessageInfo, because the cast and the messageUid
        // use below fail otherwise.
        super.bindView(view, context, cursor);

        MessageInfo message = (MessageInfo) view.getTag();

        VVMLog.d(TAG, "View tagged with message " + message.messageUid);

        ViewGroup containerParent = (ViewGroup)view.findViewById(R.id.textcontainer);
        ViewGroup playerPanel = (ViewGroup)view.findViewById(R.id.player_panel);

        CustomQuickContactBadge quickContact = (CustomQuickContactBadge) view.findViewById(R.id.photo);
        // Resets the badge's contact and description on each bind, since rows are reused.
        quickContact.assignContactUri(null);
        quickContact.setContentDescription(mContext.getResources().getString(R.string.add_or_edit_contact));

        // A panel from an earlier bind is dropped first, so a reused row does not keep a panel for
        // another message.
        if (playerPanel != null) {
            VVMLog.d(TAG, "Removing player panel");
            containerParent.removeView(playerPanel);
        }

        if ((mCurrentPlayingMessageId != null) && (message.messageUid.equals(mCurrentPlayingMessageId))){
            VVMLog.d(TAG, "Set player view");
            setPlayerView(view);

            ((TextView)view.findViewById(R.id.first_name)).setTextColor(Color.WHITE);
            ((TextView)view.findViewById(R.id.last_name)).setTextColor(Color.WHITE);
            ((TextView)view.findViewById(R.id.tstamp)).setTextColor(Color.WHITE);
            ((ImageView)view.findViewById(R.id.time_icon)).setImageResource(R.drawable.list_item_time_icon_pressed);

            // The playing row gets white text, the pressed time icon and the selected colour; the
            // else branch restores the default look on rows that were selected before.
            view.setBackgroundResource(R.color.selected_item_color);
        } else {
            View headerText = containerParent.findViewById(R.id.detail);

            if (headerText != null) {
                headerText.setVisibility(View.VISIBLE);
            }

            ((TextView)view.findViewById(R.id.first_name)).setTextColor(CompatibilityUtil.getColorStateList(context, R.color.default_text));
            ((TextView)view.findViewById(R.id.last_name)).setTextColor(CompatibilityUtil.getColorStateList(context, R.color.default_text));
            ((TextView)view.findViewById(R.id.tstamp)).setTextColor(CompatibilityUtil.getColorStateList(context, R.color.default_text));
            ((ImageView)view.findViewById(R.id.time_icon)).setImageResource(R.drawable.list_item_time_icon_selector);

            view.setBackgroundResource(R.drawable.voicemail_list_item);
        }
    }
}
