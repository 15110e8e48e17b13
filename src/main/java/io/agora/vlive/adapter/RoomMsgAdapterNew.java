/*
 * Binds live-room chat messages into a RecyclerView list, choosing a row layout from each item's
 * type and building the row's styled text out of spans. convert branches on item type: the guide,
 * follow and other rows build one clickable span directly, while default and bubble rows go
 * through bindMsgContent. bindMsgContent picks the text by message type and, for user messages,
 * hands off to getContent, which adds honor badges, a level badge, the nickname and the message.
 * Bubble rows also load a remote image through setBubble, whose callback applies it only if the
 * row still carries the same URL tag. Clicks reach the one shared listener along with the text
 * view, whose tags carry a uid, mystery flag and nickname or a fixed event key; text size and
 * boldness are shared fields read on every bind.
 */
package io.agora.vlive.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.iwgang.simplifyspan.view.NetTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.ninepatch.BubbleDrawableFactory;
import com.brivovan.live.common.config.language.LanguageHelper;
import com.brivovan.live.keep.bean.HonorRoom;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.live.RoomMsgBean;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.honor.manager.HonorManager;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.vlive.room.view.constants.RoomMsgType;

import span.text.core.SpanBuilder;
import span.text.core.listener.OnSpanItemClickListener;
import span.text.core.unit.ClickSpan;
import span.text.core.unit.ImageSpan;
import span.text.core.unit.InviteCallback;
import span.text.core.unit.LevelSpan;
import span.text.core.unit.LiveRoomCallback;
import span.text.core.unit.SpanText;

import io.agora.vlive.RoomInfoCache;

import java.util.List;

/**
 * Each item's getItemType() selects one of the five layouts registered in the constructor.
 */
public class RoomMsgAdapterNew extends BaseMultiItemQuickAdapter<RoomMsgBean, BaseViewHolder> {
    /**
     * Item-type values; the constructor maps each of them to a row layout, and convert branches on
     * them.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_REG_BG = 1;
    public static final int TYPE_REG_PART = 2;
    public static final int TYPE_REG_PART_FOLLOW = 3;
    public static final int TYPE_REG_PART_BUBBLE = 4;
    /**
     * Colors are full ARGB ints with opaque alpha. In getContent and setLevel, a computed color of
     * 0 means no bubble color was found, and these defaults are used instead.
     */
    private static final int COLOR_SYSTEM = 0xFFF8D996;
    private static final int COLOR_OTHER = 0xFF98ECD6;
    private static final int COLOR_NICKNAME_DEFAULT = 0xFFC0C0C0;
    private static final int COLOR_MSG = 0xFFFFFFFF;
    /**
     * Sizes in dp, except LEVEL_TEXT_SIZE, which goes through sp2px. IMG_HEIGHT is the shared
     * height of the honor badges and the level badge.
     */
    private static final float IMG_HEIGHT = 12.6f;
    private static final float LEVEL_WIDTH = 27.5f;
    private static final float LEVEL_TEXT_PADDING_LEFT = 15;
    private static final int LEVEL_TEXT_SIZE = 8;
    /**
     * Text size in sp and the bold flag are applied to every row in convert. Rows already on
     * screen keep the old style until they are bound again.
     */
    private int mContentTextSize = 13;
    private boolean isBold = false;
    private OnSpanItemClickListener listener;
    private Context context;
    private Resources resources;

