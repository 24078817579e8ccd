/*
 * Builds prioritized runnables that run a callback's doSth on the executing thread and pass its
 * value to the callback's doUi through a Handler. getRunnable creates a TextPriortity that holds
 * the callback only weakly. run calls doSth and sends the value as message 1. handleMessage calls
 * doUi on the Handler's thread.
 */
package com.elneria.ThreadPoolExecutor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elneria.commonlibrary.log.ElneriaLog;

import java.lang.ref.WeakReference;

/**
 * 
 * 优先级
 * 
 */
// 调用getRunnable的时候实行逻辑方法 同时回调
public class SpriorityRunnable<T>  {
	private WeakReference<ExecutorInterface> callBackWeakReference;

	public PriorityRunnable2<T> getRunnable(Activity context, int priority, ExecutorInterface callBack) {
		callBackWeakReference = new WeakReference<ExecutorInterface>(callBack);
		PriorityRunnable2<T> textPriortity = new TextPriortity<>(priority,this,context,callBack);
		ElneriaLog.i("text668","textPriortity=" + textPriortity);
		return textPriortity;

	}
	public static class TextPriortity<T> extends PriorityRunnable2<T>{
		/**
		 * Non-null until doUi runs once; after that, doSth and doUi both skip the callback, so
		 * each runnable delivers at most one result.
		 */
		private  SpriorityRunnable<?> spriorityRunnableWeakReference;
		private WeakReference<ExecutorInterface> callBackWeakReference;

		private MyHandler myHandler;
		public TextPriortity(int priority, SpriorityRunnable spriorityRunnableWeakReference, Activity context, ExecutorInterface callBack) {
			super(priority);
			// Handler uses the constructing thread's Looper, or the main Looper when that thread
			// has none. Results are delivered on that Looper's thread.
			myHandler = new MyHandler(this);
			this.spriorityRunnableWeakReference = spriorityRunnableWeakReference;
			this.callBackWeakReference = new WeakReference<ExecutorInterface>(callBack);
		}
		public boolean isMainThread() {
			return Looper.getMainLooper().getThread() == Thread.currentThread();
		}
		static class MyHandler extends Handler {
			private WeakReference<TextPriortity> weakReference;

			public MyHandler(TextPriortity weakReference) {
				super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
				this.weakReference = new WeakReference<TextPriortity>(weakReference);
			}
			@Override
			public void handleMessage(Message msg) {

				TextPriortity textPriortity = weakReference.get();
				// The handler holds the runnable weakly, so a message still pending after the
				// runnable is collected is dropped.
				if(textPriortity == null) {
					return;
				}
				// 处理修改UI的操作
				Object t = msg.obj;
				// A null value from doSth, including when the callback was collected, is dropped,
				// so doUi never runs with null.
				if(t != null){
					switch (msg.what) {
						case 1:
							textPriortity.doUi(t);
							break;
					}
				}

			}
		}
		protected void doUi(T t) {

			if(spriorityRunnableWeakReference != null) {
				ExecutorInterface callBack = callBackWeakReference.get();
				if(callBack!=null) {
					callBack.doUi(t);
				}
			}
			spriorityRunnableWeakReference = null;
		}

		@Override
		public void run(){

			// Only this call runs on the executing thread; the value then crosses to the Handler's
			// Looper.
			T t = doSth();
			Message message = new Message();
			message.what = 1;
			message.obj = t;
			myHandler.sendMessage(message);




		}

		protected T doSth() {

			if(spriorityRunnableWeakReference != null) {
				ExecutorInterface callBack = callBackWeakReference.get();
				if (callBack != null) {
					return (T) callBack.doSth();
				}
			}
			return null;
		}
	}
}
