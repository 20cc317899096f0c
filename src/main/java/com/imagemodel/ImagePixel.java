/*
 * Holds one pixel's x and y position and a growing list of grey readings, one per channel, with
 * channelCount counting every reading added; the map key built from x and y is the same one
 * ROIClass uses to look pixels up.
 */
package main.java.com.imagemodel;

import static main.java.com.imageprocesscontant.ImageConstant.MOD;

import java.util.ArrayList;

public class ImagePixel {
	private final int pixelX, pixelY;
	private ArrayList<Integer> greyChannels;
	
	private int channelCount;
	
	public ImagePixel(int pixelX, int pixelY){
		this.greyChannels = new ArrayList<>();
		this.pixelX = pixelX;
		this.pixelY = pixelY;
		this.channelCount = 0;
	}
	
	public int getPixelX(){
		return pixelX;
	}
	
	public int getPixelY(){
		return pixelY;
	}

	public ArrayList<Integer> getGreyChannels() {
		return greyChannels;
	}
	
	public void addGreyChannels(int signal){
		greyChannels.add(signal);
		this.channelCount++;
	}
	
	/**
	 * Pads with zeros through addGreyChannels, so channelCount rises with the padding; on an empty
	 * pixel, index 2 adds three zeros, then overwrites slot 2.
	 */
	public void setGreyChannels(int signal, int channelIndex){
		while(this.greyChannels.size() < channelIndex+1)
			this.addGreyChannels(0);
		this.greyChannels.set(channelIndex, signal);
	}
	
	public int getChannelCount(){
		return this.channelCount;
	}
	
	/**
	 * Mirrors the searchKey formula in ROIClass.findBoundaryEdges, so neighbour lookups depend on
	 * both staying identical.
	 */
	public int getPixelHashMapKey(){
		return ((this.getPixelX() * MOD) + this.getPixelY());
	}
}
