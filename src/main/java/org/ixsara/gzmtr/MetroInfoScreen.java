/*
 * Runs the metro-guide scene: it draws a pannable MapView, a four-item menu stacked at the
 * bottom-left, a back label at the bottom-right and a badge at the top-right naming the current
 * mode. The static screenState picks that mode: 0 station info, 1 fare lookup, 2 about, 3 quit.
 * Keys and taps pick a station through map.selectedStation. In mode 0 a pick opens a scrolling
 * panel of text loaded for that station index. In mode 1 the first pick sets the origin and later
 * picks set the destination, and paint rebuilds the fare line whenever that pair changes.
 * Direction keys set ScreenConfig.state until any key is released, and pointer drags pan the map
 * within its bounds.
 */
package org.ixsara.gzmtr;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import org.ixsara.core.GameCanvas;
import org.ixsara.core.GameScene;
import org.ixsara.core.ScreenConfig;
import unnamed.Collision;
import unnamed.TextUtils;

/**
* 广州地铁信息主界面：地图浏览、站点信息查询、票价查询与说明。
*/
public final class MetroInfoScreen extends GameScene {

    /**
     * Supplies selectedStation, the pan offsets, the press origin, the map size and the tap hit
     * test that this class reads and writes.
     */
    private MapView map = new MapView();
    private String[] aboutInfo = {"广州地铁信息", "Ver.0.2.2", "www.metroguide.example", "2010.1.7"};
    /**
     * Wrapped lines of the open station's text; null until the first load, and scrollDetail's
     * downward branch reads its length.
     */
    private String[] stationDetail = null;
    /**
     * Scroll position counted in steps of screenHeight/5 pixels; the station panel and the about
     * panel both draw with it.
     */
    private int detailScroll = 0;
    /**
     * A value of -1 means no origin or destination has been chosen yet.
     */
    private int fromIndex = -1;
    private int toIndex = -1;

    /**
     * Cached fare line that paint rebuilds only when fromIndex or toIndex differs from
     * lastFromIndex/lastToIndex; its start value matches what the no-origin case would build.
     */
    private String fareText = " - ";
    private int lastFromIndex = -1;
    private int lastToIndex = -1;
    private boolean detailOpen = false;
    private String fareSeparator = " - ";
    private String backLabel = "返回";

    private String[] mainMenuLabels = {"站点信息查询", "票价查询", "说明", "退出"};
    /**
     * Static, so all instances share it; it indexes both menuNames and mainMenuLabels, so it must
     * stay within 0..3.
     */
    private static int screenState = 0;	//0 站点信息，1 票价查询，2 说明，3 退出

