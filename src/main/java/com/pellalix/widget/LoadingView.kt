/*
 * Shows a loading overlay whose progress bar is moved by timed animations, with a ball that spins
 * and slides along the bar in step with it. show eases the bar to 50% over 5 s.
 * updateHotMoreProgress moves it to 80% once the reported fraction reaches 1 and refreshes the
 * text labels. removeLoadComplete runs a 300 ms climb to 100%, after which the view removes
 * itself. A main-thread poll every 16 ms reads the bar's progress, resumes or restarts the spin
 * when it changes, and pauses the spin after more than a second without change. Only one progress
 * animator exists at a time, and each new one replaces the last without firing its completion.
 */
package com.pellalix.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import com.pellalix.channelagent.ProTipTextInfo
import com.pellalix.channelagent.R
import com.pellalix.ui.MainActivity

class LoadingView(private val context: Context) : FrameLayout(context) {

    private var progressBar: ProgressBar? = null
    private var pb_tip: ViewStrokeText? = null
    private var pb_total: ViewStrokeText? = null
    private var pb_speed: ViewStrokeText? = null
    private var progress_imageV: ImageView? = null

    private var ballRotationAnimator: ObjectAnimator? = null
    private var rotatingBall: ImageView? = null

    private var initialAnimationComplete = false
    /**
     * Set by removeLoadComplete; it makes the end of the 50% or 80% animation continue on to 100%.
     */
    private var loadingCompleted = false
    /**
     * Guards updateHotMoreProgress so the run to 80% starts at most once per instance.
     */
    private var downloadComplete = false


    // 进度轮询：读取 ProgressBar.progress 驱动小球运动
    private var progressPollingHandler: Handler? = null
    private var progressChecker: Runnable? = null
    private var progressAnimator: ObjectAnimator? = null
    /**
     * -1 never equals a real progress value, so the first poll after show always counts as a
     * change.
     */
    private var lastProgress = -1
    /**
     * Time of the last observed progress change; the poll measures the stall against
     * PROGRESS_PAUSE_THRESHOLD from here.
     */
    private var progressPauseTime: Long = 0
    private var isProgressPaused = false
    private val PROGRESS_PAUSE_THRESHOLD = 1000L // 进度停留1秒后暂停小球

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflated with this as parent and attachToRoot true, so the returned view is this
        // FrameLayout and the lookups below search its children.
        val view =
            LayoutInflater.from(context).inflate(R.layout.activity_laoding, this, true)
        progressBar = view.findViewById(R.id.animated_progress_bar)
        rotatingBall = view.findViewById(R.id.rotating_ball)
        pb_total = view.findViewById(R.id.pb_total)
        pb_tip = view.findViewById(R.id.pb_tip)
        pb_speed = view.findViewById(R.id.pb_speed)
        progress_imageV = view.findViewById(R.id.progress_imageV)
        setSplashPage()

        // 设置小球旋转动画
        initBallRotationAnimation()

