/*
 * Shows a multi-level comment list as one flat LinkedList of rows: top comments, author replies,
 * child comments and a load-more row per top comment, each drawn by the provider that matches the
 * row's view type. Two maps keyed by the top comment's comment_id remember which child rows and
 * author-reply rows belong to it, so rows can be found again after they leave the flat list.
 * Clicks from all providers go to one listener that starts liking, deleting or loading children.
 * When those network calls succeed, their callbacks edit items and the maps by index and then call
 * notifyDataSetChanged. setComments must fill the list first, because every position handled later
 * is an index into items at the time of the click.
 */
package com.brivovan.live.love.dynamic.comment

import android.util.Log
import android.view.View
import androidx.collection.ArrayMap
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.loopj.android.http.RequestParams
import com.mob.tools.utils.Strings
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.brivovan.live.R
import com.brivovan.live.keep.bean.UserLoginInfo
import com.brivovan.live.keep.bean.dynamic.DynamicComment
import com.brivovan.live.keep.bean.dynamic.LoadMoreComment
import com.brivovan.live.keep.bean.http.dynamic.DynamicCommentListResponse
import com.brivovan.live.love.dynamic.comment.adapter.ChildCommentProvider
import com.brivovan.live.love.dynamic.comment.adapter.CommentItemProvider
import com.brivovan.live.love.dynamic.comment.adapter.CommentType
import com.brivovan.live.love.dynamic.comment.adapter.LoadMoreCommentProvider
import com.brivovan.live.love.dynamic.comment.model.BaseComment
import com.brivovan.live.love.dynamic.comment.model.BasePublicComment
import com.brivovan.live.love.dynamic.view.CommentMenuDialog
import com.brivovan.live.love.core.api.ApiUrls
import com.brivovan.live.love.net.ApiClient
import com.brivovan.live.love.util.CommonUtils
import java.util.ArrayList
import java.util.LinkedList

/**
 * 通用的多类型多层级评论框架
 *
 * @see com.brivovan.live.love.dynamic.comment.adapter.CommentItemProvider 楼主评论item provider
 * @see com.brivovan.live.love.dynamic.comment.adapter.LoadMoreCommentProvider 查看更多评论item provider
 * @see com.brivovan.live.love.dynamic.comment.adapter.ChildCommentProvider 最下级评论item provider
 */
