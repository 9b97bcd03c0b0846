// Stand-in for Firebase Authentication (not served): nobody is signed in and sign-in fails,
// since no sign-in server is reached.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
