/*
 * Adds nothing to adaptador_Dash; it forwards the context, the row layout id and the list of
 * entries to its constructor.
 */
package mx.rendadex.valet.Controller;

import android.content.Context;

import java.util.ArrayList;

import mx.rendadex.valet.adaptador_Dash;

public abstract class adaptador_Recoger extends adaptador_Dash {

    public adaptador_Recoger(Context context, int layoutId, ArrayList<?> entradas) {
        super(context, layoutId, entradas);
    }
}
