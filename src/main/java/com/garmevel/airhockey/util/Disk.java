/*
 * Models one round piece on the table. It keeps position, previous position and velocity, and each
 * update moves it under a speed cap and friction. It bounces off the side walls and triggers a
 * score when it crosses the top or bottom edge. Radius, mass and speed cap are read through
 * getters that apply the held power-up, and draw uses the same state to choose the bitmap. Until
 * loadImage has run, draw paints a plain circle in the paint colour.
 */
package com.garmevel.airhockey.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.garmevel.airhockey.AHGameView;

//  Disk.java
//  AirHockey

public class Disk {
        
    AHGameView ahgv;
	public float posX, posY;
	/**
	 * Position at the start of the latest step; Player.checkDiskCollisions sweeps each disk from
	 * here to its current position.
	 */
	protected float prevX, prevY;
	public float velX, velY;
	private float mass;
	private float radius;
	private float maxSpeed;
	public Rect boundaries;
	/**
	 * Power-up currently held, or null; it alters radius, mass, speed cap, drawing and colour
	 * filter.
	 */
	public PowerUp pu;
	protected Paint paint;
	protected Bitmap img, enl_img;
	private static final int IMG_MARGIN_X2 = 24;
	
	public Disk(AHGameView gameview, float initX, float initY) {
		posX = initX;
		posY = initY;
		prevX = posX;
		prevY = posY;
		velX = 0;
		velY = 0;
		ahgv = gameview;
		setMass(3);
		setRadius(ahgv.disk_radius);
		setMaxSpeed(ahgv.max_disk_speed);
		paint = new Paint();
        paint.setColor(Color.GREEN); 
        boundaries = new Rect(ahgv.paddingLeft, ahgv.paddingTop, ahgv.paddingLeft+ahgv.contentWidth, ahgv.paddingTop+ahgv.contentHeight);
	}
	
	public void loadImage(int image_id) {
		// The bitmap without its 24-pixel border is scaled to twice the disk diameter. For radius
		// 20 and a 184-pixel image: size 40, inSampleSize is highestOneBit((184-24)/80)=2,
		// img_size is 80*184/160=92, so enl_img is 92 px and img is 46 px.
		int size = (int)(radius*2);
        BitmapFactory.Options opt = new BitmapFactory.Options();
    	// First read only the size of the image
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(ahgv.getResources(), image_id, opt);

        // Downsample by a power of two, keeping the image at least as large as the enlarged disk
        if (opt.outHeight != size)
            opt.inSampleSize = Integer.highestOneBit((int)((opt.outHeight-IMG_MARGIN_X2) / (size*2.0f)));

        opt.inJustDecodeBounds = false;
        
        int img_size = (int)(size*2.0f) * opt.outHeight/(opt.outHeight-IMG_MARGIN_X2);
        Bitmap bmp = BitmapFactory.decodeResource(ahgv.getResources(), image_id, opt);
        
        enl_img = Bitmap.createScaledBitmap(bmp, img_size, img_size, true);
        img = Bitmap.createScaledBitmap(bmp, img_size/2, img_size/2, true);
	}
	
	public void recycleImage() {
		if(img != null)	{
			img.recycle();
			img = null;
		}
		if(enl_img != null) {
			enl_img.recycle();
			enl_img = null;
		}
	}
	
	/**
	 * Setting prev to the new spot makes the next swept collision test see no movement from the
	 * old place.
	 */
	public void place(float pX, float pY) {
		posX = pX;
		posY = pY;
		velX = 0;
		velY = 0;
		prevX = pX;
		prevY = pY;
		
		Log.d("Place", pX + " " + pY);
	}
	
	public void draw(Canvas canvas) {
		if(enl_img == null) {
			canvas.drawCircle(posX, posY, getRadius(), paint);
		}
		else {
			Bitmap drawimg;
			if(pu != null && pu.puType == PowerUp.ENLARGE_PU)
				drawimg = enl_img;
			else
				drawimg = img;
			canvas.drawBitmap(drawimg, posX-drawimg.getWidth()/2, posY-drawimg.getHeight()/2, paint);
		}
		// An active stun draws its icon centred over the disk.
		if(pu != null && pu.puType == PowerUp.STUN_PU && pu.active)
			if(PowerUp.img[PowerUp.STUN_PU] != null)
				canvas.drawBitmap(PowerUp.img[PowerUp.STUN_PU], posX-PowerUp.img[PowerUp.STUN_PU].getWidth()/2, posY-PowerUp.img[PowerUp.STUN_PU].getHeight()/2, paint);
	}

	public void update() {
		double vel = Math.hypot(velX, velY);
		// prev must be saved before moving so the collision sweep covers this step.
		prevX = posX;
		prevY = posY;
		// A resting disk skips this and avoids dividing by zero. Speed is capped first, then
		// friction_effect is subtracted from its magnitude, never below zero; speed 10 with
		// friction_effect 0.5 gives factor 0.95.
		if(vel != 0) {
            double f = getMaxSpeed() / vel;
            if(f < 1) {
            	velX *= f;
            	velY *= f;
            }
            posX += velX;
	    	posY += velY;
			double fr = (vel - ahgv.friction_effect)/vel;
			if(fr<0)
				fr=0;
			velX *= fr;
			velY *= fr;
		}
		checkWallCollisions();
	}
	
