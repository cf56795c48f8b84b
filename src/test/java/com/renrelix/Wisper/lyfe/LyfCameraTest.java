package com.renrelix.Wisper.lyfe;

import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;

import com.renrelix.Wisper.AppDriver;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.views.CameraPreviewScanner;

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
}
