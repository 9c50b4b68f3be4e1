/*
 * Collects the vertex positions, texture coordinates, normals, face index lists, materials and
 * key-frame animations reported through the protected add and create methods, then turns them into
 * a Java 3D scene. Faces and animations are grouped by material name. The create methods set the
 * current appearance or animation, and changedUsingMaterial picks which face list newFace and the
 * index methods append to, so those calls must come first. endLoading can recentre and rescale all
 * vertices and correct face winding; it then fan-triangulates each material's polygons into a
 * TriangleArray, can generate normals, and adds one named BranchGroup per material, wrapped in the
 * animation of the same name when one exists. cloneScene repeats only the build step into a fresh
 * group, and getMesh offers the same faces as a Mesh of shared Vertex objects.
 */
package ObsaLia.Structions;

import ObsaLia.Puzzle3D.KeyPosition;
import ObsaLia.Puzzle3D.Puzzle3DAnimation;
import ObsaLia.Utilities;

import com.sun.j3d.loaders.Scene;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.Behavior;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Fog;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Light;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Sound;
import javax.media.j3d.Texture2D;
import javax.media.j3d.TextureAttributes;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.media.j3d.TriangleArray;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

public class ObjScene implements Scene {
    
    /**
     * One polygon as three parallel lists of 0-based indices into vertices, texCoords and normals;
     * the texture and normal lists stay empty when the face gave none, and vertsIndices holds at
     * least three entries once endFace has run.
     */
    private class Face{
        ArrayList<Integer> vertsIndices = new ArrayList();
        ArrayList<Integer> texCoordsIndices = new ArrayList();
        ArrayList<Integer> normalsIndices = new ArrayList();
    }
    
    /**
     * Pools shared by all materials, in order of addition; faces refer to entries by position, so
     * entries must not be removed or reordered once faces point at them.
     */
    ArrayList<Point3f> vertices = new ArrayList<Point3f>();
    ArrayList<Vector3f> normals = new ArrayList<Vector3f>();
    ArrayList<TexCoord2f> texCoords = new ArrayList<TexCoord2f>();
    /**
     * Appearance per material name; its keys match tableFaces, because createNewMaterial and the
     * undefined-name branch of changedUsingMaterial always register both together.
     */
    Hashtable<String, Appearance> tableMtlNodes = new Hashtable<String, Appearance>();
    
    /**
     * Face list per material name; endLoading builds one shape for each non-empty list.
     */
    Hashtable<String, ArrayList<Face>> tableFaces = new Hashtable<String, ArrayList<Face>>();        
    /**
     * Animations by name; endLoading attaches one only when its name equals a material name.
     */
    Hashtable<String, Puzzle3DAnimation> tableAnims = new Hashtable<String, Puzzle3DAnimation>();        
    /**
     * Targets of the key-frame methods, set by createNewAnimation and createNewKeyFrame and null
     * before those run.
     */
    Puzzle3DAnimation creatingAnim;
    KeyPosition actualKeyPosition;
    /**
     * Appearance that the material value and texture methods write to; only createNewMaterial sets
     * it.
     */
    Appearance creatingAppearance;
    /**
     * Face list that newFace and the index methods append to; it is null until
     * changedUsingMaterial runs, so a face started before any material is selected throws
     * NullPointerException.
     */
    ArrayList<Face> actualFacesList = null;    
    /**
     * Animations attached in the latest endLoading call; each call replaces the list, so after
     * cloneScene it holds the clone's copies.
     */
    ArrayList<Puzzle3DAnimation> usedAnims = new ArrayList<Puzzle3DAnimation>();
    BranchGroup root = new BranchGroup();
    /**
     * Scratch edge vectors that generateNormal reuses on every call.
     */
    Vector3f v1 = new Vector3f();
    Vector3f v2 = new Vector3f();
    
    
    /**
     * Geometry per material from the latest build: the generated array when normals are generated,
     * otherwise the raw TriangleArray. Each endLoading call replaces the entries.
     */
    Hashtable<String, Geometry> geometries = new Hashtable<String, Geometry>();


