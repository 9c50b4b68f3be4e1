package ObsaLia.Structions;

import com.sun.j3d.loaders.IncorrectFormatException;
import com.sun.j3d.loaders.Loader;
import com.sun.j3d.loaders.ParsingErrorException;
import com.sun.j3d.loaders.Scene;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.media.j3d.ImageComponent2D;

/**
 * This class is an implementation of a loader of .obj file format.
 * It reads vertex positions, normals and texture coordinates, face definitions
 * and used material changes.
 * It also reads mtl files (material files) with material definitions and diffuse texture images.
 * It also reads animation files with a definition of keyframe animations.
 * The read data are stored in an ObjScene object.
 */
public class ObjectLoader implements Loader{
    /**
     * RESIZE constant flag for when loading mesh objects
     * @see #load(java.lang.String) load
     */
    public static final int RESIZE=0x01;
    /**
     * GENERATE_NORMALS constant flag for when loading mesh objects
     * @see #load(java.lang.String) load
     */
    public static final int GENERATE_NORMALS=0x02;
    /**
     * LOAD_ANIMATIONS constant flag for when loading mesh objects
     * @see #load(java.lang.String) load
     */
    public static final int LOAD_ANIMATIONS=0x04;
    /**
     * BEST_TEXTURE_FILTERING constant flag for when loading mesh object textures
     * @see #load(java.lang.String) load
     */
    public static final int BEST_TEXTURE_FILTERING=0x08;
    
    /**
     * A class to parse a line of float numbers and their separators
     */
    protected class FloatStringParser{
        /**
         * Parser state is kept between calls. setLine places the cursor on the first number, and
         * each getNext leaves the cursor on the start of the next number or at the line end.
         */
        private String line;
        private boolean hasNextFloat;
        private char separator;
        private int actualPosition;

        /**
         * Sets a new string to find float numbers and their separators
         * @param line new line to parse
         */
        void setLine(String line) {
            this.line = line;
            actualPosition=0;
            hasNextFloat=false;
            // A number starts at a digit, or at a '-' directly followed by a digit. Command words
            // such as "vt" or "Kd" hold no digits and are skipped. For "v 1.5 -2 3" the cursor
            // stops at index 2 and the separator is ' '.
            while (actualPosition<this.line.length()) {
                if (Character.isDigit(this.line.charAt(actualPosition))
                        ||(this.line.charAt(actualPosition)=='-'&&actualPosition+1<this.line.length()&&Character.isDigit(this.line.charAt(actualPosition+1)))) {
                    hasNextFloat=true;
                    // A number at index 0 has no preceding character, so the separator keeps its
                    // value from the previous line.
                    if(actualPosition!=0)
                        separator=this.line.charAt(actualPosition-1);
                    break;
                }
                actualPosition++;
            }
        }
        
        /**
         * Returns next float number and updates separator and flag whether it has another float number.
         * If no float number is in a line it can throw an exception.
         * @return next float number
         */
        public float getNext(){
            // Precondition: hasNext() is true. Otherwise the substring is empty, and
            // Float.parseFloat throws a NumberFormatException that the loader does not catch.
            boolean maxOneE=false;
            int startPostion=actualPosition;
            // Digits, '.', '-', '+' (as in "1.5e+01") and 'E' or 'e' stay in the number. The first
            // other character ends it and is kept as the separator. A number that runs to the line
            // end leaves the separator unchanged.
            while (actualPosition<line.length()) {
                if(!(Character.isDigit(line.charAt(actualPosition))||line.charAt(actualPosition)=='.'||line.charAt(actualPosition)=='-'||line.charAt(actualPosition)=='+'||((line.charAt(actualPosition)=='E'||line.charAt(actualPosition)=='e')&&!maxOneE))){
                    maxOneE=true;
                    separator=line.charAt(actualPosition);
                    break;
                }
                actualPosition++;
            }
            // For "1.5 -2" the first call parses "1.5", sets the separator to ' ' and moves the
            // cursor onto the '-'.
            float res=Float.parseFloat(line.substring(startPostion, actualPosition));
            hasNextFloat=false;
            // Skips ahead to the next number start, using the same rule as setLine.
            while (actualPosition<line.length()) {
                if(Character.isDigit(line.charAt(actualPosition))||(line.charAt(actualPosition)=='-'&&actualPosition+1<line.length()&&Character.isDigit(line.charAt(actualPosition+1)))){
                    hasNextFloat=true;
                    break;
                }
                actualPosition++;
            }
            return res;
        }
        
