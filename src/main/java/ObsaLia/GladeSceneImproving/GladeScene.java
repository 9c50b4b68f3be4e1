/*
 * Builds and runs the glade game window: a sky billboard, two lights, a height-mapped terrain,
 * vegetation and butterflies, all under one branch group, plus a timed behavior that drives the
 * game's progress. The sky and plants share a fragment shader whose progress uniform fades them
 * from gray to full colour. The controller writes that uniform through shaderAttr and through the
 * vegetation types' own attributes. The lifecycle methods switch the controller on for a round and
 * off, with a reset, at its end. loop draws the terrain and vegetation in immediate mode through
 * the stored graphics context.
 */
package ObsaLia.GladeSceneImproving;

import ObsaLia.EEG3DGameFrame;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.media.j3d.AmbientLight;
import javax.media.j3d.BackgroundSound;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.GLSLShaderProgram;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.GraphicsContext3D;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.PointSound;
import javax.media.j3d.Shader;
import javax.media.j3d.ShaderAppearance;
import javax.media.j3d.ShaderAttributeSet;
import javax.media.j3d.ShaderAttributeValue;
import javax.media.j3d.ShaderProgram;
import javax.media.j3d.SourceCodeShader;
import javax.media.j3d.Texture;
import javax.media.j3d.Texture2D;
import javax.media.j3d.TextureAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TriangleArray;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * Outdoor glade scene with vegetation and flying animals
 *
 */
public class GladeScene extends EEG3DGameFrame {

    GraphicsContext3D graphicsContext3D;
    VegetationManager vegetation;
    AnimalManager animalManager;
    GladeSceneControler controler;
    BackgroundSound backgroundSound;
    PointSound pointSound;
    Terrain terrain;
    ShaderAttributeValue shaderAttr;

    public GladeScene(boolean aloneWindow) {
        super(aloneWindow);

        // The lights and the controller's scheduling bounds use this sphere, so it must exist
        // before the scene graph is built; its 100000 radius covers the whole terrain.
        sceneBoundingSphere = new BoundingSphere(new Point3d(0.0, 0.0, 0.0), 100000.0);
        super.createUniverse();
        setTitle("Glade scene game");

        addWindowListener(new WindowListener() {

            @Override
            public void windowOpened(WindowEvent e) {
            }

            @Override
            public void windowClosing(WindowEvent e) {
                // Closing the window stops the behavior's updates and silences the looping meadow
                // sound.
                controler.setEnable(false);
                controler.backgroundClip.stop();
            }

            @Override
            public void windowClosed(WindowEvent e) {
            }

            @Override
            public void windowIconified(WindowEvent e) {
            }

            @Override
            public void windowDeiconified(WindowEvent e) {
            }

            @Override
            public void windowActivated(WindowEvent e) {
            }

            @Override
            public void windowDeactivated(WindowEvent e) {
            }
        });
    }

    @Override
    public BranchGroup createSceneGraph() {

        // Kept for the immediate-mode drawing in loop.
        graphicsContext3D = getGraphicsContext3D();

        BranchGroup branchGroup = new BranchGroup();
        branchGroup.addChild(createBackground());
        // Set up the directional light
        DirectionalLight lightD = new DirectionalLight();
        // Light travels toward -x and -z and slightly down, so surfaces facing +x, +z and up are
        // lit.
        lightD.setDirection(-1.0f, -0.2f, -1.0f);
        lightD.setInfluencingBounds(sceneBoundingSphere);
        // Set up the ambient light
        AmbientLight lightA = new AmbientLight();
        lightA.setInfluencingBounds(sceneBoundingSphere);

        branchGroup.addChild(lightA);
        branchGroup.addChild(lightD);

        // The 0.2 near plane lets objects very close to the eye show, and 3900 sets how far the
        // terrain stays visible.
        view.setFrontClipDistance(0.2);
        view.setBackClipDistance(3900.0);
        view.setDepthBufferFreezeTransparent(false);
        view.setSceneAntialiasingEnable(true);

        // The terrain must exist first because the vegetation manager is built from it.
        terrain = new Terrain();

        branchGroup.addChild(terrain.loadHeightMap("./models/heightMap.jpg"));


        vegetation = new VegetationManager(terrain);
        branchGroup.addChild(vegetation.getRoot());

        animalManager = new AnimalManager();
        branchGroup.addChild(animalManager.animalRoot);





        // The controller reads animalManager and vegetation through this game when it runs, so
        // both are created before it.
        controler = new GladeSceneControler(this);

        BranchGroup controlerBg = new BranchGroup();
        controlerBg.addChild(controler);
        controlerBg.setCapability(BranchGroup.ALLOW_DETACH);
        branchGroup.addChild(controlerBg);



        // Scheduling bounds for the scene controler behaviour
        if (autoStart) {
            // A Java 3D behavior without scheduling bounds is never woken, so when autoStart is
            // off the controller stays idle until startRound sets the bounds.
            controler.setSchedulingBounds(sceneBoundingSphere);
        } else {
            setVisible(false);

        }


        // The eye lies inside the butterfly flight box at a height of 2 and looks one unit toward
        // -x and -z and slightly down.
        lookAt(new Point3d(5660.5, 2, 6420.2),
                new Point3d(5659.5, 1.9, 6419.2),
                new Vector3d(0.0, 1.0, 0.0));
        return branchGroup;
    }

