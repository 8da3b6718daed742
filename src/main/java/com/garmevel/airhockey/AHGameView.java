package com.garmevel.airhockey;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.garmevel.airhockey.util.AHGameStats;
import com.garmevel.airhockey.util.AHSoundPlayer;
import com.garmevel.airhockey.util.AI;
import com.garmevel.airhockey.util.Disk;
import com.garmevel.airhockey.util.Player;
import com.garmevel.airhockey.util.PowerUp;
import com.garmevel.airhockey.util.TextHint;

import java.util.ArrayList;

/**
 * Game court view; the AI steers player A (top) and the human plays B (bottom) in one-player mode.
 * All game state lives in this view and is updated by a self-posting runnable.
 */
public class AHGameView extends View {
	public static final int A = 1;				//Player A (top)
	public static final int B = 2;				//Player B (bottom)
	private static final float DIM_RATIO = 1.5f; //Length to Width (Height:Width) Court Ratio
	
	private static final long UPDATE_DELAY = 33; 	//Delay between courtside updates, in ms -> In time for ~30 fps
	public static final long MAX_UPS = 30; 			//Maximum Updates per second
	public static final int MAX_LIVES = 10;			//Maximum number of Lives in Power-up Mode
	public static final int PUNCTUATION_PER_LIFE = 250; //Punctuation amount needed for an 1UP
	private static final int INACTIVE_BORDER_COLOR = 0xff8030ff; //Color for the grained border inactive zones
	private static final float INACTIVE_BORDER_DP = 20; //Width of the grained border, in dp
	private float density;	//Screen density (depends on display's dpi)

	private Player playerA, playerB;			//Bar players
	private AI ai, ai2;							//AI players
	private Disk disk;							//Hockey disk
	 
	public String player1Name;					//Player names, to display victory messages
	public String player2Name;
	public int nPlayers;						//Number of human-controlled players
	public int ai_level;						//Difficulty level
	public boolean isPUMode; 					//Power-Up Mode flag
	
	/**
	 * A Handler built without a looper binds to the constructing thread, here the UI thread, so
	 * update(), onDraw() and onTouchEvent() never run at the same time.
	 */
	Handler hand = new Handler();				//Handles timing, derived from a post-delayed looping runnable
	Runnable run = new Runnable(){public void run() {update();}};	//Game loop step
	
	private boolean drawDebugText;				//Debug display
	private boolean firstDraw = true;			//initialization done or not
	private boolean firstMeasure = true;		//first context measure done or not
	public int paddingLeft;
	public int paddingTop;
	public int paddingRight;
	public int paddingBottom;
	public int contentWidth;
	public int contentHeight;
	
	private AirHockeyGameActivity ahga;			//AirHockey Game Activity current object
	public AHSoundPlayer soundPlayer;			//The Sound Player jukebox
	private Paint mBorderPaint;					//Paint for bordering
	private TextPaint mTextPaint;				//Paint for inner (debug) texts
	private TextPaint mScorePaint;				//Paint for scores and ending messages
	private Paint mLinePaint;					//Paint for bg lines
	private float mTextHeight;					//"Height" of the text
	
	//Class for gathering of statistics
	AHGameStats ahgs;							//Statistics

	//Game States (0 Wait, 1 Serve, 2 Play, 3 Restart, 4 Game Over, 5 End)
	public int gameState = 0;
	public boolean isPaused = false;			//Pause flag
	
	//Pause countdown, in updates
	public long timePaused = 0;

	//Power Ups 
	public static float NaN = Float.NaN;		//For placing the disk somewhere off-court
	private int punctuationPU = 0;				//Score for Power-up mode
	public int currMult = 1;					//Multiplier for Power-up mode
	public int lives = 5;						//Lives for Power-up mode
	
	//Game Modes' variables
	public float max_disk_speed = 30f;			//Speed limit
	public float max_player_speed = 25f;		//Speed limit
	public float friction_effect = 0.15f;		//Friction
	public float wall_coll_absorption = 1.0f;	//Speed loss on edge collision
	public boolean pauseOnRelease = false;		//On Release, Pause flag. Available in Settings.
	
	public float disk_radius = 20.f;			//Size of the hockey disk
	public float player_radius = 30.f;			//Size of the Bar players
	public float pu_radius = 35.f;
	public int scoreLimit = -1;					//Limit of score to win	
	private String endingMessage; 
	public boolean _2pointLead = false;			//Win condition of need to have 2 points distance
	public int timeLimit = -1;					//in ms
	public boolean thereisTLimit = false;		//If false, time will increase normally (the "no limit" case)
	
	
	private double fps;							//Frames per second
	private double lastTime;					//last time, in ns
	private double ups;							//Updates per second
	private double uLastTime;					//last time updated, in ns
	
