/*
 * Describes one entry of the contact list in WsRequestData: a requested user id, a sender id and
 * two int flags, mapped by Jackson through the getters and setters.
 */
package com.renrelix.Wisper.wsmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are skipped on read. The int flags default to 0 and are always written, while a
 * null id is left out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)

public class WsSyncData {
    private String RequestedUserId;
    private String SenderId;
    private int isFavorite;
    private int isLyfeVisible;
    /**
     * Capitalised keys are pinned here, where default naming would give "requestedUserId" and
     * "senderId".
     */
    @JsonProperty("RequestedUserId")
    public String getRequestedUserId() {
        return RequestedUserId;
    }
    @JsonProperty("SenderId")
    public String getSenderId() {
        return SenderId;
    }
    @JsonProperty("isFavorite")
    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    @JsonProperty("isLyfeVisible")
    public int getIsLyfeVisible() {
        return isLyfeVisible;
    }

    public void setIsLyfeVisible(int isLyfeVisible) {
        this.isLyfeVisible = isLyfeVisible;
    }


    public void setRequestedUserId(String requestedUserId) {
        RequestedUserId = requestedUserId;
    }

    public void setSenderId(String senderId) {
        SenderId = senderId;
    }



}
