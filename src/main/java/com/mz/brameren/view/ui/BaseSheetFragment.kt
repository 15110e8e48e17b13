/*
 * Gives the game's bottom sheets one fixed setup path: the subclass supplies the root view, three
 * no-op hooks run once the view exists, and each start ensures the sheet frame uses a
 * RankBottomSheetBehavior before passing frame and behaviour to the subclass. Only the inflation
 * hook must be written; the others default to doing nothing.
 */
package com.mz.brameren.view.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the game's bottom sheets: the subclass inflates its root, then sets up its views and
 * listeners; on every start the sheet's behaviour is handed to setupBehavior.
 */
abstract class BaseSheetFragment : BottomSheetDialogFragment() {

    abstract fun getLayoutRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?

    open fun setupBehavior(layout: FrameLayout?, behavior: RankBottomSheetBehavior<FrameLayout>) {
    }

    /**
     * A one-argument overload, not the Fragment callback; the framework calls the two-argument
     * override below, which forwards here.
     */
    open fun onViewCreated(view: View) {
    }

    open fun initViews(view: View) {
    }

    open fun setupListeners(view: View) {
    }

    /**
     * Defaults to the runtime class's simple name, so each subclass gets its own tag without
     * overriding.
     */
    open fun getLogTag(): String = javaClass.simpleName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return getLayoutRootView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hooks run in this order, so setupListeners may rely on views prepared in initViews.
        onViewCreated(view)
        initViews(view)
        setupListeners(view)
    }

    override fun onStart() {
        super.onStart()
        // With no dialog, or no sheet frame in it yet, the start returns early and setupBehavior
        // is skipped this time.
        val sheet = dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        val params = sheet.layoutParams as CoordinatorLayout.LayoutParams
        // Reuses a RankBottomSheetBehavior already on the frame, so state set on earlier starts
        // survives; otherwise a new one replaces the dialog's own behaviour.
        val behavior = params.behavior as? RankBottomSheetBehavior<FrameLayout>
            ?: RankBottomSheetBehavior<FrameLayout>().also { params.behavior = it }
        // Runs on every start, so setupBehavior must tolerate repeated calls.
        setupBehavior(sheet, behavior)
    }
}
