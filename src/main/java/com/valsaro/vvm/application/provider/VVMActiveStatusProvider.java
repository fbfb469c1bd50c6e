/*
 * Read-only content provider that exposes whether VVM is active through one VVMActiveStatusCursor.
 * The flag comes from Preferences when a default account exists and is false otherwise. Insert,
 * update and delete all throw UnsupportedOperationException, and getType returns one directory
 * type for any URI.
 */
package com.valsaro.vvm.application.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.valsaro.vvm.application.Account;
import com.valsaro.vvm.application.Preferences;

public class VVMActiveStatusProvider extends ContentProvider {

    public static final String PROVIDER_NAME = "com.elvalin.service.vvm.vvmstatusprovider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME);

    public VVMActiveStatusProvider() {
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Deletion is not supported on " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + PROVIDER_NAME;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Insertion is not supported on " + uri);
    }

    @Override
    public boolean onCreate() {
        // Does no setup, so the account and preference are read on each query.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // The URI, selection and sort order are ignored; only the projection reaches the cursor.
        Account account = Util.getDefaultAccount(getContext());
        if (account != null) {
            return new VVMActiveStatusCursor(Preferences.getPreferences(getContext()).isVVMActive(),
                    projection);
        } else {
            // With no default account, the provider reports inactive without reading the stored
            // preference.
            return new VVMActiveStatusCursor(false, projection);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        throw new UnsupportedOperationException("Update is not supported on " + uri);
    }
}
