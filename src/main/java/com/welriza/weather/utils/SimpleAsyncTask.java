/*
 * Runs a job in the AsyncTask style: execute calls onPreExecute on the caller's thread and runs
 * doInBackground on a new thread. A Handler on the main looper then calls onPostExecute on the
 * main thread.
 */
package com.welriza.weather.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * @Description 模拟AsyncTask类
 */
public abstract class SimpleAsyncTask {
    //在异步任务执行之前调用，在这里可以改变ui
    public void onPreExecute() {

    }

    //异步任务执行的时候，这个可以再子线程运行，耗时的操作放在这个函数里
    public abstract void doInBackground();

    //异步任务执行结束后，在handler里面执行
    public void onPostExecute() {

    }

    //构造handler到主线程,后面用这个handler发送信号，然后在主线程处理程序
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onPostExecute();
        }
    };

    //整个异步任务开始执行
    public void execute() {
        onPreExecute();
        new Thread() {
            @Override
            public void run() {
                doInBackground();
                // The message content is ignored; only its arrival triggers onPostExecute on the
                // main thread.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }
}
