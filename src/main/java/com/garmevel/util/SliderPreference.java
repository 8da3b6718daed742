/*
 * A preference row that ties a SeekBar and a text to a float kept through the Preference
 * persistence calls. The constructor reads the range and default from the styled attributes.
 * onBindView shows the stored value, or the default when nothing is stored. Each later move of the
 * bar stores min plus the progress and shows it as a whole number.
 */
package com.garmevel.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garmevel.airhockey.R;

/**
 * Preference shown with slider_layout: a SeekBar from minValue to maxValue and a text with the
 * value. The value is stored as a float.
 */
public class SliderPreference extends Preference implements SeekBar.OnSeekBarChangeListener
{
	private float minValue, maxValue, defaultValue;
	private TextView text;

	public SliderPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_garmevel_util_SliderPreference);
		minValue = a.getFloat(R.styleable.com_garmevel_util_SliderPreference_minValue, 0);
		maxValue = a.getFloat(R.styleable.com_garmevel_util_SliderPreference_maxValue, 100);
		// Without a defaultValue attribute the default is maxValue, so a preference with no range
		// attributes starts at 100.
		defaultValue = a.getFloat(R.styleable.com_garmevel_util_SliderPreference_defaultValue, maxValue);
		a.recycle();
		setLayoutResource(R.layout.slider_layout);
	}

	@Override
	protected void onBindView(View view)
	{
		super.onBindView(view);
		float value = getPersistedFloat(defaultValue);
		text = (TextView) view.findViewById(R.id.text);
		text.setText(String.valueOf((int) value));
		SeekBar slider = (SeekBar) view.findViewById(R.id.slider);
		// The listener is detached while the bar is set up, so the setProgress below does not fire
		// onProgressChanged and rewrite the stored value.
		slider.setOnSeekBarChangeListener(null);
		// The bar counts whole steps from 0. With min 10 and max 50 its max is 40, and a stored
		// 25.7 shows as progress 15 and text 25.
		slider.setMax((int) (maxValue - minValue));
		slider.setProgress((int) (value - minValue));
		slider.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		float value = minValue + progress;
		text.setText(String.valueOf((int) value));
		persistFloat(value);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