    /**
     * Every registered layout must contain room_msg_item_text and msg_root, because convert looks
     * both up for every row before it branches. The follow layout must also contain left_icon and
     * right_icon.
     */
    public RoomMsgAdapterNew(Context context, List<RoomMsgBean> data, OnSpanItemClickListener listener) {
        super(data);
        addItemType(TYPE_DEFAULT, R.layout.room_msg_item);
        addItemType(TYPE_REG_BG, R.layout.room_msg_item_red_bg);
        addItemType(TYPE_REG_PART, R.layout.room_msg_item_guid);
        addItemType(TYPE_REG_PART_FOLLOW, R.layout.room_msg_item_guid_follow);
        addItemType(TYPE_REG_PART_BUBBLE, R.layout.room_msg_item_bubble);
        this.context = context;
        resources = context.getResources();
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomMsgBean item) {
        // Any exception thrown while binding is caught below and logged. That includes a null
        // builder, a null products bean or a badly formed color string.
        try {
            NetTextView textView = (NetTextView) helper.getView(R.id.room_msg_item_text);
            // Rows are recycled, so the half alpha set for an already-handled follow or apply row
            // must be undone before every bind.
            helper.itemView.setAlpha(1.0f);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentTextSize);
            textView.setTypeface(isBold ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
            SpanBuilder builder = null;

            FrameLayout msgRoot = (FrameLayout) helper.getView(R.id.msg_root);
            // For a follow-type row that is not FollowMaster, the builder stays empty, so the
            // row's text is cleared.
            if (item.getItemType() == TYPE_REG_PART_FOLLOW) {
                builder = new SpanBuilder();
                ImageView imgLeft = helper.getView(R.id.left_icon);
                ImageView imgRight = helper.getView(R.id.right_icon);
                if (item.getType() == RoomMsgType.FollowMaster) {
                    // The tag joins the message type's ordinal with "_guid"; an ordinal of 3 gives
                    // "3_guid".
                    textView.setTag(R.id.span_tag_uid, item.getType().ordinal() + "_guid");
                    if (!TextUtils.isEmpty(item.getAppface())) {
                        ImageLoader.loadImage(imgRight, item.getAppface());
                    }
                    // A button status of 0 shows the add icon at full opacity. Any other status
                    // shows the added icon and dims the whole row to half alpha.
                    if (item.getBtnStatus() == 0) {
                        imgLeft.setImageResource(R.drawable.icon_party_follow_add);
                    } else {
                        helper.itemView.setAlpha(0.5f);
                        imgLeft.setImageResource(R.drawable.icon_party_follow_added);
                    }
                    InviteCallback spanText;
                    spanText = new InviteCallback(item.getMsg(), COLOR_MSG);
                    ClickSpan clickSpan = new ClickSpan(textView, listener);
                    spanText.setClickableUnit(clickSpan);
                    builder.append(spanText);
                }
            } else if (item.getItemType() == TYPE_REG_PART) {
                textView.setTag(R.id.span_tag_uid, item.getType().ordinal() + "_guid");
                builder = new SpanBuilder();
                if (item.getType() == RoomMsgType.INVITE) {
                    InviteCallback spanText;
                    spanText = new InviteCallback(item.getMsg(), COLOR_MSG);
                    spanText.setClickableUnit(new ClickSpan(textView, listener));
                    builder.append(spanText);
                } else if (item.getType() == RoomMsgType.APPLY) {
                    // Alpha is set again here, even though it was already reset above, so that the
                    // status alone decides the look of an apply row.
                    if (item.getBtnStatus() == 0) {
                        helper.itemView.setAlpha(1.0f);
                    } else {
                        helper.itemView.setAlpha(0.5f);
                    }
                    InviteCallback spanText;
                    spanText = new InviteCallback(item.getMsg(), COLOR_MSG);
                    spanText.setClickableUnit(new ClickSpan(textView, listener));
                    builder.append(spanText);
                }
            } else if (item.getItemType() == TYPE_DEFAULT) {
                // The flag passed here is true in this branch, so bindMsgContent also sets the red
                // background on the text view.
                builder = bindMsgContent(helper, item, textView, TYPE_DEFAULT == item.getItemType());
            } else if (item.getItemType() == TYPE_REG_PART_BUBBLE) {
                // The bubble image is looked up by the item's product id. getProductsBean() must
                // not be null here, or the bind ends in the catch below.
                String url = HonorManager.getInstance().getBubbleUrl(item.getProductsBean().getId(), 1);
                // When no bubble URL is found, the row gets the layout's plain background and no
                // padding back, as it may be recycled from a bubble row. The tag marks which URL's
                // load may still set the background.
                msgRoot.setTag(url);
                if (!TextUtils.isEmpty(url)) {
                    setBubble(msgRoot, url, R.drawable.nim_message_item_right);
                    // The padding keeps the text inside the drawn bubble image: 30 dp at the
                    // sides, 27 dp at the top and 26 dp at the bottom.
                    textView.setPadding(ScreenUtil.dip2px(30), ScreenUtil.dip2px(27), ScreenUtil.dip2px(30), ScreenUtil.dip2px(26));
                } else {
                    msgRoot.setBackgroundResource(R.drawable.room_msg_item_bg);
                    textView.setPadding(0, 0, 0, 0);
                }
                // The flag is false in this branch, so bindMsgContent leaves the bubble background
                // alone.
                builder = bindMsgContent(helper, item, textView, TYPE_REG_BG == item.getItemType());
            } else {
                // This branch handles TYPE_REG_BG and any other item type. Share rows build their
                // text from the nickname and a fixed sentence, and every other message type shows
                // its raw message.
                if (item.getType() == RoomMsgType.Share) {
                    builder = new SpanBuilder();
                    InviteCallback spanText = new InviteCallback(item.getNickname() + "  分享了直播间成功助力主播，还有机会赢取6万元奖励 >", COLOR_MSG);
                    spanText.setClickableUnit(new ClickSpan(textView, listener));
                    builder.append(spanText);
                    textView.setTag(R.id.span_tag_uid, "unit_share");
                } else {
                    builder = new SpanBuilder();
                    InviteCallback spanText = new InviteCallback(item.getMsg(), COLOR_MSG);
                    spanText.setClickableUnit(new ClickSpan(textView, listener));
                    builder.append(spanText);
                    // Only these two message types get an event key tag; other types in this
                    // branch set no tag at all.
                    if (item.getType() == RoomMsgType.RedBagSended) {
                        textView.setTag(R.id.span_tag_uid, "unit_red_bag_get");
                    } else if (item.getType() == RoomMsgType.WheelSurfBao) {
                        textView.setTag(R.id.span_tag_uid, "unit_wheel_surf_bao");
                    }
                }
            }
            // Every branch that gets this far without throwing has a builder, except when
            // bindMsgContent returns null for a message type it does not handle.
            textView.setText(builder.build());
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
        }
    }

