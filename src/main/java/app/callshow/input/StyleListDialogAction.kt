package app.callshow.input

class StyleListDialogAction(private val trigger: StyleListTrigger): () -> Unit {
    override fun invoke() {
        // Mode 1 here; StylePickerDialogAction opens the same dialog with 0.
        val dialog = StylePickerDialog(trigger.fragment.requireActivity(), 1)
        dialog.onConfirm = ListCallbackAdapter(this)
        dialog.show()
    }
}
