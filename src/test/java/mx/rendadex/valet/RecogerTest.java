/*
 * Robolectric tests of handing cars back to their owners. An owner requests a car through the
 * stub's public link, and ListaRecoger lists it in its requested or parked tab. The car is opened
 * in Recoger or in the parked screen, then the owner is notified, cash is taken, and delivery ends
 * on TicketEntregaActivity. The helpers chain these steps: tocar clicks the grid row whose text
 * holds the car's ID, pulsar clicks a button and checks the toast once the next activity has
 * started, and abrirSiguiente opens that activity. Configuracion.setUsuPlacas selects the car a
 * screen loads. Failure tests stop BackEnd inside try, restart it in finally, and check that
 * buttons are enabled again and the loading state has cleared.
 */
package mx.rendadex.valet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.BackEnd;
import mx.rendadex.valet.Controller.RecogerEstacionados;
import mx.rendadex.valet.Controller.RecogerPedidos;
import mx.rendadex.valet.Recoger.ListaRecoger;
import mx.rendadex.valet.Recoger.Recoger;

/** Handing back the cars their owners ask for. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Escenario.Impresora.class)
public class RecogerTest {

    /**
     * Every test starts from the same valet state, and car ids such as 103, 105, 106 and 108 refer
     * to records the stub already holds.
     */
    @Before
    public void valet() {
        Escenario.conValet();
    }

    /** The owner asks for the car from the link auto23.php gives for it. */
    private static void solicitar(String id) throws Exception {
        // auto23.php answers with a bare URL in its body. Adding /solicitar to that URL and
        // POSTing to it is the owner's request.
        HttpURLConnection link = (HttpURLConnection) new URL("https://valet.example/app/auto23.php?id=" + id).openConnection();
        String url = new String(link.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        HttpURLConnection pedir = (HttpURLConnection) new URL(url + "/solicitar").openConnection();
        pedir.setRequestMethod("POST");
        pedir.setDoOutput(true);
        try (OutputStream out = pedir.getOutputStream()) {
            // Writing zero bytes sends the POST with an empty body, and a 200 response confirms
            // the request was taken.
            out.write(new byte[0]);
        }
        assertEquals(200, pedir.getResponseCode());
    }

    /** The grid of the list tab shown by fragment class pestana. */
    private static GridView grid(FragmentActivity lista, Class<? extends Fragment> pestana) {
        // The tabs are fragments, and the gridList of the matching one is returned. Its view must
        // already exist, or getView returns null.
        for (Fragment f : lista.getSupportFragmentManager().getFragments()) {
            if (pestana.isInstance(f)) {
                return f.getView().findViewById(R.id.gridList);
            }
        }
        throw new AssertionError("sin pestaña " + pestana.getSimpleName());
    }

    /** Texts of row i, bound as the grid binds it. */
    private static String fila(GridView grid, int i) {
        // A null convertView makes the adapter inflate a fresh row, so the text always reflects
        // the current data.
        return Escenario.textos(grid.getAdapter().getView(i, null, grid));
    }

    /** Taps the row of car id and opens the screen it starts. */
    private static Activity tocar(Activity lista, GridView grid, String id) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View fila = grid.getAdapter().getView(i, null, grid);
            // The trailing newline keeps a search for ID:10 from matching the row ID:103.
            if (Escenario.textos(fila).contains("ID:" + id + "\n")) {
                // The row index is passed as both position and id.
                grid.performItemClick(fila, i, i);
                return abrirSiguiente(lista);
            }
        }
        throw new AssertionError("sin auto " + id);
    }

    /** Opens ListaRecoger on its parked tab and taps the car: Recoger.RecogerEstacionados. */
    private static FragmentActivity abrirEstacionado(String id) {
        ListaRecoger lista = Escenario.abrir(ListaRecoger.class);
        lista.findViewById(R.id.btnEstacionados).performClick();
        GridView estacionados = grid(lista, RecogerEstacionados.class);
        // The adapter is set only after the list request answers, so the test waits for it before
        // using the grid.
        Escenario.esperar(() -> estacionados.getAdapter() != null);
        Activity pantalla = tocar(lista, estacionados, id);
        // Two classes are named RecogerEstacionados: the tab fragment from Controller and the
        // screen from Recoger. The fully qualified name checks that the screen opened.
        assertEquals(mx.rendadex.valet.Recoger.RecogerEstacionados.class, pantalla.getClass());
        return (FragmentActivity) pantalla;
    }

    /** The markers of the screen's map. */
    private static List<MarkerOptions> marcadores(FragmentActivity pantalla) {
        List<MarkerOptions> marcas = new ArrayList<>();
        ((SupportMapFragment) pantalla.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> marcas.addAll(m.getMarkers()));
        return marcas;
    }

    /** Glide showed the stored 4:3 photo, not the square error icon. */
    private static void fotoCargada(Activity pantalla) {
        ImageView foto = pantalla.findViewById(R.id.imageViewFoto1);
        Escenario.esperar(() -> foto.getDrawable() != null);
        // A 4:3 photo is wider than it is tall and the error icon is square, so width greater than
        // height tells which one Glide showed.
        assertTrue(foto.getDrawable().getIntrinsicWidth() > foto.getDrawable().getIntrinsicHeight());
    }

    private static boolean visible(Activity pantalla, int id) {
        return pantalla.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Clicks the button and opens the screen it leads to once the back end answered. */
    private static Activity pulsar(Activity pantalla, int boton, String aviso) {
        pantalla.findViewById(boton).performClick();
        // peekNextStartedActivity leaves the intent queued, so abrirSiguiente can still take it
        // after the toast check.
        Escenario.esperar(() -> shadowOf(pantalla).peekNextStartedActivity() != null);
        assertEquals(aviso, Escenario.toast());
        return abrirSiguiente(pantalla);
    }

    /** Opens the screen the given one started; a car's screen once it shows the car (auto8 answered). */
    private static Activity abrirSiguiente(Activity pantalla) {
        Activity siguiente = Escenario.abrirSiguiente(pantalla);
        TextView placa = siguiente.findViewById(R.id.textViewPlacas);
        // Screens without textViewPlacas, such as ListaRecoger, are returned without waiting.
        if (placa != null) {
            Escenario.esperar(() -> placa.length() > 0);
        }
        return siguiente;
    }

    @Test
    public void elAutoPedidoPorSuEnlaceApareceEnSolicitados() throws Exception {
        solicitar("103");
        // The request moves car 103 to estatus 3.
        assertEquals("3", BackEnd.car("103").estatus);

        ListaRecoger lista = Escenario.abrir(ListaRecoger.class);
        GridView pedidos = grid(lista, RecogerPedidos.class);
        Escenario.esperar(() -> pedidos.getAdapter() != null);
        // Three cars are requested. 103 is first with 00:00, since it has no notice time yet, and
        // 106 is third with 09:57.
        assertEquals(3, pedidos.getAdapter().getCount());
        assertEquals("JKL-4521\n|  00:00\nID:103\n", fila(pedidos, 0));
        assertEquals("STU-5566\n|  09:57\nID:106\n", fila(pedidos, 2));

        lista.findViewById(R.id.btnEstacionados).performClick();
        GridView estacionados = grid(lista, RecogerEstacionados.class);
        Escenario.esperar(() -> estacionados.getAdapter() != null);
        assertEquals(1, estacionados.getAdapter().getCount());
        // Car 103 is no longer in the parked tab, so only 104 remains there.
        assertEquals("MNO-3344\nID:104\n", fila(estacionados, 0));

        // Going back from the list starts the dashboard.
        lista.onBackPressed();
        assertEquals(DashBoardActivity.class.getName(), Escenario.siguiente(lista).getComponent().getClassName());
    }

    @Test
    public void entregarUnAutoSolicitado() throws Exception {
        solicitar("103");
        ListaRecoger lista = Escenario.abrir(ListaRecoger.class);
        GridView pedidos = grid(lista, RecogerPedidos.class);
        Escenario.esperar(() -> pedidos.getAdapter() != null);
        Recoger recoger = (Recoger) tocar(lista, pedidos, "103");

        // The header texts come in the order plate, description, location.
        assertTrue(Escenario.textos(recoger.getWindow().getDecorView()).startsWith("JKL-4521\nHatchback rojo\nNivel 2, cajón 14\n"));
        fotoCargada(recoger);
        // The first map marker holds the car's stored coordinates.
        LatLng lugar = marcadores(recoger).get(0).getPosition();
        assertEquals(19.4326, lugar.latitude, 1e-9);
        assertEquals(-99.1332, lugar.longitude, 1e-9);
        // Before the owner is notified, only btnNotificar is shown and btnContinuar is hidden.
        assertTrue(visible(recoger, R.id.btnNotificar));
        assertFalse(visible(recoger, R.id.btnContinuar));

        // Each pulsar returns a new Recoger that reloads the car, so the visibility checks see the
        // new state.
        recoger = (Recoger) pulsar(recoger, R.id.btnNotificar, "Notificación Exitosa");
        BackEnd.Car auto = BackEnd.car("103");
        // The notice replaces NUNCA, the stub's unset time, and pushes a camino notice to the
        // owner's token.
        assertNotEquals(BackEnd.NUNCA, auto.notificado);
        assertEquals("camino", BackEnd.notices().get(0).get("aviso"));
        assertEquals("token-dueno-103", BackEnd.notices().get(0).get("token"));
        assertTrue(visible(recoger, R.id.btnNotificarEspera));

        // The waiting notice records espera, sends an espera push and hides its own button.
        recoger = (Recoger) pulsar(recoger, R.id.btnNotificarEspera, "Notificación Exitosa");
        assertNotEquals(BackEnd.NUNCA, auto.espera);
        assertEquals("espera", BackEnd.notices().get(1).get("aviso"));
        assertFalse(visible(recoger, R.id.btnNotificarEspera));

        lista = (ListaRecoger) pulsar(recoger, R.id.btnEfectivo, "Pago Exitoso");
        assertEquals("2", auto.pago);
        GridView pedidos2 = grid(lista, RecogerPedidos.class);
        Escenario.esperar(() -> pedidos2.getAdapter() != null);
        // After payment the row shows espera's time of day. substring(11, 16) of a yyyy-MM-dd
        // HH:mm:ss value keeps HH:mm; 10:05:00 gives 10:05.
        assertEquals("|  " + auto.espera.substring(11, 16), fila(pedidos2, 0).split("\n")[1]);
        recoger = (Recoger) tocar(lista, pedidos2, "103");
        // Reopening the car shows the cash payment and hides btnEfectivo.
        assertEquals("Recibido en Efectivo", Escenario.texto(recoger, R.id.Pago));
        assertFalse(visible(recoger, R.id.btnEfectivo));

        // Delivery sets estatus to 4 and entrego and tipoEntrega to 1, and sends the entregado
        // push. The ticket fills folio and plate once its own fetch answers.
        TicketEntregaActivity ticket = (TicketEntregaActivity) pulsar(recoger, R.id.btnContinuar, "Registro de Entrega Exitosa");
        assertEquals("4", auto.estatus);
        assertEquals("1", auto.entrego);
        assertEquals("1", auto.tipoEntrega);
        assertEquals("entregado", BackEnd.notices().get(2).get("aviso"));
        Escenario.esperar(() -> "Folio: 103".equals(Escenario.texto(ticket, R.id.folio)));
        assertEquals("JKL-4521", Escenario.texto(ticket, R.id.placa));
        File pdf = Escenario.pdf(ticket, "ticekt.pdf"); // after the damage photo downloaded
        assertTrue(Escenario.textoPdf(pdf).contains("JKL-4521"));
    }

    @Test
    public void sinConexionElAvisoDeEsperaSePuedeReintentar() {
        new Configuracion(RuntimeEnvironment.getApplication()).setUsuPlacas("106"); // asked for, owner notified
        Recoger recoger = Escenario.abrir(Recoger.class);
        Button espera = recoger.findViewById(R.id.btnNotificarEspera);
        Escenario.esperar(() -> espera.getVisibility() == View.VISIBLE);
        BackEnd.stop();
        try {
            espera.performClick();
            // The button is disabled while the request runs and must be enabled again after the
            // connection error, with espera still unset.
            assertFalse(espera.isEnabled());
            Escenario.esperar(espera::isEnabled);
        } finally {
            BackEnd.start();
        }
        // The failed request leaves espera at NUNCA.
        assertEquals(BackEnd.NUNCA, BackEnd.car("106").espera);
    }

    @Test
    public void entregarUnAutoEstacionado() {
        // The same notify, pay and deliver steps are run here through the parked screen.
        FragmentActivity estacionado = abrirEstacionado("103");
        assertTrue(Escenario.textos(estacionado.getWindow().getDecorView()).startsWith("JKL-4521\nHatchback rojo\nNivel 2, cajón 14\n"));
        fotoCargada(estacionado);
        assertEquals(19.4326, marcadores(estacionado).get(0).getPosition().latitude, 1e-9);
        assertFalse(visible(estacionado, R.id.btnContinuar));

        // The parked screen's success toast differs from Recoger's in case, so each path checks
        // its own text.
        pulsar(estacionado, R.id.btnNotificar, "Notificación exitosa");
        BackEnd.Car auto = BackEnd.car("103");
        assertNotEquals(BackEnd.NUNCA, auto.notificado);
        assertEquals("camino", BackEnd.notices().get(0).get("aviso"));

        // The parked screen is reopened from the list before each step so it loads the car's new
        // state.
        pulsar(abrirEstacionado("103"), R.id.btnEfectivo, "Pago Exitoso");
        assertEquals("2", auto.pago);

        estacionado = abrirEstacionado("103");
        assertEquals("Recibido en Efectivo", Escenario.texto(estacionado, R.id.Pago));
        Activity ticket = pulsar(estacionado, R.id.btnContinuar, "Registro de Entrega Exitosa");
        assertEquals("4", auto.estatus);
        assertTrue(ticket instanceof TicketEntregaActivity);
    }

    @Test
    public void ticketDeEntregaSinFotoImprimeSuPdf() throws Exception {
        new Configuracion(RuntimeEnvironment.getApplication()).setUsuPlacas("108");
        TicketEntregaActivity ticket = Escenario.abrir(TicketEntregaActivity.class);
        // Car 108 has no photo, yet the ticket renders its folio and plate and writes its PDF.
        File pdf = Escenario.pdf(ticket, "ticekt.pdf");
        assertEquals("Folio: 108", Escenario.texto(ticket, R.id.folio));
        assertEquals("YZA-3456", Escenario.texto(ticket, R.id.placa));
        assertTrue(Escenario.textoPdf(pdf).contains("FOLIO: 108"));
        assertTrue(Escenario.textoPdf(pdf).contains("YZA-3456"));

        ticket.findViewById(R.id.btnCompartir).performClick();
        Escenario.impreso();
        ticket.findViewById(R.id.btnLlaves).performClick();
        // Pending work runs before the second print check, so an error toast from either print
        // would be there to see.
        Escenario.esperar();
        Escenario.impreso();
        assertNull(ShadowToast.getTextOfLatestToast()); // printing raised no error
        assertTrue(Escenario.textoPdf(Escenario.pdf(ticket, "ticekt_key.pdf")).contains("F: 108"));

        // Going back from the delivery ticket starts the dashboard.
        ticket.onBackPressed();
        assertEquals(DashBoardActivity.class.getName(), Escenario.siguiente(ticket).getComponent().getClassName());
    }

    @Test
    public void incidenciaDesdeRecogerSeGuardaContraElAuto() {
        new Configuracion(RuntimeEnvironment.getApplication()).setUsuPlacas("105");
        Recoger recoger = Escenario.abrir(Recoger.class);
        // IncidenciaActivity refuses an empty description with a toast. It then saves the incident
        // under the car id and valet 7 from settings, and starts the dashboard.
        recoger.findViewById(R.id.btnIncidencia).performClick();
        IncidenciaActivity incidencia = (IncidenciaActivity) Escenario.abrirSiguiente(recoger);

        incidencia.findViewById(R.id.btnEnviar).performClick();
        assertEquals("El campo descripción está vacío", Escenario.toast());
        ((EditText) incidencia.findViewById(R.id.descripcion)).setText("Rayón nuevo en la defensa");
        incidencia.findViewById(R.id.btnEnviar).performClick();
        Escenario.esperar(() -> shadowOf(incidencia).peekNextStartedActivity() != null);

        assertEquals("Incidencia registrada", Escenario.toast());
        assertEquals(DashBoardActivity.class.getName(), Escenario.siguiente(incidencia).getComponent().getClassName());
        // Exactly one incident was stored, so the empty submission sent nothing.
        assertEquals(1, BackEnd.incidents().size());
        assertEquals("105", BackEnd.incidents().get(0).get("id"));
        assertEquals("7", BackEnd.incidents().get(0).get("idvalet"));
        assertEquals("Rayón nuevo en la defensa", BackEnd.incidents().get(0).get("descripcion"));
    }

    @Test
    public void laNotificacionAbreRecogerParaEseAuto() {
        // Creating and signing in the account gives FirebaseAuth a current user before
        // MainActivity opens.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("jperez@valet.example", "valet123");
        FirebaseAuth.getInstance().signInWithEmailAndPassword("jperez@valet.example", "valet123");
        Escenario.abrir(MainActivity.class); // signed in: creates the channel and goes on to the dashboard

        // setupService creates the service, and onMessageReceived is called directly with
        // data-only messages.
        MyFirebaseMessagingService servicio = Robolectric.setupService(MyFirebaseMessagingService.class);
        servicio.onMessageReceived(new RemoteMessage.Builder("x")
                .addData("idValet", "8").addData("idUsuario", "106").addData("tipoNoti", "2").build());
        servicio.onMessageReceived(new RemoteMessage.Builder("x") // a second owner asks: the latest request wins
                .addData("idValet", "7").addData("idUsuario", "105").addData("tipoNoti", "1").build());
        NotificationManager avisos = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // After two messages one notification remains, and its extras are the second message's.
        assertEquals(1, shadowOf(avisos).getAllNotifications().size());
        Notification aviso = shadowOf(avisos).getAllNotifications().get(0);
        // The notification is posted on channel 1123498, and that channel must be registered with
        // NotificationManager.
        assertEquals("1123498", aviso.getChannelId());
        assertNotNull(avisos.getNotificationChannel("1123498"));

        // getSavedIntent exposes the intent inside the PendingIntent. Opening MainActivity with it
        // while signed in goes straight to Recoger for car 105 and saves 105 as the selected car.
        Intent alTocar = shadowOf(aviso.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), alTocar.getComponent().getClassName());
        assertEquals("105", alTocar.getStringExtra("idUsuario"));
        assertEquals("7", alTocar.getStringExtra("idValet"));
        assertEquals("1", alTocar.getStringExtra("tipoNoti"));
        MainActivity main = Escenario.abrir(MainActivity.class, alTocar);
        Recoger recoger = (Recoger) abrirSiguiente(main);
        assertEquals("PQR-7788", Escenario.texto(recoger, R.id.textViewPlacas));
        assertEquals("105", new Configuracion(recoger).getUsuPlacas());
    }

    @Test
    public void recogerSinExitoNoSeQuedaCargando() {
        Configuracion conf = new Configuracion(RuntimeEnvironment.getApplication());
        conf.setUsuPlacas("105"); // asked for, not notified, not paid
        Recoger recoger = Escenario.abrir(Recoger.class);
        Button efectivo = recoger.findViewById(R.id.btnEfectivo);
        // Pago shows Ninguno only once the car has loaded, so the click happens on a loaded
        // screen.
        Escenario.esperar(() -> Escenario.texto(recoger, R.id.Pago).equals("Ninguno"));
        BackEnd.stop();
        try {
            efectivo.performClick();
            assertFalse(efectivo.isEnabled());
            Escenario.esperar(efectivo::isEnabled);
            // Escenario.cargando must be false, showing the failed request cleared the loading
            // state.
            assertFalse(Escenario.cargando(recoger));
        } finally {
            BackEnd.start();
        }
        // The failed cash payment leaves pago at 0.
        assertEquals("0", BackEnd.car("105").pago);

        conf.setUsuPlacas("999"); // a car the back end does not know: it answers "error"
        recoger.findViewById(R.id.btnNotificar).performClick();
        // The error answer raises an alert instead of a toast and must also clear the loading
        // state.
        Escenario.esperar(() -> "Notificación No Exitosa".equals(Escenario.alerta()));
        assertFalse(Escenario.cargando(recoger));
    }

    @Test
    public void estacionadoSinConexionSePuedeReintentar() {
        FragmentActivity estacionado = abrirEstacionado("103");
        BackEnd.stop();
        try {
            // Both buttons are tried while the server is down. Each must be disabled, then enabled
            // again, with loading cleared.
            for (int id : new int[] {R.id.btnNotificar, R.id.btnEfectivo}) {
                Button boton = estacionado.findViewById(id);
                boton.performClick();
                assertFalse(boton.isEnabled());
                Escenario.esperar(boton::isEnabled);
                assertFalse(Escenario.cargando(estacionado));
            }
        } finally {
            BackEnd.start();
        }
        BackEnd.Car auto = BackEnd.car("103");
        // Neither failed request changed the car.
        assertEquals(BackEnd.NUNCA, auto.notificado);
        assertEquals("0", auto.pago);

        // Giving the car a notice time lets btnContinuar be used on the reopened parked screen.
        auto.notificado = "2025-01-15 10:05:00";
        FragmentActivity notificado = abrirEstacionado("103");
        BackEnd.stop();
        try {
            Button continuar = notificado.findViewById(R.id.btnContinuar);
            continuar.performClick();
            assertFalse(continuar.isEnabled());
            Escenario.esperar(continuar::isEnabled); // with the "Error al registrar" alerts
            assertFalse(Escenario.cargando(notificado));
        } finally {
            BackEnd.start();
        }
        // The failed delivery leaves estatus at 2.
        assertEquals("2", auto.estatus);
    }

    @Test
    public void unaHoraIncompletaNoTumbaLosSolicitados() {
        BackEnd.car("105").notificado = "2025-01-15 10:02:00";
        BackEnd.car("105").espera = "10:05"; // field 28 short: counts as unset, the notice time is shown
        BackEnd.car("106").notificado = "09:57"; // field 19 short: no time
        ListaRecoger lista = Escenario.abrir(ListaRecoger.class);
        GridView pedidos = grid(lista, RecogerPedidos.class);
        Escenario.esperar(() -> pedidos.getAdapter() != null);
        // 105 shows its notice time, 10:02, because its espera is too short to use. 106 falls back
        // to 00:00, and the list still loads.
        assertEquals("PQR-7788\n|  10:02\nID:105\n", fila(pedidos, 0));
        assertEquals("STU-5566\n|  00:00\nID:106\n", fila(pedidos, 1));
    }

    @Test
    public void ticketDeEntregaSinLogoGuardadoTambienSeGenera() throws Exception {
        Configuracion conf = new Configuracion(RuntimeEnvironment.getApplication());
        conf.setUsuPlacas("108");
        // The logo is deleted once, and both logo templates then render car 108's ticket. Each PDF
        // is removed so the next round reads a newly written file.
        new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "logoComercio.png").delete();
        for (String plantilla : new String[]{"1", "3"}) {
            conf.setTicket(plantilla);
            File pdf = Escenario.pdf(Escenario.abrir(TicketEntregaActivity.class), "ticekt.pdf");
            assertTrue(Escenario.textoPdf(pdf).contains("YZA-3456"));
            pdf.delete();
        }
    }

    @Test
    public void ticketDeEntregaSinConexionAvisaElError() {
        new Configuracion(RuntimeEnvironment.getApplication()).setUsuPlacas("108");
        BackEnd.stop();
        try {
            Escenario.abrir(TicketEntregaActivity.class);
            // Without a server the delivery ticket raises the same generation alert as qr.
            Escenario.esperar(() -> "Error al generar ticket, intentelo más tarde".equals(Escenario.alerta()));
        } finally {
            BackEnd.start();
        }
    }

    @Test
    public void unAvisoAlQueLeFaltaUnDatoTambienSeMuestra() {
        MyFirebaseMessagingService servicio = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The message has no idUsuario, yet a notification is still posted, and its intent lacks
        // that extra.
        servicio.onMessageReceived(new RemoteMessage.Builder("x").addData("tipoNoti", "1").addData("idValet", "7").build());
        NotificationManager avisos = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Intent alTocar = shadowOf(shadowOf(avisos).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertNull(alTocar.getStringExtra("idUsuario"));
        assertEquals(false, Escenario.abrir(MainActivity.class, alTocar).isFinishing()); // signed out: the login
    }

    @Test
    public void sinPermisoDeAlmacenamientoElTicketDeEntregaTambienSeImprime() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE); // Android 13+
        new Configuracion(RuntimeEnvironment.getApplication()).setUsuPlacas("108");
        TicketEntregaActivity ticket = Escenario.abrir(TicketEntregaActivity.class);
        // With storage writes denied, the share click must still lead to a print job.
        Escenario.negarEscritura(ticket);
        ticket.findViewById(R.id.btnCompartir).performClick();
        Escenario.impreso();
    }
}
