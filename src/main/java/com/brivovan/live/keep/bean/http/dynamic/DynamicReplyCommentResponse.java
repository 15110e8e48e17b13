package com.brivovan.live.keep.bean.http.dynamic;

import com.brivovan.live.love.dynamic.comment.model.BasePublicComment;
import com.mt.http.bean.HttpBaseResponse;

/** Answer of a posted comment or reply: the new comment as a list row. */
public class DynamicReplyCommentResponse extends HttpBaseResponse {

    private BasePublicComment data;

    public BasePublicComment getData() {
        return data;
    }
}
