// Stand-in for Firebase's entry object (outside code that cannot run here): the receiver that
// `Firebase.remoteConfig` hangs on. No Firebase app is set up; each service finds its own state.
package com.google.firebase

object Firebase