    private BranchGroup createBackground() {

        BranchGroup background = new BranchGroup();

        // If the image can't be read, texImg stays null and the method returns an empty group.
        String fileName = "./models/Sky.jpg";
        BufferedImage texImg = null;
        try {
            texImg = ImageIO.read(new File(fileName));

        } catch (IOException ex) {
            ex.printStackTrace();

        }

        if (texImg != null) {
            ShaderAppearance appearance = new ShaderAppearance();
            int vertexFormat = GeometryArray.COORDINATES | GeometryArray.NORMALS
                    | GeometryArray.TEXTURE_COORDINATE_2;

            TriangleArray triangles = new TriangleArray(6, vertexFormat);

            ImageComponent2D image = new ImageComponent2D(texImg.getType(), texImg);
            Texture2D texture = new Texture2D(Texture2D.BASE_LEVEL, image.getFormat(),
                    image.getWidth(), image.getHeight());
            texture.setImage(0, image);
            texture.setMinFilter(Texture.NICEST);
            texture.setMagFilter(Texture.NICEST);
            appearance.setTexture(texture);

            TextureAttributes texAtribs = new TextureAttributes();
            // MODULATE multiplies the texture by the lit surface colour.
            texAtribs.setTextureMode(TextureAttributes.MODULATE);
            appearance.setTextureAttributes(texAtribs);
            appearance.setShaderProgram(getShader());
            shaderAttr = new ShaderAttributeValue("progress", 0.0f);// 1.0 - full color, 0.0 - black and white
            // Value write is needed because the controller changes progress while the scene is
            // live.
            shaderAttr.setCapability(ShaderAttributeValue.ALLOW_VALUE_WRITE);
            ShaderAttributeSet shaderAttrSet = new ShaderAttributeSet();
            shaderAttrSet.put(shaderAttr);
            appearance.setShaderAttributeSet(shaderAttrSet);


            // Two triangles form a 10000 by 5000 quad in the z=0 plane, with x from -5000 to 5000,
            // y from 0 to 5000 and every normal facing +z. The texture u runs from 0 at x=5000 to
            // 1 at x=-5000, and v from 0 at the bottom to 1 at the top.
            triangles.setCoordinate(0, new Point3f(5000.0f, 0.0f, 0.0f));
            triangles.setCoordinate(1, new Point3f(-5000.0f, 5000.0f, 0.0f));
            triangles.setCoordinate(2, new Point3f(-5000.0f, 0.0f, 0.0f));

            triangles.setNormal(0, new Vector3f(0.0f, 0.0f, 1.0f));
            triangles.setNormal(1, new Vector3f(0.0f, 0.0f, 1.0f));
            triangles.setNormal(2, new Vector3f(0.0f, 0.0f, 1.0f));

            triangles.setTextureCoordinate(0, 0, new TexCoord2f(0f, 0f));
            triangles.setTextureCoordinate(0, 1, new TexCoord2f(1f, 1f));
            triangles.setTextureCoordinate(0, 2, new TexCoord2f(1f, 0f));

            triangles.setCoordinate(3, new Point3f(5000.0f, 0.0f, 0.0f));
            triangles.setCoordinate(4, new Point3f(5000.0f, 5000.0f, 0.0f));
            triangles.setCoordinate(5, new Point3f(-5000.0f, 5000.0f, 0.0f));

            triangles.setNormal(3, new Vector3f(0.0f, 0.0f, 1.0f));
            triangles.setNormal(4, new Vector3f(0.0f, 0.0f, 1.0f));
            triangles.setNormal(5, new Vector3f(0.0f, 0.0f, 1.0f));

            triangles.setTextureCoordinate(0, 3, new TexCoord2f(0f, 0f));
            triangles.setTextureCoordinate(0, 4, new TexCoord2f(0f, 1f));
            triangles.setTextureCoordinate(0, 5, new TexCoord2f(1f, 1f));

            // Add the tri array to the scene
            OrientedShape3D billboar = new OrientedShape3D(triangles, appearance, OrientedShape3D.ROTATE_ABOUT_AXIS,
                    new Vector3f(0.0f, 1.0f, 0.0f));

            // ROTATE_ABOUT_AXIS with the y axis turns the quad about the vertical to face the
            // viewer, so the sky stays upright.
            background.addChild(billboar);
        } else {
            System.out.println("File " + fileName + " not found, or some other err.");
        }
        return background;
    }

