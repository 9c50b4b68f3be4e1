/*
 * Keeps a triangle mesh whose triangles each carry a part number, cuts the whole mesh or one part
 * with a plane, and exports the parts to Java 3D geometry or to an OBJ file with a matching MTL
 * file. A cut runs in a fixed order: triangleCutByPlane splits each crossed triangle into pieces
 * that lie on one side, collecting new pieces in addingTriangles and cut segments in polyLines;
 * the pieces are then merged into triangles, those on the plane's positive side move to part
 * nextFreePart, an optional cap closes the opening, and only then does nextFreePart advance. The
 * OBJ export shares counters and string lists between saveToFile and writePartOfMeshToStrs, which
 * saveToFile resets before each save.
 */
package ObsaLia.Structions;

import ObsaLia.Utilities;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import javax.media.j3d.Appearance;
import javax.media.j3d.Geometry;
import javax.media.j3d.Material;
import javax.media.j3d.TriangleArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

public class Mesh {

    /**
     * Every vertex the mesh owns; writeVertexes writes them in this order and getVertexIndex
     * returns positions in it, so the two must agree.
     */
    ArrayList<Vertex> vertices;
    /**
     * Each triangle's partOf decides which part it is exported with.
     */
    ArrayList<Triangle> triangles;
    /**
     * Triangles made during one cutting pass are held here and merged only after the loop over
     * triangles ends, so that pass never visits its own new pieces.
     */
    ArrayList<Triangle> addingTriangles;
    /**
     * Open outline pieces of the current cut, joined end to end into the border of the cap.
     */
    ArrayList<ArrayList<Vertex>> polyLines;

    /**
     * Filled by saveTwoNearestIntersects with the closest and second closest triangles a ray hits,
     * with their distances.
     */
    Triangle nearest;
    Triangle secondNearest;
    double distNearest, secondDistNearest;

    /**
     * Part 0 is the starting mesh; each cut that moves triangles takes this number for the new
     * part and then increments it, so part numbers in use are 0 to nextFreePart-1.
     */
    int nextFreePart = 1;

    //WorkingVariables
    private Point3d p01, p02, p12;

    /**
     * When true, each cut records its segments in polyLines and createFillingPolygon closes the
     * opening.
     */
    boolean fillCut = false;

    public Mesh() {
        vertices = new ArrayList<Vertex>();
        triangles = new ArrayList<Triangle>();
        addingTriangles = new ArrayList<Triangle>();
        polyLines = new ArrayList<ArrayList<Vertex>>();
        // Allocated once and overwritten by every triangleCutByPlane call, which copies them into
        // new points before keeping them.
        p01 = new Point3d();
        p02 = new Point3d();
        p12 = new Point3d();
    }

    /**
     * Must be set before a split, because triangleCutByPlane reads it while cutting to decide
     * whether to record segments.
     */
    public void setFillCut(boolean fill) {
        fillCut = fill;
    }

    public Geometry convertToGeometry() {
        //counting format;
        boolean normals = false;
        boolean texCoords = false;
        int vertexFormat = TriangleArray.COORDINATES;
        // The vertex format is taken from the first vertex of the first triangle only, so the
        // whole mesh is expected to match it; an empty mesh gets coordinates only.
        if(!triangles.isEmpty() && triangles.get(0).vertexes[0].normala!=null) {
            vertexFormat |= TriangleArray.NORMALS;            
            normals = true;
        }
        if(!triangles.isEmpty() && triangles.get(0).vertexes[0].texCoord!=null) {
            vertexFormat |= TriangleArray.TEXTURE_COORDINATE_2;
            texCoords = true;
        }
        //creating TriangleArray
        int vertexCount= triangles.size()*3;
        TriangleArray triArray= new TriangleArray(vertexCount, vertexFormat);
        // Vertices are not shared: triangle i fills slots 3i to 3i+2, so triangle 2 uses slots 6,
        // 7 and 8.
        for(int i=0; i<triangles.size(); i++)
        {
            triArray.setCoordinate(3*i, triangles.get(i).vertexes[0].position);
            triArray.setCoordinate(3*i+1, triangles.get(i).vertexes[1].position);
            triArray.setCoordinate(3*i+2, triangles.get(i).vertexes[2].position);
            if(normals)
            {
                triArray.setNormal(3*i, triangles.get(i).vertexes[0].normala);
                triArray.setNormal(3*i+1, triangles.get(i).vertexes[1].normala);
                triArray.setNormal(3*i+2, triangles.get(i).vertexes[2].normala);
            }
            if(texCoords)
            {
                // All texture coordinates go into texture coordinate set 0.
                triArray.setTextureCoordinate(0, 3*i, triangles.get(i).vertexes[0].texCoord);
                triArray.setTextureCoordinate(0, 3*i+1, triangles.get(i).vertexes[1].texCoord);
                triArray.setTextureCoordinate(0, 3*i+2, triangles.get(i).vertexes[2].texCoord);
            }
        }
        return triArray;
    }

