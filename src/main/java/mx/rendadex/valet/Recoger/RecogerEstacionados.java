/*
 * Shows one parked car awaiting pickup and drives its next step: notifying the owner, taking a
 * cash payment, or registering the delivery. onCreate wires the buttons and calls lista(), which
 * posts to the server and flattens the reply into ja1. That record fills the labels, picks which
 * buttons show, stores coordinates in Conf for onMapReady, and starts the photo download from
 * Firebase Storage. Each action button disables itself and shows loadingProcess before its
 * request; the Volley handlers cancel the loader and then either open another screen or re-enable
 * the button. recoger2 and recoger4 send the value at index 21 of ja1, so they rely on lista's
 * reply having arrived.
 */
package mx.rendadex.valet.Recoger;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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

/**
 * Implements OnMapReadyCallback so that getMapAsync, called from lista's response, hands the map
 * back to this activity.
 */
public class RecogerEstacionados extends Menu implements OnMapReadyCallback {

    /**
     * Assigned only in onMapReady.
     */
    private GoogleMap mMap;

    EditText descripcion;
    /**
     * Each of the first three buttons disables itself when pressed, and its request handlers
     * re-enable it when the request fails.
     */
    Button btnIncidencia, btnContinuar, btnNotificar, btnEfectivo;
    FirebaseStorage storage;
    /**
     * Root reference of the default bucket; descargarImagen builds each photo path as a child of
     * it.
     */
    StorageReference storageReference;
    TextView textViewPlacas, textViewDescripcion, textViewfoto1, textViewComentarios;
    TextView Pago, espacioEfectivo;
    LinearLayout linLayViewfoto1;
    ImageView imageViewFoto1;


    /**
     * Shown when an action button is pressed and cancelled in both the response and the error
     * handler of pagarEfec, recoger4 and recoger2.
     */
    LoadingProcess loadingProcess;
    /**
     * Created lazily by whichever request method runs first, shared by all of them, and stopped in
     * onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Holds the flattened record from lista's reply; recoger2 and recoger4 read its index 21 when
     * their requests are built.
     */
    JSONArray  ja1;

