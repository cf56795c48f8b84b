/*
 * Holds one message stored in Realm and tied to a stream by streamName; LiveMessageDBM reads these
 * rows back by stream, oldest first by createdDate, and deletes them by stream. Each field has a
 * plain getter and setter. The Strings and the Date marked @Required cannot be null when stored.
 * The int fields start at 0, except countdown.
 */
package com.renrelix.Wisper.realm;

import com.renrelix.Wisper.constants.SocketConstant;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

import java.util.Date;

@RealmClass
public class LiveMessage extends RealmObject {

    @Required
    private String publicImage;
    /**
     * A numeric sender id, kept apart from the String sender_wisperid; nothing here keeps the two
     * in step.
     */
    private int senderId;
    @Required
    private String sender_wisperid;
    @Required
    private String message;
    /**
     * Required but not a primary key, so Realm does not stop two messages sharing one uniqueId.
     */
    @Required
    private String uniqueId;
    /**
     * LiveMessageDBM both reads and deletes by an exact match on this field name, so renaming it
     * breaks those queries.
     */
    @Required
    private String streamName;
    @Required
    private Date createdDate;
    private int accessibility;
    private int message_type;
    /**
     * Starts at SocketConstant.MESSAGE_TIME_SLOT for objects built with new; setCountdown
     * overwrites it, and nothing in this class counts it down.
     */
    private int countdown = SocketConstant.MESSAGE_TIME_SLOT;


    /**
     * Public no-argument constructor that Realm needs to build instances.
     */
    public LiveMessage() {
    }

    public String getSender_wisperid() {
        return sender_wisperid;
    }

    public void setSender_wisperid(String sender_wisperid) {
        this.sender_wisperid = sender_wisperid;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public int getAccessibility() {
        return accessibility;
    }

    public void setAccessibility(int accessibility) {
        this.accessibility = accessibility;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPublicImage() {
        return publicImage;
    }

    public void setPublicImage(String publicImage) {
        this.publicImage = publicImage;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
