package main.java.com.imagemodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import main.java.com.imageProcessException.ROIException;

/** 
 * Class of ANA_ROI result, get the signals of each ROI.
 */
public class ANA_ROI_Result {
	
	/**
	 * Each nucleus is assumed to hold at least one pixel with a reading at CHANNEL488;
	 * getSignals() indexes into every nucleus's pixels without checking.
	 */
	private final ArrayList<ROIClass> nucleusList;
	public final static double MAX_REMOVAL_RATE_OF_SATURATED_SIGNALS = 0.01;
	private final double cellPixelRatio;
	private int removedSaturatedPxls = 0;
	
	private int channelCount = -1;
	private HashMap<String, Double> signals;
	
	public final static double PERCENTAGE = 0.125;
	
	public final static String MEAN = "MEAN";
	public final static String QUANTILE = "QUANTILE";
	public final static String PERC125 = "PERC125";
	public final static int CHANNEL488 = 1; // the 1 index in dynamic loop
	
	public ANA_ROI_Result
		(ArrayList<ROIClass> nucleusList,
				ArrayList<ImagePixel> cytoplasmaPixelList, ArrayList<ImagePixel> allCellPixelList, double cellPixelRatio){
		this.nucleusList 	= nucleusList;
		this.cellPixelRatio = cellPixelRatio;
		// A null or empty list gives 0 channels here, but getSignals() will then throw.
		if(nucleusList == null || nucleusList.isEmpty())
			this.channelCount = 0;
		else {
			// The channel count is read from any one pixel of the first nucleus, so all pixels are
			// assumed to share it.
			for(Map.Entry<Integer, ImagePixel> pixel: nucleusList.get(0).getRoiPixels().entrySet()){
				this.channelCount = pixel.getValue().getChannelCount();
				break;
			}
			System.out.println("Nucelus:"+nucleusList.size()+"\tChannel:"+this.channelCount+"\tCytoplasma:"+cytoplasmaPixelList.size());
	}
	}
	
	public HashMap<String, Double> getSignals() throws ROIException{
		// Computed once and cached; later calls return the same map.
		if(signals == null){
			if(this.nucleusList == null || this.nucleusList.isEmpty())
				throw new ROIException("null or empty nucleusList");
			this.signals = new HashMap<>();
			double meanOfQuant = 0, meanOfPerc12 = 0, meanOfMean = 0, mean = 0;
			int roiCount = 0, roiRemoved = 0, step = 0, pxlCount = -1, reading = 0, max_remove = 0;
			Comparator comparator = Collections.reverseOrder();
			ArrayList<Integer> readings = new ArrayList<>();
			for(ROIClass roi: this.nucleusList){
				mean = 0;
				roiRemoved = 0;
				pxlCount = 0;
				readings.clear();
				// skip up to 1% of the ROI pixels that are saturated
				max_remove = (int) (roi.getRoiPixels().size() * MAX_REMOVAL_RATE_OF_SATURATED_SIGNALS);
				for(ImagePixel pxl: roi.getRoiPixels().values()){
					reading = pxl.getGreyChannels().get(CHANNEL488);
					
					// 65535 is the 16-bit maximum, so a reading equal to it counts as saturated.
					if(reading == 65535){
						if(roiRemoved < max_remove){
							roiRemoved++;
							continue;
						}
					}
					readings.add(reading);
					mean += reading;
					pxlCount++;
				}
				this.removedSaturatedPxls += roiRemoved;
				// Each ROI's mean has equal weight in the final average, whatever its pixel count.
				meanOfMean += mean/(pxlCount+0.0);
				
				// Readings are sorted largest first. With 198 kept pixels, step is 24, so index 24
				// is the top 12.5% cut and index 48 the top 25% cut.
				step = (int)(pxlCount*PERCENTAGE);
				
				Collections.sort(readings, comparator);
				meanOfPerc12 += readings.get(step);
				meanOfQuant  += readings.get(2*step);
				roiCount++;
			}
			this.signals.put(PERC125, meanOfPerc12/(roiCount+0.0));
			this.signals.put(QUANTILE, meanOfQuant/(roiCount+0.0));
			this.signals.put(MEAN, meanOfMean/(roiCount+0.0));
		}
		return this.signals;
	}
	
	public double getSignalQ() throws ROIException{
		return this.getSignals().get(QUANTILE);
	}
	public double getSignal125() throws ROIException{
		return this.getSignals().get(PERC125);
	}
	public double getSignalMean() throws ROIException{
		return this.getSignals().get(MEAN);
	}
	
	/**
	 * This sorts the caller's list in place, largest first. Orders must be ascending fractions.
	 * For each order, k = (int)(order*size). The first half of the result holds the mean of the
	 * top k values, and the second half holds the k-th largest value; an order whose k is 0 takes
	 * the largest value. For example, with size 100 and orders {0.1, 0.25}, the result is {mean
	 * top 10, mean top 25, 10th largest, 25th largest}.
	 */
	public static double[] getOrderStat(ArrayList<Integer> pixelSignalArray, double[] orders){
		if(pixelSignalArray == null || pixelSignalArray.isEmpty())
			return null;
		int orderLen = orders.length;
		double max_order = orders[orderLen-1]; // have to be sorted
		double sumQuantileMean = 0;
		Comparator comparator = Collections.reverseOrder();
		Collections.sort(pixelSignalArray, comparator);
		double[] results = new double[orderLen*2];
		int loops = (int)(max_order * pixelSignalArray.size());
		int pos = 0;
		for(int i = 0; i < loops; i++){
			sumQuantileMean += pixelSignalArray.get(i);
			for(; pos < orderLen; pos ++){
				if(i >= (int)(orders[pos] * pixelSignalArray.size() ) -1 ){
					results[pos] = sumQuantileMean/(i+1);
					results[pos+orderLen] = pixelSignalArray.get(i);
				}
				else
					break;
			}
		}
		return results;
		
	}
	
	public ArrayList<ROIClass> getNucleusList() {
		return nucleusList;
	}
	
	public double getCellPixelRatio() {
		return cellPixelRatio;
	}

	public int getChannelCount() {
		return channelCount;
	}
	
	public int getRemovedSaturatedPxls() {
		return removedSaturatedPxls;
	}
	
}
