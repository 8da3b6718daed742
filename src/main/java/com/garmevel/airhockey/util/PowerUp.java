/*
 * Spawns, places, hands over and draws collectible power-ups on the air hockey court, held in a
 * shared static pool of five slots. initPowerUps must run first: it stores the game view and
 * disks, loads the icons and picks the first spawn point, and the constructor reads these statics.
 * On each update tick a loose power-up attaches to the nearest disk touching it, active timed
 * effects count down, and a random empty slot may get a new power-up. Disk collisions pass
 * inactive power-ups between disks, and activePU applies the effect to the holder.
 */
package com.garmevel.airhockey.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.garmevel.airhockey.AHGameView;
import com.garmevel.airhockey.R;

import java.util.Random;

public class PowerUp {
	public static final int MULTIPLIER_PU = 2;

	static AHGameView ahgv;
	
	public int puType;
	
	float posX, posY;
	float radius;
	
	/**
	 * The disk holding this power-up; null while it lies loose on the court.
	 */
	Disk propietary = null;
	
	// In update ticks
	long ttl = 0;
	
	/**
	 * colorList and imageID are both indexed by puType, and new power-ups draw their type from 0
	 * to colorList.length - 1, so both arrays must keep the same order and length.
	 */
	public static int[] colorList = {
		Color.argb(128, 0xff, 0xff, 0xc0),
		Color.argb(128, 0x80, 0x80, 0xf0),
		Color.argb(128, 0xff, 0xc0, 0x20),
		Color.argb(128, 0x40, 0xc0, 0x80),
		Color.argb(128, 0x40, 0x40, 0xc0),
		Color.argb(128, 0x80, 0x80, 0x80)};
	static int imageID[] = {
		R.drawable.pu_immobilize,	//Enemies immobilized - TTL
		R.drawable.pu_invisible,	//Player invisibility - TTL
		R.drawable.pu_multiplier,	//Score multiplier 
		R.drawable.pu_weaken,		//Slows down player - TTL
		R.drawable.pu_enlarge,		//Enlarges player disk
		R.drawable.pu_shield};
	
	final static int STUN_PU = 0;
	final static int INVISIBILITY_PU = 1;
	final static int WEAKEN_PU = 3;
	final static int ENLARGE_PU = 4;
	final static int SHIELD_PU = 5;

	final static float SPEED_MULT = 1.1f;
	final static float WEAKEN_MULT = .01f;
	final static float ENLARGE_MULT = 2.0f;

	static Random rGen = new Random();
	static Disk[] diskList;
	static PowerUp[] powerUpList;
	/**
	 * count grows only on ticks when the randomly picked slot is empty, and a power-up spawns when
	 * it reaches updatesPPU; initPos indexes initPosX and initPosY.
	 */
	static int count, updatesPPU, initPos;
	static float[] initPosX, initPosY;
	
	/**
	 * Ticks since the last exchange in collision, which only runs an exchange when this is at
	 * least 3; update raises it by one per tick up to 3.
	 */
	static int collCount = 3;
	final static int PU_AMOUNT = 5;
	static float	extraRadius;
	
	Paint paint = new Paint();
	public boolean active = false;
	
	static Bitmap[] img;
	final static int IMG_MARGIN_X2 = 22;
	
	public static void initPowerUps(AHGameView ahgv, Disk ... dl) {
		PowerUp.ahgv = ahgv;
		powerUpList = new PowerUp[PU_AMOUNT];
		diskList = new Disk[dl.length];
		img = new Bitmap[colorList.length];
		for (int k=0; k<dl.length; k++)
			diskList[k] = dl[k];
		extraRadius = ahgv.pu_radius/5;
		count = 0;
		updatesPPU = 150;
		loadImages(ahgv.getResources());
		//Initial power-up positions (relative to center)
		float R = ahgv.pu_radius;
		// Eight spawn offsets from the court centre: indices 0 and 1 lie on the centre line at -2R
		// and 2R, the rest in two rows of three at y offsets of 1.5R and -1.5R; with R = 20, index
		// 2 sits 80 px left and 30 px below centre.
		initPosX = new float[]{-2*R, 2*R,-4*R, 0, 4*R,-4*R, 0, 4*R};
		initPosY = new float[]{ 0, 0, 1.5f*R, 1.5f*R, 1.5f*R, -1.5f*R, -1.5f*R, -1.5f*R};
		initPos = rGen.nextBoolean() ?  1 : 0;
	}

