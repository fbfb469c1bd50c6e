// Stand-in for firebase-common-ktx (not served by any reachable registry): the receiver object of the
// Firebase.crashlytics / Firebase.analytics extension properties.
package com.google.firebase.ktx

object Firebase
