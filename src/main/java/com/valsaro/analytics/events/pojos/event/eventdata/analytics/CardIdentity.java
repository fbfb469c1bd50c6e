package com.valsaro.analytics.events.pojos.event.eventdata.analytics;

import com.google.gson.annotations.SerializedName;

/**
 * Details about a card used in a personalization bubble
 */
public class CardIdentity {

    /**
     * All four string fields are null until set. The background is held as free text with no
     * colour or format check.
     */
    @SerializedName("card_background") private String cardBackground;

    @SerializedName("card_id") private String cardId;

    /**
     * Kept apart from cardId: the card id names the card, while this value names one rendering of
     * it, so both are needed to tell renders apart. Nothing here generates or checks it.
     */
    @SerializedName("card_render_uuid") private String cardRenderUuid;

    @SerializedName("variant_id") private String variantId;

    /**
     * @return The cardBackground
     */
    public String getCardBackground () {
        return cardBackground;
    }

    /**
     * @return The cardId
     */
    public String getCardId () {
        return cardId;
    }

    /**
     * The specific instance of a card. Card state can be altered through device features such as letting the device read a cards contents out loud, or an opt in feature to require asking for permission for a users location. Additionally a card may become unloaded from memory if the user are out of the region the card is reacting to.
     *
     * @return The cardRenderUuid
     */
    public String getCardRenderUuid () {
        return cardRenderUuid;
    }

    /**
     * @return Entity Variant Id
     */
    public String getVariantId () {
        return variantId;
    }

    /**
     * @param cardBackground The card_background
     */
    public void setCardBackground (String cardBackground) {
        this.cardBackground = cardBackground;
    }

    /**
     * @param cardId The card_id
     */
    public void setCardId (String cardId) {
        this.cardId = cardId;
    }

    /**
     * The specific instance of a card. Card state can be altered through device features such as letting the device read a cards contents out loud, or an opt in feature to require asking for permission for a users location. Additionally a card may become unloaded from memory if the user are out of the region the card is reacting to.
     *
     * @param cardRenderUuid The card_render_uuid
     */
    public void setCardRenderUuid (String cardRenderUuid) {
        this.cardRenderUuid = cardRenderUuid;
    }

    /**
     * @param variantId Entity Variant Id
     */
    public void setVariantId (String variantId) {
        this.variantId = variantId;
    }

    /**
     * @param cardBackground The card_background
     *
     * @return The card with the card_background included
     */
    public CardIdentity withCardBackground (String cardBackground) {
        // Each with-method sets its field and returns this same card, so chained calls fill in one
        // object. Call order does not matter, since no field depends on another.
        this.cardBackground = cardBackground;
        return this;
    }

    /**
     * @param cardId The card_id
     *
     * @return The card with the card_id included
     */
    public CardIdentity withCardId (String cardId) {
        this.cardId = cardId;
        return this;
    }

    /**
     * The specific instance of a card. Card state can be altered through device features such as letting the device read a cards contents out loud, or an opt in feature to require asking for permission for a users location. Additionally a card may become unloaded from memory if the user are out of the region the card is reacting to.
     *
     * @param cardRenderUuid The card_render_uuid
     *
     * @return The card with the card_render_uuid included
     */
    public CardIdentity withCardRenderUuid (String cardRenderUuid) {
        this.cardRenderUuid = cardRenderUuid;
        return this;
    }

    /**
     * @param variantId Entity Variant Id
     *
     * @return The card with the variant id included
     */
    public CardIdentity withVariantId (String variantId) {
        // Returns the same instance. If one CardIdentity is kept across several events, later
        // changes show in all of them.
        this.variantId = variantId;
        return this;
    }
}