	public int lastScorer = 0;
	public double unpauseTime = 0.0;			//Time (ns) at which the disk is served again after a goal

	private Paint pauseBkgPaint = new Paint();
	private Paint pauseTxtPaint = new TextPaint();
	private String[] pauseTxtLines;
	private Paint mPorePaint;
	private ArrayList<Float> mPores = new ArrayList<Float>();
	private RectF mRect;
	
	private String modeName = "? players", startingMessage;
	public int scoreA, scoreB;

	public AHGameView(Context context, AttributeSet attribs){
        super(context, attribs);

        initCourt();
	}

	private void initCourt() {
		//Screen density
		density = getResources().getDisplayMetrics().density;
		
		//Current Activity
		ahga = (AirHockeyGameActivity) this.getContext();
		drawDebugText = ahga.drawDebug;
		pauseOnRelease = ahga.pauseOnRelease;
		//Players
		nPlayers = ahga.nPlayers;
		ai_level = ahga.diffLevel;
		modeName = nPlayers + (nPlayers == 1 ? " player" : " players");
		// Slows the game at low difficulty levels; for example, level 2 gives a factor of (6+2)/10
		// = 0.8, so the disk speed limit drops from 30 to 24.
		if (ai_level<4){ //Only if difficulty is lower or equal to Medium support speed change
			max_disk_speed *= (6.0+ai_level)/10;
			max_player_speed *= (6.0+ai_level)/10;
			friction_effect *= (6.0+ai_level)/10;
		}
		
		//Statistics
		ahgs = ahga.ahgs;
		
		//Modes
		isPUMode = ahga.isPUMode;
		
		//Win conditions
		scoreLimit = ahga.scoreLimit;
		_2pointLead = ahga._2pointLead;
		timeLimit = ahga.timeLimit * 1000; //convert to ms
		// A time limit of -1 means no limit; timeLimit then starts at 0 and counts elapsed time
		// upward instead of down.
		thereisTLimit = (ahga.timeLimit != -1);
		if (!thereisTLimit) timeLimit = 0;
		
		// Player names for UI display
		if (nPlayers == 2) {
			player1Name = ahga.player1;
			player2Name = ahga.player2;
		}
		
		//Initialize SFXs
		soundPlayer = new AHSoundPlayer(this.getContext());
		soundPlayer.setMaxVolume(ahga.soundPref);

		//Scoreboard
		scoreA = 0;
		scoreB = 0;
		
		
		//Inactive zone border
		float mBorderWidth = INACTIVE_BORDER_DP * density;
		mBorderPaint = new Paint();
		mBorderPaint.setStrokeWidth(mBorderWidth);
		mBorderPaint.setColor(INACTIVE_BORDER_COLOR);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		
		//Debugging texts UI
		mTextPaint = new TextPaint();
		mTextPaint.setTextSize(27f);
		mTextPaint.setColor(Color.BLUE);
		mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG); 
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		//Need a reference in order to correctly center the message
        mTextHeight = mTextPaint.getTextSize();
        
        //Critical text (For scores, ending message, starting message, etc) UI
		mScorePaint = new TextPaint();
		mScorePaint.setTextSize(55f);
		mScorePaint.setColor(Color.argb(128,0,128,0));
		mScorePaint.setTextAlign(Paint.Align.CENTER);
		mScorePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
		mScorePaint.setStrokeWidth(0.25f*mBorderWidth);

        //Horizontal half line
        mLinePaint = new Paint(mScorePaint);

        //Pause screen stuff
        pauseBkgPaint.setColor(Color.argb(128, 64, 64, 64));
        pauseTxtPaint.setColor(Color.WHITE);
        pauseTxtPaint.setTextSize(50f);
        pauseTxtPaint.setTextAlign(Paint.Align.CENTER);
        pauseTxtLines = ahga.getResources().getStringArray(R.array.pause_lines);
        mRect = new RectF();
        
        //starting stuff
        startingMessage = ahga.getString(R.string.grab);
        
