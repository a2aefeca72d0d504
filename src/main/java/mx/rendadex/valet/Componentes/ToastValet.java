package mx.rendadex.valet.Componentes;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import mx.rendadex.valet.R;

public class ToastValet {

    /**
     * Shows a short error toast with a custom layout. Nothing is shown when the context is not an
     * Activity.
     */
    public static void mostrarToastIncorrecto(Context context, String mensaje) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Verifica si el contexto es una instancia de Activity antes de hacer el cast
        if (context instanceof Activity) {
            View toastView = inflater.inflate(R.layout.custom_toast_incorrecto, ((Activity) context).findViewById(R.id.linLay_custom_toast_incorrecto));

            TextView txtMensaje = toastView.findViewById(R.id.txtMensajeToast2);
            txtMensaje.setText(mensaje);

            Toast toast = new Toast(context);
            // 200 is a pixel offset up from the bottom edge, not dp, so the gap varies with screen
            // density.
            toast.setGravity(Gravity.BOTTOM, 0, 200); // Muestra el toast en la parte inferior
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastView);

            toast.show();
        }
    }

    /**
     * Success counterpart of mostrarToastIncorrecto, with the same Activity-only rule and the same
     * placement.
     */
    public static void mostrarToastCorrecto(Context context, String mensaje) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Verifica si el contexto es una instancia de Activity antes de hacer el cast
        if (context instanceof Activity) {
            View toastView = inflater.inflate(R.layout.custom_toast_correcto, ((Activity) context).findViewById(R.id.linLay_custom_toast_correcto));

            TextView txtMensaje = toastView.findViewById(R.id.txtMensajeToast1);
            txtMensaje.setText(mensaje);

            Toast toast = new Toast(context);
            toast.setGravity(Gravity.BOTTOM, 0, 200); // Muestra el toast en la parte inferior
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastView);

            toast.show();
        }
    }
}
