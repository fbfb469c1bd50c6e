/*
 * Declares an abstract contract with no fields or method bodies, so every behaviour comes from a
 * subclass. Most operations take an access token string and return a session token, a connectivity
 * response, number data or a boolean. Most come in overload families whose longer forms add
 * language, clientStoreId, msisdn, extraHeader or region strings. Each declares its own set of
 * checked exceptions that callers must handle, and nothing here fixes an order of calls.
 */
package com.valsaro.tmoid.helperlib.sit;

import com.valsaro.tmoid.helperlib.CommunicationException;
import com.valsaro.tmoid.helperlib.InvalidStateException;

/**
 * No constructor is declared, so subclasses get the implicit no-argument one, and the class itself
 * cannot be instantiated.
 */
public abstract class SitAgent {
	/**
	 * Marked deprecated, so callers get a compiler warning; it takes no arguments and has the same
	 * throws clause as getAkaToken.
	 */
	@Deprecated
	public abstract String eapAkaAuthentication() throws CommunicationException, SitServerCommunicationErrorException, SitIccException;

	/**
	 * Protected, so only subclasses and classes in this package can call it; it is the sole
	 * non-public member.
	 */
	protected abstract String getAkaToken() throws CommunicationException, SitServerCommunicationErrorException, SitIccException;

	/**
	 * The one-, two- and three-argument forms share a return type and throws clause, so moving to
	 * a longer form needs no change to error handling.
	 */
	public abstract SessionInstanceToken getSessionInstanceToken(String accessToken) throws CommunicationException, SitMobileDataConnectionException, SitServerCommunicationErrorException, InvalidStateException;

	public abstract SessionInstanceToken getSessionInstanceToken(String accessToken, String language) throws CommunicationException, SitMobileDataConnectionException, SitServerCommunicationErrorException, InvalidStateException;

	public abstract SessionInstanceToken getSessionInstanceToken(String accessToken, String language, String clientStoreId) throws CommunicationException, SitMobileDataConnectionException, SitServerCommunicationErrorException, InvalidStateException;

	/**
	 * mode is a plain int with no range enforced here, so which values are valid is left entirely
	 * to implementations.
	 */
	public abstract ManageConnectivityResponse manageConnectivity(String accessToken, int mode) throws CommunicationException, SitMobileDataConnectionException, SitServerCommunicationErrorException, InvalidStateException;

	public abstract ManageConnectivityResponse manageConnectivity(String accessToken, int mode, String msisdn) throws CommunicationException, SitMobileDataConnectionException, SitServerCommunicationErrorException, InvalidStateException;

	public abstract ManageConnectivityResponse manageConnectivity(String accessToken, int mode, String language, String clientStoreId) throws CommunicationException, SitMobileDataConnectionException, SitServerCommunicationErrorException, InvalidStateException;

	/**
	 * getMsisdn and getMsisdnData both return MsisdnData, and the no-argument getMsisdnData is the
	 * only one in this group that takes no access token.
	 */
	public abstract MsisdnData getMsisdn(String accessToken) throws CommunicationException, SitMobileDataConnectionException, SitServerCommunicationErrorException, InvalidStateException;

	public abstract MsisdnData getMsisdn(String accessToken, String clientStoreId) throws CommunicationException, SitMobileDataConnectionException, SitServerCommunicationErrorException, InvalidStateException;

	public abstract MsisdnData getMsisdnData(String accessToken) throws CommunicationException, SitMobileDataConnectionException, SitServerCommunicationErrorException, InvalidStateException;

	public abstract MsisdnData getMsisdnData() throws CommunicationException, SitMobileDataConnectionException, SitServerCommunicationErrorException, InvalidStateException;

	/**
	 * Reports its outcome as a boolean on top of the declared exceptions, so callers must check
	 * the return value as well as catch.
	 */
	public abstract boolean managePushToken(String accessToken, String tmoidMsisdn, int appId, String pushToken) throws CommunicationException, SitMobileDataConnectionException, SitServerCommunicationErrorException, InvalidStateException;

	public abstract boolean managePushToken(String accessToken, String tmoidMsisdn, int appId, String pushToken, String extraHeader) throws CommunicationException, SitMobileDataConnectionException, SitServerCommunicationErrorException, InvalidStateException;

	public abstract boolean managePushToken(String accessToken, String tmoidMsisdn, int appId, String pushToken, String extraHeader, String language, String clientStoreId) throws CommunicationException, SitMobileDataConnectionException, SitServerCommunicationErrorException, InvalidStateException;

	/**
	 * Every trailing parameter in these overloads is a String, so passing them in the wrong order
	 * still compiles.
	 */
	public abstract boolean managePushToken(String accessToken, String tmoidMsisdn, int appId, String pushToken, String extraHeader, String region) throws CommunicationException, SitMobileDataConnectionException, SitServerCommunicationErrorException, InvalidStateException;

	/**
	 * The deprecated requestManageConnectivity forms take no access token and declare only
	 * CommunicationException, without the other checked exceptions that manageConnectivity
	 * declares.
	 */
	@Deprecated
	public abstract ManageConnectivityResponse requestManageConnectivity(int mode) throws CommunicationException;

	@Deprecated
	public abstract ManageConnectivityResponse requestManageConnectivity(int mode, String msisdn) throws CommunicationException;

	@Deprecated
	public abstract ManageConnectivityResponse requestManageConnectivity(int mode, String msisdn, String clientStoreId) throws CommunicationException;
}
