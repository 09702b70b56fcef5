package unnamed;

import javax.microedition.lcdui.Image;

/**
 * 半透明滤镜：把图片的每个像素换成给定的透明度。
 */
public final class ImageFilter {
    private static ImageFilter instance;

    /** ARGB 中的透明度部分，例如 0x5f000000 */
    private int alpha;

    public static ImageFilter getInstance() {
        if (instance == null) {
            instance = new ImageFilter();
        }
        return instance;
    }

    public void setMode(int alpha) {
        this.alpha = alpha;
    }

    /** 返回一张新图，每个像素带上当前的透明度 */
    public Image apply(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (pixels[i] & 0xffffff) | alpha;
        }
        return Image.createRGBImage(pixels, width, height, true);
    }
}
