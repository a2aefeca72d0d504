/*
 * Robolectric tests of the Comercio screen, driven by the Escenario helpers against BackEnd. One
 * follows a first login through choosing a business to the dashboard and checks what is saved in
 * Configuracion; the other opens the screen with BackEnd stopped and checks that Retry loads the
 * list.
 */
package mx.rendadex.valet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import backend.BackEnd;
import mx.rendadex.valet.Comercios.Comercio;

/** Choosing the business after the first login. */
@RunWith(RobolectricTestRunner.class)
public class ComercioTest {

    @Test
    public void primerIngresoEligeElComercioYAbreElTablero() {
        Escenario.nuevo();
        MainActivity login = Escenario.ingresar("jperez", "valet123", "1234");
        Escenario.esperar(login::isFinishing);

        // After login finishes, the next activity it started must be Comercio; the cast fails the
        // test otherwise.
        Comercio comercio = (Comercio) Escenario.abrirSiguiente(login);
        GridView lista = comercio.findViewById(R.id.gridList);
        Escenario.esperar(() -> lista.getChildCount() == 2);
        assertEquals("Seleccione el comercio\nRestaurante El Faro\nID:1\nHotel Plaza\nID:2\n",
                Escenario.textos(comercio.findViewById(android.R.id.content)));

        // Clicks the second tile, Hotel Plaza with ID 2, which is why the saved comercio is "2".
        lista.performItemClick(lista.getChildAt(1), 1, 1);
        Escenario.esperar(comercio::isFinishing);
        Configuracion conf = new Configuracion(comercio);
        assertEquals("2", conf.getComercio());
        assertEquals("Hotel Plaza", conf.getComercioNombre());
        assertEquals("logo2.png", conf.getComercioLogo());
        assertEquals("3", conf.getTicket());
        // The chosen business's logo must also be saved as a non-empty file in the app's external
        // files folder.
        assertTrue(new File(comercio.getExternalFilesDir(null), "logoComercio.png").length() > 0);

        Activity tablero = Escenario.abrirSiguiente(comercio);
        assertTrue(tablero instanceof DashBoardActivity);
        assertTrue(Escenario.textos(tablero.findViewById(android.R.id.content)).contains("Comercio: Hotel Plaza"));
    }

    @Test
    public void sinConexionReintentarVuelveAPedirLosComercios() {
        new Configuracion(Escenario.nuevo()).setUsuValet("8");
        // BackEnd is down only while the screen opens and the alert appears; start runs in finally
        // so a failed wait doesn't leave it down for later tests.
        BackEnd.stop();
        Comercio comercio;
        try {
            comercio = Escenario.abrir(Comercio.class);
            Escenario.esperar(() -> "Error de conexión".equals(Escenario.alerta()));
        } finally {
            BackEnd.start();
        }
        Escenario.aceptarAlerta();
        GridView lista = comercio.findViewById(R.id.gridList);
        Escenario.esperar(() -> lista.getChildCount() == 1);
        assertTrue(Escenario.textos(lista).contains("Hotel Plaza"));
    }
}
