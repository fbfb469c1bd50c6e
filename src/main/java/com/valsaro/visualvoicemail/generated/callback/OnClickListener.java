/*
 * Adapts a View click into a call on Listener that also carries mSourceId, so one Listener can
 * serve several views and tell them apart by that number.
 */
package com.valsaro.visualvoicemail.generated.callback;

import android.view.View;

public final class OnClickListener implements android.view.View.OnClickListener{
    public final Listener mListener;
    public final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
            mListener = listener;
            mSourceId = sourceId;
        }

    @Override
    public void onClick(android.view.View callbackArg_0) {
                com.valsaro.visualvoicemail.generated.callback.OnClickListener.Listener _listener = mListener;
                // The clicked view is forwarded unchanged, together with the id fixed at
                // construction.
                _listener._internalCallbackOnClick(
                    mSourceId, callbackArg_0);
            }

    public interface Listener{
        void _internalCallbackOnClick(
            int sourceId, android.view.View callbackArg_0);
    }
}
