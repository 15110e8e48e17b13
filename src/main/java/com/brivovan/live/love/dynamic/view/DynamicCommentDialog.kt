/*
 * Shows the public comments of one dynamic post in a bottom sheet, loading them page by page from
 * the server and keeping a running comment count that it shows in the title and reports to a
 * listener. getLayoutRootView inflates the layout and starts observing the "dynamic_tag_de" event,
 * and initViews then builds the list and loads page 1. Tapping the input bar or a comment opens a
 * separate input dialog. If the post's details have not been loaded yet, they are fetched first
 * and cached in `dynamic`. Comments that arrive through the event are inserted into the adapter
 * until onDestroyView removes the observer.
 */
package com.brivovan.live.love.dynamic.view

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.brivovan.live.R
import com.brivovan.live.databinding.DynamicVideoCommentBinding
import com.brivovan.live.keep.bean.dynamic.Dynamic
import com.brivovan.live.keep.bean.dynamic.DynamicComment
import com.brivovan.live.keep.bean.http.dynamic.DynamicCommentListResponse
import com.brivovan.live.keep.bean.http.dynamic.DynamicDetailResponse
import com.brivovan.live.love.common.bottomsheet.BaseBottomSheetBehavior
import com.brivovan.live.love.common.bottomsheet.BaseBottomSheetDialogFragment
import com.brivovan.live.love.dynamic.comment.PublicCommentAdapter
import com.brivovan.live.love.dynamic.comment.adapter.CommentType
import com.brivovan.live.love.dynamic.comment.model.BasePublicComment
import com.brivovan.live.love.core.api.ApiUrls
import com.brivovan.live.love.events.LiveEventStore
import com.brivovan.live.love.net.ApiClient
import com.brivovan.live.love.util.CommonUtils

/**
 * hostContext is held only in this field and is not saved in the arguments. When it is not passed,
 * the layout manager and the failure toast receive null.
 */
