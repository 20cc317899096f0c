/*
 * Static helpers that turn grey-level chip images into pixel maps and regions. Raw images are
 * cropped to the box of pixels at or above a signal threshold, cleaned with ImageJ commands,
 * converted into a ChipInfo keyed by x*MOD+y with one grey channel per image, and then split into
 * 8-connected regions. Region pixels can be refilled with chip signals, or used to mask a chip.
 * The static map allCellPixel_ROI is shared by all callers and is replaced by each region search.
 */
package main.java.com.imagefunction;

import static main.java.com.imageprocesscontant.ImageConstant.BinaryTH_CellNucleus;
import static main.java.com.imageprocesscontant.ImageConstant.MOD;

import ij.IJ;
import ij.ImagePlus;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.imageio.ImageIO;

import main.java.com.chipmodel.ChipInfo;
import main.java.com.imageProcessException.ChipInfoException;
import main.java.com.imagemodel.ImagePixel;
import main.java.com.imagemodel.ROIClass;

public class ChipImageFunction {
	
	/**
	 * Holds every pixel found by the latest getROIsFromANABinaryImage call; later calls clear and
	 * refill it.
	 */
	private static HashMap<Integer,ImagePixel> allCellPixel_ROI=new HashMap<Integer,ImagePixel>();
	
	/*
	 * 
	 * Reflect images preprocess function
	 * 
	 */
	@Deprecated
	public static ChipInfo getANAChipInfoFromRawImage
		(String reflectImage, ArrayList<String> otherImagePathes,int chipSignalTH, boolean ifMirroInY) 
			throws ChipInfoException
	{
		// The first image sets the size every other image must match and is the only one searched
		// for the chip bounds.
		ImagePlus IP= new ImagePlus(reflectImage);
		ArrayList<ImagePlus> IPList=new ArrayList<ImagePlus>();
		int height=IP.getHeight();
		int width=IP.getWidth();
		IPList.add(IP);
		
		for(String otherImage:otherImagePathes)
		{
			ImagePlus tempIP=new ImagePlus(otherImage);
			if((tempIP.getHeight()==height)&&(tempIP.getWidth()==width))
			{
				IPList.add(tempIP);
			}
			else
			{
				throw new ChipInfoException("Reflect Image size doesn't match image:"+otherImage);
			}
		}
		
		// Get chip bounds from reflect image;
		int minX=Integer.MAX_VALUE;
		int maxX=Integer.MIN_VALUE;
		int minY=Integer.MAX_VALUE;
		int maxY=Integer.MIN_VALUE;
		for(int i=0;i<height;i++)
		{
			for(int j=0;j<width;j++)
			{
				// Element 0 of getPixel is the grey value; a pixel counts as chip when it is at or
				// above chipSignalTH.
				if(IP.getPixel(j,i)[0]>=chipSignalTH)
				{
					if(j>maxX)
					{
						maxX=j;
					}
					if(j<minX)
					{
						minX=j;
					}
					if(i>maxY)
					{
						maxY=i;
					}
					if(i<minY)
					{
						minY=i;
					}
				}
			}
		}
		
		// maxX below minX means no pixel passed the threshold, so there is no box to cut.
		if(maxX<minX)
		{
			throw new ChipInfoException("No pixel reaches the chip threshold in image:"+reflectImage);
		}
		// Bounds are inclusive: pixels at (3,5) and (10,7) give minX=3, maxX=10, so a width of 8
		// and a height of 3.
		int chipWidth=maxX-minX+1;
		int chipHeight=maxY-minY+1;
		
		HashMap<Integer, ImagePixel> chipPixels=new HashMap<Integer, ImagePixel>();
		
		for(int i=0;i<chipWidth;i++)
		{
			for(int j=0;j<chipHeight;j++)
			{
				// With mirroring, row j becomes chipHeight-j-1, so for a height of 3, row 0 is
				// stored as y=2; the key below uses the same flipped y.
				ImagePixel pixel=new ImagePixel(i, ifMirroInY?chipHeight-j-1:j);
				for(ImagePlus tempIP:IPList)
				{
					// Channels are added in list order, so channel 0 is the reflect image and
					// channel k is otherImagePathes entry k-1.
					pixel.addGreyChannels(tempIP.getPixel(i+minX, j+minY)[0]);
				}
				// Keys stay distinct only while every y is below MOD.
				chipPixels.put(i*MOD+(ifMirroInY?chipHeight-j-1:j), pixel);
				
			}
		}
		return new ChipInfo(chipWidth, chipHeight, chipPixels);
	}
	
