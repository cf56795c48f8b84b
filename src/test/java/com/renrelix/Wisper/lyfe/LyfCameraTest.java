package com.renrelix.Wisper.lyfe;

import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.support.design.widget.TabLayout;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renrelix.Wisper.AppDriver;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.views.CameraPreviewScanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class LyfCameraTest {

    @Test
    public void theCaptureTabOpensTheCameraScreenWithItsPreview() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        ShadowCamera.addCameraInfo(0, back);
        AppDriver.newUser("camuser1", "secret1");
        HomeActivity home = AppDriver.signIn("camuser1", "secret1");
        ((TabLayout) ((ViewGroup) home.findViewById(R.id.layout_devider)).getChildAt(0)).getTabAt(2).getCustomView().performClick();
        AppDriver.waitUntil("camera preview", () -> {
            ViewGroup frame = home.findViewById(R.id.camera_preview);
            return frame != null && frame.getChildAt(0) instanceof CameraPreviewScanner;
        });
        assertTrue(home.lyfeCameraFragment.isResumed());
    }

    @Test
    public void aPhotoTakenOnTheCameraScreenIsUploadedAndPosted() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        String a = LyfeTest.id(AppDriver.newUser("camuser2", "secret1"));
        HomeActivity home = AppDriver.signIn("camuser2", "secret1");
        ((TabLayout) ((ViewGroup) home.findViewById(R.id.layout_devider)).getChildAt(0)).getTabAt(2).getCustomView().performClick();
        AppDriver.waitUntil("camera preview", () -> ((ViewGroup) home.findViewById(R.id.camera_preview)).getChildAt(0) instanceof CameraPreviewScanner);
        View shutter = home.findViewById(R.id.btn_record_video);
        long t = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 2, 2, 0));
        AppDriver.waitUntil("photo to edit", () -> home.findViewById(R.id.btn_done).isShown());
        home.findViewById(R.id.btn_done).performClick();
        AppDriver.waitUntil("lyf posted", () -> {
            try {
                return AppDriver.service("getPrivateLyfV1", new JSONObject().put("userID", a)).getJSONObject("data").getJSONArray("lyfs").length() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
