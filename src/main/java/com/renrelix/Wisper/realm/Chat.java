/*
 * Holds one chat message as a row stored by Realm, with sender and receiver identifiers, message
 * text, media details, integer status flags and dates. Each column has a plain getter and setter.
 * On an object Realm manages, these accessors read and write the stored row through a proxy class
 * that Realm generates. Any setter called on a managed object must run inside a write transaction.
 */
package com.renrelix.Wisper.realm;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

import java.util.Date;

@RealmClass
public class Chat extends RealmObject {


    /**
     * id is a plain int column with no primary key annotation, so Realm does not require its
     * values to be unique.
     */
    private int id;
    private int Message_id;
    @Index
    @Required
    private String Chat_user;
    @Required
    private String Sender_id;
    @Required
    private String Sender_cont_id;
    @Required
    private String Reciver_id;
    @Required
    private String Reciver_cont_id;
    private int Message_type;
    @Required
    private String Message;
    @Required
    private String Image_url;
    /**
     * Countdown is indexed, so queries that filter or match on this int column can use the index.
     */
    @Index
    private int Countdown;
    /**
     * A new object starts these int columns at 0. The code shown gives no meaning to any
     * particular value.
     */
    private int Is_deleted;
    private int Is_display;
    private int Is_read;
    private int Status;
    @Required
    private Date Created_date;
    @Required
    private String Status_message;
    @Required
    private String Unique_id;
    @Required
    private String Media_name;
    @Required
    private String Media_status;
    @Required
    private String Media_request_string;
    @Required
    private String lyfe_owner_name;
    @Required
    private String Sender_wisper_id;
    @Required
    private String Reciver_wisper_id;

    private int Cell_type;

    @Nullable
    private String Friends_id;
    @Nullable
    private Date Expired_date;
    @Nullable
    private Date Displayed_date;

    /**
     * Fixes the JSON property name for this getter. Jackson would derive the same name by
     * lowercasing the leading capital of the getter name, as it does for the other getters, so
     * getMessage_id becomes message_id.
     */
    @JsonProperty("lyfe_owner_name")
    public String getLyfe_owner_name() {
        return lyfe_owner_name;
    }

    public void setLyfe_owner_name(String lyfe_owner_name) {
        this.lyfe_owner_name = lyfe_owner_name;
    }


    public int getId() {
        return id;
    }

    public int getCountdown() {
        return Countdown;
    }

    public int getIs_deleted() {
        return Is_deleted;
    }

    public int getIs_display() {
        return Is_display;
    }

    public int getIs_read() {
        return Is_read;
    }

    public int getMessage_id() {
        return Message_id;
    }

    public int getMessage_type() {
        return Message_type;
    }

    public int getStatus() {
        return Status;
    }

    public Date getCreated_date() {
        return Created_date;
    }

    public String getChat_user() {
        return Chat_user;
    }

    public String getImage_url() {
        return Image_url;
    }

    public String getMedia_name() {
        return Media_name;
    }

    public String getMedia_request_string() {
        return Media_request_string;
    }

    public String getMedia_status() {
        return Media_status;
    }

    public String getMessage() {
        return Message;
    }

    public String getReciver_cont_id() {
        return Reciver_cont_id;
    }

    public String getReciver_id() {
        return Reciver_id;
    }

    public String getReciver_wisper_id() {
        return Reciver_wisper_id;
    }

    public String getSender_cont_id() {
        return Sender_cont_id;
    }

    public String getSender_id() {
        return Sender_id;
    }

    public String getSender_wisper_id() {
        return Sender_wisper_id;
    }

    public String getStatus_message() {
        return Status_message;
    }

    public String getUnique_id() {
        return Unique_id;
    }

    /**
     * On a managed instance, calling this or any other setter outside a Realm write transaction
     * makes Realm throw.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setCountdown(int countdown) {
        Countdown = countdown;
    }

    public void setIs_deleted(int is_deleted) {
        Is_deleted = is_deleted;
    }

    public void setIs_display(int is_display) {
        Is_display = is_display;
    }

    public void setIs_read(int is_read) {
        Is_read = is_read;
    }

    public void setMessage_id(int message_id) {
        Message_id = message_id;
    }

    public void setMessage_type(int message_type) {
        Message_type = message_type;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setCreated_date(Date created_date) {
        Created_date = created_date;
    }

    public void setChat_user(String chat_user) {
        Chat_user = chat_user;
    }

    public void setImage_url(String image_url) {
        Image_url = image_url;
    }

    public void setMedia_name(String media_name) {
        Media_name = media_name;
    }

    public void setMedia_request_string(String media_request_string) {
        Media_request_string = media_request_string;
    }

    public void setMedia_status(String media_status) {
        Media_status = media_status;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setReciver_cont_id(String reciver_cont_id) {
        Reciver_cont_id = reciver_cont_id;
    }

    public void setReciver_id(String reciver_id) {
        Reciver_id = reciver_id;
    }

    public void setReciver_wisper_id(String reciver_wisper_id) {
        Reciver_wisper_id = reciver_wisper_id;
    }

    public void setSender_cont_id(String sender_cont_id) {
        Sender_cont_id = sender_cont_id;
    }

    public void setSender_id(String sender_id) {
        Sender_id = sender_id;
    }

    public void setSender_wisper_id(String sender_wisper_id) {
        Sender_wisper_id = sender_wisper_id;
    }

    public void setStatus_message(String status_message) {
        Status_message = status_message;
    }

    public void setUnique_id(String unique_id) {
        Unique_id = unique_id;
    }

    public Date getExpired_date() {
        return Expired_date;
    }

    public void setExpired_date(Date expired_date) {
        Expired_date = expired_date;
    }

    public int getCell_type() {
        return Cell_type;
    }

    public void setCell_type(int cell_type) {
        Cell_type = cell_type;
    }

    /**
     * Returns null until a displayed date is set, unlike Created_date, which the schema requires.
     */
    @Nullable
    public Date getDisplayed_date() {
        return Displayed_date;
    }

    public void setDisplayed_date(@Nullable Date displayed_date) {
        Displayed_date = displayed_date;
    }

    /**
     * This may return null, because Friends_id is not a required column.
     */
    public String getFriends_id() {
        return Friends_id;
    }

    public void setFriends_id(String friends_id) {
        Friends_id = friends_id;
    }
}
