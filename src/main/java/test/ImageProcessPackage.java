package test;

import static main.java.com.imageprocesscontant.ImageConstant.ANA_CHIP_TH;
import static main.java.com.imageprocesscontant.ImageConstant.OUTPUT_IMAGE_FOLDER;

import ij.ImagePlus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import main.java.com.ANAChipImage.ANA_CellRecognition;
import main.java.com.chipmodel.ChipInfo;
import main.java.com.imageProcessException.ChipInfoException;
import main.java.com.imagefunction.ChipImageFunction;
import main.java.com.imagefunction.FolderFunction;
import main.java.com.imagemodel.ImagePixel;
import main.java.com.imagemodel.ROIClass;

public class ImageProcessPackage {
    public static void main(String[] args) throws IOException, ChipInfoException {
        //LOAD OutputFolder:
        File outputImageFolder = new File(OUTPUT_IMAGE_FOLDER);
        if(!outputImageFolder.exists()) {
            // mkdir creates only the last folder level, so the parent folders must already exist.
            outputImageFolder.mkdir();
        }
        //Get List of File, the reflect file come first：
        String imageFolderPath = "C:\\Java\\pn\\reflected\\";
        String imageFolderPath488 = "C:\\Java\\pn\\488\\";
        FolderFunction folderFun = new FolderFunction(imageFolderPath, ".tif");
        folderFun.save_Files_by_Last_Modify_Time();
        List<File> fileInFolder = folderFun.get_File_in_folder();
        
        boolean ifWaterShed = false;
        int i = 0;
        for(File file : fileInFolder) {
            //Get file path list：
            ArrayList<File> filePathList = new ArrayList<File>();
            filePathList.add(file);
            // Pairs each reflected image with the file of the same name in the 488 folder. Index 0
            // is always reflected and index 1 is always cyan, which the calls below rely on.
            filePathList.add(new File(imageFolderPath488 + File.separator + file.getName()));
            System.out.println(filePathList);
            //Get Raw Image, reflect image is index 0, cyan image is index 1, crop the process image from big rawImage and get ChipInfo from it
            ArrayList<ImagePlus> ipList = ChipImageFunction.cropAndGetChipInfoFromRawImage(filePathList, ANA_CHIP_TH, true);
            //save the cropped images to .tif images
            ChipImageFunction.saveChipInfoToImages(file.getName() + "_" + i + "_" + 0, ipList, -1, OUTPUT_IMAGE_FOLDER);
            //cyan channel nucleus recognition:
            ArrayList<ROIClass> nucleusList_488 = ANA_CellRecognition.cyanChannelBased(ipList.get(1), true, ifWaterShed);
            //reflected channel nucleus recognition:
            ArrayList<ROIClass> [] returnROIs = ANA_CellRecognition.reflectChannelBased(ipList.get(0), true, ifWaterShed);
            ArrayList<ROIClass> nucleusList_Rlf = returnROIs[0];
            //all ROIs of the reflected channel:
            ArrayList<ROIClass> allROIs_Rlf = returnROIs[1];
            //choose the image which detected nuclear number is bigger:
            System.out.println(file.getPath() + "\t" + nucleusList_488.size() + "\t" + nucleusList_Rlf.size() 
                    + "\tUse:" + (nucleusList_488.size() >= nucleusList_Rlf.size() ? "488" : "Reflected" ) );
            // On a tie the 488 (cyan) result wins, matching the "Use:" label printed above.
            ArrayList<ROIClass> nucleusList_final = nucleusList_488.size() >= nucleusList_Rlf.size() ? nucleusList_488 : nucleusList_Rlf;
            //Get Reflects and cyan image of edge removed chip:
            ImagePlus cropped488 = new ImagePlus(OUTPUT_IMAGE_FOLDER + File.separator + file.getName() + "_" + i + "_" + 0 + "_" + 1 + ".tif");
            ImagePlus croppedReflected = new ImagePlus(OUTPUT_IMAGE_FOLDER + File.separator + file.getName() + "_" + i + "_" + 0 + "_" + 0 + ".tif");
            //construct the ChipInfo Object from ImagePlus
            ChipInfo croppedChipInfo = ChipImageFunction.convertImagePlusToChipInfo(cropped488);
            ChipInfo nucleusMaskedImage = ChipImageFunction.imageLogic_AND(nucleusList_final, croppedChipInfo);
            ChipImageFunction.saveChipInfoToImages(file.getName() + "_" + i + "_" + 1, nucleusMaskedImage, 
                    0, OUTPUT_IMAGE_FOLDER);
            //Un-sharp Image and locate Cytoplasma:
            ImagePlus unsharpedImage = ChipImageFunction.unsharpMask(croppedReflected);
            // Uses the unsharpened reflected image with all reflected-channel ROIs, not the chosen
            // nucleus list.
            ArrayList<ImagePixel> cytoplasma = ANA_CellRecognition.cytoplasmaReg(unsharpedImage, cropped488, allROIs_Rlf);
            ChipInfo cytoplasmaOnChip = ChipImageFunction.convertPixelsToChipInfo(cropped488.getWidth(), cropped488.getHeight(), cytoplasma);
            ChipImageFunction.saveChipInfoToImages(file.getName() + "_" + i + "_" + 2, cytoplasmaOnChip, 
                    0, OUTPUT_IMAGE_FOLDER);
            // The counter keeps output names distinct across loop passes.
            i ++;
        }
        System.exit(0);
    }
}