    /**
     * Counts this part's triangles first, since the TriangleArray size is fixed at creation, then
     * packs them with their own index k; returns null when the part has no triangles.
     */
    public Geometry convertToGeometry(int part) {
        //counting format;
        boolean normals = false;
        boolean texCoords = false;
        int vertexFormat = TriangleArray.COORDINATES;
        if(!triangles.isEmpty() && triangles.get(0).vertexes[0].normala!=null) {
            vertexFormat |= TriangleArray.NORMALS;            
            normals = true;
        }
        if(!triangles.isEmpty() && triangles.get(0).vertexes[0].texCoord!=null) {
            vertexFormat |= TriangleArray.TEXTURE_COORDINATE_2;
            texCoords = true;
        }
        //creating TriangleArray
        int vertexCount= 0;
        for(int i=0; i<triangles.size(); i++)
        {
            if(triangles.get(i).partOf==part) vertexCount+=3;
        }
        if(vertexCount>0) {
            TriangleArray triArray= new TriangleArray(vertexCount, vertexFormat);
            int k=0;
            for(int i=0; i<triangles.size(); i++)
            {
                if(triangles.get(i).partOf==part) {
                    triArray.setCoordinate(3*k, triangles.get(i).vertexes[0].position);
                    triArray.setCoordinate(3*k+1, triangles.get(i).vertexes[1].position);
                    triArray.setCoordinate(3*k+2, triangles.get(i).vertexes[2].position);
                    if(normals)
                    {
                        triArray.setNormal(3*k, triangles.get(i).vertexes[0].normala);
                        triArray.setNormal(3*k+1, triangles.get(i).vertexes[1].normala);
                        triArray.setNormal(3*k+2, triangles.get(i).vertexes[2].normala);
                    }
                    if(texCoords)
                    {
                        triArray.setTextureCoordinate(0, 3*k, triangles.get(i).vertexes[0].texCoord);
                        triArray.setTextureCoordinate(0, 3*k+1, triangles.get(i).vertexes[1].texCoord);
                        triArray.setTextureCoordinate(0, 3*k+2, triangles.get(i).vertexes[2].texCoord);
                    }
                    k++;
                }
            }
            return triArray;
        }
        return null;
    }

    /**
     * Builds every part's OBJ text in memory first, then writes all v lines, then all vn, vt and
     * face lines, so the global indices used in the faces match the line order in the file.
     */
    public void saveToFile(String path, String texturePath, Appearance appearance, boolean writeNormals) {
        try {
            FileWriter writer = new FileWriter(path);
            ArrayList<String> names = new ArrayList<String>();
            // One material per part, named part0 to part(nextFreePart-1), matching the usemtl
            // names written for the faces.
            for(int i=0; i< nextFreePart; i++) { names.add("part"+i); }
            // The MTL path replaces the last three characters of path, so "out/model.obj" gives
            // "out/model.mtl".
            writerMtlFile(path.substring(0, path.length()-3)+"mtl", names, texturePath, appearance.getMaterial());
            int i;
            // Scans back to the last '/' so the mtllib line names the file alone; for
            // "out/model.obj" i stops at 'm' and the line reads "mtllib model.mtl".
            for(i=path.length()-1; i>=0; i--) {
                if(path.charAt(i)=='/') { i++; break; }
            }
            writer.write("mtllib "+path.substring(i, path.length()-3)+"mtl"+"\n");
            verticesStr=new ArrayList<String>(); normalsStr=new ArrayList<String>(); texturesStr = new ArrayList<String>(); facesStr = new ArrayList<String>();
            // OBJ indices start at 1, and these counters run on across all parts of one file.
            verticesPos=1; normalsPos=1; texturesPos=1;
            for(int j=0; j< nextFreePart; j++) {
                writePartOfMeshToStrs("part"+j, j, writeNormals);
                System.out.println("J: "+j);
            }
            for(int j=0; j<verticesStr.size(); j++) { writer.write(verticesStr.get(j)); }
            for(int j=0; j<normalsStr.size(); j++) { writer.write(normalsStr.get(j)); }
            for(int j=0; j<texturesStr.size(); j++) { writer.write(texturesStr.get(j)); }
            for(int j=0; j<facesStr.size(); j++) { writer.write(facesStr.get(j)); }
            writer.flush();
            writer.close();
            System.out.println("File "+path+" saved");
        }
        catch (IOException ex) { ex.printStackTrace(); }
    }

    /**
     * Writes one material block per name, all with the same colours taken from the given Material.
     */
    protected void writerMtlFile(String path, ArrayList<String> mtlNames, String texturePath, Material m) {
        try {
            FileWriter writer = new FileWriter(path);
            Color3f color = new Color3f();
            for(int i=0; i<mtlNames.size(); i++) {
                writer.write("newmtl "+mtlNames.get(i)+"\n");
                m.getAmbientColor(color);
                // The ambient colour is written as 0.3 0.3 0.3 for every material, whatever the
                // Material holds.
                color.x=0.3f; color.y=0.3f; color.z=0.3f;
                writer.write("Ka "+color.x+" "+color.y+" "+color.z+"\n");
                m.getSpecularColor(color);
                writer.write("Ks "+color.x+" "+color.y+" "+color.z+"\n");
                m.getDiffuseColor(color);
                writer.write("Kd "+color.x+" "+color.y+" "+color.z+"\n");
                // A texture map line is added only when a texture path is given.
                if(texturePath!=null) writer.write("map_Kd "+texturePath+"\n");
            }
            writer.flush();
            writer.close();
        }
        catch (IOException ex) { ex.printStackTrace(); }
    }

