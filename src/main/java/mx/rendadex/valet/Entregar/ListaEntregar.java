/*
 * Lists the records returned for the current valet and business, and opens Entregar for the one
 * tapped. onCreate shows the loading dialog and calls entregados, which posts the valet and
 * business IDs and parses the reply into the flat array ja1. llenado walks ja1 in blocks of 28
 * values, builds one grid cell per block, and binds the cells through adaptador_Entregar. A tap
 * maps the grid position back to its block, stores that block's first value with
 * Conf.setUsuPlacas, and starts Entregar, which reads the value back.
 */
package mx.rendadex.valet.Entregar;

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

public class ListaEntregar extends Menu{

    ArrayList<String> entregar;
    LinearLayout linLaySinEntregados;
    private Configuracion Conf;
    /**
     * Flat array holding every record, 28 values each. The item click reads the same array that
     * llenado built the grid from, so grid positions line up with blocks.
     */
    JSONArray ja1;
    LoadingProcess loadingProcess;
    private RequestQueue requestQueue;
    private GridView gridList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listaentregar);
        Conf = new Configuracion(this);
        entregar = new ArrayList<String>();
        loadingProcess = new LoadingProcess(this);
        loadingProcess.show();
        linLaySinEntregados = findViewById(R.id.linLaySinEntregados);
        gridList = findViewById(R.id.gridList);
        entregados();

    }

    public void entregados() {
        String URL = "https://server.example/app/auto12.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingProcess.cancel();
                        // Joins concatenated JSON arrays into a single array
                        String cadena = response.replace("][", ",");
                        // A reply of "error", in any letter case, replaces the grid with the
                        // linLaySinEntregados layout.
                        if (cadena.equalsIgnoreCase("error")) {
                            gridList.setVisibility(View.GONE);
                            linLaySinEntregados.setVisibility(View.VISIBLE);
                        } else {
                            // An empty reply changes neither view.
                            if (cadena.length() > 0) {
                                try {
                                    ja1 = new JSONArray(cadena);
                                    llenado();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A reply that does not parse is reported to the user with the
                                    // same toast used for a network error.
                                    ToastValet.mostrarToastIncorrecto(ListaEntregar.this, "Error de conexión");
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingProcess.cancel();
                        Log.e("Error ", "Id: " + error.toString());
                        ToastValet.mostrarToastIncorrecto(ListaEntregar.this, "Error de conexión");
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("idvalet", Conf.getUsuValet());
                params.put("idcom", Conf.getComercio());
                return params;
            } }; requestQueue.add(stringRequest);

    }

    /**
     * Builds one EntregarClassGrid per 28-value block. For example, a reply with 56 values gives
     * two cells, with i taking 0 and then 28.
     */
    public void llenado() {
        ArrayList<EntregarClassGrid> lista = new ArrayList<>();
        // Each record spans 28 consecutive values in the flat array
        for (int i = 0; i < ja1.length(); i+=28) {
            // The try is per block, so a trailing block shorter than 28 values throws on index
            // i+27 and is skipped, while earlier cells are kept.
            try {
                String color;
                // A field 27 of "1" or "2" gives the first colour, and anything else gives the
                // second. Each cell shows field 4 as its title and field 0 after "ID:" as its
                // subtitle.
                if (ja1.getString(i+27).equals("1") || ja1.getString(i+27).equals("2")) {
                    color = "#4cd2c7";
                } else {
                    color = "#FF4081";
                }
                lista.add(new EntregarClassGrid(color, ja1.getString(i+4), "ID:" + ja1.getString(i+0)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
            gridList.setAdapter(new adaptador_Entregar(this, R.layout.activity_ubicaciones_lista, lista) {
                @Override public void onEntrada(Object entrada, View view) {
                    if (entrada != null) {
                        LinearLayout color = view.findViewById(R.id.line);
                        if (color != null)
                            color.setBackgroundColor(Color.parseColor(((EntregarClassGrid) entrada).getColorCode()));
                        TextView title = view.findViewById(R.id.title);
                        if (title != null)
                            title.setText(((EntregarClassGrid) entrada).getTitle());
                        TextView subtitle = view.findViewById(R.id.sub);
                        if (subtitle != null)
                            subtitle.setText((((EntregarClassGrid) entrada).getSubtitle()));
                        // Set inside onEntrada, so the listener is replaced each time a cell is
                        // bound; every version does the same mapping.
                        gridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int posicion, long id) {

                                // Turns the grid position into the block's first index. For
                                // example, position 2 gives 56, which is the same value shown
                                // after "ID:" in that cell.
                                int pos = posicion *28;

                                try {
                                    // Stored for Entregar, whose consulta posts this value as id.
                                    Conf.setUsuPlacas(ja1.getString(pos));

                                    Intent i = new Intent(getApplicationContext(), Entregar.class);
                                    // This activity is not finished here, so it stays below
                                    // Entregar in the back stack.
                                    startActivity(i);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                }}
            });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue so that no queued request is dispatched after the activity is destroyed.
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * Besides the default back behaviour, starts DashBoardActivity.
     */
    public void onBackPressed(){
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
        startActivity(intent);
    }

}
