/*
 * Adds nothing to adaptador_Dash; subclasses still supply onEntrada to fill each inflated layoutId
 * view.
 */
package mx.rendadex.valet.Ubicacion;

import android.content.Context;

import java.util.ArrayList;

import mx.rendadex.valet.adaptador_Dash;

public abstract class adaptador_Ubicacion extends adaptador_Dash {

    public adaptador_Ubicacion(Context context, int layoutId, ArrayList<?> entradas) {
        super(context, layoutId, entradas);
    }
}
