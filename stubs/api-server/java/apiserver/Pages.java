// Stand-in for the app's API server: what it serves besides JSON: theme templates, plain HTML
// pages of articles and users, placeholder PNGs and article snapshots drawn with java.awt.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

class Pages {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    /** The template of a theme; tid 0 (the app's initial value) and 10000 (its default) get the first. */
    static String template(Store s, String tid) {
        String id = tid.equals("0") || tid.equals("10000") ? ((JSONObject) s.themes.get(0)).getString("id") : tid;
        for (Object o : s.themes) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return Store.resourceText("/api-server/themes/" + id + ".html");
            }
        }
        return null;
    }

    static String esc(String t) {
        return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The article's page, styled as the theme tid (the app's ?tid= preview, else the article's own). */
    static String articlePage(Store s, Store.Article a, String tid) {
        StringBuilder h = new StringBuilder();
        h.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>").append(esc(a.title)).append("</title>");
        String theme = template(s, tid);
        if (theme != null && theme.contains("<style>") && theme.contains("</style>")) {
            h.append(theme, theme.indexOf("<style>"), theme.indexOf("</style>") + "</style>".length());
        }
        h.append("</head>\n<body>\n<h1>").append(esc(a.title)).append("</h1>\n<p>")
                .append(esc(s.users.get(a.author).nickname)).append(" · ").append(Store.format("yyyy-MM-dd", a.pubtime))
                .append(" · 阅读 ").append(a.viewCnt).append("</p>\n");
        if (!a.cover.isEmpty()) {
            h.append("<img src=\"").append(esc(a.cover)).append("\">\n");
        }
        for (Object o : a.chapters) {
            JSONObject c = (JSONObject) o;
            if (c.getBooleanValue("has_text")) {
                h.append("<p class=\"").append(esc(c.getString("text_style"))).append("\">")
                        .append(esc(c.getString("text_content"))).append("</p>\n");
            }
            if (c.getBooleanValue("has_image")) {
                h.append("<img src=\"").append(esc(c.getString("image_url"))).append("\">\n");
            }
        }
        if (a.bgOn) {
            h.append("<audio src=\"").append(esc(a.bgUrl)).append("\" autoplay loop></audio>\n");
        }
        return h.append("</body></html>\n").toString();
    }

    static String userPage(Store s, Store.User u, Store.User caller) {
        StringBuilder h = new StringBuilder();
        h.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>").append(esc(u.nickname))
                .append("</title></head>\n<body>\n<img src=\"").append(esc(u.avatar)).append("\">\n<h1>")
                .append(esc(u.nickname)).append("</h1>\n<p>").append(esc(u.signature)).append("</p>\n<ul>\n");
        for (Store.Article a : s.articles.values()) {
            if (a.author == u.uid && a.isPublic && s.visible(a, caller)) {
                h.append("<li><a href=\"").append(esc(s.base + "article.php?cmd=view&aid=" + a.aid)).append("\">")
                        .append(esc(a.title)).append("</a></li>\n");
            }
        }
        return h.append("</ul>\n</body></html>\n").toString();
    }

    /** A small solid-colour PNG whose colour follows from its name. */
    static byte[] solidPng(String name) {
        BufferedImage im = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.35f, 0.9f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        return png(im);
    }

    /** The article as one picture: its title, author and text lines, with a grey box per image. */
    static byte[] snapshot(Store s, Store.Article a) {
        int width = 480;
        int margin = 20;
        Font titleFont = new Font(Font.SANS_SERIF, Font.BOLD, 24);
        Font bodyFont = new Font(Font.SANS_SERIF, Font.PLAIN, 16);
        Graphics2D scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
        List<String> lines = new ArrayList<>();
        List<Font> fonts = new ArrayList<>();
        wrap(a.title, titleFont, scratch.getFontMetrics(titleFont), width - 2 * margin, lines, fonts);
        wrap(s.users.get(a.author).nickname, bodyFont, scratch.getFontMetrics(bodyFont), width - 2 * margin, lines, fonts);
        for (Object o : a.chapters) {
            JSONObject c = (JSONObject) o;
            if (c.getBooleanValue("has_text")) {
                wrap(c.getString("text_content"), bodyFont, scratch.getFontMetrics(bodyFont), width - 2 * margin, lines, fonts);
            }
            if (c.getBooleanValue("has_image")) {
                lines.add(null);
                fonts.add(bodyFont);
            }
        }
        scratch.dispose();
        int height = margin;
        for (int i = 0; i < lines.size(); i++) {
            height += lines.get(i) == null ? 130 : fonts.get(i).getSize() + 10;
        }
        BufferedImage im = new BufferedImage(width, height + margin, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height + margin);
        int y = margin;
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i) == null) {
                g.setColor(Color.LIGHT_GRAY);
                g.fillRect(margin, y, width - 2 * margin, 120);
                y += 130;
            } else {
                g.setColor(Color.DARK_GRAY);
                g.setFont(fonts.get(i));
                y += fonts.get(i).getSize() + 10;
                g.drawString(lines.get(i), margin, y - 8);
            }
        }
        g.dispose();
        return png(im);
    }

    private static void wrap(String text, Font font, FontMetrics fm, int width, List<String> lines, List<Font> fonts) {
        for (String para : (text == null ? "" : text).split("\n")) {
            StringBuilder line = new StringBuilder();
            for (char ch : para.toCharArray()) {
                if (fm.stringWidth(line.toString() + ch) > width && line.length() > 0) {
                    lines.add(line.toString());
                    fonts.add(font);
                    line.setLength(0);
                }
                line.append(ch);
            }
            lines.add(line.toString());
            fonts.add(font);
        }
    }

    private static byte[] png(BufferedImage im) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(im, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
