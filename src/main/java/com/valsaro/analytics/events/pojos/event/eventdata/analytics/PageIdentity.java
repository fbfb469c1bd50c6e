package com.valsaro.analytics.events.pojos.event.eventdata.analytics;

import com.google.gson.annotations.SerializedName;

/**
 * Details about the design, rendering, and features in use by a single view in an application. The view could contain a table or tables rendered natively on the device, or the view could also contain a web view with a fully formatted html page presented in-app.
 */
@SuppressWarnings("UnusedDeclaration")
public class PageIdentity {

    /**
     * All six string fields are optional and unchecked for format. The two UUID fields and the URL
     * are plain strings, so an invalid value is kept unchanged.
     */
    @SerializedName("fetch_uuid") private String fetchUuid;

    @SerializedName("page_id") private String pageId;

    @SerializedName("page_name") private String pageName;

    @SerializedName("page_type") private String pageType;

    /**
     * Kept separate from fetchUuid. Both carry the same doc text, but they are distinct fields,
     * and setting one never touches the other.
     */
    @SerializedName("page_uuid") private String pageUuid;

    /**
     * Stored only as text; nothing here parses the URL or ties it to pageType.
     */
    @SerializedName("webview_url") private String webviewUrl;

    /**
     * The unique identifier of an paid life cycle activity from millisecond of it life cycle starting activity to its ending one.
     *
     * @return The fetchUuid
     */
    public String getFetchUuid () {
        return fetchUuid;
    }

    /**
     * @return The pageId
     */
    public String getPageId () {
        return pageId;
    }

    /**
     * @return The pageName
     */
    public String getPageName () {
        return pageName;
    }

    /**
     * @return The pageType
     */
    public String getPageType () {
        return pageType;
    }

    /**
     * The unique identifier of an paid life cycle activity from millisecond of it life cycle starting activity to its ending one.
     *
     * @return The pageUuid
     */
    public String getPageUuid () {
        // May be null if never set; getters return fields as stored, without defaults.
        return pageUuid;
    }

    /**
     * @return The webviewUrl
     */
    public String getWebviewUrl () {
        return webviewUrl;
    }

    /**
     * The unique identifier of an paid life cycle activity from millisecond of it life cycle starting activity to its ending one.
     *
     * @param fetchUuid The fetch_uuid
     */
    public void setFetchUuid (String fetchUuid) {
        this.fetchUuid = fetchUuid;
    }

    /**
     * @param pageId The page_id
     */
    public void setPageId (String pageId) {
        this.pageId = pageId;
    }

    /**
     * @param pageName The page_name
     */
    public void setPageName (String pageName) {
        this.pageName = pageName;
    }

    /**
     * @param pageType The page_type
     */
    public void setPageType (String pageType) {
        this.pageType = pageType;
    }

    /**
     * The unique identifier of an paid life cycle activity from millisecond of it life cycle starting activity to its ending one.
     *
     * @param pageUuid The page_uuid
     */
    public void setPageUuid (String pageUuid) {
        this.pageUuid = pageUuid;
    }

    /**
     * @param webviewUrl The webview_url
     */
    public void setWebviewUrl (String webviewUrl) {
        this.webviewUrl = webviewUrl;
    }

    /**
     * The unique identifier of an paid life cycle activity from millisecond of it life cycle starting activity to its ending one.
     *
     * @param fetchUuid The fetch_uuid
     *
     * @return The page with the fetch_uuid included
     */
    public PageIdentity withFetchUuid (String fetchUuid) {
        // Each with-method writes its field and returns this same page object, not a copy. Chained
        // calls fill in one instance, and the last write to a field wins.
        this.fetchUuid = fetchUuid;
        return this;
    }

    /**
     * @param pageId The page_id
     *
     * @return The page with the page_id included
     */
    public PageIdentity withPageId (String pageId) {
        this.pageId = pageId;
        return this;
    }

    /**
     * @param pageName The page_name
     *
     * @return The page with the page_name included
     */
    public PageIdentity withPageName (String pageName) {
        this.pageName = pageName;
        return this;
    }

    /**
     * @param pageType The page_type
     *
     * @return The page with the page_type included
     */
    public PageIdentity withPageType (String pageType) {
        this.pageType = pageType;
        return this;
    }

    /**
     * The unique identifier of an paid life cycle activity from millisecond of it life cycle starting activity to its ending one.
     *
     * @param pageUuid The page_uuid
     *
     * @return The page with the page_uuid included
     */
    public PageIdentity withPageUuid (String pageUuid) {
        this.pageUuid = pageUuid;
        return this;
    }

    /**
     * @param webviewUrl The webview_url
     *
     * @return The page with the webview_url included
     */
    public PageIdentity withWebviewUrl (String webviewUrl) {
        // Passing null clears the URL.
        this.webviewUrl = webviewUrl;
        return this;
    }
}
