package com.valsaro.analytics.events.pojos.event.eventdata.analytics;

import com.google.gson.annotations.SerializedName;

/**
 * Details about a International Data Passes - A data pass for users who are traveling internationally or returning from travel internationally
 */
public class InternationalDataPassIdentity {

    /**
     * All three fields start as null and the setters accept null, so a pass may carry any subset
     * of name, price and soc.
     */
    @SerializedName("idp_name") private String idpName;

    /**
     * The price is kept as a string, so no parsing, rounding or currency handling happens here.
     * Whatever text is set is carried as is.
     */
    @SerializedName("idp_price") private String idpPrice;

    @SerializedName("idp_soc") private String idpSoc;

    /**
     * The name of the IDP
     *
     * @return The idpName
     */
    public String getIdpName () {
        return idpName;
    }

    /**
     * @return The idpPrice
     */
    public String getIdpPrice () {
        return idpPrice;
    }

    /**
     * The class of service name associated with the IDP
     *
     * @return The idpSoc
     */
    public String getIdpSoc () {
        return idpSoc;
    }

    /**
     * The name of the IDP
     *
     * @param idpName The idp_name
     */
    public void setIdpName (String idpName) {
        this.idpName = idpName;
    }

    /**
     * @param idpPrice The idp_price
     */
    public void setIdpPrice (String idpPrice) {
        this.idpPrice = idpPrice;
    }

    /**
     * The class of service name associated with the IDP
     *
     * @param idpSoc The idp_soc
     */
    public void setIdpSoc (String idpSoc) {
        this.idpSoc = idpSoc;
    }

    /**
     * The name of the IDP
     *
     * @param idpName The idp_name
     *
     * @return The IDP with the idp name included
     */
    public InternationalDataPassIdentity withIdpName (String idpName) {
        // Returns this same object so calls can be chained.
        this.idpName = idpName;
        return this;
    }

    /**
     * @param idpPrice The idp_price
     *
     * @return The IDP with the idp price included
     */
    public InternationalDataPassIdentity withIdpPrice (String idpPrice) {
        this.idpPrice = idpPrice;
        return this;
    }

    /**
     * The class of service name associated with the IDP
     *
     * @param idpSoc The idp_soc
     *
     * @return The IDP with the idp soc included
     */
    public InternationalDataPassIdentity withIdpSoc (String idpSoc) {
        this.idpSoc = idpSoc;
        return this;
    }
}
