/*
 * Base for actions that send Volley requests or run background tasks and report results to
 * java.util.Observable observers. A request method takes a GDPostBean and runs the subclass hooks
 * (loading, params, url, requestBefore). It then counts sends for each url id and queues the
 * request. The listeners call jsonRequestHandle or requestFailed and then requestAfter, which
 * publishes the shared GData together with the map contents. Background work runs through
 * GDNativeRunnable on a new thread and reaches observers through changedNativeData. The per-id
 * send counts decide when an error is forced through to observers.
 */
package com.gd.gdcore.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gd.gdcore.utils.GlobalUtil;
import com.gd.gdcore.utils.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import org.json.JSONObject;

/**
 * @describe action操作的基类
 *
 */
public abstract class GDBaseActionV2 extends Observable {

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread, whichever thread
     * posts it.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    protected Context context;
    /**
     * One GData instance is reused for every notification, so observers receive the same object
     * each time with its fields overwritten.
     */
    protected GData data;
    /**
     * Result entries published by requestAfter; subclasses get it emptied through getMap.
     */
    protected Map<String, Object> map;
    protected RequestQueue request;

    /**
     * 请求失败次数的集合
     */
    private final Map<String, Integer> mapCount;
    /**
     * 失败最大次数
     */
    public static final int MaxRetryCount = 2;

    /**
     * 设置context后调用，子类可在此初始化
     */
    public void init() {

    }

    /**
     * init runs only here and not from the constructor, so subclass setup that needs the context
     * happens after setContext.
     */
    public void setContext(Context context) {
        this.context = context;
        init();
    }

    /**
     * 获取请求的失败次数，没有记录时为1
     *
     * @param type 请求标识
     */
    private int getRetryCount(int type) {
        // Counts are keyed by the id's decimal text, so id 5 uses key "5"; an id with no entry yet
        // yields 1.
        String key = type + "";
        int count = 1;
        if (mapCount.containsKey(key)) {
            count = mapCount.get(type + "");
        }
        return count;
    }

    public GDBaseActionV2(Context context) {
        this.context = context;
        this.map = new HashMap();
        this.mapCount = new HashMap<>();

        data = new GData();
    }


    /**
     * 请求前的调用
     */
    public void requestBefore() {

    }

    /**
     * 在主线程通知刷新
     *
     * @see GDActionRunnable
     */
    public void changedNativeData(int type, boolean isSuccess) {
        // Meant for use after background work: requestAfter then runs on the main thread, so
        // observers are notified there.
        mHandler.post(new GDActionRunnable(type, isSuccess));
    }

    /**
     * 共用了一个Data，通知观察者
     *
     * @param type      请求对应的type
     * @param isSuccess 请求是否成功
     * @see GData
     */
    public void requestAfter(int type, boolean isSuccess) {
        // java.util.Observable delivers to observers only after setChanged, so without this call
        // notifyObservers would send nothing.
        setChanged();
        data.setRequestType(type);
        // The map handed over holds whatever was last filled after a call to getMap.
        data.setData(map);
        data.setSuccess(isSuccess);
        notifyObservers(data);
    }

    /**
     * 数据处理回调
     */
    public abstract void jsonRequestHandle(JSONObject response, int type, int errorCode, GDPostBean postBean);


    /**
     * nativeJson返回回调
     */
    public void nativeJsonRequestHandler(JSONObject response, int type, int errorCode, GDPostBean postBean) {

    }

    /**
     * 请求失败回调
     */
    public abstract void requestFailed(VolleyError error, int type, GDPostBean bean);

    /**
     * 返回码处理
     */
    public void codeHandle(int code, String message, GDPostBean bean) {

    }

    /**
     * 对Volley 最外层的错误处理
     */
    public void handlerVolleyError(VolleyError volleyError, int type, GDPostBean bean) {

    }

    /**
     * requestBefore runs on the caller's thread, and the runnable then runs on a new thread.
     */
    public void nativeRequest(GDNativeRunnable nativeRunnable, int type) {
        requestBefore();
        Thread thread = new Thread(nativeRunnable);
        thread.start();
    }


    /**
     * 在子线程中执行的本地任务
     */
    public abstract class GDNativeRunnable implements Runnable {
        /**
         * Per-runnable store, filled by setData during nativeMethod and handed to nativeHandle
         * afterwards.
         */
        private final HashMap<String, Object> mMap = new HashMap<>();

