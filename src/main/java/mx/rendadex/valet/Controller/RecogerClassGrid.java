/*
 * Adds nothing to UbicacionClassGrid: its constructor hands the colour code, title and subtitle
 * straight up.
 */
package mx.rendadex.valet.Controller;

import mx.rendadex.valet.Ubicacion.UbicacionClassGrid;

public class RecogerClassGrid extends UbicacionClassGrid {

    public RecogerClassGrid(String colorCode, String title, String subtitle) {
        super(colorCode, title, subtitle);
    }
}
