/*
 * Draws the remaining game time right-aligned in a custom View. setRemTime splits a millisecond
 * count into minutes, seconds and milliseconds and calls postInvalidate, which may be called from
 * a non-UI thread. The time shows as m:ss above five seconds or when there is no limit, and as
 * s.mmm otherwise. Text size and rotation are fixed on the first draw, as in the score board.
 */
package com.garmevel.airhockey.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class AHTimeBoard extends View {
	
	private Paint mTimePaint;
	private float mTextHeight;
	
	public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int contentWidth;
    public int contentHeight;
    private int height;
    private int width;
	private boolean firstDraw=true;
    private boolean rotate = false;
    private boolean thereIsTLimit=true;
    /**
     * time of -1 means no time has been set yet, and onDraw draws nothing.
     */
    private int time=-1, min, sec, milisec;
    
	/**
	 * With no limit the board shows 0:00 in m:ss form from then on.
	 */
	public void setNoLimit(){
		thereIsTLimit=false;
		setRemTime(0);
	}
	
	public void setRemTime(int t_m){
		time = t_m;
		// 125430 ms gives min 2, sec 5, milisec 430.
		min = t_m/(60*1000);
		sec = (t_m/1000)   %60;
		milisec= t_m % 1000;
		postInvalidate();
	}	
	public AHTimeBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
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
            mTimePaint = new TextPaint();
            mTimePaint.setTextSize(Math.min(Math.min(width, height),30) * density /1.5f);
            mTimePaint.setColor(0xFFCCCCCC); 
            mTimePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            mTimePaint.setTextAlign(Paint.Align.RIGHT);
            mTextHeight = mTimePaint.getTextSize();

            // Orientation is judged on the size inside the padding here.
            rotate = contentWidth < contentHeight;
            firstDraw = false;
        }
        canvas.save();
        
        if(rotate) canvas.rotate(-90,height/2,height/2);
        if(time!=-1)
	          canvas.drawText( (time > 5000||!thereIsTLimit)? min+":"+ String.format("%02d",sec) : sec+"."+String.format("%03d",milisec),Math.max(height, width)-paddingRight , paddingTop + (Math.min(height, width) + mTextHeight) / 2.0f, mTimePaint);
        canvas.restore();
	}
}
