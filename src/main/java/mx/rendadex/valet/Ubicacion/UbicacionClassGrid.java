/*
 * Immutable value for one tile: the constructor stores color, title and subtitle and the getters
 * only return them, so a tile's text can't change after it is built.
 */
package mx.rendadex.valet.Ubicacion;

/**
 * One tile of a list screen: bar color ("#RRGGBB"), title and subtitle. The other *ClassGrid
 * classes extend it.
 */
public class UbicacionClassGrid {

    private final String colorCode;
    private final String title;
    private final String subtitle;

    public UbicacionClassGrid(String colorCode, String title, String subtitle) {
        this.colorCode = colorCode;
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
