package com.elneria.activity.friend;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.elneria.R;
import com.elneria.activity.friend.data.ContactArrayList;
import com.elneria.activity.friend.data.source.FriendRepository;
import com.elneria.commonlibrary.notify.NotifyEvent;
import com.elneria.commonlibrary.notify.NotifyUtils;

/**
 * Reads the phone's contacts off the main thread, uploads them (follow/uploadPhoneBook) to learn which
 * of them use the app, and hands the list to ContactActivity as a ContactEvent (null when
 * the contacts could not be read). Runs in the foreground (the application's notification channel).
 */
public class ContactService extends Service {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(3, new NotificationCompat.Builder(this, "com.elneria").setSmallIcon(R.drawable.ic_launcher).build());
        }
        final FriendRepository repository = new FriendRepository(getApplicationContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ContactArrayList contacts = repository.getAllContacts();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (contacts == null || contacts.size() == 0) {
                            finish(contacts);
                            return;
                        }
                        repository.uploadContacts(contacts, null, false, new FriendRepository.upLoadContactCallback() {
                            @Override
                            public void showContact(ContactArrayList requestArray) {
                                if (requestArray != null) {
                                    contacts.refreshState(requestArray, true);
                                }
                                finish(contacts);
                            }
                        });
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void finish(ContactArrayList contacts) {
        NotifyUtils.getDefault().notifyDataChange(new NotifyEvent().new ContactEvent(contacts));
        stopSelf();
    }
}
