/*
 * Hosts a player behind a service that is both bound and started, and listens for play events
 * broadcast through VideoNotifyUtils. A start command picks the session: a new one from the
 * intent's jump entity, or one restored from the "currentBurn" cache when flagged CONTINUE. It
 * then loads common sounds off the main thread for training videos, asks the remote source for
 * each day's training questionnaire, and loads the play list locally or remotely before
 * broadcasting it as a PlayListEvent. Each bind creates a fresh PlayerMaster through PlayBinder,
 * after which update() turns PlayEvent states into play, pause, restart, reset, close or continue
 * actions. Playback starts only once the list, its current media source and the sounds are all
 * ready; a play request that arrives early is replayed when the sounds finish.
 */
package com.elneria.burncamp.display;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.elneria.burncamp.TestControlView;
import com.elneria.burncamp.data.source.RemoteDataSource;
import com.elneria.burncamp.data.source.VideoRepository;
import com.elneria.burncamp.sportplan.WeekPlanActivity;
import com.elneria.commonlibrary.entity.VideoElneriaEntity;
import com.elneria.model.DataEntity;
import com.elneria.model.PlayListEntity;
import com.elneria.model.TrainQuestionEntity;
import com.elneria.player.sound.IElneriaSoundPool;
import com.elneria.player.sound.SoundMakerFactory;
import com.elneria.player.sound.SoundPoolFactory;
import com.elneria.player.ui.PlayerMaster;
import com.elneria.video.data.CacheEntity;
import com.elneria.video.data.source.CacheUtil;
import com.elneria.video.data.source.LocalDataSource;
import com.elneria.video.player.metadata.MetadataMaker;
import com.elneria.video.player.ui.ControlView;
import com.elneria.video.player.ui.IPlayCallback;
import com.elneria.video.player.ui.PlayerView;
import com.elneria.video.util.Constants;
import com.elneria.video.util.VideoNotifyEvent;
import com.elneria.video.util.VideoNotifyUtils;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

public class PlayService extends Service implements Observer {
	private PlayListEntity playListEntity;
	PlayBinder binder = new PlayBinder();
	private PlayerMaster playerMaster;
	private VideoNotifyEvent.PlayEvent currentEvent;//记录最新传递的状态，准备数据加载完之后的回调
	/**
	 * Holds the state of the last PlayEvent that got past update()'s gate; the sound loader
	 * replays currentEvent only while this is 11.
	 */
	private int play_state;
	private boolean isContinue = false;//标记是否为继续播放
	private boolean isPause = false;//标记按钮的点击状态
	private boolean isPlaying = false;//标记是否正在播放
	private String orderId;
	/**
	 * False while common sounds load for a training session, and set true at once for test
	 * sessions. play() refuses to start, and update() defers pause handling, until it is true.
	 */
	private boolean loadingCommonMediaSuccess = false;
	private CacheEntity cacheEntity;//播放信息的简单版的缓存
	public static final int CONTINUE = 6;//继续播放的标记

