package com.valsaro.datsdk.helperlib.sit.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A server reply made of several JSON messages; the 3GPP authentication message is the one read.
 */
public abstract class MultiResponse implements Parcelable {
    public ArrayList<String> expectedResponses = new ArrayList<>();

    protected MultiResponse() {
    }

    protected MultiResponse(Parcel in) {
        in.readStringList(expectedResponses);
    }

    public void setExpectedResponses(ArrayList<String> expectedResponses) {
        this.expectedResponses = expectedResponses;
    }

    public final void setResponses(List<String> responses) {
        setExpectedResponses(new ArrayList<>(responses));
    }

    /** The first message that answers a 3GPP authentication request, or null. */
    protected Response parseResponse() {
        Gson gson = new Gson();
        for (String json : expectedResponses) {
            X3GppAuthenticationResponse response = gson.fromJson(json, X3GppAuthenticationResponse.class);
            if (response != null && response.requestId != 0) {
                return response;
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(expectedResponses);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
