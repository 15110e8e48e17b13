/*
 * Holds a page of comment data in DynamicCommentListData, read only through getters. List entries
 * use the public comment model, while the author uses BaseComment.AuthorInfo.
 */
package com.brivovan.live.keep.bean.http.dynamic;

import com.brivovan.live.love.dynamic.comment.model.BaseComment;
import com.brivovan.live.love.dynamic.comment.model.BasePublicComment;
import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** One page of a post's comments (or of a comment's replies), the total and the post's author. */
public class DynamicCommentListResponse extends HttpBaseResponse {

    private DynamicCommentListData data;

    public DynamicCommentListData getData() {
        return data;
    }

    public static class DynamicCommentListData {
        /**
         * A String, not a number, so callers must parse it and handle null or non-numeric text
         * before using it as a count.
         */
        private String all_count;
        private BaseComment.AuthorInfo author_info;
        private List<BasePublicComment> list;

        public String getAll_count() {
            return all_count;
        }

        public BaseComment.AuthorInfo getAuthor_info() {
            return author_info;
        }

        public List<BasePublicComment> getList() {
            return list;
        }
    }
}
