/*
 * Shows one vehicle record for handover and lets the valet either record a cash payment or save a
 * comment on it. onCreate binds the views and calls consulta, which posts the record ID from
 * Conf.getUsuPlacas and parses the reply into ja1. infovalet then fills the labels, shows or hides
 * the comment and first-photo sections, and loads that photo from Firebase Storage through Glide.
 * The two action buttons call pagarEfec and registrar, which post the same ID to separate
 * endpoints and return to ListaEntregar on any reply other than "error". All three requests share
 * one lazily created Volley queue, which onDestroy stops.
 */
package mx.rendadex.valet.Entregar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.rey.material.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import mx.rendadex.valet.Componentes.AlertaValet;
import mx.rendadex.valet.Componentes.DialogCallback;
import mx.rendadex.valet.Componentes.LoadingProcess;
import mx.rendadex.valet.Componentes.OpcionesBotones;
import mx.rendadex.valet.Componentes.ToastValet;
import mx.rendadex.valet.Configuracion;
import mx.rendadex.valet.Global;
import mx.rendadex.valet.IncidenciaActivity;
import mx.rendadex.valet.Menu;
import mx.rendadex.valet.R;

import org.json.JSONArray;
import org.json.JSONException;

public class Entregar extends Menu {

    Button btnContinuar, btnEfectivo, btnIncidencia;
    EditText descripcion;
    TextView comercio, folio, placa, tarifa,fecha,Pago, comentarios, espacioEfectivo;
    FirebaseStorage storage;
    StorageReference storageReference;
    private Configuracion Conf;
    /**
     * Flat array of the current record's values, set by consulta and read by index in infovalet.
     * It is null until the first reply parses.
     */
    JSONArray ja1;
    ImageView view1, view2, view3;
    LoadingProcess loadingProcess;
    /**
     * Created by whichever of consulta, pagarEfec or registrar runs first, and reused by the
     * others after that.
     */
    private RequestQueue requestQueue;
    LinearLayout comen, comen2, Foto1View, Foto2View, Foto3View, espacio1, espacio2, espacio3, espacio8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entregar);
        Conf = new Configuracion(this);
        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();
        loadingProcess = new LoadingProcess(this);
        comercio = findViewById(R.id.setComercio);
        folio = findViewById(R.id.setFolio);
        placa = findViewById(R.id.setPlaca);
        tarifa = findViewById(R.id.setCosto);
        fecha = findViewById(R.id.setFecha);
        comentarios = findViewById(R.id.setComentarios);
        descripcion = findViewById(R.id.descripcion);
        btnContinuar = findViewById(R.id.btnRegistrar);
        comen = findViewById(R.id.comen);
        comen2 = findViewById(R.id.comen2);
        Foto1View = findViewById(R.id.Foto1View);
        Foto2View = findViewById(R.id.Foto2View);
        Foto3View = findViewById(R.id.Foto3View);
        espacio1 = findViewById(R.id.espacio1);
        espacio2 = findViewById(R.id.espacio2);
        espacio3 = findViewById(R.id.espacio3);
        espacio8 = findViewById(R.id.espacio8);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);

        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request so a second tap cannot post the comment twice. The
                // network-error path of registrar and the positive option of
                // alertaErrorAlRegistrar enable it again.
                btnContinuar.setEnabled(false);
                OpcionesBotones.botonPresionado(btnContinuar, 0);
                loadingProcess.show();
                registrar();
            }
        });
        btnIncidencia = findViewById(R.id.btnIncidencia);
        btnIncidencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpcionesBotones.botonPresionado(btnIncidencia, 0);
                Intent i = new Intent(getApplicationContext(), IncidenciaActivity.class);
                startActivity(i);
                // Finishing removes this screen from the back stack before the incident screen
                // takes over.
                finish();
            }
        });
        Pago = findViewById(R.id.Pago);
        espacioEfectivo = findViewById(R.id.espacioEfectivo);

        btnEfectivo = findViewById(R.id.btnEfectivo);
        btnEfectivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled for the same reason. It is enabled again on a network error or when the
                // user chooses the negative option on the "Pago No Exitoso" dialog.
                btnEfectivo.setEnabled(false);
                OpcionesBotones.botonPresionado(btnEfectivo, 0);
                loadingProcess.show();
                pagarEfec();
            }
        });
        // The record shown here comes only from this request; nothing else in the activity loads
        // it.
        consulta();

    }

    /**
     * Posts the record ID to the lookup endpoint. On a parseable reply it sets ja1, drives the
     * cash controls and payment label from field 10, and then calls infovalet. An empty reply does
     * nothing, and a parse failure is only printed, so the screen keeps its layout values.
     */
    public void consulta() {
        String URL = "https://server.example/app/auto13.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Joins concatenated JSON arrays into a single array
                        String cadena = response.replace("][", ",");
                        if (cadena.length() > 0) {
                            try {
                                // For example, a reply of ["5","Shop"]["ABC"] becomes
                                // ["5","Shop","ABC"], so values from several arrays are read with
                                // one running index.
                                ja1 = new JSONArray(cadena);
                                // Index 10 holds the payment status
                                if (ja1.getString(10).equals("0") || ja1.getString(10).equals("3")){
                                    espacioEfectivo.setVisibility(View.VISIBLE);
                                    btnEfectivo.setVisibility(View.VISIBLE);
                                } else{
                                    espacioEfectivo.setVisibility(View.GONE);
                                    btnEfectivo.setVisibility(View.GONE);
                                }
                                // Status 1 and status 2 name the card or cash payment. Any other
                                // value leaves Pago with its earlier text.
                                if (ja1.getString(10).equals("0") || ja1.getString(10).equals("3")){
                                    Pago.setText("Ninguno");
                                } else if (ja1.getString(10).equals("1")) {
                                    Pago.setText("Realizado por Tarjeta");
                                } else if (ja1.getString(10).equals("2")) {
                                    Pago.setText("Recibido en Efectivo");
                                }
                                // Called only after ja1 is set, because infovalet reads it without
                                // a null check.
                                infovalet();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Error ", "Id: " + error.toString());
                        // This request shows no loading dialog, so only the alert is raised.
                        // Confirming the alert re-enables btnContinuar.
                        alertaErrorAlRegistrar("No se ha podido establecer comunicación con el servidor, inténtelo de nuevo"); }
                }){ @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            Map<String, String> params = new HashMap<>();
            // The record ID that ListaEntregar stored through Conf.setUsuPlacas before starting
            // this screen.
            params.put("id", Conf.getUsuPlacas());
            return params;
        }
        }; requestQueue.add(stringRequest);

    }
    /**
     * Fills comercio from field 1, folio from 0, placa from 2, tarifa from 4 and fecha from 3. A
     * missing index throws JSONException, which is rethrown unchecked and so propagates out of
     * consulta's response callback, unlike the parse error that consulta only prints.
     */
    public void infovalet() {
        try {
            comercio.setText(ja1.getString(1));
            folio.setText(ja1.getString(0));
            placa.setText(ja1.getString(2));
            tarifa.setText(ja1.getString(4));
            fecha.setText(ja1.getString(3));
            // When field 9 holds a comment, it is shown as text while comen2, the save button and
            // espacio8 are hidden, so registrar cannot be started from this screen.
            if (ja1.getString(9).equals("")){
                comen.setVisibility(View.GONE);
            } else{
                comen.setVisibility(View.VISIBLE);
                comen2.setVisibility(View.GONE);
                btnContinuar.setVisibility(View.GONE);
                espacio8.setVisibility(View.GONE);
                comentarios.setText(ja1.getString(9));
            }if (ja1.getString(6).equals("")){
                Foto1View.setVisibility(View.GONE);
                espacio1.setVisibility(View.GONE);
            }else{
                Foto1View.setVisibility(View.VISIBLE);
                espacio1.setVisibility(View.VISIBLE);
                // The download URL is resolved asynchronously. On failure nothing happens, so
                // view1 keeps whatever it already shows.
                storageReference.child(Conf.getNip()+"/auto/"+ja1.getString(6)).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        // Loads the image into view1, with a fallback drawable on error
                        Glide.with(Entregar.this)
                                .load(uri)
                                .error(R.drawable.login)
                                .centerInside()
                                .into(view1);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                    }
                });
            }        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Asks for confirmation before the comment is saved. The positive option shows the loading
     * dialog and calls registrar; the negative option re-enables btnContinuar and restores its
     * style.
     */
    public void validar() {
        AlertaValet.showCustomDialog(Entregar.this, new DialogCallback() {
            @Override
            public void onPositiveClick() {
                loadingProcess.show();
                registrar();
            }
            @Override
            public void onNegativeClick() {
                btnContinuar.setEnabled(true);
                OpcionesBotones.botonPresionado(btnContinuar, 1);
            }
        }, Global.getTituloAlerta(), "¿Desea Registrar El Comentario ?", Global.getTextoBtnPositivo(), Global.getTextoBtnNegativo(), true, true);
    }

    /**
     * Posts the record ID to the cash-payment endpoint. Any reply except the exact text "error"
     * counts as success: a toast is shown and the screen returns to ListaEntregar. On "error" a
     * dialog offers two choices: the positive option returns to the list, and the negative option
     * stays here with the cash button re-enabled for another try.
     */
    public void pagarEfec() {
        String URL = "https://server.example/app/auto31.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The loading dialog closes first on every reply, before either the error
                        // dialog or the success toast.
                        loadingProcess.cancel();
                        if (response.equals("error")) {
                            AlertaValet.showCustomDialog(Entregar.this, new DialogCallback() {
                                @Override
                                public void onPositiveClick() {
                                    Intent i = new Intent(getApplicationContext(), ListaEntregar.class);
                                    startActivity(i);
                                    finish();
                                }
                                @Override
                                public void onNegativeClick() {
                                    btnEfectivo.setEnabled(true);
                                    OpcionesBotones.botonPresionado(btnEfectivo, 1);
                                }
                            }, Global.getTituloAlerta(), "Pago No Exitoso", Global.getTextoBtnPositivo(), Global.getTextoBtnNegativo(), true, true);
                        } else {
                            ToastValet.mostrarToastCorrecto(Entregar.this, "Pago Exitoso");
                            Intent i = new Intent(getApplicationContext(), ListaEntregar.class);
                            startActivity(i);
                            finish();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike consulta, a network error raises no alert here; the button is
                        // only re-enabled so the user can try again.
                        Log.e("Error ", "Id: " + error.toString());
                        loadingProcess.cancel();
                        btnEfectivo.setEnabled(true);
                        OpcionesBotones.botonPresionado(btnEfectivo, 1); }
                }){ @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", Conf.getUsuPlacas());
                return params;
            }
        }; requestQueue.add(stringRequest);

    }

    /**
     * Saves the trimmed text of descripcion as the comment for the record ID. As in pagarEfec,
     * only the exact reply "error" is a failure. Both the success path and the failure dialog's
     * positive option go back to ListaEntregar.
     */
    public void registrar() {
        String URL = "https://server.example/app/auto14.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingProcess.cancel();
                        if (response.equals("error")) {
                            AlertaValet.showCustomDialog(Entregar.this, new DialogCallback() {
                                @Override
                                public void onPositiveClick() {
                                    Intent i = new Intent(getApplicationContext(), ListaEntregar.class);
                                    startActivity(i);
                                    finish();
                                }

                                @Override
                                public void onNegativeClick() {
                                }
                            }, Global.getTituloAlerta(), "Registro de Comentarios No Exitosa", Global.getTextoBtnPositivo(), Global.getTextoBtnNegativo(), true, false);
                        } else {
                            ToastValet.mostrarToastCorrecto(Entregar.this, "Registro de Comentarios Exitosa");
                            Intent i = new Intent(getApplicationContext(), ListaEntregar.class);
                            startActivity(i);
                            finish();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Error ", "Id: " + error.toString());
                        loadingProcess.cancel();
                        btnContinuar.setEnabled(true);
                        OpcionesBotones.botonPresionado(btnContinuar, 1);
                        alertaErrorAlRegistrar("Error al registrar auto \n\nNo se ha podido establecer comunicación con el servidor, inténtelo de nuevo");
                    }
                }){ @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", Conf.getUsuPlacas());
                // Trimming removes leading and trailing spaces; an empty field is still posted.
                params.put("comentarios", descripcion.getText().toString().trim());
                return params;
            }
        }; requestQueue.add(stringRequest);

    }

    /**
     * Styles btnContinuar by state. 0 sets the pressed background and text colour without changing
     * the enabled flag. 1 restores the ripple background and the other text colour and enables the
     * button. Any other value does nothing.
     */
    public void botonPresionado(int estado) {
        if (estado == 0) {
            btnContinuar.setBackgroundResource(R.drawable.btn_presionado);
            btnContinuar.setTextColor(0xFF5A6C81);
        } else if (estado == 1) {
            btnContinuar.setBackgroundResource(R.drawable.ripple_effect);
            btnContinuar.setTextColor(0xFF27374A);
            btnContinuar.setEnabled(true);
        }
    }

    /**
     * Shows a server-communication alert with the given text. Confirming it re-enables
     * btnContinuar and restores its style, so registrar can be started again.
     */
    public void alertaErrorAlRegistrar(String texto) {
        AlertaValet.showCustomDialog(this, new DialogCallback() {
            @Override
            public void onPositiveClick() {
                btnContinuar.setEnabled(true);
                OpcionesBotones.botonPresionado(btnContinuar, 1);
            }
            @Override
            public void onNegativeClick() {
            }
        }, Global.getTituloAlerta(), texto, Global.getTextoBtnPositivo(), Global.getTextoBtnNegativo(), true, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the shared queue keeps queued requests from being dispatched after the activity
        // is gone.
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * Besides the default back behaviour, starts a new ListaEntregar, whose onCreate fetches the
     * list again.
     */
    public void onBackPressed(){
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), ListaEntregar.class);
        startActivity(intent);
    }
}
