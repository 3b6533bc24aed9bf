/*
 * Handles a click on a view inside a list row, with behaviour chosen by type. Type 0 reads the
 * row's current adapter position and, if the row is still bound, passes the adapter, clicked view
 * and position to the adapter's item-child click listener when one is set. Type 1 runs the same
 * position and null checks but dispatches nothing. Any other type throws NullPointerException.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import support.runtime.internal.Checks;

/**
 * owner must be a BaseQuickAdapter and holder a BaseViewHolder, or the casts throw ClassCastException
 * on click.
 */
public final class ViewHolderClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch; only 0 and 1 are handled.
     */
    public final int type;
    public final Object owner;
    public final Object holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // type 0 forwards the click to the adapter's child click listener, type 1 only validates
        switch (this.type) {
            case 0: {
                int adapterPosition = ((BaseViewHolder) this.holder).getAdapterPosition();
                // A position of -1 means the holder is no longer bound to an adapter position, for
                // example after its item was removed, so the click is ignored.
                if (adapterPosition != -1) {
                    BaseQuickAdapter adapter = (BaseQuickAdapter) this.owner;
                    if (adapter == null) {
                        throw null;
                    }
                    adapterPosition += 0;
                    Checks.checkParameterNotNull(view, "v");
                    Checks.checkValueNotNull(view, "v");
                    OnItemChildClickListener listener = adapter.getOnItemChildClickListener();
                    // With no listener registered, the click is dropped without error.
                    if (listener != null) {
                        listener.onItemChildClick(adapter, view, adapterPosition);
                    }
                }
                return;
            }
            case 1: {
                if (((BaseViewHolder) this.holder).getAdapterPosition() != -1) {
                    if (((BaseQuickAdapter) this.owner) == null) {
                        throw null;
                    }
                    Checks.checkParameterNotNull(view, "v");
                    Checks.checkValueNotNull(view, "v");
                }
                return;
            }
            default:
                throw null;
        }
    }

    public ViewHolderClickListener(int type, Object owner, Object holder) {
        this.type = type;
        this.owner = owner;
        this.holder = holder;
    }
}
