// Stand-in for Firebase Authentication's user (see FirebaseAuth): the signed-in user's uid.
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getUid();
}
