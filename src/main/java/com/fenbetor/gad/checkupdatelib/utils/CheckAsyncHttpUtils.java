/*
 * Runs HTTP GET, JSON POST and file downloads on a shared background thread pool and delivers each
 * result back on the Android main thread. Each public method wraps its work in a Runnable, submits
 * it to threadPoolExecutor and returns at once. The Runnable posts its outcome through a Handler
 * bound to the main looper. GET and POST report through HttpCallbackListener. Downloads report
 * percentage progress, success or an error message through HttpDownloadListener.
 */
package com.fenbetor.gad.checkupdatelib.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class CheckAsyncHttpUtils {


    /**
     * 线程数量
     * CPU_COUNT 表示CPU的数量
     *
     * 核心线程数：活跃的工作线程
     *
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * On a 4-core device this gives 5 core threads, and the next line gives a maximum of 9.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1; // CPU + 1 个核心线程数
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1; // CPU * 2 + 1 最大线程数
    private static final long KEEP_ALIVE = 5L; // 非核心线程闲置超过5秒后被回收

    /**
     * One static pool is shared by httpGet, httpPost and httpDownload, so all requests from the
     * app compete for the same threads and queue.
     */
    public static final Executor threadPoolExecutor = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAX_POOL_SIZE,
            KEEP_ALIVE,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    //发起GET请求
    public static void httpGet(final String address, final String charsetName, final HttpCallbackListener responseHandler){
        // The Handler is built on the main looper rather than the caller's looper, so callbacks
        // always run on the main thread even when httpGet is called from a background thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        Runnable httpGet = new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // Any failure from here on falls into the catch block and is reported as the
                    // literal "Error". This includes a malformed address, an unsupported
                    // charsetName, a connect or read timeout, or an I/O error.
                    URL url = new URL(address);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // Both timeouts are 8000 ms, and exceeding either throws, which ends in the
                    // catch branch.
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    InputStream in = connection.getInputStream();

                    //下面对获取到的输入流进行读取
                    final InputStreamReader inputStreamReader = new InputStreamReader(in, charsetName);//设置返回过来的数据的编码格式
                    final BufferedReader reader = new BufferedReader(inputStreamReader);
                    String line;
                    String response = "";
                    // readLine strips each line terminator and one "\n" is appended per line, so a
                    // body "a\r\nb" becomes "a\nb\n" and an empty body stays "".
                    while ((line = reader.readLine()) != null) {
                        response += line + "\n";
                    }
                    // The status is read after the body has been consumed. Only exactly 200 counts
                    // as success; any other code, for example 204, passes the body to
                    // onHandlerErrorResponse.
                    final int responseCode = connection.getResponseCode();
                    in.close();
                    inputStreamReader.close();
                    reader.close();
                    // With a null listener the request still runs, but its result is dropped.
                    if (responseHandler != null) {
                        final String result = response;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (responseCode == 200) {
                                    responseHandler.onHandlerResponse(result);
                                }
                                else {
                                    responseHandler.onHandlerErrorResponse(result);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e("TAG",e.toString());
                    if (responseHandler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                responseHandler.onHandlerErrorResponse("Error");
                            }
                        });
                    }
                }finally {
                    if (connection != null) {
                        // The finally block releases the connection on both the success and the
                        // exception path.
                        connection.disconnect();
                    }
                }
            }
        };
        // The call returns before the request starts; results arrive later through the main-thread
        // Handler.
        threadPoolExecutor.execute(httpGet);
    }

    //发起POST请求
    public static void httpPost(final String address, final JSONObject myMap, final String charsetName, final HttpCallbackListener responseHandler){
        final Handler handler = new Handler(Looper.getMainLooper());
        Runnable httpPost = new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(address);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    // setDoOutput must be enabled before getOutputStream so the connection can
                    // carry the JSON request body.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json"); // 设置请求参数类型为JSON
                    // The JSON text is encoded with the platform default charset. A null myMap
                    // throws here, and the catch branch reports "Error".
                    byte[] bypes = myMap.toString().getBytes();
                    connection.getOutputStream().write(bypes);
                    // The body has already been written, so getInputStream completes the exchange
                    // and returns the response stream.
                    InputStream in = connection.getInputStream();

                    final InputStreamReader inputStreamReader = new InputStreamReader(in, charsetName);
                    final BufferedReader reader = new BufferedReader(inputStreamReader);
                    String line;
                    String response = "";
                    while ((line = reader.readLine()) != null) {
                        response += line + "\n";
                    }
                    final int responseCode = connection.getResponseCode();
                    in.close();
                    inputStreamReader.close();
                    reader.close();
                    if (responseHandler != null) {
                        final String result = response;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (responseCode == 200) {
                                    responseHandler.onHandlerResponse(result);
                                }
                                else {
                                    // Unlike httpGet, a non-200 status here passes the literal
                                    // "Error" instead of the response body.
                                    responseHandler.onHandlerErrorResponse("Error");
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e("TAG",e.toString());
                    if (responseHandler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                responseHandler.onHandlerErrorResponse("Error");
                            }
                        });
                    }
                }finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        };
        threadPoolExecutor.execute(httpPost);
    }
    /**
     * Both methods run on the main thread. When a listener is supplied, each request calls exactly
     * one of them once.
     */
    public interface HttpCallbackListener{
        void onHandlerResponse(String response);
        void onHandlerErrorResponse(String response);
    }

    // 下载运行在安卓的子线程中
    public static void httpDownload(final String urlStr, final String savePath, final String fileName,  final HttpDownloadListener httpDownloadListener){
        // Progress, success and error callbacks are all posted through this main-looper Handler.
        // httpDownloadListener must be non-null because every branch dereferences it.
        final Handler handler = new Handler(Looper.getMainLooper());
        Runnable downLoad = new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(urlStr);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(8 * 1000);//设置超时间为8秒
                    // Only a connect timeout and a fixed User-Agent header are set before the GET
                    // is sent.
                    conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
                    is = conn.getInputStream();//从返回的输入流中获取字节数据
                    byte[] temps = new byte[1024];
                    double total = 0;
                    int len;
                    // getContentLength returns -1 when the server sends no length, which the
                    // progress line below turns into 0.
                    int size = conn.getContentLength();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    while ((len = is.read(temps)) != -1) {
                        bos.write(temps, 0, len);
                        total += len;
                        // Example: size 2048, after the first 1024-byte read total is 1024, so
                        // progress is 100*1024/2048 = 50. An unknown size keeps progress at 0
                        // until success.
                        double progress = size > 0 ? 100 * total / size : 0; // 使用double类型时，必须进行类型转换
                        final int pro = (int) progress;
                        // One callback is posted per chunk read, so a 1 MB file yields about 1024
                        // posts, many carrying the same percentage.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                httpDownloadListener.inProgress(pro);
                            }
                        });
                    }
                    bos.close();
                    // The whole download is held in memory and only written to disk once the
                    // stream ends.
                    final byte[] buffer = bos.toByteArray();//此处为返回的数据
                    File storeDirectory = new File(savePath);
                    // mkdir creates only the last path element, so the parent of savePath must
                    // already exist or the FileOutputStream below throws.
                    if (!storeDirectory.exists()) {
                        storeDirectory.mkdir();
                    }
                    File file = new File(storeDirectory + File.separator + fileName);
                    // FileOutputStream replaces any existing file with the same name.
                    FileOutputStream fileOutputStream = new FileOutputStream(file);//将返回的数据写到一个文件中
                    try {
                        fileOutputStream.write(buffer);
                    } finally {
                        // This inner finally closes the file even when the write throws; the
                        // exception then reaches the outer catch and becomes onError.
                        fileOutputStream.close();
                    }
                    is.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // onSuccess is posted only after the file has been fully written and
                            // closed.
                            httpDownloadListener.onSuccess();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // getMessage can be null for some exceptions, so onError may receive null.
                    final String message = e.getMessage();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            httpDownloadListener.onError(message);
                        }
                    });
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        };


        threadPoolExecutor.execute(downLoad);
    }


    /**
     * inProgress receives whole percentages from 0 to 100. Each download ends with either
     * onSuccess or onError, all on the main thread.
     */
    public interface HttpDownloadListener{

        void inProgress(int pro);
        void onSuccess();
        void onError(String message);

    }

}
