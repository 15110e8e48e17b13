/*
 * Base fragment that builds its view through subclass hooks and turns the resume and pause
 * lifecycle into onFragmentResume and onFragmentPause callbacks. onCreateView hands inflation to
 * getLayoutRootView, and onViewCreated calls initRootView once that view exists. A private flag
 * gates onFragmentResume so it fires only when the fragment resumes while not hidden. showProgress
 * creates one non-cancelable LoadingDialog on first use and reuses it, and dismissProgress does
 * nothing before that first call.
 */
package com.brivovan.live.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.log.KLog
import com.brivovan.live.base.ui.view.LoadingDialog
import java.lang.ref.WeakReference

abstract class BaseLiveFragment : Fragment() {
    abstract fun getLayoutRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?

    abstract fun initRootView()
    abstract fun onFragmentPause()
    abstract fun onFragmentResume()

    //S - 加载中提示条
    protected lateinit var mProgressDialog: LoadingDialog
    /**
     * Cleared in onPause and onDestroyView, so onFragmentResume runs at most once per resume,
     * and runs again after onPause.
     */
    private var bFragmentResume = false
    /**
     * The dialog is built with the fragment's current context on the first call only; later calls
     * reuse the same instance and skip show() while it is already visible.
     */
    protected fun showProgress() {
        if (!::mProgressDialog.isInitialized) {
            mProgressDialog = LoadingDialog(context, true)
            mProgressDialog.setCancelable(false)
            mProgressDialog.setCanceledOnTouchOutside(false)
        }
        if (!mProgressDialog.isShowing) {
            mProgressDialog.show()
        }
    }

    //E - 加载中提示条
    protected fun dismissProgress() {
        // The isInitialized check stops this from reading the lateinit field before showProgress
        // has ever run.
        if (::mProgressDialog.isInitialized && mProgressDialog.isShowing) {
            mProgressDialog.dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        WeakReference(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return getLayoutRootView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bFragmentResume = false
    }

    override fun onPause() {
        super.onPause()
        onFragmentPause()
        bFragmentResume = false
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment gets no onFragmentResume here, and the flag stays false, so a later
        // onResume while visible can still deliver it.
        if (!bFragmentResume && !isHidden) {
            onFragmentResume()
            bFragmentResume = true
        }
        KLog.debug("LiveBaseFragment", "onResume")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRootView()
    }
}
