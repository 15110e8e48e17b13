/*
 * Keeps local copies of the ME model, sticker, filter and makeup files under subfolders of one
 * base path, and records each file in its own DAO. A row and its cache path are written as soon as
 * a task reports onPending, so a row alone does not show that the file is complete. For that
 * reason every reader hashes the file again and accepts the path only when the hash matches the
 * expected md5. initialize must run before any other call, because the DAOs are lateinit and the
 * folder path starts null. The prepare methods annotate the caller's list in place and return that
 * same list.
 */
package app.beauty.resource

import android.content.Context
import android.text.TextUtils
import com.brivovan.live.love.util.Md5Utils
import com.senser.agora.beauty.bean.FilterItem
import com.senser.agora.beauty.bean.MakeupsItem
import com.senser.agora.beauty.bean.SenseMEEntity
import com.senser.agora.beauty.bean.StickBean
import com.senser.agora.beauty.bean.StickerItem
import com.senser.agora.beauty.bean.StickerState
import com.senser.agora.beauty.db.SenseDatabase
import com.senser.agora.beauty.db.dao.SenseFilterDao
import com.senser.agora.beauty.db.dao.SenseMEDao
import com.senser.agora.beauty.db.dao.SenseMakeupDao
import com.senser.agora.beauty.db.dao.SenseStickerDao
import g.i.a.a
import g.i.a.q
import java.io.File

/**
 * 商汤资源加载，负责List的数据缓存和下载
 */
class SenseResourceManager private constructor() {
    companion object {
        /**
         * The lazy instance is created on the first getInstance call, and every caller shares its
         * DAOs and folder path.
         */
        private val INSTANCE by lazy { SenseResourceManager() }
        @JvmStatic
        fun getInstance() = INSTANCE
    }

    /**
     * This path is joined directly to the subfolder names with no separator in between, so it must
     * end with one: "/base/" gives "/base/senseME/", while "/base" would give "/basesenseME/".
     */
    private var fileFolderPath: String? = null
    private val meFolderName = "senseME"
    private val stickerFolderName = "senseSticker"
    private val filterFolderName = "senseFilter"
    private val makeupFolderName = "senseMakeup"

    private lateinit var senseMEDao: SenseMEDao
    private lateinit var senseMakeupDao: SenseMakeupDao
    private lateinit var senseStickerDao: SenseStickerDao
    private lateinit var senseFilterDao: SenseFilterDao

    /**
     * Each DAO lookup is asserted with !!, so a null database or DAO throws here instead of at
     * first use.
     */
    fun initialize(context: Context, fileFolderPath: String) {
        this.fileFolderPath = fileFolderPath
        senseMEDao = SenseDatabase.getDatabase(context)?.senseMEDao()!!
        senseFilterDao = SenseDatabase.getDatabase(context)?.senseFilterDao()!!
        senseStickerDao = SenseDatabase.getDatabase(context)?.senseStickerDao()!!
        senseMakeupDao = SenseDatabase.getDatabase(context)?.senseMakeupDao()!!

    }

    private fun checkInit() {
        if (TextUtils.isEmpty(fileFolderPath)) {
            throw RuntimeException("FileFolderPath is not null")
        }
    }

    /**
     * The match ignores case, so "ABC" equals "abc". A null first argument always gives false.
     */
    private fun md5Equals(str: String?, comp: String?): Boolean {
        return str != null && str.equals(comp, true)
    }

    /**
     * me文件下载
     */
    fun downloadMeEntity(st: SenseMEEntity?) {
        checkInit()
        st ?: return
        if (TextUtils.isEmpty(st.url)) return
        if (TextUtils.isEmpty(st.md5)) return
        // An existing row is kept only if its file still hashes to the expected md5, so a
        // truncated or altered file is downloaded again.
        val dbEntity = senseMEDao.queryByUrl(st.url)
        if (dbEntity != null
            && !TextUtils.isEmpty(dbEntity.cachePath)
            && md5Equals(st.md5, st.md5)
            && md5Equals(Md5Utils.getFileMd5(dbEntity.cachePath), st.md5)
        ) {
            return
        }
        //删除上次的
        senseMEDao.deleteAll()
        // Files are named after the current millisecond time, such as 1234567890123.bin, so a new
        // download never reuses an earlier path.
        val stickerFolder = fileFolderPath + meFolderName + File.separator
        val file = File(stickerFolder)
        if (!file.exists()) {
            file.mkdirs()
        }
        val task: a = q.d().c(st.url)
        task.setPath(stickerFolder + System.currentTimeMillis() + ".bin")
        task.t(object : TaskListenerAdapter() {
            // The row is saved at pending time rather than on completion, which is why
            // getMeCachePath checks the hash before it returns the path.
            override fun onPending(task: a?) {
                st.cachePath = task?.path
                senseMEDao.insert(st)
            }

        })
        task.start()
    }

