/*
 * Keeps fecha beside the inherited fields. The constructor takes fecha third, between title and
 * subtitle, and passes only color, title and subtitle to the superclass.
 */
package mx.rendadex.valet.Controller;

import mx.rendadex.valet.Ubicacion.UbicacionClassGrid;

/** A requested car: an UbicacionClassGrid with the request's date text. */
public class RecogerPedidosClassGrid extends UbicacionClassGrid {

    private final String fecha;

    public RecogerPedidosClassGrid(String colorCode, String title, String fecha, String subtitle) {
        super(colorCode, title, subtitle);
        this.fecha = fecha;
    }

    public String getFecha() {
        return fecha;
    }
}
