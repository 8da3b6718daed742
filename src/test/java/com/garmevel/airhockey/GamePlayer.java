package com.garmevel.airhockey;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Test helper that plays the game as a person would: it starts it from a start screen button,
 * draws the screen, touches the court with up to two fingers and lets the game loop run.
 */
public class GamePlayer
{
	public ActivityController<AirHockeyGameActivity> controller;
	public AirHockeyGameActivity game;
	public AHGameView view;
	private final float[] fingerX = new float[2], fingerY = new float[2];

	public static Context context()
	{
		return RuntimeEnvironment.getApplication();
	}

	public static void setPref(String key, Object value)
	{
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context()).edit();
		if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
		else if (value instanceof Float) editor.putFloat(key, (Float) value);
		else editor.putString(key, (String) value);
		editor.commit();
	}

	/** Starts the game with the start screen's button and draws its first frame. */
	public GamePlayer(int buttonId)
	{
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(buttonId).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		controller = Robolectric.buildActivity(AirHockeyGameActivity.class, intent).setup();
		game = controller.get();
		view = (AHGameView) game.findViewById(R.id.gameview);
		draw();
	}

	public void draw()
	{
		View screen = game.getWindow().getDecorView();
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** The texts that a view draws now. */
	public static List<String> texts(View v)
	{
		final List<String> texts = new ArrayList<String>();
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888))
		{
			@Override
			public void drawText(String text, float x, float y, Paint paint)
			{
				texts.add(text.trim());
			}
		});
		return texts;
	}

	/** The bottom mallet's start, where the first finger grabs it. */
	public float bottomX()
	{
		return view.paddingLeft + view.contentWidth * 0.9f;
	}

	public float bottomY()
	{
		return view.paddingTop + view.contentHeight - view.contentWidth * 0.1f;
	}

	/** The top mallet's start. */
	public float topXY()
	{
		return view.paddingLeft + view.contentWidth * 0.1f;
	}

	/** Puts finger 0 or 1 on the court at x, y; fingers stay down until lifted. */
	public void down(int finger, float x, float y)
	{
		fingerX[finger] = x;
		fingerY[finger] = y;
		send(finger == 0 ? MotionEvent.ACTION_DOWN
				: MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), finger + 1);
	}

	public void move(int finger, float x, float y, int fingers)
	{
		fingerX[finger] = x;
		fingerY[finger] = y;
		send(MotionEvent.ACTION_MOVE, fingers);
	}

	/** Lifts finger 1 while finger 0 stays, or the last finger 0. */
	public void up(int finger)
	{
		send(finger == 0 ? MotionEvent.ACTION_UP
				: MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), finger + 1);
	}

	private void send(int action, int fingers)
	{
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = fingerX[i];
			coords[i].y = fingerY[i];
		}
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Grabs the top mallet with finger 0 and the bottom one with finger 1. */
	public void grabBothMallets()
	{
		down(0, topXY(), topXY());
		down(1, bottomX(), bottomY());
	}

	/**
	 * Finger 1 takes the bottom mallet below the puck, then shoots the puck straight up into the
	 * top goal; the shot lands once the loop runs on.
	 */
	public void shootIntoTopGoal()
	{
		float middle = view.paddingLeft + view.contentWidth / 2f;
		move(1, middle, view.contentHeight * 0.85f, 2);
		run(1000);
		move(1, middle, view.contentHeight * 0.3f, 2);
	}

	/** Presses and releases the device's back key. */
	public void back()
	{
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Lets the game loop run for ms of the device's time. */
	public void run(long ms)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Runs the loop until the game is over, for at most the given seconds of play. The wait after
	 * a goal is measured with System.nanoTime, which Robolectric leaves real, so it is slept.
	 */
	public void playUntilOver(int seconds) throws InterruptedException
	{
		for (int i = 0; i < seconds * AHGameView.MAX_UPS && view.gameState != 5; i++)
		{
			if (view.gameState == 3)
				Thread.sleep(20);
			run(33);
		}
	}
}
