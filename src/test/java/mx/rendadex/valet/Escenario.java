/*
 * Resets the shared state and drives the app's screens for Robolectric tests. Each test first
 * calls nuevo() or conValet() to reset the back end, the static auth session and the captured
 * print. It then opens screens with abrir and moves them forward with esperar, which pumps the
 * main looper where Volley answers and images arrive. Results are read back through Robolectric's
 * shadows: toasts, dialogs, started intents, the adapter handed to printing, and the PDFs written
 * to disk. Impresora.documento is static and shared: nuevo() clears it and impreso() clears it on
 * each read.
 */
package mx.rendadex.valet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.firebase.auth.FirebaseAuth;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.karumi.dexter.DexterActivity;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackEnd;
import mx.rendadex.valet.Componentes.GuardarImagenLocal;
import mx.rendadex.valet.Utils.PdfDocumentAdapter;

/** Test helper: the back-end stand-in, a signed-in valet, and waiting on the screens. */
public final class Escenario {
    /**
     * No instances: every helper is static.
     */
    private Escenario() {
    }

    /** Fresh back-end data, the permissions granted, and no stored session (Firebase Auth's
     *  static stand-in outlives each test, so it is signed out here). */
    public static Application nuevo() {
        BackEnd.start();
        BackEnd.reset();
        FirebaseAuth.getInstance().signOut();
        // Drops an adapter captured by an earlier test, so impreso() can only see a print made in
        // this one.
        Impresora.documento = null;
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so permission checks pass without a Dexter screen; tests about refusal
        // revoke WRITE_EXTERNAL_STORAGE afterwards with denyPermissions.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        return app;
    }

