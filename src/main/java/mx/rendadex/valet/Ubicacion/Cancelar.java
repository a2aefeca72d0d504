/*
 * Lets the user submit a typed reason to the server and returns to the dashboard on success.
 * Tapping the continue button disables it, shows the loading indicator and calls Registrar.
 * Registrar checks the text and POSTs it with the Conf values id and chofer. A response body of
 * exactly "error" shows a failure dialog, and a network failure is only logged. Both of these, and
 * an empty reason, restore the button so the user can retry. Validacion offers the same Registrar
 * path behind a confirmation dialog. The request queue is created on first use and stopped in
 * onDestroy.
 */
package mx.rendadex.valet.Ubicacion;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import mx.rendadex.valet.Componentes.OpcionesBotones;
import mx.rendadex.valet.Componentes.ToastValet;
import mx.rendadex.valet.Configuracion;
import mx.rendadex.valet.DashBoardActivity;
import mx.rendadex.valet.Global;
import mx.rendadex.valet.Menu;
import mx.rendadex.valet.R;

public class Cancelar extends Menu {
    /**
     * btnContinuar is disabled while a request is pending and re-enabled by each failure path,
     * which keeps a second tap from queuing a duplicate request.
     */
    Button btnContinuar; EditText descripcion;
    private Configuracion Conf;
    private LoadingProcess loadingProcess;
    /**
     * Created lazily by Registrar and reused by later submissions; stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancelar);
        Conf = new Configuracion(this);
        loadingProcess=new LoadingProcess(this);
        btnContinuar = findViewById(R.id.btnContinuar);
        descripcion = findViewById(R.id.descripcion);
        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Success leaves the button disabled because the activity finishes; empty text, an
                // "error" reply and a network error each re-enable it.
                btnContinuar.setEnabled(false);
                // Each re-enabling path pairs this with botonPresionado(btnContinuar, 1).
                OpcionesBotones.botonPresionado(btnContinuar,0);
                loadingProcess.show();
                Registrar();
            }
        });
    }



    /**
     * The positive choice runs Registrar under the loading indicator; the negative choice restores
     * the button and leaves for the dashboard.
     */
    public void Validacion(){
        AlertaValet.showCustomDialog(Cancelar.this,
                new DialogCallback() {
                    @Override
                    public void onPositiveClick() {
                        loadingProcess.show();
                        Registrar();
                    }

                    @Override
                    public void onNegativeClick() {
                        btnContinuar.setEnabled(true);
                        OpcionesBotones.botonPresionado(btnContinuar,1);
                        Intent i = new Intent(getApplicationContext(), DashBoardActivity.class);
                        startActivity(i);
                        finish();
                    }
                }, Global.getTituloAlerta(), "¿Desea registrar la cancelación del auto?", Global.getTextoBtnPositivo(), Global.getTextoBtnNegativo(), true, true);
    }

    /**
     * Undoes everything the click handler set up (loader, disabled button, button style) before
     * showing the message, so the user can correct the text and tap again.
     */
    public void errorRegistrar()
    {
        loadingProcess.cancel();
        btnContinuar.setEnabled(true);
        OpcionesBotones.botonPresionado(btnContinuar,1);
        ToastValet.mostrarToastIncorrecto(this, "El campo razón está vacio");
    }
    public void Registrar() {
        // An empty or whitespace-only reason is rejected here; the reason is sent trimmed.
        if (descripcion.getText().toString().trim().equals(""))
        {
            errorRegistrar();
        }else
        if (descripcion.getText().toString().equals(" ")){
            errorRegistrar();
        }else {
            String URL = "https://parking.example/app/auto20.php";
            // One queue per activity instance, so repeated submissions share it.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only an exact "error" body counts as failure; any other body, including an
                    // empty one, takes the success branch.
                    if (response.equals("error")) {
                        loadingProcess.cancel();
                        btnContinuar.setEnabled(true);
                        OpcionesBotones.botonPresionado(btnContinuar,1);
                        // The positive button leaves for the dashboard; the negative one does
                        // nothing, so the user stays here to retry.
                        AlertaValet.showCustomDialog(Cancelar.this,
                                new DialogCallback() {
                                    @Override
                                    public void onPositiveClick() {
                                        Intent i = new Intent(getApplicationContext(), DashBoardActivity.class);
                                        startActivity(i);
                                        finish();
                                    }

                                    @Override
                                    public void onNegativeClick() {
                                    }
                                }, Global.getTituloAlerta(), "Registro de Cancelación de Auto No Exitoso", Global.getTextoBtnPositivo(), Global.getTextoBtnNegativo(), true, false);
                    } else {
                        ToastValet.mostrarToastCorrecto(Cancelar.this, "Registro de cancelación de auto exitosa");
                        Intent i = new Intent(getApplicationContext(), DashBoardActivity.class);
                        startActivity(i);
                        finish();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP failures show no message; the error is only logged and the
                    // button is restored for a retry.
                    loadingProcess.cancel();
                    btnContinuar.setEnabled(true);
                    OpcionesBotones.botonPresionado(btnContinuar,1);
                    Log.e("TAG", "Error: " + error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", Conf.getUsuPlacas().trim());
                    params.put("chofer", Conf.getUsuId().trim());
                    params.put("descripcion", descripcion.getText().toString().trim());
                    return params;
                }

            };
            requestQueue.add(stringRequest);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads so the queue created by this activity does not
        // outlive it.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        // After the superclass handling, a new ListaUbicacion is started, and its onCreate reloads
        // the list from the server.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), ListaUbicacion.class);
        startActivity(intent);
    }

}
