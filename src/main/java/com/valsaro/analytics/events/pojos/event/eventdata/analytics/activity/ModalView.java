package com.valsaro.analytics.events.pojos.event.eventdata.analytics.activity;

import com.google.gson.annotations.b;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.AnalyticsEventWithPage;

/**
 * Contains information about a view, pop-over, or other display style centric object presented to the user used to collect user actions, and doesn't steal focus of the user nor control of the device. This represents when the app provides the calling view's context with a destination view to interact with. When in doubt if something is a modal, is it taking an action to route the user to another part of the app?
 */
public class ModalView extends AnalyticsEventWithPage {

    /**
     * Two optional strings added to the page-level event. Both start null and accept any text
     * unchanged.
     */
    @b("modal_message") private String modalMessage;

    /**
     * The title is independent of the message; either can be set without the other.
     */
    @b("modal_title") private String modalTitle;

    /**
     * The main text in the body of a web or app page.
     *
     * @return The modalMessage
     */
    public String getModalMessage () {
        return modalMessage;
    }

    /**
     * The formal name of the presented or accessed feature.
     *
     * @return The modalTitle
     */
    public String getModalTitle () {
        return modalTitle;
    }

    /**
     * The main text in the body of a web or app page.
     *
     * @param modalMessage The modal_message
     */
    public void setModalMessage (String modalMessage) {
        this.modalMessage = modalMessage;
    }

    /**
     * The formal name of the presented or accessed feature.
     *
     * @param modalTitle The modal_title
     */
    public void setModalTitle (String modalTitle) {
        this.modalTitle = modalTitle;
    }

    /**
     * The main text in the body of a web or app page.
     *
     * @param modalMessage The modal_message
     *
     * @return The event with the modal_message included
     */
    public ModalView withModalMessage (String modalMessage) {
        // Returns this same ModalView. Chain these calls before any inherited with-method, whose
        // return type drops the ModalView methods.
        this.modalMessage = modalMessage;
        return this;
    }

    /**
     * The formal name of the presented or accessed feature.
     *
     * @param modalTitle The modal_title
     *
     * @return The event with the modal_title included
     */
    public ModalView withModalTitle (String modalTitle) {
        // Null clears the title.
        this.modalTitle = modalTitle;
        return this;
    }
}