    /**
     * Puts one shared attribute object on every appearance, including those made for undefined
     * materials. Call it after endLoading, because a non-cloning build installs its own
     * PolygonAttributes on every appearance that has faces, which would replace this one.
     */
    public void setToAllAppearancePolygonAttributes(PolygonAttributes pa){
        Enumeration<Appearance> appearances = tableMtlNodes.elements();
        while (appearances.hasMoreElements()) {
            Appearance a = appearances.nextElement();
            a.setPolygonAttributes(pa);
        }
    }
    
    /**
     * The build step never sets transparency, so this call holds whether it comes before or after
     * endLoading.
     */
    public void setToAllAppearanceTransparencyAttributes(TransparencyAttributes ta){
        Enumeration<Appearance> appearances = tableMtlNodes.elements();
        while (appearances.hasMoreElements()) {
            Appearance a = appearances.nextElement();
            a.setTransparencyAttributes(ta);
        }
    }
    
    public BranchGroup getSceneGroup() {
        return root;
    }

    public Hashtable<String, Geometry> getGeometries() {
        return geometries;
    }

    public Hashtable<String, Appearance> getAppearances() {
        return tableMtlNodes;
    }

    public ArrayList<Puzzle3DAnimation> getAnimations(){
        return usedAnims;
    }
    
    /**
     * Returns null for an unknown name or an empty face list. The box starts at the first vertex
     * of the first face and grows over every index of every face, so polygon vertices past the
     * third count too. It uses current coordinates, so after a resize the box is in the resized
     * space.
     */
    public BoundingBox getBoundingBoxForPart(String partName){
        ArrayList<Face> part = tableFaces.get(partName);
        if(part==null || part.isEmpty()) return null;
        Face f = part.get(0);
        BoundingBox bb = new BoundingBox(vertices.get(f.vertsIndices.get(0)));
        for(int i=0; i<part.size(); i++){
            f = part.get(i);
            for(int j=0; j<f.vertsIndices.size(); j++){
                bb.enlargeBox(vertices.get(f.vertsIndices.get(j)));
            }
        }
        return bb;
    }
    
    /**
     * Builds an indexed Mesh with one Vertex per pooled position in the same order, so face
     * indices map straight across, and with triangles that share those Vertex objects. Each
     * polygon is split as a fan from its first vertex: a pentagon a,b,c,d,e gives abc, acd and
     * ade. A vertex has one normal slot and one texture slot, so when faces give a shared position
     * different values, the face processed last wins; face order follows Hashtable enumeration.
     */
    public Mesh getMesh(){
        
        Mesh mesh = new Mesh();        
        
        for(int i=0; i<vertices.size(); i++){
            Point3f pos = vertices.get(i);
            mesh.vertices.add(new Vertex(new Point3d(pos.x, pos.y, pos.z)));
        }
        
        Enumeration<ArrayList<Face>> elem = tableFaces.elements();
        while(elem.hasMoreElements()){
            ArrayList<Face> faces = elem.nextElement();
            for(int j=0; j<faces.size(); j++){
                Face f = faces.get(j);
                Triangle tri = new Triangle(
                        mesh.vertices.get(f.vertsIndices.get(0)),
                        mesh.vertices.get(f.vertsIndices.get(1)),
                        mesh.vertices.get(f.vertsIndices.get(2))
                        );
                // Normals and texture coordinates are copied only when the face carries them, and
                // new objects are made so the mesh does not alias the pools.
                if(f.normalsIndices.size()>0){
                    mesh.vertices.get(f.vertsIndices.get(0)).normala   = new Vector3f( normals.get(f.normalsIndices.get(0)) );
                    mesh.vertices.get(f.vertsIndices.get(1)).normala   = new Vector3f( normals.get(f.normalsIndices.get(1)) );
                    mesh.vertices.get(f.vertsIndices.get(2)).normala   = new Vector3f( normals.get(f.normalsIndices.get(2)) );
                }
                if(f.texCoordsIndices.size()>0){
                    mesh.vertices.get(f.vertsIndices.get(0)).texCoord  = new TexCoord2f( texCoords.get(f.texCoordsIndices.get(0)) );
                    mesh.vertices.get(f.vertsIndices.get(1)).texCoord  = new TexCoord2f( texCoords.get(f.texCoordsIndices.get(1)) );
                    mesh.vertices.get(f.vertsIndices.get(2)).texCoord  = new TexCoord2f( texCoords.get(f.texCoordsIndices.get(2)) );
                }
                mesh.triangles.add(tri);
                
                // Remaining fan triangles use vertex 0 and each neighbouring pair k-1, k.
                for(int k=3; k<f.vertsIndices.size(); k++){
                    tri = new Triangle(
                        mesh.vertices.get(f.vertsIndices.get(0)),
                        mesh.vertices.get(f.vertsIndices.get(k-1)),
                        mesh.vertices.get(f.vertsIndices.get(k))
                    );
                    if(f.normalsIndices.size()>k-1){
                        mesh.vertices.get(f.vertsIndices.get(0)).normala   = new Vector3f( normals.get(f.normalsIndices.get(0)) );
                        mesh.vertices.get(f.vertsIndices.get(k-1)).normala = new Vector3f( normals.get(f.normalsIndices.get(k-1)) );
                        mesh.vertices.get(f.vertsIndices.get(k)).normala   = new Vector3f( normals.get(f.normalsIndices.get(k)) );
                    }
                    if(f.texCoordsIndices.size()>k-1){
                        mesh.vertices.get(f.vertsIndices.get(0)).texCoord  = new TexCoord2f( texCoords.get(f.texCoordsIndices.get(0)) );
                        mesh.vertices.get(f.vertsIndices.get(k-1)).texCoord = new TexCoord2f( texCoords.get(f.texCoordsIndices.get(k-1)) );
                        mesh.vertices.get(f.vertsIndices.get(k)).texCoord  = new TexCoord2f( texCoords.get(f.texCoordsIndices.get(k)) );
                    }
                    mesh.triangles.add(tri);
                }
            }
        }
        
        return mesh;
    }
    
    
    