    //Tohle je pro ty veci s obj
    String workingVertices=null, workingNormals=null, workingTextures=null;
    /**
     * Index of the next "v" line in the file; saveToFile resets it to 1 before each save.
     */
    int verticesPos = 0;
    // vn and vt lines are written only for some triangles, so they keep their own indices
    int normalsPos = 0, texturesPos = 0;
    /**
     * Each holds one string per part, appended by writePartOfMeshToStrs in part order.
     */
    ArrayList<String> verticesStr=null, normalsStr=null, texturesStr=null, facesStr=null;
    /**
     * Appends to the current part's buffer, which writePartOfMeshToStrs resets at its start.
     */
    private void writeVertexPosToStrs(Vertex v) {
        workingVertices+="v "+v.position.x+" "+v.position.y+" "+v.position.z+"\n";
    }

    private void writeVertexNormalToStrs(Vertex v) {
        workingNormals+="vn "+v.normala.x+" "+v.normala.y+" "+v.normala.z+"\n";
    }

    private void writeVertexTexCoordToStrs(Vertex v) {
        workingTextures+="vt "+v.texCoord.x+" "+v.texCoord.y+"\n";
    }

    /**
     * Each triangle writes its own three vertices and shares none. Positions, normals and texture
     * coordinates each have their own counter, since not every triangle writes all three.
     */
    protected void writePartOfMeshToStrs(String partName, int part, boolean writeNormals) {
        String face=new String();
        workingVertices=new String(); workingTextures = new String(); workingNormals=new String();
        face+="usemtl "+partName+"\n";
        for(int i=0; i<triangles.size(); i++) {
            if(triangles.get(i).partOf==part) {
                Triangle t=triangles.get(i);      
                // The face format is chosen from vertex 0 alone; normals count only when
                // writeNormals is set, and texture coordinates count whenever they are present.
                if((t.vertexes[0].normala != null && writeNormals) || t.vertexes[0].texCoord!=null) {
                    if(t.vertexes[0].texCoord==null) {    //Vertices + Normals               
                        // With verticesPos and normalsPos both 1 this writes "f 1//1 2//2 3//3",
                        // after which normalsPos is 4.
                        face+="f "+verticesPos+"//"+normalsPos+" "+(verticesPos+1)+"//"+(normalsPos+1)+" "+(verticesPos+2)+"//"+(normalsPos+2)+"\n";
                        normalsPos+=3;
                        writeVertexPosToStrs(t.vertexes[0]);
                        writeVertexPosToStrs(t.vertexes[1]);
                        writeVertexPosToStrs(t.vertexes[2]);
                        writeVertexNormalToStrs(t.vertexes[0]);
                        writeVertexNormalToStrs(t.vertexes[1]);
                        writeVertexNormalToStrs(t.vertexes[2]);
                    }
                    else if(t.vertexes[0].normala != null && writeNormals) {
                        face+="f "+verticesPos+"/"+texturesPos+"/"+normalsPos+" "+(verticesPos+1)+"/"+(texturesPos+1)+"/"+(normalsPos+1)+" "+(verticesPos+2)+"/"+(texturesPos+2)+"/"+(normalsPos+2)+"\n";
                        normalsPos+=3; texturesPos+=3;
                        //OPTIMALIZOVAT
                        writeVertexPosToStrs(t.vertexes[0]);
                        writeVertexPosToStrs(t.vertexes[1]);
                        writeVertexPosToStrs(t.vertexes[2]);
                        writeVertexNormalToStrs(t.vertexes[0]);
                        writeVertexNormalToStrs(t.vertexes[1]);
                        writeVertexNormalToStrs(t.vertexes[2]);
                        writeVertexTexCoordToStrs(t.vertexes[0]);
                        writeVertexTexCoordToStrs(t.vertexes[1]);
                        writeVertexTexCoordToStrs(t.vertexes[2]);
                    }
                    else {    //Vertices + TexCoords
                        face+="f "+verticesPos+"/"+texturesPos+" "+(verticesPos+1)+"/"+(texturesPos+1)+" "+(verticesPos+2)+"/"+(texturesPos+2)+"\n";
                        texturesPos+=3;
                        writeVertexPosToStrs(t.vertexes[0]);
                        writeVertexPosToStrs(t.vertexes[1]);
                        writeVertexPosToStrs(t.vertexes[2]);
                        writeVertexTexCoordToStrs(t.vertexes[0]);
                        writeVertexTexCoordToStrs(t.vertexes[1]);
                        writeVertexTexCoordToStrs(t.vertexes[2]);
                    }
                }
                else {                      //Bez Textur a Normal
                    // Positions only, so normal and texture counters stay put.
                    face+="f "+verticesPos+" "+(verticesPos+1)+" "+(verticesPos+2)+"\n";
                    writeVertexPosToStrs(t.vertexes[0]);
                    writeVertexPosToStrs(t.vertexes[1]);
                    writeVertexPosToStrs(t.vertexes[2]);
                }
                // Every written triangle adds exactly three v lines, whatever case was taken.
                verticesPos+=3;
            }
        }
        // A part with no triangles still adds its usemtl line and empty buffers, keeping the four
        // lists the same length.
        facesStr.add(face);
        verticesStr.add(workingVertices); normalsStr.add(workingNormals); texturesStr.add(workingTextures);
    }

