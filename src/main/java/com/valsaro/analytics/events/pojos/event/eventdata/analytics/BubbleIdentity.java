package com.valsaro.analytics.events.pojos.event.eventdata.analytics;

import com.google.gson.annotations.SerializedName;

/**
 * Details about a personalization bubble
 */
public class BubbleIdentity {

    /**
     * Holds four string identifiers and checks none of them for format, so a bubble UUID that is
     * not a UUID is kept as given.
     */
    @SerializedName("bubble_uuid") private String bubbleUuid;

    /**
     * This field carries no annotation, unlike its siblings, so its Java name is the only name
     * attached to it.
     */
    private String channel;

    @SerializedName("channel_id") private String channelId;

    @SerializedName("conversation_id") private String conversationId;

    /**
     * The unique identifier of a encapsulated feature and its state in the MyT application
     *
     * @return The bubbleUuid
     */
    public String getBubbleUuid () {
        return bubbleUuid;
    }

    /**
     * @return Entity Channel
     */
    public String getChannel () {
        return channel;
    }

    /**
     * Entity Channel Id
     *
     * @return The channelId
     */
    public String getChannelId () {
        return channelId;
    }

    /**
     * @return The conversationId
     */
    public String getConversationId () {
        return conversationId;
    }

    /**
     * The unique identifier of a encapsulated feature and its state in the MyT application
     *
     * @param bubbleUuid The bubble_uuid
     */
    public void setBubbleUuid (String bubbleUuid) {
        this.bubbleUuid = bubbleUuid;
    }

    /**
     * @param channel Entity Channel
     */
    public void setChannel (String channel) {
        this.channel = channel;
    }

    /**
     * @param channelId Entity Channel Id
     */
    public void setChannelId (String channelId) {
        this.channelId = channelId;
    }

    /**
     * @param conversationId The conversation_id
     */
    public void setConversationId (String conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * The unique identifier of a encapsulated feature and its state in the MyT application
     *
     * @param bubbleUuid The bubble_uuid
     *
     * @return The bubble object with the bubble_uuid included
     */
    public BubbleIdentity withBubbleUuid (String bubbleUuid) {
        // Mutates and returns this object. A BubbleIdentity built by chained calls is shared by
        // every holder of the reference.
        this.bubbleUuid = bubbleUuid;
        return this;
    }

    /**
     * @param channel Entity Channel
     *
     * @return The bubble object with channel included
     */
    public BubbleIdentity withChannel (String channel) {
        this.channel = channel;
        return this;
    }

    /**
     * @param channelId Entity Channel Id
     *
     * @return The bubble object with channel id included
     */
    public BubbleIdentity withChannelId (String channelId) {
        this.channelId = channelId;
        return this;
    }

    /**
     * @param conversationId The conversation_id
     *
     * @return The bubble object with conversation id included
     */
    public BubbleIdentity withConversationId (String conversationId) {
        // Passing null clears the conversation id; there is no separate remove method.
        this.conversationId = conversationId;
        return this;
    }
}
