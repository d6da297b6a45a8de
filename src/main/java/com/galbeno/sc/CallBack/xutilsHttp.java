/*
 * Wraps xUtils form posts to the app's server. xpostToData and xpostToData1 both build a request
 * from the base url resource plus a path, add each map entry as a body field and post it. The
 * reply's msg then decides between passing its data on and showing a toast, and network or parse
 * failures show a fixed failure toast. upLoadFile instead takes a full url and hands the raw
 * reply, or the error, to an XCallBack without looking inside it.
 */
package com.galbeno.sc.CallBack;

import android.content.Context;
import android.widget.Toast;

import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * Posts form fields to the server (R.string.url + path). A reply whose msg is "操作成功" hands its
 * data to the callback; any other msg is shown as a toast.
 */
public class xutilsHttp {
    /**
     * Exact text the server puts in msg on success; any other value, including a missing msg,
     * counts as a failure.
     */
    private static final String SUCCESS = "操作成功";

    public static void xpostToData(Context context, String path, Map<String, String> params, String tag, CusCallback callback) {
        post(context, path, params, tag, callback);
    }

    /**
     * The same post for the s1/ paths, whose data may be an object as well as an array.
     */
    public static void xpostToData1(Context context, String path, Map<String, String> params, String tag, CusCallback callback) {
        // Both entry points share one post, so data reaches the callback as a string either way
        // and the caller parses it as an object or an array.
        post(context, path, params, tag, callback);
    }

    private static void post(final Context context, String path, Map<String, String> params, final String tag, final CusCallback callback) {
        RequestParams request = new RequestParams(context.getResources().getString(R.string.url) + path);
        // A null map sends a post with no body fields.
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                request.addBodyParameter(e.getKey(), e.getValue());
            }
        }
        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(tag, result);
                // A reply that is not valid JSON lands in the catch and shows the
                // connection-failure toast. So does an exception thrown by the callback itself,
                // since it runs inside the same try.
                try {
                    JSONObject json = new JSONObject(result);
                    String msg = json.optString("msg");
                    if (SUCCESS.equals(msg)) {
                        // optString gives an empty string when data is missing, and a nested
                        // object or array comes back as its JSON text, so the callback always
                        // receives a string.
                        callback.result(json.optString("data"));
                    } else {
                        // The server's msg itself is the toast text; with no msg the toast is
                        // empty and the callback is not called.
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    LogUtils.d(tag, e.toString());
                    Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Concatenating with an empty string keeps a null throwable from breaking the log
                // call.
                LogUtils.d(tag, "" + ex);
                Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            // Cancellation and completion are not handled, so callers get no signal when a request
            // is cancelled.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Sends the files as a multipart post to the full url and hands the whole reply on.
     */
    public static void upLoadFile(final String url, Map<String, File> files, final XCallBack callback) {
        RequestParams request = new RequestParams(url);
        // Multipart makes the File values go out as file parts rather than as text fields.
        request.setMultipart(true);
        // Each key becomes the form field name of its file; a null map throws here before any
        // request starts.
        for (Map.Entry<String, File> e : files.entrySet()) {
            request.addBodyParameter(e.getKey(), e.getValue());
        }
        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The url is passed as whereRequest so a shared handler can tell which upload
                // failed.
                callback.onFail("" + ex, url);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
