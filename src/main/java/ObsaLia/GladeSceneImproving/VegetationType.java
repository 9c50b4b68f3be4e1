/*
 * Builds a renderable billboard for one kind of plant. The constructor loads the image at
 * billboardPath and puts it as a texture on a ShaderAppearance that runs a GLSL fragment program.
 * Whether or not the image loads, it creates a two-triangle quad one unit wide and one unit tall,
 * standing on y = 0 in the z = 0 plane. The program is driven by one uniform, "progress", held in
 * shaderAttr. Because that value is made writable, the quad's shade can be changed later, from
 * gray at 0 to full color at 1.
 */
package ObsaLia.GladeSceneImproving;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.media.j3d.GLSLShaderProgram;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.Shader;
import javax.media.j3d.ShaderAppearance;
import javax.media.j3d.ShaderAttributeSet;
import javax.media.j3d.ShaderAttributeValue;
import javax.media.j3d.ShaderProgram;
import javax.media.j3d.SourceCodeShader;
import javax.media.j3d.Texture;
import javax.media.j3d.Texture2D;
import javax.media.j3d.TransparencyAttributes;
import javax.media.j3d.TriangleArray;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3f;

public class VegetationType
{
    String name;
    String billboardPath;
    float minSize, maxSize;
    float maxXPos, maxZPos;
    float minDist, maxDist;

    int instances;

    Geometry geometry;
    ShaderAppearance appearance;
    /**
     * Starting value of the "progress" uniform; 0 keeps the billboard fully gray until shaderAttr
     * gets a new value.
     */
    Float gray = 0.0F;
    ShaderAttributeValue shaderAttr;

    float targetBlue;

    public VegetationType(String name, String billboardPath)
    {
        this.name = name;
        this.billboardPath = billboardPath;

        this.instances = 1;

        ImageComponent2D image;
        Texture2D texture;
        BufferedImage texImg = null;

        try
        {
            // On a read failure the error is printed and construction goes on with texImg null.
            // ImageIO.read also returns null when no reader fits the file.
            texImg = ImageIO.read(new File(billboardPath));
        } catch (IOException ex)
        {
            System.out.println("File err on " + billboardPath);
            ex.printStackTrace();
        }


        appearance = new ShaderAppearance();
        int vertexFormat = GeometryArray.COORDINATES |
                GeometryArray.TEXTURE_COORDINATE_2 |
                GeometryArray.NORMALS;

        // billboard quad made of two triangles
        TriangleArray triangles = new TriangleArray(6, vertexFormat);
        // Without an image the appearance keeps its defaults: no texture, shader, uniform or
        // transparency, and shaderAttr stays null; the quad is still built.
        if(texImg != null)
        {
            // The image format follows the file's color model, and the texture below uses the
            // matching format. This lets an alpha channel survive, so the shader's alpha test can
            // cut out the plant shape. Only the base level is given, so there are no mipmap
            // levels.
            image = new ImageComponent2D(texImg.getColorModel().hasAlpha() ? ImageComponent2D.FORMAT_RGBA : ImageComponent2D.FORMAT_RGB, texImg);
            texture = new Texture2D(Texture.BASE_LEVEL, image.getFormat() == ImageComponent2D.FORMAT_RGBA ? Texture.RGBA : Texture.RGB, image.getWidth(), image.getHeight());
            texture.setImage(0, image);
            appearance.setTexture(texture);

            appearance.setShaderProgram(getShader());

            shaderAttr = new ShaderAttributeValue("progress", gray);
            // Needed so the uniform can still be changed once the scene is live.
            shaderAttr.setCapability(ShaderAttributeValue.ALLOW_VALUE_WRITE);

            ShaderAttributeSet shaderAttrSet = new ShaderAttributeSet();
            shaderAttrSet.put(shaderAttr);

            appearance.setShaderAttributeSet(shaderAttrSet);

            TransparencyAttributes transparency = new TransparencyAttributes();
            transparency.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
            transparency.setDstBlendFunction(TransparencyAttributes.BLEND_ONE_MINUS_SRC_ALPHA);
            transparency.setSrcBlendFunction(TransparencyAttributes.BLEND_SRC_ALPHA);
            appearance.setTransparencyAttributes(transparency);
            RenderingAttributes renderingAttrs = new RenderingAttributes();
            // Depth writes stay on, so billboards hide what lies behind them. Texels discarded by
            // the shader write no depth, so the gaps around the plant do not block other objects.
            renderingAttrs.setDepthBufferEnable(true);
            renderingAttrs.setDepthBufferWriteEnable(true);
            appearance.setRenderingAttributes(renderingAttrs);
        }



        // First triangle, in the order lower right, upper left, lower left, is counterclockwise
        // seen from +z, matching the +z normals. Texture u runs opposite to x: x = 0.5 gets u = 0
        // and x = -0.5 gets u = 1.
        triangles.setCoordinate(0, new Point3f(0.5f, 0.0f, 0.0f));
        triangles.setCoordinate(1, new Point3f(-0.5f, 1.0f, 0.0f));
        triangles.setCoordinate(2, new Point3f(-0.5f, 0.0f, 0.0f));
        triangles.setNormal(0, new Vector3f(0, 0, 1));
        triangles.setNormal(1, new Vector3f(0, 0, 1));
        triangles.setNormal(2, new Vector3f(0, 0, 1));
        triangles.setTextureCoordinate(0, 0, new TexCoord2f(0, 0));
        triangles.setTextureCoordinate(0, 1, new TexCoord2f(1, 1));
        triangles.setTextureCoordinate(0, 2, new TexCoord2f(1, 0));

        // Second triangle, in the order lower right, upper right, upper left, is also
        // counterclockwise from +z. Together the two cover x in [-0.5, 0.5] and y in [0, 1], so
        // the quad's base sits at the local origin.
        triangles.setCoordinate(3, new Point3f(0.5f, 0.0f, 0.0f));
        triangles.setCoordinate(4, new Point3f(0.5f, 1.0f, 0.0f));
        triangles.setCoordinate(5, new Point3f(-0.5f, 1.0f, 0.0f));
        triangles.setNormal(3, new Vector3f(0, 0, 1));
        triangles.setNormal(4, new Vector3f(0, 0, 1));
        triangles.setNormal(5, new Vector3f(0, 0, 1));
        triangles.setTextureCoordinate(0, 3, new TexCoord2f(0, 0));
        triangles.setTextureCoordinate(0, 4, new TexCoord2f(0, 1));
        triangles.setTextureCoordinate(0, 5, new TexCoord2f(1, 1));

        geometry = triangles;
    }

