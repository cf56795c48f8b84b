/*
 * Checks StickerDBM against a Realm that is new for each test instance. Stickers are saved through
 * SaveSticker from StickersData whose created date is a GMT server timestamp set a given age
 * before now. One test checks the order of the top stickers, their new flags and statuses, the id
 * string, the existence checks and the downloaded count. The other checks that the last created
 * date is empty with no stickers and otherwise comes from the newest sticker.
 */
package com.renrelix.Wisper.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrelix.Wisper.db.model.StickerData;
import com.renrelix.Wisper.wsmodel.StickersData;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class StickerDBMTest {
    private final Realm realm = Realm.getInstance(new RealmConfiguration.Builder(RuntimeEnvironment.getApplication())
            .name("stickers" + System.nanoTime()).build());
    private final StickerDBM dbm = new StickerDBM(realm);

    /**
     * Writes go through the DBM, not a raw transaction; the timestamp uses Locale.US and GMT, so
     * its digits and zone do not follow the device defaults.
     */
    private void save(int id, int downloads, long ageMillis) {
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        server.setTimeZone(TimeZone.getTimeZone("GMT"));
        StickersData data = new StickersData();
        data.setId(id);
        data.setDownload_count(downloads);
        data.setCreated_date(server.format(new Date(System.currentTimeMillis() - ageMillis)));
        dbm.SaveSticker(data);
    }

    @Test
    public void topStickersAreMostDownloadedFirstAndNewForADay() {
        // Ages of 25 hours, 1 hour and 0 put sticker 3 past one day and stickers 7 and 12 within
        // it.
        save(3, 10, 25 * 3600000L);
        save(7, 50, 3600000L);
        save(12, 20, 0);
        // Statuses are set after saving: 3 for sticker 12, 2 for sticker 3 and 5 for sticker 7.
        dbm.updateStatus(12, 3);
        dbm.updateStatus(3, 2);
        dbm.updateStatus(7, 5);

        ArrayList<StickerData> top = dbm.getTopStickers(RuntimeEnvironment.getApplication());
        // The top order follows download counts 50, 20 and 10, which gives stickers 7, 12 and 3;
        // the 1-hour-old sticker is new and the 25-hour-old one is not.
        assertEquals(7, top.get(0).sticker.getStickerId());
        assertTrue(top.get(0).isNew);
        assertEquals(12, top.get(1).sticker.getStickerId());
        // Sticker 12 was given status 3, yet it reads 0 in the top list.
        assertEquals(0, top.get(1).sticker.getStatus());
        assertEquals(3, top.get(2).sticker.getStickerId());
        assertFalse(top.get(2).isNew);
        // Ids are joined with commas as 3,7,12, an order different from the download order.
        assertEquals("3,7,12", dbm.getStickersIds());
        assertTrue(dbm.isStickerExist(7));
        assertFalse(dbm.isStickerExist(8));
        // After the status updates, two of the three stickers count as downloaded.
        assertEquals(2, dbm.getAllDownloadedStickers().size());
    }

    @Test
    public void theLastCreatedDateIsTheNewestStickers() {
        assertEquals("", dbm.getLastCreatedDate());
        save(4, 1, 48 * 3600000L);
        // Sticker 9 is saved second but is the newest, so the expected date is not just that of
        // the last saved row.
        save(9, 1, 0);
        save(5, 1, 24 * 3600000L);

        Sticker newest = realm.where(Sticker.class).equalTo("stickerId", 9).findFirst();
        // The expected value is the stored createdDate turned into a string.
        assertEquals("" + newest.getCreatedDate(), dbm.getLastCreatedDate());
    }
}