    /** As nuevo(), with the seeded valet jperez (idvalet 7) signed in to business 1, whose logo is saved
     *  where choosing the business saves it (a placeholder; the ticket screens read it). */
    public static Application conValet() {
        Application app = nuevo();
        // Stored on the application context; tests later read the same settings through new
        // Configuracion(activity), for example getUsuPlacas after a row is tapped.
        Configuracion conf = new Configuracion(app);
        conf.setUsuId("1");
        conf.setUsuValet("7");
        conf.setUsuUsu("jperez");
        conf.setNombre("Juan Pérez");
        conf.setNip("1234");
        conf.setComercio("1");
        conf.setComercioNombre("Restaurante El Faro");
        conf.setComercioLogo("logo1.png");
        conf.setTicket("1");
        // A blank 32x32 ARGB bitmap is enough; the tests that cover a missing logo delete this
        // logoComercio.png from getExternalFilesDir(null) after this call.
        GuardarImagenLocal.saveBitmapToFile(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888), app, "logoComercio.png");
        return app;
    }

    public static <T extends Activity> T abrir(Class<T> pantalla) {
        // Uses a plain explicit intent for the class, with no extras.
        return abrir(pantalla, new Intent(RuntimeEnvironment.getApplication(), pantalla));
    }

    public static <T extends Activity> T abrir(Class<T> pantalla, Intent intent) {
        // setup() takes the activity through create, start, postCreate and resume and makes it
        // visible. The controller is dropped, so this helper never pauses or destroys the screen.
        ActivityController<T> controller = Robolectric.buildActivity(pantalla, intent).setup();
        esperar();
        // Returned only after esperar(), so the requests fired on creation have had about 300 ms
        // to answer.
        return controller.get();
    }

    /** Opens the login screen, fills in user, password and PIN, and presses Entrar. */
    public static MainActivity ingresar(String usuario, String contrasena, String pin) {
        MainActivity login = abrir(MainActivity.class);
        ((EditText) login.findViewById(R.id.usu)).setText(usuario);
        ((EditText) login.findViewById(R.id.contra)).setText(contrasena);
        ((EditText) login.findViewById(R.id.pin)).setText(pin);
        login.findViewById(R.id.entrar).performClick();
        // Returns right after the click without waiting; callers wait for whatever they expect
        // next.
        return login;
    }

    /** Runs the main looper, its clock moving as time passes, until the condition holds (Volley answers
     *  there; Picasso hands its images over 200 ms after loading them); fails after 10 s. */
    public static void esperar(BooleanSupplier condicion) {
        // The deadline is wall-clock time. The looper's clock is moved separately by idleFor, so
        // each pass advances it 20 ms and then sleeps 20 ms of real time, letting Volley's
        // background threads finish. A 200 ms Picasso hand-off therefore needs about ten passes.
        long limite = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Checked after idling, so even a condition that already holds gets one pass of queued
            // work run first.
            if (condicion.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > limite) {
                throw new AssertionError("la pantalla no llegó al estado esperado");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns early, without the condition having been
                // met.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Lets pending requests answer. */
    public static void esperar() {
        // About 300 ms of real time, so about fifteen passes of at least 20 ms each. The looper
        // clock advances by about the same amount.
        long fin = System.currentTimeMillis() + 300;
        esperar(() -> System.currentTimeMillis() > fin);
    }

    /** The activity that the given one started last. */
    public static Intent siguiente(Activity activity) {
        // Removes the intent from the shadow's recorded list, so a second call returns the next
        // recorded intent, or null once none are left; abrirSiguiente consumes it the same way.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the activity that the given one started last. */
    public static Activity abrirSiguiente(Activity activity) {
        Intent intent = siguiente(activity);
        if (intent == null) {
            throw new AssertionError("no se abrió ninguna pantalla");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return abrir(clase, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A ticket PDF where the ticket screens write it (getAppPath()), once written. */
    public static File pdf(Activity ticket, String nombre) {
        // The path nests a second Pictures folder inside the DIRECTORY_PICTURES files dir. The
        // wait ends as soon as the file exists, and fails after 10 s.
        File pdf = new File(ticket.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Pictures/" + nombre);
        esperar(pdf::isFile);
        return pdf;
    }

    public static String textoPdf(File pdf) throws IOException {
        PdfReader lector = new PdfReader(pdf.getPath());
        StringBuilder sb = new StringBuilder();
        // iText numbers pages from 1. Each page's text ends with a newline, so text split across
        // pages still lands on separate lines.
        for (int i = 1; i <= lector.getNumberOfPages(); i++) {
            sb.append(PdfTextExtractor.getTextFromPage(lector, i)).append('\n');
        }
        lector.close();
        return sb.toString();
    }

    /** Stands in for the print service, which Robolectric lacks (PrintManager.print does nothing there):
     *  keeps what the app hands over. Tests that print name it in @Config(shadows = ...). */
    @Implements(PrintManager.class)
    public static class Impresora {
        /**
         * Static because Robolectric creates a shadow per PrintManager instance, while the tests
         * read the capture from outside. It is package-private so nuevo() and impreso() can clear
         * it.
         */
        static PrintDocumentAdapter documento;

        @Implementation
        protected PrintJob print(String nombre, PrintDocumentAdapter adaptador, PrintAttributes atributos) {
            // Only the adapter is kept; the job name and attributes are ignored, and the caller
            // gets null as its PrintJob.
            documento = adaptador;
            return null;
        }
    }

    /** What the last print handed to PrintManager, a PdfDocumentAdapter; forgotten once read. */
    public static PrintDocumentAdapter impreso() {
        PrintDocumentAdapter documento = Impresora.documento;
        Impresora.documento = null;
        // Fails when nothing was printed since the last read (null is not an instance) or when
        // another kind of adapter was printed.
        assertTrue(documento instanceof PdfDocumentAdapter);
        return documento;
    }

    /** Text of the last ToastValet message, or null. */
    public static String toast() {
        // The latest toast of the whole test, so an earlier message still shows until a newer one
        // replaces it. Toasts without a custom view give null.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        // The message sits in one of two layouts, so the first id is tried and then the second.
        TextView texto = toast.getView().findViewById(R.id.txtMensajeToast1);
        if (texto == null) {
            texto = toast.getView().findViewById(R.id.txtMensajeToast2);
        }
        return texto.getText().toString();
    }

    /** Text of the last AlertaValet dialog, or null. */
    public static String alerta() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dialogs without successDesc, such as a plain AlertDialog, give null here; ListasTest
        // reads android.R.id.message for those.
        if (dialog == null || dialog.findViewById(R.id.successDesc) == null) {
            return null;
        }
        return ((TextView) dialog.findViewById(R.id.successDesc)).getText().toString();
    }

    /** Presses the positive button of the last AlertaValet dialog. */
    public static void aceptarAlerta() {
        // No null check: this throws when no dialog has been shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.successDone).performClick();
        esperar();
    }

    /** Text of the screen's TextView id. */
    public static String texto(Activity pantalla, int id) {
        return ((TextView) pantalla.findViewById(id)).getText().toString();
    }

    /** All the texts a screen shows, one line each. */
    public static String textos(View vista) {
        StringBuilder sb = new StringBuilder();
        juntar(vista, sb);
        return sb.toString();
    }

    private static void juntar(View vista, StringBuilder sb) {
        // Hidden views, INVISIBLE or GONE, are skipped together with their whole subtree.
        if (vista.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews, so their labels and contents are collected too.
        if (vista instanceof TextView) {
            TextView texto = (TextView) vista;
            if (texto.getText().length() > 0) {
                sb.append(texto.getText()).append('\n');
            } else if (texto.getHint() != null) {
                sb.append('[').append(texto.getHint()).append("]\n");
            }
        }
        if (vista instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) vista;
            // Depth-first in child order, so the lines follow the layout order of the views.
            for (int i = 0; i < grupo.getChildCount(); i++) {
                juntar(grupo.getChildAt(i), sb);
            }
        }
    }

    /** Whether the screen's LoadingProcess ("Cargando...") is still showing. */
    public static boolean cargando(Activity pantalla) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()
                    && ((ContextWrapper) dialog.getContext()).getBaseContext() == pantalla) {
                return true;
            }
        }
        return false;
    }

    /** As on Android 13+, where WRITE_EXTERNAL_STORAGE is always denied: opens the permission screen that
     *  Dexter started from the given one (denyPermissions first), which is to show the rationale, and
     *  once the permission is asked for, the system denies it. */
    public static void negarEscritura(Activity pantalla) {
        String permiso = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // The cast fails unless the screen started next is Dexter's activity. The reply reuses the
        // request code of the last request, so Dexter matches it to its own ask.
        shadowOf(pantalla.getPackageManager()).setShouldShowRequestPermissionRationale(permiso, true);
        DexterActivity dexter = (DexterActivity) abrirSiguiente(pantalla);
        assertTrue("no se pidió el permiso", shadowOf(dexter).getLastRequestedPermission() != null);
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode,
                new String[]{permiso}, new int[]{PackageManager.PERMISSION_DENIED});
        esperar();
    }
}
