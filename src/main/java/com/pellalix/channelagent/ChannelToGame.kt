package com.pellalix.channelagent

/**
 * 渠道到游戏的命令常量
 * 用于从渠道向游戏发送消息
 */
object ChannelToGame {
    /**
     * 提示框确认时传递的命令
     */
    const val ShowTipConfirm: String = "ShowTipConfirm"
    /**
     * 提示框取消时传递的命令
     */
    const val ShowTipCencel: String = "ShowTipCencel"
    /**
     * 提示时传递的命令
     */
    const val tip: String = "tip"
    /**
     * 退出游戏提示时传递的命令
     */
    const val exitGameTip: String = "exitGameTip"
    /**
     * backPressed退出时传递的命令
     */
    const val backPressed: String = "backPressed"
    /**
     * mai_check 时传递的命令
     */
    const val mai_check: String = "mai_check"
    /**
     * wx_advert-e 时传递的命令
     */
    const val wx_advertE: String = "wx_advert-e"
    /**
     * wx_advert-f 时传递的命令
     */
    const val wx_advertF: String = "wx_advert-f"
    /**
     * 获取头像时传递的命令
     */
    const val avatar: String = "avatar"
}
