/*
 * Holds the string names of tables and columns for the app's local store, plus the database file
 * name, so code that builds queries can share one spelling. Each nested class groups the names for
 * one table or record type. Where a Table constant is present it names the table, and the other
 * constants name its columns or keys. Nothing here is computed; the class only supplies values.
 */
package com.renrelix.Wisper.realm;

public class RealmDbConstants {

    /**
     * Declared without final, so reads see whatever value was last assigned to it, starting from
     * wisper.sqlite.
     */
    public static String DATABASE_NAME = "wisper.sqlite";

    /**
     * This group defines just two names: the country table and its calling-code column.
     */
    public static class country {
        public static final String Table = "country";
        public static final String CountryCallingCode = "calling_code";
    }

    /**
     * Each value equals its constant's name letter for letter, including the Coposite_name
     * spelling, so a lookup matches on the string and not on the Java name.
     */
    public static class Contact_master {

        public static final String Table = "Contact_master";
        public static final String id = "id";
        public static final String Record_id = "Record_id";
        public static final String Wisper_id = "Wisper_id";
        public static final String Wisper_user_id = "Wisper_user_id";
        public static final String Coposite_name = "Coposite_name";
        public static final String Phone_number = "Phone_number";
        public static final String Is_sender = "Is_sender";
        public static final String Is_wisper_user = "Is_wisper_user";
        public static final String Is_deleted_user = "Is_deleted_user";
        public static final String Is_hide = "Is_hide";//0=false 1 = yes
        public static final String Is_blocked = "Is_blocked";
        public static final String Relation_status = "Relation_status";//0= pending 1 = approved 2= block
        public static final String live_viewer = "live_viewer";
        public static final String isAllow_push = "isAllow_push";
        public static final String isSync = "isSync";
        public static final String app_version = "app_version";
        public static final String isPinned = "isPinned"; //0 not pin 1 pin
        public static final String isFavorite = "isFavorite";
        public static final String Slot_Time = "Slot_Time";
        public static final String isLyfeVisible = "isLyfeVisible";


    }

    /**
     * Column names for chat rows. The trailing comments give the integer codes a column holds, and
     * the Reciver spelling is part of the column string.
     */
    public static class Chat_master {

        public static final String Table = "Chat_master";
        public static final String id = "id";
        public static final String Unique_id = "Unique_id";
        public static final String Sender_wisper_id = "Sender_wisper_id";
        public static final String Sender_id = "Sender_id";
        public static final String Reciver_wisper_id = "Reciver_wisper_id";
        public static final String Reciver_id = "Reciver_id";
        public static final String Created_date = "Created_date";
        public static final String Message_id = "Message_id";
        public static final String Message = "Message";
        public static final String Message_type = "Message_type";
        public static final String Friends_id = "Friends_id"; //not used
        public static final String Is_deleted = "Is_deleted";//0 = false , 1 = true
        public static final String Expired_date = "Expired_date";
        public static final String Displayed_date = "Displayed_date";
        public static final String Media_status = "Media_status";//0 = waiting/pending, 1 = uploading/downloading, 2 = completed
        public static final String Cell_type = "Cell_type";//not used
        public static final String Chat_user = "Chat_user";
        public static final String Is_display = "Is_display";//0 = false 1 = true
        public static final String Status = "Status";//message status 0 = pend, 1= sent 2= read
        public static final String lyfe_owner_name = "lyfe_owner_name";//Live owner name
        public static final String Countdown = "Countdown";

    }

    /**
     * A phone number is spread over country_code, phone_num and just_phone, next to a record_id
     * column.
     */
    public static class Phone_master {

        public static final String Table = "Phone_master";
        public static final String id = "id";
        public static final String record_id = "record_id";
        public static final String country_code = "country_code";
        public static final String phone_num = "phone_num";
        public static final String just_phone = "just_phone";

    }

    /**
     * There is no Table constant here. These are keys only, mixing camelCase with snake_case such
     * as message_type and sender_wisperid, and each must be used exactly as written.
     */
    public static class LiveMessage {

