/*
 * Sends a free-text incident for the car whose id is stored in Configuracion. The send button
 * rejects a blank description; otherwise enviar POSTs the car id, the valet id and the trimmed
 * text. An "ok" reply returns to the dashboard and finishes this screen. Any other reply keeps the
 * form for another try, and a network error offers a retry dialog that calls enviar again.
 */
package mx.rendadex.valet;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import mx.rendadex.valet.Componentes.AlertaValet;
import mx.rendadex.valet.Componentes.DialogCallback;
import mx.rendadex.valet.Componentes.LoadingProcess;
import mx.rendadex.valet.Componentes.ToastValet;

/**
 * Registra una incidencia (auto36) para el auto de Conf.getUsuPlacas().
 */
public class IncidenciaActivity extends Menu {
    private Configuracion Conf;
    private LoadingProcess loadingProcess;
    private RequestQueue requestQueue;
    EditText descripcion;
    Button btnEnviar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incidencia);
        Conf = new Configuracion(this);
        loadingProcess = new LoadingProcess(this);
        descripcion = findViewById(R.id.descripcion);
        btnEnviar = findViewById(R.id.btnEnviar);
        btnEnviar.setOnClickListener(v -> {
            // Whitespace-only text counts as empty, matching the trimmed value that getParams
            // sends.
            if (descripcion.getText().toString().trim().isEmpty()) {
                ToastValet.mostrarToastIncorrecto(this, "El campo descripción está vacío");
            } else {
                enviar();
            }
        });
    }

    public void enviar() {
        // Shown on every attempt, including retries, and cancelled first in both callbacks.
        loadingProcess.show();
        String URL = "https://valet.example/app/auto36.php";
        // Created on the first send and reused by retries.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingProcess.cancel();
                // Case and surrounding whitespace are ignored, so "OK" followed by a newline
                // counts as success.
                if (response.trim().equalsIgnoreCase("ok")) {
                    ToastValet.mostrarToastCorrecto(IncidenciaActivity.this, "Incidencia registrada");
                    startActivity(new Intent(getApplicationContext(), DashBoardActivity.class));
                    // Finishing keeps this form from staying behind the dashboard.
                    finish();
                } else {
                    // Any other reply, including an empty one, leaves the text in place so it can
                    // be resent.
                    ToastValet.mostrarToastIncorrecto(IncidenciaActivity.this, "No se pudo registrar la incidencia");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingProcess.cancel();
                AlertaValet.showCustomDialog(IncidenciaActivity.this, new DialogCallback() {
                    @Override
                    public void onPositiveClick() {
                        // Retry builds a new request, which rereads the current field values.
                        enviar();
                    }

                    @Override
                    public void onNegativeClick() {}
                }, Global.getTituloAlerta(), "Error de conexión", Global.getTextoBtnReintentar(), Global.getTextoBtnNegativo(), true, false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The car id is the value that the Recibir screens store with setUsuPlacas.
                params.put("id", Conf.getUsuPlacas());
                params.put("idvalet", Conf.getUsuValet());
                params.put("descripcion", descripcion.getText().toString().trim());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts requests still waiting in it after the screen is destroyed.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then DashBoardActivity is opened regardless.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), DashBoardActivity.class));
    }
}
