/*
 * Fetches records for the Conf values idvalet and idcom and shows them as a grid. On a tap, the
 * chosen record's first value is stored through Conf.setUsuPlacas and Ubicacion is opened.
 * onCreate shows the loader and calls ubicaciones, which posts the request. ubicaciones flattens
 * the reply into ja1 and hands it to llenado, which turns each 28-entry group into one grid cell.
 * ja1 is state shared between llenado and the grid click handler, which maps a cell position back
 * into it by multiplying by 28. An "error" reply hides the grid and shows an empty-state layout
 * instead.
 */
package mx.rendadex.valet.Ubicacion;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mx.rendadex.valet.Componentes.LoadingProcess;
import mx.rendadex.valet.Componentes.ToastValet;
import mx.rendadex.valet.Configuracion;
import mx.rendadex.valet.DashBoardActivity;
import mx.rendadex.valet.Menu;
import mx.rendadex.valet.R;

import org.json.JSONArray;
import org.json.JSONException;

public class ListaUbicacion extends Menu {
    private Configuracion Conf;
    ArrayList<String> ubicacion;
    /**
     * Flat array of all records, filled by ubicaciones and read both by llenado and later by the
     * click handler; cell positions are only meaningful against this same array.
     */
    JSONArray ja1;
    private GridView gridList;
    LoadingProcess loadingProcess;
    private RequestQueue requestQueue;
    /**
     * Shown in place of the grid when the server replies "error".
     */
    private LinearLayout linLaySinUbicaciones;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listaubicacion);
        Conf = new Configuracion(this);
        ubicacion = new ArrayList<>();
        gridList = findViewById(R.id.gridList);
        linLaySinUbicaciones= findViewById(R.id.linLaySinUbicaciones);
        loadingProcess = new LoadingProcess(this);
        // Each response path and the error listener cancel this loader.
        loadingProcess.show();
        ubicaciones();
    }

    public void ubicaciones() {
        String URL = "https://parking.example/app/auto2.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingProcess.cancel();

                // Merge consecutive JSON arrays into a single flat array
                String respuestaLimpia=response.replace("][",",");
                // The check ignores case; an empty body matches neither branch, so the grid stays
                // as it is and no message is shown.
                if (respuestaLimpia.equalsIgnoreCase("error")) {
                    gridList.setVisibility(View.GONE);
                    linLaySinUbicaciones.setVisibility(View.VISIBLE);
                    Log.e("ListaUbicacionerror", respuestaLimpia);
                }else if(respuestaLimpia.length() > 0) {
                    try {
                        Log.e("ListaUbicacionres", respuestaLimpia);
                        // A parse failure shows the same "Error de conexión" toast as a network
                        // failure.
                        ja1 = new JSONArray(respuestaLimpia);
                        Log.e("ListaUbicacion", ja1.length() + "");
                        llenado();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastValet.mostrarToastIncorrecto(ListaUbicacion.this, "Error de conexión");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingProcess.cancel();
                Log.e("Error ", "Id: " + error.toString());
                ToastValet.mostrarToastIncorrecto(ListaUbicacion.this, "Error de conexión");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String,String>();
                params.put("idvalet",Conf.getUsuValet());
                params.put("idcom",Conf.getComercio());
                return  params;
            }
        };
        requestQueue.add(stringRequest);
    }

    public void llenado() {
        ArrayList<UbicacionClassGrid> ubicacion = new ArrayList<>();
        String color;
        // Each record occupies 28 consecutive entries of the flat array
        for (int i=0;i<ja1.length();i+=28){
            try {
                // Entry 27 of a group picks the color: "1" or "2" gives #4cd2c7, and any other
                // value gives #FF4081.
                if (ja1.getString(i+27).equals("1") || ja1.getString(i+27).equals("2") ){
                    color = "#4cd2c7";

                }else {
                    color = "#FF4081";

                }
                // The title is entry 4 and the subtitle is "ID:" plus entry 0; for the group at
                // i=28 these are ja1[32] and ja1[28].
                ubicacion.add(new UbicacionClassGrid(color, ja1.getString(i+4),  "ID:"+ ja1.getString(i+0)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The adapter receives the local list built above; onEntrada fills the line, title and sub
        // views of an entry, each only when the layout contains it.
        gridList.setAdapter(new  adaptador_Ubicacion (this, R.layout.activity_ubicaciones_lista, ubicacion){
            @Override
            public void onEntrada (Object entrada, View view) {

                if (entrada != null) {
                    LinearLayout line = view.findViewById(R.id.line);
                    if (line != null){
                        // The color strings are the #RRGGBB literals chosen in llenado, which
                        // parseColor accepts.
                        line.setBackgroundColor(Color.parseColor(((UbicacionClassGrid)entrada).getColorCode()));
                    }
                    TextView title = view.findViewById(R.id.title);
                    if (title != null){
                        title.setText(((UbicacionClassGrid)entrada).getTitle());
                    }
                    TextView subtitle = view.findViewById(R.id.sub);
                    if (subtitle != null){
                        subtitle.setText(((UbicacionClassGrid)entrada).getSubtitle());
                    }
                    // The listener is set on the whole grid, not the cell, so each call to
                    // onEntrada replaces it with an equivalent one.
                    gridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            // Maps a cell back to the first entry of its group, for example
                            // position 2 to ja1 index 56; this assumes cells line up one-to-one
                            // with 28-entry groups.
                            int posicion=(position*28);
                            try {
                                // Cancelar later reads this value back through getUsuPlacas as its
                                // id parameter.
                                Conf.setUsuPlacas(ja1.getString(posicion));
                                Log.e("Error ", "ACME: " + Conf.getUsuPlacas());
                                Intent i = new Intent(getApplicationContext(), Ubicacion.class);
                                startActivity(i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops this activity's queue dispatchers when it is destroyed.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        // After the superclass handling, DashBoardActivity is started.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
        startActivity(intent);
    }
}
