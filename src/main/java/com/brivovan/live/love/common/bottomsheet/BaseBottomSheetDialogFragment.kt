/*
 * Base for bottom sheets that use a custom sheet dialog and behavior. Subclasses build their root
 * view in getLayoutRootView and wire it up in initViews, which runs right after the view is
 * created. Each onStart finds the sheet container, forces it expanded and then calls
 * configureBottomSheet. By default configureBottomSheet makes the sheet hideable.
 */
package com.brivovan.live.love.common.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.brivovan.live.R

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because it has to be in place before onCreateDialog builds
        // the dialog.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    /**
     * Runs from onStart after the state has already been set to expanded, so an override can
     * change the state or hideability.
     */
    open fun configureBottomSheet(bottomSheet: FrameLayout?, behavior: BaseBottomSheetBehavior<FrameLayout>) {
        behavior.isHideable = true
    }

    /**
     * When a context is present, the result is a BaseSheetDialog with the app's sheet style, which
     * is the type onStart casts to.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return if (context == null)
            super.onCreateDialog(savedInstanceState)
        else BaseSheetDialog(requireContext(), R.style.baseSheetDialogStyle)
    }

    abstract fun getLayoutRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return getLayoutRootView(inflater, container,savedInstanceState)
    }

    abstract fun initViews(contentView: View)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The cast depends on onCreateDialog having returned a BaseSheetDialog. The sheet
        // container is looked up by the Material design_bottom_sheet id through the dialog's
        // delegate.
        val d = dialog as BaseSheetDialog

        val bottomSheet =
            d.delegate.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
        val behavior: BaseBottomSheetBehavior<FrameLayout> = BaseBottomSheetBehavior.from(bottomSheet!!)
        // expanded
        behavior.state = 3

            // Because this runs on every start, the expanded state and any custom configuration
            // are applied again each time the fragment becomes visible.
            configureBottomSheet(bottomSheet, behavior)

    }
}