        public static final String uniqueId = "uniqueId";
        public static final String createdDate = "createdDate";
        public static final String message = "message";
        public static final String senderId = "senderId";
        public static final String publicImage = "publicImage";
        public static final String message_type = "message_type";
        public static final String streamName = "streamName";
        public static final String accessibility = "accessibility";
        public static final String countdown = "countdown";
        public static final String sender_wisperid = "sender_wisperid";


    }

    /**
     * Each value is spelled exactly like a field of the Sticker model, so these strings can name
     * Sticker fields in queries. StickerDBM writes the same names as literals, so a field rename
     * must be carried to both places.
     */
    public static class Sticker_master {

        public static final String stickerPath = "stickerPath";
        /**
         * StickerDBM writes 0 or 1 on save, treats 3 as tracked in
         * AppConstants.downloadingsticker, and selects 2, 4 and 5 in getAllDownloadedStickers.
         */
        public static final String status = "status";
        public static final String totalDownload = "totalDownload";
        public static final String stickerId = "stickerId";
        public static final String previewImage = "previewImage";
        public static final String price = "price";
        public static final String authorName = "authorName";
        public static final String name = "name";
        public static final String copyright = "copyright";
        public static final String stickerInfo = "stickerInfo";
        public static final String totalImages = "totalImages";
        public static final String createdDate = "createdDate";
        /**
         * SaveSticker always writes 0 here, and none of the shown queries filter on it.
         */
        public static final String isDelete = "isDelete";


    }

    /**
     * The pubilc_image spelling is part of the column string and must be matched as it stands.
     */
    public static class Lyf_master {

        public static final String Table = "Lyf_master";
        public static final String id = "id";
        public static final String uniqueId = "uniqueId";
        public static final String status = "status";
        public static final String status_text = "status_text";
        public static final String media_name = "media_name";
        public static final String friends_id = "friends_id";
        public static final String lyf_accessibility = "lyf_accessibility";
        public static final String owner_id = "owner_id";
        public static final String owner_name = "owner_name";
        public static final String created_date = "created_date";
        public static final String updated_date = "updated_date";
        public static final String isMeLike = "isMeLike";
        public static final String lyf_type = "lyf_type";
        public static final String link = "link";
        public static final String like_count = "like_count";
        public static final String block_by_user = "block_by_user";
        public static final String is_active = "is_active";
        public static final String geolocation = "geolocation";
        public static final String pubilc_image = "pubilc_image";
        public static final String mediaStatus = "mediaStatus";
        public static final String liveText = "liveText";
        public static final String isRead = "isRead";
        public static final String isViewed = "isViewed";
        public static final String lyfViews = "lyfViews";

    }

    public static class LyfLike_master {
        public static final String id = "id";
        public static final String lyf_id = "lyf_id";
        public static final String like_id = "like_id";
        public static final String isRead = "isRead";
        public static final String user_name = "user_name";
        public static final String image_name = "image_name";
        public static final String liked = "liked"; // 0 = unliked, 1= liked
        public static final String updated_date = "updated_date";
    }

    /**
     * Shares id, lyf_id, isRead, user_name, image_name and updated_date with LyfLike_master, and
     * carries is_deleted where the like group has liked.
     */
    public static class LyfComment_master {
        public static final String id = "id";
        public static final String lyf_id = "lyf_id";
        public static final String lid = "lid";
        public static final String isRead = "isRead";
        public static final String user_name = "user_name";
        public static final String image_name = "image_name";
        public static final String comment = "comment";
        public static final String is_deleted = "is_deleted";
        public static final String updated_date = "updated_date";
    }

    /**
     * Only four keys and no Table constant. lyf_id uses the same string as the like and comment
     * groups.
     */
    public static class PublicUser {
        public static final String createdDate = "createdDate";
        public static final String ownerId = "ownerId";
        public static final String lyf_id = "lyf_id";
        public static final String block_user_count = "block_user_count";
    }
}
