package mx.rendadex.valet.Componentes;

import android.widget.Button;
import android.widget.ImageButton;

import mx.rendadex.valet.R;

public class OpcionesBotones {

    /**
     * opcion 0 applies the pressed look and opcion 1 restores the normal look. Any other value
     * changes nothing.
     */
    public static void botonPresionado(Button boton, int opcion){
        //opcion 0 = Cuando se presiona el botón
        //opción 1 = Cuando se levanta el dedo del botón
        if(opcion == 0){
            boton.setBackgroundResource(R.drawable.btn_presionado);
            // Colors are ARGB with full alpha: a lighter tone while pressed and the normal text
            // tone on release.
            boton.setTextColor(0xFF5A6C81);
        } else if(opcion == 1){
            boton.setBackgroundResource(R.drawable.ripple_effect);
            boton.setTextColor(0xFF27374A);
            // Only the release step enables the button, so a button disabled elsewhere becomes
            // usable again when the finger lifts.
            boton.setEnabled(true);
        }

    }

    /**
     * Same press and release rule as botonPresionado, but it changes only the background because
     * an ImageButton has no text color.
     */
    public static void imageBotonPresionado(ImageButton boton, int opcion){
        //opcion 0 = Cuando se presiona el botón
        //opción 1 = Cuando se levanta el dedo del botón
        if(opcion == 0){
            boton.setBackgroundResource(R.drawable.btn_presionado);
        } else if(opcion == 1){
            boton.setBackgroundResource(R.drawable.ripple_effect);
            boton.setEnabled(true);
        }

    }

    /**
     * Same press and release rule, using the drawables made for the login button.
     */
    public static void botonInicioSesionPresionado(Button boton, int opcion){
        //opcion 0 = Cuando se presiona el botón
        //opción 1 = Cuando se levanta el dedo del botón
        if(opcion == 0){
            boton.setBackgroundResource(R.drawable.btn_presionado_inicio_sesion);
            boton.setTextColor(0xFF5A6C81);
        } else if(opcion == 1){
            boton.setBackgroundResource(R.drawable.ripple_effect2);
            boton.setTextColor(0xFF27374A);
            boton.setEnabled(true);
        }

    }
}