    /**
     * A station's index is also its text file name and its fare-table row and column; a transfer
     * station appears once per line, for example 公园前 at indices 8 and 28, both mapped to {255,
     * 212}.
     */
    public static String[] stationNames = {
        "西朗", "坑口", "花地湾", "芳村", "黄沙", "长寿路", "陈家祠", "西门口",
        "公园前", "农讲所", "烈士陵园", "东山口", "杨箕", "体育西路", "体育中心", "广州东站",
        "万胜围", "琶洲", "新港东", "磨碟沙", "赤岗", "客村", "鹭江", "中大",
        "晓港", "江南西", "市二宫", "海珠广场", "公园前", "纪念堂", "越秀公园", "广州火车站",
        "三元里", "广州东站", "林和西", "体育西路", "珠江新城", "赤岗塔", "客村", "大塘",
        "沥滘", "厦滘", "大石", "汉溪长隆", "市桥", "番禺广场", "天河客运站", "五山",
        "华师", "岗顶", "石牌桥", "车陂南", "万胜围", "官洲", "大学城北", "大学城南",
        "新造", "石碁", "海傍", "低涌", "东涌", "黄阁汽车城", "黄阁", "蕉门",
        "金洲", "滘口", "坦尾", "中山八", "西场", "西村", "广州火车站", "小北",
        "淘金", "区庄", "动物园", "杨箕", "五羊邨", "珠江新城", "猎德", "潭村",
        "员村", "科韵路", "车陂南", "东圃", "三溪", "鱼珠", "大沙地", "大沙东",
        "文冲"
    };
    // 各车站在地图上的像素坐标，与 stationNames 一一对应
    public static short[][] stationCoords = {
        {121, 436}, {121, 395}, {121, 358}, {121, 318}, {121, 275}, {121, 236},
        {162, 212}, {206, 212}, {255, 212}, {305, 212}, {351, 212}, {392, 212},
        {448, 212}, {548, 212}, {614, 134}, {546, 90}, {748, 342}, {707, 341},
        {667, 341}, {624, 341}, {583, 341}, {546, 341}, {463, 341}, {409, 341},
        {351, 341}, {255, 324}, {255, 289}, {255, 252}, {255, 212}, {255, 127},
        {255, 91}, {255, 50}, {255, 10}, {546, 90}, {546, 136}, {546, 212},
        {546, 255}, {546, 299}, {546, 341}, {546, 401}, {546, 434}, {546, 476},
        {546, 516}, {546, 556}, {584, 572}, {632, 572}, {771, 103}, {743, 126},
        {709, 154}, {676, 181}, {641, 211}, {782, 255}, {748, 342}, {748, 384},
        {748, 419}, {748, 454}, {748, 490}, {748, 559}, {748, 594}, {748, 630},
        {748, 668}, {821, 712}, {876, 712}, {924, 712}, {970, 712}, {33, 231},
        {62, 197}, {92, 161}, {122, 126}, {151, 90}, {255, 50}, {390, 50},
        {448, 51}, {448, 99}, {448, 143}, {448, 212}, {467, 255}, {548, 255},
        {595, 255}, {637, 254}, {680, 255}, {723, 255}, {782, 255}, {819, 255},
        {863, 255}, {906, 255}, {950, 255}, {993, 255}, {1038, 255}
    };
    /**
     * Screen point of the last pointerPressed; pointerReleased requires both this point and the
     * release point to fall inside a menu item or the back label.
     */
    private int pressX = 0;
    private int pressY = 0;
    private int releaseX = 0;
    private int releaseY = 0;
    // 0 - 站点信息
    // 1 - 票价查询
    // 2 - 说明
    // 3 - 退出
    private String[] menuNames = {"站点信息", "票价查询", "说明", "退出"};

    /**
     * Handles mode-specific keys first, then sets a direction. Negative values are device key
     * codes: -5 fire, -6 left softkey, -7 right softkey, -1 to -4 the arrow keys.
     */
    public final boolean keyPressed(int key) {
        switch (screenState) {
            case 0: // 站点信息
                // Left softkey, 5 or fire
                if (key == -6 || key == Canvas.KEY_NUM5 || key == -5) {
                    // The select key opens the panel only if a station is selected and the panel
                    // is closed; in every other case it closes the panel.
                    if (map.selectedStation != -1 && !detailOpen) {
                        detailOpen = true;
                        System.gc();
                        loadStationInfo(map.selectedStation);
                    } else {
                        detailOpen = false;
                    }
                }
                // While the panel is open, up and down scroll the text, and the early return skips
                // the direction switch below.
                if (detailOpen) {
                    switch (key) {
                        case -7: // Right softkey
                            detailOpen = false;
                            break;
                        case -1:
                        case Canvas.KEY_NUM2:
                            scrollDetail(true);
                            break;
                        case -2:
                        case Canvas.KEY_NUM8:
                            scrollDetail(false);
                            break;
                    }

                    return false;
                }
                break;
            case 1:		//票价查询
                if (key == Canvas.KEY_NUM5 || key == -5) {
                    if (fromIndex == -1) {
                        fromIndex = map.selectedStation;
                    } else {
                        // Later presses replace the destination and keep the origin.
                        toIndex = map.selectedStation;
                    }
                } else if (key == -7) {
                    // The first right-softkey press clears only the destination, and a second
                    // press clears the origin too.
                    if (toIndex != -1) {
                        toIndex = -1;
                    } else {
                        toIndex = -1;
                        fromIndex = -1;
                    }
                }
                break;
            case 2:
                // Any key dismisses the about panel and switches to fare mode.
                screenState = 1;
                break;
        }
        // Keys -1..-4 and the keypad digits 2, 8, 4, 6 set the scroll direction. keyReleased
        // resets it to STATE_STOP.
        switch (key) {
            case -1:
            case Canvas.KEY_NUM2:
                ScreenConfig.state = ScreenConfig.STATE_FORWARD;
                break;
            case -2:
            case Canvas.KEY_NUM8:
                ScreenConfig.state = ScreenConfig.STATE_BACK;
                break;
            case -3:
            case Canvas.KEY_NUM4:
                ScreenConfig.state = ScreenConfig.STATE_LEFT;
                break;
            case -4:
            case Canvas.KEY_NUM6:
                ScreenConfig.state = ScreenConfig.STATE_RIGHT;
                break;
        }
        return false;
    }