        /**
         * Returns whether there is next float number in a line
         * @return true if there is next float number
         */
        public boolean hasNext() {
            return hasNextFloat;
        }
        
        /**
         * Returns the last float numbers separator
         * @return last separator
         */
        public char getSeparator(){
            return separator;
        }
    }

    /**
     * A class to parse a line of unsigned int numbers and their separators
     */
    protected class UIntStringParser{
        private String line;
        private boolean hasNextInt;
        private char separator;
        private int actualPosition;

        /**
         * Sets a new string to find unsigned int numbers and their separators
         * @param line new line to parse
         */
        void setLine(String line) {
            this.line = line;
            actualPosition=0;
            hasNextInt=false;
            // Only digits start a number. Every other character, including '-' and '/', is
            // skipped.
            while (actualPosition<this.line.length()) {
                if (Character.isDigit(this.line.charAt(actualPosition))) {
                    hasNextInt=true;
                    if(actualPosition!=0)
                        separator=this.line.charAt(actualPosition-1);
                    break;
                }
                actualPosition++;
            }
        }
        
        /**
         * Returns next int number and updates separator and flag whether it has another int number.
         * If no int number is in a line it can throw an exception.
         * @return next int number
         */
        public int getNext(){
            // Precondition: hasNext() is true. An empty digit run makes Integer.parseInt throw a
            // NumberFormatException. So does a run beyond int range, such as 3000000000.
            int startPostion=actualPosition;
            while (actualPosition<line.length()) {
                // The first non-digit ends the number and becomes the separator, e.g. '/' inside
                // "3/7/2". processFace uses it to tell a lone vertex index from a slash-joined
                // group.
                if(!Character.isDigit(line.charAt(actualPosition))){
                    separator=line.charAt(actualPosition);
                    break;
                }
                actualPosition++;
            }
            int res=Integer.parseInt(line.substring(startPostion, actualPosition));
            hasNextInt=false;
            while (actualPosition<line.length()) {
                if(Character.isDigit(line.charAt(actualPosition))){
                    hasNextInt=true;
                    break;
                }
                actualPosition++;
            }
            return res;
        }
        
        /**
         * Returns whether there is next int number in a line
         * @return true if there is next int number
         */
        public boolean hasNext() {
            return hasNextInt;
        }
        
        /**
         * Returns the last int numbers separator
         * @return last separator
         */
        public char getSeparator(){
            return separator;
        }
    }
    
    /**
     * FloatStringParser object to parse line with float numbers
     */
    protected FloatStringParser floatParser=new FloatStringParser();
    /**
     * UIntStringParser object to parse line with unsigned int numbers
     */
    protected UIntStringParser uIntParser=new UIntStringParser();
    /**
     * These are zero-based line counters used only in error messages. All loader fields change
     * during a load, so one ObjectLoader must not run two loads at once.
     */
    private int procesingLine=0;
    private int procesingMtlLine=0;
    private int procesingAnimLine=0;
    /**
     * path is the folder that mtllib and animlib names resolve against. mtlFolder is the folder of
     * the latest mtl file and is used for its map_Kd textures.
     */
    private String path="";
    private String mtlFolder="";
    /**
     * Bit set of RESIZE, GENERATE_NORMALS, LOAD_ANIMATIONS and BEST_TEXTURE_FILTERING, combined
     * with '|'.
     */
    private int flags=0;
    
    /**
     * Calculates the folder part of a file path, up to and including the last '\' or '/'.
     * @param path a path to a file
     * @return path to folder which contains a file, or an empty string if there is none.
     */
    private String getFolderPath(String path) {
        // Scans backwards for the last separator. Both '\' and '/' count. "models/car.obj" gives
        // "models/", and "car.obj" gives "".
        int endFolderPrefix=path.length()-1;
        while (endFolderPrefix>0) {
            if(path.charAt(endFolderPrefix)=='\\'||path.charAt(endFolderPrefix)=='/'){
                return path.substring(0, endFolderPrefix+1);
            }
            endFolderPrefix--;
        }
        return "";
    }
    
