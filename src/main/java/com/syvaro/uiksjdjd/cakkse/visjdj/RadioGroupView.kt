package com.syvaro.uiksjdjd.cakkse.visjdj

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.GridLayout
import android.widget.RadioButton

class RadioGroupView : GridLayout {

    /**
     * Set while the previous button is unchecked, so the resulting nested onCheckedChanged call is
     * ignored and does not overwrite mCheckedId.
     */
    private var checkInProgress = false
    private var checkedIdListener: OnCheckedIdChangeListener? = null

    /**
     * @return the id of the currently selected radio button in this group or
     * View.NO_ID if no radio button is selected.
     */
    var mCheckedId: Int = View.NO_ID

    private val checkedChangeListener = CheckedChangeHandler()
    private val hierarchyListener = HierarchyChangeHandler()

    @JvmOverloads
    constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : super(context, attrs, defStyleAttr) {
        // Installed at construction so every RadioButton child, including inflated ones, gets the
        // group's check listener.
        super.setOnHierarchyChangeListener(hierarchyListener)
    }

    /**
     * Interface definition for a callback to be invoked when the checked radio
     * button changed in this group.
     */
    interface OnCheckedIdChangeListener {
        /**
         * Called when the checked radio button has changed.
         *
         * @param group The group in which the checked radio button has changed.
         * @param checkedId The unique identifier of the newly checked radio button.
         */
        fun onCheckedIdChanged(group: RadioGroupView, checkedId: Int)
    }

    fun setOnCheckedChangeListener(listener: OnCheckedIdChangeListener) {
        checkedIdListener = listener
    }

    private fun setCheckedId(i: Int) {
        mCheckedId = i
        if (checkedIdListener != null) {
            checkedIdListener?.onCheckedIdChanged(this, mCheckedId)
        }
    }

    override fun addView(view: View?, i: Int, params: ViewGroup.LayoutParams?) {
        if (view is RadioButton) {
            val button = view
            // A button added already checked becomes the selection and unchecks the earlier one;
            // the last checked child added wins.
            if (button.isChecked) {
                checkInProgress = true
                if (mCheckedId != View.NO_ID) {
                    setCheckedStateForView(mCheckedId, false)
                }
                checkInProgress = false
                setCheckedId(button.id)
            }
        }
        super.addView(view, i, params)
    }

    private fun setCheckedStateForView(viewId: Int, checked: Boolean) {
        // findViewById searches all descendants; a missing id or non-RadioButton is silently
        // skipped.
        val checkedView = findViewById<View>(viewId)
        if (checkedView != null && checkedView is RadioButton) {
            checkedView.isChecked = checked
        }
    }

    /**
     * <p>This change listener tracks child radio buttons state and updates the
     * radio group when radio buttons are checked or unchecked.</p>
     *
     */
    inner class CheckedChangeHandler : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, nowChecked: Boolean) {
            if (!checkInProgress) {
                checkInProgress = true
                // Unchecking the old button fires this handler again; the flag turns that re-entry
                // into a no-op.
                if (mCheckedId != View.NO_ID) {
                    setCheckedStateForView(mCheckedId, false)
                }
                checkInProgress = false
                val id = buttonView.id
                setCheckedId(id)
            }
        }
    }

    /**
     * <p>This hierarchy change listener takes care of adding an OnCheckedChangeListener
     * to radio buttons.</p>
     *
     */
    inner class HierarchyChangeHandler : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewRemoved(parent: View, child: View) {
            if (parent == this@RadioGroupView && child is RadioButton) {
                // Detached so a removed button can no longer change this group's selection.
                child.setOnCheckedChangeListener(null)
            }
        }

        override fun onChildViewAdded(parent: View, child: View) {
            if (parent == this@RadioGroupView && child is RadioButton) {
                // A real id is required so findViewById can later find and
                // uncheck this button.
                if (child.id == View.NO_ID) {
                    child.id = View.generateViewId()
                }
                child.setOnCheckedChangeListener(checkedChangeListener)
            }
        }
    }
}
