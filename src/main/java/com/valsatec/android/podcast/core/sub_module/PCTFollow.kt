package com.valsatec.android.podcast.core.sub_module

/** The follow sub-module: keeps the user's followed podcasts, so it observes the user profile. */
interface PCTFollow : PCTUserProfileObserver
