package com.xl.splash;

/**
 * A splash image's size, from its name "<width>x<height>.jpg", and its width/height ratio.
 */
public class XMType {
	public int width;
	public int height;
	public double rate;
}
