/*
 * Draws a scrolling view of a tile map from an off-screen image that is larger than the view and
 * used as a ring in both directions. setMap fills the image and scrolls to the start. scroll cuts
 * a move into steps of at most one tile for moveBy, which clamps to the map and hands the absolute
 * position to shiftBuffer. shiftBuffer redraws a column or row whenever the view leaves the slack
 * band starting at carX and carY, moving them one tile at a time, and paint copies the view out in
 * up to four pieces.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 图块地图渲染引擎。
 *
 * <p>使用预渲染缓冲区 + 增量更新来绘制地图。
 * 缓冲区比视口多出一块滞后区域——
 * 视口在滞后区域内移动时缓冲区无需更新。
 */
public class TileMap {

    /*
     *  --------------------------------------------------
     * |                                                  |
     *  --------------------------------------------------
     * |                                                  |
     * |                                                  |
     *           视口                                     |
     * |         |---缓冲区宽度---|                        |
     * |         如果有一边更靠近缓冲区边缘，则更新该缓冲区
     * |         到另一边，因此视口总是
     * |         完全在缓冲区内。
     * |         滞后区域 =
     * |         (缓冲区宽度 - 视口宽度)           |
     *  --------------------------------------------------
     */
    // 视口尺寸（屏幕上可见的区域）
    private final int viewWidth, viewHeight;
    // 视图当前原点——摄像机在地图上的位置。
    private int viewX, viewY;
    // 缓冲区尺寸：视口尺寸按图块向上取整后加上滞后区域。
    private final int bufferWidth, bufferHeight;
    // 缓冲区可容纳的图块列数和行数
    private final int bufferCols, bufferRows;
    // 缓冲区内部原点，假设它是无限宽的，
    // 它在地图上的位置——carX 是缓冲区内视口原点相对于缓冲区未平铺的偏移
    private int carX, carY;
    // 实际缓冲区图像 — 我们在缓冲区中构建地图并
    // 将其绘制到屏幕上视图中。
    private Image mapBuffer;
    /**
     * Drawing context of mapBuffer; every buffer redraw goes through it and leaves its clip set to
     * the last tile drawn.
     */
    private Graphics g;
    // 滞后区域宽度：图块尺寸 x margin
    private final int hysteresis;
    private int tilesInTileSet;

    // -- 地图和地图块 --
    // 对最终地图字节数据的引用
    private byte[][] map;
    // 地图尺寸
    private int mapWidth, mapHeight;

    // 尺寸值的预计算乘积
    private int mapLastx, mapLasty, tileSize;
    /**
     * Atlas of square tiles laid out row by row; tile id n sits at index n - 1.
     */
    private Image tileSet;

