/*
 * Tracks the player's picked lucky numbers for one round. From the odds levels served by GameSdk
 * it derives a payout multiplier with an upper limit, and it estimates winnings as each number's
 * weight times that multiplier. A single lazy instance holds the shared state: the pick list, the
 * chosen level, the multiplier and its cap. refreshBestNum recomputes the cap from the picks, and
 * calculatePayout calls it first. selectLevel and canBetMore only read whatever cap was last
 * computed.
 */
package com.brameren

import com.mz.brameren.model.GameRoundInfo
import java.util.LinkedList

/**
 * 幸运数字
 */
class LuckyNumberManager private constructor() {
    
    companion object Factory {
        
        val instance: LuckyNumberManager by lazy { LuckyNumberManager() }
    }
    
    /** 当前期次信息 */
    private val roundInfo = GameRoundInfo()
    
    /** 选择的号码列表 */
    private val selectedNums = LinkedList<Int>()
    
    /** 选择的倍率 */
    private var multiplier: Double = 1.0
    
    /** 选择的赔率档 */
    private var chosenLevel: Int = -1
    
    /** 是否为新的期 */
    var isActive: Boolean = false
    
    /** 已选数字中赔率最高的数字 */
    private var bestNum = 0
    
    /** 各幸运数的赔率 */
    private val chanceTable = GameSdk.getInstance().stepWeights
    
    /** 最高赔率 */
    private var maxMultiplier: Double = 2656.0
    
    /** SDK 按赔率最高的数字算出的赔率档 */
    private var lastResult = -1
    
    init {
        // Hands the pick list and the starting level -1 to the round record; setChosenLevel later
        // keeps chose_lv in step with the field.
        roundInfo.lucky_num = selectedNums
        roundInfo.chose_lv = chosenLevel
    }
    
    /**
     * 添加数字
     */
    fun addNumber(num: Int) {
        // Duplicates are ignored, so each number appears once and sumPayout counts it once.
        if (selectedNums.contains(num)) return
        selectedNums.add(num)
    }
    
    /**
     * 下注数字要赢的钱
     */
    fun getAmount(num: Int) = calcAmount(num, multiplier)
    
    /**
     * 通过赔率计算要赢的金币个数
     */
    fun calcAmount(num: Int, rate: Double): Int {
        // Returns 0 for every number when the user's coin balance is zero or negative; otherwise
        // truncates rate times the number's weight, e.g. rate 2.5 and weight 7 give 17.
        val userInfo = GameSdk.getInstance().roundInfo.userInfo
        if (userInfo.user_coin <= 0) return 0
        return (rate * chanceTable[num]).toInt()
    }
    
    /**
     * 根据选择的号码计算能输赢的金币个数
     */
    fun calculatePayout(): Int {
        if (selectedNums.size < 1) return 0
        // Recomputes bestNum and maxMultiplier from the current picks before any level is chosen.
        refreshBestNum()
        lastResult = GameSdk.getInstance().getStepCount(bestNum)
        var chosenLevel = chosenLevel
        // 尚未选择赔率档时，使用 SDK 给出的档位
        if (chosenLevel < 0) {
            // A level of -1 means none is chosen yet, so the SDK's level for the heaviest number
            // is adopted.
            setChosenLevel(lastResult)
            chosenLevel = this.chosenLevel
        }
        // 倍率不能超过最高赔率
        var multiplier = getLevelRate(this.chosenLevel)
        this.multiplier = multiplier
        if (multiplier >= maxMultiplier) this.multiplier = maxMultiplier
        val userInfo = GameSdk.getInstance().roundInfo.userInfo
        // The multiplier and level are already updated here even when this balance check then
        // returns 0.
        if (userInfo.user_coin <= 0) return 0
        // 确保选择正确的赔率
        var rateLevel = chosenLevel
        multiplier = getLevelRate(rateLevel)
        // Rate above the cap: steps the level down until its rate fits or level 0 is reached, then
        // sets one level above where it stopped and pins the multiplier to the cap, e.g. cap 20
        // with rates 30 at level 3 and 15 at level 2 ends on level 3 with multiplier 20.
        if (multiplier > this.multiplier) {
            // 逐档降低，直到赔率不高于当前倍率
            while (multiplier > this.multiplier) {
                if (rateLevel <= 0) break
                rateLevel -= 1
                setChosenLevel(rateLevel)
                multiplier = getLevelRate(this.chosenLevel)
            }
            // 回升一档，并使用最高赔率
            setChosenLevel(this.chosenLevel + 1)
            this.multiplier = maxMultiplier
        } else {
            // 逐档提高，直到赔率不低于当前倍率
            while (multiplier < this.multiplier) {
                setChosenLevel(this.chosenLevel + 1)
                multiplier = getLevelRate(this.chosenLevel)
            }
        }
        return sumPayout(this.multiplier)
    }
    