    private ShaderProgram getShader()
    {
        GLSLShaderProgram sp = new GLSLShaderProgram();
        // Matches both the ShaderAttributeValue name and the uniform declared in the fragment
        // source.
        String[] names = {"progress"};
        SourceCodeShader[] shaders = new SourceCodeShader[1];
        // Only a fragment shader is attached, so the vertex stage is left to fixed-function
        // processing, which supplies the gl_TexCoord[0] that the fragment code reads.
        SourceCodeShader fragmentShader = new SourceCodeShader(Shader.SHADING_LANGUAGE_GLSL,
                Shader.SHADER_TYPE_FRAGMENT, getFragmentShaderSourceCode());
        shaders[0] = fragmentShader;

        sp.setShaders(shaders);
        sp.setShaderAttrNames(names);

        return sp;
    }

    private String getVertexShaderSourceCode()
    {
        return "in float progress;" +
                    "void main() {" +
                    "gl_Position = gl_ModelViewProjectionMatrix * gl_Vertex; " +
                 "} ";
    }

    // blends the texture color with its gray value by "progress", drops almost transparent texels
    private String getFragmentShaderSourceCode()
    {
        // Take progress 0.5 and a red texel (1, 0, 0): gray = 0.5 * 0.299 = 0.1495, giving
        // (0.6495, 0.1495, 0.1495). Progress 0 gives the pure gray value and 1 gives the original
        // color. Alpha is kept, and progress is not clamped.
        return "uniform float progress ; " +
               "uniform sampler2D texUnit0; " +
               "void main()" +
                "{" +
                    "vec4 color = texture2D(texUnit0, gl_TexCoord[0].xy);" +
                    "if(color.a < 0.1){" +
                        "discard;" +
                    "} else {" +
                        "float gray = (1.0 - progress) * (0.299 * color.r + 0.587 * color.g + 0.144 * color.b);" +
                        "color.r = gray + progress * color.r;" +
                        "color.g = gray + progress * color.g;" +
                        "color.b = gray + progress * color.b;" +
                        "gl_FragColor = color;" +
                    "}" +
               "};";

    }
}
