/*
 * Provides a deprecated singleton DAT agent that loads configuration and checks whether the stored
 * current token is expired, or will be within five minutes, when it is built. A valid token is
 * used at once to post backed-up REM reports, while an expired one causes the dat_token backup to
 * be held in RunTimeVariables until a later fetch gets a token. Most public methods pass straight
 * through to a shared DatSdkAgentImpl. fetchLDat and fetchAkaDat run their own streams and push
 * each result into PublishSubjects, which are wired so that anyDatSubject gets everything the L,
 * enriched and aka subjects emit. getInstance must assign datSdkAgentImpl before it builds the
 * agent, because the constructor reads the current token through it.
 */
package com.valsaro.datsdk

import android.content.Context
import androidx.annotation.Keep
import com.valsaro.commonssdk.ASDKConfiguration
import com.valsaro.commonssdk.Result
import com.valsaro.commonssdk.models.RunTimeVariables
import com.valsaro.commonssdk.ntp.NetworkTime
import com.valsaro.commonssdk.sessionaction.SessionAction
import com.valsaro.commonssdk.utils.UtcDateFormatter
import com.valsaro.datsdk.model.DatResponse2
import com.valsaro.datsdk.networkauth.NetworkAuthenticationSource
import com.valsaro.datsdk.networkauth.models.NetworkAuthRequestConfig
import com.valsaro.datsdk.networkauth.models.NetworkAuthToken
import com.valsaro.datsdk.utils.DATPrefs
import com.valsaro.datsdk.utils.DatUtils
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandlerSdk
import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import com.valsaro.popsigning.CryptoUtils
import com.valsaro.popsigning.DHKeyPairHelper
import com.valsaro.popsigning.RsaKeyPairHelper
import com.valsaro.remmodule.REMPrefs
import com.valsaro.remmodule.RemReportData
import com.valsaro.remmodule.RemReportManager
import deviceauth.DatContext
import deviceauth.EnrichmentHelper
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.util.Date
import java.util.TimeZone
import org.json.JSONObject

/**
 * The constructor is private, so instances come only from getInstance. A null context skips file
 * logging and then makes the constructor throw MISSING_INPUT before any configuration or helper is
 * set up.
 */
