/*
 * A task step that succeeds only when the device's active network has a cellular transport.
 * Otherwise it returns a NoLteNetworkException error result; the task parameters and the incoming
 * result are not read.
 */
package deviceauth;

import android.net.NetworkCapabilities;

import com.valsaro.commonssdk.Result;
import com.valsaro.commonssdk.Task;
import com.valsaro.commonssdk.ntp.NetworkUtils;
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode;
import com.valsaro.exceptionhandlersdk.exception.custom.CustomException;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

public final class LteNetworkCheckTask extends Task {

    @Override
    public final Object runTask(HashMap<String, Object> taskParams, Result<?> result, Continuation<? super Result<?>> continuation) {

        NetworkUtils networkUtils = NetworkUtils.INSTANCE;
        NetworkCapabilities networkCapabilities = networkUtils.getConnectivityManager().getNetworkCapabilities(networkUtils.getConnectivityManager().getActiveNetwork());
        // A null capabilities object counts as not connected. Only the transport type is checked,
        // so any cellular network passes, whatever its radio technology.
        boolean isLteConnected = (networkCapabilities != null && true == networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));

        if (isLteConnected)
            return new Result.Success(true);
        else
        {
            // The failure is returned inside Result.ExceptionError rather than thrown, carrying
            // the NO_LTE_NETWORK code and description.
            CustomException.NoLteNetworkException noLteNetworkException = new CustomException.NoLteNetworkException(ExceptionCode.NO_LTE_NETWORK.getErrorCode(), ExceptionCode.NO_LTE_NETWORK.getErrorDescription());
            return new Result.ExceptionError(noLteNetworkException);
        }
    }
}
