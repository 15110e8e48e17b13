// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk): the WeChat app is never installed here, so sign-in fails.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
