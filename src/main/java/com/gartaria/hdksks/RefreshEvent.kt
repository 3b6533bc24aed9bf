package com.gartaria.hdksks

/** Posted when the app comes to the foreground and when the countdown reaches 0. */
object RefreshEvent
