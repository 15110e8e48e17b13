// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk): the WeChat app is never installed here, so sign-in fails.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}
