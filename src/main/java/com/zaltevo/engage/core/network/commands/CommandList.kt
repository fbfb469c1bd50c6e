package com.zaltevo.engage.core.network.commands

import com.google.gson.annotations.SerializedName

class CommandList {
    /**
     * Gson fills this by reflection; it stays null if the key is absent.
     */
    @SerializedName("commands")
    var commands: Array<String>? = null
        private set
}
