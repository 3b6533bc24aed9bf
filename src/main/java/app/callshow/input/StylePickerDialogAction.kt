package app.callshow.input

import app.ui.screen.input.ScanResultHandler

class StylePickerDialogAction(val trigger: StylePickerTrigger): () -> Unit {

    override fun invoke() {
        // Mode 0 here; StyleListDialogAction opens the same dialog with 1.
        val dialog = CallInputDialog(trigger.fragment.requireActivity(), 0)
        dialog.callback = ScanResultHandler(this)
        dialog.show()
    }
}
