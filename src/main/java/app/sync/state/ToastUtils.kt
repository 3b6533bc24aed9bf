package app.sync.state

interface ToastUtils {
    /**
     * Star projection, so callers cannot rely on the holder's type argument.
     */
    var holder: Holder<*>
    var duration: Int
}
