// Stand-in for ML Kit's recognized text (outside code that cannot run here): all the text read
// from an image.
package com.google.mlkit.vision.text;

public class Text {
    private final String text;

    Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
