/*
 * Declares the read/write contract for a stored sticker pack. It holds String text and paths, int
 * counters, price and flags, and a creation Date, one getter/setter pair per property, all of
 * which every implementer must supply.
 */
package io.realm;

import java.util.Date;

public interface StickerRealmProxyInterface {
    public String realmGet$authorName();
    public void realmSet$authorName(String value);
    public String realmGet$copyright();
    public void realmSet$copyright(String value);
    /**
     * createdDate is a java.util.Date, the only non-String, non-int property on the sticker
     * record.
     */
    public Date realmGet$createdDate();
    public void realmSet$createdDate(Date value);
    public int realmGet$isDelete();
    public void realmSet$isDelete(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$previewImage();
    public void realmSet$previewImage(String value);
    /**
     * price is a primitive int, so it holds whole units only and its getter cannot return null.
     * totalDownload and totalImages are likewise int counters.
     */
    public int realmGet$price();
    public void realmSet$price(int value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public int realmGet$stickerId();
    public void realmSet$stickerId(int value);
    public String realmGet$stickerInfo();
    public void realmSet$stickerInfo(String value);
    public String realmGet$stickerPath();
    public void realmSet$stickerPath(String value);
    public int realmGet$totalDownload();
    public void realmSet$totalDownload(int value);
    public int realmGet$totalImages();
    public void realmSet$totalImages(int value);
}
