// Plain stand-in for Firebase's instance id (com.google.firebase.iid.FirebaseInstanceId); Firebase
// is not served and no server hands out push tokens. The id is made locally once per process,
// with its creation time; getToken() has no token to give (null, as before registration).
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    public static FirebaseInstanceId instance = null;

    public final String id;
    public final long creationTime;
    public String token = null;

    public FirebaseInstanceId() {
        id = UUID.randomUUID().toString();
        creationTime = System.currentTimeMillis();
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public String getId() {
        return id;
    }
}
