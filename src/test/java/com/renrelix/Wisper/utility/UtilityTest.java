/*
 * Robolectric unit tests for utility classes: unzipping a sticker pack into the sticker directory,
 * a QR code round trip through ZXing, byte counting in a multipart upload, connection quality
 * changes from bandwidth samples, and duration and age text.
 */
package com.renrelix.Wisper.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renrelix.Wisper.connectionclass.ConnectionClassManager;
import com.renrelix.Wisper.connectionclass.ConnectionQuality;
import com.renrelix.Wisper.constants.AppGlobal;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    @Test
    public void aStickerPackUnzipsIntoItsFoldersInTheStickerDirectory() throws Exception {
        File dir = AppGlobal.getStickerDir(RuntimeEnvironment.getApplication());
        File zip = new File(dir, "cats.zip");
        // Closing the stream through try-with-resources writes the zip's directory before unzip
        // reads it; the entries cover a folder entry, a small file and a 20000-byte file in a
        // nested folder.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("cats/"));
            out.putNextEntry(new ZipEntry("cats/cats_cover.png"));
            out.write(new byte[]{1, 2, 3});
            out.putNextEntry(new ZipEntry("cats/big/1.png"));
            out.write(new byte[20000]);
        }
        new UnzipUtil(zip.getPath(), dir.getPath()).unzip();
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(dir, "cats/cats_cover.png").toPath()));
        assertEquals(20000, new File(dir, "cats/big/1.png").length());
    }

    @Test
    public void aQrCodeDecodesBackToItsText() throws Exception {
        // The bitmap is decoded back with ZXing's reader: its pixels are copied out, turned into
        // luminance and binarized, and the text must come back unchanged.
        Bitmap bitmap = new QRCodeEncoder("wisper:ann", null, "TEXT_TYPE", "QR_CODE", 150).encodeAsBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        assertEquals(150, w);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        assertEquals("wisper:ann", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void anUploadReportsEveryByteItWrites() throws Exception {
        long[] reported = {0};
        // The listener keeps only the latest value, so the last report must equal the total
        // written: the count is cumulative, matching both the output size and getContentLength.
        CustomMultiPartEntity entity = new CustomMultiPartEntity(num -> reported[0] = num);
        entity.addPart("user_id", new StringBody("42"));
        entity.addPart("image", new ByteArrayBody(new byte[50000], "a.png"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entity.writeTo(out);
        assertEquals(out.size(), reported[0]);
        assertEquals(entity.getContentLength(), reported[0]);
    }

    @Test
    public void bandwidthSamplesSetTheQualityAndListenersHearEachChange() {
        ConnectionClassManager manager = ConnectionClassManager.getInstance();
        // The manager is a singleton; this first sample, taken before registering, is not heard.
        manager.addBandwidth(1000000, 1000);
        List<ConnectionQuality> heard = new ArrayList<>();
        ConnectionClassManager.ConnectionClassStateChangeListener listener = manager.register(heard::add);
        manager.addBandwidth(10000, 1000);
        manager.addBandwidth(50000, 1000);
        manager.addBandwidth(100, 1);
        manager.addBandwidth(60000, 1000);
        manager.addBandwidth(200000, 1000);
        manager.remove(listener);
        manager.addBandwidth(10000, 1000);
        // Only changes are heard: five samples after registering give three entries, and the
        // sample after remove gives none.
        assertEquals(List.of(ConnectionQuality.POOR, ConnectionQuality.MODERATE, ConnectionQuality.GOOD), heard);
    }

    @Test
    public void durationsAndAgesReadAsTheScreensShowThem() {
        // 75000 ms is 1 min 15 s, read as "00:01:15"; 3600000 ms is one hour.
        assertEquals("00:01:15", Format.duration(75000));
        assertEquals("01:00:00", Format.duration(3600000));
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, -5);
        assertEquals("5 minute ago", Utils.getReceivingTime(time));
        // The time is now 3 h 5 min back, and the text names only the hours.
        time.add(Calendar.HOUR, -3);
        assertEquals("3 hours ago", Utils.getReceivingTime(time));
    }
}
