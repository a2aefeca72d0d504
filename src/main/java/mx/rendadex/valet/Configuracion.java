/*
 * Persists the signed-in user's session, merchant and vehicle details as String entries in Android
 * SharedPreferences, with one getter and setter pair per key. Every getter reopens the preferences
 * file through getSettings and reads one key with a default. Every setter opens an editor, puts
 * one value and commits it before returning. Instances built on the same application open the same
 * file by name, so they see each other's writes. No call order is required, but a getter called
 * before its setter gets the default.
 */
package mx.rendadex.valet;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every value is a String stored in one private preferences file, and each getter but getNumber
 * (which gives "", as its callers compare it) returns null when its key has never been written.
 */
public class Configuracion {
    /**
     * Name of the preferences file that getSettings opens; changing it leaves every earlier stored
     * value unreachable.
     */
    private final String SHARED_PREFS_FILE = "HMPrefs";
    /**
     * Each key constant is the stored entry's name, so renaming one makes values saved under the
     * old name read back as the default.
     */
    private final String KEY_ID = "usu_id";
    private final String KEY_VALET = "usu_valet";
    private final String KEY_USU = "usu_usu";
    private final String KEY_CONTRA = "usu_contra";
    private final String KEY_CORREO = "usu_correo";
    private final String KEY_PLACAS = "usu_placas";
    private final String KEY_LATITUD = "usu_latitud";
    private final String KEY_LONGITUD = "usu_longitud";
    private final String KEY_PLACAS2 = "usu_placas2";
    private final String KEY_NOTI = "cnoti";
    private final String KEY_FECHA = "cfecha";
    private final String KEY_NOMBRE = "usu_nombre";
    private final String KEY_COMERCIO = "usu_comercio";
    private final String KEY_COMERCION = "usu_comercion";
    /**
     * Used only by getComercioLogo and setComercioLogo, and kept apart from both usu_comercio and
     * usu_comercion, so the three merchant values never overwrite one another.
     */
    private final String KEY_COMERCIOLOGON = "usu_comerciologon";
    private final String KEY_NIP = "usu_nip";
    private final String KEY_NUMBER = "usu_number";
    private final String KEY_LINK = "usu_link";
    private final String KEY_TARIFA = "usu_tarifa";
    private final String KEY_TICKET = "usu_ticket";
    /**
     * Held for the instance's lifetime and used on every read and write, so it must stay valid for
     * as long as this object is used.
     */
    private Context mContext;

    public Configuracion(Context Ctx) {
        this.mContext = Ctx;
    }

