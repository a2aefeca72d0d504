/*
 * Binds a live check to a phone EditText: a TextWatcher reruns validar after every edit. The
 * result persists only as the field's error text, which Recibir reads through getError().
 */
package mx.rendadex.valet.Recibir;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class PhoneNumberValidator {

    /**
     * Checks the field now and again each time its text changes. Valid numbers are 10 digits,
     * alone or after "+52" (surrounding spaces ignored). An invalid number sets the field's error;
     * a valid one clears it.
     */
    public static boolean validatePhoneNumber(EditText campo) {
        // Each call adds another watcher, so calling it twice on one field runs the check twice
        // per edit.
        campo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validar(campo);
            }
        });
        return validar(campo);
    }

    private static boolean validar(EditText campo) {
        // matches must cover the whole trimmed text. "5512345678" and "+525512345678" pass, while
        // "525512345678", "55 1234 5678" and an empty field fail.
        if (campo.getText().toString().trim().matches("(\\+52)?\\d{10}")) {
            campo.setError(null);
            return true;
        }
        campo.setError("Número no válido");
        return false;
    }
}
