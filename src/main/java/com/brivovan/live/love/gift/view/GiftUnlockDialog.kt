/*
 * Shows a dialog for one gift that either unlocks it from the user's bag with a server request or,
 * when ispay is 1, buys it through a PayPresenter. The dialog itself is the presenter's
 * PayCallback. Construction inflates the layout and, for paid gifts, seeds a Pay from
 * gift.pay_product and starts the presenter. Attaching to the window fills the views and starts an
 * expiry countdown. Presenter callbacks update the shared pay field and the loading dialog, and
 * activity results reach the presenter through an EventBus subscription that lasts from onCreate
 * until dismiss.
 */
package com.brivovan.live.love.gift.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.netease.nim.uikit.common.util.sys.TimeUtil
import com.brivovan.live.R
import com.brivovan.live.base.ui.view.LoadingDialog
import com.brivovan.live.common.config.language.LanguageHelper
import com.brivovan.live.databinding.GiftDialogBinding
import com.brivovan.live.keep.bean.Gift
import com.brivovan.live.keep.bean.event.EventBusEntity
import com.brivovan.live.keep.bean.http.BackpackGetResponse
import com.brivovan.live.keep.bean.http.CoinResponse
import com.brivovan.live.keep.bean.http.pay.PayListResponse
import com.brivovan.live.keep.bean.pay.Pay
import com.brivovan.live.love.ActivityStack
import com.brivovan.live.love.core.api.ApiUrls
import com.brivovan.live.love.net.ApiClient
import com.brivovan.live.love.navigation.Navigator
import com.brivovan.live.love.pay.PaySelector
import com.brivovan.live.love.pay.PayCallback
import com.brivovan.live.love.pay.base.PayPresenter
import com.brivovan.live.love.util.CommonUtils
import com.brivovan.live.love.util.ImageLoader
import com.brivovan.live.shopping.bean.ShopTitleResponse
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * For a free gift, the gift must be a BackpackGetResponse.BackpackGet, because unlockGift casts it
 * to read its id.
 */
