/*
 * Builds a pixel region keyed by ImagePixel map keys and measures it. Area, boundary length and
 * circularity come from the region as given. The region can then be peeled ring by ring, and
 * bounding box, integer centre and per-channel min and max come from what remains.
 * findBoundaryEdges fills the shared edgePixels map and cleanROIEdge removes exactly those pixels,
 * so each peel needs a fresh find first.
 */
package main.java.com.imagemodel;

import static main.java.com.imageprocesscontant.ImageConstant.MOD;
import static main.java.com.imageprocesscontant.ImageConstant.PI;
import static main.java.com.imageprocesscontant.ImageConstant.ROIEdgeRemoveTimes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ROIClass {
	private final HashMap<Integer, ImagePixel> roiPixels;
	private int minX, minY, maxX, maxY;
	private int sideLen, area;
	private float circularity;
	private int centerX, centerY;
	
	private final ArrayList<Integer> maxSignalList = new ArrayList<>();
	private final ArrayList<Integer> minSignalList = new ArrayList<>();
	
	private final  HashMap<Integer, ImagePixel> edgePixels = new HashMap<>();
	
	public ROIClass(ArrayList<ImagePixel> roiPixels, boolean cleanEdge){
		// Channel count comes from the first pixel, so an empty list fails here. The MIN_VALUE and
		// MAX_VALUE seeds let the first real reading replace them.
		int channelCount = roiPixels.get(0).getChannelCount();
		for(int i =0; i < channelCount; i ++){
			this.maxSignalList.add(Integer.MIN_VALUE);
			this.minSignalList.add(Integer.MAX_VALUE);
		}
		this.minX = Integer.MAX_VALUE;
		this.maxX = Integer.MIN_VALUE;
		this.minY = Integer.MAX_VALUE;
		this.maxY = Integer.MIN_VALUE;
		this.roiPixels = new HashMap<>();
		// Pixels sharing a key collapse to one entry, the later one winning, so area counts
		// distinct keys.
		for(ImagePixel ip: roiPixels)
			this.roiPixels.put(ip.getPixelHashMapKey(), ip);
		// Area, sideLen and circularity are taken before any cleaning and keep describing the full
		// region.
		this.area = getRoiPixels().size();
		this.sideLen = this.findBoundaryEdges();
		this.circularity = this.calCircularity();
		if(cleanEdge){
			// Each findBoundaryEdges here only refreshes edgePixels; sideLen keeps the uncleaned
			// value.
			for(int i = 0; i < ROIEdgeRemoveTimes; i ++){
				// Removes the ring found by the previous findBoundaryEdges; the call after it
				// finds the next ring inward for the following pass.
				cleanROIEdge();
				this.findBoundaryEdges();
			}
		}
		
		int sumX = 0, sumY = 0;
		for(Map.Entry<Integer, ImagePixel> cleanEdgedPixel: this.getRoiPixels().entrySet()){
			sumX += cleanEdgedPixel.getValue().getPixelX();
			sumY += cleanEdgedPixel.getValue().getPixelY();
			if(this.minX > cleanEdgedPixel.getValue().getPixelX())
				this.minX = cleanEdgedPixel.getValue().getPixelX();
			if(this.minY > cleanEdgedPixel.getValue().getPixelY())
				this.minY = cleanEdgedPixel.getValue().getPixelY();
			if(this.maxX < cleanEdgedPixel.getValue().getPixelX())
				this.maxX = cleanEdgedPixel.getValue().getPixelX();
			if(this.maxY < cleanEdgedPixel.getValue().getPixelY())
				this.maxY = cleanEdgedPixel.getValue().getPixelY();
			
			for(int i =0; i < channelCount; i ++){
				if(cleanEdgedPixel.getValue().getGreyChannels().get(i) > this.maxSignalList.get(i))
					this.maxSignalList.set(i, cleanEdgedPixel.getValue().getGreyChannels().get(i));
				if(cleanEdgedPixel.getValue().getGreyChannels().get(i) < this.minSignalList.get(i))
					this.minSignalList.set(i, cleanEdgedPixel.getValue().getGreyChannels().get(i));
			}
		}
		// The centre is an integer mean that truncates; x values 1, 2, 2 give 5/3 = 1. If cleaning
		// emptied the region, the centre is -1 and the bounding box keeps its sentinel values.
		if(!this.getRoiPixels().isEmpty()){
			this.centerX = sumX/this.getRoiPixels().size();
			this.centerY = sumY/this.getRoiPixels().size();
 		}
		else{
			this.centerX = -1;
			this.centerY = -1;
		}
	}
	
	/**
	 * Find the outside boundary pixels and store them in edgePixels.
	 * @return the size of edge.
	 */
	private int findBoundaryEdges(){
		edgePixels.clear();
		for(Map.Entry<Integer, ImagePixel> roiPixel: this.getRoiPixels().entrySet()){
			int orgPixelX = roiPixel.getValue().getPixelX();
			int orgPixelY = roiPixel.getValue().getPixelY();
			boolean isOnBounary = false;
			/*
			 * IF any of the surrounding pixel is not in hashmap
			 * ADD the pixel to edgePixels
			 */
			search:
			for(int i = -1; i <= 1; i++)
				for(int j = -1; j <= 1; j++){
					// Only the eight neighbours are tested, not the pixel itself.
					if(i == 0 && j == 0){
						continue;
					}
					int searchKey = (orgPixelX+i)*MOD + orgPixelY + j;
					// One missing neighbour makes a pixel an edge; in a filled 3x3 square the
					// eight outer pixels are edges and the centre is not.
					if(!getRoiPixels().containsKey(searchKey)){
						isOnBounary = true;
						break search;
					}
				}
			if(isOnBounary){
				this.getEdgePixels().put(roiPixel.getKey(), roiPixel.getValue());
			}
		}
		return this.getEdgePixels().size();
	}
	
	/**
	 * Remove the edge pixels in the hashmap of roiPixels
	 */
	private void cleanROIEdge(){
		// Only roiPixels shrinks; edgePixels keeps the removed pixels until the next
		// findBoundaryEdges clears it.
		for(Map.Entry<Integer, ImagePixel> edgePixel: this.edgePixels.entrySet()){
			this.roiPixels.remove(edgePixel.getKey());
		}
	}
	
	private float calCircularity(){
		// Computes 4·area·PI/side²; a 3x3 square with area 9 and side 8 gives about 1.77. A side
		// of 0 returns Float.MIN_VALUE, the smallest positive float.
		if(this.getSideLen() != 0)
			return 4*this.getArea()*PI/this.getSideLen()/this.getSideLen();
		else
			return Float.MIN_VALUE;
	}
	
	/**
	 * Recomputes only the per-channel min and max over the current pixels, taking the channel
	 * count from whichever entry the map yields first. With no pixels both lists end up empty, and
	 * the bounding box and centre are left as they were.
	 */
	public void resetROIParams(){
		this.maxSignalList.clear();
		this.minSignalList.clear();
		int channelCount = -1;
		for(Map.Entry<Integer, ImagePixel> entry: this.roiPixels.entrySet()){
			channelCount = entry.getValue().getChannelCount();
			break;
		}
		for(int i =0; i < channelCount; i ++){
			this.maxSignalList.add(Integer.MIN_VALUE);
			this.minSignalList.add(Integer.MAX_VALUE);
		}
		
		for(Map.Entry<Integer, ImagePixel> cleanEdgedPixel: this.getRoiPixels().entrySet()){
		
			for(int i =0; i < channelCount; i ++){
				if(cleanEdgedPixel.getValue().getGreyChannels().get(i) > this.maxSignalList.get(i))
					this.maxSignalList.set(i, cleanEdgedPixel.getValue().getGreyChannels().get(i));
				if(cleanEdgedPixel.getValue().getGreyChannels().get(i) < this.minSignalList.get(i))
					this.minSignalList.set(i, cleanEdgedPixel.getValue().getGreyChannels().get(i));
			}
		}
	}
	
	public HashMap<Integer, ImagePixel> getRoiPixels() {
		return roiPixels;
	}

	public int getMinX() {
		return minX;
	}

	public int getMinY() {
		return minY;
	}

	public int getMaxX() {
		return maxX;
	}

	public int getMaxY() {
		return maxY;
	}

	public int getSideLen() {
		return sideLen;
	}

	public int getArea() {
		return area;
	}

	public float getCircularity() {
		return circularity;
	}

	public int getCenterX() {
		return centerX;
	}

	public int getCenterY() {
		return centerY;
	}
	
	public HashMap<Integer, ImagePixel> getEdgePixels() {
		return edgePixels;
	}
	
	public ArrayList<Integer> getMaxSignalList() {
		return maxSignalList;
	}

	public ArrayList<Integer> getMinSignalList() {
		return minSignalList;
	}
	
}
