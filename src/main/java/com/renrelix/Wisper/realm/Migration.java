/*
 * Upgrades the Realm schema step by step from any older version. migrate compares oldVersion with
 * each step in order and increments it after each one, so a file at an early version runs every
 * later step in sequence. For example, a file at version 2 runs the version 2 step, then 3, then
 * 4, jumps from 5 to 9, and ends after the version 9 step at 10. Most steps check for a class or
 * field before creating it, so they leave an existing column alone. The private helpers only edit
 * the schema passed in and return nothing.
 */
package com.renrelix.Wisper.realm;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

public class Migration implements RealmMigration {

    /**
     * Realm calls this when the stored schema version is lower than the configured one; every
     * change goes through the one RealmSchema taken from realm.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // DynamicRealm exposes an editable schema
        RealmSchema schema = realm.getSchema();


        // Migrate from version 0: Add isPinned to Contact
        if (oldVersion == 0) {
            updateversion0(schema);
            // Each step increments oldVersion so the next if matches and the following step runs
            // in the same call.
            oldVersion++;
        }

        // Migrate from version 1: Add isFavorite to Contact
        if (oldVersion == 1) {
            updateversion1(schema);
            oldVersion++;
        }

        // Migrate from version 2: Add isViewed to Lyf
        if (oldVersion == 2) {
            updateversion2(schema);
            oldVersion++;
        }
        if (oldVersion == 3) {
            updateversion3(schema);
            oldVersion++;
        }

        // This step moves oldVersion from 4 to 5. Files at versions 5 to 8 are then brought to
        // version 9 before the version 9 step.
        if (oldVersion == 4) {
            // Every persisted field of LyfeLikeData is created here. image_name alone omits
            // REQUIRED, which makes it nullable to match its @Nullable field, and the @Ignore
            // fields get no column.
            if (!schema.contains("LyfeLikeData")) {
                RealmObjectSchema tbl_Sticker = schema.create("LyfeLikeData");
                // like_id becomes the primary key, matching the @PrimaryKey field in LyfeLikeData.
                tbl_Sticker.addField("like_id", Integer.class, FieldAttribute.PRIMARY_KEY);
                tbl_Sticker.addField("lyf_id", Integer.class, FieldAttribute.REQUIRED);
                tbl_Sticker.addField("id", Integer.class, FieldAttribute.REQUIRED);
                tbl_Sticker.addField("user_name", String.class, FieldAttribute.REQUIRED);
                tbl_Sticker.addField("image_name", String.class);
                tbl_Sticker.addField("updated_date", String.class, FieldAttribute.REQUIRED);
                tbl_Sticker.addField("isRead", Integer.class, FieldAttribute.REQUIRED);
                tbl_Sticker.addField("liked", Integer.class, FieldAttribute.REQUIRED);


            }
            // LyfeCommnetData is created in the version 3 step, so that step must already have
            // run, or the class must already exist, before isRead is added to it here.
            RealmObjectSchema personTable = schema.get("LyfeCommnetData");
            if (!personTable.hasField("isRead")) {
                personTable.addField("isRead", Integer.class, FieldAttribute.REQUIRED);
            }
            RealmObjectSchema lyfeTable = schema.get("Lyf");
            if (!lyfeTable.hasField("isRead")) {
                lyfeTable.addField("isRead", Integer.class, FieldAttribute.REQUIRED);
            }
            // Indexes owner_name on Lyf, which speeds up equality queries on that field.
            if (!lyfeTable.hasIndex("owner_name")) {
                lyfeTable.addIndex("owner_name");
            }
            if (!lyfeTable.hasField("block_by_user")) {
                lyfeTable.addField("block_by_user", String.class, FieldAttribute.REQUIRED);
            }
            RealmObjectSchema contactTable = schema.get("Contact");
            if (!contactTable.hasField("live_viewer")) {
                contactTable.addField("live_viewer", Integer.class, FieldAttribute.REQUIRED);
            }
            RealmObjectSchema publicUserTable = schema.get("PublicUser");
            // Only lyf_id is checked; createdDate and block_user_count are added along with it,
            // matching the three fields PublicUserDBM writes.
            if (!publicUserTable.hasField("lyf_id")) {
                publicUserTable.addField("lyf_id", Integer.class, FieldAttribute.REQUIRED);
                publicUserTable.addField("createdDate", Date.class, FieldAttribute.REQUIRED);
                publicUserTable.addField("block_user_count", Integer.class, FieldAttribute.REQUIRED);
            }
            oldVersion++;
        }

        // Versions 5 to 8 made no schema changes of their own.
        if (oldVersion >= 5 && oldVersion < 9) {
            oldVersion = 9;
        }

        // This step has no presence checks: it expects Chat to still hold Audio_url and Video_url
        // and to lack the fields it adds, which is the shape the earlier steps leave.
        if (oldVersion == 9) {
            RealmObjectSchema chatTable = schema.get("Chat");
            // Removing Audio_url and Video_url drops the data stored in those columns for every
            // Chat row.
            chatTable.removeField("Audio_url");
            chatTable.removeField("Video_url");
            chatTable.addIndex("Countdown");
            chatTable.addIndex("Chat_user");
            // Displayed_date, Expired_date and Friends_id are added without REQUIRED, so they can
            // hold null; Cell_type and the Contact fields below cannot.
            chatTable.addField("Displayed_date", Date.class);
            chatTable.addField("Expired_date", Date.class);
            chatTable.addField("Friends_id", String.class);
            chatTable.addField("Cell_type", Integer.class, FieldAttribute.REQUIRED);
            RealmObjectSchema contactTable = schema.get("Contact");
            contactTable.addField("Slot_Time", Integer.class, FieldAttribute.REQUIRED);
            contactTable.addField("isAllow_push", Integer.class, FieldAttribute.REQUIRED);
            // app_version is a required Double, stored as a non-null double column.
            contactTable.addField("app_version", Double.class, FieldAttribute.REQUIRED);
            oldVersion++;
        }

        if (oldVersion < newVersion) {
            do {
                oldVersion++;
            } while (oldVersion == newVersion);
        }
    }

    // Migrate from version 0: Add isPinned to Contact
    private void updateversion0(RealmSchema schema) {
        // isPinned is added only when missing, so the step does nothing to a Contact class that
        // already has it.
        RealmObjectSchema personTable = schema.get("Contact");
        if (!personTable.hasField("isPinned")) {
            personTable.addField("isPinned", Integer.class, FieldAttribute.REQUIRED);
        }
        // Version 0 also creates the Sticker class through addNewTable.
        addNewTable(schema);
    }

    // Migrate from version 1: Add isFavorite to Contact
    private void updateversion1(RealmSchema schema) {
        RealmObjectSchema personTable = schema.get("Contact");
        // Only isFavorite is checked; isLyfeVisible and isSync are added together with it.
        if (!personTable.hasField("isFavorite")) {
            personTable.addField("isFavorite", Integer.class, FieldAttribute.REQUIRED);
            personTable.addField("isLyfeVisible", Integer.class, FieldAttribute.REQUIRED);
            personTable.addField("isSync", Integer.class, FieldAttribute.REQUIRED);
        }
    }


    // Migrate from version 2: Add isViewed to Lyf
    private void updateversion2(RealmSchema schema) {
        RealmObjectSchema lyfeTable = schema.get("Lyf");
        // Only isViewed is checked; liveText and lyfViews are added together with it.
        if (!lyfeTable.hasField("isViewed")) {
            lyfeTable.addField("isViewed", Integer.class, FieldAttribute.REQUIRED);
            lyfeTable.addField("liveText", String.class, FieldAttribute.REQUIRED);
            lyfeTable.addField("lyfViews", Integer.class, FieldAttribute.REQUIRED);
        }
    }

    // Migrate from version 3: Add LiveMessage and LyfeCommnetData, extend Chat and Lyf
    private void updateversion3(RealmSchema schema) {

        // LiveMessage gets ten required fields and no primary key.
        if (!schema.contains("LiveMessage")) {

            RealmObjectSchema tbl_Sticker = schema.create("LiveMessage");
            tbl_Sticker.addField("accessibility", Integer.class, FieldAttribute.REQUIRED);
            tbl_Sticker.addField("createdDate", Date.class, FieldAttribute.REQUIRED);
            tbl_Sticker.addField("message", String.class, FieldAttribute.REQUIRED);
            tbl_Sticker.addField("publicImage", String.class, FieldAttribute.REQUIRED);
            tbl_Sticker.addField("senderId", Integer.class, FieldAttribute.REQUIRED);
            tbl_Sticker.addField("streamName", String.class, FieldAttribute.REQUIRED);
            tbl_Sticker.addField("sender_wisperid", String.class, FieldAttribute.REQUIRED);
            tbl_Sticker.addField("uniqueId", String.class, FieldAttribute.REQUIRED);
            tbl_Sticker.addField("message_type", Integer.class, FieldAttribute.REQUIRED);
            tbl_Sticker.addField("countdown", Integer.class, FieldAttribute.REQUIRED);


        }


        RealmObjectSchema chatTable = schema.get("Chat");
        if (!chatTable.hasField("lyfe_owner_name")) {
            chatTable.addField("lyfe_owner_name", String.class, FieldAttribute.REQUIRED);

        }


        RealmObjectSchema lyfeTable = schema.get("Lyf");
        // Only pubilc_image is checked; friends_id is added together with it. The column keeps the
        // spelling pubilc_image, the same as the field read through getPubilc_image.
        if (!lyfeTable.hasField("pubilc_image")) {
            lyfeTable.addField("pubilc_image", String.class, FieldAttribute.REQUIRED);
            lyfeTable.addField("friends_id", String.class, FieldAttribute.REQUIRED);


        }

        if (!schema.contains("LyfeCommnetData")) {


            // lid is the primary key; the version 4 step later adds isRead to this class.
            RealmObjectSchema table = schema.create("LyfeCommnetData");
            table.addField("lid", Integer.class, FieldAttribute.PRIMARY_KEY);
            table.addField("lyf_id", Integer.class, FieldAttribute.REQUIRED);
            table.addField("id", Integer.class, FieldAttribute.REQUIRED);
            table.addField("user_name", String.class, FieldAttribute.REQUIRED);
            table.addField("image_name", String.class, FieldAttribute.REQUIRED);
            table.addField("updated_date", String.class, FieldAttribute.REQUIRED);
            table.addField("comment", String.class, FieldAttribute.REQUIRED);
            table.addField("is_deleted", Integer.class, FieldAttribute.REQUIRED);

        }
    }

    private void addNewTable(RealmSchema schema) {

        // Sticker is created with thirteen required fields and no primary key.
        if (!schema.contains("Sticker")) {

            RealmObjectSchema tbl_Sticker = schema.create("Sticker");

            tbl_Sticker.addField("authorName", String.class, FieldAttribute.REQUIRED);
            tbl_Sticker.addField("copyright", String.class, FieldAttribute.REQUIRED);
            tbl_Sticker.addField("createdDate", Date.class, FieldAttribute.REQUIRED);
            tbl_Sticker.addField("isDelete", Integer.class, FieldAttribute.REQUIRED);
            tbl_Sticker.addField("name", String.class, FieldAttribute.REQUIRED);
            tbl_Sticker.addField("previewImage", String.class, FieldAttribute.REQUIRED);
            tbl_Sticker.addField("price", Integer.class, FieldAttribute.REQUIRED);
            tbl_Sticker.addField("status", Integer.class, FieldAttribute.REQUIRED);
            tbl_Sticker.addField("stickerId", Integer.class, FieldAttribute.REQUIRED);
            tbl_Sticker.addField("stickerInfo", String.class, FieldAttribute.REQUIRED);
            tbl_Sticker.addField("stickerPath", String.class, FieldAttribute.REQUIRED);
            tbl_Sticker.addField("totalDownload", Integer.class, FieldAttribute.REQUIRED);
            tbl_Sticker.addField("totalImages", Integer.class, FieldAttribute.REQUIRED);

        }


    }


}
