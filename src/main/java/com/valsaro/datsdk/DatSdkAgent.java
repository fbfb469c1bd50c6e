package com.valsaro.datsdk;

import android.content.Context;

import androidx.annotation.Keep;

import com.valsaro.commonssdk.Result;
import com.valsaro.datsdk.model.DatToken;
import com.valsaro.datsdk.networkauth.models.NetworkAuthRequestConfig;
import com.valsaro.datsdk.networkauth.models.NetworkAuthToken;
import com.valsaro.exceptionhandlersdk.exception.ASDKException;

import io.reactivex.Observable;

import java.util.HashMap;

import kotlinx.coroutines.flow.Flow;

/**
 * Interface for the DatSdkAgent that provides methods to handle various functionality of this sdk.
 */
@Deprecated
@Keep
public interface DatSdkAgent {
    /**
     * Returns a dat in an RX response.

     @return Observable with a device authentication token wrapped in a device details object.*/
    Observable<DatToken> getDatToken() throws ASDKException;

    /**
     * Returns a dat in an RX response.

     @return Observable with a device authentication token wrapped in a device details object.*/
    Observable<DatToken> getDatForASDK();

    /**
     * Returns a dat in an RX response.

     @return Observable with a device authentication token wrapped in a device details object.*/
    Observable<DatToken> getDat();

    /**
     * Returns a dat in an RX response.
     @return Observable with a device authentication token wrapped in a device details object.*/
    Observable<DatToken> getLDat();

    /**
     * get aka dat type instead of generic dat
     * @return DAT with correct dat type
     */
    Observable<DatToken> getAkaDat();

    /**
     * Returns the current dat.
     * @deprecated
     * @return non rx wrapped dat string
     */
    @Deprecated
    String getCurrentDat() throws ASDKException;

    /**
     * Returns the dat for the specified dat type.
     * @deprecated
     * @param datType the dat type
     * @return non rx wrapped dat string
     */
    @Deprecated
    String getCurrentDat(int datType) throws ASDKException;

    /**
     * Returns the currently stored LDAT.
     * @deprecated
     * @return non rx wrapped LDAT string
     */
    @Deprecated
    String getCurrentLDat() throws ASDKException;

    /**
     * Returns the currently stored Enriched Dat.
     * @deprecated
     * @return non rx wrapped Enriched Dat string
     */
    @Deprecated
    String getCurrentEnrichedDat() throws ASDKException;

    /**
     * Returns the currently stored AKA Dat.
     * @deprecated
     * @return non rx wrapped AKA Dat string
     */
    @Deprecated
    String getCurrentAka() throws ASDKException;

    /**
     * Disconnects the Dat SDK.
     */
    void disconnect();

    /**
     * Returns an enriched dat in an RX response.

     @return Observable with a enriched device authentication token wrapped in a device details object.
     @deprecated
     */
    @Deprecated
    Observable<DatToken> getEnrichedDat();

    /**
     * Returns the current dat type for the connected device.
     * @deprecated
     * @return the current dat type
     */
    @Deprecated
    int getDatType() throws ASDKException;

    /**
     * Removes any stored dats.
     */
    void clearDat(Context context);

    /**
     * Returns the current transaction id.
     * @deprecated
     * @return the transaction id
     */
    @Deprecated
    String getTransID() throws ASDKException;
    /**
     * Fetches an AKA DAT for network authentication.
     @return Observable with a AKA-DAT token wrapped in a device details object.
     */
    Observable<DatToken> fetchAkaDatForNetworkAuth(
            String clientId,
            Boolean makeFtl,
            HashMap<String, String> map
    );
    /**
     * Unlike the other token methods, this returns a coroutine Flow of Result rather than an RX
     * Observable. The token is built from the given request config.
     */
    Flow<Result<NetworkAuthToken>> getNetworkAuthenticationToken(NetworkAuthRequestConfig config);

}
