// Stand-in for a CameraX camera (outside code that cannot run here: there is no camera device):
// the stand-in camera has no flash unit, so its torch cannot be turned on. A public class with a
// public constructor, so the app's preview can hand one to the scan page.
package androidx.camera.core;

public class Camera {
    private final CameraInfo cameraInfo = () -> false;
    private final CameraControl cameraControl = torch -> {
        // No flash unit: the torch stays off.
    };

    public Camera() {
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public CameraControl getCameraControl() {
        return cameraControl;
    }
}
