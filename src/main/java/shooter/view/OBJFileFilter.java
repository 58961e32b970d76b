package shooter.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filter to filter .object files
 */
public class OBJFileFilter extends FileFilter{
    //description of filter
    String description = "*.object";
    
    /**
     * Accept directories and only .object or .OBJECT files
     * @param f file
     * @return true if can accept
     */
     public boolean accept(File f){
        // Directories must be accepted so the chooser can still open them.
        if (f.isDirectory()){
            return true;
        }//if
        
		//check for recognized extension
         if (f.getPath().endsWith(".object") || 
			f.getPath().endsWith(".OBJECT")){
			return true;
         }//if
		 // The match is case-sensitive, so a mixed-case extension such as .Object is rejected.
		 return false;
     }//accept
     
     /**
      * return description of filter
      * @return description
      */
     public String getDescription(){
         return description;
     }//getDescription
}//OBJFileFilter
