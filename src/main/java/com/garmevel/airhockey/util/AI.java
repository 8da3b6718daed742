/*
 * Steers the computer player p against disk d and rival r, and is meant to be called once per game
 * update through decide. While gameState is 1, decide runs a serve countdown: p waits at the
 * centre of its top line, moves to a random x on that line, then strikes at the disk. At other
 * times, every reactionDelay calls it solves for when p at full speed can meet the disk, and turns
 * the result into a flag and a stored target. The stored target reaches p only at the next
 * prediction, so p lags by one reaction period. Difficulty sets p's speed, the serve wait, the
 * reaction delay, aim jitter and wall-rebound prediction.
 */
package com.garmevel.airhockey.util;

import android.util.Log;

import com.garmevel.airhockey.AHGameView;

import java.util.Random;

public class AI {
	public int reactionDelay;
	
	static final int RETREAT = 	0;
	static final int REACHABLE= 1;
	static final int MOVING_AWAY= 2;
	static final int DEFEND = 	3;
	static final int WAIT_FOR_REBOUND = 4;
	static final int LAST_EFFORT = 5;
	public int flag;
	int difficultyLevel=3;
	
	public Random rGen = new Random();
	int serveCount,count=12;
	float randev=0;
	
	Player p,r;
	Disk d;
	private float nextTX,nextTY;
	public void setTarget(float tx, float ty){
		nextTX = tx;
		nextTY = ty;
	}
	public void resetServeCount(){
		// At difficulty 3 this gives 3*MAX_UPS/4 decide calls of waiting.
		serveCount = (int)((6 - difficultyLevel)*AHGameView.MAX_UPS/4l);
	}
	