	public static ArrayList<ImagePlus> cropAndGetChipInfoFromRawImage
	(ArrayList<File> imagePathes,int chipSignalTH,boolean ifMirroInY) throws ChipInfoException
	{
		// The first file sets the crop box; later files are cut with that same rectangle without a
		// size check, so they need the same frame.
		ImagePlus IP= new ImagePlus(imagePathes.get(0).getPath());
		ArrayList<ImagePlus> croppedIPList=new ArrayList<ImagePlus>();
		int height=IP.getHeight();
		int width=IP.getWidth();
		
		// Get Chip Info  from first image;
		int minX=Integer.MAX_VALUE;
		int maxX=Integer.MIN_VALUE;
		int minY=Integer.MAX_VALUE;
		int maxY=Integer.MIN_VALUE;
		for(int i=0;i<height;i++)
		{
			for(int j=0;j<width;j++)
			{
				if(IP.getPixel(j,i)[0]>=chipSignalTH)
				{
					if(j>maxX)
					{
						maxX=j;
					}
					if(j<minX)
					{
						minX=j;
					}
					if(i>maxY)
					{
						maxY=i;
					}
					if(i<minY)
					{
						minY=i;
					}
				}
			}
		}
		
		if(maxX<minX)
		{
			throw new ChipInfoException("No pixel reaches the chip threshold in image:"+imagePathes.get(0).getPath());
		}
		int chipWidth=maxX-minX+1;
		int chipHeight=maxY-minY+1;
		
		// Crop first image;
		IP.setRoi(minX, minY, chipWidth, chipHeight);
		// Crop replaces the image in place, so IP itself now holds only the chip area.
		IJ.run(IP, "Crop", "");
		if(ifMirroInY) IJ.run(IP, "Flip Vertically", "");
		
		croppedIPList.add(IP);
		
		// Crop rest images;
		for(int i=1;i<imagePathes.size();i++)
		{
			ImagePlus tempIP=new ImagePlus(imagePathes.get(i).getPath());
			tempIP.setRoi(minX, minY, chipWidth, chipHeight);
			IJ.run(tempIP, "Crop", "");
			if(ifMirroInY) IJ.run(tempIP, "Flip Vertically", "");
			croppedIPList.add(tempIP);
		}
		
		// Image order matches imagePathes, so index i is channel i in later calls.
		return croppedIPList;
	}
	
	public static void saveChipInfoToImages(String imageName, ChipInfo chipInfo, int channelIndex, String outputFolder) throws IOException
	{
		for(int i=0;i<chipInfo.getChannelCount();i++)
		{
			// A channelIndex of -1 writes every channel; any other value writes just that one.
			if((channelIndex==-1)||(i==channelIndex))
			{
				BufferedImage image=new BufferedImage(chipInfo.getWidth(), chipInfo.getHeight(), BufferedImage.TYPE_INT_RGB);
				for(Map.Entry<Integer, ImagePixel> entry: chipInfo.getChipImageHM().entrySet())
				{
					int gray=entry.getValue().getGreyChannels().get(i);
					// Dividing by 256 maps a 16-bit grey into 0..255, so 65535 becomes 255; values
					// above 65535 would be out of range for Color.
					Color color=new Color(gray/256,gray/256,gray/256);
					image.setRGB(entry.getValue().getPixelX(), entry.getValue().getPixelY(), color.getRGB());
				}
				
				// Each channel goes to its own file named with the channel index, for example
				// name_0.jpg.
				File output=new File(outputFolder+File.separator+imageName+"_"+i+".jpg");
				ImageIO.write(image, "jpg", output);
			}
		}
		
	}
	
