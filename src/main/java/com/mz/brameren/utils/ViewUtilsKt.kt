/*
 * Extension helpers for the lucky-number screens. View extensions convert dp and sp to pixels and
 * fetch colors and strings. ImageView extensions load remote images through Glide with a shared
 * placeholder. LuckyKeyboardNumberView extensions map a keyboard number from 0 to 27 and a focus
 * flag to one of several drawable sets, and setGenderAgeText styles an age badge. None of the
 * functions keeps state, so each result depends only on its arguments and the view's resources.
 */
package com.mz.brameren.utils

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.brameren.ColorRes as ColorIds
import com.brameren.DrawableIds
import com.mz.brameren.view.LuckyKeyboardNumberView

//region dp、sp

fun View.dp2px(dpValue: Float): Int {
    // Applies the display density and truncates toward zero rather than rounding, e.g. density 1.5
    // and 10.5 dp give 15.75, returned as 15.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, this.resources.displayMetrics).toInt()
}

/**
 * Like dp2px but uses the scaled density, so the user's font-size setting changes the result;
 * fractions are truncated the same way.
 */
fun View.sp2px(spValue: Float): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, this.resources.displayMetrics).toInt()
}

//endregion

//region getColor()、 getString()
fun View.getColor(@ColorRes id: Int): Int {
    // ContextCompat resolves the id against the view's context on every API level and returns an
    // ARGB color int, not the resource id.
    return ContextCompat.getColor(this.context, id)
}

/**
 * Reads the string from the view's resources; an id that does not exist throws
 * Resources.NotFoundException.
 */
fun View.getString2(@StringRes resId: Int): String {
    return this.resources.getString(resId)
}

//endregion

/**
 * 加载图片
 */
fun ImageView.load(url: String) {
    // The same drawable shows while loading and when the load fails; RESOURCE caches the decoded,
    // transformed result on disk rather than the original download.
    val options = RequestOptions().apply {
        error(DrawableIds.luck_default_img_bg)
        placeholder(DrawableIds.luck_default_img_bg)
        diskCacheStrategy(DiskCacheStrategy.RESOURCE)
    }

    // Glide.with ties the request to the context's lifecycle, and into replaces any earlier
    // request on this view, so a rebound view shows only the latest url.
    Glide.with(this.context)
        .load(url)
        .apply(options)
        .into(this)
}

fun ImageView.loadCircleImage(url: String) {
    // CircleCrop is part of the request, so the disk cache stores the already-circular result
    // under a key separate from the uncropped load of the same url.
    val options = RequestOptions.bitmapTransform(CircleCrop()).apply {
        error(DrawableIds.luck_default_img_bg)
        placeholder(DrawableIds.luck_default_img_bg)
        diskCacheStrategy(DiskCacheStrategy.RESOURCE)
    }

    Glide.with(this.context)
        .load(url)
        .apply(options)
        .into(this)
}


//region keyboard

fun LuckyKeyboardNumberView.queryDisImg(isFocused: Boolean, type: Int): Int {
    // Focused maps to the _dis variant and unfocused to _nor; any number outside 0 to 27,
    // negatives included, falls back to the unfocused 0 image whatever the flag.
    return when (type) {
        // For example, type 5 with isFocused true returns icon_number_5_dis and with false returns
        // icon_number_5_nor.
        0 -> if (isFocused) DrawableIds.icon_number_0_dis else DrawableIds.icon_number_0_nor
        1 -> if (isFocused) DrawableIds.icon_number_1_dis else DrawableIds.icon_number_1_nor
        2 -> if (isFocused) DrawableIds.icon_number_2_dis else DrawableIds.icon_number_2_nor
        3 -> if (isFocused) DrawableIds.icon_number_3_dis else DrawableIds.icon_number_3_nor
        4 -> if (isFocused) DrawableIds.icon_number_4_dis else DrawableIds.icon_number_4_nor
        5 -> if (isFocused) DrawableIds.icon_number_5_dis else DrawableIds.icon_number_5_nor
        6 -> if (isFocused) DrawableIds.icon_number_6_dis else DrawableIds.icon_number_6_nor
        7 -> if (isFocused) DrawableIds.icon_number_7_dis else DrawableIds.icon_number_7_nor
        8 -> if (isFocused) DrawableIds.icon_number_8_dis else DrawableIds.icon_number_8_nor
        9 -> if (isFocused) DrawableIds.icon_number_9_dis else DrawableIds.icon_number_9_nor
        10 -> if (isFocused) DrawableIds.icon_number_10_dis else DrawableIds.icon_number_10_nor
        11 -> if (isFocused) DrawableIds.icon_number_11_dis else DrawableIds.icon_number_11_nor
        12 -> if (isFocused) DrawableIds.icon_number_12_dis else DrawableIds.icon_number_12_nor
        13 -> if (isFocused) DrawableIds.icon_number_13_dis else DrawableIds.icon_number_13_nor
        14 -> if (isFocused) DrawableIds.icon_number_14_dis else DrawableIds.icon_number_14_nor
        15 -> if (isFocused) DrawableIds.icon_number_15_dis else DrawableIds.icon_number_15_nor
        16 -> if (isFocused) DrawableIds.icon_number_16_dis else DrawableIds.icon_number_16_nor
        17 -> if (isFocused) DrawableIds.icon_number_17_dis else DrawableIds.icon_number_17_nor
        18 -> if (isFocused) DrawableIds.icon_number_18_dis else DrawableIds.icon_number_18_nor
        19 -> if (isFocused) DrawableIds.icon_number_19_dis else DrawableIds.icon_number_19_nor
        20 -> if (isFocused) DrawableIds.icon_number_20_dis else DrawableIds.icon_number_20_nor
        21 -> if (isFocused) DrawableIds.icon_number_21_dis else DrawableIds.icon_number_21_nor
        22 -> if (isFocused) DrawableIds.icon_number_22_dis else DrawableIds.icon_number_22_nor
        23 -> if (isFocused) DrawableIds.icon_number_23_dis else DrawableIds.icon_number_23_nor
        24 -> if (isFocused) DrawableIds.icon_number_24_dis else DrawableIds.icon_number_24_nor
        25 -> if (isFocused) DrawableIds.icon_number_25_dis else DrawableIds.icon_number_25_nor
        26 -> if (isFocused) DrawableIds.icon_number_26_dis else DrawableIds.icon_number_26_nor
        27 -> if (isFocused) DrawableIds.icon_number_27_dis else DrawableIds.icon_number_27_nor
        else -> DrawableIds.icon_number_0_nor
    }
}

