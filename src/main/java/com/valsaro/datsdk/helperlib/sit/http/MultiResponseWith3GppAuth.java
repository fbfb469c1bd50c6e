/*
 * Extends MultiResponse and keeps the parsed X3GppAuthenticationResponse in authResponse,
 * reparsing whenever the expected responses are replaced or the object is rebuilt from a Parcel.
 */
package com.valsaro.datsdk.helperlib.sit.http;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MultiResponseWith3GppAuth extends MultiResponse {
    public static final Parcelable.Creator<MultiResponseWith3GppAuth> CREATOR = new Parcelable.Creator<MultiResponseWith3GppAuth>() {
        @Override
        public MultiResponseWith3GppAuth createFromParcel(Parcel source) {
            return new MultiResponseWith3GppAuth(source);
        }

        @Override
        public MultiResponseWith3GppAuth[] newArray(int size) {
            return new MultiResponseWith3GppAuth[size];
        }
    };
    public X3GppAuthenticationResponse authResponse;

    @Override
    public final void setExpectedResponses(ArrayList<String> expectedResponses) {
        this.expectedResponses = expectedResponses;
        // Reparsing straight after the assignment keeps authResponse in step with the new list;
        // the cast throws if parseResponse yields another type.
        this.authResponse = (X3GppAuthenticationResponse) parseResponse();
    }

    public MultiResponseWith3GppAuth(Parcel in) {
        super(in);
        this.authResponse = (X3GppAuthenticationResponse) parseResponse();
    }

    /**
     * Leaves authResponse null until setExpectedResponses is called.
     */
    public MultiResponseWith3GppAuth() {
    }

    public final boolean matchesRequest(AkaTokenRequestWith3GppAuth akaTokenRequestWith3GppAuth) {
        // Pairs a response with its request by integer id, so ids 42 and 42 give true.
        return this.authResponse.requestId == akaTokenRequestWith3GppAuth.authRequest.requestId;
    }
}