class DynamicCommentDialog(
    val hostContext: Context? = null,
    // 动态id
    dynamicId: String? = null,
) : BaseBottomSheetDialogFragment() {
    // Kept in the arguments, which a sheet the system recreates gets back.
    init {
        arguments = Bundle().apply { putString("dynamic_id", dynamicId) }
    }
    /**
     * Read from the arguments on each access rather than stored in a field, so it follows whatever
     * Bundle the fragment currently holds.
     */
    val dynamicId: String? get() = arguments?.getString("dynamic_id")
    private var binding: DynamicVideoCommentBinding? = null

    private var commentAdapter: PublicCommentAdapter? = null

    /**
     * One-based page index. refresh() sets it back to 1, and load-more increments it before
     * requesting.
     */
    private var page = 1
    private val pageSize = 15
    /**
     * Set from the server's all_count when page 1 loads, then moved by one for each
     * onCommentsUpdated call. The title and the listener both show this value.
     */
    private var commentCount = 0

    private var listener: CommentCountListener? = null

    // Inserts comments posted from the input dialog into the list
    private val commentObserver = object : Observer<BasePublicComment?> {
        override fun onChanged(t: BasePublicComment?) {
            val event = t ?: return

            // Event types other than COMMENT and CHILD_COMMENT insert nothing, but the title is
            // still rewritten.
            if (event.type == CommentType.COMMENT.type) {
                insertComment(event.position, event)
            } else if (event.type == CommentType.CHILD_COMMENT.type) {
                insertChildComment(event.position, event)
            }

            // The title renders as the label followed by the count, e.g. "<label> (12) ".
            binding?.dialogVideoCommentTitle?.text =
                CommonUtils.getString(R.string.video_comment_text_comment) + " (" + commentCount + ") "
        }
    }
    private var dynamic: Dynamic? = null

    /**
     * Posts the base params plus dynamic_id, page and pagesize. The response handler reads `page`
     * when the reply arrives, so it uses the value current at that moment.
     */
    private fun requestComments() {
        val params = CommonUtils.getBaseParams()
        params["dynamic_id"] = dynamicId
        params["page"] = page.toString()
        params["pagesize"] = pageSize.toString()
        ApiClient.post(
            ApiUrls.getUrl("/feed/dynamic/getPublicCommentList"),
            RequestParams(params),
            object : JSONHttpResponseHandler<Any?>(DynamicCommentListResponse::class.java) {
                override fun onFailure(throwable: Throwable?) {
                    super.onFailure(throwable)
                    binding?.dialogVideoCommentRefresh?.z()
                }

                override fun onSuccess(response: HttpBaseResponse?) {
                    // The cast relies on the handler parsing into the DynamicCommentListResponse
                    // class passed to its constructor.
                    val res = response as DynamicCommentListResponse
                    binding?.dialogVideoCommentRefresh?.v()
                    // A result of 1 is the only value handled as success. Every other path ends in
                    // the same refresh-layout call.
                    if (res.result == 1) {
                        if (res.data != null) {
                            // Only page 1 clears the shown items and resets the count. Later pages
                            // go to setComments on top of what is already listed.
                            if (page == 1) {
                                commentAdapter?.items?.clear()
                                commentAdapter?.notifyDataSetChanged()
                                // When all_count is null, the previous commentCount and title
                                // value stay as they were.
                                if (res.data!!.all_count != null) {
                                    commentCount = res.data!!.all_count!!.toInt()
                                    listener?.onCountChanged(commentCount)
                                }
                                binding?.dialogVideoCommentTitle?.text =
                                    CommonUtils.getString(R.string.video_comment_text_comment) + " (" + commentCount + ") "

                            }
                            else {
                                binding?.dialogVideoCommentRefresh?.v()
                            }
                            // An empty or null list takes the same path as a failed request.
                            if(res.data!!.list == null || res.data!!.list?.size == 0) {
                                binding?.dialogVideoCommentRefresh?.z()
                            } else {
                                commentAdapter?.authorInfo = res.data?.author_info
                                // The right side of the elvis runs only when commentAdapter is
                                // null, because setComments on a live adapter yields a non-null
                                // result.
                                commentAdapter?.setComments(res.data!!.list!!) ?: binding?.dialogVideoCommentRefresh?.z()
                            }
                        } else {
                            binding?.dialogVideoCommentRefresh?.z()
                        }
                    } else {
                        binding?.dialogVideoCommentRefresh?.z()
                    }
                }
            },
        )
    }

    /**
     * Does nothing when dynamicId is null. On success it caches the post in `dynamic`, so later
     * taps skip this request and go straight to showCommentInput. If res.data is null, only the
     * server message is toasted.
     */
    private fun fetchDynamicDetail(
        dynamicId: String?,
        comment: DynamicComment?,
        position: Int,
    ) {
        val params = CommonUtils.getBaseParams()
        if (dynamicId != null) {
            params["dynamic_id"] = dynamicId
            params["source"] = "2"
            ApiClient.post(
                ApiUrls.getUrl(ApiUrls.DYNAMIC_DETAIL),
                RequestParams(params),
                object : JSONHttpResponseHandler<DynamicDetailResponse?>(DynamicDetailResponse::class.java) {
                    override fun onFailure(throwable: Throwable) {
                        // With a null hostContext the toast receives null.
                        CommonUtils.showToast(hostContext?.getString(R.string.fail_to_net))
                    }

                    override fun onSuccess(response: HttpBaseResponse) {
                        val res = response as DynamicDetailResponse

                        if (res.data != null) {
                            dynamic = res.data
                            showCommentInput(
                                dynamic,
                                comment,
                                position,
                            )
                        } else {
                            if (res.msg != null) {
                                CommonUtils.showToast(res.msg)
                            }
                        }
                    }
                },
            )
        }
    }

    /**
     * Fills the CommentData the input dialog reads. receiverId is the post owner's uid. isReply
     * and the nickname/avatar come from the tapped comment. The comment id falls back to 0 when
     * replying to the post itself. position is carried along so that a posted comment can be
     * placed in the list.
     */
    private fun showCommentInput(
        dynamic: Dynamic?,
        comment: DynamicComment?,
        position: Int,
    ) {
        // Fully qualified because the input dialog has the same simple name as this class.
        val dialog = com.brivovan.live.love.dynamic.activity.DynamicCommentDialog()

        val data = Dynamic.CommentData()
        data.receiverId = dynamic?.uid
        data.isReply = comment != null
        data.commentNickName = comment?.nickname
        data.commentAppFace = comment?.appface
        data.setCommentId(comment?.getId()?: 0)
        data.position = position
        data.setDynamic(dynamic)
        dialog.commentData = data
        // Shown on childFragmentManager, so the input dialog belongs to this sheet's fragment.
        dialog.show(childFragmentManager, com.brivovan.live.love.dynamic.activity.DynamicCommentDialog::class.java.name)
    }

    private fun initView() {
        val binding = binding ?: return

        binding.dialogVideoCommentRefresh.j(false)
        binding.dialogVideoCommentRefresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                page++
                requestComments()
            }
        })

        // Vertical and not reversed, so the adapter's first item is at the top.
        binding.dialogVideoCommentRec.layoutManager = LinearLayoutManager(hostContext, RecyclerView.VERTICAL, false)
        commentAdapter = PublicCommentAdapter()
        commentAdapter?.from = "video"
        binding.dialogVideoCommentRec.adapter = commentAdapter
        binding.dialogVideoCommentEdit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The input bar always starts a top-level comment: a null comment at position 0.
                if (dynamic == null) {
                    fetchDynamicDetail(
                        dynamicId,
                        null,
                        0,
                    )
                } else {
                    showCommentInput(
                        dynamic,
                        null,
                        0,
                    )
                }
            }
        })
        binding.dialogVideoCommentClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        commentAdapter?.commentListener = object : PublicCommentAdapter.OnCommentActionListener {
            override fun onItemAction(
                view: View?,
                position: Int,
                comment: DynamicComment,
                parentPosition: Int,
            ) {
                // Assumes the adapter always passes the tapped view. Top-level and child item taps
                // are handled alike: the reply targets the tapped comment at its position.
                when (view!!.id) {
                    R.id.comment_item_layout, R.id.dynamic_list_item_relay -> {
                        if (dynamic == null) {
                            fetchDynamicDetail(
                                dynamicId,
                                comment,
                                position,
                            )
                        } else {
                            showCommentInput(
                                dynamic,
                                comment,
                                position,
                            )
                        }
                    }

                    R.id.comment_child_item_layout, R.id.dynamic_child_list_item_relay -> {
                        if (dynamic == null) {
                            fetchDynamicDetail(
                                dynamicId,
                                comment,
                                position,
                            )
                        } else {
                            showCommentInput(
                                dynamic,
                                comment,
                                position,
                            )
                        }
                    }
                }
            }

            // true adds one and false removes one, e.g. 12 becomes 13 or 11. The new value goes to
            // the listener and the title.
            override fun onCommentsUpdated(isReply: Boolean) {
                if (isReply) {
                    commentCount++
                    listener?.onCountChanged(commentCount)
                } else {
                    commentCount--
                    listener?.onCountChanged(commentCount)
                }
                binding.dialogVideoCommentTitle.text =
                    CommonUtils.getString(R.string.video_comment_text_comment) + " (" + commentCount + ") "

            }
        }
    }

    fun insertComment(
        position: Int,
        item: BasePublicComment?,
    ) {
        // Mode 1 is used for top-level comments here and 2 for child comments below. The observer
        // already drops null events, so item is non-null when called from it.
        commentAdapter?.addReply(1, position, item!!)
    }

    fun insertChildComment(
        position: Int,
        item: BasePublicComment?,
    ) {
        commentAdapter?.addReply(2, position, item!!)
    }

    /**
     * Restarts from the first page, which clears the list and re-reads the total count when the
     * response arrives.
     */
    fun refresh() {
        page = 1
        requestComments()
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setListener(listener: CommentCountListener) {
        this.listener = listener
    }

    interface CommentCountListener {
        fun onCountChanged(count: Int)
    }

    override fun getLayoutRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflated without attaching to the container; the base class decides where the root goes.
        binding = DynamicVideoCommentBinding.inflate(inflater, container, false)

        // observeForever is not bound to a lifecycle, so the observer stays registered until the
        // removeObserver call in onDestroyView.
        LiveEventStore.getInstance().getSingleEvent(
            "dynamic_tag_de",
            BasePublicComment::class.java,
        ).observeForever(commentObserver)
        return binding?.getRoot()
    }

    override fun initViews(view: View) {
        initView()
        // Loads once the list exists, on each show of the sheet.
        refresh()
    }


    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removal relies on getSingleEvent returning the same event for the same key and class as
        // at registration.
        LiveEventStore.getInstance().getSingleEvent("dynamic_tag_de", BasePublicComment::class.java)
            .removeObserver(commentObserver)
    }

    override fun configureBottomSheet(
        bottomSheet: FrameLayout?,
        behavior: BaseBottomSheetBehavior<FrameLayout>,
    ) {
        // The sheet cannot be dragged away. It closes through the close button or by cancelling
        // the dialog.
        behavior.setHideable(false)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }
}
