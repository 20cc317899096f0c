/*
 * Wraps one folder and an extension filter, listing, copying, creating and deleting its files and
 * detecting whether its contents changed. save_Files_by_Last_Modify_Time records a snapshot of the
 * folder's files and their modification times, sorted oldest first, in two parallel lists.
 * is_Fold_Changed compares the live folder against that snapshot, and the delete_oldest methods
 * act on its index 0, so the snapshot must be taken before either is used. A file counts as
 * accessible when it can be renamed onto its own path, and create_file_normal waits on that test
 * before writing.
 */
package main.java.com.imagefunction;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FolderFunction {

    private File file;
    /**
     * Suffix a file name must end with to be listed; the value "NONE" turns the filter off.
     */
    private String file_extension;
    private List<File> old_file_list = new ArrayList<File>();    //專門用來暫存資料夾內的圖片檔列表
    /**
     * Time for the file at the same index in old_file_list; both lists are filled, cleared and
     * trimmed together so their indexes stay aligned.
     */
    private List<Long> old_file_last_mod_time_list = new ArrayList<Long>();

    public FolderFunction(String folder_path, String file_extension) {
        file = new File(folder_path);
        this.file_extension = file_extension;
    }

    public String get_folder_path() {
        return file.getPath();
    }

    /**
     * Only entries that pass the extension filter count, so a folder holding only other files
     * reads as empty.
     */
    public boolean is_Folder_Empty() {
        return return_Files_Path().isEmpty();
    }

    public boolean create_Folder() {
        return file.mkdir();
    }

    public boolean is_Folder_Exist() {
        return file.isDirectory();
    }

    public int count_File_in_Folder() {
        return return_Files_Path().size();
    }

    public List<File> return_Files_Path() {
        List<File> return_value = new ArrayList<File>();
        File[] temp_file_path = file.listFiles();
        // A file is kept when the first occurrence of the extension starts where it would have to
        // start to end the name; for "a.png" with ".png", indexOf gives 1 and 5 minus 4 is 1.
        // Subfolders are listed like files.
        if (!(file_extension.equals("NONE"))) {
            for (int i = 0; i <= temp_file_path.length - 1; i++) {
                if ((temp_file_path[i].getName().indexOf(file_extension)) == (temp_file_path[i].getName().length()) - file_extension.length()) {
                    return_value.add(temp_file_path[i]);
                }
            }
        } else {
            for (int i = 0; i <= temp_file_path.length - 1; i++) {
                return_value.add(temp_file_path[i]);
            }
        }
        return return_value;
    }

    /**
     * Renames each file onto its own path and returns true when at least one rename failed, false
     * for an empty list.
     */
    public Boolean check_file_accessing(List<File> file_in_folder) {
        Boolean return_value = true;
        for (int i = 0; i <= file_in_folder.size() - 1; i++) {
            File temp_file = file_in_folder.get(i);
            String temp_file_name = temp_file.getPath();

            File temp_rename_file = new File(temp_file_name);
            // Using & rather than && still renames the remaining files after a failure.
            return_value = return_value & (temp_file.renameTo(temp_rename_file));
        }

        return !return_value;
    }

    public Boolean check_file_accessing(File check_file) {
       
        String temp_file_name = check_file.getPath();

        File temp_rename_file = new File(temp_file_name);
        Boolean return_value = (check_file.renameTo(temp_rename_file));

        return !return_value;
    }

    public String copy_paste_file(File check_file) throws IOException {

        String check_file_path = check_file.getPath();

        // The dot is searched for only from five characters before the end; "img/a.png" (length 9)
        // searches from 4, finds the dot at 5 and gives "img/a_copy.png". Files.copy throws if
        // that copy already exists.
        int index = check_file_path.indexOf(".", check_file_path.length() - 5);
        String paste_file_path = check_file_path.substring(0, index) + "_copy" + check_file_path.substring(index);

        File paste_file = new File(paste_file_path);

        return Files.copy(check_file.toPath(), paste_file.toPath()).toString();
        
    }
    
    /**
     * Keeps deleting after a failure; the result is false if any delete fails, including on a
     * subfolder that is not empty.
     */
    public boolean clear_all(){
        boolean temp_folder_clear = true;

        for (File file1 : file.listFiles()) {
            if (file1.delete() == false) {
                temp_folder_clear = false;
            } // end if
        } // end for
        
        return temp_folder_clear;
    }
    
    /**
     * Deletes the oldest snapshot entry and its "_copy" sibling, named the way copy_paste_file
     * names it, and then clears the snapshot; an empty snapshot makes get(0) throw.
     */
    public boolean delete_oldest_file(){
        boolean temp_folder_clear = true;

        if (old_file_list.get(0).delete() == false) {
            temp_folder_clear = false;
        } // end if
        
        System.out.println("&&&&&&&&&Delete File&&&&&&&&&&");
        System.out.println(old_file_list.get(0).getPath());
        System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
                
        //後續處理可能需要的掃描資料檔案
        String check_file_path = old_file_list.get(0).getPath();

        int index = check_file_path.indexOf(".", check_file_path.length() - 5);
        String paster_file_path = check_file_path.substring(0, index) + "_copy" + check_file_path.substring(index);

        File paste_file = new File(paster_file_path);
        if (paste_file.delete() == false) {
            temp_folder_clear = false;
        }
        
        // After this clear, is_Fold_Changed reports a change whenever the folder still holds
        // files, until the snapshot is taken again.
        old_file_list.clear();
        old_file_last_mod_time_list.clear();
        System.out.println("Delete ScannerStatus file:" + temp_folder_clear);
        
        return temp_folder_clear;
    }
    
    /**
     * Leaves the snapshot untouched, so index 0 still names the deleted file until
     * remove_first_recode_in_old_file_list drops it.
     */
    public boolean delete_oldest_file_only(){
        boolean temp_folder_clear = true;
        if (old_file_list.get(0).delete() == false) {
            temp_folder_clear = false;
        } // end if
        
        return temp_folder_clear;
    }
    
    /**
     * Writes the records back to back with no line breaks, then renames the file to the given name
     * plus ".csv". The result is only what createNewFile returned, so it is false for an existing
     * name even though the content is still written; IOExceptions are printed.
     */
    public boolean create_file(String file_name, List<String> file_content) {

        boolean return_value = false;
        SaveTxt ST = new SaveTxt();
        
        File file1 = new File(file.getPath() + File.separator + file_name);
        File file2 = new File(file.getPath() + File.separator + file_name+".csv");
        
        try {
            return_value = file1.createNewFile();
            ST.writeBuffered(file_content, 1000, file1.getPath());
            
            file1.renameTo(file2);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return return_value;
    }
    
    public boolean create_file_normal(String file_name, List<String> file_content) {

        boolean return_value = false;
        SaveTxt ST = new SaveTxt();
        
        File file1 = new File(file.getPath() + File.separator + file_name);
        
        try {
            return_value = file1.createNewFile();
            // A name that already exists ends the process with status -999.
            if (return_value == false){
                return_value = file1.createNewFile();
                System.out.println("++++++++Fail to create file " + file.getPath() + File.separator + file_name+"+++++++++");
                System.exit(-999);
            }
        } catch (IOException ex) {
            Logger.getLogger(FolderFunction.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            Boolean file_accessible = true;
            // Loops until the rename test succeeds; that false result both triggers the
            // CRLF-separated write and ends the loop.
            while (file_accessible){
                file_accessible = this.check_file_accessing(file1);
                if (file_accessible == false){
                    ST.writeBuffered_with_enter(file_content, 1000, file1.getPath());
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(FolderFunction.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return return_value;
    }
    

    /**
     * Runs a selection sort on lastModified: each pass moves the oldest remaining file into the
     * snapshot. Because the comparison is strict, a tie keeps the file that was listed first.
     */
    public void save_Files_by_Last_Modify_Time() {

        List<File> temp_Files_Path_list = return_Files_Path();
        old_file_last_mod_time_list.clear();
        old_file_list.clear();

        while (!(temp_Files_Path_list.isEmpty())) {
            int last_mod_file_index = -1;
            long min_temp_last_mod_time = Long.MAX_VALUE;
            for (int j = 0; j <= temp_Files_Path_list.size() - 1; j++) {
                if (temp_Files_Path_list.get(j).lastModified() < min_temp_last_mod_time) {
                    last_mod_file_index = j;
                    min_temp_last_mod_time = temp_Files_Path_list.get(j).lastModified();
                }
            }
            old_file_list.add(temp_Files_Path_list.get(last_mod_file_index));
            old_file_last_mod_time_list.add(min_temp_last_mod_time);
            temp_Files_Path_list.remove(last_mod_file_index);
        }

    }

    /**
     * Reports a change when the filtered count differs from the snapshot size, or when a recorded
     * file is missing with the same path and time; a.png recorded at 100 but now at 200 gives
     * true.
     */
    public boolean is_Fold_Changed() {

        Boolean return_value = false;
        List<File> new_file_list = return_Files_Path();

        //確任資料夾內檔案數量是否有變動，從0個檔案有變成1個檔案，可以確認檔案修改;
        if (this.count_File_in_Folder() != old_file_list.size()) {
            return_value = true;
        } else if ((this.count_File_in_Folder() == old_file_list.size())&&(!old_file_list.isEmpty())){
            for (int i = 0; i <= old_file_list.size() - 1; i++) {
                File old_file_name = old_file_list.get(i);
                Boolean find_same_file = false;
                for (int j = 0; j <= new_file_list.size() - 1; j++) {
                    if ((old_file_name.toString().equals(new_file_list.get(j).toString())) && (old_file_last_mod_time_list.get(i) == (new_file_list.get(j).lastModified()))) {
                        find_same_file = true;
                        break;
                    }
                }
                if (find_same_file == false) {
                        System.out.println("Durning folder checking, can't find file:" + old_file_list.get(i).toString());
                        return_value = true;
                        break;
                    }
            }
        }
        return return_value;
    }

    /**
     * Returns the internal list itself, so the caller's edits change the snapshot.
     */
    public List<File> get_File_in_folder() {
        return old_file_list;
    }

    public List<Long> get_File_last_mod() {
        return old_file_last_mod_time_list;
    }
    
    public void remove_first_recode_in_old_file_list(){
        old_file_list.remove(0);
        old_file_last_mod_time_list.remove(0);
    }
} //end class