    public final boolean keyReleased(int key) {
        // Any release stops movement, even if another direction key is still held.
        ScreenConfig.state = ScreenConfig.STATE_STOP;
        return false;
    }

    /**
     * Draws in layers, each covering the ones before it: map, selected-name badge, back label,
     * menu, mode overlay, mode badge.
     */
    public final void paint(Graphics g) {
        map.paint(g);

        int i = 0;
        if ((i = map.selectedStation) >= 0) {
            g.setColor(0xffffff);
            // The 6 extra pixels give 3 px of padding on each side, which matches the text x of 3.
            int tw = ScreenConfig.font.stringWidth(MetroInfoScreen.stationNames[i]) + 6;
            int th = ScreenConfig.font.getHeight() + 4;
            g.fillRect(0, 0, tw, th);
            g.setColor(0);
            g.drawRect(0, 0, tw, th);
            g.drawString(MetroInfoScreen.stationNames[i], 3, 2, 0);
        }
        g.setColor(0xff);
        g.drawString(backLabel, ScreenConfig.screenWidth, ScreenConfig.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);

        int mX = 0;
        int menuTextHeight = ScreenConfig.font.getHeight();
        // Every menu item takes the width of the first label plus 2.
        int menuWidth = ScreenConfig.font.stringWidth(menuNames[0]) + 2;
        for (i = 0; i < menuNames.length; i++) {
            g.setColor(0xffffff);
            if (screenState == i) {
                g.setColor(0xff);
            }
            // Item i's top is screenHeight − h·count + h·i, so the items stack up from the bottom
            // edge; with h = 12 and a 320-pixel screen, item 0 sits at 272 and item 3 at 308.
            // pointerReleased uses the same formula, so the two must change together.
            g.fillRect(mX, ScreenConfig.screenHeight - menuTextHeight *
                menuNames.length + menuTextHeight * i, menuWidth, menuTextHeight);
            g.setColor(0);
            g.drawRect(mX, ScreenConfig.screenHeight - menuTextHeight *
                menuNames.length + menuTextHeight * i, menuWidth, menuTextHeight);
            g.drawString(menuNames[i], 1 + mX, ScreenConfig.screenHeight - menuTextHeight *
                menuNames.length + menuTextHeight * i + 1, 0);
        }

        int w;
        int h;
        int y;
        switch (screenState) {
            case 0:
                if (!detailOpen) {
                    // Resetting the scroll while the panel is closed makes the next station open
                    // at its top line.
                    detailScroll = 0;
                    break;
                }

                g.setColor(0xffffff);
                h = ScreenConfig.screenHeight;
                g.fillRect(0, 0, ScreenConfig.screenWidth, h);
                g.setColor(0);
                g.drawRect(0, 0, ScreenConfig.screenWidth, h);
                g.setClip(0, 0, ScreenConfig.screenWidth, h);

                if (stationDetail != null) {
                    // Text starts at 13 − detailScroll·(screenHeight/5); with a 320-pixel screen
                    // and detailScroll 2 that is 13 − 128 = −115, above the top edge.
                    TextUtils.drawLines(stationDetail,
                        ScreenConfig.screenWidth / 2,
                        13 - detailScroll * (ScreenConfig.screenHeight / 5),
                        17, 0, 0, 0, g, ScreenConfig.font.getHeight());
                }
                g.setClip(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);

                break;
            case 1:
                // Rebuilds only after a change; because the last* fields start at -1 like the
                // indices, the first paint keeps the initial fareText.
                if (lastFromIndex != fromIndex || lastToIndex != toIndex) {
                    lastFromIndex = fromIndex;
                    lastToIndex = toIndex;
                    System.out.println("生成票价");
                    if (fromIndex == -1) {
                        fareText = fareSeparator;
                    } else if (toIndex == -1) {
                        fareText = stationNames[fromIndex] + fareSeparator;
                    } else {
                        byte fare = 0;
                        // Fares are split by column across two tables, and the row is fromIndex in
                        // both. A column below the main table's width reads FareTableMain; any
                        // other column reads FareTableOverflow shifted left by that width, so if
                        // the width is W, toIndex W+3 reads overflow column 3.
                        if (toIndex < FareTableMain.fares[0].length) {
                            fare = FareTableMain.fares[fromIndex][toIndex];
                        } else {
                            fare = FareTableOverflow.fares[fromIndex][toIndex - FareTableMain.fares[0].length];
                        }
                        fareText = stationNames[fromIndex] + fareSeparator +
                            stationNames[toIndex] + ",票价" + fare + "元";
                    }
                }
                g.setColor(0xffffff);
                w = ScreenConfig.font.stringWidth(fareText) + 6;
                h = ScreenConfig.font.getHeight() + 4;
                // Places the fare box two box-heights above the bottom edge.
                y = ScreenConfig.screenHeight - (h << 1);
                g.fillRect(0, y, w, h);
                g.setColor(0);
                g.drawRect(0, y, w, h);
                g.drawString(fareText, 3, y + 2, 0);
                break;
            case 2:

                g.setColor(0xffffff);
                // The about panel fills the middle three fifths of the screen, from screenHeight/5
                // to 4·screenHeight/5.
                h = ScreenConfig.screenHeight * 3 / 5;
                y = ScreenConfig.screenHeight / 5;
                g.fillRect(0, y, ScreenConfig.screenWidth, h);
                g.setColor(0);
                g.drawRect(0, y, ScreenConfig.screenWidth, h);
                g.setClip(0, y, ScreenConfig.screenWidth, h);

                TextUtils.drawLines(aboutInfo,
                    ScreenConfig.screenWidth / 2,
                    y + 13 - detailScroll * (ScreenConfig.screenHeight / 5),
                    17, 0, 0, 0, g, ScreenConfig.font.getHeight());

                g.setClip(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);

                break;

        }
        g.setColor(0xffff00);
        // The badge is right-aligned with the same 3 px padding used for the station name.
        w = ScreenConfig.font.stringWidth(mainMenuLabels[screenState]) + 6;
        h = ScreenConfig.font.getHeight() + 4;
        g.fillRect(ScreenConfig.screenWidth - w, 0, w, h);
        g.setColor(0);
        g.drawRect(ScreenConfig.screenWidth - w, 0, w, h);
        g.drawString(mainMenuLabels[screenState], ScreenConfig.screenWidth - w + 3, 2,
            0);
    }

