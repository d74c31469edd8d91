package util;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.melravo.whistle.FindApp;

public class FlashUtils {
    /**
     * True when CameraManager reports a flash unit on camera "0", the camera whose torch the app
     * switches. Any failure, such as no camera "0", means the legacy Camera path is needed.
     */
    public static boolean canUseTorch() {
        try {
            CameraManager manager = (CameraManager) FindApp.getInstance().getSystemService(Context.CAMERA_SERVICE);
            return Boolean.TRUE.equals(manager.getCameraCharacteristics("0").get(CameraCharacteristics.FLASH_INFO_AVAILABLE));
        } catch (Exception e) {
            return false;
        }
    }
}