    /**
     * Looks up the preferences on each call instead of caching them in a field; MODE_PRIVATE
     * limits the file to this application.
     */
    private SharedPreferences getSettings() {
        SharedPreferences settings;
        settings = mContext.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);
        return settings;
    }

    public String getTicket() {
        return getSettings().getString(KEY_TICKET, null);
    }

    /**
     * commit writes synchronously on the calling thread, and its boolean result is discarded.
     * Passing null removes the key, so a later getTicket returns null again.
     */
    public void setTicket(String usu_ticket) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString(KEY_TICKET, usu_ticket);
        editor.commit();
    }

    public String getTarifa() {
        return getSettings().getString(KEY_TARIFA, null);
    }

    public void setTarifa(String usu_tarifa) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString(KEY_TARIFA, usu_tarifa);
        editor.commit();
    }

    public String getLink() {
        return getSettings().getString(KEY_LINK, null);
    }

    public void setLink(String usu_link) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString(KEY_LINK, usu_link);
        editor.commit();
    }

    public String getComercioLogo() {
        return getSettings().getString(KEY_COMERCIOLOGON, null);
    }

    /**
     * Despite the parameter name, the value goes under usu_comerciologon, not under the
     * merchant-name key.
     */
    public void setComercioLogo(String usu_comercion) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString(KEY_COMERCIOLOGON, usu_comercion);
        editor.commit();
    }

    /**
     * Defaults to "" rather than null. For example, on a fresh install it returns "", so callers
     * can compare the result without a null check.
     */
    public String getNumber() {
        return getSettings().getString(KEY_NUMBER, "");
    }

    public void setNumber(String usu_number) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString(KEY_NUMBER, usu_number);
        editor.commit();
    }

    public String getComercioNombre() {
        return getSettings().getString(KEY_COMERCION, null);
    }

    /**
     * Stored under usu_comercion, separate from the usu_comercio entry that setComercio writes.
     */
    public void setComercioNombre(String usu_comercion) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString(KEY_COMERCION, usu_comercion);
        editor.commit();
    }

    public String getNip() {
        return getSettings().getString(KEY_NIP, null);
    }

    public void setNip(String usu_nip) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString(KEY_NIP, usu_nip);
        editor.commit();
    }


    public String getComercio() {
        return getSettings().getString(KEY_COMERCIO, null);
    }

    public void setComercio(String usu_comercio) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString(KEY_COMERCIO, usu_comercio);
        editor.commit();
    }


    public String getNombre() {
        return getSettings().getString(KEY_NOMBRE, null);
    }

    public void setNombre(String usu_nombre) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString(KEY_NOMBRE, usu_nombre);
        editor.commit();
    }

    public String getFecha() {
        return getSettings().getString(KEY_FECHA, null);
    }

    /**
     * The date is kept exactly as the caller formats it; nothing here parses or validates it.
     */
    public void setFecha(String cfecha) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString(KEY_FECHA, cfecha);
        editor.commit();
    }

    public String getNoti() {
        return getSettings().getString(KEY_NOTI, null);
    }

    public void setNoti(String cnoti) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString(KEY_NOTI, cnoti);
        editor.commit();
    }

    public String getUsuId() {
        return getSettings().getString(KEY_ID, null);
    }

    public void setUsuId(String usu_id) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString(KEY_ID, usu_id);
        editor.commit();
    }

    public String getUsuValet() {
        return getSettings().getString(KEY_VALET, null);
    }

    public void setUsuValet(String usu_valet) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString(KEY_VALET, usu_valet);
        editor.commit();
    }

    public String getUsuUsu() {
        return getSettings().getString(KEY_USU, null);
    }

    public void setUsuUsu(String usu_usu) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString(KEY_USU, usu_usu);
        editor.commit();
    }

    public String getUsuContra() {
        return getSettings().getString(KEY_CONTRA, null);
    }

    /**
     * Stored verbatim as passed, with no transformation.
     */
    public void setUsuContra(String usu_contra) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString(KEY_CONTRA, usu_contra);
        editor.commit();
    }

    public String getUsuCorreo() {
        return getSettings().getString(KEY_CORREO, null);
    }

    public void setUsuCorreo(String usu_correo) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString(KEY_CORREO, usu_correo);
        editor.commit();
    }

    /**
     * This plate value and the one in setUsuPlacas2 are independent keys, so setting one never
     * clears or changes the other.
     */
    public String getUsuPlacas() {
        return getSettings().getString(KEY_PLACAS, null);
    }

    public void setUsuPlacas(String usu_placas) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString(KEY_PLACAS, usu_placas);
        editor.commit();
    }

    public String getUsuPlacas2() {
        return getSettings().getString(KEY_PLACAS2, null);
    }

    public void setUsuPlacas2(String usu_placas2) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString(KEY_PLACAS2, usu_placas2);
        editor.commit();
    }

    /**
     * The coordinate is kept as text, so callers must parse it. On a never-set key this returns
     * null, and Double.parseDouble(null) would throw a NullPointerException.
     */
    public String getUsuLatitud() {
        return getSettings().getString(KEY_LATITUD, null);
    }

    public void setUsuLatitud(String usu_latitud) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString(KEY_LATITUD, usu_latitud);
        editor.commit();
    }

    public String getUsuLongitud() {
        return getSettings().getString(KEY_LONGITUD, null);
    }

    /**
     * Written independently of the latitude, so one coordinate can be set while the other still
     * reads back as null.
     */
    public void setUsuLongitud(String usu_longitud) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString(KEY_LONGITUD, usu_longitud);
        editor.commit();
    }


}