	public AI(Player p,Disk d,Player r){
		this.p=p;
		this.d=d;
		this.r=r;
		p.grab(-1);
		// The pending target starts at p's own position, so the first prediction leaves p where it
		// is.
		setTarget(p.posX, p.posY);
	}
	public AI(Player p,Disk d,Player r,int diffLvl){
		this(p,d,r);
		difficultyLevel = diffLvl;
		// Speed is scaled from 0.9x at level 1 up to 1.3x at level 5.
		p.setMaxSpeed(p.getMaxSpeed()*(0.8f+diffLvl*0.1f));
		// The first serve wait is (6 - u*diffLvl)*2*MAX_UPS with u in [0,1); at level 5 that falls
		// between 2 and 12 times MAX_UPS.
		serveCount = (int)((6f - rGen.nextFloat()*diffLvl)*2f*AHGameView.MAX_UPS);
		float rate = diffLvl==5 ? 10f : diffLvl==1 ? 6f : 7.5f ;
		// The delay is MAX_UPS/10 calls at level 5, MAX_UPS/6 at level 1 and MAX_UPS/7.5
		// otherwise.
		reactionDelay = (int) (AHGameView.MAX_UPS/rate);
	}
	public void decide(){
		// Serve sequence: take position, then strike the disk.
		if(d.ahgv.gameState==1){
			// Setting count to reactionDelay makes the first call after the serve predict at once.
			count = reactionDelay;
			if(serveCount>2){
				serveCount--;
				p.setTarget(p.boundaries.centerX(),p.boundaries.top+p.getRadius());
			}else if(serveCount==2){
				serveCount--;
				p.setTarget(p.boundaries.left+p.getRadius()+rGen.nextFloat()*(p.boundaries.width()-2f*p.getRadius()),p.boundaries.top+p.getRadius());
			}else if(serveCount==1){
				serveCount=0;
				p.setTarget(d.posX-p.getRadius()+2f*p.getRadius()*rGen.nextFloat(),d.posY);
			}if(serveCount>=0){
				setTarget(p.posX, p.posY);
				return;
			}	
		}
		if(d.ahgv.gameState==2){
			serveCount=-1;
		}
		boolean timeToUpdate=false;
		// Find the time of impact if the disk enters the maximum reach, or maybe it even passes it.
		count++;
		if(count>=reactionDelay){ timeToUpdate=true; count=0;}
		if(timeToUpdate){
		// While d.pu is an active invisibility, p only takes the pending target and no prediction is
		// made.
		if (d.pu!=null && d.pu.active && d.pu.puType==PowerUp.INVISIBILITY_PU){
			p.setTarget(nextTX, nextTY); 
		}else{
			float timeToCatch=-1,tx=0,ty=0;
		    float R = d.getRadius()+p.getRadius();
		    
		    float xDist = d.posX-p.posX;
		    // From level 4 up it aims at the disk centre; lower levels aim R short in y.
		    float yDist = difficultyLevel >= 4 ? d.posY-p.posY : d.posY-p.posY-R;

		    // At level 5 a horizontal jitter within plus or minus 0.1R is drawn again at each
		    // prediction.
		    if(count==0) randev = difficultyLevel==5 ? 0.2f*R*(-0.5f+rGen.nextFloat()) : 0f;
		    
		    // These are the terms of (|v|² - s²)t² + 2(v·dist)t + |dist|² = 0, where t is the
		    // number of updates at which the moving disk is exactly p's full-speed reach s away.
		    float c = xDist*xDist + yDist*yDist;
		    float b = 2*(d.velX*xDist + d.velY*yDist);
		    float a = d.velX*d.velX + d.velY*d.velY - p.getMaxSpeed()*p.getMaxSpeed();
		    float disc = b*b - 4*a*c;
		    if(c<0) { flag=RETREAT;
		    }else{
		        if(a==0) {// disk speed equals the AI's maximum speed
		        	if(b==0){
		        		flag=MOVING_AWAY; Log.d("AIdecide","a=b=0, 2020202020202020202020202020202020" );
		        	}else{
		        		// When the disk speed equals s, the equation is linear.
		        		timeToCatch = -c/b;
		        		if(timeToCatch>=0) flag=REACHABLE;
		        		else {flag=MOVING_AWAY; }
		        	}
		        }else{
			        if(disc<0) { flag=MOVING_AWAY;
		        	}else{
		        		// For a disk at rest 30 away with s = 10: a = -100, b = 0, c = 900,
		        		// sqrt(disc) = 600, so t = -600/-200 = 3.
		        		timeToCatch =(float) (-(b+ Math.sqrt(disc))/(2*a));
		        		if(timeToCatch>=0) flag=REACHABLE;
		        		else {flag=MOVING_AWAY;}
		        	}
		        }
		        if(flag!=RETREAT && timeToCatch>0){
		        	// The disk is projected over reactionDelay + timeToCatch updates because the
		        	// target only takes effect at the next prediction. ty is raised by a quarter
		        	// of the disk radius.
		        	tx=d.posX+(reactionDelay+timeToCatch)*d.velX+randev;
			    	ty=d.posY+(reactionDelay+timeToCatch)*d.velY-d.getRadius()/4f;
					// The flag becomes LAST_EFFORT when the disk is nearer in y than in x, or when
					// the target lies above p's top line.
					if(flag==REACHABLE && d.posY-p.posY<Math.abs(d.posX-p.posX))flag=LAST_EFFORT;
					if(ty<p.boundaries.top+p.getRadius()) flag=LAST_EFFORT;
					
					//Defend if disk will go to touch the wall. Second situation: the rival will reach the disk before the AI does.
					if(ty> p.boundaries.bottom-d.getRadius()){
						flag = DEFEND;
					}else if(d.posY>p.boundaries.bottom-d.getRadius() && (d.velY-r.velY) > 0 && (r.posY- d.posY)/(-r.velY+d.velY+r.getMaxSpeed()/2) < timeToCatch){
							flag = DEFEND;
							Log.d("AIdecide","--Second Defend--");
					}else if(difficultyLevel>= 3 && (tx> d.boundaries.right || tx < d.boundaries.left)) {/*Rebounds*/
						ty = p.boundaries.top+p.getRadius();
						if(tx> d.boundaries.right)	tx = 2*d.boundaries.right - d.posX - d.velX*(ty- d.posY)/d.velY;
						else                  		tx = 2*d.boundaries.left  - d.posX - d.velX*(ty- d.posY)/d.velY;
						if((tx> d.boundaries.right || tx<d.boundaries.left) && difficultyLevel >=4){
							flag = DEFEND;
						}else{
							flag = WAIT_FOR_REBOUND;
						}
						Log.d("AIdecide","rebound 27272727272727272727272727272727");
					}
		        }
			}
	    
			// The target from the previous prediction is applied before the new one is stored.
			p.setTarget(nextTX, nextTY);
			switch(flag){
			case REACHABLE:
				Log.d("AIdecide", "reachable in "+timeToCatch+" updates, tx="+tx+" ty="+ty);
				setTarget(tx,ty);
				return;
			case LAST_EFFORT:
				setTarget(tx,d.boundaries.top+p.getRadius());
				return;
			case WAIT_FOR_REBOUND:
				setTarget(tx,ty);
				return;
			case DEFEND:
				// Defending places p halfway between the disk's x and the centre of its own area,
				// on the top line.
				setTarget((d.posX+p.boundaries.centerX())/2f, d.boundaries.top+p.getRadius());
				return;
			case MOVING_AWAY:
				Log.d("AIdecide", "moving away -> retreat");
				// fall through
			case RETREAT:
				 //follow the disk horizontally at a safe distance
				setTarget(d.posX+d.velX, d.boundaries.top+p.getRadius());
				return;
			}
		}}
	}
}
