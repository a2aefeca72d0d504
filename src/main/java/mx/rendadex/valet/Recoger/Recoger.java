/*
 * Shows one vehicle to be handed back to its owner and drives the hand-back steps against the
 * valet server. onCreate stores the ids passed in the intent in Configuracion, and lista sends
 * them to the server. lista turns the reply into the ja1 array and, from its positional fields,
 * fills the views, picks which action buttons show and stores the coordinates that onMapReady
 * later reads. Each button disables itself, shows the loading dialog and posts one request that
 * reads those same ids plus fields of ja1. Success or failure then decides which screen comes
 * next.
 */
package mx.rendadex.valet.Recoger;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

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
import mx.rendadex.valet.IncidenciaActivity;
import mx.rendadex.valet.Menu;
import mx.rendadex.valet.R;
import mx.rendadex.valet.TicketEntregaActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class Recoger  extends Menu implements OnMapReadyCallback {
    /**
     * Flattened record returned by lista, read only by position: 4 plates, 5 description, 6 photo
     * name, 11 and 12 latitude and longitude, 13 comments, 19 and 28 timestamps, 21 token, 26 type
     * code, 27 payment state. The request builders read it later, so it must be filled by lista
     * first.
     */
    JSONArray ja1;
    private GoogleMap mMap;
    private Configuracion Conf;
    TextView textViewPlacas, textViewDescripcion, textViewComentarios, textViewfoto1, textViewTituloMapa, Pago, espacioEfectivo;
    LinearLayout linLayViewfoto1, lin_lay_mapa, lay_ubic;

    Button btnContinuar, btnNotificar, btnIncidencia, btnNotificarEspera, btnEfectivo;
    StorageReference storageReference;
    FirebaseStorage storage;
    ImageView imageViewFoto1;
    /**
     * Written only inside recoger2's getParams, just before it is sent as the "tipo" parameter.
     */
    int tipo;
    LoadingProcess loadingProcess;
    /**
     * Created lazily by whichever request runs first, then shared by all four request methods and
     * stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Normalised in onCreate so none of these three stays null; an empty string means the intent
     * carried no ids.
     */
    private String tipoNotificacion = "";
    private String idValet = "";
    private String idUsuario = "";

    /**
     * Reads the ids, starts loading the record, then binds views and click handlers; each action
     * button follows the same disable, mark pressed, show loading, send request sequence.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recoger);

        Conf = new Configuracion(this);

        Intent intent = getIntent();
        // Any extra that is absent yields null; a restart of this screen with a bare Intent, as
        // recoger4 and notificar_espera do, takes the else branch.
        tipoNotificacion = intent.getStringExtra("tipoNoti");
        idValet = intent.getStringExtra("idValet");
        idUsuario = intent.getStringExtra("idUsuario");

        // Ids are copied into Configuracion only when all three extras arrive. Otherwise the ids
        // saved by an earlier launch stay in Configuracion and lista reloads that same vehicle.
        if(tipoNotificacion!=null && idValet!= null && idUsuario!=null){
            Log.e("FuncionaDatos", "Datos en el intent idUsuario: " + idUsuario + " idValet: " + idValet);
            Conf.setUsuPlacas(idUsuario);
            Conf.setUsuValet(idValet);
        }else{
            Log.e("INTENT", "No se enviaron los datos");
            tipoNotificacion = "";
            idValet = "";
            idUsuario = "";
        }

        // Safe to call before the findViewById lines because Volley delivers the response on the
        // main thread after onCreate has returned, by which time every view field below is
        // assigned.
        lista();

        textViewPlacas = findViewById(R.id.textViewPlacas);
        textViewDescripcion = findViewById(R.id.textViewDescripcion);
        textViewComentarios = findViewById(R.id.textViewComentarios);

        textViewfoto1 = findViewById(R.id.textViewfoto1);

        // Placeholder text stays visible until descargarImagen either replaces it with the image
        // or swaps in the failure text.
        textViewfoto1.setText(Global.getTexto1Imagenes());

        linLayViewfoto1 = findViewById(R.id.linLayViewfoto1);

        imageViewFoto1 = findViewById(R.id.imageViewFoto1);

        // The root reference is kept so descargarImagen can build child paths from it.
        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();

        loadingProcess = new LoadingProcess(Recoger.this);

        lin_lay_mapa = findViewById(R.id.lin_lay_mapa);
        lay_ubic = findViewById(R.id.lay_ubic);

        textViewTituloMapa = findViewById(R.id.valet);

        btnContinuar = findViewById(R.id.btnContinuar);
        // Disabling first stops a second tap from sending the delivery twice while the request is
        // pending; recoger2 is called directly, without the confirmation dialog in recoger.
        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnContinuar.setEnabled(false);
                OpcionesBotones.botonPresionado(btnContinuar, 0);
                loadingProcess.show();
                recoger2();
            }
        });

        btnNotificar = findViewById(R.id.btnNotificar);
        // Goes straight to recoger4 without the confirmation dialog in recoger3.
        btnNotificar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnNotificar.setEnabled(false);
                OpcionesBotones.botonPresionado(btnNotificar, 0);
                loadingProcess.show();
                recoger4();
            }
        });

        btnNotificarEspera = findViewById(R.id.btnNotificarEspera);
        // Uses the same disable-then-request pattern; the error listener of notificar_espera
        // re-enables this button.
        btnNotificarEspera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnNotificarEspera.setEnabled(false);
                OpcionesBotones.botonPresionado(btnNotificarEspera, 0);
                loadingProcess.show();
                notificar_espera();
            }
        });

        btnIncidencia = findViewById(R.id.btnIncidencia);
        // Not disabled and sends no request; it just replaces this screen with the incident
        // screen.
        btnIncidencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpcionesBotones.botonPresionado(btnIncidencia, 0);
                Intent i = new Intent(getApplicationContext(), IncidenciaActivity.class);
                startActivity(i);
                finish();
            }
        });

        Pago = findViewById(R.id.Pago);
        espacioEfectivo = findViewById(R.id.espacioEfectivo);

        btnEfectivo = findViewById(R.id.btnEfectivo);
        // Cash payment; pagarEfec re-enables this button on a network error or when the user
        // dismisses the failure dialog.
        btnEfectivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnEfectivo.setEnabled(false);
                OpcionesBotones.botonPresionado(btnEfectivo, 0);
                loadingProcess.show();
                pagarEfec();
            }
        });
    }

    /**
     * Posts the valet id and plate id from Configuracion and, on reply, fills every view, sets
     * which buttons show, stores coordinates and asks for the map.
     */
    public void lista() {
        String URL = "https://valet.example/app/auto8.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The server may send several JSON arrays back to back; swapping "][" for
                        // "," merges them into one flat array, e.g. "[1,2][3]" becomes "[1,2,3]",
                        // which is why later fields are addressed by a single running index.
                        String listRecoger = response.replace("][", ",");
                        // An empty reply skips all view setup, leaving default visibility and no
                        // map request.
                        if (listRecoger.length() > 0) {
                            try {
                                ja1 = new JSONArray(listRecoger);
                                Log.e("COORDENADAS", ja1.getString(11));
                                Log.e("COORDENADAS", ja1.getString(12));
                                // Coordinates go to Configuracion before getMapAsync below,
                                // because onMapReady reads them from there rather than from ja1.
                                Conf.setUsuLatitud(ja1.getString(11));
                                Conf.setUsuLongitud(ja1.getString(12));
                                textViewDescripcion.setText(ja1.getString(5));
                                textViewPlacas.setText(ja1.getString(4));
                                textViewComentarios.setText(ja1.getString(13));
                                // The photo is fetched only when field 6 is non-empty and not the
                                // literal "undefine"; otherwise the whole photo block is hidden.
                                if(!ja1.getString(6).isEmpty() && ja1.getString(6)!=null && !ja1.getString(6).equals("undefine")){
                                    descargarImagen(ja1.getString(6));
                                }else{
                                    linLayViewfoto1.setVisibility(View.GONE);
                                }
                                // Requests the map even when the coordinates are "00.00", in which
                                // case only the container is hidden below.
                                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                                        .findFragmentById(R.id.map);
                                mapFragment.getMapAsync(Recoger.this);

                                // Both coordinates must equal "00.00" after trimming for the map
                                // to be hidden and the title replaced; one zero coordinate alone
                                // keeps the map visible.
                                if(ja1.getString(11).trim().equalsIgnoreCase("00.00") && ja1.getString(12).trim().equalsIgnoreCase("00.00")){
                                    lin_lay_mapa.setVisibility(View.GONE);
                                    textViewTituloMapa.setText("Sin ubicación registrada");
                                }

                                // Field 27 values "0" and "3" show the cash button and its label;
                                // any other value hides them.
                                if (ja1.getString(27).equals("0") || ja1.getString(27).equals("3")) {
                                    espacioEfectivo.setVisibility(View.VISIBLE);
                                    btnEfectivo.setVisibility(View.VISIBLE);
                                } else {
                                    espacioEfectivo.setVisibility(View.GONE);
                                    btnEfectivo.setVisibility(View.GONE);
                                }

                                // Maps field 27 to the payment label: "0" or "3" to "Ninguno", "1"
                                // to card, "2" to cash. Any other value leaves the layout's text
                                // unchanged.
                                if (ja1.getString(27).equals("0") || ja1.getString(27).equals("3")) {
                                    Pago.setText("Ninguno");
                                } else if (ja1.getString(27).equals("1")) {
                                    Pago.setText("Realizado por Tarjeta");
                                } else if (ja1.getString(27).equals("2")) {
                                    Pago.setText("Recibido en Efectivo");
                                }

                                // With field 19 at the all-zero timestamp only the notify button
                                // shows. Otherwise field 28 picks between Continuar plus the
                                // waiting notice (zero timestamp, location views hidden) and
                                // Continuar alone.
                                if (ja1.getString(19).equals("0000-00-00 00:00:00")) {
                                    btnNotificar.setVisibility(View.VISIBLE);
                                    btnContinuar.setVisibility(View.GONE);
                                    btnNotificarEspera.setVisibility(View.GONE);
                                } else {
                                    if (ja1.getString(28).equals("0000-00-00 00:00:00")) {
                                        lay_ubic.setVisibility(View.GONE);
                                        lin_lay_mapa.setVisibility(View.GONE);
                                        btnNotificar.setVisibility(View.GONE);
                                        btnContinuar.setVisibility(View.VISIBLE);
                                        btnNotificarEspera.setVisibility(View.VISIBLE);
                                    } else {
                                        // Both timestamps set: only Continuar remains, and the map
                                        // and location block keep the visibility set above.
                                        btnNotificar.setVisibility(View.GONE);
                                        btnContinuar.setVisibility(View.VISIBLE);
                                        btnNotificarEspera.setVisibility(View.GONE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed load leaves the views as laid out and only shows the message dialog;
                // nothing is retried.
                Log.e("Error ", "Id: " + error.toString());
                alertaErrorAlRegistrar("No se ha podido establecer comunicación con el servidor, inténtelo de nuevo");
            }
        })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Both values come from Configuracion, so they reflect either this launch's extras
                // or whatever an earlier launch stored.
                Map<String, String> params = new HashMap<String, String>();
                params.put("idvalet", Conf.getUsuValet());
                params.put("id", Conf.getUsuPlacas());
                Log.e("params", params.toString());
                return params;
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * Records a cash payment for the plate id in Configuracion; the reply text decides between
     * returning to the pickup list and letting the user retry.
     */
    public void pagarEfec() {
        String URL = "https://valet.example/app/auto31.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingProcess.cancel();

                        // Only the exact reply "error" counts as failure; any other text,
                        // including an empty body, is treated as a successful payment.
                        if(response.equals("error")){
                            AlertaValet.showCustomDialog(Recoger.this, new DialogCallback() {
                                @Override
                                public void onPositiveClick() {
                                    Intent i = new Intent(getApplicationContext(), ListaRecoger.class);
                                    startActivity(i);
                                    finish();
                                }

                                @Override
                                public void onNegativeClick() {
                                    // Declining the failure dialog keeps the user here and
                                    // re-enables the cash button so payment can be retried.
                                    btnEfectivo.setEnabled(true);
                                    OpcionesBotones.botonPresionado(btnEfectivo, 1);
                                }
                            }, Global.getTituloAlerta(), "Pago No Exitoso", Global.getTextoBtnPositivo(), Global.getTextoBtnNegativo(), true, true);

                        }else{
                            // On success the pickup list is reopened and this screen finishes, so
                            // back navigation does not return to a paid vehicle.
                            ToastValet.mostrarToastCorrecto(Recoger.this, "Pago Exitoso");
                            Intent i = new Intent(getApplicationContext(), ListaRecoger.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error ", "Id: " + error.toString());
                // Network failures hide the loader and re-enable the button without any dialog.
                loadingProcess.cancel();
                btnEfectivo.setEnabled(true);
                OpcionesBotones.botonPresionado(btnEfectivo, 1);
            }
        })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Only the plate id is sent; the payment request does not read ja1.
                params.put("id", Conf.getUsuPlacas());
                return params;
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * Looks up a download URL under the folder named by Conf.getNip(), subfolder "auto", then the
     * given file name, and loads it asynchronously.
     */
    public void descargarImagen(String nombreImagen) {
        storageReference.child(Conf.getNip() + "/auto/" + nombreImagen).getDownloadUrl()
                .addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        // Glide shows error_icon if the image itself fails to load; the
                        // placeholder text is hidden as soon as the URL is obtained.
                        Glide.with(Recoger.this).load(uri)
                                .error(R.drawable.error_icon).centerInside().into(imageViewFoto1);
                        textViewfoto1.setVisibility(View.GONE);
                        imageViewFoto1.setVisibility(View.VISIBLE);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        // When no URL can be obtained the image stays hidden and only the
                        // placeholder text changes.
                        textViewfoto1.setText(Global.getTexto2Imagenes());
                    }
                });
    }

    /**
     * Confirmation step for notifying the user; accepting shows the loader and calls recoger4,
     * declining re-enables the notify button.
     */
    public void recoger3() {
        AlertaValet.showCustomDialog(Recoger.this, new DialogCallback() {
            @Override
            public void onPositiveClick() {
                loadingProcess.show();
                recoger4();
            }

            @Override
            public void onNegativeClick() {
                btnNotificar.setEnabled(true);
                OpcionesBotones.botonPresionado(btnNotificar, 1);
            }
        }, Global.getTituloAlerta(), "Desea Notificar al Usuario?", Global.getTextoBtnPositivo(), Global.getTextoBtnNegativo(), true, true);
    }

    /**
     * Sends the owner notification with the token from field 21 of ja1 and a "valor" string built
     * from the valet, business and plate ids; success reloads this screen.
     */
    public void recoger4() {
        String URL = "https://valet.example/app/auto7.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The loader is hidden only in the failure branch; in the success branch
                        // it disappears when this screen finishes.
                        if(response.equals("error")){
                            loadingProcess.cancel();
                            AlertaValet.showCustomDialog(Recoger.this, new DialogCallback() {
                                @Override
                                public void onPositiveClick() {
                                    Intent i = new Intent(getApplicationContext(), ListaRecoger.class);
                                    startActivity(i);
                                    finish();
                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            }, Global.getTituloAlerta(), "Notificación No Exitosa", Global.getTextoBtnPositivo(), Global.getTextoBtnNegativo(), true, false);
                        }else{
                            ToastValet.mostrarToastCorrecto(Recoger.this, "Notificación Exitosa");
                            // Restarting without extras makes onCreate reuse the ids in
                            // Configuracion, so lista reloads the record and the buttons follow
                            // the updated timestamps.
                            Intent i = new Intent(getApplicationContext(), Recoger.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failure hides the loader and re-enables the notify button without a
                // dialog.
                Log.e("Error ", "Id: " + error.toString());
                loadingProcess.cancel();
                btnNotificar.setEnabled(true);
                OpcionesBotones.botonPresionado(btnNotificar, 1);
            }
        })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The id is put before the try block, so a JSONException while reading field 21
                // still sends the id, and any of token, valor and logo not yet added are omitted.
                params.put("id", Conf.getUsuPlacas());
                try {
                    params.put("token", ja1.getString(21));
                    // "valor" is one string in query form, e.g. ids 5, 2 and 9 give
                    // "id_val=5&id_com=2&id=9".
                    params.put("valor", "id_val=" + Conf.getUsuValet() + "&id_com=" + Conf.getComercio() + "&id=" + Conf.getUsuPlacas());
                    params.put("logo", Conf.getComercioLogo());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return params;
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * Same request shape and reply handling as recoger4 but posts to a different endpoint; it
     * backs the waiting-notice button.
     */
    public void notificar_espera() {
        String URL = "https://valet.example/app/auto32.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only the exact reply "error" shows the failure dialog, whose positive
                        // button returns to the pickup list.
                        if(response.equals("error")){
                            loadingProcess.cancel();
                            AlertaValet.showCustomDialog(Recoger.this, new DialogCallback() {
                                @Override
                                public void onPositiveClick() {
                                    Intent i = new Intent(getApplicationContext(), ListaRecoger.class);
                                    startActivity(i);
                                    finish();
                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            }, Global.getTituloAlerta(), "Notificación No Exitosa", Global.getTextoBtnPositivo(), Global.getTextoBtnNegativo(), true, false);
                        }else{
                            ToastValet.mostrarToastCorrecto(Recoger.this, "Notificación Exitosa");
                            // Like recoger4, success reloads this screen so lista shows the
                            // buttons for the updated state.
                            Intent i = new Intent(getApplicationContext(), Recoger.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error ", "Id: " + error.toString());
                loadingProcess.cancel();
                btnNotificarEspera.setEnabled(true);
                OpcionesBotones.botonPresionado(btnNotificarEspera, 1);
            }
        })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Parameters match recoger4: id, token from field 21, valor and logo.
                params.put("id", Conf.getUsuPlacas());

                try {
                    params.put("token", ja1.getString(21));
                    params.put("valor", "id_val=" + Conf.getUsuValet() + "&id_com=" + Conf.getComercio() + "&id=" + Conf.getUsuPlacas());
                    params.put("logo", Conf.getComercioLogo());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return params;
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * Confirmation before registering the delivery; accepting shows the loader and calls recoger2,
     * declining re-enables Continuar.
     */
    public void recoger() {
        AlertaValet.showCustomDialog(Recoger.this, new DialogCallback() {
            @Override
            public void onPositiveClick() {
                loadingProcess.show();
                recoger2();
            }

            @Override
            public void onNegativeClick() {
                btnContinuar.setEnabled(true);
                OpcionesBotones.botonPresionado(btnContinuar, 1);
            }
        }, Global.getTituloAlerta(), "Desea Registrar la Entrega del Auto ?", Global.getTextoBtnPositivo(), Global.getTextoBtnNegativo(), true, true);
    }

    /**
     * Registers the delivery. Success opens the delivery ticket; the "error" dialog's positive
     * button leads to the dashboard.
     */
    public void recoger2() {
        // The loader is hidden before the reply is inspected, so it goes away on both outcomes.
        String URL = "https://valet.example/app/auto5.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingProcess.cancel();
                        if(response.equals("error")){
                            // On failure the button is restored to its normal look before the
                            // dialog appears.
                            OpcionesBotones.botonPresionado(btnContinuar, 1);
                            AlertaValet.showCustomDialog(Recoger.this, new DialogCallback() {
                                @Override
                                public void onPositiveClick() {
                                    Intent i = new Intent(getApplicationContext(), DashBoardActivity.class);
                                    startActivity(i);
                                    finish();
                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            }, Global.getTituloAlerta(), "Registro de Entrega No Exitosa", Global.getTextoBtnPositivo(), Global.getTextoBtnNegativo(), true, false);
                        }else{
                            ToastValet.mostrarToastCorrecto(Recoger.this, "Registro de Entrega Exitosa");
                            // Success moves on to the delivery ticket screen and finishes this
                            // one.
                            Intent i = new Intent(getApplicationContext(), TicketEntregaActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error ", "Id: " + error.toString());
                loadingProcess.cancel();
                // Network failure restores the button look and shows the communication error
                // dialog, which only closes.
                OpcionesBotones.botonPresionado(btnContinuar, 1);
                String texto = "Error al registrar \n\n" +
                        "No se ha podido establecer comunicación con el servidor, inténtelo de nuevo";
                alertaErrorAlRegistrar(texto);
            }
        })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // tipo is computed on each parameter build: field 26 equal to "31" gives 1, any
                // other value gives 2.
                try {
                    if (ja1.getString(26).equals("31")) {
                        tipo = 1;
                    } else {
                        tipo = 2;
                    }
                } catch (JSONException e) {
                    // A JSONException here is rethrown as unchecked, so it propagates out of
                    // getParams instead of being logged like the later block.
                    throw new RuntimeException(e);
                }

                // Besides the fields shared with recoger4, this request adds the logged-in user id
                // and the tipo just computed.
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", Conf.getUsuPlacas());
                params.put("idusuario", Conf.getUsuId());
                try {
                    params.put("token", ja1.getString(21));
                    params.put("valor", "id_val=" + Conf.getUsuValet() + "&id_com=" + Conf.getComercio() + "&id=" + Conf.getUsuPlacas());
                    params.put("logo", Conf.getComercioLogo());
                    params.put("tipo", String.valueOf(tipo));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return params;
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * Called once the map fragment requested in lista is ready; it reads the coordinates lista
     * stored in Configuracion, not ja1.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Double.parseDouble requires both stored values to be numeric text; "00.00" parses to
        // 0.0, so the marker still lands at 0,0 while the map container is hidden.
        LatLng ubicacion = new LatLng(Double.parseDouble(Conf.getUsuLatitud()), Double.parseDouble(Conf.getUsuLongitud()));
        mMap.addMarker(new MarkerOptions().position(ubicacion));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(ubicacion));
        // The second camera move replaces the first with a centred view at zoom level 18.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ubicacion, 18));
    }

    /**
     * Changes only Continuar: 0 gives the pressed background and lighter text, 1 restores the
     * normal background and text and re-enables the button; other values do nothing.
     */
    public void botonPresionado(int estado){
        if(estado==0){
            //boton presionado
            btnContinuar.setBackgroundResource(R.drawable.btn_presionado);
            btnContinuar.setTextColor(0XFF5A6C81);
        }else if (estado==1){
            //boton normal
            btnContinuar.setBackgroundResource(R.drawable.ripple_effect);
            btnContinuar.setTextColor(0XFF27374A);
            btnContinuar.setEnabled(true);
        }
    }

    /**
     * Shows a message with both buttons doing nothing, so the dialog only closes and the screen
     * stays as it is.
     */
    public void alertaErrorAlRegistrar(String texto){
        AlertaValet.showCustomDialog(Recoger.this, new DialogCallback() {
            @Override
            public void onPositiveClick() {

            }

            @Override
            public void onNegativeClick() {

            }
        }, Global.getTituloAlerta(), texto, Global.getTextoBtnPositivo(), Global.getTextoBtnNegativo(), true, false);
    }

    /**
     * Stopping the shared queue keeps requests from being processed after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * Back always reopens the pickup list and finishes this screen instead of returning to
     * whatever screen launched it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), ListaRecoger.class);
        startActivity(intent);
        finish();
    }

}
