/*
 * Receives the button choice that AlertaValet reports after closing its dialog.
 */
package mx.rendadex.valet.Componentes;

public interface DialogCallback {
    void onPositiveClick();
    void onNegativeClick();
}
