/*
 * Tests the Listas screen, whose four tabs list two seeded cars each, and the qr_lista2 ticket
 * reached from its second tab. Tabs are switched with their buttons and their fragments found by
 * the pager's tag. Rows are built straight from the adapter instead of waiting for layout. The
 * tests check the rendered ticket and the bytes the print adapter writes. They also count the
 * Volley threads left after the screen is destroyed, and cover the missing-ticket and
 * refused-permission paths.
 */
package mx.rendadex.valet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import backend.BackEnd;
import mx.rendadex.valet.Controller.qr_lista2;
import mx.rendadex.valet.Entregar.Entregar;
import mx.rendadex.valet.Listas.Listas;
import mx.rendadex.valet.Recoger.Recoger;
import mx.rendadex.valet.Ubicacion.Ubicacion;

/** The four lists, and the ticket of a car opened from the parked cars' tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Escenario.Impresora.class)
public class ListasTest {

    /**
     * Index i is both the button pressed and page i of the pager.
     */
    private static final int[] PESTANAS = {R.id.btnRecibidos, R.id.btnPorEstacionar, R.id.btnSolicitados, R.id.btnEntregados};

    /** Shows tab i and returns its grid once loaded. */
    private static GridView pestana(Listas listas, int i) {
        listas.findViewById(PESTANAS[i]).performClick();
        Escenario.esperar();
        // "android:switcher:<pager id>:<page>" is the tag FragmentPagerAdapter gives its
        // fragments; requireView throws if that page has no view yet.
        GridView grid = listas.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i)
                .requireView().findViewById(R.id.gridList);
        // The adapter is set only once that tab's request has answered.
        Escenario.esperar(() -> grid.getAdapter() != null);
        return grid;
    }

    /** Taps row fila of the grid and opens the screen it starts. */
    private static Activity tocar(Listas listas, GridView grid, int fila) {
        // The row is built from the adapter with no recycled view, so the tap works even before
        // the grid has laid out its children.
        grid.performItemClick(grid.getAdapter().getView(fila, null, grid), fila, fila);
        return Escenario.abrirSiguiente(listas);
    }

    /** The ticket of the parked car at row fila, opened from the lists, once its PDF is built. */
    private static qr_lista2 ticket(int fila) {
        Escenario.conValet();
        Listas listas = Escenario.abrir(Listas.class);
        // Tab 1 opens qr_lista2 for the cars 103 and 104.
        qr_lista2 ticket = (qr_lista2) tocar(listas, pestana(listas, 1), fila);
        Escenario.pdf(ticket, "ticekt.pdf");
        return ticket;
    }

    /** What the printer would receive from the last print. */
    private static File impreso(Activity ticket) throws IOException {
        // Overwritten on every call, because the descriptor truncates the file.
        File impreso = new File(ticket.getCacheDir(), "impreso.pdf");
        // The adapter's stream closes the descriptor (closing it here needs java.io opened to Robolectric)
        ParcelFileDescriptor destino = ParcelFileDescriptor.open(impreso,
                ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_WRITE_ONLY);
        // Calls onWrite directly for all pages, as the print framework would. The callback is left
        // empty and the signal is never cancelled, so only the written file is checked.
        Escenario.impreso().onWrite(new PageRange[]{PageRange.ALL_PAGES}, destino, new CancellationSignal(),
                new PrintDocumentAdapter.WriteResultCallback() { });
        return impreso;
    }

    /** Picasso wraps what it loaded; its error icon would be a plain drawable. */
    private static boolean cargada(ImageView imagen) {
        // Compared by simple class name, with no reference to Picasso's drawable type.
        return imagen.getDrawable() != null && imagen.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    @Test
    public void cadaPestanaListaSusAutosYAbreSuPantalla() {
        Escenario.conValet();
        Listas listas = Escenario.abrir(Listas.class);
        String[][] autos = {{"ABC-1234\nID:101\n", "XYZ-9876\nID:102\n"}, {"JKL-4521\nID:103\n", "MNO-3344\nID:104\n"},
                {"PQR-7788\nID:105\n", "STU-5566\nID:106\n"}, {"VWX-1122\nID:107\n", "YZA-3456\nID:108\n"}};
        Class<?>[] pantallas = {Ubicacion.class, qr_lista2.class, Recoger.class, Entregar.class};
        String[] tocados = {"102", "104", "106", "108"};
        for (int i = 0; i < 4; i++) {
            GridView grid = pestana(listas, i);
            assertEquals(2, grid.getAdapter().getCount());
            for (int fila = 0; fila < 2; fila++) {
                assertEquals(autos[i][fila], Escenario.textos(grid.getAdapter().getView(fila, null, grid)));
            }
            Activity pantalla = tocar(listas, grid, 1);
            assertEquals(pantallas[i], pantalla.getClass());
            assertEquals(tocados[i], new Configuracion(pantalla).getUsuPlacas());
        }
    }

    @Test
    public void ticketMuestraLogoYQrEImprimeSuPdf() throws IOException {
        qr_lista2 ticket = ticket(0);
        String textos = Escenario.textos(ticket.getWindow().getDecorView());
        // The valet's and the business's names appear in capitals on the ticket.
        assertTrue(textos, textos.contains("JUAN PÉREZ\nRESTAURANTE EL FARO\nFolio: 103\nJKL-4521\n$ 50\n2025-01-15 08:40:00\n"));
        ImageView qr = ticket.findViewById(R.id.view_foto1);
        ImageView logo = ticket.findViewById(R.id.view_foto2);
        Escenario.esperar(() -> cargada(qr) && cargada(logo));
        File pdf = Escenario.pdf(ticket, "ticekt.pdf");
        String texto = Escenario.textoPdf(pdf);
        assertTrue(texto, texto.contains("FOLIO: 103") && texto.contains("JKL-4521") && texto.contains("RESTAURANTE EL FARO"));

        ticket.findViewById(R.id.btnCompartir).performClick();
        // Byte-for-byte equal: what gets printed is the saved ticket PDF itself.
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(impreso(ticket).toPath()));
        ticket.findViewById(R.id.btnLlaves).performClick();
        // Each print replaces the capture, so this reads the keys ticket, with its "F: 103" folio.
        assertTrue(Escenario.textoPdf(impreso(ticket)).contains("F: 103"));
    }

    @Test
    public void autoSinFotoTambienTieneSuTicket() throws IOException {
        qr_lista2 ticket = ticket(1);
        assertTrue(Escenario.textoPdf(Escenario.pdf(ticket, "ticekt.pdf")).contains("FOLIO: 104"));
    }

    /** Volley's network threads still running, of any screen. */
    private static long hilosVolley() {
        // Counts live NetworkDispatcher threads in the whole JVM, including other screens; the
        // test therefore compares against the count taken before, not against zero.
        return Thread.getAllStackTraces().keySet().stream().filter(h -> h instanceof NetworkDispatcher).count();
    }

    @Test
    public void cerrarLasListasDetieneLasColasDeSusPestanas() {
        Escenario.conValet();
        long antes = hilosVolley();
        ActivityController<Listas> pantalla = Robolectric.buildActivity(Listas.class).setup();
        // Revisiting tab 0 last builds the first two tabs' views again, so their queues are
        // started twice.
        for (int i : new int[]{0, 1, 2, 3, 0}) { // back on tab 0, the first two tabs make their views again
            pestana(pantalla.get(), i);
        }
        pantalla.pause().stop().destroy();
        // Allows the threads 2 s to end. After that the condition turns true anyway, and the final
        // assert makes the real check.
        long fin = System.currentTimeMillis() + 2000;
        Escenario.esperar(() -> hilosVolley() <= antes || System.currentTimeMillis() > fin);
        assertTrue(hilosVolley() + " hilos de Volley, antes " + antes, hilosVolley() <= antes);
    }

    @Test
    public void ticketSinLogoConNumeroConLadaMuestraYMandaEseNumero() throws IOException {
        Application app = Escenario.conValet();
        new Configuracion(app).setNumber(""); // the ticket seen before had no number
        assertTrue(new File(app.getExternalFilesDir(null), "logoComercio.png").delete());
        BackEnd.car("103").telefono = "+525534567890";
        Listas listas = Escenario.abrir(Listas.class);
        qr_lista2 ticket = (qr_lista2) tocar(listas, pestana(listas, 1), 0);
        assertTrue(Escenario.textoPdf(Escenario.pdf(ticket, "ticekt.pdf")).contains("FOLIO: 103"));
        assertEquals(View.VISIBLE, ticket.findViewById(R.id.registrar3).getVisibility());
        ticket.findViewById(R.id.btnWha).performClick();
        String whatsapp = Escenario.siguiente(ticket).getDataString();
        assertTrue(whatsapp, whatsapp.startsWith("whatsapp://send?phone=+525534567890&"));
    }

    @Test
    public void ticketQueElServidorNoDaAvisaDelError() {
        // No car 999 is seeded, so the server gives no ticket.
        new Configuracion(Escenario.conValet()).setUsuPlacas("999");
        qr_lista2 ticket = Escenario.abrir(qr_lista2.class);
        // The error comes in a plain AlertDialog, which alerta() cannot read, so
        // android.R.id.message is read directly.
        Escenario.esperar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView mensaje = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Error al generar ticket, intentelo más tarde", mensaje.getText().toString());
        // The loading dialog must be dismissed on this error.
        assertFalse(Escenario.cargando(ticket));
    }

    @Test
    public void sinPermisoDeEscrituraTambienImprime() {
        // Denied before Listas opens, so the ticket screen starts Dexter's request, which
        // negarEscritura refuses.
        shadowOf(Escenario.conValet()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Listas listas = Escenario.abrir(Listas.class);
        qr_lista2 ticket = (qr_lista2) tocar(listas, pestana(listas, 1), 1);
        Escenario.negarEscritura(ticket);
        Escenario.pdf(ticket, "ticekt.pdf");
        ticket.findViewById(R.id.btnCompartir).performClick();
        Escenario.impreso();
    }
}
