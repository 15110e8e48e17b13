/*
 * Serializable settings bean whose fields keep these defaults until a caller assigns new values.
 */
package com.brivovan.live.love.pay

import com.brivovan.live.keep.bean.MyIcon
import java.io.Serializable

class PayConfig : Serializable {
    //是否支持官方支付
    var is_support_official_p = true

    var daily_show_times: Int = 1

    var jumpInfo: MyIcon? = null

    var discount = "+35%"
}
