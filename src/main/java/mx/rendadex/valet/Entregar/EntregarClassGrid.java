/*
 * Adds nothing to UbicacionClassGrid; it passes color code, title and subtitle straight to its
 * constructor.
 */
package mx.rendadex.valet.Entregar;

import mx.rendadex.valet.Ubicacion.UbicacionClassGrid;

public class EntregarClassGrid extends UbicacionClassGrid {

    public EntregarClassGrid(String colorCode, String title, String subtitle) {
        super(colorCode, title, subtitle);
    }
}
