package com.player.core

import android.media.MediaPlayer

/** The player's sound: the media player of the video in view, whose volume the mute key sets. */
object PlayerVolume {
    private var player: MediaPlayer? = null
    /**
     * Kept so a player attached later starts at the last level set.
     */
    private var volume = 1

    /** The video in view is ready: its sound follows the current volume. */
    @JvmStatic
    fun attach(mediaPlayer: MediaPlayer) {
        player = mediaPlayer
        mediaPlayer.setVolume(volume.toFloat(), volume.toFloat())
    }

    /** 1 plays the sound, 0 mutes it. */
    @JvmStatic
    fun setVolume(level: Int) {
        volume = level
        // With no player attached, only the stored level changes.
        player?.setVolume(level.toFloat(), level.toFloat())
    }
}
