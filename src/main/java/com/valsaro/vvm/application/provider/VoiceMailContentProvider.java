/*
 * Exposes the local voicemail store through a content provider with three URIs: the Inbox and
 * Greetings message lists, and Inbox messages grouped by sender. Queries run SQL directly on the
 * database that init opens from the default account's local store, joining messages to attachments
 * and senders and always narrowing rows through getDefaultSelection. Deletes and updates turn an
 * MSG_ID selection into message ids, load each message through the LocalStore and pass most of the
 * work to MailService or MessagingController; only a few flag columns are written straight to the
 * database. After each delete or update, and on messaging events seen by the inner listener,
 * observers of the matching folder URIs are notified. The cached database handle and folder ids
 * are shared by all operations, and init rebuilds them when the handle is missing or closed, and
 * in query also when the default account's store no longer matches.
 */
package com.valsaro.vvm.application.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.valsaro.vvm.application.Account;
import com.valsaro.vvm.application.DbSingleton;
import com.valsaro.vvm.application.MessagingController;
import com.valsaro.vvm.application.MessagingControllerListeners;
import com.valsaro.vvm.application.MessagingListener;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.common.AsyncTaskExecutor;
import com.valsaro.vvm.application.mail.Flag;
import com.valsaro.vvm.application.mail.Folder;
import com.valsaro.vvm.application.mail.Message;
import com.valsaro.vvm.application.mail.MessagingException;
import com.valsaro.vvm.application.mail.Store;
import com.valsaro.vvm.application.mail.store.LocalStore;
import com.valsaro.vvm.application.mail.store.LocalStore.ExportMessage;
import com.valsaro.vvm.application.mail.store.LocalStore.LocalFolder;
import com.valsaro.vvm.application.mail.store.LocalStore.LocalMessage;
import com.valsaro.vvm.application.service.MailService;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoiceMailContentProvider extends ContentProvider {

	/**
	 * The authority that identifies {@link VoiceMailContentProvider}.
	 */
	public static final String PROVIDER_NAME = "com.elvalin.service.vvm.voicemailprovider";

	/**
	 * Table names used to build the join in both query paths and the direct column updates in
	 * processUpdate and doUpdate.
	 */
	private static final String MESSAGES_TABLE_NAME = "messages";

	private static final String ATTACHMENTS_TABLE_NAME = "attachments";

	private static final String SENDERS_TABLE_NAME = "senders";

	/**
	 * Content Uri of the provider.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME);

	private static final String INBOX_PATH = "Inbox";

	private static final String GREETINGS_PATH = "Greetings";

	/**
	 * Inbox changes notify this URI and GROUP_NOTIFICATION_URI, so both the plain list and the
	 * per-sender grouped list are refreshed.
	 */
	private static final Uri INBOX_NOTIFICATION_URI = Uri.parse("content://" + PROVIDER_NAME + "/" + INBOX_PATH);

	private static final Uri GROUP_NOTIFICATION_URI = Uri.parse("content://" + PROVIDER_NAME + "/" + "Usermessages");

	private static final Uri GREETINGS_NOTIFICATION_URI = Uri.parse("content://" + PROVIDER_NAME + "/" + GREETINGS_PATH);

	/**
	 * UriMatcher codes; every public entry point switches on these, and any other URI is rejected
	 * with IllegalArgumentException.
	 */
	private static final int INBOX = 1;

	private static final int GREETINGS = 2;

	private static final int USER_GROUP = 3;

	/**
	 * Shared database handle, assigned only in init; query re-runs init when the handle is null or
	 * closed or belongs to another account's store.
	 */
	private SQLiteDatabase mDb;

	/**
	 * Folder ids cached by init through getFolderId, which leaves -1 when a folder cannot be
	 * opened; queryFolder also compares them to choose its default columns.
	 */
	private long mInboxLocalFolderId;

	private long mGreetingsLocalFolderId;

	/**
	 * Matches "MSG_ID = ?" only with whitespace on both sides of the equals sign; "MSG_ID=?" does
	 * not match and falls through to the list pattern.
	 */
	public static final Pattern SINGLE_ID_SELECTION = Pattern.compile("MSG_ID\\s+=\\s+\\?");

	/**
	 * Group 1 captures the whole comma-separated list inside the parentheses, e.g. "12, ?, 7" for
	 * "MSG_ID in (12, ?, 7)"; the pattern always has two groups.
	 */
	public static final Pattern MULTIPLE_ID_SELECTION = Pattern.compile("MSG_ID in \\(([^,]+(,[^,]+)*)\\)");

	private static final String TAG = "VoiceMailContentProvider";

	private static UriMatcher uriMatcher;

	/**
	 * Maps the public column names to SQL expressions over the joined tables; _id and MSG_ID both
	 * come from messages.id, and MSG_SIZE and CONTENT_ENCODING come from the attachments row.
	 */
	private static HashMap<String, String> mMessageProjectionMap;

	/**
	 * Default projection for Inbox queries when the caller passes none; every name must be a key
	 * of the projection map.
	 */
	private static final String[] INBOX_COLUMN_NAMES = new String[] { "_id", "SENDER",
			"DATE", "MSG_ID", "READ", "DELETED", "LENGTH",
			"MSG_SIZE", "CONTENT_URI", "TRANSCRIPTION_STATE", "LOCKED",
			"DELETE_PENDING", "TEXT_CONTENT", "LABEL",
			"CONTENT_ENCODING"};

	private static final String[] GREETINGS_COLUMN_NAMES = new String[] { "_id", "MSG_ID",
			"LABEL", "ACTIVE", "DRIVING_MODE", "DELETED",
			"LENGTH", "CONTENT_URI" };

	/**
	 * Grouped-sender columns; READ is stored in flag_seen as 1 when seen, so for a sender with
	 * three messages whose flag_seen is 0, 0 and 1, msgTotal is 3 and msgCount is 3 - 1 = 2
	 * unread.
	 */
	private static final String[] USER_GROUP_COLUMN_NAMES = new String[] { "_id", "SENDER",
			"count(*) AS msgTotal", "count(*) - SUM(flag_seen) AS msgCount", "MAX(DATE) AS latestUnread",
			"MSG_ID" };

	static {
		// Only these three paths on the provider authority resolve; any other URI matches
		// NO_MATCH.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(PROVIDER_NAME, INBOX_PATH, INBOX);
		uriMatcher.addURI(PROVIDER_NAME, GREETINGS_PATH, GREETINGS);
		uriMatcher.addURI(PROVIDER_NAME, "Usermessages", USER_GROUP);
		mMessageProjectionMap = new HashMap<String, String>();
		mMessageProjectionMap.put("_id", MESSAGES_TABLE_NAME + ".id AS " + "_id");
		mMessageProjectionMap.put("SENDER", "sender_list AS " + "SENDER");

		// Column names are lowercased before use; SQLite column names ignore case, so the result
		// equals the column name and the alias keeps the upper-case form.
		mMessageProjectionMap.put("DATE", "DATE".toLowerCase() + " AS " + "DATE");
		mMessageProjectionMap.put("MSG_ID", MESSAGES_TABLE_NAME + ".id AS " + "MSG_ID");
		mMessageProjectionMap.put("READ", "flag_seen AS " + "READ");
		mMessageProjectionMap.put("DELETED", "flag_deleted AS " + "DELETED");
		mMessageProjectionMap.put("ACTIVE", "store_flag_1 AS " + "ACTIVE");
		mMessageProjectionMap.put("DRIVING_MODE", "store_flag_2 AS " + "DRIVING_MODE");
		mMessageProjectionMap.put("LENGTH", "LENGTH".toLowerCase() + " AS " + "LENGTH");
		mMessageProjectionMap.put("MSG_SIZE", "attachments.size AS " + "MSG_SIZE");
		mMessageProjectionMap.put("LABEL", "subject AS " + "LABEL");
		mMessageProjectionMap.put("CONTENT_URI", "CONTENT_URI".toLowerCase()
				+ " AS " + "CONTENT_URI");
		mMessageProjectionMap.put("SENDER_NAME", "SENDER_NAME".toLowerCase()
				+ " AS " + "SENDER_NAME");
		mMessageProjectionMap.put("NO_NAME", "NO_NAME".toLowerCase()
				+ " AS " + "NO_NAME");
		mMessageProjectionMap.put("TRANSCRIPTION_STATE", "TRANSCRIPTION_STATE".toLowerCase()
				+ " AS " + "TRANSCRIPTION_STATE");
		mMessageProjectionMap.put("LOCKED", "LOCKED".toLowerCase()
				+ " AS " + "LOCKED");
		mMessageProjectionMap.put("DELETE_PENDING", "DELETE_PENDING".toLowerCase()
				+ " AS " + "DELETE_PENDING");
		mMessageProjectionMap.put("TEXT_CONTENT", "TEXT_CONTENT".toLowerCase()
				+ " AS " + "TEXT_CONTENT");
		mMessageProjectionMap.put("CONTENT_ENCODING",
				ATTACHMENTS_TABLE_NAME + ".content_encoding AS " + "CONTENT_ENCODING");

	}

	/**
	 * This method returns the Notification Uri against the folder.
	 * 
	 * @param folder
	 *            Folder name
	 * @return Uris to notify for the folder, empty if the folder is unknown.
	 */

	public Uri[] getNotificationUri(String folder) {
		// Folder names are compared ignoring case; an unknown folder yields an empty array, so
		// callers loop over nothing and never get null.
		if (folder.equalsIgnoreCase("INBOX")) {
			return new Uri[] { INBOX_NOTIFICATION_URI, GROUP_NOTIFICATION_URI };
		} else if (folder.equalsIgnoreCase("Greetings")) {
			return new Uri[] { GREETINGS_NOTIFICATION_URI };
		}
		return new Uri[] {};
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Notifications are sent after the work is queued, even when deletedCount is 0.
		int deletedCount = 0;
		String folder = "INBOX";
		switch (uriMatcher.match(uri)) {
		case INBOX:
			deletedCount += processDelete(selection, selectionArgs, "INBOX");
			break;
		case GREETINGS:
			deletedCount += processDelete(selection, selectionArgs, "Greetings");
			folder = "Greetings";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		for (Uri notificationUri : getNotificationUri(folder)) {
			getContext().getContentResolver().notifyChange(notificationUri, null);
		}

		return deletedCount;

	}

	/**
	 * Processes a delete request.
	 * 
	 * @param selection
	 *            Selection string.
	 * @param selectionArgs
	 *            Array of arguments to go with the selection.
	 * @param folder
	 *            Folder name.
	 * @return Number of messages deleted.
	 */
	private int processDelete(String selection, String[] selectionArgs, String folder) {
		// With a null selection every fully downloaded, non-deleted message of the folder is
		// deleted; a selection that matches neither pattern leaves ids empty, so doDelete deletes
		// nothing and returns 0.
		int deletedCount = 0;
		List<String> ids = new ArrayList<String>();
		Account account;
		if (selection == null) {
			List<Message> messages = loadMessages(folder);
			for (Message message : messages) {
				ids.add(Long.toString(((LocalMessage) message).getId()));
			}

			deletedCount += doDelete(ids, folder);

		} else {
			// Handle selection in the form of MSG_ID = ?
			if (SINGLE_ID_SELECTION.matcher(selection).matches()) {
				// Only the first selection argument is used for the single-id form.
				ids.add(selectionArgs[0]);
			} else {
				Matcher matcher = MULTIPLE_ID_SELECTION.matcher(selection);
				// Handle selection in the form of MSG_ID in (2332342, 5)
				if (matcher.matches() && matcher.groupCount() == 2) {
					// Add only the ids that need deleting. Do not perform
					// delete just yet since we might not have any.
					String[] stringIds = matcher.group(1).split(",");
					// argIndex moves only on "?" entries, so literal ids and placeholders may be
					// mixed: "MSG_ID in (12, ?, 7)" with args ["30"] yields ids 12, 30 and 7.
					int argIndex = 0;
					for (int i = 0; i < stringIds.length; i++) {
						String id = stringIds[i].trim();
						if (id.equalsIgnoreCase("?")) {
							id = selectionArgs[argIndex++];
						}
						ids.add(id);
					}
				}
			}
			deletedCount += doDelete(ids, folder);

			// The sync request is made only for explicit selections, and only when the default
			// account's delete policy equals 2.
			account = Util.getDefaultAccount(getContext());
			if (account != null && account.getDeletePolicy() == 2) {
				VVMLog.d(TAG, "Request sync after delete");
				MailService.actionSyncInbox(getContext(), null);
			}

		}

		return deletedCount;
	}

	/**
	 * Greetings are deleted one service request each, keyed by UID and local id; other folders
	 * send all ids in one batch. The count is the number of messages queued, not deletions already
	 * confirmed.
	 */
	private int doDelete(List<String> messageIds, String folder) {
		List<Message> messages = getMessagesToDelete(messageIds, folder);
		if (folder.equalsIgnoreCase("Greetings")) {
			long messageId;
			for (Message message : messages) {
				messageId = ((LocalMessage) message).getId();
				MailService.actionDeleteGreeting(getContext(), message.getUid(), messageId);
			}
		} else {
			deleteMessages(messages);
		}
		return messages.size();
	}

	/**
	 * Sends local ids, not UIDs, to the mail service in a single request.
	 */
	private void deleteMessages(List<Message> messages) {
		List<String> messageIds = new ArrayList<String>();
		for (Message message : messages) {
			messageIds.add(Long.toString(((LocalMessage) message).getId()));
		}
		MailService.actionDeleteMessages(getContext(), messageIds);
	}

	/**
	 * Ids that load no message, whose message already has the DELETED flag, or whose load throws a
	 * MessagingException (logged) are skipped, so the list can be shorter than messageIds.
	 */
	private List<Message> getMessagesToDelete(List<String> messageIds, String folder) {
		List<Message> messages = new ArrayList<Message>();
		for (String id : messageIds) {
			try {
				Message message = loadMessageById(id, folder);
				if (message != null && !message.isSet(Flag.DELETED)) {
					messages.add(message);
				}
			} catch (MessagingException e) {
				VVMLog.e(TAG, e.getMessage(), e);
			}
		}
		return messages;
	}

	/**
	 * Loads a {@link Message} from the Store.
	 * 
	 * @param id
	 *            Message id.
	 * @param folder
	 *            Folder name.
	 * @return Message, or null if there is no default account.
	 * @throws MessagingException
	 */
	private Message loadMessageById(String id, String folder) throws MessagingException {
		// The account and store are looked up again on each call, so a batch of ids costs one
		// lookup per id.
		Account acct = Util.getDefaultAccount(getContext());
		if (acct == null) {
			return null;
		}
		LocalStore store = (LocalStore) Store.getInstance(acct.getLocalStoreUri(), getContext(), null);
		LocalFolder localFolder = (LocalFolder) store.getFolder(folder);

		return localFolder.getMessageWithLocalId(id);
	}

	/**
	 * Types follow the cursor.dir form because each URI returns a list of rows; USER_GROUP is
	 * queryable but delete and update reject it.
	 */
	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case INBOX:
			return "vnd.android.cursor.dir/com.elvalin.service.vvm.voicemailprovider.inbox";
		case GREETINGS:
			return "vnd.android.cursor.dir/com.elvalin.service.vvm.voicemailprovider.greetings";
		case USER_GROUP:
			return "vnd.android.cursor.dir/com.elvalin.service.vvm.voicemailprovider.user_groups";

		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("Insertion is not supported on " + uri);
	}

	/**
	 * Initializes the ContentProvider caching the database and the local
	 * account folders.
	 * 
	 * @return True on success false otherwise.
	 */
	private boolean init() {
		// Returns false without a default account or on a URI, messaging or SQLite failure, which
		// makes query and the update paths give up; folder lookup failures alone do not, since
		// getFolderId returns -1 instead of throwing.
		Account acct = Util.getDefaultAccount(getContext());
		if (acct == null) {
			return false;
		}
		try {
			LocalStore store = (LocalStore) Store.getInstance(acct.getLocalStoreUri(), getContext(), null);
			mInboxLocalFolderId = getFolderId(store, "INBOX");
			mGreetingsLocalFolderId = getFolderId(store, "Greetings");

			// The database path comes from the path part of the local store URI; its parent
			// directory is created first so opening the database file can succeed.
			URI localStoreUri = new URI(acct.getLocalStoreUri());
			if (localStoreUri.getScheme().equals("local")) {
				String path = localStoreUri.getPath();
				File parentDir = new File(path).getParentFile();
				if (!parentDir.exists()) {
					parentDir.mkdirs();
				}
				mDb = DbSingleton.getInstance(path);
			}

			return true;
		} catch (URISyntaxException e) {
			VVMLog.e(TAG, e.getMessage(), e);
			return false;
		} catch (MessagingException me) {
			VVMLog.e(TAG, me.getMessage(), me);
			return false;
		} catch (SQLiteException se) {
			VVMLog.e(TAG, se.getMessage(), se);
			return false;
		}
	}

	/**
	 * Gets the id of the specified local folder. Expects the store to be open
	 * when passed.
	 * 
	 * @param store
	 *            Store.
	 * @param folderName
	 *            Folder name.
	 * @return Folder id.
	 */
	private long getFolderId(LocalStore store, String folderName) {
		// The folder is opened read-only just to read its id and closed again without expunging; a
		// MessagingException is logged and -1 is returned.
		long id = -1;
		try {
			LocalFolder folder = (LocalFolder) store.getFolder(folderName);
			folder.open(Folder.OpenMode.READ_ONLY, null);
			id = folder.getId();
			folder.close(false);

		} catch (MessagingException me) {
			VVMLog.e(TAG, me.getMessage(), me);
		}
		return id;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onCreate() {
		// The listener is registered before init, so its registration does not depend on whether a
		// default account exists yet.
		MessagingControllerListeners.addListener(new VoiceMailContentProviderMessagingListener());
		return init();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Checked on every query because the handle can be closed, or never opened when onCreate
		// ran without an account.
		if (mDb == null || !mDb.isOpen()) {
			if (!init()) {
				return null;
			}
		}
		String currDb = mDb.getPath();
		Account acct = Util.getDefaultAccount(getContext());
		if (acct != null) {
			// When the default account's store URI no longer ends with the open database's path,
			// the handle belongs to another account, so it is dropped and init rebuilds it and the
			// folder ids.
			if (currDb != null && !acct.getLocalStoreUri().endsWith(currDb)) {
				// Logon Logoff occurred need to reopen sqlitedatabase
				mDb = null;
				if (!init()) {
					return null;
				}
			}
		}

		switch (uriMatcher.match(uri)) {

		case INBOX:
			return queryFolder(uri, projection, selection, selectionArgs, sortOrder, mInboxLocalFolderId);

		case GREETINGS:
			return queryFolder(uri, projection, selection, selectionArgs, sortOrder, mGreetingsLocalFolderId);
		case USER_GROUP:
			return queryUserGroups(uri, projection, selection, selectionArgs, sortOrder, mInboxLocalFolderId);
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	/**
	 * Queries the messages of the folder grouped by sender.
	 */
	private Cursor queryUserGroups(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder, long localFolderId) {
		// The caller's projection is not passed to the builder; the fixed USER_GROUP_COLUMN_NAMES
		// are used, and groupBy "SENDER" groups on the alias of sender_list.
		if (mDb == null || mDb.isOpen() == false) {
			if (init() == false) {
				return null;
			}
		}

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// Inner join to attachments keeps only messages that have an attachment row; the left join
		// to senders keeps messages whose sender_list has no senders row.
		qb.setTables(MESSAGES_TABLE_NAME + " JOIN " + ATTACHMENTS_TABLE_NAME + " ON " + MESSAGES_TABLE_NAME
				+ ".id=" + ATTACHMENTS_TABLE_NAME + ".message_id " + " LEFT OUTER JOIN " + SENDERS_TABLE_NAME + " ON "
				+ MESSAGES_TABLE_NAME + ".sender_list=" + SENDERS_TABLE_NAME + ".sender_id");
		qb.setProjectionMap(mMessageProjectionMap);
		qb.setStrict(false);
		qb.appendWhere(getDefaultSelection(localFolderId));

		// Caller ordering is applied first; within it unread rows (flag_seen 0) come before read
		// ones, newest internal_date first.
		sortOrder = sortOrder != null ? sortOrder + ", flag_seen ASC, internal_date DESC" : "flag_seen ASC, internal_date DESC";
		Cursor c = qb.query(mDb, USER_GROUP_COLUMN_NAMES, selection, selectionArgs, "SENDER", null,
				sortOrder);
		if (null != c && !c.isClosed()) {
			// The cursor watches the requested URI, so notifyChange on the same URI from delete,
			// update or the listener makes it reload.
			c.setNotificationUri(getContext().getContentResolver(), uri);
			return c;
		}
		return null;
	}

	/**
	 * Builds the selection that limits results to fully downloaded, visible
	 * messages of the folder.
	 * 
	 * @param localFolderId
	 *            Local folder id.
	 * @return Selection string.
	 */
	private String getDefaultSelection(long localFolderId) {
		// Every query is limited to the folder id plus these conditions, ANDed with any caller
		// selection by the builder.
		StringBuffer defaultSelection = new StringBuffer();
		defaultSelection.append("folder_id = ").append(localFolderId)
		// flag_downloaded_full
				.append(" AND flag_downloaded_full = 1")
				// flag_deleted
				.append(" AND flag_deleted != 1")
				// mime_type
				.append(" AND (mime_type = \"audio/amr\" OR mime_type = \"image/tiff\"")
				.append(" OR mime_type = \"image/pdf\" OR mime_type = \"application/pdf\")")
				// delete_pending
				.append(" AND delete_pending != 1")
				// flags
				.append(" AND (flags IS NULL OR flags NOT LIKE \"%X_SEND_IN_PROGRESS%\")");
		return defaultSelection.toString();
	}

	/**
	 * Queries the messages of a single folder.
	 */
	private Cursor queryFolder(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder, long localFolderId) {
		// Without a projection, the default column set is chosen by which cached folder id was
		// passed; if both ids are equal, for example both -1, the Inbox set wins because it is
		// tested first.
		if (mDb == null || mDb.isOpen() == false) {
			if (init() == false) {
				return null;
			}
		}

		String[] projections = projection;
		if (localFolderId == mInboxLocalFolderId && projection == null) {
			projections = INBOX_COLUMN_NAMES;
		} else if (localFolderId == mGreetingsLocalFolderId && projection == null) {
			projections = GREETINGS_COLUMN_NAMES;
		}

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(MESSAGES_TABLE_NAME + " JOIN " + ATTACHMENTS_TABLE_NAME + " ON " + MESSAGES_TABLE_NAME
				+ ".id=" + ATTACHMENTS_TABLE_NAME + ".message_id " + " LEFT OUTER JOIN " + SENDERS_TABLE_NAME + " ON "
				+ MESSAGES_TABLE_NAME + ".sender_list=" + SENDERS_TABLE_NAME + ".sender_id");
		qb.setProjectionMap(mMessageProjectionMap);
		// In strict mode the query builder also checks the caller's selection before building the
		// query.
		qb.setStrict(true);
		qb.appendWhere(getDefaultSelection(localFolderId));

		
		Cursor c = qb.query(mDb, projections, selection, selectionArgs, null, null, sortOrder);
		if (null != c && !c.isClosed()) {
			c.setNotificationUri(getContext().getContentResolver(), uri);
			return c;
		}
		return null;
	}

	/**
	 * Returns an empty list when there is no default account, the folder does not exist, or
	 * loading fails.
	 */
	public ArrayList<ExportMessage> loadInBoxMessages() {
		return loadMessagesExported("INBOX");
	}

	public ArrayList<ExportMessage> loadGreetingMessages() {
		return loadMessagesExported("Greetings");
	}

	/**
	 * Same filtering and sorting as loadMessages, but over the folder's ExportMessage objects
	 * instead of Message.
	 */
	private ArrayList<ExportMessage> loadMessagesExported(String folder) {

		ArrayList<ExportMessage> messages = new ArrayList<ExportMessage>();
		Account acct = Util.getDefaultAccount(getContext());
		if (acct == null) {
			return messages;
		}

		try {
			LocalStore store = (LocalStore) Store.getInstance(acct.getLocalStoreUri(), getContext(), null);
			LocalFolder localFolder = (LocalFolder) store.getFolder(folder);
			if (localFolder.exists()) {
				ExportMessage[] poplulatedMessages = null;
				poplulatedMessages = localFolder.getExportedMessages();

				for (int i = 0; i < poplulatedMessages.length; i++) {
					ExportMessage m = poplulatedMessages[i];
					// Keeps only messages that are fully downloaded and not marked deleted,
					// matching the flag part of getDefaultSelection.
					if (!m.isSet(Flag.DELETED) && m.isSet(Flag.X_DOWNLOADED_FULL)) {
						messages.add(m);
					}
				}

				// sort list by received date
				Collections.sort(messages);
				VVMLog.d(TAG, "localFolder messages  org size=" + poplulatedMessages.length + " new size="
						+ messages.size());
			}

		} catch (MessagingException me) {
			VVMLog.e(TAG, me.getMessage(), me);

		}

		return messages;
	}

	/**
	 * Used by delete and update when the selection is null, so "all messages" means only the fully
	 * downloaded, non-deleted ones in the folder.
	 */
	private ArrayList<Message> loadMessages(String folder) {

		ArrayList<Message> messages = new ArrayList<Message>();
		Account acct = Util.getDefaultAccount(getContext());
		if (acct == null) {
			return messages;
		}

		try {
			LocalStore store = (LocalStore) Store.getInstance(acct.getLocalStoreUri(), getContext(), null);
			LocalFolder localFolder = (LocalFolder) store.getFolder(folder);
			if (localFolder.exists()) {

				Message[] poplulatedMessages = null;
				// A null argument asks the folder for all of its messages; the array is filtered
				// below.
				poplulatedMessages = localFolder.getMessages(null);

				for (int i = 0; i < poplulatedMessages.length; i++) {
					Message m = poplulatedMessages[i];
					if (!m.isSet(Flag.DELETED) && m.isSet(Flag.X_DOWNLOADED_FULL)) {
						messages.add(m);
					}
				}

				// sort list by received date
				Collections.sort(messages);
				VVMLog.d(TAG, "localFolder messages  org size=" + poplulatedMessages.length + " new size="
						+ messages.size());
			}

		} catch (MessagingException me) {
			VVMLog.e(TAG, me.getMessage(), me);

		}

		return messages;

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// updatedCount starts at 0 and is passed in as the starting count for processUpdate.
		int updatedCount = 0;
		String folder = "INBOX";
		switch (uriMatcher.match(uri)) {
		case INBOX:
			updatedCount += processUpdate(values, selection, selectionArgs, updatedCount, "INBOX");
			break;
		case GREETINGS:
			updatedCount += processUpdate(values, selection, selectionArgs, updatedCount, "Greetings");
			folder = "Greetings";
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		for (Uri notificationUri : getNotificationUri(folder)) {
			getContext().getContentResolver().notifyChange(notificationUri, null);
		}

		return updatedCount;

	}

	/**
	 * Processes an update request.
	 * 
	 * @param values
	 *            New values for the affected rows.
	 * @param selection
	 *            Selection string.
	 * @param selectionArgs
	 *            Array of arguments to go with the selection.
	 * @param updatedCount
	 *            Starting count of updated messages.
	 * @param folder
	 *            Folder name.
	 * @return Number of messages updated.
	 */
	private int processUpdate(ContentValues values, String selection, String[] selectionArgs, int updatedCount,
			String folder) {
		// If the database cannot be opened, the starting count is returned unchanged.
		if (mDb == null || mDb.isOpen() == false) {
			if (init() == false) {
				return updatedCount;
			}
		}

		// Update all the messages.
		if (selection == null) {
			List<Message> messages = loadMessages(folder);
			for (Message message : messages) {
				String messageId = Long.toString(((LocalMessage) message).getId());
				updatedCount += doUpdate(messageId, folder, values);
			}
		} else {
			// Handle selection in the form of MSG_ID = ?
			if (SINGLE_ID_SELECTION.matcher(selection).matches()) {
				updatedCount = doUpdate(selectionArgs[0], folder, values);
			} else {
				Matcher matcher = MULTIPLE_ID_SELECTION.matcher(selection);
				// Handle selection in the form of MSG_ID in (2332342, 5)
				if (matcher.matches() && matcher.groupCount() == 2) {
					// The batch path applies only when the values hold exactly one key and it is
					// LENGTH, LOCKED or DELETE_PENDING; e.g. {LOCKED: 1} qualifies, {LOCKED: 1,
					// READ: 1} does not.
					boolean flagSet = values.size() == 1
							&& (values.containsKey("LENGTH")
									|| values.containsKey("LOCKED") 
									|| values.containsKey("DELETE_PENDING"));

					if (flagSet && folder.equalsIgnoreCase("INBOX")) {
						String[] stringIds = matcher.group(1).split(",");
						String[] idArgs = new String[stringIds.length];
						StringBuilder idSelection = new StringBuilder("id in (");
						for (int i = 0; i < stringIds.length; i++) {
							String id = stringIds[i].trim();
							if (id.equalsIgnoreCase("?")) {
								// The argument is taken at the same index as the entry in the
								// list, so "MSG_ID in (?, ?)" with args ["4", "9"] gives ids 4 and
								// 9.
								id = selectionArgs[i];
							}
							idArgs[i] = id;
							idSelection.append(i == 0 ? "?" : ",?");
						}
						idSelection.append(")");
						// One SQL update over all listed ids; ContentValues keys are used as
						// column names, which SQLite matches ignoring case. Adds the number of
						// rows changed.
						updatedCount += mDb.update(MESSAGES_TABLE_NAME, values, idSelection.toString(), idArgs);
					} else {
						// Update each listed id, taking "?" placeholders from
						// the selection arguments.
						String[] stringIds = matcher.group(1).split(",");
						for (int i = 0; i < stringIds.length; i++) {
							String id = stringIds[i].trim();
							if (id.equalsIgnoreCase("?")) {
								// As in the batch path, the placeholder takes the argument at the
								// entry's own index in the list.
								id = selectionArgs[i];
							}
							updatedCount += doUpdate(id, folder, values);
						}
					}
				}
			}
		}
		return updatedCount;
	}

	/**
	 * Actually update a message.
	 * 
	 * @param messageId
	 *            The message database id.
	 * @param folder
	 *            Folder name.
	 * @param values
	 *            New values for the message.
	 * @return 1 if actually updated the message 0 otherwise.
	 */
	private int doUpdate(String messageId, String folder, ContentValues values) {
		// Each change applies only when it alters state, so the result is 1 if any action was
		// taken and 0 otherwise: READ 1 on an unseen Inbox message queues mark-as-read and returns
		// 1, but on one already seen returns 0.
		if (mDb == null || mDb.isOpen() == false) {
			if (init() == false) {
				return 0;
			}
		}

		int updatedCount = 0;
		try {

			Context context = getContext();
			Account acct = Util.getDefaultAccount(context);

			// A null message, for example when no default account exists, means nothing can be
			// updated.
			Message message = loadMessageById(messageId, folder);
			if (message == null) {
				return 0;
			}
			// / Mark as READ.
			Short markAsRead = values.getAsShort("READ");
			// READ changes apply only to Inbox and run asynchronously, so the flag may not be set
			// yet when update returns.
			if (markAsRead != null && markAsRead == 1 && !message.isSet(Flag.SEEN) && folder.equalsIgnoreCase("INBOX")) {
				markMessageReadUnreadAsync(context, acct, folder, messageId, true);
				updatedCount = 1;
			}
			// / Mark as UN READ.
			if (markAsRead != null && markAsRead == 0 && message.isSet(Flag.SEEN) && folder.equalsIgnoreCase("INBOX")) {
				markMessageReadUnreadAsync(context, acct, folder, messageId, false);
				updatedCount = 1;
			}

			// Delete.
			Short markAsDeleted = values.getAsShort("DELETED");
			// Greetings are deleted through their own service call with UID and local id; other
			// folders go through the batch delete with a one-item list.
			if (markAsDeleted != null && markAsDeleted == 1 && !message.isSet(Flag.DELETED)) {
				if (folder.equalsIgnoreCase("Greetings")) {
					MailService.actionDeleteGreeting(context, message.getUid(), ((LocalMessage) message).getId());
				} else {
					deleteMessages(Arrays.asList(message));
				}
				updatedCount = 1;
			}

			Short active = values.getAsShort("ACTIVE");
			// Any non-null ACTIVE value toggles on only when it equals 1; every other value asks
			// to set the greeting inactive.
			if (active != null && folder.equalsIgnoreCase("Greetings")) {
				MailService.actionToggleActiveGreeting(context, messageId, active == 1 ? true : false);
				updatedCount = 1;
			}
			if (values.containsKey("LABEL") && folder.equalsIgnoreCase("Greetings")) {
				String subject = values.getAsString("LABEL");
				if (subject != null) {
					// LABEL is saved into the Subject header, and the folder's
					// updateMessageSubject writes it back to the local store.
					LocalStore store = (LocalStore) Store.getInstance(acct.getLocalStoreUri(), context, null);
					LocalFolder localFolder = (LocalFolder) store.getFolder(folder);
					message.setHeader("Subject", subject);
					localFolder.updateMessageSubject((LocalMessage) message);
					updatedCount = 1;
				}
			}

			boolean flagSet;
			if (values.containsKey("LENGTH") 
					|| values.containsKey("LOCKED")
					|| values.containsKey("DELETE_PENDING")) {
				flagSet = true;
			} else {
				flagSet = false;
			}

			if (flagSet && folder.equalsIgnoreCase("INBOX")) {
				// Copies the values and strips every key other than the three flag columns, so
				// READ, DELETED, ACTIVE or LABEL in the same values never reach the SQL update.
				ContentValues columnValues = new ContentValues(values);
				for (String key : values.keySet()) {
					if (!key.equals("LENGTH") && !key.equals("LOCKED") && !key.equals("DELETE_PENDING")) {
						columnValues.remove(key);
					}
				}
				// Writes directly to the messages row by local id; this is the only path in
				// doUpdate that changes the database without a service call.
				updatedCount = mDb.update(MESSAGES_TABLE_NAME, columnValues, "id = ?", new String[] { messageId });
			}

		} catch (MessagingException me) {
			VVMLog.e(TAG, me.getMessage(), me);
		}
		return updatedCount;
	}

	/**
	 * runTask performs the mark through MessagingController and always returns true;
	 * onTaskFinished only logs the direction.
	 */
	private void markMessageReadUnreadAsync(final Context context, final Account acct, final String folder, final String messageId, final boolean markAsRead) {
		AsyncTaskExecutor.executeSerial(context, new AsyncTaskExecutor.WeakReferenceTaskListener<Boolean>() {

			@Override
			public void onTaskFinished(Context context, Boolean result) {
				VVMLog.d("VVM", "Marking message as " + (markAsRead ? "read" : "unread") + " from UI");
			}

			@Override
			public Boolean runTask(Object... params) {
				if (markAsRead) {
					MessagingController.getInstance(context).markMessageRead(acct, folder, messageId);
				} else {
					MessagingController.getInstance(context).markMessageUnread(acct, folder, messageId);
				}
				return true;
			}
		});
	}

	/**
	 * Registered in onCreate; each callback posts notifyChange for the URIs of the affected
	 * folder, and greeting callbacks always use the Greetings URI.
	 */
	public class VoiceMailContentProviderMessagingListener extends MessagingListener {

		@Override
		public void synchronizeMailboxNewMessage(Account account, String folder, Message message) {
			// INBOX events notify both the Inbox and grouped-sender URIs; folders other than INBOX
			// and Greetings map to no URIs, so nothing is posted.
			Uri[] notificationUris = getNotificationUri(folder);
			if (notificationUris != null) {

				for (Uri notificationUri : notificationUris) {
					getContext().getContentResolver().notifyChange(notificationUri, null);
				}
			}
		}

		@Override
		public void synchronizeMailboxFinished(Account account, String folder, int totalMessagesInMailbox,
				int numNewMessages, int deletedMessageCount, int updatedMessageCount, boolean isBackgroundSyncing) {
			Uri[] notificationUris = getNotificationUri(folder);
			if (notificationUris != null) {

				for (Uri notificationUri : notificationUris) {
					getContext().getContentResolver().notifyChange(notificationUri, null);
				}

			}
		}

		public void notifySendersDatabaseUpdateFinished(String folder) {
			Uri[] notificationUris = getNotificationUri(folder);
			if (notificationUris != null) {

				for (Uri notificationUri : notificationUris) {
					getContext().getContentResolver().notifyChange(notificationUri, null);
				}

			}
		}

		@Override
		public void deleteLocalMessage(Account account, String folder) {
			Uri[] notificationUris = getNotificationUri(folder);
			if (notificationUris != null) {

				VVMLog.d(TAG, "VoiceMailContentProviderMessagingListener deleteLocalMessage");

				for (Uri notificationUri : notificationUris) {
					getContext().getContentResolver().notifyChange(notificationUri, null);
				}
			}
		}

		@Override
		public void markLocalMessageRead(Account account, String folder, Message message) {
			Uri[] notificationUris = getNotificationUri(folder);
			if (notificationUris != null) {

				VVMLog.d(TAG, "VoiceMailContentProviderMessagingListener markLocalMessageRead");

				for (Uri notificationUri : notificationUris) {
					getContext().getContentResolver().notifyChange(notificationUri, null);
				}
			}
		}

		@Override
		public void markLocalMessageUnread(Account account, String folder, Message message) {
			Uri[] notificationUris = getNotificationUri(folder);
			if (notificationUris != null) {

				VVMLog.d(TAG, "VoiceMailContentProviderMessagingListener markLocalMessageUnread");

				for (Uri notificationUri : notificationUris) {
					getContext().getContentResolver().notifyChange(notificationUri, null);
				}
			}
		}

		@Override
		public void setActiveGreetingCompleted(Account account) {

			Uri[] notificationUris = getNotificationUri("Greetings");
			if (notificationUris != null) {

				VVMLog.d(TAG, "VoiceMailContentProviderMessagingListener setActiveGreetingCompleted");

				for (Uri notificationUri : notificationUris) {
					getContext().getContentResolver().notifyChange(notificationUri, null);
				}
			}
		}

		@Override
		public void setActiveGreetingFailed(Account account) {

			Uri[] notificationUris = getNotificationUri("Greetings");
			if (notificationUris != null) {

				VVMLog.d(TAG, "VoiceMailContentProviderMessagingListener setActiveGreetingFailed");

				for (Uri notificationUri : notificationUris) {
					getContext().getContentResolver().notifyChange(notificationUri, null);
				}
			}
		}

		@Override
		public void toggleActiveGreetingCompleted(Account account) {
			Uri[] notificationUris = getNotificationUri("Greetings");
			if (notificationUris != null) {

				VVMLog.d(TAG, "VoiceMailContentProviderMessagingListener toggleActiveGreetingCompleted");

				for (Uri notificationUri : notificationUris) {
					getContext().getContentResolver().notifyChange(notificationUri, null);
				}
			}
		}

		@Override
		public void deleteGreetingCompleted(Account account) {
			Uri[] notificationUris = getNotificationUri("Greetings");
			if (notificationUris != null) {

				VVMLog.d(TAG, "VoiceMailContentProviderMessagingListener deleteGreetingCompleted");

				for (Uri notificationUri : notificationUris) {
					getContext().getContentResolver().notifyChange(notificationUri, null);
				}
			}
		}

		@Override
		public boolean equals(Object o) {
			// Any two instances compare equal and share a class-based hash code, so collections
			// that rely on equals treat every instance as the same listener.
			if (o instanceof VoiceMailContentProviderMessagingListener) {
				return true;
			}
			return false;
		}

		@Override
		public int hashCode() {
			return VoiceMailContentProviderMessagingListener.class.hashCode();
		}
	}

}