    /**
     * Writes every entry of vertices as a v line and prints the one farthest from the origin.
     */
    protected void writeVertexes(FileWriter writer) throws IOException {
        double distFromCenter=0;
        int index = 0;
        Point3d origin = new Point3d(0,0,0);
        for(int i=0; i<vertices.size(); i++) {
            Vertex v = vertices.get(i);
            writer.write("v "+v.position.x+" "+v.position.y+" "+v.position.z+"\n");
            if(v.position.distance(origin)>distFromCenter) {
                index=i; distFromCenter=v.position.distance(origin);
            }
        }
        System.out.println("Max dist is "+distFromCenter);
        // Needs at least one vertex, since it reads vertices.get(index) after the loop.
        System.out.println("Pos: "+vertices.get(index).position.x+" "+vertices.get(index).position.y+" "+vertices.get(index).position.z);
    }

    /**
     * Face indices come from getVertexIndex, so writeVertexes must have written the vertex list
     * first for them to point at the right lines.
     */
    protected void writePartOfMesh(FileWriter writer, String partName, int part) throws IOException {
        writer.write("usemtl "+partName+"\n");
        for(int i=0; i<triangles.size(); i++) {
            Triangle t=triangles.get(i);
            if(t.partOf==part) {
                writer.write("f "+getVertexIndex(t.vertexes[0])+" "+getVertexIndex(t.vertexes[1])+" "+getVertexIndex(t.vertexes[2])+"\n");
            }
        }
    }

    /**
     * Linear search by identity, not by position, returning a 1-based OBJ index.
     */
    protected int getVertexIndex(Vertex v) {
        for(int i=0; i<vertices.size(); i++) {
            if(vertices.get(i)==v) { return (i+1); }
        }
        System.out.println("Vertex not found");
        // A vertex missing from the list falls back to index 1 after the message.
        return 1;
    }

    public int parts() {
        return nextFreePart;
    }

    /**
     * Splits a triangle (v0,v1,v2) at a new inner vertex n into (n,v1,v2), which reuses the
     * original object, plus (v0,v1,n) and (v0,v2,n), added straight to triangles.
     */
    protected void splitUpTriangleInside(Triangle tri, Vertex newVert) {
        vertices.add(newVert);
        Triangle tri2=new Triangle(tri.vertexes[0], tri.vertexes[1], newVert);
        Triangle tri3=new Triangle(tri.vertexes[0], tri.vertexes[2], newVert);
        tri.changeVertex(0, newVert);
        triangles.add(tri2);
        triangles.add(tri3);
    }

    /**
     * Splits two triangles that share an edge at a new vertex on that edge, turning the two into
     * four.
     */
    protected void splitUpTrianglesOnEdge(Triangle tri1, Triangle tri2, Vertex newVert) {
        vertices.add(newVert);
        Vertex edgeVert1=null;
        Vertex edgeVert2=null;
        //Counting edgeVertices
        boolean foundBoth=false;
        // Finds the shared edge by vertex identity; for tri1 (A,B,C) and tri2 (B,A,D) it gives
        // edgeVert1 A and edgeVert2 B.
        for(int i=0; i<3; i++) {
            for(int j=0; j<3; j++) {
                if(tri1.vertexes[i]==tri2.vertexes[j]) {
                    if(edgeVert1==null) edgeVert1 = tri1.vertexes[i];
                    else {
                        edgeVert2=tri1.vertexes[i];
                        foundBoth=true;
                    }
                    break;
                }
            }
            if(foundBoth) break;
        }
        //Adding
        for(int i=0; i<3; i++) {
            //First tri
            if(tri1.vertexes[i]!=edgeVert1 && tri1.vertexes[i]!=edgeVert2 && tri1.vertexes[i]!=newVert) {
                // For the vertex opposite the edge, a triangle is added from edgeVert1 to it and
                // to newVert, and edgeVert1 is swapped for newVert in the original; with the
                // example above tri1 becomes (N,B,C) and (A,C,N) is added.
                Triangle tri3 = new Triangle(edgeVert1, tri1.vertexes[i], newVert);
                triangles.add(tri3);
                tri1.changeVertex(edgeVert1, newVert);
            }
            //Second tri
            if(tri2.vertexes[i]!=edgeVert1 && tri2.vertexes[i]!=edgeVert2 && tri2.vertexes[i]!=newVert) {
                Triangle tri4= new Triangle(edgeVert1, tri2.vertexes[i], newVert);
                triangles.add(tri4);
                tri2.changeVertex(edgeVert1, newVert);
            }
        }
    }

    /**
     * Needs at least one vertex; starts the box at the first vertex and grows it in float
     * precision.
     */
    public BoundingBox getBoundingBox() {
        BoundingBox bb=new BoundingBox((float)vertices.get(0).position.x, (float)vertices.get(0).position.y, (float)vertices.get(0).position.z);
        for(int i=1; i<vertices.size(); i++) {
            bb.enlargeBox((float)vertices.get(i).position.x, (float)vertices.get(i).position.y, (float)vertices.get(i).position.z);
        }
        return bb;
    }

    /**
     * Cuts only triangles of the given part; if none is crossed, nothing is reassigned and no part
     * number is used up.
     */
    public void splitMeshPartByPlane(Plane p, int part) {
        // Both scratch lists hold state of one cut only.
        addingTriangles.clear();
        polyLines.clear();
        boolean someNewPart=false;
        //Splitting
        for(int i=0; i<triangles.size(); i++) {
            if(triangles.get(i).partOf==part) {
                if(triangleCutByPlane(triangles.get(i), p))
                {              
                    someNewPart=true;
                }
            }
        }
        if(someNewPart) {
            // The new pieces inherit the old part, so they join the reassignment that follows.
            triangles.addAll(addingTriangles);
            reassignTrianglesToPart(p, part);
            // The cap is built before nextFreePart increments, because its back faces take the
            // current value, which is the part the positive side has just moved to.
            if(fillCut) createFillingPolygon(part, p);
            nextFreePart++;
        }
    }

