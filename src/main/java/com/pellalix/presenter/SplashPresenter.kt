/*
 * Waits one second through SplashModel and then tells an attached view to open the main screen.
 * onDestroy cancels the wait before detaching the view.
 */
package com.pellalix.presenter

import com.pellalix.base.BasePresenter
import com.pellalix.contract.SplashContract
import com.pellalix.model.SplashModel

class SplashPresenter : BasePresenter<SplashContract.View, SplashModel>(), SplashContract.Presenter {

    companion object {
        private const val SPLASH_DELAY = 1000L
    }

    init {
        mModel = SplashModel()
    }

    override fun startDelayedNavigation() {
        mModel!!.startDelay(SPLASH_DELAY, object : SplashContract.Model.OnDelayFinishedListener {
            override fun onFinished() {
                // The view may have detached while the delay ran.
                if (isViewAttached()) {
                    mView!!.navigateToMain()
                }
            }
        })
    }

    fun onDestroy() {
        // The pending callback is removed before the view is detached.
        mModel!!.onDestroy()
        detachView()
    }

}
