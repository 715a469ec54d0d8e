// Stand-in for CameraX's still-picture use case (outside code that cannot run here: there is no
// camera device). The stand-in camera sees one scene: the image file named by the system property
// `homework.camera.scene`. takePicture copies that file to the requested output file and reports
// it saved on the given executor, or reports an ImageCaptureException there when no scene is set
// or it cannot be read or written.
package androidx.camera.core;

import android.net.Uri;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executor;

public class ImageCapture {
    /** System property naming the image file the stand-in camera sees. */
    public static final String SCENE_PROPERTY = "homework.camera.scene";

    public static final int ERROR_FILE_IO = 1;
    public static final int ERROR_CAPTURE_FAILED = 2;

    private ImageCapture() {
    }

    public void takePicture(OutputFileOptions outputFileOptions, Executor executor, OnImageSavedCallback callback) {
        executor.execute(() -> {
            String scene = System.getProperty(SCENE_PROPERTY);
            if (scene == null || scene.isEmpty()) {
                callback.onError(new ImageCaptureException(ERROR_CAPTURE_FAILED,
                        "The camera sees nothing: no scene is set (" + SCENE_PROPERTY + ")", null));
                return;
            }
            File output = outputFileOptions.file;
            try {
                Files.copy(new File(scene).toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException | RuntimeException e) {
                callback.onError(new ImageCaptureException(ERROR_FILE_IO,
                        "Could not save the picture of " + scene + " to " + output, e));
                return;
            }
            callback.onImageSaved(new OutputFileResults(Uri.fromFile(output)));
        });
    }

    public static final class Builder {
        public Builder() {
        }

        public ImageCapture build() {
            return new ImageCapture();
        }
    }

    public static final class OutputFileOptions {
        private final File file;

        private OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }
}