class PublicCommentAdapter constructor(data: LinkedList<BasePublicComment> = LinkedList()) :
    MultipleItemRvAdapter<BasePublicComment, BaseViewHolder>(data) {

    /**
     * The same reference is passed to the base constructor, and every method below edits rows
     * through it by index before refreshing.
     */
    val items: LinkedList<BasePublicComment> = data

    // 展开楼主下层次下的评论列表
    private val childCommentsMap: ArrayMap<Int, MutableList<BasePublicComment>> = ArrayMap()

    // 展开回复主播评论的列表
    private val authorReplyMap: ArrayMap<Int, MutableList<BasePublicComment>> = ArrayMap()

    // 确定当前评论所处页面
    var from: String = ""

    // 评论对话框
    private var commentDialog: CommentMenuDialog? = null

    // 评论操作监听
    var commentListener: OnCommentActionListener? = null

    // 作者信息
    var authorInfo: BaseComment.AuthorInfo? = null

    /**
     * 事件监听处理
     */
    private val itemEventListener = object : CommentItemListener {
        override fun onClick(view: View?) {

        }

        // Sends each clicked view id to a handler; position indexes items. For delete and like,
        // type 1 means a top comment and type 2 means a child row. Clicks on a row layout are
        // passed to commentListener with the fixed code 10010, and nothing happens when no
        // listener is set.
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
            if (view.id == R.id.comment_item_layout || view.id == R.id.dynamic_list_item_relay) {
                commentListener?.apply {
                    // 是否视频页
                    from == "video"
                    onItemAction(view, position, items[position].comment, 10010)
                } ?: return
            } else if (view.id == R.id.comment_child_item_layout || view.id == R.id.dynamic_child_list_item_relay) {
                // 是否视频页
                from == "video"
                commentListener?.apply {
                    onItemAction(view, position, items[position].comment, 10010)
                } ?: return
            } else if (view.id == R.id.dynamic_list_item_delete) {
                showDeleteDialog(position, 1)
            } else if (view.id == R.id.dynamic_child_list_item_delete) {
                showDeleteDialog(position, 2)
            } else if (view.id == R.id.dynamic_list_item_comment_zan_layout) {
                updateCommentZan(position, 1, items[position].comment)
            } else if (view.id == R.id.dynamic_child_list_item_comment_zan_layout) {
                updateCommentZan(position, 2, items[position].comment)
            } else if (view.id == R.id.dynamic_comment_loadmore) {
                handleLoadMore(position)
            }
        }

        // The delete menu opens on long press only when authorInfo is set and its author_id equals
        // the logged-in uid as a string, ignoring case.
        override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            if (authorInfo != null && authorInfo!!.author_id.equals(UserLoginInfo.getInstance().uid.toString(), ignoreCase = true)) {
                if (view?.id == R.id.comment_child_item_layout) {
                    showDeleteDialog(position, 2)
                } else if (view?.id == R.id.comment_item_layout) {
                    showDeleteDialog(position, 1)
                }
            }
        }
    }

    /**
     * Kotlin runs initializers in declaration order. This block comes after itemEventListener, so
     * any provider registration it triggers already gets a non-null listener.
     */
    init {
        finishInitialize()
    }

    /**
     * 点赞逻辑
     */
    private fun updateCommentZan(position: Int, type: Int, comment: DynamicComment) {
        // A top comment is liked by comment_id and a child row by child_comment_id.
        val params = CommonUtils.getBaseParams()
        if (type == 1) {
            params["comment_id"] = comment.comment_id.toString() + ""
        } else {
            params["comment_id"] = comment.child_comment_id.toString() + ""
        }
        // The endpoint depends on zanflg in the comment taken at click time: 0 likes, any other
        // value unlikes.
        ApiClient.post(ApiUrls.getUrl(if (comment.zanflg === 0) "/feed/dynamic/zanComment" else "/feed/dynamic/unzanComment"),
                RequestParams(params), object : JSONHttpResponseHandler<HttpBaseResponse>(HttpBaseResponse::class.java) {
            override fun onFailure(throwable: Throwable) {
                Log.e("PublicCommentAdapter", "onFailure: ----$throwable")
                super.onFailure(throwable)
            }

            // Only result 1 changes local state. The flag flips and the count moves by one on the
            // row now at position, for example zanflg 0 and zan_count 5 become 1 and 6. The branch
            // is chosen from the zanflg sent with the request.
            override fun onSuccess(response: HttpBaseResponse) {
                if (response.result == 1) {
                    CommonUtils.showToast(response.msg)
                    if (type == 1) {
                        // A top row without a comment ends the callback without a refresh.
                        val current = items[position].comment ?: return
                        if (comment.zanflg === 0) {
                            current.zanflg = 1
                            current.zan_count = current.zan_count + 1
                        } else if (comment.zanflg === 1) {
                            current.zanflg = 0
                            current.zan_count  = current.zan_count-1
                        }
                    } else if (type == 2) {
                        if (comment.zanflg === 0) {
                            items[position].comment.zanflg = 1
                            items[position].comment.zan_count = items[position].comment.zan_count + 1
                        } else if (comment.zanflg === 1) {
                            items[position].comment.zanflg = 0
                            items[position].comment.zan_count = items[position].comment.zan_count - 1
                        }
                    } else {
                        // Types other than 1 or 2 leave the rows untouched and skip the refresh.
                        return
                    }
                    notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * 删除楼主评论或者楼层评论
     *
     * @param commentId 评论id
     * @param position  所点资源的位置
     * @param type      评论层级
     */
    private fun requestDeleteComment(commentId: Int, position: Int, type: Int) {
        // On result 1 the rows are removed with the same type and position used to open the
        // dialog, and then the dialog closes. Any other result does nothing; on network failure a
        // toast is shown and the dialog stays open.
        val params = CommonUtils.getBaseParams()
        params["comment_id"] = commentId.toString()
        ApiClient.post(ApiUrls.getUrl("/feed/dynamic/delPublicComment"),
                RequestParams(params),
                object : JSONHttpResponseHandler<HttpBaseResponse>(HttpBaseResponse::class.java) {
                    override fun onFailure(throwable: Throwable) {
                        CommonUtils.showToast(Strings.getString(R.string.fail_to_net))
                    }

                    override fun onSuccess(response: HttpBaseResponse) {
                        if (response.result == 1) {
                            CommonUtils.showToast(response.msg)
                            // 更新数据源
                            removeCommentItem(type, position)
                            commentDialog?.cancel()
                        }
                    }
                })
    }

    /**
     * 显示删除菜单
     */
    private fun showDeleteDialog(position: Int, type: Int) {
        // One dialog is created lazily and reused. Each call replaces its delete listener, so the
        // latest position and type are the ones acted on.
        if (commentDialog == null) {
            commentDialog = CommentMenuDialog(mContext)
        }
        commentDialog?.setDeleteListener(object : CommentMenuDialog.OnMenuClickListener {
            override fun onDeleteClick(view: View?) {
                // The id is chosen the same way as for likes: comment_id for a top comment,
                // child_comment_id for a child.
                val id = if (type == 1) {
                    items[position].comment.comment_id
                } else {
                    items[position].comment.child_comment_id
                }

                // The dialog is cancelled only after a successful delete response, in
                // requestDeleteComment.
                requestDeleteComment(id, position, type)

                items[position].comment.is_author
                from == "video"
            }
        })
        commentDialog?.show()
    }

    /**
     * 查看更多评论处理
     *
     * @param position    位置index
     * @param loadComment 数据实体类
     */
    private fun fetchChildComments(position: Int, loadComment: LoadMoreComment) {
        // 请求下级评论
        val params = CommonUtils.getBaseParams()
        // Pages come from nowPage with a fixed page size of 10, so each successful call moves
        // nowPage on by one.
        params["comment_id"] = loadComment.comment_id.toString()
        params["page"] = loadComment.nowPage.toString()
        params["pagesize"] = "10"
        ApiClient.post(ApiUrls.getUrl("/feed/dynamic/getChildComment"),
                RequestParams(params),
                object : JSONHttpResponseHandler<DynamicCommentListResponse>(DynamicCommentListResponse::class.java) {
                    override fun onFailure(throwable: Throwable) {
                        super.onFailure(throwable)
                    }

                    override fun onSuccess(response: HttpBaseResponse) {
                        val dynamicCommentListResponse = response as DynamicCommentListResponse ?: return
                        if (dynamicCommentListResponse.result == 1 && dynamicCommentListResponse.data != null
                                && dynamicCommentListResponse.data.list != null) {
                            // Example: allNum 25 and showNum 10. A page of 10 makes showNum 20,
                            // and isShow stays true because 25 > 20. The next page of 5 makes
                            // showNum 25, so isShow becomes false.
                            loadComment.nowPage = loadComment.nowPage + 1
                            loadComment.showNum = loadComment.showNum + dynamicCommentListResponse.data.list.size
                            loadComment.isShow = !(loadComment.allNum <= loadComment.showNum)
                            loadComment.data = 2
                            // position is the load-more row, so the new children go in just above
                            // it and push it down.
                            insertChildComments(position, dynamicCommentListResponse!!.data!!.list!!)
                        }
                    }
                })
    }

    /**
     * 查看更多
     */
    private fun handleLoadMore(position: Int) {
        // allNum 0 ignores the click. While allNum > showNum, each click fetches another page.
        // Once all children are loaded, clicks toggle instead: isShow false means the children are
        // expanded, so the click collapses them; isShow true expands them again.
        val loadComment = items[position].loadComment
        if (loadComment.allNum == 0) {
            return
        }
        if (loadComment.allNum > loadComment.showNum) { // 请求更多评论
            fetchChildComments(position, loadComment)
        } else {
            // 已经请求完所有评论，切换展开状态
            if (!loadComment.isShow) {
                // In the toggle branch, collapsing sets isShow back to true and data to 1, the
                // same values setComments gives a fresh load-more row.
                loadComment.isShow = true
                loadComment.data = 1
                collapseChildren(position)
            } else {
                loadComment.isShow = false
                expandChildren(position)
            }
            notifyDataSetChanged()
        }
    }

    /**
     * 增加作者回复
     */
    fun addAuthorReplies(comment: DynamicComment, authorReplyList: MutableList<BasePublicComment>) {
        // If nothing is tracked yet, the given list itself is stored as the map entry. The rows
        // are appended to the end of items, and setComments calls this right after adding the top
        // row, so the replies sit directly below it.
        val list = authorReplyMap[comment.comment_id]
        if (list != null) {
            list.addAll(authorReplyList)
        } else {
            authorReplyMap[comment.comment_id] = authorReplyList
        }
        items.addAll(authorReplyList)
    }

    /**
     * 增加回复
     * 如果已经展开子评论列表，更新数据源，否则新建立
     *
     * @param type  评论回复类型，楼主或者下级楼层
     * @param position 楼层位置
     * @param commentReply 评论回复
     */
    fun addReply(type: Int, position: Int, commentReply: BasePublicComment) {
        // Type 1 puts a new top comment at the head of items. Type 2 puts a reply under the top
        // comment of the tapped row, which can be the top row itself or one of its children.
        when (type) {
            1 -> { // 楼主回复
                items.addFirst(commentReply)
                notifyDataSetChanged()
                commentListener?.apply {
                    onCommentsUpdated(true)
                }?: return
            }
            2 -> { // 楼层回复
                // Child rows carry their top comment's comment_id, so the tracked list is found
                // the same way from either kind of row.
                val data = items[position]
                val childCommentList = childCommentsMap[data.comment.comment_id]
                if (childCommentList != null) {
                    // Tapping the top comment itself (child_comment_id 0) inserts after its
                    // author replies and shown children. For example, top at 4 with 3 shown
                    // children and no author replies inserts at 8. When collapsed, it is only
                    // tracked and appears on expanding.
                    if (data.comment.child_comment_id == 0) {
                        // 树非已展开，插入当前节点的下一个节点【下层评论按时间倒序升序，所以在节点后面插入】
                        val replyCount = authorReplyMap[data.comment.comment_id]?.size ?: 0
                        // A non-empty tracked list counts as collapsed when its first row is
                        // missing from items. An empty list counts as expanded.
                        val collapsed = childCommentList.isNotEmpty() && !items.contains(childCommentList[0])
                        if (!collapsed) {
                            items.add(position + replyCount + childCommentList.size + 1, commentReply)
                        }
                        childCommentList.add(commentReply)
                    } else {
                        // 树已展开，是树下级，插入当前节点的尾巴 (添加到当前树的下级之后)
                        val indexOfMother = childCommentList.indexOf(data)
                        // subPosition counts the tracked entries from the tapped child to the end
                        // of the list, so the reply lands after the last tracked child. Example: 3
                        // children at 6, 7, 8 with the tapped one first gives 3, and the reply
                        // goes in at 9. If the tapped row is not tracked, it goes in at position,
                        // above that row.
                        val subPosition = if (indexOfMother == -1) {
                            0
                        } else {
                            childCommentList.size - indexOfMother
                        }
                        childCommentList.add(commentReply)
                        items.add(position + subPosition, commentReply)
                    }
                } else { // 树非已展开，插入当前节点的下一个节点【下层评论按时间倒序升序，所以在节点后面插入】
                    // Nothing is tracked yet, so a new list starts with the reply and the reply
                    // goes in directly below the tapped row.
                    val list: MutableList<BasePublicComment> = ArrayList()
                    list.add(commentReply)
                    childCommentsMap[data.comment.comment_id] = list
                    items.add(position + 1, commentReply)
                }

                // Listeners are told about every added reply with true; removals report false.
                commentListener?.apply {
                    onCommentsUpdated(true)
                }

                notifyDataSetChanged()
            }
        }
    }

    /**
     * The row's itemType selects the provider; a null row maps to 0.
     */
    override fun getViewType(comment: BasePublicComment?): Int {
        return comment?.itemType ?: 0
    }

    /**
     * All three providers share one itemEventListener, so every click reaches the single
     * dispatcher above.
     */
    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(CommentItemProvider(itemEventListener))
        mProviderDelegate.registerProvider(LoadMoreCommentProvider(itemEventListener))
        mProviderDelegate.registerProvider(ChildCommentProvider(itemEventListener))
    }

    /**
     * 收起子视图
     */
    fun collapseChildren(position: Int) {
        // position is the load-more row. Its tracked children are removed from items but stay in
        // the map for expandChildren. Nothing happens without a load-more row or a tracked list.
        val loadComment = items[position].loadComment
        if (loadComment != null) {
            val list = childCommentsMap[loadComment.comment_id]
            if (list != null) {
                items.removeAll(list)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * 在楼层末尾插入评论
     */
    fun insertChildComments(position: Int, childCommentList: MutableList<BasePublicComment>) {
        // The rows are keyed by the first row's comment_id. When nothing is tracked yet, the given
        // list itself becomes the map entry. They are inserted as one block at position even when
        // that first comment is null, in which case they go in untracked.
        if (childCommentList.size <= 0) {
            return
        }
        val comment = childCommentList[0].comment
        if (comment != null) {
            val list = childCommentsMap[comment.comment_id]
            if (list != null) {
                list.addAll(childCommentList)
            } else {
                childCommentsMap[comment.comment_id] = childCommentList
            }
        }
        items.addAll(position, childCommentList)
        notifyDataSetChanged()
    }

    /**
     * 新增评论列表
     */
    fun setComments(commentList: List<BasePublicComment>) {
        // An empty list returns without a refresh. Rows are appended after any existing ones in
        // the order top comment, author replies, load-more row. A comment with comment_count 0
        // gets only its own row, with no author replies and no load-more row.
        if (commentList.size <= 0) {
            return
        }
        for (comment in commentList) {
            items.add(comment)
            if (comment.comment != null && comment.comment.comment_count > 0) {
                // 增加作者评论
                if (comment.comment != null && comment.comment.author_reply != null && comment.comment.author_reply.size > 0) {
                    addAuthorReplies(comment.comment, comment.comment.author_reply)
                }
                // 增加查看更多
                val commentLoadMore = BasePublicComment()
                commentLoadMore.type = CommentType.COMMENT_LOAD.type
                val loadMoreComment = LoadMoreComment(1,
                        comment.comment.comment_id,
                        comment.comment.comment_count,
                        0,
                        1)
                // A new load-more row starts with isShow true, which handleLoadMore treats as not
                // yet expanded.
                loadMoreComment.isShow = true
                commentLoadMore.loadComment = loadMoreComment
                items.add(commentLoadMore)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * 删除评论
     */
    fun removeCommentItem(type: Int, position: Int) {
        if (type == 1) {
//1.删除的是 最上级评论，连同其折叠评论和添加评论的子评论一并删除
            val data = items[position]
            val comment = data.comment ?: return
            // 删除作者回复评论
            val replyList = authorReplyMap[comment.comment_id]
            // Author replies sit between the top row and its children. Removing them first makes
            // the load-more offset below hold. Example: top at 4, replies at 5 and 6, children at
            // 7 to 9 and load-more at 10; without the replies, the children are at 5 to 7 and
            // load-more is at 8, which is 4 + 3 + 1.
            if (replyList != null) {
                items.removeAll(replyList)
            }
            // 删除评论楼层
            var list = childCommentsMap[comment.comment_id]
            if (list != null) {
                if (comment.comment_count > 0) {
                    // With tracked children, the load-more row is at position + shown children + 1.
                    // It is added to the tracked list itself so one removeAll drops everything.
                    list.add(items[position + list.count { items.contains(it) } + 1])
                }
                list.add(data)
            } else {
                // With nothing tracked, the load-more row is taken to be the row right below the
                // top comment whenever comment_count is above 0.
                list = ArrayList()
                if (comment.comment_count > 0) {
                    list.add(items[position + 1])
                }
                list.add(data)
            }
            // All gathered rows leave items in one removeAll, matched by equality, and listeners
            // then get false.
            items.removeAll(list)
            notifyDataSetChanged()
            commentListener?.apply {
                onCommentsUpdated(false)
            }?: return
        } else if (type == 2) {
//2.删除子评论折叠列表的某一个评论，并更新折叠列表。
            val data = items[position]
            val comment = data.comment ?: return
            // The tracked list shares the deleted child's comment_id key, so the child can also be
            // removed from it.
            val list = childCommentsMap[comment.comment_id]
            if (list != null) {
                // When only one child is tracked, the row after it is removed too if it is the
                // load-more row of the same top comment. That removal happens before the child's
                // own, so position still points at the child.
                if (list.size <= 1) {
                    val loadMoreComment = items.getOrNull(position + list.size)?.loadComment
                    if (loadMoreComment != null && loadMoreComment.comment_id == comment.comment_id && loadMoreComment.allNum > 0) {
                        items.removeAt(position + 1)
                    }
                }
                // The child is dropped from the tracked list so later collapsing and expanding do
                // not bring it back.
                list.remove(data)
            }
            // The row at position is removed whether or not it was tracked.
            items.removeAt(position)
            notifyDataSetChanged()
            commentListener?.apply {
                onCommentsUpdated(false)
            }?: return
        }
    }

    /**
     * 展开子视图
     */
    fun expandChildren(position: Int) {
        // Tracked children go back in at the load-more row's index, in tracked order, so they end
        // up above it, undoing collapseChildren. Nothing happens without a load-more row or a
        // tracked list.
        val loadComment = items[position].loadComment
        if (loadComment != null) {
            val list = childCommentsMap[loadComment.comment_id]
            if (list != null) {
                items.addAll(position, list)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * 评论监听数据
     */
    interface OnCommentActionListener {
        /**
         * 评论数据
         */
        fun onCommentsUpdated(isAdd: Boolean)

        /**
         * 评论item码
         */
        fun onItemAction(view: View?, position: Int , data: DynamicComment, type: Int)
    }

}
