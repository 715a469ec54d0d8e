/*
 * Interface for receiving either a submitted rating with feedback text or a choice to postpone.
 */
package com.velvilin.rating;

public interface CallbackListener {
    void onRating(float rating, String feedback);
    void onMaybeLater();
}
