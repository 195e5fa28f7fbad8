package model;

import java.util.ArrayList;

/**
 * A sticker pack: its name, its icon (null for a bundled pack), where its zip downloads from and
 * the paths of its stickers.
 */
public class EditorLayer {
    public String name;
    public String iconUrl;
    public String downloadUrl;
    public ArrayList<String> stickers;

    public EditorLayer(String name, String iconUrl, String downloadUrl, ArrayList<String> stickers) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.downloadUrl = downloadUrl;
        this.stickers = stickers;
    }
}
