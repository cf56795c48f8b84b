/*
 * Carries one user's settings record between JSON and Java through Jackson. Each getter's
 * @JsonProperty fixes the snake_case key, and when JSON is read, the matching setter is found by
 * the same property name. Unknown keys in incoming JSON are skipped instead of failing, and any
 * field left null is dropped from the output.
 */
package com.renrelix.Wisper.wsmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserSetting
{
    /**
     * Every field, including the preference values and the two dates, is held as a String, so
     * values pass through as text with no parsing or range checks here; a JSON key absent on input
     * leaves its field null.
     */
    private String id;
    private String user_id;
    private String push_pref;
    private String lastseen_pref;
    private String allow_to_add_by_name;
    private String chat_eye_pref;
    private String created_date;
    private String updated_date;

    @JsonProperty("id")
    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    @JsonProperty("user_id")
    public String getUser_id()
    {
        return user_id;
    }

    public void setUser_id(String user_id)
    {
        this.user_id = user_id;
    }

    @JsonProperty("push_pref")
    public String getPush_pref()
    {
        return push_pref;
    }

    public void setPush_pref(String push_pref)
    {
        this.push_pref = push_pref;
    }

    @JsonProperty("lastseen_pref")
    public String getLastseen_pref()
    {
        return lastseen_pref;
    }

    public void setLastseen_pref(String lastseen_pref)
    {
        this.lastseen_pref = lastseen_pref;
    }

    @JsonProperty("allow_to_add_by_name")
    public String getAllow_to_add_by_name()
    {
        return allow_to_add_by_name;
    }

    public void setAllow_to_add_by_name(String allow_to_add_by_name)
    {
        this.allow_to_add_by_name = allow_to_add_by_name;
    }

    @JsonProperty("chat_eye_pref")
    public String getChat_eye_pref()
    {
        return chat_eye_pref;
    }

    public void setChat_eye_pref(String chat_eye_pref)
    {
        this.chat_eye_pref = chat_eye_pref;
    }

    /**
     * No date format is enforced: whatever text arrives is returned unchanged, and a null date is
     * omitted when the object is serialized.
     */
    @JsonProperty("created_date")
    public String getCreated_date()
    {
        return created_date;
    }

    public void setCreated_date(String created_date)
    {
        this.created_date = created_date;
    }

    @JsonProperty("updated_date")
    public String getUpdated_date()
    {
        return updated_date;
    }

    public void setUpdated_date(String updated_date)
    {
        this.updated_date = updated_date;
    }
}
