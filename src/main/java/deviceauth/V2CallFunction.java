/*
 * An RxJava Function that turns a (URL, request JSON) pair into a POST request observable for the
 * service id given at construction.
 */
package deviceauth;

import android.util.Pair;

import com.valsaro.datsdk.utils.DatUtils;
import com.valsaro.networkhandler.operations.NetworkCallable;

import io.reactivex.functions.Function;

import org.json.JSONObject;

public final class V2CallFunction implements Function {

    public final int serviceId;

    public V2CallFunction(final int serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public final Object apply(Object o) {
        int serviceId = this.serviceId;
        // The input must be a Pair of a String URL and a JSONObject; anything else throws
        // ClassCastException.
        Pair pair = (Pair) o;
        String url = (String) pair.first;
        JSONObject requestJSON = (JSONObject) pair.second;

        NetworkCallable callable = new NetworkCallable<>();
        callable.setPreventDuplicates(true);
        // Duplicate prevention is switched on, and the call name is the service's type name from
        // DatUtils with "V2" appended.
        callable.setName(DatUtils.getDatTypeName(serviceId) + "V2");
        // The JSON is serialised once as the payload, sent as a POST with a JSON content type.
        io.reactivex.l observable = callable.applyHeaders("Content-Type", "application/json")
                .applyUrl(url)
                .applyRequestMethod("POST")
                .applyPayload(requestJSON.toString())
                .asObservable();
        io.reactivex.r scheduler = io.reactivex.schedulers.a.b;

        return observable.j(scheduler)
                .i(new androidx.room.a0(requestJSON, 10))
                .o(scheduler)
                .k();
    }
}
