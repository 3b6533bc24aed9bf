package app.callshow.input

import app.ui.screen.input.NameInputCallback

class NameInputDialogAction(val trigger: NameInputTrigger): () -> Unit {

    override fun invoke() {
        // Mode 0 here; NumberInputDialogAction opens the same dialog with 1.
        val dialog = CallInputDialog(trigger.fragment.requireActivity(), 0)
        // The callback gets this action and reaches the fragment through trigger.
        dialog.callback = NameInputCallback(this)
        dialog.show()
    }
}
