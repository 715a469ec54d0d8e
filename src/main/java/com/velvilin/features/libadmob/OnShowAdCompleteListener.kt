/*
 * Declares one no-argument callback, onShowAdComplete, for implementers to receive.
 */
package com.velvilin.features.libadmob

interface OnShowAdCompleteListener {
    fun onShowAdComplete()
}