    /**
     * The remaining Scene getters are not supported and throw; the scene is reached through
     * getSceneGroup and the extra getters above.
     */
    public TransformGroup[] getViewGroups() {
         throw new UnsupportedOperationException("Not supported yet.");
    }

    public float[] getHorizontalFOVs() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Light[] getLightNodes() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Hashtable getNamedObjects() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Background[] getBackgroundNodes() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Fog[] getFogNodes() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Behavior[] getBehaviorNodes() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Sound[] getSoundNodes() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getDescription() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
 
    
    /**
     * The pool methods append in order, and face indices given later name these positions counted
     * from 1.
     */
    protected void addVertex(float v1, float v2, float v3){
        vertices.add(new Point3f(v1, v2, v3));
    }
    
    protected void addTextureCoordinate(float tc1, float tc2){
        texCoords.add(new TexCoord2f(tc1, tc2));
    }
    
    protected void addNormal(float n1, float n2, float n3){
        normals.add(new Vector3f(n1, n2, n3));
    }
    
    /**
     * Starts an empty face in the current material's list. endFace must follow the index calls so
     * that faces with fewer than three vertices are dropped before triangulation.
     */
    protected void newFace(){
        actualFacesList.add(new Face());
    }
    
    protected void endFace(){
        // A polygon with n vertices makes n-2 triangles, so n below 3 would give a zero or
        // negative count in getVertexCount and indices past the end in the fan loops. The printed
        // number is the 1-based position of the dropped face in its list.
        if(actualFacesList.get(actualFacesList.size()-1).vertsIndices.size()<3){
            System.out.println("Face on pos " + actualFacesList.size() + " has less than 3 vertices - removing");
            actualFacesList.remove(actualFacesList.size()-1);
        }
    }
    
    /**
     * Converts the 1-based index to 0-based, so index 1 names vertices.get(0).
     */
    protected void addFaceVertIndex(int vi){
        actualFacesList.get(actualFacesList.size()-1).vertsIndices.add(vi - 1);
    }
    
