/*
 * Shows the splash layout full screen, hands navigation timing to a SplashPresenter, and opens
 * MainActivity when the presenter calls navigateToMain. onCreate attaches this view to the
 * presenter before asking it to start, and onDestroy releases the presenter before leaving full
 * screen.
 */
package com.pellalix.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.pellalix.channelagent.R
import com.pellalix.contract.SplashContract
import com.pellalix.presenter.SplashPresenter
import com.pellalix.utils.FullScreenUtils

/**
 * 闪屏页面 - MVP架构
 * 职责：负责显示启动画面，协调presenter，处理页面跳转
 */
class  SplashScreenPage : Activity(), SplashContract.View {

    private lateinit var presenter: SplashPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full screen is applied before the layout is set.
        FullScreenUtils.setFullScreen(this)

        // 设置布局
        setContentView(R.layout.splashscreenpage_layout)

        // 初始化Presenter
        initPresenter()

        // 开始延迟跳转流程
        presenter.startDelayedNavigation()
    }

    /**
     * 初始化Presenter
     */
    private fun initPresenter() {
        presenter = SplashPresenter()
        // Attaching before startDelayedNavigation lets the presenter call back into this view.
        presenter.attachView(this)
    }

    /**
     * 跳转到主界面
     */
    override fun navigateToMain() {
        try {
            startActivity(Intent(this, MainActivity::class.java))
            // The splash finishes right after launching MainActivity, so Back from there does not
            // return here; the fade transition is set after finish.
            finish()
            // 添加平滑过渡动画
            @Suppress("DEPRECATION")
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } catch (e: Exception) {
            // If starting MainActivity throws, the splash still closes.
            finish()
        }
    }

    override fun onDestroy() {
        // The presenter is released before full screen is undone and before super.onDestroy.
        presenter.onDestroy()
        FullScreenUtils.exitFullScreen(this)
        super.onDestroy()
    }
}
