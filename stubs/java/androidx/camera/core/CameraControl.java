// Stand-in for CameraX's camera control (outside code that cannot run here: there is no camera
// device). The real enableTorch answers with a future; nobody here reads it, so it returns nothing.
package androidx.camera.core;

public interface CameraControl {
    void enableTorch(boolean torch);
}
