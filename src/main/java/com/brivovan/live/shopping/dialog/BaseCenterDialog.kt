/*
 * Shows subclass content as a centered dialog fragment, by default with the msDialogTheme style.
 * It has the same hooks as the bottom variant: getLayoutRootView supplies the view, initView runs
 * once it is created and loadData runs on every resume. onStart sizes the window to full width and
 * content height and centers it. Unlike the bottom variant it has no loading dialog.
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

abstract class BaseCenterDialog(private val themeId: Int) : DialogFragment() {

    constructor() : this(R.style.msDialogTheme)


    abstract fun getLayoutRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If there is no context yet, the framework's default dialog is used instead of the themed
        // one.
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
        super.onDestroyView()

    }

    abstract fun initView(view: View)

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        if (dialog != null) {
            val win = dialog.window
            if (win != null) {
                // The window is set to full width and content height at start, after the dialog
                // has its window.
                win.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                win.setGravity(Gravity.CENTER)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only the first, so subclasses reload when the dialog
        // returns to the foreground.
        loadData()
    }

}
