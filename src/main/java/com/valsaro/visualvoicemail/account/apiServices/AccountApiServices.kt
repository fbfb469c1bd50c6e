/*
 * Declares the account API endpoints as suspend Retrofit calls relative to the provider's base
 * URL. Each call takes caller-built headers through headerMap and returns the raw Response, so
 * callers check status and body themselves.
 */
package com.valsaro.visualvoicemail.account.apiServices

import com.valsaro.visualvoicemail.account.model.AddFeatureRequest
import com.valsaro.visualvoicemail.account.model.GetFeatureByIdResponse
import com.valsaro.visualvoicemail.account.model.SupportedFeaturesResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.PUT
import retrofit2.http.Path

interface AccountApiServices {
    @GET("features")
    suspend fun getFeatures(
        @HeaderMap headerMap: Map<String, String>,
    ): Response<GetFeatureByIdResponse>

    @GET("supported/features")
    suspend fun supportedFeatures(
        @HeaderMap headerMap: Map<String, String>,
    ): Response<SupportedFeaturesResponse>

    /**
     * With Response<Unit>, only the HTTP status matters and any body is discarded.
     */
    @PUT("feature")
    suspend fun addFeature(
        @HeaderMap headerMap: Map<String, String>,
        @Header("pin") pin: String?,
        @Header("X-Brand") xBrand: String?,
        @Body addFeatureRequest: AddFeatureRequest,
    ): Response<Unit>

    /**
     * Retrofit URL-encodes featureCode into this path segment.
     */
    @DELETE("feature/{feature_code}")
    suspend fun deleteFeatureById(
        @Path("feature_code") featureCode: String,
        @HeaderMap headerMap: Map<String, String>,
        @Header("pin") pin: String?,
        @Header("X-Brand") xBrand: String?,
        @Header("serviceType") serviceType: String?,
    ): Response<Unit>
}
