/*
 * Wraps an optional BeautyListener. Each call is first passed to the wrapped listener, if there is
 * one, and then mirrored into the BeautyInfoDepository singleton, so the stored beauty, filter,
 * makeup and sticker state follows what was applied even when no listener is set. Clear calls
 * store null paths rather than removing anything.
 */
package app.beauty.listener

import com.senser.agora.beauty.bean.BeautyInfoDepository

class BeautyEffectForwarder(private val mListener: BeautyListener?) : BeautyListener {

    /**
     * Only calls with needCache set are saved; the others reach the listener but leave the stored
     * value as it was.
     */
    override fun applyBeautyItem(value: Float, key: Int, needCache: Boolean) {
        mListener?.applyBeautyItem(value, key, needCache)
        if (needCache){
            BeautyInfoDepository.getInstance().saveBeautyItems(key, value)
        }
    }

    override fun resetBeauty() {
        mListener?.resetBeauty()
        BeautyInfoDepository.getInstance().saveBeautyItemsReset()
    }

    override fun applyFilter(path: String) {
        mListener?.applyFilter(path)
        BeautyInfoDepository.getInstance().setFilterPath(path)
    }

    override fun clearFilter() {
        mListener?.clearFilter()
        BeautyInfoDepository.getInstance().setFilterPath(null)
    }

    override fun applyMakeup(path: String, progress: Float) {
        mListener?.applyMakeup(path, progress)
        BeautyInfoDepository.getInstance().setMakeupsPath(path)
        BeautyInfoDepository.getInstance().setMakeupsStrength(progress)
    }

    override fun clearMakeup() {
        mListener?.clearMakeup()
        BeautyInfoDepository.getInstance().setMakeupsPath(null)
        // Clearing makeup resets the strength to 0 as well as the path, whereas setMakeupPath
        // below changes only the path and keeps the last strength.
        BeautyInfoDepository.getInstance().setMakeupsStrength(0f)
    }

    override fun applySticker(path: String) {
        mListener?.applySticker(path)
        BeautyInfoDepository.getInstance().setStickerPath(path)
    }

    override fun clearSticker() {
        mListener?.clearSticker()
        BeautyInfoDepository.getInstance().setStickerPath(null)
    }

    override fun setMakeupPath(path: String) {
        mListener?.setMakeupPath(path)
        BeautyInfoDepository.getInstance().setMakeupsPath(path)
    }

}
