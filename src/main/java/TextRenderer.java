/*
 * Draws all text for the game on a fixed 240x320 screen with MIDP Graphics, and keeps static state
 * that several screens share. fadeHeight serves both the closing black bars and the scrolling
 * lines, so resetFade is needed before either one starts. On the first drawPagedText call after
 * clearPages, the text is laid out once into pages, then revealed one character per call, with
 * showAllLines, isPageFinished and nextPage steering it. splitText wraps text by font width and
 * marks forced page breaks, and drawListPage pages through a list of names.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextRenderer {
    public static int sceneStarted = 0;
    private static boolean fadeDone = false;
    public static int fadeHeight = 0;
    private static int charOffset;
    private static byte lineIndex;
    private static byte pageIndex;
    /**
     * When this is true at layout time, the first page appears complete instead of typing out.
     */
    private static boolean needsRelayout;
    /**
     * This is the cached layout: null means drawPagedText rebuilds it from the text it gets next,
     * and while it is non-null the text argument is ignored.
     */
    private static String[][] pages;
    private static int listPage = 0;
    /**
     * Refreshed by each drawListPage call, and used by nextListPage as its upper bound.
     */
    private static int listPageCount;

    /**
     * 绘制关闭过渡效果。
     *
     * @param g 用于绘图的图形对象。
     * @return 如果过渡完成返回true，否则返回false。
     */
    public static boolean drawCloseTransition(Graphics g) {
        g.setColor(0);
        // The bars grow from the top and the bottom by 2 pixels per call. Starting from 0, the
        // 42nd call sees fadeHeight 82 and returns true, leaving each bar 82 pixels tall.
        g.fillRect(0, 0, 240, fadeHeight);
        g.fillRect(0, 320 - fadeHeight, 240, fadeHeight);
        if (fadeHeight > 80) {
            fadeDone = true;
            return true;
        }
        fadeHeight += 2;
        return false;
    }

    /**
     * 重置淡入淡出效果的高度。
     */
    public static void resetFade() {
        fadeHeight = 0;
    }

    /**
     * 清除淡入淡出完成标志。
     */
    public static void clearFadeDone() {
        fadeDone = false;
    }

    /**
     * 检查淡入淡出是否完成。
     *
     * @return 如果淡入淡出完成返回true，否则返回false。
     */
    public static boolean isFadeDone() {
        return fadeDone ? true : false;
    }

    /**
     * 设置场景开始标志。
     */
    public static void setSceneStarted() {
        sceneStarted = 1;
    }

    /**
     * 绘制滚动的文本行。
     *
     * @param g     用于绘图的图形对象。
     * @param lines 要绘制的文本行数组。
     * @param title 右软键标签。
     * @param offset 裁剪区域的顶部 Y 坐标。
     * @param drawWithRect 是否绘制背景。
     * @return 如果滚动完成返回true，否则返回false。
     */
    public static boolean drawScrollingLines(Graphics g, String[] lines, String title, int offset, boolean drawWithRect) {
        g.setColor(0xffffff);
        g.setFont(Font.getFont(0, 0, 8));
        // The clip starts at offset, so lines scrolled above it vanish.
        g.setClip(0, offset, 240, 320);
        // Line i sits at 300 - fadeHeight + 20*i, and scrolling ends once the slot below the last
        // line reaches offset. With 3 lines and offset 0 it runs while fadeHeight is below 360,
        // which is 180 calls at 2 pixels each.
        if (300 - fadeHeight + lines.length * 20 > offset) {
            if (drawWithRect) {
                ImageLoader.drawPanel(g, 0, 0, 240, 320, 0, 13146160, 9207808);
            }
            for (int i = 0; i < lines.length; i++) {
                int startY = 300 - fadeHeight + i * 20;
                g.setColor(0xffffff);
                g.drawString(lines[i], 120, startY, 17);
            }
            fadeHeight += 2;
            // Only the right soft key label is drawn, because null is passed for the left one.
            drawSoftKeys(g, null, title);
            return false;
        }
        return true;
    }

    /**
     * 绘制分页的文本。
     *
     * @param g       用于绘图的图形对象。
     * @param text    要绘制的文本。
     * @param color   文本颜色。
     * @param startX  文本的起始 X 坐标。
     * @param startY  文本的起始 Y 坐标。
     * @param maxWidth 最大行宽。
     * @param maxHeight 文本区域的最大高度。
     */
    public static void drawPagedText(Graphics g, String text, int color, int startX, int startY, int maxWidth, int maxHeight) {
        if (pages == null) {
            String[] lines = splitText(text, GameUtil.font, maxWidth);
            // A maxHeight below one font height gives 0 lines per page, and the modulo below then
            // throws ArithmeticException.
            int linesPerPage = maxHeight / GameUtil.fontHeight();
            int pageCount = 0;
            int lineCount = 0;

            // "下一页" 标记强制换页
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].equals("下一页")) {
                    if (lineCount == 0) {
                        continue;
                    }
                } else {
                    lineCount++;
                    if (lineCount % linesPerPage != 0 && i != lines.length - 1) {
                        continue;
                    }
                }
                pageCount++;
                lineCount = 0;
            }
            // Makes sure at least one page exists, so pages[0] is there for the drawing below.
            if (pageCount == 0) {
                pageCount = 1;
            }

            Vector pageLines = new Vector();
            pages = new String[pageCount][];
            pageCount = 0;
            lineCount = 0;

            // The second pass repeats the same rules exactly, so the number of pages it fills
            // matches the array length.
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].equals("下一页")) {
                    if (lineCount == 0) {
                        continue;
                    }
                } else {
                    lineCount++;
                    pageLines.addElement(lines[i]);
                    if (lineCount % linesPerPage != 0 && i != lines.length - 1) {
                        continue;
                    }
                }
                pages[pageCount] = new String[pageLines.size()];
                pageLines.copyInto(pages[pageCount]);
                pageLines.removeAllElements();
                pageCount++;
                lineCount = 0;
            }

            pageIndex = 0;
            lineIndex = 0;
            charOffset = 0;
            if (needsRelayout) {
                showAllLines();
            }
            needsRelayout = false;
        }

        int currentCharOffset = charOffset;
        g.setFont(GameUtil.font);
        g.setColor(color);

        // Lines before lineIndex are fully revealed.
        for (int i = 0; i < pages[pageIndex].length; i++) {
            if (i < lineIndex) {
                int y = startY + GameUtil.fontHeight() * i;
                g.drawString(pages[pageIndex][i], startX, y, 20);
            }
        }

        // The current line shows charOffset characters. A line of n characters takes n+1 calls,
        // showing 0 up to n characters, before lineIndex moves on, so 'abc' takes 4 calls.
        if (lineIndex < pages[pageIndex].length) {
            if (currentCharOffset > 0) {
                int y = startY + GameUtil.fontHeight() * lineIndex;
                g.drawSubstring(pages[pageIndex][lineIndex], 0, currentCharOffset, startX, y, 20);
            }
            if (currentCharOffset < pages[pageIndex][lineIndex].length()) {
                charOffset++;
            } else {
                charOffset = 0;
                lineIndex++;
            }
        }
    }

    /**
     * 绘制文本框。
     *
     * @param g       用于绘图的图形对象。
     * @param text    要绘制的文本。
     * @param reserved 未使用的保留参数。
     * @param startY  文本的起始 Y 坐标。
     * @param width   文本框的宽度。
     * @param height  文本框的高度。
     * @param drawBorder 未使用。
     * @param color   文本颜色。
     */
    public static void drawTextBox(Graphics g, String text, int reserved, int startY, int width, int height, boolean drawBorder, int color) {
        try {
            // Shift binds after +, so startX = ((240 - (width - 2 - w)) + 6) / 2, where w is the
            // width of '进'. For width 200 and w 12, startX is 30 and adjustedWidth is 182, so the
            // text spans 30..212.
            int startX = (240 - (width - 2 - GameUtil.font.stringWidth("进"))) + 6 >> 1;
            int adjustedWidth = width - GameUtil.font.stringWidth("进") - 6;
            drawPagedText(g, text, color, startX, startY, adjustedWidth, height);
        } catch (Exception e) {
            // Any layout or drawing error, such as zero lines per page, is printed, and the text
            // is not drawn in that frame.
            System.out.println("drawPrint 出错= " + e);
        }
    }

    /**
     * 显示所有行。
     */
    public static void showAllLines() {
        if (pages == null) return;
        // Reveals every line of the current page at once; the partial line is no longer drawn
        // because lineIndex has reached the end.
        lineIndex = (byte) pages[pageIndex].length;
    }

    /**
     * 检查当前页是否已显示所有行。
     *
     * @return 如果当前页已显示所有行返回true，否则返回false。
     */
    public static boolean isPageFinished() {
        // Returns false while no layout exists.
        return (pages != null) ? (lineIndex >= pages[pageIndex].length) : false;
    }

    /**
     * 转到下一页。
     *
     * @return 如果成功转到下一页返回true，否则返回false。
     */
    public static boolean nextPage() {
        // pages must already be built, or this throws NullPointerException; on the last page
        // nothing changes and false is returned.
        if (pageIndex < pages.length - 1) {
            pageIndex++;
            charOffset = 0;
            lineIndex = 0;
            return true;
        }
        return false;
    }

    /**
     * 清除分页文本。
     *
     * @param needsRelayout 未使用。
     */
    public static void clearPages(boolean needsRelayout) {
        // The argument is ignored: needsRelayout is always cleared, and the next drawPagedText
        // lays out its text anew.
        pages = null;
        TextRenderer.needsRelayout = false;
    }

    /**
     * 将文本拆分为行。
     *
     * @param text       待拆分的文本。
     * @param font       绘制文本的字体。
     * @param maxWidth   所需的最大宽度。
     * @return 返回拆分后的文本行数组。
     */
    public static final String[] splitText(String text, Font font, int maxWidth) {
        if (text == null) return null;
        int minWidth = font.charWidth('哈');
        // Keeps the limit at least one full-width character wide, so a line can always take at
        // least one character of that width.
        if (maxWidth < minWidth) maxWidth = minWidth;
        int j = 0;
        int lineWidth = 0;

        Vector lines = new Vector();

        while (true) {
            // The rest of the text is always added as the last line, so empty text gives one empty
            // line and a trailing newline gives a trailing empty line.
            if (text.length() <= j) {
                lines.addElement(text);
                String[] result = new String[lines.size()];
                lines.copyInto(result);
                return result;
            }
            char currentChar = text.charAt(j);
            switch (currentChar) {
                case '\r':
                    // Carriage returns are dropped without moving j, so the following character is
                    // checked next; backspaces are handled the same way below.
                    text = new StringBuffer(text).deleteCharAt(j).toString();
                    continue;
                case '\f':
                    text = new StringBuffer(text).deleteCharAt(j).toString();
                    // A form feed adds the page-break marker ahead of the line now being built, so
                    // the break falls before that whole line: 'ab\fcd' gives the marker, then
                    // 'abcd'.
                    lines.addElement("下一页");
                    continue;
                case '\n':
                    lines.addElement(text.substring(0, j));
                    text = text.substring(j + 1);
                    lineWidth = 0;
                    j = 0;
                    continue;
                case '\b':
                    text = new StringBuffer(text).deleteCharAt(j).toString();
                    continue;
                case '\t':
                    // A tab becomes two ideographic spaces, which are then measured like any other
                    // characters.
                    text = new StringBuffer(text).deleteCharAt(j).insert(j, "　　").toString();
                    continue;
            }

            // A character that would pass maxWidth is not consumed: the line so far is emitted,
            // and that character starts the next line.
            if (lineWidth + font.charWidth(currentChar) > maxWidth) {
                lines.addElement(text.substring(0, j));
                text = text.substring(j);
                lineWidth = 0;
                j = 0;
            } else {
                lineWidth += font.charWidth(currentChar);
                j++;
            }
        }
    }

    /**
     * 绘制带有轮廓的文本。
     *
     * @param g       用于绘图的图形对象。
     * @param text    要绘制的文本。
     * @param x       文本的 X 坐标。如果为 -1，则计算为居中。
     * @param y       文本的 Y 坐标。
     * @param color   文本颜色。
     * @param outline 文本轮廓颜色，小于 0 时不绘制轮廓。
     * @param align   对齐方式（左、中、右）。
     */
    public static void drawOutlinedText(Graphics g, String text, int x, int y, int color, int outline, int align) {
        // An x of -1 centres the text by its string width, which suits left anchors such as 20,
        // which is TOP|LEFT.
        if (x == -1) x = ((240 - GameUtil.font.stringWidth(text)) / 2);
        g.setFont(GameUtil.font);
        // Resets the clip to the full screen, undoing any clip left by drawScrollingLines.
        g.setClip(0, 0, 240, 320);
        if (outline >= 0) {
            // Four copies, each offset by one pixel in one direction, form the outline, and the
            // main text is drawn last on top of them.
            g.setColor(outline);
            g.drawString(text, x + 1, y, align);
            g.drawString(text, x - 1, y, align);
            g.drawString(text, x, y + 1, align);
            g.drawString(text, x, y - 1, align);
        }
        g.setColor(color);
        g.drawString(text, x, y, align);
    }

    /**
     * 绘制文本。
     *
     * @param g       用于绘图的图形对象。
     * @param text    要绘制的文本。
     * @param x       文本的 X 坐标。如果为 -1，则计算为居中。
     * @param y       文本的 Y 坐标。
     * @param color   文本颜色。
     * @param outline 未使用。
     * @param align   对齐方式（左、中、右）。
     */
    public static void drawText(Graphics g, String text, int x, int y, int color, int outline, int align) {
        // Unlike drawOutlinedText, this leaves the clip unchanged and ignores outline.
        if (x == -1) x = ((240 - GameUtil.font.stringWidth(text)) / 2);
        g.setFont(GameUtil.font);
        g.setColor(color);
        g.drawString(text, x, y, align);
    }

    /**
     * 绘制软键。
     *
     * @param g        用于绘图的图形对象。
     * @param leftKey  左键标签。
     * @param rightKey 右键标签。
     */
    public static void drawSoftKeys(Graphics g, String leftKey, String rightKey) {
        if (leftKey != null) {
            // The left label sits 5 pixels higher than the right one, and the right label is
            // placed so that it ends 2 pixels from the right edge.
            TextRenderer.drawOutlinedText(g, leftKey, 2, 320 - GameUtil.fontHeight() - 5, 0x381D15, 0xBB9555, 20);
        }
        if (rightKey != null) {
            TextRenderer.drawOutlinedText(g, rightKey, 240 - GameUtil.font.stringWidth(rightKey) - 2, 320 - GameUtil.fontHeight(), 0x381D15, 0xBB9555, 20);
        }
    }

    /**
     * 绘制选项标签。
     *
     * @param g        用于绘图的图形对象。
     * @param leftKey  左键标签。
     * @param rightKey 右键标签。
     * @param leftX    左键标签的 X 坐标。
     * @param rightX   右键标签的 X 坐标。
     * @param y        文本的 Y 坐标。
     * @param leftAlign 左键标签的对齐方式。
     * @param rightAlign 右键标签的对齐方式。
     * @param color    文本颜色。
     * @param outline  文本轮廓颜色。
     */
    public static void drawOptionLabels(Graphics g, String leftKey, String rightKey, int leftX, int rightX, int y, int leftAlign, int rightAlign, int color, int outline) {
        if (leftKey != null) {
            drawOutlinedText(g, leftKey, leftX, y, color, outline, leftAlign);
        }
        if (rightKey != null) {
            drawOutlinedText(g, rightKey, rightX, y, color, outline, rightAlign);
        }
    }

    /**
     * 绘制分页列表。
     *
     * @param g            用于绘图的图形对象。
     * @param fileNames    列表项数组。
     * @param startX       未使用。
     * @param startY       未使用。
     * @param indicatorImage 未使用。
     * @param progressImage  未使用。
     */
    public static void drawListPage(Graphics g, String[] fileNames, int startX, int startY, Image indicatorImage, Image progressImage) {
        // With a font height of 16, 220 / 18 = 12, minus 1 gives 11 items per page; 25 names then
        // make 3 pages, and page index 2 draws 25 - 22 = 3 names.
        int itemsPerPage = 220 / (GameUtil.fontHeight() + 2) - 1;
        int totalPages = fileNames.length % itemsPerPage == 0
                ? fileNames.length / itemsPerPage
                : fileNames.length / itemsPerPage + 1;
        // Stored for nextListPage, so that bound follows the last list drawn.
        listPageCount = totalPages;

        // An empty list gives 0 pages, draws nothing and shows the label '1/0'.
        int itemsToDraw = (listPage + 1) * itemsPerPage >= fileNames.length
                ? fileNames.length - itemsPerPage * listPage
                : itemsPerPage;

        g.setFont(GameUtil.font);

        for (int i = 0; i < itemsToDraw; i++) {
            int itemY = 50 + i * (GameUtil.fontHeight() + 2);
            g.setColor(0x381D15);
            g.drawString(fileNames[i + listPage * itemsPerPage], 120, itemY, 17);
        }

        // Anchor 33 is BOTTOM|HCENTER, which puts the page label at the bottom centre.
        TextRenderer.drawOptionLabels(g,
                (listPage + 1) + "/" + totalPages,
                null, 120, 0, 318, 33, 0, 0x381D15, 0xBB9555);
    }

    /**
     * 设置列表页面为上一页。
     */
    public static void prevListPage() {
        if (listPage > 0) {
            listPage--;
        }
    }

    /**
     * 设置列表页面为下一页。
     */
    public static void nextListPage() {
        if (listPage < listPageCount - 1) {
            listPage++;
        }
    }

    /**
     * 重置列表页面计数器。
     */
    public static void resetListPage() {
        listPage = 0;
    }

    /**
     * 用给定的分隔符拆分字符串，并将检索到的结果存储在字符串数组中。
     *
     * @param splitstrings 要拆分的字符串。
     * @param splitsign    要查找的分隔符。
     * @return 包含拆分字符串的数组。
     */
    public static final String[] splitByDelimiter(String splitstrings, String splitsign) {
        Vector vector = new Vector();
        int start = 0;
        int end = 0;
        int len = splitstrings.length();

        // Scans one position at a time. Each match emits the text since start and jumps past the
        // delimiter, and the tail is always emitted. With ',' the string 'a,,b' gives 'a', '' and
        // 'b', and 'a,' gives 'a' and ''.
        while (end <= len) {
            if (end + splitsign.length() > len) {
                vector.addElement(splitstrings.substring(start));
                break;
            }

            if (splitstrings.substring(end, end + splitsign.length()).equals(splitsign)) {
                vector.addElement(splitstrings.substring(start, end));
                end += splitsign.length();
                start = end;
            } else {
                end++;
            }
        }

        String[] result = new String[vector.size()];
        vector.copyInto(result);
        return result;
    }
}