    /**
     * Shared store of the session values sent as POST parameters; lista also writes the car's
     * coordinates here for onMapReady to read.
     */
    private Configuracion Conf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recogerestacionados);

        Conf = new Configuracion(this);
        // lista() runs before the views below are looked up. This works because Volley delivers
        // the response on the main thread, which cannot happen until onCreate has returned and
        // these fields are set.
        lista();

        textViewPlacas = findViewById(R.id.textViewPlacas);
        textViewDescripcion = findViewById(R.id.textViewDescripcion);
        textViewComentarios = findViewById(R.id.textViewComentarios);

        textViewfoto1 = findViewById(R.id.textViewfoto1);
        // Placeholder text stays until the photo loads (it is then hidden) or the download fails
        // (it is then replaced).
        textViewfoto1.setText(Global.getTexto1Imagenes());
        linLayViewfoto1 = findViewById(R.id.linLayViewfoto1);

        imageViewFoto1 = findViewById(R.id.imageViewFoto1);


        //Instanciar firebase para el uso de Imágenes
        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();

        loadingProcess = new LoadingProcess(this);

        //Se hacen las modificaciones en los botones
        btnContinuar = findViewById(R.id.btnContinuar);
        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabling before the request starts stops a second tap from sending a duplicate
                // request while the first is in flight.
                btnContinuar.setEnabled(false);
                OpcionesBotones.botonPresionado(btnContinuar,0);
                loadingProcess.show();

                // Calls recoger2 directly, so no confirmation dialog appears before the delivery
                // is registered.
                recoger2();
            }
        });

        Pago = findViewById(R.id.Pago);
        espacioEfectivo = findViewById(R.id.espacioEfectivo);

        btnEfectivo = findViewById(R.id.btnEfectivo);
        btnEfectivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnEfectivo.setEnabled(false);
                OpcionesBotones.botonPresionado(btnEfectivo,0);
                loadingProcess.show();

                // On failure pagarEfec re-enables btnEfectivo; on success it leaves this screen.
                pagarEfec();
            }
        });

        btnNotificar = findViewById(R.id.btnNotificar);
        btnNotificar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnNotificar.setEnabled(false);
                OpcionesBotones.botonPresionado(btnNotificar,0);
                loadingProcess.show();

                // On success recoger4 opens Recoger and finishes this activity.
                recoger4();

            }

        });


        btnIncidencia = findViewById(R.id.btnIncidencia);
        btnIncidencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here means pressing back in IncidenciaActivity does not come back to
                // this car.
                OpcionesBotones.botonPresionado  (btnIncidencia,0);
                Intent i = new Intent(getApplicationContext(), IncidenciaActivity.class);
                startActivity(i);
                finish();
            }
        });

    }

    public void lista() {
        String URL = "https://valet.example/app/auto8.php";
        // Reuses the queue if one of the other request methods already created it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        StringRequest  stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Joins arrays that the server sends back to back into one flat array. For
                        // example "[1,2][3,4]" becomes "[1,2,3,4]", so later indices count across
                        // both parts.
                        String respuesta = response.replace("][", ",");

                        // An empty reply changes nothing on screen.
                        if (respuesta.length() > 0) {

                            try
                            {

                                // Malformed JSON, or a reply with too few elements for one of the
                                // indices below, throws JSONException. It is caught and only
                                // logged, so the screen keeps whatever was set before the failing
                                // read.
                                ja1 = new JSONArray(respuesta);

                                // Cash payment is offered only when index 27 is "0" or "3", the
                                // same values that are shown below as no payment made.
                                if(ja1.getString(27).equals("0") || ja1.getString(27).equals("3")){
                                    espacioEfectivo.setVisibility(View.VISIBLE);
                                    btnEfectivo.setVisibility(View.VISIBLE);
                                } else {
                                    espacioEfectivo.setVisibility(View.GONE);
                                    btnEfectivo.setVisibility(View.GONE);
                                }

                                // Index 27 "1" shows a card payment and "2" cash received; any
                                // value other than "0" to "3" leaves the Pago label unchanged.
                                if(ja1.getString(27).equals("0") || ja1.getString(27).equals("3")){
                                    Pago.setText("Ninguno");
                                } else if(ja1.getString(27).equals("1")){
                                    Pago.setText("Realizado por Tarjeta");
                                } else if(ja1.getString(27).equals("2")){
                                    Pago.setText("Recibido en Efectivo");
                                }

                                // Kept as strings and parsed with Double.parseDouble in
                                // onMapReady.
                                Conf.setUsuLatitud(ja1.getString(11));
                                Conf.setUsuLongitud(ja1.getString(12));

                                textViewDescripcion.setText(ja1.getString(5));
                                textViewPlacas.setText(ja1.getString(4));
                                textViewComentarios.setText(ja1.getString(13));

                                // A download is started only for a non-empty name other than
                                // "undefine"; otherwise the whole photo section is hidden.
                                if( !ja1.getString(6).isEmpty() && ja1.getString(6) != null && !ja1.getString(6).equals("undefine")){
                                    //Cargamos la imagen desde Firebase Storage
                                    descargarImagen(ja1.getString(6));
                                } else {
                                    //Si no hay imagenes se oculta el LinearLayout "linLayViewfoto1"
                                    linLayViewfoto1.setVisibility(View.GONE);
                                }

                                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                                // The map is requested only after the coordinates are stored
                                // above, so onMapReady always finds them in Conf.
                                mapFragment.getMapAsync(RecogerEstacionados.this);

                                //0000-00-00 00:00:00 -> esa fecha indica que no se ha enviado la notificacion

                                if(ja1.getString(19).equals("0000-00-00 00:00:00") ){
                                    //No se ha solicitado el Retiro
                                    btnNotificar.setVisibility(View.VISIBLE);
                                    btnContinuar.setVisibility(View.GONE);

                                }else{
                                    // Once index 19 holds any other value, only the delivery step
                                    // is offered.
                                    btnNotificar.setVisibility(View.GONE);
                                    btnContinuar.setVisibility(View.VISIBLE);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Si hay algun error
                        Log.e("Error ", "Id: "+ error.toString());
                        // Failure to load the car lets the user retry only by leaving and
                        // reopening the screen; the dialog's positive action re-enables
                        // btnContinuar.
                        alertaErrorAlRegistrar("No se ha podido establecer comunicación con el servidor, inténtelo de nuevo");
                    }

                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> parametros = new HashMap<>();
                // The valet id and the plate id together select which car record comes back.
                parametros.put("idvalet", Conf.getUsuValet());//Añadimos los parametros que vamos a mandar por post
                parametros.put("id", Conf.getUsuPlacas());
                return parametros;
            }
        };
        requestQueue.add(stringRequest);

    }

    public void descargarImagen(String nombreImagen)
    {
        // For example, a nip of "12" and a name "a.jpg" give the path "12/auto/a.jpg".
        StorageReference fileRef = storageReference.child(Conf.getNip() + "/auto/" + nombreImagen);

        fileRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {

                // Glide will not start a load for a destroyed activity, so the load is skipped
                // when the activity is gone or finishing; the visibility changes below still run.
                if (!isDestroyed()) {
                    if (!isFinishing()) {

                        Glide.with(RecogerEstacionados.this)
                                .load(uri)
                                .error(R.drawable.error_icon)
                                .centerInside()
                                .into(imageViewFoto1);
                    }
                }

                // The placeholder text is swapped for the image view as soon as the URL resolves,
                // before Glide has finished loading.
                textViewfoto1.setVisibility(View.GONE);
                imageViewFoto1.setVisibility(View.VISIBLE);

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // Only the text changes; the image view keeps its layout visibility.
                textViewfoto1.setText(Global.getTexto2Imagenes());
            }
        });

    }

    public void recoger3(){
        // Asks for confirmation before recoger4. Confirming shows the loader and sends the
        // notification; cancelling re-enables btnNotificar.
        AlertaValet.showCustomDialog(this, new DialogCallback() {
                    @Override
                    public void onPositiveClick() {
                        loadingProcess.show();
                        recoger4();

                    }
                    @Override
                    public void onNegativeClick() {
                        btnNotificar.setEnabled(true);
                        OpcionesBotones.botonPresionado(btnNotificar,1);
                    }
                }, Global.getTituloAlerta(),
                "¿Desea Notificar al Usuario?",
                Global.getTextoBtnPositivo(), Global.getTextoBtnNegativo(), true, true);

    }


    /**
     * Records a cash payment for the car in Conf.getUsuPlacas(). Any reply other than the exact
     * string "error" counts as success and returns to ListaRecoger.
     */
    public void pagarEfec(){
        //este metodo se ejecuta al pulsar el boton
        String URL = "https://valet.example/app/auto31.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        StringRequest  stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        loadingProcess.cancel();

                        // The comparison is exact and case-sensitive, so an empty reply or any
                        // other text counts as success.
                        if (response.equals("error")) {


                            // Even after a failed payment, the positive answer returns to
                            // ListaRecoger; only the negative answer stays here with btnEfectivo
                            // enabled again.
                            AlertaValet.showCustomDialog(RecogerEstacionados.this, new DialogCallback() {
                                        @Override
                                        public void onPositiveClick() {

                                            //Vamos a la lista de recogidos
                                            Intent i = new Intent(getApplicationContext(), ListaRecoger.class);
                                            startActivity(i);
                                            finish();
                                        }
                                        @Override
                                        public void onNegativeClick() {
                                            btnEfectivo.setEnabled(true);
                                            OpcionesBotones.botonPresionado(btnEfectivo,1);
                                        }
                                    }, Global.getTituloAlerta(),
                                    "Pago No Exitoso",
                                    Global.getTextoBtnPositivo(), Global.getTextoBtnNegativo(), true, true);


                        }else {

                            ToastValet.mostrarToastCorrecto(RecogerEstacionados.this, "Pago Exitoso");

                            //Vamos a la lista de recogidos
                            Intent i = new Intent(getApplicationContext(), ListaRecoger.class);
                            startActivity(i);
                            finish();

                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Si hay algun error
                        Log.e("Error ", "Id: "+ error.toString());
                        // A network or server error stays on this screen with the button usable
                        // again and shows no dialog.
                        loadingProcess.cancel();
                        btnEfectivo.setEnabled(true);
                        OpcionesBotones.botonPresionado(btnEfectivo,1);
                    }

                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> parametros = new HashMap<>();
                // Only the plate id is sent; the payment request does not depend on ja1.
                parametros.put("id", Conf.getUsuPlacas());//Añadimos los parametros que vamos a mandar por post
                return parametros;
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * Sends the notification request to the car owner. On success it moves to Recoger; after a
     * failure reply the user chooses between ListaRecoger and staying with btnNotificar enabled
     * again.
     */
    public void recoger4(){
        //este metodo se ejecuta al pulsar el boton
        String URL = "https://valet.example/app/auto16.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        StringRequest  stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        loadingProcess.cancel();

                        // Same exact "error" match as in pagarEfec: anything else is treated as a
                        // successful notification.
                        if (response.equals("error")) {


                            AlertaValet.showCustomDialog(RecogerEstacionados.this, new DialogCallback() {
                                        @Override
                                        public void onPositiveClick() {

                                            //Vamos a la lista de recogidos
                                            Intent i = new Intent(getApplicationContext(), ListaRecoger.class);
                                            startActivity(i);
                                            finish();

                                        }
                                        @Override
                                        public void onNegativeClick() {
                                            btnNotificar.setEnabled(true);
                                            OpcionesBotones.botonPresionado(btnNotificar,1);
                                        }
                                    }, Global.getTituloAlerta(),
                                    "Notificación No Exitosa",
                                    Global.getTextoBtnPositivo(), Global.getTextoBtnNegativo(), true, true);


                        }else {

                            ToastValet.mostrarToastCorrecto(RecogerEstacionados.this, "Notificación exitosa");

                            // Success opens Recoger, not ListaRecoger as the failure path does.
                            Intent i = new Intent(getApplicationContext(), Recoger.class);
                            startActivity(i);
                            finish();

                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Si hay algun error
                        Log.e("Error ", "Id: "+ error.toString());
                        // On a network error the user stays on this screen and can press the
                        // button again.
                        loadingProcess.cancel();
                        btnNotificar.setEnabled(true);
                        OpcionesBotones.botonPresionado(btnNotificar,1);
                    }

                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> parametros = new HashMap<>();
                parametros.put("id", Conf.getUsuPlacas());//Añadimos los parametros que vamos a mandar por post
                // If index 21 cannot be read, the exception skips token, valor and logo together,
                // and only id is sent.
                try {
                    parametros.put("token", ja1.getString(21));
                    // Built as one string in query form; for example valet 5, commerce 2 and
                    // plates 17 give "id_val=5&id_com=2&id=17".
                    parametros.put("valor","id_val="+Conf.getUsuValet()+"&id_com="+Conf.getComercio()+"&id="+Conf.getUsuPlacas());
                    parametros.put("logo", Conf.getComercioLogo());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return parametros;
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * Confirmation wrapper for recoger2. Confirming shows the loader and registers the delivery;
     * cancelling restores btnContinuar.
     */
    public void recoger(){

        AlertaValet.showCustomDialog(this, new DialogCallback() {
                    @Override
                    public void onPositiveClick() {
                        loadingProcess.show();
                        recoger2();
                    }
                    @Override
                    public void onNegativeClick() {
                        btnContinuar.setEnabled(true);
                        OpcionesBotones.botonPresionado(btnContinuar,1);
                    }
                }, Global.getTituloAlerta(),
                "¿ Desea Registrar la Entrega del Auto ?",
                Global.getTextoBtnPositivo(), Global.getTextoBtnNegativo(), true, true);


    }

    /**
     * Registers the delivery. Success opens the delivery ticket; a confirmed failure ends on
     * DashBoardActivity.
     */
    public void recoger2(){
        //este metodo se ejecuta al pulsar el boton
        String URL = "https://valet.example/app/auto5.php";
        // Like the other request methods, it sends id and, inside the try, token, valor and logo;
        // it also adds idusuario from Conf.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        StringRequest  stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        loadingProcess.cancel();

                        // btnContinuar is re-enabled before the dialog appears, so dismissing the
                        // dialog leaves the user able to retry here.
                        if (response.equals("error")) {

                            btnContinuar.setEnabled(true);
                            OpcionesBotones.botonPresionado(btnContinuar,1);

                            AlertaValet.showCustomDialog(RecogerEstacionados.this, new DialogCallback() {
                                        @Override
                                        public void onPositiveClick() {

                                            //Vamos al DashBoardActivity
                                            Intent i = new Intent(getApplicationContext(), DashBoardActivity.class);
                                            startActivity(i);
                                            finish();

                                        }
                                        // Nothing is needed here because the button was already
                                        // restored above.
                                        @Override
                                        public void onNegativeClick() {

                                        }
                                    }, Global.getTituloAlerta(),
                                    "Registro de Entrega No Exitosa",
                                    Global.getTextoBtnPositivo(), Global.getTextoBtnNegativo(), true, false);


                        }else {

                            ToastValet.mostrarToastCorrecto(RecogerEstacionados.this, "Registro de Entrega Exitosa");

                            //Vamos al ticket de entrega
                            Intent i = new Intent(getApplicationContext(), TicketEntregaActivity.class);
                            startActivity(i);
                            finish();

                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Si hay algun error
                        Log.e("Error ", "Id: "+ error.toString());
                        // Network errors go through alertaErrorAlRegistrar, whose positive action
                        // also re-enables btnContinuar.
                        loadingProcess.cancel();

                        // This restores the button's look and enables it again.
                        OpcionesBotones.botonPresionado(btnContinuar,1);

                        alertaErrorAlRegistrar("Error al registrar \n\nNo se ha podido establecer comunicación con el servidor, inténtelo de nuevo");


                    }

                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> parametros = new HashMap<>();
                parametros.put("id", Conf.getUsuPlacas());//Añadimos los parametros que vamos a mandar por post
                // Unlike recoger4, the delivery request also identifies the user.
                parametros.put("idusuario", Conf.getUsuId());//Añadimos los parametros que vamos a mandar por post

                try {
                    // A failure reading index 21 drops token, valor and logo but still sends id
                    // and idusuario.
                    parametros.put("token", ja1.getString(21));
                    parametros.put("valor","id_val="+Conf.getUsuValet()+"&id_com="+Conf.getComercio()+"&id="+Conf.getUsuPlacas());
                    parametros.put("logo", Conf.getComercioLogo());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return parametros;
            }
        };
        requestQueue.add(stringRequest);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Kept in the field after the marker is placed.
        mMap = googleMap;

        // Add a marker at the stored location and move the camera
        LatLng ubicacion = new LatLng(Double.parseDouble(Conf.getUsuLatitud()),  Double.parseDouble(Conf.getUsuLongitud()));
        // Double.parseDouble throws NumberFormatException if either stored coordinate is not
        // numeric.
        mMap.addMarker(new MarkerOptions().position(ubicacion));

        mMap.moveCamera(CameraUpdateFactory.newLatLng(ubicacion));

        // The final camera position is centred on the car at zoom level 18.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ubicacion, 18));
    }


    /**
     * State 0 gives btnContinuar the pressed background and a dimmer text colour without changing
     * enabled; state 1 restores the ripple background and text colour and enables it. Any other
     * value does nothing.
     */
    public void botonPresionado(int estado) {
        if (estado == 0) {
            btnContinuar.setBackgroundResource(R.drawable.btn_presionado);
            btnContinuar.setTextColor(0xFF5A6C81);
        }else if (estado == 1) {
            btnContinuar.setBackgroundResource(R.drawable.ripple_effect);
            btnContinuar.setTextColor(0xFF27374A);
            btnContinuar.setEnabled(true);
        }
    }

    /**
     * Shows mensaje twice: first in an AlertaValet dialog whose positive action re-enables
     * btnContinuar, then in a plain AlertDialog titled "Alerta".
     */
    public void alertaErrorAlRegistrar(String mensaje){

        AlertaValet.showCustomDialog(this, new DialogCallback() {
                    @Override
                    public void onPositiveClick() {
                        btnContinuar.setEnabled(true);
                        OpcionesBotones.botonPresionado(btnContinuar,1);
                    }
                    @Override
                    public void onNegativeClick() {

                    }
                }, Global.getTituloAlerta(),
                mensaje,
                Global.getTextoBtnPositivo(), Global.getTextoBtnNegativo(), true, false);


        // This plain dialog's only button closes it and changes no state.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // Titulo ACtual
        alertDialogBuilder.setTitle("Alerta");

        //Mensaje de Alerta
        alertDialogBuilder.setMessage(mensaje);


        //Titulo del primer Boton y al tocarlo
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        //Mostrar alerta
        alertDialog.show();



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so requests still queued are not delivered to
        // this destroyed activity.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, this screen is replaced by ListaRecoger and then
        // finished.
        super.onBackPressed();

        Intent intent=new Intent(getApplicationContext(),ListaRecoger.class);
        startActivity(intent);

        finish();
    }

}
