package unnamed;

import android.view.View;

import app.agreement.data.AgreementDialog;
import kotlin.jvm.internal.Intrinsics;

/**
 * data must be an AgreementDialog for both types, or the cast throws ClassCastException on click.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int type;
    public final Object data;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // type 0 cancels, type 1 confirms and closes the dialog
        switch (this.type) {
            case 0: {
                AgreementDialog.AgreementListener listener = ((AgreementDialog) this.data).getListener();
                // A dialog without a listener fails here, before any callback runs.
                Intrinsics.checkNotNull(listener);
                listener.onCancel();
                return;
            }
            case 1: {
                AgreementDialog.AgreementListener listener = ((AgreementDialog) this.data).getListener();
                Intrinsics.checkNotNull(listener);
                listener.onAgree();
                ((AgreementDialog) this.data).dismiss();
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