	public static void saveChipInfoToImages(String imageName, ImagePlus ip, String outputFolder)
	{
		IJ.saveAs(ip, "Tiff", outputFolder+File.separator+imageName+".tif");
	}
	
	public static void saveChipInfoToImages(String imageName, ArrayList<ImagePlus> ipList, int channelIndex, String outputFolder)
	{
		for(int i=0;i<ipList.size();i++)
		{
			if((channelIndex==-1)||(channelIndex==i))
			{
				// The channel index is added to the name, so each file is written as name_i.tif.
				saveChipInfoToImages(imageName+"_"+i, ipList.get(i), outputFolder);
			}
		}
		
	}
	
	
	/*
	 * 
	 * ANA chip related functions
	 * 
	 * 
	 */
	
	public static ImagePlus binaryProcess(String croppedANAChipImagePath, boolean ifWaterShed)
	{
		ImagePlus ip=new ImagePlus(croppedANAChipImagePath);
		return binaryProcess(ip, ifWaterShed);
	}
	
	public static ImagePlus binaryProcess(ImagePlus ip, boolean ifWaterShed)
	{
		// The ImageJ commands change ip itself; the same object is returned for chaining.
		IJ.run(ip, "Make Binary","");
		IJ.run(ip, "Fill Holes","");
		if (ifWaterShed) IJ.run(ip, "Watershed","");
		return ip;
	}
	
	public static ImagePlus unsharpMask(String croppedANAChipImagePath)
	{
		ImagePlus ip=new ImagePlus(croppedANAChipImagePath);
		return unsharpMask(ip);
	}
	
	public static ImagePlus unsharpMask(ImagePlus ip)
	{
		// Radius 5 and mask weight 0.90 are fixed here.
		IJ.run(ip, "Unsharp Mask...", "radius=5 mask=0.90");
		return ip;
	}
	
	
	public static ImagePlus substractBackground(
			String croppedANAChipImagePath, boolean lightDisable)
	{
		ImagePlus ip=new ImagePlus(croppedANAChipImagePath);
		return substractBackground(ip, lightDisable);
	}
	
	public static ImagePlus substractBackground(
			ImagePlus ip, boolean lightDisable)
	{
		// With lightDisable the light-background keyword is followed by "disable" (no smoothing);
		// either way the background is subtracted.
		String disable="";
		if(lightDisable)
		{
			disable="disable";
		}
		// The rolling ball radius is fixed at 5.
		IJ.run(ip, "Subtract Background...", "rolling=5 light "+disable);
		return ip;
	}
	
	public static ImagePlus gaussianBlur(
			ImagePlus ip, int sigma)
	{
		// The image is blurred in place and returned.
		IJ.run(ip, "Gaussian Blur...", "sigma="+sigma);
		return ip;
	}
	
	public static ChipInfo convertImagePlusToChipInfo(ArrayList<ImagePlus> ipList) throws ChipInfoException
	{
		ImagePlus IP=ipList.get(0);
		int height=IP.getHeight();
		int width=IP.getWidth();
		
		// Every image must match the first one's size, or the conversion stops before any pixel is
		// read.
		for(int i=1;i<ipList.size();i++)
		{
			ImagePlus tempIP=ipList.get(i);
			if((tempIP.getHeight()==height)&&(tempIP.getWidth()==width))
			{
				continue;
			}
			else
			{
				throw new ChipInfoException("At least one ImagePlus in list has differnt size comparing to others.");
			}
		}
		
		HashMap<Integer, ImagePixel> chipPixels=new HashMap<Integer, ImagePixel>();
		
		// Every pixel of the frame gets an entry, so the map is dense with width*height keys.
		for(int i=0;i<width;i++)
		{
			for(int j=0;j<height;j++)
			{
				ImagePixel pixel=new ImagePixel(i,j);
				for(ImagePlus tempIP:ipList)
				{
					pixel.addGreyChannels(tempIP.getPixel(i, j)[0]);
				}
				chipPixels.put(i*MOD+ j, pixel);
			}
		}
		return new ChipInfo(width, height, chipPixels);
	}
	
