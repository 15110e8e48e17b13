/*
 * Shows a bottom sheet of options, each reporting an index (0, 1 or 2) through selectCallBack
 * after dismissing the dialog. selectedIndex has to be set before the view is created, because
 * initView reads it once. The lucky-number option appears only while the ChatRoomHandler instance
 * is active. The binding lives from onCreateView to onDestroyView, and onDestroy also drops the
 * callback.
 */
package com.brivovan.live.love.gift.view

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.brivovan.live.R
import com.brivovan.live.databinding.GiftChoiceBinding
import com.brivovan.live.love.chatroom.helper.game.ChatRoomHandler

class GiftChoiceDialog() : DialogFragment() {

    private var binding: GiftChoiceBinding? = null
    var selectCallBack: ((index: Int) -> Unit)? = null
    /**
     * While 0, gamePoint is hidden; any other value shows it.
     */
    var selectedIndex: Int = 0

    private fun initView() {
        binding?.let {
            it.gamePoint.visibility = if (selectedIndex == 0) View.GONE else View.VISIBLE
            if (ChatRoomHandler.getInstance().isActive) {
                it.luckyNumberView.visibility = View.VISIBLE
            } else {
                it.luckyNumberView.visibility = View.GONE
            }
            it.luckyNumberView.setOnClickListener {
                dismiss()
                // Index 2 belongs to the lucky-number option; indices 0 and 1 belong to optionZero
                // and optionOne.
                selectCallBack?.invoke(2)
            }
            it.optionZero.setOnClickListener {
                // Dismiss runs first, so the callback fires while the dialog is already closing.
                dismiss()
                selectCallBack?.invoke(0)
            }
            it.optionOne.setOnClickListener {
                dismiss()
                selectCallBack?.invoke(1)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The translucent bottom style is used only while a context is attached; otherwise the
        // default dialog is built.
        return context?.let {
            Dialog(requireContext(), R.style.DialogStyleBottomTranslucent)
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container; the fragment places the returned root itself.
        binding = GiftChoiceBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
        selectCallBack = null
        dialog?.setOnDismissListener(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        // Stretches the window to full width, wraps its height and pins it to the bottom edge.
        dialog?.window?.apply {
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            setGravity(Gravity.BOTTOM)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so the binding exists when listeners are set.
        initView()
    }


}
