package com.elneria.camera;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.LinkedList;

/**
 * The shared queue of pictures waiting to be shown: each one added is handed, in order, to its
 * handler as message what with a BitmapData under "bitmap". Clearing the queue drops the pictures
 * not handed over yet.
 */
public class GetBitMap {
	private static final GetBitMap INSTANCE = new GetBitMap();
	private final LinkedList<Message> mQueue = new LinkedList<Message>();

	public static GetBitMap instance() {
		return INSTANCE;
	}

	public LinkedList<Message> getmQueue() {
		return mQueue;
	}

	/** Queues one picture; the handler gets it as message what. count is not used here. */
	public void add(Context context, Handler handler, String path, int what, ImageView imageView, int count, int position) {
		Message message = handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putParcelable("bitmap", new BitmapData(path, imageView, position));
		message.setData(data);
		synchronized (mQueue) {
			mQueue.add(message);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				Message next;
				synchronized (mQueue) {
					next = mQueue.poll();
				}
				if (next != null) {
					next.sendToTarget();
				}
			}
		});
	}
}
