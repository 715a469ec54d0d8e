// Stand-in for Firebase Remote Config's older ktx extension (outside code that cannot run here):
// the same shared instance as `com.google.firebase.remoteconfig.remoteConfig`.
package com.google.firebase.remoteconfig.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()
