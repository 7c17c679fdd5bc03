/*
 * Bridges game-side events to the IXBEVEL platform SDK, LevelPlay rewarded ads and crash
 * reporting, and sends results back to the game through GameNotifier. Each @Subscribe handler runs
 * on the main thread and calls its super implementation first. Startup runs in a fixed order:
 * onCreateEvent starts the platform SDK, the first login stores SDKUser, and only then is the ad
 * SDK initialised with that user's id. The login_State and logout flags are shared by the login,
 * logout and re-login paths. logout decides whether a later LoginEvent opens the login page or
 * reuses the stored SDKUser.
 */
package com.cocos.game

import V3.EventBus
import V3.Subscribe
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.gd.gdlib.dto.Server
import com.gd.gdlib.dto.User
import com.gd.gdlib.share.GDShareFacebookContent
import com.gd.platform.em.EventTarget
import com.gd.sdk.GDRepeatType
import com.gd.sdk.IXBEVEL
import com.gd.sdk.dto.GDNotificationInfo
import com.gd.sdk.listener.GDNotificationPermissionRequestListener
import com.gd.sdk.listener.GamedreamerCheckServerControlByGameListener
import com.gd.sdk.listener.GamedreamerMemberBindListener
import com.gd.sdk.listener.GamedreamerPayResultAndFinishListener
import com.gd.sdk.listener.GamedreamerStartListener
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality
import com.pellalix.channelagent.AdRequest
import com.pellalix.channelagent.BehaviourType
import com.pellalix.channelagent.LoginData
import com.pellalix.channelagent.MaiRequest
import com.pellalix.event.BehaveiousInfo
import com.pellalix.event.CreateEvent
import com.pellalix.event.LifecycleEvent
import com.pellalix.event.LoginEvent
import com.pellalix.event.MessageInfo
import com.pellalix.event.ReLoginEvent
import com.pellalix.utils.EmojiLogger
import com.pellalix.utils.GameNotifier
import com.pellalix.utils.JsonUtils
import com.pellalix.widget.DialogUtilsCustom
import com.tencent.bugly.crashreport.CrashReport
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.logging.Level

class MainAgent : BaseAgent() {

    /**
     * Holds the last signed-in platform user. It is set by the startup login and by showLoginPage,
     * and cleared by exitGameBackLogin. While it is null, onLoginEvent still sends an empty
     * LoginData, and shared invite links carry an empty inviteAccountId.
     */
    var SDKUser: User? = null

    /**
     * Assigned only inside LevelPlay's onInitSuccess. Any code reaching it before ad init succeeds
     * must check isInitialized first, as Advert does.
     */
    private lateinit var mRewardedAd: LevelPlayRewardedAd

    /**
     * The one listener attached to the rewarded ad. Only the close and reward callbacks act; the
     * other callbacks are left empty.
     */
    private val listener: LevelPlayRewardedAdListener = object : LevelPlayRewardedAdListener {
        override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        }

        override fun onAdLoadFailed(error: LevelPlayAdError) {
        }

