/*
 * Shows short-lived coloured text labels on the court from a static table of ten slots.
 * initTextHints creates the table and the inset court bounds that keep text on screen, and
 * DisplayHint fills the first free slot or returns false when all are taken. update counts each
 * hint's ticks down and frees its slot once it reaches zero, while draw clamps each label inside
 * the bounds and fades it as its life runs out.
 */
package com.garmevel.airhockey.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.garmevel.airhockey.AHGameView;

public class TextHint {
	public final static int GOLD_HINT_COLOR = Color.argb(0x80, 0xff, 0xc0, 0x20);
	public final static int GREEN_HINT_COLOR = Color.argb(0x80, 0x00, 0x80, 0x00);
	public final static int ORANGE_HINT_COLOR = Color.argb(0x80, 0xff, 0x80, 0x20);
	public final static float TEXT_WIDTH = 25;
	public final static float TEXT_HEIGHT = 40;
	public final static float PADDING = 5;
	public final static float DISPLACEMENT = 80;
	
	private static final int MAX_HINTS = 10;
	public static String[] puNameList;
	public static boolean textHintsOnPowerUps;
	
	public String text;
	public int color;
	/** In ticks */
	public long ttl, startTTL;
	
	float posX, posY;
	
	private static RectF bounds;
	private static TextHint[] textHintList = null;
	
	public static void initTextHints(RectF courtBounds, float density) {
		textHintList = new TextHint[MAX_HINTS];
		bounds = new RectF(courtBounds);
		bounds.inset(PADDING*density, PADDING*density);
	}
	
	private TextHint(String text, float time, int color, float x, float y) {
		this.text = text;
		// The display time is multiplied by AHGameView.MAX_UPS to give a tick count; startTTL
		// keeps the initial value for fading.
		this.ttl = (long)(time*AHGameView.MAX_UPS);
		this.startTTL = this.ttl;
		this.color = color;
		posX = x;
		posY = y;
	}
	
	/**
	 * Only shows anything when textHintsOnPowerUps is set, and shifts the text left by TEXT_WIDTH
	 * per character, so a 6-character name starts 150 px left of x.
	 */
	public static boolean DisplayHint(int powerUpType, float time, float x, float y) {
		if (textHintsOnPowerUps) {
			return DisplayHint(puNameList[powerUpType], 
					time, PowerUp.colorList[powerUpType], 
					x - TEXT_WIDTH*TextHint.puNameList[powerUpType].length(), 
					y);
		}
		return false;
	}

	/**
	 * Creates the table on demand and reuses the lowest free slot.
	 */
	public static boolean DisplayHint(String text, float time, int color, float x, float y) {
		if (textHintList == null)
			textHintList = new TextHint[MAX_HINTS];
			
		int i=0;
		while (i < MAX_HINTS && textHintList[i] != null) {
			i++;
		}
		if (i<MAX_HINTS) {
			textHintList[i] = new TextHint(text, time, color,  x, y);
			return true;
		}
		return false;
	}
	
	public static void destroy() {
		textHintList = null;
	}

	public void remove() {
		for (int i=0; i<MAX_HINTS; i++) {
			if (textHintList[i] == this)
				textHintList[i] = null;
		}
	}

	public static void update() {
		if (textHintList != null) {
			for (TextHint th : textHintList) {
				if (th != null) {
					if (th.ttl > 0) {
						th.ttl--;
					} else {
						th.remove();
					}
				}
			}
		}
	}
	
	public static void draw(Canvas canvas) {
		Paint p = new Paint();
		p.setTextSize(TEXT_HEIGHT);
		if (textHintList != null) {
			for (TextHint th : textHintList) {
				if (th != null) {
					Rect textBounds = new Rect();
					p.getTextBounds(th.text, 0, th.text.length(), textBounds);
					// textBounds is measured from the text origin, so these limits keep the whole
					// drawn text inside the inset court bounds.
					float posX = Math.min(Math.max(th.posX, bounds.left-textBounds.left), bounds.right - textBounds.right);
					float posY = Math.min(Math.max(th.posY, bounds.top-textBounds.top), bounds.bottom - textBounds.bottom);
					
					if (th.ttl == 0)
						Log.d("TextHint "+th.text, bounds.toShortString() + " " + textBounds.toShortString() + " " + posX + "," + posY);

					p.setColor(th.color);
					// Alpha fades linearly with remaining life: ttl 30 of 60 gives 255 * 30 / 60 =
					// 127.
					p.setAlpha((255*(int)th.ttl)/(int)th.startTTL);
		
					canvas.drawText(th.text, posX, posY, p);
				}
			}
		}
	}
}