    /**
     * Returns the base adapter's item count without change.
     */
    public int getCount() {
        return getItemCount();
    }

    public void setBoldText(boolean isBold) {
        this.isBold = isBold;
    }

    public void setContentTextSize(int contentTextSize) {
        this.mContentTextSize = contentTextSize;
    }

    /**
     * Picks the row content by message type and returns a builder for convert to set on the view.
     * When isRed is true, the text view also gets the red background, after the content is built.
     */
    private SpanBuilder bindMsgContent(BaseViewHolder helper, RoomMsgBean item, NetTextView textView, boolean isRed) {
        SpanText spanText;
        SpanBuilder builder;
        String msg;
        // Normal, Danmu, Win, Follow, Gift, Thumbsup and Sign messages are user messages. They go
        // through getContent and so get badges, the nickname and the listener's click events.
        if (item.getType() == RoomMsgType.Normal || item.getType() == RoomMsgType.Danmu) {
            builder = getContent(textView, item, item.getMsg(), COLOR_MSG);
        } else if (item.getType() == RoomMsgType.Win) {
            // The message text is built from two string resources around the formatted coin amount
            // taken from the item.
            msg = CommonUtils.getString(R.string.win_award) + CommonUtils.formatCoin(item.getWinCoin()) + CommonUtils.getString(R.string.get_energe);
            builder = getContent(textView, item, msg, COLOR_OTHER);
        } else if (item.getType() == RoomMsgType.Follow) {
            msg = CommonUtils.getString(R.string.flowed_ta);
            builder = getContent(textView, item, msg, COLOR_OTHER);
        } else if (item.getType() == RoomMsgType.Gift) {
            builder = getContent(textView, item, item.getMsg(), COLOR_SYSTEM);
            // The gift icon is added only when the item's bao gift id differs from its gift id.
            // The icon is a 20 dp square loaded from the gift's icon URL.
            if (item.getBaoGiftId() != item.getGiftId()) {
                LiveRoomCallback backImageSpan = new LiveRoomCallback(textView, ApiUrls.getGiftIconUrl(item.getGiftId()),
                        ScreenUtil.dip2px(20), ScreenUtil.dip2px(20));
                backImageSpan.setLeftMargin(ScreenUtil.dip2px(2));
                backImageSpan.setGravity(2);
                builder.append(backImageSpan);
            }
        } else if (item.getType() == RoomMsgType.Thumbsup) {
            builder = getContent(textView, item, CommonUtils.getString(R.string.live_like_msg), COLOR_OTHER);
            // The like icon is decoded already scaled to 10 by 10 dp, so a full-size bitmap is
            // never held in memory for the span.
            ImageSpan imgSpanMsg = new ImageSpan(context, CommonUtils.decodeScaled(resources, R.drawable.room_like_icon,
                    ScreenUtil.dip2px(10), ScreenUtil.dip2px(10)), ScreenUtil.dip2px(10), ScreenUtil.dip2px(10));
            imgSpanMsg.setLeftMargin(ScreenUtil.dip2px(2));
            imgSpanMsg.setGravity(2);
            spanText = imgSpanMsg;
            builder.append(spanText);
        } else if (item.getType() == RoomMsgType.Sign) {
            builder = getContent(textView, item, item.getMsg(), COLOR_MSG);
            // The check is against the logged-in user's own uid turned into a string. The
            // clickable suffix with event tag span_task_sign appears only when that user is not
            // the one currently live.
            if (RoomInfoCache.getInstance().isCurrentLive(UserLoginInfo.getInstance().getUid() + "")) {
                // 不显示
            } else {
                InviteCallback signText = new InviteCallback("，我也去打卡>");
                ClickSpan clickSpan = new ClickSpan(textView, this.listener);
                clickSpan.setEventTag("span_task_sign");
                clickSpan.setTextColor(COLOR_MSG);
                signText.setClickableUnit(clickSpan);
                signText.setTextColor(COLOR_MSG);
                builder.append(signText);
            }
        } else if (item.getType() == RoomMsgType.System) {
            // System, InRoom and Master rows share one layout: the nickname, a colon, then the
            // message, all in the system color and not clickable. The empty uid tag replaces any
            // uid a recycled row carried.
            builder = new SpanBuilder();
            spanText = new InviteCallback(item.getNickname() + ": ", COLOR_SYSTEM);
            builder.append(spanText);
            spanText = new InviteCallback(item.getMsg(), COLOR_SYSTEM);
            builder.append(spanText);
            textView.setTag(R.id.span_tag_uid, "");
        } else if (item.getType() == RoomMsgType.SystemNoble) {
            // A nickname color that is set but is not a valid color string makes parseColor throw,
            // and the catch in convert then handles the bind.
            int nchatColor = TextUtils.isEmpty(item.getNicknameColor()) ? COLOR_NICKNAME_DEFAULT
                    : Color.parseColor(item.getNicknameColor());
            builder = new SpanBuilder();
            // Four clickable pieces: the system title, the room title, the nickname in its own
            // color, and the message. getRoom() must not be null here.
            InviteCallback systemSpan = new InviteCallback(CommonUtils.getString(R.string.room_system_title) + ": ", COLOR_SYSTEM);
            systemSpan.setClickableUnit(new ClickSpan(textView, listener));
            builder.append(systemSpan);
            systemSpan = new InviteCallback(item.getRoom().getTitle(), COLOR_SYSTEM);
            systemSpan.setClickableUnit(new ClickSpan(textView, listener));
            builder.append(systemSpan);
            systemSpan = new InviteCallback(item.getNickname(), nchatColor);
            systemSpan.setClickableUnit(new ClickSpan(textView, listener));
            builder.append(systemSpan);
            systemSpan = new InviteCallback(item.getMsg(), COLOR_SYSTEM);
            systemSpan.setClickableUnit(new ClickSpan(textView, listener));
            builder.append(systemSpan);
            // These tags go on the same view the click spans hold, so the listener can tell which
            // user sent the notice.
            textView.setTag(R.id.span_tag_uid, item.getUid());
            textView.setTag(R.id.span_tag_mystery, item.getMystery());
            textView.setTag(R.id.span_tag_nickname, item.getNickname());
        } else if (item.getType() == RoomMsgType.InRoom) {
            builder = new SpanBuilder();
            spanText = new InviteCallback(item.getNickname() + ": ", COLOR_SYSTEM);
            builder.append(spanText);
            spanText = new InviteCallback(item.getMsg(), COLOR_SYSTEM);
            builder.append(spanText);
            textView.setTag(R.id.span_tag_uid, "");
        } else if (item.getType() == RoomMsgType.Master) {
            builder = new SpanBuilder();
            spanText = new InviteCallback(item.getNickname() + ": ", COLOR_SYSTEM);
            builder.append(spanText);
            spanText = new InviteCallback(item.getMsg(), COLOR_SYSTEM);
            builder.append(spanText);
            textView.setTag(R.id.span_tag_uid, "");
        } else if (item.getType() == RoomMsgType.WheelSurfAward) {
            builder = new SpanBuilder();

            InviteCallback clickSpan = new InviteCallback(item.getMsg(), COLOR_SYSTEM);
            clickSpan.setGravity(textView, 2);
            builder.append(clickSpan);

            // The button image is chosen by the UI language and decoded at 40.5 by 15 dp, the same
            // size the span reserves.
            int icRes = LanguageHelper.getInstance().isChinese() ?
                    R.drawable.room_msg_item_to_award :
                    R.drawable.room_msg_item_to_award_en;
            ImageSpan imgSpanTitle = new ImageSpan(
                    context, CommonUtils.decodeScaled(resources, icRes,
                    ScreenUtil.dip2px(40.5f), ScreenUtil.dip2px(15.0f)),
                    ScreenUtil.dip2px(40.5f), ScreenUtil.dip2px(15.0f));
            imgSpanTitle.setGravity(2);
            imgSpanTitle.setLeftMargin(ScreenUtil.dip2px(2f));
            imgSpanTitle.setClickable(true);
            builder.append(imgSpanTitle);

            textView.setTag(R.id.span_tag_uid, "unit_wheel_surf_award");
            // The whole text view gets a click listener here that passes the view to the shared
            // listener, whose tag marks the click as the wheel award event. This listener stays on
            // the view after it is recycled.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(textView);
                }
            });
        } else if (item.getType() == RoomMsgType.LuckNumGameAward) {
            builder = new SpanBuilder();

            InviteCallback clickSpan = new InviteCallback(item.getMsg(), COLOR_SYSTEM);
            clickSpan.setGravity(textView, 2);
            builder.append(clickSpan);

            // Built the same way as the wheel award branch, with its own images and its own event
            // key.
            int icRes = LanguageHelper.getInstance().isChinese() ?
                    R.drawable.room_msg_to_luck_num_zh :
                    R.drawable.room_msg_to_luck_num_en;
            ImageSpan imgSpanTitle = new ImageSpan(
                    context, CommonUtils.decodeScaled(resources, icRes,
                    ScreenUtil.dip2px(40.5f), ScreenUtil.dip2px(15.0f)),
                    ScreenUtil.dip2px(40.5f), ScreenUtil.dip2px(15.0f));
            imgSpanTitle.setGravity(2);
            imgSpanTitle.setLeftMargin(ScreenUtil.dip2px(2f));
            imgSpanTitle.setClickable(true);
            builder.append(imgSpanTitle);

            textView.setTag(R.id.span_tag_uid, "unit_luck_game_award");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(textView);
                }
            });
        } else if (item.getType() == RoomMsgType.PKStart) {
            builder = new SpanBuilder();
            // Outside a live house, only the message is shown, with no button image and no click
            // handling.
            if (!RoomInfoCache.getInstance().isLiveHouse()) {
                SpanText clickSpan = new InviteCallback(item.getMsg(), COLOR_SYSTEM);
                builder.append(clickSpan);
            } else {
                SpanText clickSpan = new InviteCallback(item.getMsg(), COLOR_SYSTEM);
                builder.append(clickSpan);

                // Inside a live house, the message is followed by a language-specific PK image,
                // and a click on the whole view is passed to the listener under the pk intro key.
                int icRes = LanguageHelper.getInstance().isChinese() ?
                        R.drawable.room_msg_item_to_pk :
                        R.drawable.room_msg_item_to_pk_en;
                ImageSpan imgSpanTitle = new ImageSpan(
                        context, CommonUtils.decodeScaled(resources, icRes,
                        ScreenUtil.dip2px(40.5f), ScreenUtil.dip2px(15.0f)),
                        ScreenUtil.dip2px(40.5f), ScreenUtil.dip2px(15.0f));
                imgSpanTitle.setGravity(2);
                imgSpanTitle.setLeftMargin(ScreenUtil.dip2px(2f));
                builder.append(imgSpanTitle);

                textView.setTag(R.id.span_tag_uid, "unit_pk_intro");
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(textView);
                    }
                });
            }

        } else if (item.getType() == RoomMsgType.PKMsg) {
            // PK messages show plain text in the system color, and the uid tag is cleared so that
            // a recycled row's uid does not stay on the view.
            builder = new SpanBuilder();
            SpanText spanMsg = new InviteCallback(item.getMsg(), COLOR_SYSTEM);
            builder.append(spanMsg);
            textView.setTag(R.id.span_tag_uid, "");
        } else {
            // Unhandled types yield no builder; convert() logs the resulting exception
            builder = null;
        }

        if (isRed) {
            textView.setBackgroundResource(R.drawable.room_msg_item_bg);
        }
        return builder;
    }

    /**
     * Builds a user message in this order: honor badges, level badge, clickable nickname,
     * clickable message and, for Follow messages, a clickable target name. It also tags the view
     * and sets its text directly.
     */
    private SpanBuilder getContent(NetTextView textView, RoomMsgBean item, String msg, int messageColor) {
        SpanBuilder builder = new SpanBuilder();
        LiveRoomCallback backImageSpan;
        // A null or empty honor list adds no badges. Otherwise there is one badge per entry, in
        // list order.
        if (item.getHonor() != null && item.getHonor().size() > 0) {
            for (HonorRoom honorRoom : item.getHonor()) {
                // The width is scaled by the same factor that maps 30 to IMG_HEIGHT. A badge width
                // of 60 gives 60 × 12.6 / 30 = 25.2 dp, at a height of 12.6 dp.
                backImageSpan = new LiveRoomCallback(textView, ApiUrls.getImageUrl("user", honorRoom.getHid()),
                        ScreenUtil.dip2px(honorRoom.getWidth() * IMG_HEIGHT / 30.0f),
                        ScreenUtil.dip2px(IMG_HEIGHT));
                backImageSpan.setGravity(2);
                backImageSpan.setRightMargin(ScreenUtil.dip2px(4));
                backImageSpan.setGravity(2);
                builder.append(backImageSpan);
            }
        }
        // A value of 0 means no override: the message falls back to messageColor below, and
        // setLevel falls back to white.
        int contentColor = 0;
        int nchatColor = 0;
        // Bubble rows take one text color from the product for both the nickname and the message.
        // If no color is found, both stay 0.
        if (item.getItemType() == TYPE_REG_PART_BUBBLE) {
            String color = HonorManager.getInstance().getTextColor(item.getProductsBean().getId());
            if (!TextUtils.isEmpty(color)) {
                contentColor = Color.parseColor(color);
                nchatColor = contentColor;
            }
        } else {
            nchatColor = TextUtils.isEmpty(item.getNicknameColor()) ? COLOR_NICKNAME_DEFAULT
                    : Color.parseColor(item.getNicknameColor());
        }

        // A mystery value of 1 hides the level badge. Otherwise sex 1 uses costlevel and sex 2
        // uses rcostlevel, and any other sex value shows no badge.
        if (item.getMystery() != 1) {
            if (item.getSex() == 1) {
                LevelSpan backImageSpan1 = setLevel(1, item.getCostlevel(), contentColor);
                builder.append(backImageSpan1);
            } else if (item.getSex() == 2) {
                LevelSpan backImageSpan2 = setLevel(2, item.getRcostlevel(), contentColor);
                builder.append(backImageSpan2);
            }
        }
        // Bubble rows keep the background that convert set on msg_root, so the red background is
        // applied only to other rows.
        if (item.getItemType() != TYPE_REG_PART_BUBBLE) {
            textView.setBackgroundResource(R.drawable.room_msg_item_bg);
        }

        InviteCallback spanText;
        String targetName = null;
        if (item.getType() == RoomMsgType.Follow) {
            // The nickname field of a Follow message may hold two names split by a comma.
            // "Ann,Bob" shows "Ann: ", then the message, then "Bob".
            String[] nicknames = item.getNickname().split(",");
            // Without a comma, the whole nickname is shown before the colon, targetName stays null
            // and no name is added after the message.
            if (nicknames.length >= 2) {
                targetName = nicknames[1];
            }
            spanText = new InviteCallback(nicknames[0] + ": ", nchatColor);
            spanText.setGravity(textView, 2);
            ClickSpan clickSpan = new ClickSpan(textView, listener);
            // The nickname and content spans carry different event tags so the listener can tell
            // which part was tapped.
            clickSpan.setEventTag("commonmes_nickname");
            spanText.setClickableUnit(clickSpan);
            builder.append(spanText);
        } else {
            spanText = new InviteCallback(item.getNickname() + ": ", nchatColor);
            spanText.setGravity(textView, 2);
            ClickSpan clickSpan = new ClickSpan(textView, listener);
            clickSpan.setEventTag("commonmes_nickname");
            spanText.setClickableUnit(clickSpan);
            builder.append(spanText);
        }

        InviteCallback spanTextMsg = new InviteCallback(msg, contentColor != 0 ? contentColor : messageColor);
        ClickSpan clickSpan = new ClickSpan(textView, listener);
        clickSpan.setEventTag("commonmes_content");
        spanTextMsg.setClickableUnit(clickSpan);
        spanTextMsg.setGravity(textView, 2);
        builder.append(spanTextMsg);

        if (item.getType() == RoomMsgType.Follow && !TextUtils.isEmpty(targetName)) {
            InviteCallback spanTextFroward = new InviteCallback(targetName, nchatColor);
            spanTextFroward.setGravity(textView, 2);
            clickSpan = new ClickSpan(textView, listener);
            clickSpan.setEventTag("commonmes_nickname");
            spanTextFroward.setClickableUnit(clickSpan);
            builder.append(spanTextFroward);
        }
        // The nickname tag holds the full, unsplit nickname field, even for Follow messages.
        textView.setTag(R.id.span_tag_uid, item.getUid());
        textView.setTag(R.id.span_tag_mystery, item.getMystery());
        textView.setTag(R.id.span_tag_nickname, item.getNickname());
        // The text is set here as well as in convert. The builder is returned so convert can set
        // it again.
        textView.setText(builder.build());
        return builder;
    }

    /**
     * Falls back to the res drawable when the load fails, when no nine-patch can be built from the
     * bitmap, or when building it throws.
     */
    private void setBubble(View view, String url, int res) {
        // The Glide request is tied to the current activity rather than the adapter's context. The
        // background is applied later, when the load finishes, if the view still shows this URL.
        RequestBuilder<Bitmap> builder = Glide.with(ActivityStack.getCurrentActivity()).asBitmap();
        builder.load(url);
        // DiskCacheStrategy.RESOURCE keeps the decoded bitmap in the disk cache, so the same
        // bubble URL is not fetched and decoded again for each row.
        builder.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // The fallback is applied only if the view still shows this URL; otherwise
                        // a later bind owns the background.
                        if (url.equals(view.getTag())) {
                            view.setBackgroundResource(res);
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The row was bound to another message meanwhile.
                        if (!url.equals(view.getTag())) {
                            return;
                        }
                        try {
                            // The nine-patch is built with the adapter's context resources, not
                            // those of the activity that the request is tied to.
                            NinePatchDrawable ninePatchDrawable = BubbleDrawableFactory.createNinePatchDrawable(context.getResources(), resource, null);
                            if (ninePatchDrawable != null) {
                                view.setBackground(ninePatchDrawable);
                            } else {
                                view.setBackgroundResource(res);
                            }
                        } catch (Exception e) {
                            view.setBackgroundResource(res);
                        }
                    }
                });
    }

    /**
     * Builds a level badge. Its text is the level number drawn over a background image chosen by
     * gender and level.
     */
    private LevelSpan setLevel(int gender, int level, int colorText) {
        String str;
        // Levels below 10 get a leading space so the badge always holds two characters: 7 becomes
        // " 7", and 12 stays "12".
        if (level < 10) {
            str = " " + level;
        } else {
            str = "" + level;
        }

        // The text is drawn at 8 sp in the given color, or white when the color is 0. The
        // background is decoded already scaled to 27.5 by 12.6 dp.
        LevelSpan backImageSpan2 = new LevelSpan(str, colorText == 0 ? COLOR_MSG : colorText, ScreenUtil.sp2px(LEVEL_TEXT_SIZE),
                CommonUtils.decodeScaled(resources, CommonUtils.getLevelBackground(gender, level),
                        ScreenUtil.dip2px(LEVEL_WIDTH), ScreenUtil.dip2px(IMG_HEIGHT)));
        backImageSpan2.setTextBold();
        backImageSpan2.setGravity(2);
        // The label size matches the decoded background, and the text starts 15 dp in from its
        // left edge.
        backImageSpan2.setLabelSize(ScreenUtil.dip2px(LEVEL_WIDTH), ScreenUtil.dip2px(IMG_HEIGHT));
        backImageSpan2.setPaddingLeft(ScreenUtil.dip2px(LEVEL_TEXT_PADDING_LEFT));
        backImageSpan2.setRightMargin(ScreenUtil.dip2px(4));
        backImageSpan2.setGravity(2);
        return backImageSpan2;
    }
}
