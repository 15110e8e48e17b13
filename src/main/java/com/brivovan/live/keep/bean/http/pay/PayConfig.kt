/*
 * Open, mutable pay settings bean whose fields start with fixed defaults.
 */
package com.brivovan.live.keep.bean.http.pay

import com.brivovan.live.keep.bean.MyIcon

open class PayConfig {
    var is_support_official_p = true
    var jumpInfo: MyIcon? = null
    var daily_show_times = 1
    var discount = "+35%"

}