	/**
	 * Only side walls bounce: the position is mirrored across the line R inside the wall (right-R
	 * at 100, posX 103 gives 97), and velX is reversed and scaled by wall_coll_absorption.
	 * Crossing the bottom scores for A and the top for B without moving the disk.
	 */
	public boolean checkWallCollisions() {
		boolean collided = false;
		float R = getRadius();
		if(boundaries.right - R < posX) { 
	    	prevX = posX;
			posX = (boundaries.right - R)*2 - posX;
	    	velX *= -ahgv.wall_coll_absorption;
	    	collided = true;
	    }
		if(boundaries.left + R > posX) { 
    		prevX = posX;
    		posX = (boundaries.left + R)*2 - posX;
    		velX *= -ahgv.wall_coll_absorption;
	    	collided = true;
	    }
	    if(boundaries.bottom - R < posY) { 
	    	ahgv.soundPlayer.play(AHSoundPlayer.SCORE, Math.abs(velY)/getMaxSpeed());
	    	ahgv.score(AHGameView.A);
	    }
	    if(boundaries.top + R > posY) { 
	    	ahgv.soundPlayer.play(AHSoundPlayer.SCORE, Math.abs(velY)/getMaxSpeed());
	    	ahgv.score(AHGameView.B);
	    }
	    if(collided) {
	    	Log.d("WallCollison", prevX + " " + prevY + " " + velX + " " + velY);
	    	ahgv.soundPlayer.play(AHSoundPlayer.WALL_HIT, Math.abs(velX)/ getMaxSpeed());
	    }
		return collided;
	}

	//Default function for restoring properties changed after a powerup. 
	public void removePU() {
		// Only shield, weaken, invisibility and multiplier clear the colour filter. The power-up
		// reference is dropped in every case.
		if(pu != null) {
			if(pu.puType == PowerUp.SHIELD_PU || pu.puType == PowerUp.WEAKEN_PU
					|| pu.puType == PowerUp.INVISIBILITY_PU || pu.puType == PowerUp.MULTIPLIER_PU)
				cancelEffect();
			pu.remove();
		}
		pu = null;
	}

	public float getRadius() {
		// Enlarge doubles the radius even while the power-up is not active.
		if(pu != null && pu.puType == PowerUp.ENLARGE_PU)
			return radius*PowerUp.ENLARGE_MULT;
		return radius;
	}

	protected void setRadius(float radius) {
		this.radius = radius;
	}

	public float getMass() {
		// While active, enlarge and shield make the disk eight times heavier and weaken makes it 100
		// times lighter.
		if(pu != null && pu.active) {
			if(pu.puType == PowerUp.ENLARGE_PU || pu.puType == PowerUp.SHIELD_PU || pu.puType == PowerUp.WEAKEN_PU) {
				if(pu.puType != PowerUp.WEAKEN_PU) 
					return mass*2*2*2;
				return mass*PowerUp.WEAKEN_MULT;
			}
		}
		return mass;
	}

	protected void setMass(float mass) {
		this.mass = mass;
	}

	public float getMaxSpeed() {
		if(pu != null && pu.active && pu.puType == PowerUp.MULTIPLIER_PU)
			return maxSpeed*PowerUp.SPEED_MULT;
		return maxSpeed;
	}

	protected void setMaxSpeed(float maxSpeed) {
		this.maxSpeed = maxSpeed;
	}
	
    //Following functions called to apply various powerup effects
	public void activateShield() {
    	// Each output channel is .66 of the source red, giving a grey shade.
    	paint.setColorFilter(new ColorMatrixColorFilter(new float[] {  .66f, 0, 0, 0, 0,
		  															 .66f, 0, 0, 0, 0,
		  															 .66f, 0, 0, 0, 0,
		  															 0, 0, 0, 1, 0 }));
    }
	public void weaken() {
    	// Red is kept, while green and blue become .8 of red.
    	paint.setColorFilter(new ColorMatrixColorFilter(new float[] {  1, 0, 0, 0, 0,
		  															 .8f, 0, 0, 0, 0,
		  															 .8f, 0, 0, 0, 0,
		  															 0, 0, 0, 1, 0 }));
    }
	public void golden() {
    	// All channels come from green, weighted 1.2, 1.1 and .6.
    	paint.setColorFilter(new ColorMatrixColorFilter(new float[] { 0, 1.2f, 0, 0, 0,
		  															 0, 1.1f, 0, 0, 0,
		  															 0, .6f, 0, 0, 0,
		  															 0, 0, 0, 1, 0 }));
    }
	public void invisible() {
    	// Alpha is scaled by .1 - ai_level/50, so a higher ai_level makes the disk fainter;
    	// ai_level 2 gives .06.
    	paint.setColorFilter(new ColorMatrixColorFilter(new float[] {  1, 0, 0, 0, 0,
		  															 0, 1, 0, 0, 0,
		  															 0, 0, 1, 0, 0,
		  															 0, 0, 0, .1f-ahgv.ai_level/50f, 0 }));
    }
	public void cancelEffect() {
    	paint.setColorFilter(null);
	}
}