        /**
         * 在子线程中执行的本地方法
         */
        public abstract void nativeMethod();


        @Override
        public void run() {
            // nativeHandle sees only the entries set by nativeMethod, and both run on the worker
            // thread; observers hear nothing unless changedNativeData is called.
            nativeMethod();
            nativeHandle(mMap);
        }

        /**
         * @param key 数据的key
         */
        public void setData(String key, Object obj) {
            mMap.put(key, obj);
        }
    }

    /**
     * 通知刷新事件
     */
    public class GDActionRunnable implements Runnable {
        private final int type;
        private final boolean isSuccess;

        public GDActionRunnable(int type, boolean isSuccess) {
            this.isSuccess = isSuccess;
            this.type = type;
        }

        @Override
        public void run() {
            // Runs on the main looper when posted through changedNativeData.
            requestAfter(type, isSuccess);
        }
    }

    /**
     * 子类静默刷新数据
     *
     * @param nativeData
     */
    public void nativeHandle(HashMap<String, Object> nativeData) {

    }


    /**
     * GET variant: the body map is sent as a JSON object, and unlike jsonRequest it does not log
     * the headers.
     */
    public void jsonRequestWithGet(final GDPostBean bean) {

        if (bean.isShowLoading())
            handlerShowLoading();
        handlerParams(bean);
        String url = bean.getUrl();
        HashMap<String, String> bodyMap = bean.getBodyMap();
        int type = bean.getUrlid();

        handlerUrl(url, bodyMap);
        //记录重连计数
        addRetryCount(type);
        requestBefore();
        int timeout = bean.getTime();
        JSONObject jsonParam = new JSONObject(bean.getBodyMap());
        Request<JSONObject> req = new JsonObjectRequest(Request.Method.GET, url, jsonParam,
                new GDJsonResponseListener(bean), new GDErrorResponseListener(bean)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A bean without a header map falls back to Volley's default headers.
                return bean.getHeaderMap() == null ? super.getHeaders() : bean.getHeaderMap();
            }
        };
        // With Volley's DefaultRetryPolicy, the bean's time is the timeout in milliseconds, there
        // is one automatic resend, and a backoff multiplier of 1.0 keeps the same timeout for that
        // resend; the error listener runs only after the resend also fails.
        req.setRetryPolicy(new DefaultRetryPolicy(timeout, 1, 1.0f));
        // 设置超时时间与重试次数
        GlobalUtil.getRequestQueue(context).add(req);

    }


    /**
     * POST variant that sends the body map as a form-encoded string rather than JSON, calling the
     * hooks in the same order as jsonRequestWithGet.
     */
    public void jsonRequest(final GDPostBean bean) {


        if (bean.isShowLoading())
            handlerShowLoading();
        handlerParams(bean);
        String url = bean.getUrl();
        HashMap<String, String> bodyMap = bean.getBodyMap();
        int type = bean.getUrlid();

        handlerUrl(url, bodyMap);
        //记录重连计数
        addRetryCount(type);
        requestBefore();
        int timeout = bean.getTime();
        // The body string is built once here, so changes to the body map after this point do not
        // reach the request.
        final String mRequestBody = buildParameters(bean.getBodyMap());

        // The null JSON body is replaced by getBody below.
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, url, null,
                new GDJsonResponseListener(bean), new GDErrorResponseListener(bean)) {
            @Override
            public String getBodyContentType() {
                // Marks the body as form data, using Volley's params encoding as the charset.
                return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return bean.getHeaderMap() == null ? super.getHeaders() : bean.getHeaderMap();
            }

            @Override
            public byte[] getBody() {
                try {
                    return mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                            mRequestBody, "utf-8");
                    return null;
                }
            }

        };
        try {
            // getHeaders is called here only to log the headers; an AuthFailureError is printed
            // and the request is still queued.
            Map<String, String> headers = jr.getHeaders();
            Log.d("GDBaseAction", "jsonRequest() called with: header = " + headers);
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        jr.setRetryPolicy(new DefaultRetryPolicy(timeout, 1, 1.0f));
        // 设置超时时间与重试次数
        GlobalUtil.getRequestQueue(context).add(jr);
    }

    /**
     * Joins entries as key=value& in the map's iteration order, appending values as they are; for
     * example, a map of a to 1 gives "a=1&". A null key or value throws IllegalArgumentException,
     * which the catch rewraps, so the caller receives a RuntimeException.
     */
    private String buildParameters(HashMap<String, String> mBodys) {
        StringBuilder mBodyParams = new StringBuilder();
        try {
            // Add params.
            for (Map.Entry<String, String> entry : mBodys.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    throw new IllegalArgumentException(String.format("Request#getParams() or Request#getPostParams() returned a map containing a null key or value: (%s, %s). All keys and values must be non-null.", entry.getKey(), entry.getValue()));
                }
                mBodyParams.append(entry.getKey()).append('=');
                mBodyParams.append(entry.getValue()).append('&');
            }
            return mBodyParams.toString();
        } catch (Exception E) {
            throw new RuntimeException("Encoding not supported: " + E);
        }
    }

    public void handlerCancelLoading() {
    }

    public void handlerUrl(String url, HashMap<String, String> bodyMap) {

    }

    public void handlerParams(GDPostBean bean) {

    }

    public void handlerResponse(JSONObject response) {

    }

    /**
     * The map is cleared before it is returned, so each call starts a fresh result set and earlier
     * entries are lost.
     */
    public Map<String, Object> getMap() {
        map.clear();
        return map;
    }

    /**
     * 处理异常的调用次数
     *
     * @param type 请求失败次数的请求标识
     * @return 是否达到最大次数
     */
    private boolean addRetryCount(int type) {
        // Cycles the id's count through 1 and 2: with no entry it becomes 1, 1 becomes 2, and 2
        // resets to 1 and returns true. For example, three sends of id 7 with no success between
        // them give counts 1, 2 and 1.
        boolean isCurrentMax = false;
        String key = type + "";
        if (mapCount.containsKey(key)) {
            int countVal = mapCount.get(type + "");
            if (countVal == MaxRetryCount) {
                isCurrentMax = true;
                //达到最大次数 重置为1
                mapCount.put("" + type, 1);
            } else {
                mapCount.put(type + "", ++countVal);
            }
        } else {
            mapCount.put("" + type, 1);
        }
        return isCurrentMax;
    }

    /**
     * 通知请求失败，状态码不存在时为1001
     *
     * @param error 请求的错误
     */
    private void handlerNotifyError(VolleyError error, int type, GDPostBean bean) {
        handlerCancelLoading();
        // Stays 1001 when error.networkResponse is null.
        int statuCode =1001;
        if (error.networkResponse != null) {
            statuCode = error.networkResponse.statusCode;
        }
        StringWriter errors = new StringWriter();
        // The full stack trace text of the error becomes the message passed to codeHandle.
        error.printStackTrace(new PrintWriter(errors));
        String msg = errors.toString();
        // codeHandle runs first, then requestFailed, then requestAfter with false, so observers
        // see the failure after the subclass has handled it.
        codeHandle(statuCode, msg, bean);
        requestFailed(error, type, bean);
        requestAfter(type, false);
    }

    public void handlerTokenInvaild(int tag, HashMap<String, Object> map) {

    }


    /**
     * 返回内容实现类
     *
     * @see GDPostBean
     */
    public class GDJsonResponseListener implements Response.Listener {
        private final GDPostBean bean;

        public GDJsonResponseListener(GDPostBean bean) {
            this.bean = bean;
        }

        @Override
        public void onResponse(Object response) {
            // The raw Listener delivers an Object, and the cast relies on JsonObjectRequest
            // producing a JSONObject.
            onResponse((JSONObject) response);
        }

        public void onResponse(JSONObject response) {
            handlerResponse(response);
            if (bean.isShowLoading()) {
                handlerCancelLoading();
            }
            int tag = bean.getUrlid();
            // optInt yields 0 when "code" is missing or not numeric.
            int code = response.optInt("code");
            String message = response.optString("message");
            data.setMessage(message);
            // When the bean names a class, fastjson parses the whole response into it and stores
            // the result on the bean before any handler sees it.
            if (bean.getClazz() != null) {
                String jsonStr = response.toString();
                Object obj = JSON.parseObject(jsonStr, bean.getClazz());
                bean.setObj(obj);
            }
            //清除该请求异常次数
            clearRetryCount(tag);
            codeHandle(code, response.toString(), bean);
            // INVALID_CODE (2011) triggers handlerTokenInvaild in addition to the normal handling
            // below, not in place of it.
            if (code == INVALID_CODE) {
                handlerTokenInvaild(tag, bean.getData());
            }
            // Native beans go only to nativeJsonRequestHandler and skip requestAfter, so observers
            // are not notified from here.
            if (bean.isNative()) {
                nativeJsonRequestHandler(response, tag, code, bean);
            } else {
                jsonRequestHandle(response, tag, code, bean);
                requestAfter(tag, true);
            }
        }

    }

    public class GDErrorResponseListener implements Response.ErrorListener {
        private final GDPostBean bean;

        public GDErrorResponseListener(GDPostBean bean) {
            this.bean = bean;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            int type = bean.getUrlid();
            if (bean.isHandlerError()) {
                handlerCancelLoading();
            }

            // The count was set by addRetryCount when the request was sent, so it shows the number
            // of sends of this id since the last reset.
            int count = getRetryCount(type);
            bean.setRetryCount(count);
            bean.setShowRetry(count == MaxRetryCount);
            if (count == MaxRetryCount)
                handlerCancelLoading();
            // A null error returns after the retry fields are set, so no failure is reported.
            if (error == null) {
                LogUtil.e("IXBEVEL:VolleyError is null");
                return;
            }
            error.printStackTrace();
            handlerVolleyError(error, type, bean);

            // An error reaches observers when the bean does not handle errors itself, or when the
            // count is 2. For example, with isHandlerError true the first failure only calls
            // handlerVolleyError, while a second failed send of the same id also runs
            // handlerNotifyError.
            if (!bean.isHandlerError() || count == MaxRetryCount) {
                handlerNotifyError(error, type, bean);
            }
        }


    }

    /**
     * Listener for multipart requests; it keeps no send count, hides no loading and does not check
     * INVALID_CODE.
     */
    public class GDMultiparRequestListener implements Response.ErrorListener {

        GDMultipartPostBean bean;

        public GDMultiparRequestListener(GDMultipartPostBean bean) {
            this.bean = bean;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (volleyError != null) {
                volleyError.printStackTrace();
            } else {
                LogUtil.e("IXBEVEL:VolleyError is null");
            }
            int type = bean.getUrlid();
            if (volleyError != null) {
                // Always reports code 1001 with the error's message; when the error is null,
                // codeHandle is skipped but requestFailed and requestAfter still run.
                codeHandle(1001, volleyError.getLocalizedMessage(), bean);
            }
            requestFailed(volleyError, type, bean);
            requestAfter(type, false);
        }

        /**
         * Follows the same steps as GDJsonResponseListener.onResponse, minus the retry reset, the
         * message and the token check.
         */
        public void onResponse(JSONObject jsonObject) {
            LogUtil.e("IXBEVEL:" + jsonObject.toString());
            final int type = bean.getUrlid();
            final int code = jsonObject.optInt("code");
            if (bean.getClazz() != null) {
                String jsonStr = jsonObject.toString();
                Object obj = JSON.parseObject(jsonStr, bean.getClazz());
                bean.setObj(obj);
            }
            codeHandle(code, jsonObject.toString(), bean);
            if (bean.isNative()) {
                nativeJsonRequestHandler(jsonObject, type, code, bean);
            } else {
                jsonRequestHandle(jsonObject, type, code, bean);
                requestAfter(type, true);
            }
        }
    }

    /**
     * 每次清除重试次数
     *
     * @param type
     */
    private void clearRetryCount(int type) {
        String key = type + "";
        // Only an existing entry is reset to 1, so ids that were never sent stay absent.
        if (mapCount.containsKey(key)) {
            mapCount.put(type + "", 1);
        }
    }

    /**
     * Response code for an invalid token, checked in GDJsonResponseListener.
     */
    public static final int INVALID_CODE = 2011;

    /**
     * Multipart send that skips the loading hook and the send counting that the JSON requests use.
     */
    public void multipartRequest(final GDMultipartPostBean bean) {
        LogUtil.e("IXBEVEL:" + bean);
        handlerParams(bean);
        String url = bean.getUrl();
        HashMap<String, String> bodyMap = bean.getBodyMap();

        handlerUrl(url, bodyMap);
        requestBefore();
        GDMultipartRequest rq = new GDMultipartRequest(Request.Method.POST, bean.getUrl(), new GDMultiparRequestListener(bean), bean, context);
        GlobalUtil.getRequestQueue(context).add(rq);

    }

    /**
     * Called before JSON requests whose bean asks for loading; it is empty here so subclasses can
     * override it.
     */
    public void handlerShowLoading() {
    }

}
