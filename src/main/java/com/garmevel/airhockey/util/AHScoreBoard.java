/*
 * Draws the score strip as a custom View. In two-player mode it reads both scores from the
 * attached AHGameView. In power-up mode it shows the points, multiplier and lives passed to
 * setPUState, which also redraws the view. Nothing is drawn until setGameView supplies a game
 * view. The first onDraw sets the text size, the life icon and the rotation from the view's size
 * and keeps them after that. A view taller than it is wide gets a rotated canvas so the text runs
 * along its long side.
 */
package com.garmevel.airhockey.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.garmevel.airhockey.AHGameView;
import com.garmevel.airhockey.R;

public class AHScoreBoard extends View {

	private String player1="P1", player2="P2";
	private int points=0, currMult=1, lives=5; //puStuff
	
	private Paint mTextPaint;
	private float mTextHeight;
	private Bitmap liveImg;
	
	public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int contentWidth;
    public int contentHeight;
    private int height;
    private int width;
	/**
	 * Text size, icon and rotation are fixed on the first draw; later size changes do not update
	 * them.
	 */
	private boolean firstDraw=true;
    private boolean rotate = false;
    /**
     * Decodes the puck drawable in two passes. The first reads only its height; the second decodes
     * with a power-of-two sample size, which is then scaled to exactly s by s. For example, a
     * height of 200 with s = 30 gives 200/30 = 6, highestOneBit gives 4, so the image is decoded
     * at 50 px and scaled to 30.
     */
    private void loadImage(int s) {
    	// First decode with inJustDecodeBounds=true to check dimensions
    	final BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inJustDecodeBounds = true;
    	BitmapFactory.decodeResource(ahgv.getResources(), R.drawable.puck, options);
    	
    	if (options.outHeight != s) {
    		options.inSampleSize = Integer.highestOneBit(options.outHeight/s);
    	}
    	// Decode bitmap with inSampleSize set
    	options.inJustDecodeBounds = false;
    	Bitmap big = BitmapFactory.decodeResource(ahgv.getResources(), R.drawable.puck, options);
    	liveImg = Bitmap.createScaledBitmap(big, s, s, true);
	}
    /**
     * Once the icon is freed, onDraw falls back to the "N lives" text, because loadImage runs only
     * on the first draw.
     */
    public void recycleImage(){
    	if (liveImg != null) {
    		liveImg.recycle();
    		liveImg = null;
    	}
    }
	AHGameView ahgv;
	public void setGameView(AHGameView ahgv_){
		ahgv = ahgv_;
	}
	public void setNames(String n1, String n2) {
		player1 = n1; player2 = n2;
	}

	public AHScoreBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setPUState(int points_, int currMult_, int lives_) {
		this.points  = points_;
		this.currMult= currMult_;
		this.lives   = lives_;
		this.invalidate();
	}
	/**
	 * Changes the alignment of the shared paint and returns it, so each drawText sets its own
	 * alignment just before use.
	 */
	private Paint paintAlign(Paint.Align align) {
	    mTextPaint.setTextAlign(align);
	    return mTextPaint;
	    }
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Account for padding
        paddingLeft   = getPaddingLeft();
        paddingTop    = getPaddingTop();
        paddingRight  = getPaddingRight();
        paddingBottom = getPaddingBottom();
        width = this.getWidth();
        height= this.getHeight();
        contentWidth  = width - paddingLeft - paddingRight;
        contentHeight = height - paddingTop - paddingBottom;
		
        if(firstDraw){// Set up a default TextPaint object
            final float density= this.getResources().getDisplayMetrics().density;
            mTextPaint = new TextPaint();
            // Takes the smaller of the view's short side and 30, times density, divided by 1.5: a
            // 48x600 view at density 2 gives 30*2/1.5 = 40 px.
            mTextPaint.setTextSize(Math.min(Math.min(width, height),30) * density /1.5f);
            mTextPaint.setColor(0xFFCCCCCC); 
            mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            mTextHeight = mTextPaint.getTextSize();
            // The icon is loaded only if the game view is already set at first draw, since
            // loadImage reads resources through it.
            if (ahgv!=null) loadImage((int)mTextHeight);

            rotate = width < height;
            firstDraw = false;
        }
        canvas.save();
        
        // Rotating -90 degrees about (height/2, height/2) lays the view's height along x. Because
        // of this, Math.max(height, width) serves as the long axis and Math.min as the short axis
        // in both orientations.
        if(rotate) canvas.rotate(-90,height/2,height/2);
        if(ahgv!=null){if(!ahgv.isPUMode){
        	// All three strings share one anchor at the middle of the long side. The dash is
        	// centered there, player1's text ends there and player2's text starts there, so each
        	// score sits on its side of the dash. The baseline (short side + text height)/2 places
        	// the text in the middle of the strip.
        	canvas.drawText( " - " , Math.max(height, width)/2, paddingTop + (Math.min(height, width) + mTextHeight) / 2.0f, paintAlign(Paint.Align.CENTER));
        	canvas.drawText( player1+ "    "+ahgv.scoreB+"  " , Math.max(height, width)/2, paddingTop + (Math.min(height, width) + mTextHeight) / 2.0f, paintAlign(Paint.Align.RIGHT));
        	canvas.drawText( "  "+ahgv.scoreA+"    "+ player2 , Math.max(height, width)/2, paddingTop + (Math.min(height, width) + mTextHeight) / 2.0f, paintAlign(Paint.Align.LEFT));
        }else{
        	// For points 420 and multiplier 3 this shows "Score: 00420 ( x3)", because %3s pads
        	// "x3" to three characters.
        	canvas.drawText( "Score: " + String.format("%05d (%3s)",  points,"x"+currMult) , paddingLeft, paddingTop + (Math.min(height, width) + mTextHeight) / 2.0f, paintAlign(Paint.Align.LEFT));
            if(liveImg==null)  canvas.drawText(lives+" lives" , Math.max(height, width)-paddingRight, paddingTop + (Math.min(height, width) + mTextHeight) / 2.0f, paintAlign(Paint.Align.RIGHT));
            else{
                // The icon is placed to the left of "x"+lives plus a space width. Its top is at
                // (short side - text height)/2, which lines it up with the text band.
                canvas.drawBitmap(liveImg, Math.max(height, width)-paddingRight-liveImg.getWidth()-mTextPaint.measureText( " x"+lives ), paddingTop + (Math.min(height, width) - mTextHeight) / 2.0f, null);
            	canvas.drawText( "x"+lives , Math.max(height, width)-paddingRight, paddingTop + (Math.min(height, width) + mTextHeight) / 2.0f, paintAlign(Paint.Align.RIGHT));
            }
        }}
        canvas.restore();
	}
}