    /**
     * Each variant appends to the parallel lists of the newest face, keeping them aligned position
     * by position.
     */
    protected void addFaceVertTexIndex(int vi, int ti){
        actualFacesList.get(actualFacesList.size()-1).vertsIndices.add(vi - 1);
        actualFacesList.get(actualFacesList.size()-1).texCoordsIndices.add(ti - 1);
    }
    
    protected void addFaceVertNormIndex(int vi, int ni){
        actualFacesList.get(actualFacesList.size()-1).vertsIndices.add(vi - 1);
        actualFacesList.get(actualFacesList.size()-1).normalsIndices.add(ni - 1);
    }
    
    protected void addFaceVertTexNormIndex(int vi, int ti, int ni){
        actualFacesList.get(actualFacesList.size()-1).vertsIndices.add(vi - 1);
        actualFacesList.get(actualFacesList.size()-1).texCoordsIndices.add(ti - 1);
        actualFacesList.get(actualFacesList.size()-1).normalsIndices.add(ni - 1);
    }
    
    
    /**
     * The material setters need createNewMaterial first: creatingAppearance is null before it, and
     * only appearances made there carry a Material.
     */
    protected void addAmbientMaterialValue(float a1, float a2, float a3){
        creatingAppearance.getMaterial().setAmbientColor(a1, a2, a3);
    }
    
    protected void addSpecularMaterialValue(float s1, float s2, float s3){
        creatingAppearance.getMaterial().setSpecularColor(s1, s2, s3);
    }
    
    protected void addDiffuseMaterialValue(float d1, float d2, float d3){
        creatingAppearance.getMaterial().setDiffuseColor(d1, d2, d3);
    }
    
    /**
     * Builds a single-level texture sized to the image, RGBA when the image format is FORMAT_RGBA
     * and RGB otherwise, and puts it on the appearance being created. Without bestFiltering the
     * texture keeps its default filters.
     */
    protected void addDiffuseTexture(ImageComponent2D image, boolean bestFiltering){
        Texture2D texture = new Texture2D(Texture2D.BASE_LEVEL, image.getFormat() == ImageComponent2D.FORMAT_RGBA ? Texture2D.RGBA : Texture2D.RGB,
                image.getWidth(), image.getHeight());
        texture.setImage(0, image);
        if(bestFiltering){
            texture.setMinFilter(Texture2D.NICEST);
            texture.setMagFilter(Texture2D.NICEST);
        }
        creatingAppearance.setTexture(texture);
    }
    
    /**
     * Registers a fresh Appearance with a Material and an empty face list under the name, and
     * makes it the target of the material setters. Redefining a name replaces both entries, so
     * faces gathered earlier under that name are no longer built.
     */
    protected void createNewMaterial(String materialName){
        Appearance a = new Appearance();
        a.setMaterial(new Material());
        creatingAppearance = a;
        ArrayList<Face> faces = new ArrayList<Face>();
        tableFaces.put(materialName,faces);
        tableMtlNodes.put(materialName, a);
    }
    
    /**
     * Selects the face list for later faces. An undefined name still gets a face list and an
     * Appearance, so endLoading can build it, but that Appearance has no Material, and
     * creatingAppearance still points at the last defined material.
     */
    protected void changedUsingMaterial(String materialName){
        actualFacesList = tableFaces.get(materialName);
        if(actualFacesList==null){
            System.out.println("Material " + materialName + "not defined");
            actualFacesList = new ArrayList<Face>();
            tableFaces.put(materialName, actualFacesList);
            Appearance a = new Appearance();
            tableMtlNodes.put(materialName, a);
        }
    }
    
    ///////////////////////////////////////////////////////////////////////////// Animation getting
    
    
    protected void createNewAnimation(String animationName){
        // endLoading looks animations up by material name, so only an animation named like a
        // material is attached. A repeated name replaces the earlier animation.
        creatingAnim = new Puzzle3DAnimation(animationName);
        tableAnims.put(animationName, creatingAnim);
    }
    
    /**
     * Each key frame starts with zero translation and zero rotations and is appended to the
     * current animation; createNewAnimation must run first or creatingAnim is null. Later
     * translation and rotation calls change this frame.
     */
    protected void createNewKeyFrame(String keyPositionName){
        actualKeyPosition = new KeyPosition(new Vector3d(), 0, 0, 0, keyPositionName);
        creatingAnim.addKeyPosition(actualKeyPosition);
    }
    