fun LuckyKeyboardNumberView.queryImgFromNum(isFocused: Boolean, type: Int): Int {
    // Same table shape as queryDisImg but the focused variant is _sel; out-of-range numbers also
    // fall back to the unfocused 0 image.
    return when (type) {
        0 -> if (isFocused) DrawableIds.icon_number_0_sel else DrawableIds.icon_number_0_nor
        1 -> if (isFocused) DrawableIds.icon_number_1_sel else DrawableIds.icon_number_1_nor
        2 -> if (isFocused) DrawableIds.icon_number_2_sel else DrawableIds.icon_number_2_nor
        3 -> if (isFocused) DrawableIds.icon_number_3_sel else DrawableIds.icon_number_3_nor
        4 -> if (isFocused) DrawableIds.icon_number_4_sel else DrawableIds.icon_number_4_nor
        5 -> if (isFocused) DrawableIds.icon_number_5_sel else DrawableIds.icon_number_5_nor
        6 -> if (isFocused) DrawableIds.icon_number_6_sel else DrawableIds.icon_number_6_nor
        7 -> if (isFocused) DrawableIds.icon_number_7_sel else DrawableIds.icon_number_7_nor
        8 -> if (isFocused) DrawableIds.icon_number_8_sel else DrawableIds.icon_number_8_nor
        9 -> if (isFocused) DrawableIds.icon_number_9_sel else DrawableIds.icon_number_9_nor
        10 -> if (isFocused) DrawableIds.icon_number_10_sel else DrawableIds.icon_number_10_nor
        11 -> if (isFocused) DrawableIds.icon_number_11_sel else DrawableIds.icon_number_11_nor
        12 -> if (isFocused) DrawableIds.icon_number_12_sel else DrawableIds.icon_number_12_nor
        13 -> if (isFocused) DrawableIds.icon_number_13_sel else DrawableIds.icon_number_13_nor
        14 -> if (isFocused) DrawableIds.icon_number_14_sel else DrawableIds.icon_number_14_nor
        15 -> if (isFocused) DrawableIds.icon_number_15_sel else DrawableIds.icon_number_15_nor
        16 -> if (isFocused) DrawableIds.icon_number_16_sel else DrawableIds.icon_number_16_nor
        17 -> if (isFocused) DrawableIds.icon_number_17_sel else DrawableIds.icon_number_17_nor
        18 -> if (isFocused) DrawableIds.icon_number_18_sel else DrawableIds.icon_number_18_nor
        19 -> if (isFocused) DrawableIds.icon_number_19_sel else DrawableIds.icon_number_19_nor
        20 -> if (isFocused) DrawableIds.icon_number_20_sel else DrawableIds.icon_number_20_nor
        21 -> if (isFocused) DrawableIds.icon_number_21_sel else DrawableIds.icon_number_21_nor
        22 -> if (isFocused) DrawableIds.icon_number_22_sel else DrawableIds.icon_number_22_nor
        23 -> if (isFocused) DrawableIds.icon_number_23_sel else DrawableIds.icon_number_23_nor
        24 -> if (isFocused) DrawableIds.icon_number_24_sel else DrawableIds.icon_number_24_nor
        25 -> if (isFocused) DrawableIds.icon_number_25_sel else DrawableIds.icon_number_25_nor
        26 -> if (isFocused) DrawableIds.icon_number_26_sel else DrawableIds.icon_number_26_nor
        27 -> if (isFocused) DrawableIds.icon_number_27_sel else DrawableIds.icon_number_27_nor
        else -> DrawableIds.icon_number_0_nor
    }
}

