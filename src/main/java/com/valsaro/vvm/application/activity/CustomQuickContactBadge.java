/*
 * An image view that opens the contact card for a message sender when tapped. A caller assigns
 * either a contact URI or a phone number. With a URI the tap shows the quick contact window at
 * once; otherwise an AsyncQueryHandler looks the address up in the contacts provider. The
 * handler's result replaces mContactUri and the view's enabled state. For a lookup started by a
 * tap, it then either shows the found contact or opens the insert-contact screen prefilled with
 * the address.
 */
package com.valsaro.vvm.application.activity;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class CustomQuickContactBadge extends ImageView implements View.OnClickListener {

    /**
     * The column index constants below must match the order of each projection.
     */
    static final String[] EMAIL_LOOKUP_PROJECTION = new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID,
            ContactsContract.CommonDataKinds.Email.LOOKUP_KEY};
    static final int EMAIL_ID_COLUMN_INDEX = 0;
    static final int EMAIL_LOOKUP_STRING_COLUMN_INDEX = 1;

    static final String[] PHONE_LOOKUP_PROJECTION = new String[]{ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY};
    static final int PHONE_ID_COLUMN_INDEX = 0;
    static final int PHONE_LOOKUP_STRING_COLUMN_INDEX = 1;

    /**
     * Plain lookup tokens only refresh mContactUri; the AND_TRIGGER tokens also act on the result
     * and carry the address as the query cookie.
     */
    private static final int TOKEN_EMAIL_LOOKUP = 0;
    private static final int TOKEN_PHONE_LOOKUP = 1;
    private static final int TOKEN_EMAIL_LOOKUP_AND_TRIGGER = 2;
    private static final int TOKEN_PHONE_LOOKUP_AND_TRIGGER = 3;

    private Uri mContactUri;
    private String mContactEmail;
    private String mContactPhone;

    /**
     * Passed to the quick contact window as MIME types to leave out; null excludes none.
     */
    protected String[] mExcludeMimes = null;

    private QueryHandler mQueryHandler;

    public CustomQuickContactBadge(Context context) {
        this(context, null);
    }

    public CustomQuickContactBadge(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomQuickContactBadge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // One handler per view, bound to this context's resolver; the view is its own click
        // listener.
        mQueryHandler = new QueryHandler(context.getContentResolver());
        setOnClickListener(this);
    }

    /**
     * Drives the enabled state: the view is clickable only while some URI, email or phone is held.
     */
    private boolean isAssigned() {
        return mContactUri != null || mContactEmail != null || mContactPhone != null;
    }

    /**
     * Clears email and phone so a tap goes straight to the quick contact window for this URI.
     */
    public void assignContactUri(Uri contactUri) {
        mContactUri = contactUri;
        mContactEmail = null;
        mContactPhone = null;
        onContactUriChanged();
    }

    /**
     * Eager mode starts a lookup now with no cookie and no trigger, so its result only sets
     * mContactUri. Lazy mode drops any old URI and waits for a tap to look the number up.
     */
    public void assignContactFromPhone(String phoneNumber, boolean lazyLookup) {
        mContactPhone = phoneNumber;
        if (!lazyLookup) {
            Uri phoneUri = null;
            phoneUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(mContactPhone));
            mQueryHandler.startQuery(TOKEN_PHONE_LOOKUP, null, phoneUri, PHONE_LOOKUP_PROJECTION, null, null, null);
        } else {
            mContactUri = null;
            onContactUriChanged();
        }
    }

    private void onContactUriChanged() {
        setEnabled(isAssigned());
    }

    @Override
    public void onClick(View v) {
        // Priority is URI, then email, then phone; each lookup path passes its address as the
        // cookie for the create-contact fallback.
        if (mContactUri != null) {
            ContactsContract.QuickContact.showQuickContact(getContext(), this, mContactUri,
                    ContactsContract.QuickContact.MODE_LARGE, mExcludeMimes);
        } else if (mContactEmail != null) {
            mQueryHandler.startQuery(TOKEN_EMAIL_LOOKUP_AND_TRIGGER, mContactEmail, Uri.withAppendedPath(
                    ContactsContract.CommonDataKinds.Email.CONTENT_LOOKUP_URI, Uri.encode(mContactEmail)),
                    EMAIL_LOOKUP_PROJECTION, null, null, null);
        } else if (mContactPhone != null) {
            mQueryHandler.startQuery(TOKEN_PHONE_LOOKUP_AND_TRIGGER, mContactPhone, Uri.withAppendedPath
                            (ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(mContactPhone)), PHONE_LOOKUP_PROJECTION,
                    null, null, null);
        }
    }

    /**
     * Resolves contact lookups in the background and then shows the quick contact window or
     * offers to create a new contact.
     */
    private class QueryHandler extends AsyncQueryHandler {

        public QueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            Uri lookupUri = null;
            Uri createUri = null;
            boolean trigger = false;
            // Trigger tokens set the flag and a tel or mailto create URI before sharing the cursor
            // reading of their plain counterpart. Each case closes the cursor whether or not a row
            // was found.
            switch (token) {
                case TOKEN_PHONE_LOOKUP_AND_TRIGGER:
                    trigger = true;
                    createUri = Uri.fromParts("tel", (String) cookie, null);
                    // intentional fall through - no "break"
                case TOKEN_PHONE_LOOKUP: {
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            final long contactId = cursor.getLong(PHONE_ID_COLUMN_INDEX);
                            final String lookupKey = cursor.getString(PHONE_LOOKUP_STRING_COLUMN_INDEX);
                            lookupUri = ContactsContract.Contacts.getLookupUri(contactId, lookupKey);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;
                }
                case TOKEN_EMAIL_LOOKUP_AND_TRIGGER:
                    trigger = true;
                    createUri = Uri.fromParts("mailto", (String) cookie, null);
                    // intentional fall through - no "break"
                case TOKEN_EMAIL_LOOKUP: {
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            final long contactId = cursor.getLong(EMAIL_ID_COLUMN_INDEX);
                            final String lookupKey = cursor.getString(EMAIL_LOOKUP_STRING_COLUMN_INDEX);
                            lookupUri = ContactsContract.Contacts.getLookupUri(contactId, lookupKey);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;
                }
                default:
                    if (cursor != null) {
                        cursor.close();
                    }
                    break;
            }

            // Set even when nothing matched, so a later tap with no URI falls back to a fresh
            // lookup of the email or phone.
            mContactUri = lookupUri;
            onContactUriChanged();

            // Only trigger tokens set createUri, so a plain lookup never opens a screen. A
            // triggered lookup shows the contact if found; otherwise it opens an insert form, so
            // an unknown number 5550100 prefills the phone field with 5550100.
            if (trigger && lookupUri != null) {
                ContactsContract.QuickContact.showQuickContact(getContext(), CustomQuickContactBadge.this, lookupUri,
                        ContactsContract.QuickContact.MODE_LARGE, mExcludeMimes);
            } else if (createUri != null) {
                final Intent intent = new Intent(Intent.ACTION_INSERT);
                intent.setType(ContactsContract.Contacts.CONTENT_TYPE);

                if (token == TOKEN_PHONE_LOOKUP_AND_TRIGGER || token == TOKEN_PHONE_LOOKUP) {
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, cookie.toString());
                } else {
                    intent.putExtra(ContactsContract.Intents.Insert.EMAIL, cookie.toString());
                }
                getContext().startActivity(intent);
            }
        }
    }

    public void setMode(int mode) {
    }
}
