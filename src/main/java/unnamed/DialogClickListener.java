package unnamed;

import android.view.View;

import app.ui.common.dialog.ConfirmDialog;
import support.runtime.internal.Checks;

/**
 * data must be a ConfirmDialog for both types, or the cast throws ClassCastException on click.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int type;
    public final Object data;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // type 0 cancels, type 1 confirms and closes the dialog
        switch (this.type) {
            case 0: {
                ConfirmDialog.OnActionListener listener = ((ConfirmDialog) this.data).listener;
                // A dialog without a listener fails here, before any callback runs.
                Checks.checkNotNull(listener);
                listener.onCancel();
                return;
            }
            case 1: {
                ConfirmDialog.OnActionListener listener = ((ConfirmDialog) this.data).listener;
                Checks.checkNotNull(listener);
                listener.onConfirm();
                ((ConfirmDialog) this.data).dismiss();
                return;
            }
            default:
                // Any other type throws NullPointerException, because throw null raises one.
                throw null;
        }
    }

    public DialogClickListener(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
