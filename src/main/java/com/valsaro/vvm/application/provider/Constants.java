/*
 * Holds column names and fixed identifiers shared by the VVM content providers and the local
 * message store. They are grouped into provider columns, local store columns, and ids and type
 * labels for preloaded messages. Because this is an interface, every field is implicitly public
 * static final, and an implementing class can use the names unqualified.
 */
package com.valsaro.vvm.application.provider;

public interface Constants {

    // COLUMNS TO VVM CONTENT PROVIDER

    /**
     * DATABASE ID
     */
    public static final String _ID_COLUMN = "_id";
    /**
     * A separate column from "_id" above; both names exist side by side, so code must pick the one
     * its query actually targets.
     */
    public static final String ID_COLUMN = "id";
    public static final String DATE_COLUMN = "DATE";
    /**
     * SENDER PHONE NUMBER
     */
    public static final String SENDER_COLUMN = "SENDER";
    public static final String SENDER_NAME_COLUMN = "SENDER_NAME";
    public static final String SENDER_NO_NAME_COLUMN = "NO_NAME";
    public static final String LABEL_COLUMN = "LABEL";
    public static final String LENGTH_COLUMN = "LENGTH";
    /**
     * URI TO VOICE MAIL
     */
    public static final String CONTENT_URI_COLUMN = "CONTENT_URI";
    public static final String MIME_TYPE_COLUMN = "MIME_TYPE";
    public static final String ACTIVE_COLUMN = "ACTIVE";
    public static final String DELETED_COLUMN = "DELETED";
    public static final String READ_COLUMN = "READ";
    public static final String STATUS_COLUMN = "STATUS";
    public static final String MSG_ID_COLUMN = "MSG_ID";
    public static final String TRANSCRIPTION_STATE_COLUMN = "TRANSCRIPTION_STATE";
    public static final String MSG_SIZE_COLUMN = "MSG_SIZE";
    public static final String TEXT_CONTENT_COLUMN = "TEXT_CONTENT";
    public static final String VM_URI = "vm_uri";
    public static final String DRIVING_MODE_COLUMN = "DRIVING_MODE";
    /**
     * The constant's name and its column text differ: the column itself is "LOCKED".
     */
    public static final String LOCK_STATE_COLUMN = "LOCKED";

    // COLUMNS FROM LOCALSTORE

    /**
     * Unique Id for local message
     */
    public static final String MESSAGES_ID_COLUMN = "messages.id";
    /**
     * These follow the local store's own spelling, mostly lowercase, unlike the uppercase provider
     * columns above; the two sets are not interchangeable.
     */
    public static final String FLAG_SEEN_COLUMN = "flag_seen";
    public static final String FLAG_DELETED_COLUMN = "flag_deleted";
    public static final String DELETE_PENDING_COLUMN = "DELETE_PENDING";
    public static final String LATEST_UNREAD_COLUMN = "latestUnread";
    public static final String MSG_COUNT_COLUMN = "msgCount";
    public static final String MSG_TOTAL_COLUMN = "msgTotal";
    public static final String SEND_LIST_COLUMN = "sender_list";
    public static final String LAST_SYNC_TIME_COLUMN = "LAST_SYNC_TIME";
    public static final String CONTENT_ENCODING_COLUMN = "CONTENT_ENCODING";
    /**
     * The dotted form qualifies the column with its table name, which SQL requires when joined
     * tables share a column name such as size or content_encoding.
     */
    public static final String ATTACHMENTS_SIZE_COLUMN = "attachments.size";
    public static final String ATTACHMENTS_CONTENT_ENCODING = "attachments.content_encoding";
    public static final String STORE_FLAG1_COLUMN = "store_flag_1";
    public static final String STORE_FLAG2_COLUMN = "store_flag_2";

    public static final String SUBJECT_COLUMN = "subject";
    public static final String LOCAL_MESSAGE_SENDER = "Visual Voicemail";


    /**
     * Ids for preloaded messages
     */
            public static final String WELCOME_MESSAGE_ID = "welcome-voicemail";
            /**
             * These ids are fixed strings, so each preloaded message always carries the same id.
             */
            public static final String KITKAT_INFO_MESSAGE_ID = "kitkat-info-voicemail";
            public static final String TRIAL_CONGRATS_MESSAGE_ID = "trial-congrats-voicemail";
            public static final String TRIAL_ENDING_MESSAGE_ID = "trial-ending-voicemail";
            public static final String UPSELL_MESSAGE_ID = "upsell-voicemail";
            public static final String TRIAL_ENDED_MESSAGE_ID = "trial-ended-voicemail";

            /**
             * Each *_NMS constant is the lowercase, hyphenated spelling of the label just above
             * it. Code comparing a message type must use the variant that matches where the value
             * came from.
             */
            public static final String WELCOME_MESSAGE_TYPE = "Welcome";
            public static final String VOICE_MESSAGE_TYPE = "Voice message";
            public static final String VOICE_MESSAGE_TYPE_NMS = "voice-message";
            public static final String FAX_MESSAGE_TYPE = "Fax message";
            public static final String FAX_MESSAGE_TYPE_NMS = "fax-message";
}
