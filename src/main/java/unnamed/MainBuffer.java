/*
 * Holds an int pixel array that is also the storage of a BufferedImage, and copies that image onto
 * an AWT component. The constructor builds the color model and raster over the array, so writes to
 * the pixels show up in the image with no copy step. The drawing methods either draw the whole
 * image at an offset or draw it at the origin clipped to a rectangle, saving and restoring the
 * caller's clip around the draw. If a draw throws, they ask the component to repaint instead. The
 * component field is shared by all of them as image observer and repaint target.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Shape;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

import net.runelite.api.MainBufferProvider;

public final class MainBuffer extends PixelBuffer implements MainBufferProvider {

  /**
   * Fetched from the component on the first setPixel call and reused on later ones.
   */
  public Graphics graphics;
  Image image;
  Component component;

  final void setComponent(Component component) {
    this.component = component;
  }

  final void setComponentFlagged(Component component, int sentinel) {
    try {
      this.component = component;
    } catch (RuntimeException re) {
      throw ExceptionWrapper.wrap(re, "bm.ap(" + ')');
    }
  }

  @Override
  public final void setPixel(int x, int y, int ignored) {
    // The cast needs the component to be a Canvas, or a ClassCastException follows.
    if (graphics == null) {
      graphics = ((Canvas) getComponent()).getGraphics();
    }

    // The third argument is never used; only the buffer, the cached graphics and x and y reach the
    // callbacks.
    ReflectUtil.client.getCallbacks().draw(
      this,
      graphics,
      x,
      y
    );
  }

  @Override
  public Image getImage() {
    return image;
  }

  public void setImage(Image image) {
    this.image = image;
  }

  final void setCanvas(Component component) {
    this.component = component;
  }

  /**
   * The flag is unused. A RuntimeException from the fallback repaint reaches the outer catch and
   * is wrapped there.
   */
  final void drawImageAt(Graphics graphics, int ax, int ay, byte flag) {
    try {
      try {
        graphics.drawImage(this.image, ax, ay, this.component);
      } catch (Exception e) {
        this.component.repaint();
      }
    } catch (RuntimeException re) {
      throw ExceptionWrapper.wrap(re, "bm.ai(" + ')');
    }
  }

  @Override
  public final void plot(int x, int y) {
    // Fetches a new Graphics from the component on each call rather than using the cached field.
    drawImageAt(component.getGraphics(), x, y, (byte) -48);
  }

  final void drawImageSimple(Graphics graphics, int x, int y) {
    try {
      graphics.drawImage(image, x, y, component);
    } catch (Exception e) {
      component.repaint();
    }
  }

  public Component getComponent() {
    return this.component;
  }


  /**
   * The pixel array has one slot more than w times h; for example, 765 by 503 gives 384,795 plus
   * one, which is 384,796 ints.
   */
  MainBuffer(int w, int h, Component c, boolean gpu) {
    this.width = w * -257226415;
    this.height = h * -144329075;
    this.pixels = new int[w * h + 1];

    boolean gpuOn = ReflectUtil.client.isGpu();

    // A depth buffer is made only when the caller asks for one and the client reports GPU mode
    // off.
    if (gpu && !gpuOn) {
      this.depthBuffer = new float[w * h + 1];
    }

    // Wrapping the same array means the raster and image read the live pixel data.
    DataBufferInt dbi = new DataBufferInt(this.pixels, this.pixels.length);
    DirectColorModel dcm;

    if (gpuOn) {
      // 1000 is ColorSpace.CS_sRGB and 3 is DataBuffer.TYPE_INT; the masks give red, green, blue
      // and alpha bytes, and alpha is premultiplied.
      dcm = new DirectColorModel(
        ColorSpace.getInstance(1000),
        32,
        16711680,
        65280,
        255,
        -16777216,
        true,
        3
      );
    } else {
      // This model has no alpha mask, so the top byte of each pixel is ignored.
      dcm = new DirectColorModel(32, 16711680, 65280, 255);
    }

    WritableRaster wr = Raster.createWritableRaster(
      dcm.createCompatibleSampleModel(
        this.width * -1974345807,
        this.height * -433062843
      ),
      dbi,
      (Point) null
    );

    // The premultiplied flag is taken from the model so the image and its color model agree.
    this.image = new BufferedImage(dcm, wr, dcm.isAlphaPremultiplied(), new Hashtable());
    this.component = c;

    // Runs only after the image and component are assigned.
    present();
  }

  @Override
  public final void drawRect(int x, int y, int width, int height) {
    // Draws the image at the origin but shows only the given rectangle.
    drawClipRegion(this, component.getGraphics(), x, y, width, height, 1996941387);
  }

  @Override
  public final void copyRegion(int x, int y, int w, int h) {
    drawClipRegion(this, component.getGraphics(), x, y, w, h, 1996941387);
  }

  @Override
  public final void fillRect(int x, int y, int w, int h, byte flag) {
    try {
      drawClipRegion(this, component.getGraphics(), x, y, w, h, 1996941387);
    } catch (RuntimeException re) {
      throw ExceptionWrapper.wrap(re, "bm.an(" + ')');
    }
  }

  final void setTarget(Component component) {
    this.component = component;
  }

  /**
   * clipRect intersects the current clip with the rectangle; restoring the saved clip keeps later
   * draws on this Graphics from being limited.
   */
  final void drawWithClip(Graphics graphics, int x, int y, int w, int h) {
    try {
      Shape clip = graphics.getClip();
      graphics.clipRect(x, y, w, h);
      graphics.drawImage(this.image, 0, 0, this.component);
      graphics.setClip(clip);
    } catch (Exception e) {
      this.component.repaint();
    }

  }

  /**
   * The last argument is unused. Does the same work as drawClipRegionLocal, with the buffer passed
   * explicitly.
   */
  public static void drawClipRegion(MainBuffer self, Graphics graphics, int x, int y, int width, int height, int ignored) {
    if (self == null) {
      self.drawClipRegionLocal(graphics, x, x, x, x, x);
    }
    try {
      try {
        Shape clipBackup = graphics.getClip();
        graphics.clipRect(x, y, width, height);
        graphics.drawImage(self.image, 0, 0, self.component);
        graphics.setClip(clipBackup);
      } catch (Exception e) {
        self.component.repaint();
      }
    } catch (RuntimeException re) {
      throw ExceptionWrapper.wrap(re, "bm.al(" + ')');
    }
  }

  final void drawInClip(Graphics graphics, int x, int y, int w, int h) {
    try {
      Shape clip = graphics.getClip();
      graphics.clipRect(x, y, w, h);
      graphics.drawImage(this.image, 0, 0, this.component);
      graphics.setClip(clip);
    } catch (Exception e) {
      component.repaint();
    }

  }

  final void drawInClipBounds(Graphics graphics, int clipX, int clipY, int clipR, int clipL) {
    try {
      Shape clip = graphics.getClip();
      graphics.clipRect(clipX, clipY, clipR, clipL);
      graphics.drawImage(this.image, 0, 0, this.component);
      graphics.setClip(clip);
    } catch (Exception e) {
      this.component.repaint();
    }

  }

  final void drawClipRegionLocal(Graphics graphics, int x, int y, int w, int h, int ignored) {
    try {
      try {
        Shape clip = graphics.getClip();
        graphics.clipRect(x, y, w, h);
        graphics.drawImage(this.image, 0, 0, this.component);
        graphics.setClip(clip);
      } catch (Exception e) {
        this.component.repaint();
      }
    } catch (RuntimeException re) {
      throw ExceptionWrapper.wrap(re, "bm.al(" + ')');
    }

  }
}
