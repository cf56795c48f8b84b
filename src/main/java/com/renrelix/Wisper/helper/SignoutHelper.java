/*
 * Signs the user out by telling the server, deleting local media files, wiping the Realm tables
 * and clearing login state. sendSignoutRequest drives the steps in order. It first walks chats and
 * lyfs and deletes their files through deleteChatOnSignOut and destroyLyf, because the file names
 * come from the Realm rows and must be read before those rows are deleted. The context must be a
 * SocketBaseActivity for the image cache step.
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
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.wsAsynctasks.AsynchObjectRequestWSHandler;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;

public class SignoutHelper {

    String userid;
    Context context;

    public SignoutHelper(Context context, String userId) {
        this.userid = userId;
        this.context = context;
    }

    public void sendSignoutRequest() {

        try {
            Realm realm = AppGlobal.getWisperDB(context);
            WsRequestData requestData = new WsRequestData();
            requestData.setUser_id(userid);
            // The Logout request is issued before any local data is removed; its result is not
            // checked here.
            new AsynchObjectRequestWSHandler(context).userRequestWithObject(requestData, "Logout");
            RealmResults<Chat> allchat = realm.where(Chat.class).findAll();
            for (int i = 0; i < allchat.size(); i++) {
                Chat chat = allchat.get(i);
                deleteChatOnSignOut(chat);
            }

            RealmResults<Lyf> lyfs = realm.where(Lyf.class).findAll();
            for (int i = 0; i < lyfs.size(); i++) {
                Lyf lyfimg = lyfs.get(i);
                destroyLyf(lyfimg);
            }

            String stickerdir = AppGlobal.getStickerDir(context).getAbsolutePath();
            RealmResults<Sticker> results = new StickerDBM(realm).getAllDownloadedStickers();
            // Only the files directly inside each downloaded sticker's folder are deleted; the
            // folder itself is left in place.
            for (Sticker sticker : results) {
                File dir = new File(stickerdir + "/" + sticker.getName());
                if (dir.isDirectory()) {
                    String[] children = dir.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(dir, children[i]).delete();
                    }
                }
            }

            // A transaction left open on this Realm is cancelled first, because beginTransaction
            // would otherwise fail. Then all nine model classes are cleared in one commit.
            if (realm.isInTransaction())
                realm.cancelTransaction();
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
            // The Realm is closed here, so the deletion loops and the wipe above must all run
            // before this point.
            realm.close();
            AppGlobal.setBooleanPreference(context, false, "isLogin");
            ((SocketBaseActivity) context).imageLoader.clearDiskCache();
            ((SocketBaseActivity) context).imageLoader.clearMemoryCache();
        } catch (Exception e) {
            // An error anywhere above returns early, so the login preference, Facebook token and
            // socket connection are left as they were.
            e.printStackTrace();
            return;
        }

        // Errors while clearing login state are ignored.
        try {
            AppGlobal.ClearLoginPreference(context);
            if (AccessToken.getCurrentAccessToken() != null) {
                AccessToken.setCurrentAccessToken(null);
            }
            if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                AppConstants.socketIOClient.disconnect();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Every lyf loses its "th_" thumbnail from the image directory. Type 1 also loses its image
     * file there and type 3 its video file in the video directory, while other types lose only the
     * thumbnail.
     */
    public void destroyLyf(Lyf lyf) {
        String directiory = AppGlobal.getWisperAppImageDirectory().getAbsolutePath();
        File LyfTumbnailFile = new File(directiory + "/th_" + lyf.getMedia_name());
        if (LyfTumbnailFile.exists())
            LyfTumbnailFile.delete();

        if (lyf.getLyf_type() == 1) {
            File LyfImageFile = new File(directiory + "/" + lyf.getMedia_name());
            if (LyfImageFile.exists())
                LyfImageFile.delete();
        } else if (lyf.getLyf_type() == 3) {
            directiory = AppGlobal.getWisperAppVedioDirectory().getAbsolutePath();
            File LyfVedioFile = new File(directiory + "/" + lyf.getMedia_name());
            if (LyfVedioFile.exists())
                LyfVedioFile.delete();
        }

    }

    /**
     * Media files are named by unique id plus extension: type 4 in the image directory, 5 in the
     * video directory, 6 in the audio directory. Other types have no file removed.
     */
    private void deleteChatOnSignOut(Chat chat) {
        switch (chat.getMessage_type()) {
            case 4:
                File image_file = new File(AppGlobal.getWisperAppImageDirectory().getAbsoluteFile() + "/" +
                        chat.getUnique_id() + AppConstants.FileExtension.IMAGE.extension);
                if (image_file.exists())
                    image_file.delete();
                break;
            case 5:
                File video_file = new File(AppGlobal.getWisperAppVedioDirectory().getAbsoluteFile() + "/" +
                        chat.getUnique_id() + AppConstants.FileExtension.VIDEO.extension);
                if (video_file.exists())
                    video_file.delete();
                break;
            case 6:
                File audio_file = new File(AppGlobal.getWisperAppAudioDirectory().getAbsoluteFile() + "/" +
                        chat.getUnique_id() + AppConstants.FileExtension.AUDIO.extension);
                if (audio_file.exists())
                    audio_file.delete();
                break;
        }
    }
}
