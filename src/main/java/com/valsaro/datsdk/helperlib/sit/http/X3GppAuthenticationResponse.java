/*
 * Response carrying the aka challenge, an app token and an aka token, named for Gson and able to
 * round-trip through a Parcel.
 */
package com.valsaro.datsdk.helperlib.sit.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class X3GppAuthenticationResponse extends Response {
    public static final Parcelable.Creator<X3GppAuthenticationResponse> CREATOR = new Parcelable.Creator<X3GppAuthenticationResponse>() {
        @Override
        public X3GppAuthenticationResponse createFromParcel(Parcel source) {
            return new X3GppAuthenticationResponse(source);
        }

        @Override
        public X3GppAuthenticationResponse[] newArray(int size) {
            return new X3GppAuthenticationResponse[size];
        }
    };

    @SerializedName("aka-challenge")
    public final String challenge;

    @SerializedName("app-token")
    public final String token;

    @SerializedName("aka-token")
    public final String tokenWith3GppAuth;

    public X3GppAuthenticationResponse(Parcel in) {
        super(in);
        // Reads challenge, aka token, then app token, which differs from declaration order;
        // writeToParcel must keep this same order.
        this.challenge = in.readString();
        this.tokenWith3GppAuth = in.readString();
        this.token = in.readString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // requestId and payloadCode go first so that Response(Parcel) can read them before the
        // subclass strings.
        dest.writeInt(this.requestId);
        dest.writeInt(this.payloadCode);
        dest.writeString(this.challenge);
        dest.writeString(this.tokenWith3GppAuth);
        dest.writeString(this.token);
    }
}
