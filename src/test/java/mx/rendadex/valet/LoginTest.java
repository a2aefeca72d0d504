/*
 * Robolectric tests of the login screen, MainActivity. Each test resets state with
 * Escenario.nuevo, enters user, password and PIN, and then checks which activity is started next,
 * what Configuracion and Global.EMAIL hold, and which toast is shown. A comercio saved before
 * login sends the user to DashBoardActivity instead of the Comercio picker. Notification extras on
 * the launching intent send the user to Recoger. Tests that stop BackEnd restart it in finally so
 * later tests still have a server.
 */
package mx.rendadex.valet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackEnd;
import mx.rendadex.valet.Comercios.Comercio;
import mx.rendadex.valet.Recoger.Recoger;

/** Logging in with user, password and PIN. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void primerIngresoGuardaAlValetYAbreLaEleccionDeComercio() {
        Escenario.nuevo();
        MainActivity login = Escenario.ingresar("jperez", "valet123", "1234");
        // The next intent and the saved settings appear only after the back end answers, so the
        // assertions wait until the login screen is finishing.
        Escenario.esperar(login::isFinishing);

        Intent siguiente = Escenario.siguiente(login);
        assertEquals(Comercio.class.getName(), siguiente.getComponent().getClassName());
        Configuracion conf = new Configuracion(login);
        // After a good login, Configuracion holds the valet id, name and PIN, and Global.EMAIL
        // holds the account email.
        assertEquals("7", conf.getUsuValet());
        assertEquals("Juan Pérez", conf.getNombre());
        assertEquals("1234", conf.getNip());
        assertEquals("jperez@valet.example", Global.EMAIL);
        assertEquals("Usuario y/o Contraseña correctos", Escenario.toast());
    }

    @Test
    public void conComercioElegidoAbreElTablero() {
        // Saving comercio 1 before logging in changes the destination from Comercio to
        // DashBoardActivity.
        new Configuracion(Escenario.nuevo()).setComercio("1");
        MainActivity login = Escenario.ingresar("jperez", "valet123", "1234");
        Escenario.esperar(login::isFinishing);
        assertEquals(DashBoardActivity.class.getName(), Escenario.siguiente(login).getComponent().getClassName());
    }

    @Test
    public void contrasenaIncorrectaSeRechaza() {
        Escenario.nuevo();
        MainActivity login = Escenario.ingresar("jperez", "otra", "1234");
        Escenario.esperar(() -> "Usuario y/o Contraseña Incorrectos".equals(Escenario.toast()));
        assertNull(Escenario.siguiente(login));
        // A rejected password starts no activity and saves no valet id.
        assertEquals("", new Configuracion(login).getUsuValet());
    }

    @Test
    public void servidorCaidoAvisaErrorDeConexion() {
        Escenario.nuevo();
        // The server is down only while the try block runs.
        BackEnd.stop();
        try {
            MainActivity login = Escenario.ingresar("jperez", "valet123", "1234");
            Escenario.esperar(() -> "Error de conexión".equals(Escenario.toast()));
            assertNull(Escenario.siguiente(login));
        } finally {
            // Restarting in finally keeps the server up for later tests even when an assertion
            // fails.
            BackEnd.start();
        }
    }

    @Test
    public void mostrarContrasena() {
        Escenario.nuevo();
        MainActivity login = Escenario.abrir(MainActivity.class);
        EditText contra = login.findViewById(R.id.contra);
        CheckBox ver = login.findViewById(R.id.ver);
        // Checking ver removes the PasswordTransformationMethod so the password is readable, and
        // unchecking puts it back.
        ver.setChecked(true);
        assertEquals(false, contra.getTransformationMethod() instanceof PasswordTransformationMethod);
        ver.setChecked(false);
        assertEquals(true, contra.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void desdeUnaNotificacionConComercioElegidoAbreRecoger() {
        new Configuracion(Escenario.nuevo()).setComercio("1");
        // These extras match the ones a tapped notification carries. With a comercio saved, the
        // login passes idUsuario and idValet on to Recoger rather than opening the dashboard.
        Intent notificacion = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("idValet", "7").putExtra("idUsuario", "105").putExtra("tipoNoti", "1");
        MainActivity login = Escenario.abrir(MainActivity.class, notificacion);
        ((EditText) login.findViewById(R.id.usu)).setText("jperez");
        ((EditText) login.findViewById(R.id.contra)).setText("valet123");
        ((EditText) login.findViewById(R.id.pin)).setText("1234");
        // This test clicks entrar directly because the screen had to be opened with the
        // notification intent.
        login.findViewById(R.id.entrar).performClick();
        Escenario.esperar(login::isFinishing);

        Intent recoger = Escenario.siguiente(login);
        assertEquals(Recoger.class.getName(), recoger.getComponent().getClassName());
        assertEquals("105", recoger.getStringExtra("idUsuario"));
        assertEquals("7", recoger.getStringExtra("idValet"));
    }
}