    /**
     * Cuts every triangle whatever its part and moves all positive-side triangles to one new part;
     * nextFreePart increments even when nothing was crossed.
     */
    public void splitMeshByPlane(Plane p) {
        addingTriangles.clear();
        //Splitting
        for(int i=0; i<triangles.size(); i++) {
            triangleCutByPlane(triangles.get(i), p);
        }
        triangles.addAll(addingTriangles);
        reassignTrianglesToPart(p);
        nextFreePart++;
    }

    public void splitAllPartsMeshByPlane(Plane p) {
        // The count is fixed before the loop, so parts made by this call are not cut again; with 2
        // parts, parts 0 and 1 are cut and any new parts 2 and 3 are left alone.
        int parts=parts();
        for(int i=0; i<parts; i++) {
            splitMeshPartByPlane(p, i);
        }
    }

    public void splitMeshByRays(Ray ray1, Ray ray2) {
        // The plane passes through ray1's origin and the points Utilities.countPointOnRay gives
        // for 10 on each ray, so it contains both rays when they share that origin.
        Plane rect = new Plane(ray1.origin, Utilities.countPointOnRay(ray1, 10), Utilities.countPointOnRay(ray2, 10));
        splitMeshByPlane(rect);
    }

    public void splitMeshPartByRays(Ray ray1, Ray ray2, int part) {
        Plane rect = new Plane(ray1.origin, Utilities.countPointOnRay(ray1, 10), Utilities.countPointOnRay(ray2, 10));
        splitMeshPartByPlane(rect, part);
    }

    /**
     * Joins the recorded outline pieces into one loop, gives its vertices texture coordinates and
     * a normal, and fans it into front triangles for the working part and back triangles for the
     * new part.
     */
    protected void createFillingPolygon(int workingPart, Plane p) {
        int k;
        // Keeps trying to join piece 0 with another piece until one remains, giving up after
        // 100000 attempts.
        for (k=0; polyLines.size() > 1 && k<100000; k++) {
            // Cycles i through 1 to size-1; with 4 pieces, k = 0, 1, 2, 3 gives i = 1, 2, 3, 1.
            int i=(k%(polyLines.size()-1));
            i=Math.abs(i);
            i++;
            ArrayList<Vertex> pl = joinPolyLines(polyLines.get(0), polyLines.get(i));
            if (pl != null) {
                polyLines.set(0, pl);
                polyLines.remove(i);
            }
        }
        // If pieces are left unjoined, only the longest one gets a cap.
        int max = 0, index = 0;
        //Countin max
        for (int i = 0; i < polyLines.size(); i++) {
            if (polyLines.get(i).size() > max) {
                max = polyLines.get(i).size();
                index = i;
            }
        }
        if(k==100000) {
            System.out.println("Err - cant join polylines");
            System.out.println("Max je "+max);
        }
        // A cut happened with fillCut on before this is called from splitMeshPartByPlane, so at
        // least one piece exists.
        ArrayList<Vertex> pl = polyLines.get(index);
        //Counting texcoords
        float dx=0, dy=0, dz=0;
        // Sums the absolute steps along the outline per axis; a sum near zero means the outline
        // lies in a plane with that coordinate fixed.
        for(int i=1; i<pl.size(); i++) {
            dx+=Math.abs(pl.get(i-1).position.x-pl.get(i).position.x);
            dy+=Math.abs(pl.get(i-1).position.y-pl.get(i).position.y);
            dz+=Math.abs(pl.get(i-1).position.z-pl.get(i).position.z);
        }
        // For a flat axis the other two coordinates, scaled by 3.5, become texture coordinates: on
        // a cap with x fixed, a vertex at y 0.4, z 1 gets (3.5, 1.4). An oblique cap keeps the
        // values interpolated from the cut edges.
        if(dx<0.00001) {
            for(int i=0; i<pl.size(); i++) {
                pl.get(i).texCoord=new TexCoord2f();
                pl.get(i).texCoord.x=(float)pl.get(i).position.z*3.5f;
                pl.get(i).texCoord.y=(float)pl.get(i).position.y*3.5f;
            }
        }
        if(dy<0.00001) {
            for(int i=0; i<pl.size(); i++) {
                pl.get(i).texCoord=new TexCoord2f();
                pl.get(i).texCoord.x=(float)pl.get(i).position.z*3.5f;
                pl.get(i).texCoord.y=(float)pl.get(i).position.x*3.5f;
            }
        }
        if(dz<0.00001){
            for(int i=0; i<pl.size(); i++) {
                pl.get(i).texCoord=new TexCoord2f();
                pl.get(i).texCoord.x=(float)pl.get(i).position.x*3.5f;
                pl.get(i).texCoord.y=(float)pl.get(i).position.y*3.5f;
            }
        }
        //Counting normal....
        if (pl.size() > 2) {
            // The working part keeps the negative side of the plane, so its cap faces the plane's
            // normal, which all cap vertices share; an outline that runs the other way round (its
            // area vector against the normal) is reversed.
            Vector3d normala = new Vector3d(p.a, p.b, p.c);
            normala.normalize();
            Vector3d area = new Vector3d();
            // Summing the cross products of consecutive positions, with the last wrapping to the
            // first, gives a vector along the outline's area whose sign shows the winding.
            for(int i=0; i<pl.size(); i++) {
                Vector3d edge = new Vector3d();
                edge.cross(new Vector3d(pl.get(i).position), new Vector3d(pl.get((i + 1) % pl.size()).position));
                area.add(edge);
            }
            if(area.dot(normala) < 0) Collections.reverse(pl);
            for(int i=0; i<pl.size(); i++) {  pl.get(i).normala=new Vector3f(normala);  }
            // The back side has its own vertices with the normal turned round, and the opposite
            // winding.
            ArrayList<Vertex> back = new ArrayList<Vertex>();
            for(int i=0; i<pl.size(); i++) {
                Vector3f backNormal = new Vector3f(normala);
                backNormal.negate();
                // Back vertices are new objects with a copied position, so changing their normal
                // leaves the front vertices untouched; they are added to vertices, while the front
                // outline vertices are not.
                back.add(new Vertex(new Point3d(pl.get(i).position), pl.get(i).texCoord, backNormal));
                vertices.add(back.get(i));
            }
            // A fan around the first outline vertex: an outline of n vertices gives n-2 front and
            // n-2 back triangles, 3 each for n = 5.
            Triangle tri = new Triangle(pl.get(0), pl.get(1), pl.get(2));
            tri.partOf = workingPart;
            triangles.add(tri);
            //Second - back side - its necessary
            tri = new Triangle(back.get(0), back.get(2), back.get(1));
            // Back faces list the same vertices in reverse order, so they face away from the front
            // faces.
            tri.partOf = nextFreePart;
            triangles.add(tri);
            for (int i = 3; i < pl.size() ; i++) {
                //First - outside
                tri = new Triangle(pl.get(0), pl.get(i - 1), pl.get(i));
                tri.partOf = workingPart;
                triangles.add(tri);
                //Second - inside - it's necessary
                tri = new Triangle(back.get(0), back.get(i), back.get(i - 1));
                tri.partOf = nextFreePart;
                triangles.add(tri);
            }
        }
    }