    /**
     * Sets the centre on the whole animation, not on the current key frame.
     */
    protected void addKeyFrameAddTranslation(float x,float y,float z){
        creatingAnim.setCenterOfObject(new Vector3d(x,y,z));
    }
    
    protected void addKeyFrameTranslation(float x,float y,float z){
        actualKeyPosition.setTranslation(x, y, z);
    }
    
    /**
     * Rotations are stored exactly as given, with no unit conversion.
     */
    protected void addKeyFrameRotationX(float r){
        actualKeyPosition.rotX = r;
    }
    
    protected void addKeyFrameRotationY(float r){
        actualKeyPosition.rotY = r;
    }
    
    protected void addKeyFrameRotationZ(float r){
        actualKeyPosition.rotZ = r;
    }
    
    
    ////////////////////////////////////////////////////// Normals Engine
    
    private int getVertexCount(ArrayList<Face> faces){
        // Each polygon of n vertices is fanned into n-2 triangles of three vertices each, so a
        // quad gives 6 and a pentagon 9. The sum sizes the TriangleArray exactly for the fan loops
        // in endLoading.
        int vertexCount = 0;
        for(int i=0; i<faces.size(); i++){
            Face f = faces.get(i);
            vertexCount += 3*(f.vertsIndices.size()-2);
        }
        return vertexCount;
    }
    
    /**
     * Recentres and rescales every pooled vertex in place, so it must run only once per data set,
     * which is why cloneScene skips it. vertices.get(0) needs at least one vertex. An axis with
     * zero extent gives an infinite scale through double division, which the minimum ignores
     * unless every axis is flat.
     */
    private void resizeGeometry(){
        BoundingBox box = new BoundingBox(vertices.get(0));
        for(int i=1; i<vertices.size(); i++){
            box.enlargeBox(vertices.get(i));
        }
        // Each coordinate is shifted by minus the centre of its box, then scaled by the smallest
        // 2/extent. For a box x 0..4, y 0..2, z 0..1 the shift is (-2,-1,-0.5) and the scale is
        // 0.5.
        float xMove = (float)(-box.upper.x-box.lower.x)/2;
        float yMove = (float)(-box.upper.y-box.lower.y)/2;
        float zMove = (float)(-box.upper.z-box.lower.z)/2;
        double xScale = (2.0/(box.upper.x-box.lower.x));
        double yScale = (2.0/(box.upper.y-box.lower.y));
        double zScale = (2.0/(box.upper.z-box.lower.z));        
        float scale = (float)Math.min(zScale, Math.min(xScale, yScale));
        
        // The shift is added before scaling, so the box centre lands on the origin and the largest
        // extent becomes 2, spanning -1 to 1.
        Point3f add = new Point3f(xMove,yMove,zMove);
        for(int i=0; i<vertices.size(); i++){
            vertices.get(i).add(add);
            vertices.get(i).scale(scale);
        }
    }
    
    /**
     * Returns the unnormalised cross product of the two edge vectors leaving p1; callers use only
     * its direction, through the sign of dot products. The result is a new object, but v1 and v2
     * are shared fields, so calls must not overlap.
     */
    private Vector3f generateNormal(Point3f p1, Point3f p2, Point3f p3){
        Vector3f normal = new Vector3f(1,0,0);
        Utilities.countVectorFromPoints(p1, p2, v1);
        Utilities.countVectorFromPoints(p1, p3, v2);
        normal.cross(v1, v2);
        return normal;   
    }
    