        //initCourt done, so ask to be called back to carry out the later initializations
        this.postInvalidate();
	}
	
	public void restartGame(){
    	hand.postDelayed(run, 1000);	//Restart the runnable after 1 second
    	Log.d("restart","...");
	}
    
	public void startGame(){
    	Log.d("start","...");
    	//Load the soundPlayer
    	soundPlayer.load();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    int wmax = View.MeasureSpec.getSize(widthMeasureSpec);
	    int hmax = View.MeasureSpec.getSize(heightMeasureSpec);
	    
	    // Force this view to be as big as possible,
	    // keeping the DIM_RATIO long x short length ratio 
	    float DR = ((float)hmax)/wmax;
	    
	    // The board layout is chosen once, from the first measured aspect, and later re-measures
	    // do not change it.
	    if (firstMeasure) {
	    	ahga.setBoards(DR>DIM_RATIO);
	    	firstMeasure = false;
	    }
	    int w,h;
	    // For example, 1080x1920 gives DR 1.78, so w=1080 and h=1620; 1200x1600 gives DR 1.33, so
	    // h=1600 and w=1066.
	    if(DR>DIM_RATIO) { /* Width-limited */
	    	w = wmax; h = (int) (w * DIM_RATIO);
	    }else {	/* Height-limited */
	    	h = hmax; w = (int) (h / DIM_RATIO);
	    }
	    int desiredWSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
	    int desiredHSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
	    this.setMeasuredDimension(desiredWSpec, desiredHSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		//Frames per second Calculation
        double newTime = System.nanoTime();
        // The first frame sees lastTime 0, so the sample is near zero; the 0.8/0.2 moving average
        // lets it fade out over later frames.
        double newfps = (1.0d * 1000000000) / (newTime - lastTime);
        lastTime = newTime;
        fps = 0.8d*fps + 0.2d*newfps;
        
        //This view's size/padding could be set during updates by layout changes
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();
        contentWidth = getWidth() - paddingLeft - paddingRight;
        contentHeight = getHeight() - paddingTop - paddingBottom;
		
        //First draw: initialize the game objects
        if(firstDraw){
        	// Must follow the padding and content size above: the view has no size when the
        	// constructor runs, and initGame() scales everything from it.
        	initGame();
        	firstDraw = false;
        }
        
		//Texture the whole inside of the Court
        canvas.drawPoints(poreCoords, mPorePaint);

        if (drawDebugText){
	        //DEBUG information:
	    	//Draws the dynamic game name in the center of the view
	        canvas.drawText(modeName, paddingLeft + contentWidth / 2, paddingTop + (contentHeight + mTextHeight) / 2, mTextPaint);
	        //Draws the content size
	        canvas.drawText(String.valueOf(contentWidth) + " " + contentHeight, paddingLeft + contentWidth / 2, paddingTop + (contentHeight + mTextHeight) / 2 + mTextHeight, mTextPaint);
	        //Draws the FPS and the ups
	        canvas.drawText(String.valueOf((int)fps) + " " + String.valueOf((int)ups) + " " + String.valueOf((float)contentWidth/contentHeight), paddingLeft + contentWidth / 2, paddingTop + (contentHeight + mTextHeight) / 2 + mTextHeight*2, mTextPaint);
	        //Draws the position of player A
	        canvas.drawText(String.valueOf(playerA.posX) + " " + String.valueOf(playerA.posY), paddingLeft + contentWidth / 2, paddingTop + (contentHeight + mTextHeight) / 2 + mTextHeight*3, mTextPaint);
	        //Density and AI state or difficulty
	        if(nPlayers <=1){
	        	canvas.drawText(String.valueOf(density) + " " + String.valueOf(ai.flag) +" " + String.valueOf(ai.reactionDelay), paddingLeft + contentWidth / 2, paddingTop + (contentHeight + mTextHeight) / 2 + mTextHeight*4, mTextPaint);
	        }else{
	        	canvas.drawText(String.valueOf(density) + "  " + ai_level, paddingLeft + contentWidth / 2, paddingTop + (contentHeight + mTextHeight) / 2 + mTextHeight*4, mTextPaint);
	        }
	        //Draws the current gameState and the max speeds
	        canvas.drawText(String.valueOf(gameState) + " " + playerA.getMaxSpeed() + "~" + playerB.getMaxSpeed() + " " + disk.getMaxSpeed(), paddingLeft + contentWidth / 2, paddingTop + (contentHeight + mTextHeight) / 2 + mTextHeight*5, mTextPaint);
        }

    	canvas.drawLine(paddingLeft, paddingTop + contentHeight/2, paddingLeft + contentWidth, paddingTop + contentHeight/2, mLinePaint);
    	
        //Draw the scores
    	canvas.save();
    	// In two-player mode A's score is turned 180 degrees around its own middle, so it reads
    	// the right way up for the top player.
    	if(nPlayers==2) canvas.rotate(180f, (paddingLeft + contentWidth/2), (paddingTop+(contentHeight*0.2f)+mScorePaint.getTextSize()/2));
    	canvas.drawText(String.valueOf(scoreA), (paddingLeft + contentWidth/2), (paddingTop+(contentHeight*0.2f)+mScorePaint.getTextSize()), mScorePaint);
    	canvas.restore();
    	canvas.drawText(String.valueOf(scoreB), (paddingLeft + contentWidth/2), (paddingTop+(contentHeight*0.8f)), mScorePaint);
    	
    	// endingMessage is only set by setGameResult() in state 4, which always comes before state
    	// 5.
    	if(gameState == 5)	canvas.drawText(endingMessage, canvas.getWidth()/2, canvas.getHeight()/2 - mScorePaint.getTextSize()*0.5f, mScorePaint);
    	if(gameState == 0)	canvas.drawText(startingMessage, canvas.getWidth()/2, canvas.getHeight()/2 - mScorePaint.getTextSize()*0.5f, mScorePaint);
    	
    	//Draw Power Ups if necessary
    	if(isPUMode) {
	    	PowerUp.draw(canvas);
	    	TextHint.draw(canvas);
	    }
    	
    	//Draw the disk and the players
    	disk.draw(canvas);
    	playerA.draw(canvas);
    	playerB.draw(canvas);
    	    	
    	//Pause
    	if(isPaused){
        	canvas.drawRoundRect(mRect, 13*density, 13*density, pauseBkgPaint);
        	canvas.drawText(pauseTxtLines[0], canvas.getWidth()/2, canvas.getHeight()/2 - pauseTxtPaint.getTextSize()*2, pauseTxtPaint);
        	canvas.drawText(pauseTxtLines[1], canvas.getWidth()/2, canvas.getHeight()/2, pauseTxtPaint);
        	canvas.drawText(pauseTxtLines[2], canvas.getWidth()/2, canvas.getHeight()/2 + pauseTxtPaint.getTextSize(), pauseTxtPaint);
        	canvas.drawText(pauseTxtLines[3], canvas.getWidth()/2, canvas.getHeight()/2 + pauseTxtPaint.getTextSize()*2, pauseTxtPaint);
        	canvas.drawText(pauseTxtLines[4], canvas.getWidth()/2, canvas.getHeight()/2 + pauseTxtPaint.getTextSize()*3, pauseTxtPaint);
    	}
	}

	float[] poreCoords;
	
	private void initGame(){
		//Scale sizes and speeds relative to a 720px long side
	    int x0 = Math.max(getWidth(), getHeight());
	    int os = 16;
	    // Sizes and speeds are tuned for a 720px long side; for example, a 1080px side gives o =
	    // 1.5, so disk_radius becomes 30 and os becomes 24.
	    if(x0 != 720){
		    // ratio x0/720*os
		    float o = x0/720.f;
		    disk_radius *= o;
		    player_radius *= o;
		    pu_radius *= o;
		    max_disk_speed *= o;
		    max_player_speed *= o;
		    friction_effect *= o;
		    os *= o;
		    // os is an int, so the compound multiply truncates; it is then rounded down to a
		    // multiple of 4. For example, 800px gives 16*1.11 = 17, then 16.
		    os -= os%4;
		    mScorePaint.setTextSize(mScorePaint.getTextSize() * o);
	    }
	    mPorePaint = new Paint();
        mPorePaint.setColor(Color.DKGRAY);
        mPorePaint.setStrokeWidth(density);
	    for (float x=paddingLeft+os; x <= paddingLeft + contentWidth-os;x+=os)
		{
		    for (float y=paddingTop+os; y <= paddingTop+contentHeight-os;y+=os)
		    {
		        // calc if (x,y) is on the right pattern
	            if((x+y)%(os*2) == (paddingLeft + paddingTop)%(os*2)){
		            // Keeps only points whose x+y matches the origin's modulo 2*os, which gives a
		            // diagonal checkerboard of dots across the court.
		            mPores.add(x);
		            mPores.add(y);
	            }
		    }
		}

	    //Flatten the pore coordinates for drawPoints
		poreCoords = new float[mPores.size()];
		int k = 0;
		// The list holds x then y for each point, the flat pair layout drawPoints expects.
		for (Float f : mPores) {
			poreCoords[k++] = (f != null ? f : Float.NaN);
		}
        
	    //Initialize disk
	    disk = new Disk(this,(paddingLeft + contentWidth / 2), (paddingTop + contentHeight / 2));
		disk.loadImage(R.drawable.puck);
	    
		//Initialize players (calculate and set limits)
	    playerA = new Player(this, (paddingLeft + contentWidth*0.1f), (paddingTop + contentWidth*0.1f));
	    playerA.loadImage(R.drawable.mallet);
	    playerA.boundaries.bottom = (paddingTop + contentHeight / 2);
	    
	    playerB = new Player(this, (paddingLeft + contentWidth*0.9f), (paddingTop + contentHeight - contentWidth*0.1f));
	    playerB.loadImage(R.drawable.mallet);
	    playerB.boundaries.top = (paddingTop + contentHeight / 2);
	    
	    
	    // In one-player mode the AI is built around playerA, which is why the human side is B
	    // everywhere else.
	    if(nPlayers < 2){
	    	//If 1-player mode, initialize AI
	    	ai = new AI(playerA,disk,playerB,ai_level);
	    }
	    
		//The court rectangle
	    mRect.set(paddingLeft, paddingTop, paddingLeft + contentWidth, paddingTop + contentHeight);
			    
	    //If necessary, initialize Power Ups
	    if(isPUMode){
	    	PowerUp.initPowerUps(this, playerA, playerB, disk);
	    	TextHint.initTextHints(mRect, density);
	    }
	    	    

    	// The first loop step starts only after initialization, so update() never sees null
    	// players or a null disk.
    	hand.postDelayed(run, UPDATE_DELAY);	//Start the runnable after UPDATE_DELAY
	}
	
	public void update(){
        //Updates per second Calculation
        double newTime = System.nanoTime();
        // Uses its own timestamp, separate from the draw one, so ups and fps are measured on their
        // own.
        double newups = (1.0d * 1000000000) / (newTime - uLastTime);
        uLastTime = newTime;
        ups = 0.8d*ups + 0.2d*newups;

        //Base the next update off of the current timestamp
        long nextUpdate = SystemClock.uptimeMillis() + UPDATE_DELAY;
        
    	if(isPaused){
            //Count down the pause only while both players are grabbed
            boolean fNoPause = playerA.isGrabbed && playerB.isGrabbed;
            // Each update takes one off the 30-update countdown set by pauseGame(), about one
            // second at 33 ms per update. Releasing a mallet freezes the countdown.
            if(fNoPause)
            	if(--timePaused <= 0)	isPaused = false;
    	}else{		
	    	/*//#1 Move players if they need to */	    	
	    	playerA.update();
	    	playerB.update();
	    	
	    	if(gameState == 1 || gameState == 2){//Only if playing, check for collisions
		    	//#2 Check player collision
	    		playerB.checkDiskCollisions(disk);
				playerA.checkDiskCollisions(disk);
			    	
				//#3 Move disk
		    	disk.update();
		    
		    	//Update Power Ups
		    	if(isPUMode)	PowerUp.update();
	    	}

	    	//#4 Update TextHints in Power-up Mode
	    	if(isPUMode)	TextHint.update();
	    	
	    	//GAME STATE CONTROL
	    	switch(gameState){
	    	case 0: //Start
	    		// Play cannot begin until both mallets are held.
	    		if(playerA.isGrabbed && playerB.isGrabbed){
	    			gameState=1;
	    		}
		    	//Also check if timeLimit
	    		if(thereisTLimit)	ahga.timeBoard.setRemTime(timeLimit);
	    		else				ahga.timeBoard.setNoLimit();
	    		break;
	    	case 1: //Serve
	    		// No break here: serve falls through into play, so the AI, the timer and the fade
	    		// keep running while the disk waits to be hit.
	    		if(disk.velX != 0 || disk.velY != 0) gameState = 2;//if its not serving anymore 
	    	case 2: //Play
		    	//AI players decide their moves
			    if(nPlayers < 2)	ai.decide();
		    	if(nPlayers == 0)	ai2.decide();
	    		
		    	//#5 Update UIs
		    	//Pulse down the score opacity
		    	scoreFadeOut();

		    	// The clock moves a fixed 33 ms per update, not by the real elapsed time.
		    	if(thereisTLimit){
			    	//Update time remaining
			    	timeLimit -= UPDATE_DELAY;
			    	if(timeLimit < 0){
			    		timeLimit = 0;
			    		gameState=4;
			    	}
		    	}else{
		    		//Update time elapsed
		    		timeLimit += UPDATE_DELAY;
		    	}
		    	if(isPUMode)
		    		ahga.scoreBoard.setPUState(punctuationPU, currMult, lives);
		    	ahga.timeBoard.setRemTime(timeLimit);
	    		break;
	    	case 3: //Restart
	    		// unpauseTime and newTime are both System.nanoTime() values. Until the wait ends
	    		// the disk stays at NaN, off court.
	    		if(unpauseTime<newTime){
	    			switch(lastScorer){
	    			// The disk is served on the side of the player who conceded. For example, with
	    			// top 0 and bottom 900, an A goal places it at y=600 in B's half and a B goal
	    			// at y=300.
	    			case A:	disk.place(disk.boundaries.centerX(), (disk.boundaries.top+disk.boundaries.bottom*2)/3); break;
	    			case B:	disk.place(disk.boundaries.centerX(), (disk.boundaries.top*2+disk.boundaries.bottom)/3); break;
	    			}
	    			gameState=1;	//Go to serving
	    		}
	    		//Pulse up the score opacity - while waiting
	    		scoreFadeIn();
	    		
	    		//Check for victory!
				if(scoreA >= scoreLimit && scoreLimit >  0 && !(scoreA - scoreB < 2 && _2pointLead))	gameState=4;
				// A scoreLimit of 0 or less disables the score win. With _2pointLead, a limit of 7
				// lets 7-6 go on and ends the game at 8-6.
				if(scoreB >= scoreLimit && scoreLimit >  0 && !(scoreB - scoreA < 2 && _2pointLead))	gameState=4;
				// In Power-up Mode the game ends when B reaches 50 goals or no lives remain.
				if(isPUMode && (scoreB >= 50 || lives <= 0))											gameState=4;
	    		break;
	    	case 4: //Game Over
	    		// The ending message and stats are set once here, before state 5 starts drawing
	    		// the message.
	    		setGameResult();
	    		gameState=5;
	    		break;
	    	case 5:		    		
	    		//Set Opacity accordingly
	    		scoreFadeIn();
	    		break;
	    	}
	    	
    	}
		hand.postAtTime(run, nextUpdate);
        invalidate();
	}
	
	/* Scorers' points
	 * 1 - player 1 scores - A
	 * 2 - player 2 scores - B
	 */
	public void score(int scorer) {
    	// 2 is B and 1 is A; any other value scores nothing but still places the disk off court
    	// and starts the restart wait.
    	if(scorer == B){ 
    		scoreB++;
    		lastScorer = B;
    		// The AI's serve count is reset only when the human side (B) scores.
    		if(ai != null)	ai.resetServeCount();
    	}else if(scorer == A)	{ 
    		scoreA++;
    		lastScorer = A;
    	}

    	//Check if there is a PU on the disk
    	if(isPUMode){
    		if(scorer == B){ //From player2: Bonus punctuation!!
    			if(disk.pu!=null){
    				// An active multiplier power-up on the disk doubles the multiplier, 1 to 2 to 4 to
    				// 8, with 8 as the cap.
    				if(disk.pu.puType == PowerUp.MULTIPLIER_PU && disk.pu.active && currMult < 8){//The maximum it can be is an X8
    					currMult = currMult * 2;
    					displayMultiplier();
    				}
    			}
    			//punctuate by 50 * currMult
    			punctuate(50, disk.posX, disk.posY);
    		}else if(scorer == A){ //From player1: Reduces the life count
    			// A goal by A costs a life and halves an active multiplier, down to no less than
    			// 1.
    			lives--;

    			//If scored by Player 1 with an active double score power up: Lost a bonus!
    			if (disk.pu!=null && disk.pu.puType == PowerUp.MULTIPLIER_PU && disk.pu.active && currMult > 1){
    				currMult = currMult / 2;
    				displayMultiplier();
    			}
    		}
	    	disk.removePU();
	    	playerA.removePU();
	    	playerB.removePU();
	    	ahga.scoreBoard.setPUState(punctuationPU, currMult, lives);
    	}
		
		// NaN coordinates keep the disk out of play until state 3 serves it again.
		disk.place(NaN, NaN);
		// Based on lastTime, the nanoTime of the last draw, so it compares with update()'s
		// nanoTime in state 3.
		unpauseTime = lastTime + ((nPlayers!=1 || lastScorer == B) ? 500000000 : 1000000000); //Half a sec, or 1 sec after the AI scored
		gameState = 3;
    	
		//Refresh the scoreboard
		ahga.scoreBoard.postInvalidate();
	}

	public void scoreFadeIn(){
		int a = mScorePaint.getAlpha();
		// Adds 8 per update up to 120, then clamps at 0x80; from 0 this takes about 16 updates.
		if(a<120) a+=8;
		else a = 0x80;
		mScorePaint.setAlpha(a);
	}
	
	public void scoreFadeOut(){
		int a = mScorePaint.getAlpha();
		// Removes 4 per update, so going from 128 to fully hidden takes 32 updates, about one
		// second.
		if(a>4) a-=4;
		else a = 0x00;
		mScorePaint.setAlpha(a);
	}
	
	public void punctuate(int pts){
		punctuate(pts, paddingLeft + contentWidth/2, paddingTop + contentHeight/2);
	}
		
	public void punctuate(int pts, float x, float y){
		int ppud = pts * currMult;
		// Only the progress toward the next life counts. For example, 230 banked plus 50 x2 gives
		// 330, which is one 1UP with 80 left over. No lives are added once MAX_LIVES is reached.
		int currScorePd = punctuationPU % PUNCTUATION_PER_LIFE;
		currScorePd += ppud;
		punctuationPU += ppud;
		//Show "+ppu"
		TextHint.DisplayHint(("+"+ppud), 1.f, TextHint.GOLD_HINT_COLOR, x, y);
		while(currScorePd>=PUNCTUATION_PER_LIFE && lives < MAX_LIVES){
			currScorePd -= PUNCTUATION_PER_LIFE;
			lives++;
			//Also, show "1UP"!
			x+=TextHint.DISPLACEMENT;
			TextHint.DisplayHint("1UP", 1.5f, TextHint.GREEN_HINT_COLOR, x, y);
		}//else no extra life!
	}

	void displayMultiplier(){
		TextHint.DisplayHint(("X"+currMult), 1.5f, TextHint.ORANGE_HINT_COLOR, (paddingLeft + contentWidth/2-25f), (paddingTop + contentHeight/2));
	}
	
    /**
     * Pointer ids of touches that started away from both mallets; such a touch can still grab a
     * mallet by sliding onto it.
     */
    private ArrayList<Integer> freeIDs = new ArrayList<Integer>();

    @Override
    @SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event){        
        final int action = event.getAction();
        // Touches that arrive before the first draw creates the players are ignored.
        if (playerA != null && playerB != null){
            switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:{
            	final int pointerID = event.getPointerId(0);
            	float x = event.getX(0);
            	float y = event.getY(0);
            	//First, check if it touches any of the players
                if ((Math.hypot(playerA.posX - x, playerA.posY - y)) < playerA.getRadius()){
                	// The target is moved half a radius from the touch point, below it for A and
                	// above it for B.
                	if(playerA.grab(pointerID))	playerA.setTarget(x, y + playerA.getRadius() / 2);
                } else if((Math.hypot(playerB.posX - x, playerB.posY - y)) < playerB.getRadius()){
                    if(playerB.grab(pointerID))	playerB.setTarget(x, y - playerB.getRadius() / 2);
                } else{ //Otherwise,
                	//Add free touch id
                	freeIDs.add(pointerID);
                }
                break;
            }
            
            case MotionEvent.ACTION_UP:{
            	final int pointerID = event.getPointerId(0);
                // ACTION_UP always refers to pointer index 0, the last finger lifting.
                if (playerA.touchID == pointerID)	playerA.release();
                if (playerB.touchID == pointerID)	playerB.release();
                if (freeIDs.contains(pointerID)){
                	// The Integer cast calls remove(Object) and not remove(int index), which would
                	// treat the id as a list position.
                	if(freeIDs.remove((Integer)pointerID)) Log.d("ACTION_UP: freeIDremove", "id " + pointerID + " successfully removed.");
                }
                Log.d("onTouch" , "ActionUp");
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:{
            	final int pointerIndex = event.getActionIndex();
                final int pointerID = event.getPointerId(pointerIndex);
                float _x = event.getX(pointerIndex);
                float _y = event.getY(pointerIndex);
                //First, check if it touches any of the players
                if ((Math.hypot(playerA.posX - _x, playerA.posY - _y)) < playerA.getRadius()){
                	if(playerA.grab(pointerID))	playerA.setTarget(_x, _y + playerA.getRadius() / 2);
                } else if((Math.hypot(playerB.posX - _x, playerB.posY - _y)) < playerB.getRadius()){
                	if(playerB.grab(pointerID))	playerB.setTarget(_x, _y - playerB.getRadius() / 2);
                } else{//Otherwise,
                	//Add free touch id
                	freeIDs.add(pointerID);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:{
            	final int pointerIndex = event.getActionIndex();
            	final int pointerID = event.getPointerId(pointerIndex);
            	if (playerA.touchID == pointerID)	playerA.release();
                if (playerB.touchID == pointerID)	playerB.release();
                if (freeIDs.contains(pointerID)){
                	if(freeIDs.remove((Integer) pointerID))	Log.d("ACTION_POINTER_UP: freeIDremove", "id " + pointerID + " successfully removed. ("+pointerIndex+")");
                }
                Log.d("onTouch" , "ActionPointerUp");
                break;
            }
            case MotionEvent.ACTION_MOVE:
                for (int pointerIndex = 0; pointerIndex < event.getPointerCount();
                        pointerIndex++) {
                    final int pointerID = event.getPointerId(pointerIndex);
                    float _x = event.getX(pointerIndex);
                    float _y = event.getY(pointerIndex);
                    // Move the player grabbed by this pointer
                    if (playerA.touchID == pointerID && playerA.isGrabbed) playerA.setTarget(_x, _y + playerA.getRadius() / 2);
                    if (playerB.touchID == pointerID && playerB.isGrabbed) playerB.setTarget(_x, _y - playerB.getRadius() / 2);
      	
                    //Check if it is still an ungrabbed touch
                    if (freeIDs.contains(pointerID)){//If it's an touchID yet to get grabbed
                    	// A free touch that slides onto a mallet grabs it and stops being tracked
                    	// as free.
                    	if ((Math.hypot(playerA.posX - _x, playerA.posY - _y)) < playerA.getRadius()){//check if it touches a player
                    		playerA.grab(pointerID);
                    		if(freeIDs.remove((Integer) pointerID))
                    				Log.d("ACTION_MOVE_A: freeIDremove", "id " + pointerID + " successfully removed.");	
                    	} else if((Math.hypot(playerB.posX - _x, playerB.posY - _y)) < playerB.getRadius()){
                    		playerB.grab(pointerID);
                    		if(freeIDs.remove((Integer) pointerID))
                    				Log.d("ACTION_MOVE_B: freeIDremove", "id " + pointerID + " successfully removed.");
                    	}
                    	
                    }

                    if (pointerID != pointerIndex)
                    	Log.d("onTouch", "ActionMove" + " id=" + pointerID + " index=" + pointerIndex);
                }
                break;
            case MotionEvent.ACTION_CANCEL:{
            	final int pointerIndex = event.getActionIndex();
                final int pointerID = event.getPointerId(pointerIndex);
                Log.d("onTouch", "Cancel" + "  id=" + pointerID + " index=" + pointerIndex);
                // The gesture is over: mallets held by fingers are let go, as when they lift.
                if (playerA.isGrabbed && playerA.touchID != -1)	playerA.release();
                if (playerB.isGrabbed && playerB.touchID != -1)	playerB.release();
                freeIDs.clear();
                break;    	
            }
            }
        }
    
        // Returning true, even for ignored events, keeps the rest of the gesture coming to this
        // view.
        return true;
    }
	
	public void setGameResult() {
		Context con = this.getContext();
		
		// Win/loss stats are kept only for one-player classic games, as B's margin over A.
		if(nPlayers == 1 && (!isPUMode)){
			ahgs.updateStats(scoreB - scoreA, ai_level);
		}
		if(isPUMode){
			ahgs.updatePUStats(punctuationPU, ai_level);
			endingMessage = con.getString(R.string.game_over);
		}else if (scoreA>scoreB){
			// A winning shows player2Name, or "you lose" when there are no names, which happens
			// when the AI plays A.
			endingMessage = (player2Name != null) ? player2Name + " " + con.getString(R.string.wins) : con.getString(R.string.you_lose);
		}else if(scoreA<scoreB){
			endingMessage = (player1Name != null) ? player1Name + " " + con.getString(R.string.wins) : con.getString(R.string.you_win);
		}else endingMessage = con.getString(R.string.draw);
	}

	public void pauseGame(){
		// 30 updates of countdown, counted down in update() only while both mallets are held.
		timePaused = MAX_UPS;
		isPaused = true;
		Log.d("pause", "...");
	}
	
	public void stopGame(){
		// Removing the callbacks first means no update runs after the sound resources are
		// released.
		hand.removeCallbacks(run);
		Log.d("stop", "...");
		//Recycle the sound resources
		soundPlayer.release();
	}

	
	public void endGame(){
    	playerA.recycleImage();
    	playerB.recycleImage();
    	disk.recycleImage();
    	//Recycle the Power Ups static variables
    	if(isPUMode){
    		PowerUp.destroy();
    		TextHint.destroy();
    	}
		Log.d("destroy", "done destroying");
	}
	
}