    /**
     * The side test is left entirely to Plane.isOnPositiveSide.
     */
    protected boolean isTriangleOnPositiveSide(Triangle tri, Plane p) {
        return p.isOnPositiveSide(tri);
    }

    /**
     * Moves every triangle on the positive side, whatever its current part, to part nextFreePart.
     */
    protected void reassignTrianglesToPart(Plane p) {
        for(int i=0; i<triangles.size(); i++) {
            if(isTriangleOnPositiveSide(triangles.get(i), p)) {
                triangles.get(i).partOf=nextFreePart;
            }
        }
    }

    /**
     * Same as above but limited to workingPart, so other parts keep their numbers.
     */
    protected void reassignTrianglesToPart(Plane p, int workingPart) {
        for(int i=0; i<triangles.size(); i++) {
            if(triangles.get(i).partOf==workingPart) {
                if(isTriangleOnPositiveSide(triangles.get(i), p)) {
                    triangles.get(i).partOf=nextFreePart;
                }
            }
        }
    }

    /**
     * Keeps the two smallest hit distances in one pass; intersect returns -1 for a miss. Hits at
     * 5, 2 and 3 leave nearest at 2 and secondNearest at 3.
     */
    private void saveTwoNearestIntersects(Ray ray) {
        nearest=null;
        distNearest=Double.MAX_VALUE;
        secondNearest=null;
        secondDistNearest=Double.MAX_VALUE;
        for(int i=0; i<triangles.size(); i++) {
            double dist=triangles.get(i).intersect(ray);
            if(dist!=-1) {
                if(dist<distNearest) {
                    secondNearest=nearest; secondDistNearest=distNearest;
                    nearest=triangles.get(i); distNearest=dist;
                }
                else if(dist<secondDistNearest) { secondDistNearest=dist; secondNearest=triangles.get(i);  }
            }
        }
    }

    /**
     * Closed interval, so a crossing exactly at a vertex still counts as on the edge.
     */
    private boolean isInInterval01(double d) {
        return (d>=0 && d<=1);
    }

    /**
     * Blends linearly from n1 at d = 0 to n2 at d = 1 and rescales to unit length.
     */
    private Vector3f interpolateNormals(double d, Vector3f n1, Vector3f n2) {
        Vector3f newNormal=new Vector3f();
        newNormal.x=(float)((1-d)*n1.x+d*n2.x);
        newNormal.y=(float)((1-d)*n1.y+d*n2.y);
        newNormal.z=(float)((1-d)*n1.z+d*n2.z);
        newNormal.normalize();
        return newNormal;
    }

    /**
     * Linear blend: d = 0.25 between (0,0) and (1,2) gives (0.25, 0.5).
     */
    private TexCoord2f interpolateTexCoords(double d, TexCoord2f t1, TexCoord2f t2) {
        TexCoord2f newTexCoord=new TexCoord2f();
        newTexCoord.x=(float)(((1-d)*t1.x)+(d*t2.x));
        newTexCoord.y=(float)(((1-d)*t1.y)+(d*t2.y));
        return newTexCoord;
    }

