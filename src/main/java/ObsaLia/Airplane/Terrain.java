/*
 * Declares a terrain class whose generateTerrain method returns null.
 */
package ObsaLia.Airplane;

import javax.media.j3d.BranchGroup;

public class Terrain {
    
  BranchGroup generateTerrain(){
    return null;
  }
  
  
}
