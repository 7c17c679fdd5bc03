/*
 * Declares the callbacks a channel agent implements: Advert and Mai requests, user info, event bus
 * setup, and handlers for the create, login, relogin, message, lifecycle and behaviour events
 * defined in com.pellalix.event. Every method returns Unit.
 */
package com.pellalix.interfaces

import com.pellalix.channelagent.AdRequest
import com.pellalix.channelagent.MaiRequest
import com.pellalix.channelagent.UserInfo
import com.pellalix.event.BehaveiousInfo
import com.pellalix.event.CreateEvent
import com.pellalix.event.LifecycleEvent
import com.pellalix.event.LoginEvent
import com.pellalix.event.MessageInfo
import com.pellalix.event.ReLoginEvent

/**
 * @Desc 描述:定义与渠道相关的操作接口
 */
interface MainAgentInter {
    //广告请求
    fun Advert(request: AdRequest)
    fun Mai(request: MaiRequest)
    //用户信息
    fun getUserInfo(userInfo: UserInfo)
    //初始化事件总线
    fun initEventBus()
    //创建事件
    fun onCreateEvent(event: CreateEvent)
    //登录事件
    fun onLoginEvent(event: LoginEvent)
    //重新登录
    fun reLogin(event: ReLoginEvent)
    //消息
    fun onMessage(messageInfo: MessageInfo)
    //所有生命周期方法
    fun onLifecycleEvent(event: LifecycleEvent)
    //用户行为收集
    fun  onDotEvent(event: BehaveiousInfo)
}
