// Stand-in for ML Kit text recognition (outside code that cannot run here, its model is Android
// native code): the image is written as a PNG to a temporary file and read by Debian's Tesseract
// OCR (`tesseract <png> stdout`) on a background thread; the task completes with the trimmed text,
// or fails with the error when Tesseract cannot be run or reports a failure.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.common.InputImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Each process call on the client runs recognize, then upright, writePng and runTesseract: the
 * bitmap is rotated by the image's rotation degrees and saved, then a new daemon thread runs one
 * Tesseract process for that call and deletes the PNG and the error log whether or not it
 * succeeds. An encoding failure fails the task at once, before any thread starts.
 */
public class TextRecognition {
    private TextRecognition() {
    }

    public static TextRecognizer getClient() {
        return TextRecognition::recognize;
    }

    private static Task<Text> recognize(InputImage image) {
        TaskCompletionSource<Text> source = new TaskCompletionSource<>();
        File png;
        try {
            png = writePng(upright(image));
        } catch (IOException | RuntimeException e) {
            source.setException(e);
            return source.getTask();
        }
        Thread worker = new Thread(() -> {
            try {
                source.setResult(new Text(runTesseract(png)));
            } catch (Exception e) {
                source.setException(e);
            } finally {
                png.delete();
            }
        }, "text-recognition");
        worker.setDaemon(true);
        worker.start();
        return source.getTask();
    }

    private static Bitmap upright(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        if (image.getRotationDegrees() == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(image.getRotationDegrees());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static File writePng(Bitmap bitmap) throws IOException {
        File png = File.createTempFile("text-recognition", ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Could not encode the image as PNG");
            }
        } catch (IOException | RuntimeException e) {
            png.delete();
            throw e;
        }
        return png;
    }

    private static String runTesseract(File png) throws IOException, InterruptedException {
        File errors = File.createTempFile("text-recognition", ".log");
        try {
            Process process = new ProcessBuilder("tesseract", png.getAbsolutePath(), "stdout")
                    .redirectError(errors)
                    .start();
            String text;
            try (InputStream in = process.getInputStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            int exitCode = process.waitFor();
            if (exitCode != 0) {
                String message = new String(Files.readAllBytes(errors.toPath()), StandardCharsets.UTF_8).trim();
                throw new IOException("Text recognition failed (tesseract exit " + exitCode + "): " + message);
            }
            return text.trim();
        } finally {
            errors.delete();
        }
    }
}