	public static ChipInfo convertImagePlusToChipInfo(ArrayList<ImagePlus> ipList
			,int threshold, int baseChannelIndex) throws ChipInfoException
	{
		ImagePlus IP=ipList.get(0);
		int height=IP.getHeight();
		int width=IP.getWidth();
		
		for(int i=1;i<ipList.size();i++)
		{
			ImagePlus tempIP=ipList.get(i);
			if((tempIP.getHeight()==height)&&(tempIP.getWidth()==width))
			{
				continue;
			}
			else
			{
				throw new ChipInfoException("At least one ImagePlus in list has differnt size comparing to others.");
			}
		}
		
		HashMap<Integer, ImagePixel> chipPixels=new HashMap<Integer, ImagePixel>();
		
		for(int i=0;i<width;i++)
		{
			for(int j=0;j<height;j++)
			{
				ImagePixel pixel=new ImagePixel(i,j);
				// Only pixels whose base-channel grey is at or above threshold are stored, so the
				// map is sparse while width and height keep the full frame.
				if(ipList.get(baseChannelIndex).getPixel(i, j)[0]>=threshold)
				{				
					for(ImagePlus tempIP:ipList)
					{
						pixel.addGreyChannels(tempIP.getPixel(i, j)[0]);
					}
					chipPixels.put(i*MOD+ j, pixel);
				}
			}
		}
		return new ChipInfo(width, height, chipPixels);
	}
	
	public static ChipInfo convertImagePlusToChipInfo(ImagePlus ip) throws ChipInfoException
	{
		ArrayList<ImagePlus> ipList=new ArrayList<ImagePlus>();
		ipList.add(ip);
		return convertImagePlusToChipInfo(ipList);
	}
	
	public static ChipInfo convertImagePlusToChipInfo(ImagePlus ip,int threshold) throws ChipInfoException
	{
		ArrayList<ImagePlus> ipList=new ArrayList<ImagePlus>();
		ipList.add(ip);
		// Channel 0 of the one image serves as the threshold channel.
		return convertImagePlusToChipInfo(ipList, threshold,0);
	}
	
	public static ChipInfo convertROIsToChipInfo(int width, int height, ArrayList<ROIClass> roiList)
	{
		HashMap<Integer, ImagePixel> blankChip=new HashMap<Integer,ImagePixel>();
		
		//Generate a blank chip with grey value 0.
		for(int i=0;i<width;i++)
		{
			for(int j=0;j<height;j++)
			{
				ImagePixel pixel=new ImagePixel(i, j);
				pixel.addGreyChannels(0);
				blankChip.put(i*MOD+j, pixel);
			}
		}
		
		// Mark ROI pixels in blank chip with grey value 65535.
		
		
		for(ROIClass roi:roiList)
		{
			for(Entry<Integer,ImagePixel> entry:roi.getRoiPixels().entrySet())
			{
				// ROI keys with no match in the width by height grid are skipped.
				if(blankChip.containsKey(entry.getKey()))
				{
					// Only channel 0 is marked, since the blank chip holds a single channel.
					blankChip.get(entry.getKey()).setGreyChannels(65535, 0);
				}
			}
		}
		
		
		return new ChipInfo(width, height, blankChip);
	
	}
	
