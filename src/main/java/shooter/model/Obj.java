/*
 * Groups the surfaces of a named object with its color and reference axis name. It also derives
 * new IDs, sequence numbers, name checks, the next selection and activation summaries from the
 * surface list. IDs are compared as int values, and lookups scan the list in insertion order.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Color3f;

public class Obj {
    private String name;
    private Color3f color;
    private String refAxisName;

    /**
     * Insertion order matters, because getNextSelectID and replaceSurface take the first match in
     * list order.
     */
    private List<ObjSurface> surfaceList = new ArrayList<ObjSurface>();

    private boolean initActivate = false;

    public boolean isInitActivate() {
        return initActivate;
    }

    public void setInitActivate(boolean initActivate) {
        this.initActivate = initActivate;
    }

    public Obj(String name,String refAxisName, Color3f color) {
        this.name = name;
        this.refAxisName = refAxisName;
        this.color = color;
    }

    public Color3f getColor() {
        return color;
    }

    public void setColor(Color3f color) {
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRefAxisName() {
        return refAxisName;
    }

    public void setRefAxisName(String refAxisName) {
        this.refAxisName = refAxisName;
    }

    /**
     * Finds the position by matching ID. If no surface has oldSurface's ID, idx stays 0 and the
     * first entry is overwritten. On an empty list the set call throws IndexOutOfBoundsException.
     */
    public void replaceSurface(ObjSurface oldSurface,ObjSurface newSurface) {
        int idx = 0;
        for(int i = 0;i<this.surfaceList.size();i++) {
            ObjSurface objSurface = surfaceList.get(i);
            if(objSurface.getID().intValue()== oldSurface.getID().intValue()) {
                idx = i;
                break;
            }
        }
        surfaceList.set(idx, newSurface);
    }

    public void addSurface(ObjSurface surface) {
        surfaceList.add(surface);
    }

    /**
     * Removes the first element equal to surface, using ObjSurface's equals, and does nothing when
     * none is found.
     */
    public void removeSurface(ObjSurface surface) {
        surfaceList.remove(surface);
    }

    public List<ObjSurface> getSurfaceList() {
        return surfaceList;
    }

    /**
     * Returns true only when no surface already has this exact name. The loop keeps scanning after
     * a match, but the result is the same.
     */
    public boolean isValidName(String surfaceName) {
        boolean isValid = true;
        for(ObjSurface surface:surfaceList) {
            if(surface.getName().equals(surfaceName)) {
                isValid =  false;
            }
        }
        return isValid;
    }

    /**
     * Takes the largest value among all surface IDs and all names that parse as numbers (floored),
     * then adds one. Names that do not parse count as 0. Example: IDs 1 and 2 with names "3.7" and
     * "B" give max(2, 3, 0) = 3, so the result is 4. An empty list gives 1.
     */
    public int getNextSeqNum() {
        int seqNum = 0;
        int max = 0;
        for (ObjSurface surface : this.surfaceList) {

          int surfaceID = surface.getID();
          if(surfaceID>max) {
            max = surfaceID;
          }
          int iSurfaceName = 0;
          try {

            double num = Double.parseDouble(surface.getName());
            iSurfaceName = (int) Math.floor(num);
          }
          catch(Exception ex) {

          }
          if(iSurfaceName>max) {
            max = iSurfaceName;
          }

        }
        seqNum = max + 1;
        return seqNum;
    }

    /**
     * Returns the first surface whose ID equals id, or null when none does.
     */
    public ObjSurface getSurface(Integer id){
        ObjSurface objSurface = null;
        for(ObjSurface oS:this.surfaceList){
            int surfaceObjID = oS.getID();
            if(surfaceObjID==id){
                objSurface = oS;
                break;
            }

        }
        return objSurface;
    }

    /**
     * Returns one more than the highest ID and does not fill gaps: IDs 1 and 5 give 6, and an
     * empty list gives 1.
     */
    public int getNextSurfaceID() {
        int ID = 0;
        int max = 0;
        for (ObjSurface surface : this.surfaceList) {

            int surfaceID = surface.getID();
            if (surfaceID > max) {
                max = surfaceID;
            }

        }
        ID = max + 1;
        return ID;
    }

    /**
     * Picks the first surface in list order whose ID is greater than the given one, which is not
     * always the smallest greater ID. Example: IDs [1, 5, 3] with surface 1 give 5. If none is
     * greater, it falls back to the highest ID, and to 0 on an empty list.
     */
    public int getNextSelectID(ObjSurface surface) {
      int nextID = -1;
      int id = surface.getID();
      for(int i = 0; i<this.surfaceList.size();i++){
        ObjSurface next = surfaceList.get(i);
        if(next.getID()>id) {
          nextID =  next.getID();
          break;
        }
      }
      int max = 0;
      if(nextID==-1) {
        for (ObjSurface next : this.surfaceList) {
          int surfaceID = next.getID();
          if (surfaceID > max) {
            max = surfaceID;
          }
        }
        nextID =  max;
      }

      return nextID;
    }

    public boolean containsSurface(String surfaceName) {
        boolean contains = false;
        for(ObjSurface surface:surfaceList) {
            if(surface.getName().equals(surfaceName)) {
              contains = true;
              break;
            }
        }
        return contains;
    }

    /**
     * True only when the list is non-empty and every surface is activated. An empty list gives
     * false.
     */
    public boolean isAllSurfaceActivated() {
        boolean isAllActivated = true;
        for(ObjSurface surface:this.surfaceList){
                if(!surface.isActivated()){
                    isAllActivated = false;
                    break;
                }
        }
        if(surfaceList.size()==0) {
            isAllActivated = false;
        }
        return isAllActivated;
    }


    /**
     * True as soon as one surface is activated. An empty list gives false.
     */
    public boolean isAnySurfaceActivated() {
      boolean isAnyActivated = false;
      for(ObjSurface surface:this.surfaceList){
        if(surface.isActivated()){
          isAnyActivated = true;
          break;
        }
      }
      return isAnyActivated;
    }
}
