/*
 * Tests the parking flow against the back end. A car is picked from the "Por Estacionar" list
 * (ListaUbicacion) and opened in Ubicacion; from there the tests register a location, open the
 * Ticket and qr_lista ticket screens, and cancel. Each test starts from Escenario.conValet(),
 * clicks views, opens the intents those clicks start, and checks both the screen text and the
 * back-end records through BackEnd.car and BackEnd.outbox. Ticket PDFs are read back for their
 * text and for what their QR images decode to. Printing is caught by Escenario.Impresora,
 * installed through @Config.
 */
package mx.rendadex.valet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackEnd;
import mx.rendadex.valet.Controller.qr_lista;
import mx.rendadex.valet.Ubicacion.Cancelar;
import mx.rendadex.valet.Ubicacion.ListaUbicacion;
import mx.rendadex.valet.Ubicacion.Ubicacion;

/** Parking the received cars (seeded 101 with a damage photo and 102 without, both of business 1). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Escenario.Impresora.class)
public class EstacionarTest {

    /**
     * Grid children exist only once laid out, so the wait is for exactly that many row views; any
     * other count fails after 10 s.
     */
    private static GridView lista(ListaUbicacion lista, int autos) {
        GridView grid = lista.findViewById(R.id.gridList);
        Escenario.esperar(() -> grid.getChildCount() == autos);
        return grid;
    }

    /** Taps the car in that row of "Por Estacionar" and opens Ubicacion once it shows the car. */
    private static Ubicacion ubicacion(int fila) {
        ListaUbicacion lista = Escenario.abrir(ListaUbicacion.class);
        // Expects both seeded cars: row 0 is 101 and row 1 is 102, as
        // listaMuestraLosAutosRecibidosYAbreElElegido checks.
        GridView grid = lista(lista, 2);
        grid.performItemClick(grid.getChildAt(fila), fila, fila);
        Ubicacion ubicacion = (Ubicacion) Escenario.abrirSiguiente(lista);
        // An empty plate field means the car's data has not been loaded yet.
        Escenario.esperar(() -> ((TextView) ubicacion.findViewById(R.id.placa)).length() > 0);
        return ubicacion;
    }

    private static Activity desde(Ubicacion ubicacion, int boton) {
        ubicacion.findViewById(boton).performClick();
        return Escenario.abrirSiguiente(ubicacion);
    }

    /** Presses Imprimir: the ticket's PDF goes to the print service. */
    private static void imprimir(Activity ticket) {
        ticket.findViewById(R.id.btnCompartir).performClick();
        // impreso() asserts that a PdfDocumentAdapter was captured, and clears it for the next
        // check.
        Escenario.impreso();
    }

    /** What the QR codes among the PDF's images say. */
    private static List<String> qrs(File pdf) throws Exception {
        PdfReader lector = new PdfReader(pdf.getPath());
        List<String> textos = new ArrayList<>();
        for (int i = 1; i <= lector.getNumberOfPages(); i++) {
            // Every image on every page is decoded; the list follows the order in which images
            // appear in the content.
            new PdfReaderContentParser(lector).processContent(i, new RenderListener() {
                public void renderImage(ImageRenderInfo info) {
                    try {
                        BufferedImage img = info.getImage().getBufferedImage();
                        // Packs ARGB pixels row by row with the image width as the scanline, the
                        // layout RGBLuminanceSource reads.
                        int[] pixeles = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
                        textos.add(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                                new RGBLuminanceSource(img.getWidth(), img.getHeight(), pixeles)))).getText());
                    } catch (NotFoundException e) {
                        // not a QR code (the logo, the damage photo)
                    } catch (Exception e) {
                        // Any failure other than "no QR found" fails the test instead of being
                        // skipped.
                        throw new AssertionError(e);
                    }
                }
                public void beginTextBlock() {}
                public void renderText(TextRenderInfo info) {}
                public void endTextBlock() {}
            });
        }
        lector.close();
        return textos;
    }

    @Test
    public void listaMuestraLosAutosRecibidosYAbreElElegido() {
        Escenario.conValet();
        ListaUbicacion lista = Escenario.abrir(ListaUbicacion.class);
        GridView grid = lista(lista, 2);
        // Each row shows the plate and then an "ID:" line, in the order 101, 102.
        assertEquals("ABC-1234\nID:101\nXYZ-9876\nID:102\n", Escenario.textos(grid));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Tapping a row stores that car's id as usuPlacas before Ubicacion is started.
        assertEquals("102", new Configuracion(lista).getUsuPlacas());
        assertEquals(Ubicacion.class.getName(), Escenario.siguiente(lista).getComponent().getClassName());
    }

    @Test
    public void sinAutosPorEstacionarMuestraElAviso() {
        // Business 2 has no seeded cars waiting to be parked.
        new Configuracion(Escenario.conValet()).setComercio("2");
        ListaUbicacion lista = Escenario.abrir(ListaUbicacion.class);
        View vacio = lista.findViewById(R.id.linLaySinUbicaciones);
        Escenario.esperar(() -> vacio.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lista.findViewById(R.id.gridList).getVisibility());
    }

    @Test
    public void registrarUbicacionEstacionaElAuto() {
        Escenario.conValet();
        Ubicacion ubicacion = ubicacion(0);
        String pantalla = Escenario.textos(ubicacion.getWindow().getDecorView());
        assertTrue(pantalla, pantalla.contains("ABC-1234\nDescripción\nSedán gris\n"));

        ubicacion.findViewById(R.id.btnUbicacion).performClick();
        // No location has been simulated yet, so the first press only shows this toast; the second
        // press, after simulateLocation, sends the coordinates.
        assertEquals("No se pudo obtener la ubicación", Escenario.toast());
        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(19.4361);
        aqui.setLongitude(-99.1421);
        shadowOf((LocationManager) ubicacion.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(aqui);
        ubicacion.findViewById(R.id.btnUbicacion).performClick();
        // Ubicacion finishes only after the back end has answered the registration.
        Escenario.esperar(ubicacion::isFinishing);

        BackEnd.Car auto = BackEnd.car("101");
        // Status "2" means parked here; cancelarPideLaRazonYSacaAlAutoDeLaLista shows a received
        // car starting at "1".
        assertEquals("2", auto.estatus);
        assertEquals("19.4361", auto.latitud);
        assertEquals("-99.1421", auto.longitud);
        assertEquals("Ubicación registrada", Escenario.toast());
        ListaUbicacion lista = (ListaUbicacion) Escenario.abrirSiguiente(ubicacion);
        // Car 101 no longer appears in the list once parked.
        assertEquals("XYZ-9876\nID:102\n", Escenario.textos(lista(lista, 1)));
    }

    @Test
    public void ticketEsDelAutoElegidoConSuLigaEnElQr() throws Exception {
        Escenario.conValet();
        Ticket ticket = (Ticket) desde(ubicacion(0), R.id.btnTicket);
        // The file name is spelled exactly as the screens write it; the keys ticket is
        // "ticekt_key.pdf".
        File pdf = Escenario.pdf(ticket, "ticekt.pdf");
        String pantalla = Escenario.textos(ticket.getWindow().getDecorView());
        assertTrue(pantalla, pantalla.contains("Folio: 101\nABC-1234\n"));
        assertTrue(Escenario.textoPdf(pdf).contains("ABC-1234"));
        // Exactly one QR code: the logo and damage photo images do not decode and are skipped.
        assertEquals(List.of("https://valet.example/cliente/101"), qrs(pdf));

        imprimir(ticket);
        // The keys button writes a second PDF, which carries the folio as "F: 101".
        ticket.findViewById(R.id.btnLlaves).performClick();
        assertTrue(Escenario.textoPdf(Escenario.pdf(ticket, "ticekt_key.pdf")).contains("F: 101"));
    }

    @Test
    public void compartirAutoSinFotoImprimeYMandaSuLiga() throws Exception {
        Escenario.conValet();
        qr_lista ticket = (qr_lista) desde(ubicacion(1), R.id.btnCompartir);
        File pdf = Escenario.pdf(ticket, "ticekt.pdf");
        String pantalla = Escenario.textos(ticket.getWindow().getDecorView());
        assertTrue(pantalla, pantalla.contains("Folio: 102\nXYZ-9876\n"));
        assertTrue(Escenario.textoPdf(pdf).contains("XYZ-9876"));
        String liga = "https://valet.example/cliente/102";
        assertEquals(List.of(liga), qrs(pdf));
        imprimir(ticket);

        ticket.findViewById(R.id.btnWha).performClick();
        Intent whatsapp = Escenario.siguiente(ticket);
        // The number is sent with a +52 prefix added to the number on record.
        assertTrue(whatsapp.getDataString(), whatsapp.getDataString().startsWith("whatsapp://send?phone=+525523456789"));
        assertTrue(whatsapp.getDataString(), whatsapp.getData().getQueryParameter("text").endsWith(liga));
        ticket.findViewById(R.id.btnMenj).performClick();
        Escenario.esperar(() -> "Mensaje Enviado".equals(Escenario.toast()));
        // The outbox holds a single message: the number as stored, without the prefix, and the
        // link as its text.
        assertEquals(List.of(Map.of("telefono", "5523456789", "mensaje", liga)), BackEnd.outbox());

        ((EditText) ticket.findViewById(R.id.editTextNumeroTelefono)).setText("5599887766");
        ticket.findViewById(R.id.btnActualizarNumeroTel).performClick();
        Escenario.esperar(() -> "Número de teléfono actualizado correctamente".equals(Escenario.toast()));
        // The new number is saved on the car in the back end, not only on screen.
        assertEquals("5599887766", BackEnd.car("102").telefono);
    }

    @Test
    public void cancelarPideLaRazonYSacaAlAutoDeLaLista() {
        Escenario.conValet();
        Cancelar cancelar = (Cancelar) desde(ubicacion(0), R.id.btnCancelar);
        cancelar.findViewById(R.id.btnContinuar).performClick();
        // With an empty reason the status stays at "1", so the car was not cancelled.
        assertEquals("El campo razón está vacio", Escenario.toast());
        assertEquals("1", BackEnd.car("101").estatus);

        ((EditText) cancelar.findViewById(R.id.descripcion)).setText("El cliente se retiró");
        cancelar.findViewById(R.id.btnContinuar).performClick();
        Escenario.esperar(cancelar::isFinishing);
        // Status "5" with the typed reason saved as motivo.
        assertEquals("5", BackEnd.car("101").estatus);
        assertEquals("El cliente se retiró", BackEnd.car("101").motivo);
        assertEquals("Registro de cancelación de auto exitosa", Escenario.toast());
        assertEquals(DashBoardActivity.class.getName(), Escenario.siguiente(cancelar).getComponent().getClassName());
        assertEquals("XYZ-9876\nID:102\n", Escenario.textos(lista(Escenario.abrir(ListaUbicacion.class), 1)));
    }

    @Test
    public void ticketSinLogoGuardadoTambienSeGenera() throws Exception {
        Configuracion conf = new Configuracion(Escenario.conValet());
        conf.setUsuPlacas("101");
        // With the logo file gone, both ticket templates must still build their PDF.
        new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "logoComercio.png").delete();
        for (String plantilla : new String[]{"1", "3"}) {
            conf.setTicket(plantilla);
            File pdf = Escenario.pdf(Escenario.abrir(Ticket.class), "ticekt.pdf");
            assertTrue(Escenario.textoPdf(pdf).contains("ABC-1234"));
            // Deleted so the next template's pdf() call waits for its own file instead of finding
            // this one.
            pdf.delete();
        }
    }

    @Test
    public void ticketSinConexionAvisaElError() {
        new Configuracion(Escenario.conValet()).setUsuPlacas("101");
        // Restarted in finally, so later tests get a running back end even when the wait fails.
        BackEnd.stop();
        try {
            Escenario.abrir(Ticket.class);
            Escenario.esperar(() -> "Error al generar ticket, intentelo más tarde".equals(Escenario.alerta()));
        } finally {
            BackEnd.start();
        }
    }

    @Test
    public void sinPermisoDeAlmacenamientoElTicketTambienSeImprime() {
        // Denied on the application before Ticket opens, so the screen sends Dexter's permission
        // request, which negarEscritura then refuses.
        shadowOf(Escenario.conValet()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE); // Android 13+
        new Configuracion(RuntimeEnvironment.getApplication()).setUsuPlacas("101");
        Ticket ticket = Escenario.abrir(Ticket.class);
        Escenario.negarEscritura(ticket);
        Escenario.pdf(ticket, "ticekt.pdf");
        imprimir(ticket);
    }

    @Test
    public void compartirSinLogoYConNumeroConLada() throws Exception {
        Escenario.conValet();
        BackEnd.car("102").telefono = "+525523456789";
        Ubicacion ubicacion = ubicacion(1);
        // The assert also proves that conValet() had saved the logo before it is deleted.
        assertTrue(new File(ubicacion.getExternalFilesDir(null), "logoComercio.png").delete());
        qr_lista ticket = (qr_lista) desde(ubicacion, R.id.btnCompartir);
        assertTrue(Escenario.textoPdf(Escenario.pdf(ticket, "ticekt.pdf")).contains("XYZ-9876"));
        ticket.findViewById(R.id.btnWha).performClick();
        String whatsapp = Escenario.siguiente(ticket).getDataString();
        // The "&" right after the number shows that a number already stored with +52 is not
        // prefixed a second time.
        assertTrue(whatsapp, whatsapp.startsWith("whatsapp://send?phone=+525523456789&"));
    }

    @Test
    public void compartirSinConexionAvisaDelError() {
        Escenario.conValet();
        Ubicacion ubicacion = ubicacion(1);
        BackEnd.stop();
        try {
            Activity ticket = desde(ubicacion, R.id.btnCompartir);
            Escenario.esperar(() -> "Error al generar ticket, intentelo más tarde".equals(Escenario.alerta()));
            // The loading dialog must be gone once the error is shown.
            assertFalse(Escenario.cargando(ticket));
        } finally {
            BackEnd.start();
        }
    }

    @Test
    public void fotoQueNoSeDescargaAvisaDelError() {
        Escenario.conValet();
        Ubicacion ubicacion = ubicacion(0);
        // the damage photo goes between finding its address and downloading it: an I/O error
        File foto = new File(System.getProperty("stub.storage"), "1234/auto/ABC-1234_101.png");
        // Every AsyncTask started from here deletes the photo first and then runs on its own
        // thread.
        ShadowPausedAsyncTask.overrideExecutor(tarea -> {
            foto.delete();
            new Thread(tarea).start();
        });
        desde(ubicacion, R.id.btnCompartir);
        Escenario.esperar(() -> "Error al generar ticket, intentelo más tarde".equals(Escenario.alerta()));
    }

    @Test
    public void sinPermisoDeEscrituraTambienImprime() {
        Escenario.conValet();
        Ubicacion ubicacion = ubicacion(1);
        // Denied only after Ubicacion is open, so only the ticket screen meets the refusal.
        shadowOf(ubicacion.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        qr_lista ticket = (qr_lista) desde(ubicacion, R.id.btnCompartir);
        Escenario.negarEscritura(ticket);
        Escenario.pdf(ticket, "ticekt.pdf");
        imprimir(ticket);
        ticket.findViewById(R.id.btnLlaves).performClick();
        // The keys ticket also goes to the print service, and the capture is checked again.
        Escenario.impreso();
    }
}
