package com.base.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window

/**
 * A dialog drawn from a layout: the subclass gives the layout id and sets up its views in
 * initViews; it may choose how much the screen behind is dimmed and animators for showing and
 * dismissing (played on the layout's root view).
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    open fun getDimAmount(): Float = 0.5f

    open fun getEnterAnimator(): AnimatorSet? = null

    open fun getExitAnimator(): AnimatorSet? = null

    private var exiting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutId())
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setDimAmount(getDimAmount())
        initViews()
    }

    override fun onStart() {
        super.onStart()
        getEnterAnimator()?.apply {
            setTarget(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
            start()
        }
    }

    override fun dismiss() {
        val exit = getExitAnimator()
        if (exit == null || exiting || !isShowing) {
            super.dismiss()
            return
        }
        exiting = true
        exit.setTarget(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                exiting = false
                super@BaseDialog.dismiss()
            }
        })
        exit.start()
    }
}
