/*
 * Holds the application's log tag strings as compile-time constants on a companion object, so
 * callers read them as LogTags.tagName without creating an instance. The class keeps no state and
 * has no methods, so there is no call order to respect. Each constant is a plain string handed to
 * whatever logging call needs a tag. Constants marked internal are usable only inside this module,
 * while those with no modifier are public. Because const values are inlined into the code that
 * reads them, a changed value reaches dependent code only after that code is recompiled.
 */
package com.valsaro.visualvoicemail.kafka

/**
 * Contains all the logging tags that are used in the Application.
 * Additional tags that are temporary or debug tags should never be added here.
 */

class LogTags {

    /**
     * No two constants here share a value, so each tag string maps back to exactly one name. The
     * section comments below are only grouping and change nothing at run time.
     */
    companion object {
        /**
         * The value "Sit-TokenRefresh" uses a hyphen and differs from tagSitRefreshWorker's
         * "SitRefreshWorker", so a filter written for one of these tags will not catch the other.
         */
        internal const val tagSitRefresh = "Sit-TokenRefresh"
        /**
         * "Retry Error" is the only value here that contains a space, so any tool that splits tags
         * on whitespace would read it as two words.
         */
        internal const val tagRetryError = "Retry Error"

        /**
         * The fast and full AKA managers carry separate values, so their lines can be filtered
         * independently of tagAuthManager's.
         */
        internal const val tagAuthentication = "AppAuthentication"
        internal const val tagAuthManager = "AuthManager"
        internal const val tagFastAkaManager = "FastAkaAuthManager"
        internal const val tagFullAkaManager = "FullAkaAuthManager"
        internal const val tagDataRepository = "DataRepository"
        internal const val tagVMRepository = "VMRepository"
        internal const val tagEciSdk = "EciSdk"
        internal const val tagSitTokenUnauthorizedInterceptor = "SitTokenUnauthorizedInterceptor"
        internal const val tagDatTokenUnauthorizedInterceptor = "DatTokenUnauthorizedInterceptor"
        internal const val tagOffsetDateTimeAdapter = "OffsetDateTimeAdapter"

        internal const val tagOnDemandTranslations = "OnDemandTranslations"
        internal const val tagDataSaverReceiver = "DataSaverReceiver"

        //Room Database Tags
        internal const val tagAppDatabase = "AppDatabase"
        /**
         * "AppDatabase" also matches tagAppDatabaseProvider's value as a substring, so a prefix or
         * substring filter on the database tag will pick up provider lines as well.
         */
        internal const val tagMetricDatabase = "MetricDatabase"
        internal const val tagAppDatabaseProvider = "AppDatabaseProvider"
        internal const val tagKafkaDatabase = "KafkaDatabase"

        //Worker Manager tags
        internal const val tagOfflineOperationsWorker = "OfflineOperationsWorker"
        internal const val tagPushNotificationWorker = "PushNotificationWorker"
        internal const val tagSitRefreshWorker = "SitRefreshWorker"
        internal const val tagMetricsWorker = "MetricsWorker"
        internal const val tagMetricOperationsImpl = "MetricOperationsImpl"
        internal const val tagMetricsUtil = "MetricsUtil"

        //Worker Tags
        internal const val tagMessagesDeltaSyncWorker = "MessagesDeltaSyncWorker"

        //ViewModel Tags
        internal const val tagAccountViewModel = "AccountViewModel"
        /**
         * tagVvmKoinApplication sits under the ViewModel heading although its value names an
         * application; the heading has no effect on the value.
         */
        internal const val tagVvmKoinApplication = "VvmKoinApplication"
        internal const val tagEmailSettingViewModel = "EmailSettingViewModel"
        internal const val tagVmTranscriptionsViewModel = "VmTranscriptionsViewModel"
        internal const val tagInboxViewModel = "InboxViewModel"
        internal const val tagInboxDetailViewModel = "InboxDetailViewModel"
        //Kafka-related Tags
        internal const val tagKafkaLogs = "KafkaLogs"
        internal const val tagKafkaDAO = "KafkaDAO"
        /**
         * The value spells "DataBaseUtil" with a capital B while the constant name spells
         * Database, so a case-sensitive search must use the value.
         */
        internal const val tagDatabaseUtil = "DataBaseUtil"
        internal const val tagKafkaLogsWorker = "KafkaLogsWorker"

        //inbox data util tags
        internal const val tagEmailLogsUtil = "EmailLogsUtil"
        internal const val tagExportMessages = "ExportMessages"
        internal const val tagImportMessages = "ImportMessages"
        internal const val tagNewSimDetectedDialogFragment = "NewSimDetectedDialogFragment"
        /**
         * The constant name leaves out "MainFragment", which the value carries; log output shows
         * only the value, never the constant name.
         */
        internal const val tagInbox = "InboxMainFragment"
        internal const val tagInboxContactsFragment = "InboxContactsFragment"
        internal const val tagInboxDetailFragment = "InboxDetailFragment"
        internal const val tagInboxDetailPagerFragment = "InboxDetailPagerFragment"
        internal const val tagMessagesRecyclerAdapter = "MessagesRecyclerAdapter"
        internal const val tagMessageSorter = "MessageSorter"
        internal const val tagTempAudioFile = "TempAudioFile"
        /**
         * This is the first constant with no internal modifier, which makes it public and
         * reachable from other modules; renaming or removing a public tag can break code outside
         * this module.
         */
        const val tagHighlightInboxUtils = "HighlightInboxUtil"
        internal const val tagAttachmentProvider = "AttachmentProvider"

        //Contacts Tag
        internal const val contactCacheInboxTag = "ContactCacheInbox"
        internal const val contactCacheLogOperationTag = "ContactCacheLogOperation"
        internal const val cacheOperations = "CacheOperations"
        internal const val tagContactsManager = "ContactsManager"

        // Violation Tags
        internal const val tagProximitySensor = "ProximitySensor"
        internal const val tagScreenSensor = "ScreenSensor"

        const val tagBluetoothAndAudioController = "BluetoothAndAudioController"
        const val tagAudioProgressBarController = "AudioProgressBarController"

        /**
         * The value adds "FromServer" beyond what the constant name says.
         */
        const val tagGetMsisdn = "GetMsisdnFromServer"
        // Greetings Tag
        internal const val tagGreetings = "Greetings"
        internal const val tagGreetingsFragment = "GreetingsFragment"
        internal const val tagPersonalGreetingsFragment = "PersonalGreetingsFragment"
        /**
         * datUtilTag puts Tag at the end instead of using the tag prefix, as contactCacheInboxTag
         * and contactCacheLogOperationTag do; cacheOperations carries neither.
         */
        internal const val datUtilTag = "DatUtil"
        internal const val tagAccountManager = "AccountManager"

        internal const val tagMainViewModel = "MainViewModel"
        internal const val tagMainActivity = "MainActivity"

        internal const val tagBaseViewModel = "BaseViewModel"
        /**
         * tagTranscribeLanguageFragment and tagTranscriptionLanguageFragment hold distinct values,
         * so lines from each can be told apart.
         */
        internal const val tagTranscribeLanguageFragment = "TranscribeLanguageFragment"
        /**
         * The value is the singular "VmTranscriptionSetting" while the constant name ends in
         * Settings.
         */
        internal const val tagVmTranscriptionSettings = "VmTranscriptionSetting"
        internal const val tagAppLanguage = "AppLanguage"
        const val tagSimSwapManager = "SimSwapManager"
        internal const val tagCheckInternet = "CheckInternet"

        internal const val tagMessageUtils = "MessageUtils"
        internal const val tagMyAccountRepository = "MyAccountRepository"
        const val tagSesApiProvider = "SesApiProvider"
        const val tagVmTranscriptionsFragment = "VmTranscriptionsFragment"
        internal const val tagGreetingsManager = "GreetingsManager"
        const val tagVoiceMailsManager = "VoiceMailsManager"


        /**
         * Every constant from here to the end of the object is public.
         */
        const val tagRecordNewGreetingFragment = "RecordNewGreetingFragment"
        const val tagRecordNewGreetingViewModel = "RecordNewGreetingViewModel"
        const val tagSavePersonalGreetingDialogFragment = "SavePersonalGreetingDialogFragment"
        const val tagGreetingsViewModel = "GreetingsViewModel"
        const val tagPremiumSuccessfulDialogFragment = "PremiumSuccessfulDialogFragment"

        const val tagError4xxReceiver = "Error4xxReceiver"
        const val tagFileUtil = "FileUtil"
        const val tagMessageAudioPayloadWorker = "MessageAudioPayloadWorker"
        const val tagVMSvcManager = "VMSvcManager"
        const val tagUtilityImpl = "UtilityImpl"
        const val tagCellularConnectivity = "CellularConnectivity"
        const val tagBaseLauncherActivity = "BaseLauncherActivity"
        const val tagChangeVmPinViewModel = "ChangeVmPinViewModel"
        const val tagNotificationUtil = "NotificationUtil"

        const val tagMSISDNFetchManager = "MSISDNFetchManager"
        const val tagBaseVvmActivity = "BaseVvmActivity"
        const val tagSimState = "SimState"
        const val tagMandatoryFragment = "MandatoryFragment"
        const val tagNetworkLiveData = "NetworkLiveData"
        const val tagSimStateReceiver = "SimStateReceiver"
        const val tagNetworkChangeReceiver = "NetworkChangeReceiver"
        const val tagBluetoothStateChangeReceiver = "BluetoothStateChangeReceiver"
        const val tagHeadsetPlugReceiver = "HeadsetPlugReceiver"
        const val tagGreetingAudioPayloadWorker = "GreetingAudioPayloadWorker"
        const val tagPlayAudioWorflow = "PlayAudioWorflow"
        const val tagRightMenuDrawer = "RightMenuDrawer"
        /**
         * The value spells out "EnhancedCallerInfo" rather than the abbreviation in the constant
         * name; since tagEciSdk's value is "EciSdk", a search for "Eci" does not match this tag.
         */
        const val tagEci = "EnhancedCallerInfo"
        const val tagGzipInterceptor = "GzipInterceptor"
        const val tagIPAuthManager = "IPAuthManager"

        const val tagFCMHelper = "FCMHelper"
        const val tagVVMFirebaseRequests = "VVMFirebaseRequests"
        const val tagValidationUtil = "ValidationUtil"
        const val tagDateCalculator = "DateCalculator"
        const val tagPushNotificationWorkflow = "PushNotificationWorkflow"
        const val tagOobeMachine = "OobeMachine"
        const val tagOfflineDialogFragment = "OfflineDialogFragment"
        const val tagSimNotDetectedFragment = "SimNotDetectedFragment"
        const val tagAuthUtil = "AuthUtil"
        const val tagDateFormatUtil = "DateFormatUtil"
        const val tagSetupViewModel = "SetupViewModel"
        const val tagSetupMainFragment = "SetupMainFragment"
        const val tagVVMFirebaseMessagingHandler = "VVMFirebaseMessagingHandler"
        const val tagFirebaseMessagingService = "FirebaseMessagingService"
        const val tagEmailSetting = "EmailSetting"
        const val tagPermissions = "Permissions"
        const val tagPermissionsUtil = "PermissionsUtil"
        const val tagActivation = "Activation"
        const val tagTranslateFragment = "TranslateFragment"
        const val tagSetupActivity = "SetupActivity"
        const val tagTranscriptionLanguageFragment = "TranscriptionLanguageFragment"
        /**
         * The constant name uses lower-case api, and its value "ApiResultSource" adds Source, so
         * neither the name nor the value can be derived from the other.
         */
        const val tagapiResult = "ApiResultSource"

    }
}