    /**
     * 求出输赢算金币之和
     */
    fun sumPayout(rate: Double): Int {
        // Sums calcAmount over every pick at one rate, so an empty list or a non-positive balance
        // yields 0.
        var amount = 0
        for (integer in selectedNums) {
            amount += calcAmount(integer, rate)
        }
        return amount
    }
    
    /**
     * 是否还可以添加新的数字
     */
    fun canBetMore(num: Int): Boolean {
        // Empty picks give false; otherwise true only while the multiplier is below the cap.
        if (selectedNums.size <= 0) return false
        val totalMul = maxMultiplier
        if (selectedNums.size == 1) return !(multiplier >= totalMul)
        return !(multiplier >= totalMul)
    }
    
    /**
     * 是否可以添加新的数字
     */
    fun isValidPick(num: Int): Boolean {
        // True only when at least one number is already picked and num is not negative.
        if (selectedNums.size <= 0) return false
        if (num < 0) return false
        return true
    }
    
    /**
     * 获取选择的数字
     */
    fun getSelectedNums() = selectedNums
    
    /**
     * 获取选择的赔率档
     */
    fun getChosenLevel() = chosenLevel
    
    /**
     * 获取选择的赔率
     */
    fun getMultiplier() = multiplier
    
    /**
     * 通过赔率档求赔率
     */
    fun getLevelRate(level: Int): Double {
        // With n odds entries, levels below n use odds[level] (negatives clamp to index 0) times
        // the SDK multiplier; level n or higher reuses the last entry scaled by level - n + 1,
        // e.g. n = 5 and level 6 give odds[4] * 2 * multiplier.
        val gamePlayers = GameSdk.getInstance().multiplier
        val offset = GameSdk.getInstance().odds.size - level
        var index = level
        if (index >= GameSdk.getInstance().odds.size) {
            index = GameSdk.getInstance().odds.size - 1
        }
        if (index < 0) {
            index = 0
        }
        val rate: Double
        rate = if (offset > 0) {
            var off = index
            if (off < 0) off = 0
            GameSdk.getInstance().odds[off] * (gamePlayers)
        } else {
            // 超出最高档时，按超出的档数放大赔率
            if (index >= GameSdk.getInstance().odds.size) index = GameSdk.getInstance().odds.size - 1
            if (index < 0) index = 0
            GameSdk.getInstance().odds[index] * (Math.abs(offset) + 1) * (gamePlayers)
        }
        return rate
    }
    
    /**
     * 获取当前期相关的游戏数据
     */
    fun getRoundInfo(): GameRoundInfo = roundInfo
    
    /**
     * 去除数字
     */
    fun removeNumber(num: Int) {
        // Kotlin's remove here takes a value, not an index; a number not in the list leaves it
        // unchanged.
        selectedNums.remove(num)
    }
    
    /**
     * 重置
     */
    fun reset() {
        // Level -1 makes the next calculatePayout adopt the SDK level again; multiplier and cap
        // keep their last values.
        setChosenLevel(-1)
        isActive = false
        selectedNums.clear()
    }
    
    /**
     * 设置当前选择的赔率档
     */
    fun setChosenLevel(level: Int) {
        chosenLevel = level
        roundInfo.chose_lv = level
    }
    
    /**
     * 选择赔率档
     */
    fun selectLevel(level: Int) {
        setChosenLevel(level)
        // Negative levels clamp to 0; the multiplier then becomes that level's rate, capped at
        // maxMultiplier.
        if (chosenLevel < 0) setChosenLevel(0)
        val rate = getLevelRate(this.chosenLevel)
        multiplier = rate
        if (maxMultiplier <= multiplier) multiplier = maxMultiplier
    }
    
    /**
     * 通过当前选择的数字，计算出赔率最高的数字，并更新最高赔率。
     */
    fun refreshBestNum() {
        var total = 0
        var maxRate = 0
        for (integer in selectedNums) {
            val amount = chanceTable[integer]
            total += amount
            // The strict comparison means ties keep the earlier picked number as bestNum.
            if (maxRate < amount) {
                bestNum = integer
                maxRate = amount
            }
        }
        // The cap is maxBet divided by the summed weights in float, e.g. maxBet 1000 with weights
        // 10 and 40 gives cap 20.0 and bestNum is the 40-weight number.
        this.maxMultiplier = (GameSdk.getInstance().maxBet / (1F * total)).toDouble()
    }
}
