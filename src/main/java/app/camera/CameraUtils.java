/*
 * Picks a camera id: an explicit non-negative request is checked against the device's camera
 * count; otherwise the first back-facing camera is chosen, falling back to 0.
 */
package app.camera;

import styling.ViewStyler;

import android.hardware.Camera;

public final class CameraUtils {
    public static int findCameraId(int cameraId) {
        int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras == 0) {
            ViewStyler.log("bb.a", "No cameras!");
            return -1;
        }
        boolean explicitRequest = cameraId >= 0;
        if (!explicitRequest) {
            for (cameraId = 0; cameraId < numberOfCameras; cameraId++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
                // facing 0 is the back camera
                if (cameraInfo.facing == 0) {
                    break;
                }
            }
        }
        // After a scan that finds no back camera, cameraId equals the count (2 cameras, none
        // back-facing: 2), so 0 is returned; an explicit 5 with 3 cameras returns -1.
        if (cameraId < numberOfCameras) {
            return cameraId;
        }
        if (explicitRequest) {
            return -1;
        }
        return 0;
    }
}