    public TileMap(int viewWidth, int viewHeight, int tiles, int margin) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.tileSize = tiles;
        hysteresis = tileSize * margin;
        int a;
        // Rounds the view up to whole tiles: width 176 with 16 px tiles stays 176, width 180
        // becomes 192; margin 2 then gives a 208 px, 13-column buffer.
        for (a = 0; a < this.viewWidth; a += tiles) {
        }
        bufferWidth = hysteresis + a;
        for (a = 0; a < this.viewHeight; a += tiles) {
        }
        // Vertical slack is fixed at two tiles whatever margin is.
        bufferHeight = tileSize * 2 + a;
        bufferCols = bufferWidth / tiles;
        bufferRows = bufferHeight / tiles;
        mapBuffer = Image.createImage(bufferWidth, bufferHeight);
        g = mapBuffer.getGraphics();
    }

    /**
     *设置图块映射数据。
     *
     * @param tileSet 要在此图块映射中使用的图块图集。
     * @param map 要使用的图块 ID 矩阵（从 1 开始编号）
     */
    public void setMap(Image tileSet, byte[][] map) {
        this.tileSet = tileSet;
        this.map = map;
        // map is indexed [row][column], and the width comes from row 0.
        mapWidth = this.map[0].length;
        mapHeight = this.map.length;
        mapLastx = mapWidth * tileSize - viewWidth;
        mapLasty = mapHeight * tileSize - viewHeight;
        tilesInTileSet = tileSet.getWidth() / tileSize;
        // renderBuffer draws from map cell (0, 0) while carX and carY are still 0; the scroll then
        // places the view one tile from the left at the bottom edge, redrawing rows on the way
        // down.
        renderBuffer();
        scroll(tileSize, mapLasty);
    }

    private void renderBuffer() {//在buffer数据中渲染地图块，而不是屏幕上
        int tilex, tiley, rx, ry;
        // Needs at least bufferRows rows and bufferCols columns in map; map tile (x, y) lands at
        // pixel (x * tileSize, y * tileSize).
        for (int y = 0; y < bufferRows; y++) {
            for (int x = 0; x < bufferCols; x++) {
                //获取要在当前 map/x 单元格绘制的图块的位置
                tilex = tileOffsetX(y, x);
                tiley = tileOffsetY(y, x);
                //设置绘制图块的位置
                rx = x * tileSize;
                ry = y * tileSize;
                //裁剪到当前图块格，只绘制图集中对应的那一块
                g.setClip(rx, ry, tileSize, tileSize);
                g.drawImage(tileSet, rx - tilex, ry - tiley, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * 用于渲染或滚动图块化缓冲区。
     *
     * @param dx 地图坐标中的相对 X 偏移量
     * @param dy 相同但 Y
     */
    public final void scroll(int dx, int dy) {
        int step;//滚动图块块
        int onestep;//在一个步骤中滚动一个图块

        // Example with 16 px tiles: dx = 40 gives pieces 2 and last 8, so moveBy(16), moveBy(16),
        // moveBy(8).
        if (dx != 0) {
            onestep = (dx < 0) ? -tileSize : tileSize;//一次图片滚动一个步骤
            step = (dx < 0) ? -dx : dx;//正常滚动距离
            if (step <= tileSize) {//起始距离是否小于一个step?
                moveBy(dx, 0);
            } else {//否则将问题分给几份
                int pieces = step / tileSize;
                int last = step % tileSize;
                for (int z = 0; z < pieces; z++) {
                    moveBy(onestep, 0);
                }
                moveBy((dx < 0) ? -last : last, 0);
            }
        }

        // Vertical steps start only after all horizontal ones, so a diagonal scroll moves along an
        // L.
        if (dy != 0) {
            onestep = (dy < 0) ? -tileSize : tileSize;
            step = (dy < 0) ? -dy : dy;
            if (step <= tileSize) {//起始距离是否小于一个step?
                moveBy(0, dy);
            } else {
                //否则将问题分成几部分
                int pieces = step / tileSize;
                int last = step % tileSize;
                //Y 步骤的切割
                for (int z = 0; z < pieces; z++) {
                    moveBy(0, (dy < 0) ? -tileSize : tileSize);
                }
                //Y轴最后一步
                moveBy(0, (dy < 0) ? -last : last);
            }
        }
    }

    /**
     * 该函数实际上是改变图片滚动的坐标
     *
     * @param x 相对 X 轴偏移量（以像素为单位）
     * @param y 同 Y
     */
    public void moveBy(int x, int y) {
        try {
            x += viewX;
            y += viewY;
            // A negative target is clamped to 0 on both axes and still shifts the buffer; a target
            // past mapLastx or mapLasty only sets that view coordinate to the limit, without a
            // buffer shift and without applying the other axis.
            if (x < 0 || y < 0) {
                shiftBuffer(Math.max(x, 0), Math.max(y, 0));
                return;
            } else if (x > mapLastx) {
                viewX = mapLastx;
                return;
            } else if (y > mapLasty) {
                viewY = mapLasty;
                return;
            }
            shiftBuffer(x, y);
        } catch (ArrayIndexOutOfBoundsException e) {
            System.out.println("x = " + x);
            System.out.println("mapLastx  = " + mapLastx);
            System.out.println("y = " + y);
            System.out.println("mapLasty  = " + mapLasty);
            System.out.println("carx = " + carX + " buffSize = " + hysteresis);
            System.out.println("---------------");
        }
    }

    /**
     * 在整个图块映射上移动视图并刷新缓冲区。
     *
     * @param x 绝对 X 值（像素）
     * @param y 绝对Y值（像素）
     */
    private void shiftBuffer(int x, int y) {
        //在这里，是决定是否需要更新缓冲区内容的内容，如果是，则这样做。
        viewX = x;
        viewY = y;
        int ofsx2, ofsy2, top, left;
        //检查视图是否已滚动到右侧
        if (x > carX + hysteresis) {
            left = rightCol();
            // Past the last map column nothing is drawn and carX stays put.
            if (left < mapWidth) {
                //重绘右侧新露出的列
                ofsx2 = offsetX();
                ofsy2 = offsetY();
                top = topRow();
                redrawColumn(left, top, rowsBefWrap(), ofsx2, ofsy2);
                carX += tileSize;
            }
        }
        //检查视图是否已滚动到左侧
        if (x < carX) {
            //调整缓冲区并刷新另外一边的数据
            carX -= tileSize;
            left = leftCol();
            top = topRow();
            ofsx2 = offsetX();
            ofsy2 = offsetY();
            redrawColumn(left, top, rowsBefWrap(), ofsx2, ofsy2);
        }
        //检查视图是否已滚动到底部
        if (y > carY + hysteresis) {
            top = bottomRow();
            if (top < mapHeight) {
                //重绘下方新露出的行
                ofsx2 = offsetX();
                left = leftCol();
                redrawRow(left, top, colsBefWrap(), ofsx2, offsetY());
                carY += tileSize;
            }
        }

        //检查视图是否已滚动到顶部
        if (y < carY) {
            // 调整缓冲区
            carY -= tileSize;
            left = leftCol();
            top = topRow();
            ofsx2 = offsetX();
            redrawRow(left, top, colsBefWrap(), ofsx2, offsetY());
        }
    }

    /**
     * 重绘缓冲区中的一列图块；前 count 个从 yadj 向下绘制，
     * 其余部分环绕到缓冲区顶部继续绘制。
     */
    private void redrawColumn(int xc, int yc, int count, int xadj, int yadj) {
        int i, x, y, ofsx, ofsy;
        // Example: bufferHeight 192, 16 px tiles, carY 64: offsetY 64 and rowsBefWrap 8, so rows
        // topRow to topRow + 7 go to y 64 to 176 and the next four wrap to y 0 to 48.
        for (i = 0; i < count; i++) {
            //图块的ID位于右侧的 x 坐标中
            ofsx = tileOffsetX((yc + i), xc);
            ofsy = tileOffsetY((yc + i), xc);
            x = xadj;
            y = yadj + i * tileSize;
            g.setClip(x, y, tileSize, tileSize);
            g.drawImage(tileSet, x - ofsx, y - ofsy, Graphics.TOP | Graphics.LEFT);
        }
        //环绕部分：从缓冲区顶部继续绘制
        for (; i < bufferRows; i++) {
            ofsx = tileOffsetX((yc + i), xc);
            ofsy = tileOffsetY((yc + i), xc);
            x = xadj;
            y = (i - count) * tileSize;
            g.setClip(x, y, tileSize, tileSize);
            g.drawImage(tileSet, x - ofsx, y - ofsy, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * 重绘缓冲区中的一行图块；前 count 个从 xadj 向右绘制，
     * 其余部分环绕到缓冲区左侧继续绘制。
     */
    private void redrawRow(int xc, int yc, int count, int xadj, int yadj) {
        int i, x, y, ofsx, ofsy;
        for (i = 0; i < count; i++) {
            //图块的 ID 位于 x 坐标中
            ofsx = tileOffsetX(yc, (xc + i));
            ofsy = tileOffsetY(yc, (xc + i));
            //输出（目标）坐标很简单
            x = xadj + i * tileSize;
            y = yadj;
            g.setClip(x, y, tileSize, tileSize);
            g.drawImage(tileSet, x - ofsx, y - ofsy, Graphics.TOP | Graphics.LEFT);
        }
        //环绕部分：从缓冲区左侧继续绘制
        for (; i < bufferCols; i++) {
            ofsx = tileOffsetX(yc, (xc + i));
            ofsy = tileOffsetY(yc, (xc + i));
            x = (i - count) * tileSize;
            y = yadj;
            g.setClip(x, y, tileSize, tileSize);
            g.drawImage(tileSet, x - ofsx, y - ofsy, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * 获取指定图块 ID 的图块数组中的绝对 X 偏移量。
     */
    private int tileOffsetX(int y, int x) {
        // Ids are 1-based and the atlas is row-major; with 8 tiles per row and 16 px tiles, id 11
        // is index 10, column 2, row 1, giving offsets 32 and 16.
        return ((map[y][x] - 1) % tilesInTileSet) * tileSize;
    }

    /**
     * 获取指定图块 ID 的图块数组中的绝对 Y 偏移量。
     */
    private int tileOffsetY(int y, int x) {
        return ((map[y][x] - 1) / tilesInTileSet) * tileSize;
    }

    /**
     * 将渲染的图块映射缓冲区绘制到提供的图形上下文上。
     * @param g  Graphics context on which to draw the tile map buffer.
     * @param x 绝对X坐标
     * @param y 绝对Y坐标
     */
    public void paint(Graphics g, int x, int y) {
        //缓冲区内的起始坐标
        int x1 = viewX % bufferWidth;
        int y1 = viewY % bufferHeight;
        //计算窗口的右半部分和左半部分的大小
        int sx = bufferWidth - x1;
        int sy = bufferHeight - y1;
        //右上角
        drawRegionClipped(g, mapBuffer, x1, y1, sx, sy, 0, x, y, Graphics.TOP | Graphics.LEFT);
        //左上角.
        drawRegionClipped(g, mapBuffer, 0, y1, viewWidth - sx, sy, 0, x + sx, y, Graphics.TOP | Graphics.LEFT);
        //右下角
        drawRegionClipped(g, mapBuffer, x1, 0, sx, viewHeight - sy, 0, x, y + sy, Graphics.TOP | Graphics.LEFT);
        //左下。
        drawRegionClipped(g, mapBuffer, 0, 0, viewWidth - sx, viewHeight - sy, 0, x + sx, y + sy, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * 将绘制区域裁剪到视口尺寸的简单包装方法。
     * @see Graphics#drawRegion
     */
    private void drawRegionClipped(Graphics g, Image img, int x0, int y0, int w, int h, int transform, int x_display, int y_display, int anchor) {
        // Pieces with no size occur when the view does not wrap on that axis and are skipped;
        // without a wrap the first piece runs to the buffer edge and is cut to the view size
        // below.
        if (w <= 0 || h <= 0) {
            return;
        }
        if (w > viewWidth) {
            w = viewWidth;
        }
        if (h > viewHeight) {
            h = viewHeight;
        }
        g.drawRegion(img, x0, y0, w, h, transform, x_display, y_display, anchor);
    }

    //-----------------------------------------------------------------
    //----辅助功能----------------------------------------
    //
    //  缓冲区位置与地图行列之间的换算
    //-----------------------------------------------------------------
    private int leftCol() {
        // leftCol and topRow are the map column and row at the buffer's logical left and top edge;
        // offsetX and offsetY give where that edge sits in mapBuffer.
        return carX / tileSize;
    }

    private int topRow() {
        return carY / tileSize;
    }

    private int offsetX() {
        return carX % bufferWidth;
    }

    private int offsetY() {
        return carY % bufferHeight;
    }

    /**
     * First map column beyond the buffer's right end, the one a rightward shift brings in.
     */
    private int rightCol() {
        return (carX + bufferWidth) / tileSize;
    }

    private int bottomRow() {
        return (carY + bufferHeight) / tileSize;
    }

    /**
     * Tile rows from the top row's slot down to the buffer's bottom before wrapping; e.g. (192 -
     * 64) / 16 = 8.
     */
    private int rowsBefWrap() {
        return (bufferHeight - carY % bufferHeight) / tileSize;
    }

    private int colsBefWrap() {
        return (bufferWidth - carX % bufferWidth) / tileSize;
    }
}
