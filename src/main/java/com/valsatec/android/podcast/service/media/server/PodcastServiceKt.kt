package com.valsatec.android.podcast.service.media.server
