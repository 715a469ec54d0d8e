// Stand-in for ML Kit's text recognizer (outside code that cannot run here).
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

public interface TextRecognizer extends java.io.Closeable {
    /** Reads the text of the image; the task completes later, off the calling thread. */
    Task<Text> process(InputImage image);

    /** Releases the recognizer; this stand-in holds nothing between calls. */
    default void close() {
    }
}
