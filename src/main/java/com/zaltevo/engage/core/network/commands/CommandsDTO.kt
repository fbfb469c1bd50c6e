package com.zaltevo.engage.core.network.commands

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** Commands the server has queued for this device. */
interface CommandsDTO {
    @GET("/commands/v1")
    fun getCommands(@Header("Authorization") bearer: String, @Query("pushToken") pushToken: String): Call<CommandList>
}
