/*
 * Cursor adapter for the greetings list that shows rows sorted by label instead of in query order.
 * Each cursor passed to swapCursor is wrapped in a GreetingsSortedCursor, which reads every row
 * into GreetingInfo objects when it is built and sorts them with NaturalOrderComparator. bindView
 * takes the position of the cursor it is given and uses it as an index into that sorted list, then
 * tags the row view with the info. The active greeting is cached as rows are bound, or found
 * lazily by getCurrentActiveInfo.
 */
package com.valsaro.vvm.application.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.activity.utils.NaturalOrderComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

public class GreetingsAdapter extends CursorAdapter {

    /**
     * Rebuilt on every swapCursor and null after swapping in a null cursor.
     */
    private GreetingsSortedCursor cursorWrapper;
    /**
     * Cache cleared on every swap and filled either by bindView or on demand from the sorted list.
     */
    private GreetingsActivity.GreetingInfo mCurrentActiveInfo;

    public GreetingsAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        // With the null cursor the activity passes, the wrapper's list is empty until the first
        // swap.
        cursorWrapper = new GreetingsSortedCursor(c);
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        this.mCurrentActiveInfo = null;
        cursorWrapper = cursor == null ? null : new GreetingsSortedCursor(cursor);
        // The superclass gets the wrapper, so the row count comes from the wrapped cursor.
        // A null cursor is passed on as null to clear the list.
        return super.swapCursor(cursorWrapper);
    }

    public GreetingsActivity.GreetingInfo getCurrentActiveInfo() {
        // If no active row has been bound yet, the first active entry in sorted order is looked
        // up; the result stays null when none is active.
        if (mCurrentActiveInfo == null && cursorWrapper != null) {
            mCurrentActiveInfo = cursorWrapper.getActiveGreetingInfo();
        }
        return mCurrentActiveInfo;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // The row's position indexes the sorted list, so row n shows the n-th greeting by label,
        // not the n-th row of the query.
        GreetingsActivity.GreetingInfo info = cursorWrapper.getGreetingAt(cursor.getPosition());
        
        // Only greetings other than the default one (id "0") get their label set here.
        TextView text = null;
        if (!info.greetingId.equals("0")) {
            text = (TextView) view.findViewById(R.id.greeting_item_title);
        }
        
        if (text != null) {
            text.setText(info.label);
        }

        // The tag is what the activity's click and context menu handlers read back as a
        // GreetingInfo.
        view.setTag(info);
        view.setBackgroundResource(R.drawable.voicemail_list_item);

        if (info.isActive) {
            mCurrentActiveInfo = info;
            ImageView tick = (ImageView) view.findViewById(R.id.greeting_tickimage);
            if (tick != null) {
                tick.setVisibility(View.VISIBLE);
                tick.setBackgroundResource(R.drawable.list_item_tick_on_selector);
            }
        } else {
            ImageView tick = (ImageView) view.findViewById(R.id.greeting_tickimage);
            if (tick != null) {
                tick.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext ==
                null ? context : mContext);
        // Inflated with no parent, so layout parameters from the item's root are not applied.
        return inflater.inflate(R.layout.greeting_item, null);
    }

    private static class GreetingsSortedCursor extends CursorWrapper {

        private static final int CURSOR_START_INDEX = -1;

        private final List<GreetingsActivity.GreetingInfo> greetings = new ArrayList<>();

        public GreetingsSortedCursor(Cursor delegate) {
            super(delegate);
            if (delegate != null && !delegate.isClosed()) {
                final NaturalOrderComparator naturalOrderComparator = new NaturalOrderComparator();
                // Moving to -1 makes the first moveToNext land on row 0, wherever the caller left
                // the cursor.
                delegate.moveToPosition(CURSOR_START_INDEX);
                while (delegate.moveToNext()) {
                    greetings.add(GreetingsActivity.GreetingInfo.fromCursor(delegate));
                }
                Collections.sort(greetings, new Comparator<GreetingsActivity.GreetingInfo>() {
                    @Override
                    public int compare(GreetingsActivity.GreetingInfo o1, GreetingsActivity.GreetingInfo o2) {
                        // Order depends only on the labels as judged by NaturalOrderComparator;
                        // the other fields do not affect the sort.
                        return naturalOrderComparator.compare(o1.label, o2.label);
                    }
                });
            }
        }

        public GreetingsActivity.GreetingInfo getGreetingAt(int position) {
            // Positions outside the list throw IndexOutOfBoundsException from the list.
            return greetings.get(position);
        }

        @Nullable
        public GreetingsActivity.GreetingInfo getActiveGreetingInfo() {
            for (GreetingsActivity.GreetingInfo info : greetings) {
                if (info.isActive) {
                    return info;
                }
            }
            return null;
        }
    }

}
