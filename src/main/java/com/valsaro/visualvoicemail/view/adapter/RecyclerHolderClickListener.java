/*
 * Routes a click to a handler in either the messages adapter or the transcription-language
 * adapter, passing the adapter and its view holder.
 */
package com.valsaro.visualvoicemail.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

// Shared click listener; clickType selects which handler receives the click.
public final class RecyclerHolderClickListener implements View.OnClickListener {
    public final int clickType;
    /**
     * Typed as ListAdapter so both adapters fit. Each case narrows the adapter and the holder to
     * the pair its handler needs, and a mismatched pair throws ClassCastException on click.
     */
    public final ListAdapter target;
    public final RecyclerView.ViewHolder holder;

    public RecyclerHolderClickListener(ListAdapter target, RecyclerView.ViewHolder holder1, int type) {
        this.clickType = type;
        this.target = target;
        this.holder = holder1;
    }

    @Override
    public final void onClick(View view) {
        switch (this.clickType) {
            case 0:
                MessagesRecyclerAdapter.onBindViewHolder$lambda$6$lambda$1((MessagesRecyclerAdapter) this.target, (MessagesRecyclerAdapter.MessagesViewHolder) this.holder, view);
                break;
            default:
                // Every code other than 0 ends here.
                TranscriptionLanguageAdapter.onBindViewHolder$lambda$4$lambda$1((TranscriptionLanguageAdapter) this.target, (TranscriptionLanguageAdapter.TranscriptionLanguageViewHolder) this.holder, view);
                break;
        }
    }
}
