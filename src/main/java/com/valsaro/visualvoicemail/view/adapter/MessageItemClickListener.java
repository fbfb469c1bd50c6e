/*
 * Forwards a message-row click to one of two MessagesRecyclerAdapter handlers, each given the
 * adapter, the message, the view holder and the clicked view. There is no type argument; the
 * constructor overload that is called sets clickType.
 */
package com.valsaro.visualvoicemail.view.adapter;

import android.view.View;

import com.valsaro.visualvoicemail.data.model.Message;

// The constructor used decides which handler receives the click.
public final class MessageItemClickListener implements View.OnClickListener {
    public final int clickType;
    public final MessagesRecyclerAdapter adapter;
    public final Message message;
    public final MessagesRecyclerAdapter.MessagesViewHolder viewHolder;

    /**
     * The order adapter, message, holder selects case 0.
     */
    public MessageItemClickListener(MessagesRecyclerAdapter adapter, Message message, MessagesRecyclerAdapter.MessagesViewHolder viewHolder) {
        this.clickType = 0;
        this.adapter = adapter;
        this.message = message;
        this.viewHolder = viewHolder;
    }

    /**
     * Swapping the last two arguments selects case 1. Both overloads fill the same fields; only
     * clickType differs.
     */
    public MessageItemClickListener(MessagesRecyclerAdapter adapter, MessagesRecyclerAdapter.MessagesViewHolder viewHolder, Message message) {
        this.clickType = 1;
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        switch (this.clickType) {
            case 0:
                MessagesRecyclerAdapter.onBindViewHolder$lambda$9$lambda$2(this.adapter, this.message, this.viewHolder, view);
                break;
            default:
                // The holder goes before the message here, matching this handler's parameter
                // order.
                MessagesRecyclerAdapter.onBindViewHolder$lambda$10(this.adapter, this.viewHolder, this.message, view);
                break;
        }
    }
}
