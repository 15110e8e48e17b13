/*
 * Shows a bottom dialog where the user picks seat users and sends gifts from a paged grid. When
 * the dialog starts, it sizes its window, registers the gift observer, refreshes the select-all
 * switch, fetches the coin and score balance and asks GiftService for the gift list. Each gift
 * list that arrives through the observer is split into pages of eight shown in a ViewPager.
 * Tapping a gift sends it through GiftSender to the uids the seat adapter has selected, along with
 * the cached coin and score. Selection events from the seat adapter are passed on to an outside
 * listener, and the view binding is null outside the view lifecycle.
 */
package com.zenroro.club.sv.gift.view

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.brivovan.live.R
import com.brivovan.live.base.ui.view.smartrefresh.AppRecyclerView
import com.brivovan.live.common.adapter.pager.ViewPagerAdapter
import com.brivovan.live.databinding.LiveSpiceDialogBinding
import com.brivovan.live.keep.bean.Gift
import com.brivovan.live.keep.bean.RoomUserInfo
import com.brivovan.live.keep.bean.http.CoinResponse
import com.brivovan.live.keep.observer.Observer
import com.brivovan.live.keep.observer.ServiceClient
import com.brivovan.live.love.UserSession
import com.brivovan.live.love.gift.GiftSelectCallback
import com.brivovan.live.love.gift.GiftService
import com.brivovan.live.love.gift.view.GiftItemAdapter
import com.brivovan.live.love.gift.view.GiftSender
import com.brivovan.live.love.core.api.ApiUrls
import com.brivovan.live.love.net.ApiClient
import com.brivovan.live.love.util.CommonUtils
import com.brivovan.live.vlive.seat.adapter.GiftSeatAdapter
import io.agora.vlive.RoomInfoCache
import java.util.ArrayList
import java.util.LinkedList

class GiftLiveSpiceDialog : DialogFragment(), GiftSelectCallback {

    /**
     * Set in onCreateView and cleared in onDestroyView; every later use goes through a null check,
     * so callbacks that arrive after the view is gone do nothing.
     */
    private var binding: LiveSpiceDialogBinding? = null
    private var listener: GiftSelectCallback? = null
    /**
     * Assigned in initView, which runs from onViewCreated; refreshSwitch in onStart and every send
     * path depend on it already being set.
     */
    private lateinit var giftSeatAdapter: GiftSeatAdapter
    /**
     * Coin and score stay 0 until requestCoinInfo succeeds, and GiftSender receives whatever
     * values they hold at send time.
     */
    private var coin: Long = 0
    private var score: Long = 0
    private var selectedGift: Gift? = null
    /**
     * Whether every seat user is selected; starts true and is applied to the switch and the
     * adapter by refreshSwitch.
     */
    private var selectAll: Boolean = true
    /**
     * Eight gifts per page with pageSize / 2 = 4 grid columns, which gives two rows per page.
     */
    private val pageSize: Int = 8
    /**
     * Replaced as a whole by setUserList and loaded into the seat adapter by refreshSwitch and
     * the select-all click.
     */
    private val userList: MutableList<RoomUserInfo> = LinkedList()

    /**
     * Null or empty lists are ignored, so an empty event keeps the pages already built.
     */
    private val giftObserver = object : Observer<List<Gift>?> {
        override fun onEvent(list: List<Gift>?) {
            if (!list.isNullOrEmpty()) {
                setupGiftPages(list)
            }
        }
    }

    /**
     * Registers or unregisters the same observer instance: onStart passes true and onStop passes
     * false.
     */
    private fun observeGifts(isObserve: Boolean) {
        ServiceClient.getService(GiftService::class.java).observeSpiceGiftReceipt(giftObserver, isObserve)
    }

    /**
     * The clear flag wins; otherwise only a gift whose type is 0 is kept, and any other type
     * leaves no selection.
     */
    private fun updateSelectedGift(gift: Gift, clear: Boolean) {
        selectedGift = when {
            clear -> null
            gift.type != 0 -> null
            else -> gift
        }
    }

    /**
     * Sends exactly one of the gift, with the false flag, to the uids currently selected in the
     * seat adapter.
     */
    private fun sendGift(gift: Gift?, force: Boolean) {
        if (giftSeatAdapter.getSelectedUids().size <= 0) {
            CommonUtils.showToast(R.string.live_send_gift_empty_tips)
            return
        }

        GiftSender.getInstance()
            .sendGift(
                RoomInfoCache.getInstance().chatRoomid,
                giftSeatAdapter.getSelectedUids(),
                gift,
                1,
                false,
                coin,
                score,
            )

        // Remembering the sent gift lets removeUsersNotIn send it again later.
        gift?.let {
            updateSelectedGift(it, false)
        }
    }