    /**
     * Fills n with the face normals of the other faces in the list that share a vertex with the
     * given triangle, checking only each face's first three indices. The tests run for
     * vertIndices1, then 2, then 3, and a match on an earlier index skips the later tests, so a
     * neighbour sharing an edge counts once, not twice. Comparing by identity excludes the face
     * under test, and the Integer from get is unboxed, so == compares values.
     */
    private void getAllNormalsOn(int vertIndices1, int vertIndices2, int vertIndices3, Face notThisOne, ArrayList<Face> faces, ArrayList<Vector3f> n){
        boolean faceUsed = false;
        n.clear();
        for(int i=0; i<faces.size();i++){
            faceUsed = false;
            Face f = faces.get(i);
            if(notThisOne == f) continue;                     
            
            for(int j=0; j<3; j++){
                if(f.vertsIndices.get(j)==vertIndices1){
                    Vector3f normala = generateNormal(
                            vertices.get(f.vertsIndices.get(0)),
                            vertices.get(f.vertsIndices.get(1)),
                            vertices.get(f.vertsIndices.get(2))
                            );
                      n.add(normala);
                      faceUsed = true; 
                }
            }  
            
            if(faceUsed==true) continue;
            for(int j=0; j<3; j++){
                if(f.vertsIndices.get(j)==vertIndices2){
                    Vector3f normala = generateNormal(
                            vertices.get(f.vertsIndices.get(0)),
                            vertices.get(f.vertsIndices.get(1)),
                            vertices.get(f.vertsIndices.get(2))
                            );
                      n.add(normala);
                      faceUsed = true; 
                }
            }         
            
            if(faceUsed==true) continue;
            for(int j=0; j<3; j++){
                if(f.vertsIndices.get(j)==vertIndices3){
                    Vector3f normala = generateNormal(
                            vertices.get(f.vertsIndices.get(0)),
                            vertices.get(f.vertsIndices.get(1)),
                            vertices.get(f.vertsIndices.get(2))
                            );
                      n.add(normala);
                }
            }       
        }
    }
    
    /**
     * Votes on each face's winding within its own material: every neighbour normal with a positive
     * dot product against the face normal adds 1, and any other adds -1. With dots of 0.8, -0.3
     * and -0.5 the score is -1, so the face is flipped by swapping its first two vertex indices,
     * which reverses its first triangle. Faces are visited in order and a flip changes the normal
     * that later faces see, so the result depends on that order.
     */
    private void normalsChecker(){
        Enumeration<String> keyEnum = tableFaces.keys();
        ArrayList<Vector3f> n = new ArrayList<Vector3f>();
        while (keyEnum.hasMoreElements()) {            
            String key = keyEnum.nextElement();
            ArrayList<Face> faces = tableFaces.get(key);
            if (faces.isEmpty()) {
                continue;
            }
            for (int i = 0; i < faces.size(); i++) {
                Face f = faces.get(i);
                Vector3f normala = generateNormal(
                        vertices.get(f.vertsIndices.get(0)),
                        vertices.get(f.vertsIndices.get(1)),
                        vertices.get(f.vertsIndices.get(2))
                        );
                getAllNormalsOn(f.vertsIndices.get(0), f.vertsIndices.get(1),f.vertsIndices.get(2), f, faces,n);
                int same = 0;
                for(int j=0; j<n.size(); j++){
                    double dot = n.get(j).dot(normala);
                    if(dot>0) same++;
                    else same--;
                }                
                if(same<0){
                    Integer flip = f.vertsIndices.get(0);
                    f.vertsIndices.set(0, f.vertsIndices.get(1));
                    f.vertsIndices.set(1, flip);                    
                }    
            }   
        }
    }
    
    //////////////////////////////////////////////////////////////////////////
    
    
    
