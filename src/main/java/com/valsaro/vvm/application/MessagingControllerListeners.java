/*
 * Keeps one process-wide set of MessagingListener objects and fans read/unread and delete events
 * out to each of them. The set is a synchronized HashSet, so add and remove each take its lock.
 * Both notifiers also hold that lock for the whole loop, so adds or removes from other threads
 * wait until every listener has been called. The four public delete notifiers each pick one
 * DeletingNotificationType. The private notifier turns that type back into a listener call,
 * folding failed and succeeded into deleteMessagesCompleted with a false or true flag.
 */
package com.valsaro.vvm.application;

import com.valsaro.vvm.application.mail.Message;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MessagingControllerListeners {
    /**
     * Being a HashSet, adding the same listener twice keeps one entry, so it still gets each event
     * once. MessagingListener does not override equals, so two distinct listener objects are kept
     * separately.
     */
    private static final Set<MessagingListener> listeners = Collections.synchronizedSet(new HashSet<>());

    /**
     * Returns the live set, not a copy, so a caller that iterates it must synchronize on it as the
     * notifiers do.
     */
    public static Set<MessagingListener> getListeners() {
        return listeners;
    }

    public static void addListener(MessagingListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(MessagingListener listener) {
        listeners.remove(listener);
    }

    public static void notifyMarkReadUnread(boolean readStatus, Account account, String folder, Message message) {
        // Callbacks run while the lock is held. A listener that adds or removes a listener on this
        // same thread would change the set mid-iteration and make the iterator throw.
        synchronized (listeners) {
            Iterator<MessagingListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                MessagingListener listener = iterator.next();
                if (readStatus) {
                    listener.markLocalMessageRead(account, folder, message);
                } else {
                    listener.markLocalMessageUnread(account, folder, message);
                }
            }
        }
    }

    public static void notifyDeleteMessageStarted(Account account, String folder) {
        notifyDeleteMessage(account, folder, DeletingNotificationType.DELETE_STARTED);
    }

    public static void notifyDeleteMessageFailed(Account account, String folder) {
        notifyDeleteMessage(account, folder, DeletingNotificationType.DELETE_FAILED);
    }

    public static void notifyDeleteMessageSucceeded(Account account, String folder) {
        notifyDeleteMessage(account, folder, DeletingNotificationType.DELETE_SUCCEEDED);
    }

    public static void notifyDeleteLocalMessage(Account account, String folder) {
        notifyDeleteMessage(account, folder, DeletingNotificationType.DELETE_LOCAL_MESSAGE);
    }

    private static void notifyDeleteMessage(Account account, String folder, DeletingNotificationType deleteType) {
        synchronized (listeners) {
            Iterator<MessagingListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                MessagingListener listener = iterator.next();
                // For example, notifyDeleteMessageFailed arrives here with DELETE_FAILED, and each
                // listener gets deleteMessagesCompleted(account, folder, false).
                switch (deleteType) {
                    case DELETE_STARTED:
                        listener.deleteMessagesStarted(account, folder);
                        break;
                    case DELETE_FAILED:
                        listener.deleteMessagesCompleted(account, folder, false);
                        break;
                    case DELETE_SUCCEEDED:
                        listener.deleteMessagesCompleted(account, folder, true);
                        break;
                    case DELETE_LOCAL_MESSAGE:
                        listener.deleteLocalMessage(account, folder);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private enum DeletingNotificationType{
        DELETE_STARTED, DELETE_FAILED, DELETE_SUCCEEDED, DELETE_LOCAL_MESSAGE
    }
}
