/*
 * Interface with three callbacks: rate chosen, postponed, or a text message submitted.
 */
package com.velvilin.rating;

public interface OnCallback {
    void onRate();

    void onMaybeLater();

    void onSubmit(String msg);
}
