/*
 * Lists the flow kinds, each paired with the lowercase snake_case label held in flowType; @Keep
 * stops code shrinking from removing or renaming the enum.
 */
package com.valsaro.remreporting

import androidx.annotation.Keep

@Keep
enum class FlowTypes(val flowType : String ) {

    BIO_PUSH_FLOW("bio_push"),
    AUTH_CODE_FLOW("auth_code"),
    NSE_EMAIL_FLOW("nse_email"),
    ACCESS_TOKEN_FLOW("access_token"),
    LOGOUT_ACTION_FLOW("logout"),
    USER_PROFILE_FLOW("user_profile"),
    FIRST_NAME_FLOW("first_name"),
    CONFIG_SERVICE_FLOW("config_service"),
    DAT_TOKEN_FLOW("dat_token"),
    NETWORK_AUTH_FLOW("network_auth_token"),
    SET_BIO_ENABLED_FLOW("set_bio_enabled")

}