    /**
     * Flips the dialog's select-all flag and shows it on the switch icon.
     */
    private class SelectAllClickListener(
        private val binding: LiveSpiceDialogBinding,
        private val dialog: GiftLiveSpiceDialog,
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            if (dialog.isSelectAll()) {
                dialog.setSelectAll(false)
                binding.imageView4.setBackgroundResource(R.drawable.icon_party_switch_dis)
            } else {
                dialog.setSelectAll(true)
                binding.imageView4.setBackgroundResource(R.drawable.icon_party_switch_sel)
            }

            // The flag is flipped first so the adapter, each user and the listener all see the new
            // value; the adapter is reloaded last.
            dialog.giftSeatAdapter.setSelectionEnabled(dialog.isSelectAll())
            for (user in dialog.userList) {
                user.setSelecte(dialog.isSelectAll())
                dialog.onSelectStatusChanged(user.uid, dialog.isSelectAll())
            }
            dialog.giftSeatAdapter.setNewData(dialog.userList)
        }
    }

    /**
     * Applies the stored flag again on every start; without a binding the icon is skipped, but the
     * adapter is still updated.
     */
    private fun refreshSwitch() {
        val localChatFragmentsBinding = binding
        if (selectAll) {
            localChatFragmentsBinding?.imageView4?.setBackgroundResource(R.drawable.icon_party_switch_sel)
        } else {
            localChatFragmentsBinding?.imageView4?.setBackgroundResource(R.drawable.icon_party_switch_dis)
        }
        giftSeatAdapter.setSelectionEnabled(selectAll)
        giftSeatAdapter.setNewData(userList)
    }

    private fun initView() {
        val localChatFragmentsBinding = binding ?: return
        localChatFragmentsBinding.rvGiftOnwerList.apply {
            setHasFixedSize(true)
            addItemDecoration(SpacingItemDecoration())
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // The dialog itself is the adapter's callback, so seat taps reach updateStatus and
            // onSelectStatusChanged.
            giftSeatAdapter = GiftSeatAdapter(0, null).also {
                it.setListener(this@GiftLiveSpiceDialog)
            }
            adapter = giftSeatAdapter
        }

        localChatFragmentsBinding.imageView4.setOnClickListener(SelectAllClickListener(localChatFragmentsBinding, this))
    }

    /**
     * Adds a 10 dp gap to the right of each seat item.
     */
    private class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            parent.getChildLayoutPosition(view)
            outRect.right = ScreenUtil.dip2px(10f)
        }
    }

    /**
     * Only a response whose result is 1 and that carries data updates the session, the fields and
     * RoomInfoCache; anything else keeps the earlier values.
     */
    private fun requestCoinInfo() {
        val params = CommonUtils.getBaseParams()
        ApiClient.post(
            ApiUrls.getUrl(ApiUrls.COIN_INFO),
            RequestParams(params),
            object : JSONHttpResponseHandler<Any?>(CoinResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {
                    if (response.result == 1) {
                        val res = response as CoinResponse
                        res.data?.let { data ->
                            UserSession.getInstance().setCoin(res.data.coin)
                            coin = data.coin.toLong()
                            score = data.gold.toLong()
                            RoomInfoCache.getInstance().setMyCoin(coin)
                            RoomInfoCache.getInstance().setMyScore(score)
                        }
                    }
                }
            },
        )
    }

    /**
     * A null list does nothing; with no binding or pager the indicator still gets a page count of
     * 0.
     */
    private fun setupGiftPages(list: List<Gift?>?) {
        if (list != null) {
            var pageCount = 0
            val localChatFragmentsBinding = binding
            localChatFragmentsBinding?.dialogGiftViewpager?.let { pager ->
                if (list.isEmpty()) {
                    pageCount = 0
                } else {
                    // Ceiling division: for 17 gifts, (17 + 7) / 8 = 3 pages, and the last page
                    // holds only index 16.
                    pageCount = (list.size + pageSize - 1) / pageSize
                }

                val pages = ArrayList<View>()
                for (index in 0 until pageCount) {
                    // Each page gets its own RecyclerView, grid and adapter, filled with the slice
                    // from index * 8 to the smaller of the next page start and the list size.
                    val recyclerView = AppRecyclerView(context)
                    val manager = GridLayoutManager(context, pageSize / 2)
                    recyclerView.setLayoutManager(manager)
                    val items = ArrayList<Gift?>()
                    val end = minOf(index * pageSize + pageSize, list.size)
                    for (i in index * pageSize until end) {
                        items.add(list[i])
                    }

                    val giftAdapter = GiftItemAdapter(items, 0)
                    giftAdapter.setOnItemClickListener(
                        object : BaseQuickAdapter.OnItemClickListener {
                            // Checks the seat selection again at tap time, since it may have
                            // changed after the page was built.
                            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view1: View?, position1: Int) {
                                if (giftSeatAdapter.getSelectedUids().size <= 0) {
                                    CommonUtils.showToast(R.string.live_send_gift_empty_tips)
                                } else {
                                    val item = adapter!!.getItem(position1) as Gift
                                    sendGift(item, false)
                                }
                            }
                        },
                    )
                    recyclerView.setAdapter(giftAdapter)
                    pages.add(recyclerView)
                }

                // A limit equal to the page count keeps every page alive when the user swipes.
                pager.offscreenPageLimit = pageCount
                pager.adapter = ViewPagerAdapter(pages)
                pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    // Keeps the dot indicator in step with the visible page.
                    override fun onPageSelected(position: Int) {
                        binding?.dialogGiftPoint?.setSelected(position)
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }
                })
            }

            binding?.dialogGiftPoint?.setPageCount(pageCount)
        }
    }

    fun isSelectAll(): Boolean = selectAll

    /**
     * Returns early when no gift is remembered or no uid is selected. Otherwise it drops each
     * selected uid missing from the given list, then sends the remembered gift again. Example:
     * with a and b selected and a list holding only a, b is removed and the gift goes to a.
     */
    fun removeUsersNotIn(roomBoradCastUser: List<RoomUserInfo>) {
        if (selectedGift == null || giftSeatAdapter.getSelectedUids().size <= 0) {
            return
        }

        val iterator = giftSeatAdapter.getSelectedUids().iterator()
        while (iterator.hasNext()) {
            val uid = iterator.next()
            var exist = false
            for (user in roomBoradCastUser) {
                if (uid == user.uid) {
                    exist = true
                    break
                }
            }

            // An empty user list leaves the selection untouched
            if (!exist && roomBoradCastUser.isNotEmpty()) {
                iterator.remove()
            }
        }

        // If every uid was removed, sendGift shows the empty-selection toast and sends nothing.
        sendGift(selectedGift, false)
    }

    fun setSelectAll(flag: Boolean) {
        selectAll = flag
    }

    /**
     * Copies the entries into the dialog's own list; the adapter only sees them on the next
     * refreshSwitch or select-all click.
     */
    fun setUserInfos(userInfos: List<RoomUserInfo>) {
        userList.clear()
        userList.addAll(userInfos)
    }

    fun setListener(listener: GiftSelectCallback?) {
        this.listener = listener
    }

    fun setSelectedGift(gift: Gift?) {
        selectedGift = gift
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * The listener is told about every dismissal, whatever caused it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDisMissSelf()
    }

    /**
     * Without a context it falls back to the default dialog; otherwise it uses the bottom
     * translucent style.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (context == null) {
            return super.onCreateDialog(savedInstanceState)
        }

        return Dialog(requireContext(), R.style.DialogStyleBottomTranslucent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val viewBinding = LiveSpiceDialogBinding.inflate(inflater, container, false)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Setup runs only when a dialog window exists; the window is stretched to full width and
        // pinned to the bottom.
        dialog?.window?.let { window ->
            val params = window.attributes
            params.width = LinearLayout.LayoutParams.MATCH_PARENT
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT
            window.setGravity(Gravity.BOTTOM)

            observeGifts(true)
            refreshSwitch()
            requestCoinInfo()
            ServiceClient.getService(GiftService::class.java).requestSpiceGift()
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops gift events while the dialog is not visible; onStart registers again.
        observeGifts(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Each time the dialog is shown, it starts with no remembered gift.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        setSelectedGift(null)
    }

    /**
     * Seat adapter callback: stores the flag, updates the switch icon and forwards it, but only
     * while the view binding exists.
     */
    override fun updateStatus(select: Boolean) {
        binding?.let {
            selectAll = select
            if (select) {
                it.imageView4.setBackgroundResource(R.drawable.icon_party_switch_sel)
            } else {
                it.imageView4.setBackgroundResource(R.drawable.icon_party_switch_dis)
            }
            listener?.updateStatus(select)
        }
    }

    /**
     * Passes per-user selection changes straight to the outside listener.
     */
    override fun onSelectStatusChanged(uid: String?, selected: Boolean) {
        listener?.onSelectStatusChanged(uid, selected)
    }

    /**
     * Left empty because this dialog is the one being dismissed; onDismiss is what notifies the
     * listener.
     */
    override fun onDisMissSelf() {}

    fun getSelectedGift(): Gift? = selectedGift
}