    private ShaderProgram getShader() {
        // create a new ShaderProgram
        GLSLShaderProgram sp = new GLSLShaderProgram();

        // create a new array of Strings that will hold the names of our attributes as
        // they are in the shader source code
        String[] names = new String[1];
        // This name must match both the uniform in the shader source and the ShaderAttributeValue
        // name, or the progress value never reaches the shader.
        names[0] = "progress";

        // create a new array that will hold the shaders
        SourceCodeShader[] shaders = new SourceCodeShader[1];
        SourceCodeShader fragmentShader =
                new SourceCodeShader(Shader.SHADING_LANGUAGE_GLSL,
                        Shader.SHADER_TYPE_FRAGMENT,
                        getFragmentShaderSourceCode());
        shaders[0] = fragmentShader;

        // and set it on the shader program
        sp.setShaders(shaders);
        // then set the names on the shader program
        sp.setShaderAttrNames(names);
        // and return it
        return sp;
    }

    private String getFragmentShaderSourceCode() {
        // progress blends a luminance gray with the texture colour. At 0 every channel equals the
        // weighted gray, at 1 gray is zero and each channel keeps its original value, and at 0.5
        // each channel is half the gray plus half its colour.
        String result =
                "uniform float progress ; "
                        + "uniform sampler2D texUnit0; "
                        + "void main()"
                        + "{"
                        + "vec4 color = texture2D(texUnit0, gl_TexCoord[0].xy);"
                        + "float gray = (1.0 - progress) * (0.299 * color.r + 0.587 * color.g + 0.144 * color.b);"
                        + "color.r = gray + progress * color.r;"
                        + "color.g = gray + progress * color.g;"
                        + "color.b = gray + progress * color.b;"
                        + "gl_FragColor = color;"
                        + "};";
        return result;
    }

    @Override
    public void prepareGame() {
        // The window is shown, but the controller stays disabled until startRound.
        setVisible(true);
        controler.setEnable(false);
    }

    @Override
    public void startRound() {
        controler.setEnable(true);
        // Setting the bounds here also covers the case where autoStart was off and no bounds were
        // set.
        controler.setSchedulingBounds(sceneBoundingSphere);

    }

    @Override
    public void endRound() {
        controler.setEnable(false);
        // reset grays the plants and sky, removes all butterflies and stops the sound through the
        // controller and the animal manager.
        reset();
    }

    @Override
    public void closeGame() {
    }

    protected void reset() {
        controler.reset();
        animalManager.reset();
    }

    public static void main(String[] args) {
        new GladeScene(true);
    }

    @Override
    public void loop() {

        // Buffer override lets this context clear, draw and swap the frame itself.
        graphicsContext3D.setBufferOverride(true);
        graphicsContext3D.clear();


        // Set up the directional light
        DirectionalLight lightD = new DirectionalLight();
        lightD.setDirection(-1.0f, -0.2f, -1.0f);
        // Set up the ambient light
        AmbientLight lightA = new AmbientLight();
        // the two lights are added on the first pass only
        if (graphicsContext3D.numLights() == 0) {
            graphicsContext3D.addLight(lightA);
            graphicsContext3D.addLight(lightD);
        }


        Transform3D t = new Transform3D();
        // An identity model transform draws the terrain at its own coordinates.
        graphicsContext3D.setModelTransform(t);
        graphicsContext3D.draw(terrain.shape);
        vegetation.drawScene(graphicsContext3D);

        canvas3D.swap();

    }


}