fun LuckyKeyboardNumberView.queryWinImgFromNum(isFocused: Boolean, type: Int): Int {
    // Chooses between _foc and _foc_g; unlike the other two lookups, the fallback for numbers
    // outside 0 to 27 still follows isFocused, using the 0 images.
    return when (type) {
        0 -> if (isFocused) DrawableIds.icon_number_0_foc else DrawableIds.icon_number_0_foc_g
        1 -> if (isFocused) DrawableIds.icon_number_1_foc else DrawableIds.icon_number_1_foc_g
        2 -> if (isFocused) DrawableIds.icon_number_2_foc else DrawableIds.icon_number_2_foc_g
        3 -> if (isFocused) DrawableIds.icon_number_3_foc else DrawableIds.icon_number_3_foc_g
        4 -> if (isFocused) DrawableIds.icon_number_4_foc else DrawableIds.icon_number_4_foc_g
        5 -> if (isFocused) DrawableIds.icon_number_5_foc else DrawableIds.icon_number_5_foc_g
        6 -> if (isFocused) DrawableIds.icon_number_6_foc else DrawableIds.icon_number_6_foc_g
        7 -> if (isFocused) DrawableIds.icon_number_7_foc else DrawableIds.icon_number_7_foc_g
        8 -> if (isFocused) DrawableIds.icon_number_8_foc else DrawableIds.icon_number_8_foc_g
        9 -> if (isFocused) DrawableIds.icon_number_9_foc else DrawableIds.icon_number_9_foc_g
        10 -> if (isFocused) DrawableIds.icon_number_10_foc else DrawableIds.icon_number_10_foc_g
        11 -> if (isFocused) DrawableIds.icon_number_11_foc else DrawableIds.icon_number_11_foc_g
        12 -> if (isFocused) DrawableIds.icon_number_12_foc else DrawableIds.icon_number_12_foc_g
        13 -> if (isFocused) DrawableIds.icon_number_13_foc else DrawableIds.icon_number_13_foc_g
        14 -> if (isFocused) DrawableIds.icon_number_14_foc else DrawableIds.icon_number_14_foc_g
        15 -> if (isFocused) DrawableIds.icon_number_15_foc else DrawableIds.icon_number_15_foc_g
        16 -> if (isFocused) DrawableIds.icon_number_16_foc else DrawableIds.icon_number_16_foc_g
        17 -> if (isFocused) DrawableIds.icon_number_17_foc else DrawableIds.icon_number_17_foc_g
        18 -> if (isFocused) DrawableIds.icon_number_18_foc else DrawableIds.icon_number_18_foc_g
        19 -> if (isFocused) DrawableIds.icon_number_19_foc else DrawableIds.icon_number_19_foc_g
        20 -> if (isFocused) DrawableIds.icon_number_20_foc else DrawableIds.icon_number_20_foc_g
        21 -> if (isFocused) DrawableIds.icon_number_21_foc else DrawableIds.icon_number_21_foc_g
        22 -> if (isFocused) DrawableIds.icon_number_22_foc else DrawableIds.icon_number_22_foc_g
        23 -> if (isFocused) DrawableIds.icon_number_23_foc else DrawableIds.icon_number_23_foc_g
        24 -> if (isFocused) DrawableIds.icon_number_24_foc else DrawableIds.icon_number_24_foc_g
        25 -> if (isFocused) DrawableIds.icon_number_25_foc else DrawableIds.icon_number_25_foc_g
        26 -> if (isFocused) DrawableIds.icon_number_26_foc else DrawableIds.icon_number_26_foc_g
        27 -> if (isFocused) DrawableIds.icon_number_27_foc else DrawableIds.icon_number_27_foc_g
        else -> if (isFocused) DrawableIds.icon_number_0_foc else DrawableIds.icon_number_0_foc_g
    }
}

//endregion

// 根据性别、年龄设置背景及颜色
fun setGenderAgeText(textView: TextView, sex: Int, age: Int) {
    // Both vals are assigned exactly once in each branch, so they are definitely set before use.
    val backgroundId: Int
    @ColorRes
    val colorId: Int

    // Only sex 2 selects the female badge; 0, 1 or any other value falls through to the male
    // style.
    if (sex != 2) {
        backgroundId = DrawableIds.luck_icon_gender_male
        colorId = ColorIds.luck_age_male_color
    } else {
        backgroundId = DrawableIds.luck_icon_gender_female
        colorId = ColorIds.luck_age_female_color
    }
    textView.setBackgroundResource(backgroundId)
    // setTextColor expects a color value, so the resource id is resolved through the getColor
    // extension first.
    textView.setTextColor(textView.getColor(colorId))
    // Age is written as a plain decimal with no range check, so 0 or a negative value is shown as
    // it is.
    textView.text = age.toString()
}
