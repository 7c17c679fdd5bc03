package com.pellalix.base

/**
 * MVP 基类：持有 View 与 Model 的引用
 */
abstract class BasePresenter<V, M> {
    var mView: V? = null
    var mModel: M? = null

    fun attachView(view: V) {
        mView = view
    }

    fun detachView() {
        mView = null
    }

    fun isViewAttached(): Boolean = mView != null
}