	public static ChipInfo convertPixelsToChipInfo(int width, int height, ArrayList<ImagePixel> pixelList)
	{
		HashMap<Integer, ImagePixel> blankChip=new HashMap<Integer,ImagePixel>();
		
		//Generate a blank chip with grey value 10000.
		for(int i=0;i<width;i++)
		{
			for(int j=0;j<height;j++)
			{
				ImagePixel pixel=new ImagePixel(i, j);
				pixel.addGreyChannels(10000);
				blankChip.put(i*MOD+j, pixel);
			}
		}

		// Every pixel must lie inside the grid, since get on an outside key returns null and the
		// next call throws a NullPointerException.
		for(ImagePixel pixel:pixelList)
		{
			// Only channel 0 of each given pixel is copied over the 10000 background.
			blankChip.get(pixel.getPixelHashMapKey()).setGreyChannels(pixel.getGreyChannels().get(0),0);
		}
		return new ChipInfo(width, height, blankChip);
	
	}
	
	
	public static ChipInfo imageLogic_AND(ArrayList<ROIClass> roiList, ChipInfo chipInfo )
	{
		// The mask is the union of all ROI keys; where ROIs overlap, the later pixel simply
		// overwrites the earlier entry.
		HashMap<Integer,ImagePixel> roiMask=new HashMap<Integer, ImagePixel>();
		for (ROIClass roi:roiList)
		{
			for(Entry<Integer, ImagePixel> roiPixel:roi.getRoiPixels().entrySet())
			{
				roiMask.put(roiPixel.getKey(), roiPixel.getValue());
			}
		}
		int channelCount=chipInfo.getChannelCount();
		// The chip is changed in place: every pixel outside all ROIs is set to 65535 in all
		// channels, and the same ChipInfo is returned.
		for(Entry<Integer, ImagePixel> chipPixelEntry: chipInfo.getChipImageHM().entrySet())
		{
			if (!roiMask.containsKey(chipPixelEntry.getKey()))
			{
				for(int i=0;i<channelCount;i++)
				{
					chipPixelEntry.getValue().setGreyChannels(65535, i);
				}
			}
		}
		return chipInfo;
	}
	
	//aim to update roi pixel signal from input chip
	public static ArrayList<ROIClass> getROIPixelSignalFromChip(ArrayList<ROIClass> roiList, ChipInfo chipInfo)
	{
		int channelCount=chipInfo.getChannelCount();
		
		for(ROIClass roi:roiList)
		{
			for(Entry<Integer,ImagePixel> roiPixel:roi.getRoiPixels().entrySet())
			{
				// ROI pixels with no chip pixel under the same key keep their old values.
				ImagePixel chipPixel=chipInfo.getChipImageHM().get(roiPixel.getKey());
				if(chipPixel!=null)
				{
					for(int i=0;i<channelCount;i++)
					{
						// Values are written by index, so each ROI pixel must already have at
						// least channelCount channels for setGreyChannels to target.
						roiPixel.getValue().setGreyChannels(chipPixel.getGreyChannels().get(i), i);
					}
				}
			}
			for(Entry<Integer,ImagePixel> roiEdgePixel:roi.getEdgePixels().entrySet())
			{
				ImagePixel chipPixel=chipInfo.getChipImageHM().get(roiEdgePixel.getKey());
				if(chipPixel!=null)
				{
					for(int i=0;i<channelCount;i++)
					{
						roiEdgePixel.getValue().setGreyChannels(chipPixel.getGreyChannels().get(i), i);
					}
				}
			}
			// Called once per ROI, after both its body and edge pixels hold the chip values.
			roi.resetROIParams();
		}	
		return roiList;
	}
	
	/*
	 * 
	 * ROI related functions
	 * 
	 * 
	 */
	
