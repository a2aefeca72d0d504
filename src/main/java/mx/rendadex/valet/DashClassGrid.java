/*
 * The constructor takes the image first and the color code last, and moves the color code to the
 * front when calling super.
 */
package mx.rendadex.valet;

import mx.rendadex.valet.Ubicacion.UbicacionClassGrid;

/** Dashboard tile: an UbicacionClassGrid with an image (drawable id). */
public class DashClassGrid extends UbicacionClassGrid {

    private final int imagen;

    public DashClassGrid(int imagen, String title, String subtitle, String colorCode) {
        super(colorCode, title, subtitle);
        this.imagen = imagen;
    }

    public int getImagen() {
        return imagen;
    }
}
