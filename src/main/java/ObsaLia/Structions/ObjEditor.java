/*
 * Rewrites a Wavefront OBJ file into a new file while the inherited loader walks it line by line.
 * Vertex lines are re-emitted with their second coordinate halved, and texture coordinate, normal,
 * face and material lines are copied unchanged. The writer is opened in the constructor and
 * flushed and closed in the end-of-loading hook, so all processing has to happen between those two
 * calls.
 */
package ObsaLia.Structions;

import java.io.FileWriter;
import java.io.IOException;

public class ObjEditor extends ObjectLoader {

    //ATRIBUTE
    protected FloatStringParser floatParser = new FloatStringParser();
    FileWriter writer;
    
    
    
    
    /**
     * If the file cannot be opened, the exception is only printed, and construction still
     * completes with writer left null.
     */
    public ObjEditor(String pathNewFile) {
        try {
            writer = new FileWriter(pathNewFile);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

            
    }
    
    
    
    @Override
    protected void endLoadin(ObjScene scene) {
        try {
            writer.flush();
            writer.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    //PROCESSY
    //--------------------------------------------------------------------------
    //Vertex
    @Override
    protected void processVertex(String line, ObjScene scene) {
        floatParser.setLine(line);

        float v1 = 0;
        float v2 = 0;
        float v3 = 0;
        
        // the vertex is written only when all three coordinates are present
        if (floatParser.hasNext()) {
            v1 = floatParser.getNext();
            if (floatParser.hasNext()) {
                v2 = floatParser.getNext();
                if (floatParser.hasNext()) {
                    v3 = floatParser.getNext();
                    try {
                        // Only the second value is scaled, and float concatenation adds a decimal
                        // part, so parsed values 1, 4 and 2 become the line v 1.0 2.0 2.0; any
                        // values beyond the third are dropped.
                        writer.write("v " + v1 + " " + v2*0.5f + " " + v3+ "\n");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                } else errPrinter("Vertex coordinate 3 not found");
            } else errPrinter("Vertex coordinate 2 not found");
        } else errPrinter("Vertex coordinate 1 not found");
            
    }
    //--------------------------------------------------------------------------
    //Texture Koordinates
    @Override
    protected void proccessTextureCoord(String line, ObjScene scene) {
        try {
            // The raw line is copied as given with a newline appended, so its content is neither
            // reparsed nor reformatted.
            writer.write(line+ "\n");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    //--------------------------------------------------------------------------
    //Normals
    @Override
    protected void processNormal(String line, ObjScene scene) {
        try {
            writer.write(line+ "\n");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    //--------------------------------------------------------------------------
    //Face
    @Override
    protected void processFace(String line, ObjScene scene) {
        try {
            writer.write(line+ "\n");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    //--------------------------------------------------------------------------
    //Meterial
    //--------------------------------------------------------------------------
    @Override
    protected void changeUsedMaterial(String line, ObjScene scene) {
        try {
            writer.write(line+ "\n");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        
    }
    //--------------------------------------------------------------------------
    @Override
    protected void processMaterial(String line, ObjScene scene) {
        try {
            writer.write(line+ "\n");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
}