    /**
     * Builds the resource path from the index, so station 12 reads "/info/12.txt" as UTF-8, then
     * wraps the lines to screenWidth − 20 in the screen font.
     */
    private void loadStationInfo(int stationId) {
        Vector rawStationDetail = TextUtils.loadLines("/info/" +
            stationId + ".txt", "utf-8");
        stationDetail = TextUtils.wrapLines(rawStationDetail,
            ScreenConfig.screenWidth - 20, ScreenConfig.font);
    }

    /**
     * Moving up stops at 0. Moving down allows at most totalPages − 1, where totalPages = (lines ×
     * font height) / (screenHeight/5). For example, 20 lines of 12 px on a 320-pixel screen give
     * 240/64 = 3 pages, so the maximum is 2; text of one page or less never scrolls.
     */
    private void scrollDetail(boolean up) {
        if (up) {
            if (detailScroll > 0) {
                detailScroll--;
            }

        } else {
            int detailHeight = stationDetail.length *
                ScreenConfig.font.getHeight();
            int totalPages = detailHeight / (ScreenConfig.screenHeight / 5);
            if (totalPages > 1 && detailScroll < (totalPages - 1)) {
                detailScroll++;
            }

        }

    }

    /**
     * The new offset is the offset at press time plus the pointer's movement since the press.
     */
    public final boolean pointerDragged(int x, int y) {
        map.offsetX = map.pressOffsetX + x - map.pressX;
        map.offsetY = map.pressOffsetY + y - map.pressY;
        // Clamps each offset to [screen size − map size, 0]; with mapWidth 1100 and screenWidth
        // 240, offsetX stays within −860..0.
        if (map.offsetX > 0) {
            map.offsetX = 0;
        } else if (map.offsetX < (-map.mapWidth + ScreenConfig.screenWidth)) {
            map.offsetX = (-map.mapWidth + ScreenConfig.screenWidth);
        }
        if (map.offsetY > 0) {
            map.offsetY = 0;
        } else if (map.offsetY < (-map.mapHeight + ScreenConfig.screenHeight)) {
            map.offsetY = (-map.mapHeight + ScreenConfig.screenHeight);
        }
        return false;

    }