	public static ArrayList<ROIClass> getROIsFromANABinaryImage(ImagePlus binaryProcessedANAChipImage, boolean cleanEdge) throws ChipInfoException
	{
		
		// Only pixels at or above BinaryTH_CellNucleus enter the map, so every stored pixel is a
		// candidate region pixel.
		ChipInfo chipInfo=ChipImageFunction.convertImagePlusToChipInfo(binaryProcessedANAChipImage, BinaryTH_CellNucleus);
		
		HashMap<Integer, ImagePixel> pixelHM=chipInfo.getChipImageHM();
		
		//Reset the ROI_ALLCELL pixel list to store possible ROI pixels.
		allCellPixel_ROI.clear();
		// The copy is taken before pixelHM is emptied by the search below, so the shared map keeps
		// all candidate pixels.
		allCellPixel_ROI.putAll(pixelHM);
		
		ArrayList<ROIClass> returnROIList=new ArrayList<ROIClass>();
		// Each pass takes whatever entry the HashMap yields first as a new seed, so region order
		// follows hash order.
		while(pixelHM.size()>0)
		{
			Iterator<Entry<Integer, ImagePixel>> it=pixelHM.entrySet().iterator();
			if(it.hasNext())
			{
				Entry<Integer, ImagePixel> pixel=it.next();
				ArrayList<ImagePixel> roiPixelList=new ArrayList<ImagePixel>();
				pixelHM.remove(pixel.getKey());
				roiPixelList.add(pixel.getValue());
				
				int roiPixelListIndex=0;
				// Breadth-first growth: roiPixelList is a queue read by index, and new pixels are
				// appended behind the cursor until no unread pixel remains.
				while(roiPixelList.size()>roiPixelListIndex)
				{
					ImagePixel orgPixel=roiPixelList.get(roiPixelListIndex);
					ArrayList<ImagePixel> adjPixelList=getAdjacentPixels(orgPixel);
					for(ImagePixel adjPixel:adjPixelList)
					{
						// The lookup finds a neighbour only if getPixelHashMapKey uses the same
						// x*MOD+y layout as the map keys.
						ImagePixel findAdjPixel=pixelHM.get(adjPixel.getPixelHashMapKey());
						if(findAdjPixel!=null)
						{
							//if signal == 255, which is the white spot/dot in binary image, then is the signal;
							if(findAdjPixel.getGreyChannels().get(0)>=BinaryTH_CellNucleus)
							{
								roiPixelList.add(findAdjPixel);
								// Removing a pixel as soon as it joins a region keeps it from
								// being claimed twice or revisited.
								pixelHM.remove(adjPixel.getPixelHashMapKey());
							}
							else
							{
								pixelHM.remove(adjPixel.getPixelHashMapKey());
							}
						}
					}
					roiPixelListIndex++;
				}	
				if(roiPixelList.size()>0)
				{
					// Each region holds one 8-connected group: pixels touching only at a corner
					// still join the same region.
					returnROIList.add(new ROIClass(roiPixelList,cleanEdge));
				}
			}
		}
		return returnROIList;
	}
	
	private static ArrayList<ImagePixel> getAdjacentPixels(ImagePixel pixel )
	{
		int pixelX=pixel.getPixelX();
		int pixelY=pixel.getPixelY();
		
		ArrayList<ImagePixel> returnPixelList= new ArrayList<ImagePixel>();
		for(int shiftX=-1; shiftX<=1;shiftX++)
		{
			for(int shiftY=-1;shiftY<=1;shiftY++)
			{
				if(!((shiftX==0)&&(shiftY==0)))
				{
					// Offsets can run past the frame, so (0,0) yields (-1,-1); such pixels have no
					// map entry and are ignored.
					returnPixelList.add(new ImagePixel(pixelX+shiftX,pixelY+shiftY));
				}
			}
		}
		return returnPixelList;
	}

	public static HashMap<Integer,ImagePixel> getAllCellPixel_ROI() {
		// Returns the live shared map, so a caller's changes show up for every other user until
		// the next search clears it.
		return allCellPixel_ROI;
	}
}
