package main.java.com.ANAChipImage;

import static main.java.com.imageprocesscontant.ImageConstant.ANA_CHIP_TH;
import static main.java.com.imageprocesscontant.ImageConstant.Cytoplasm_Signal_TH;
import static main.java.com.imageprocesscontant.ImageConstant.Max_CellSize_PixelCount;
import static main.java.com.imageprocesscontant.ImageConstant.Min_CellCircularity;
import static main.java.com.imageprocesscontant.ImageConstant.Min_CellSize_PixelCount;
import ij.ImagePlus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import main.java.com.imageProcessException.ChipInfoException;
import main.java.com.imagefunction.ChipImageFunction;
import main.java.com.imagemodel.ANA_ROI_Result;
import main.java.com.imagemodel.ImagePixel;
import main.java.com.imagemodel.ROIClass;

/**
 * Cell recognition on cropped ANA chip images: nuclei from the 488 (cyan) or the reflected
 * channel, cytoplasm from the unsharpened reflected channel.
 */
public class ANA_CellRecognition {
	
	/**
	 * Nuclei found in the binary of a duplicate of the cropped 488 image; the caller's image keeps
	 * its grey values.
	 */
	public static ArrayList<ROIClass> cyanChannelBased(ImagePlus image488, boolean cleanEdge, boolean ifWaterShed) throws ChipInfoException
	{
		// cropped488 is read again later for cytoplasm signals and the mask size, so the binary
		// must not be made on it.
		ImagePlus binary=ChipImageFunction.binaryProcess(image488.duplicate(), ifWaterShed);
		return selectNuclei(ChipImageFunction.getROIsFromANABinaryImage(binary, cleanEdge));
	}
	
	/**
	 * Index 0 holds the nuclei, index 1 every ROI of the reflected binary.
	 */
	public static ArrayList<ROIClass>[] reflectChannelBased(ImagePlus reflected, boolean cleanEdge, boolean ifWaterShed) throws ChipInfoException
	{
		ImagePlus binary=ChipImageFunction.binaryProcess(reflected.duplicate(), ifWaterShed);
		ArrayList<ROIClass> allROIs=ChipImageFunction.getROIsFromANABinaryImage(binary, cleanEdge);
		@SuppressWarnings("unchecked")
		ArrayList<ROIClass>[] returnROIs=new ArrayList[]{selectNuclei(allROIs), allROIs};
		return returnROIs;
	}
	
	/**
	 * A ROI is a nucleus when its area lies within the cell size range and it is round enough.
	 */
	private static ArrayList<ROIClass> selectNuclei(ArrayList<ROIClass> roiList)
	{
		ArrayList<ROIClass> nucleusList=new ArrayList<ROIClass>();
		for(ROIClass roi:roiList)
		{
			// Both area bounds are inclusive. In the tests a 26-pixel disc of 540 pixels passes. A
			// 10x60 rectangle of 600 pixels fails on circularity alone.
			if((roi.getArea()>=Min_CellSize_PixelCount)&&(roi.getArea()<=Max_CellSize_PixelCount)
					&&(roi.getCircularity()>=Min_CellCircularity))
			{
				nucleusList.add(roi);
			}
		}
		return nucleusList;
	}
	
	/**
	 * A pixel of the given ROIs whose unsharpened reflected value is bigger than
	 * Cytoplasm_Signal_TH is a cytoplasm pixel; it carries its 488 reading in channel 0.
	 */
	public static ArrayList<ImagePixel> cytoplasmaReg(ImagePlus unsharpedReflected, ImagePlus image488, ArrayList<ROIClass> cellROIs)
	{
		ArrayList<ImagePixel> cytoplasma=new ArrayList<ImagePixel>();
		for(ROIClass roi:cellROIs)
		{
			for(ImagePixel roiPixel:roi.getRoiPixels().values())
			{
				int x=roiPixel.getPixelX();
				int y=roiPixel.getPixelY();
				// Strictly greater: a pixel equal to Cytoplasm_Signal_TH is not cytoplasm.
				if(unsharpedReflected.getPixel(x, y)[0]>Cytoplasm_Signal_TH)
				{
					ImagePixel pixel=new ImagePixel(x, y);
					pixel.addGreyChannels(image488.getPixel(x, y)[0]);
					cytoplasma.add(pixel);
				}
			}
		}
		return cytoplasma;
	}
	
	/**
	 * The whole recognition for one image pair: imageFiles holds the reflected file at 0 and the
	 * 488 file at 1. The crops and the nucleus mask are saved in logFolder.
	 */
	public static ANA_ROI_Result runANA_ROI(ArrayList<File> imageFiles, File logFolder, boolean ifMirroInY, boolean ifWaterShed)
			throws ChipInfoException, IOException
	{
		ArrayList<ImagePlus> ipList=ChipImageFunction.cropAndGetChipInfoFromRawImage(imageFiles, ANA_CHIP_TH, ifMirroInY);
		ImagePlus croppedReflected=ipList.get(0);
		ImagePlus cropped488=ipList.get(1);
		if(!logFolder.exists())
		{
			logFolder.mkdirs();
		}
		String imageName=imageFiles.get(0).getName();
		// Writes one file per crop, named imageName_<index>, e.g. chip.tif_0.tif and
		// chip.tif_1.tif.
		ChipImageFunction.saveChipInfoToImages(imageName, ipList, -1, logFolder.getPath());
		
		// Both runs clean edges, so the two nucleus counts compare like with like.
		ArrayList<ROIClass> nucleusList_488=cyanChannelBased(cropped488, true, ifWaterShed);
		ArrayList<ROIClass>[] reflectROIs=reflectChannelBased(croppedReflected, true, ifWaterShed);
		// Taken right away: the next ROI run replaces the shared map.
		ArrayList<ImagePixel> allCellPixels=new ArrayList<ImagePixel>(ChipImageFunction.getAllCellPixel_ROI().values());
		// On a tie the 488 result wins, as in ImageProcessPackage.
		ArrayList<ROIClass> nucleusList=nucleusList_488.size()>=reflectROIs[0].size()?nucleusList_488:reflectROIs[0];
		
		// Cytoplasm is searched in every reflected ROI, not only nuclei. The duplicate leaves the
		// reflected crop in ipList as it is, and its values are read into the nucleus pixels
		// below.
		ArrayList<ImagePixel> cytoplasma=cytoplasmaReg(ChipImageFunction.unsharpMask(croppedReflected.duplicate()), cropped488, reflectROIs[1]);
		// Channel 0 of each nucleus pixel gets the reflected value, channel 1 the 488 reading.
		ChipImageFunction.getROIPixelSignalFromChip(nucleusList, ChipImageFunction.convertImagePlusToChipInfo(ipList));
		// Index 0 gives the suffix _0, so this file is imageName_nucleus_0.jpg.
		ChipImageFunction.saveChipInfoToImages(imageName+"_nucleus",
				ChipImageFunction.convertROIsToChipInfo(cropped488.getWidth(), cropped488.getHeight(), nucleusList), 0, logFolder.getPath());
		
		// The cast avoids integer division. Three 10x10 cells on a 160x130 crop give 300/20800,
		// about 0.0144.
		double cellPixelRatio=allCellPixels.size()/(double)(croppedReflected.getWidth()*croppedReflected.getHeight());
		return new ANA_ROI_Result(nucleusList, cytoplasma, allCellPixels, cellPixelRatio);
	}
}
