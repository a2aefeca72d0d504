/*
 * Holds app-wide static settings: login credentials and token, dialog and button captions,
 * photo-upload messages and a flag for taking a photo when a car is received. The fields are
 * static, and most are public and writable, so a change made by one class is seen by all;
 * DashBoardActivity reads EMAIL and PASS for Firebase and the alert captions for its retry dialog.
 */
package mx.rendadex.valet;

public class Global {
    public static String TOKEN = "";
    public static String EMAIL = ""; //Aqui se guarda el email para acceder a la app
    public static String USER = "";
    /**
     * Paired with EMAIL for account creation and sign-in in DashBoardActivity.
     */
    public static String PASS = "";
    /**
     * Default captions for AlertaValet dialogs, also readable through the getters below.
     */
    public static String TITULO_ALERTA = "Alerta";
    public static String TEXTO_BTN_POSITIVO = "Aceptar";
    public static String TEXTO_BTN_NEGATIVO = "Cancelar";
    public static String TEXTO_BTN_MODIFICAR = "Modificar";
    public static String TEXTO_BTN_REINTENTAR = "Reintentar";
    public static String TEXTO_BTN_SALIR = "Salir";
    /**
     * Private, so these two texts are reachable only through their getters.
     */
    private static String TEXTO1_IMAGENES = "Cargando fotografía";
    private static String TEXTO2_IMAGENES = "Fotografía pendiente por subir";
    /**
     * Starts true and can be changed directly or through the accessors below.
     */
    public static boolean TOMAR_FOTO_RECIBIR_AUTO = true;

    public static boolean getTomarFotoRecibirAuto() {
        return TOMAR_FOTO_RECIBIR_AUTO;
    }

    public static void setTomarFotoRecibirAuto(boolean tomarFotoRecibirAuto) {
        TOMAR_FOTO_RECIBIR_AUTO = tomarFotoRecibirAuto;
    }

    public static String getTexto1Imagenes() {
        return TEXTO1_IMAGENES;
    }

    public static String getTexto2Imagenes() {
        return TEXTO2_IMAGENES;
    }

    public static String getTituloAlerta() {
        return TITULO_ALERTA;
    }
    public static String getTextoBtnPositivo() {
        return TEXTO_BTN_POSITIVO;
    }
    public static String getTextoBtnNegativo() {
        return TEXTO_BTN_NEGATIVO;
    }
    public static String getTextoBtnModificar() {
        return TEXTO_BTN_MODIFICAR;
    }
    public static String getTextoBtnReintentar() {
        return TEXTO_BTN_REINTENTAR;
    }
    public static String getTextoBtnSalir() {
        return TEXTO_BTN_SALIR;
    }
}