    /**
     * Joins two pieces whose ends meet within a tolerance on Utilities.getDistanceSquard,
     * comparing positions rather than objects, because neighbouring triangles each create their
     * own vertex at a shared crossing point. Returns null when no ends meet.
     */
    private ArrayList<Vertex> joinPolyLines(ArrayList<Vertex> pl1, ArrayList<Vertex> pl2) {
        if (Utilities.getDistanceSquard(pl1.get(0).position, pl2.get(0).position) < 0.00001) {
            //join pl1 back to front and pl2 from beggining to end
            ArrayList<Vertex> result = new ArrayList();
            int k=pl1.size()-1;
            // If the other ends meet as well the loop is closing, so pl1's far end is dropped too
            // and the outline holds no repeated point.
            if(Utilities.getDistanceSquard(pl1.get(pl1.size()-1).position, pl2.get(pl2.size()-1).position)<0.00001) k = pl1.size()-2;
            for (int i = k; i >= 1; i--) {  result.add(pl1.get(i)); }
            for (int i=0; i<pl2.size(); i++) {  result.add(pl2.get(i));  }   //adding all pl2            
            return result;
        }
        else if (Utilities.getDistanceSquard(pl1.get(0).position, pl2.get(pl2.size() - 1).position) < 0.00001) {
            //join pl1 back to front and pl2 from end to start
            ArrayList<Vertex> result = new ArrayList();
            int k=pl1.size()-1;
            if(Utilities.getDistanceSquard(pl1.get(pl1.size()-1).position, pl2.get(0).position)<0.00001) k = pl1.size()-2;
            for (int i = k; i >= 1; i--) {  result.add(pl1.get(i)); }
            for (int i=pl2.size()-1; i>=0; i--) {  result.add(pl2.get(i));  }   //adding all pl2
            return result;
        }
        else if (Utilities.getDistanceSquard(pl1.get(pl1.size() - 1).position, pl2.get(0).position) < 0.00001) {
            //join pl1 from start to back and pl2 by start
            ArrayList<Vertex> result = new ArrayList();
            int k=0;
            // Here pl1 [A,B,C] and pl2 [C,D] give [A,B,C,D]; when pl2 also ends at A, A is dropped
            // from the start.
            if(Utilities.getDistanceSquard(pl1.get(0).position, pl2.get(pl2.size()-1).position)<0.00001) k = 1;
            for (int i = k; i < (pl1.size()-1); i++) {  result.add(pl1.get(i)); }
            for (int i=0; i<pl2.size(); i++) {  result.add(pl2.get(i));  }   //adding all pl2
            return result;
        }
        else if (Utilities.getDistanceSquard(pl1.get(pl1.size() - 1).position, pl2.get(pl2.size() - 1).position) < 0.00001) {
            //join pl1 from start to back and pl2 from end 
            ArrayList<Vertex> result = new ArrayList();
            int k=0;
            if(Utilities.getDistanceSquard(pl1.get(0).position, pl2.get(0).position)<0.00001) k = 1;
            for (int i = k; i < (pl1.size()-1); i++) {  result.add(pl1.get(i));  }
            for (int i=pl2.size()-1; i>=0; i--) { result.add(pl2.get(i));   }   //adding all pl2
            return result;
        }
        else return null;
    }

    /**
     * Adds one cut segment as a two-vertex piece, extending the first existing piece it joins, or
     * starts a new piece.
     */
    private void addVertexToFillingVertices(Vertex v1, Vertex v2) {
        //polyLines
        ArrayList<Vertex> pl=new ArrayList();
        // The copies are separate Vertex objects, so the texture coordinates and normals
        // createFillingPolygon later assigns to them are not set on the mesh's own cut vertices.
        Vertex cv1=new Vertex(v1.position, v1.texCoord, v1.normala);
        Vertex cv2=new Vertex(v2.position, v2.texCoord, v2.normala);
        pl.add(cv1);
        pl.add(cv2);
        if(polyLines.size()>0) {
            for (int i = 0; i < polyLines.size(); i++) {
                // Only the first piece that matches is extended; pieces that this segment would
                // link to each other are merged later in createFillingPolygon.
                ArrayList joinPolyLine = joinPolyLines(pl, polyLines.get(i));
                if (joinPolyLine != null) {
                    polyLines.set(i, joinPolyLine);
                    return;
                }
            }
            polyLines.add(pl);
        }
        else polyLines.add(pl);
    }

