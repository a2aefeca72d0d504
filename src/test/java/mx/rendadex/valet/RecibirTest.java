/*
 * Robolectric tests of receiving a car and issuing its ticket. The recibir helper answers the
 * camera intent that Recibir starts on its own, with either a photo or a cancel, then fills plate,
 * description and phone and taps register. A successful registration finishes Recibir and starts
 * qr, which loads the car from BackEnd and shows it. qr also prints PDFs through the
 * Escenario.Impresora shadow, opens WhatsApp and sends a message. Tests read the new car's folio
 * from Configuracion.getUsuPlacas and use it as the key into BackEnd.car.
 */
package mx.rendadex.valet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;

import backend.BackEnd;
import mx.rendadex.valet.Recibir.Recibir;
import mx.rendadex.valet.Recibir.qr;

/** Receiving a car and handing its ticket to the owner. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Escenario.Impresora.class)
public class RecibirTest {

    /** Opens Recibir, answers (or cancels) the camera it opens by itself, fills the form and registers. */
    private Recibir recibir(String placa, String telefono, boolean conFoto) {
        // Recibir starts the camera while it is being created, so the first intent it started must
        // be the image capture.
        Recibir recibir = Escenario.abrir(Recibir.class);
        Intent camara = Escenario.siguiente(recibir);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
        // The photo is a solid red 64 by 48 bitmap returned in the data extra, the thumbnail form
        // ACTION_IMAGE_CAPTURE uses.
        Bitmap foto = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        foto.eraseColor(Color.RED);
        // The bitmap is sent even when the capture is cancelled, so only the result code decides
        // whether Recibir keeps a photo. autoSinFotoTambienTieneTicket checks the cancelled case
        // through an empty foto field.
        shadowOf(recibir).receiveResult(camara, conFoto ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                new Intent().putExtra("data", foto));
        ((EditText) recibir.findViewById(R.id.placa)).setText(placa);
        ((EditText) recibir.findViewById(R.id.descripcion)).setText("Sedán azul, rayón en la defensa");
        ((EditText) recibir.findViewById(R.id.telefono)).setText(telefono);
        recibir.findViewById(R.id.btnRegistrar).performClick();
        return recibir;
    }

    /** Receives a car and opens its ticket. */
    private qr ticket(boolean conFoto) {
        Escenario.conValet();
        Recibir recibir = recibir("HJK-2040", "5511223344", conFoto);
        Escenario.esperar(recibir::isFinishing);
        // abrirSiguiente creates qr from the intent Recibir started. Waiting for the plate to
        // appear in the window's texts lets qr's own back-end fetch finish before callers inspect
        // the ticket.
        qr ticket = (qr) Escenario.abrirSiguiente(recibir);
        Escenario.esperar(() -> Escenario.textos(ticket.getWindow().getDecorView()).contains("HJK-2040"));
        return ticket;
    }

    /** Text of the PDF file that the last print job was given. */
    private static String impreso(Activity activity, String archivo) throws IOException {
        // The last print job is checked through Escenario.impreso before the text of the named PDF
        // is extracted.
        Escenario.impreso();
        return Escenario.textoPdf(Escenario.pdf(activity, archivo));
    }

    @Test
    public void recibirAutoLoRegistraConSuFotoYAbreSuTicket() {
        Escenario.conValet();
        Recibir recibir = recibir("HJK-2040", "5511223344", true);
        Escenario.esperar(recibir::isFinishing);

        Configuracion conf = new Configuracion(recibir);
        // After registration getUsuPlacas holds the new car's id, which is also the key
        // BackEnd.car uses.
        BackEnd.Car auto = BackEnd.car(conf.getUsuPlacas());
        assertEquals("HJK-2040", auto.placa);
        assertEquals("Sedán azul, rayón en la defensa", auto.descripcion);
        assertEquals("5511223344", auto.telefono);
        assertEquals("1", auto.idcom);
        assertEquals("7", auto.idvalet);
        // The uploaded photo is stored under the directory given by the stub.storage property, in
        // 1234/auto/, with the name kept in the car record. A local imgGolpesAuto.png is also
        // written.
        assertTrue(new File(System.getProperty("stub.storage"), "1234/auto/" + auto.foto).isFile());
        assertTrue(new File(recibir.getExternalFilesDir(null), "imgGolpesAuto.png").isFile());
        assertEquals("5511223344", conf.getNumber());
        // The saved link ends with the car id, and the ticket later shares it by WhatsApp and by
        // message.
        assertEquals("https://valet.example/cliente/" + auto.id, conf.getLink());
        assertEquals(qr.class.getName(), Escenario.siguiente(recibir).getComponent().getClassName());
    }

    @Test
    public void placaVaciaYTelefonoInvalidoSeRechazan() {
        Escenario.conValet();
        // Counting the cars first lets the test show that neither rejected submission created a
        // record.
        int cuantos = BackEnd.cars().size();
        Recibir recibir = recibir("", "5511223344", true);
        Escenario.esperar();
        // An empty plate is rejected with a toast, and no car is created.
        assertEquals("El campo placa está vacío", Escenario.toast());

        ((EditText) recibir.findViewById(R.id.placa)).setText("HJK-2040");
        EditText telefono = recibir.findViewById(R.id.telefono);
        // A short hyphenated number fails validation. The error is set on the EditText rather than
        // shown as a toast.
        telefono.setText("55-1122");
        recibir.findViewById(R.id.btnRegistrar).performClick();
        Escenario.esperar();
        assertEquals("Número no válido", telefono.getError().toString());
        assertEquals(cuantos, BackEnd.cars().size());
        assertNull(Escenario.siguiente(recibir));
    }

    @Test
    public void ticketMuestraElAutoImprimeYLoComparte() throws IOException {
        qr ticket = ticket(true);
        String folio = new Configuracion(ticket).getUsuPlacas();
        String pantalla = Escenario.textos(ticket.getWindow().getDecorView());
        assertTrue(pantalla, pantalla.contains("RESTAURANTE EL FARO"));
        assertTrue(pantalla, pantalla.contains("Folio: " + folio));
        assertTrue(pantalla, pantalla.contains("$ 50"));
        // Both photo views get a drawable when a photo was taken.
        assertNotNull(((ImageView) ticket.findViewById(R.id.view_foto1)).getDrawable());
        assertNotNull(((ImageView) ticket.findViewById(R.id.view_foto2)).getDrawable());

        ticket.findViewById(R.id.btnCompartir).performClick();
        // btnCompartir writes ticekt.pdf with FOLIO: before the folio. btnLlaves writes
        // ticekt_key.pdf, where the folio is printed after F:.
        String pdf = impreso(ticket, "ticekt.pdf");
        assertTrue(pdf, pdf.contains("HJK-2040"));
        assertTrue(pdf, pdf.contains("FOLIO: " + folio));
        ticket.findViewById(R.id.btnLlaves).performClick();
        assertTrue(impreso(ticket, "ticekt_key.pdf").contains("F: " + folio));

        ticket.findViewById(R.id.btnWha).performClick();
        Intent whatsapp = Escenario.siguiente(ticket);
        // The saved ten-digit number gets +52 prefixed in the WhatsApp URI, and the text parameter
        // carries the client link.
        assertTrue(whatsapp.getDataString(), whatsapp.getDataString().startsWith("whatsapp://send?phone=+525511223344"));
        assertTrue(whatsapp.getData().getQueryParameter("text").contains("https://valet.example/cliente/" + folio));

        ticket.findViewById(R.id.btnMenj).performClick();
        Escenario.esperar(() -> "Mensaje Enviado".equals(Escenario.toast()));
        // btnMenj posts the phone and the link to the back end, and the test reads them back from
        // BackEnd.outbox.
        assertEquals("5511223344", BackEnd.outbox().get(0).get("telefono"));
        assertEquals("https://valet.example/cliente/" + folio, BackEnd.outbox().get(0).get("mensaje"));
    }

    @Test
    public void telefonoDelTicketSeValidaYSeActualiza() {
        qr ticket = ticket(true);
        String folio = new Configuracion(ticket).getUsuPlacas();
        EditText telefono = ticket.findViewById(R.id.editTextNumeroTelefono);
        // A nine-digit number is refused with an alert and leaves the stored phone unchanged.
        telefono.setText("551122334");
        ticket.findViewById(R.id.btnActualizarNumeroTel).performClick();
        assertTrue(Escenario.alerta(), Escenario.alerta().startsWith("Número de teléfono no es valido"));
        assertEquals("5511223344", BackEnd.car(folio).telefono);

        // A number that already carries +52 is accepted as it stands and saved both in BackEnd and
        // in Configuracion.
        telefono.setText("+525599887766");
        ticket.findViewById(R.id.btnActualizarNumeroTel).performClick();
        Escenario.esperar(() -> "Número de teléfono actualizado correctamente".equals(Escenario.toast()));
        assertEquals("+525599887766", BackEnd.car(folio).telefono);
        assertEquals("+525599887766", new Configuracion(ticket).getNumber());
    }

    @Test
    public void autoSinFotoTambienTieneTicket() throws IOException {
        qr ticket = ticket(false);
        String folio = new Configuracion(ticket).getUsuPlacas();
        // Without a photo the car's foto field is empty, yet the ticket PDF is still produced.
        assertEquals("", BackEnd.car(folio).foto);
        ticket.findViewById(R.id.btnCompartir).performClick();
        assertTrue(impreso(ticket, "ticekt.pdf").contains("FOLIO: " + folio));
    }

    @Test
    public void sinLogoGuardadoElTicketSeGeneraIgual() throws IOException {
        for (String plantilla : new String[]{"1", "3"}) { // the two templates that print the logo
            Application app = Escenario.conValet();
            // Each round sets a template, deletes logoComercio.png so the template renders with no
            // logo, and asserts the delete so the logo is known to have existed.
            new Configuracion(app).setTicket(plantilla);
            assertTrue(new File(app.getExternalFilesDir(null), "logoComercio.png").delete());
            // The previous round's PDF is removed so the assertion cannot pass on an older file.
            // Its result is not checked because the first round may find no file.
            new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Pictures/ticekt.pdf").delete();
            Recibir recibir = recibir("HJK-2040", "5511223344", true);
            Escenario.esperar(recibir::isFinishing);
            qr ticket = (qr) Escenario.abrirSiguiente(recibir);
            String folio = new Configuracion(ticket).getUsuPlacas();
            assertTrue(Escenario.textoPdf(Escenario.pdf(ticket, "ticekt.pdf")).contains("FOLIO: " + folio));
        }
    }

    @Test
    public void sinConexionElTicketAvisaDelError() {
        Escenario.conValet();
        Recibir recibir = recibir("HJK-2040", "5511223344", true);
        Escenario.esperar(recibir::isFinishing);
        // The server stops only after Recibir has finished, so registration succeeds and only qr's
        // fetch fails.
        BackEnd.stop();
        try {
            Escenario.abrirSiguiente(recibir);
            Escenario.esperar(() -> Escenario.alerta() != null);
        } finally {
            BackEnd.start();
        }
        // The alert is asserted after the restart so the server is back even if this assertion
        // fails.
        assertEquals("Error al generar ticket, intentelo más tarde", Escenario.alerta());
    }

    @Test
    public void numeroConLadaNoSeLaVuelveAPoner() {
        Escenario.conValet();
        // The phone is entered with +52 already in it, to check that the ticket does not prefix it
        // a second time. The & after the number shows nothing was appended to it.
        Recibir recibir = recibir("HJK-2040", "+525511223344", true);
        Escenario.esperar(recibir::isFinishing);
        qr ticket = (qr) Escenario.abrirSiguiente(recibir);
        ticket.findViewById(R.id.btnWha).performClick();
        String whatsapp = Escenario.siguiente(ticket).getDataString();
        assertTrue(whatsapp, whatsapp.startsWith("whatsapp://send?phone=+525511223344&"));
    }
}