    /**
     * Constructs a new OBJ file loader with no loading flags.
     */
    public ObjectLoader() {
    }

    /**
     * Constructs a new OBJ file loader with specified flags
     * @param flags Use constant flags: RESIZE, GENERATE_NORMALS, LOAD_ANIMATIONS, BEST_TEXTURE_FILTERING.
     * @see #RESIZE
     * @see #GENERATE_NORMALS
     * @see #LOAD_ANIMATIONS
     * @see #BEST_TEXTURE_FILTERING
     */
    public ObjectLoader(int flags) {
        this.flags=flags;
    }
    
    
    /**
     * Loads an OBJ object file and returns a Scene containing the data from the OBJ model file.
     * The folder of the file is used as the base path for the referenced mtl and animation files.
     * <P>
     * @param filename The file name of the file to be loaded.
     * @return A Scene containing a scene graph described by the .obj file contents.
     * @exception java.io.FileNotFoundException Thrown if the file specified in the filename
     * parameter can not be found.
     * @exception com.sun.j3d.loaders.IncorrectFormatException Thrown if the file specified
     * is not a valid .obj file.
     * @exception com.sun.j3d.loaders.ParsingErrorException Thrown if the file
     * contains corrupt data.
     */
    @Override
    public Scene load(String filename) throws java.io.FileNotFoundException, com.sun.j3d.loaders.IncorrectFormatException, com.sun.j3d.loaders.ParsingErrorException {
        // The file is opened before any state changes, so a missing file throws
        // FileNotFoundException and leaves the loader untouched.
        FileReader fileReader=new FileReader(filename);

        // Must be set before parsing, because mtllib and animlib lines are resolved against it
        // while the file is being read.
        path=getFolderPath(filename);
        procesingLine=0;
        Scene scene=load(fileReader);

        // load(Reader) has already closed this reader through its BufferedReader. Closing a
        // FileReader again has no effect.
        try {
            fileReader.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return scene;
    }

    /**
     * Unsupported load obj file object with URL
     * @param url The URL of the file to be loaded.
     * @return A Scene containing a scene graph described by the file contents pointed to by the URL object.
     * @exception FileNotFoundException Thrown if the file specified in the URL can not be found.
     * @exception IncorrectFormatException Thrown if the file specified is not a valid file.
     * @exception ParsingErrorException Thrown if the file contains corrupt data.
     */
    @Override
    public Scene load(URL url) throws java.io.FileNotFoundException, com.sun.j3d.loaders.IncorrectFormatException, com.sun.j3d.loaders.ParsingErrorException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Loads an OBJ object file from a reader and returns a Scene containing the data from the OBJ model file.
     * Referenced mtl and animation files are resolved against the base path.
     * <P>
     * @param reader The Reader used to read an OBJ file.
     * @return A Scene containing a scene graph described by the file contents.
     * @exception java.io.FileNotFoundException Thrown if the file specified in the filename
     * parameter can not be found.
     * @exception com.sun.j3d.loaders.IncorrectFormatException Thrown if the file specified
     * is not a valid .obj file.
     * @exception com.sun.j3d.loaders.ParsingErrorException Thrown if the file contains corrupt data.
     */
    @Override
    public Scene load(Reader reader) throws java.io.FileNotFoundException, com.sun.j3d.loaders.IncorrectFormatException, com.sun.j3d.loaders.ParsingErrorException{
        ObjScene scene=new ObjScene();
        
        // Closing the BufferedReader also closes the given reader.
        BufferedReader bufferedReader=new BufferedReader(reader);
        try {
            String line;
            while ((line=bufferedReader.readLine())!=null) {                
                if(line.length()>0)
                    switch(line.charAt(0)){
                            case 'a':
                                // animlib lines are skipped unless LOAD_ANIMATIONS is set.
                                if((flags&LOAD_ANIMATIONS)>0)
                                    proccessAnimationFile(line, scene);
                                break;
                            case 'v':
                                // The second character selects "v " (position), "vt" or "vn". Any
                                // other v-line is ignored.
                                switch (line.charAt(1)) {
                                    case ' ':
                                        processVertex(line, scene);
                                        break;
                                    case 't':
                                        proccessTextureCoord(line, scene);
                                        break;
                                    case 'n':
                                        processNormal(line, scene);
                                        break;
                                }
                                break;
                            case 'f':
                                processFace(line, scene);
                                break;
                            case 'm':
                                processMaterial(line, scene);
                                break;
                            case 'u':
                                changeUsedMaterial(line, scene);
                                break;
                    }
                // Blank and ignored lines are counted too, so error messages give the zero-based
                // line number in the file.
                procesingLine++;
            }
            bufferedReader.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        
        endLoadin(scene);
        return scene;
    }
    
    /**
     * endLoadin is called at the end of load(Reader reader) and calls scene.endLoading function with proper arguments.
     * @param scene - the loaded scene object used in the reading process in load(Reader reader).
     * @see #load(java.io.Reader) load
     */
    protected void endLoadin(ObjScene scene){
        // Runs once, after every line has been read. It is protected so subclasses can pass other
        // arguments.
        scene.endLoading(flags, scene.root, false);
    }

    /**
     * Unsupported set base URL for load obj file objects
     * @param url - The URL to use to resolve relative file paths.
     * @see #load(java.io.Reader) load
     */
    @Override
    public void setBaseUrl(URL url) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Sets a base file path used to resolve the referenced mtl and animation files.
     * @param basePath - The path to use to resolve relative file paths.
     * @see #load(java.io.Reader) load
     */
    @Override
    public void setBasePath(String basePath) {
        // Replaces the folder set by load(String). load(Reader) keeps whatever value was set last.
        this.path=basePath;
    }

    /**
     * Unsupported get base URL for load obj file objects
     * @see #load(java.io.Reader) load
     */
    @Override
    public URL getBaseUrl() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns the base file path used to resolve the referenced mtl and animation files.
     * @return the base file path
     * @see #load(java.io.Reader) load
     */
    @Override
    public String getBasePath() {
        return path;
    }

    /**
     * Set the load flags. Use constant flags: RESIZE, GENERATE_NORMALS, LOAD_ANIMATIONS, BEST_TEXTURE_FILTERING.
     * The flags are passed to the scene object at the end of loading.
     * Note that the loader does not use RESIZE, GENERATE_NORMALS flags in the process of reading the file
     * @param newFlags - object load flags
     * @see #load(java.io.Reader) load
     * @see #RESIZE resize
     * @see #GENERATE_NORMALS generate_normals
     * @see #LOAD_ANIMATIONS load_animations
     * @see #BEST_TEXTURE_FILTERING best_texture_filtering
     */
    @Override
    public void setFlags(int newFlags) {
        flags=newFlags;
    }

    /**
     * Returns the load flags. Possible constant flags: RESIZE, GENERATE_NORMALS, LOAD_ANIMATIONS, BEST_TEXTURE_FILTERING.
     * @see #load(java.io.Reader) load
     * @see #RESIZE resize
     * @see #GENERATE_NORMALS generate_normals
     * @see #LOAD_ANIMATIONS load_animations
     * @see #BEST_TEXTURE_FILTERING best_texture_filtering
     */
    @Override
    public int getFlags() {
        return flags;
    }
    
    /**
     * Write an obj file error message to a console.
     * @param errMesage a text message to write to a console.
     */
    protected void errPrinter(String errMesage){
        System.out.println(errMesage+" on line:"+procesingLine+" in obj file");
    }

    /**
     * Write a mtl file error message to a console.
     * @param errMesage a text message to write to a console.
     */
    protected void errPrinterMtl(String errMesage){
        System.out.println(errMesage+" on line:"+procesingMtlLine+" in mtl file");
    }
    /**
     * Write an animation file error message to a console.
     * @param errMesage a text message to write to a console.
     */
    protected void errPrinterAnim(String errMesage){
        System.out.println(errMesage+" on line:"+procesingAnimLine+" in anim file");
    }
    
    /**
     * Parse obj file vertex coordinates and add the parsed coordinates to the reading mesh object.
     * Possible errors are written to the console.
     * @param line a 'v ' line from a reading obj file.
     * @param scene the reading mesh object.
     */
    protected void processVertex(String line, ObjScene scene){
        // Missing coordinates stay 0 and the vertex is still added. This way each 'v ' line adds
        // exactly one vertex, keeping face indexes aligned with file order. Numbers after the
        // third are ignored.
        floatParser.setLine(line);
        float v1=0,v2=0,v3=0;
        if(floatParser.hasNext()){
            v1=floatParser.getNext();
            if(floatParser.hasNext()){
                v2=floatParser.getNext();
                if(floatParser.hasNext())
                    v3=floatParser.getNext();
                else
                    errPrinter("Vertex coordinate 3 not found");
            }else
                errPrinter("Vertex coordinate 2 not found");
        }else
            errPrinter("Vertex coordinate 1 not found");
        
        scene.addVertex(v1, v2, v3);
    }

    /**
     * Parse obj file texture coordinates and add the parsed texture coordinates to the reading mesh object.
     * Possible errors are written to the console.
     * @param line a 'vt' line from a reading obj file.
     * @param scene the reading mesh object.
     */
    protected void proccessTextureCoord(String line, ObjScene scene){
        // Only u and v are read, and a third value is ignored. Missing values become 0, and the
        // coordinate is still added.
        floatParser.setLine(line);
        float tc1=0,tc2=0;
        if(floatParser.hasNext()){
            tc1=floatParser.getNext();
            if(floatParser.hasNext())
                tc2=floatParser.getNext();
            else
                errPrinter("Texture coord 2 not found");
        }else
            errPrinter("Texture coord 1 not found");
        
        scene.addTextureCoordinate(tc1, tc2);
    }

    /**
     * Parse obj file normal coordinates and add the parsed normal coordinates to the reading mesh object.
     * Possible errors are written to the console.
     * @param line a 'vn' line from a reading obj file.
     * @param scene the reading mesh object.
     */
    protected void processNormal(String line, ObjScene scene) {
        // As with vertices, a normal is added even when values are missing, so each 'vn' line adds
        // exactly one normal.
        floatParser.setLine(line);
        float n1=0,n2=0,n3=0;
        if(floatParser.hasNext()){
            n1=floatParser.getNext();
            if(floatParser.hasNext()){
                n2=floatParser.getNext();
                if(floatParser.hasNext())
                    n3=floatParser.getNext();
                else
                    errPrinter("Normal coordinate 3 not found");
            }else
                errPrinter("Normal coordinate 2 not found");
        }else
            errPrinter("Normal coordinate 1 not found");
        
        scene.addNormal(n1, n2, n3);
    }

    /**
     * Parse obj file face record and add the parsed vertex, texture and normal indexes to the reading mesh object.
     * @param line a 'f' line from a reading obj file.
     * @param scene the reading mesh object.
     */
    protected void processFace(String line, ObjScene scene){
        // newFace and endFace bracket every face, even one with no indexes. Each group is "v",
        // "v/t", "v/t/n" or "v//n". A ' ' after an index, or the line end, closes the group.
        // "f 1/2/3 4/5/6" adds two full groups; "f 1 2 3" adds three plain vertex indexes.
        scene.newFace();
        uIntParser.setLine(line);
        while (uIntParser.hasNext()) {
            int vi=uIntParser.getNext();
            if(uIntParser.getSeparator()==' '||!uIntParser.hasNext())
                scene.addFaceVertIndex(vi);
            else if(line.contains("//"))
                scene.addFaceVertNormIndex(vi, uIntParser.getNext());
            else{
                // After t, a ' ' or the line end closes a "v/t" group. Otherwise a normal index
                // follows.
                int ti=uIntParser.getNext();
                if(uIntParser.getSeparator()==' '||!uIntParser.hasNext())
                    scene.addFaceVertTexIndex(vi, ti);
                else{
                    int ni=uIntParser.getNext();
                    scene.addFaceVertTexNormIndex(vi, ti, ni);
                }
            }
        }
        scene.endFace();
    }

    /**
     * Parse obj file a "usemtl " line and call the reading mesh object to change the used material.
     * Possible errors are written to the console.
     * @param line a "usemtl " line from a reading obj file.
     * @param scene the reading mesh object.
     */
    protected void changeUsedMaterial(String line, ObjScene scene) {
        // The material name is the rest of the line after "usemtl ", kept as is. "usemtl wood"
        // selects "wood".
        if(line.startsWith("usemtl "))
            scene.changedUsingMaterial(line.substring(7));
        else
            errPrinter("Unknow line command starting with u");
    }

    /**
     * Parse obj file a "mtllib " line and read material from the mtl file
     * Possible errors are written to the console.
     * @param line a "mtllib " line from a reading obj file.
     * @param scene the reading mesh object.
     */
    protected void processMaterial(String line, ObjScene scene) {
        if(line.startsWith("mtllib ")){
            // mtlFolder must be set before the mtl file is read, because its map_Kd names resolve
            // against the mtl file's own folder. With path "models/" and "mtllib mats/a.mtl" it
            // becomes "models/mats/".
            mtlFolder=getFolderPath(path+line.substring(7));
            processMtlFile(path+line.substring(7), scene);
        }else
            errPrinter("Unknow line command starting with m");
    }

    /**
     * Reads the whole mtl material file and adds materials to the reading mesh object.
     * Possible errors are written to the console.
     * @param path path of the mtl material file.
     * @param scene the reading mesh object.
     */
    protected void processMtlFile(String path, ObjScene scene) {
        // A missing mtl file is reported against the obj line that names it, and obj loading
        // continues.
        try {
            FileReader fileReader=new FileReader(path);
            BufferedReader bufferedReader=new BufferedReader(fileReader);
            try {
                String line;
                while ((line=bufferedReader.readLine())!=null) {                
                    // Lines go to the scene in file order, so each K or map_Kd line follows the
                    // newmtl line above it. Other lines, such as Ns, d or illum, are ignored.
                    if(line.length()>0)
                        switch(line.charAt(0)){
                                case 'n':
                                    processNewMaterial(line, scene);
                                    break;
                                case 'K':
                                    // Only Ka, Ks and Kd are handled. The length check skips a
                                    // bare "K" line.
                                    if(line.length()>1)
                                        switch (line.charAt(1)) {
                                            case 'a':
                                                processAmbientMaterial(line, scene);
                                                break;
                                            case 's':
                                                processSpecularMaterial(line, scene);
                                                break;
                                            case 'd':
                                                processDiffuseMaterial(line, scene);
                                                break;
                                        }
                                    break;
                                case 'm':
                                    // Every line starting with 'm' comes here, but only map_Kd is
                                    // used.
                                    processTexture(line, scene);
                                    break;
                        }
                    procesingMtlLine++;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } catch (FileNotFoundException ex) {
            errPrinter("Mtl file "+path+" not found");
        }
    }

    /**
     * Parse mtl material file a "newmtl " line and call the reading mesh object to create new material.
     * @param line a "newmtl "  line from a reading mtl file.
     * @param scene the reading mesh object.
     */
    protected void processNewMaterial(String line, ObjScene scene) {
        // Lines starting with 'n' that are not "newmtl " are ignored without a message.
        if(line.startsWith("newmtl "))
            scene.createNewMaterial(line.substring(7));
    }

    /**
     * Parse mtl material file a "Ka " line and call the reading mesh object to set ambient light color of a material.
     * Possible errors are written to the console.
     * @param line a "Ka "  line from a reading mtl file.
     * @param scene the reading mesh object.
     */
    protected void processAmbientMaterial(String line, ObjScene scene) {
        floatParser.setLine(line);
        float a1=0,a2=0,a3=0;
        if(floatParser.hasNext()){
            a1=floatParser.getNext();
            if(floatParser.hasNext()){
                a2=floatParser.getNext();
                if(floatParser.hasNext())
                    a3=floatParser.getNext();
                else
                    errPrinterMtl("Ambient material value 3 not found");
            }else
                errPrinterMtl("Ambient material value 2 not found");
        }else
            errPrinterMtl("Ambient material value 1 not found");
        
        scene.addAmbientMaterialValue(a1, a2, a3);
    }

    /**
     * Parse material file a "Ks " line and call the reading mesh object to set specular light color of a material.
     * Possible errors are written to the console.
     * @param line a "Ks "  line from a reading mtl file.
     * @param scene the reading mesh object.
     */
    protected void processSpecularMaterial(String line, ObjScene scene) {
        floatParser.setLine(line);
        float s1=0,s2=0,s3=0;
        if(floatParser.hasNext()){
            s1=floatParser.getNext();
            if(floatParser.hasNext()){
                s2=floatParser.getNext();
                if(floatParser.hasNext())
                    s3=floatParser.getNext();
                else
                    errPrinterMtl("Specular material value 3 not found");
            }else
                errPrinterMtl("Specular material value 2 not found");
        }else
            errPrinterMtl("Specular material value 1 not found");
        
        scene.addSpecularMaterialValue(s1, s2, s3);
    }

    /**
     * Parse material file a "Kd " line and call the reading mesh object to set diffuse light color of a material.
     * Possible errors are written to the console.
     * @param line a "Kd "  line from a reading mtl file.
     * @param scene the reading mesh object.
     */
    protected void processDiffuseMaterial(String line, ObjScene scene) {
        floatParser.setLine(line);
        float d1=0,d2=0,d3=0;
        if(floatParser.hasNext()){
            d1=floatParser.getNext();
            if(floatParser.hasNext()){
                d2=floatParser.getNext();
                if(floatParser.hasNext())
                    d3=floatParser.getNext();
                else
                    errPrinterMtl("Diffuse material value 3 not found");
            }else
                errPrinterMtl("Diffuse material value 2 not found");
        }else
            errPrinterMtl("Diffuse material value 1 not found");
        
        scene.addDiffuseMaterialValue(d1, d2, d3);
    }

    /**
     * Parse material file a "map_Kd " line and call the reading mesh object to set diffuse texture image of a material.
     * Possible errors are written to the console.
     * @param line a "map_Kd "  line from a reading mtl file.
     * @param scene the reading mesh object.
     */
    protected void processTexture(String line, ObjScene scene) {
        if(line.startsWith("map_Kd ")){
            // Everything after "map_Kd " is taken as the file name, relative to the mtl file's
            // folder. Options before the name are not parsed.
            File file=new File(mtlFolder+line.substring(7));
            try {
                BufferedImage bufferedImage=null;
                // ImageIO.read returns null when no installed reader handles the format. It throws
                // IOException when the file is missing or unreadable.
                bufferedImage=ImageIO.read(file);
                if(bufferedImage!=null){
                    ImageComponent2D image=new ImageComponent2D(bufferedImage.getColorModel().hasAlpha() ? ImageComponent2D.FORMAT_RGBA : ImageComponent2D.FORMAT_RGB, bufferedImage);
                    // Filtering is chosen per texture from the current flags.
                    boolean bestFiltering=(flags&BEST_TEXTURE_FILTERING)>0;
                    scene.addDiffuseTexture(image, bestFiltering);
                }else
                    errPrinterMtl("Unsupported texture format "+file.getPath());
            } catch (IOException ex) {
                errPrinterMtl("Texture "+file.getPath()+" reading err");
            }
        }
    }

    /**
     * Parse obj file an "animlib " line and read the whole animation file into the reading mesh object.
     * @param line an "animlib "  line from a reading obj file.
     * @param scene the reading mesh object.
     */
    protected void proccessAnimationFile(String line, ObjScene scene) {
        if(line.startsWith("animlib ")){
            try {
                // Animation files resolve against the obj folder, not the mtl folder. A missing
                // file only prints a stack trace, and the obj load continues.
                FileReader fileReader=new FileReader(path+line.substring(8));
                BufferedReader bufferedReader=new BufferedReader(fileReader);
                try {
                    String animLine;
                    while ((animLine=bufferedReader.readLine())!=null) {                
                        if(!animLine.isEmpty())
                            switch(animLine.charAt(0)){
                                case 'n':
                                    processNewAnimation(animLine, scene);
                                    break;
                                case 'k':
                                    processNewKeyFrame(animLine, scene);
                                    break;
                                case 'r':
                                    if(animLine.length()>1)
                                        switch (animLine.charAt(1)) {
                                            case 'x':
                                                processAnimRotationX(animLine, scene);
                                                break;
                                            case 'y':
                                                processAnimRotationY(animLine, scene);
                                                break;
                                            case 'z':
                                                processAnimRotationZ(animLine, scene);
                                                break;
                                        }
                                    break;
                                case 't':
                                    // A 't' line whose second character is 'a' ("ta") adds a
                                    // translation. Every other 't' line, including a bare "t",
                                    // sets a translation.
                                    if(!(animLine.length()>1&&animLine.charAt(1)=='a'))
                                        processAnimTranslation(animLine, scene);
                                    else
                                        processAnimAddTranslation(animLine, scene);
                                    break;
                            }
                        procesingAnimLine++;
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Parse animation file a "newanim " line and call the reading mesh object to create a new animation.
     * @param line a "newanim "  line from a reading animation file.
     * @param scene the reading mesh object.
     */
    protected void processNewAnimation(String line, ObjScene scene) {
        // The animation name is the rest of the line after "newanim ", kept as is.
        if(line.startsWith("newanim "))
            scene.createNewAnimation(line.substring(8));
    }

    /**
     * Parse animation file a "kf " line and call the reading mesh object to create a new keyframe.
     * @param line a "kf "  line from a reading animation file.
     * @param scene the reading mesh object.
     */
    protected void processNewKeyFrame(String line, ObjScene scene) {
        // The text after "kf " is passed on unparsed.
        if(line.startsWith("kf "))
            scene.createNewKeyFrame(line.substring(3));
    }

    /**
     * Parse animation file a "ta" line and call the reading mesh object to add a keyframe add translation.
     * Possible errors are written to the console.
     * @param line a "ta"  line from a reading animation file.
     * @param scene the reading mesh object.
     */
    protected void processAnimAddTranslation(String line, ObjScene scene) {
        // Reads x, y and z. Missing values stay 0 and the call is still made, so the keyframe
        // always gets an entry.
        floatParser.setLine(line);
        float x=0,y=0,z=0;
        if(floatParser.hasNext()){
            x=floatParser.getNext();
            if(floatParser.hasNext()){
                y=floatParser.getNext();
                if(floatParser.hasNext())
                    z=floatParser.getNext();
                else
                    errPrinterAnim("Animation add translation z not found");
            }else
                errPrinterAnim("Animation add translation y not found");
        }else
            errPrinterAnim("Animation add translation x not found");
        
        scene.addKeyFrameAddTranslation(x, y, z);
    }

    /**
     * Parse animation file a 't' line and call the reading mesh object to add a keyframe translation.
     * Possible errors are written to the console.
     * @param line a 't'  line from a reading animation file.
     * @param scene the reading mesh object.
     */
    protected void processAnimTranslation(String line, ObjScene scene) {
        floatParser.setLine(line);
        float x=0,y=0,z=0;
        if(floatParser.hasNext()){
            x=floatParser.getNext();
            if(floatParser.hasNext()){
                y=floatParser.getNext();
                if(floatParser.hasNext())
                    z=floatParser.getNext();
                else
                    errPrinterAnim("Animation translation z not found");
            }else
                errPrinterAnim("Animation translation y not found");
        }else
            errPrinterAnim("Animation translation x not found");
        
        scene.addKeyFrameTranslation(x, y, z);
    }

    /**
     * Parse animation file a "rx" line and call the reading mesh object to add a keyframe rotation around x-axis.
     * Possible errors are written to the console.
     * @param line a "rx"  line from a reading animation file.
     * @param scene the reading mesh object.
     */
    protected void processAnimRotationX(String line, ObjScene scene) {
        // Only the first number is read. A missing value gives rotation 0, and the call is still
        // made.
        floatParser.setLine(line);
        float r=0;
        if(floatParser.hasNext())
            r=floatParser.getNext();
        else
            errPrinterAnim("Animation rotation around x not found");
        
        scene.addKeyFrameRotationX(r);
    }

    /**
     * Parse animation file a "ry" line and call the reading mesh object to add a keyframe rotation around y-axis.
     * Possible errors are written to the console.
     * @param line a "ry"  line from a reading animation file.
     * @param scene the reading mesh object.
     */
    protected void processAnimRotationY(String line, ObjScene scene) {
        floatParser.setLine(line);
        float r=0;
        if(floatParser.hasNext())
            r=floatParser.getNext();
        else
            errPrinterAnim("Animation rotation around y not found");
        
        scene.addKeyFrameRotationY(r);
    }

    /**
     * Parse animation file a "rz" line and call the reading mesh object to add a keyframe rotation around z-axis.
     * Possible errors are written to the console.
     * @param line a "rz"  line from a reading animation file.
     * @param scene the reading mesh object.
     */
    protected void processAnimRotationZ(String line, ObjScene scene) {
        floatParser.setLine(line);
        float r=0;
        if(floatParser.hasNext())
            r=floatParser.getNext();
        else
            errPrinterAnim("Animation rotation around z not found");
        
        scene.addKeyFrameRotationZ(r);
    }
}