    // flags: bit 1 resizes the geometry, bit 2 generates normals, bit 4 attaches animations
    protected void endLoading(int flags, BranchGroup root, boolean cloning) {
        // The root parameter shadows the field of the same name, and shapes go into the group
        // passed in. Resizing and the winding vote change the shared pools in place, so only a
        // non-cloning build runs them.
        if((flags&ObjectLoader.RESIZE)>0 && !cloning) resizeGeometry();
        if((flags&ObjectLoader.GENERATE_NORMALS)>0 
                && (flags&ObjectLoader.LOAD_ANIMATIONS)>0
                && !cloning)
            normalsChecker();
        
        // Reset on each build, so getAnimations reports only the animations attached by this call.
        usedAnims = new ArrayList<Puzzle3DAnimation>();
        
        Enumeration<String> keyEnum = tableFaces.keys();
        // Hashtable enumeration order decides the order of children under root.
        while (keyEnum.hasMoreElements()) {
            String key = keyEnum.nextElement();          
            ArrayList<Face> faces = tableFaces.get(key);
            if(faces.isEmpty()) continue;
            Appearance appearance = tableMtlNodes.get(key);            
            // A clone reuses the same Appearance objects as the first build, so attributes are
            // installed only once and changes to one scene's appearances show in the other.
            // CULL_NONE with back-face normal flip draws and lights both sides, so a face with
            // reversed winding stays visible; MODULATE multiplies the texture by the lit material
            // colour.
            if(!cloning){
                PolygonAttributes polygonAtr = new PolygonAttributes();
                polygonAtr.setCullFace(PolygonAttributes.CULL_NONE);
                polygonAtr.setBackFaceNormalFlip(true);
                appearance.setPolygonAttributes(polygonAtr);
                TextureAttributes ta = new TextureAttributes();
                ta.setTextureMode(TextureAttributes.MODULATE);
                appearance.setTextureAttributes(ta);
            }
            
            
            // The layout comes from the first face and applies to the whole material, so all faces
            // of one material are expected to carry the same index kinds. Normals join the texture
            // layout when the first face has them or when NormalGenerator will supply them.
            int vertexFormat = GeometryArray.COORDINATES;
            if(faces.get(0).texCoordsIndices.size()>0) {
                vertexFormat = GeometryArray.COORDINATES | GeometryArray.TEXTURE_COORDINATE_2;
                if(faces.get(0).normalsIndices.size()>0 || (flags&ObjectLoader.GENERATE_NORMALS)>0)
                    vertexFormat = GeometryArray.COORDINATES | GeometryArray.NORMALS | GeometryArray.TEXTURE_COORDINATE_2;
            } else if((flags&ObjectLoader.GENERATE_NORMALS)>0){
                vertexFormat = GeometryArray.COORDINATES | GeometryArray.NORMALS;
            }
            
            int vertexCount = getVertexCount(faces);
            // One texture coordinate set, mapped to texture unit 0.
            TriangleArray triangles = new TriangleArray(vertexCount, vertexFormat, 1, new int[]{0});
            
            // k is the next free vertex slot: each triangle fills k, k+1 and k+2, then k advances
            // by 3, ending at the count from getVertexCount.
            int k=0;
            for(int i=0; i<faces.size(); i++){
                triangles.setCoordinate(k, vertices.get(faces.get(i).vertsIndices.get(0)));
                triangles.setCoordinate(k+1, vertices.get(faces.get(i).vertsIndices.get(1)));
                triangles.setCoordinate(k+2, vertices.get(faces.get(i).vertsIndices.get(2)));
                if((vertexFormat&GeometryArray.TEXTURE_COORDINATE_2)!=0){
                    triangles.setTextureCoordinate(0, k, texCoords.get(faces.get(i).texCoordsIndices.get(0)));
                    triangles.setTextureCoordinate(0, k+1, texCoords.get(faces.get(i).texCoordsIndices.get(1)));
                    triangles.setTextureCoordinate(0, k+2, texCoords.get(faces.get(i).texCoordsIndices.get(2)));
                    // File normals are written only when not generating; with generation on,
                    // NormalGenerator supplies the normals instead.
                    if((vertexFormat&GeometryArray.NORMALS)!=0 && (flags&ObjectLoader.GENERATE_NORMALS)<=0){
                        triangles.setNormal(k, normals.get(faces.get(i).normalsIndices.get(0)));
                        triangles.setNormal(k+1, normals.get(faces.get(i).normalsIndices.get(1)));
                        triangles.setNormal(k+2, normals.get(faces.get(i).normalsIndices.get(2)));
                    }
                }
                k+=3;
                // Further fan triangles (0, j-1, j): for a pentagon, j=3 gives 0,2,3 and j=4 gives
                // 0,3,4.
                for(int j=3; j<faces.get(i).vertsIndices.size();j++){
                    triangles.setCoordinate(k, vertices.get(faces.get(i).vertsIndices.get(0)));
                    triangles.setCoordinate(k+1, vertices.get(faces.get(i).vertsIndices.get(j-1)));
                    triangles.setCoordinate(k+2, vertices.get(faces.get(i).vertsIndices.get(j)));                    
                    if((vertexFormat&GeometryArray.TEXTURE_COORDINATE_2)!=0){
                        triangles.setTextureCoordinate(0, k, texCoords.get(faces.get(i).texCoordsIndices.get(0)));
                        triangles.setTextureCoordinate(0, k+1, texCoords.get(faces.get(i).texCoordsIndices.get(j-1)));
                        triangles.setTextureCoordinate(0, k+2, texCoords.get(faces.get(i).texCoordsIndices.get(j)));
                        if((vertexFormat&GeometryArray.NORMALS)!=0 && (flags&ObjectLoader.GENERATE_NORMALS)<=0){
                            triangles.setNormal(k, normals.get(faces.get(i).normalsIndices.get(0)));
                            triangles.setNormal(k+1, normals.get(faces.get(i).normalsIndices.get(j-1)));
                            triangles.setNormal(k+2, normals.get(faces.get(i).normalsIndices.get(j)));
                        }                        
                    }
                    k+=3;
                }
            }
            
            // The GeometryInfo is used further only when normals are generated.
            GeometryInfo geometryInfo = new GeometryInfo(triangles);
            if((flags&ObjectLoader.GENERATE_NORMALS)>0){
                NormalGenerator normalGenerator = new NormalGenerator();
                // generateNormals computes normals into the GeometryInfo, and getGeometryArray
                // then builds a new array from it, so the shape and the geometries entry use that
                // array rather than triangles.
                normalGenerator.generateNormals(geometryInfo);
                GeometryArray geomArray = geometryInfo.getGeometryArray();
                BranchGroup node = new BranchGroup();
                geometries.put(key,geomArray);
                Shape3D shape = new Shape3D(geomArray, appearance);
                node.addChild(shape);
                node.setName(key);
                // ALLOW_DETACH lets this material's group be removed from a live scene.
                node.setCapability(BranchGroup.ALLOW_DETACH);
                if((flags&ObjectLoader.LOAD_ANIMATIONS)>0){
                    Puzzle3DAnimation anim = tableAnims.get(key);
                    // A clone gets its own copy of the animation, so its subtree is animated apart
                    // from the first build's, which uses the stored instance. With an animation,
                    // root receives the animation's root after the node is handed over through
                    // setSubTree, rather than the node itself.
                    if(cloning && anim!=null) anim = (Puzzle3DAnimation)anim.clone();
                    if(anim!=null){
                        anim.setSubTree(node);
                        root.addChild(anim.getAnimRoot());
                        usedAnims.add(anim);
                    } else {
                        root.addChild(node);
                    }
                } else {
                    root.addChild(node);
                }
            } else {
                // Without generation the raw TriangleArray is both stored and shown; the animation
                // handling matches the branch above.
                BranchGroup node = new BranchGroup();
                node.setName(key);
                geometries.put(key,triangles);
                Shape3D shape = new Shape3D(triangles, appearance);
                node.setCapability(BranchGroup.ALLOW_DETACH);
                node.addChild(shape);
                if((flags&ObjectLoader.LOAD_ANIMATIONS)>0){
                    Puzzle3DAnimation anim = tableAnims.get(key);
                    if(cloning && anim!=null) anim = (Puzzle3DAnimation)anim.clone();                    
                    if(anim!=null){
                        anim.setSubTree(node);
                        root.addChild(anim.getAnimRoot());
                        usedAnims.add(anim);
                    } else {
                        root.addChild(node);
                    }
                } else {
                    root.addChild(node);
                }
            }
            
        }
    }
    
    /**
     * Rebuilds the shapes from the already processed data into a new group. Appearances are shared
     * with the first build while geometry arrays and attached animations are new, and afterwards
     * getGeometries and getAnimations describe this copy.
     */
    public BranchGroup cloneScene(int flags){
       BranchGroup bg = new BranchGroup();
       endLoading(flags,bg, true);
        return bg;
    }    
}
