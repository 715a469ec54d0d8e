// Stand-in for CameraX's camera information (outside code that cannot run here: there is no
// camera device).
package androidx.camera.core;

public interface CameraInfo {
    boolean hasFlashUnit();
}