    /**
     * 获取ME文件地址
     */
    fun getMeCachePath(): String? {
        // A missing row, an empty path, or a file whose hash differs from the stored md5 all give
        // null.
        val entity = senseMEDao.queryEntity()
        return if (entity != null && !TextUtils.isEmpty(entity.cachePath)
            && md5Equals(Md5Utils.getFileMd5(entity.cachePath), entity.md5)
        ) {
            entity.cachePath
        } else null
    }

    /**
     * 下载贴纸
     */
    fun downloadSticker(stickerItem: StickerItem, successMethod:() -> Unit) {
        // Each call starts a new task and inserts a row at pending time, whatever is already
        // cached.
        val stickerFolder = fileFolderPath + stickerFolderName + File.separator
        val file = File(stickerFolder)
        if (!file.exists()) {
            file.mkdirs()
        }
        val task: a = q.d().c(stickerItem.url)
        task.setPath(stickerFolder + System.currentTimeMillis() + ".bin")
        task.t(object : TaskListenerAdapter() {
            override fun onPending(task: a?) {
                stickerItem.cachePath = task?.path
                senseStickerDao.insert(stickerItem)
            }

            // The file is whole only once the download completes.
            override fun k(task: a?) {
                successMethod.invoke()
            }

        })
        task.start()
    }

    /**
     * Nothing is downloaded here. An item becomes DONE_STATE with the cached path when the row
     * found by its md5 points at a file with that same hash. Otherwise it becomes NORMAL_STATE
     * with a null path. A null md5 throws at the !!.
     */
    fun prepareStickerItems(stickList: List<StickBean>?): List<StickBean>? {
        if (stickList != null) {
            for (stickBean in stickList) {
                val stickDb = senseStickerDao.queryByMd5(stickBean.md5!!)
                if (stickDb != null && stickDb?.cachePath != null &&
                    md5Equals(Md5Utils.getFileMd5(stickDb.cachePath), stickBean.md5)
                ) {
                    stickBean.state = StickerState.DONE_STATE
                    stickBean.cachePath = stickDb?.cachePath
                } else {
                    stickBean.state = StickerState.NORMAL_STATE
                    stickBean.cachePath = null
                }

            }
        }
        return stickList
    }

    /**
     * 滤镜下载
     */
    private fun downloadFilter(filt: FilterItem) {
        val filterFolder = fileFolderPath + filterFolderName + File.separator
        val task: a = q.d().c(filt.url)
        task.setPath(filterFolder + System.currentTimeMillis() + ".bin")
        task.t(object : TaskListenerAdapter() {
            override fun onPending(task: a?) {
                filt.cachePath = task?.path
                senseFilterDao.insert(filt)
            }
        })
        task.start()
    }


    fun prepareFilterItems(filterList: List<FilterItem>?): List<FilterItem>? {
        if (filterList != null) {
            for (filterItem in filterList) {
                // A missing or failing file gets a null path and starts downloadFilter. The
                // returned list therefore still holds null for it, and only a later call can pick
                // up the new path.
                val filtDb = senseFilterDao.queryByMd5(filterItem.md5!!)
                if (filtDb != null && filtDb?.cachePath != null &&
                    md5Equals(Md5Utils.getFileMd5(filtDb.cachePath), filterItem.md5)
                ) {
                    filterItem.cachePath = filtDb?.cachePath
                } else {
                    filterItem.cachePath = null
                    //重新下载
                    downloadFilter(filterItem)
                }

            }
        }
        return filterList
    }


    /**
     * 人脸美妆下载
     */
    private fun downloadMakeup(mkut: MakeupsItem) {
        val filterFolder = fileFolderPath + makeupFolderName + File.separator
        val task: a = q.d().c(mkut.url)
        // Makeup files are saved with a .zip extension, unlike the .bin files of the other kinds.
        task.setPath(filterFolder + System.currentTimeMillis() + ".zip")
        task.t(object : TaskListenerAdapter() {
            override fun onPending(task: a?) {
                mkut.cachePath = task?.path
                senseMakeupDao.insert(mkut)
            }
        })
        task.start()
    }


    /**
     * This follows the same check-and-redownload flow as prepareFilterItems, using the makeup DAO.
     */
    fun prepareMakeupItems(makeupList: List<MakeupsItem>?): List<MakeupsItem>? {
        if (makeupList != null) {
            for (makeItem in makeupList) {
                val filtDb = senseMakeupDao.queryByMd5(makeItem.md5!!)
                if (filtDb != null && filtDb?.cachePath != null &&
                    md5Equals(Md5Utils.getFileMd5(filtDb.cachePath), makeItem.md5)
                ) {
                    makeItem.cachePath = filtDb?.cachePath
                } else {
                    makeItem.cachePath = null
                    //重新下载
                    downloadMakeup(makeItem)
                }

            }
        }
        return makeupList
    }

}
