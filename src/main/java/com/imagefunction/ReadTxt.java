package main.java.com.imagefunction;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ReadTxt {

    private int[] infoRowLocation; // the location of the region information;
    private int antigenNum = 0;                          // used for record the antigen number;

    /**
     * This reads every line of the file and returns an empty list if reading fails.
     */
    public List<String> readFile2(String pathway) {
        List<String> wordList = new ArrayList<String>();      //apply for the wordList;

        File file_to_read = new File(pathway);
        Path file_path = file_to_read.toPath();
        BufferedReader br = null;
        
        try {
            // wait until the file becomes readable
            while(!(Files.isReadable(file_path))){
                
            }
            
            String word;                                                   //apply for the word;
            br = new BufferedReader(new FileReader(pathway));
            while ((word = br.readLine()) != null) {                        //loop for assigned file;
                wordList.add(word);                                         //add each row;
            }                                                             //while
            
            

        } catch (IOException e) {                                        //catch the IO error;
            e.printStackTrace();                                        //print the error;
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return wordList;
    }

    /**
     * This records the row index of each line starting with ">" into infoRowLocation. The first
     * antigenNum slots of that array are valid.
     */
    public List<String> readFasta(String pathway) {
        String startMarker = ">";
        List<String> fastaContent;
        fastaContent = this.readFile2(pathway);                  // get the file data for decomposing.
        int rowFasta = fastaContent.size();     // get the file data size (row Number)       
        infoRowLocation = new int[rowFasta];                         // the location of the region information; the location maxSize = rowFasta ;
        antigenNum = 0;
        System.out.println("Fasta File Size=" + rowFasta);
        for (int i = 0; i <= rowFasta - 1; i++) {                // start to locate the row including the information data.
            String tempString = fastaContent.get(i);
            if (tempString.startsWith(startMarker)) {         // according to the starter.
                infoRowLocation[antigenNum] = i;                 // according to the location, set the location to Array.                
                antigenNum++;
            }
        }
        return fastaContent;
    }

    public int getAntigenNum() {
        return antigenNum;
    }

    public int[] getInfoRowLocation() {
        return infoRowLocation;
    }
    
    /**
     * The caller supplies the dimensions. A line with fewer than colNum-1 delimiters makes
     * substring throw, and more than rowNum lines overflow the array. colNum must be at least 2.
     */
    public String[][] readFile2Array(String pathway, String delimiter,int rowNum, int colNum) {
        
        //initial the stringArray for saving the data.
        String [][] stringArray = new String[rowNum][colNum];
        
        int[] delimiterArray = new int[colNum-1];

        BufferedReader br = null;
        try {
            String word;                                                   //apply for the word;
            int i;
            int j =0;

            br = new BufferedReader(new FileReader(pathway));

            while ((word = br.readLine()) != null) {                       //loop for assigned file;
                i=1;

                //parsing the head of row.
                delimiterArray[0] = word.indexOf(delimiter, 0);
                stringArray[j][0]= word.substring(0, delimiterArray[0]);

                //parsing the middle of row.
                for (i=1;i<colNum-1;i++){

                    delimiterArray[i]= word.indexOf(delimiter, delimiterArray[i-1]+1);
                    stringArray[j][i]= word.substring(delimiterArray[i-1]+1, delimiterArray[i]);
                } // end for
                
                //parsing the tail of row.
                stringArray[j][colNum-1]= word.substring(delimiterArray[i-1]+1, word.length());
                j++;
            } // while
        } catch (IOException e) {                                        //catch the IO error;
            e.printStackTrace();                                        //print the error;
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return  stringArray;
    }
}