        // 设置进度条监听器
        setupProgressBarListener()
    }

    private fun setSplashPage() {
        progress_imageV!!.setImageResource(R.drawable.splash)
    }


    /**
     * 设置小球旋转动画
     */
    private fun initBallRotationAnimation() {
        // Built but not started here; show starts it. It turns 0 to 360 degrees endlessly at
        // constant speed, so its duration alone sets the spin rate.
        rotatingBall?.let { ball ->
            ballRotationAnimator = ObjectAnimator.ofFloat(ball, "rotation", 0f, 360f).apply {
                duration = 2000L // 2秒一圈
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
            }
        }
    }


    /**
     * 设置进度条监听器(轮询方式)
     */
    private fun setupProgressBarListener() {
        // Polling begins during construction, before show is called.
        progressBar?.let {
            // 使用轮询方式读取进度
            startProgressPolling()
        }
    }

    private fun updateBallRotationSpeed(progress: Int) {
        // 当进度是0%时，小球也要旋转（保持基础速度）
        // 进度从0%到100%，速度加快3倍：从1倍速度加快到4倍速度
        // 2000ms / (1 + (progress/100.0) * 3) = 2000ms / (1 + 3) = 500ms (4倍速度)
        val duration = 2000L / (1.0 + (progress / 100.0) * 3.0)
        ballRotationAnimator?.duration = duration.toLong()
        // 同时更新小球位置
        updateBallPosition(progress)
    }

    private fun updateBallPosition(progress: Int) {
        val ball = rotatingBall ?: return

        // 直接获取进度条容器的实际宽度
        val container = findViewById<FrameLayout>(R.id.progress_container) ?: return
        val containerWidth = container.width

        if (containerWidth > 0) {
            // 可用宽度：容器宽度 - 小球宽度
            val availableWidth = (containerWidth - ball.width)

            // 计算小球应该在进度条上的位置（圆点位置），圆点位置 = 可用宽度 * (当前进度 / 最大进度)
            val dotPosition = progress * availableWidth / 100f

            // translationX 是相对于原始位置（centerHorizontal）的偏移，不超过可用宽度
            val targetX = dotPosition.coerceAtMost(availableWidth.toFloat())
            ball.translationX = targetX
        } else {
            // 如果宽度还未计算，延迟执行
            container.post {
                updateBallPosition(progress)
            }
        }
    }

    /**
     * 显示loading界面
     */
    fun show() {
        progressBar?.progress = 0

        lastProgress = -1
        progressPauseTime = System.currentTimeMillis()
        isProgressPaused = false
        // Start-up is posted to the view's queue; the inner post places the ball at 0 one message
        // later.
        post {
            startInitialAnimation()
            startBallRotation()
            post {
                updateBallPosition(0)
            }
        }
    }

    /**
     * 启动初始到50%的动画
     */
    private fun startInitialAnimation(i: Int = INITIAL_PROGRESS) {
        // Animates from the bar's current value, so the 80% call made by applyHotMoreProgress
        // continues from wherever the 50% run had reached.
        progressBar?.let {
            setupAnimator(
                from = it.progress,
                to = i,
                duration = INITIAL_ANIMATION_DURATION,
                interpolator = AccelerateDecelerateInterpolator(),
                onComplete = { onInitialAnimationEnd() }
            )
        }
    }

    /**
     * 初始动画结束回调
     */
    private fun onInitialAnimationEnd() {
        initialAnimationComplete = true
        // Continues straight to 100% only if removeLoadComplete was already called; otherwise the
        // bar stays at its target until it is.
        if (loadingCompleted) {
            animateRemainingProgress()
        }
    }

    /**
     * 动画剩余进度（从当前进度到100%）
     */
    private fun animateRemainingProgress() {
        // Climbs from the current value to 100 in 300 ms, speeding up toward the end.
        progressBar?.let { bar ->
            setupAnimator(
                from = bar.progress,
                to = FULL_PROGRESS,
                duration = FINAL_ANIMATION_DURATION,
                interpolator = AccelerateInterpolator(),
                onComplete = { finishRemainingAnimation() }
            )
        }
    }

    /**
     * 完成剩余动画
     */
    private fun finishRemainingAnimation() {
        // Removal is posted by removeFromParent, so the spin stops now and the rest of the cleanup
        // runs later.
        stopBallRotation()

        // 加载到100%，隐藏loading界面
        removeFromParent()
    }


    /**
     * 启动小球旋转
     */
    private fun startBallRotation() {
        ballRotationAnimator?.start()
    }

    fun isBallRotating(): Boolean {
        return ballRotationAnimator?.isRunning == true
    }

    /**
     * 暂停小球旋转
     */
    fun pauseBallRotation() {
        // Setting the flag stops the poll from pausing again, but any later progress change clears
        // it and resumes the spin.
        isProgressPaused = true
        ballRotationAnimator?.pause()
    }

    /**
     * 恢复小球旋转
     */
    fun resumeBallRotation() {
        isProgressPaused = false
        // Resetting the time gives a full second before the poll may pause the spin again.
        progressPauseTime = System.currentTimeMillis() // 重置暂停时间
        ballRotationAnimator?.resume()
    }

    /**
     * 停止小球旋转
     */
    private fun stopBallRotation() {
        ballRotationAnimator?.cancel()
    }


    /**
     * 检测进度变化并更新小球旋转速度
     */
    private fun startProgressPolling() {
        // Cancels any earlier checker first so only one poll loop is scheduled.
        stopProgressPolling()
        progressPollingHandler = Handler(Looper.getMainLooper())
        progressChecker = object : Runnable {
            override fun run() {
                progressBar?.let { bar ->
                    val current = bar.progress
                    val now = System.currentTimeMillis()

                    if (current != lastProgress) {
                        // 进度变化了，恢复小球旋转
                        lastProgress = current
                        progressPauseTime = now
                        isProgressPaused = false

                        // 恢复小球旋转
                        if (ballRotationAnimator?.isPaused == true) {
                            ballRotationAnimator?.resume()
                        } else if (ballRotationAnimator?.isRunning == false) {
                            startBallRotation()
                        }

                        // 更新小球旋转速度和位置
                        updateBallRotationSpeed(current)
                    } else {
                        // 进度没有变化，检查是否需要暂停小球
                        if (!isProgressPaused && (now - progressPauseTime) > PROGRESS_PAUSE_THRESHOLD) {
                            // 进度停留超过1秒，暂停小球旋转
                            isProgressPaused = true
                            pauseBallRotationInternal()
                        }
                    }
                }
                // Reschedules itself even when progressBar is null, until stopProgressPolling
                // removes it.
                progressPollingHandler?.postDelayed(this, 16) // 约60fps
            }
        }
        progressPollingHandler?.post(progressChecker!!)
    }


    private fun stopProgressPolling() {
        progressChecker?.let { progressPollingHandler?.removeCallbacks(it) }
        progressChecker = null
        // With the handler nulled, a run already in progress cannot reschedule itself.
        progressPollingHandler = null
    }

    /**
     * 内部方法：暂停小球旋转（不改变状态标志）
     */
    private fun pauseBallRotationInternal() {
        // Leaves isProgressPaused to the caller; the poll sets it just before calling.
        ballRotationAnimator?.pause()
    }

    /**
     * 加载完成 - 动画到100%后隐藏loading界面
     */
    fun removeLoadComplete() {
        // Set before the post, so an initial animation that ends in the meantime also continues to
        // 100%.
        loadingCompleted = true
        post {
            // 先完成动画到100%，然后隐藏loading界面
            animateRemainingProgress()
        }
    }

    fun updateHotMoreProgress(proData: ProTipTextInfo) {
        val pro = proData.pro
        // Fires only when the fraction reaches 1.0 and only once; smaller values just refresh the
        // labels below.
        if (pro > 0.0 && pro >= 1.0 && !downloadComplete) {
            downloadComplete = true
            post {
                applyHotMoreProgress()
            }
        }
        // Labels update only when the context is a MainActivity; runOnUiThread lets callers on any
        // thread use this method.
        val activity = context as? MainActivity
        activity?.runOnUiThread {
            applyProTipInfo(proData)
        }
    }

    private fun applyHotMoreProgress() {
        // 下载完成，进度动画到80%
        startInitialAnimation(MAX_LOADING_PROGRESS)
    }

    private fun setupAnimator(
        from: Int,
        to: Int,
        duration: Int,
        interpolator: TimeInterpolator,
        onComplete: () -> Unit
    ) {
        // Listeners are removed before cancelling, so the replaced animation's onComplete does
        // not run when a new one starts.
        progressAnimator?.removeAllListeners()
        progressAnimator?.cancel()
        progressBar?.let { bar ->
            progressAnimator = ObjectAnimator.ofInt(bar, "progress", from, to).apply {
                this.duration = duration.toLong()
                this.interpolator = interpolator
                addUpdateListener { animation ->
                    val newProgress = animation.animatedValue as Int
                    // Each frame drives the ball's spin rate and position from the animated value,
                    // so the ball tracks the bar during animations as well as on polls.
                    updateBallRotationSpeed(newProgress)
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        onComplete()
                    }
                })
                start()
            }
        }
    }

    companion object {
        private const val INITIAL_PROGRESS = 50
        private const val MAX_LOADING_PROGRESS = 80
        private const val FULL_PROGRESS = 100
        private const val INITIAL_ANIMATION_DURATION = 5000
        private const val FINAL_ANIMATION_DURATION = 300
    }

    /**
     * 从父视图中移除
     */
    private fun removeFromParent() {
        // Posted so that removal happens after the current animator callback returns; detaching
        // then triggers onDetachedFromWindow, which repeats this cleanup.
        post {
            stopBallRotation()
            stopProgressPolling()
            (parent as? ViewGroup)?.removeView(this)

            progressAnimator?.cancel()
            progressAnimator = null
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 清理资源
        stopBallRotation()
        stopProgressPolling()
        progressAnimator?.cancel()
        progressAnimator = null

        // With the rotation animator gone, startBallRotation, pause and resume have no effect from
        // then on.
        ballRotationAnimator = null
    }

    private fun applyProTipInfo(proTipTextInfo: ProTipTextInfo) {
        progressBar?.let { bar ->
            updateBallRotationSpeed(bar.progress)
        }

        (proTipTextInfo.speed?.takeIf { it.isNotEmpty() })?.let { pb_speed?.text =it }
        (proTipTextInfo.title?.takeIf { it.isNotEmpty() })?.let {  pb_tip?.text = it }
        (proTipTextInfo.proText?.takeIf { it.isNotEmpty() })?.let {   pb_total?.text =it }
    }

}
