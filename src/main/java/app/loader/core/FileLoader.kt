package app.loader.core

/** The call-show files (the video and its sound) being in place on the phone. */
object FileLoader {
    /** Told once the files are in place and may be applied. */
    interface Listener {
        fun onComplete()
    }
}
