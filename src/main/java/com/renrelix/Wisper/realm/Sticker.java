/*
 * Defines the Realm model for one sticker, which StickerDBM fills from server data and later
 * queries by stickerId, status, totalDownload and createdDate. Each private field has a plain
 * getter and setter. On a managed object the setters write to the database, so they must run
 * inside a Realm transaction.
 */
package com.renrelix.Wisper.realm;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

import java.util.Date;

@RealmClass
public class Sticker extends RealmObject {
    private int stickerId;
    @Required
    private String stickerPath;
    /**
     * A primitive int that defaults to 0. The codes StickerDBM uses are listed under
     * Sticker_master.status.
     */
    private int status;
    private int totalDownload;
    @Required
    private String previewImage;
    private int price;
    @Required
    private String authorName;
    @Required
    private String name;
    @Required
    private String copyright;
    @Required
    private String stickerInfo;
    private int totalImages;
    @Required
    private Date createdDate;
    private int isDelete;

    public String getAuthorName() {
        return authorName;
    }

    public String getCopyright() {
        return copyright;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public String getName() {
        return name;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public int getStickerId() {
        return stickerId;
    }

    public String getStickerInfo() {
        return stickerInfo;
    }

    public String getStickerPath() {
        return stickerPath;
    }

    public int getTotalDownload() {
        return totalDownload;
    }

    public int getTotalImages() {
        return totalImages;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStickerId(int stickerId) {
        this.stickerId = stickerId;
    }

    public void setStickerInfo(String stickerInfo) {
        this.stickerInfo = stickerInfo;
    }

    public void setStickerPath(String stickerPath) {
        this.stickerPath = stickerPath;
    }

    public void setTotalDownload(int totalDownload) {
        this.totalDownload = totalDownload;
    }

    public void setTotalImages(int totalImages) {
        this.totalImages = totalImages;
    }
}