@Deprecated("")
@Keep
class DatSdkAgentOldImpl private constructor(
    context: Context?,
    environment: String?,
    clientId: String?,
    transId: String?,
    canReadLogs: Boolean
) : DatSdkAgent {
    /**
     * The three helpers are built in init with the same context, environment, clientId and
     * transId, and disconnect sets their context to null.
     */
    private var lDatHelper: DatContext? = null
    private var enrichmentHelper: EnrichmentHelper? = null
    private var akaDatHelper: DatDeviceHelper? = null

    /**
     * PublishSubjects emit only to subscribers present at the time of onNext, so a response pushed
     * before a caller subscribes does not reach that caller.
     */
    private var lDatSubject: PublishSubject<DatResponse2>? = PublishSubject.create()
    private var eDatSubject: PublishSubject<DatResponse2>? = PublishSubject.create()
    private var akaDatSubject: PublishSubject<DatResponse2>? = PublishSubject.create()
    /**
     * Receives every item from lDatSubject, eDatSubject and akaDatSubject through the
     * subscriptions made in init.
     */
    private var anyDatSubject: PublishSubject<DatResponse2>? = PublishSubject.create()
    private var validDatSubject: PublishSubject<DatResponse2>? = PublishSubject.create()
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    private var isEnrichCallInProgress = false
    /**
     * Set in init when an expired token caused the dat_token backup to be moved into
     * RunTimeVariables, and cleared by sendStoredRemReport once that report has been posted.
     */
    private var hasStoredRem = false
    private var networkAuthenticationSource: NetworkAuthenticationSource? = null

    /**
     * The steps run in order: optional file logging, the context check, configuration, the SDK
     * version default, subject wiring, helper creation, the token expiry check and REM report
     * handling.
     */
    init {
        if (canReadLogs) {
            synchronized(ExceptionHandlerSdk.getInstance()) {
                if (context != null) {
                    val externalCacheDir = context.externalCacheDir
                    val file = File(externalCacheDir, "asdk_out.log")
                    // Log output goes to asdk_out.log in the external cache directory, and 1024 *
                    // 1024 * 10 works out to 10 MiB.
                    AsdkLog.enableFileLogging(file.path, 1024 * 1024 * 10, 3)
                }
            }
        }
        if (context == null) {
            throw ExceptionHandlerSdk.getInstance().createException(ExceptionCode.MISSING_INPUT, "Context is missing")
        }
        // Configuration for this client and environment is loaded before any helper is created.
        ASDKConfiguration.loadConfigurationFiles(clientId, environment)
        DHKeyPairHelper.getKeyPairFromEncryptedSP()

        // The default version is written only when none has been set yet, so a value set earlier
        // is kept.
        if (RunTimeVariables.getInstance().getSdkVersion().isEmpty()) {
            RunTimeVariables.getInstance().setSdkVersion("1.0.52.4")
        }

        lDatSubject!!.subscribe(anyDatSubject!!)
        eDatSubject!!.subscribe(anyDatSubject!!)
        akaDatSubject!!.subscribe(anyDatSubject!!)

        lDatHelper = DatContext(context, environment, clientId, transId)
        enrichmentHelper = EnrichmentHelper(context, environment, clientId, transId)
        akaDatHelper = DatDeviceHelper(context, environment, clientId, transId)
        networkAuthenticationSource = NetworkAuthenticationSource(this, context)

        // This delegates to datSdkAgentImpl, which getInstance assigns before calling this
        // constructor.
        val datString: String? = getCurrentDat()
        var isExpired = true
        val networkTime = NetworkTime.getInstance()
        var expiryDate: Date? = null
        // A null or empty token leaves expiryDate null, so isExpired stays true. The exp claim is
        // read as seconds and turned into milliseconds, so an exp of "1000" becomes
        // Date(1,000,000). A parse failure is wrapped and rethrown, and the agent is then not
        // built.
        if (datString != null && datString.isNotEmpty()) {
            try {
                val jwt = CryptoUtils.JWT(datString)
                jwt.parse()
                val payload = String(jwt.payload)
                val jsonObject = JSONObject(payload)
                val exp = jsonObject.getString("exp")
                expiryDate = Date(exp.toLong() * 1000)
            } catch (e: Exception) {
                AsdkLog.e(e, "got exception in getExpiry")
                throw ExceptionHandlerSdk.getInstance().wrapException(e, e.message)
            }
        }
        if (expiryDate != null) {
            val systemOrCachedTime = networkTime.systemOrCachedTime
            // Network or cached time is used when it is positive; otherwise the device clock is
            // used.
            val currentTime = if (systemOrCachedTime > 0) Date(systemOrCachedTime) else Date()
            val difference = currentTime.time - expiryDate.time
            // A token expiring within the next five minutes is treated as expired
            if ((difference < 0) && Math.abs(difference) <= 300000L || difference > 0) {
                isExpired = true
                val formattedCurrentTime = UtcDateFormatter.formatInZone(systemOrCachedTime, TimeZone.getTimeZone("UTC"))
                AsdkLog.d(
                    String.format(
                        "DAT expired, need to fetch. Difference: %d CurrentTime: %s Expiration: %s",
                        difference,
                        formattedCurrentTime,
                        UtcDateFormatter.utcTimeFormatter.format(expiryDate.time)
                    )
                )
            } else {
                isExpired = false
            }
        }
        // With a valid token, the backed-up report for each flow name in
        // RemReportManager.flowNames is posted using that token. This happens while the
        // RemReportManager class lock is held.
        if (!isExpired) {
            val tokenToUse = getCurrentDat()
            synchronized(RemReportManager::class.java) {
                if (context != null && tokenToUse != null) {
                    for (flowName in RemReportManager.flowNames) {
                        val remPrefs = REMPrefs.getInstance()
                        if (remPrefs.contains("com.valsaro.remmodule_BACKUP_REM_REPORT" + flowName)
                        ) {
                            val storedRemReport = remPrefs.readString(
                                "com.valsaro.remmodule_BACKUP_REM_REPORT" + flowName,
                                null
                            )
                            RemReportManager.postReport(context, storedRemReport, tokenToUse, flowName)
                            AsdkLog.i("Stored Rem Report: \n%s", storedRemReport)
                        }
                    }
                }
            }
        } else {
            // With an expired or missing token, the dat_token backup is taken out of the prefs and
            // placed in RunTimeVariables, and sendStoredRemReport posts it once fetchLDat gets a
            // token.
            val remPrefs = REMPrefs.getInstance()
            AsdkLog.d(
                "Contains stored dat rem " +
                        remPrefs.contains("com.valsaro.remmodule_BACKUP_REM_REPORTdat_token")
            )
            var storedRemReport = ""
            if (remPrefs.contains("com.valsaro.remmodule_BACKUP_REM_REPORTdat_token")) {
                storedRemReport = remPrefs.readString(
                    "com.valsaro.remmodule_BACKUP_REM_REPORTdat_token",
                    null
                )
                remPrefs.remove("com.valsaro.remmodule_BACKUP_REM_REPORTdat_token")
            }
            // Only a non-empty report sets hasStoredRem, so a missing key leaves the flag false.
            if (!storedRemReport.isEmpty()) {
                RunTimeVariables.getInstance().setStoredDatRemReport(storedRemReport)
                hasStoredRem = true
            }
        }
    }

    /**
     * Forwards to the shared DatSdkAgentImpl, as most overrides below do.
     */
    override fun getDatForASDK(): Observable<DatResponse2?> {
        return datSdkAgentImpl.getDatForASDK()
    }

    /**
     * Before the network work starts, this stores a dat_token report with status "failed" and type
     * "dat". It then builds a stream from the helper's network time, with SimMsisdnWriter,
     * DatStatusChecker, DatStatusMapper, TokenResultMapper and NoNetworkErrorConsumer each
     * wrapping the stage before it. It returns lDatSubject, not the stream itself.
     */
    fun fetchLDat(): Observable<DatResponse2?>? {
        val disposables = compositeDisposable
        val helper = lDatHelper!!
        val flowAttributes: HashMap<String, String> = HashMap()
        val sessionActionBuilder: SessionAction.Builder = SessionAction.Builder()
        flowAttributes["client_id"] = RunTimeVariables.getInstance().getClientId()
        val helperContext = helper.context
        val report = RemReportData()
        report.errorCode = null
        report.errorMessage = null
        report.attributes = flowAttributes
        report.flow = "dat_token"
        report.status = "failed"
        report.sessionId = null
        report.transactionId = null
        report.type = "dat"
        report.extras = null
        RemReportManager.storeReport(helperContext, "dat_token", report)
        val network = helper.networkTime.fetchNetworkTime().j(helper.ioScheduler)
        val withSimMsisdn = io.reactivex.internal.operators.observable.d(network, SimMsisdnWriter(helper), Functions.c)
        val mappedStatus = io.reactivex.internal.operators.observable.k(withSimMsisdn, DatStatusChecker(helper))
            .g(DatStatusMapper(helper))
        val tokenResult = io.reactivex.internal.operators.observable.k(mappedStatus, TokenResultMapper(helper))
        disposables!!.add(
            io.reactivex.internal.operators.observable.d(
                tokenResult,
                Functions.c,
                NoNetworkErrorConsumer(helper, sessionActionBuilder)
            )
                .subscribe(
                    { response: DatResponse2? ->
                        lDatSubject!!.onNext(response)
                        // Only a response without an exception triggers the pending stored REM
                        // report, which is posted with the new token.
                        if (response!!.asdkException == null) {
                            sendStoredRemReport(response.datToken)
                        }
                    }) { throwable: Throwable? ->
                    lDatSubject!!.onNext(
                        DatResponse2(
                            DatUtils.toAsdkException(
                                throwable!!
                            )
                        )
                    )
                })
        return lDatSubject
    }

    /**
     * Subscribes to the aka helper's getAkaDat(false) and forwards each response to akaDatSubject.
     * Errors are converted to DatResponse2 values, as in fetchLDat.
     */
    fun fetchAkaDat(): Observable<DatResponse2?> {
        val disposables = compositeDisposable
        val helper = akaDatHelper
        disposables!!.add(
            helper!!.getAkaDat(false)
                .subscribe(
                    { response: DatResponse2? -> akaDatSubject!!.onNext(response) },
                    { throwable: Throwable? -> akaDatSubject!!.onNext(DatResponse2(DatUtils.toAsdkException(throwable!!))) })
        )
        return akaDatSubject!!
    }

    /**
     * Removes the server public key, the enriched token and the dat token from the prefs, and
     * always returns an empty string.
     */
    private fun clearLandEDatAndReturnEmpty(prefs: DATPrefs): String {
        prefs.remove("com.valsaro.datsdk_server_pub_key")
        prefs.remove("com.valsaro.datsdk_EnrichedToken")
        prefs.remove("com.valsaro.datsdk_dat_token")
        return ""
    }

    /**
     * Compares the PEM of the current device RSA public key with the stored PEM. It returns true
     * when they differ, which includes the case where nothing is stored. Any failure is rethrown
     * as an ASDKException.
     */
    private fun hasDeviceRSAPublicKeyChanged(prefs: DATPrefs): Boolean {
        val equals = try {
            val currentKey = RsaKeyPairHelper.getDevicePublicKey()
            CryptoUtils.toPublicKeyPem(currentKey) ==
                    prefs.readString("com.valsaro.datsdk_device_pub_key_rsa", null)
        } catch (e: Exception) {
            throw ASDKException(e)
        }
        return !equals
    }

    /**
     * Encodes the current DH public key in NODE_JS_COMPATIBLE form and returns true when it
     * differs from the stored value or when no value is stored.
     */
    private fun hasDeviceDHPublicKeyChanged(prefs: DATPrefs): Boolean {
        val currentDHKey = DHKeyPairHelper.encodeDHPublicKey("NODE_JS_COMPATIBLE")
        return currentDHKey != prefs.readString("com.valsaro.datsdk_device_pub_key_dh", null)
    }

    private fun hasDeviceAnyPublicKeyChanged(prefs: DATPrefs): Boolean {
        // Because || short-circuits, the RSA check runs only when the DH key is unchanged.
        return hasDeviceDHPublicKeyChanged(prefs) || hasDeviceRSAPublicKeyChanged(prefs)
    }

    /**
     * Posts only when hasStoredRem is set and the stored report is non-empty. Clearing both
     * afterward means a stashed report is posted at most once.
     */
    private fun sendStoredRemReport(tokenToUse: String?) {
        if (hasStoredRem && RunTimeVariables.getInstance().getStoredDatRemReport() != null && !RunTimeVariables.getInstance()
                .getStoredDatRemReport().isEmpty()
        ) {
            RemReportManager.postReport(
                lDatHelper!!.context,
                RunTimeVariables.getInstance().getStoredDatRemReport(),
                tokenToUse,
                "dat_token"
            )
            RunTimeVariables.getInstance().setStoredDatRemReport("")
            hasStoredRem = false
        }
    }

    /**
     * Converts the throwable into an error response and emits it on all four subjects.
     */
    private fun postDatException(throwable: Throwable?) {
        val response = DatResponse2(DatUtils.toAsdkException(throwable!!))
        anyDatSubject!!.onNext(response)
        lDatSubject!!.onNext(response)
        eDatSubject!!.onNext(response)
        akaDatSubject!!.onNext(response)
    }

    /**
     * Disposes every subscription added by fetchLDat and fetchAkaDat, drops the helper contexts,
     * and nulls the subjects and the singleton. After this, calls on this instance that use the
     * nulled fields with !! throw. The next getInstance call builds a new agent, while
     * datSdkAgentImpl is left as it is.
     */
    override fun disconnect() {
        compositeDisposable!!.dispose()
        lDatHelper!!.context = null
        akaDatHelper!!.context = null
        enrichmentHelper!!.context = null
        lDatSubject = null
        eDatSubject = null
        akaDatSubject = null
        anyDatSubject = null
        validDatSubject = null
        compositeDisposable = null
        datSdkAgent = null
    }

    override fun fetchAkaDatForNetworkAuth(
        nonce: String, blockIfUnavailable: Boolean,
        nonceMap: HashMap<String, String>
    ): Observable<DatResponse2?>? {
        return datSdkAgentImpl.fetchAkaDatForNetworkAuth(nonce, blockIfUnavailable, nonceMap)
    }

    override fun getEnrichedDat(): Observable<DatResponse2?>? {
        return datSdkAgentImpl.getEnrichedDat()
    }

    override fun getAkaDat(): Observable<DatResponse2> {
        return datSdkAgentImpl.getAkaDat()
    }

    override fun getLDat(): Observable<DatResponse2?>? {
        return datSdkAgentImpl.getLDat()
    }

    @Keep
    override fun getCurrentDat(): String? {
        return datSdkAgentImpl.getCurrentDat()
    }

    /**
     * The timeout variant also delegates, and returns a non-null String.
     */
    override fun getCurrentDat(timeoutInMs: Int): String {
        return datSdkAgentImpl.getCurrentDat(timeoutInMs)
    }

    override fun getCurrentLDat(): String? {
        return datSdkAgentImpl.getCurrentLDat()
    }

    override fun getCurrentEnrichedDat(): String? {
        return datSdkAgentImpl.getCurrentEnrichedDat()
    }

    override fun getCurrentAka(): String? {
        return datSdkAgentImpl.getCurrentAka()
    }

    override fun getDat(): Observable<DatResponse2?>? {
        return datSdkAgentImpl.getDat()
    }

    override fun getDatType(): Int {
        return datSdkAgentImpl.getDatType()
    }

    @Deprecated("")
    override fun getTransID(): String? {
        return datSdkAgentImpl.getTransID()
    }

    /**
     * Clears the dat token, the aka token stored under the current client id's key, and the
     * enriched token. All three run in one try block, so an ASDKException from an earlier clear
     * skips the later ones. The exception is only logged.
     */
    override fun clearDat(context: Context?) {
        try {
            DatUtils.clearDatToken("com.valsaro.datsdk_dat_token")
            DatUtils.clearDatToken(DATPrefs.getAKADatTokenKey(RunTimeVariables.getInstance().getClientId()))

            // clear enriched dat if any
            DatUtils.clearDatToken("com.valsaro.datsdk_EnrichedToken")
        } catch (ae: ASDKException) {
            AsdkLog.e(ae)
        }
    }

    override fun getDatToken(): Observable<DatResponse2?>? {
        return datSdkAgentImpl.getDatToken()
    }

    /**
     * A fresh login clears every stored token before the delegated getDatToken runs.
     */
    fun getDatToken(freshLogin: Boolean, context: Context?): Observable<DatResponse2?>? {
        if (freshLogin) {
            clearDat(context)
        }
        return getDatToken()
    }

    override fun getNetworkAuthenticationToken(builder: NetworkAuthRequestConfig): kotlinx.coroutines.flow.c<Result<NetworkAuthToken>>? {
        return datSdkAgentImpl.getNetworkAuthenticationToken(builder)
    }

    /**
     * Collects constructor arguments and hands them to getInstance. If an agent already exists,
     * build returns it and ignores the new context, clientId and canReadLogs.
     */
    @Keep
    class DatAgentBuilder {
        private var context: Context? = null
        private var environment: String? = null
        private var clientId: String? = null
        private var transId: String? = null
        private var canReadLogs = false

        fun setContext(context: Context?): DatAgentBuilder {
            this.context = context
            return this
        }

        fun setEnvironment(environment: String?): DatAgentBuilder {
            this.environment = environment
            return this
        }

        fun setClientId(clientId: String?): DatAgentBuilder {
            this.clientId = clientId
            return this
        }

        /**
         * The transaction id is also written to RunTimeVariables here, before build is called.
         */
        fun setTransId(transId: String?): DatAgentBuilder {
            this.transId = transId
            RunTimeVariables.getInstance().setTransId(transId)
            return this
        }

        fun setCanReadLogs(canReadLogs: Boolean): DatAgentBuilder {
            this.canReadLogs = canReadLogs
            return this
        }

        fun isCanReadLogs(): Boolean {
            return canReadLogs
        }

        fun build(): DatSdkAgent {
            return getInstance(context, environment, clientId, transId, isCanReadLogs())
        }
    }

    companion object {
        /**
         * Volatile makes the double-checked locking in getInstance see a fully published agent.
         */
        @Volatile
        private var datSdkAgent: DatSdkAgentOldImpl? = null
        private const val EXISTING_DAT_RESPONSE_DELAY: Long = 5
        /**
         * Reassigned on every getInstance call, even when the singleton already exists.
         */
        private lateinit var datSdkAgentImpl: DatSdkAgentImpl

        @JvmStatic
        @Keep
        fun getInstance(
            context: Context?,
            environment: String?,
            clientId: String?,
            transID: String?
        ): DatSdkAgentOldImpl {
            // Uses canReadLogs = false, so file logging is not turned on.
            return getInstance(context, environment, clientId, transID, false)
        }

        /**
         * Creates a new instance only if none exists, else returns the existing one.
         *
         * @param context     - Application context
         * @param environment - Environment to use
         * @param clientId    - Dat Client Id of the application
         * @param transID     - Id for the session
         */
        @JvmStatic
        @Keep
        fun getInstance(
            context: Context?,
            environment: String?,
            clientId: String?,
            transID: String?,
            canReadLogs: Boolean
        ): DatSdkAgentOldImpl {
            // Must run before the constructor, because init calls getCurrentDat, which reads this
            // lateinit field.
            datSdkAgentImpl = DatSdkAgentImpl.getInstance(environment, clientId, transID)
            // The environment is updated only when it is non-null and differs from the current
            // one, and the same check runs again after construction.
            if (environment != null && environment != RunTimeVariables.getInstance()
                    .getEnvironment()
            ) {
                RunTimeVariables.getInstance().setEnvironment(environment)
            }
            var agent = datSdkAgent
            if (agent == null) {
                // Double-checked locking: the field is read again under the class lock, so
                // concurrent first calls build only one agent.
                synchronized(DatSdkAgentOldImpl::class.java) {
                    agent = datSdkAgent
                    if (agent == null) {
                        AsdkLog.d(
                            "DatSdkAgentImpl is about to initialize... isAgentInitialized :" +
                                    RunTimeVariables.getInstance().isAgentInitialized()
                        )
                        agent =
                            DatSdkAgentOldImpl(context, environment, clientId, transID, canReadLogs)
                        datSdkAgent = agent
                    }
                }
            }
            if (environment != null && environment != RunTimeVariables.getInstance()
                    .getEnvironment()
            ) {
                RunTimeVariables.getInstance().setEnvironment(environment)
            }
            // agent is non-null here, since it was either read from the singleton or built inside
            // the lock.
            return agent!!
        }
    }
}
