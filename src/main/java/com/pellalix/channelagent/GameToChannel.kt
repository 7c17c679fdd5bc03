package com.pellalix.channelagent

/**
 * 游戏到渠道的命令常量
 * 用于从游戏向渠道发送消息
 */
object GameToChannel {
    /**
     * 打开Facebook时传递的命令
     */
    const val Facebook: String = "Facebook"
    /**
     * 打开Discord时传递的命令
     */
    const val Discord: String = "Discord"
    /**
     * 评分时传递的命令
     */
    const val AssessScore: String = "AssessScore"
    /**
     * 显示提示时传递的命令
     */
    const val ShowTip: String = "ShowTip"
    /**
     * 打开URL时传递的命令
     */
    const val OpenUrl: String = "OpenUrl"
    /**
     * 设置语言切换时传递的命令
     */
    const val Language: String = "Language"
    /**
     * 设置进度提示文本时传递的命令
     */
    const val setProTipText2: String = "setProTipText2"
    /**
     * 设置重新开始游戏时传递的命令
     */
    const val reStartGame: String = "reStartGame"
    /**
     * 设置重新开始游戏不弹窗时传递的命令
     */
    const val reStartGameNoTip: String = "reStartGameNoTip"
    /**
     * 退出游戏不弹窗时传递的命令
     */
    const val exitGameNoTip: String = "exitGameNoTip"
}
