/*
 * Captures the generic type CarrierTokens for Gson deserialization.
 */
package com.valsaro.datsdk;

import com.google.gson.reflect.TypeToken;

import deviceauth.CarrierTokens;

public final class DatResponseTypeToken extends TypeToken<CarrierTokens> {
}
