// Stand-in for CameraX's capture error (outside code that cannot run here: there is no camera
// device): why a picture could not be taken or saved.
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    private final int imageCaptureError;

    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
        this.imageCaptureError = imageCaptureError;
    }

    /** One of ImageCapture's ERROR_ codes. */
    public int getImageCaptureError() {
        return imageCaptureError;
    }
}
