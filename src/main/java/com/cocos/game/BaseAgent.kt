/*
 * Keeps one process-wide agent whose annotated handlers are registered on the default EventBus,
 * and stores the latest request, user, activity and report-type objects that arrive as events.
 * getInstance builds or replaces that single agent by reflection and passes it to MainActivity as
 * its initialization callback. initEventBus finds the runtime class's subscriber methods by
 * climbing the class hierarchy with a pooled FindState, caches the non-empty result per class,
 * then subscribes each method while holding the bus lock. The callback form of onLoginEvent polls
 * login_State on the main thread until it turns true.
 */
package com.cocos.game

import B3.EventBusException
import V3.EventBus
import V3.FindState
import V3.Subscribe
import V3.SubscriberMethod
import V3.SubscriberMethodFinder
import W3.AndroidPresenceCheck
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.pellalix.channelagent.AdRequest
import com.pellalix.channelagent.MaiRequest
import com.pellalix.channelagent.UserInfo
import com.pellalix.event.BehaveiousInfo
import com.pellalix.event.CreateEvent
import com.pellalix.event.LifecycleEvent
import com.pellalix.event.LoginEvent
import com.pellalix.event.MessageInfo
import com.pellalix.event.ReLoginEvent
import com.pellalix.interfaces.InitializationCallback
import com.pellalix.interfaces.MainAgentInter
import com.pellalix.ui.MainActivity
import com.pellalix.utils.EmojiLogger
import java.lang.reflect.Method
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.android.AndroidComponentsImpl

abstract class BaseAgent : MainAgentInter, InitializationCallback {


    var logout: Boolean = false

    // 登录状态
    var login_State = false;
    /**
     * These lateinit fields (adv, orderInfo, userInfo, activity) are filled only by their event
     * handlers, so reading one before its event has been delivered throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adv: AdRequest
    lateinit var orderInfo: MaiRequest
    lateinit var userInfo: UserInfo
    lateinit var activity: MainActivity
    /**
     * Stays null until the first BehaveiousInfo event arrives, and each later event overwrites it.
     */
    var dotType: String? = null
    // 定义一个Handler对象
    val handler = Handler(Looper.getMainLooper())
    // 定义一个Runnable对象
    var runnable: Runnable? = null

    /**
     * 将当前对象的订阅方法注册到默认 EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun initEventBus() {
        val eventBus = EventBus.getDefault()
        if (AndroidPresenceCheck.isAndroidSdkAvailable()) {
            // A missing EventBus Android library surfaces here as a RuntimeException before any
            // scanning or subscribing happens.
            try {
                // 访问该类以确认已引入 EventBus 的 Android 库
                AndroidComponentsImpl.c
            } catch (e: ClassNotFoundException) {
                throw RuntimeException(
                    "It looks like you are using EventBus on Android, make sure to add the \"eventbus\" Android library to your dependencies.",
                )
            }
        }
        // javaClass is the concrete subclass, so both the cache key and the scan start from that
        // subclass rather than from BaseAgent.
        val subscriberClass: Class<*> = javaClass
        val methodCache = SubscriberMethodFinder.METHOD_CACHE
        // On a cache hit the reflective scan is skipped and the cached list is subscribed
        // directly.
        var subscriberMethods = methodCache[subscriberClass] as List<SubscriberMethod>?
        if (subscriberMethods == null) {
            // 优先复用池中的 FindState
            var pooledState: FindState? = null
            // Takes the first non-null state among the four pool slots and nulls that slot, so no
            // other thread can take the same state; if every slot is empty, a new FindState is
            // created.
            synchronized(SubscriberMethodFinder.FIND_STATE_POOL) {
                for (i in 0 until 4) {
                    val pool = SubscriberMethodFinder.FIND_STATE_POOL
                    val candidate = pool[i]
                    if (candidate != null) {
                        pool[i] = null
                        pooledState = candidate
                        break
                    }
                }
            }
            val state = pooledState ?: FindState()
            state.clazz = subscriberClass
            state.skipSuperClasses = false
            while (true) {
                val current = state.clazz ?: break
                // declaredMethods lists only this class's own methods. If reading them fails, the
                // public methods, inherited ones included, are used instead, and skipSuperClasses
                // ends the climb because those inherited methods are already covered.
                val declaredMethods: Array<Method> = try {
                    current.declaredMethods
                } catch (t: Throwable) {
                    val methods = try {
                        state.clazz.methods
                    } catch (error: LinkageError) {
                        val message = "Could not inspect methods of " + state.clazz.name +
                            ". Please make this class visible to EventBus annotation processor to avoid reflection."
                        throw EventBusException(message, error)
                    }
                    state.skipSuperClasses = true
                    methods
                }
                for (method in declaredMethods) {
                    val modifiers = method.modifiers
                    // 仅 public，且非 static、abstract、bridge、synthetic
                    if ((modifiers and 1) != 0 && (modifiers and 0x1448) == 0) {
                        val parameterTypes = method.parameterTypes
                        // A subscriber must take exactly one parameter, and its type becomes the
                        // event type.
                        if (parameterTypes.size == 1) {
                            val annotation = method.getAnnotation(Subscribe::class.java)
                            if (annotation != null) {
                                val eventType = parameterTypes[0]
                                val anyMethodByEventType = state.anyMethodByEventType
                                // The first method for an event type is stored directly. On a
                                // second one, the earlier Method is put through checkAdd, and its
                                // map entry is then replaced by the state itself, so any later
                                // duplicate goes straight to checkAdd; checkAdd's result decides
                                // whether the new method is kept.
                                val existing = anyMethodByEventType.put(eventType, method)
                                val added = if (existing == null) {
                                    true
                                } else {
                                    if (existing is Method) {
                                        if (!state.checkAdd(eventType, existing)) {
                                            throw IllegalStateException()
                                        }
                                        anyMethodByEventType.put(eventType, state)
                                    }
                                    state.checkAdd(eventType, method)
                                }
                                if (added) {
                                    // The annotation's threadMode, priority and sticky flag are
                                    // carried into the SubscriberMethod.
                                    val threadMode = annotation.threadMode
                                    state.subscriberMethods.add(
                                        SubscriberMethod(method, eventType, threadMode, annotation.priority, annotation.sticky)
                                    )
                                }
                            }
                        }
                    }
                }
                if (state.skipSuperClasses) {
                    state.clazz = null
                    continue
                }
                // For a direct subclass of BaseAgent, the subclass and then BaseAgent are scanned;
                // its superclass java.lang.Object matches the java. prefix, so clazz becomes null
                // and the loop ends.
                state.clazz = state.clazz.superclass
                val superName = state.clazz.name
                // 跳过系统类
                if (!superName.startsWith("java.") && !superName.startsWith("javax.") &&
                    !superName.startsWith("android.") && !superName.startsWith("androidx.")
                ) {
                    continue
                }
                state.clazz = null
            }
            // The list is copied before the state is cleared, because the cleared state goes back
            // to the pool for reuse.
            val found = ArrayList(state.subscriberMethods)
            subscriberMethods = found
            state.subscriberMethods.clear()
            state.anyMethodByEventType.clear()
            state.subscriberClassByMethodKey.clear()
            state.methodKeyBuilder.setLength(0)
            state.clazz = null
            state.skipSuperClasses = false
            // 归还 FindState 到池中
            synchronized(SubscriberMethodFinder.FIND_STATE_POOL) {
                for (i in 0 until 4) {
                    val pool = SubscriberMethodFinder.FIND_STATE_POOL
                    if (pool[i] == null) {
                        pool[i] = state
                        break
                    }
                }
            }
            // This check runs after the state has been returned to the pool. An empty result is
            // never cached, so each call on such a class rescans it and throws again.
            if (found.isEmpty()) {
                throw EventBusException(
                    "Subscriber $subscriberClass and its super classes have no public methods with the @Subscribe annotation"
                )
            }
            methodCache[subscriberClass] = found
        }
        synchronized(eventBus) {
            for (subscriberMethod in subscriberMethods) {
                eventBus.subscribe(this, subscriberMethod)
            }
        }
    }

    /**
     * 是否已创建代理实例
     */
    override fun isInitialized(): Boolean {
        // Reports whether getInstance has created any agent, not whether this object is that
        // agent.
        return instance != null
    }

