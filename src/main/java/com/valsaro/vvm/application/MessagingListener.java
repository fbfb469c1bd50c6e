/*
 * Gives every messaging callback an empty body, so a subclass overrides only the events it needs
 * and inherits no-ops for the rest. Instances are registered with MessagingControllerListeners,
 * which calls only the delete and mark read/unread methods. The sync, greeting, NUT and TUI
 * password callbacks are not called from that class.
 */
package com.valsaro.vvm.application;

import com.valsaro.vvm.application.mail.Message;

public class MessagingListener {
    public void messageUidChanged(Account account, String folder, String oldUid, String newUid) {
    }

    public void synchronizeMailboxStarted(Account account, String folder) {
    }

    public void synchronizeMailboxFinished(Account account, String folder, int totalMessagesInMailbox, int numNewMessages, int deletedMessages, int optionalNumberMessagesNonVoicemail, boolean success) {
    }

    public void synchronizeMailboxFailed(Account account, String folder, Exception e) {
    }

    public void synchronizeMailboxNewMessage(Account account, String folder, Message message) {
    }

    public void synchronizeMailboxRemovedMessage(Account account, String folder, Message message) {
    }

    public void deleteMessagesStarted(Account account, String folder) {
    }

    /**
     * Both outcomes of a delete arrive here. MessagingControllerListeners passes false for
     * DELETE_FAILED and true for DELETE_SUCCEEDED, and the start of a delete is reported
     * separately through deleteMessagesStarted.
     */
    public void deleteMessagesCompleted(Account account, String folder, boolean isSuccess) {
    }

    /**
     * Reached through notifyDeleteLocalMessage. Unlike deleteMessagesCompleted, it carries no
     * success flag and no message.
     */
    public void deleteLocalMessage(Account account, String folder) {
    }

    /**
     * Called when notifyMarkReadUnread gets readStatus true, and markLocalMessageUnread when it is
     * false. The same message object is passed to every listener.
     */
    public void markLocalMessageRead(Account account, String folder, Message msg) {
    }

    public void markLocalMessageUnread(Account account, String folder, Message msg) {
    }

    public void renameGreetingCompleted(Account account, int position) {
    }

    public void renameGreetingFailed(Account account, int position) {
    }

    public void toggleActiveGreetingCompleted(Account account) {
    }

    public void toggleActiveGreetingFailed(Account account) {
    }

    public void deleteGreetingCompleted(Account account) {
    }

    public void deleteGreetingFailed(Account account) {
    }

    public void setActiveGreetingCompleted(Account account) {
    }

    public void setActiveGreetingFailed(Account account) {
    }

    public void closeNUTCompleted(Account account) {
    }

    public void closeNUTFailed(Account account, String folder) {
    }

    public void changeTUIPassCompleted(Account account, String folder) {
    }

    public void changeTUIPassFailed(Account account, String folder) {
    }
}
