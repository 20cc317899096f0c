/*
 * Shows how to call the cell recognition pipeline on one chip: a reflected image and a cyan image
 * are passed, in that order, to runANA_ROI together with a log folder. The returned result gives
 * the nucleus list, the signal mean and the cell pixel ratio, which are printed on one line.
 */
package test;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import main.java.com.ANAChipImage.ANA_CellRecognition;
import main.java.com.imageProcessException.ChipInfoException;
import main.java.com.imagemodel.ANA_ROI_Result;
import main.java.com.imagemodel.ROIClass;

public class howToUse_runANA_ROI {
    public static void main(String[] args) {
        //load sample files :
        File reflectFile = new File("C:\\Users\\demo\\Desktop\\pn\\reflect\\", "Scanner_TestDevice_Plate_ANAC80020220000410_Chip_G12_IMAGE_0_0.tif");
        File cyanFile = new File("C:\\Users\\demo\\Desktop\\pn\\488\\", "Scanner_TestDevice_Plate_ANAC80020220000410_Chip_G12_IMAGE_0_1.tif");
        ArrayList<File> fileList = new ArrayList<File>();
        // The reflected file is added before the cyan file, so it sits at index 0 of the list.
        fileList.add(reflectFile);
        fileList.add(cyanFile);
        
        //load the log file folder:
        File outputImageFolder = new File("C:\\TestDATA\\Log\\");
        // Watershed separation of touching nuclei is switched off for this run.
        boolean ifWaterShed = false;
        //run the cell recognition module:
        try {
            ANA_ROI_Result ANAresult = ANA_CellRecognition.runANA_ROI(fileList, outputImageFolder, false, ifWaterShed);
            ArrayList<ROIClass> nucleusList = ANAresult.getNucleusList();
            System.out.println("Cell：" + nucleusList.size()
                    + "\tCellPixelMean:" + ANAresult.getSignalMean()
                    + "\tCellPixelRatio:" + ANAresult.getCellPixelRatio());
        } catch (ChipInfoException ex) {
            Logger.getLogger(howToUse_runANA_ROI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(howToUse_runANA_ROI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(howToUse_runANA_ROI.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The process exits even after an exception, since every failure above is caught and
        // logged.
        System.exit(0);
    }
    
}
