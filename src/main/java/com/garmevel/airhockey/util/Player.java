/*
 * Turns the disk into a paddle that a touch can hold. While grabbed, update steers it toward the
 * target from setTarget and the walls clamp it; a held paddle also gets extra mass and speed cap.
 * When free, it moves and bounces like any disk. checkDiskCollisions sweeps this paddle and
 * another disk over one step, resolves the hit with momentum conservation and passes both to
 * PowerUp.collision.
 */
package com.garmevel.airhockey.util;

import android.graphics.Color;
import android.util.Log;

import com.garmevel.airhockey.AHGameView;

//  Player.java
//  AirHockey

/*
 * Subclass of Disk. 
 * Contains a special function to collide with disks
 */
public class Player extends Disk {
	
    public boolean isGrabbed;
	public int touchID;
	private float targetX, targetY;
	
	float flag;		//flag storing possible collision state (for debugging). see below

	public Player(AHGameView gameView, float initX, float initY) {
		super(gameView, initX, initY);
		setMass(5);
		setRadius(ahgv.player_radius);
		setMaxSpeed(ahgv.max_player_speed);
		paint.setColor(Color.RED); 
		isGrabbed = false;
	}

	/**
	 * A grabbed paddle under an active stun does not move at all.
	 */
	public void update() {
		if(!isGrabbed) 
		super.update();
		else if(pu==null || !pu.active || pu.puType != PowerUp.STUN_PU) {
			// Aims to reach the target next step; the change is capped at half the speed cap. With
			// cap 10, resting at 0 and target 40: accel 40, factor 0.125, velocity 5; next step
			// accel 30, velocity 10.
			float accelX = targetX - posX - velX;
			float accelY = targetY - posY - velY;
			float af = (float)(getMaxSpeed() / Math.hypot(accelX, accelY)) * 0.5f;
			velX += (af<1)?af*accelX:accelX;
			velY += (af<1)?af*accelY:accelY;
            float f = (float)(getMaxSpeed() / Math.hypot(velX, velY));
            if(f < 1) {
            	velX *= f;
            	velY *= f;
            }
			prevX = posX;
	    	posX += velX;
	    	prevY = posY;
			posY += velY;
			
			checkWallCollisions();
		}
	}
	
	/**
	 * A grabbed paddle is not reflected; it is held R inside the wall, and that velocity component
	 * is zeroed.
	 */
	public boolean checkWallCollisions() {
		boolean collided = false;
		float R = getRadius();
		if(!isGrabbed) {
			if(boundaries.right - R < posX) { 
				prevX = posX;
				posX = (boundaries.right - R)*2 - posX;
		    	velX *= -ahgv.wall_coll_absorption;
		    }
			if(boundaries.left + R > posX) { 
	    		prevX = posX;
	    		posX = (boundaries.left + R)*2 - posX;
	    		velX *= -ahgv.wall_coll_absorption;
		    }
		    if(boundaries.bottom - R < posY) { 
	    		prevY = posY;
	    		posY = (boundaries.bottom - R)*2 - posY;
	    		velY *= -ahgv.wall_coll_absorption;
		    }
		    if(boundaries.top + R > posY) { 
	    		prevY = posY;
	    		posY = (boundaries.top + R)*2 - posY;
	    		velY *= -ahgv.wall_coll_absorption;
		    }
		}
		else {
		    if(boundaries.right - R < posX) { 
				posX = (boundaries.right - R);
		    	velX = 0;
		    }
			if(boundaries.left + R > posX) { 
	    		posX = (boundaries.left + R);
	    		velX = 0;
		    }
		    if(boundaries.bottom - R < posY) { 
	    		posY = (boundaries.bottom - R);
	    		velY = 0;
		    }
		    if(boundaries.top + R > posY) { 
	    		posY = (boundaries.top + R);
	    		velY = 0;
		    }
		}
	    return collided;
	}

	/**
	 * Returns true only if the paddle was free, so a second touch cannot take it over.
	 */
	public boolean grab(int id) {
		boolean grab=false;
		if(!isGrabbed) {
			grab=true;
			isGrabbed = true;
			touchID = id;
		}
		
		return grab;
	}

	public void release() {
		isGrabbed = false;
		if(ahgv.pauseOnRelease && ahgv.nPlayers==2)
			ahgv.pauseGame();
	}

	public void setTarget(float x, float y) {
		targetX = x;
		targetY = y;
	}

