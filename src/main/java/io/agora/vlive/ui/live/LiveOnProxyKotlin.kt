/*
 * Sends the current user's live state to the setLiveState endpoint from a coroutine and ignores
 * the reply.
 */
package io.agora.vlive.ui.live

import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.HttpRestClient
import com.mt.http.net.JSONHttpResponseHandler
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomUserInfoResponse
import com.brivovan.live.love.core.api.ApiUrls
import com.brivovan.live.love.util.CommonUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class LiveOnProxyKotlin {
    companion object{
        /**
         * The state is sent as text in the "status" parameter; for example, 1 becomes "1".
         */
        fun toggleUserLiveState(state : Int) {
            // GlobalScope ties the request to no lifecycle, so it continues after the caller goes
            // away.
            GlobalScope.launch {
                val params = CommonUtils.getBaseParams()
                val url = ApiUrls.getUrl("/live/party/setLiveState")
                params["status"] = "" + state.toString()
                HttpRestClient.post(url, RequestParams(params),
                    object : JSONHttpResponseHandler<Any>(ChatRoomUserInfoResponse::class.java) {
                        override fun onSuccess(response: HttpBaseResponse) {
                            // A result of 1 triggers nothing, and failures are also dropped, so
                            // callers get no feedback.
                            when (response.result) {
                                1 -> {

                                }
                            }
                        }

                        override fun onFailure(throwable: Throwable) {
                        }
                    })
            }
        }

    }
}
