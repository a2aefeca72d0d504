/*
 * Shows the car whose id Configuracion keeps as usuPlacas and records where the valet parked it.
 * onCreate wires the buttons and at once calls auto(), which posts the valet and car ids to auto8
 * and fills the plate and description labels. The location button reads the device's last known
 * fix and passes it to registrar(), which posts it to auto35 and, on "ok", moves to
 * ListaUbicacion. Both requests share one lazily created Volley queue that onDestroy stops. Both
 * send network failures to errorConexion, whose retry repeats whichever call failed.
 */
package mx.rendadex.valet.Ubicacion;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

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
import mx.rendadex.valet.Configuracion;
import mx.rendadex.valet.Controller.qr_lista;
import mx.rendadex.valet.Global;
import mx.rendadex.valet.Menu;
import mx.rendadex.valet.R;
import mx.rendadex.valet.Ticket;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Auto por estacionar (Conf.getUsuPlacas()): muestra placa y descripcion (auto8), registra donde
 * quedo estacionado (auto35) y abre su Ticket, Compartir (qr_lista) o Cancelar.
 */
public class Ubicacion extends Menu {
    /**
     * Matched in onRequestPermissionsResult, so the location is read again only after this
     * permission prompt.
     */
    private static final int REQUEST_UBICACION = 1;
    private Configuracion Conf;
    private LoadingProcess loadingProcess;
    private RequestQueue requestQueue;
    TextView placa, descripcion;
    Button btnUbicacion, btnTicket, btnCompartir, btnCancelar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ubicacion);
        Conf = new Configuracion(this);
        loadingProcess = new LoadingProcess(this);
        placa = findViewById(R.id.placa);
        descripcion = findViewById(R.id.descripcion);
        btnUbicacion = findViewById(R.id.btnUbicacion);
        btnTicket = findViewById(R.id.btnTicket);
        btnCompartir = findViewById(R.id.btnCompartir);
        btnCancelar = findViewById(R.id.btnCancelar);
        btnUbicacion.setOnClickListener(v -> ubicacion());
        btnTicket.setOnClickListener(v -> abrir(Ticket.class));
        btnCompartir.setOnClickListener(v -> abrir(qr_lista.class));
        btnCancelar.setOnClickListener(v -> abrir(Cancelar.class));
        auto();
    }

    /**
     * Finishes this screen after starting the next one, so Back from Ticket, qr_lista or Cancelar
     * does not return here.
     */
    private void abrir(Class<?> pantalla) {
        startActivity(new Intent(getApplicationContext(), pantalla));
        finish();
    }

    public void auto() {
        loadingProcess.show();
        String URL = "https://parking.example/app/auto8.php";
        // Created on first use and reused by registrar and by every retry, so repeated loads share
        // one queue and its threads.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingProcess.cancel();
                // The body may hold several JSON arrays back to back; replacing every "][" with
                // "," joins them into one flat array, e.g. ["a","b"]["c"] becomes ["a","b","c"],
                // and indices 4 and 5 then count across the joined array.
                String respuesta = response.replace("][", ",");
                // A reply of "error" (any case) or an empty body leaves the labels unchanged; a
                // body that isn't a JSON array, or has fewer than six elements, throws
                // JSONException and is only logged.
                if (!respuesta.equalsIgnoreCase("error") && respuesta.length() > 0) {
                    try {
                        JSONArray ja1 = new JSONArray(respuesta);
                        placa.setText(ja1.getString(4));
                        descripcion.setText(ja1.getString(5));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner is hidden before the dialog; null tells errorConexion that Retry
                // must repeat this car lookup.
                loadingProcess.cancel();
                errorConexion(null);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("idvalet", Conf.getUsuValet());
                params.put("id", Conf.getUsuPlacas());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /** Toma la ultima ubicacion conocida del dispositivo: GPS, si no la hay, la de red. */
    public void ubicacion() {
        // Without fine-location permission this asks for it and returns; the answer arrives in
        // onRequestPermissionsResult, which calls this method again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_UBICACION);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // The GPS fix is preferred and the network fix is used only when none is cached; both are
        // earlier readings, not a fresh one, and either can be null.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            ToastValet.mostrarToastIncorrecto(this, "No se pudo obtener la ubicación");
        } else {
            registrar(location);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs again only for this request code with a granted first result; a denial or an empty
        // result, as from a cancelled prompt, does nothing until the button is tapped again.
        if (requestCode == REQUEST_UBICACION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ubicacion();
        }
    }

    /**
     * location is final so getParams and the error listener use the same fix; a retry sends the
     * same coordinates again instead of reading a new one.
     */
    public void registrar(final Location location) {
        loadingProcess.show();
        String URL = "https://parking.example/app/auto35.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingProcess.cancel();
                // Only "ok", after trimming and ignoring case, counts as success; any other body
                // shows the failure toast and keeps this screen open for another try.
                if (response.trim().equalsIgnoreCase("ok")) {
                    ToastValet.mostrarToastCorrecto(Ubicacion.this, "Ubicación registrada");
                    abrir(ListaUbicacion.class);
                } else {
                    ToastValet.mostrarToastIncorrecto(Ubicacion.this, "No se pudo registrar la ubicación");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingProcess.cancel();
                errorConexion(location);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", Conf.getUsuPlacas());
                params.put("idvalet", Conf.getUsuValet());
                // The doubles go as String.valueOf text, e.g. 19.4326 and -99.1332.
                params.put("latitud", String.valueOf(location.getLatitude()));
                params.put("longitud", String.valueOf(location.getLongitude()));
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /** Reintentar repite la consulta del auto (location null) o el registro de la ubicacion. */
    private void errorConexion(final Location location) {
        // Retry repeats the call that failed; the negative button only closes the dialog, so the
        // screen keeps whatever it already shows.
        AlertaValet.showCustomDialog(this, new DialogCallback() {
            @Override
            public void onPositiveClick() {
                if (location == null) {
                    auto();
                } else {
                    registrar(location);
                }
            }

            @Override
            public void onNegativeClick() {}
        }, Global.getTituloAlerta(), "Error de conexión", Global.getTextoBtnReintentar(), Global.getTextoBtnNegativo(), true, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads so they don't outlive the activity; the check
        // covers a screen destroyed before any request created the queue.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back lands on ListaUbicacion once super has finished this screen.
        startActivity(new Intent(getApplicationContext(), ListaUbicacion.class));
    }
}
