package main.java.com.imageprocesscontant;

public class ImageConstant {

    //ANA芯片阈值
    public static final int ANA_CHIP_TH = 20000;
    
    //ANA芯片图像处理结果保存文件夹：
    public static final String OUTPUT_IMAGE_FOLDER = "C:\\TestDATA\\IMAGE\\";
    
    //ANA 算法使用常量：
    public static final float PI = 3.1415927f;
    //Cell Nucleus size min and max，以像素点数目计
    public static final int Min_CellSize_PixelCount = 400; 
    /**
     * Nucleus size range in pixel counts; regions outside 400 to 1200 pixels are not treated as
     * cells.
     */
    public static final int Max_CellSize_PixelCount = 1200;
    //Cell Circularity min
    public static final float Min_CellCircularity = 0.55f;
    //Binary image Threshold of cell nucleus
    public static final int BinaryTH_CellNucleus = 255;
    //Min cell Count Per Chip
    public static final int Min_CellCount_Per_Chip = 10;
    
    //Cytoplasm Signal TH, when Cytoplasm signal bigger than this value, this pixel will be counted as signal pixel, or not.
    public static final int Cytoplasm_Signal_TH = 65536-5531;
    
    //ROI edge remove times, remove the ROI edge (boundary) n times
    public static final int ROIEdgeRemoveTimes = 1;
    
    //模除 MOD 的取值
    public static final int MOD = 10000;
}
