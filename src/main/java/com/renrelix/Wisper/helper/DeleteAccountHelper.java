/*
 * Signs the user out by wiping local data. It deletes the media files of every stored chat and lyf
 * and empties the downloaded sticker folders. It then removes all records of the listed Realm
 * classes in one transaction and clears the login flag. The file pass runs first because it takes
 * the file names from those records. Clearing login preferences, the Facebook token and the socket
 * connection runs in a second try block, which is reached only when the first phase finishes
 * without an exception.
 */
package com.renrelix.Wisper.helper;

import android.content.Context;

import com.facebook.AccessToken;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.realm.Chat;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.realm.LiveMessage;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.realm.LyfeCommnetData;
import com.renrelix.Wisper.realm.LyfeLikeData;
import com.renrelix.Wisper.realm.Phone;
import com.renrelix.Wisper.realm.PublicUser;
import com.renrelix.Wisper.realm.Sticker;
import com.renrelix.Wisper.realm.StickerDBM;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;

public class DeleteAccountHelper {
    Context context;

    public DeleteAccountHelper(Context context) {
        this.context = context;
    }

    public void sendSignoutRequest() {
        try {
            //Retrive the file from directory and delete it .
            Realm realm = AppGlobal.getWisperDB(context);
            RealmResults<Chat> allchat = realm.where(Chat.class).findAll();
            for (int j = 0; j < allchat.size(); j++) {
                Chat chat = allchat.get(j);
                deleteChatOnSignOut(chat);
            }


            RealmResults<Lyf> lyfs = realm.where(Lyf.class).findAll();
            for (int i = 0; i < lyfs.size(); i++) {
                Lyf lyf = lyfs.get(i);
                destroyLyf(lyf);
            }

            String stickerDirPath = AppGlobal.getStickerDir(context).getAbsolutePath();

            RealmResults<Sticker> stickers = new StickerDBM(realm).getAllDownloadedStickers();

            // Only files directly inside each sticker folder are deleted. The folder itself stays,
            // subfolders go only if already empty, and a missing folder is skipped.
            for (Sticker sticker : stickers) {
                File dir = new File(stickerDirPath + "/" + sticker.getName());

                if (dir.isDirectory()) {
                    String[] children = dir.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(dir, children[i]).delete();
                    }
                }
            }


            // Sticker records are cleared here too, after their folder names were used above.
            realm.beginTransaction();
            realm.where(Lyf.class).findAll().deleteAllFromRealm();
            realm.where(Contact.class).findAll().deleteAllFromRealm();
            realm.where(Phone.class).findAll().deleteAllFromRealm();
            realm.where(Chat.class).findAll().deleteAllFromRealm();
            realm.where(PublicUser.class).findAll().deleteAllFromRealm();

            realm.where(Sticker.class).findAll().deleteAllFromRealm();

            realm.where(LiveMessage.class).findAll().deleteAllFromRealm();

            realm.where(LyfeCommnetData.class).findAll().deleteAllFromRealm();

            realm.where(LyfeLikeData.class).findAll().deleteAllFromRealm();

            realm.commitTransaction();
            realm.close();

            // The flag is cleared only if every step above succeeded. Any exception returns early
            // and also skips the logout steps below.
            AppGlobal.setBooleanPreference(context, false, "isLogin");

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Errors here are swallowed silently, so a failed disconnect neither reports anything nor
        // undoes the local wipe.
        try {
            AppGlobal.ClearLoginPreference(context);
            if (AccessToken.getCurrentAccessToken() != null) {
                AccessToken.setCurrentAccessToken(null);
            }

            if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected())
                AppConstants.socketIOClient.disconnect();
        } catch (Exception e) {

        }
    }


    /**
     * Always tries the thumbnail, named th_ plus the media name, in the image folder. The full
     * file is then deleted from the image folder for type 1 or from the video folder for type 3.
     * Other types lose only the thumbnail. Files that don't exist are skipped.
     */
    public void destroyLyf(Lyf lyf) {
        String dirPath = AppGlobal.getWisperAppImageDirectory().getAbsolutePath();

        File thumb_file = new File(dirPath + "/th_" + lyf.getMedia_name());

        if (thumb_file.exists()) {
            thumb_file.delete();
        }

        if (lyf.getLyf_type() == 1) {
            File thumb_file1 = new File(dirPath + "/" + lyf.getMedia_name());
            if (thumb_file1.exists()) {
                thumb_file1.delete();
            }
        } else if (lyf.getLyf_type() == 3) {
            dirPath = AppGlobal.getWisperAppVedioDirectory().getAbsolutePath();
            File thumb_file1 = new File(dirPath + "/" + lyf.getMedia_name());

            if (thumb_file1.exists()) {
                thumb_file1.delete();
            }
        }
    }


    /**
     * Only message types 4, 6 and 5 have files, each named by the chat's unique ID plus the type's
     * extension. Other types are left alone.
     */
    private void deleteChatOnSignOut(Chat chat) {
        File file;
        switch (chat.getMessage_type()) {
            case 4: // image
                file = new File(AppGlobal.getWisperAppImageDirectory().getAbsoluteFile() + "/" + chat.getUnique_id() + AppConstants.FileExtension.IMAGE.extension);
                if (file.exists()) {
                    file.delete();
                }
                break;
            case 6: // audio
                file = new File(AppGlobal.getWisperAppAudioDirectory().getAbsoluteFile() + "/" + chat.getUnique_id() + AppConstants.FileExtension.AUDIO.extension);
                if (file.exists()) {
                    file.delete();
                }
                break;
            case 5: // video
                file = new File(AppGlobal.getWisperAppVedioDirectory().getAbsoluteFile() + "/" + chat.getUnique_id() + AppConstants.FileExtension.VIDEO.extension);
                if (file.exists()) {
                    file.delete();
                }
                break;
        }
    }
}