    /**
     * Splits a triangle crossed by the plane into three pieces, each on one side, and returns
     * true; returns false when the crossings do not fit one of the three cases.
     */
    private boolean triangleCutByPlane(Triangle tri, Plane p) {
        LineSegment ls01=new LineSegment(tri.vertexes[0].position, tri.vertexes[1].position);
        LineSegment ls02=new LineSegment(tri.vertexes[0].position, tri.vertexes[2].position);
        LineSegment ls12=new LineSegment(tri.vertexes[1].position, tri.vertexes[2].position);
        // The code treats each returned value as the crossing's position along the edge from its
        // first end, with 0 to 1 meaning on the edge, and reads the crossing point from p01, p02
        // or p12.
        double d01=ls01.intersect(p, p01);
        double d02=ls02.intersect(p, p02);
        double d12=ls12.intersect(p, p12);
        // Exactly two edges must be crossed; if all three values lie in 0 to 1 no case matches and
        // the triangle stays whole. In this case vertex 2 alone lies across the plane.
        if(!isInInterval01(d01) && isInInterval01(d02) && isInInterval01(d12)) {
            //between 1 and end //create vertexes
            Vertex vert1 = new Vertex(new Point3d(p02));
            // An attribute is interpolated only when both ends of the edge have it; otherwise the
            // new vertex keeps what the Vertex constructor gives it.
            if(tri.vertexes[0].normala!=null && tri.vertexes[2].normala!=null) vert1.normala=interpolateNormals(d02, tri.vertexes[0].normala, tri.vertexes[2].normala);
            if(tri.vertexes[0].texCoord!=null && tri.vertexes[2].texCoord!=null) vert1.texCoord=interpolateTexCoords(d02, tri.vertexes[0].texCoord, tri.vertexes[2].texCoord);
            Vertex vert2 = new Vertex(new Point3d(p12));
            if(tri.vertexes[1].normala!=null && tri.vertexes[2].normala!=null) vert2.normala=interpolateNormals(d12, tri.vertexes[1].normala, tri.vertexes[2].normala);
            if(tri.vertexes[1].texCoord!=null && tri.vertexes[2].texCoord!=null) vert2.texCoord=interpolateTexCoords(d12, tri.vertexes[1].texCoord, tri.vertexes[2].texCoord);
            //Adding vertices
            vertices.add(vert1); vertices.add(vert2);
            //Adding to polyLine
            if (fillCut) {
                addVertexToFillingVertices(vert1, vert2);
            }
            //Adding triangles
            Triangle tri2 = new Triangle(vert1, tri.vertexes[0], tri.vertexes[1]);
            Triangle tri3 = new Triangle(vert1, tri.vertexes[1], vert2);
            tri2.partOf = tri.partOf; tri3.partOf = tri.partOf;
            addingTriangles.add(tri2);
            addingTriangles.add(tri3);
            //Changing actual triangles
            tri.changeVertex(0, vert1);
            tri.changeVertex(1, vert2);
            return true;
        }
        else if(!isInInterval01(d02) && isInInterval01(d01) && isInInterval01(d12)) {
            //between 0 and end //create vertexes
            Vertex vert1 = new Vertex(new Point3d(p01));
            if(tri.vertexes[0].normala!=null && tri.vertexes[1].normala!=null)
            {
                vert1.normala = interpolateNormals(d01, tri.vertexes[0].normala, tri.vertexes[1].normala);
            }
            if(tri.vertexes[0].texCoord!=null && tri.vertexes[1].texCoord!=null) vert1.texCoord=interpolateTexCoords(d01, tri.vertexes[0].texCoord, tri.vertexes[1].texCoord);
            Vertex vert2 = new Vertex(new Point3d(p12));
            if(tri.vertexes[1].normala!=null && tri.vertexes[2].normala!=null) vert2.normala=interpolateNormals(d12, tri.vertexes[1].normala, tri.vertexes[2].normala);
            if(tri.vertexes[1].texCoord!=null && tri.vertexes[2].texCoord!=null) vert2.texCoord=interpolateTexCoords(d12, tri.vertexes[1].texCoord, tri.vertexes[2].texCoord);
            //Adding vertices
            vertices.add(vert1); vertices.add(vert2);
            //Adding to polyLine
            if (fillCut) {
                addVertexToFillingVertices(vert1, vert2);
            }
            //Adding triangles
            Triangle tri2 = new Triangle(vert1, tri.vertexes[2], tri.vertexes[0]);
            Triangle tri3 = new Triangle(vert1, vert2, tri.vertexes[2]);
            tri2.partOf = tri.partOf; tri3.partOf = tri.partOf;
            addingTriangles.add(tri2);
            addingTriangles.add(tri3);
            //Changing actual triangles
            tri.changeVertex(0, vert1);
            tri.changeVertex(2, vert2);
            return true;
        }
        else if(!isInInterval01(d12) && isInInterval01(d01) && isInInterval01(d02)) {
            //between 0 and end //create vertexes
            Vertex vert1 = new Vertex(new Point3d(p01));
            if(tri.vertexes[0].normala!=null && tri.vertexes[1].normala!=null) vert1.normala=interpolateNormals(d01, tri.vertexes[0].normala, tri.vertexes[1].normala);
            if(tri.vertexes[0].texCoord!=null && tri.vertexes[1].texCoord!=null) vert1.texCoord=interpolateTexCoords(d01, tri.vertexes[0].texCoord, tri.vertexes[1].texCoord);
            Vertex vert2 = new Vertex(new Point3d(p02));
            if(tri.vertexes[0].normala!=null && tri.vertexes[2].normala!=null) vert2.normala=interpolateNormals(d02, tri.vertexes[0].normala, tri.vertexes[2].normala);
            if(tri.vertexes[0].texCoord!=null && tri.vertexes[2].texCoord!=null) vert2.texCoord=interpolateTexCoords(d02, tri.vertexes[0].texCoord, tri.vertexes[2].texCoord);
            //Adding vertices
            vertices.add(vert1); vertices.add(vert2);
            //Adding to polyLine
            if (fillCut) {
                addVertexToFillingVertices(vert1, vert2);
            }
            //Adding triangles
            Triangle tri2 = new Triangle(vert1, tri.vertexes[1], tri.vertexes[2]);
            Triangle tri3 = new Triangle(vert1, tri.vertexes[2], vert2);
            tri2.partOf = tri.partOf; tri3.partOf = tri.partOf;
            addingTriangles.add(tri2);
            addingTriangles.add(tri3);
            //Changing actual triangles
            tri.changeVertex(1, vert1);
            tri.changeVertex(2, vert2);
            return true;
        }
        else return false;
    }
}
