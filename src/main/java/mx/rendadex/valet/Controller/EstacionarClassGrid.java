/*
 * Grid entry built by the received-cars list; it passes color code, title and subtitle unchanged
 * to UbicacionClassGrid.
 */
package mx.rendadex.valet.Controller;

import mx.rendadex.valet.Ubicacion.UbicacionClassGrid;

public class EstacionarClassGrid extends UbicacionClassGrid {

    public EstacionarClassGrid(String colorCode, String title, String subtitle) {
        super(colorCode, title, subtitle);
    }
}
