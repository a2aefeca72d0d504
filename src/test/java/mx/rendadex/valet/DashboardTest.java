/*
 * Robolectric tests of DashBoardActivity and of the signed-in start in MainActivity, at a fixed
 * w411dp-h891dp size so all five tiles are laid out. They read tile counters through circulo and
 * through the adapter, change car states in BackEnd, and advance the main looper clock to drive
 * the 30-second refresh. They also check that Retry after a failed load brings the counters back,
 * and that a stop and restart cycle pauses the refresh and resumes it without opening new Volley
 * threads.
 */
package mx.rendadex.valet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.BackEnd;
import mx.rendadex.valet.Entregar.ListaEntregar;
import mx.rendadex.valet.Listas.Listas;
import mx.rendadex.valet.Recibir.Recibir;
import mx.rendadex.valet.Recoger.ListaRecoger;
import mx.rendadex.valet.Recoger.Recoger;
import mx.rendadex.valet.Ubicacion.ListaUbicacion;
import com.android.volley.NetworkDispatcher;

/** The dashboard, and starting signed in. On a phone-sized screen, where all five tiles show. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DashboardTest {

    private static GridView mosaicos(DashBoardActivity tablero) {
        GridView grid = tablero.findViewById(R.id.gridList);
        // Waits until all five tiles exist as child views; getChildAt only sees laid-out children,
        // hence the screen size in @Config.
        Escenario.esperar(() -> grid.getChildCount() == 5);
        return grid;
    }

    /** The count a tile shows in its circle, or "" when the circle is hidden. */
    private static String circulo(GridView grid, int posicion, int circulo, int texto) {
        View mosaico = grid.getChildAt(posicion);
        // Each tile has its own circle and text ids, so callers pass the pair for that position,
        // e.g. circle2 and sub_circle2 for tile 1.
        return mosaico.findViewById(circulo).getVisibility() == View.VISIBLE
                ? ((TextView) mosaico.findViewById(texto)).getText().toString() : "";
    }

    @Test
    public void muestraValetComercioYContadoresYCadaMosaicoAbreSuPantalla() {
        Escenario.conValet();
        // Car 102's status changes before the dashboard opens, so the first load already shows the
        // counts in the trailing comment.
        BackEnd.car("102").estatus = "3"; // por estacionar 1, estacionados 2, solicitados 3, entregados 2
        DashBoardActivity tablero = Escenario.abrir(DashBoardActivity.class);
        GridView grid = mosaicos(tablero);

        assertEquals("JUAN PÉREZ\nUSUARIO: JPEREZ", Escenario.texto(tablero, R.id.nombre));
        assertEquals("Comercio: Restaurante El Faro", Escenario.texto(tablero, R.id.setUN));
        assertEquals("1", circulo(grid, 1, R.id.circle2, R.id.sub_circle2));
        assertEquals("3", circulo(grid, 2, R.id.circle, R.id.sub_circle));
        assertEquals("2", circulo(grid, 3, R.id.circle3, R.id.sub_circle3));
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.line).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.sub).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.line).getVisibility());

        // Tiles 0 to 4 must open these screens in this order; each click is checked against the
        // next intent the dashboard started.
        Class<?>[] pantallas = {Recibir.class, ListaUbicacion.class, ListaRecoger.class, ListaEntregar.class, Listas.class};
        for (int i = 0; i < pantallas.length; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
            assertEquals(pantallas[i].getName(), Escenario.siguiente(tablero).getComponent().getClassName());
        }
    }

    @Test
    public void seRefrescaCadaTreintaSegundos() {
        Escenario.conValet();
        DashBoardActivity tablero = Escenario.abrir(DashBoardActivity.class);
        assertEquals("2", circulo(mosaicos(tablero), 1, R.id.circle2, R.id.sub_circle2));

        // Car 101 changes state after the first load; only the 30 seconds of looper time can
        // reload the tile and drop it from 2 to 1.
        BackEnd.car("101").estatus = "2";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Escenario.esperar(() -> "1".equals(circulo(mosaicos(tablero), 1, R.id.circle2, R.id.sub_circle2)));
    }

    @Test
    public void sinConexionReintentarVuelveAPedirLosContadores() {
        Escenario.conValet();
        BackEnd.stop();
        DashBoardActivity tablero;
        try {
            tablero = Escenario.abrir(DashBoardActivity.class);
            Escenario.esperar(() -> "Error de conexión".equals(Escenario.alerta()));
        } finally {
            BackEnd.start();
        }
        Escenario.aceptarAlerta();
        assertEquals("2", circulo(mosaicos(tablero), 3, R.id.circle3, R.id.sub_circle3));
    }

    @Test
    public void conSesionIniciadaEntraDirectoAlTableroOARecogerDesdeUnaNotificacion() {
        new Configuracion(Escenario.nuevo()).setComercio("1");
        // With only a comercio saved and no login, MainActivity must stay on the login form and
        // start nothing.
        assertEquals(null, Escenario.siguiente(Escenario.abrir(MainActivity.class)));
        MainActivity login = Escenario.ingresar("jperez", "valet123", "1234");
        Escenario.esperar(login::isFinishing);
        // Opening the dashboard completes sign-in, so the next MainActivity finishes at once and
        // forwards to it.
        Escenario.abrirSiguiente(login); // the dashboard signs the valet in to Firebase

        MainActivity otraVez = Escenario.abrir(MainActivity.class);
        assertEquals(true, otraVez.isFinishing());
        assertEquals(DashBoardActivity.class.getName(), Escenario.siguiente(otraVez).getComponent().getClassName());

        // Notification extras reaching MainActivity must be forwarded unchanged to Recoger instead
        // of the dashboard.
        Intent notificacion = new Intent(login, MainActivity.class)
                .putExtra("idValet", "7").putExtra("idUsuario", "105").putExtra("tipoNoti", "1");
        MainActivity desdeNotificacion = Escenario.abrir(MainActivity.class, notificacion);
        Intent recoger = Escenario.siguiente(desdeNotificacion);
        assertEquals(Recoger.class.getName(), recoger.getComponent().getClassName());
        assertEquals("7", recoger.getStringExtra("idValet"));
        assertEquals("105", recoger.getStringExtra("idUsuario"));
        assertEquals("1", recoger.getStringExtra("tipoNoti"));
    }

    private static String porEstacionar(DashBoardActivity tablero) {
        GridView grid = tablero.findViewById(R.id.gridList);
        // Reads the count from the adapter item rather than the view, so it works while the
        // activity is stopped and nothing is redrawn.
        return ((DashClassGrid) grid.getAdapter().getItem(1)).getSubtitle();
    }

    private static long hilosVolley() {
        // Counts live threads that are Volley NetworkDispatchers; a new RequestQueue per refresh
        // would add more.
        return Thread.getAllStackTraces().keySet().stream().filter(h -> h instanceof NetworkDispatcher).count();
    }

    @Test
    public void detenidoNoSeRefrescaYAlVolverRefrescaConLaMismaCola() {
        Escenario.conValet();
        ActivityController<DashBoardActivity> pantalla = Robolectric.buildActivity(DashBoardActivity.class).setup();
        DashBoardActivity tablero = pantalla.get();
        mosaicos(tablero);
        long hilos = hilosVolley();

        // While stopped, 30 seconds pass and the car changes, yet por estacionar must stay at 2,
        // so the timer must not run while the screen is stopped.
        pantalla.pause().stop();
        BackEnd.car("101").estatus = "2";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Escenario.esperar();
        assertEquals("2", porEstacionar(tablero));

        pantalla.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Escenario.esperar(() -> "1".equals(porEstacionar(tablero)));
        // After restart the count must update and the dispatcher thread count must not grow,
        // showing the same queue is reused.
        assertTrue("cada refresco abrió otra cola de Volley", hilosVolley() <= hilos);
    }
}