    companion object {
        /**
         * Volatile lets isInitialized read the field safely outside the synchronized getInstance.
         */
        @Volatile
        private var instance: BaseAgent? = null

        @JvmStatic
        @Synchronized
        fun <T : BaseAgent> getInstance(clazz: Class<T>): T {
            // The class must match exactly. For example, getInstance(A) followed by getInstance(B)
            // replaces the A agent with a new B, and a later call with A then builds a fresh A.
            if (instance == null ||
                instance!!.javaClass != clazz
            ) {
                try {
                    // newInstance needs an accessible no-argument constructor; any failure is
                    // logged and rethrown wrapped.
                    val agent = clazz.newInstance()
                    instance = agent
                    MainActivity.setInitializationCallback(agent)
                } catch (e: Exception) {
                    Log.e("BaseAgent", "创建实例失败: ${e.message}")
                    throw RuntimeException("无法创建 ${clazz.simpleName} 实例", e)
                }
            }

            // The cast holds because at this point the instance's class equals clazz.
            @Suppress("UNCHECKED_CAST")
            return instance as T
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onCreateEvent(event: CreateEvent) {
        this.activity = event.activity
    }
    /**
     * 上报事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onDotEvent(event: BehaveiousInfo) {
        dotType = event.type
        EmojiLogger.success("上报类型====$dotType")

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun reLogin(event: ReLoginEvent) {
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onLoginEvent(event: LoginEvent) {
    }
    /**
     * 登录回调监听，轮询SDK登录状态，登录后执行回调
     */
    fun onLoginEvent(onConditionMet: () -> Unit) {
        // Cancels any pending poll so that only one loop runs; the callback passed to the earlier
        // call is then never invoked.
        if (runnable != null) {
            handler.removeCallbacks(runnable!!)
        }
        // 创建一个Runnable对象，执行查询SDK登录状态的逻辑
        runnable = object : Runnable {
            override fun run() {
                EmojiLogger.warning("执行一次查询SDK登录状态${login_State}")
                // The first check runs as soon as the main looper handles the post, then every 500
                // ms. For example, if login_State turns true 1.2 s in, the checks at 0, 500 and
                // 1000 ms fail, and the callback runs once at about 1500 ms. If it never turns
                // true, polling never stops.
                if (login_State){
                    // 移除当前的runnable
                    handler.removeCallbacks(runnable!!)
                    onConditionMet()
                } else {
                    // 间隔500ms，再次执行Runnable对象
                    handler.postDelayed(this, 500)
                }
            }
        }
        // 开始执行Runnable对象
        handler.post(runnable!!)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessage(event: MessageInfo) {
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun Mai(event: MaiRequest) {
        // Each new event replaces the stored order; the same applies to userInfo and adv below.
        this.orderInfo = event
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun getUserInfo(event: UserInfo) {
        this.userInfo = event
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun Advert(event:  AdRequest) {
        this.adv = event
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onLifecycleEvent(event: LifecycleEvent) {
    }
}