        override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        }

        override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
        }

        override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        }

        override fun onAdClosed(adInfo: LevelPlayAdInfo) {
            // Reloads right after the ad closes so the next Advert request finds a ready ad.
            // Without this, isAdReady would stay false until a failed Advert call triggers a
            // reload.
            mRewardedAd.loadAd()
        }

        override fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo) {
                // Reports the reward's revenue to the platform SDK before telling the game. The
                // network and revenue come from LevelPlay's adInfo, and the map carries fixed
                // extra fields.
                IXBEVEL.gamedreamerAdRevenue(
                    activity,
                    adInfo.adNetwork,
                    adInfo.revenue,
                    hashMapOf<String, Any?>(
                        "country" to "US",
                        "ad_type" to "RewardedVideo",
                        "ad_unit" to "YOUR_REWARDED_AD_UNIT_ID",
                        "placement" to adInfo.placementName
                    )
                )
                // Tells the game the reward was earned. This fires only from onAdRewarded, so
                // closing the ad early sends nothing.
                GameNotifier.advertSuccess(adv)
        }

        override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {
        }
    }

    /**
     * Needs the platform user id, so initSdk calls it only after login succeeds. On success it
     * creates the rewarded ad, attaches the listener and starts the first load; on failure
     * mRewardedAd stays uninitialised.
     */
    fun initAdSdk(userId: String){
        val initRequest = LevelPlayInitRequest.Builder("YOUR_LEVELPLAY_APP_KEY")
            .withUserId(userId)
            .build()
        LevelPlay.init(activity, initRequest, object: LevelPlayInitListener {
            override fun onInitSuccess(configuration: LevelPlayConfiguration) {
                mRewardedAd = LevelPlayRewardedAd("YOUR_REWARDED_AD_UNIT_ID").apply {
                    setListener(listener)
                    loadAd()
                }
            }
            override fun onInitFailed(error: LevelPlayInitError) {
            }
        })
    }

    /**
     * Exposes the agent to Java callers as MainAgent.getInstance(). It delegates to the inherited
     * class-keyed getInstance.
     */
    companion object {
        @JvmStatic
        fun getInstance(): MainAgent {
            return getInstance(MainAgent::class.java)
        }
    }

    /**
     * Start must finish before login is requested. Login then stores the user, starts ads and tags
     * crash reports and ad-quality tracking with the user id, but does not send a login callback
     * to the game; onLoginEvent does that later from SDKUser.
     */
    private fun initSdk() {
        IXBEVEL.gamedreamerStart(activity, object : GamedreamerStartListener {
                override fun onSuccess() {
                    IXBEVEL.gamedreamerLoginV2(activity) { user ->
                        SDKUser = user
                        initAdSdk(user.userId)
                        CrashReport.setUserId(user.userId)
                        IronSourceAdQuality.getInstance().changeUserId(user.userId)
                        login_State = true
                    }
                }

                // The platform's exit request ends the activity and then the whole process.
                override fun onExit() {
                    activity.finish()
                    System.exit(0)
                }
            }
        )

    }

    /**
     * Shows a rewarded ad on request. If the ad SDK is not initialised, it only sends "AdSdkFail".
     * If initialised but not ready, it sends the same message and starts a reload, so a retry a
     * moment later can succeed. The ad flag passes through as the placement, and null is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun Advert(request: AdRequest) {
        super.Advert(request)

        // 广告 SDK 尚未初始化完成
        if (!::mRewardedAd.isInitialized) {
            GameNotifier.sendMessageClient("AdSdkFail", "广告加载中，请稍后再试")
            return
        }

        if (mRewardedAd.isAdReady == true) {
            // 展示激励视频广告
            mRewardedAd.showAd(activity, request?.cfgAd?.adFlag)
        } else {
            GameNotifier.sendMessageClient("AdSdkFail", "广告加载中，请稍后再试")
            // 可以再次加载广告
            mRewardedAd.loadAd()
        }
    }

    /**
     * Runs a single purchase only when orderInfo is set; otherwise the request does nothing. The
     * order id goes in as extend_data so it can be matched later. Only a successful result
     * notifies the game through maiCheck(3); failures and onFinish send nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun Mai(request: MaiRequest) {
        super.Mai(request)
        orderInfo?.let {
            val args: HashMap<String, String?> = hashMapOf(
                "proItemid" to it.productId,
                "extend_data" to it.orderId

            )
            IXBEVEL.gamedreamerSinglePay(activity, args, object:
                GamedreamerPayResultAndFinishListener {
                 override fun onPayResult(success: Boolean, code: Int) {
                     if (success){
                         GameNotifier.maiCheck(3)
                     }
                }
                override fun onFinish(){

                }
            })
        }
    }

    /**
     * 生成邀请链接，成功后调起系统分享
     */
    private fun shareContent(shareInfo: String?) {
        try {
            // Seconds since epoch, by integer division of milliseconds; for example 12345 ms
            // becomes 12.
            val inviteTime = System.currentTimeMillis() / 1000
            // Builds the link parameters as one JSON string. Null inputs become empty strings, so
            // put never receives null.
            val linkParams = JSONObject().apply {
                put("inviteTime", inviteTime.toString())
                put("inviteTag", "default")
                put("inviteAccountId", SDKUser?.userId ?: "")
                put("shareInfo", shareInfo ?: "")
            }.toString()
            // The system share chooser opens only when the link is created; a failed link gives
            // the game no reply.
            IXBEVEL.gamedreamerInviteLink(activity, "lmfxdj_share0428", linkParams, "channel_normal") { success, link, _ ->
                if (success) {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.putExtra(Intent.EXTRA_TEXT, link)
                    intent.type = "text/plain"
                    activity.startActivity(Intent.createChooser(intent, "分享给好友"))
                }
            }
        } catch (e: Exception) {
            EmojiLogger.warning("构建分享 JSON 异常: ${e.message}")
            e.printStackTrace()
        }
    }

    // 跳转到登录
    fun showLoginPage() {
        // Used for re-login and for login after logout. Unlike the startup login, it sends
        // LoginData straight to the game. It also clears logout, so the next LoginEvent reuses
        // SDKUser instead of reopening this page.
        IXBEVEL.gamedreamerLoginV2(activity) { user ->
            IronSourceAdQuality.getInstance().changeUserId(user.userId)
            // The session id becomes Uid and the user id becomes AccountId; onLoginEvent fills
            // LoginData the same way.
            val data = LoginData()
            data.SetUid(user.sessionId)
            data.SetAccountId(user.userId)
            data.SetToken(user.token)
            CrashReport.setUserId(user.userId)
            GameNotifier.loginCallback(data)
            SDKUser = user
            EmojiLogger.success("重新登录成功")
            logout = false
            login_State = true
        }
    }

    /**
     * Clears local login state without calling the SDK's logout. logout = true makes the next
     * LoginEvent open the login page.
     */
    fun exitGameBackLogin() {
        login_State = false
        SDKUser = null
        logout = true
        GameNotifier.onLogOut()
    }

    /**
     * Creation of the host is what starts the SDK chain, so nothing platform-related works before
     * this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onCreateEvent(event: CreateEvent) {
        super.onCreateEvent(event)
        initSdk()
    }

    /**
     * Dispatches a game message by its type string, using msg as that type's payload. Unknown
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessage(msgInfo: MessageInfo) {
        super.onMessage(msgInfo)
        val type = msgInfo.type
        val msg = msgInfo.msg
        when (type) {
            "DailyShare" -> {
                shareContent(msg)
            }
            "QueryDailyShareIsSuc" -> {
                // Turns the boolean reward-check result into a pair of message type and "1" or
                // "-1" for the game.
                IXBEVEL.gamedreamerInvitationRewards(activity) { success ->
                    GameNotifier.sendMessageClient(if (success) "DailyShareSuc" else "DailyShareFai", if (success) "1" else "-1")
                }

            }
             "FacebookShare" -> {
                val shareContent = GDShareFacebookContent()
                shareContent.linkUrl = msg
                // Only a result equal to 1 counts as success; any other code is reported as "-1".
                IXBEVEL.gamedreamerFacebookShare(activity, shareContent) { result ->
                    GameNotifier.sendMessageClient("FacebookShareState", if (result == 1) "1" else "-1")
                }
            }
            "LineShare" -> {
                IXBEVEL.gamedreamerLineShare(activity, msg)
            }
            "WhatsAppShare" -> {
                IXBEVEL.gamedreamerWhatsAppShare(activity, msg)
            }
            "DreamerCheckPurchase" -> {
                IXBEVEL.gamedreamerCheckPurchase(activity)
            }
            "DreamerAppReview" -> {
                IXBEVEL.gamedreamerAppReview(activity) { }
            }
            "MemberCenter"->{
                // Of the member-center callbacks, only logout acts. It runs the same local logout
                // as exitGameBackLogin.
                IXBEVEL.gamedreamerMemberCenter(activity,object : GamedreamerMemberBindListener {
                    override fun onBind(bindResult: HashMap<String, Any>) {

                    }

                    override fun onLogout() {
                        exitGameBackLogin()
                    }

                    override fun onClose() {

                    }

                })
            }

            "KeFu"-> {
                IXBEVEL.gamedreamerCs(activity).show()
            }
            "SendLocalNotification"->{
                // A null or empty payload is dropped here, before JSON parsing is attempted.
                if(msg.isNullOrEmpty()){
                    return
                }
                showLocalNotificationDiaLog(msg)
            }
            "CancelNotificationItem"->{
                // The payload must be a decimal integer id; null or non-numeric text throws here,
                // since nothing catches it.
                cancelNotificationItem(msg!!.toInt())
            }
            "QueryNotificationList"->{
                queryNotificationList()
            }
        }
    }
    /**
     * Reports the outcome with the notification id returned by the SDK, not the requested item.
     * Separate success and failure message types let the game tell them apart.
     */
    fun cancelNotificationItem(item: Int){
        IXBEVEL.gamedreamerCancelLocalNotification(activity,item) { success, _, notifyId ->
            if (success) {
                GameNotifier.sendMessageClient(
                    "CancelNotificationStateSuc",
                    "$notifyId"
                )
            } else {
                GameNotifier.sendMessageClient(
                    "CancelNotificationStateFai",
                    "$notifyId"
                )
            }
        }
    }
    /**
     * Reads the scheduled notification list synchronously and sends it to the game as JSON.
     */
    fun queryNotificationList(){
        val  listNotify = IXBEVEL.gamedreamerGetLocalNotificationsList()
        GameNotifier.sendMessageClient("QueryNotificationList", JsonUtils.listToJson(listNotify))
    }
    /**
     * Behaviour events fall into two groups. The four listed types map to dedicated SDK calls and
     * need userInfo. Every other non-empty type is forwarded as a generic event with its
     * parameters, except "ClickLogin", which becomes a server check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onDotEvent(eventInfo: BehaveiousInfo) {
        super.onDotEvent(eventInfo)
        val type = eventInfo.type
        EmojiLogger.success("${type}")
        val listType = arrayOf(
            BehaviourType.RoleLogin,
            BehaviourType.CreatRole,
            BehaviourType.LevelUp,
            BehaviourType.EnterServer,
            "NotificationPermissionRequest"
        )

        if (type in listType) {
            // If userInfo is null, listed events are dropped silently, including the permission
            // request.
            userInfo?.let { user ->
               when (type) {
                        BehaviourType.CreatRole -> {
                            IXBEVEL.gamedreamerNewRoleName(
                                activity,
                                user.roleId?.toString(),
                                user.roleName
                            )
                        }

                        BehaviourType.RoleLogin -> {
                            IXBEVEL.gamedreamerSaveRoleName(
                                activity,
                                user.roleId?.toString(),
                                user.roleName,
                                user.level?.toString()
                            )
                        }

                        BehaviourType.EnterServer -> {
                            IXBEVEL.gamedreamerStartGameForEventRecorded(activity)
                        }

                        "NotificationPermissionRequest" -> {
                            // The runtime permission prompt is used only on API 33 and above. On
                            // older versions no NotificationPermissionState message is sent.
                            if (Build.VERSION.SDK_INT >= 33) {
                                IXBEVEL.gamedreamerNotificationPermissionRequest(activity, object : GDNotificationPermissionRequestListener {
                                    override fun onDeclined() {
                                        GameNotifier.sendMessageClient("NotificationPermissionState", "-1")
                                    }

                                    override fun onGranted() {
                                        GameNotifier.sendMessageClient("NotificationPermissionState", "1")
                                    }
                                })
                            }
                        }
                    }
            }
        } else {
            // Unlisted events without a type are not forwarded at all.
            if(TextUtils.isEmpty(type)){
                return
            }
            val list = HashMap<String, Any?>()
            // For "ClickLogin", entries are not added to list, and only the last one is used. With
            // params [a, b, c], the loop skips a and b and at index 2 sends c alone to the server
            // check, then returns before the generic event. With null or empty params, a
            // "ClickLogin" falls through and is sent as a generic event with an empty map.
            eventInfo?.param.let { params ->
                if (params != null) {
                    for((index, it) in params.withIndex()){
                        if(type == "ClickLogin"){
                            if(index == params.lastIndex){
                                IXBEVEL.gamedreamerCheckServer(
                                    activity, hashMapOf(it.k to it.v),
                                    object : GamedreamerCheckServerControlByGameListener {
                                        override fun onCheckServerSuccess(server: Server) {
                                            GameNotifier.sendMessageClient("DreamerCheckServerState", JsonUtils.toJson(server))
                                        }

                                        override fun onCheckServerFail(code: String) {
                                            GameNotifier.sendMessageClient("DreamerCheckServerStateFail", code)
                                        }
                                    })
                                return
                            }
                        }else{
                            // Builds the generic event's map; a repeated key keeps the value of
                            // its later entry.
                            list[it.k] = it.v
                        }

                    }

                }
            }
            IXBEVEL.gamedreamerEventV2(activity, type, list, EventTarget.ALL)
        }
    }


    /**
     * While logout is set, a login request shows the login page. Otherwise it answers with the
     * stored SDKUser's session, account id and token, or an empty LoginData if none is stored yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onLoginEvent(loginInfo: LoginEvent) {
        super.onLoginEvent(loginInfo)
        if (logout) {
            showLoginPage()
        } else {
            onLoginEvent {
                val data = LoginData()
                SDKUser?.let { user ->
                    data.SetUid(user.sessionId)
                    data.SetAccountId(user.userId)
                    data.SetToken(user.token)
                }
                GameNotifier.loginCallback(data)
            }
        }
    }

    /**
     * Forwards host lifecycle states to the platform SDK. On destroy, it first removes this agent
     * from the default EventBus so no events reach it after teardown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onLifecycleEvent(status: LifecycleEvent) {
        super.onLifecycleEvent(status)
        when(status.currentState){
            LifecycleEvent.State.ONDESTROY->{
                // 注销 EventBus 订阅
                val eventBus = EventBus.getDefault()
                // Locks the bus itself while changing its internal subscriber maps, so other bus
                // operations on the same lock cannot interleave.
                synchronized(eventBus) {
                    val subscribedTypes = eventBus.typesBySubscriber[this]
                    if (subscribedTypes != null) {
                        for (eventType in subscribedTypes) {
                            val subscriptions = eventBus.subscriptionsByEventType[eventType]
                            if (subscriptions != null) {
                                var size = subscriptions.size
                                var i = 0
                                while (i < size) {
                                    val subscription = subscriptions[i]
                                    if (subscription.subscriber === this) {
                                        subscription.active = false
                                        // After a removal, i-- and size-- keep the index on the
                                        // element that shifted into this slot. With [A(this), B],
                                        // A is removed at 0, i becomes -1 then 0 again, and B is
                                        // checked next.
                                        subscriptions.removeAt(i)
                                        i--
                                        size--
                                    }
                                    i++
                                }
                            }
                        }
                        // Drops the reverse lookup last, after every per-type list has been
                        // cleaned.
                        eventBus.typesBySubscriber.remove(this)
                    } else {
                        eventBus.logger.log(
                            Level.WARNING,
                            "Subscriber to unregister was not registered before: " + MainAgent::class.java
                        )
                    }
                }
                // runnable must already be set by this point or !! throws before IXBEVEL.onDestroy
                // runs.
                handler.removeCallbacks(runnable!!)
                IXBEVEL.onDestroy(activity)
            }
            LifecycleEvent.State.LOGOUT->{
                // Only the platform SDK is logged out here; local flags change only through
                // exitGameBackLogin.
                IXBEVEL.gamedreamerLogout(activity)
            }
            LifecycleEvent.State.ONPAUSE->{
                IXBEVEL.onPause(activity)
            }
            LifecycleEvent.State.ONRESUME->{
                IXBEVEL.onResume(activity)
            }
            LifecycleEvent.State.ONSTART->{
                IXBEVEL.onStart(activity)

            }
            LifecycleEvent.State.ONSTOP->{
                IXBEVEL.onStop(activity)

            }
            else -> {
            }
        }
    }

    /**
     * A re-login request always opens the login page, whatever the logout flag says.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun reLogin(response: ReLoginEvent) {
        super.reLogin(response)
        showLoginPage()
    }

    /**
     * Maps repeat codes: "1" to DAILY, "2" to WEEKLY, "3" to MONTHLY, and anything else, including
     * empty, to NONE. Repetition is on only when isRepeatStr is exactly "1". For example, ("1",
     * "2") schedules a weekly repeat.
     */
    fun addLocalNotification(notifyId:Int, title: String, content: String, time:Long,isRepeatStr:String,repeat:String){
        val type = when(repeat){
            "1"-> {
                GDRepeatType.DAILY
            }
            "2"->{
                GDRepeatType.WEEKLY
            }
            "3"->{
                GDRepeatType.MONTHLY
            }
            else -> {
                GDRepeatType.NONE
            }
        }
        val notificationInfo = GDNotificationInfo(
            notifyId,
            title,
            content,
            time,
            isRepeatStr == "1",
            type
        )
        // Replies with separate success and failure types, with the SDK's returned info as text.
        IXBEVEL.gamedreamerAddLocalNotification(activity, notificationInfo) { success, _, info ->
            if(success){
                GameNotifier.sendMessageClient("NotificationStateSuc", info.toString())
            }else{
                GameNotifier.sendMessageClient("NotificationStateFai", info.toString())
            }
        }
    }
    /**
     * Parses the notification request and schedules it, either directly or after the user confirms
     * a dialog. The opt getters return defaults for missing keys: 0 for the id and time, "" for
     * strings and false for show. So a payload without "show" schedules immediately, and one
     * without "notifyId" uses id 0.
     */
    fun showLocalNotificationDiaLog(msg: String) {
        try {
            val json = JSONObject(msg)
            val notifyId = json.optInt("notifyId")
            val title = json.optString("title")
            val content = json.optString("content")
            val timeMillis = json.optLong("time")
            val isRepeat = json.optString("isRepeat")
            val repeatType = json.optString("repeatType")
            // Deferred so the same scheduling call serves both the confirm path and the direct
            // path. Cancelling the dialog schedules nothing.
            val action = {
                addLocalNotification(notifyId, title, content, timeMillis, isRepeat, repeatType)
            }
            val isShow = json.optBoolean("show")
            if(isShow){
                DialogUtilsCustom().showCustomLayoutDialog(
                    activity,
                    title,
                    content,
                    "确认",
                    "取消",
                    object : DialogUtilsCustom.DialogCallback {
                        override fun onPositiveClick() {
                            action.invoke()
                        }

                        override fun onNegativeClick(dialog: DialogInterface?) {
                        }
                    })
            }else{
                action.invoke()
            }
        } catch (e: Exception) {
            EmojiLogger.warning("LocalNotification JSON 解析异常: ${e.message}")

            e.printStackTrace()
        }
    }

}