class GiftUnlockDialog(
    val gift: Gift,
    context: Context
) : Dialog(context, R.style.msDialogTheme), PayCallback {
    /**
     * Created once in init and reused; showProgressDialog only shows it and dismissProgressDialog
     * only hides it.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Created by initPaySelector on first use; only this class can replace it.
     */
    var payPoster: PayPresenter? = null
        private set
    /**
     * Starts as a Pay holding only gift.pay_product; setPkgData and selectFirstPay later replace
     * it with the first entry of the presenter's pay list.
     */
    var pay: Pay? = null
        private set
    private var binding: GiftDialogBinding? = null
    /**
     * dismiss and onFinish both cancel the timer and clear this reference.
     */
    private var timer: WeakReference<CountDownTimer>? = null
    /**
     * Countdown length in milliseconds, copied from gift.expireat in bindViews; zero or less means
     * no countdown.
     */
    private var expTime: Long = 0
    /**
     * Blocks a second unlock request until the current one fails or returns.
     */
    private var requesting = false
    /**
     * Takes the first entry of the presenter's pay list as the pay to buy; a null or empty list
     * leaves the seeded pay in place.
     */
    override fun setPkgData() {
        if (payPoster == null) {
            return
        }
        val payList = payPoster!!.payList
        if (payList != null && payList.size > 0) {
            pay = payList[0]
        }
    }

    /**
     * Shows the progress dialog when value is true and hides it otherwise.
     */
    override fun loading(value: Boolean) {
        if (value) showProgressDialog() else dismissProgressDialog()
    }

    override fun delayRefresh() {
        dismiss()
    }

    /**
     * Hands the engine one product id and one Pay, both from the current pay. With no pay,
     * initEngine is skipped, but the loading dialog still closes.
     */
    override fun initEngineSucess() {
        dismissProgressDialog()
        val skus: MutableList<String> =
            ArrayList()
        val pays: MutableList<Pay> = ArrayList()
        if (pay != null) {
            skus.add(pay!!.product_id)
            pays.add(pay!!)
            payPoster?.initEngine(skus, pays)
        }
    }

    override fun onGetPayList(payList: List<Pay>) {}
    override fun initEngineFailed(e: String) {
        dismissProgressDialog()
    }

    override fun onPaySucess() {
        CommonUtils.showToast(R.string.pay_success)
        dismiss()
    }

    override fun onPayFailed(value: String) {}
    override fun onGetPayList(result: PayListResponse) {}
    override fun onGetCoin(result: CoinResponse) {}
    override fun isShowGiftPack(): Boolean {
        return false
    }

    /**
     * Unregistering here pairs with the register in onCreate. Cancelling the timer stops onTick
     * from writing into the views of a closed dialog.
     */
    override fun dismiss() {
        super.dismiss()
        EventBus.getDefault().unregister(this)
        dismissProgressDialog()
        timer?.get()?.cancel()
        timer?.clear()
    }

    override fun dismissProgressDialog() {
        loadingDialog?.dismiss()
    }

    override fun isIntercept(): Boolean {
        return true
    }

    /**
     * Views are filled on each attach, after init has already inflated binding in initWindow.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindViews()
    }

    private fun bindViews() {
        if (binding == null) {
            return
        }
        binding!!.ivClose.setOnClickListener { view: View? -> dismiss() }
        ImageLoader.loadImage(binding!!.ivGetGift, gift.pic)
        // A paid gift shows its price and hides the tip. A free gift shows its name and a coin
        // tip, for example coin 50 gives "50" followed by the app_coin string, while coin 0 gives
        // an empty tip.
        if (gift.ispay == 1) {
            binding!!.tvGet.text = CommonUtils.getString(R.string.live_pay_coupons)
            binding!!.tvGetGift.text =
                gift.coin.toString() + CommonUtils.getString(R.string.app_coin)
            binding!!.tvTips.visibility = View.GONE
        } else {
            binding!!.tvGet.text = CommonUtils.getString(R.string.live_lock_gift)
            binding!!.tvGetGift.text = gift.name
            binding!!.tvTips.visibility = View.VISIBLE
            binding!!.tvTips.text =
                if (gift.coin == 0) "" else gift.coin.toString() + CommonUtils.getString(
                    R.string.app_coin
                )
        }
        binding!!.tvSendGift.text = gift.unlock_str
        // expireat is passed straight to CountDownTimer as its duration.
        expTime = gift.expireat
        startCountDown()
        binding!!.tvSendGift.setOnClickListener(GiftClickListener(binding!!, this))
    }

    private class GiftClickListener(
        binding: GiftDialogBinding,
        dialog: GiftUnlockDialog
    ) : View.OnClickListener {
        private val dialog: GiftUnlockDialog

        init {
            this.dialog = dialog
        }

        override fun onClick(v: View) {
            // Paid gift: go through the pay flow once the product is ready
            if (dialog.gift.ispay == 1) {
                // If the product is not ready, the click just closes the dialog. If it is ready
                // but pay has no product_id, the click does nothing.
                if (dialog.payPoster?.isProductReady()!!) {
                    if (dialog.pay == null || dialog.pay!!.product_id == null) {
                        return
                    }
                    dialog.selectFirstPay()
                } else {
                    dialog.dismiss()
                }
                return
            }

            // Free gift: unlock it from the bag
            dialog.unlockGift(dialog.gift)
        }
    }

    /**
     * Re-reads the first pay from the presenter and marks it as selected; an empty list leaves
     * both pay and the selection unchanged.
     */
    private fun selectFirstPay() {
        val list = payPoster?.payList
        if (list != null && list.isNotEmpty()) {
            pay = list[0]
            payPoster?.setSelectedPay(pay)
        }
    }

    /**
     * Sets the inflated view on the window directly, so binding exists before onAttachedToWindow
     * calls bindViews. With no window, binding stays null and bindViews does nothing.
     */
    private fun initWindow() {
        val window = window ?: return
        binding = GiftDialogBinding.inflate(LayoutInflater.from(window.context))
        window.setContentView(binding!!.root)
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params
        if (gift.ispay == 1) {
            pay = Pay().also {
                it.product_id = gift.pay_product
            }
            initPaySelector()
        }
    }

    fun initPaySelector() {
        // Reuses an existing presenter, so repeated calls only start it again. The presenter is
        // tied to the activity on top of ActivityStack, not to this dialog's context.
        if (payPoster == null) {
            payPoster =
                PaySelector.create(ActivityStack.getCurrentActivity(), PaySelector.GIFT_TYPE, this)
        }
        payPoster?.start()
    }

    private fun showBackpackDialog(giftGet: BackpackGetResponse.BackpackGet?) {
        GiftGetDialog(giftGet!!, context).show()
    }

    private fun startCountDown() {
        if (expTime > 0) {
            // Ticks every 1000 ms for expTime milliseconds; for example, expireat 90000 gives
            // roughly 90 updates before onFinish.
            timer = WeakReference(object : CountDownTimer(expTime, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val sb = StringBuilder()
                    // Non-Chinese text puts the label before the remaining time and adds a
                    // trailing space; Chinese text puts the time first and the label after it.
                    if (!LanguageHelper.getInstance().isChinese()) {
                        binding?.giftTime?.text = sb.append(
                            CommonUtils.getString(R.string.live_gift_expro_time_en)
                        )
                            .append(' ').append(
                                TimeUtil.getRankCountDown(
                                    millisUntilFinished,
                                    StringBuilder()
                                )
                            )
                            .append(' ')
                            .toString()
                    } else {
                        binding?.giftTime?.text = sb
                            .append(TimeUtil.getRankCountDown(millisUntilFinished, StringBuilder()))
                            .append(' ').append(
                                CommonUtils.getString(R.string.live_gift_expro_time)
                            )
                            .toString()
                    }
                }

                override fun onFinish() {
                    // Cancels and drops the timer, then clears the label. If the reference is
                    // already empty, the label keeps its last text.
                    if (timer == null || timer!!.get() == null) {
                        return
                    }
                    timer!!.get()!!.cancel()
                    timer!!.clear()
                    binding?.giftTime?.text = ""
                }
            })
        }
        // Starts only when a timer was created above; with expTime zero or less, no new timer is
        // made here.
        if (timer?.get() != null) {
            timer!!.get()!!.start()
        }
    }

    /**
     * Posts the gift id to /u/bag/unlock. Result 1 closes this dialog and shows GiftGetDialog for
     * the gift, -5 opens the pay dialog, and any other result toasts the server message. A network
     * failure toasts fail_to_net.
     */
    private fun unlockGift(giftGet: Gift) {
        if (requesting) {
            return
        }
        requesting = true
        val map = CommonUtils.getBaseParams()
        // Throws if the gift is not a BackpackGetResponse.BackpackGet.
        map["giftId"] = (giftGet as BackpackGetResponse.BackpackGet).id.toString()
        ApiClient.post(ApiUrls.getUrl("/u/bag/unlock"),
            RequestParams(map),
            object : JSONHttpResponseHandler<Any?>(
                ShopTitleResponse::class.java
            ) {
                override fun onFailure(e: Throwable) {
                    CommonUtils.showToast(R.string.fail_to_net)
                    requesting = false
                }

                override fun onSuccess(resp: HttpBaseResponse) {
                    requesting = false
                    if (resp.result == 1) {
                        dismiss()
                        showBackpackDialog(giftGet as BackpackGetResponse.BackpackGet)
                    } else if (resp.result == -5) {
                        Navigator.openPayDialog()
                    } else {
                        CommonUtils.showToast(resp.msg)
                    }
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in dismiss, so activity results reach the presenter only
        // while this dialog is open.
        EventBus.getDefault().register(this)
    }

    /**
     * Receives activity results on the main thread and forwards them to the presenter; the event
     * must not be null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveOnActForReustEvent(event: EventBusEntity.LiveOnActForReustEvent?) {
        dismissProgressDialog()
        if (payPoster != null) {
            payPoster!!.onActivityResult(event!!.requestCode, event.resultCode, event.data)
        }
    }

    /**
     * Returns early if the dialog is already showing. Exceptions thrown by show are printed and
     * ignored, so a failed show does not crash.
     */
    fun showProgressDialog() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            return
        }
        if (loadingDialog != null) {
            loadingDialog!!.setCancelable(false)
            loadingDialog!!.setCanceledOnTouchOutside(false)
            try {
                loadingDialog!!.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sits after the property declarations because Kotlin runs initializers in textual order. If
     * it came earlier, the later initializers binding = null and pay = null would wipe what
     * initWindow set.
     */
    init {
        initWindow()
        loadingDialog = LoadingDialog(context, true)
        loadingDialog!!.setCancelable(false)
        loadingDialog!!.setCanceledOnTouchOutside(false)
    }
}