	/**
	 * Solves |dprev + dv*t| = R for t in [0,1], where dprev is the starting offset and dv is the
	 * relative movement over the step.
	 */
	public boolean checkDiskCollisions(Disk dobj) {
		float R = dobj.getRadius() + getRadius();
		boolean collided = false;
		if(Math.min(dobj.prevY, dobj.posY) > Math.max(prevY, posY)+R ||
	            Math.max(dobj.prevY, dobj.posY)+R < Math.min(prevY, posY))
	        //vertical extents swept by the disks do not overlap
	    {
			   flag = 0;
		}
		else {
			float vax = posX - prevX, vay = posY - prevY;
			float vbx = dobj.posX - dobj.prevX, vby = dobj.posY - dobj.prevY;
			float dprevx = prevX - dobj.prevX, dprevy = prevY - dobj.prevY;
			float dvx = vax - vbx, dvy = vay - vby;
			float c = (dprevx*dprevx + dprevy*dprevy) - R*R;
			float b = 2*(dprevx*dvx + dprevy*dvy);
			float a = dvx*dvx + dvy*dvy;
			float b2m4ac = b*b - 4*a*c;
	
			// c below zero means the disks already overlapped at the start of the step. If they
			// still overlap, dobj is placed 1+R from this paddle along the line between centres.
			if(c<0) {
				flag = 21;
				float dposx = posX - dobj.posX, dposy = posY - dobj.posY;
				if(dposx*dposx + dposy*dposy - R*R < 0) {		//currently overlapped.Move one of the disks outwards
					double arc = Math.atan2(dposy, dposx);
					dobj.posX -= (float)((1+R)*Math.cos(arc) - dposx);
					dobj.posY -= (float)((1+R)*Math.sin(arc) - dposy);
					flag = 3;
					collided = true;
				}
				double tt = -(b + Math.sqrt(b2m4ac)) / (2*a);
				Log.d("PlayerCollision", tt + " " + flag);
			}
			if(b2m4ac < 0)
				flag = 1;
			else if(a==0)
				flag = 2;
			else {
				// With a > 0, this is the smaller root, the first contact.
				double t = -(b + Math.sqrt(b2m4ac)) / (2*a);
				if(t<=1 && t>=0) {
					double xa = prevX+vax*t, ya = prevY+vay*t;
					double xb = dobj.prevX+vbx*t, yb = dobj.prevY+vby*t;
					double nx = xb-xa, ny = yb-ya;
					if(Math.abs(Math.hypot(nx,ny) - R) < 0.1)
						flag = 5;
					else
						flag = 4;
					// (n2x, n2y)/R² is the contact normal at double angle, so rv is the relative
					// velocity with its normal part reversed.
					double n2x = (nx*nx -ny*ny), n2y = (2*nx*ny);
					double rvx = -(dvx*n2x + dvy*n2y)/(R*R), rvy = -(dvx*n2y - dvy*n2x)/(R*R);
					// Total momentum is kept and the two velocities differ by rv; each disk then
					// covers the remaining 1-t of the step from its contact point.
					float mass_sum = getMass() + dobj.getMass();
					dobj.velX = (float)(getMass()*vax + dobj.getMass()*vbx - getMass()*rvx)/mass_sum;
					dobj.velY = (float)(getMass()*vay + dobj.getMass()*vby - getMass()*rvy)/mass_sum;
					velX = (float)(dobj.velX + rvx); velY = (float)(dobj.velY + rvy);
					posX = (float)((1-t)*velX + xa); posY = (float)((1-t)*velY + ya);
					dobj.posX = (float)((1-t)*dobj.velX + xb); dobj.posY = (float)((1-t)*dobj.velY + yb);

					collided = true;
					ahgv.soundPlayer.play(AHSoundPlayer.DISK_HIT, (float)Math.hypot(rvx, rvy)/(dobj.getMaxSpeed()+getMaxSpeed()));
				}
			}
		}
		
		if(collided) {
			Log.d("DiskCollison", "...");
			PowerUp.collision(this, dobj);
		}
		return collided;

	}

	/**
	 * A held paddle weighs ten times as much, so it barely yields to the puck.
	 */
	public float getMass() {
		if(isGrabbed)
			return 10*super.getMass();
		return super.getMass();
	}

	/**
	 * The cap triples when the touch id is not -1, which also loosens the steering limits in
	 * update.
	 */
	public float getMaxSpeed() {
		if(isGrabbed && touchID != -1)
			return 3*super.getMaxSpeed();
		return super.getMaxSpeed();
	}
}
