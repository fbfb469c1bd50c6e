/*
 * Extends the control-click data with an icon id and an action string, both stored as given.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.b;

@SuppressWarnings("unused")
public class IconClick extends ControlClick {

    @b("icon_id")
    private String iconId;

    private String action;

    public String getAction() {
        return action;
    }

    public String getIconId() {
        return iconId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    /**
     * withAction and withIconId return IconClick; call them before the inherited ControlClick
     * with* methods when chaining.
     */
    public IconClick withAction(String action) {
        this.action = action;
        return this;
    }

    public IconClick withIconId(String iconId) {
        this.iconId = iconId;
        return this;
    }

}