	/**
	 * Loads all images
	 */
	private static void loadImages(Resources res) {
		int size = (int)(2*ahgv.pu_radius);
		for (int k=0; k<colorList.length; k++) {
			//Load image dimensions
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(res, imageID[k], opt);
			if (opt.outHeight != size) {
				// Picks a power-of-two downsample from the height without the margin; a 278 px
				// icon with size 64 gives highestOneBit(256 / 64) = 4.
				opt.inSampleSize = Integer.highestOneBit((opt.outHeight-IMG_MARGIN_X2)/size);
			}
			opt.inJustDecodeBounds = false;
			// Enlarges the target so the area inside the margin matches the power-up diameter:
			// with a 278 px source and size 64, 278 * 64 / 256 gives 69 px.
			int img_size = ((opt.outHeight*size)/(opt.outHeight-IMG_MARGIN_X2));
			
			//Actual load of bitmap
			Bitmap bmp = BitmapFactory.decodeResource(res, imageID[k], opt);
			
			img[k] = Bitmap.createScaledBitmap(bmp, img_size, img_size, true);
			// A decode that already has that size comes back as the same bitmap, which is kept.
			if (img[k] != bmp) bmp.recycle();
		}
	}

	/**
	 * Clears the shared state, so initPowerUps must run again before update or draw, which read
	 * these arrays.
	 */
	public static void destroy() {
		ahgv = null;
		diskList = null;
		powerUpList = null;
		if (img != null) {
			for (Bitmap bmp : img)
				if (bmp!=null)
					bmp.recycle();
		}
		img = null;
	}

	PowerUp(int t) {
		puType = t;
		radius = ahgv.pu_radius;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(10);
		paint.setColor(colorList[t]);
		posX = ahgv.paddingLeft+ahgv.contentWidth/2 + initPosX[initPos];
		posY = ahgv.paddingTop+ahgv.contentHeight/2 + initPosY[initPos];
		// Advancing by 1 to 7 modulo 8 means the next spawn never reuses this spot; from 6, a step
		// of 4 gives (6 + 4) % 8 = 2.
		initPos = (initPos + rGen.nextInt(7) + 1) % 8;
		// ttl is in update ticks; enlarge, multiplier and shield keep 0 and are never counted
		// down.
		switch (t) {
		case ENLARGE_PU:
			break;
		case INVISIBILITY_PU:
			ttl = 15;
			break;
		case STUN_PU:
			ttl = 30;
			break;
		case WEAKEN_PU:
			ttl = 90;
			break;
		}
	}

	/**
	 * Clears the disk's current power-up before taking this one; a type not activated here stays
	 * inactive and can later be passed on by collision.
	 */
	private void attach(Disk d) {
		propietary = d;
		d.removePU();
		d.pu = this;
		//Powers that always activate
		if (puType == ENLARGE_PU) {
			activePU();
		}
		//Intelligence chip affects only computer
		if (puType == INVISIBILITY_PU && d == diskList[2]) {
			activePU();
		}
		//Multiplier only helps if on computer
		if (puType == MULTIPLIER_PU && d == diskList[2]) {
			activePU();
		}
		//Powers that always activate but are not enlarge and ai enhancing
		if (puType==SHIELD_PU && d != diskList[2]) {
			activePU();
		}
	}

	/**
	 * Frees this power-up's pool slot; the holder's reference is not changed here.
	 */
	public void remove() {
		for (int k=0; k<PU_AMOUNT; k++) {
			if (powerUpList[k] == this) {
				powerUpList[k] = null;
				//Sound only if it actually helped someone
				if (active)
					ahgv.soundPlayer.play(AHSoundPlayer.FX_OUT);
				break;
			}
		}
	}

	public static void update() {
		for (PowerUp pu : powerUpList) {
			if (pu != null) {
				if (pu.propietary == null) {
					// Starts the nearest-disk search at twice the player radius plus the power-up
					// radius, and only a disk overlapping the power-up and nearer than the best so
					// far replaces it.
					double minR = ahgv.player_radius*2.0f + pu.radius;
					Disk  minD = null;
					for(Disk d : diskList) {
						double R = Math.hypot(d.posX-pu.posX, d.posY-pu.posY);
						if (R < minR) {
							if (R < d.getRadius()+pu.radius) {
								minR = R;
								minD = d;
							}
						}
					}
					if (minD != null)
						pu.attach(minD);
				} else if (pu.propietary.pu != pu){
					pu.remove();
				} else {
					//Time to live
					if (pu.active && (pu.puType == INVISIBILITY_PU || pu.puType == STUN_PU || pu.puType == WEAKEN_PU))
						if (pu.ttl > 0) {
							pu.ttl--;
						} else {
							pu.propietary.removePU();
						}
				}
			}
		}
		//Posibility of creating a new power-up
		int i = rGen.nextInt(PU_AMOUNT);
		if (powerUpList[i] == null) {
			count++;
			if (count == updatesPPU) {
				int type = rGen.nextInt(colorList.length);
				powerUpList[i] = new PowerUp(type);
				count = 0;
			}
		}
		//Increasing multiplier
		if ((diskList[2].posY - diskList[2].boundaries.centerY())*(diskList[2].prevY - diskList[2].boundaries.centerY()) < 0) {
			ahgv.punctuate(1, 
					diskList[2].posX,
					diskList[2].posY);
		}
		
		if (collCount < 3)
			collCount++;
	}
	
