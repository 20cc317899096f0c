/*
 * Writes either a list of strings or a two-dimensional string array to a text file through a
 * BufferedWriter of the given buffer size. Each public method opens the writer and hands it to a
 * private helper, which writes, flushes and closes it.
 */
package main.java.com.imagefunction;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * Each write method creates or overwrites the file at path and closes it once the records are
 * written, or once a write fails.
 */
public class SaveTxt {

    /**
     * Records are written back to back with nothing between them.
     */
    public void writeBuffered(List<String> records, int bufSize, String path) throws IOException {

        File file = new File(path);
        FileWriter writer = new FileWriter(file);
        BufferedWriter bufferedWriter = new BufferedWriter(writer, bufSize);
        write(records, bufferedWriter);
        

    }

    /**
     * Each record is followed by CRLF.
     */
    public void writeBuffered_with_enter(List<String> records, int bufSize, String path) throws IOException {

        File file = new File(path);
        FileWriter writer = new FileWriter(file);
        BufferedWriter bufferedWriter = new BufferedWriter(writer, bufSize);
        write_with_enter(records, bufferedWriter);
        

    }

    private void write(List<String> records, Writer writer) throws IOException {
        try {
            for (String record : records) {
                writer.write(record);
            }
              
            writer.flush();
        } finally {
            writer.close();
        }
    }

    private void write_with_enter(List<String> records, Writer writer) throws IOException {
        try {
            for (String record : records) {
                writer.write(record + "\r\n");
            }

            writer.flush();
        } finally {
            writer.close();
        }
    }
    
        /**
         * Writes one line per cell as row, column and value separated by tabs, with row and column
         * counted from 1; records[0][1] = "x" gives "1\t2\tx".
         */
        public void writeBuffered_matrix(String[][] records, int bufSize, String file_path) throws IOException {

        File file = new File(file_path);
        FileWriter writer = new FileWriter(file);
        BufferedWriter bufferedWriter = new BufferedWriter(writer, bufSize);
        write_matrix(records, bufferedWriter);
        
    }
    
        private void write_matrix(String[][] records, Writer writer) throws IOException {
          try {
            int row = records.length;
            // The column count comes from the first row, so records needs at least one row, and
            // every row needs at least as many cells as the first.
            int col = records[0].length;
            
            for (int i=0; i <= row-1; i++){
               for (int j=0; j <= col-1; j++){
                writer.write((i+1) + "\t"+ (j+1) +"\t"+records[i][j]+"\r\n");
               }
          }

          writer.flush();
          } finally {
            writer.close();
          }
    }

}
