// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk): the WeChat app is never installed here, so sign-in fails.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
