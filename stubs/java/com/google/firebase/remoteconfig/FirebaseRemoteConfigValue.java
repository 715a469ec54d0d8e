// Stand-in for Firebase Remote Config's value (outside code that cannot run here): one config
// string and its conversions.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    /** The value as text; "" for a key that has no value. */
    String asString();

    /** "1", "true", "t", "yes", "y", "on" are true; "0", "false", "f", "no", "n", "off", "" false. */
    boolean asBoolean() throws IllegalArgumentException;

    long asLong() throws IllegalArgumentException;
}
