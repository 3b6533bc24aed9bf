package app.callshow.input

class StylePickerDialogAction(private val trigger: StylePickerTrigger): () -> Unit {

    override fun invoke() {
        // Mode 0 here; StyleListDialogAction opens the same dialog with 1.
        val dialog = StylePickerDialog(trigger.fragment.requireActivity(), 0)
        dialog.onConfirm = PickerCallbackAdapter(this)
        dialog.show()
    }
}
