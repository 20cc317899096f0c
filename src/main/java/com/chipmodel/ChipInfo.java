package main.java.com.chipmodel;

import java.util.HashMap;
import java.util.Map;

import main.java.com.imagemodel.ImagePixel;

/**
 * A chip image as a pixel map keyed by x*10000+y, the key of ImagePixel.getPixelHashMapKey().
 */
public class ChipInfo {
	private final int width, height;
	/**
	 * Pixel (1,1) has key 10001. The key is unique only while y stays below 10000.
	 */
	private final HashMap<Integer, ImagePixel> chipImageHM;
	
	public ChipInfo(int width, int height, HashMap<Integer, ImagePixel> chipImageHM){
		this.width = width;
		this.height = height;
		// The map is kept as given, so later changes by the caller show here.
		this.chipImageHM = chipImageHM;
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	/**
	 * Returns the live map; callers change its pixels in place.
	 */
	public HashMap<Integer, ImagePixel> getChipImageHM() {
		return chipImageHM;
	}
	
	/**
	 * The channel count is read from any one pixel, so all pixels are assumed to share it. An
	 * empty map gives 0.
	 */
	public int getChannelCount() {
		for(Map.Entry<Integer, ImagePixel> pixel: chipImageHM.entrySet())
			return pixel.getValue().getChannelCount();
		return 0;
	}
}