    public final boolean pointerPressed(int x, int y) {
        pressX = x;
        pressY = y;
        // These store the drag origin and the starting offset that pointerDragged measures from.
        // pressX/pressY are kept for the release hit tests.
        map.pressOffsetX = map.offsetX;
        map.pressOffsetY = map.offsetY;
        map.pressX = x;
        map.pressY = y;

        return false;
    }

    /**
     * Processing order: dismiss the about panel, then the menu, the back label, a map tap, and
     * finally the mode-specific release handling.
     */
    public final boolean pointerReleased(int x, int y) {

        if (screenState == 2) {
            screenState = 1;
        }
        releaseX = x;
        releaseY = y;
        // 点击开启主菜单
        int mX = 0;
        int menuTextHeight = ScreenConfig.font.getHeight();
        int menuWidth = ScreenConfig.font.stringWidth(menuNames[0]) + 2;
        int k = -1;
        for (int i = 0; i < menuNames.length; i++) {
            int my = ScreenConfig.screenHeight - menuTextHeight *
                menuNames.length + menuTextHeight * i;
            System.out.println(pressX + "," + pressY + "," + mX + "," + my);
            // An item counts as tapped only when both the press and the release land inside it, so
            // a drag that merely starts on the menu does not switch modes.
            if (Collision.overlaps(pressX, pressY, mX, my, menuWidth,
                menuTextHeight) && Collision.overlaps(releaseX, releaseY,
                mX, my, menuWidth, menuTextHeight)) {
                k = i;
                System.out.println("开启菜单:" + menuNames[i]);
                break;
            }
        }
        if (k != -1) {
            MetroInfoScreen.screenState = k;
            // Item 3 (quit) stops the canvas after the mode is set.
            if (k == 3) {
                GameCanvas.stop();
            }
            return true;
        }
        // The back-label hit box is the label's width by one font height in the bottom-right
        // corner, and it also needs both press and release inside. It does not return, so the map
        // tap and mode handling below still run.
        if (Collision.overlaps(pressX, pressY,
            ScreenConfig.screenWidth - ScreenConfig.font.stringWidth(backLabel),
            ScreenConfig.screenHeight - ScreenConfig.font.getHeight(),
            ScreenConfig.font.stringWidth(backLabel), ScreenConfig.font.getHeight())
            && Collision.overlaps(releaseX, releaseY,
                ScreenConfig.screenWidth - ScreenConfig.font.stringWidth(backLabel),
                ScreenConfig.screenHeight - ScreenConfig.font.getHeight(),
                ScreenConfig.font.stringWidth(backLabel),
                ScreenConfig.font.getHeight())) {
            // 撤消选中

            if (screenState == 1) {
                System.out.println("取消选中..");
                if (toIndex != -1) {
                    toIndex = -1;
                } else {
                    toIndex = -1;
                    fromIndex = -1;
                }

            }

        }

        // handleTap gets the release point; in mode 0 a hit with the panel closed loads and opens
        // the panel for map.selectedStation.
        if (map.handleTap(x, y)) {
            switch (screenState) {
                case 0:
                    if (!detailOpen) {
                        detailOpen = true;
                        System.gc();
                        loadStationInfo(map.selectedStation);
                        return true;
                    }
                    break;
            }
        }
        switch (screenState) {
            case 0:
                // In mode 0 any release not used above closes an open panel.
                if (detailOpen) {
                    detailOpen = false;
                    return true;
                }
                break;
            case 1:
                // In mode 1 each release that reaches here stores map.selectedStation, filling the
                // origin first and then the destination.
                if (fromIndex == -1) {
                    fromIndex = map.selectedStation;
                } else {
                    toIndex = map.selectedStation;
                }
                break;
        }
        return false;
    }
}
