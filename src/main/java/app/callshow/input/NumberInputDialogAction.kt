package app.callshow.input

class NumberInputDialogAction(val trigger: NumberInputTrigger): () -> Unit {
    override fun invoke() {
        // Mode 1 here; NameInputDialogAction opens the same dialog with 0.
        val dialog = CallInputDialog(trigger.fragment.requireActivity(), 1)
        // The callback gets this action and reaches the fragment through trigger.
        dialog.callback = NumberInputCallback(this)
        dialog.show()
    }
}
