/*
 * Adds nothing to adaptador_Dash; it forwards the context, the row layout id and the list of
 * entries to its constructor.
 */
package mx.rendadex.valet.Entregar;

import android.content.Context;

import java.util.ArrayList;

import mx.rendadex.valet.adaptador_Dash;

public abstract class adaptador_Entregar extends adaptador_Dash {

    public adaptador_Entregar(Context context, int layoutId, ArrayList<?> entradas) {
        super(context, layoutId, entradas);
    }
}