	public PlayService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// From API 26 the service runs in the foreground with an empty notification on channel
		// "40", which is created here before startForeground uses it.
		if (Build.VERSION.SDK_INT >= 26) {
			String CHANNEL_ONE_ID = "40";
			String CHANNEL_ONE_NAME = "App Service";
			NotificationChannel notificationChannel = null;
			notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
					CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_DEFAULT);
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(notificationChannel);
			Notification notification = new NotificationCompat.Builder(this, CHANNEL_ONE_ID).build();
			startForeground(2, notification);
		}
		// Stays subscribed for the service's whole life; onDestroy unregisters it.
		VideoNotifyUtils.getDefault().register(this);
	}

	private void getListSuccess(Application application) {
		Log.i("test", "加载完成，开始加载媒体数据");
		// Publishes the list's video type globally and stamps the order id from the start command,
		// which is empty for training. It then derives the list metadata and hands the list to
		// subscribers.
		Constants.video_type = playListEntity.videoType;
		playListEntity.orderId = orderId;
		MetadataMaker.calculateMateData(playListEntity);
		VideoNotifyUtils.getDefault().notifyDataChange(new VideoNotifyEvent.PlayListEvent(playListEntity));
	}

	private void loadSound(Application application) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on a max-priority background thread; the ready flag and any pending replay
				// are handled back on the main looper rather than on this loader thread.
				IElneriaSoundPool soundPool = SoundPoolFactory.getSoundPool(application);
				soundPool.loadCommonSound(application);
				soundPool.loadCommonNumSound(application);
				SoundMakerFactory.getInstance().addCommonTime(application);   // 将通用时间音频添加到自定义音频列表
				Log.i("test", "加载媒体完成");
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						loadingCommonMediaSuccess = true;
						// If the activity's play request (state 11) came while sounds were
						// loading, it was kept in currentEvent and is run now.
						if (play_state == 11
								&& currentEvent != null) {
							play(currentEvent);
						}
					}
				});
			}
		});
		thread.setPriority(Thread.MAX_PRIORITY);//最高优先级
		thread.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restarted service may get a null intent, and then nothing is loaded.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		int flag = intent.getIntExtra("flag", 0);
		long roleId;
		String campId;
		int weekIndex, videoType;
		// With the CONTINUE flag, the session is restored from "currentBurn" with its saved time.
		// isContinue stays true until state 13 or a start without CONTINUE clears it.
		if (flag == CONTINUE) {//是继续数据
			cacheEntity = (CacheEntity) CacheUtil.getCache(this, "currentBurn");
			cacheEntity.time = CacheUtil.getTime(this);
			isContinue = true;
		} else {
			cacheEntity = new CacheEntity();
			isContinue = false;
		}
		Serializable data = intent.getSerializableExtra("intent_video_getdata");
		// Reset on each start; only a test jump entity supplies an order id.
		orderId = "";

		// A new session takes its ids from the intent's jump entity. Test entities fix week 1 and
		// type 1, while training entities bring their own week and get type 0. Any other payload
		// returns before anything loads.
		if (!isContinue) {
			if (data instanceof VideoElneriaEntity.JumpTestEntity) {
				VideoElneriaEntity.JumpTestEntity entity = (VideoElneriaEntity.JumpTestEntity) data;
				roleId = entity.roleId;
				campId = entity.campId;
				weekIndex = 1;
				videoType = 1;//测试页面
				orderId = entity.orderId;
			} else if (data instanceof VideoElneriaEntity.JumpWeekTrainEntity) {
				VideoElneriaEntity.JumpWeekTrainEntity entity = (VideoElneriaEntity.JumpWeekTrainEntity) data;
				roleId = entity.roleId;
				campId = entity.campId;
				weekIndex = entity.weekIndex;
				videoType = 0; //训练页面
			} else {//非法访问
				return super.onStartCommand(intent, flags, startId);
			}
			cacheEntity.roleId = roleId;
			cacheEntity.weekIndex = weekIndex;
			cacheEntity.campId = campId;
			cacheEntity.videoType = videoType;
			Log.i("test", "开启服务");
		} else {//缓存中获取
			campId = cacheEntity.campId;
			weekIndex = cacheEntity.weekIndex;
			roleId = cacheEntity.roleId;
			videoType = cacheEntity.videoType;
		}

		DataEntity dataEntity = new DataEntity();
		dataEntity.campId = campId;
		dataEntity.weekIndex = weekIndex;
		dataEntity.roleId = roleId;
		dataEntity.videoType = videoType;
		final Application application = getApplication();
		LocalDataSource localDataSource = new LocalDataSource(this);
		RemoteDataSource remoteDataSource = new RemoteDataSource(this);
		Log.i("test", "加载数据");
		// Only training (type 0) needs the common sounds. Resetting the flag first makes play()
		// wait for this load rather than reuse the value from an earlier session.
		if (videoType == 0) {
			loadingCommonMediaSuccess = false;
			loadSound(application);
		} else {//测试模式不需要加载音频
			loadingCommonMediaSuccess = true;
		}
		//逐日获取训练问卷
		if (videoType == 0) {
			// Sends seven requests, one per weekday 1 to 7. Each questionnaire marked to show is
			// broadcast with a zero-based day index, so weekday 3 goes out as dayIndex 2.
			// Responses may arrive in any order, and errors are ignored.
			for (int i = 1; i <= 7; i++) {
				int weekDay = i;
				remoteDataSource.getTrainQuestion(roleId, campId, weekIndex, weekDay, new VideoRepository.getQuestionCallback() {
					@Override
					public void onSuccess(TrainQuestionEntity trainQuestionEntity) {
						trainQuestionEntity.campId = dataEntity.campId;
						trainQuestionEntity.weekIndex = dataEntity.weekIndex;
						trainQuestionEntity.roleId = dataEntity.roleId;
						trainQuestionEntity.weekDay = weekDay;
						if (trainQuestionEntity.isIsShow()) {
							Log.i("test", "要显示" + weekDay);
							VideoNotifyEvent.JumpYouYangEvent event = new VideoNotifyEvent.JumpYouYangEvent();
							event.dayIndex = weekDay - 1;
							event.trainQuestionEntity = trainQuestionEntity;
							VideoNotifyUtils.getDefault().notifyDataChange(event);
						}
					}

					@Override
					public void onError() {

					}
				});
			}
		}
		// Local data wins; only when it returns null is the remote source asked, and a remote
		// failure is broadcast as a PlayListEvent with a null list.
		playListEntity = localDataSource.loadData(dataEntity);
		if (playListEntity != null) {//本地已有数据
			getListSuccess(application);
		} else {//本地没有去远程加载
			remoteDataSource.loadData(cacheEntity, dataEntity, new VideoRepository.LoadTestDataCallbcak() {
				@Override
				public void onSuccess(PlayListEntity playListEntity) {
					// A continued session resumes on the day saved in the cache, and the ids from
					// dataEntity are copied onto the list before it is published.
					if (isContinue) {//读取上次播放日
						playListEntity.setCurrentDayIndex(cacheEntity.currentDay);
					}
					PlayService.this.playListEntity = playListEntity;
					PlayService.this.playListEntity.campId = dataEntity.campId;
					PlayService.this.playListEntity.weekIndex = dataEntity.weekIndex;
					PlayService.this.playListEntity.roleId = dataEntity.roleId;
					getListSuccess(application);
				}

				@Override
				public void onError() {
					VideoNotifyUtils.getDefault().notifyDataChange(new VideoNotifyEvent.PlayListEvent(null));
				}
			});
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void update(Observable observable, Object o) {
		// Events are ignored until an activity has bound and registered, since registration is
		// what creates the player.
		if (playerMaster == null) {
			return;
		}
		if (o instanceof VideoNotifyEvent.PlayEvent) {
			// While the first play waits for sounds, pause (12) and restart (14) only record
			// isPause, and play_state stays 11 so the loader still replays it; a reset (13) still
			// applies.
			if (play_state == 11
					&& !loadingCommonMediaSuccess) {//提前暂停和继续判定
				VideoNotifyEvent.PlayEvent event = (VideoNotifyEvent.PlayEvent) o;
				if (event.state == 12) {
					isPause = true;
				} else if (event.state == 14) {
					isPause = false;
				}
				if (event.state != 13) {
					return;
				}
			}
			// Every other event becomes the current one, so a later state replaces a pending play
			// request.
			currentEvent = (VideoNotifyEvent.PlayEvent) o;
			play_state = currentEvent.state;
			switch (currentEvent.state) {
				case 11:
					play(currentEvent);
					break;
				// A pause that reaches this point before the sounds are ready is skipped; while a
				// first play is pending, the gate above records the pause instead.
				case 12:
					if (loadingCommonMediaSuccess) {
						playerMaster.clickPause();
					}
					break;
				case 14:
					playerMaster.reStart();
					break;
				// Reset clears the pending event and all session flags and releases the player's
				// data. play_state becomes 13, so the sound loader will not replay anything.
				case 13:
					//全部重置
					currentEvent = null;
					isContinue = false;
					isPause = false;
					isPlaying = false;
					playerMaster.releaseData();
					break;
				// Close only reaches the player once the sounds are loaded and play() has actually
				// started it.
				case 15:
					if (loadingCommonMediaSuccess && isPlaying) {
						playerMaster.clickClose();
					}
					break;
				// Marks the session as a continuation with the latest saved time, so the next play
				// reloads media and seeks to the cached index.
				case 17:
					cacheEntity.time = CacheUtil.getTime(this);
					isContinue = true;
					break;

			}
		}
	}

	private void play(VideoNotifyEvent.PlayEvent currentEvent) {
		Log.i("test", "开始创建");
		// Continuing sessions reload media data for the list before the readiness check.
		if (isContinue) {
			VideoRepository videoRepository = new VideoRepository(this);
			videoRepository.loadMediaData(playListEntity);
		}
		// If the list, its media source or the sounds are missing, a loading toast shows and no
		// player is created. A missing texture view also skips playback, but without the toast.
		if ((playListEntity != null) && (playListEntity.currentMediaSource != null) && loadingCommonMediaSuccess) {
			if (null != currentEvent.textureView) {
				PlayerView playerView = new PlayerView(currentEvent.textureView);
				SoundMakerFactory.getInstance().addListTime(playListEntity);  // 将列表时间添加到自定义音频列表中
				// Test lists (type 1) use the test control view; other lists use the standard one,
				// tied to the current day's uuid and the platform code.
				if (playListEntity.videoType == 1) {
					TestControlView controlView = new TestControlView(getApplication());
					playerMaster.play(controlView, isContinue, cacheEntity, playerView, playListEntity, playListEntity.currentMediaSource, currentEvent.textureView);
				} else {
					ControlView controlView = new ControlView(getApplication(), playListEntity.getCurrentDayEntity().uuid, WeekPlanActivity.platformCode);
					playerMaster.play(controlView, isContinue, cacheEntity, playerView, playListEntity, playListEntity.currentMediaSource, currentEvent.textureView);
				}
				isPlaying = true;
				// A pause requested before playback began is applied right after starting.
				if (isPause) {
					playerMaster.clickPause();
				}
				// The current day is saved under "currentBurn", the key a CONTINUE start reads
				// back.
				cacheEntity.currentDay = playListEntity.getCurrentDayIndex();
				CacheUtil.saveCache(cacheEntity, this, "currentBurn");
				if (isContinue) {
					// The seek is posted with zero delay on the current thread's looper, so it
					// runs only after play() and the current message have finished.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							int index = CacheUtil.getIndex(PlayService.this.getApplication());
							playerMaster.seekTo(index);
							Log.i("test", "index" + index);
						}
					}, 0);
				}
			}
		} else {
			Toast.makeText(this, "loading...", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		VideoNotifyUtils.getDefault().unregister(this);
	}


	public class PlayBinder extends Binder {
		public void registerFinishCallback(IPlayCallback playCallback) {
			// Every bind gets a new player, and the previous one is released; update() ignores
			// events until this has run.
			if (playerMaster != null) {
				playerMaster.releaseData();
			}
			playerMaster = new PlayerMaster(getApplication());//每次注册时重新创建
			if (playerMaster != null) {
				playerMaster.registerFinishCallback(playCallback);
			}
		}

		/**
		 * Detaches the finish callback but keeps the player; a reset event or the next bind
		 * releases it.
		 */
		public void removeCallback() {
			if (playerMaster != null) {
				playerMaster.removeCallback();
			}
		}
	}
}
