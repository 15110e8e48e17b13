/*
 * Shows the live-streaming application screen. onCreate inflates the binding and sets up the title
 * bar and task list, and every onResume posts the base parameters to the applyLive endpoint. A
 * reply with result 1 and non-null data goes to handleResponse, which fills the banner, texts,
 * task adapter and main button. requestAdapter is created in initView, so initView has to run in
 * onCreate before the first onResume request can deliver data.
 */
package com.brivovan.live.vlive

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.HttpRestClient
import com.mt.http.net.JSONHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.brivovan.live.R
import com.brivovan.live.databinding.ActivityRequestLiveLayoutBinding
import com.brivovan.live.keep.bean.http.LiveRequestNewResponse
import com.brivovan.live.love.core.api.ApiUrls
import com.brivovan.live.love.navigation.Navigator
import com.brivovan.live.love.util.CommonUtils
import com.brivovan.live.love.util.ImageLoader
import com.brivovan.live.ui.activitys.BaseActivity
import java.lang.ref.WeakReference

class LiveRequestNewActivity : BaseActivity() {

    private lateinit var binding: ActivityRequestLiveLayoutBinding
    private lateinit var requestAdapter: LiveRequestAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRequestLiveLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()

    }

    /**
     * The screen refetches on every resume, so it shows the server's current state each time it
     * comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    private fun initData() {
        val params = CommonUtils.getBaseParams()
        val url = ApiUrls.getUrl("/live/Anchor/applyLive")
        HttpRestClient.post(url, RequestParams(params), object : JSONHttpResponseHandler<Any>(LiveRequestNewResponse::class.java) {
            override fun onFailure(throwable: Throwable) {
                CommonUtils.showToast(R.string.fail_to_net)
            }

            // Only result 1 counts. Other results and null data leave the screen unchanged with no
            // message, and the toast is shown only on a network failure.
            override fun onSuccess(response: HttpBaseResponse) {
                if (response.result == 1) {
                    val responseInfo = response as LiveRequestNewResponse
                    if(responseInfo.data != null) {
                        handleResponse(responseInfo.data)
                    }
                }
            }

        })
    }

    private fun handleResponse(bean: LiveRequestNewResponse.DataBean) {
        binding.run {
            ImageLoader.loadImage(rlBanner, bean.banner_list?.firstOrNull()?.img_url, R.drawable.default_img_bg)
            rlBanner.setOnClickListener {
                // Only the first banner is used; the tap navigates only when that banner has
                // room_info, and an empty or null banner_list makes it a no-op.
                if (bean.banner_list?.firstOrNull()?.room_info != null) {
                    Navigator.openPage(WeakReference(this@LiveRequestNewActivity), bean.banner_list?.firstOrNull()?.room_info!!.uri_type, bean.banner_list?.firstOrNull()?.room_info!!.uri_param)
                }
            }
            tvChatNotify.text = bean.banner_desc

            tvVerifyTitle.text = bean.title

            // The whole list is replaced on each load, so rows from an earlier resume do not pile
            // up.
            requestAdapter.setNewData(bean.task_list)

            settingPrice.text = bean.btn_title
            settingPrice.setOnClickListener {
                Navigator.openPage(WeakReference(this@LiveRequestNewActivity), bean.uri_type, bean.uri_param)
            }
            // Status 1 enables the main button with the filled background; any other value
            // disables it, though its click listener stays attached.
            if (bean.status == 1) {
                settingPrice.isEnabled = true
                settingPrice.setBackgroundResource(R.drawable.shape_round_4b2aad_bg)
            } else {
                settingPrice.isEnabled = false
                settingPrice.setBackgroundResource(R.drawable.shape_round_ccc3f0_bg)
            }
        }
    }

    private fun initView() {
        binding.run {
            findViewById<TextView>(R.id.top_title)!!.text = CommonUtils.getString(R.string.live_request)
            findViewById<RelativeLayout>(R.id.top_back)!!.setOnClickListener {
                finish()
            }

            rvVerifyInfo.setHasFixedSize(true)
            rvVerifyInfo.layoutManager = LinearLayoutManager(this@LiveRequestNewActivity)
            requestAdapter = LiveRequestAdapter()
            rvVerifyInfo.adapter = requestAdapter
        }

    }
}
