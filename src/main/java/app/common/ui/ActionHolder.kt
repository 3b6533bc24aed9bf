package app.common.ui

/** Holds what one of the player's options does when tapped. */
class ActionHolder {
    /**
     * Each option supplies its own implementation, and onAction runs once per tap.
     */
    interface ActionCallback {
        fun onAction()
    }
}