	/**
	 * Active held power-ups are not drawn; inactive held ones are drawn around their holder.
	 */
	public static void draw(Canvas canvas) {
		for (PowerUp pu : powerUpList) {
			if (pu != null) {
				if (pu.propietary == null) {
					if (img[pu.puType] == null)
						canvas.drawCircle(pu.posX, pu.posY, pu.radius, pu.paint);
					else {
						canvas.drawBitmap(img[pu.puType], pu.posX-img[pu.puType].getWidth()/2, pu.posY-img[pu.puType].getHeight()/2, null);
					}
				} else if (pu.active == false) {
					if(img[pu.puType] == null)
						canvas.drawCircle(pu.propietary.posX, pu.propietary.posY, pu.propietary.getRadius()+extraRadius, pu.paint);
					else {
						// Scale that fits the icon to the holder's radius plus extraRadius: holder
						// radius 30, extraRadius 4 and pu.radius 20 give 1.7.
						float sF = (pu.propietary.getRadius()+extraRadius)/pu.radius;
						canvas.save();
						canvas.scale(sF, sF, pu.propietary.posX, pu.propietary.posY);
						canvas.drawBitmap(img[pu.puType], pu.propietary.posX-img[pu.puType].getWidth()/2, pu.propietary.posY-img[pu.puType].getHeight()/2, null);
						canvas.restore();
					}
				}
			}
		}
	}

	/**
	 * p takes d's inactive power-up and activates it; an active shield on p is lost to any
	 * inactive power-up on d, and only another shield replaces it.
	 */
	public static void collision(Disk p, Disk d) {
		if (collCount >= 3) {
			// Keeps p's previous power-up so an unused one can be handed to d after p takes d's.
			PowerUp aux = p.pu;
			if (p.pu == null) {
				if (d.pu != null && d.pu.active == false) {
					collCount  = 0;
					p.pu = d.pu;
					d.pu = null;
					p.pu.propietary = p;
					p.pu.activePU();
				}
			}
			else {
				collCount = 0;
				if (p.pu.puType == SHIELD_PU && p.pu.active){
					if (d.pu != null && d.pu.active == false) {
						p.removePU();
						if (d.pu.puType == SHIELD_PU){
							p.pu = d.pu;
							d.pu = null;
							p.pu.propietary = p;
							p.pu.activePU();
						}
					}
				} else {
					if (d.pu != null && d.pu.active == false) {
						if (p.pu.puType == SHIELD_PU || p.pu.puType == WEAKEN_PU || p.pu.puType == INVISIBILITY_PU || p.pu.puType == MULTIPLIER_PU){
							p.cancelEffect();
						}
						p.pu = d.pu;
						d.pu = null;
						p.pu.propietary = p;
						p.pu.activePU();
					} else {
						// With nothing to take from d, p drops only an unused power-up, which then
						// goes to d below.
						if (p.pu.active == false)
							p.pu = null;
					}
					if (aux.active == false){
						d.removePU();
						d.pu = aux;
						d.pu.propietary = d;
						if (d.pu.puType == INVISIBILITY_PU || d.pu.puType == MULTIPLIER_PU){
							d.pu.activePU();
						}
					}
				}
			}
		}
	}

	/**
	 * Needs propietary set: it plays the sound, scores 5 points and shows the hint near the holder
	 * before the type's effect.
	 */
	public void activePU() {
		Log.d("ActivePU", ""+puType);
		active = true;
		ahgv.soundPlayer.play(AHSoundPlayer.FX_IN);
		ahgv.punctuate(5, propietary.posX+40, propietary.posY-40);
		TextHint.DisplayHint(puType, 1.0f, propietary.posX, propietary.posY-TextHint.TEXT_HEIGHT);
		switch (puType) {
		case ENLARGE_PU:
			break;
		case INVISIBILITY_PU:
			propietary.invisible();
			break;
		case WEAKEN_PU:
			propietary.weaken();
			break;
		case SHIELD_PU:
			propietary.activateShield();
			break;
		case MULTIPLIER_PU:
			propietary.golden();
			break;
		}
	}
}
