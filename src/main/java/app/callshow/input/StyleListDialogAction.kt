package app.callshow.input

class StyleListDialogAction(val trigger: StyleListTrigger): () -> Unit {
    override fun invoke() {
        // Mode 1 here; StylePickerDialogAction opens the same dialog with 0.
        val dialog = CallInputDialog(trigger.fragment.requireActivity(), 1)
        dialog.callback = NumberInputCallback(this)
        dialog.show()
    }
}
