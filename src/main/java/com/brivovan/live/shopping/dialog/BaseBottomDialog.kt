/*
 * Shows subclass content as a bottom-anchored dialog fragment. onCreateView takes the view from
 * getLayoutRootView, onViewCreated passes it to initView, and onResume calls loadData, so loadData
 * runs again each time the dialog comes back to the foreground. onStart makes the window full
 * width and as tall as its content, pinned to the bottom edge. showLoading and dismissLoading
 * share one LoadingDialog that is made on first use, and onDestroyView dismisses and drops it so a
 * new view gets a fresh one.
 */
package com.brivovan.live.shopping.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.brivovan.live.R
import com.brivovan.live.base.ui.view.LoadingDialog

abstract class BaseBottomDialog(private val themeId: Int) : DialogFragment() {

    protected var mProgressDialog: LoadingDialog? = null

    /**
     * With no argument the dialog uses the DialogStyleBottom theme.
     */
    constructor() : this(R.style.DialogStyleBottom)


    abstract fun getLayoutRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an attached context the themed Dialog cannot be built, so the framework's
        // default dialog is returned.
        if (context == null) {
            return super.onCreateDialog(savedInstanceState)
        }
        return Dialog(requireContext(), themeId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = getLayoutRootView(inflater, container, savedInstanceState)

    abstract fun loadData()

    override fun onDestroyView() {
        // This runs before super so a spinner still on screen is closed while the fragment's views
        // still exist.
        dismissLoading()
        mProgressDialog = null
        super.onDestroyView()

    }

    abstract fun initView(view: View)

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        if (dialog != null) {
            val win = dialog.window
            if (win != null) {
                val lp = win.attributes
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                win.setGravity(Gravity.BOTTOM)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * The loading dialog is made once per view lifetime, with back press and outside taps both
     * disabled, and is reused after that; a call while it is already showing does nothing.
     */
    protected fun showLoading() {
        if (mProgressDialog == null) {
            mProgressDialog = LoadingDialog(context, true)
            mProgressDialog!!.setCancelable(false)
            mProgressDialog!!.setCanceledOnTouchOutside(false)
        }
        if (!mProgressDialog!!.isShowing) {
            mProgressDialog!!.show()
        }
    }

    /**
     * Does nothing if showLoading never ran or the spinner is already hidden.
     */
    protected fun dismissLoading() {
        if (mProgressDialog == null) {
            return
        }
        if (mProgressDialog!!.isShowing) {
            mProgressDialog!!.dismiss()
        }
    }

}
