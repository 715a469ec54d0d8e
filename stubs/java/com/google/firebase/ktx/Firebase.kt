// Stand-in for Firebase's older Kotlin-extensions entry object (outside code that cannot run here):
// the receiver that `com.google.firebase.remoteconfig.ktx.remoteConfig` hangs on.
package com.google.firebase.ktx

object Firebase
