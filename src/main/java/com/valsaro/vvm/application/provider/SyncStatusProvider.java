/*
 * Read-only content provider that reports the last sync status and time of the Inbox or Greetings
 * folder in the default account's local store. query matches the URI, maps it to a folder name,
 * opens the LocalStore through Store.getInstance, and wraps the folder's values in a
 * SyncStatusCursor. The account and store lookups sit behind protected methods, so a subclass can
 * supply them. Insert, update and delete throw.
 */
package com.valsaro.vvm.application.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.valsaro.vvm.application.Account;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.mail.MessagingException;
import com.valsaro.vvm.application.mail.Store;
import com.valsaro.vvm.application.mail.store.LocalStore;

public class SyncStatusProvider extends ContentProvider {

    public static final String PROVIDER_NAME = "com.elvalin.service.vvm.syncstatusprovider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME);
    private static final String TAG = "SyncStatusProvider";
    private static final String INBOX_PATH = "Inbox";
    private static final int INBOX = 1;
    private static final String GREETINGS_PATH = "Greetings";
    private static final int GREETINGS = 2;


    /**
     * Filled once in the static block below. Matching looks at the authority and the single path
     * segment, so a path of "Inbox" gives INBOX and any other path gives NO_MATCH.
     */
    protected static UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(PROVIDER_NAME, INBOX_PATH, INBOX);
        uriMatcher.addURI(PROVIDER_NAME, GREETINGS_PATH, GREETINGS);
    }

    public SyncStatusProvider() {
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Deletion is not supported on " + uri);
    }

    @Override
    public String getType(Uri uri) {
        // Each matched path has its own directory MIME type, and an unmatched URI throws instead
        // of returning null.
        switch (uriMatcher.match(uri)) {
            case INBOX:

                return "vnd.android.cursor.dir/" + PROVIDER_NAME + ".inbox";
            case GREETINGS:
                return "vnd.android.cursor.dir/" + PROVIDER_NAME + ".greetings";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Insertion is not supported on " + uri);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        String mailboxName;

        switch (uriMatcher.match(uri)) {
            case INBOX:
                // The store is asked for "INBOX", which differs in case from the URI path "Inbox".
                mailboxName = "INBOX";
                break;
            case GREETINGS:
                mailboxName = "Greetings";
                break;
            default:
                // The URI is checked before the account, so an unknown URI fails even when no
                // account exists.
                throw new IllegalArgumentException(
                        "Unknown URI " + uri);
        }

        Account account = getDefaultAccount();
        if(account == null){
            // Callers must handle a null cursor, which is also returned for a missing folder or a
            // store error.
            return null;
        }

        try {
            LocalStore localStore = getLocalStore(account);
            LocalStore.LocalFolder localFolder = (LocalStore.LocalFolder) localStore.getFolder(mailboxName);
            if (localFolder != null) {
                // Only the status, the time and the requested projection go into the cursor.
                cursor = new SyncStatusCursor(localFolder.getLastSyncStatus(),localFolder.getLastSyncTime(), projection);
                return cursor;
            }
        } catch (MessagingException e) {
            // Store errors are logged and turned into a null result instead of reaching the
            // caller.
            VVMLog.e(TAG, e.getMessage(), e);
            return null;
        }
        return null;
    }

    protected LocalStore getLocalStore(Account account) throws MessagingException {
        // The cast relies on the account's local store URI producing a LocalStore; any other Store
        // type fails here with a ClassCastException.
        return (LocalStore) Store.getInstance(account.getLocalStoreUri(), getContext(), null);
    }

    protected Account getDefaultAccount() {
        return Util.getDefaultAccount(getContext());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        throw new UnsupportedOperationException("Update is not supported on " + uri);
    }
}
