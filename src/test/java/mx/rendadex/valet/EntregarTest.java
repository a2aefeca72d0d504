/*
 * Robolectric tests of ListaEntregar and Entregar. One walks a delivered car through saving a
 * comment and a cash payment, reopening it from the list after each step to check the stored
 * values and hidden controls. One checks the notice for an empty list. One checks that a cash
 * payment with BackEnd stopped re-enables its button and records nothing.
 */
package mx.rendadex.valet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackEnd;
import mx.rendadex.valet.Entregar.Entregar;
import mx.rendadex.valet.Entregar.ListaEntregar;

/** The delivered cars, one car's details, its comment and its cash payment. */
@RunWith(RobolectricTestRunner.class)
public class EntregarTest {

    /** Taps the car at that row of the list and opens Entregar for it, loaded. */
    private static Entregar abrirAuto(ListaEntregar lista, int fila) {
        GridView grid = lista.findViewById(R.id.gridList);
        // Waits for the adapter, then builds row fila through getView rather than getChildAt, so
        // the row works even if it isn't laid out.
        Escenario.esperar(() -> grid.getAdapter() != null);
        grid.performItemClick(grid.getAdapter().getView(fila, null, grid), fila, fila);
        Entregar auto = (Entregar) Escenario.abrirSiguiente(lista);
        // Entregar counts as loaded once the folio label is non-empty.
        Escenario.esperar(() -> Escenario.texto(auto, R.id.setFolio).length() > 0);
        return auto;
    }

    @Test
    public void autoEntregadoSeComentaYSePagaEnEfectivo() {
        Escenario.conValet();
        ListaEntregar lista = Escenario.abrir(ListaEntregar.class);
        Entregar auto = abrirAuto(lista, 0);
        GridView grid = lista.findViewById(R.id.gridList);
        assertEquals(2, grid.getAdapter().getCount());
        // The first row is car 107, the car whose details are checked below.
        assertEquals("VWX-1122\nID:107\n", Escenario.textos(grid.getAdapter().getView(0, null, grid)));
        assertEquals("107", Escenario.texto(auto, R.id.setFolio));
        assertEquals("Restaurante El Faro", Escenario.texto(auto, R.id.setComercio));
        assertEquals("VWX-1122", Escenario.texto(auto, R.id.setPlaca));
        assertEquals("2025-01-14 18:00:00", Escenario.texto(auto, R.id.setFecha));
        assertEquals("50", Escenario.texto(auto, R.id.setCosto));
        assertEquals("Ninguno", Escenario.texto(auto, R.id.Pago));
        ImageView foto = auto.findViewById(R.id.view1);
        Escenario.esperar(() -> foto.getDrawable() != null);
        // the stored 320x240 photo, not the square error icon
        assertTrue(foto.getDrawable().getIntrinsicWidth() > foto.getDrawable().getIntrinsicHeight());
        assertEquals(View.GONE, auto.findViewById(R.id.comen).getVisibility());

        ((EditText) auto.findViewById(R.id.descripcion)).setText("  Llaves entregadas al dueño ");
        auto.findViewById(R.id.btnRegistrar).performClick();
        Escenario.esperar(auto::isFinishing);
        assertEquals("Registro de Comentarios Exitosa", Escenario.toast());
        assertEquals("Llaves entregadas al dueño", BackEnd.car("107").comentarios);

        // Saving finishes Entregar and starts ListaEntregar again, so the car is reopened from
        // that new list.
        auto = abrirAuto((ListaEntregar) Escenario.abrirSiguiente(auto), 0);
        assertEquals("Llaves entregadas al dueño", Escenario.texto(auto, R.id.setComentarios));
        assertEquals(View.GONE, auto.findViewById(R.id.comen2).getVisibility());
        assertEquals(View.GONE, auto.findViewById(R.id.btnRegistrar).getVisibility());

        auto.findViewById(R.id.btnEfectivo).performClick();
        Escenario.esperar(auto::isFinishing);
        assertEquals("Pago Exitoso", Escenario.toast());
        // Cash is stored as pago "2" and then shown as Recibido en Efectivo, where before it read
        // Ninguno.
        assertEquals("2", BackEnd.car("107").pago);
        auto = abrirAuto((ListaEntregar) Escenario.abrirSiguiente(auto), 0);
        assertEquals("Recibido en Efectivo", Escenario.texto(auto, R.id.Pago));
        assertEquals(View.GONE, auto.findViewById(R.id.btnEfectivo).getVisibility());

        auto.findViewById(R.id.btnIncidencia).performClick();
        assertEquals(IncidenciaActivity.class.getName(), Escenario.siguiente(auto).getComponent().getClassName());
    }

    @Test
    public void sinAutosEntregadosMuestraElAviso() {
        Escenario.conValet();
        // Cars 107 and 108 are the delivered cars; moving both to status 2 empties the list.
        BackEnd.car("107").estatus = "2";
        BackEnd.car("108").estatus = "2";
        ListaEntregar lista = Escenario.abrir(ListaEntregar.class);
        View aviso = lista.findViewById(R.id.linLaySinEntregados);
        Escenario.esperar(() -> aviso.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lista.findViewById(R.id.gridList).getVisibility());
    }

    @Test
    public void sinConexionElPagoEnEfectivoSePuedeReintentar() {
        Escenario.conValet();
        Entregar auto = abrirAuto(Escenario.abrir(ListaEntregar.class), 0);
        Button efectivo = auto.findViewById(R.id.btnEfectivo);
        BackEnd.stop();
        try {
            efectivo.performClick();
            // The button is disabled while the request is pending and enabled again after the
            // failure, with the spinner gone.
            assertFalse(efectivo.isEnabled());
            Escenario.esperar(efectivo::isEnabled);
            assertFalse(Escenario.cargando(auto));
        } finally {
            BackEnd.start();
        }
        // Pago still "0" shows the failed attempt wrote nothing.
        assertEquals("0", BackEnd.car("107").pago);
    }
}
