/*
 * Callbacks for the finished Play review request task, an exit, and an integer star count result.
 */
package com.velvilin.rating;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

public interface RatingScriptListener {
    void onComplete(Task<ReviewInfo> task);
    void onExit();

    void onResultRated(int stars);

}
