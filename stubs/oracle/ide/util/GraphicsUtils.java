// Stand-in for the IDE's image helpers: images from class-path resources.
package oracle.ide.util;

import java.awt.Image;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public final class GraphicsUtils
{
  /**
   * Reads an image resource: the path is looked up relative to the class (Class.getResource),
   * then, if not found there, from the class's class loader root ("/"-less path).
   * @return the image, or null when there is no such resource
   * @throws IOException when the resource is not a readable image
   */
  public static Image loadFromResource(String path, Class<?> relativeTo) throws IOException
  {
    if (path == null)
      return null;
    URL url = relativeTo.getResource(path);
    if (url == null && relativeTo.getClassLoader() != null)
      url = relativeTo.getClassLoader().getResource(path.startsWith("/")? path.substring(1): path);
    if (url == null)
      return null;
    Image image = ImageIO.read(url);
    if (image == null)
      throw new IOException("Not an image: " + url);
    return image;
  }

  public static ImageIcon createImageIcon(Image image)
  {
    return (image == null)? null: new ImageIcon(image);
  }
}
