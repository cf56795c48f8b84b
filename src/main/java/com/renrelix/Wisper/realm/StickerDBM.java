/*
 * Reads and writes Sticker records through the one Realm instance passed to the constructor, so
 * every method runs on that instance and its thread. SaveSticker turns server StickersData into a
 * Sticker. The read methods return live RealmResults, a comma-joined id list, the latest created
 * date, or StickerData wrappers ordered by download count. getTopStickers also matches records
 * against the shared AppConstants.downloadingsticker list. Each write opens and commits its own
 * transaction, so none may be called while a transaction is already open on this Realm.
 */
package com.renrelix.Wisper.realm;

import android.content.Context;

import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.db.model.StickerData;
import com.renrelix.Wisper.wsmodel.StickersData;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;

public class StickerDBM {

    private Realm realm;

    public StickerDBM(Realm realm) {
        this.realm = realm;
    }

    public void Refresh() {
    }

    public String getLastCreatedDate() {
        // Descending order with index 0 yields the latest createdDate. The result is
        // Date.toString() text, or an empty string when no stickers are stored.
        RealmResults<Sticker> result = this.realm.where(Sticker.class).findAllSorted("createdDate", Sort.DESCENDING);
        if (result.size() > 0)
            return "" + result.get(0).getCreatedDate();
        else
            return "";
    }

    public void SaveSticker(StickersData objStickersData) {
        // Each call creates a new object without checking stickerId, so saving the same id twice
        // leaves two records.
        this.realm.beginTransaction();
        Sticker objSticker = this.realm.createObject(Sticker.class);
        objSticker.setAuthorName(objStickersData.getAuthor_name());
        objSticker.setCopyright(objStickersData.getCopyright());
        // The server date text gets a +0000 suffix before conversion. Since createdDate is
        // @Required, the conversion must give a non-null Date.
        objSticker.setCreatedDate(com.renrelix.Wisper.constants.AppGlobal.convertStringToDate(objStickersData.getCreated_date() + " +0000"));
        objSticker.setIsDelete(0);
        objSticker.setName(objStickersData.getName());
        objSticker.setPreviewImage(objStickersData.getPreview_image());
        objSticker.setPrice(objStickersData.getPrice());
        // A null deleted value from the server gives status 0, and any non-null value gives 1.
        if (objStickersData.getDeleted() == null) {
            objSticker.setStatus(0);
        } else {
            objSticker.setStatus(1);
        }
        objSticker.setStickerId(objStickersData.getId());
        objSticker.setStickerInfo(objStickersData.getDescription());
        objSticker.setStickerPath(objStickersData.getSticker_path());
        objSticker.setTotalDownload(objStickersData.getDownload_count());
        objSticker.setTotalImages(objStickersData.getImage_number());
        this.realm.commitTransaction();
    }

    public boolean isStickerExist(int stickerId) {
        // findFirst yields null only when no sticker has this id, which is the case reported as
        // false.
        Sticker objSticker = this.realm.where(Sticker.class).equalTo("stickerId", stickerId).findFirst();
        if (objSticker != null) {
            return true;
        } else {
            return false;
        }
    }

    public ArrayList<StickerData> getTopStickers(Context ctx) {
        RealmResults<Sticker> mStickerList = this.realm.where(Sticker.class).findAllSorted("totalDownload", Sort.DESCENDING);
        ArrayList<StickerData> TopStickerlist = new ArrayList<>();
        for (int i = 0; i < mStickerList.size(); i++) {
            Sticker objSticker = mStickerList.get(i);
            final Calendar cal = Calendar.getInstance();  // to get current date time
            Calendar cal2 = Calendar.getInstance();
            // createdDate is re-parsed from its toString text, so convertStringToDateObj must
            // accept that format.
            cal2.setTime(com.renrelix.Wisper.constants.AppGlobal.convertStringToDateObj(objSticker.getCreatedDate().toString()));
            long diffInMilis = (cal.getTimeInMillis() - cal2.getTimeInMillis());
            // Integer division truncates: 23 h 59 min gives 23 and counts as new, while exactly 24
            // h does not. A future createdDate gives a negative value and also counts as new.
            long diffHours = diffInMilis / (60 * 60 * 1000);

            boolean isNew = diffHours < 24;
            boolean isfind = false;
            // Every downloadingsticker entry with this stickerId receives the current Sticker and
            // is added, so two matching entries add two items.
            if (objSticker.getStatus() == 3) {
                for (int j = 0; j < AppConstants.downloadingsticker.size(); j++) {
                    if (AppConstants.downloadingsticker.get(j).stickerId == objSticker.getStickerId()) {
                        AppConstants.downloadingsticker.get(j).sticker = objSticker;
                        TopStickerlist.add(AppConstants.downloadingsticker.get(j));
                        isfind = true;
                    }
                }
                // With no matching entry, status is set back to 0 in its own transaction. The sort
                // key is totalDownload, so this write does not reorder the results being looped
                // over.
                if (!isfind) {
                    this.realm.beginTransaction();
                    objSticker.setStatus(0);
                    this.realm.commitTransaction();
                    TopStickerlist.add(new StickerData(objSticker, isNew));
                }
            } else {
                TopStickerlist.add(new StickerData(objSticker, isNew));
            }
        }
        return TopStickerlist;
    }

    public RealmResults<Sticker> getAllStickers() {
        return this.realm.where(Sticker.class).findAll();
    }

    public String getStickersIds() {
        String sticker_ids = "";
        RealmResults<Sticker> stickers = this.realm.where(Sticker.class).findAll();
        // Ids are joined in findAll order, not sorted. For example, ids 5, 9 and 12 give "5,9,12",
        // one record gives "5", and no records give an empty string.
        for (int i = 0; i < stickers.size(); i++) {
            if (i == 0) {
                sticker_ids = "" + stickers.get(i).getStickerId();
            } else {
                sticker_ids += "," + stickers.get(i).getStickerId();
            }
        }
        return sticker_ids;
    }

    /**
     * A sticker with mStickerId must exist before the call. If ids repeat, only the first match
     * changes, and the returned managed object shows later writes.
     */
    public Sticker updateStatus(int mStickerId, int status) {
        this.realm.beginTransaction();
        Sticker objSticker = this.realm.where(Sticker.class).equalTo("stickerId", mStickerId).findFirst();
        objSticker.setStatus(status);
        this.realm.commitTransaction();
        return objSticker;
    }


    public RealmResults<Sticker> getAllDownloadedStickers() {
        // The group keeps the three alternatives as one clause, matching any sticker whose status
        // is 2, 4 or 5.
        return this.realm.where(Sticker.class).beginGroup()
                .equalTo("status", 2).or()
                .equalTo("status", 4).or()
                .equalTo("status", 5)
                .endGroup().findAll();

    }

}
